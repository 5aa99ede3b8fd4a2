package com.caltalix.visdiff;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A StyleContext that keeps one style per diff type
 * (same, add, del, repl, miss, move) and caches the colors and
 * fonts derived from them.  It also acts as the ViewFactory
 * that creates the views painting the diffed documents.
 */
class DiffContext extends StyleContext implements ViewFactory {

	private static final long serialVersionUID = 686697109969131585L;
/**
 * Highest diff code. The style, color and font arrays hold MAX_TYPE+1 entries.
 */
private static final int MAX_TYPE = 5;
	
public DiffContext() {
	
	Style defStyle = getStyle(StyleContext.DEFAULT_STYLE);
	Style s = null;
	Style diffStyles[] = new Style[MAX_TYPE+1];

	// Indexed by diff type: same=0, add=1, del=2, repl=3, miss=4, move=5
	s = addStyle("same", defStyle);
	// Only "same" sets the font. Every other style resolves through it, so all types share this
	// family and size unless their own styles are changed.
	StyleConstants.setFontFamily(s,"Courier");
	StyleConstants.setFontSize(s,14);
	diffStyles[0] = s;
	// s is still the "same" style here, so "add" has the same parent as the rest.
	s = addStyle("add", s);
	diffStyles[1] = s;
	s = addStyle("del", diffStyles[0]);
	diffStyles[2] = s;
	s = addStyle("repl", diffStyles[0]);
	diffStyles[3] = s;
	s = addStyle("miss", diffStyles[0]);
	diffStyles[4] = s;
	s = addStyle("move", diffStyles[0]);
	diffStyles[5] = s;
	m_diffStyles = diffStyles;
}

/**
 * Provide a hack sort of aid in getting the cache of font and color
 * values.  Once set, colors are cached by this context.
 * This hack sets these to <code>null</code> and allows the default 
 * mechanisms to reset them if needed for some reason.
 */
public void hackPurge()
{
	// The caches are never refreshed on their own. Call this after changing a diff style's
	// attributes so the next lookup reads the style again.
	m_diffColors = null;
	m_diffFonts = null;
}

/** 
 * Get the foreground color to use for the given diff number.
 */
public Color getForeground(int diffType) {
	if(m_diffColors == null) {
		m_diffColors = new Color[m_diffStyles.length];
	}
	// Out-of-range types paint black and are not cached.
	if((diffType<0) || (diffType>=m_diffColors.length))
	{
		return Color.black;
	}
	Color c = m_diffColors[diffType];
	if(c == null) {
		c = StyleConstants.getForeground(m_diffStyles[diffType]);
		m_diffColors[diffType] = c;
	}
	return c;
}

/**
 * You can get the font for a given diff type.  If a font is not cached,
 * it will grab the style for the corresponding type and retrieve the 
 * font from it.  That font is then stored locally for later requests.
 * @param diffType A diff type.  This method will return null if the
 *   request is beyond the last type.
 *
 */
public Font getFontForType(int diffType)
{
	if(m_diffFonts == null)
	{
		m_diffFonts = new Font[m_diffStyles.length];
	}
	// Types past the last code give null.
	if(diffType < m_diffFonts.length) {
		Font f = m_diffFonts[diffType];
		if(f == null) {
			f = getFont(m_diffStyles[diffType]);
			m_diffFonts[diffType] = f;
		}
		return f;
	}
	
	return null;
}

/**
 * Shared by every DiffView this context creates. Non-positive sizes are ignored.
 */
int m_tabSize = 8;
protected int getTabSize() { return m_tabSize; }
protected void setTabSize(int tabSize) { 
	if(tabSize>0) {
		m_tabSize = tabSize;
	}
}

/**
 * When true, Views created by this factory will paint 
 * line numbers instead of text.
 */
private boolean m_numbersOnly = false;

/**
 * Query the state of the numbers only flag.
 * @return 
 *		<code>true</code> if Views created by this context
 *		will paint line numbers, <code>false</code> otherwise.
 */
public boolean isNumberOnly()
{
	return m_numbersOnly;
	
}

/**
 * Set the state of the numbers only flag.
 * @param on 
 *		<code>true</code> if Views created by this context 
 *		will paint line numbers, <code>false</code> otherwise.
 */
public void setNumberOnly(boolean on)
{
	m_numbersOnly = on;
}

Style[] m_diffStyles;
/**
 * Transient caches come back null after deserialization and are rebuilt by the lazy null checks.
 */
transient Color[] m_diffColors;
transient Font[] m_diffFonts;
/**
 * Create an instance of the default view instance we
 * want to have drive, DiffView.  
 */
public View create(Element elem) {
	return new DiffView(elem);
}

class DiffView extends PlainView {

/**
 * Get the preferred span.
 * If the numbersOnly flag is set, the preferred width along the X axis
 * is always 50.
 * @param axis 
 *		Either <code>View.X_AXIS</code> or <code>View.Y_AXIS</code>.
 */
public float getPreferredSpan(int axis)
{
	float span = super.getPreferredSpan(axis);
	if((axis == View.X_AXIS) && isNumberOnly())
	{
		// Fixed width for a line-number column, whatever the text width.
		span = 50.0f;
	}
	return span;
}

/**
 * @see PlainView#getTabSize
 */        
protected int getTabSize() {
	return m_tabSize;
}

/**
 * Set the tab size shared with the enclosing context.
 */
protected void setTabSize(int size) {
	if(size>0) {
		m_tabSize = size;
	}
}

/**
 * Query the state of the numbers only flag.
 * This access goes through an indirection to 
 * the style context, making it more of a view factory
 * default property.
 * @return 
 *		<code>true</code> if Views created by this context
 *		will paint line numbers, <code>false</code> otherwise.
 */
private boolean isNumberOnly()
{
	return DiffContext.this.m_numbersOnly;
}

/**
 * Constructs a new row view for the given element.
 */
DiffView(Element elem) {
	super(elem);
}

/**
 * Renders the given range of the model in the color of its diff type.
 * When the numbers only flag is set, the local line number is drawn
 * instead of the text.  Deleted text gets a strike-through line.
 *
 * @param g the graphics context
 * @param x the starting X coordinate
 * @param y the starting Y coordinate
 * @param p0 the beginning position in the model
 * @param p1 the ending position in the model
 * @return the X location of the end of the drawn range
 */
protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
  throws BadLocationException 
{
	DiffedDocument doc = (DiffedDocument) getDocument();
	// The whole range is painted with the type found at p0.
	int type = doc.getTypeAtOffset(p0);
	
	g.setColor(DiffContext.this.getForeground(type));
	int retx = x;
	if(!isNumberOnly())
	{	
		Segment line = getLineBuffer();
		doc.getText(p0, p1 - p0, line);

		retx = Utilities.drawTabbedText(line, x, y, g, this, p0);
	}
	else if(((p0!=0) || (doc.getLength()>0)) && (type != 4))
	{
		// Missing (type 4) lines get no number
		String s = Integer.toString(doc.getLocalLineAtOffset(p0) + 1);
		g.drawString(s, x, y);
		retx += g.getFontMetrics().stringWidth(s);
	}
	// This block of code is concerned with rendering
	// the line strike-through that suggest deleted (type 2) text.
	if((type == 2) && (retx > x)) {
		g.drawLine(x, y-4, retx, y-4);
	}
	return retx;
}

/**
 * Renders the given range in the model as selected text.  This 
 * paints exactly like unselected text.
 *
 * @param g the graphics context
 * @param x the starting X coordinate >= 0
 * @param y the starting Y coordinate >= 0
 * @param p0 the beginning position in the model >= 0
 * @param p1 the ending position in the model >= p0
 * @return the location of the end of the range
 */
protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1)
  throws BadLocationException 
{
	// The selection is not highlighted; selected text paints like unselected text.
	return drawUnselectedText(g, x, y, p0, p1);
}
}
} // end DiffContext

/*
 * Shows two parsed text sequences side by side in a JSplitPane holding two DiffViewer components,
 * with one shared vertical scrollbar to their right. Callers set the source and target sequences
 * first. performDiff then runs StarTeamDiff with a BasicCompare built from the compare flags and
 * keeps the resulting EditList, and performDiffWrite has a DiffWriter fill a fresh pair of
 * documents from that list. Change listeners tie the viewers' scroll models together so both panes
 * scroll as one. Property listeners track which viewer last changed its selection, so find and the
 * clipboard commands go to that viewer, and split orientation and overall selection state are
 * published as bound properties.
 */
package com.caltalix.visdiff;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.StarTeamDiff;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

class SplitDualDiffPane extends JPanel
{
	public static final int SHOW_DIFF_AND_MATCH = 0;
	public static final int SHOW_DIFF_ONLY = 1;

	public static final String SELECTION_PRESENT_PROPERTY	= "selectionPresent";
	public static final String SPLIT_TYPE_PROPERTY		= "splitType";

	public static final int GOTO_FIRST	=	0;
	public static final int GOTO_LAST	=	1;
	public static final int GOTO_NEXT	=	2;
	public static final int GOTO_PREV	=	3;

	public static final int SPLIT_NONE = 0;
	public static final int SPLIT_HORIZONTAL = 1;
	public static final int SPLIT_VERTICAL = 2;

	/**
	 * Bit flags, one per kind of line: DISPLAY_LINES_ALL_DIFFS is 0x2|0x4|0x8 = 0xE, and
	 * DISPLAY_LINES_ALL adds 0x1 to give 0xF.
	 */
	public static final int DISPLAY_LINES_MATCHES	= 0x1;
	public static final int DISPLAY_LINES_ADDS	= 0x2;
	public static final int DISPLAY_LINES_DELETES	= 0x4;
	public static final int DISPLAY_LINES_MOVES	= 0x8;
	public static final int DISPLAY_LINES_ALL_DIFFS	= DISPLAY_LINES_ADDS |
							   DISPLAY_LINES_DELETES |
							   DISPLAY_LINES_MOVES;
	public static final int DISPLAY_LINES_ALL	= DISPLAY_LINES_MATCHES |
							   DISPLAY_LINES_ALL_DIFFS;

	/**
	 * setLineNumberDisplayType matches these as whole values. BOTH happens to equal SOURCE|TARGET
	 * (0x3), but the last two are plain codes, not bit combinations.
	 */
	public static final int DISPLAY_LINENUMBERS_NONE	= 0x0;
	public static final int DISPLAY_LINENUMBERS_SOURCE	= 0x1;
	public static final int DISPLAY_LINENUMBERS_TARGET	= 0x2;
	public static final int DISPLAY_LINENUMBERS_BOTH	= 0x3;
	public static final int DISPLAY_LINENUMBERS_SOURCE_BOTH	= 0x4;
	public static final int DISPLAY_LINENUMBERS_TARGET_BOTH	= 0x5;

	// Leading white space
	public static final int LEADING_WS_IGNORE = 0x0001;
	public static final int LEADING_WS_EQUIV 		= 0x0002;

	// Interior white space
	public static final int INTERIOR_WS_IGNORE 	= 0x0004;
	public static final int INTERIOR_WS_EQUIV 		= 0x0008;

	// Trailing white space
	public static final int TRAILING_WS_IGNORE 	= 0x0010;
	public static final int TRAILING_WS_EQUIV 		= 0x0020;

	// Case handling
	public static final int IGNORE_CASE = 0x0100;

	/**
	 * getDiffFlags keeps only the low 16 bits of m_compareFlags, so a value such as 0x10115
	 * reaches BasicCompare as 0x0115.
	 */
	private static final int DIFF_FLAG_MASK = 0xFFFF;
	/**
	 * Worked out from the bits above, PVCS_WS is 0x01|0x10 = 0x11 and VSS_WS is 0x01|0x04|0x10 =
	 * 0x15.
	 */
	public static final int PVCS_WS 	= LEADING_WS_IGNORE |
						TRAILING_WS_IGNORE;

	public static final int VSS_WS 	= LEADING_WS_IGNORE |
						INTERIOR_WS_IGNORE |
						TRAILING_WS_IGNORE;

	/**
	 * As bits, DIFF_W_WS 0x15 equals LEADING_WS_IGNORE|INTERIOR_WS_IGNORE|TRAILING_WS_IGNORE, the
	 * same value as VSS_WS. DIFF_B_WS 0x1A equals
	 * LEADING_WS_EQUIV|INTERIOR_WS_EQUIV|TRAILING_WS_IGNORE.
	 */
	public static final int DIFF_W_WS 	= 0x00000015;
	public static final int DIFF_B_WS 	= 0x0000001A;

	/**
	 * Holds a combination of the white space and IGNORE_CASE bits above, and starts at 0 with no
	 * option bits set.
	 */
	private int m_compareFlags = 0;

	private Color[][] m_colors = null;

	/**
	 * Edit list from the last diff that completed, or null until one does; performDiffWrite and
	 * hasDifferences read it.
	 */
	EditList	m_list = null;

	private DiffViewer			m_sourceDiff = null;
	private DiffViewer			m_targetDiff = null;
	/**
	 * The viewer that last reported a change in its selection; find and the edit commands are sent
	 * to it.
	 */
	private DiffViewer			m_lastActive = null;
	private JSplitPane			m_combo = null;
	private JScrollBar			m_vertScroll = null;
	private BoundedRangeModel	m_slideBounds = null;
	private int 				m_splitType = SPLIT_VERTICAL;
	private boolean				m_isSplitValid = false;
	private int					m_lineNumberDisplayType = DISPLAY_LINENUMBERS_BOTH;

	/**
	 * After either selection setter has run, this equals the OR of the two flags below, and it is
	 * published as SELECTION_PRESENT_PROPERTY.
	 */
	private boolean				m_selectionPresent = false;
	private boolean				m_sourceHasSelection = false;
	private boolean				m_targetHasSelection = false;

	PropertyChangeSupport		m_propSupport = null;

	/**
	 * Titles are blanked and sequences set to null before empty documents replace the old ones.
	 * m_list is not touched, so hasDifferences still reports on the last diff, and a later
	 * performDiffWrite needs new sequences first because it calls size() on both.
	 */
	public void closeAll()
	{
		setSourceTitle("");
		setTargetTitle("");
		
        setSource(null);
        setTarget(null);
		
		m_sourceDiff.setDocument(new DefaultDiffedDocument());
		m_targetDiff.setDocument(new DefaultDiffedDocument());

		validate();
	}

	public ParsedCharSequence getSource() {
		return m_sourceDiff.getSequence();
	}

	public void setSource(ParsedCharSequence sequence){
		m_sourceDiff.setSequence(sequence);
	}

	public String getSourceTitle()
	{
		return m_sourceDiff.getTitle();
	}

	public void setSourceTitle(String title)
	{
		m_sourceDiff.setTitle(title);
	}

	public ParsedCharSequence getTarget() {
		return m_targetDiff.getSequence();
	}

	public void setTarget(ParsedCharSequence sequence){
		m_targetDiff.setSequence(sequence);
	}

	public String getTargetTitle()
	{
		return m_targetDiff.getTitle();
	}

	public void setTargetTitle(String title)
	{
		m_targetDiff.setTitle(title);
	}

	/**
	 * If the diff throws, m_list keeps its previous value (null before the first diff), and the
	 * documents are left as they are.
	 */
	public void performDiff(int diffMode){

		StarTeamDiff diff = new StarTeamDiff();
		try{
			long start = System.currentTimeMillis();

			// The compare options are the masked flags from getDiffFlags, and the elapsed time is
			// printed to standard output.
			m_list = diff.diff(m_sourceDiff.getSequence(), m_targetDiff.getSequence(),
					   new BasicCompare(getDiffFlags(), null));

			long end = System.currentTimeMillis();
			System.out.println("Time to diff sequences: " + (end - start) + "ms");
		}
		catch(DiffException e){
			System.err.println("Internal Err DIF001");
			return;
		}
		// Reached only when the diff succeeded, so the documents are rebuilt only from a freshly
		// produced edit list.
		performDiffWrite(diffMode);
	}

	/**
	 * True if the last diff found differences.
	 */
	public boolean hasDifferences() {
		return m_list != null && m_list.length() > 0;
	}

	/**
	 * Both sequences must be non-null because their sizes are read. Any diffMode other than
	 * SHOW_DIFF_ONLY gives the writer the same setting as SHOW_DIFF_AND_MATCH.
	 */
	public void performDiffWrite(int diffMode){

		DefaultDiffedDocument source = new DefaultDiffedDocument();
		DefaultDiffedDocument target = new DefaultDiffedDocument();

		ParsedCharSequence s  = m_sourceDiff.getSequence();
		ParsedCharSequence t  = m_targetDiff.getSequence();

		// The new, empty documents are attached to the viewers before the writer fills them.
		m_sourceDiff.setDocument(source);
		m_targetDiff.setDocument(target);

		DiffWriter writer = new DiffWriter(source, target, 8,
										  s, t, diffMode == SHOW_DIFF_ONLY);
		try{
			long start = System.currentTimeMillis();
			writer.write(m_list, s.size(), t.size());
			long end = System.currentTimeMillis();
			System.out.println("Done writing documents: " + (end - start) + "ms");
		}
		catch(IOException e){
			// On an IOException the message is printed and the method carries on, so the new
			// documents stay attached and the carets below are still reset.
			System.err.println("Internal error DFW002");
		}

		m_sourceDiff.setCaretPosition(0);
		m_targetDiff.setCaretPosition(0);
	}

	public boolean isVerticalSpaceCollapsed(){
		return false;
	}

	public void setVerticalSpaceCollapsed(boolean collapsed){
	}

	public boolean isWhitespaceShown(){
		return false;
	}

	public void setWhitespaceShown(boolean shown){
	}


	/**
	 * Searches from the source viewer's current line. Only GOTO_NEXT and GOTO_PREV move anything;
	 * GOTO_FIRST, GOTO_LAST or any other value returns at once.
	 */
	public void setPositionToMatch(int where) {
		int pos = m_sourceDiff.getCurrentLine();
		int found;

		switch(where) {
		case SplitDualDiffPane.GOTO_NEXT:
			found = m_sourceDiff.getMatchAfter(pos);
			break;
		case SplitDualDiffPane.GOTO_PREV:
			found = m_sourceDiff.getMatchBefore(pos);
			break;
		default:
			return;
		}
		try {
			// The same line number goes to both viewers. A BadLocationException is dropped, and if
			// the target throws, the source has already moved.
			m_sourceDiff.setCurrentLine(found);
			m_targetDiff.setCurrentLine(found);

		}
		catch(BadLocationException e) {
		}
	}


	/**
	 * Works like setPositionToMatch but asks the source viewer for the next or previous difference
	 * instead of a match.
	 */
	public void setPositionToDiff(int where) {
		int pos = m_sourceDiff.getCurrentLine();
		int found;

		switch(where) {
		case SplitDualDiffPane.GOTO_NEXT:
			found = m_sourceDiff.getDiffAfter(pos);
			break;
		case SplitDualDiffPane.GOTO_PREV:
			found = m_sourceDiff.getDiffBefore(pos);
			break;
		default:
			return;
		}
		try {
			m_sourceDiff.setCurrentLine(found);
			m_targetDiff.setCurrentLine(found);

		}
		catch(BadLocationException e) {
		}
	}

	public void setSyncedPosition(int position)
	{
	}

	public int getMasterLineCount()
	{
		return 0;
	}

	public int getSplitType()
	{
		return m_splitType;
	}

	/**
	 * SPLIT_HORIZONTAL stacks the viewers (JSplitPane.VERTICAL_SPLIT) and SPLIT_VERTICAL puts them
	 * side by side (HORIZONTAL_SPLIT), and both put the divider halfway. Any other value leaves
	 * the split as it is.
	 */
	public void setSplitType(int splitType)
	{
		int old = m_splitType;

		if(splitType == SPLIT_HORIZONTAL) {
			m_splitType = splitType;
			m_combo.setOrientation(JSplitPane.VERTICAL_SPLIT);
			m_combo.setDividerLocation(0.5);
		}
		else if(splitType == SPLIT_VERTICAL) {
			m_splitType = splitType;
			m_combo.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			m_combo.setDividerLocation(0.5);
		}

		// PropertyChangeSupport skips the event when old and new values are equal, so an unknown
		// or unchanged split type notifies no listener.
		m_propSupport.firePropertyChange(SPLIT_TYPE_PROPERTY,
						 new Integer(old), new Integer(m_splitType));
	}
	/**
	 * Exchanges the two viewer references, then puts the viewers back into the split pane in the
	 * new order. Afterwards the source and target getters, setters and titles address the other
	 * viewer.
	 */
	public void swapSources() {
		int loc = m_combo.getDividerLocation();

		// Both slots are emptied first, so each viewer goes into a free slot instead of being
		// added while it still sits in the other one.
		m_combo.setLeftComponent(null);
		m_combo.setRightComponent(null);

		DiffViewer t = m_sourceDiff;
		m_sourceDiff = m_targetDiff;
		m_targetDiff = t;

		m_combo.setLeftComponent((JComponent)m_sourceDiff);
		m_combo.setRightComponent((JComponent)m_targetDiff);

		validate();

		// Adjust the location of the divider
		--loc;

		// Restores the divider position saved before the swap, less one pixel; for example, 300
		// becomes 299.
		m_combo.setDividerLocation(loc);
	}
	public int getLineNumberDisplayType(){
		return m_lineNumberDisplayType;
	}

	/**
	 * SOURCE_BOTH and TARGET_BOTH show the same numbering as SOURCE and TARGET and differ only in
	 * the stored type. A value matching no case changes nothing, not even the stored type.
	 */
	public void setLineNumberDisplayType(int which){
		switch(which) {
		case DISPLAY_LINENUMBERS_NONE:
			m_lineNumberDisplayType = which;
			m_sourceDiff.setNumberingVisible(false);
			m_targetDiff.setNumberingVisible(false);
			break;
		case DISPLAY_LINENUMBERS_SOURCE:
			m_sourceDiff.setNumberingVisible(true);
			m_targetDiff.setNumberingVisible(false);
			m_lineNumberDisplayType = which;
			break;
		case DISPLAY_LINENUMBERS_TARGET:
			m_sourceDiff.setNumberingVisible(false);
			m_targetDiff.setNumberingVisible(true);
			m_lineNumberDisplayType = which;
			break;
		case DISPLAY_LINENUMBERS_BOTH:
			m_sourceDiff.setNumberingVisible(true);
			m_targetDiff.setNumberingVisible(true);
			m_lineNumberDisplayType = which;
			break;
		case DISPLAY_LINENUMBERS_SOURCE_BOTH:
			m_sourceDiff.setNumberingVisible(true);
			m_targetDiff.setNumberingVisible(false);
			m_lineNumberDisplayType = which;
			break;
		case DISPLAY_LINENUMBERS_TARGET_BOTH:
			m_sourceDiff.setNumberingVisible(false);
			m_targetDiff.setNumberingVisible(true);
			m_lineNumberDisplayType = which;
			break;
		}

	}

	public int getLineTypesDisplayed(){

		return DISPLAY_LINES_ALL;
	}

	public void setLineTypesDisplayed(int which){
	}

	public int getCompareFlags(){
		return m_compareFlags;
	}

	public void setCompareFlags(int flags){
		m_compareFlags = flags;
	}
	public int getDiffFlags(){
		return m_compareFlags & DIFF_FLAG_MASK;
	}

	/**
	 * Row i of colors sets region kind adds[i] in both viewers, using only the first entry of that
	 * row. Rows past the fifth are ignored, and with two rows only kinds 0 and 3 are set.
	 */
	public void setDiffTextColors(Color[][] colors)
	{
		m_colors = colors;

		// Diff region kinds, in the order the color rows are given
		int[] adds = { 0, 3, 1, 2, 4 };

		for(int i = 0; i < adds.length; ++i) {
			if(i < colors.length) {
				m_sourceDiff.setDiffColor(adds[i], colors[i][0]);
				m_targetDiff.setDiffColor(adds[i], colors[i][0]);
			}
		}
	}

	public void setTabSize(int size){
		m_sourceDiff.setTabSize(size);
		m_targetDiff.setTabSize(size);
	}

	/**
	 * Records the source viewer's flag and republishes only when the OR of both flags differs from
	 * the last published value; for example, source becoming true while target is already true
	 * fires nothing.
	 */
	private void setHasSourceSelection(boolean toValue) {
		m_sourceHasSelection = toValue;

		boolean hasSelection = m_sourceHasSelection || m_targetHasSelection;
		if(hasSelection != m_selectionPresent)
			setSelectionPresent(hasSelection);
	}

	private void setHasTargetSelection(boolean toValue) {
		m_targetHasSelection = toValue;

		boolean hasSelection = m_sourceHasSelection || m_targetHasSelection;
		if(hasSelection != m_selectionPresent)
			setSelectionPresent(hasSelection);
	}

	public boolean isSelectionPresent() {
		return m_selectionPresent;
	}

	/**
	 * Delegates to the viewer in m_lastActive, which starts as the source viewer.
	 */
	public boolean find(String from, boolean caseSensitive, boolean wrap) {
		int linesMoved = 0;

		return getLastActive().find(from, caseSensitive, wrap);
	}

	/**
	 * Each edit command sends the standard Swing text action name to the last active viewer.
	 */
	public void editCut() {
		getLastActive().fireEditorAction("cut-to-clipboard");
	}

	public void editCopy() {
		getLastActive().fireEditorAction("copy-to-clipboard");
	}

	public void editPaste() {
		getLastActive().fireEditorAction("paste-from-clipboard");
	}

	public void editSelectAll() {
		getLastActive().fireEditorAction("select-all");
	}

	///////////////////////////////////////////////////////////////////////////////
	// Private convenience routines
	private void setLastActive(DiffViewer comp) {
		m_lastActive = comp;
	}
	private DiffViewer getLastActive(){
		return m_lastActive;
	}

	/**
	 * Fires SELECTION_PRESENT_PROPERTY with boxed old and new values, and only when the value
	 * actually changes.
	 */
	private void setSelectionPresent(boolean toValue){
		boolean old = m_selectionPresent;

		if(m_selectionPresent != toValue) {
			m_selectionPresent = toValue;
			m_propSupport.firePropertyChange(SELECTION_PRESENT_PROPERTY,
											 new Boolean(old),
											 new Boolean(toValue));
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// API: Property change related ///////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		m_propSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		m_propSupport.removePropertyChangeListener(listener);
	}

	public SplitDualDiffPane() {

		m_propSupport = new PropertyChangeSupport(this);

		// X_AXIS places the split pane on the left and the shared scrollbar at its right, in the
		// order the two are added at the end.
		setLayout( new BoxLayout(this, BoxLayout.X_AXIS) );

		// Create the two DiffViewer's that contain our two documents:
		m_sourceDiff = new DefaultDiffViewer();
		m_targetDiff = new DefaultDiffViewer();
		// Starts as the source viewer, so find and the edit commands have a target before any
		// selection event arrives.
		m_lastActive = m_sourceDiff;

		m_sourceDiff.setTitle(" ");
		m_targetDiff.setTitle(" ");

		m_slideBounds = new DefaultBoundedRangeModel(0, 10, 0, 100);
		m_vertScroll = new JScrollBar(JScrollBar.VERTICAL);

		// Create the split pane holding both viewers:
		m_combo = new JSplitPane();
		m_combo.setLeftComponent((JComponent)m_sourceDiff);
		m_combo.setRightComponent((JComponent)m_targetDiff);

		// The handler reads the m_sourceDiff field when the event arrives, so after swapSources it
		// names whichever viewer that field then holds.
		m_sourceDiff.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(event.getPropertyName().equals(SELECTION_PRESENT_PROPERTY)) {
					setHasSourceSelection(((Boolean)event.getNewValue()).booleanValue());
					setLastActive(m_sourceDiff);
				}
			}
		});

		m_targetDiff.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(event.getPropertyName().equals(SELECTION_PRESENT_PROPERTY)) {
					setHasTargetSelection(((Boolean)event.getNewValue()).booleanValue());
					setLastActive(m_targetDiff);
				}
			}
		});

		// Declare listeners:
		ChangeListener verticalScrollListener = new ChangeListener() {
			// this is the vertical scroll change listener:
			public void stateChanged(ChangeEvent evnt) {
				// Either viewer's vertical model can raise this event, so the shared bar follows
				// whichever viewer scrolled last.
				BoundedRangeModel src = (BoundedRangeModel)evnt.getSource();
				BoundedRangeModel target = m_vertScroll.getModel();
				int val = src.getValue();
				int ext = src.getExtent();
				int max = src.getMaximum();
				int min = src.getMinimum();
				boolean adjusting = src.getValueIsAdjusting();

				// The whole range is copied only when the maximum or extent differs; for example,
				// a viewer at value 120, extent 40, max 500 is copied in full into a bar with max
				// 100. Otherwise only the value moves, and a change of minimum alone is not
				// copied.
				if(max != target.getMaximum() || ext != target.getExtent())
					target.setRangeProperties(val, ext, min, max, adjusting);
				else target.setValue(val);
			}
		};

		// Connect up the two doc scroll models to the vertical scrollbar
		m_sourceDiff.getVerticalScrollModel().addChangeListener(verticalScrollListener);
		m_targetDiff.getVerticalScrollModel().addChangeListener(verticalScrollListener);
		// Moving the shared bar pushes its value into both viewers. They echo it back through the
		// listener above, and the chain stops because the bar's default model fires only when
		// something changes.
		m_vertScroll.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evnt) {
				BoundedRangeModel source = (BoundedRangeModel)evnt.getSource();
				m_sourceDiff.getVerticalScrollModel().setValue(source.getValue());
				m_targetDiff.getVerticalScrollModel().setValue(source.getValue());
			}
		});

		// Keeps the horizontal scroll positions of both documents in step
		ChangeListener horizontalScrollListener = new ChangeListener() {
			// this is the master document horizontal scroll change listener:
			public void stateChanged(ChangeEvent evnt) {
				// The model that raised the event is skipped, and only the value, not the range,
				// is copied to the other viewer.
				BoundedRangeModel src = (BoundedRangeModel)evnt.getSource();
				int val = src.getValue();

				if(src != m_sourceDiff.getHorizontalScrollModel())
					m_sourceDiff.getHorizontalScrollModel().setValue(val);
				if(src != m_targetDiff.getHorizontalScrollModel())
					m_targetDiff.getHorizontalScrollModel().setValue(val);
			}
		};

		// Connect up the doc horizontal scroll panes
		m_sourceDiff.getHorizontalScrollModel().addChangeListener(horizontalScrollListener);
		m_targetDiff.getHorizontalScrollModel().addChangeListener(horizontalScrollListener);

		// Add the split pane with the two documents to the current panel
		m_combo.setAlignmentY(Component.TOP_ALIGNMENT);
		this.add(m_combo);

		m_vertScroll.setAlignmentY(Component.TOP_ALIGNMENT);
		this.add(m_vertScroll);
	}
}

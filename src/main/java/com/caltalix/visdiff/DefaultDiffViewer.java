/*
 * Shows one side of a diff in two read-only editor panes over one shared DiffedDocument. The text
 * pane draws through one DiffContext. The unfocusable number pane draws through a numbers-only
 * DiffContext and sits in the row header, so it scrolls with the text. Navigation maps a line to
 * its start offset, asks the document for the next or previous run, and maps the offset back to a
 * line. Color and tab changes reach both contexts.
 */
package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.ViewFactory;

/**
 * The {@link DiffViewer} of {@link SplitDualDiffPane}: a title above the text of a
 * {@link DiffedDocument}, painted in the colors of its diff types, with the line numbers in a
 * column at the left. The vertical scroll bar is left to the enclosing pane.
 */
class DefaultDiffViewer extends JPanel implements DiffViewer
{
	private static final long serialVersionUID = 1L;

	/**
	 * The index of each name is its diff type number, so setDiffColor(3, c) restyles "repl".
	 */
	private static final String[] TYPE_NAMES = { "same", "add", "del", "repl", "miss", "move" };

	private final DiffContext m_textContext = new DiffContext();
	/**
	 * Each pane needs its own context as view factory; this one is switched to numbers only in the
	 * constructor.
	 */
	private final DiffContext m_numberContext = new DiffContext();
	private final JEditorPane m_text = new JEditorPane();
	private final JEditorPane m_numbers = new JEditorPane();
	private final JScrollPane m_scroll;
	private final JLabel m_title = new JLabel();
	/**
	 * Only stored and handed back; nothing in this class reads it.
	 */
	private ParsedCharSequence m_sequence = null;
	/**
	 * The last reported selection state, so events fire only when it flips; false matches the
	 * empty caret at start.
	 */
	private boolean m_hasSelection = false;

	/**
	 * An editor kit whose views are made by a diff context and whose documents are diffed ones.
	 */
	private static class DiffEditorKit extends DefaultEditorKit
	{
		private static final long serialVersionUID = 1L;

		private final DiffContext m_context;

		DiffEditorKit(DiffContext context)
		{
			m_context = context;
		}

		public ViewFactory getViewFactory()
		{
			return m_context;
		}

		/**
		 * Any document the pane makes for itself is a DiffedDocument, which document() relies on
		 * when it casts.
		 */
		public Document createDefaultDocument()
		{
			return new DefaultDiffedDocument();
		}
	}

	public DefaultDiffViewer()
	{
		super(new BorderLayout());
		m_numberContext.setNumberOnly(true);
		m_text.setEditorKit(new DiffEditorKit(m_textContext));
		m_numbers.setEditorKit(new DiffEditorKit(m_numberContext));
		// Must follow setEditorKit, which installs a fresh default document; sharing the text
		// pane's document gives both panes the same lines.
		m_numbers.setDocument(m_text.getDocument());
		m_text.setEditable(false);
		m_numbers.setEditable(false);
		// Keeps the caret and selection in the text pane alone.
		m_numbers.setFocusable(false);
		m_text.setFont(m_textContext.getFontForType(0));
		m_numbers.setFont(m_numberContext.getFontForType(0));

		m_scroll = new JScrollPane(m_text, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		m_scroll.setRowHeaderView(m_numbers);

		add(m_title, BorderLayout.NORTH);
		add(m_scroll, BorderLayout.CENTER);

		m_text.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				boolean hasSelection = e.getDot() != e.getMark();
				if (hasSelection != m_hasSelection)
				{
					m_hasSelection = hasSelection;
					firePropertyChange(SplitDualDiffPane.SELECTION_PRESENT_PROPERTY, !hasSelection, hasSelection);
				}
			}
		});
	}

	public void setDocument(DiffedDocument doc)
	{
		// Both panes must get the same document, or the numbers would belong to the old text.
		m_text.setDocument(doc);
		m_numbers.setDocument(doc);
	}

	public ParsedCharSequence getSequence()
	{
		return m_sequence;
	}

	public void setSequence(ParsedCharSequence sequence)
	{
		m_sequence = sequence;
	}

	public String getTitle()
	{
		return m_title.getText();
	}

	public void setTitle(String title)
	{
		m_title.setText(title);
	}

	public void setCaretPosition(int position)
	{
		m_text.setCaretPosition(position);
	}

	private Element lines()
	{
		return m_text.getDocument().getDefaultRootElement();
	}

	private DiffedDocument document()
	{
		return (DiffedDocument) m_text.getDocument();
	}

	public int getCurrentLine()
	{
		return lines().getElementIndex(m_text.getCaretPosition());
	}

	public void setCurrentLine(int line) throws BadLocationException
	{
		if (line < 0 || line >= lines().getElementCount())
			throw new BadLocationException("No such line", line);
		int offset = lines().getElement(line).getStartOffset();
		m_text.setCaretPosition(offset);
		// modelToView gives null before the pane is laid out; the caret then moves without
		// scrolling.
		Rectangle r = m_text.modelToView(offset);
		if (r != null)
			m_text.scrollRectToVisible(r);
	}

	private int lineStart(int line)
	{
		// An out-of-range line searches from the document start instead of throwing.
		if (line < 0 || line >= lines().getElementCount())
			return 0;
		return lines().getElement(line).getStartOffset();
	}

	private int lineOf(int offset)
	{
		return offset == 0 ? 0 : lines().getElementIndex(offset);
	}

	public int getDiffAfter(int line)
	{
		return lineOf(document().getDiffAfter(lineStart(line)));
	}

	public int getDiffBefore(int line)
	{
		return lineOf(document().getDiffBefore(lineStart(line)));
	}

	public int getMatchAfter(int line)
	{
		return lineOf(document().getMatchAfter(lineStart(line)));
	}

	public int getMatchBefore(int line)
	{
		return lineOf(document().getMatchBefore(lineStart(line)));
	}

	public void setNumberingVisible(boolean visible)
	{
		m_scroll.setRowHeaderView(visible ? m_numbers : null);
		revalidate();
	}

	public void setDiffColor(int diffType, Color color)
	{
		if (diffType < 0 || diffType >= TYPE_NAMES.length)
			return;
		StyleConstants.setForeground(m_textContext.getStyle(TYPE_NAMES[diffType]), color);
		StyleConstants.setForeground(m_numberContext.getStyle(TYPE_NAMES[diffType]), color);
		m_textContext.hackPurge();
		m_numberContext.hackPurge();
		repaint();
	}

	public void setTabSize(int size)
	{
		m_textContext.setTabSize(size);
		m_numberContext.setTabSize(size);
		// Tab size changes line widths, so the text is laid out again, not only repainted.
		m_text.revalidate();
		m_text.repaint();
	}

	public boolean find(String text, boolean caseSensitive, boolean forward)
	{
		if (text == null || text.length() == 0)
			return false;
		Document doc = m_text.getDocument();
		String content;
		try
		{
			content = doc.getText(0, doc.getLength());
		}
		catch (BadLocationException e)
		{
			return false;
		}
		if (!caseSensitive)
		{
			content = content.toLowerCase();
			text = text.toLowerCase();
		}
		int found;
		// Forward searches from the selection end and backward from one before its start, so a
		// repeated find steps past the current match: with "ab" selected at 10..12, forward starts
		// at 12 and backward at 9; at offset 0 backward finds nothing.
		if (forward)
			found = content.indexOf(text, Math.max(m_text.getSelectionStart(), m_text.getSelectionEnd()));
		else
			found = content.lastIndexOf(text, Math.min(m_text.getSelectionStart(), m_text.getSelectionEnd()) - 1);
		if (found < 0)
			return false;
		// Setting then moving the caret selects the match with the caret at its end, which also
		// fires the selection event.
		m_text.setCaretPosition(found);
		m_text.moveCaretPosition(found + text.length());
		return true;
	}

	public void fireEditorAction(String name)
	{
		Action action = m_text.getActionMap().get(name);
		if (action != null)
			action.actionPerformed(new ActionEvent(m_text, ActionEvent.ACTION_PERFORMED, name));
	}

	public BoundedRangeModel getVerticalScrollModel()
	{
		// The bar is never shown, but it still exists and its model tracks the text's vertical
		// position.
		return m_scroll.getVerticalScrollBar().getModel();
	}

	public BoundedRangeModel getHorizontalScrollModel()
	{
		return m_scroll.getHorizontalScrollBar().getModel();
	}
}

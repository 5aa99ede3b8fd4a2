package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.text.BadLocationException;

/**
 * Shows one side of a diff: a title and a {@link DiffedDocument}, with optional line numbers.
 * It fires a "selectionPresent" property change when text gets or loses a selection.
 *
 * @see SplitDualDiffPane
 */
interface DiffViewer
{
	public void setDocument(DiffedDocument doc);

	public ParsedCharSequence getSequence();

	public void setSequence(ParsedCharSequence sequence);

	public String getTitle();

	public void setTitle(String title);

	public void setCaretPosition(int position);

	/**
	 * The line the caret is on.
	 */
	public int getCurrentLine();

	/**
	 * Moves the caret to the start of the line and shows it.
	 */
	public void setCurrentLine(int line) throws BadLocationException;

	/**
	 * The first line of the next changed run after the line, or 0 if there is none.
	 */
	public int getDiffAfter(int line);

	public int getDiffBefore(int line);

	/**
	 * The first line of the next unchanged run after the line, or 0 if there is none.
	 */
	public int getMatchAfter(int line);

	public int getMatchBefore(int line);

	public void setNumberingVisible(boolean visible);

	/**
	 * Sets the color the text of a diff type is painted in.
	 */
	public void setDiffColor(int diffType, Color color);

	public void setTabSize(int size);

	/**
	 * Selects the next occurrence of the text after the caret (before it when not forward).
	 * @return false if there is none
	 */
	public boolean find(String text, boolean caseSensitive, boolean forward);

	/**
	 * Runs the editor action of the given name (such as "copy-to-clipboard") on the text.
	 */
	public void fireEditorAction(String name);

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public BoundedRangeModel getVerticalScrollModel();

	public BoundedRangeModel getHorizontalScrollModel();
}

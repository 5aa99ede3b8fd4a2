/*
 * Declares what the diff screen needs from one side: its parsed source and DiffModel, status and
 * encoding text, row header visibility, vertical scrolling by line, stepping between change lines,
 * text search, edit commands by name, caret placement and a selection check.
 */
package com.caltalix.starteam.gui.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import javax.swing.BoundedRangeModel;
import javax.swing.text.BadLocationException;

/**
 * One side of a diff on screen: its text, its status lines and its position.
 */
interface DiffView
{
   public void setSource(ParsedCharSequence newSource);

   public ParsedCharSequence getSource();

   public void setDiffDocument(DiffModel newDocument);

   public DiffModel getDiffDocument();

   public void setStatusText(String newText);

   public void setEncoding(String newEncoding);

   public void setRowHeaderVisible(boolean visible);

   public BoundedRangeModel getVerticalScrollModel();

   public int getFirstVisibleLine();

   /**
    * Callers must handle the declared BadLocationException, thrown when the line cannot be mapped
    * to a position in the document.
    */
   public void scrollToLine(int lineNo) throws BadLocationException;

   public int nextChangeLine(int afterLine);

   public int previousChangeLine(int beforeLine);

   public boolean findText(String findWhat, boolean caseSensitive, boolean wrapAround);

   public void performAction(String command);

   public void setCaretPosition(int position);

   public boolean isSelectionPresent();
}

package com.caltalix.starteam.gui.visdiff;

import javax.swing.text.Document;

/**
 * The text of one side of a diff, with the change type of each stretch of text.
 */
interface DiffModel extends Document
{
   /**
    * Starts a stretch of the named change type (same, add, del, repl, miss, move) at the current
    * end of the text.
    */
   public void addChangeMarker(String styleName);

   public int getChangeTypeAt(int offset);

   /**
    * The number of the line holding offset, counting only lines present in the file.
    */
   public int getLineIndex(int offset);

   public int getLineCount();

   public int nextChangeOffset(int offset);

   public int previousChangeOffset(int offset);

   public int nextSameOffset(int offset);

   public int previousSameOffset(int offset);
}

package com.caltalix.diff;

import com.starteam.util.Assert;

import java.io.IOException;

/**
 * Abstract class for EditListWriter objects.
 */
public abstract class EditListWriter {
   /** 
    * wrapper mechanism
    **/
   protected com.starteam.diff.EditListWriter m_wrap = null;
   /**
    * get the underlying wrapped object
    * @return com.starteam.diff.EditListWriter the wrapped object
    **/
   public com.starteam.diff.EditListWriter unwrap(){
      return m_wrap;
   }
   
   /**
   * Called by creator of the EditListWriter object to write difference
   * information to an output file.
   *
   * @param  editList       Differences between files.
   * @param  pvtSourceLines Total lines in "before" file.
   * @param  pvtTargetLines Total lines in "after" file.
   *
   * @exception IOException Thrown if error occurred while attempting
   *                        to write data.
   */
   public void write(EditList editList, int pvtSourceLines, int pvtTargetLines) throws IOException {
      // With a wrapped writer, all work, including start and finish, is done there; this object's
      // callbacks are not called from this method.
      if( m_wrap != null ){
         unwrap().write((editList == null) ? null
                   : editList.unwrap(), pvtSourceLines, pvtTargetLines);
      } else {
         // block for pure java implementations of this
         int sourceLine = 1;
         int targetLine = 1;
         int unchangedSourceCount;
         int unchangedSourceLine, unchangedTargetLine;
         Edit edit = null;
         int i;

         // start must come before any line callback; finish comes only after the trailing
         // unchanged lines.
         start();

         Edit [] changes = editList.getChanges();

         for( i = 0; i < changes.length; i++ ) {
            // Reset per edit; for INSERT and DELETE the side not involved stays 0.
            int sourceCount = 0, targetCount = 0;

            // Assign edit and get its source and target counts.
            edit = changes[i];

            // Picks the start lines that the unchanged run below advances to.
            switch( edit.getAction() ) {
               case Edit.INSERT:
                  sourceCount = 0;
                  targetCount = edit.startTarget();
                  break;

               case Edit.DELETE:
                  sourceCount = edit.startSource();
                  targetCount = 0;
                  break;

               case Edit.REPLACE:
                  sourceCount = edit.startSource();
                  targetCount = edit.startTarget();
                  break;

               default:
                  // UNCHANGED or any other action is not accepted as an edit here; it is reported
                  // through Assert.internalError.
                  Assert.internalError("EditListWriter.write(), action=" + edit.getAction());
                  break;
            }

            // Write any unchanged lines from before this edit.
            unchangedSourceCount = 0;
            // Remember where the unchanged run begins before the counters move.
            unchangedSourceLine  = sourceLine;
            unchangedTargetLine  = targetLine;

            // Advance both counters in step until one reaches the edit's start line. At 1/1 with a
            // REPLACE starting at 4/4, this runs 3 times and reports unchangedLines(1, 1, 3). For
            // INSERT the source count is 0, which a 1-based counter never equals, so only the
            // target side stops the loop.
            while( sourceLine != sourceCount &&
                   targetLine != targetCount ) {
               sourceLine++;
               targetLine++;
               unchangedSourceCount++;
            }

            // Called even when the count is 0, as for an edit starting on the current line.
            unchangedLines(unchangedSourceLine, unchangedTargetLine, unchangedSourceCount);

            // Write a replacement line, indicating the action taken.
            switch( edit.getAction() ) {
               case Edit.INSERT:
                  // Inserted lines take no before-file lines, so only the target counter moves.
                  insertLines(sourceLine, targetLine, edit.getTargetChanges());
                  targetLine += edit.getTargetChanges();
                  break;

               case Edit.DELETE:
                  deleteLines(sourceLine, targetLine, edit.getSourceChanges());
                  // Deleted lines take no after-file lines, so only the source counter moves.
                  sourceLine += edit.getSourceChanges();
                  break;

               case Edit.REPLACE:
                  replaceLines(sourceLine, edit.getSourceChanges(),
                               targetLine, edit.getTargetChanges());
                  // Both counters move past the replaced regions so that the next edit's unchanged
                  // run starts after them.
                  sourceLine += edit.getSourceChanges();
                  targetLine += edit.getTargetChanges();
                  break;

               default:
                  Assert.internalError("EditListWriter.write(), action2=" + edit.getAction());
                  break;
            }
         }

         // If there are still more lines left, write them now.
         unchangedLines(sourceLine, targetLine,
                        (pvtSourceLines - sourceLine + 1));

         // The trailing run above covers pvtSourceLines - sourceLine + 1 lines: with 10 source
         // lines and sourceLine at 8, lines 8 to 10 are reported as 3 unchanged lines.
         // pvtTargetLines is not read in this branch.
         finish();
      }
   }
   
   /**
    * Start writing differences.
    * @exception IOException if an I/O error occurred. 
    */
   public abstract void start() throws IOException;
  
   /**
   * Write an "unchanged" set to the output file. Used internally for writing
   * unchanged lines between edit changes.
   *
   * @param sourceLine  Beginning line in the "before" file.
   * @param targetLine  Beginning line in the "after" file.
   * @param nrLines     Number of unchanged lines.
   *
   * @exception IOException Thrown if error occurred while attempting
   *                        to write data.
   */
   public abstract void unchangedLines(int sourceLine, int targetLine, int nrLines) throws IOException;
  
  /**
   * Write a "replaced" set to the output file. Used internally for writing
   * changed lines that have been replaced between edit changes.
   *
   * @param sourceLine  Beginning line in the "before" file.
   * @param nrSource    Number of replaced lines in the "before" file.
   * @param targetLine  Beginning line in the "after" file.
   * @param nrTarget    Number of replaced lines in the "after" file.
   *
   * @exception IOException Thrown if error occurred while attempting
   *                        to write data.
   */
   public abstract void replaceLines(int sourceLine, int nrSource, int targetLine, int nrTarget) throws IOException;
  
   /**
   * Write an "inserted" set to the output file. Used internally for writing
   * changed lines that have been inserted between edit changes.
   *
   * @param sourceLine  Beginning line in the "before" file.
   * @param targetLine  Beginning line in the "after" file.
   * @param nrTarget    Number of inserted lines in the "after" file.
   *
   * @exception IOException Thrown if error occurred while attempting
   *                        to write data.
   */
   public abstract void insertLines(int sourceLine, int targetLine, int nrTarget) throws IOException;
   
   /**
   * Write a "deleted" set to the output file. Used internally for writing
   * changed lines that have been deleted between edit changes.
   *
   * @param sourceLine  Beginning line in the "before" file.
   * @param targetLine  Beginning line in the "after" file.
   * @param nrSource    Number of deleted lines in the "before" file.
   * @exception IOException Thrown if error occurred while attempting to write data.
   */
   public abstract void deleteLines(int sourceLine, int targetLine, int nrSource) throws IOException;
  
   /**
   * Finished writing differences. 
   * @exception IOException if an I/O error occurred. 
   */
   public abstract void finish() throws IOException;
}

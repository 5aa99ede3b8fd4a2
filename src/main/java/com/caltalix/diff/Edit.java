package com.caltalix.diff;

/**
 * This class is used to store and retrieve information about an
 * individual insertion, deletion, or replacement.
 *
*/

public class Edit {
   /** 
    * wrapper mechanism
    **/
   protected com.starteam.diff.Edit m_wrap = null;
   /**
    * get the underlying wrapped object
    * @return com.starteam.diff.Edit the wrapped object
    **/
   public com.starteam.diff.Edit unwrap(){
      return m_wrap;
   }
   /**
    * wrap a given object in a new Edit
    * @param e com.starteam.diff.Edit to be wrapped
    * @return com.caltalix.diff.Edit new wrapper object
    **/
   private Edit(com.starteam.diff.Edit e){
      m_wrap = e;
   }
   public static Edit wrap( com.starteam.diff.Edit e ){
      // A null edit gives null rather than a wrapper.
      return (e == null) ? null 
            : new Edit(e);
   }
   /**
    * Converts an array of wrapped edits, keeping its length and order.
    */
   static Edit[] wrap( com.starteam.diff.Edit []e ){
      if( e == null ){ 
         // A null array gives an empty array, never null, so callers can loop without a check.
         return new Edit[0];
      } else {
         Edit []ee = new Edit[e.length];
         for( int i=0; i < e.length; i++ ){
            // Null elements stay null in the result.
            ee[i] = wrap(e[i]);
         }
         return ee;
      }
   }
  /**
   * Edit action indicating that the region has not changed between before and
   * after files.
   */
   public static final int UNCHANGED = 0;
  /**
   * Edit action indicating that the region has been inserted in the after file.
   */
   public static final int INSERT    = 1;
  /**
   * Edit action indicating that the region has been deleted from the before
   * file.
   */
   public static final int DELETE    = 2;
  /**
   * Edit action indicating that the region has been changed from before to
   * after files.
   */
   public static final int REPLACE   = 3;
  /**
   * Constructs a new Edit object.
   *
   * @param action
   *        The state of the edit: INSERT, DELETE or REPLACE
   * @param startSource 
   *        The Starting line number for the source description.
   * @param endSource   
   *        The Ending line number for the source description.
   * @param startTarget 
   *        The Starting line number for the target description.
   * @param endTarget   
   *        The Ending line number for the target description.
   */
   public Edit(int action, int startSource, int endSource, int startTarget, int endTarget) {
      // Action should be one of the action constants; the line numbers are passed on unchanged.
      m_wrap = new com.starteam.diff.Edit(action, startSource, endSource, startTarget, endTarget);
   }
  /**
   * Returns a short summary of the edit.
   * @return A String appropriate for console output describing
   *         the edit.
   */
   public String toString() {
     return unwrap().toString();
   }
  /**
   * Returns the action associated with the edit.
   *
   * @return The action associated with the edit. This
   *         action is one of Edit.UNCHANGED, Edit.INSERT,
   *         Edit.DELETE, or Edit.REPLACE.
   */
   public int getAction() {
     // One of UNCHANGED, INSERT, DELETE or REPLACE.
     return unwrap().getAction();
   }
  /**
   * Returns the first line affected by this edit on the
   * before (source) side.
   *
   * @return The first line in the before file affected by
   *         the edit.
   */
   public int startSource() {
     return unwrap().getStartSource();
   }
  /**
   * Returns the last line affected by this edit on the
   * before (source) side.
   *
   * @return The last line in the before file affected by
   *         the edit.
   */
   public int endSource() {
     return unwrap().getEndSource();
   }
  /**
   * Returns the first line affected by this edit on the
   * after (target) side.
   *
   * @return The first line in the after file affected by
   *         the edit.
   */
   public int startTarget() {
     return unwrap().getStartTarget();
   }
  /**
   * Returns the last line affected by the edit on the
   * after (target) side.
   *
   * @return The last line in the after file affected by
   *         the edit.
   */
   public int endTarget() {
     return unwrap().getEndTarget();
   }
  /**
   * Returns the number of lines changed from the before
   * file.
   *
   * @return The number of lines from the before file
   *         affected by the edit.
   */
   public int getSourceChanges() {
     // Read by EditListWriter.write to advance the before-file line counter for DELETE and
     // REPLACE.
     return unwrap().getSourceChanges();
   }
  /**
   * Returns the number of lines changed in the after
   * file.
   *
   * @return The number of lines from the after file
   *         affected by the edit.
   */
   public int getTargetChanges() {
     // Read by EditListWriter.write to advance the after-file line counter for INSERT and REPLACE.
     return unwrap().getTargetChanges();
   }
  /**
   * Returns the number of source changes as reported by the
   * wrapped edit.
   *
   * @return The number of lines from the before file
   *         affected by the edit.
   */
   public int getNumSourceChanges() {
     // Delegates to a different accessor than getSourceChanges; the two are not interchangeable.
     return unwrap().getNumSourceChanges();
   }
  /**
   * Returns the number of target changes as reported by the
   * wrapped edit.
   *
   * @return The number of lines from the after file
   *         affected by the edit.
   */
   public int getNumTargetChanges() {
     return unwrap().getNumTargetChanges();
   }
}

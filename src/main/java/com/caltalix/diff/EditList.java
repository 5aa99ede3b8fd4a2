package com.caltalix.diff;

import com.starteam.diff.EditCollection;

/** 
* An object that contains and controls access to a collection of edit
* reference objects. An edit list represents a collection of
* differences between files (or collection of text).
*/
public class EditList {
   
   protected EditCollection m_wrap = null;
   
   /**
    * get the underlying wrapped object
    * @return com.starteam.diff.EditCollection the wrapped object
    **/
   public EditCollection unwrap(){
      return m_wrap;
   }

   /**
    * wrap a given object in a new EditList
    * @param ec com.starteam.diff.EditCollection to be wrapped
    * @return com.caltalix.diff.EditList new wrapper object
    **/
   private EditList(EditCollection ec){
      m_wrap = ec;
   }
   public static EditList wrap( EditCollection ec ){
      // A null collection gives null rather than a wrapper.
      return (ec == null) ? null 
            : new EditList(ec);
   }

   /**
   * Constructs a new EditList object.
   */
   public EditList() {
      m_wrap = new EditCollection();
   }

   /**
   * Adds an edit reference to the edit list.
   * 
   * @param edit the Edit to be added to the list
   */
   public void addChange(Edit edit) {
     // A null edit is added as null, not skipped.
     unwrap().add((edit == null) ? null : edit.unwrap());
   }

   /**
   * Returns an array of differences between files.  Note that changes
   * must have first been added via addChange().
   * 
   * @return  array of Edit objects that describes all of the differences
   */
   public Edit[] getChanges() {
     // Each call builds new Edit wrappers, so separate calls never return the same objects. An
     // empty list gives a zero-length array.
     return Edit.wrap((com.starteam.diff.Edit[]) unwrap().toArray(new com.starteam.diff.Edit[0]));
   }

  /**
   * Number of differences between files.
   * @return The number of change edits in the list.
   */
   public int length() {
     // Counts the entries as stored, including any null added through addChange.
     return unwrap().size();
   }
}

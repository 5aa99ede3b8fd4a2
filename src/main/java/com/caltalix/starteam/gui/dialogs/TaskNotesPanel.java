/*
 * Shows a task's notes in a labelled, word-wrapping text area, limited to the maximum length of
 * the notes property of the task's type. The constructor and setData build the same layout, with
 * setData first removing the old components so the panel can be reused for another task. getValue
 * hands back the edited text only when the value given was a String, and otherwise the original
 * value.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TaskNotesPanel extends JPanel {
   private JTextArea notesArea;
   private Object value;
   private Task task;
   private PropertyNames propertyNames;

   public TaskNotesPanel(Task task, PropertyNames propertyNames, Object value, boolean readOnly) {
      this.value = value;
      this.task = task;
      this.propertyNames = propertyNames;
      this.setLayout(new BorderLayout());
      // Only a String value is editable; anything else shows a disabled, empty area.
      if(value instanceof String) {
         // The maximum length comes from the TASK_NOTES property of the task's type, so task and
         // propertyNames must be non-null.
         this.notesArea = new LimitedTextArea((String)value, this.task.getType().propertyForName(this.propertyNames.TASK_NOTES).getMaxLength());
      } else {
         this.notesArea = new LimitedTextArea(this.task.getType().propertyForName(this.propertyNames.TASK_NOTES).getMaxLength());
         this.notesArea.setEditable(false);
         this.notesArea.setEnabled(false);
      }

      this.notesArea.setFont(this.getFont());
      this.notesArea.setLineWrap(true);
      this.notesArea.setWrapStyleWord(true);
      JComponent scrollPane = new JScrollPane(this.notesArea);
      scrollPane.setBorder(BorderFactory.createBevelBorder(1));
      // Fixes the preferred height at 300 pixels while keeping the scroll pane's own preferred
      // width.
      scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 300));
      JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_NOTES_LABEL_ACTION));
      // Ties the label to the text area so the label's mnemonic moves focus there.
      label.setLabelFor(this.notesArea);
      this.add(label, "North");
      this.add(scrollPane, "Center");
      if(readOnly) {
         this.notesArea.setEditable(false);
         // Read-only areas take the panel's background so they look unlike editable fields.
         this.notesArea.setBackground(this.getBackground());
      }

   }

   public void setData(Task task, PropertyNames propertyNames, Object value, boolean readOnly) {
      // Drops the previous label and scroll pane; without this they would stay as children of the
      // panel alongside the new ones.
      this.removeAll();
      this.value = value;
      this.task = task;
      this.propertyNames = propertyNames;
      this.setLayout(new BorderLayout());
      if(value instanceof String) {
         this.notesArea = new LimitedTextArea((String)value, this.task.getType().propertyForName(this.propertyNames.TASK_NOTES).getMaxLength());
      } else {
         this.notesArea = new LimitedTextArea(this.task.getType().propertyForName(this.propertyNames.TASK_NOTES).getMaxLength());
         this.notesArea.setEditable(false);
         this.notesArea.setEnabled(false);
      }

      this.notesArea.setFont(this.getFont());
      this.notesArea.setLineWrap(true);
      this.notesArea.setWrapStyleWord(true);
      JComponent scrollPane = new JScrollPane(this.notesArea);
      scrollPane.setBorder(BorderFactory.createBevelBorder(1));
      scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 300));
      JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_NOTES_LABEL_ACTION));
      label.setLabelFor(this.notesArea);
      this.add(label, "North");
      this.add(scrollPane, "Center");
      if(readOnly) {
         this.notesArea.setEditable(false);
         this.notesArea.setBackground(this.getBackground());
      }

   }

   /**
    * A non-String value was never put into the area, so it is returned unchanged; for a String,
    * the current, possibly edited text is returned.
    */
   public Object getValue() {
      return this.value instanceof String?this.notesArea.getText():this.value;
   }
}

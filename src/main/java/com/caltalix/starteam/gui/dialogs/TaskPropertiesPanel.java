package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.NamedItemModel;
import com.caltalix.starteam.gui.utility.ActionCheckBox;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DoubleField;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that displays and lets the user edit the properties of a Task.
 */
public class TaskPropertiesPanel extends JPanel
{
 /**
  * Compared against the trimmed name text in validateInput.
  */
 private static final String EMPTY_STRING = "";

   /**
     * The task whose properties are being edited
     */
   private Task task;

   /**
     * Lookup table for the properties of the task to be edited 
     */
   private PropertyNames propertyNames;
   
   /**
     * Lookup table for enumeration values of the task to be edited 
     */
   private PropertyEnums propertyEnums;

   /**
     * Initial value of the name property.
     */
   private Object nameValue;
   
   /**
     * Initial value of the milestone property.
     */
   private Object milestoneValue;

   /**
     * Initial value of the duration property.
     */
   private Object durationValue;

   /**
     * Initial value of the percent complete property.
     */
   private Object percentCompleteValue;

   /**
     * Initial value of the needs attention property.
     */
   private Object needsAttentionValue;

   /**
     * Initial value of the attention notes property.
     */
   private Object attentionNotesValue;

   /**
     * Original responsibility - used to determine if 
     * the item has or has not been modified by the end of the user's session
     */
   private int originalResponsibility;

   /**
     * Original status - used to determine if 
     * the item has or has not been modified by the end of the user's session
     */
   private int originalStatus;

   /**
     * Original priority - used to determine if 
     * the item has or has not been modified by the end of the user's session
     */
   private int originalPriority;

   /**
     * Displays and lets the user edit the 'name' property of a Task.
     */
   private EditableTextField nameField;

   /**
     * Displays the 'subtask of' property of a task.
     */
   private JTextField subtaskOfField;

   /**
     * Displays and lets the user edit the 'percent complete' property.
     */
   private IntegerFieldPanel percentCompleteField;

   /**
     * Displays and lets the user edit the 'duration' property.
     */
   private DoubleField durationField;

   /**
     * Notes text area; not used by this panel.
     */
   private JTextArea notesArea;

   /**
     * Lets the user edit the "Status" property of a Task.
     */
   private EnumValueModel m_statusEditor;

   /**
     * Lets the user edit the "Responsibility" property of a Task.	
     */
   private NamedItemModel responsibilityEditor;

   /**
     * Lets the user edit the "Priority" property of a Task.
     */
   private EnumValueModel priorityEditor;

   /**
     * Indicates whether a task is a milestone.
     */
   private ActionCheckBox milestoneCheckBox;

   /**
     * Indicates whether the task needs attention.
     */
   private ActionCheckBox needsAttentionCheckBox;

   /**
     * Lists the reason why this task needs attention.
     */
   private JTextArea attentionNotes;

   /**
     * To let this object's clients be notified of value changes in the panel.
     */
   private ActionListener externalListener=null;

   /**
     * Creates a TaskProperties panel to display/edit the properties of a given
     * Task item.
     */
   public TaskPropertiesPanel(Task t, PropertyNames howToName, PropertyEnums howToEnum,
                      Object propertyNameValue, Object propertyMilestoneValue, 
                      Object propertyDurationValue, Object propertyPercentCompleteValue, 
                      Object propertyNeedsAttention, Object propertyAttentionNotes, 
                      String subtaskOf, boolean readOnly )
   {
      // These fields must be assigned before the create methods run: createAttentionPanel reads
      // task and propertyNames from the fields, not from its parameters, and the status editor's
      // allowed list reads propertyEnums through getAllowedStatuses.
      nameValue = propertyNameValue;
      milestoneValue = propertyMilestoneValue;
      durationValue = propertyDurationValue;
      percentCompleteValue = propertyPercentCompleteValue;
      needsAttentionValue = propertyNeedsAttention;
      attentionNotesValue = propertyAttentionNotes;

      task = t;
      propertyNames = howToName;
      propertyEnums = howToEnum;

      
      setLayout(new BorderLayout());
      JPanel namePanel = createNamePanel(nameValue, subtaskOf);
      // The task and howToName passed here are the same objects just stored in the fields.
      JPanel schedulePanel = createSchedulePanel(task, howToName, durationValue, percentCompleteValue, milestoneValue);
      JPanel needsAttentionPanel = createAttentionPanel(needsAttentionValue, attentionNotesValue);

      // The name and schedule panels sit at the top; the attention panel takes the centre, so it
      // receives any extra height.
      Container topPanel = Box.createVerticalBox();
      topPanel.add(namePanel);
      topPanel.add(Box.createVerticalStrut(12));
      topPanel.add(schedulePanel);
      topPanel.add(Box.createVerticalStrut(6));
      
      // Add the sub-panels to this panel
      add(topPanel, "North");
      add(needsAttentionPanel, BorderLayout.CENTER);
      
      // Applied after the sub-panels exist, because the create methods construct these fields.
      // Only name, duration, percent complete, milestone and priority are locked; status,
      // responsibility and the attention controls keep the state they were built with.
      if(readOnly)
      {
         nameField.setEditable(false);
         nameField.setBackground(getBackground());
         
         durationField.setFieldEditable(false);
         durationField.setFieldBackground(getBackground());
         
         percentCompleteField.setFieldEditable(false);
         percentCompleteField.setFieldBackground(getBackground());
         
         milestoneCheckBox.setEnabled(false);
         priorityEditor.getComboBox().setEnabled(false);
      }
   }

   /**
     * This method constructs the "Name" panel, which contains 2 fields: the
     * 'item name' field, and the 'subtask of' field.
     * @param nameValue Initial value for name field.
     */
   public JPanel createNamePanel(Object nameValue, String subtaskOf)
   {
      JPanel namePanel = new JPanel();
      namePanel.setLayout(new BorderLayout());
      namePanel.setBorder(BorderFactory.createEmptyBorder());

      // This shows the leveling position of the task under edit
      JLabel subLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_SUBTASK_OF_LABEL_ACTION));
      subtaskOfField = GuiUtils.createReadOnlyField(subtaskOf, this);
      subLabel.setLabelFor(subtaskOfField);
      Container topRow = Box.createHorizontalBox();
      topRow.add(subLabel);
      topRow.add(Box.createHorizontalStrut(6));
      topRow.add(subtaskOfField);

      // Create the UI for the Name property.
      JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_NAME_LABEL_ACTION));
      // The name is only editable when its value is a String
      if(nameValue instanceof String)
      {
         nameField = new EditableTextField((String) nameValue);
         nameField.setEditable(true);
      }
      else
      {
         nameField = new EditableTextField();
         nameField.setEnabled(false);
         nameField.setEditable(false);
      }
      nameField.setFont(this.getFont());
      nameLabel.setLabelFor(nameField);
      Container namePropPanel = Box.createVerticalBox();
      namePropPanel.add(UI.left(nameLabel));
      namePropPanel.add(nameField);

      Container tPanel = Box.createVerticalBox();
      tPanel.add(topRow);
      tPanel.add(Box.createVerticalStrut(6));
      tPanel.add(namePropPanel);
      namePanel.add(tPanel, BorderLayout.NORTH);

      return namePanel;
   }
   
    /**
     * This method creates the scheduling panel, which lets the user control
     * the scheduling related fields of this task.  This panel has:
     *    -Responsibility editor
     *    -Status editor
     *    -Duration field
     *    -Milestone checkbox
     *    -Priority editor
     *    -Percent Complete field
     * @param task Task under edit
     * @param howToName PropertyNames for the layout of the Task Type
     * @param durationValue Initial value for the Duration field
     * @param percentCompleteValue Initial value for the Percent Complete field
     * @param milestoneValue Initial value for the Milestone checkbox
     */
    public JPanel createSchedulePanel(Task task, PropertyNames howToName, Object durationValue, Object percentCompleteValue, Object milestoneValue)
    {
      JPanel schedulePanel = new JPanel();
      schedulePanel.setLayout(new BorderLayout());
      schedulePanel.setBorder(BorderFactory.createEmptyBorder());

      // Responsibility
      int respInt = task.getInt(howToName.TASK_RESPONSIBILITY);
      // Recorded here so saveChanges can later detect a change in responsibility; status and
      // priority are recorded the same way below.
      originalResponsibility = respInt;
      responsibilityEditor =  new NamedItemModel(task.getServer(), respInt);
      JLabel respLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_RESPONSIBILITY_LABEL_ACTION));
      respLabel.setLabelFor(responsibilityEditor.getComboBox());
      Container respPanel = Box.createHorizontalBox();
      respPanel.add(respLabel);
      respPanel.add(Box.createHorizontalStrut(6));
      respPanel.add(UI.left(responsibilityEditor));

      // Status
      Property p = task.getType().propertyForName(howToName.TASK_STATUS);
      int statInt = task.getInt(howToName.TASK_STATUS);
      originalStatus = statInt;
      m_statusEditor = new EnumValueModel(p, statInt);
      m_statusEditor.setCodes(getAllowedStatuses(statInt));
      // Each status selection recomputes the allowed list from the newly chosen status, so the
      // offered choices always follow the current selection. The event is then passed on to the
      // client listener, if one has been set.
      m_statusEditor.getComboBox().addActionListener(new ActionListener()
         {
          public void actionPerformed(ActionEvent evt)
            {
               int position = m_statusEditor.getSelectedCode();
               m_statusEditor.setCodes(getAllowedStatuses(position));
               if(externalListener != null)
                  externalListener.actionPerformed(evt);
            }
         }); 
         
      JLabel statusLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_STATUS_LABEL_ACTION));
      statusLabel.setLabelFor(m_statusEditor.getComboBox());

      Container statusPanel = Box.createHorizontalBox();
      statusPanel.add(statusLabel);
      statusPanel.add(Box.createHorizontalStrut(6));
      statusPanel.add(UI.left(m_statusEditor));

      // Duration
      if(durationValue instanceof Double)
         durationField = new DoubleField(((Double) durationValue).doubleValue());
      else
      {
         durationField = new DoubleField();
         durationField.setFieldEnabled(false);
         durationField.setFieldEditable(false);
      }
      durationField.setFieldFont(this.getFont());
      JLabel durationLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_DURATION_LABEL_ACTION));
      durationField.associateLabel(durationLabel);
      
      Container durPanel = Box.createHorizontalBox();
      durPanel.add(durationLabel);
      durPanel.add(Box.createHorizontalStrut(6));
      durPanel.add(UI.left(durationField));

      // Is milestone
      milestoneCheckBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.TASK_MILESTONE_CHECKBOX_ACTION),
                                           null);
        
      // Any non-zero Integer counts as a milestone. A value of another type leaves the checkbox
      // disabled.
      if(milestoneValue instanceof Integer)
         milestoneCheckBox.setSelected(((Integer) milestoneValue).intValue() != 0);
      else
         milestoneCheckBox.setEnabled(false);
         
      Container midPanel = Box.createHorizontalBox();
      midPanel.add(Box.createHorizontalGlue());
      midPanel.add(milestoneCheckBox);
      midPanel.add(Box.createHorizontalGlue());

      // Priority
      p = task.getType().propertyForName(howToName.TASK_PRIORITY);
      int priorityInt = task.getInt(howToName.TASK_PRIORITY);
      originalPriority = priorityInt;
      priorityEditor = new EnumValueModel(p, priorityInt);
        
      JLabel priorityLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PRIORITY_LABEL_ACTION));
      priorityLabel.setLabelFor(priorityEditor.getComboBox());

      Container priorityPanel = Box.createHorizontalBox();
      priorityPanel.add(priorityLabel);
      priorityPanel.add(Box.createHorizontalStrut(6));
      priorityPanel.add(UI.left(priorityEditor));

      // Percent Complete
      if(percentCompleteValue instanceof Integer)
         percentCompleteField = new IntegerFieldPanel(((Integer) percentCompleteValue).intValue());
      else
      {
         percentCompleteField = new IntegerFieldPanel();
         percentCompleteField.setFieldEnabled(false);
         percentCompleteField.setFieldEditable(false);
      }
      percentCompleteField.setFieldFont(this.getFont());
      JLabel percentLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PERCENT_COMPLETE_LABEL_ACTION));
      percentCompleteField.associateLabel(percentLabel);
      
      Container percentPanel = Box.createHorizontalBox();
      percentPanel.add(percentLabel);
      percentPanel.add(Box.createHorizontalStrut(6));
      percentPanel.add(UI.left(percentCompleteField));

      //
      // Finally assemble the full panel.
      //
      Container schedLeftPanel = Box.createVerticalBox();
      schedLeftPanel.add(respPanel);
      schedLeftPanel.add(Box.createVerticalStrut(6));
      schedLeftPanel.add(statusPanel);
      schedLeftPanel.add(Box.createVerticalStrut(6));
      schedLeftPanel.add(durPanel);
      
      Container schedRightPanel = Box.createVerticalBox();
      schedRightPanel.add(midPanel);
      schedRightPanel.add(Box.createVerticalStrut(6));
      schedRightPanel.add(UI.left(priorityPanel));
      schedRightPanel.add(Box.createVerticalStrut(6));
      schedRightPanel.add(UI.left(percentPanel));

      Container vPanel = Box.createHorizontalBox();
      vPanel.add(schedLeftPanel);
      vPanel.add(Box.createHorizontalStrut(12));
      vPanel.add(schedRightPanel);

      // Size-matching the labels of each column, and all the editors, keeps the two columns
      // aligned.
      GuiUtils.matchSizes(new JComponent[] {respLabel, statusLabel, durationLabel });
      GuiUtils.matchSizes(new JComponent[] {priorityLabel, percentLabel });
      GuiUtils.matchSizes(new JComponent[] {responsibilityEditor.getComboBox(), m_statusEditor.getComboBox(), durationField, priorityEditor.getComboBox(), percentCompleteField });
      
      schedulePanel.add(vPanel, "North");
      return schedulePanel;
    }

    /**
     * This method creates the "Need Attention" panel, which lets the
     * user specify whether the task needs attention, and why it needs
     * attention.  This panel has:
     *    -NeedAttention checkbox
     *    -Attention Notes text field
     * @param needsAttentionValue Initial value for the Need Attention checkbox
     * @param attentionNotesValue Initial textual description of the task attention issues
     */
    public JPanel createAttentionPanel(Object needsAttentionValue, Object attentionNotesValue)
    {
      JPanel needsPanel = new JPanel();
      needsPanel.setLayout(new BorderLayout());
      needsPanel.setBorder(BorderFactory.createEmptyBorder());

      // Need attention
      needsAttentionCheckBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.TASK_NEEDS_ATTENTION_CHECKBOX_ACTION),
                                                null);
      // A non-String notes value means the property cannot be edited here. The area starts empty
      // and disabled, the checkbox is disabled too, and getAttentionNotesValue then returns the
      // original object unchanged.
      if(attentionNotesValue instanceof String)
         attentionNotes = new LimitedTextArea((String)attentionNotesValue,
                                              (task.getType().propertyForName(propertyNames.TASK_ATTENTION_NOTES)).getMaxLength());

      else
      {
         // Both branches limit the text area to the maximum length of the attention notes property
         // of the task's type.
         attentionNotes = new LimitedTextArea((task.getType().propertyForName(propertyNames.TASK_ATTENTION_NOTES)).getMaxLength());
         needsAttentionCheckBox.setEnabled(false);
         attentionNotes.setEnabled(false);
         attentionNotes.setEditable(false);
         attentionNotes.setBackground(getBackground());
      }

      // Set up the notes text area
      attentionNotes.setLineWrap(true);
      attentionNotes.setWrapStyleWord(true);
      attentionNotes.setFont(getFont());
      JComponent borderContainer = new JScrollPane(attentionNotes);
      borderContainer.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      // Keeps the natural width but fixes the preferred height of the notes area at 100 pixels.
      borderContainer.setPreferredSize(new Dimension(borderContainer.getPreferredSize().width, 100));
      
      // Add an event handler to disable the text area when the Need Attention checkbox is cleared
      needsAttentionCheckBox.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            if(needsAttentionCheckBox.isSelected())
            {
               attentionNotes.setEditable(true);
               attentionNotes.setBackground(Color.white);
            }
            else
            {
               attentionNotes.setEditable(false);
               attentionNotes.setBackground(getBackground());
            }
         }
      });


      // Finally we can set the checkbox
      if(needsAttentionValue instanceof Integer)
      {
         needsAttentionCheckBox.setSelected(((Integer) needsAttentionValue).intValue() != 0);
         if (((Integer)needsAttentionValue).intValue() != 0)
         {
            attentionNotes.setEditable(true);
            attentionNotes.setBackground(Color.white);
         }
         else
         {
            attentionNotes.setEditable(false);
            attentionNotes.setBackground(getBackground());
         }
      }
      else
         needsAttentionCheckBox.setEnabled(false);


      // Throw everything together
      needsPanel.add(needsAttentionCheckBox, BorderLayout.NORTH);
      needsPanel.add(borderContainer, BorderLayout.CENTER);
      // Replaces the empty border set when the panel was created.
      needsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                           BorderFactory.createEmptyBorder(6, 6, 6, 6)));

      return needsPanel;
    }

    
   /**
     * Re-set the panel with new values.
     */
   public void rebuild(Task newTask, PropertyNames howToName, PropertyEnums howToEnum,
                       Object propertyNameValue, Object propertyMilestoneValue, Object propertyDurationValue, Object propertyPercentCompleteValue, Object propertyNeedsAttention, Object propertyAttentionNotes, String subtaskOf, boolean readOnly)
   {
        
      // Discards every old component; the create methods then build new fields, so earlier
      // references to the editors become stale.
      removeAll();
      
      task = newTask;
      nameValue = propertyNameValue;
      milestoneValue = propertyMilestoneValue;
      durationValue = propertyDurationValue;
      percentCompleteValue = propertyPercentCompleteValue;
      needsAttentionValue = propertyNeedsAttention;
      attentionNotesValue = propertyAttentionNotes;
      propertyNames = howToName;
      propertyEnums = howToEnum;
      
      // The same layout steps as the constructor, repeated against the newly assigned fields.
      setLayout(new BorderLayout());
      JPanel namePanel = createNamePanel(nameValue, subtaskOf);
      // createSchedulePanel captures the original status, priority and responsibility again from
      // the new task, so saveChanges compares against the rebuilt task and not the previous one.
      JPanel schedulePanel = createSchedulePanel(task, propertyNames, durationValue, percentCompleteValue, milestoneValue);
      JPanel needsAttentionPanel = createAttentionPanel(needsAttentionValue, attentionNotesValue);

      Container topPanel = Box.createVerticalBox();
      topPanel.add(namePanel);
      topPanel.add(Box.createVerticalStrut(12));
      topPanel.add(schedulePanel);
      topPanel.add(Box.createVerticalStrut(6));
      
      // Add the sub-panels to this panel
      add(topPanel, "North");
      add(needsAttentionPanel, BorderLayout.CENTER);
      
      // The same read-only locking as the constructor, applied to the newly built fields.
      if(readOnly)
      {
         nameField.setEditable(false);
         nameField.setBackground(getBackground());
         
         durationField.setFieldEditable(false);
         durationField.setFieldBackground(getBackground());
         
         percentCompleteField.setFieldEditable(false);
         percentCompleteField.setFieldBackground(getBackground());
         
         milestoneCheckBox.setEnabled(false);
         priorityEditor.getComboBox().setEnabled(false);
      }
   }

   /**
     * To listen for changes in the task that requires updating the panel.
     */
   public void setActionListener(ActionListener l)
   {
      // Only one listener is kept; a later call replaces the earlier one, and null stops
      // notification.
      externalListener = l;
   }

   /**
     * Returns the statuses that a task in the given status may be set to.
     */
   private int[] getAllowedStatuses(int position)
   {
      // Returns the statuses offered from a given status. Each known status appears in its own
      // list, so the current value stays selectable. Ready to start is offered only from pending
      // or ready to start, and hold is not offered from finished or closed. Any other status gives
      // an empty array.
      int[] avail = null;
      
      if (position == propertyEnums.TASK_STATUS_PENDING ||
          position == propertyEnums.TASK_STATUS_READY_TO_START)
      {
         avail = new int[6];
         avail[0] = propertyEnums.TASK_STATUS_PENDING;
         avail[1] = propertyEnums.TASK_STATUS_READY_TO_START;
         avail[2] = propertyEnums.TASK_STATUS_IN_PROGRESS;
         avail[3] = propertyEnums.TASK_STATUS_FINISHED;        // finished
         avail[4] = propertyEnums.TASK_STATUS_CLOSED;        // closed
         avail[5] = propertyEnums.TASK_STATUS_HOLD;
      }
      else if (position == propertyEnums.TASK_STATUS_IN_PROGRESS ||
               position == propertyEnums.TASK_STATUS_HOLD)
      {
         avail = new int[5];
         avail[0] = propertyEnums.TASK_STATUS_PENDING;
         avail[1] = propertyEnums.TASK_STATUS_IN_PROGRESS;
         avail[2] = propertyEnums.TASK_STATUS_FINISHED;        // finished
         avail[3] = propertyEnums.TASK_STATUS_CLOSED;          // closed
         avail[4] = propertyEnums.TASK_STATUS_HOLD;
      }
      else if (position == propertyEnums.TASK_STATUS_FINISHED ||
               position == propertyEnums.TASK_STATUS_CLOSED)
      {
         avail = new int[4];
         avail[0] = propertyEnums.TASK_STATUS_PENDING;
         avail[1] = propertyEnums.TASK_STATUS_IN_PROGRESS;
         avail[2] = propertyEnums.TASK_STATUS_FINISHED;        // finished
         avail[3] = propertyEnums.TASK_STATUS_CLOSED;        // closed
      }
      else
      {
         avail = new int[0];
      }
      return avail;
   }

   /**
     * Reports whether status, priority or responsibility were changed; when
     * the flag is set, the changed values are also written to the task.
     */
   public boolean saveChanges(boolean protect)
   {
      // With protect false this only reports whether anything changed and leaves the task
      // untouched. With protect true every changed value among the three is written, not just the
      // first one found.
      boolean changed=false;

      if (m_statusEditor.getSelectedCode() != originalStatus)
      {
         if(protect)
            task.put(propertyNames.TASK_STATUS, new Integer(m_statusEditor.getSelectedCode()));
         changed=true;
      }

      if (priorityEditor.getSelectedCode() != originalPriority)
      {
         if(protect)
            task.put(propertyNames.TASK_PRIORITY, new Integer(priorityEditor.getSelectedCode()));
         changed=true;
      }

      if (responsibilityEditor.getSelectedCode() != originalResponsibility)
      {
         if(protect)
            task.put(propertyNames.TASK_RESPONSIBILITY, new Integer(responsibilityEditor.getSelectedCode()));
         changed=true;
      }
      
      return changed;
   }

   /**
    * True only when the selected status, not the original one, is finished or closed.
    */
   public boolean isFinishedStatus()
   {
      int position = m_statusEditor.getSelectedCode();
      if(position == propertyEnums.TASK_STATUS_FINISHED ||
         position == propertyEnums.TASK_STATUS_CLOSED )
         return true;
      else
         return false;
   }

   /**
    * Returns the field text only when the original name was a String.
    */
   public Object getNameValue()
   {
     if(nameValue instanceof String)
         return nameField.getText();
      return nameValue;
   }

   public Object getDurationValue()
   {
     if(durationValue instanceof Double)
     {
         // If the field text cannot be read as a double, 0.0 is returned instead of failing.
         try{ return new Double(durationField.getDoubleValue());
            }
         catch(Exception ex){
               return new Double(0.0);
            }
      }
      return durationValue;
   }

   public Object getMilestoneValue()
   {
      // The checkbox's value is used only when the original was an Integer; otherwise the original
      // object is passed back as given.
      if(milestoneValue instanceof Integer)
         return  milestoneCheckBox.getSelectionValue();
         
      return milestoneValue;
   }

   public Object getPercentCompleteValue()
   {
      if(percentCompleteValue instanceof Integer)
      {
         // If the field value cannot be read, 0 is returned.
         try{ return new Integer(percentCompleteField.getValue());
            }
         catch(Exception ex){
               return new Integer(0);
            }
      }
      return percentCompleteValue;
   }

   public Object getNeedsAttentionValue()
   {
      // The checkbox's value is returned only when the original needs-attention value was an
      // Integer.
      if(needsAttentionValue instanceof Integer)
         return needsAttentionCheckBox.getSelectionValue();
      return needsAttentionValue;
   }

   public Object getAttentionNotesValue()
   {
      // The notes text is returned only when the original notes value was a String.
      if(attentionNotesValue instanceof String)
         return attentionNotes.getText();
      return attentionNotesValue;
   }


   /**
     * Validate the panel data to see if it can be used.
     */
   public boolean validateInput()
   {
      // Checks run in order (name, then percent complete, then duration). The first failure shows
      // a warning, moves focus to the offending field and returns false. A name of only whitespace
      // counts as empty.
      if (nameField.getText().trim().equals(EMPTY_STRING))
      {
         JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                  Res.getString(ResIDs.TASK_NAME_REQUIRED_WARNING_MSG),
                  ProductName.getProductName(),
                  JOptionPane.WARNING_MESSAGE);
         
         nameField.requestFocus();
         
         return false;
      }

      int partialMin = 0;
      int partialMax = 100;
      try
      {
         int partial = percentCompleteField.getValue();

         // The bounds are inclusive: 0 and 100 pass, while -1 and 101 are rejected.
         if (partial < partialMin || partial > partialMax)
         {
            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                                          Res.formatKey(ResIDs.TASK_PERCENT_COMPLETE_WARNING_MESSAGE, 
                                          new Object[] {new Integer(partialMin), new Integer(partialMax)}),
                                          ProductName.getProductName(),
                                          JOptionPane.WARNING_MESSAGE);
            
            percentCompleteField.requestFocus();
            
            return false;
         }
      }
      catch(Exception ex)
      {
         JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                                       Res.formatKey(ResIDs.TASK_PERCENT_COMPLETE_WARNING_MESSAGE, 
                                       new Object[] {new Integer(partialMin), new Integer(partialMax)}),
                                       ProductName.getProductName(),
                                       JOptionPane.WARNING_MESSAGE);
         
         percentCompleteField.requestFocus();
         
         return false;
      }

      // The duration check comes last, so it is reached only after the name and percent complete
      // have passed.
      if(!durationField.isValid())
      {
         JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                                       Res.getString(ResIDs.TASK_PROP_DURATION_WARNING_MSG),
                                       ProductName.getProductName(),
                                       JOptionPane.WARNING_MESSAGE);
         
         durationField.requestFocus();
         
         return false;
      }

      return true;
   }
}

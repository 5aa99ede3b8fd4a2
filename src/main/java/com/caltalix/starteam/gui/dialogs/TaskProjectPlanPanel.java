/*
 * Shows a task's project-plan properties in three stacked sections, all read-only except the
 * replicated flag. The first section holds task type and WBS code, the second constraint type and
 * date. The third holds the replicated checkbox, the project file name, the unique ID and the
 * last-update date. The constructor and setTask both rebuild every section from the current task
 * through the three create methods. Those methods also assign the label and field members that the
 * size matching afterwards uses. applyReplicated compares the checkbox with the value captured
 * when the project section was last built, and writes it to the task only when asked.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Task project plan panel
 */
public class TaskProjectPlanPanel extends JPanel
{
    private static final String EMPTY_STRING = "";
    private static final String SPACE = " ";
    private Task task;
    private PropertyNames propertyNames;
    /**
     * Snapshot of task.isReplicated taken each time createProjectPanel runs; applyReplicated
     * treats it as the unchanged state.
     */
    private boolean replicated;
    
    private JLabel taskTypeLabel;
    private JLabel wbsCodeLabel;
    private JLabel constraintTypeLabel;
    private JLabel constraintDateLabel;
    private JLabel uniqueIdLabel;
    private JLabel lastUpdatedLabel;
    private JTextField taskTypeField;
    private JTextField wbsCodeField;
    private JTextField constraintTypeField;
    private JTextField constraintDateField;
    private JTextField msProjectFileField;
    private JTextField uniqueIdField;
    private JTextField msProjectLastUpdateField;
    
    /**
     * Replicated checkbox
     */
    private JCheckBox replicatedCheckBox;

    public TaskProjectPlanPanel(Task task, PropertyNames propertyNames)
    {
        this.task = task;
        this.propertyNames = propertyNames;
        
        setLayout(new BorderLayout());
        
        // The create methods must run before the sizing below because they assign the label and
        // field members; matching sizes first would pass nulls.
        JPanel taskPanel = createTaskPanel();
        JPanel constraintPanel = createConstraintPanel();
        JPanel projectPanel = createProjectPanel();
        
        Box verticalBox = Box.createVerticalBox();
        verticalBox.add(taskPanel);
        verticalBox.add(Box.createVerticalStrut(12));
        verticalBox.add(constraintPanel);
        verticalBox.add(Box.createVerticalStrut(12));
        verticalBox.add(projectPanel);
        verticalBox.add(Box.createVerticalGlue());
        
        // Sets only the task type field's preferred width, to 140 pixels, and keeps its own
        // preferred height; the matchSizes calls that follow group every label and every field
        // across the three sections.
        int width=140;
        taskTypeField.setPreferredSize(new Dimension(width, taskTypeField.getPreferredSize().height));
        GuiUtils.matchSizes(new JComponent[] { taskTypeLabel, wbsCodeLabel, 
            constraintTypeLabel, constraintDateLabel, uniqueIdLabel, lastUpdatedLabel });
        GuiUtils.matchSizes(new JComponent[] { taskTypeField, wbsCodeField, 
            constraintTypeField, constraintDateField, msProjectFileField, uniqueIdField, msProjectLastUpdateField });
        
        add(verticalBox, BorderLayout.NORTH);
    }
    
    public JPanel createTaskPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // This empty border is replaced at the end of the method by 6 pixels of padding.
        panel.setBorder(BorderFactory.createEmptyBorder());

        taskTypeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_TASK_TYPE_LABEL_ACTION));
        taskTypeField = GuiUtils.createReadOnlyField(task.getTaskTypeDisplayName(task.getTaskType()), this);

        wbsCodeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_WBS_CODE_LABEL_ACTION));
        wbsCodeField = GuiUtils.createReadOnlyField(task.getWBSCode(), this);

        Box box = Box.createHorizontalBox();
        box.add(taskTypeLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(taskTypeField);
        box.add(Box.createHorizontalStrut(6));
        // The 6-pixel struts on each side of the glue keep at least 12 pixels between the two
        // label and field pairs when there is no spare width, and the glue takes up any extra
        // width.
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(6));
        box.add(wbsCodeLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(wbsCodeField);
        
        // Placing the row at NORTH keeps its preferred height instead of stretching it vertically.
        panel.add(box, BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        return panel;
    }
    
    public JPanel createConstraintPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());

        constraintTypeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_TYPE_LABEL_ACTION));
        constraintTypeField = GuiUtils.createReadOnlyField(task.getConstraintTypeDisplayName(task.getConstraintType()),
            this);

        constraintDateLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_DATE_LABEL_ACTION));
        constraintDateField = GuiUtils.createReadOnlyField(
            PropertyDisplayUtils.getFullDateString(task.getConstraintDate()), this);

        Box box = Box.createHorizontalBox();
        box.add(constraintTypeLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(constraintTypeField);
        box.add(Box.createHorizontalStrut(6));
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(6));
        box.add(constraintDateLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(constraintDateField);
        
        panel.add(box, BorderLayout.NORTH);
        // The etched, titled frame sits outside and the 6 pixels of padding sit inside it, between
        // the frame and the row.
        panel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), Res.getString(ResIDs.CONSTRAINT_TYPE_TITLE_BORDER)),
                    BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        return panel;
    }
    
    public JPanel createProjectPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());

        replicatedCheckBox = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_REPLICATED_CHECKBOX_ACTION), null);

        // Captured when the checkbox is created, so applyReplicated can tell whether the user has
        // toggled it since then.
        replicated = task.isReplicated();
        replicatedCheckBox.setSelected(replicated);
        // Only a task whose parent ID is -1 can have the flag toggled; for any other task the
        // checkbox still shows the value but is disabled.
        if (task.getParentID() != -1) // non-top-level task
            replicatedCheckBox.setEnabled(false);

        msProjectFileField = GuiUtils.createReadOnlyField(task.getMSProjectFileName(),
            this);

        uniqueIdLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_UNIQUE_ID_LABEL_ACTION));
        uniqueIdField = GuiUtils.createReadOnlyField(Integer.toString(task.getUniqueID()), this);

        lastUpdatedLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_PROJECT_PLAN_LAST_UPDATED_LABEL_ACTION));
        msProjectLastUpdateField = GuiUtils.createReadOnlyField(PropertyDisplayUtils.getFullDateString(
            task.getMSProjectLastUpdate()), this);
        
        Box box = Box.createHorizontalBox();
        box.add(uniqueIdLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(uniqueIdField);
        box.add(Box.createHorizontalStrut(6));
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(6));
        box.add(lastUpdatedLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(msProjectLastUpdateField);
                
        Box verticalBox = Box.createVerticalBox();

        verticalBox.add(UI.left(replicatedCheckBox));
        verticalBox.add(Box.createVerticalStrut(6));
        // The project file field is placed without a label of its own, but it is still included in
        // the field size matching below.
        verticalBox.add(msProjectFileField);
        verticalBox.add(Box.createVerticalStrut(6));
        verticalBox.add(box);
        
        panel.add(verticalBox, BorderLayout.NORTH);
        panel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.getString(ResIDs.PROJECT_PLAN_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        
        return panel;
    }
    
    public void setTask(Task task, PropertyNames propertyNames)
    {
        // Every label, field and checkbox is recreated below, so a reference kept to an earlier
        // component no longer points to the one on screen.
        removeAll();
        
        this.task = task;
        this.propertyNames = propertyNames;
        
        setLayout(new BorderLayout());
        
        JPanel taskPanel = createTaskPanel();
        JPanel constraintPanel = createConstraintPanel();
        JPanel projectPanel = createProjectPanel();
        
        Box verticalBox = Box.createVerticalBox();
        verticalBox.add(taskPanel);
        verticalBox.add(Box.createVerticalStrut(12));
        verticalBox.add(constraintPanel);
        verticalBox.add(Box.createVerticalStrut(12));
        verticalBox.add(projectPanel);
        verticalBox.add(Box.createVerticalGlue());

        // Follows the same build sequence as the constructor, except that the task type field's
        // preferred width is 150 pixels here instead of 140.
        int width=150;
        taskTypeField.setPreferredSize(new Dimension(width, taskTypeField.getPreferredSize().height));
        GuiUtils.matchSizes(new JComponent[] { taskTypeLabel, wbsCodeLabel, 
            constraintTypeLabel, constraintDateLabel, uniqueIdLabel, lastUpdatedLabel });
        GuiUtils.matchSizes(new JComponent[] { taskTypeField, wbsCodeField, 
            constraintTypeField, constraintDateField, msProjectFileField, uniqueIdField, msProjectLastUpdateField });

        add(verticalBox, BorderLayout.NORTH);
    }

    /**
     * Save changes to the task replicated property 
     */
    public boolean applyReplicated(boolean doit)
    {
        // Returns true whenever the checkbox differs from the snapshot, whether or not doit is
        // set, so doit false works as a change check. The snapshot is not updated after writing,
        // so calling again with doit true writes again.
        if (replicated != replicatedCheckBox.isSelected())
        {
            if (doit)
            {
                task.setReplicated(replicatedCheckBox.isSelected());
                // if Replicated is deselected then
                // we need to clear out the TaskGUID property as well
                if (!replicatedCheckBox.isSelected())
                    task.put(this.propertyNames.TASK_GUID, "");                    
            }
            return true;
        }
        
        return false;
    }
}

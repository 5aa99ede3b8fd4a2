package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.gui.DateFormatter;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DateField;
import com.caltalix.starteam.gui.utility.DatePicker;
import com.caltalix.starteam.gui.utility.DoubleField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * The planned actual times panel. This panel is designed to provide
 * a visual interface to the planned and actual times of a task.
 * The task has planned start time, planned finish time, and planned hours properties.
 * The task also has actual start time, actual finish time, and actual hours
 * properties.  Finally the component displays the variance values passed to it.
 *
 * The client code creates this component by calling a constructor
 * and then setting values in the view.  After the view is
 * created, the client must call the getter methods to retrieve
 * any user changes to the views values.  The getter methods for
 * task properties check for changes, so there is no need for
 * client code to check for differences.
 **/
public class PlannedActualTimesPanel extends JPanel
{
    private static final String EMPTY_TEXT = "";
    private static final String SPACE_TEXT = " ";

    /**
     * The value representing 0 hours. Returned as value for null items.
     **/
    private static final double ZERO_HOURS = 0;

    // Fields used to input planned info
    private DatePicker startDatePicker;
    private DatePicker finishDatePicker;
    private JButton startDateButton;
    private JButton finishDateButton;
    private DoubleField plannedWorkField;

    // Fields used to display actual and variance info.
    private DateField actualStartField;
    private DateField actualFinishField;
    private DoubleField actualWorkField;
    private DoubleField varianceWorkField;
    private JTextField varianceStartField;
    private JTextField varianceFinishField;

    // Track the original task values passed to this component as
    // both starteam objects and string objects.
    private Object plannedStart;
    private Object plannedFinish;
    private Object plannedHours;
    private Object actualStart;
    private Object actualFinish;
    private Object actualHours;

    // Track whether a date has changed.  A text field's value cannot
    // be edited.  Instead, the date must be selected from a calendar.
    // The client must track whether the date was verified by the
    // user or simply unchanged from the time the panel was populated.
    private boolean startDateUnchanged = true;
    private boolean finishDateUnchanged = true;

    /**
     * These are set only by setActualStart and setActualFinish. While they are true, the actual
     * date getters return the originals.
     */
    private boolean actualStartUnset  = true;
    private boolean actualFinishUnset = true;

    /**
     * Creates the planned actual times panel.
     *
     * @param plannedStart Object either StarTeam OLEDate or the string to display
     * @param plannedFinish Object either StarTeam OLEDate or the string to display
     * @param plannedHours Object either StarTeam Double or String to display (System.Double)
     * @param actualStart Object either StarTeam OLEDate or the String to display
     * @param actualFinish Object either StarTeam OLEDate or the string to display
     * @param actualHours Object either StarTeam Double or the String to display (System.Double)
     * @param varianceStart the start variance to display
     * @param varianceFinish the finish variance to display
     * @param varianceHours the work variance to display, or null for zero hours
     * @param bReadOnly boolean signalling whether or not to display the planned start
     * datetime and planned finish datetime fields as read only.
     **/
    public PlannedActualTimesPanel(Object plannedStart,
                                   Object plannedFinish,
                                   Object plannedHours,
                                   Object actualStart,
                                   Object actualFinish,
                                   Object actualHours,
                                   Integer varianceStart,
                                   Integer varianceFinish,
                                   Double varianceHours,
                                   boolean bReadOnly)
    {
        // Store the parameter values
        this.plannedStart  = plannedStart;
        // These originals are the baseline that every getter falls back to and that
        // applyChangesToTask compares against.
        this.plannedFinish = plannedFinish;
        this.plannedHours  = plannedHours;
        this.actualStart   = actualStart;
        this.actualFinish  = actualFinish;
        this.actualHours   = actualHours;

        // Set the layout for this panel
        setLayout(new BorderLayout());

        // Create and add the inputs for planned times, actual times,
        // and variance
        JPanel plannedPanel  = buildPlannedPanel(plannedStart, plannedFinish, plannedHours);
        JPanel actualPanel   = buildActualPanel(actualStart, actualFinish, actualHours);
        JPanel variancePanel = buildVariancePanel(varianceStart, varianceFinish, varianceHours);

        // Add panels and separator to this panel
        Container box = Box.createVerticalBox();
        // Order from top to bottom: planned, actual, separator, variance. The trailing glue takes
        // any extra height.
        box.add(plannedPanel);
        box.add(Box.createVerticalStrut(12));
        box.add(actualPanel);
        box.add(Box.createVerticalStrut(6));
        JComponent separator = new JSeparator ();
        separator.setForeground(Color.black);
        box.add(separator);
        box.add(Box.createVerticalStrut(6));
        box.add(variancePanel);
        box.add(Box.createVerticalGlue());

        // Set button size (add a little breathing room)
        startDateButton.setPreferredSize (new Dimension (startDateButton.getPreferredSize ().width * 4/3,
                                                         startDateButton.getPreferredSize ().height  / 4 * 3));
        // The finish button copies the start button's adjusted size so both date buttons match
        // before the sizes are equalised.
        finishDateButton.setPreferredSize (startDateButton.getPreferredSize ());

        // Match button and text label sizes
        GuiUtils.matchSizes(new JComponent[] {startDateButton, finishDateButton, plannedWorkField,
                                              actualStartField,
                                              actualFinishField,
                                              actualWorkField,
                                              varianceStartField,
                                              varianceFinishField,
                                              varianceWorkField});

        // The box is added after the button sizes are set, so the first layout already uses the
        // adjusted sizes.
        add (box, BorderLayout.NORTH);

        // Set the planned date/time components disabled if necessary.
        if (bReadOnly == true)
        {
            // Read-only is applied after the panels are built and sized. setEnabled(false) must
            // follow the builders, because they enable the buttons only for OLEDate values.
            startDateButton.setEnabled(false);
            // This keeps the date text drawn in black while the button is disabled.
            startDateButton.setForeground(Color.black);
            finishDateButton.setEnabled(false);
            finishDateButton.setForeground(Color.black);
            plannedWorkField.setEditable(false);
            // The read-only work field takes the panel background, like the other read-only
            // fields.
            plannedWorkField.setFieldBackground(getBackground());
        }
    }

    /**
     * Creates the input components for the planned start, estimated finish,
     * and estimated work.
     *
     * @return the panel containing the input for planned/estimated time
     * information.
     **/
    public JPanel buildPlannedPanel(Object plannedStart,
                                    Object plannedFinish,
                                    Object plannedHours)
    {
        // Create panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());
        JPanel plannedPanel = panel;

        // Add controls to panel:
        //   Start label, button, and picker
        JLabel  startLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_START_LABEL_ACTION));
        startDatePicker = new DatePicker();
        // A planned start that is not an OLEDate (a display string or null) gets an empty,
        // disabled button. getPlannedStart then always returns the original.
        if (plannedStart instanceof OLEDate)
        {
            startDatePicker.setDate(((OLEDate) plannedStart).createDate());
            // The text comes from the picker's calendar, so the button shows the same date the
            // picker will later return.
            startDateButton = new JButton(DateFormatter.formatDate(startDatePicker.getCalendar().getTime()));
        }
        else
        {
            this.startDateButton = new JButton();
            startDateButton.setEnabled(false);
        }
        // The listener is attached even to a disabled button, but it fires only while the button
        // is enabled.
        startDateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (startDatePicker.selectDate(PlannedActualTimesPanel.this,
                                               Res.getString(ResIDs.SELECT_DATE_DIALOG_TITLE)))
                {
                    startDateButton.setText(DateFormatter.formatDate(startDatePicker.getCalendar().getTime()));
                    // The flag is cleared only when selectDate returns true. Cancelling the dialog
                    // leaves the planned start unchanged.
                    startDateUnchanged = false;
                }
            }
        });
        startLabel.setLabelFor(startDateButton);

        //   Finish label, button, and picker
        JLabel finishLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_FINISH_LABEL_ACTION));
        finishDatePicker = new DatePicker();
        // A planned finish that is not an OLEDate gets an empty, disabled button, and
        // getPlannedFinish returns the original.
        if (plannedFinish instanceof OLEDate)
        {
            finishDatePicker.setDate(((OLEDate) plannedFinish).createDate());
            finishDateButton = new JButton(DateFormatter.formatDate(finishDatePicker.getCalendar().getTime()));
        }
        else
        {
            this.finishDateButton = new JButton();
            finishDateButton.setEnabled(false);
        }
        finishDateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (finishDatePicker.selectDate(PlannedActualTimesPanel.this,
                                                Res.getString(ResIDs.SELECT_DATE_DIALOG_TITLE)))
                {
                    finishDateButton.setText(DateFormatter.formatDate(finishDatePicker.getCalendar().getTime()));
                    // The flag is cleared only when a date was confirmed in the picker dialog.
                    finishDateUnchanged = false;
                }
            }
        });
        finishLabel.setLabelFor(finishDateButton);

        //   Work label and field
        JLabel workLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_WORK_LABELACTION));
        // A planned hours value that is not a Double leaves the field empty and read-only, and
        // getPlannedHours returns the original.
        if (plannedHours instanceof Double)
            plannedWorkField = new DoubleField(((Double) plannedHours).doubleValue());
        else
        {
            plannedWorkField = new DoubleField();
            plannedWorkField.setEditable(false);
        }
        plannedWorkField.setFieldFont(getFont());
        plannedWorkField.setLabelFor(workLabel);

        // Add scheduled items to box layout panel
        Container box = Box.createHorizontalBox();
        box.add(startLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add(startDateButton);
        box.add(Box.createHorizontalStrut(12));
        box.add (finishLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add (finishDateButton);
        box.add (Box.createHorizontalStrut(12));
        box.add (workLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add (plannedWorkField);

        // add box to panel in North area, which will place the box at
        // top/left
        plannedPanel.add(box, BorderLayout.NORTH);

        // Add a border
        plannedPanel.setBorder (BorderFactory.createCompoundBorder
                                (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder (),
                                                                   Res.getString(ResIDs.PLAN_TITLE_BORDER)),
                                 BorderFactory.createEmptyBorder(6,6,6,6)));

        return plannedPanel;
    }

    /**
     * Creates the input components for variance start, variance finish,
     * and variance work.
     *
     * @return the panel containing the input for variance time
     * information.
     **/
    public JPanel buildVariancePanel ( Integer varianceStart,
                                    Integer varianceFinish,
                                    Double varianceHours)
    {
        // Create panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());
        JPanel variancePanel = panel;

        // Add controls to panel:
        //   Variance start label and text field
        JLabel varianceStartLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_VARIANCE_START_LABEL_ACTION));
        varianceStartField = GuiUtils.createReadOnlyField(ComboItemSorter.formatVariance(varianceStart), this);
        varianceStartLabel.setLabelFor(varianceStartField);

        //   Variance finish label and text field
        JLabel varianceFinishLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_VARIANCE_FINISH_LABEL_ACTION));
        varianceFinishField = GuiUtils.createReadOnlyField(ComboItemSorter.formatVariance(varianceFinish), this);
        varianceFinishLabel.setLabelFor(varianceFinishField);

        //   Work label and field
        JLabel workLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_VARIANCE_WORK_LABEL_ACTION));
        varianceWorkField = new DoubleField();
        // This matches the panel background so the read-only field does not look editable.
        varianceWorkField.setFieldBackground(getBackground());

        varianceWorkField.setFieldFont(getFont());
        varianceWorkField.setEditable(false);
        // A null variance is shown as 0 hours.
        if (varianceHours != null)
            varianceWorkField.setValue (varianceHours.doubleValue());
        else
            varianceWorkField.setValue (ZERO_HOURS);
        varianceWorkField.setLabelFor(workLabel);

        // Add scheduled items to box layout panel
        Container box = Box.createHorizontalBox();
        box.add(varianceStartLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add(varianceStartField);
        box.add(Box.createHorizontalStrut(12));
        box.add (varianceFinishLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add (varianceFinishField);
        box.add (Box.createHorizontalStrut(12));
        box.add (workLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add (varianceWorkField);

        // add box to panel in North area, which will place the box at
        // top/left
        variancePanel.add(box, BorderLayout.NORTH);

        // Add a border
        variancePanel.setBorder (BorderFactory.createCompoundBorder
                                 (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder (),
                                                                    Res.getString(ResIDs.VARIANCE_TITLE_BORDER)),
                                  BorderFactory.createEmptyBorder(6,6,6,6)));

        return variancePanel;
    }

    /**
     * Creates the input components for the actual start, actual finish,
     * and actual work.
     *
     * @return the panel containing the input for actual time
     * information.
     **/
    public JPanel buildActualPanel(Object actualStart,
                                  Object actualFinish,
                                  Object actualHours)
    {
        // Create panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder (BorderFactory.createEmptyBorder());
        JPanel actualPanel = panel;

        // Add controls to panel:
        //   Actual start label and field
        JLabel actualStartLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_ACTUAL_START_LABEL_ACTION));
        actualStartField = new DateField();
        // A value that is not an OLEDate leaves the field empty. getActualStart still returns that
        // original until setActualStart is called.
        if (actualStart instanceof OLEDate)
        {
            actualStartField.setDate((OLEDate)actualStart);
        }
        actualStartLabel.setLabelFor(actualStartField);

        //   Actual finish label and field
        JLabel actualFinishLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_ACTUAL_FINISH_LABEL_ACTION));
        actualFinishField = new DateField();
        if (actualFinish instanceof OLEDate)
        {
            actualFinishField.setDate((OLEDate)actualFinish);
        }
        actualFinishLabel.setLabelFor(actualFinishField);

        //   Work label and field
        JLabel workLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TIME_ACTUAL_WORK_LABEL_ACTION));
        actualWorkField = new DoubleField();
        // This matches the panel background so the read-only field does not look editable.
        actualWorkField.setFieldBackground(getBackground());

        actualWorkField.setFieldFont(getFont());
        actualWorkField.setEditable(false);
        // A value that is not a Double is shown as 0 hours, but getActualHours returns the
        // original object, not this 0.
        if (actualHours instanceof Double)
            actualWorkField.setValue (((Double) actualHours).doubleValue());
        else
            actualWorkField.setValue(ZERO_HOURS);
        actualWorkField.setLabelFor(workLabel);

        // Add scheduled items to box layout panel
        Container box = Box.createHorizontalBox();
        box.add(actualStartLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add(actualStartField);
        box.add(Box.createHorizontalStrut(12));
        box.add (actualFinishLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add (actualFinishField);
        box.add (Box.createHorizontalStrut(12));
        box.add (workLabel);
        box.add (Box.createHorizontalStrut(6));
        box.add (actualWorkField);

        // add box to panel in North area, which will place the box at
        // top/left
        actualPanel.add(box, BorderLayout.NORTH);

        // Add a border
        actualPanel.setBorder (BorderFactory.createCompoundBorder
                               (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder (),
                                                                  Res.getString(ResIDs.ACTUAL_TITLE_BORDER)),
                                BorderFactory.createEmptyBorder(6,6,6,6)));

        return actualPanel;
    }

    /**
     * Clears and updates values of this panel.
     *
     * @param plannedStart Object either StarTeam OLEDate or the string to display
     * @param plannedFinish Object either StarTeam OLEDate or the string to display
     * @param plannedHours Object either StarTeam Double or String to display (System.Double)
     * @param actualStart Object either StarTeam OLEDate or the String to display
     * @param actualFinish Object either StarTeam OLEDate or the string to display
     * @param actualHours Object either StarTeam Double or the String to display (System.Double)
     * @param varianceStart the start variance to display
     * @param varianceFinish the finish variance to display
     * @param varianceHours the work variance to display, or null for zero hours
     * @param bReadOnly boolean signalling whether or not to display the planned start
     * datetime and planned finish datetime fields as read only.
     **/
    public void updateValues(Object plannedStart,
                                   Object plannedFinish,
                                   Object plannedHours,
                                   Object actualStart,
                                   Object actualFinish,
                                   Object actualHours,
                                   Integer varianceStart,
                                   Integer varianceFinish,
                                   Double varianceHours,
                                   boolean bReadOnly)
    {        // Remove all the components
        // Rebuilding replaces every field, button and picker, so the old components must be
        // removed first or both sets would stay in the panel.
        this.removeAll();

        // Store the parameter values
        this.plannedStart  = plannedStart;
        this.plannedFinish = plannedFinish;
        this.plannedHours  = plannedHours;
        this.actualStart   = actualStart;
        this.actualFinish  = actualFinish;
        this.actualHours   = actualHours;

        // The flags are reset so that picks or setActual calls made against the previous values
        // are not applied to the new ones.
        startDateUnchanged = true;
        finishDateUnchanged = true;
        actualStartUnset = true;
        actualFinishUnset = true;

        // Set the layout for this panel
        setLayout(new BorderLayout());

        // Create and add the inputs for planned times, actual times,
        // and variance
        JPanel plannedPanel  = buildPlannedPanel(plannedStart, plannedFinish, plannedHours);
        JPanel actualPanel   = buildActualPanel(actualStart, actualFinish, actualHours);
        JPanel variancePanel = buildVariancePanel(varianceStart, varianceFinish, varianceHours);

        // Add panels and separator to this panel
        Container box = Box.createVerticalBox();
        box.add(plannedPanel);
        box.add(Box.createVerticalStrut(12));
        box.add(actualPanel);
        box.add(Box.createVerticalStrut(6));
        JComponent separator = new JSeparator ();
        separator.setForeground(Color.black);
        box.add(separator);
        box.add(Box.createVerticalStrut(6));
        box.add(variancePanel);
        box.add(Box.createVerticalGlue());

        // add a little breathing room
        startDateButton.setPreferredSize (new Dimension (startDateButton.getPreferredSize ().width * 4/3,
                                                         startDateButton.getPreferredSize ().height  / 4 * 3));
        finishDateButton.setPreferredSize (startDateButton.getPreferredSize ());

        //uniform sizes
        GuiUtils.matchSizes(new JComponent[] {startDateButton, finishDateButton, plannedWorkField,
                                              actualStartField,
                                              actualFinishField,
                                              actualWorkField,
                                              varianceStartField,
                                              varianceFinishField,
                                              varianceWorkField});

        add (box, BorderLayout.NORTH);

        // Set the planned date/time components disabled if necessary.
        if (bReadOnly == true)
        {
            startDateButton.setEnabled(false);
            startDateButton.setForeground(Color.black);
            finishDateButton.setEnabled(false);
            finishDateButton.setForeground(Color.black);
            plannedWorkField.setEditable(false);
            plannedWorkField.setFieldBackground(getBackground());
        }
    }

    /**
     * @return the scheduled start OLEDate or the user edited
     * datetime value.
     **/
    public Object getPlannedStart ()
    {
        // The instanceof test also rejects null. A non-OLEDate original, such as a display string,
        // is always returned unchanged.
        if (this.plannedStart instanceof OLEDate == true &&
            this.startDateUnchanged == false)
        {
            // A fresh OLEDate is built from the picker only after the user confirmed a date.
            // Otherwise the original object is returned, which keeps the equals check in
            // applyChangesToTask true.
            return new OLEDate(this.startDatePicker.getCalendar().getTime());
        }
        else
            return this.plannedStart;
    }

    /**
     * @return the scheduled finish OLEDate or the user edited
     * datetime value.
     **/
    public Object getPlannedFinish ()
    {
        // The instanceof test also rejects null. A non-OLEDate original is always returned as it
        // was passed in.
        if (this.plannedFinish instanceof OLEDate == true &&
            this.finishDateUnchanged == false)
        {
            return new OLEDate(this.finishDatePicker.getCalendar().getTime());
        }
        else
            return this.plannedFinish;
    }

    /**
     * @return the planned hours, which is the original value or the value
     * in the planned work field.
     **/
    public Object getPlannedHours ()
    {
        // If the value was originally a Double, convert the user's
        // double value.  The result is wrapped as an Object.
        if (this.plannedHours instanceof Double == true)
        {
            try
            {
                // A new Double is built even when the field was not touched. Double.equals
                // compares values, so an unedited field still compares equal to the original.
                return new Double(this.plannedWorkField.getValue());
            }
            catch (Exception e)
            {
                // If the field cannot produce a value, 0 hours is returned. Unless the original
                // was also 0, applyChangesToTask then sees a change.
                return new Double(ZERO_HOURS);
            }
        }
        else
             return this.plannedHours;
    }

    /**
     * Sets the actual start date/time.
     **/
    public void setActualStart (OLEDate actualStart)
    {
        this.actualStartField.setDate (actualStart);
        // This flag is the only way getActualStart starts reading the field. It is cleared again
        // only by updateValues.
        actualStartUnset = false;
    }

    /**
     * Sets the actual finish date/time.
     **/
    public void setActualFinish (OLEDate actualFinish)
    {
        this.actualFinishField.setDate(actualFinish);
        // This flag is the only way getActualFinish starts reading the field. It is cleared again
        // only by updateValues.
        actualFinishUnset = false;

    }

    /**
     * Sets the actual work.
     **/
    public void setActualHours(Double actualHours)
    {
        // No flag is set here. getActualHours reads this field whenever the original actual hours
        // were a Double, whether or not this setter was called.
        this.actualWorkField.setValue(actualHours.doubleValue());
    }

    /**
     * @return the actual start OLEDate or the user edited
     * datetime value.
     **/
    public Object getActualStart ()
    {
        // The field is read only after setActualStart has run. Until then the original value is
        // returned, whatever the field shows.
        if (this.actualStartUnset == false)
        {
            OLEDate oleDate = this.actualStartField.getDate () == null ? null : new OLEDate(this.actualStartField.getDate ());
            // A cleared field is reported as an OLEDate built from 0 rather than as null, because
            // applyChangesToTask calls equals on whatever this getter returns.
            if (oleDate == null)
                oleDate = new OLEDate(ZERO_HOURS);
            return oleDate;
        }
        else
            return this.actualStart;
    }

    /**
     * @return the actual finish OLEDate or the user edited
     * datetime value.
     **/
    public Object getActualFinish ()
    {
        if (this.actualFinishUnset == false)
        {
            OLEDate oleDate = this.actualFinishField.getDate() == null ? null : new OLEDate(this.actualFinishField.getDate());
            // A cleared field is reported as an OLEDate built from 0 rather than as null, because
            // applyChangesToTask calls equals on the result.
            if (oleDate == null)
                oleDate = new OLEDate(ZERO_HOURS);
            return oleDate;
        }
        else
            return this.actualFinish;
    }

    /**
     * @return the actual hours, which is the original value or the value
     * in the actual work field.
     **/
    public Object getActualHours ()
    {
        // If the value was originally a Double, convert the user's
        // double value.  The result is wrapped as an Object.
        if (this.actualHours instanceof Double == true)
        {
            try
            {
                // A new Double is built on every call, but Double.equals compares values, so an
                // unchanged field is not reported as a change.
                return new Double(this.actualWorkField.getValue());
            }
            catch (Exception e)
            {
                // If the field cannot produce a value, 0 hours is returned. This differs from any
                // nonzero original, so it counts as a change.
                return new Double(ZERO_HOURS);
            }
        }
        else
             return this.actualHours;
    }

    /**
     * @return true if execution successful, otherwise the input
     * was invalid
     **/
    public boolean validateInput ()
    {
        // Both checks always run, so both warnings can appear in turn. If both fail, focus ends on
        // the planned work field.
        boolean bValid = true;

        // Verify there are valid values
        Object plannedStart = getPlannedStart ();
        Object plannedFinish = getPlannedFinish ();

        // Verify the finish date/time is after the start date/time.
        if (plannedStart instanceof OLEDate &&
            plannedFinish instanceof OLEDate)
        {
            OLEDate startDate = (OLEDate) plannedStart;
            OLEDate finishDate = (OLEDate) plannedFinish;

            // Equal start and finish pass; only a start strictly after the finish is rejected.
            if (startDate.createDate ().after (finishDate.createDate ()))
            {
                JOptionPane.showMessageDialog (GuiUtils.getWindowOrSelf (this),
                                               Res.getString(ResIDs.PLANNED_FINISH_TIME_WARNING_MSG),
                                               ProductName.getProductName(),
                                               JOptionPane.WARNING_MESSAGE);
                this.finishDateButton.requestFocus();
                bValid = false;
            }
        }

        // Verify the planned hours field
        if (plannedWorkField.isValid () == false)
        {
            JOptionPane.showMessageDialog (GuiUtils.getWindowOrSelf (this),
                                           Res.getString(ResIDs.PLANNED_WORK_WARNING_MSG),
                                           ProductName.getProductName(),
                                           JOptionPane.WARNING_MESSAGE);
            plannedWorkField.requestFocus();
            bValid = false;
        }

        return bValid;
    }

    /**
     * Updates the parameter task if the values have changed
     * from their original, then returns true if successful.
     * If the task was not updated, the method returns false.
     *
     * @param bApply boolean parameter to determine whether the changes
     * should be added to the task (bApply == true) or not (bApply == false).
     *
     * @return true if the parameter task was modified or updates
     * would be made, otherwise false.
     **/
    public boolean applyChangesToTask(Task task, boolean bApply)
    {
        // Test for changes to the task
        boolean bChanged = false;
        // The task's server gives the property names, which identify the task
        // properties written below.
        com.caltalix.starteam.PropertyNames propertyNames = task.getServer().getPropertyNames();

        Object plannedStart = getPlannedStart ();
        // Each getter returns the stored original object when nothing was edited, so equals is
        // true and nothing is put. Only a real edit produces a new object that can differ. equals
        // is called on the getter's result, so that result has to be non-null.
        if (plannedStart.equals (this.plannedStart) == false)
        {
            // With bApply false this is a dry run. No property is written, but the return value
            // still reports whether any value would change.
            if (bApply)
                task.put (propertyNames.TASK_ESTIMATED_START, plannedStart);
            bChanged = true;
        }
        Object plannedFinish = getPlannedFinish ();
        if (plannedFinish.equals (this.plannedFinish) == false)
        {
            if (bApply)
                task.put (propertyNames.TASK_ESTIMATED_FINISH, plannedFinish);
            bChanged = true;
        }
        Object plannedHours = getPlannedHours ();
        if (plannedHours.equals (this.plannedHours) == false)
        {
            if (bApply)
                task.put (propertyNames.TASK_ESTIMATED_HOURS, plannedHours);
            bChanged = true;
        }
        Object actualStart = getActualStart();
        if (actualStart.equals(this.actualStart) == false)
        {
            if (bApply)
                task.put (propertyNames.TASK_ACTUAL_START, actualStart);
            bChanged = true;
        }
        Object actualFinish = getActualFinish();
        if (actualFinish.equals(this.actualFinish) == false)
        {
            if (bApply)
                task.put (propertyNames.TASK_ACTUAL_FINISH, actualFinish);
            bChanged = true;
        }
        Object actualHours = getActualHours();
        if (actualHours.equals(this.actualHours) == false)
        {
            if (bApply)
                task.put (propertyNames.TASK_ACTUAL_HOURS, actualHours);
            bChanged = true;
        }

        // True if at least one of the six values differs from its original, whether or not it was
        // written.
        return bChanged;
    }

}

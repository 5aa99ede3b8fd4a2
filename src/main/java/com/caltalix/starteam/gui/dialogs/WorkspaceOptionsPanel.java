/*
 * Presents workspace preferences as a Swing panel: the constructor receives every setting as a
 * string, builds the grouped controls through the create methods, then loads each control from its
 * string, where "0" means off and any other text means on. The create methods must run before the
 * loading step because they assign the control fields that the loading code and the getters read.
 * Change listeners on the automatic-refresh and log-operations boxes lock or unlock their
 * dependent number fields. The getters turn control state back into strings for the caller to
 * store. validateRefreshMinutes checks the refresh interval range and, like the empty-field
 * getters, can show warning dialogs.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ActionCheckBox;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.RadioFlagButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Each getter reads its control at call time, so values reflect whatever the user has edited since
 * construction rather than the strings passed in.
 */
public class WorkspaceOptionsPanel extends JPanel
{
    //
    // Constants section.
    //
    private static final String FALSE_VALUE = "0";
    /**
     * Value returned by getLogTime when the log time field is left empty.
     */
    private static final int ZERO = 0;
    /**
     * Returned by getRefreshMinutes when the refresh field is empty, and also passed to the log
     * time field's constructor, so both fields use this number.
     */
    private static final int DEFAULT_REFRESH_MINUTES = 10;
    private static final String EMPTY = "";
    /**
     * System property used when the report path is blank, both when loading in the constructor and
     * in getReportPath.
     */
    private static final String USER_HOME_PROPERTY = "user.home";


    //
    // Private data section.
    //
    private ActionCheckBox deleteCheck;
    private ActionCheckBox moveShareCheck;
    private ActionCheckBox warningsCheck;
    private ActionCheckBox toolbarsCheck;
    private ActionCheckBox statusBarCheck;
    private ActionCheckBox virtualMeetingCheck;
    private ActionCheckBox showUtcCheck;
    private ActionCheckBox restoreFolderCheck;
    private ActionCheckBox resetScopeCheck;
    private ActionCheckBox maintainGroupCheck;
    private ActionCheckBox autoRefreshCheck;
    private ActionCheckBox restoreShortcutsCheck;
    /**
     * Starts disabled and read-only; only autoRefreshCheck's change listener unlocks it, so its
     * state follows that box.
     */
    private IntegerFieldPanel refreshMinutesField;
    private JTextField reportPathField;
    private JTextField logPathField;
    private ActionCheckBox logErrorsCheck;
    private ActionCheckBox logOperationsCheck;
    private ActionCheckBox logMpxEventsCheck;
    private RadioFlagButton summaryRadio;
    private RadioFlagButton detailsRadio;
    /**
     * Unlocked only while logOperationsCheck is selected, through updateLogControls.
     */
    private IntegerFieldPanel logTimeField;
    /**
     * Assigned in createReportsPanel and createLogPanel; the constructor equalizes their sizes
     * once both exist.
     */
    private JLabel reportPathLabel;
    private JLabel logPathLabel;


    //
    // Constructors section.
    //
    public WorkspaceOptionsPanel(String deleteValue,
                                String moveShareValue,
                                String warningsValue,
                                String toolbarsValue,
                                String statusBarValue,
                                String virtualMeetingValue,
                                String showUtcValue,
                                String restoreFolderValue,
                                String resetScopeValue,
                                String maintainGroupValue,
                                String autoRefreshValue,
                                String refreshMinutesValue,
                                String restoreShortcutsValue,
                                String reportPathValue,
                                String logPathValue,
                                String logErrorsValue,
                                String logOperationsValue,
                                String logTimeValue,
                                String detailsRadioValue,
                                String logMpxEventsValue)
    {
        super();

        //
        // Set the main layout manager.
        //
        setLayout(new BorderLayout());

        //
        // The general, display, and restore panels all have to get
        // the same height. In order to do this, the general panel has
        // to be set to the preferred height of the display panel.
        // Then the general panel and the restore panel get stuffed
        // into a vertical box, and the vertical boxes get shoved into
        // a horizontal box. Since the bounds of the same-column components
        // are the same, by forcing the general panel to be the preferred
        // size of the display panel the group panel and restore panel
        // are forced to be the same size.
        //
        Box stackBox = Box.createVerticalBox();
        JComponent generalPanel = createGeneralPanel();
        JComponent displayPanel = createDisplayPanel();
        // Only the height is overridden; the width keeps the general panel's own preference. For
        // example, if the display panel prefers 120 pixels because it holds four boxes against the
        // general panel's three, the general panel is stretched to 120 as well.
        generalPanel.setPreferredSize(new Dimension(
            generalPanel.getPreferredSize().width,
            displayPanel.getPreferredSize().height));
        // These two untitled panels sit beneath the titled ones in each column, so they line up
        // once the tops have equal heights.
        JPanel restorePanel = createRestorePanel();
        JPanel refreshPanel = createRefreshPanel();
        Box generalGroupColumn = Box.createVerticalBox();
        generalGroupColumn.add(generalPanel);
        generalGroupColumn.add(restorePanel);
        Box displayRefreshColumn = Box.createVerticalBox();
        displayRefreshColumn.add(displayPanel);
        displayRefreshColumn.add(refreshPanel);
        Box purposeBox = Box.createHorizontalBox();
        purposeBox.add(generalGroupColumn);
        purposeBox.add(displayRefreshColumn);

        // Creating these assigns reportPathLabel and logPathLabel, which the size matching below
        // needs; matching before this point would pass null labels.
        JPanel reportPanel = createReportsPanel();
        JPanel logPanel = createLogPanel();

        //
        // Make the two "path" labels the same length so that
        // the associated fields appear in the same columns.
        //
        GuiUtils.matchSizes(
            new JComponent[] { reportPathLabel,
                               logPathLabel });

        // Rows stack top to bottom: the two option columns, then reports, then logging; the
        // trailing glue takes any spare height.
        stackBox.add(purposeBox);
        stackBox.add(reportPanel);
        stackBox.add(logPanel);
        stackBox.add(Box.createVerticalGlue());

        //
        // Set up the controls.
        //
        deleteCheck.setSelected(!deleteValue.equals(FALSE_VALUE));
        moveShareCheck.setSelected(!moveShareValue.equals(FALSE_VALUE));
        warningsCheck.setSelected(!warningsValue.equals(FALSE_VALUE));
        toolbarsCheck.setSelected(!toolbarsValue.equals(FALSE_VALUE));
        statusBarCheck.setSelected(!statusBarValue.equals(FALSE_VALUE));
        virtualMeetingCheck.setSelected(!virtualMeetingValue.equals(FALSE_VALUE));
        showUtcCheck.setSelected(!showUtcValue.equals(FALSE_VALUE));
        restoreFolderCheck.setSelected(!restoreFolderValue.equals(FALSE_VALUE));
        resetScopeCheck.setSelected(!resetScopeValue.equals(FALSE_VALUE));
        maintainGroupCheck.setSelected(!maintainGroupValue.equals(FALSE_VALUE));
        // Selecting this box notifies its change listener, which unlocks the minutes field; when
        // the value is "0" the box stays clear, nothing changes and the field keeps the locked
        // state set in createRefreshPanel.
        autoRefreshCheck.setSelected(!autoRefreshValue.equals(FALSE_VALUE));
        try
        {
            // A value that is not a whole number, including null since Integer.parseInt rejects it
            // the same way, is only logged, leaving the field at whatever value it already holds.
            refreshMinutesField.setValue(Integer.parseInt(refreshMinutesValue));
        }
        catch(NumberFormatException nfe)
        {
            Log.debug("Couldn't set NumberField with " + refreshMinutesValue);
        }
        restoreShortcutsCheck.setSelected(!restoreShortcutsValue.equals(FALSE_VALUE));
        // A blank stored report path falls back to the user's home directory, so the field is not
        // shown empty on load; the log path gets no such fallback.
        if(reportPathValue.equals(EMPTY))
        {
            reportPathValue = System.getProperty(USER_HOME_PROPERTY);
        }
        reportPathField.setText(reportPathValue);
        logPathField.setText(logPathValue);
        logErrorsCheck.setSelected(!logErrorsValue.equals(FALSE_VALUE));
        // As with auto refresh, selecting this box runs updateLogControls through its listener,
        // unlocking the log time field and both detail radios.
        logOperationsCheck.setSelected(!logOperationsValue.equals(FALSE_VALUE));
        try
        {
            // Parsed the same way as the refresh minutes; on failure the field keeps the number it
            // was constructed with.
            logTimeField.setValue(Integer.parseInt(logTimeValue));
        }
        catch(NumberFormatException nfe)
        {
            Log.debug("Couldn't set NumberField with " + logTimeValue);
        }
        logMpxEventsCheck.setSelected(!logMpxEventsValue.equals(FALSE_VALUE));
        // The radios share a button group and summary starts selected, so exactly one is selected
        // after these two lines: a non-"0" value picks details, and "0" picks summary.
        detailsRadio.setSelected(!detailsRadioValue.equals(FALSE_VALUE));
        summaryRadio.setSelected(!detailsRadio.isSelected());

        //
        // Add the vertical boxes to the panel.
        //
        add(stackBox, BorderLayout.NORTH);
    }


    /**
     * Builds the titled confirmation group and assigns deleteCheck, moveShareCheck and
     * warningsCheck; though public, each call replaces those fields with fresh boxes.
     */
    public JPanel createGeneralPanel()
    {
        JPanel generalGroupPanel = new JPanel();

        generalGroupPanel.setLayout(new BorderLayout());

        deleteCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_DELETE_CHECKBOX_ACTION), null);
        moveShareCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_MOVE_SHARE_CHECKBOX_ACTION), null);
        warningsCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_WARNINGS_CHECKBOX_ACTION), null);

        Box generalGroupControlBox = Box.createVerticalBox();
        generalGroupControlBox.add(UI.left(deleteCheck));
        generalGroupControlBox.add(UI.left(moveShareCheck));
        generalGroupControlBox.add(UI.left(warningsCheck));
        // The glue plus the NORTH placement keep the boxes packed at the top when the constructor
        // stretches this panel to the display panel's height.
        generalGroupControlBox.add(Box.createVerticalGlue());
        generalGroupPanel.add(generalGroupControlBox, BorderLayout.NORTH);

        // The etched titled border frames the group, and the inner 6-pixel side padding keeps the
        // boxes off the frame.
        generalGroupPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.getString(ResIDs.CONFIRM_TITLE_BORDER)),
            BorderFactory.createEmptyBorder(0, 6, 0, 6)));

        return generalGroupPanel;
    }

    /**
     * Builds the titled display group with four boxes; its preferred height is the one the
     * constructor copies onto the general group.
     */
    public JPanel createDisplayPanel()
    {
        JPanel displayGroupPanel = new JPanel();

        displayGroupPanel.setLayout(new BorderLayout());

        toolbarsCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_TOOLBARS_CHECKBOX_ACTION), null);
        statusBarCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_STATUS_BAR_CHECKBOX_ACTION), null);
        virtualMeetingCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_VIRTUALMEETING_CHECKBOX_ACTION), null);
        showUtcCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_SHOW_TIMES_AS_UTC_CHECKBOX_ACTION), null);

        Box displayGroupControlBox = Box.createVerticalBox();
        displayGroupControlBox.add(UI.left(toolbarsCheck));
        displayGroupControlBox.add(UI.left(statusBarCheck));
        displayGroupControlBox.add(UI.left(virtualMeetingCheck));
        displayGroupControlBox.add(UI.left(showUtcCheck));
        displayGroupControlBox.add(Box.createVerticalGlue());
        displayGroupPanel.add(displayGroupControlBox, BorderLayout.NORTH);

        displayGroupPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.getString(ResIDs.DISPLAY_TITLE_BORDER)),
            BorderFactory.createEmptyBorder(0, 6, 0, 6)));

        return displayGroupPanel;
    }

    /**
     * Builds the restore group with empty padding only and no title, so it reads as part of the
     * column above it.
     */
    public JPanel createRestorePanel()
    {
        JPanel restoreGroupPanel = new JPanel();

        restoreGroupPanel.setLayout(new BorderLayout());

        restoreFolderCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_RESTORE_FOLDER_SELECTION_CHECKBOX_ACTION), null);
        resetScopeCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_RESET_SCOPE_CHECKBOX_ACTION), null);
        maintainGroupCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_MAINTAIN_GROUP_STATE_CHECKBOX_ACTION), null);

        Box restoreGroupControlBox = Box.createVerticalBox();
        restoreGroupControlBox.add(UI.left(restoreFolderCheck));
        restoreGroupControlBox.add(UI.left(resetScopeCheck));
        restoreGroupControlBox.add(UI.left(maintainGroupCheck));
        restoreGroupPanel.add(restoreGroupControlBox, BorderLayout.NORTH);

        restoreGroupPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        return restoreGroupPanel;
    }

    /**
     * Builds the refresh group: the auto-refresh box, an indented minutes row, and the shortcuts
     * box.
     */
    public JPanel createRefreshPanel()
    {
        JPanel refreshGroupPanel = new JPanel();

        refreshGroupPanel.setLayout(new BorderLayout());

        autoRefreshCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_AUTOMATIC_REFRESH_CHECKBOX_ACTION), null);
        // The listener reads refreshMinutesField when it runs, not when it is added, which works
        // because the field is assigned below before the box changes state. Each change applies
        // enabled, editable and background together: white marks an editable field and the panel
        // background a locked one.
        autoRefreshCheck.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    refreshMinutesField.setFieldEnabled(autoRefreshCheck.isSelected());
                    refreshMinutesField.setFieldEditable(autoRefreshCheck.isSelected());
                    refreshMinutesField.setFieldBackground(autoRefreshCheck.isSelected() ?
                        Color.white : WorkspaceOptionsPanel.this.getBackground());
                }
            });
        // The field starts locked to match the box, which is unselected at creation; the
        // constructor unlocks it later through the listener when the stored flag is on.
        refreshMinutesField = new IntegerFieldPanel();
        refreshMinutesField.setFieldEnabled(false);
        refreshMinutesField.setFieldEditable(false);
        refreshMinutesField.setFieldBackground(getBackground());

        Box refreshGroupTimeBox = Box.createHorizontalBox();
        // The 24-pixel strut indents the minutes row under the check box it depends on.
        refreshGroupTimeBox.add(Box.createHorizontalStrut(24));
        refreshGroupTimeBox.add(refreshMinutesField);
        refreshGroupTimeBox.add(Box.createHorizontalStrut(6));

        JComponent minutesLabel = ComponentFactory.createLabel(
            Res.getActionInfo(ResIDs.WORKSPACE_MINUTES_LABEL_ACTION));
        refreshGroupTimeBox.add(minutesLabel);

        refreshGroupTimeBox.add(Box.createHorizontalGlue());

        restoreShortcutsCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_RESTORE_SHORTCUTS_CHECKBOX_ACTION), null);

        Box refreshGroupControlBox = Box.createVerticalBox();
        refreshGroupControlBox.add(UI.left(autoRefreshCheck));
        refreshGroupControlBox.add(refreshGroupTimeBox);
        refreshGroupControlBox.add(UI.left(restoreShortcutsCheck));

        refreshGroupPanel.add(refreshGroupControlBox, BorderLayout.NORTH);

        refreshGroupPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        return refreshGroupPanel;
    }

    /**
     * Builds the titled reports group: label, path field and browse button on one row.
     */
    public JPanel createReportsPanel()
    {
        JPanel reportsGroupPanel = new JPanel();

        reportsGroupPanel.setLayout(new BorderLayout());

        reportPathLabel = ComponentFactory.createLabel(
            Res.getActionInfo(ResIDs.WORKSPACE_REPORT_OUTPUT_PATH_LABEL_ACTION));
        reportPathField = GuiUtils.createFieldWithText("");
        // The maximum height is capped at the preferred height so the horizontal box cannot
        // stretch the text field vertically; the width stays unbounded.
        reportPathField.setMaximumSize(new Dimension(
            reportPathField.getMaximumSize().width,
            reportPathField.getPreferredSize().height));
        reportPathLabel.setLabelFor(reportPathField);

        AbstractButton reportPathBrowseButton = ComponentFactory.createButton(
            Res.getActionInfo(ResIDs.WORKSPACE_BROWSE_REPORT_PATH_BUTTON_ACTION),
                (Action)null);
        // Opens a directory chooser that starts in the typed path when that path exists on disk,
        // otherwise in the shared GuiUtils.USER_DIR.
        reportPathBrowseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JFileChooser fc;

                    if (new File(reportPathField.getText()).exists())
                    {
                        fc = new JFileChooser(reportPathField.getText());
                    }
                    else
                    {
                        fc = new JFileChooser(GuiUtils.USER_DIR);
                    }
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    fc.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
                    fc.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_DIRECTORY));
                    int status = fc.showDialog(WorkspaceOptionsPanel.this,
                        Res.getString(ResIDs.FILE_CHOOSER_OK));
                    // Only an approved choice changes anything; the path then goes into the field
                    // and into GuiUtils.USER_DIR, a static shared by every chooser that reads it,
                    // so the next browse starts here, even from the log panel.
                    if (status == JFileChooser.APPROVE_OPTION)
                    {
                        reportPathField.setText(fc.getSelectedFile().getPath());
                        GuiUtils.USER_DIR = fc.getSelectedFile().getPath();
                    }
                }
            });
        Box reportPathBox = Box.createHorizontalBox();
        reportPathBox.add(reportPathLabel);
        reportPathBox.add(Box.createHorizontalStrut(6));
        reportPathBox.add(reportPathField);
        reportPathBox.add(Box.createHorizontalStrut(6));
        reportPathBox.add(reportPathBrowseButton);

        reportsGroupPanel.add(reportPathBox, BorderLayout.NORTH);

        reportsGroupPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.getString(ResIDs.REPORTS_TITLE_BORDER)),
            BorderFactory.createEmptyBorder(0, 6, 0, 6)));

        return reportsGroupPanel;
    }

    /**
     * Builds the titled logging group, whose title is formatted with the product name: path row,
     * errors box, operations row with the time field, indented summary and details radios, and the
     * events box.
     */
    public JPanel createLogPanel()
    {
        JPanel logGroupPanel = new JPanel();

        logGroupPanel.setLayout(new BorderLayout());

        logPathLabel = ComponentFactory.createLabel(
            Res.getActionInfo(ResIDs.WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION));
        logPathField = GuiUtils.createFieldWithText("");
        logPathLabel.setLabelFor(logPathField);

        AbstractButton logPathBrowseButton = ComponentFactory.createButton(
            Res.getActionInfo(ResIDs.WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION),
                (Action)null);
        // Same chooser behaviour as the report path button, writing into logPathField and
        // GuiUtils.USER_DIR on approval.
        logPathBrowseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JFileChooser fc;

                    if (new File(logPathField.getText()).exists())
                    {
                        fc = new JFileChooser(logPathField.getText());
                    }
                    else
                    {
                        fc = new JFileChooser(GuiUtils.USER_DIR);
                    }
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    fc.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
                    fc.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_DIRECTORY));
                    int status = fc.showDialog(WorkspaceOptionsPanel.this,
                        Res.getString(ResIDs.FILE_CHOOSER_OK));
                    if (status == JFileChooser.APPROVE_OPTION)
                    {
                        logPathField.setText(fc.getSelectedFile().getPath());
                        GuiUtils.USER_DIR = fc.getSelectedFile().getPath();
                    }
                }
            });

        Box logPathBox = Box.createHorizontalBox();
        logPathBox.add(logPathLabel);
        logPathBox.add(Box.createHorizontalStrut(6));
        logPathBox.add(logPathField);
        logPathBox.add(Box.createHorizontalStrut(6));
        logPathBox.add(logPathBrowseButton);

        logErrorsCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_LOG_ERRORS_CHECKBOX_ACTION), null);
        logOperationsCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_LOG_OPERATIONS_CHECKBOX_ACTION), null);
        // Every change of the operations box recomputes the dependent controls via
        // updateLogControls.
        logOperationsCheck.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    updateLogControls();
                }
            });
        // Starts locked like the refresh field; updateLogControls unlocks it when log operations
        // is selected.
        logTimeField = new IntegerFieldPanel(DEFAULT_REFRESH_MINUTES);
        logTimeField.setFieldEnabled(false);
        logTimeField.setFieldEditable(false);
        logTimeField.setFieldBackground(getBackground());

        Box logDetailsBox = Box.createHorizontalBox();
        logDetailsBox.add(logOperationsCheck);
        logDetailsBox.add(Box.createHorizontalStrut(6));
        logDetailsBox.add(logTimeField);
        logDetailsBox.add(Box.createHorizontalStrut(6));

        JComponent millisecondsLabel = ComponentFactory.createLabel(
            Res.getActionInfo(ResIDs.WORKSPACE_MILLISECONDS_LABEL_ACTION));
        millisecondsLabel.setForeground(Color.black);
        logDetailsBox.add(millisecondsLabel);
        logDetailsBox.add(Box.createHorizontalGlue());

        summaryRadio = ComponentFactory.createSimpleItem(
            Res.getActionInfo(ResIDs.WORKSPACE_SUMMARY_RADIO_ACTION), null);
        // Summary is selected up front so the button group has a selection before the constructor
        // applies the stored detail flag; both radios stay disabled until log operations is on.
        summaryRadio.setSelected(true);
        summaryRadio.setEnabled(false);
        detailsRadio = ComponentFactory.createSimpleItem(
            Res.getActionInfo(ResIDs.WORKSPACE_DETAILS_RADIO_ACTION), null);
        detailsRadio.setEnabled(false);
        ButtonGroup detailLevelGroup = new ButtonGroup();
        detailLevelGroup.add(summaryRadio);
        detailLevelGroup.add(detailsRadio);
        Box detailsLevelBox = Box.createHorizontalBox();
        detailsLevelBox.add(Box.createHorizontalStrut(24));
        detailsLevelBox.add(summaryRadio);
        detailsLevelBox.add(Box.createHorizontalStrut(6));
        detailsLevelBox.add(detailsRadio);
        detailsLevelBox.add(Box.createHorizontalGlue());

        logMpxEventsCheck = ComponentFactory.createTextItem(
            Res.getActionInfo(ResIDs.WORKSPACE_LOG_MPX_EVENTS_CHECKBOX_ACTION), null);
        // This listener also calls updateLogControls, whose result depends only on
        // logOperationsCheck, so toggling this box leaves the other controls as they were.
        logMpxEventsCheck.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    updateLogControls();
                }
            });
        logMpxEventsCheck.setEnabled(false);

        Box logMpxEventsBox = Box.createHorizontalBox();
        logMpxEventsBox.add(logMpxEventsCheck);
        logMpxEventsBox.add(Box.createHorizontalGlue());

        Box logGroupBox = Box.createVerticalBox();
        logGroupBox.add(logPathBox);
        logGroupBox.add(UI.left(logErrorsCheck));
        logGroupBox.add(logDetailsBox);
        logGroupBox.add(detailsLevelBox);
        logGroupBox.add(logMpxEventsBox);

        logGroupPanel.add(logGroupBox, BorderLayout.NORTH);

        logGroupPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.formatKey(ResIDs.CLIENT_LOG_TITLE_BORDER,
                    new Object[] { ProductName.getProductName() })),
            BorderFactory.createEmptyBorder(0, 6, 0, 6)));

        return logGroupPanel;
    }

    /**
     * Keeps the log time field and both radios in step with logOperationsCheck: selected means
     * enabled, editable and white; cleared means locked with the panel background. Disabling the
     * radios does not change which is selected, so getDetailsRadio still reports the last choice.
     */
    private void updateLogControls()
    {
        logTimeField.setFieldEnabled(logOperationsCheck.isSelected());
        logTimeField.setFieldEditable(logOperationsCheck.isSelected());
        logTimeField.setFieldBackground(logOperationsCheck.isSelected() ?
            Color.white : getBackground());

        summaryRadio.setEnabled(logOperationsCheck.isSelected());
        detailsRadio.setEnabled(logOperationsCheck.isSelected());
    }

    /**
     * Like the other flag getters, returns the check box's own flag string as it stands at call
     * time.
     */
    public String getDeleteCheck()
    {
        return (deleteCheck.getFlagValue());
    }

    public String getMoveShareCheck()
    {
        return (moveShareCheck.getFlagValue());
    }

    public String getWarningsCheck()
    {
        return (warningsCheck.getFlagValue());
    }

    public String getToolbarsCheck()
    {
        return (toolbarsCheck.getFlagValue());
    }

    public String getStatusBarCheck()
    {
        return (statusBarCheck.getFlagValue());
    }

    public String getVirtualMeetingCheck()
    {
        return (virtualMeetingCheck.getFlagValue());
    }

    public String getShowUtcCheck()
    {
        return (showUtcCheck.getFlagValue());
    }

    public String getRestoreFolderCheck()
    {
        return (restoreFolderCheck.getFlagValue());
    }

    public String getResetScopeCheck()
    {
        return (resetScopeCheck.getFlagValue());
    }

    public String getMaintainGroupCheck()
    {
        return (maintainGroupCheck.getFlagValue());
    }

    public String getAutoRefreshCheck()
    {
        return (autoRefreshCheck.getFlagValue());
    }

    public String getRestoreShortcutsCheck()
    {
        return (restoreShortcutsCheck.getFlagValue());
    }

    /**
     * Returns the refresh interval as text. An empty field yields "10"; the warning appears only
     * when auto refresh is on, so a blank field behind a cleared box is replaced silently. For
     * example, blank and checked shows the warning and returns "10", while 25 returns "25".
     */
    public String getRefreshMinutes()
    {
        // Read before the emptiness test but used only when the field is not empty.
        int minutes = refreshMinutesField.getValue();
        String value;

        if (refreshMinutesField.isEmpty())
        {
            if (autoRefreshCheck.isSelected())
            {
                JOptionPane.showMessageDialog(
                    GuiUtils.getWindowOrSelf(this),
                    Res.getString(ResIDs.MAX_REFRESH_DISPLAY_DEFAULT_WARNING_MSG),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE);
            }
            value = Integer.toString(DEFAULT_REFRESH_MINUTES);
        }
        else
        {
            value = Integer.toString(minutes);
        }

        return (value);
    }

    /**
     * A blank or whitespace-only path, after trim, falls back to the user home directory, matching
     * the constructor's load rule.
     */
    public String getReportPath()
    {
        String value = reportPathField.getText().trim();
        if (value.equals(EMPTY))
        {
            value = System.getProperty(USER_HOME_PROPERTY);
        }
        return (value);
    }

    /**
     * Returns the trimmed text with no fallback, so an empty string can come back.
     */
    public String getLogPath()
    {
        return (logPathField.getText().trim());
    }

    public String getLogErrorsCheck()
    {
        return (logErrorsCheck.getFlagValue());
    }

    public String getLogOperationsCheck()
    {
        return (logOperationsCheck.getFlagValue());
    }

    public String getLogMpxEventsCheck()
    {
        return (logMpxEventsCheck.getFlagValue());
    }

    /**
     * Reads the details radio only; since the pair is grouped, its state also tells whether
     * summary is chosen.
     */
    public String getDetailsRadio()
    {
        return (detailsRadio.getValueString());
    }

    /**
     * Mirrors getRefreshMinutes but falls back to "0" instead of the default, with the warning
     * shown only while log operations is on.
     */
    public String getLogTime()
    {
        int minutes = logTimeField.getValue();
        String value;

        if (logTimeField.isEmpty())
        {
            if (logOperationsCheck.isSelected())
            {
                JOptionPane.showMessageDialog(
                    GuiUtils.getWindowOrSelf(this),
                    Res.getString(ResIDs.MIN_LOG_TIME_DEFAULT_WARNING_MSG),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE);
            }
            value = Integer.toString(ZERO);
        }
        else
        {
            value = Integer.toString(minutes);
        }

        return (value);
    }

    /**
     * Returns true at once when auto refresh is off, whatever the field holds. Otherwise the value
     * must lie in 1 to 1440, the number of minutes in a day, inclusive: 0 and 1441 fail, 1 and
     * 1440 pass.
     */
    public boolean validateRefreshMinutes()
    {
        if (autoRefreshCheck.isSelected())
        {
            final int minAllowed = 1;
            final int maxAllowed = 24 * 60;
            int minutes;
    
            try
            {
                // Any exception from reading the field is handled below exactly like an
                // out-of-range number.
                minutes = refreshMinutesField.getValue();
    
                if ((minutes < minAllowed) || (minutes > maxAllowed))
                {
                    JOptionPane.showMessageDialog(
                        GuiUtils.getWindowOrSelf(this),
                        Res.formatKey(ResIDs.INTEGER_MINUTES_RANGE_WARNING_MSG,
                            new Object[] {new Integer(minAllowed), new Integer(maxAllowed)}),
                        ProductName.getProductName(),
                        JOptionPane.WARNING_MESSAGE);
    
                    // Focus returns to the field so the user can correct it, and false reports the
                    // failure to the caller.
                    refreshMinutesField.focusField();
                    return (false);
                }
            }
            catch(Exception e)
            {
                // Same warning and focus as the range case, so an unreadable entry and a number
                // out of range look identical to the user.
                JOptionPane.showMessageDialog(
                    GuiUtils.getWindowOrSelf(this),
                    Res.formatKey(ResIDs.INTEGER_MINUTES_RANGE_WARNING_MSG,
                        new Object[] {new Integer(minAllowed), new Integer(maxAllowed)}),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE);

                refreshMinutesField.focusField();
                return (false);
            }
        }

        return (true);
    }
}

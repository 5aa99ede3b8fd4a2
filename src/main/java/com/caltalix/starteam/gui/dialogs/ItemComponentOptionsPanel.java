/*
 * Builds the options page in three stacked groups: mark-as-read with a timer interval, system-tray
 * notification with an interval and the tray icon, and locking. The constructor first lays out the
 * widgets, then loads the given strings into them, and only then registers itself as change
 * listener and calls stateChanged once, so the interval fields start enabled or disabled to match
 * their check boxes. The getters turn the widgets back into strings. validateInput checks only the
 * intervals whose check boxes are on and warns about the first bad one.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The personal options page of one item type (change requests, requirements, tasks, topics):
 * mark as read on selection, the new-item check of the system tray, and item locking on edit.
 * Every value is read and returned as the String the options store keeps: "1" or "0" for the
 * flags, seconds for the intervals.
 */
public class ItemComponentOptionsPanel extends JPanel implements ChangeListener
{
    /**
     * The two flag strings written back by the getters.
     */
    private static final String VALUE_ONE = "1";
    private static final String VALUE_ZERO = "0";

    private JCheckBox readOnSelectCheck;
    private JCheckBox selectedTimerCheck;
    private IntegerFieldPanel selectedIntervalField;
    private JCheckBox checkNewItemCheck;
    private IntegerFieldPanel checkNewItemIntervalField;
    private JCheckBox lockOnEditCheck;
    private JCheckBox clearLockCheck;

    public ItemComponentOptionsPanel(String typeName, Icon trayIcon, String readOnSelect,
            String selectedTimer, String selectedInterval, String checkNewItem,
            String checkNewItemInterval, String lockOnEdit, String clearLockAfterEdit)
    {
        setLayout(new BorderLayout());

        // MessageFormat puts typeName in place of any {0} in the resource text.
        readOnSelectCheck = new JCheckBox(MessageFormat.format(
                Res.getString(ResIDs.WORKSTATION_ITEM_READ_ON_SELECT_CHECK), new Object[] { typeName }));
        selectedTimerCheck = new JCheckBox(Res.getString(ResIDs.WORKSTATION_ITEM_SELECTED_TIMER_CHECK));
        selectedIntervalField = new IntegerFieldPanel();
        JPanel readPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        readPanel.add(selectedTimerCheck);
        readPanel.add(selectedIntervalField);
        Container readBox = Box.createVerticalBox();
        readBox.add(left(readOnSelectCheck));
        readBox.add(readPanel);
        JPanel markPanel = new JPanel(new BorderLayout());
        markPanel.add(readBox, BorderLayout.NORTH);
        markPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.getString(ResIDs.MARK_AS_READ_TITLE_BORDER)));

        checkNewItemCheck = new JCheckBox(Res.getString(ResIDs.WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK));
        checkNewItemIntervalField = new IntegerFieldPanel();
        JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        intervalPanel.add(new JLabel(Res.getString(ResIDs.WORKSTATION_ITEM_SYSTEM_TRAY_INTERVAL_LABEL)));
        intervalPanel.add(checkNewItemIntervalField);
        JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        iconPanel.add(new JLabel(Res.getString(ResIDs.WORKSTATION_ITEM_SYSTEM_TRAY_ICON_LABEL)));
        iconPanel.add(new JLabel(trayIcon));
        Container trayBox = Box.createVerticalBox();
        trayBox.add(left(checkNewItemCheck));
        trayBox.add(intervalPanel);
        trayBox.add(iconPanel);
        JPanel trayPanel = new JPanel(new BorderLayout());
        trayPanel.add(trayBox, BorderLayout.NORTH);
        trayPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Res.getString(ResIDs.SYSTEM_TRAY_NOTIFICATION_TITLE_BORDER)));

        lockOnEditCheck = new JCheckBox(Res.getString(ResIDs.WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK));
        clearLockCheck = new JCheckBox(Res.getString(ResIDs.WORKSTATION_ITEM_CLEAR_LOCKS_CHECK));
        Container lockBox = Box.createVerticalBox();
        lockBox.add(left(lockOnEditCheck));
        lockBox.add(left(clearLockCheck));

        Container column = Box.createVerticalBox();
        column.add(markPanel);
        column.add(trayPanel);
        column.add(lockBox);
        add(column, BorderLayout.NORTH);

        // isOn counts any value but "0" as on, so "1" or "yes" checks the box and null leaves it
        // off.
        readOnSelectCheck.setSelected(isOn(readOnSelect));
        selectedTimerCheck.setSelected(isOn(selectedTimer));
        // An interval that does not parse as an int leaves its field empty.
        setField(selectedIntervalField, selectedInterval);
        checkNewItemCheck.setSelected(isOn(checkNewItem));
        setField(checkNewItemIntervalField, checkNewItemInterval);
        lockOnEditCheck.setSelected(isOn(lockOnEdit));
        clearLockCheck.setSelected(isOn(clearLockAfterEdit));

        // Listeners are added after the values are loaded, so stateChanged is not called during
        // setup; the single call with null then syncs the fields, and the method never reads its
        // event.
        selectedTimerCheck.addChangeListener(this);
        checkNewItemCheck.addChangeListener(this);
        stateChanged(null);
    }

    /**
     * Each interval field is enabled only while its check box is on.
     */
    public void stateChanged(ChangeEvent e)
    {
        // Each interval field is enabled or disabled to match its own check box.
        selectedIntervalField.setFieldEnabled(selectedTimerCheck.isSelected());
        checkNewItemIntervalField.setFieldEnabled(checkNewItemCheck.isSelected());
    }

    public String getReadOnSelectValue()
    {
        return flag(readOnSelectCheck);
    }

    public String getSelectedItemTimerValue()
    {
        return flag(selectedTimerCheck);
    }

    public String getSelectedItemIntervalValue()
    {
        // The trimmed text is returned as typed, even when the box is off or the text is not a
        // number; validateInput is the only check.
        return selectedIntervalField.getText().trim();
    }

    public String getCheckNewItemValue()
    {
        return flag(checkNewItemCheck);
    }

    public String getCheckNewItemIntervalValue()
    {
        return checkNewItemIntervalField.getText().trim();
    }

    public String getLockOnEditValue()
    {
        return flag(lockOnEditCheck);
    }

    public String getClearLockAfterEditValue()
    {
        return flag(clearLockCheck);
    }

    /**
     * An interval whose check box is on must be a whole number of seconds above zero.
     */
    public boolean validateInput()
    {
        // An interval whose box is off is not checked, so junk text there passes.
        if (selectedTimerCheck.isSelected() && !isPositive(selectedIntervalField))
        {
            warn(ResIDs.CHANGE_INTERVAL_WARNING_MESSAGE);
            return false;
        }
        if (checkNewItemCheck.isSelected() && !isPositive(checkNewItemIntervalField))
        {
            warn(ResIDs.CHECK_INTERVAL_WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private void warn(String key)
    {
        JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res.getString(key),
                ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The trimmed text must parse as an int above zero: "30" passes, while "0", "-5", "", "abc" or
     * a number beyond int range fail.
     */
    private static boolean isPositive(IntegerFieldPanel field)
    {
        try
        {
            return Integer.parseInt(field.getText().trim()) > 0;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    private static void setField(IntegerFieldPanel field, String value)
    {
        try
        {
            // Integer.parseInt also throws NumberFormatException on null, so a missing value lands
            // in the same catch.
            field.setValue(Integer.parseInt(value));
        }
        catch (NumberFormatException e)
        {
            // An unreadable or missing value leaves the field empty.
        }
    }

    private static boolean isOn(String value)
    {
        // For example, "1" gives true, "0" false, null false and "yes" true.
        return value != null && !value.equals(VALUE_ZERO);
    }

    private static String flag(JCheckBox box)
    {
        // The reverse of isOn, but it only ever writes "1" or "0", so a stored "yes" is saved back
        // as "1".
        return box.isSelected() ? VALUE_ONE : VALUE_ZERO;
    }

    /**
     * Wraps a component in a left-aligned flow panel so the vertical box does not center it.
     */
    private static JPanel left(java.awt.Component c)
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(c);
        return p;
    }
}

/*
 * Searches the item list for text, either from a dialog or by repeating the last search.
 * performAction does all the work itself and does not call the inherited item loop, so performOn,
 * skipItem, getItemText and getConfirmMessage are inert stubs. The dialog form reads the
 * direction, start point, text and case rule from FindDialogPanel, searches the list's current
 * column properties, and reports a miss. The repeat form uses the text, properties and case rule
 * that the list reports from its last search.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Finds the next item of the list whose shown fields contain a text. The plain command asks for
 * the text, the case rule, the direction and where to start; the next and previous commands
 * repeat the last search from the current selection.
 */
public class FindCommand extends ItemAction
{
    /**
     * getItemText returns this one shared empty string for every item.
     */
    private static final String EMPTY_TEXT = "";

    /** True for the dialog; false to repeat the last search. */
    private final boolean askUser;
    /**
     * Used only by the repeat form; the dialog form takes its direction from the radio buttons
     * instead.
     */
    private final boolean forward;

    public FindCommand(ItemListComponent list)
    {
        super(list);
        this.askUser = true;
        this.forward = true;
    }

    /**
     * @param next true for find next, false for find previous
     */
    public FindCommand(ItemListComponent list, boolean next)
    {
        super(list);
        this.askUser = false;
        this.forward = next;
    }

    public boolean isApplicableTo(Item item)
    {
        return true;
    }

    public boolean acceptsNoSelection()
    {
        return true;
    }

    /**
     * Enabled while the list has items; repeating also needs an earlier search.
     */
    public boolean isEnabled(ItemSelection[] selection)
    {
        // An empty list disables both forms.
        if (getItemList().getItemList().size() == 0)
            return false;
        // Example: with five items and no earlier search, Find is enabled but Find Next and Find
        // Previous are not.
        return askUser || getItemList().getLastSearchText() != null;
    }

    public String getLabel()
    {
        return Res.getString(ResIDs.FIND_OPERATION_NAME);
    }

    public boolean skipItem(Item item)
    {
        return false;
    }

    public boolean performOn(Item item, ItemListHost host)
    {
        return false;
    }

    public String getConfirmMessage()
    {
        return null;
    }

    public String getItemText(Item item)
    {
        return EMPTY_TEXT;
    }

    public boolean performAction(ItemSelection[] selection, ItemListHost host, Component parent)
    {
        ItemListComponent list = getItemList();
        if (!askUser)
        {
            String text = list.getLastSearchText();
            // With no earlier search, nothing happens. The result of findItem is ignored, so a
            // failed repeat shows no message, unlike the dialog form.
            if (text != null)
                list.findItem(text, list.getAdjacentIndex(forward), forward, list.getSearchProperties(), list.isSearchMatchCase());
            return false;
        }

        FindDialogPanel panel = new FindDialogPanel();
        OkCancelDialog dialog = OkCancelDialog.createFor(parent,
            com.caltalix.starteam.gui.dialogs.Res.getString(com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_TITLE), true);
        dialog.setOkActionInfo(com.caltalix.starteam.gui.dialogs.Res.getActionInfo(
            com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_FIND_BUTTON_ACTION));
        // The panel acts as the dialog's validator, so its empty-text check applies before the
        // dialog is accepted.
        dialog.setValidator(panel);
        dialog.addContentPanel(panel);
        dialog.show();
        if (!dialog.isAccepted())
            return false;

        boolean down = panel.forwardButton.isSelected();
        int start;
        // First always starts at index 0, whatever the direction. Last starts at getLastIndex.
        // Current starts at the index that getAdjacentIndex gives for the chosen direction.
        if (panel.firstButton.isSelected())
            start = 0;
        else if (panel.lastButton.isSelected())
            start = list.getLastIndex();
        else
            start = list.getAdjacentIndex(down);
        // The dialog searches the columns shown now, while the repeat form uses the list's stored
        // search properties.
        Property[] properties = list.getColumnProperties();
        // When findItem returns false, the message repeats the text the user searched for.
        if (!list.findItem(panel.textField.getText(), start, down, properties, panel.caseBox.isSelected()))
            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parent),
                Res.formatKey(ResIDs.SEARCH_STRING_NOT_FOUND_MESSAGE, new Object[] { panel.textField.getText() }),
                ProductName.getProductName(), JOptionPane.INFORMATION_MESSAGE);
        // Both forms return false in every case.
        return false;
    }

    /**
     * The search settings.
     */
    private static class FindDialogPanel extends JPanel implements com.caltalix.starteam.gui.dialogs.InputValidator
    {
        /**
         * The controls are package-visible fields so that performAction can read them after the
         * dialog closes.
         */
        final JTextField textField = GuiUtils.createField();
        final JCheckBox caseBox;
        final JRadioButton forwardButton;
        final JRadioButton backwardButton;
        final JRadioButton firstButton;
        final JRadioButton currentButton;
        final JRadioButton lastButton;

        FindDialogPanel()
        {
            super(new BorderLayout());
            // Fixes the field's preferred width at 250 and keeps its own preferred height.
            textField.setPreferredSize(new Dimension(250, textField.getPreferredSize().height));
            JLabel label = ComponentFactory.createLabel(com.caltalix.starteam.gui.dialogs.Res.getActionInfo(
                com.caltalix.starteam.gui.dialogs.ResIDs.SEARCH_FOR_LABEL_ACTION));
            label.setLabelFor(textField);
            caseBox = ComponentFactory.createCheckBox(com.caltalix.starteam.gui.dialogs.Res.getActionInfo(
                com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION), null);
            forwardButton = radio(com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_FORWARD_RADIO_ACTION);
            backwardButton = radio(com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_BACKWARD_RADIO_ACTION);
            firstButton = radio(com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_FIRST_ITEM_RADIO_ACTION);
            currentButton = radio(com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION);
            lastButton = radio(com.caltalix.starteam.gui.dialogs.ResIDs.FIND_DIALOG_LAST_ITEM_RADIO_ACTION);
            // Two separate groups let the direction and the start point be chosen independently.
            // Selecting forward and current as defaults means each group always has a choice for
            // performAction to read.
            ButtonGroup direction = new ButtonGroup();
            direction.add(forwardButton);
            direction.add(backwardButton);
            forwardButton.setSelected(true);
            ButtonGroup start = new ButtonGroup();
            start.add(firstButton);
            start.add(currentButton);
            start.add(lastButton);
            currentButton.setSelected(true);

            Container box = Box.createVerticalBox();
            box.add(UI.left(label));
            box.add(textField);
            box.add(Box.createVerticalStrut(6));
            box.add(UI.left(caseBox));
            box.add(Box.createVerticalStrut(6));
            Container row = Box.createHorizontalBox();
            Container directions = Box.createVerticalBox();
            directions.add(UI.left(forwardButton));
            directions.add(UI.left(backwardButton));
            Container starts = Box.createVerticalBox();
            starts.add(UI.left(firstButton));
            starts.add(UI.left(currentButton));
            starts.add(UI.left(lastButton));
            row.add(directions);
            row.add(Box.createHorizontalStrut(12));
            row.add(starts);
            box.add(UI.left((java.awt.Component) row));
            add(box, BorderLayout.NORTH);
        }

        private static JRadioButton radio(String key)
        {
            return ComponentFactory.createRadioButton(com.caltalix.starteam.gui.dialogs.Res.getActionInfo(key), null);
        }

        /**
         * Refuses an empty search text.
         */
        public boolean isValidInput()
        {
            // Only a zero-length text is refused, so a text of spaces such as "  " is accepted and
            // searched for.
            if (textField.getText().length() == 0)
            {
                JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                    com.caltalix.starteam.gui.dialogs.Res.getString(com.caltalix.starteam.gui.dialogs.ResIDs.SEARCH_FIELD_EMPTY_WARNING_MSG),
                    ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            return true;
        }
    }
}

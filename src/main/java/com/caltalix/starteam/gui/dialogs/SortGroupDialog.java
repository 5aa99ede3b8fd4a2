package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.util.QuickSort;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The "Sort and group" dialog in StarTeam.
 */

public class SortGroupDialog extends OkCancelDialog {

    /**
     * An empty title is passed to the superclass, and the localized title is set right after.
     */
    private static final String emptyTitle = "";
    /**
     * Sizes every per-level array, so level indexes run from 0 to MAX_LEVELS - 1. It is also used
     * as the combo boxes' visible row count.
     */
    protected static final int MAX_LEVELS = 4;

    /** 
    * propertyCombos is an array of JComboBoxes.
    * Each one contains the available property choices for a layer of sorting.
    */
    protected JComboBox propertyCombos[] = new JComboBox[MAX_LEVELS];

    /**
    * groupChecks is an array of JCheckBoxes.
    * Each one indicates whether or not the property of the corresponding sort layer is grouped.
    */
    protected JCheckBox groupChecks[] = new JCheckBox[MAX_LEVELS];

    /** 
    * sortOptionButtons is an array of JButtons. Each one launches a dialog for choosing
    * whether to sort by text value and whether to sort case sensitive.
    */
    private JButton sortOptionButtons[] = new JButton[MAX_LEVELS];

    /**
    * ascendingRadio is an array of JRadioButtons indicating whether the corresponding sort
    * layer will sort ascending. True -> ascending order. False -> descending order.
    */
    protected JRadioButton ascendingRadios[] = new JRadioButton[MAX_LEVELS];
    protected JRadioButton descendingRadios[] = new JRadioButton[MAX_LEVELS];
    private ButtonGroup directionGroups[] = new ButtonGroup[MAX_LEVELS];

    private JButton clearAllButton;

    // Check box whose value determines if the advanced fields should be shown
    protected JCheckBox advancedFieldsCheck;

    private Vector basicProperties = new Vector();
    private Vector allProperties = new Vector();

    // The initial set of sort parameters
    private GroupSortInfo[] sortInfos;
    /**
     * One setting per level, filled with defaults in initProperties, so the sort options button
     * always finds a non-null entry.
     */
    protected SortSetting sortSettings[] = new SortSetting[MAX_LEVELS];
    private com.caltalix.starteam.Type type;
    /**
     * While true, the combo listeners return at once. Swapping a model then neither updates
     * enablement nor resets sort settings.
     */
    private boolean updating = false; //set this to true while repopulating combobox

    // ==== Public Constructors ====

    /**
    * Constructs a SortGroupDialog.
    *
    * @param owner The owner of this dialog.
    * @param sortInfo An array of sort parameters.
    * @param properties A set of properties (columns) available to sort by.
    * @param type The type whose properties are looked up by ID.
    */
    public SortGroupDialog(
        Dialog owner,
        GroupSortInfo[] sortInfo,
        Property[] properties,
        com.caltalix.starteam.Type type) {
        // Order matters. initProperties fills the lists the combo models are built on, and the
        // content pane is emptied before both panels are added. setSortInfos needs the combos and
        // the advanced check box to exist, and updateEnablement runs last over the final
        // selections.
        super(owner, emptyTitle, false);
        setTitle(Res.getString(ResIDs.SORT_AND_GROUP_DIALOG_TITLE));
        this.type = type;
        initProperties(sortInfo, properties);
        getContentPane().removeAll();
        buildEastPanel();
        addContentPanel(buildSortPanel());
        setSortInfos(sortInfo);
        updateEnablement();
    }

    /**
    * Constructs a SortGroupDialog.
    *
    * @param owner The owner of this dialog.
    * @param sortInfo An array of sort parameters.
    * @param properties A set of properties (columns) available to sort by.
    * @param type The type whose properties are looked up by ID.
    */
    public SortGroupDialog(
        Frame owner,
        GroupSortInfo[] sortInfo,
        Property[] properties,
        com.caltalix.starteam.Type type) {
        // Same steps, in the same order, as the Dialog-owned constructor.
        super(owner, emptyTitle, false);
        setTitle(Res.getString(ResIDs.SORT_AND_GROUP_DIALOG_TITLE));
        this.type = type;
        initProperties(sortInfo, properties);
        getContentPane().removeAll();
        buildEastPanel();
        addContentPanel(buildSortPanel());
        setSortInfos(sortInfo);
        updateEnablement();
    }

    /**
    * Returns a new instance of SortGroupDialog suitable for use with the given Component in the UI.
    *
    * @param parent The parent component.
    * @param sortInfo An array of sort parameters.
    * @param properties A set of properties (columns) available to sort by.
    * @param type The type whose properties are looked up by ID.
    */
    public static SortGroupDialog createForComponent(
        java.awt.Component parent,
        GroupSortInfo[] sortInfo,
        Property[] properties,
        com.caltalix.starteam.Type type) {
        // A Frame or Dialog window becomes the owner. With no window, or any other window type,
        // the dialog gets a null Frame owner.
        Window parentWindow = GuiUtils.getWindow(parent);
        SortGroupDialog dialog = null;

        // Return dialog null as owner
        if (parentWindow == null) {
            dialog = new SortGroupDialog((Frame) null, sortInfo, properties, type);
        }
        // Return dialog based on type of window
        else if (parentWindow instanceof Frame) {
            dialog = new SortGroupDialog((Frame) parentWindow, sortInfo, properties, type);
        } else if (parentWindow instanceof Dialog) {
            dialog = new SortGroupDialog((Dialog) parentWindow, sortInfo, properties, type);
        } else {
            dialog = new SortGroupDialog((Frame) null, sortInfo, properties, type);
        }

        return dialog;
    }

    /** 
    * Creates the "First By" and "Then By" combobox panel.
    *
    * @return the panel with the created combo boxes, group checkboxes and asc/desc radio buttons
    */
    public JPanel buildSortPanel() {
        JPanel bigPanel = new JPanel();
        bigPanel.setLayout(new BorderLayout());

        final JPanel[] borderPanels = new JPanel[MAX_LEVELS];
        final JPanel[] comboPanels = new JPanel[MAX_LEVELS];

        JComponent rightBox = Box.createVerticalBox();

        int initialBorderSize = 6;

        for (int level = 0; level < MAX_LEVELS; level++) {
            // create the combo box
            propertyCombos[level] = new JComboBox(new DefaultComboBoxModel(basicProperties));
            propertyCombos[level].setRenderer(new PropertyRenderer(this));
            propertyCombos[level].setEditable(false);
            propertyCombos[level].setMaximumRowCount(MAX_LEVELS);

            final int temp = level;
            propertyCombos[level].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Disabled combos are skipped because updateEnablement disables a level before
                    // resetting it to index 0. An index of -1 means nothing is selected.
                    if (updating
                        || !propertyCombos[temp].isEnabled()
                        || (propertyCombos[temp].getSelectedIndex() == -1)) {
                        return;
                    }

                    updateEnablement();
                    // Index 0 is the "none" entry, which is not a Property, so the cast below
                    // needs an index above 0.
                    if (!(propertyCombos[temp].getSelectedIndex() > 0)) {
                        return;
                    }
                    // Choosing a property discards options picked earlier for this level. Type
                    // codes 2, 3, 4 and 10 start with by-text-value off and all others with it on;
                    // every level starts case-insensitive.
                    switch (((Property) propertyCombos[temp].getSelectedItem()).getTypeCode()) {
                        case 2 :
                        case 3 :
                        case 4 :
                        case 10 :
                            sortSettings[temp] = new SortSetting(false, false);
                            break;
                        default :
                            sortSettings[temp] = new SortSetting(true, false);
                            break;
                    }
                }
            });

            // create the groupby checkbox
            groupChecks[level] = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION), null);
            groupChecks[level].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateGroupChecks(temp);
                }
            });
            // create the button for selecting the sort options (by text value, case-sensitivity)
            sortOptionButtons[level] = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION), (Action) null);
            sortOptionButtons[level].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object selection = propertyCombos[temp].getSelectedItem();
                    // With the "none" entry selected, the button does nothing.
                    if (selection instanceof Property) {
                        Property prop = (Property) selection;
                        SortOptionsDialog dialog =
                            new SortOptionsDialog(
                                SortGroupDialog.this,
                                prop,
                                sortSettings[temp].isByTextValue(),
                                sortSettings[temp].isCaseSensitive());
                        dialog.show();
                        // Only a confirmed dialog replaces the level's settings. Cancelling keeps
                        // the previous ones.
                        if (dialog.isAccepted()) {
                            sortSettings[temp] =
                                new SortSetting(dialog.isAsText(), dialog.isCaseSensitive());
                        }
                    }
                }
            });

            // create the radio buttons
            ascendingRadios[level] = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.SORT_AND_GROUP_ASCENDING_RADIO_ACTION), null);
            descendingRadios[level] = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.SORT_AND_GROUP_DESCENDING_RADIO_ACTION), null);

            // group the radio buttons
            directionGroups[level] = new ButtonGroup();
            directionGroups[level].add(ascendingRadios[level]);
            directionGroups[level].add(descendingRadios[level]);
            ascendingRadios[level].setSelected(true);
            // create the panel within its etched border
            borderPanels[level] = new JPanel();
            borderPanels[level].setLayout(new BorderLayout());

            // put the group checkbox and the sort options button in one row
            JComponent extraBox = Box.createHorizontalBox();
            extraBox.add(UI.left(groupChecks[level]));
            extraBox.add(Box.createHorizontalGlue());
            extraBox.add(UI.left(sortOptionButtons[level]));

            comboPanels[level] = new JPanel();
            comboPanels[level].setLayout(new BorderLayout());
            comboPanels[level].add(extraBox, BorderLayout.NORTH);

            // set the combo box width to the width of the row below it
            propertyCombos[level].setPreferredSize(new Dimension(comboPanels[level].getPreferredSize().width, propertyCombos[level].getPreferredSize().height));
            propertyCombos[level].setMinimumSize(new Dimension(comboPanels[level].getPreferredSize().width, propertyCombos[level].getMinimumSize().height));
            propertyCombos[level].setMaximumSize(new Dimension(comboPanels[level].getPreferredSize().width, propertyCombos[level].getMaximumSize().height));

            JComponent gridBag = Box.createVerticalBox();
            gridBag.add(Box.createVerticalGlue());
            gridBag.add(UI.left(propertyCombos[level]));
            gridBag.add(UI.left(comboPanels[level]));
            gridBag.add(Box.createVerticalGlue());

            JComponent radioBox = Box.createVerticalBox();
            radioBox.add(Box.createVerticalGlue());
            radioBox.add(UI.left(ascendingRadios[level]));
            radioBox.add(UI.left(descendingRadios[level]));
            radioBox.add(Box.createVerticalGlue());

            JComponent box = Box.createHorizontalBox();
            box.add(UI.left(gridBag));
            box.add(Box.createHorizontalStrut(12));
            box.add(UI.left(radioBox));

            borderPanels[level].add(box, BorderLayout.CENTER);

            // the first layer has a different border title than all others
            String title = Res.getString(ResIDs.THEN_BY_TITLE_BORDER);
            if (level == 0)
                title = Res.getString(ResIDs.FIRST_BY_TITLE_BORDER);
            // set the border title
            borderPanels[level].setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title),
                    BorderFactory.createEmptyBorder(0, 6, 0, 6)));
            // add the border with the indentation
            JComponent indentBox = Box.createHorizontalBox();
            if (level != 0)
                indentBox.add(Box.createHorizontalStrut(level * initialBorderSize));
            indentBox.add(borderPanels[level]);

            // Pinning minimum and maximum to the preferred size keeps the Box layouts from
            // stretching or squeezing the level panels.
            borderPanels[level].setMinimumSize(borderPanels[level].getPreferredSize());
            borderPanels[level].setMaximumSize(borderPanels[level].getPreferredSize());
            // add the panel to the rightbox
            rightBox.add(UI.left(indentBox));
            rightBox.add(Box.createVerticalStrut(6));
        }

        advancedFieldsCheck =
            ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION), null);
        advancedFieldsCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setShowAdvancedFields(advancedFieldsCheck.isSelected());
            }
        });
        rightBox.add(UI.left(advancedFieldsCheck));
        // add all of the border panels to the second panel
        bigPanel.add(rightBox, BorderLayout.NORTH);

        return bigPanel;
    }

    /**
    * Builds the east panel of the dialog holding the OK, Cancel and Clear All buttons.
    */
    public void buildEastPanel() {
        // setup the "Clear All" button
        clearAllButton =
            ComponentFactory.createButton(
                Res.getActionInfo(ResIDs.SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION),
                (Action) null);
        clearAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSelections();
            }
        });

        // make all dialog buttons the same size
        GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton, clearAllButton });

        // create a new panel to put the buttons in
        JComponent eastButtonPanel = Box.createVerticalBox();
        eastButtonPanel.add(okButton);
        eastButtonPanel.add(Box.createVerticalStrut(6));
        eastButtonPanel.add(cancelButton);
        eastButtonPanel.add(Box.createVerticalStrut(6));
        eastButtonPanel.add(clearAllButton);
        eastButtonPanel.add(Box.createVerticalGlue());

        JPanel eastPanel = new JPanel();
        eastPanel.setLayout(new BorderLayout());
        eastPanel.add(eastButtonPanel, BorderLayout.CENTER);
        eastPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // add the button panel to the dialog
        getContentPane().add(eastPanel, BorderLayout.EAST);
    }

    // ==== Methods to Initialize the SortGroupDialog ====

    /**
    * Initializes the property lists and the default sort settings.
    */
    private void initProperties(GroupSortInfo[] sortInfo, Property[] properties) {
        this.sortInfos = sortInfo;
        for (int j = 0; j < MAX_LEVELS; j++) {
            sortSettings[j] = new SortSetting(true, false);
        }

        // Sort the properties here.
        QuickSort.sortArray(properties, new PropertyComparator());

        //Create list of properties
        allProperties.addElement(Res.getString(ResIDs.SORT_NONE_OPTION));
        basicProperties.addElement(Res.getString(ResIDs.SORT_NONE_OPTION));

        // Both lists now start with the "none" entry at index 0. The listeners, updateEnablement,
        // clearSelections and getSortInfos all treat index 0 as "no property".
        for (int i = 0; i < properties.length; i++) {
            Property property = properties[i];
            allProperties.addElement(property);

            if (!property.isAdvanced()) {
                basicProperties.addElement(property);
            }
        }
    }

    /**
    * Clears all of the current selections of the property combo boxes, as well as the
    * group and asc/descending combo boxes.
    */
    public void clearSelections() {
        //the only visible one to clear is propertyCombos[0]
        // the other propertyCombos are cleared simply by disabling them
        propertyCombos[0].setSelectedIndex(0);
    }

    /**
     * Keeps the grouped levels a leading run. Checking level 2 also checks levels 0 and 1, and
     * unchecking level 1 clears levels 2 and 3.
     */
    public void updateGroupChecks(int temp) {
        // a checked level checks all levels before it; an unchecked one clears all levels after it
        if (groupChecks[temp].isSelected()) {

            for (int i = 0; i < temp; i++)
                groupChecks[i].setSelected(true);
        } else {
            for (int i = temp + 1; i < MAX_LEVELS; i++)
                groupChecks[i].setSelected(false);
        }

    }

    /**
     * Levels count as active from 0 up to the first combo at index 0. That level stays enabled for
     * the next choice, and all later ones are disabled. With levels 0 and 1 chosen, level 2 is
     * enabled and level 3 is disabled and reset.
     */
    public void updateEnablement() {
        // go down the layers and enable all of the ones that have something selected in the combo boxes above them
        // stop when one is not enabled
        int i = 0;
        while (i < MAX_LEVELS && propertyCombos[i].getSelectedIndex() > 0) {
            groupChecks[i].setEnabled(true);
            //set the button enabled if we're sorting on a text field, otherwise it's disabled
            switch (((Property) propertyCombos[i].getSelectedItem()).getTypeCode()) {
                // The selected item is a Property here because the index is above 0. Type codes 2,
                // 3, 4, 8 and 10 enable the sort options button.
                case 2 :
                case 3 :
                case 4 :
                case 8 :
                case 10 :
                    sortOptionButtons[i].setEnabled(true);
                    break;
                default :
                    sortOptionButtons[i].setEnabled(false);
                    break;
            }
            ascendingRadios[i].setEnabled(true);
            descendingRadios[i].setEnabled(true);

            // increment the loop counter
            i++;
        }

        // now go through the rest of them and disable them and set the combo box selections to blank
        for (int z = i; z < MAX_LEVELS; z++) {
            // disable the remaining combo boxes and reset their selections,
            // but never disable the level 0 combo box
            if ((z != 0)) {
                // Disabling before resetting the selection makes the listener ignore the reset, so
                // it does not reenter updateEnablement.
                propertyCombos[z].setEnabled(false);
                propertyCombos[z].setSelectedIndex(0);
            }

            // enable the next box
            if (z == i) {
                // The first inactive level is enabled again after the branch above, so the next
                // level, including level 0, can always be picked.
                propertyCombos[z].setEnabled(true);
            }
            // disable all group and ascending/descending combo boxes after the last active one
            groupChecks[z].setEnabled(false);
            sortOptionButtons[z].setEnabled(false);
            ascendingRadios[z].setEnabled(false);
            descendingRadios[z].setEnabled(false);

            // clear any selections
            ascendingRadios[z].setSelected(true);
        }
    }

    /**
    * Sets the sort information
    */
    public void setSortInfos(GroupSortInfo[] infos) {
        //Goes through each GroupSortInfo item and adds sortinfo
        for (int i = 0; i < infos.length; i++) {
            // Info i goes to level i, so infos may hold at most MAX_LEVELS entries.
            GroupSortInfo info = infos[i];

            // propertyCombo
            int pid = info.getPropertyID();
            Property selectedProperty = type.propertyForPID(pid);
            // The advanced list is shown first when needed, so the property is already in the
            // combo's model when it is selected.
            if (!basicProperties.contains(selectedProperty)) {
                advancedFieldsCheck.setSelected(true);
                setShowAdvancedFields(true);
            }
            //Infos are matched to levels sequentially, assuming they are passed in sort order.
            propertyCombos[i].setSelectedItem(selectedProperty);

            // group option
            groupChecks[i].setSelected(info.isGroup());

            //switch sort settings to correct state

            ascendingRadios[i].setSelected(info.isAscending());
            descendingRadios[i].setSelected(!info.isAscending());
            // Applied after the combo selection, which can fire the level's listener and reset
            // this entry to its type's defaults.
            sortSettings[i] =
                new SortSetting(info.isByTextValue(), info.isCaseSensitive());
        }
    }

    /**
    * Returns an array of SortInfos with the current sort
    * @return An array of SortInfos with the current sort.
    */
    public GroupSortInfo[] getSortInfos() {
        //Determine how many items are selected
        int itemsSelected = 0;

        // check to see which boxes have something selected in them
        int temp = 0;
        // Counting stops at the first "none" level. updateEnablement keeps chosen levels
        // contiguous, so these are exactly the levels in use.
        while (temp < MAX_LEVELS && propertyCombos[temp].getSelectedIndex() != 0) {
            itemsSelected++;
            temp++;
        }

        // With no level chosen, the result is an empty array, never null.
        GroupSortInfo[] info = new GroupSortInfo[itemsSelected];

        //Put the items back in and use their order
        for (int z = 0; z < itemsSelected; z++) {

            //Create sortinfo with appropriate stuff

            int pid = ((Property) propertyCombos[z].getSelectedItem()).getID();
            boolean isGroup = groupChecks[z].isSelected();
            boolean isAsc = ascendingRadios[z].isSelected();
            info[z] = new GroupSortInfo(isGroup, pid, isAsc);
            info[z].setByTextValue(sortSettings[z].isByTextValue());
            info[z].setCaseSensitive(sortSettings[z].isCaseSensitive());
        }

        return info;
    }

    /**
    * Shows and hides advanced fields.
    */

    public void setShowAdvancedFields(boolean show) {
        Vector currentProperties;

        if (show)
            currentProperties = allProperties;
        else
            currentProperties = basicProperties;

        for (int i = 0; i < MAX_LEVELS; i++) {
            //Cache the selected item when we update the model
            Object selected = propertyCombos[i].getSelectedItem();
            // The flag covers the model swap and the reselect below, so the listener does not
            // reset this level's sort settings to its type's defaults.
            updating = true; //So that action listener doesn't respond
            propertyCombos[i].setModel(
                new DefaultComboBoxModel(currentProperties));
            // If the property still exists in the new list, then
            // reselect it since setting the new model nukes the old selection
            if (currentProperties.contains(selected))
                propertyCombos[i].setSelectedItem(selected);
            else
                propertyCombos[i].setSelectedIndex(0);
            updating = false;
        }
        updateEnablement();
    }

    /**
    *
    * Stores sorting options for text values. Stores whether to sort by text value or lexicographically.
    * Stores whether to sort case sensitive or not.
    */
    protected class SortSetting {

        private boolean byTextValue;
        private boolean caseSensitive;

        /**
            * Construct a setting with given byTextValue and caseSensitive options.
            */
        public SortSetting(boolean byTextValue, boolean caseSensitive) {
            this.byTextValue = byTextValue;
            this.caseSensitive = caseSensitive;
        }

        public boolean isByTextValue() {
            return byTextValue;
        }

        public boolean isCaseSensitive() {
            return caseSensitive;
        }

        public void setByTextValue(boolean bTV) {
            byTextValue = bTV;
        }

        public void setCaseSensitive(boolean cS) {
            caseSensitive = cS;
        }
    } //end of SortGroupDialog.SortSetting

    /**
     * Shows a Property by its localized name, and anything else, such as the "none" entry, by its
     * toString.
     */
    private static class PropertyRenderer extends DefaultListCellRenderer {

        private final SortGroupDialog owner;

        public PropertyRenderer(SortGroupDialog dialog) {
            super();
            owner = dialog;
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
            super.getListCellRendererComponent(
                list,
                value,
                index,
                isSelected,
                cellHasFocus);
            if (value instanceof Property) {
                setText(PropertyDisplayUtils.getLocalizedPropertyName((Property) value));
            } else {
                setText(value.toString());
            }
            return this;
        }
    }
}

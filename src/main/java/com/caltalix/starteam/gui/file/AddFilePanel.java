package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.dialogs.InputValidator;
import com.caltalix.starteam.gui.utility.CheckboxTitledPane;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.EnableableSection;
import com.caltalix.starteam.gui.utility.LimitedTextArea;
import com.caltalix.starteam.gui.utility.TitledComponentBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  Options panel shown when adding files: description, lock status,
 *  working files, EOL conversion, process item, revision label and
 *  storage options.
 */
public class AddFilePanel extends JPanel implements AddFileOptions, InputValidator {
    private static final String emptyString = ""; //$NON-NLS-1$
    private static final String newline = "\n"; //$NON-NLS-1$

    /**
     * Use Override Storage in checkins.
     */
    private boolean overrideStorageEnabled = true;

    /**
     * Default EOL conversion setting.
     */
    private boolean eolConversion = true;

    /**
     * True if we can mark unlocked files in the repository Read-only.
     */
    private boolean adminUser = false;

    private JCheckBox promptDescriptionBox;
    private JCheckBox deleteWorkingFilesBox;
    private JCheckBox overrideStorageBox;
    private JCheckBox storeDeltasBox;
    private JCheckBox linkAndPinBox;
    private JCheckBox markFinishedBox;
    private JCheckBox eolConversionBox;
    private boolean itemLocked;

    ItemSelection[] items = null;

    ItemListComponent owner = null;

    private JRadioButton unlockedRadio;
    private JRadioButton exclusiveRadio;
    private JRadioButton nonExclusiveRadio;

    private EnumValueModel compressionField;

    private JTextArea descriptionArea;

    Server server;
    private View view;
    Item processItem = null;

    private Label[] revisionLabels;
    private Label selectedLabel = null;
    private JComboBox revisionCombo;

    private boolean canMarkFinished = false;

    /**
     * Create the panel.
     */
    public AddFilePanel(
            ItemListComponent owner,
            View view,
            Item processItem,
            ItemSelection[] items,
            boolean canMarkFinished,
            boolean overrideStorageEnabled,
            boolean eolConversion) {
        // Either the project-level or the global mark-unlocked-read-only setting turns this on.
        // Any exception leaves it false, so a failed lookup never blocks the dialog.
        try {
            adminUser = (FileOperations.isProjectMarkUnlockedReadOnly(view.getProject()) || FileOperations.isMarkUnlockedReadOnly());
        } catch (Exception e) {
            // Ignored.
        }

        this.canMarkFinished = canMarkFinished;
        this.owner = owner;
        this.view = view;
        // view must not be null. This call is outside the try above, so a null view fails here.
        this.server = view.getServer();
        this.processItem = processItem;
        this.overrideStorageEnabled = overrideStorageEnabled;
        this.eolConversion = eolConversion;
        this.items = items;

        // Link and pin file item process checkbox
        linkAndPinBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION), null);
        // Link-and-pin starts selected exactly when marking the process item finished is allowed.
        linkAndPinBox.setSelected(canMarkFinished);

        // Mark selected Items finished checkbox
        markFinishedBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_MARK_PROCESS_FINISHED_CHECKBOX_ACTION), null);
        markFinishedBox.setSelected(false);
        // Mark-finished is never preselected. It is only offered when the caller allows it.
        markFinishedBox.setEnabled(canMarkFinished);

        itemLocked = false;
        // If the process Item is a Requirement and it can't be modified, override.
        if ((processItem != null) && EliteSupport.isRequirementType(processItem.getType())) {
            // A requirement item that EliteSupport reports as disabled keeps mark-finished off.
            // itemLocked is checked again whenever the process section is re-enabled.
            itemLocked = EliteSupport.isDisabled(processItem);
            if (itemLocked) {
                markFinishedBox.setEnabled(false);
            }
        }

        // Prompt on checkin for file description checkbox
        promptDescriptionBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_PROMPT_FOR_DESCRIPTION_CHECKBOX_ACTION), null);
        promptDescriptionBox.setSelected(false);

        // Delete working files checkbox
        deleteWorkingFilesBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION), null);
        deleteWorkingFilesBox.setSelected(false);

        // Override storage on checkin checkbox
        overrideStorageBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION), null);
        overrideStorageBox.setSelected(false);

        // Store file revisions as deltas checkbox
        storeDeltasBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION), null);
        // Store-as-deltas starts selected but disabled. It and the compression combo only become
        // editable through StorageOptionsPanel.setSectionEnabled when override storage is on.
        storeDeltasBox.setSelected(true);
        storeDeltasBox.setEnabled(false);

        // Compression level combobox
        Property property =
                server.typeForName(server.getTypeNames().FILE).propertyForName(
                        server.getPropertyNames().FILE_COMPRESSION_LEVEL);
        this.compressionField = new EnumValueModel(property, server.getPropertyEnums().FILE_COMPRESSION_LEVEL_DEFAULT);
        this.compressionField.setEnabled(false);

        // Check-in reason text area
        int descriptionMaxLen =
                server.typeForName(server.getTypeNames().FILE).propertyForName(server.getPropertyNames().FILE_DESCRIPTION)
                        .getMaxLength();
        // A zero or negative maximum length from the server falls back to 254 characters.
        if (descriptionMaxLen <= 0) {
            descriptionMaxLen = 254; // if descriptionMaxLen is some negative number
        }

        // This must exist before populateRevisionLabels runs, because the combo's width is copied
        // from this area's preferred width.
        descriptionArea = new LimitedTextArea(3, 50, descriptionMaxLen);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        // fill revisionLabels and create the label combo (uses the description area's width)
        populateRevisionLabels();

        // Lock type radio buttons
        unlockedRadio = ComponentFactory.createRadioButton(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_UNLOCKED_RADIO_ACTION), null);
        // Unlocked is the default. The ButtonGroup built further down keeps the three choices
        // mutually exclusive.
        unlockedRadio.setSelected(true);
        exclusiveRadio = ComponentFactory.createRadioButton(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION), null);
        nonExclusiveRadio = ComponentFactory.createRadioButton(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION), null);

        // EOL Conversion Checkbox
        eolConversionBox = ComponentFactory.createCheckBox(Res
                .getActionInfo(ResIDs.ADDFILE_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION), null);
        eolConversionBox.setSelected(this.eolConversion);

        // Layout components
        Container mainBox = Box.createVerticalBox();
        Container temp = null;
        Container temp2 = null;
        Container temp3 = null;

        // CheckIn description text area panel / prompt description checkbox
        Container descriptionBox = Box.createVerticalBox();
        JComponent scroller = new JScrollPane(descriptionArea);
        scroller.setBorder(new BevelBorder(BevelBorder.LOWERED));

        descriptionBox.add(scroller);
        Container checkinDescrList = Box.createHorizontalBox();
        checkinDescrList.add(promptDescriptionBox);
        checkinDescrList.add(Box.createHorizontalGlue());

        descriptionBox.add(checkinDescrList);
        JPanel mainDescrPanel = new JPanel();
        mainDescrPanel.setLayout(new BorderLayout());
        mainDescrPanel.add(wrapWithBorder(descriptionBox), BorderLayout.CENTER);
        mainDescrPanel.setBorder(new TitledBorder(Res.getString(ResIDs.ADDFILE_CONTEXT_FILE_DESCRIPTION_BORDER)));

        // Lock status panel
        mainBox.add(mainDescrPanel);
        Container lockstatus = Box.createHorizontalBox();
        lockstatus.add(unlockedRadio);
        lockstatus.add(exclusiveRadio);
        lockstatus.add(nonExclusiveRadio);
        JPanel lockPanel = new JPanel();
        lockPanel.setLayout(new BorderLayout());
        lockPanel.add(wrapWithBorder(lockstatus), BorderLayout.CENTER);
        lockPanel.setBorder(new TitledBorder(Res.getString(ResIDs.ADDFILE_CONTEXT_MY_LOCK_STATUS_BORDER)));
        mainBox.add(lockPanel);

        // Working file options panel
        Container workingFilePanel = Box.createHorizontalBox();
        workingFilePanel.add(deleteWorkingFilesBox);
        workingFilePanel.add(Box.createHorizontalGlue());
        mainBox.add(workingFilePanel);
        mainBox.add(Box.createVerticalStrut(2));

        // EOL Conversion Panel
        Container eolConversionPanel = Box.createHorizontalBox();
        eolConversionPanel.add(eolConversionBox);
        eolConversionPanel.add(Box.createHorizontalGlue());
        JPanel eolConversionOptionsPanel = new JPanel();
        eolConversionOptionsPanel.setLayout(new BorderLayout());
        eolConversionOptionsPanel.setBorder(new TitledBorder(Res
                .getString(ResIDs.ADDFILE_CONTEXT_EOL_CONVERSION_BORDER)));
        eolConversionOptionsPanel.add(wrapWithBorder(eolConversionPanel), BorderLayout.CENTER);
        mainBox.add(eolConversionOptionsPanel);
        mainBox.add(Box.createVerticalStrut(2));

        // Process assignment panel
        final CheckboxTitledPane titlePane = new CheckboxTitledPane(this.linkAndPinBox);
        titlePane.setBorder(new TitledComponentBorder(this.linkAndPinBox));
        // The process section is enabled and disabled with the link-and-pin checkbox.
        this.linkAndPinBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                titlePane.setEnabled(AddFilePanel.this.linkAndPinBox.isSelected());
            }
        });
        titlePane.setContentEnabled(true);
        // ProcessSelectPanel reads linkAndPinBox, markFinishedBox and processItem. All three must
        // be set before this point.
        ProcessSelectPanel tagStatePanel = new ProcessSelectPanel(this);
        titlePane.setSection(tagStatePanel);
        titlePane.setSectionComponent(tagStatePanel);

        mainBox.add(titlePane);
        mainBox.add(Box.createVerticalStrut(2));

        // Label selection panel
        JPanel labelSelectionPanel = new JPanel();
        labelSelectionPanel.setLayout(new BorderLayout());
        labelSelectionPanel.setBorder(new TitledBorder(Res.getString(ResIDs.ADDFILE_CONTEXT_REVISION_LABEL_BORDER)));
        Container labelSelectionList = Box.createVerticalBox();
        // revisionCombo is created by populateRevisionLabels, so that call must come before this
        // layout step.
        labelSelectionList.add(revisionCombo);
        labelSelectionPanel.add(wrapWithBorder(labelSelectionList), BorderLayout.NORTH);
        mainBox.add(labelSelectionPanel);
        mainBox.add(Box.createVerticalStrut(2));

        // Override storage on checkin panel
        final CheckboxTitledPane storagePane = new CheckboxTitledPane(this.overrideStorageBox);
        storagePane.setBorder(new TitledComponentBorder(this.overrideStorageBox));
        // The storage section follows the override-storage checkbox.
        this.overrideStorageBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                storagePane.setEnabled(AddFilePanel.this.overrideStorageBox.isSelected());
            }
        });
        storagePane.setContentEnabled(true);
        // StorageOptionsPanel adds compressionField and storeDeltasBox directly, so both must
        // already be created.
        StorageOptionsPanel storageOptionsPanel = new StorageOptionsPanel(this);
        storagePane.setSection(storageOptionsPanel);
        storagePane.setSectionComponent(storageOptionsPanel);

        mainBox.add(storagePane);

        // Set up main panel GUI layout
        this.setLayout(new BorderLayout());
        this.add(mainBox, BorderLayout.CENTER);

        // Toggle group for the lock status radio buttons
        ButtonGroup toggleGroup = new ButtonGroup();
        // Grouping means at most one lock choice is selected. Since unlocked starts selected,
        // getStorageType returns 0, 1 or 2 in practice.
        toggleGroup.add(unlockedRadio);
        toggleGroup.add(exclusiveRadio);
        toggleGroup.add(nonExclusiveRadio);

        //Listen for changes to the check-in description prompt checkbox
        promptDescriptionBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // While prompting for a description at checkin, the typed text is disabled and
                // getReason returns null.
                if (AddFilePanel.this.promptDescriptionBox.isSelected()) {
                    AddFilePanel.this.descriptionArea.setEnabled(false);
                } else {
                    AddFilePanel.this.descriptionArea.setEnabled(true);
                }
            }
        });
    }

    private JCheckBox createCheckBox(final String label, final int mnemonic, final boolean defaultSetting,
            final boolean enabled) {
        JCheckBox checkBox = new JCheckBox(label);
        checkBox.setMnemonic(mnemonic);
        checkBox.setSelected(defaultSetting);
        checkBox.setEnabled(enabled);
        return checkBox;
    }

    /**
     * Returns the user-defined checkin comment *
     */
    public String getReason() {
        // null means the description is to be prompted for at checkin. Otherwise the text is
        // returned as typed, possibly empty.
        if (this.promptDescriptionBox.isSelected()) {
            return null;
        } else {
            return this.descriptionArea.getText();
        }
    }

    /**
     * Returns null, as comments are not used by this panel. *
     */
    public String getComment() {
        return null;
    }

    /**
     * Returns the user-defined checkout/in lock type:
     * 0 unlocked, 1 exclusive, 2 non-exclusive, 3 none of these selected. *
     */
    public int getStorageType() {
        // Mapping: unlocked 0, exclusive 1, non-exclusive 2, and 3 only if no radio button is
        // selected.
        if (this.unlockedRadio.isSelected()) {
            return 0;
        } else if (this.exclusiveRadio.isSelected()) {
            return 1;
        } else if (this.nonExclusiveRadio.isSelected()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns the Revision Label selected for labeling *
     */
    public Label getRevisionLabel() {
        // This stays null until resolveRevisionLabel has run, which isValidInput does only on
        // valid input.
        return this.selectedLabel;
    }

    /**
     * Returns true if the user wants to delete the working files *
     */
    public boolean getOverrideStorage() {
        // This reports the delete-working-files checkbox.
        return this.deleteWorkingFilesBox.isSelected();
    }

    /**
     * Returns true if the user wants to use Override Storage *
     */
    public boolean getForceCheckin() {
        // This reports the override-storage checkbox.
        return this.overrideStorageBox.isSelected();
    }

    /**
     * Returns the compression ID for the value selected *
     */
    public int getCompression() {
        return this.compressionField.getSelectedCode();
    }

    public int getLockStatus() {
        // Returns the server's delta storage type when store-as-deltas is checked, otherwise full
        // versions.
        if (this.storeDeltasBox.isSelected()) {
            return server.getPropertyEnums().FILE_STORAGE_TYPE_DELTA;
        } else {
            return server.getPropertyEnums().FILE_STORAGE_TYPE_FULL_VERSIONS;
        }
    }

    /**
     * Returns true if EOL conversion is switched on
     * @return true if EOL conversion is switched on
     */
    public boolean getConvertEOL() {
        return this.eolConversionBox.isSelected();
    }

    /**
     * Returns true if the Override Storage option is available *
     */
    public boolean getUpdateStatus() {
        // This is the flag passed to the constructor, not the state of the override-storage
        // checkbox.
        return this.overrideStorageEnabled;
    }

    /**
     * Returns the process item attached to this checkout
     * @return the Item which the user selected as the process item.
     */
    public Item getProcessItem() {
        // May be null. It is replaced when the user picks an item through ProcessSelectListener.
        return processItem;
    }

    /**
     * Indicates whether the Item should be linked upon checkin.
     *
     * @return true if the item should be linked with the selected process item
     * and pinned, or false if the item should not be linked.
     */
    public boolean getLinkProcessItem() {
        return linkAndPinBox.isSelected();
    }

    /**
     * Indicates whether the process item should be marked finished
     * upon checkin.
     *
     * @return true if the process item should be marked finished, or
     * false if the process item should not be marked finished.
     */
    public boolean getMarkProcessItemFixed() {
        return markFinishedBox.isSelected();
    }

    /**
     * Fetches every label of the view and keeps only revision labels. It then builds an editable,
     * sorted combo of their names plus one blank entry.
     */
    private void populateRevisionLabels() {
        // revision labels available
        Vector tlList = new Vector();
        Label tmpLabelList[] = view.fetchAllLabels();
        for (int j = 0; j < tmpLabelList.length; j++) {
            if (tmpLabelList[j].isRevisionLabel()) {
                tlList.addElement(tmpLabelList[j]);
            }
        }
        revisionLabels = new Label[tlList.size()];
        tlList.copyInto(revisionLabels);

        // capture revision label names in array for combo
        String[] labelStrings = new String[tlList.size() + 1];
        // The extra slot holds the no-label entry. For example, 3 revision labels give 4 combo
        // entries.
        labelStrings[0] = emptyString;
        for (int i = 0; i < tlList.size(); i++) {
            labelStrings[i + 1] = ((Label) tlList.elementAt(i)).getName();
        }
        // Sorting can move the blank entry, so the initial selection below is set by value, not by
        // index.
        ComboItemSorter.sortItems(labelStrings);

        // create combo
        revisionCombo = new JComboBox(labelStrings);
        // Editable so a new label name can be typed. resolveRevisionLabel creates that label on
        // the server.
        revisionCombo.setEditable(true);

        // add document to limit length of label string in combo
        // (no need if combo not editable)
        if (revisionCombo.getEditor().getEditorComponent() instanceof JTextField) {
            ((JTextField) (revisionCombo.getEditor().getEditorComponent())).setDocument(new LimitedLineDocument(this));
        }

        // Width matches the description area, and height stays the combo's own.
        revisionCombo.setPreferredSize(new Dimension(descriptionArea.getPreferredSize().width, revisionCombo
                .getPreferredSize().height));
        revisionCombo.setSelectedItem(emptyString);
    }

    /**
     * Side effect: a typed name that matches no existing revision label creates a new revision
     * label in the view.
     */
    public void resolveRevisionLabel() {
        // get and resolve selected revision label
        String selectedRevLabel = revisionCombo.getSelectedItem().toString();
        // A name of length zero means no label. Otherwise the first exact, case-sensitive name
        // match is used.
        if (selectedRevLabel.length() != 0) {
            selectedLabel = null;
            for (int i = 0; i < revisionLabels.length; i++) {
                if (revisionLabels[i].getName().equals(selectedRevLabel)) {
                    selectedLabel = revisionLabels[i];
                    break;
                }
            }

            // The new label is created with an empty description.
            if (selectedLabel == null) { // not found
                // create revision label
                selectedLabel = view.createRevisionLabel(selectedRevLabel, "", false); //$NON-NLS-1$
            }
        } else { // no label
            selectedLabel = null;
        }
    }

    // wraps inputted component in a panel surrounded by empty border
    private JPanel wrapWithBorder(Component component) {
        JPanel wrappingPanel = new JPanel();
        wrappingPanel.setLayout(new BorderLayout());
        wrappingPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        wrappingPanel.add(component);
        return wrappingPanel;
    }

    /**
     * Computed once in the constructor from the mark-unlocked-read-only settings.
     */
    public boolean getMarkUnlockedFilesReadOnly() {
        return adminUser;
    }

    /**
     * Revision label resolution, and any label creation, happens only on the paths that return
     * true. When neither linking nor marking finished is requested, input is always valid.
     */
    public boolean isValidInput() {
        boolean valid = true;

        Item item = getProcessItem();
        if (!canMarkFinished && !getLinkProcessItem()) {
            // perform revision label related operations
            resolveRevisionLabel();
            return true;
        } else if (FileOperations.checkItemLinked(item, getLinkProcessItem(), canMarkFinished, this)) {
            // perform revision label related operations
            resolveRevisionLabel();

            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Section inside the link-and-pin pane. It shows the chosen process item, a select button and
     * the mark-finished checkbox.
     */
    static class ProcessSelectPanel extends JPanel implements EnableableSection {
        private JButton selectButton;
        JTextField pathField;
        final AddFilePanel addFilePanel;

        public ProcessSelectPanel(final AddFilePanel addFilePanel) {
            this.addFilePanel = addFilePanel;
            setLayout(new BorderLayout());
            selectButton =
                    ComponentFactory.createButton(Res.getActionInfo(ResIDs.ADDFILE_CONTEXT_SELECT_BUTTON_ACTION),
                            (Action) null);
            // Initial enabled state mirrors link-and-pin, since the change listener only reacts to
            // later changes.
            selectButton.setEnabled(addFilePanel.linkAndPinBox.isSelected());
            selectButton.addActionListener(new ProcessSelectListener(this));
            pathField = new JTextField();
            pathField.setEditable(false);
            pathField.setBackground(getBackground());
            // Shows the current process item, which may be null.
            pathField.setText(ProcessItemUtil.describeItem(addFilePanel.processItem));

            Container bpanel = Box.createVerticalBox();
            Container processRow = Box.createHorizontalBox();
            processRow.add(pathField);
            processRow.add(Box.createHorizontalStrut(6));
            processRow.add(selectButton);
            processRow.add(Box.createHorizontalGlue());
            bpanel.add(processRow);
            bpanel.add(Box.createVerticalStrut(6));
            bpanel.add(UI.left(addFilePanel.markFinishedBox));

            add(bpanel, BorderLayout.NORTH);
            this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        }

        /**
         * Called when the link-and-pin section is toggled.
         */
        public void setSectionEnabled(boolean enabled) {
            selectButton.setEnabled(enabled);
            // mark finished is only enabled if the item isn't locked.
            addFilePanel.markFinishedBox.setEnabled(enabled && (!addFilePanel.itemLocked));
            // A disabled mark-finished box is also unchecked, so getMarkProcessItemFixed never
            // reports true for an option the user cannot see as active.
            if (!addFilePanel.markFinishedBox.isEnabled()) {
                addFilePanel.markFinishedBox.setSelected(false);
            }
        }
    }

    /**
     * Section inside the override-storage pane, holding the compression combo and the
     * store-as-deltas checkbox.
     */
    private static class StorageOptionsPanel extends JPanel implements EnableableSection {
        private final AddFilePanel addFilePanel;

        public StorageOptionsPanel(final AddFilePanel addFilePanel) {
            this.addFilePanel = addFilePanel;

            JLabel compressionLabel =
                    ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ADDFILE_CONTEXT_COMPRESSION_LABEL_ACTION));
            compressionLabel.setLabelFor(addFilePanel.compressionField);
            Container bpanel = Box.createVerticalBox();
            Container compressionRow = Box.createHorizontalBox();
            compressionRow.add(compressionLabel);
            compressionRow.add(addFilePanel.compressionField);
            compressionRow.add(Box.createHorizontalGlue());

            bpanel.add(compressionRow);
            Container storeDeltasRow = Box.createHorizontalBox();
            storeDeltasRow.add(addFilePanel.storeDeltasBox);
            storeDeltasRow.add(Box.createHorizontalGlue());
            bpanel.add(storeDeltasRow);

            JPanel storageOptionsPanel = new JPanel();
            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            this.add(bpanel, BorderLayout.NORTH);
        }

        /**
         * Both storage controls are editable only while override storage is checked.
         */
        public void setSectionEnabled(boolean enabled) {
            addFilePanel.compressionField.setEnabled(enabled);
            addFilePanel.storeDeltasBox.setEnabled(enabled);
        }
    }
}

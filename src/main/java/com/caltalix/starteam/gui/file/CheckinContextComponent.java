/*
 * Builds the Swing panel where a user sets check-in options: the comment, lock state, force and
 * delete flags, EOL conversion, a linked process item, a revision label, storage overrides and an
 * optional table of linked change requests. The constructor creates every control, lays them out
 * in one vertical box and wires their listeners. Callers then read the choices through the
 * CheckinOptions getters. isValidInputMessage checks the reason and link rules and then calls
 * createRevisionLabel, so getRevisionLabel stays null until validation has passed those checks.
 * Two nested EnableableSection panels share the outer instance's fields: ProcessItemPanel replaces
 * processItem and processItemFixed, and StoragePanel switches the compression and delta controls.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.ColumnInfo;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.ItemCollection;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemSelection2;
import com.caltalix.starteam.gui.LockPropertyColumn;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertiesPanel;
import com.caltalix.starteam.gui.ViewComponent;
import com.caltalix.starteam.gui.dialogs.InputValidator;
import com.caltalix.starteam.gui.dialogs.ProcessItemDialog;
import com.caltalix.starteam.gui.utility.CheckboxTitledPane;
import com.caltalix.starteam.gui.utility.CommentArea;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.EnableableSection;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TitledComponentBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Panel that collects the options the user chooses for checking in files.
 * It implements the InputValidator interface to validate the entered options.
 */
public class CheckinContextComponent extends JPanel implements CheckinOptions, InputValidator {
    /**
     * The blank first entry of the revision combo, where selecting it means no label; it is also
     * passed as the description when a new label is created.
     */
    private static final String emptyString = "";

    /**
     * Used by the revision-name document to cut inserted text at its first line break.
     */
    private static final String newline = "\n";

    /**
     * The check-in options for the component.
     *
     * @see FileOperations
     */
    private boolean updateStatus = true;

    /**
     * Seeds only the initial state of convertEolBox; getConvertEOL reads the checkbox, not this
     * field.
     */
    private boolean convertEol = true;

    /**
     * Computed once in the constructor and returned unchanged by getMarkUnlockedFilesReadOnly; no
     * control on the panel alters it.
     */
    private boolean markUnlockedReadOnly = false;

    /**
     * Several of these checkboxes are owned here but laid out by nested panels:
     * markProcessItemFixed by ProcessItemPanel, and storeDeltas by StoragePanel.
     */
    private JCheckBox forceCheckin, promptComment, deleteWorkingFiles, overrideStorage,
        storeDeltas, moveLabel, convertEolBox, linkProcessItem, markProcessItemFixed;
    /**
     * True when the current process item is a requirement that is already disabled; while true,
     * markProcessItemFixed can never be enabled.
     */
    private boolean processItemFixed;
    /**
     * The four radios share one ButtonGroup, and getLockStatus maps the selected one to a code
     * from 0 to 3.
     */
    private JRadioButton unlockRadio, exclusiveRadio, nonExclusiveRadio,
        keepCurrentRadio;
    private EnumValueModel compressionBox;
    private JTextArea commentArea;
    private Box mainBox;
    private JPanel commentPanel;
    private View view;
    Server server;
    /**
     * Starts as the item passed to the constructor and is replaced when the user confirms a choice
     * in ProcessItemPanel's selection dialog.
     */
    Item processItem = null;
    /**
     * Holds only the view's revision labels; createRevisionLabel and updateLinkEnabled look names
     * up here by exact match.
     */
    private Label[] revisionLabels;
    /**
     * Assigned only by createRevisionLabel; null means no label was chosen.
     */
    private Label revisionLabel = null;
    private JComboBox revisionCombo;
    /**
     * The selections being checked in. buildChangeRequestPanel reads items[0] for the file type,
     * so the change request panel needs at least one selection.
     */
    ItemSelection[] items;
    private JButton showCrsButton;
    /**
     * True when the next click of showCrsButton will show the change request panel, and false
     * while the panel is on screen.
     */
    private boolean crsVisible;
    /**
     * Built on the first show and kept, so hiding and showing again reuses the same table and
     * checkbox state.
     */
    private Component crsPanel = null;
    /**
     * Stays null until the change request panel is built; getMarkAsFixed reads it only once
     * markCrsCheckbox, which is created in the same build, exists.
     */
    private PropertiesPanel crsTable;
    ItemListComponent context;
    private JCheckBox markCrsCheckbox;
    /**
     * Sets the initial link selection and also forces the link check in isValidInputMessage even
     * if the user clears the checkbox.
     */
    private boolean linkDefault = false;
    private boolean requireReason = false;
    /**
     * Refilled on every getMarkAsFixed call that finds the mark checkbox selected.
     */
    private ChangeRequest[] markedChangeRequests = null;
    /**
     * Kept as a field so removeCRButton can take the button's wrapper out of mainBox.
     */
    private Container crButtonHolder;
    /**
     * Cleared by removeCommentPanel; once it is false, a required reason is no longer enforced.
     */
    private boolean commentPanelShown = true;

    /**
     * Constructs a CheckinContextComponent with the various options given
     * specified.
     */
    public CheckinContextComponent(ItemListComponent context, View view,
            Item item, Items items, boolean updateStatus, boolean convertEol,
            int lockStatus, boolean linkDefault, boolean requireReason) {
        // Wraps each element of Items as an ItemSelection2 so that both constructors share one
        // setup path.
        this(context, view, item, convertItems(items), updateStatus, convertEol,
            lockStatus, linkDefault, requireReason);
    }

    /**
     * Constructs a CheckinContextComponent with the various options given
     * specified.
     */
    public CheckinContextComponent(ItemListComponent context, View view,
            Item item, ItemSelection[] selections, boolean updateStatus,
            boolean convertEol, int lockStatus, boolean linkDefault,
            boolean requireReason) {
        // Either lookup may throw; in that case the exception is dropped and markUnlockedReadOnly
        // keeps its default of false.
        try {
            markUnlockedReadOnly = FileOperations.isProjectMarkUnlockedReadOnly(view.getProject())
                || FileOperations.isMarkUnlockedReadOnly();
        } catch (Exception ex) {
        }
        this.requireReason = requireReason;
        this.linkDefault = linkDefault;
        this.context = context;
        this.view = view;
        // The server comes from the view and is used below for the compression property and enum
        // lookups.
        this.server = view.getServer();
        this.processItem = item;

        this.updateStatus = updateStatus;
        this.convertEol = convertEol;
        this.items = selections;
        // The comment area's preferred width later sizes the revision combo, so it must exist
        // before initRevisionLabels runs.
        commentArea = new CommentArea(3, 50);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        // Builds revisionCombo, which the layout code below adds to a panel, so this call must
        // come before the layout steps.
        initRevisionLabels();
        
        linkProcessItem = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_LINK_PROCESS_CHECKBOX_ACTION),
            null);
        // Linking starts as linkDefault, and the fixed checkbox is editable only when linking is
        // on by default.
        linkProcessItem.setSelected(linkDefault);
        markProcessItemFixed = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_MARK_PROCESS_FIXED_CHECKBOX_ACTION),
            null);
        markProcessItemFixed.setSelected(false);
        markProcessItemFixed.setEnabled(linkDefault);
        
        // Defaults to false, so any item that is not a disabled requirement leaves the fixed
        // checkbox governed only by linkDefault.
        processItemFixed = false;
        // A requirement item that is already disabled cannot be marked fixed again, so the
        // checkbox starts disabled. setSectionEnabled keeps it that way.
        if (item != null && EliteSupport.isRequirementType(item.getType())) {
            processItemFixed = EliteSupport.isDisabled(item);
            if (processItemFixed){
                markProcessItemFixed.setEnabled(false);
            }
        }

        forceCheckin = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_FORCE_CHECKBOX_ACTION),
            null);
        forceCheckin.setSelected(false);

        promptComment = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_PROMPT_FOR_COMMENT_CHECKBOX_ACTION),
            null);
        promptComment.setSelected(false);

        deleteWorkingFiles = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION),
            null);
        deleteWorkingFiles.setSelected(false);

        overrideStorage = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION),
            null);
        overrideStorage.setSelected(false);

        storeDeltas = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_STORE_DELTAS_CHECKBOX_ACTION),
            null);
        storeDeltas.setSelected(true);
        // Delta storage and compression are editable only while overriding storage is selected;
        // StoragePanel.setSectionEnabled switches both.
        storeDeltas.setEnabled(false); // assume overrideStorage is initially unselected

        moveLabel = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION),
            null);
        moveLabel.setSelected(true);
        // updateLinkEnabled enables this checkbox once the combo names a revision label that
        // already exists in the view.
        moveLabel.setEnabled(false); // assume label is not already on current
        // revision

        Property compressionProp = server.typeForName(
            server.getTypeNames().FILE).propertyForName(
            server.getPropertyNames().FILE_COMPRESSION_LEVEL);
        // The model offers the values of the File type's compression-level property and starts at
        // the server's default level; it stays disabled until storage is overridden.
        compressionBox = new EnumValueModel(compressionProp,
            server.getPropertyEnums().FILE_COMPRESSION_LEVEL_DEFAULT);
        compressionBox.setEnabled(false);

        final AbstractButton compareButton = ComponentFactory.createButton(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_COMPARE_BUTTON_ACTION),
            (Action) null);
        // Comparing is possible only with exactly one selection; the listener checks the count
        // again before acting.
        compareButton.setEnabled(items.length == 1);
        compareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (items.length == 1) {
                    try {
                        // The single selection is cast to File, so the compare path assumes a file
                        // item.
                        File file = (File) items[0].getItem();

                        // status 2: the working file is missing
                        if (file.getStatus() == 2) {
                            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((CheckinContextComponent.this)),
                                Res.getString(ResIDs.CHECKIN_CONTEXT_FILE_STATUS_MISSING_WARNING_MSG),
                                ProductName.getProductName(),
                                JOptionPane.WARNING_MESSAGE);
                            return;
                        }

                        // Diffs the local working file, found by the item's full name, against the
                        // repository copy; the last argument is true when the options supply an
                        // EOL setting.
                        FileOperations.diffAgainstRemote(
                            CheckinContextComponent.this,
                            new java.io.File(file.getFullName()), file,
                            FileOperations.getEOLFromOptions() != null);
                    } catch (IOException ex) {
                        ErrorHandler.showError((CheckinContextComponent.this),
                            ex);
                    }
                }
            }
        });

        unlockRadio = ComponentFactory.createRadioButton(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_UNLOCK_RADIO_ACTION),
            null);

        exclusiveRadio = ComponentFactory.createRadioButton(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_EXCLUSIVE_RADIO_ACTION),
            null);

        nonExclusiveRadio = ComponentFactory.createRadioButton(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION),
            null);

        keepCurrentRadio = ComponentFactory.createRadioButton(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION),
            null);

        showCrsButton = ComponentFactory.createButton(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION),
            (Action) null);
        // Starting at true makes the first click of the button show the change request panel.
        crsVisible = true;

        convertEolBox = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION),
            null);
        convertEolBox.setSelected(this.convertEol);

        //
        // Compose the view
        //

        mainBox = Box.createVerticalBox();
        Box hb = null, hb1 = null, hb2 = null;

        // Comment box container plus stuff...
        Box b = Box.createVerticalBox();
        // The comment area sits in a scroll pane so long comments scroll instead of growing the
        // dialog.
        JComponent comp = new JScrollPane(commentArea);
        comp.setBorder(new BevelBorder(BevelBorder.LOWERED));
        b.add(comp);
        b.add(Box.createVerticalStrut(6));

        Box bb = Box.createHorizontalBox();
        bb.add(promptComment);
        bb.add(Box.createHorizontalGlue());
        bb.add(compareButton);
        b.add(bb);

        commentPanel = new JPanel();
        commentPanel.setLayout(new BorderLayout());
        // wrapInBorderedPanel adds 6 pixels of padding inside the titled border.
        commentPanel.add(wrapInBorderedPanel(b), BorderLayout.CENTER);
        commentPanel.setBorder(new TitledBorder(
            Res.getString(ResIDs.CHECKIN_CONTEXT_COMMENT_BORDER)));

        mainBox.add(commentPanel);
        mainBox.add(Box.createVerticalStrut(2));

        // Lock status of my local file box container
        b = Box.createHorizontalBox();
        b.add(unlockRadio);
        b.add(exclusiveRadio);
        b.add(nonExclusiveRadio);
        b.add(keepCurrentRadio);

        JPanel pp = new JPanel();
        pp.setLayout(new BorderLayout());
        pp.add(wrapInBorderedPanel(b), BorderLayout.CENTER);
        pp.setBorder(new TitledBorder(
            Res.getString(ResIDs.CHECKIN_CONTEXT_MY_LOCK_STATUS_BORDER)));

        mainBox.add(pp);
        mainBox.add(Box.createVerticalStrut(2));

        // Miscellaneous options
        b = Box.createHorizontalBox();
        b.add(forceCheckin);
        b.add(deleteWorkingFiles);
        b.add(Box.createHorizontalGlue());

        mainBox.add(b);
        mainBox.add(Box.createVerticalStrut(2));

        // EOL conversion options
        b = Box.createHorizontalBox();
        b.add(convertEolBox);
        b.add(Box.createHorizontalGlue());

        pp = new JPanel();
        pp.setLayout(new BorderLayout());
        pp.setBorder(new TitledBorder(
            Res.getString(ResIDs.CHECKIN_CONTEXT_EOL_CONVERSION_BORDER)));
        pp.add(wrapInBorderedPanel(b), BorderLayout.CENTER);

        mainBox.add(pp);
        mainBox.add(Box.createVerticalStrut(2));

        // The link checkbox is drawn in the pane's title, and each change of its state enables or
        // disables the pane to match.
        final CheckboxTitledPane linkPane = new CheckboxTitledPane(linkProcessItem);
        linkPane.setBorder(new TitledComponentBorder(linkProcessItem));
        linkProcessItem.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                linkPane.setEnabled(linkProcessItem.isSelected());
            }
        });
        linkPane.setSectionEnabled(true); 
        // ProcessItemPanel becomes the pane's section; its setSectionEnabled toggles the select
        // button and the fixed checkbox.
        final ProcessItemPanel linkPanel = new ProcessItemPanel(this);
        linkPane.setSection(linkPanel);
        linkPane.setContent(linkPanel);
        mainBox.add(linkPane);
        mainBox.add(Box.createVerticalStrut(2));
        
        // Revision label options
        pp = new JPanel();
        pp.setLayout(new BorderLayout());
        pp.setBorder(new TitledBorder(
            Res.getString(ResIDs.CHECKIN_CONTEXT_REVISION_LABEL_BORDER)));

        b = Box.createVerticalBox();
        b.add(revisionCombo);
        Box moveLabelBox = Box.createHorizontalBox();
        moveLabelBox.add(moveLabel);
        moveLabelBox.add(Box.createHorizontalGlue());
        b.add(moveLabelBox);
        pp.add(wrapInBorderedPanel(b), BorderLayout.CENTER);

        mainBox.add(pp);
        mainBox.add(Box.createVerticalStrut(2));

        // File storage options
        final CheckboxTitledPane storagePane = new CheckboxTitledPane(overrideStorage);
        storagePane.setBorder(new TitledComponentBorder(overrideStorage));
        overrideStorage.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                storagePane.setEnabled(overrideStorage.isSelected());
            }
        });
        storagePane.setSectionEnabled(true); 
        final StoragePanel storageOptions = new StoragePanel(this);
        storagePane.setSection(storageOptions);
        storagePane.setContent(storageOptions);
        mainBox.add(storagePane);
        mainBox.add(Box.createVerticalStrut(6));

        // Add the button which expands the CRs panel
        crButtonHolder = UI.left(showCrsButton);
        mainBox.add(crButtonHolder);

        // Aggregate components
        this.setLayout(new BorderLayout());
        this.add(mainBox, BorderLayout.CENTER);

        // Group the "Lock state" radio buttons into a button group
        ButtonGroup group = new ButtonGroup();
        group.add(unlockRadio);
        group.add(exclusiveRadio);
        group.add(nonExclusiveRadio);
        group.add(keepCurrentRadio);

        // Maps lockStatus to a radio: 0 unlock, 1 exclusive, 2 non-exclusive, 3 keep current. Any
        // other value, such as -1 or 7, also selects keep current.
        if (lockStatus == 0) {
            unlockRadio.setSelected(true);
        } else if (lockStatus == 1) {
            exclusiveRadio.setSelected(true);
        } else if (lockStatus == 2) {
            nonExclusiveRadio.setSelected(true);
        } else if (lockStatus == 3) {
            keepCurrentRadio.setSelected(true);
        } else
            keepCurrentRadio.setSelected(true);

        // Each click toggles between show and hide and relabels the button. The first show builds
        // the panel, and the dialog is repacked only when this panel sits in a JDialog.
        showCrsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (crsVisible) {
                    ComponentFactory.configureButton(
                        showCrsButton,
                        Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_HIDE_CRS_BUTTON_ACTION));
                    // wait to build the CR panel until we need it
                    if (crsPanel == null) {
                        crsPanel = (Component) buildChangeRequestPanel();
                    }
                    // The change request panel is appended at the end of mainBox, below the
                    // button.
                    mainBox.add(crsPanel);
                } else {
                    ComponentFactory.configureButton(
                        showCrsButton,
                        Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION));
                    mainBox.remove(crsPanel);
                }
                crsVisible = !crsVisible;
                if (CheckinContextComponent.this.getTopLevelAncestor() instanceof JDialog) {
                    ((JDialog) CheckinContextComponent.this.getTopLevelAncestor()).pack();
                }
            }
        });

        // Choosing to be prompted for a comment disables the text area, and getReason then returns
        // null.
        promptComment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (promptComment.isSelected())
                    commentArea.setEnabled(false);
                else
                    commentArea.setEnabled(true);
            }
        });
    }

    /**
     * Removes the revision comment panel if unneeded.
     */
    public void removeCommentPanel() {
        // The flag must be cleared so that validation stops demanding a reason for a field that is
        // no longer shown.
        this.commentPanelShown = false;
        mainBox.remove(commentPanel);
        revalidate();
    }

    /**
     * Removes the show/hide CRs button if CRs are not to be processed.
     */
    public void removeCRButton() {
        mainBox.remove(crButtonHolder);
        revalidate();
    }

    /**
     * Produces one ItemSelection2 per element, in the same order; an empty Items gives an empty
     * array, which leaves the compare button disabled.
     */
    public static ItemSelection[] convertItems(Items items) {
        ItemSelection[] result = new ItemSelection[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = new ItemSelection2(items.getAt(i));
        }

        return result;
    }

    /**
     * Puts the component in a BorderLayout panel with a 6-pixel empty border on every side, used
     * for each titled option group.
     */
    private JPanel wrapInBorderedPanel(Component component) {
        JPanel pp = new JPanel();
        pp.setLayout(new BorderLayout());
        pp.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        pp.add(component);
        return pp;
    }

    /**
     * Returns the comment passed by the user, or null if the user has requested
     * prompting for a comment.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getReason()
     */
    public String getReason() {
        // When not prompting, the text is returned as typed and may be an empty string;
        // isValidInputMessage rejects an empty reason only when requireReason is set.
        return (promptComment.isSelected() ? null : commentArea.getText());
    }

    /**
     * Gets an integer which indicates how the user wants the current file(for
     * this dialog/wizard) to be locked.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getLockStatus()
     */
    public int getLockStatus() {
        // Reverses the constructor's mapping. The ButtonGroup allows at most one radio to be
        // selected, and if none is selected the method falls through to 3.
        if (unlockRadio.isSelected())
            return 0;
        if (exclusiveRadio.isSelected())
            return 1;
        if (nonExclusiveRadio.isSelected())
            return 2;
        else
            // keepCurrentRadio.isSelected()
            return 3;
    }

    /**
     * Returns whether the files should be checked in, despite the fact that
     * they have not changed.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getForceCheckin()
     */
    public boolean getForceCheckin() {
        return forceCheckin.isSelected();
    }

    /**
     * Returns whether the checked in files should be deleted or marked
     * read-only.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getDeleteWorkingFiles()
     */
    public boolean getDeleteWorkingFiles() {
        return deleteWorkingFiles.isSelected();
    }

    /**
     * Returns the revision label set by createRevisionLabel(), or null if the
     * combo box was empty.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getRevisionLabel()
     */
    public Label getRevisionLabel() {
        // Stays null until createRevisionLabel has run, which normally happens in
        // isValidInputMessage.
        return revisionLabel;
    }

    /**
     * Returns whether an existing revision label should be moved to the current
     * file revision.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getMoveLabelIfAssigned()
     */
    public boolean getMoveLabelIfAssigned() {
        return moveLabel.isSelected();
    }

    /**
     * Returns whether the compression and storage options should be overridden.
     * If this method returns true, then use getCompression and getStorageType
     * to determine how the files should be stored.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getOverrideStorageOptions()
     */
    public boolean getOverrideStorageOptions() {
        return overrideStorage.isSelected();
    }

    /**
     * Returns the compression level to use for stored files. getStorageType()
     * should also be used to determine how the files are stored. This method
     * should only be called if getOverrideStorageOptions() returns true.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getCompression()
     */
    public int getCompression() {
        // Returns the enum code of the selected compression level, not its display text.
        return compressionBox.getSelectedCode();
    }

    /**
     * Returns the storage type to use for stored files. getCompression() should
     * also be used to determine how the files are stored. This method should
     * only be called if getOverrideStorageOptions() returns true.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getStorageType()
     */
    public int getStorageType() {
        // A selected delta box maps to the server's delta storage enum, and a cleared box maps to
        // full versions.
        if (storeDeltas.isSelected()) {
            return server.getPropertyEnums().FILE_STORAGE_TYPE_DELTA;
        } else {
            return server.getPropertyEnums().FILE_STORAGE_TYPE_FULL_VERSIONS;
        }
    }

    /**
     * Returns whether line endings should be converted.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getConvertEOL()
     */
    public boolean getConvertEOL() {
        return convertEolBox.isSelected();
    }

    /**
     * Returns whether the revision status should be updated on check-in.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getUpdateStatus()
     */
    public boolean getUpdateStatus() {
        // Fixed at construction, since no control on this panel changes it.
        return updateStatus;
    }

    /**
     * Returns the change requests shown in the CR table if the user asked for
     * them to be marked as fixed, otherwise null.
     *
     * @see com.caltalix.starteam.gui.file.CheckinOptions#getMarkAsFixed()
     */
    public ChangeRequest[] getMarkAsFixed() {
        // markCrsCheckbox is null until the change request panel is first shown, so this returns
        // null if the user never opened it. When the box is checked, every change request row in
        // the table is returned, not only the selected rows.
        if (markCrsCheckbox != null && markCrsCheckbox.isSelected()) {
            ItemList il = crsTable.getItems();
            this.markedChangeRequests = new ChangeRequest[il.size()];
            for (int i = 0; i < il.size(); i++) {
            	this.markedChangeRequests[i] = (ChangeRequest)il.getItem(i);
            }
            return this.markedChangeRequests;
        } else
            return null;
    }

    public Item getProcessItem() {
        return processItem;
    }

    public boolean getLinkProcessItem() {
        // Reports the checkbox state only; linkDefault is taken into account separately in
        // isValidInputMessage.
        return linkProcessItem.isSelected();
    }

    public boolean getMarkProcessItemFixed() {
        // May be true only while the checkbox is enabled, because
        // ProcessItemPanel.setSectionEnabled clears it whenever it disables it.
        return markProcessItemFixed.isSelected();
    }

    /**
     * Builds and returns a Box containing a table which displays fields for
     * Change Requests which are linked to files currently being checked in.
     */
    private Box buildChangeRequestPanel() {
        // The filter is chosen in this order: the view component's current change request filter
        // when a context supplies one; otherwise the type's first defined filter; otherwise a new
        // temporary filter with only the primary descriptor column, at width 50, which is saved
        // and followed by a refresh of the type's filters.
        ViewComponent vc = null;
        if (context != null) {
            vc = context.getViewComponent();
        }
        Type crType = server.typeForName(server.getTypeNames().CHANGEREQUEST);
        Filter filt = null;
        if (vc != null) {
            filt = vc.getItemComponentForType(crType).getCurrentFilter();
        } else {
            Filter[] arr = crType.getFilters();
            if (arr.length <= 0) {
                filt = new Filter(crType, Res.getString(ResIDs.CHECKIN_CONTEXT_TEMPORARY_FILTER),
                    1, false);
                Property[] props = crType.getProperties();
                Property prop = null;
                for (int i = 0; i < props.length; i++) {
                    if (props[i].isPrimaryDescriptor()) {
                        prop = props[i];
                        break;
                    }
                }
                if (prop != null) {
                    filt.appendColumn(prop.getName(), 50);
                }
                filt.update();
                crType.refreshFiltersAndQueries();
            } else {
                filt = arr[0];
            }
        }

        Box hb = Box.createVerticalBox();

        markCrsCheckbox = ComponentFactory.createCheckBox(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_MARK_CRS_FIXED_CHECKBOX_ACTION),
            null);
        markCrsCheckbox.setSelected(false);

        JLabel crsLabel = ComponentFactory.createLabel(
            Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_CRS_LINKED_LABEL_ACTION));

        // Reads the first selection's type, so items must not be empty here.
        Type fileType = items[0].getItem().getType();
        PropertyNames fileProps = server.getPropertyNames();

        ColumnInfo[] cinfo = filt.getColumnInfo();

        // Column 0 shows the file name, and columns 1 to n mirror the filter's columns; for
        // example, a filter with 3 columns gives a 4-column table.
        LockPropertyColumn[] columns = new LockPropertyColumn[cinfo.length + 1];
        columns[0] = new LockPropertyColumn(
            fileType.propertyForName(fileProps.FILE_NAME));
        for (int i = 1; i < columns.length; i++) {
            // Each filter column's property ID is resolved to a change request property through
            // the type's PID lookup.
            Property col = crType.propertyForPID(cinfo[i - 1].getPropertyID());
            columns[i] = new LockPropertyColumn(col);
        }

        ItemCollection allCRs = new ItemCollection();
        Vector files = new Vector();

        // For every link on every selected file, the side whose type name matches the change
        // request type is added. A change request linked to two files appears once, tagged with
        // the name of the first file that linked it.
        for (int i = 0; i < items.length; i++) {
            Item file = items[i].getItem();
            String name = file.getString(fileProps.FILE_NAME);

            Link[] links = server.findLinks(file);

            for (int j = 0; j < links.length; j++) {
                Item parent = links[j].resolveParent();
                Item child = links[j].resolveChild();

                if (parent.getType().getName().equals(crType.getName())) {
                    if (!containsItem(parent, allCRs)) {
                        allCRs.add(parent);
                        // files grows only when allCRs grows, so files element i is the file name
                        // for table row i.
                        files.addElement(name);
                    }
                } else if (child.getType().getName().equals(crType.getName())) {
                    if (!containsItem(child, allCRs)) {
                        allCRs.add(child);
                        files.addElement(name);
                    }
                }
            }
        }

        Hashtable colLabels = new Hashtable();
        // Gives column 0 its per-row values from files, so the file-name column shows the linking
        // file for each change request.
        colLabels.put(new Integer(0), files);

        crsTable = new PropertiesPanel();
		crsTable.setMultiSelect(true);
        crsTable.setColumns(columns);
        crsTable.setColumnState(colLabels);
        crsTable.setItems(allCRs);

        crsLabel.setLabelFor(crsTable);
        hb.add(Box.createVerticalStrut(6));
        hb.add(UI.left(markCrsCheckbox));
        hb.add(Box.createVerticalStrut(6));
        hb.add(UI.left(crsLabel));
        hb.add(Box.createVerticalStrut(6));
        hb.add(crsTable);

        return hb;
    }

    /**
     * Matches by item ID with a linear scan, so building the list costs time quadratic in the
     * number of linked change requests.
     */
    private boolean containsItem(Item item, ItemCollection v) {
        for (int i = 0; i < v.size(); i++) {
            Item next = v.getItem(i);
            if (item.getItemID() == next.getItemID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills revisionLabels and builds the editable revisionCombo, then wires listeners that keep
     * moveLabel's enabled state in step with the entered name.
     */
    private void initRevisionLabels() {
        Vector tmpVec = new Vector();
        String[] strArray;

        // Collect all the revision labels from the view
        Label[] labels = view.fetchAllLabels();
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].isRevisionLabel()) {
                tmpVec.addElement(labels[i]);
            }
        }

        // Store them in an indexed array
        revisionLabels = new Label[tmpVec.size()];
        tmpVec.copyInto(revisionLabels);

        // One slot more than the number of labels holds the blank entry; for example, 2 revision
        // labels give 3 combo entries, which are sorted before the combo is built.
        strArray = new String[tmpVec.size() + 1];
        strArray[0] = emptyString;
        for (int i = 0; i < tmpVec.size(); i++) {
            strArray[i + 1] = ((Label) tmpVec.elementAt(i)).getName();
        }
        ComboItemSorter.sort(strArray);
        revisionCombo = new JComboBox(strArray);
        revisionCombo.setEditable(true);
        // The editor's document caps a label name at 64 characters and keeps only its first line;
        // this applies only when the editor is a JTextField.
        if (revisionCombo.getEditor().getEditorComponent() instanceof JTextField) {
            ((JTextField) revisionCombo.getEditor().getEditorComponent()).setDocument(new PlainDocument() {
                private final int maxLength = 64;

                public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                    if (str == null)
                        return;

                    // attempted is the room that is left. For example, with 60 characters present,
                    // inserting "abcdefgh" leaves room for 4, so only "abcd" is added; once the
                    // limit of 64 is reached, further inserts are dropped.
                    int attempted = maxLength - getLength();
                    if (attempted > 0) {
                        // the whole string fits; keep only its first line
                        if (attempted >= str.length()) {
                            if (str.indexOf(newline) != -1)
                                str = str.substring(0, str.indexOf(newline));
                            super.insertString(offs, str, a);
                        } else {
                            // The string is cut to the remaining room first and then at its first
                            // newline, so a line break inside the kept part still ends it.
                            str = str.substring(0, attempted);
                            if (str.indexOf(newline) != -1)
                                str = str.substring(0, str.indexOf(newline));
                            super.insertString(offs, str, a);
                        }
                    }
                }
            });
        }
        // Starts with the blank entry selected, so no label is chosen unless the user picks or
        // types one.
        revisionCombo.setSelectedItem(emptyString);
        // The combo's width follows the comment area, and its maximum height is fixed so the
        // vertical box does not stretch it.
        revisionCombo.setPreferredSize(new Dimension(
            commentArea.getPreferredSize().width, revisionCombo.getPreferredSize().height));
        revisionCombo.setMaximumSize(new Dimension(
            revisionCombo.getMaximumSize().width, revisionCombo.getPreferredSize().height));

        revisionCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change reads the committed selected item rather than the editor's
                // text.
                updateLinkEnabled(false);
            }
        });

        // track edits typed into the combo box editor

        revisionCombo.getEditor().getEditorComponent().addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // Key events read the editor's text, because the selected item is not updated
                // until the edit is committed.
                updateLinkEnabled(true);
            }

            public void keyTyped(KeyEvent e) {
                updateLinkEnabled(true);
            }

            public void keyReleased(KeyEvent e) {
                updateLinkEnabled(true);
            }
        });

    }

    /**
     * Sets the revision label for the files being checked in.
     *
     */
    public void createRevisionLabel() {
        // An empty name yields null. An exact name match reuses that existing revision label. Any
        // other name creates a new label on the view with an empty description, so every call with
        // a new name has a server-side effect.
        String labelName = revisionCombo.getSelectedItem().toString();
        if (labelName.length() == 0) {
            revisionLabel = null;
        } else {
            revisionLabel = null;
            for (int i = 0; i < revisionLabels.length; i++) {
                if (revisionLabels[i].getName().equals(labelName)) {
                    revisionLabel = revisionLabels[i];
                    break;
                }
            }
            if (revisionLabel == null) {
                revisionLabel = view.createRevisionLabel(labelName, emptyString, false);
            }
        }
    }

    /**
     * A helper method for enabling the move checkbox only when a label which
     * exists is selected.
     *
     * @param useEditor whether to read the label name from the combo box editor
     */
    private void updateLinkEnabled(boolean useEditor) {
        // With useEditor set, the live editor text replaces the selected item, so moveLabel reacts
        // while the user is still typing.
        String labelName = revisionCombo.getSelectedItem().toString();
        if (useEditor)
            labelName = revisionCombo.getEditor().getItem().toString();
        boolean enabled = false;
        if (labelName.length() > 0) {
            for (int i = 0; i < revisionLabels.length; i++) {
                if (revisionLabels[i].getName().equals(labelName)) {
                    enabled = true;
                    break;
                }
            }
        }
        // Move is enabled only for a non-empty name that matches an existing revision label, since
        // a new label has nothing to move.
        moveLabel.setEnabled(enabled);
    }

    public boolean getMarkUnlockedFilesReadOnly() {
        return this.markUnlockedReadOnly;
    }

    /**
     * The first failing rule is shown in a warning dialog. Exceptions, including any raised while
     * creating the label, are reported through ErrorHandler, and in both cases the method returns
     * false.
     */
    public boolean isValidInput() {
        try {
            String msg = isValidInputMessage();
            if (msg != null) {
                JOptionPane.showMessageDialog(this, msg,
                    ProductName.getProductName(), 
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }
            return true;
        } catch (Exception ex) {
            ErrorHandler.showError(this, ex);
            return false;
        }
    }

    public String isValidInputMessage() {
        // The reason and link checks run first, and createRevisionLabel runs last, so a new label
        // is created only after both checks have passed.
        if (commentPanelShown) { // only validate the reason when the comment
            // panel is shown
            if (requireReason) {
                String reason = getReason();
                if (reason != null && reason.length() == 0) {
                    return Res.getString(ResIDs.CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG);
                }
            }
        }
        // The link check runs when linking is the default or is selected, and FileOperations
        // decides whether the current process item can be linked.
        if (linkDefault || getLinkProcessItem()) {
            String linkError = FileOperations.getLinkingError(
                getProcessItem(), getLinkProcessItem(), linkDefault);
            if (linkError != null) {
                return linkError;
            }
        }
        createRevisionLabel();
        return null;
    }
    
    /**
     * Shows the current process item in a read-only field, with a button that opens a dialog to
     * choose another one; it also lays out the outer panel's mark-fixed checkbox.
     */
    static class ProcessItemPanel extends JPanel implements EnableableSection {
        private JButton selectButton;
        JTextField processItemField;
        final CheckinContextComponent owner;
        
        public ProcessItemPanel(final CheckinContextComponent outer) {
            super();
            owner = outer;
            this.setLayout(new BorderLayout());
            selectButton = ComponentFactory.createButton(
                    Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_SELECT_BUTTON_ACTION), 
                    (Action) null);
            // The button's initial state follows the link checkbox and is then driven by
            // setSectionEnabled.
            selectButton.setEnabled(outer.linkProcessItem.isSelected());
            selectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    ViewComponent vc = null;
                    if (owner.context != null) {
                        vc = owner.context.getViewComponent();
                    }
                    // The dialog gets the owner's server, the selections and the view component,
                    // which is null when there is no context.
                    ProcessItemDialog dlg = ProcessItemDialog.createForComponent(
                            ProcessItemPanel.this, 
                            Res.getString(ResIDs.SELECT_PROCESS_ITEM_TITLE),
                            owner.server,
                            owner.items,
                            vc,
                            true);
                    dlg.show();
                    if (dlg.isConfirmed()) {
                        try {
                            Item pi = dlg.getSelectedItem();
                            // checkItemLinkable runs before any assignment, so if it throws
                            // IOException the owner's processItem stays unchanged and the error is
                            // shown.
                            ProcessItemUtil.checkItemLinkable(pi);
                            owner.processItem = pi;
                            // Recomputed for the new item. setSectionEnabled then reapplies the
                            // current enabled state, so choosing an already disabled requirement
                            // disables and clears the fixed checkbox.
                            owner.processItemFixed = pi != null
                                    && EliteSupport.isRequirementType(pi.getType())
                                    && EliteSupport.isDisabled(pi);
                            setSectionEnabled(selectButton.isEnabled());
                            processItemField.setText(
                                    ProcessItemUtil.getProcessItemText(owner.processItem));
                        } catch (IOException ex) {
                            ErrorHandler.showError(ProcessItemPanel.this, ex);
                        }
                    }
                }
            });
            processItemField = new JTextField();
            processItemField.setEditable(false);
            // The read-only field takes the panel's background so it does not look editable.
            processItemField.setBackground(this.getBackground());
            processItemField.setText(ProcessItemUtil.getProcessItemText(outer.processItem));
            
            Box vb = Box.createVerticalBox();
            Box hb = Box.createHorizontalBox();
            hb.add(processItemField);
            hb.add(Box.createHorizontalStrut(6));
            hb.add(selectButton);
            hb.add(Box.createHorizontalGlue());
            vb.add(hb);
            vb.add(Box.createVerticalStrut(6));
            
            vb.add(UI.left(outer.markProcessItemFixed));
            
            this.add(vb, BorderLayout.NORTH);
            this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        }

        /**
         * The fixed checkbox is enabled only when the section is enabled and the item is not
         * already fixed. For example, enabled true with processItemFixed true leaves it disabled,
         * and it is also unchecked.
         */
        public void setSectionEnabled(boolean enabled) {
            selectButton.setEnabled(enabled);
            owner.markProcessItemFixed.setEnabled(enabled && !owner.processItemFixed);
            if (!owner.markProcessItemFixed.isEnabled())
                owner.markProcessItemFixed.setSelected(false);
        } 
    }

    /**
     * Lays out the compression choice and the delta checkbox, both owned by the outer panel, and
     * switches them on and off together with the override checkbox.
     */
    private static class StoragePanel extends JPanel implements EnableableSection {
        private final CheckinContextComponent owner;
        
        public StoragePanel(CheckinContextComponent outer) {
            super();
            owner = outer;
        
            JLabel compressionLabel = ComponentFactory.createLabel(
                    Res.getActionInfo(ResIDs.CHECKIN_CONTEXT_COMPRESSION_LABEL_ACTION));
            // Ties the label to the compression model for accessibility and mnemonic focus.
            compressionLabel.setLabelFor(outer.compressionBox);
            Box vb = Box.createVerticalBox();
            Box hb = Box.createHorizontalBox();
            hb.add(compressionLabel);
            hb.add(Box.createHorizontalStrut(6));
            hb.add(outer.compressionBox);
            hb.add(Box.createHorizontalGlue());
            Container comprPanel = new JPanel();
            comprPanel.setLayout(new BorderLayout());
            comprPanel.add(hb, BorderLayout.NORTH);
            vb.add(comprPanel);
            
            hb = Box.createHorizontalBox();
            hb.add(outer.storeDeltas);
            hb.add(Box.createHorizontalGlue());
            vb.add(hb);
            
            JPanel prefsPanel = new JPanel();
            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            this.add(vb, BorderLayout.WEST);
        }

        /**
         * Both controls follow the section's state, matching the initial disabled state set in the
         * outer constructor.
         */
        public void setSectionEnabled(boolean enabled) {
            owner.compressionBox.setEnabled(enabled);
            owner.storeDeltas.setEnabled(enabled);
        }
    }
    
}

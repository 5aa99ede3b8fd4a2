package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.GuiRuntimeException;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.basic.CannotEditItemException;
import com.caltalix.starteam.gui.basic.ItemEditor;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  Dialog that shows the properties of the StarTeam items in a list, one item
 *  at a time. It offers Previous and Next buttons to move through the list,
 *  Apply and Reset buttons for editable items, and locks or unlocks items
 *  according to the client options.
 */
public class ItemPropertiesDialog extends OkCancelDialog {
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    /**
     * Used both as the default for a missing option and as the value meaning "off".
     */
    private static final String ZERO_TEXT = "0"; //$NON-NLS-1$
    private static final String CANNOT_EDIT_MESSAGE = "The selected item cannot be edited."; //$NON-NLS-1$
    
    private ItemList itemList = null;
    /**
     * Holds -1 only until initialize stores the caller's index.
     */
    private int startIndex = -1;
    private boolean readOnly = true;
    
    private int currentIndex = -1;
    /**
     * True only while this dialog holds a lock it placed itself through putLock. unlockAfterEdit
     * uses it to release that lock whatever the options say.
     */
    private boolean lockAcquired = false;
    
    protected JButton nextButton;                                       // Next button
    protected JButton previousButton;                                   // Previous button
    protected JButton applyButton;                                      // Apply button
    protected JButton resetButton;                                      // Reset button
    
    /**
     * Set while moveToItem works, so repeated Next or Previous clicks are ignored until the move
     * finishes.
     */
    private boolean navigating = false;
    /**
     * Set only in initialize, when the first item is new and not a File. After that,
     * updateButtonStates leaves Apply and Reset enabled, and unlockAfterEdit does nothing.
     */
    private boolean isNewItem = false;
    
    private ItemEditor itemEditor = null;
    
    /**
     *  This public constructor is used to create a ItemPropertiesDialog instance.
     *
     *  @param frame  the frame to contain the dialog
     *  @param itemList  the list of items
     *  @param startIndex  displays the item at the startIndex in the itemList
     *  @param readOnly  true if the items are read-only, false to open them for modification
     */
    public ItemPropertiesDialog(Frame frame, ItemList itemList, int startIndex, boolean readOnly ) {

        // The title starts empty; updateTitle sets the real one once the item is known.
        super(frame, EMPTY_STRING);
        initialize(frame, itemList, startIndex, readOnly);

    } //  constructor

    /**
     *  This public constructor is used to create a ItemPropertiesDialog instance.
     *
     *  @param parent  the parent dialog
     *  @param itemList  the list of items
     *  @param startIndex  displays the item at the startIndex in the itemList
     *  @param readOnly  true if the items are read-only, false to open them for modification
     */
    public ItemPropertiesDialog(Dialog parent, ItemList itemList, int startIndex, boolean readOnly) {

        super(parent, EMPTY_STRING);
        initialize(parent, itemList, startIndex, readOnly);
        
    } //  constructor

    /**
     *  This method is used to initialize the ItemPropertiesDialog
     *  instance.
     *
     *  @param awtContainer The container of the ItemPropertiesDialog.
     *  @param itemList  the list of items
     *  @param startIndex  displays the item at the startIndex in the itemList
     *  @param readOnly  true if the items are read-only, false to open them for modification
     */
    private void initialize(java.awt.Component awtContainer, ItemList itemList, int startIndex, boolean readOnly) {
        this.itemList = itemList;
        this.startIndex = startIndex;
        this.currentIndex = this.startIndex;
        this.readOnly = readOnly;

        // startIndex must be a valid index into itemList; this item is used before any size check.
        Item item = itemList.getItem(startIndex);

        // mark all data as read
        prepareItem(item);
        // An existing item opened for editing drops unsaved local changes so the editor starts
        // from current values.
        if (shouldDiscardChanges(item)) {
                item.discard();
        }

        // Folders get no button panel, so the navigation, Apply and Reset buttons stay null. The
        // null checks below depend on this, and updateButtonStates must not be called for them.
        if(!(item instanceof Folder)) {
            // rebuild the content pane (strip what was there)
            getContentPane().removeAll();
            getContentPane().setLayout( new java.awt.BorderLayout() );
            // install the buttons
            JPanel buttonPanel = createButtonPanel3();
            getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
            
            // lock the first item, if necessary
            lockIfConfigured(item);
            
            // Set the enable state of both the Next and the Previous buttons
            updateButtonStates();
    
            // repack the dialog
            pack();
    
            // set the position relative to the container
            setLocationRelativeTo(awtContainer);
        }

        // if there's only one item in the list, hide the navigation buttons
        if(itemList.size() == 1) {
            // Hiding the navigation buttons leaves them in place; updateButtonStates still runs on
            // them and disables both.
            if(nextButton != null) nextButton.setVisible(false);
            if(previousButton != null) previousButton.setVisible(false);
        }
        
        // Apply and Reset buttons to be enabled only in case of New item
        if(item.isNew() && !(item instanceof File))
        {
            isNewItem = true;
            if (applyButton != null)
                applyButton.setEnabled(true);
            if (resetButton != null)
                resetButton.setEnabled(true);
        }

        // update server user information in case user code or name has changed
        refreshServerUsers();

        // add the editor panel, displaying the properties
        JPanel contentPanel = new JPanel();

        contentPanel.setLayout( new java.awt.BorderLayout() );

        try {
            itemEditor = EditorLauncher.getEditor();
            itemEditor.setItem(item);
            itemEditor.setReadOnly(this.readOnly);
            contentPanel.add( itemEditor.getComponent(), java.awt.BorderLayout.CENTER );
            this.addContentPanel(contentPanel);

            // update the title
            updateTitle(item);
    
        } catch(CannotEditItemException cne) {
            // The checked exception is wrapped, so a failed editor makes the constructor fail with
            // an unchecked exception.
            throw new GuiRuntimeException(CANNOT_EDIT_MESSAGE, cne);
        }

    }
    
    /**
     * Lock the given item in certain conditions. The lock is established only if
     * the "Lock Item On Edit" option of the item's component is set and the
     * item is not locked by another user.
     * @param item the item to be locked
     */
    public void lockIfConfigured(Item item) {
    	
        // folders cannot be locked by users
        if (item instanceof Folder) {
            return;
        }

        // Files are not locked here
        if (item instanceof File)
        {
                return;
        }

        if(item.isNew()) return;

        // Cleared after the Folder, File and new-item returns but before the readOnly check. A
        // read-only dialog therefore never holds a lock of its own.
        lockAcquired = false;

        if(readOnly) return;

        try {
        	
            StarTeamClientOptions clientOptions = StarTeamClientOptions.getDefault();
            clientOptions.reloadIfNeeded();

            // An empty key means no component option covers this item type, so no lock is taken.
            String optionKey = EMPTY_STRING;
            boolean lockRequired = false;

            // if the item is a change request, check whether we should request a lock
            if(item.getType().getName().equals(item.getServer().getTypeNames().CHANGEREQUEST)) {
                optionKey = "Change Component::Lock Item On Edit"; //$NON-NLS-1$
            } else if(item.getType().getName().equals(item.getServer().getTypeNames().TASK)) {
                optionKey = "Task Component::Lock Item On Edit"; //$NON-NLS-1$
            } else if(item.getType().getName().equals(item.getServer().getTypeNames().TOPIC)) {
                optionKey = "Topic Component::Lock Item On Edit"; //$NON-NLS-1$
            } else if(EliteSupport.isRequirementType(item.getType())) {
                optionKey = "Requirement Component::Lock Item On Edit"; //$NON-NLS-1$
            }
            
            // get the switch
            if(!optionKey.equals(EMPTY_STRING)) lockRequired = !clientOptions.getOption(optionKey, ZERO_TEXT).equals(ZERO_TEXT);

            if(lockRequired) {
                // Check whether it is locked by another user
                if(isLockedByOtherUser(item)) {
                    // An item locked by someone else is only reported; no lock is requested and
                    // lockAcquired stays false.
                    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                            Res.getString(ResIDs.ITEM_EXCLUSIVE_LOCK_ERROR_MSG),
                            ProductName.getProductName(),
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    // lock if the locker is not already "me"
                    if(!isLockedByCurrentUser(item)) {
                        // lock me
                        item.putLock(1, false);
                        // Set only when putLock returns normally. A lock the current user already
                        // held is not counted, so it is not released through the lockAcquired
                        // path.
                        lockAcquired = true;
                    }
                }
            }
        } catch (Exception e) {
            // swallow any errors in accessing options or locking the item silently
        }
    }
    
    /**
     * Unlock the given item after editing in certain conditions. The item is
     * unlocked immediately if this dialog locked it; otherwise it is unlocked
     * only if the "Clear Item Lock After Edit" option of the item's component
     * is set and the item is locked by the current user.
     * @param item the item to be unlocked
     */
    public void unlockAfterEdit(Item item) {
        // folders cannot be locked by users
        if (item instanceof Folder) {
            return;
        }

        // Files and items created in this dialog are not unlocked here
        if ((item instanceof File) || isNewItem) {
                return;
        } 

        // A lock placed by this dialog is always released, with no check of the Clear Item Lock
        // After Edit option.
        if(lockAcquired) {
            item.unlock();
            lockAcquired = false;
            return;
        }

        // if we're only reading the information, its locking
        // state is not our problem
        if(readOnly) return;

        try {
        	
            StarTeamClientOptions clientOptions = StarTeamClientOptions.getDefault();
            clientOptions.reloadIfNeeded();

            boolean unlockRequired = false;

            // Note: these option values are *not* per-item, but apply to anything of the type.

            // If the property was applied to a change request, check whether 
            // we should unlock
            String optionKey = EMPTY_STRING;
            if(item.getType().getName().equals(item.getServer().getTypeNames().CHANGEREQUEST)) {
                optionKey = "Change Component::Clear Item Lock After Edit"; //$NON-NLS-1$
            } else if(item.getType().getName().equals(item.getServer().getTypeNames().TASK)) {
                optionKey = "Task Component::Clear Item Lock After Edit"; //$NON-NLS-1$
            } else if(item.getType().getName().equals(item.getServer().getTypeNames().TOPIC)) {
                optionKey = "Topic Component::Clear Item Lock After Edit"; //$NON-NLS-1$
            } else if(EliteSupport.isRequirementType(item.getType())) {
                optionKey = "Requirement Component::Clear Item Lock After Edit"; //$NON-NLS-1$
            }
            
            // get the switch
            if(!optionKey.equals(EMPTY_STRING)) unlockRequired = !clientOptions.getOption(optionKey, ZERO_TEXT).equals(ZERO_TEXT);
            
            // Only a lock held by the current user is dropped. Locks held by others are never
            // touched here.
            if(unlockRequired && isLockedByCurrentUser(item)) {
                // The item is locked by me. Drop it.
                item.unlock();
            }
            
        } catch (Exception e) {
            // swallow any errors in accessing options or unlocking the item silently
        }    
    }

    /**
     * Check whether the item is locked by the current user
     * @param item the item to be checked
     * @return true if item is locked by current user else false
     */
    public boolean isLockedByCurrentUser(Item item) {
        if(item instanceof Folder)
            return false;

        // Folders are excluded above. For other items, the current user holds the lock when the
        // locker ID equals their account ID.
        int locker = item.getLocker();
        return (locker == item.getServer().getMyUserAccount().getID());
    }

    /**
     * Check whether the item is locked by another user
     * @param item the item to be checked
     * @return true if item is locked by another user else false
     */
    public boolean isLockedByOtherUser(Item item) {

        if(item instanceof Folder)
            return false;

        int locker = item.getLocker();
        // A negative locker means the item is unlocked; any value of 0 or more is a user ID.
        return (locker >= 0 && locker != item.getServer().getMyUserAccount().getID());
    }

    /**
     * Check whether the item can be modified in this dialog, so that changes
     * may need to be applied when navigating away from it
     * @param item the item to be checked
     * @return true if the item can be modified else false
     */
    public boolean canLeaveItem(Item item) {

        // A read-only view, or a configuration that is not the tip, makes the item unmodifiable
        // even in an editable dialog.
        boolean readOnlyView = item.getView().isReadOnly() || !item.getView().getConfiguration().isTip();

        // an item locked by someone else cannot be modified
        boolean lockedOtherUser = isLockedByOtherUser(item);

        // if not in the tip, locked by someone else, or read only, cannot modify
        return !readOnly && !readOnlyView && !lockedOtherUser;
    }

    /**
     * True only for existing items in an editable dialog. New items are never discarded through
     * this check, since that would clear what was entered.
     */
    public boolean shouldDiscardChanges(Item item) {
        return !item.isNew() && !readOnly;
    }

    /**
     * Retrieve the list of items being displayed
     * @return The list of items
     */
    protected ItemList getItemList() {
        return itemList;
    }

    /**
     * Returns the item at which this dialog was first displayed
     * @return the item at which this dialog was first displayed
     */
    protected int getStartIndex() {
        return startIndex;
    }
    
    /**
     * Returns the index of the item which is currently being displayed 
     * by this dialog.
     * @return the index of the item which is currently being displayed 
     * by this dialog.
     */
    protected int getCurrentIndex() {
        return currentIndex;
    }
    
    /**
     * Creates a button panel with Previous and Next buttons on the left. 
     * The OK and Cancel buttons are provided by the underlying OkCancelDialog.
     * @return the button panel.
     */
    public JPanel createButtonPanel3() {
        JPanel panel = new JPanel();
        
        // create the layout for this panel
        panel.setLayout( new java.awt.BorderLayout() );

        // frame the panel
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // button for the next function
        nextButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION), (Action)null);
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // It is not necessary to hold an editor or move to the next
                // item if the dialog is already working on this process.
                if(!navigating && itemEditor != null) {

                    // An item that cannot be modified is left without applying and without a
                    // prompt. On the prompt, Cancel keeps the dialog on the current item.
                    if(canLeaveItem(itemList.getItem(currentIndex))) {
                        // ask the user whether to save it
                        if(itemEditor.isDirty()) {
                            int result = javax.swing.JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(ItemPropertiesDialog.this), Res.formatKey(ResIDs.ITEM_CHANGED_WARNING_MSG, new Object[] {getDialogTitle(itemList.getItem(currentIndex))}), ProductName.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                            // Yes applies the edits and then moves; No moves without applying
                            // them.
                            if(result == JOptionPane.YES_OPTION) {
                                moveToItem(true, 1);
                            } else if(result == JOptionPane.NO_OPTION) {
                                moveToItem(false, 1);
                            }
                        } else {
                            moveToItem(false, 1);
                        }
                    } else {
                        moveToItem(false, 1);
                    }
                }
            }
        });
        
        // button for the previous function
        previousButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION), (Action)null);
        previousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // It is not necessary to hold an editor or move to the previous
                // item if the dialog is already working on this process.
                if(!navigating && itemEditor != null) {
                    if(canLeaveItem(itemList.getItem(currentIndex))) {
                        if(itemEditor.isDirty()) {
                            // ask the user whether to save it
                            int result = javax.swing.JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(ItemPropertiesDialog.this), Res.formatKey(ResIDs.ITEM_CHANGED_WARNING_MSG, new Object[] {getDialogTitle(itemList.getItem(currentIndex))}), ProductName.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                            if(result == JOptionPane.YES_OPTION) {
                                moveToItem(true, -1);
                            } else if(result == JOptionPane.NO_OPTION) {
                                moveToItem(false, -1);
                            }
                        } else {
                            moveToItem(false, -1);
                        }
                    } else {
                        moveToItem(false, -1);
                    }
                }
            }
        });
        
        // the apply button provided by this dialog applies the changes, 
        // but does not close the dialog
        applyButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION), (Action)null);
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // Apply uses delta 0: it saves and reloads the current item without leaving it.
                if((itemEditor != null) && canLeaveItem(itemList.getItem(currentIndex))) {
                    moveToItem(true, 0);
                }
            }
        });
        
        // the reset button provided by this dialog
        resetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_RESET_BUTTON_ACTION), (Action)null);
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // Existing items in an editable dialog are reloaded with discard. A new item would
                // lose everything on discard, so its stored values are backed up and put back
                // afterwards.
                Item item = itemList.getItem(currentIndex);
                if (shouldDiscardChanges(item)) {
                        item.discard();
                        
                        moveToItem(false, 0);
                } else if (item.isNew()) {
                        // back up all the existing values for this object
                        Hashtable copyHashTable = new Hashtable();
                        Property[] props = item.getType().getProperties();
                        
                        for (int i = 0; i < props.length; i++) {
                                // Client-calculated properties are not backed up. Only stored
                                // properties that already hold a value are copied.
                                if (!props[i].isClientCalculated()) {
                                        String propertyName = props[i].getName();
                                        if (item.hasValues(new String[] {propertyName})) {
                                                // Hashtable rejects null values, so item.get must
                                                // return a non-null value for every property copied
                                                // here.
                                                copyHashTable.put(propertyName, item.get(propertyName));
                                        }
                                }
                        }
                    
                        // Discard comes after the backup and before the restore. Swapping these
                        // steps would lose the entered values.
                        item.discard();

                        // restore the backed-up values
                        Enumeration copyKeys = copyHashTable.keys();
                        while (copyKeys.hasMoreElements()) {
                                String copyKey = (String)(copyKeys.nextElement());
                                item.put(copyKey, copyHashTable.get(copyKey));
                        }

                        moveToItem(false, 0);
                }
            }
        });
        
        // give all buttons the same size
        GuiUtils.matchSizes(new JComponent[]{okButton, cancelButton, nextButton, previousButton, applyButton, resetButton});
        
        Container li_box;
        li_box = javax.swing.Box.createHorizontalBox();
        li_box.add( javax.swing.Box.createHorizontalStrut( 12 ) );
        li_box.add( previousButton );
        li_box.add( javax.swing.Box.createHorizontalStrut( 6 ) );
        li_box.add( nextButton );
        li_box.add( javax.swing.Box.createHorizontalStrut( 6 ) );   
        li_box.add( javax.swing.Box.createHorizontalGlue() );
        li_box.add( javax.swing.Box.createHorizontalStrut( 6 ) );  
        li_box.add( okButton );
        li_box.add( javax.swing.Box.createHorizontalStrut( 6 ) );  
        li_box.add( cancelButton );
        // Whether Apply and Reset appear is decided once, from the start item. They are still
        // created and enabled for later items even when not shown.
        if(canLeaveItem(this.getItemList().getItem(this.getCurrentIndex()))) {
            li_box.add( javax.swing.Box.createHorizontalStrut( 6 ) );  
            li_box.add( applyButton );
            li_box.add( javax.swing.Box.createHorizontalStrut( 6 ) );  
            li_box.add( resetButton );
        }
        panel.add(li_box, java.awt.BorderLayout.CENTER);

        return panel;
    }
    
    /**
     * Moves the dialog to make the item at specified index visible.
     * @param applyChanges true if user input must be applied to the 
     * item otherwise false.
     * @param delta +1 for next and -1 for previous. 0 for the same item
     * @see com.caltalix.starteam.gui.basic.ItemEditor#apply
     */
    public synchronized void moveToItem(final boolean applyChanges, final int delta) {

        if(applyChanges) {
            GuiUtils.runWithGlassPane(ItemPropertiesDialog.this, new Runnable() {
                public void run() {
                    try {
                        navigating = true;
                        // The editor is applied before the bounds check, so Apply (delta 0) and a
                        // Next or Previous at either end of the list still save. If apply throws,
                        // the index does not change and the error is shown instead.
                        boolean applied = itemEditor.apply();
                        // A target outside the list leaves the dialog on the current item. For
                        // example, with 3 items, index 2 and delta +1, the target is 3, which is
                        // above 2, so nothing moves. A failed apply also keeps the current item.
                        if(applied && currentIndex + delta <= itemList.size()-1 && currentIndex + delta >= 0) {
                            // The old item is unlocked before the index changes and the new one is
                            // locked after. With delta 0 both steps are skipped, so Apply and
                            // Reset keep the current lock.
                            if(delta != 0) unlockAfterEdit(itemList.getItem(currentIndex));
                            currentIndex += delta;
                            Item item = itemList.getItem(currentIndex);
                            if(delta != 0) lockIfConfigured(item);
                            // As in initialize, the item is marked read first and then cleared of
                            // unsaved changes before the editor shows it.
                            prepareItem(item);
                            if (shouldDiscardChanges(item)) {
                                    item.discard();
                            }
                            itemEditor.setItem(item);
                            updateButtonStates();
                        }
                        // navigating is reset on both the normal and the error path. Otherwise the
                        // navigation buttons would stay inert.
                        navigating = false; 
                    } catch (Exception e) {
                        ErrorHandler.showError(ItemPropertiesDialog.this, e);
                        navigating = false; 
                    }
                }
            });
        } else {
            GuiUtils.runWithGlassPane(ItemPropertiesDialog.this, new Runnable() {
                public void run() {
                    try {
                        navigating = true;
                        if(currentIndex + delta <= itemList.size()-1 && currentIndex + delta >= 0) {
                            if(delta != 0) unlockAfterEdit(itemList.getItem(currentIndex));
                            currentIndex += delta;
                            Item item = itemList.getItem(currentIndex);
                            if(delta != 0) lockIfConfigured(item);
                            prepareItem(item);
                            if (shouldDiscardChanges(item)) {
                                    // drop any unsaved changes of the item
                                    item.discard();
                            }
                            itemEditor.setItem(item);
                            updateButtonStates();
                        }
                        navigating = false; 
                    } catch (Exception e) {
                        ErrorHandler.showError(ItemPropertiesDialog.this, e);
                        navigating = false; 
                    }
                }
            });
        }
    }

    /**
     * Updates the status of the Next, Previous, Apply and Reset buttons and
     * the dialog title for the current item.
     */
    public void updateButtonStates() {

        // Previous is disabled at the first index and Next at the last. With a single item, both
        // are disabled.
        if (currentIndex <= 0) {
                previousButton.setEnabled(false);
        } else {
                previousButton.setEnabled(true);
        }
        if (currentIndex >= (itemList.size()-1)) {
                nextButton.setEnabled(false);
        } else {
                nextButton.setEnabled(true);
        }
        // In a dialog opened on a new item, Apply and Reset stay enabled. Otherwise they are
        // disabled whenever the current item is new.
        if (!isNewItem) {
                if (itemList.getItem(currentIndex).isNew()) {
                        applyButton.setEnabled(false);
                        resetButton.setEnabled(false);
                } else {
                        applyButton.setEnabled(true);
                        resetButton.setEnabled(true);
                }
        }
        // update the title
        updateTitle(itemList.getItem(currentIndex));
    }
    
    /**
     * Shows or hides the dialog directly, without the apply and unlock
     * handling of setVisible.
     */
    public void setVisibleDirect(boolean vis) {
        // This bypasses the overridden setVisible, so no unlock, apply or discard runs.
        super.setVisible(vis);
    }
    
    /**
     * Overrides the default implemention of the super class to apply or
     * discard the changes of the current item before closing the dialog.
     */
    public void setVisible(final boolean vis) {
        if(!vis)
        {
            // Repeated hide requests return here, so unlocking and applying run once per close.
            if(!isVisible()) return;
            final Item item = itemList.getItem(currentIndex);

            // The lock is released here only when nothing is applied; otherwise after a successful apply.
            if(!(isAccepted() && itemEditor != null && canLeaveItem(item))) unlockAfterEdit(item);

            if(isAccepted() && itemEditor != null) {
                // An item that cannot be modified is hidden without applying anything.
                if(canLeaveItem(item)) {
                	// When the dialog hides, the items we are editing in it are either saved
                	// or discarded.
                    GuiUtils.runWithGlassPane(ItemPropertiesDialog.this, new Runnable() {
                        public void run() {
                            if(itemEditor.apply()) {
                                unlockAfterEdit(item);
                                // This reaches the superclass method without re-entering the
                                // override. Re-entering would run unlockAfterEdit and apply a
                                // second time. The dialog hides only when apply reports success;
                                // otherwise it stays open for correction.
                                setVisibleDirect(vis);
                            }
                        }
                    });
                } else {
                    super.setVisible(vis);
                }
            } else {
                // Cancel or close leaves no unsaved changes on existing items. New items keep
                // their values.
                if (shouldDiscardChanges(item)) {
                        // drop any unsaved changes of the item
                        item.discard();
                }

                super.setVisible(vis);
            }
        } else {
            super.setVisible(vis);
        }
    }
    
    /**
     * Marks the item as read when it is opened for modification.
     * 
     * @param item The item to prepare.
     */
    private void prepareItem(Item item) {
        // mark all data as read
        if (!readOnly && !item.isDisembodied()) {
            PropertyDisplayUtils.markItemRead(item);
        }
    }

    /**
     * Forces the refresh of the server's user data, so that user
     * information is current.
     */
    protected void refreshServerUsers() {
        // An empty list skips the refresh. Otherwise only the first item's server is refreshed.
        if(itemList.size() > 0) {
            itemList.getItem(0).getServer().refreshUsers();
        }
    }

    /**
     *  getDialogTitle constructs a short title for the item.
     */
    private String getDialogTitle(Item item) {

        //  The title is constructed differently depending on the type of item.

        if( item instanceof File ) {
            File file = (File)item;

            return Res.formatKey( ResIDs.FILE_DIALOG_TITLE, new Object[]{ file.getName() } ); 

        } else if( item instanceof ChangeRequest) {
            ChangeRequest cr = (ChangeRequest)item;
  
            // New items have no number yet, so they get the generic new-item title; this text is
            // used in the save prompt.
            String returnValue = Res.getString( ResIDs.NEW_CR_DIALOG_TITLE );

            if( !item.isNew() ) {

                returnValue = Res.formatKey( ResIDs.CR_BASIC_DIALOG_TITLE, new Object[]{ new Integer( cr.getNumber() ) } );
            }
            
            return returnValue;

        } else if( item instanceof Folder ) {
           return Res.getString( ResIDs.FOLDER_PROPS_ITEM_NAME );
            
        } else if( item instanceof Task) {
            Task task = (Task)item;
  
            
            String returnValue = Res.getString( ResIDs.NEW_TASK_DIALOG_TITLE );

            if( !item.isNew() ) {

                returnValue = Res.formatKey( ResIDs.TASK_BASIC_DIALOG_TITLE, new Object[]{ new Integer( task.getNumber() ) } );
            }
  
            return returnValue;

        } else if( item instanceof Topic) {

            Topic topic = (Topic)item;
  
            
            String returnValue = Res.getString( ResIDs.NEW_TOPIC_DIALOG_TITLE );

            if( !item.isNew() ) {

                returnValue = Res.formatKey( ResIDs.TOPIC_NUMBER_DIALOG_TITLE, new Object[]{ new Integer( topic.getNumber() ) } );
            }
  
            return returnValue;

        } else if( EliteSupport.isRequirementType(item.getType()) ) {

            String returnValue = Res.getString( ResIDs.NEW_REQUIREMENT_DIALOG_TITLE );

            if( !item.isNew() ) {
                // Requirements carry their number in the RequirementNumber property, read as an
                // Integer.
                Integer requirementNumber = (Integer)item.get( "RequirementNumber" ); //$NON-NLS-1$
                returnValue = Res.formatKey( ResIDs.NONREADONLY_REQUIREMENT_DIALOG_TITLE, new Object[]{ requirementNumber } );
            }

            return returnValue;

        } else {
            // unsupported item type
            return EMPTY_STRING;
        }
    }
    
    /**
     * Updates the dialog title to reflect the currently edited item.
     * @param item the item that will be used to update the title
     */
    private void updateTitle(Item item) {
        if( item instanceof File ) {
            File file = (File)item;
    
            // The prefix is empty for a modifiable item and the read-only text otherwise. A lock
            // by any user, including the current one, then adds the locker's name.
            String lockMessage = canLeaveItem(item) ? EMPTY_STRING : Res.getString(ResIDs.READ_ONLY_STRING);
            
            if (item.getLocker() >= 0) {
                // the file is locked; add the user name
                String locker = PropertyDisplayUtils.getUserName( item.getServer(), item.getLocker() );
                 lockMessage = Res.formatKey( ResIDs.LOCKED_BY_STRING, new Object[] { lockMessage, locker }  );
            }
           
            String fileName = Res.formatKey( ResIDs.FILE_DIALOG_TITLE, new Object[]{ file.getName() } );
            String formattedTitle;
        
            // A new file gets no revision or lock text in its title.
            if( item.isNew() ) {
                    formattedTitle = Res.formatKey( ResIDs.NEW_FILE_DIALOG_TITLE, new Object[]{ fileName } );
            }else {
                    formattedTitle = Res.formatKey( ResIDs.FILE_REVISION_DIALOG_TITLE, new Object[]{ fileName, item.getDotNotation(), lockMessage } );
            }
                  
            setTitle(formattedTitle);
            
        } else if( item instanceof ChangeRequest) {
            ChangeRequest cr = (ChangeRequest)item;
  
            String returnValue = Res.getString( ResIDs.NEW_CR_DIALOG_TITLE );
            String lockMessage = canLeaveItem(item) ? EMPTY_STRING : Res.getString(ResIDs.READ_ONLY_STRING);
            
            if (item.getLocker() >= 0) {
                 // the item is locked; add the user name
                String locker = PropertyDisplayUtils.getUserName( item.getServer(), item.getLocker() );
                lockMessage = Res.formatKey( ResIDs.LOCKED_BY_STRING, new Object[] { lockMessage, locker }  );
            }
            
            if( !item.isNew() ) {
               returnValue = Res.formatKey( ResIDs.CR_REVISION_DIALOG_TITLE, new Object[]{ new Integer( cr.getNumber() ), item.getDotNotation(), lockMessage } );
            }

            setTitle(returnValue);

        } else if( item instanceof Folder ) {
            String lockMessage = canLeaveItem(item) ? EMPTY_STRING : Res.getString(ResIDs.READ_ONLY_STRING);
            // Folders never show lock information, only the read-only marker.
            setTitle(Res.formatKey(ResIDs.FOLDER_PROPS_DIALOG_TITLE, new Object[]{lockMessage}));

        } else if( item instanceof Task) {
            Task task = (Task)item;
            
            String lockMessage = canLeaveItem(item) ? EMPTY_STRING : Res.getString(ResIDs.READ_ONLY_STRING);

            if (item.getLocker() >= 0) {
                 // the item is locked; add the user name
                String locker = PropertyDisplayUtils.getUserName( item.getServer(), item.getLocker() );
                 lockMessage = Res.formatKey( ResIDs.LOCKED_BY_STRING, new Object[] { lockMessage, locker }  );
            }

            String returnValue = Res.getString( ResIDs.NEW_TASK_DIALOG_TITLE );

            if( !item.isNew() ) {
                returnValue = Res.formatKey( ResIDs.TASK_DIALOG_TITLE, new Object[]{ new Integer( task.getNumber() ), item.getDotNotation(), lockMessage } );
            }
  
            setTitle(returnValue);
            
            
        } else if( item instanceof Topic) {
            Topic topic = (Topic)item;
  
            String lockMessage = canLeaveItem(item) ? EMPTY_STRING : Res.getString(ResIDs.READ_ONLY_STRING);

            if (item.getLocker() >= 0) {
                 // the item is locked; add the user name
                String locker = PropertyDisplayUtils.getUserName( item.getServer(), item.getLocker() );
                 lockMessage = Res.formatKey( ResIDs.LOCKED_BY_STRING, new Object[] { lockMessage, locker }  );
            }

            String returnValue = Res.getString( ResIDs.NEW_TOPIC_DIALOG_TITLE );

            if( !item.isNew() ) {
                returnValue = Res.formatKey( ResIDs.TOPIC_REVISION_DIALOG_TITLE, new Object[]{ new Integer( topic.getNumber() ), item.getDotNotation(), lockMessage } );
            }

                setTitle(returnValue);
            
            
        } else if( EliteSupport.isRequirementType(item.getType()) ) {

            String lockMessage = canLeaveItem(item) ? EMPTY_STRING : Res.getString(ResIDs.READ_ONLY_STRING);

            if (item.getLocker() >= 0) {
                 // the item is locked; add the user name
                String locker = PropertyDisplayUtils.getUserName( item.getServer(), item.getLocker() );
                 lockMessage = Res.formatKey( ResIDs.LOCKED_BY_STRING, new Object[] { lockMessage, locker }  );
            }

            String returnValue = Res.getString( ResIDs.NEW_REQUIREMENT_DIALOG_TITLE );

            if( !item.isNew() ) {
                Integer requirementNumber = (Integer)item.get( "RequirementNumber" ); //$NON-NLS-1$
                returnValue = Res.formatKey( ResIDs.REQUIREMENT_DIALOG_TITLE, new Object[]{ requirementNumber, item.getDotNotation(), lockMessage } );           
            }

            setTitle(returnValue);
                
        } else {
            // unsupported item type
            setTitle(EMPTY_STRING);
        }
    }
}

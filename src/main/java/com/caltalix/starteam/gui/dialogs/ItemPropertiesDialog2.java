package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base class for item properties dialogs that adds navigation (previous and
 * next), apply and reset buttons.
 */
public abstract class ItemPropertiesDialog2 extends AbstractPropertyDialog
{
    private static final String emptyText = "";
    /**
     * An option value of "0" means off. A missing option also reads as "0" through getOption's
     * default.
     */
    private static final String defaultLockOption = "0";

    /**
     * Reference to the list given at initialization time.
     */
    private ItemList itemList = null;

    /**
     * Index of item that had been selected for editing at the time this dialog
     * class was initialized.
     */
    private int initialIndex = -1;

    /**
     * Whether this dialog is in read only query mode.
     */
    private boolean readOnly = true;

    /**
     * Index of the item currently being edited.
     */
    private int currentIndex = -1;

    /**
     * Was this item locked by this dialog (e.g. not just selected for editing)?
     */
    private boolean lockedByDialog = false;

    protected JButton nextButton;
    protected JButton previousButton;
    protected JButton applyButton;
    protected JButton resetButton;

    /**
     * Whether a new item (other than a file) is being edited.
     */
    private boolean newItemMode = false;

    /**
     * Used to indicate that we are currently navigating, and thus ignore events from other
     * buttons
     */
    private boolean navigating = false;

    public ItemPropertiesDialog2(Frame owner, ItemList itemList, int initialIndex,
            boolean readOnly)
    {
        super(owner, emptyText);
        initialize(owner, itemList, initialIndex, readOnly);
    }

    public ItemPropertiesDialog2(Dialog owner, ItemList itemList, int initialIndex,
            boolean readOnly)
    {
        super(owner, emptyText);
        initialize(owner, itemList, initialIndex, readOnly);
    }

    /**
     * Used by both constructors. A Folder gets no button panel, no lock, no pack and no
     * positioning, so the button fields stay null in that case.
     */
    private void initialize(Component owner, ItemList itemList, int initialIndex,
            boolean readOnly)
    {
        // These must be set before createButtonPanel2, which reads readOnly, itemList and
        // currentIndex through canSaveChanges.
        this.itemList = itemList;
        this.initialIndex = initialIndex;
        this.currentIndex = initialIndex;
        this.readOnly = readOnly;

        //
        // First, see if this is a proper item.
        //
        Item item = itemList.getItem(initialIndex);
        if (!(item instanceof Folder))
        {
            // The content pane is cleared so that only this BorderLayout and its button panel
            // remain.
            getContentPane().removeAll();
            getContentPane().setLayout(new BorderLayout());

            // Add the button panel at the bottom.
            JPanel buttonPanel = createButtonPanel2();
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);

            // The lock is taken before updateButtons and pack, and only when the dialog is not
            // read-only.
            lockItemForEdit(item);

            // Enable/disable next and previous buttons appropriately.
            updateButtons();
            pack();

            // Set the location to make it look centered on the owner.
            setLocationRelativeTo(owner);
        }

        // This runs for folders too, after the non-folder setup.
        prepareItem(item);

        // Discard the item's loaded property values.
        if (shouldDiscard(item))
        {
            item.discard();
        }

        // A single item has nowhere to navigate. The null checks cover the Folder path, where no
        // buttons were created.
        if (itemList.size() == 1)
        {
            if (nextButton != null)
            {
                nextButton.setVisible(false);
            }
            if (previousButton != null)
            {
                previousButton.setVisible(false);
            }
        }

        // New items (other than files) keep the apply and reset buttons enabled.
        if (item.isNew() && !(item instanceof File))
        {
            // Once set, newItemMode stops updateButtons from ever disabling apply and reset in
            // this dialog.
            newItemMode = true;
            if (applyButton != null)
            {
                applyButton.setEnabled(true);
            }
            if (resetButton != null)
            {
                resetButton.setEnabled(true);
            }
        }

    }

    /**
     * Lock item (on view) for editing.
     *
     * @param Item to be locked for edit.
     */
    public void lockItemForEdit(Item item)
    {
        if (item instanceof Folder || item instanceof File)
            return;
        // This is reset before the readOnly test, so a read-only dialog never releases a lock in
        // unlockItemAfterEdit.
        lockedByDialog = false;
        if ( readOnly ) return;
        try
        {
            StarTeamClientOptions options = StarTeamClientOptions.getDefault();
            options.reloadIfNeeded();
            String itemTypeString;
            String optionName = "";
            boolean lateClearLock = false;

            // Get the item type
            if (item.getType().getName()
                    .equals(item.getServer().getTypeNames().CHANGEREQUEST))
                itemTypeString = "Change Component";
            else if (item.getType().getName()
                    .equals(item.getServer().getTypeNames().TASK))
                itemTypeString = "Task Component";
            else if (item.getType().getName()
                    .equals(item.getServer().getTypeNames().TOPIC))
                itemTypeString = "Topic Component";
            else if (EliteSupport.isRequirementType(item.getType()))
                itemTypeString = "Requirement Component";
            else
                return; // Item type is not one of the supported types. So, return here.

            // For a topic the key is "Topic Component::Lock Item On Edit". Any value other than
            // "0" turns locking on.
            optionName = itemTypeString + "::Lock Item On Edit";
            if (!optionName.equals(""))
            {
                String value = options.getOption(optionName, defaultLockOption);
                if (!value.equals(defaultLockOption))
                    lateClearLock = true;
            }
            if (lateClearLock)
            {
                // When someone else holds the lock, an error is shown and nothing is locked.
                // lockedByDialog stays false.
                if (isLockedByOtherUser(item))
                {
                    JOptionPane.showMessageDialog(GuiUtils
                            .getWindowOrSelf((Component) this), Res
                            .getString(ResIDs.ITEM_EXCLUSIVE_LOCK_ERROR_MSG),
                            ProductName.getProductName(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // A lock the current user already held is left alone and not marked as the
                // dialog's, so closing won't release it through the lockedByDialog path.
                if (!isLockedByCurrentUser(item))
                {
                    // Only a lock taken here sets lockedByDialog, and unlockItemAfterEdit then
                    // releases exactly that lock.
                    item.putLock(1, false);
                    lockedByDialog = true;
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Unlock item for editing (on view) based on user option setting.
     *
     * @param Item to be unlocked for edit.
     */
    public void unlockItemAfterEdit(Item item)
    {
        if (item instanceof Folder || item instanceof File)
            return;
        // If the item is locked by dialog then just unlock it.
        if (lockedByDialog)
        {
            // A lock taken by the dialog is released whatever the option says. This check comes
            // before the readOnly test.
            item.unlock();
            lockedByDialog = false;
            return;
        }
        if (readOnly) return;
        try
        {
            StarTeamClientOptions options = StarTeamClientOptions.getDefault();
            options.reloadIfNeeded();
            String itemTypeString;
            String optionName = "";
            boolean clearLockAfterEdit = false;

            // Get the item type
            if (item.getType().getName()
                    .equals(item.getServer().getTypeNames().CHANGEREQUEST))
                itemTypeString = "Change Component";
            else if (item.getType().getName()
                    .equals(item.getServer().getTypeNames().TASK))
                itemTypeString = "Task Component";
            else if (item.getType().getName()
                    .equals(item.getServer().getTypeNames().TOPIC))
                itemTypeString = "Topic Component";
            else if (EliteSupport.isRequirementType(item.getType()))
                itemTypeString = "Requirement Component";
            else
                return; // Item type is not one of the supported types. So, return here.

            // For a task the key is "Task Component::Clear Item Lock After Edit". When it is on, a
            // lock the user held before opening is also released.
            optionName = itemTypeString + "::Clear Item Lock After Edit";
            if (!optionName.equals(""))
            {
                String value = options.getOption(optionName, defaultLockOption);
                if (!value.equals(defaultLockOption))
                    clearLockAfterEdit = true;
            }
            if (clearLockAfterEdit)
            {
                if (isLockedByCurrentUser(item))
                    item.unlock();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Get lock status of product item by current user
     *
     * @param Item product or change item.
     * @return true if item is exclusive locked by current user else return
     *         false.
     */
    public boolean isLockedByCurrentUser(Item item)
    {
        if (item instanceof Folder)
            return false;
        // True only when the locker ID equals the current user's account ID.
        return (item.getLocker() == item.getServer().getMyUserAccount()
                .getID());
    }

    /**
     * Get lock status of product item by other user
     *
     * @param Item product item.
     * @return true if item is exclusive locked by other user else return false.
     */
    public boolean isLockedByOtherUser(Item item)
    {
        if (item instanceof Folder)
            return false;
        int itemlockuser = item.getLocker();
        // Locker values below zero count as unlocked.
        if ((itemlockuser >= 0)
                && (itemlockuser != item.getServer().getMyUserAccount().getID()))
            return true;
        else
            return false;
    }

    /**
    * Return true if the item may be modified
    */
    public boolean canSaveChanges(Item item)
    {
        // A read-only view, or a configuration that is not the tip, makes the item closed to
        // changes.
        boolean isClosed = item.getView().isReadOnly()
                || !item.getView().getConfiguration().isTip();
        boolean itemLockedByOther = isLockedByOtherUser(item);
        return !readOnly && !isClosed && !itemLockedByOther;
    }

    /**
     * Shows Apply, Reset and OK, and labels the last button Cancel, when the item may be
     * modified; else hides them and labels it Close.
     */
    protected void showButtons(Item item)
    {
        boolean canSave = canSaveChanges(item);
        applyButton.setVisible(canSave);
        resetButton.setVisible(canSave);
        okButton.setVisible(canSave);
        ComponentFactory.configureButton(cancelButton, Res.getActionInfo(canSave ? ResIDs.CANCEL_BUTTON_ACTION : ResIDs.CLOSE_BUTTON_ACTION));
    }

    /**
     * Return true if this item should be discarded
     */
    public boolean shouldDiscard(Item item)
    {
        // New items are never discarded here. Reset handles them by saving and restoring their
        // values.
        return !item.isNew() && !readOnly;
    }

    /**
     * Return the ItemList.
     */
    protected ItemList getItemList()
    {
        return itemList;
    }

    /**
     * Return the index of the item that was selected initially.
     */
    protected int getInitialIndex()
    {
        return initialIndex;
    }

    /**
     * Return the index of the item that is currently selected.
     */
    protected int getCurrentIndex()
    {
        return currentIndex;
    }

    /**
     * Loads the fields from the given item.
     *
     * @param item Item of the properties to display and possibly edit.
     */
    protected abstract void loadItem(Item item);

    /**
     * Returns the title of the given item.
     */
    protected abstract String getItemTitle(Item item);

    /**
     * Used to display an item when navigating.
     *
     * @param item Item to display in the dialog.
     */
    protected abstract void displayItem(Item item);

    /**
     * Return true if navigation may proceed.
     */
    protected abstract boolean canNavigate();

    /**
     * Return the item that is currently being displayed.
     */
    protected abstract Item getDisplayedItem();

    /**
     * Creates the panel with the navigation and dialog buttons.
     */
    public JPanel createButtonPanel2()
    {

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BorderLayout());
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Create the "next" button.
        nextButton = ComponentFactory
                .createButton(
                        Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION),
                        (Action) null);
        nextButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                // If we are currently navigating, then ignore this request and return
                if (navigating) return;

                // This checks the item being left, before currentIndex moves.
                Item previousItem = itemList.getItem(currentIndex);
                if (canSaveChanges(previousItem))
                {
                    if (commitChanges(false))
                    {
                        //
                        // If this item has unsaved changes, ask what to do.
                        //
                        int response = JOptionPane.showConfirmDialog(
                                GuiUtils.getWindowOrSelf((Component) ItemPropertiesDialog2.this),
                                        Res.formatKey(
                                                ResIDs.ITEM_CHANGED_WARNING_MSG,
                                                new Object[]{getItemTitle(itemList
                                                .getItem(currentIndex))}),
                                                ProductName.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION,
                                                JOptionPane.WARNING_MESSAGE);

                        // Yes saves and moves, and No moves without saving. Cancel or closing the
                        // prompt keeps the dialog on the current item.
                        if (response == JOptionPane.YES_OPTION)
                            navigate(true, +1);
                        else if (response == JOptionPane.NO_OPTION)
                            navigate(false, +1);
                        return;
                    }
                    else
                    {
                        //If user clicks "Next" and no changes were to the current
                        //item, then there is no reason to ask really.
                        navigate(false, +1);
                    }
                }
                else
                {
                    // An item that cannot be saved is left without prompting.
                    navigate(false, +1);
                }
            }
        });

        // Create the "previous" button.
        previousButton = ComponentFactory
                .createButton(
                        Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION),
                        (Action) null);
        previousButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                // If we are currently navigating, then ignore this request and return
                if (navigating) return;
                // Same flow as the next button, with an offset of -1.
                Item previousItem = itemList.getItem(currentIndex);
                if (canSaveChanges(previousItem))
                {
                    if (commitChanges(false))
                    {

                        //
                        // If this item has unsaved changes, ask what to do.
                        //
                        int response = JOptionPane.showConfirmDialog(
                                GuiUtils.getWindowOrSelf(ItemPropertiesDialog2.this),
                                Res.formatKey(
                                        ResIDs.ITEM_CHANGED_WARNING_MSG,
                                        new Object[]{getItemTitle(itemList
                                                .getItem(currentIndex))}),
                                                ProductName.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION,
                                                JOptionPane.WARNING_MESSAGE);

                        if (response == JOptionPane.YES_OPTION)
                            navigate(true, -1);
                        else if (response == JOptionPane.NO_OPTION)
                            navigate(false, -1);
                        return;
                    }
                    else
                    {
                        //If user clicks "Previous" and no changes were to the current
                        //item, then there is no reason to ask really.
                        navigate(false, -1);
                    }
                }
                else
                {
                    navigate(false, -1);
                }
            }
        });

        applyButton = ComponentFactory
                .createButton(
                        Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION),
                        (Action) null);
        applyButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                Item item = itemList.getItem(currentIndex);
                if (canSaveChanges(item))
                {
                    // An offset of 0 saves and redisplays the same item, and keeps its lock.
                    navigate(true, 0);
                }
            }
        });

        resetButton = ComponentFactory
                .createButton(
                        Res.getActionInfo(ResIDs.ITEM_PROP_DIALOG_RESET_BUTTON_ACTION),
                        (Action) null);
        resetButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                Item item = itemList.getItem(currentIndex);
                // An existing item is discarded and redisplayed, so its edits are lost.
                if (shouldDiscard(item))
                {
                    item.discard();
                    navigate(false, 0);
                }
                else if (item.isNew())
                {
                    //Keep track of the user-entered data, so that we don't lose it
                    Hashtable savedValues = new Hashtable();
                    // Only properties that are not client calculated and that currently hold a
                    // value are kept across the discard.
                    Property[] props = item.getType().getProperties();
                    for (int i = 0; i < props.length; i++)
                    {
                        if (!props[i].isClientCalculated())
                        {
                            String propName = props[i].getName();
                            if (item.hasValues(new String[]{propName}))
                            {
                                savedValues.put(propName, item.get(propName));
                            }
                        }
                    }
                    // The discard would otherwise drop the values the user has entered on this new
                    // item.
                    item.discard();
                    //Put the saved data back
                    Enumeration e = savedValues.keys();
                    String propName;
                    while (e.hasMoreElements())
                    {
                        propName = (String) e.nextElement();
                        item.put(propName, savedValues.get(propName));
                    }
                    //Force a reload of the displayed item
                    navigate(false, 0);
                }
            }
        });

        // okButton and cancelButton come from AbstractPropertyDialog, so all six buttons are
        // matched together.
        GuiUtils.matchSizes(new JComponent[]{okButton, cancelButton, nextButton,
                previousButton, applyButton, resetButton});
        Container buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createHorizontalStrut(12));
        buttonBox.add(previousButton);
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(nextButton);
        buttonBox.add(Box.createHorizontalStrut(6));
        // The glue pushes OK, Cancel, Apply and Reset to the right, and Previous and Next to the
        // left.
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(cancelButton);
        // Apply and reset are always laid out; showButtons hides them while the item shown cannot
        // be saved.
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(applyButton);
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(resetButton);

        fieldPanel.add(buttonBox, BorderLayout.CENTER);
        return fieldPanel;
    }

    /**
     * The work runs through runWithGlassPane. Only a save checks canNavigate first. An offset of 0
     * redisplays the current item.
     */
    public synchronized void navigate(boolean save, final int offset)
    {
        if (save)
        {
            if (!canNavigate())
                return;

            Runnable doit = new Runnable()
            {

                public void run()
                {
                    try
                    {
                        // Set navigating flag
                        navigating = true;

                        // The commit comes before the bounds check, so a save still happens at
                        // either end of the list.
                        commitChanges(true);

                        // Bounds checking.
                        if (currentIndex + offset > itemList.size() - 1
                                || currentIndex + offset < 0)
                        {
                            // navigating must be cleared on every exit, or the next and previous
                            // buttons would ignore all later clicks.
                            navigating = false;
                            return;
                        }

                        // Unlock the item only when the user clicked
                        // Previous or Next button
                        // Else (Apply ot Reset) keep the lock as it is.
                        if (offset != 0)
                            unlockItemAfterEdit(itemList.getItem(currentIndex));

                        // The old item is unlocked before the index moves, and the new item is
                        // locked after.
                        currentIndex += offset;
                        Item item = itemList.getItem(currentIndex);

                        // Lock the item based on user option setting.
                        // Only when the user clicked Previous or Next button
                        if (offset != 0)
                            lockItemForEdit(item);

                        prepareItem(item);

                        // Discard the item's loaded property values.
                        if (shouldDiscard(item))
                        {
                            item.discard();
                        }

                        displayItem(item);

                        // Enable/disable next and previous buttons appropriately.
                        updateButtons();

                        // Reset navigating flag
                        navigating = false;
                    }
                    catch (Exception e)
                    {
                        // currentIndex may already point at the new item when an error is shown
                        // here.
                        ErrorHandler.showError(ItemPropertiesDialog2.this, e);
                        navigating = false;
                    }

                }
            };
            GuiUtils.runWithGlassPane(this, doit);
        }
        else
        {
            // Navigate without saving changes.
            Runnable doit = new Runnable()
            {

                public void run()
                {
                    try
                    {
                        //Set navigating flag
                        navigating = true;
                        // Bounds checking.
                        if (currentIndex + offset > itemList.size() - 1
                                || currentIndex + offset < 0)
                        {
                            navigating = false;
                            return;
                        }

                        // Unlock the item only when the user clicked
                        // Previous or Next button
                        // Else (Apply ot Reset) keep the lock as it is.
                        if (offset != 0)
                            unlockItemAfterEdit(itemList.getItem(currentIndex));

                        // Same order as the saving branch: unlock, move, lock, prepare, discard,
                        // display.
                        currentIndex += offset;

                        Item item = itemList.getItem(currentIndex);

                        // Lock the item based on user option setting.
                        // Only when the user clicked Previous or Next button
                        if (offset != 0)
                            lockItemForEdit(item);

                        prepareItem(item);

                        // Discard the item's loaded property values.
                        if (shouldDiscard(item))
                        {
                            item.discard();
                        }

                        displayItem(item);

                        // Enable/disable next and previous buttons appropriately.
                        updateButtons();
                        // Reset the navigating flag
                        navigating = false;
                    }
                    catch (Exception e)
                    {
                        ErrorHandler.showError(ItemPropertiesDialog2.this, e);
                        navigating = false;
                    }
                }

            };
            GuiUtils.runWithGlassPane(this, doit);
        }
    }

    public void updateButtons()
    {
        // This needs all four buttons to exist, which they do only after createButtonPanel2.
        if (currentIndex <= 0)
        {
            previousButton.setEnabled(false);
        }
        else
        {
            previousButton.setEnabled(true);
        }

        if (currentIndex >= itemList.size() - 1)
        {
            nextButton.setEnabled(false);
        }
        else
        {
            nextButton.setEnabled(true);
        }

        // In newItemMode apply and reset keep whatever state they already have.
        if (!newItemMode)
        {
            if (itemList.getItem(currentIndex).isNew())
            {
                applyButton.setEnabled(false);
                resetButton.setEnabled(false);
            }
            else
            {
                applyButton.setEnabled(true);
                resetButton.setEnabled(true);
            }
        }
    }

    /**
     * Calls the superclass setVisible directly.
     */
    public void setVisibleDirect(boolean visible)
    {
        super.setVisible(visible);
    }

    /**
     * Override from AbstractPropertyDialog. We try to save off the properties before
     * closing to prevent losing data.
     */
    public void setVisible(final boolean visible)
    {
        if (!visible)
        {
            // Hiding an already hidden dialog returns at once, so the item is not unlocked twice.
            if (!isVisible())
                return;
            // The unlock happens after a successful save and on the cancel path as well.
            if (!isAccepted() || !canSaveChanges(itemList.getItem(currentIndex)))
                unlockItemAfterEdit(itemList.getItem(currentIndex));
            if (isAccepted())
            {
                // If the item can be updated...
                if (canSaveChanges(itemList.getItem(currentIndex)))
                {
                    Runnable doit = new Runnable()
                    {

                        public void run()
                        {
                            commitChanges(true);
                            // The dialog stays open when modified is still true after the commit.
                            if (!modified)
                            {
                                unlockItemAfterEdit(itemList.getItem(currentIndex));
                                setVisibleDirect(visible);
                            }
                        }
                    };
                    GuiUtils.runWithGlassPane(this, doit);
                }
                else
                {
                    // Just act like a cancel because the item may not be modified
                    super.setVisible(visible);
                }
            }
            else
            {
                // Just act like a cancel because the user cancelled the operation
                super.setVisible(visible);
            }
        }
        else
        {
            super.setVisible(visible);
        }
    }

    private void prepareItem(Item item)
    {
        // Items are marked read only in an editable dialog and only when they are not disembodied.
        if (!readOnly && !item.isDisembodied())
        {
            PropertyDisplayUtils.markItemRead(item);
        }
    }

    /**
     *  Refreshes the server's list of users.
     */
    protected void refreshUsers()
    {
        // The server comes from the first item. An empty list does nothing.
        if (itemList.size() > 0)
        {
            Server s = itemList.getItem(0).getServer();
            s.refreshUsers();
        }
    }
}

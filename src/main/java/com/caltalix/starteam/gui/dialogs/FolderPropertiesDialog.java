package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog to display properties for a folder.
 *
* @see Folder
 */

public class FolderPropertiesDialog extends ItemPropertiesDialog2
{
    private static final String EMPTY_STRING3 = "";

    private Folder        folder;
    private com.caltalix.starteam.Type          type;
    private FolderPanel2   generalPanel;
    private FolderExcludePanel   excludePanel;
    private EolPathSettingsPanel rightsPanel;
    private FolderListPanel    historyPanel;
    private FolderPanel     linkPanel;
    private JTabbedPane   tabbedPane;

    private boolean hadAlternatePath = false;
    private String  alternatePathFragment = null;


    /**
     * Create a new FolderPropertiesDialog.
     *
     * @param parent     owner of the dialog
     * @param itemList   marshals user data in and out of the dialog
     * @param initialIndex index of the item in the list to display
     * @param modal      if true this dialog blocks its parent until closed
     */
    public FolderPropertiesDialog(Frame    parent,
                                  ItemList        itemList,
                                  int          initialIndex,
                                  boolean modal)
    {
        super(parent, itemList, initialIndex, modal);
        initialize3();
    }

    /**
     * Create a new FolderPropertiesDialog.
     *
     * @param parent     owner of the dialog
     * @param itemList   marshals user data in and out of the dialog
     * @param initialIndex index of the item in the list to display
     * @param modal      if true this dialog blocks its parent until closed
     */
    public FolderPropertiesDialog(Dialog   parent,
                                  ItemList        itemList,
                                  int          initialIndex,
                                  boolean modal)
    {
        super(parent, itemList, initialIndex, modal);
        initialize3();
    }

    /**
     * The implementation for each of the constructors
     */
    private void initialize3()
    {
        refreshUsers(); // From ItemPropertiesDialog2

        // STEP 1: Retrieve the assigned item from the item list.
        Folder item = (Folder)getItemList().getItem(getInitialIndex());

        // The folder field has to be set before initialize2, which reads it, and initialize2 has
        // to run before createTabs, which reads the type and the values it fills in.
        this.folder = item;
        // Fills in type, propertyNames and the stored values. createTabs passes values.get(...)
        // straight to the panels, so calling it first would hand them nulls.
        initialize2();

        // STEP 2: Put the panel into the staging area for ItemPropertiesDialog2
        //         to take care of.
        addContentPanel(createTabs(item));

        // STEP 3: Modify the buttons if the item is not editable.
        if (!canSaveChanges(item))
        {
            // A read-only item keeps just one button, relabelled Close.
            okButton.setVisible(false);
            // Reconfigure "Cancel" button to "Close" button
            ComponentFactory.configureButton(cancelButton, Res.getActionInfo(ResIDs.CLOSE_BUTTON_ACTION));
        }

        // STEP 4: Set the title for the item.
        loadItem(item);
    }

    /**
     * Updates the dialog title for the given item.
     *
     @param item                 item to load
     */
    protected void loadItem(Item item)
    {
        // The title shows an empty suffix when the item can be saved and a read-only marker
        // otherwise.
        String readOnlyString = canSaveChanges(item) ? EMPTY_STRING3 : Res.getString(ResIDs.READ_ONLY_STRING);

        setTitle(Res.formatKey(ResIDs.FOLDER_PROPS_DIALOG_TITLE,
                               new Object[]{readOnlyString}));

    }

    //
    // override of ItemPropertiesDialog2
    //
    protected String getItemTitle(Item item)
    {
        return Res.getString(ResIDs.FOLDER_PROPS_ITEM_NAME);
    }

    /**
     * Creates the tabbed panel on top of the base panel.
     *
     * @param folder the folder to create the tabs for
     */
    public JPanel createTabs(Folder folder)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        tabbedPane = new JTabbedPane();

        // The created-by user and time show empty text when the type lacks those properties. These
        // values come from this.folder, not from the parameter.
        generalPanel = new FolderPanel2(
          this.folder,
          values.get(propertyNames.FOLDER_NAME),
          values.get(propertyNames.FOLDER_DESCRIPTION),
          PropertyDisplayUtils.hasProperty(type, propertyNames.CREATED_USER_ID) ?
            PropertyDisplayUtils.getPropertyTextByName(this.folder, propertyNames.CREATED_USER_ID) : EMPTY_STRING3,
          PropertyDisplayUtils.hasProperty(type, propertyNames.CREATED_TIME) ?
            PropertyDisplayUtils.getPropertyTextByName(this.folder, propertyNames.CREATED_TIME) : EMPTY_STRING3,
          true, false, EMPTY_STRING3, EMPTY_STRING3);


        generalPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        tabbedPane.addTab(Res.getString(ResIDs.NAME_TAB_NAME), generalPanel);

        // hide Exclude, History and Link tabs on disembodied folders
        if(!this.folder.isDisembodied())
        {
            // Disembodied folders get only the name tab. excludePanel stays null, which
            // getCurrentValues checks.
            excludePanel = new FolderExcludePanel(
                values.get(propertyNames.FOLDER_EXCLUDE_FLAGS),
                values.get(propertyNames.FOLDER_EXCLUDE_SPEC),
                this.folder.resolveExcludeList());
            excludePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
            tabbedPane.addTab(Res.getString(ResIDs.EXCLUDE_TAB_NAME), excludePanel);

            // the History tab is only added if the history can be retrieved
            try
            {
                // Called only as a probe. If it throws, historyPanel stays null and no tab is
                // added.
                folder.getHistory();
                historyPanel = new FolderListPanel(folder, this);
                historyPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
                tabbedPane.addTab(Res.getString(ResIDs.HISTORY_TAB_NAME), historyPanel);
            }
            catch (Exception e)
            {
            }

            linkPanel = new FolderPanel(folder, this);
            linkPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
            tabbedPane.addTab(Res.getString(ResIDs.LINK_TAB_NAME), linkPanel);
        }

        panel.add(tabbedPane, BorderLayout.CENTER);
        return panel;
    }

    public void initialize2()
    {
        // A snapshot taken when the dialog opens. applyPathChanges compares against these values
        // rather than the folder, whose fragment setAlternatePath changes.
        hadAlternatePath = (folder.getAlternatePathFragment() != null);
        alternatePathFragment = folder.getAlternatePathFragment();

        propertyNames = folder.getView().getProject().getServer().getPropertyNames();
        this.type = folder.getType();

        // When the folder's type lacks a property, PLACEHOLDER is stored in its place, and
        // applyProperty never writes that value back.
        if (PropertyDisplayUtils.hasProperty(type, propertyNames.FOLDER_NAME))
            values.put(propertyNames.FOLDER_NAME, folder.get(propertyNames.FOLDER_NAME));
        else
            values.put(propertyNames.FOLDER_NAME, PLACEHOLDER);

        if (PropertyDisplayUtils.hasProperty(type, propertyNames.FOLDER_DESCRIPTION))
            values.put(propertyNames.FOLDER_DESCRIPTION, folder.get(propertyNames.FOLDER_DESCRIPTION));
        else
            values.put(propertyNames.FOLDER_DESCRIPTION, PLACEHOLDER);

        // exclude properties are only loaded for embodied folders
        if(!folder.isDisembodied())
        {
            // Exclude values are stored only for embodied folders, which are also the only ones
            // that get an excludePanel, so both sides carry the same keys.
            if (PropertyDisplayUtils.hasProperty(type, propertyNames.FOLDER_EXCLUDE_FLAGS))
                values.put(propertyNames.FOLDER_EXCLUDE_FLAGS, folder.get(propertyNames.FOLDER_EXCLUDE_FLAGS));
            else
                values.put(propertyNames.FOLDER_EXCLUDE_FLAGS, PLACEHOLDER);

            if (PropertyDisplayUtils.hasProperty(type, propertyNames.FOLDER_EXCLUDE_SPEC))
                values.put(propertyNames.FOLDER_EXCLUDE_SPEC, folder.get(propertyNames.FOLDER_EXCLUDE_SPEC));
            else
                values.put(propertyNames.FOLDER_EXCLUDE_SPEC, PLACEHOLDER);
        }
    }

    public Hashtable getCurrentValues()
    {
        Hashtable values = new Hashtable();

        // These keys mirror the ones initialize2 stores, so the two tables can be compared key by
        // key.
        values.put(propertyNames.FOLDER_NAME, generalPanel.getAttributes());
        values.put(propertyNames.FOLDER_DESCRIPTION, generalPanel.getSecondaryValue());
        if (excludePanel != null)
        {
            values.put(propertyNames.FOLDER_EXCLUDE_FLAGS, excludePanel.getExcludeFlags());
            values.put(propertyNames.FOLDER_EXCLUDE_SPEC, excludePanel.getExcludeSpec());
        }

        return values;
    }

  protected void displayItem(Item item)
  {
    // no op
  }

    protected Item getDisplayedItem()
    {
        return folder;
    }

    public void applyProperty(Object property, Object value)
    {
        // value must not be null. A PLACEHOLDER value means the type has no such property, so
        // nothing is put.
        if(!value.equals(PLACEHOLDER))
            folder.put((String)property, value);
    }

    private boolean applyPathChanges() throws IOException
    {
        // For a disembodied folder nothing is applied, not even the user-visible flag, and false
        // is returned.
        if(folder.isDisembodied())
            return false;

        boolean directoryFolderUpdateRequired = false;

        // apply the user-visible setting to the folder and the local client options
        applyUserVisible();

        // There are four cases: alternate to alternate, alternate to default, default to
        // alternate, and default to default. Only a change to the default fragment returns true.
        // Alternate paths go into the client options and need no folder update.
        if (hadAlternatePath)
        {
            if (generalPanel.isDirectoryChecked())
            {
                String  newAltFrag  = generalPanel.getDirectoryPath();
                // An unchanged alternate path is neither rewritten nor saved.
                if (!newAltFrag.equals(alternatePathFragment))
                {
                    Log.debug("was alt, still alt but different: " + newAltFrag);
                    setAlternatePath(newAltFrag, true);
                }
            }
            else
            {
                Log.debug("was alt but now default");
                // The alternate path is switched off before the default name is compared, so both
                // changes can happen on one apply.
                setAlternatePath(null, false);
                if (!folder.getDefaultPathFragment().equals(generalPanel.getDirectoryName()))
                {
                    folder.setDefaultPathFragment(generalPanel.getDirectoryName());
                    directoryFolderUpdateRequired = true;
                }
            }
        }
        else
        {
            if (generalPanel.isDirectoryChecked())
            {
                String  newAltFrag  = generalPanel.getDirectoryPath();
                Log.debug("was default, now alt: " + generalPanel.getDirectoryPath());
                // With no earlier alternate path there is nothing to compare, so the path is
                // always written.
                setAlternatePath(newAltFrag, true);
            }
            else
            {
                Log.debug("was default, still default");
                String  dirPath     = generalPanel.getDirectoryName();

                // We check this to make sure that there really is a change.
                if (!dirPath.equals(folder.getDefaultPathFragment()))
                {
                    folder.setDefaultPathFragment(dirPath);
                    directoryFolderUpdateRequired = true;
                }
            }
        }

        return( directoryFolderUpdateRequired );
    }


    private void setAlternatePath(String altPath, boolean makeVisible) throws IOException
    {
        StarTeamClientOptions local = StarTeamClientOptions.getDefault();
        local.reloadIfNeeded();
        // A root folder has no parent, so its alternate path is stored against the view.
        // Subfolders are stored against the folder itself.
        if (folder.getParentFolder() == null)
        {
            /** root folders will be in the view node */
            local.setViewAlternatePathEnabled(folder.getView(), makeVisible);
            if (makeVisible)
            {
                folder.setAlternatePathFragment(altPath);
                local.setViewAlternatePath(folder.getView(), altPath);
            }
            else
            {
                // Disabling clears only the folder's fragment and the enabled flag. The path kept
                // in the options is left untouched.
                folder.setAlternatePathFragment(null);
            }
        }
        else
        {
            /** subfolders will be in the folder node */
            local.setFolderAlternatePathEnabled(folder, makeVisible);
            if (makeVisible)
            {
                folder.setAlternatePathFragment(altPath);
                local.setFolderAlternatePath(folder, altPath);
            }
            else
            {
                folder.setAlternatePathFragment(null);
            }
        }

        // Saved once, after both the flag and the path are set. An IOException reaches
        // validateChanges, which shows it.
        local.save();
    }
    private void applyUserVisible() throws IOException
    {
        boolean newUserVisibleValue = generalPanel.isUserVisible();
        // The client options are reloaded and saved only when the flag actually changes.
        if (folder.getUserVisible() != newUserVisibleValue)
        {
            StarTeamClientOptions local = StarTeamClientOptions.getDefault();
            local.reloadIfNeeded();
            folder.setUserVisible(newUserVisibleValue);
            local.setFolderUserVisible(folder, newUserVisibleValue);
            local.save();
        }
    }

    public boolean validateChanges(boolean structuralChange)
    {
        // update() is called if a structural change is flagged or
        // the path changes require it.

        try
        {
            // The client options are saved inside applyPathChanges, before update runs, so they
            // stay saved even if update then throws.
            boolean fNeedFolderUpdate = applyPathChanges();
            if( structuralChange || fNeedFolderUpdate )
                folder.update();
            return true;
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
            // On any failure the error is shown, the folder's cached changes are discarded when
            // shouldDiscard allows, and false tells the caller the changes were not accepted.
            if(shouldDiscard(folder))
                folder.discard();
            return false;
        }
    }

    public boolean hasPendingChanges()
    {
        return false;
    }

    /**
     * overridden to prevent closing while the name is invalid
     *@param visible true to show, false to hide
     */
    public void setVisible(boolean visible)
    {
        // A show request always passes. A hide after acceptance is held back until the name
        // validates.
        boolean doVisible = true;
        if(!visible)
        {
            /**
             * don't process 'hiding' if already hidden
             */
            if(!isVisible())
            {
                // A repeated hide is ignored, so validation does not run twice.
                return;
            }
            /**
             * Prevent close if validation error
             */
            if(isAccepted())
            {
                doVisible = generalPanel.validateName();
                if(!doVisible)
                {
                    // Tab 0 is the name tab, added first in createTabs, so the user lands on the
                    // invalid field.
                    tabbedPane.setSelectedIndex(0);
                }
            }
        }
        if(doVisible)
        {
            super.setVisible(visible);
        }
    }

    /**
     * overridden to prevent navigation while the name is invalid
     *@return can switch
     */
    public boolean canNavigate()
    {
        // Same rule as setVisible: leaving the current item is refused while the name is invalid.
        boolean doNavigate = generalPanel.validateName();
        if(!doNavigate)
        {
            tabbedPane.setSelectedIndex(0);
        }
        return doNavigate;
    }

}

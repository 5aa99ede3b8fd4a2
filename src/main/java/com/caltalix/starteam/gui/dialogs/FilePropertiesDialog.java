/*
 * Shows and edits one file item's properties in a tabbed dialog, and keeps it in step as the user
 * moves between items of an item list. initDialog reads the item at the initial index. initialize2
 * copies the item's editable values into the inherited values map, or a placeholder for each
 * property its type lacks, and createTabbedPanel builds the panels from that map and from the
 * item. displayItem repeats that load for another item, reuses the same panels and adds or removes
 * tabs by position. On commit, getCurrentValues gathers the panel values, applyProperty writes
 * each back unless it is the placeholder, and validateChanges updates or renames the item.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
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
 * Properties dialog for a File item.
 */

public class FilePropertiesDialog extends ItemPropertiesDialog2
{
    /**
     * The item currently shown; displayItem replaces it when the user navigates to another item.
     */
    private File file;
    private com.caltalix.starteam.Type fileType;
    private JTabbedPane tabbedPane;
    private FilePropertiesPanel generalPanel;
    private WorkingFileInfoPanel workingFilePanel;
    private ArchiveOptionsPanel archivePanel;
    private CustomPropertiesPanel customPanel;
    private CommentPanel commentPanel;
    private PropertyEnums propertyEnums;
    /**
     * Name the item had when it was loaded; validateChanges compares it with the item's current
     * name to choose between update and rename.
     */
    private String fileName;
    private static final String EMPTY = "";

    /**
     * Set from the custom panel by commitChanges and cleared by displayItem; validateChanges only
     * saves when it is set or the dialog is closing, and hasPendingChanges reports it directly.
     */
    private boolean modified2 = false;

    public FilePropertiesDialog(final Frame parent, ItemList itemList, int
                                initialIndex, boolean modal)
    {
        super(parent, itemList, initialIndex, modal);
        initDialog();
    }

    public FilePropertiesDialog(final Dialog parent, ItemList itemList, int
                                initialIndex, boolean modal)
    {
        super(parent, itemList, initialIndex, modal);
        initDialog();
    }

    /**
     * initialize2 reads the file field and fills values, which createTabbedPanel then reads, so
     * setting file, calling initialize2 and building the panel must stay in this order.
     */
    private void initDialog()
    {
        refreshUsers();
        // The item at the initial index must be a File, otherwise the cast throws
        // ClassCastException.
        File fileItem = (File) getItemList().getItem(getInitialIndex());
        this.file = fileItem;
        this.fileName = fileItem.getName();
        initialize2();
        addContentPanel(createTabbedPanel(fileItem));
        showButtons(fileItem);
        loadItem(fileItem);
    }

    protected void loadItem(Item item)
    {
        File fileItem = (File) item;
        // Starts as the read-only text when the item cannot be saved, else empty; a locker index
        // of 0 or more wraps that text together with the locker's user name, so a read-only file
        // that is also locked shows both.
        String lockedBy = canSaveChanges(item) ? "" : Res.getString(ResIDs
                                                                    .READ_ONLY_STRING);
        if (item.getLocker() >= 0)
        {
            String userName = PropertyDisplayUtils.getUserName(item.getServer(), item
                                          .getLocker());
            lockedBy = Res.formatKey(ResIDs.LOCKED_BY_STRING,
                                     new Object[] { lockedBy, userName });
        }
        String nameValue = Res.formatKey(
            ResIDs.FILE_DIALOG_TITLE, new Object[] {
                fileItem.getName()
            });
        String title;
        // A new item gets a title built from its name alone; any other item also shows its
        // revision's dot notation and the lock or read-only text.
        if (item.isNew())
        {
            title = Res.formatKey(ResIDs.NEW_FILE_DIALOG_TITLE,
                                  new Object[] { nameValue });
        }
        else
        {
            title = Res.formatKey(ResIDs.FILE_REVISION_DIALOG_TITLE,
                                  new Object[] { nameValue, item.getDotNotation(), lockedBy });
        }
        setTitle(title);
    }

    protected String getItemTitle(Item item)
    {
        File fileItem = (File) item;
        return Res.formatKey(ResIDs.FILE_DIALOG_TITLE,
                             new Object[] { fileItem.getName() });
    }

    /**
     * Tabs are appended in a fixed order: General (0), Working File (1), Archive (2), Custom (3)
     * and Comment (4), and displayItem and setVisible rely on those positions. All five panels are
     * created even for a new item, where only the first two become tabs, so displayItem can append
     * the rest later.
     */
    public JPanel createTabbedPanel(final File f)
    {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        tabbedPane = new JTabbedPane();
        // When the server lacks the executable-permission feature, the checkbox is disabled and
        // shown unchecked without reading the property; otherwise any nonzero stored value counts
        // as checked.
        boolean enabled = f.getServer().getSupportedFeatures().
            hasFileExecutablePermission();
        this.generalPanel = new FilePropertiesPanel(values
                                                    .get(propertyNames.FILE_NAME),
                                                    values.get(propertyNames.FILE_DESCRIPTION),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.FILE_STATUS),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.FILE_SIZE),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.MODIFIED_USER_ID),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.MODIFIED_TIME),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.FILE_FILE_TIME_AT_CHECKIN),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.EXCLUSIVE_LOCKER),
                                                    PropertyDisplayUtils.getPropertyTextByName(file,
                                                                                               propertyNames.NON_EXCLUSIVE_LOCKERS),
                                                    enabled,
                                                    enabled ? file.getInt(
                                                        propertyNames.FILE_EXECUTABLE) != 0 : false);
        generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6,
            6, 6));
        tabbedPane.addTab(Res.getString(
            ResIDs.GENERAL_TAB_NAME), generalPanel);
        // A disembodied item has no working path, so the path and exists texts are left blank
        // while the local size and timestamp are still shown.
        if (f.isDisembodied())
        {
            this.workingFilePanel = new WorkingFileInfoPanel("", "",
                PropertyDisplayUtils.getPropertyTextByName(file,
                                                           propertyNames.FILE_LOCAL_SIZE),
                PropertyDisplayUtils.getPropertyTextByName(file,
                                                           propertyNames.FILE_LOCAL_TIMESTAMP));
        }
        else
        {
            // The working path is shown in canonical form, or as stored when that lookup fails.
            this.workingFilePanel = new WorkingFileInfoPanel(
                canonicalPath(PropertyDisplayUtils.getPropertyTextByName(
                file, propertyNames.FILE_PATH)),
                PropertyDisplayUtils.getPropertyTextByName(file,
                                                           propertyNames.FILE_LOCAL_FILE_EXISTS),
                PropertyDisplayUtils.getPropertyTextByName(file,
                                                           propertyNames.FILE_LOCAL_SIZE),
                PropertyDisplayUtils.getPropertyTextByName(file,
                                                           propertyNames.FILE_LOCAL_TIMESTAMP));
        }
        workingFilePanel.setBorder(BorderFactory.createEmptyBorder(6,
            6, 6, 6));
        tabbedPane.addTab(Res.getString(ResIDs.WORKING_FILE_TAB_NAME),
                          workingFilePanel);
        this.archivePanel = new ArchiveOptionsPanel(
            PropertyDisplayUtils.getPropertyTextByName(file,
                                                       propertyNames.FILE_ARCHIVE_TYPE),
            PropertyDisplayUtils.getPropertyTextByName(file,
                                                       propertyNames.FILE_ARCHIVE_PATH),
            values.get(propertyNames.FILE_COMPRESSION_LEVEL),
            values.get(propertyNames.FILE_STORAGE_TYPE), file,
            propertyNames, propertyEnums);
        archivePanel.setBorder(BorderFactory.createEmptyBorder(6, 6,
            6, 6));
        if (!f.isNew())
        {
            tabbedPane.addTab(Res.getString(
                ResIDs.ARCHIVE_TAB_NAME), archivePanel);
        }
        this.customPanel = new CustomPropertiesPanel(f, this);
        customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6,
            6));
        if (!f.isNew())
        {
            tabbedPane.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME),
                              customPanel);
        }
        // The comment panel receives the item's stored comment for display, while the COMMENT
        // entry that initialize2 put into values is empty, not that text.
        this.commentPanel = new CommentPanel(f
                                             .get(propertyNames.COMMENT));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6,
            6, 6));
        if (!f.isNew())
        {
            tabbedPane.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME),
                              commentPanel);
        }
        centerPanel.add(tabbedPane, BorderLayout.CENTER);
        return centerPanel;
    }

    /**
     * Each editable property the item's type defines is copied from the item, and each one it
     * lacks gets the placeholder, which applyProperty later skips so it is never written back. The
     * executable flag gets no placeholder and is stored only when the type has it. The comment
     * entry is set to empty text, not to the current comment.
     */
    public void initialize2()
    {
        // Property names and enumerations are fetched again from the current item's server on
        // every call, including each navigation.
        propertyNames = file.getServer().getPropertyNames();
        propertyEnums = file.getServer().getPropertyEnums();
        fileType = file.getType();
        if (PropertyDisplayUtils.hasProperty(fileType,
                                             propertyNames.FILE_NAME))
            values.put(propertyNames.FILE_NAME,
                       file.get(propertyNames.FILE_NAME));
        else
            values.put(propertyNames.FILE_NAME, AbstractPropertyDialog.PLACEHOLDER);
        if (PropertyDisplayUtils.hasProperty(fileType,
                                             propertyNames.FILE_EXECUTABLE))
            values.put(propertyNames.FILE_EXECUTABLE,
                       file.get(propertyNames.FILE_EXECUTABLE));
        if (PropertyDisplayUtils.hasProperty(fileType,
                                             propertyNames.FILE_DESCRIPTION))
            values.put(propertyNames.FILE_DESCRIPTION, file
                       .get(propertyNames.FILE_DESCRIPTION));
        else
            values.put(propertyNames.FILE_DESCRIPTION, AbstractPropertyDialog.PLACEHOLDER);
        if (PropertyDisplayUtils.hasProperty(fileType,
                                             propertyNames.FILE_COMPRESSION_LEVEL))
            values.put(propertyNames.FILE_COMPRESSION_LEVEL, file
                       .get(propertyNames.FILE_COMPRESSION_LEVEL));
        else
            values.put(propertyNames.FILE_COMPRESSION_LEVEL, AbstractPropertyDialog.PLACEHOLDER);
        if (PropertyDisplayUtils.hasProperty(fileType,
                                             propertyNames.FILE_STORAGE_TYPE))
            values.put(propertyNames.FILE_STORAGE_TYPE, file
                       .get(propertyNames.FILE_STORAGE_TYPE));
        else
            values.put(propertyNames.FILE_STORAGE_TYPE, AbstractPropertyDialog.PLACEHOLDER);
        if (PropertyDisplayUtils.hasProperty(fileType,
                                             propertyNames.COMMENT))
            values.put(propertyNames.COMMENT, EMPTY);
        else
            values.put(propertyNames.COMMENT, AbstractPropertyDialog.PLACEHOLDER);
    }

    /**
     * Builds a fresh table from what the panels hold now; the executable flag is included only
     * when the server supports it, matching how the checkbox was enabled.
     */
    public Hashtable getCurrentValues()
    {
        Hashtable hash = new Hashtable();
        hash.put(propertyNames.FILE_NAME, generalPanel.getFileName());
        hash.put(propertyNames.FILE_DESCRIPTION, generalPanel
                 .getDescription());
        Server server = file.getServer();
        if (server.getSupportedFeatures().hasFileExecutablePermission())
        {
            hash.put(propertyNames.FILE_EXECUTABLE, generalPanel.getExecutableFlag());
        }
        hash.put(propertyNames.FILE_COMPRESSION_LEVEL, archivePanel
                 .getCompressionLevel());
        hash.put(propertyNames.FILE_STORAGE_TYPE, archivePanel
                 .getStorageType());
        hash.put(propertyNames.COMMENT, commentPanel.getNewComment());
        return hash;
    }

    /**
     * Loads another item into the existing panels: it clears modified2, records the item's name,
     * rebuilds values through initialize2 and refreshes each panel from the same sources
     * createTabbedPanel used.
     */
    protected void displayItem(Item item)
    {
        final File f = (File) item;
        this.file = f;
        modified2 = false;
        fileName = f.getName();
        values.clear();
        initialize2();
        boolean enabled = f.getServer().getSupportedFeatures().
            hasFileExecutablePermission();
        generalPanel.refresh(values.get(propertyNames.FILE_NAME),
                             values.get(propertyNames.FILE_DESCRIPTION),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.FILE_STATUS),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.FILE_SIZE),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.MODIFIED_USER_ID),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.MODIFIED_TIME),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.FILE_FILE_TIME_AT_CHECKIN),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.EXCLUSIVE_LOCKER),
                             PropertyDisplayUtils.getPropertyTextByName(file,
                                                                        propertyNames.NON_EXCLUSIVE_LOCKERS),
                             enabled,
                             enabled ? file.getInt(
                                 propertyNames.FILE_EXECUTABLE) != 0 : false);
        generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6,
            6, 6));
        workingFilePanel.setFileInfo(
            f.isDisembodied() ? "" : canonicalPath(PropertyDisplayUtils.getPropertyTextByName(file,
            propertyNames.FILE_PATH)),
            f.isDisembodied() ? "" : PropertyDisplayUtils.getPropertyTextByName(file,
                                                       propertyNames.FILE_LOCAL_FILE_EXISTS),
            PropertyDisplayUtils.getPropertyTextByName(file,
                                                       propertyNames.FILE_LOCAL_SIZE),
            PropertyDisplayUtils.getPropertyTextByName(file,
                                                       propertyNames.FILE_LOCAL_TIMESTAMP));
        workingFilePanel.setBorder(BorderFactory.createEmptyBorder(6,
            6, 6, 6));
        archivePanel.refresh(PropertyDisplayUtils.getPropertyTextByName(
            file, propertyNames.FILE_ARCHIVE_TYPE),
            PropertyDisplayUtils.getPropertyTextByName(file,
                                                       propertyNames.FILE_ARCHIVE_PATH),
            values.get(propertyNames.FILE_COMPRESSION_LEVEL),
            values.get(propertyNames.FILE_STORAGE_TYPE),
            file, propertyNames, propertyEnums);
        archivePanel.setBorder(BorderFactory.createEmptyBorder(6, 6,
            6, 6));
        // Tab counts stand for positions. Moving from a new item (2 tabs) to an existing one, the
        // count goes from 2 to 3 to 4 to 5 as Archive, Custom and Comment are appended in order.
        // Moving back to a new item removes all three, and a move between two existing items
        // already has 5 tabs and adds nothing.
        if (!f.isNew())
        {
            if (tabbedPane.getTabCount() < 3) tabbedPane.addTab(Res
                                                                .getString(ResIDs.ARCHIVE_TAB_NAME), archivePanel);
        }
        else
            tabbedPane.remove(archivePanel);
        customPanel.setItem(f, this);
        customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6,
            6));
        if (!f.isNew())
        {
            if (tabbedPane.getTabCount() < 4) tabbedPane.addTab(Res
                                                                .getString(ResIDs.CUSTOM_TAB_NAME),
                                                                customPanel);
        }
        else
            tabbedPane.remove(customPanel);
        // Unlike the COMMENT entry in values, the comment panel shows the item's stored comment.
        commentPanel.setComment(f.get(propertyNames.COMMENT));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6,
            6, 6));
        if (!f.isNew())
        {
            if (tabbedPane.getTabCount() < 5) tabbedPane.addTab(Res
                                                                .getString(ResIDs.COMMENT_TAB_NAME),
                                                                commentPanel);
        }
        else
            tabbedPane.remove(commentPanel);
        // The buttons follow the displayed file, so they show again for an editable one.
        showButtons(f);
        loadItem(f);
    }

    protected Item getDisplayedItem()
    {
        return file;
    }

    /**
     * Placeholder values mark properties the item's type lacks and are not written. newValue must
     * not be null, since equals is called on it, and propertyName must be a String.
     */
    public void applyProperty(Object propertyName, Object newValue)
    {
        if (!newValue.equals(AbstractPropertyDialog.PLACEHOLDER))
        {
            file.put((String) propertyName, newValue);
        }
    }

    /**
     * Saves only when closing or when modified2 is set; otherwise it returns true with no server
     * call. oldName is the name the item reports now. If that equals the name recorded at load,
     * the item is updated; otherwise the item is given the recorded name again and rename is
     * called with the current one. Any exception is shown, the item is discarded when
     * shouldDiscard agrees, and false is returned.
     */
    public boolean validateChanges(boolean close)
    {
        if (close || modified2)
        {
            boolean success = true;
            try
            {
                final String oldName = file.getName();
                if (fileName.equals(file.getName())) file.update();
                else
                {
                    file.setName(fileName);
                    file.rename(oldName);
                }
            }
            catch (Exception e)
            {
                ErrorHandler.showError(this, e);
                success = false;
                if (shouldDiscard(file)) file.discard();
            }
            return success;
        }
        else
            return true;
    }

    /**
     * Returns true exactly when modified2 is set.
     */
    public boolean hasPendingChanges()
    {
        boolean bFileChanged = false;
        if (modified2) bFileChanged = true;
        if (bFileChanged) return true;
        else
            return false;
    }

    /**
     * modified2 is taken from the custom panel before the inherited commit runs, so later calls to
     * validateChanges and hasPendingChanges use the custom panel's state.
     */
    public boolean commitChanges(boolean close)
    {
        modified2 = customPanel.hasChanges(close);
        return super.commitChanges(close);
    }

    /**
     * Hiding an accepted dialog first checks the name, selecting General if that fails, and then
     * the custom panel's required values. If either check fails, the dialog stays open. Hiding a
     * cancelled dialog whose custom panel has changes discards the item's edits when shouldDiscard
     * agrees. A request to hide an already hidden dialog returns at once, and showing is never
     * blocked.
     */
    public void setVisible(final boolean visible)
    {
        boolean ok = true;
        if (!visible)
        {
            if (!isVisible()) return;
            if (isAccepted())
            {
                ok = generalPanel.validateName();
                if (!ok) tabbedPane.setSelectedIndex(0);
                if (ok)
                {
                    ok = customPanel.validateRequiredValues();
                    // Index 3 is the Custom tab, and it exists only when there are more than three
                    // tabs, that is, for items that are not new.
                    if (!ok && tabbedPane.getTabCount() > 3) tabbedPane.setSelectedIndex(3);
                }
            }
            else if (customPanel.hasChanges(false))
            {
                if (shouldDiscard(file)) file.discard();
            }
        }
        if (ok) super.setVisible(visible);
    }

    /**
     * Runs the same two checks as accepting the dialog, selecting the tab that fails, and allows
     * moving to another item only when both pass.
     */
    public boolean canNavigate()
    {
        boolean ok = true;
        ok = generalPanel.validateName();
        if (!ok) tabbedPane.setSelectedIndex(0);
        if (ok)
        {
            ok = customPanel.validateRequiredValues();
            if (!ok && tabbedPane.getTabCount() > 3) tabbedPane.setSelectedIndex(3);
        }
        return ok;
    }

    /**
     * java.io.File is named in full because File here is the item class; on IOException the given
     * path is returned unchanged.
     */
    private String canonicalPath(String path)
    {
        try
        {
            return new java.io.File(path).getCanonicalPath();
        }
        catch (IOException e)
        {
            return path;
        }
    }
}

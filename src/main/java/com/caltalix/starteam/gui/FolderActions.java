/*
 * Static helpers that a folder tree calls to create, delete, edit, move, link and mirror folders,
 * each showing its dialogs and then applying the result to the server-side Folder and the
 * FolderTree2. Most follow one pattern: check a precondition, show a dialog, and only on
 * confirmation do the work, sometimes under a glass pane, with exceptions routed to ErrorHandler.
 * editBehavior walks a folder subtree recursively and reports progress and per-folder failures
 * through a ProgressDialog, whose cancelled state stops the walk. The paste-queue methods share
 * the tree's ItemLinkManager, and ensureLocalFolder walks the folder hierarchy creating the
 * matching local directories.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.dialogs.AccessRightsDialog;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel3;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel4;
import com.caltalix.starteam.gui.dialogs.DialogMessages;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;
import com.caltalix.starteam.gui.dialogs.FolderLabelsDialog;
import com.caltalix.starteam.gui.dialogs.FolderReferencesDialog;
import com.caltalix.starteam.gui.dialogs.ItemBehaviorDialog;
import com.caltalix.starteam.gui.dialogs.ItemRightsModel;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.wizard.NewFolderWizard;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Universal folder operations that can be performed for
 * a variety of folder trees.
 */
public class FolderActions
{
    /**
     * Key under which behavior-update failures are reported to the ProgressDialog, so one "Ignore
     * All" answer hides the warnings for every later folder in the same run.
     */
    private static final String BEHAVIOR_KEY = "BEHAVIOR";

    /**
     * Never instantiated; every member is static.
     */
    private FolderActions()
    {
    }

    /**
     * Launch a wizard to create a new folder.  
     */
    public static void createFolder(FolderTree2 tree, final Folder parentFolder)
    {
        try
        {
            // The wizard needs both the root and the parent. A null parentFolder gives null here
            // and then a NullPointerException at hasPermission, which the outer catch reports.
            Folder rootFolder = getRootFolder(parentFolder);

            // Check access rights on the folder where the new one is going.

            if (!parentFolder.hasPermission(256,
                                            ((Item)parentFolder).getType().getName()))
            {
                // The missing-permission message is shown and nothing else happens; no wizard is
                // created.
                JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(tree),
                                    NewFolderWizard.getNoAccessRightsMessage(),
                                    ProductName.getProductName(),
                                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The wizard builds nothing until buildFolder is called, so cancelling leaves the
            // server unchanged.
            final NewFolderWizard dialog = NewFolderWizard.create(tree,
                                                                  rootFolder,
                                                                  parentFolder);
            // With no enclosing window the wizard keeps its default position.
            Window window = GuiUtils.getWindow(tree);
            if (window != null)
                dialog.setLocationRelativeTo(window);
            dialog.show();
            if (dialog.isConfirmed())
            {
                // Building the folder does the server work, so it runs under the tree's glass
                // pane; its failures are handled here and never reach the outer catch.
                GuiUtils.runWithGlassPane(tree, new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Folder folder = dialog.buildFolder();
                            Folder parent = folder.getParentFolder();
                            // The node is added under the parent reported by the new folder
                            // itself, not under parentFolder, so the tree matches where the server
                            // put it.
                            if (parent != null && tree != null)
                                tree.addFolderNode(parent, folder);
                        }
                        catch (Exception e)
                        {
                            // Reload the tree after a failure.
                            ErrorHandler.showError(tree, e);
                            // After a failed build the tree may not match the server, so it is
                            // reloaded in full.
                            if (tree != null)
                                tree.refreshTree();
                        }
                    }
                });
            }
            // Reached on both the confirmed and the cancelled path.
            dialog.dispose();
        }
        catch (Throwable e)
        {
            // Throwable, not Exception, so errors from the permission check or the wizard are also
            // shown and not propagated to the caller.
            ErrorHandler.showError(tree, e);
        }
    }

    /**
     * Remove a folder from the server and from the tree.
     */
    public static void deleteFolder(FolderTree2 tree, Folder folder)
    {
        try
        {
            // A null tree or folder makes this a silent no-op.
            if (tree != null && folder != null)
            {
                // The root folder cannot be deleted.

                if (!folder.hasParentFolder() || (folder == tree.getRootFolder()))
                {
                    // A folder with no parent, or the folder the tree shows as its root, is
                    // refused before any confirmation or server call.
                    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(tree),
                                        Res.getString(ResIDs.ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG),
                                        ProductName.getProductName(),
                                        JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Defaults to asking, so if the client options cannot be loaded the user is still
                // prompted.
                boolean confirm = true;
                try
                {
                    StarTeamClientOptions options = StarTeamClientOptions.getDefault();
                    options.reloadIfNeeded();
                    confirm = options.getWorkspaceConfirmDelete();
                }
                catch (Throwable ignored)
                {
                }

                // The prompt is skipped only when the workspace option turns it off; Cancel or
                // closing the prompt returns without any change.
                if (confirm &&
                    JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(tree),
                                        Res.formatKey(ResIDs.DELETE_FOLDER_CONFIRM_MSG,
                                                      new Object[] { folder.getName()}),
                                        ProductName.getProductName(),
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.WARNING_MESSAGE) !=
                                        JOptionPane.OK_OPTION)
                {
                    return;
                }
                // The server removal comes first; if it throws, the tree node is kept and the
                // error is shown.
                folder.remove();
                // The node is removed only after the server call has succeeded.
                tree.removeFolderNode(folder);
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(tree, e);
        }
    }

    /**
     * Show the folder labels dialog for a folder.  
     */
    public static void showFolderDetails(Component component, Folder folder)
    {
        // A null folder is ignored.
        if (folder != null)
        {
            FolderLabelsDialog dialog = FolderLabelsDialog.forComponent(component);
            dialog.setFolder(folder);
            dialog.show();
        }
    }

    /**
     * Edit a folder and notify the tree of any path or visibility change.
     */
    public static void moveFolder(FolderTree2 tree, Folder folder)
    {
        if (folder != null)
        {
            // Path and visibility are captured before the editor runs, because the editor can
            // change both and listeners need the before and after values.
            String oldPath = folder.getPath();
            boolean oldUserVisible = folder.getUserVisible();

            // The wrapper holds only this folder, so the editor opens on it.
            EditorLauncher.openEditor(
                tree, new ItemListWrapper2(folder), 0, false);

            // Read after the editor returns, so it reflects any move made in the editor. tree is
            // used without a null check, so it must be non-null whenever folder is.
            String newPath = folder.getPath();
            tree.refreshFolderNode(folder);

            // Notify listeners of the change.

            tree.notifyFolderChanged(folder, oldPath, newPath,
                                     oldUserVisible, folder.getUserVisible());
        }
    }

    /**
     * Display a model-based access rights dialog with the properties
     * appropriate to a folder.
     */
    public static void editAccessRights(Component component, final Folder folder)
    {
        try
        {
            // folderModel holds the rights on this one folder; itemTypeModels holds the type-level
            // rights passed alongside it.
            Server server = ((Item)folder).getServer();
            final ItemRightsModel folderModel = new ItemRightsModel(folder);

            // The folder type's model comes first, then the bitfield models.

            Vector models = new Vector();

            // The folder type's model is always element zero, before the models added by
            // AccessRightsModel3.
            models.addElement(new ItemRightsModel(server.typeForName(server.getTypeNames().FOLDER)));

            // Add bitfield models.
            AccessRightsModel3.addModels(models, server);

            // Create the array of models to be passed to the dialog.

            final AccessRightsModel4[] itemTypeModels = new AccessRightsModel4[models.size()];
            // copyInto needs every element to be an AccessRightsModel4, or it throws
            // ArrayStoreException.
            models.copyInto(itemTypeModels);

            // The title combines the folder type's localized name with the folder's primary
            // display value.
            final AccessRightsDialog dialog=
                AccessRightsDialog.createDialog(component,
                    Res.formatKey(ResIDs.ITEM_ACCESS_RIGHTS_TITLE,
                        new Object[] { PropertyDisplayUtils.getLocalizedTypeName(
                            ((Item)folder).getType()),
                            PropertyDisplayUtils.getItemPrimaryValue(folder)
                        }),
                        server, folderModel, itemTypeModels);

            dialog.show();
            // Changes reach the server only when the dialog was accepted, and they are applied
            // under the glass pane.
            if (dialog.isAccepted())
            {
                GuiUtils.runWithGlassPane(component, new Runnable()
                {
                    public void run()
                    {
                        dialog.applyChanges();
                    }
                });
            }
        }
        catch (Exception e)
        {
            // Failures while building the models or the dialog, such as a null folder, are
            // reported here.
            ErrorHandler.showError(component, e);
        }
    }

    /**
     * Configure the way a folder behaves.  
     */
    public static void editBehavior(final Component parent,
                                    final Folder folder)
    {
        // The dialog is given a one-element array, so it edits just this folder's behavior.
        final ItemBehaviorDialog dlg = ItemBehaviorDialog.create(
            parent, Res.getString(ResIDs.FOLDER_BEHAVIOR_TITLE),
            new Item[] { folder }, ((Item)folder).getType());
        dlg.show();
        if (dlg.isConfirmed())
        {
            // Both default to true, so a change to a single folder applies both settings with no
            // extra prompt.
            boolean applyToBranch = true;
            boolean applyToConfigure = true;

            // When the whole tree is chosen, each setting the user left unchanged triggers a
            // question on whether to push it down the tree anyway.
            if (dlg.isEntireFolderTreeSelected())
            {
                if (!dlg.isBranchOnChangeChanged())
                {
                    Object[] options = { Res.getString(ResIDs.FOLDER_METHODS_YES),
                        Res.getString(ResIDs.FOLDER_METHODS_NO),
                        Res.getString(ResIDs.FOLDER_METHODS_CANCEL) };
                    // With a custom options array, the return value is the index of the chosen
                    // button: Yes is 0, No is 1 and Cancel is 2, matching YES_OPTION, NO_OPTION
                    // and CANCEL_OPTION. Closing the window returns -1, which is neither and so
                    // counts as No. No is preselected.
                    int ans = JOptionPane.showOptionDialog(parent,
                        Res.getString(ResIDs.BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG),
                        ProductName.getProductName(),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, options, options[1]);
                    if (ans == JOptionPane.CANCEL_OPTION)
                    {
                        return;
                    }
                    applyToBranch = ans == JOptionPane.YES_OPTION;
                }
                // The same three-way question, for the configuration setting.
                if (!dlg.isConfigChanged())
                {
                    Object[] options = { Res.getString(ResIDs.FOLDER_METHODS_YES),
                        Res.getString(ResIDs.FOLDER_METHODS_NO),
                        Res.getString(ResIDs.FOLDER_METHODS_CANCEL) };
                    int ans = JOptionPane.showOptionDialog(parent,
                        Res.getString(ResIDs.CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG),
                        ProductName.getProductName(),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, options, options[1]);
                    if (ans == JOptionPane.CANCEL_OPTION)
                    {
                        return;
                    }
                    applyToConfigure = ans == JOptionPane.YES_OPTION;
                }
            }
            // If both answers were No, there is nothing to apply.
            if (!applyToBranch && !applyToConfigure)
                return;
            // Final copies, because the anonymous Runnable can only capture final locals.
            final boolean updateBranch = applyToBranch;
            final boolean updateConfig = applyToConfigure;
            GuiUtils.runBusyWithFocus(parent,
                new Runnable()
                {
                    // Set only for whole-tree runs. While null, failures are shown directly with
                    // ErrorHandler instead of being queued as warnings.
                    private ProgressDialog progress = null;

                    public void run()
                    {
                        if (dlg.isEntireFolderTreeSelected())
                        {
                            // Passing -1 steps means completed never equals total, so every
                            // warning offers OK, Ignore All and Cancel.
                            progress = ProgressDialog.createFor(parent);
                            progress.addItem(Res.getString(ResIDs.FOLDER_BEHAVIOR_TITLE), -1);
                        }
                        // Dialog values are read once here and passed unchanged down the whole
                        // recursion.
                        applyToFolder(folder,
                                dlg.isBranchOnChangeEnabled(),
                                dlg.isBranchOnChangeSelected(),
                                dlg.getSelectedConfig(),
                                dlg.isEntireFolderTreeSelected());
                        // Closes and disposes the progress window once the walk finishes or is
                        // cancelled.
                        if (progress != null)
                            progress.clearItems();
                    }

                    // Applies the chosen settings to one folder, then, when recurse is true,
                    // depth-first to each subfolder.
                    public void applyToFolder(Folder folder,
                                              boolean isBranchOnChangeEnabled,
                                              boolean isBranchOnChange,
                                              ViewConfiguration viewCfg,
                                              boolean recurse)
                    {
                        if (progress != null)
                        {
                            // Each visited folder advances the progress count by one.
                            progress.showMessage(folder.getName());
                        }

                        try
                        {
                            // Apply the changed behaviors.
                            if (updateConfig)
                            {
                                // The tip configuration makes the folder floating; any other
                                // selection fixes it to that configuration.
                                if (viewCfg.isTip())
                                    ((Item)folder).setFloatingConfig();
                                else ((Item)folder).setFixedConfig(viewCfg);
                            }
                            // The branch flag is written only when the dialog's branch control was
                            // enabled, even if the user agreed to update branches.
                            if (updateBranch && isBranchOnChangeEnabled)
                                ((Item)folder).setBranchOnChange(isBranchOnChange);

                        }
                        catch (Exception e)
                        {
                            // A failure on one folder does not stop the walk; the warning can lead
                            // to Ignore All or to cancellation.
                            if (progress != null)
                            {
                                progress.addItemWithDetails(BEHAVIOR_KEY,
                                    Res.formatKey(ResIDs.BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG,
                                        new Object[] { folder.getName() }),
                                        e.getMessage());
                            }
                            else ErrorHandler.showError(parent, e);
                        }

                        if (recurse)
                        {
                            // The cancel check is repeated on every pass, so after Cancel
                            // (isReadOnly becomes true) the remaining siblings and their subtrees
                            // are skipped. The folder being processed still finishes its own
                            // update.
                            for (int i = 0; i < folder.getSubFolderCount()
                                && (progress == null || !progress.isReadOnly());
                                i++)
                            {
                                // The subfolder array is fetched again on each pass rather than
                                // once before the loop.
                                Folder subFolder = folder.getSubFolders()[i];
                                applyToFolder(subFolder, isBranchOnChangeEnabled,
                                    isBranchOnChange, viewCfg, recurse);
                            }
                        }
                    }
                },
                null, false);
        }
    }

    /**
     * Show the folder references dialog for a folder.
     */
    public static void showFolderInfo(Component component, Folder folder)
    {
        if (folder != null)
        {
            // A null folder is ignored.
            FolderReferencesDialog dialog = FolderReferencesDialog.show(component, folder);
            dialog.show();
        }
    }

    /**
     * Queue a folder at the paste source if nothing is queued yet.
     */
    public static void queueFolder(FolderTree2 tree, Folder folder)
    {
        // Only an empty queue is filled; if the paste source already holds links, they are kept
        // and this folder is not queued.
        if (folder != null && tree != null)
        {
            ItemLinkManager manager = tree.getPasteSource();
            if (manager != null && !manager.hasLinks())
                manager.replaceLinks(new ItemListWrapper(folder));
        }
    }

    /**
     * Link the folder through the paste source when the source refers to it.
     */
    public static void unqueueFolder(FolderTree2 tree, Folder folder)
    {
        // Links are made only when the paste source already refers to this folder; otherwise
        // nothing happens.
        if (folder != null && tree != null)
        {
            ItemLinkManager manager = tree.getPasteSource();
            if (manager != null)
            {
                ItemListWrapper items = new ItemListWrapper(folder);
                if (manager.hasLinksTo(items))
                {
                    manager.linkItems(items);
                }
            }
        }
    }

    /**
     * Clear the paste queue.
     */
    public static void processQueue(FolderTree2 tree)
    {
        // Unlike the other queue methods, tree is not checked, so it must be non-null.
        ItemLinkManager manager = tree.getPasteSource();
        if (manager != null && manager.hasLinks())
        {
            manager.clearLinks();
        }
    }

    /**
     * Ensure that the hierarchy of local folders parallel to the 
     * hierarchy beginning at a specific folder exists.
     */
    public static boolean ensureLocalFolder(Component component, Folder folder)
    {
        // A null folder stops the walk and reports failure.
        if (folder == null)
            return false;
        Folder currentFolder = folder;

        // The folder's path is used directly as the local file-system path.
        File path = new File(currentFolder.getPath());
        if (!path.exists())
        {
            // If the folder doesn't exist, try to create it.
            // If that works, continue.  If it fails, ask the
            // user whether to go on.

            if (!path.mkdirs() && 
                !confirmLocalPath(component, currentFolder.getPath(), false))
            {
                // mkdirs also creates missing parent directories. Only when it fails and the user
                // answers No does the walk stop.
                return false;
            }
        }
        else if (!path.isDirectory() &&
                 !confirmLocalPath(component, currentFolder.getPath(), true))
        {
            // The path exists but is not a directory, and the user
            // chose not to go on.

            return false;
        }

        // Subfolders are handled depth-first. The first one that returns false stops the whole
        // walk, and that false is passed back up to the top call.
        Folder[] subFolders = folder.getSubFolders();
        for (int i = 0; i < subFolders.length; i++)
        {
            Folder subFolder = subFolders[i];
            if (!ensureLocalFolder(component, subFolder))
               return false;
        }
        return true;
    }

    /**
     * isFile picks the message for a path that exists as a file rather than one that could not be
     * created. Only Yes continues; No or closing the prompt returns false.
     */
    private static boolean confirmLocalPath(Component component, String path, boolean isFile)
    {
        int res = JOptionPane.showConfirmDialog(component,
                      DialogMessages.formatWorkingFolderError(path, isFile),
                      ProductName.getProductName(),
                      JOptionPane.YES_NO_OPTION);
        if (res == JOptionPane.YES_OPTION)
        {
            return true;
        }
        return false;
    }

    /**
     * Follows parent links up to the folder that has none. A null input gives null.
     */
    private static Folder getRootFolder(Folder folder)
    {
        if (folder == null)
            return null;
        if (folder.getParentFolder() == null)
            return folder;
        else return getRootFolder(folder.getParentFolder());
    }
}

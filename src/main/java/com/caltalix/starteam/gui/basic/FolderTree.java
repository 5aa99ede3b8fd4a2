package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.FolderActions;
import com.caltalix.starteam.gui.FolderRequest;
import com.caltalix.starteam.gui.FolderTree2;
import com.caltalix.starteam.gui.ItemLinkManager;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.SelectionListener;
import com.caltalix.starteam.gui.utility.DropHandler;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.TreeDragHandler;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * This class provides view navigation for a StarTeam folder hierarchy
 * using an Explorer-style tree with expand/collapse indicators.
 * Listeners can be registered for selection changes in the tree and
 * for changes to folder properties.
 */
public class FolderTree extends JPanel {

    private FolderTree2 folderTree = null;


    private Vector selectionListeners = new Vector();
    private Vector propertyListeners = new Vector();

    // LinkContext supplying the link source for the tree, if any.
    private LinkContext linkContext = null;
    private DropHandler folderSource;


    private TreeDragHandler folderNames;


    /**
     * Default constructor creates an empty FolderTree object
     */
    public FolderTree() {
        super();

        this.folderTree = new FolderTree2();
        // Both handlers wrap folderTree, so it must be created first.
        this.folderSource = new DropHandler(folderTree);
        this.folderNames = new TreeDragHandler(folderTree, TextWidths.getInstance());

        setLayout(new BorderLayout());
        // The tree is wrapped in a scroll pane and fills the panel.
        add(new JScrollPane(folderTree), BorderLayout.CENTER);

        /*
         * Attach listeners
         */
        folderTree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent event) {
                    // Every selection event from the inner tree is forwarded, with this FolderTree
                    // as the source.
                    notifySelectionListeners();
                }
            } //anon TreeSelectionListener()
        );

        folderTree.addFolderListener(new SelectionListener() {
                public void onSelectionChanged(FolderRequest c) {
                    // Folder change requests from the inner tree are turned into property change
                    // events here.
                    notifyPropertyChange(c);
                }
            } //anon SelectionListener()
        );
    }


    /**
     * Returns the current root folder for this FolderTree
     *
     * @return Folder
     */
    public Folder getRootFolder() {
        return (this.folderTree.getRootFolder());
    }


    /**
     * Sets the current root folder for this FolderTree.
     *
     * @param root Folder
     */
    public void setRootFolder(Folder root) {
        this.folderTree.setRootFolder(root);
    }


    /**
     * Returns the current selected folder.
     *
     * @return Folder
     */
    public Folder getSelectedFolder() {
        return (this.folderTree.getSelectedFolder());
    }


    /**
     * Selects the node associated with the specified Folder pointer
     * within the current model.
     *
     * @param mark Folder
     */
    public void setSelectedFolder(Folder mark) {
        this.folderTree.selectFolder(mark);
    }


    /**
     * Registers a LinkContext object with this FolderTree, which will
     * be used to determine the current selection for processing a
     * link to items displayed in the folder tree.
     */
    public void setLinkContext(LinkContext linkContext) {
        this.linkContext = linkContext;
        // A null context clears the paste source. The cast selects the ItemLinkManager overload of
        // setPasteSource.
        if (this.linkContext != null)
            this.folderTree.setPasteSource(this.linkContext.getItemLinkManager());
        else
            this.folderTree.setPasteSource((ItemLinkManager) null);
    }


    /**
     * Returns any LinkContext object that has been registered with
     * this FolderTree.
     */
    public LinkContext getLinkContext() {
        return (this.linkContext);
    }


    /*
     * Self-contained event types and mechanisms used to notify selection
     * and property change listeners of render and state change requests:
     */


    /**
     * Adds a listener that responds to selection changes within the
     * FolderTree object.
     */
    public void addFolderTreeSelectionListener(FolderTreeSelectionListener listener) {
        // The check and the add are done under one lock, so a listener is registered at most once.
        synchronized (selectionListeners) {
            if (!selectionListeners.contains(listener))
                selectionListeners.addElement(listener);
        }
    }


    /**
     * Removes a FolderTreeSelectionListener. It is not an error to
     * pass null to this method as the listener to remove.
     */
    public void removeFolderTreeSelectionListener(FolderTreeSelectionListener listener) {
        synchronized (selectionListeners) {
            // A null listener is ignored rather than searched for.
            if (listener != null)
                selectionListeners.removeElement(listener);
        }
    }


    /**
     * If any listeners are registered to receive selection changes,
     * notify them that the selection has changed.
     */
    private void notifySelectionListeners() {

        Vector listeners;
        synchronized (selectionListeners) {
            // The list is copied under the lock, and callbacks run on the copy outside it.
            // Listeners can add or remove themselves during dispatch without affecting this pass
            // or deadlocking.
            listeners = (Vector) selectionListeners.clone();
        }

        for (Enumeration listenerList = listeners.elements();
            listenerList.hasMoreElements(); /**/) {

            // Each listener is guarded separately, so one failure is logged and the remaining
            // listeners still run.
            try {
                ((FolderTreeSelectionListener) listenerList.nextElement())
                    .selectionChanged(this);
            } catch (Throwable t) {
                Log.error("Error while dispatching FolderTreeSelection event", t);  //NON-NLS
            }
        }
    }


    /**
     * Adds a listener that responds to changes in the property settings of
     * Folder items within the FolderTree object.
     */
    public void addFolderPropertyChangeListener(FolderPropertyChangeListener listener) {
        synchronized (propertyListeners) {
            if (!propertyListeners.contains(listener))
                propertyListeners.addElement(listener);
        }
    }


    /**
     * Removes a FolderPropertyChangeListener. It is not an error to
     * pass null to this method as the listener to remove.
     */
    public void removeFolderPropertyChangeListener(FolderPropertyChangeListener listener) {
        synchronized (propertyListeners) {
            if (listener != null)
                propertyListeners.removeElement(listener);
        }
    }


    /**
     * If any listeners are registered to receive folder change events,
     * notify them that a configuration change has been made to the
     * specified FolderRequest object.
     */
    private void notifyPropertyChange(FolderRequest c) {

        // One event object is shared by every listener for this change.
        FolderPropertyChangeEvent change = new FolderPropertyChangeEvent(c);

        Vector listeners;
        synchronized (propertyListeners) {
            listeners = (Vector) propertyListeners.clone();
        }

        for (Enumeration listenerList = listeners.elements();
            listenerList.hasMoreElements(); /**/) {

            // As with selection events, each failure is logged and does not stop dispatch.
            try {
                ((FolderPropertyChangeListener) listenerList.nextElement())
                    .folderChanged(change);
            } catch (Throwable t) {
                Log.error("Error while dispatching FolderPropertyChangeEvent", t);  //NON-NLS
            }
        }
    }


    /**
     * Launches the New Folder Wizard for the specified parent folder.
     *
     * @param parentFolder Folder
     */
    public void launchNewFolderWizard(Folder parentFolder) {
        // A null check before creating the folder in the inner tree.
        if (this.folderTree != null)
            FolderActions.createFolder(this.folderTree, parentFolder);
    }


} // class FolderTree

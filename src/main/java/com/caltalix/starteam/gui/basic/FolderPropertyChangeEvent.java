package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.FolderRequest;

/**
 * This class encapsulates information about changes to a folder in
 * the folder navigation tree.
 */
public class FolderPropertyChangeEvent {


    private FolderRequest change = null;


    private FolderPropertyChangeEvent() { }


    /**
     * Package-private, so events can be created only within this package. A null request makes
     * every getter throw.
     */
    FolderPropertyChangeEvent(FolderRequest change) {
        this.change = change;
    }


    /**
     * @return the folder that changed
     */
    public Folder getFolder() {
        return (change.getFolder());
    }


    /**
     * @return the path before the change
     */
    public String getOldPath() {
        // The old path is read from the request's label.
        return (change.getLabel());
    }


    /**
     * @return the path after the change
     */
    public String getNewPath() {
        // The new path is read from the request's description.
        return (change.getDescription());
    }


    /**
     * @return the visibility before the change
     */
    public boolean getOldVisibility() {
        // The old visibility is read from the request's recursive flag.
        return (change.isRecursive());
    }


    /**
     * @return the visibility after the change
     */
    public boolean getNewVisibility() {
        // The new visibility is read from the request's visible flag.
        return (change.isVisible());
    }


} // class FolderPropertyChangeEvent

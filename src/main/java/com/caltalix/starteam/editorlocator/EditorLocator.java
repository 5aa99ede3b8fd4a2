package com.caltalix.starteam.editorlocator;

import com.caltalix.starteam.deployer.Attribute;
import com.caltalix.starteam.gui.basic.ItemEditor;

/**
 * Provides a way to retrieve an {@link com.caltalix.starteam.gui.basic.ItemEditor}
 * that has been deployed using the StarTeam Deployer.
 * 
 */
public interface EditorLocator
{
    /**
     * Gets an editor using the given class loader and set of search
     * attributes.
     * @param parentLoader The host class loader.
     * @param attributes The attributes.
     * @return The editor, or <code>null</code> if there is no match.
     */
    public ItemEditor getEditor(ClassLoader parentLoader, Attribute[] attributes);
}

package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Items;

import java.awt.Window;

/**
 * Makes item editors, embedded or in a window of their own.
 */
public interface EditorFactory {

    /**
     * @return a new embeddable editor.
     */
    public ItemEditor getEditor();


    /**
     * Opens the items in an editor window owned by the given window.
     */
    public void editInWindow(Window parentWindow, Items items, int itemIndex, boolean readOnly);


} // interface EditorFactory

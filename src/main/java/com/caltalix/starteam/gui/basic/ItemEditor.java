package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Item;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * An embeddable editor for one item at a time.
 */
public interface ItemEditor {

    public boolean isReadOnly();


    public void setReadOnly(boolean readOnly);


    /**
     * @return the item being edited, or null.
     */
    public Item getItem();


    /**
     * @throws CannotEditItemException when this editor cannot edit the item.
     */
    public void setItem(Item item) throws CannotEditItemException;


    /**
     * @return the component that displays the editor.
     */
    public JComponent getComponent();


    /**
     * Applies the edits to the item.
     *
     * @return true if the apply succeeded.
     */
    public boolean apply();


    /**
     * Returns to the content last loaded or applied.
     */
    public void reset();


    /**
     * @return true if there are changes since the last apply.
     */
    public boolean isDirty();


    public void addPropertyChangeListener(PropertyChangeListener listener);


    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);


    public void removePropertyChangeListener(PropertyChangeListener listener);


    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);


    public void setErrorHandler(ErrorHandler handler);


} // interface ItemEditor

package com.caltalix.starteam.gui;

/**
 * An interface for dialogs that get a string from the user.
 *
 * The ValueDialog interface is implemented by the appropriate GUI
 * objects to provide a common way to access the value.
 *
 */
public interface ValueDialog
{
    /**
     * Get the name that the user entered.
     */
    public String getName();
    
    /**
     * Initializes the name.
     */
    public void setName(String name);
    
    /**
     * Get the description that the user entered.
     */
    public String getDescription();
    
    /**
     * Initializes the description.
     */
    public void setDescription(String description);
    
    /**
     * Find if the name or description has been modified.
     */
    public boolean isModified();
    
    /**
     * Find if the dialog has valid values.
     */
    public boolean isValid();
    
    /**
     * Find if the dialog is enabled for editing.
     */
    public boolean isEnabled();
    
    /**
     * show the dialog.
     */
    public void show();
    
}

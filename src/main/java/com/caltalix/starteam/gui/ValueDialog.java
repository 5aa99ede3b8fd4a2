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
    public String getLogOnName();
    
    /**
     * Initializes the name.
     */
    public void setLogOnName(String name);
    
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
     * Find if the user confirmed the dialog.
     */
    public boolean isConfirmed();
    
    /**
     * Find if the dialog prompts for the name as well as the description.
     */
    public boolean isPromptingAll();
    
    /**
     * show the dialog.
     */
    public void show();
    
}

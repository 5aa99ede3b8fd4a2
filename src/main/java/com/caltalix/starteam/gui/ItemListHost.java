package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.dialogs.DisposingDialog;

/**
 * The functions that an item command may call on the host of its item list.
 */
public interface ItemListHost 
{
  /**
   * Returns true if the host is read-only.
   * @return true if the host is read-only.
   */
  public boolean isReadOnly();

  /**
   * Adds an item to the host.
   * @param itemName  The name of the item to be added.
   * @param iconIndex The index of the icon to be assigned to the item.
   */
  public void addItem(String itemName, int iconIndex);
  
  /**
   * Display a message to the user.
   * @param message The message to display.
   */
  public void showMessage(final String message);

  /**
   * Display a warning message to the user.
   * @param warning The warning to display.
   */
  public void showWarning(final String warning);

  /**
   * Clear the list display.
   */
  public void clearItems();
  
  /**
   * Redraw the list.
   */
  public void refreshItems();

  /**
   * Return a DisposingDialog that will own any dialog spawned by the item list
   * component. 
   */
  public DisposingDialog getItemDialog();
  
  /**
   * Add an item to the list.
   * @param objectID the ID of the item to add.
   * @param imageID the ID of the image for the item.
   * @param objectName the name of the item.
   */
  public void addItemWithDetails(String objectID, String imageID, String objectName);
}

package com.caltalix.starteam.gui.utility;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * JComboBox subclass that provides the means to change the items in the
 * dropdown in a single call.
 */
public class StringComboBox extends JComboBox
{

  /**
   * Sets the given string list into the combo box.
   */
  public void setItems( String[] values )
  {
    // Create the model
    DefaultComboBoxModel model = new DefaultComboBoxModel( values );
    // Change the contents of the combo box
    setModel( model );
    // Repaint ourselves as we probably changed sizes in the process.
    repaint();
  }

  /**
   * Sets the indicated value as selected in the combo box.
   */
  public void selectItem( String selectedValue )
  {
    // For a non-editable box, a value not in the list leaves the selection unchanged.
    setSelectedItem( selectedValue );
    repaint();
  }

  /**
   * Returns the currently selected list item as a string.
   *
   * @return the currently selected string
   */
  public String getSelectedText()
  {
    // Items from setItems are Strings, and the result is null when nothing is selected. An item of
    // any other type throws ClassCastException here.
    return (String)getSelectedItem();
  }
}

package com.caltalix.starteam.gui.dialogs;

import javax.swing.JComboBox;

/**
 * A combo box of named int values (IdNamePair items): it shows the names and gives the value
 * of the item selected.
 */
public class IntComboBox extends JComboBox
{
    public IntComboBox()
    {
        super();
    }

    public void addValue(int value, String name)
    {
        addItem(new IdNamePair(value, name));
    }

    /**
     * Selects the item of the value; a value not in the box leaves the selection as it is.
     */
    public void selectValue(int value)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            if (((IdNamePair) getItemAt(i)).getId() == value)
            {
                setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * The value of the item selected, or null when none is.
     */
    public Integer getSelectedValue()
    {
        IdNamePair pair = (IdNamePair) getSelectedItem();
        return pair == null ? null : new Integer(pair.getId());
    }
}

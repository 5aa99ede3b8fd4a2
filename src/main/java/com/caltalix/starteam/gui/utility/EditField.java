package com.caltalix.starteam.gui.utility;

import javax.swing.JTextField;

/**
 * The one-line text fields of the change request panel.
 */
public class EditField extends JTextField
{
    public EditField(String text)
    {
        super(text);
    }
}

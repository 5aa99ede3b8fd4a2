package com.caltalix.starteam.gui.utility;

import javax.swing.JTextField;

/**
 * The one-line name and title fields of the property dialogs and wizards.
 */
public class EditableTextField extends JTextField
{
    public EditableTextField()
    {
        super();
    }

    public EditableTextField(String text)
    {
        super(text);
    }
}

package com.caltalix.starteam.gui.utility;

import javax.swing.JTextField;

/**
 * Text field that takes no more than the given number of characters.
 */
public class LimitedTextField extends JTextField
{
    public LimitedTextField(String text, int maxLength)
    {
        super(new LimitedDocument(maxLength), null, 0);
        setText(text);
    }
}

package com.caltalix.starteam.gui.utility;

import javax.swing.JTextField;

/**
 * The name field of the promotion state editor.
 */
public class TextEntryField extends JTextField
{
    public TextEntryField()
    {
        super();
    }

    public TextEntryField(String text)
    {
        super(text);
    }
}

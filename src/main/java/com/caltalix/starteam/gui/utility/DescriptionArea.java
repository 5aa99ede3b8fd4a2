package com.caltalix.starteam.gui.utility;

import javax.swing.JTextArea;

/**
 * The description areas of the property dialogs and wizards.
 */
public class DescriptionArea extends JTextArea
{
    public DescriptionArea()
    {
        super();
    }

    public DescriptionArea(String text)
    {
        super(text);
    }

    public DescriptionArea(int rows, int columns)
    {
        super(rows, columns);
    }
}

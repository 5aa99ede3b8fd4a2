package com.caltalix.starteam.gui.utility;

import javax.swing.JTextArea;

/**
 * Text area that takes no more than the maximum length of the property it edits.
 */
public class LimitedTextArea extends JTextArea
{
    public LimitedTextArea(int maxLength)
    {
        this(null, maxLength);
    }

    public LimitedTextArea(String text, int maxLength)
    {
        super(new LimitedDocument(maxLength), null, 0, 0);
        setText(text);
    }

    public LimitedTextArea(int rows, int columns, int maxLength)
    {
        super(new LimitedDocument(maxLength), null, rows, columns);
    }
}

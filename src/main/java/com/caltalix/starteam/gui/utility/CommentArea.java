package com.caltalix.starteam.gui.utility;

import javax.swing.JTextArea;

/**
 * The revision comment areas of check-in and of the comment panel; lines wrap at word ends.
 */
public class CommentArea extends JTextArea
{
    public CommentArea()
    {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    public CommentArea(int rows, int columns)
    {
        super(rows, columns);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}

package com.caltalix.starteam.gui.utility;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * One icon cut out of a strip image that holds a row of icons of equal width: the slice at the
 * given index out of the given count.
 */
public class IconStrip implements Icon
{
    private final Icon strip;
    private final int index;
    private final int count;

    public IconStrip(Icon strip, int index, int count)
    {
        this.strip = strip;
        this.index = index;
        this.count = count;
    }

    /**
     * The callers pass a flag here whose meaning none of them shows; the slice is cut the same
     * way either way.
     */
    public IconStrip(Icon strip, int index, int count, boolean flag)
    {
        this(strip, index, count);
    }

    public int getIconWidth()
    {
        return strip.getIconWidth() / count;
    }

    public int getIconHeight()
    {
        return strip.getIconHeight();
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int width = getIconWidth();
        Graphics slice = g.create(x, y, width, getIconHeight());
        try
        {
            strip.paintIcon(c, slice, -index * width, 0);
        }
        finally
        {
            slice.dispose();
        }
    }
}

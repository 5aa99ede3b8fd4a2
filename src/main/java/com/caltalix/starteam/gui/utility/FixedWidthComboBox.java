package com.caltalix.starteam.gui.utility;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box whose width stays the given width whatever its items are.
 */
public class FixedWidthComboBox extends JComboBox
{
    private final int width;

    public FixedWidthComboBox(Vector items, int width)
    {
        super(items);
        this.width = width;
    }

    public FixedWidthComboBox(Object[] items, int width)
    {
        super(items);
        this.width = width;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(width, super.getPreferredSize().height);
    }
}

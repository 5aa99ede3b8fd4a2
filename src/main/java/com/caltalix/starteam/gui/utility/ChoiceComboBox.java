package com.caltalix.starteam.gui.utility;

import javax.swing.JComboBox;

/**
 * The combo box of a choice panel, holding the labels of the choices.
 */
public class ChoiceComboBox extends JComboBox
{
    public ChoiceComboBox(String[] labels)
    {
        super(labels);
    }

    /**
     * Sizes and paints the box again after its items were replaced.
     */
    public void refreshItems()
    {
        revalidate();
        repaint();
    }
}

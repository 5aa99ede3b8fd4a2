package com.caltalix.util.swing.metalthemes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * A menu with one item per Metal theme. Choosing one makes it the current theme, sets the Metal
 * look and feel and updates the given component tree.
 */
public class MetalThemeMenu extends JMenu
{
    private static final long serialVersionUID = 1L;

    /**
     * @param name the menu text
     * @param themes the themes; null entries are skipped
     * @param root the component whose tree is updated
     */
    public MetalThemeMenu(String name, MetalTheme[] themes, final Component root)
    {
        super(name);
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < themes.length; i++)
        {
            if (themes[i] == null)
                continue;
            final MetalTheme theme = themes[i];
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(theme.getName());
            group.add(item);
            add(item);
            if (i == 0)
                item.setSelected(true);
            item.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    MetalLookAndFeel.setCurrentTheme(theme);
                    try
                    {
                        UIManager.setLookAndFeel(new MetalLookAndFeel());
                    }
                    catch (UnsupportedLookAndFeelException ex)
                    {
                        return;
                    }
                    if (root != null)
                        SwingUtilities.updateComponentTreeUI(root);
                }
            });
        }
    }
}

package com.caltalix.starteam.gui;

import javax.swing.SwingUtilities;

/**
 * Starts the client: java com.caltalix.starteam.gui.Main [-debug N] [-lowvision] [-winlnf] [-netmon]
 */
public class Main
{
    public static void main(final String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Launcher.launch(args);
            }
        });
    }
}

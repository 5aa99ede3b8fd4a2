package com.caltalix.starteam.gui.utility;

import javax.swing.JFileChooser;

/**
 * The file chooser of the client; it opens in the folder last used by the client's choosers.
 */
public class StFileChooser extends JFileChooser
{
    public StFileChooser()
    {
        super(GuiUtils.USER_DIR);
    }
}

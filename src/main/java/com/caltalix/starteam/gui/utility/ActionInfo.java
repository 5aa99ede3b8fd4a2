package com.caltalix.starteam.gui.utility;

import javax.swing.KeyStroke;

/**
 * The texts of one action as the Resources bundles hold them: label text, tool tip, mnemonic and
 * accelerator. ComponentFactory configures menus, buttons and labels from it.
 */
public class ActionInfo
{
    private final String text;
    private final String toolTip;
    private final int mnemonic;
    private final KeyStroke accelerator;

    public ActionInfo(String text, String toolTip, int mnemonic, KeyStroke accelerator)
    {
        this.text = text;
        this.toolTip = toolTip;
        this.mnemonic = mnemonic;
        this.accelerator = accelerator;
    }

    public String getText()
    {
        return text;
    }

    public String getToolTip()
    {
        return toolTip;
    }

    public int getMnemonic()
    {
        return mnemonic;
    }

    public KeyStroke getAccelerator()
    {
        return accelerator;
    }
}

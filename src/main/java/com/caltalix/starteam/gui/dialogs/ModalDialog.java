package com.caltalix.starteam.gui.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Base of the modal dialogs that free their resources when closed.
 */
public class ModalDialog extends DisposingDialog
{
    public ModalDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public ModalDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }
}

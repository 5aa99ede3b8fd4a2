package com.caltalix.starteam.gui.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * DisposingDialog --- A JDialog that calls dispose() when setting it visible false
 *
 */

public class DisposingDialog extends JDialog {

    /**
     * Guards against calling dispose() twice for repeated hides without a show in between.
     */
    private boolean disposed = false;

    /**
     * Creates a non-modal dialog without a title and without an owner.
     */
    public DisposingDialog() {
        super();
    }

    /**
     * Creates a non-modal dialog without a title with the specified
     * <code>Dialog</code> as its owner.
     */
    public DisposingDialog(Dialog owner) {
        super(owner);
    }

    /**
     * Creates a non-modal dialog with the specified title and
     * with the specified owner Dialog.
     */
    public DisposingDialog(Dialog owner, String title) {
        super(owner, title);
    }

    /**
     * Creates a modal or non-modal dialog with the specified title and
     * the specified owner Dialog.
     */
    public DisposingDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Creates a non-modal dialog without a title with the specified
     * <code>Frame</code> as its owner.
     */
    public DisposingDialog(Frame owner) {
        super(owner);
    }

    /**
     * Creates a non-modal dialog with the specified title and
     * with the specified owner frame.
     */
    public DisposingDialog(Frame owner, String title) {
        super(owner, title);
    }

    /**
     * Creates a modal or non-modal dialog with the specified title and
     * the specified owner frame.
     */
    public DisposingDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Display the dialog.  When hiding, it dispose()s.
     */
    public void setVisible(boolean visible) {
        // For a modal dialog, showing blocks until the dialog is hidden. By the time the flag is
        // reset below, the hide-and-dispose has already run.
        super.setVisible(visible);
        if (visible) {
            disposed = false;
        } else if (disposed == false) {
            disposed = true;
            dispose();
        }
    }
}

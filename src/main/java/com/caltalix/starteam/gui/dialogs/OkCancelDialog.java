/*
 * A modal dialog with OK and Cancel buttons around a content panel supplied by the caller, which
 * records the button that closed it. Each constructor stores the owner and the button placement,
 * then calls initialize. That builds the button panel, docks it south or east, and centres the
 * dialog on its owner. Callers add content with addContentPanel, show the dialog and then read
 * isAccepted, and showModalWithValidator does all three. OK hides the dialog only when
 * validateInput passes; Cancel and the window's close button always hide it with accepted false.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.utility.ActionInfo;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OkCancelDialog extends DisposingDialog
{
    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * Starts false, becomes true only in the OK listener after validation, and is reset to false
     * by Cancel and by window closing, so after a modal show it reflects the last closing action.
     */
    boolean accepted = false;
    /**
     * Kept apart from the superclass so setLocationRelativeTo can centre on it; it is null when
     * createFor finds no Frame or Dialog.
     */
    private Window owner;
    /**
     * Read by initialize, createButtonPanel and the addContentPanel methods; the constructors set
     * it before initialize, so changing it later does not move buttons already placed.
     */
    protected boolean buttonsAtBottom = true;
    
    public OkCancelDialog(Dialog owner, String title)
    {
        this(owner, title, true);
    }

    public OkCancelDialog(Dialog owner, String title, boolean buttonsAtBottom)
    {
        super(owner, title, true);
        this.owner = owner;
        this.buttonsAtBottom = buttonsAtBottom;
        // initialize runs inside the constructor, so a subclass override of it or of
        // createButtonPanel executes before that subclass's own field initializers.
        initialize();
    }
    
    public OkCancelDialog(Frame owner, String title)
    {
        this(owner, title, true);
    }

    public OkCancelDialog(Frame owner, String title, boolean buttonsAtBottom)
    {
        super(owner, title, true);
        this.owner = owner;
        this.buttonsAtBottom = buttonsAtBottom;
        initialize();
    }

    /**
     * Create and initialize a <code>OkCancelDialog</code>.
     * Assume that <code>component</code> is contained in a
     * <code>Frame</code> or <code>Dialog</code>.  Create
     * a <code>OkCancelDialog</code> owned by the
     * enclosing owner and return it.
     *
     * @param component the component on which to base our search
     * @param title the dialog title
     * @param buttonsAtBottom if true, place ok/cancel at bottom
     *                        if false, place them on right
     */
    public static OkCancelDialog createFor(Component component, String title, boolean buttonsAtBottom)
    {
        // The constructor is chosen by the window's runtime type; both a null window and any
        // Window that is neither a Frame nor a Dialog fall through to an ownerless dialog.
        Window window = GuiUtils.getWindow(component);

        if (window == null)
            return new OkCancelDialog((Frame)null, title, buttonsAtBottom);

        if (window instanceof Frame)
            return new OkCancelDialog((Frame)window, title, buttonsAtBottom);

        if (window instanceof Dialog)
            return new OkCancelDialog((Dialog)window, title, buttonsAtBottom);

        // If we get here we assume an unknown Window subclass.
        // Play it safe and create a dialog without an owner.
        return new OkCancelDialog((Frame)null, title, buttonsAtBottom);
    }

    /**
     * Optional; while null, validateInput accepts every OK press.
     */
    private InputValidator validator = null;

    public void setValidator(InputValidator validator)
    {
        this.validator = validator;
    }

    public InputValidator getValidator()
    {
        return this.validator;
    }

    public void initialize()
    {
        // Closing from the title bar is treated exactly like Cancel.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                accepted = false;
                setVisible(false);
            }
        });

        getContentPane().setLayout(new BorderLayout());
        JPanel panel = createButtonPanel();
        if (buttonsAtBottom)
            getContentPane().add(panel, BorderLayout.SOUTH);
        else
            getContentPane().add(panel, BorderLayout.EAST);
        // Packing first gives the dialog its size, so setLocationRelativeTo can centre it; with a
        // null owner Swing centres it on the screen.
        pack();
        setLocationRelativeTo(this.owner);
    }

    public void addContentPanel(JPanel panel)
    {
        if (this.buttonsAtBottom)
        {
            // The side facing the buttons gets no padding because the button panel already has a
            // 6-pixel border, so the gap between content and buttons is 6 pixels rather than 12.
            panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        }
        else
            panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(this.owner);
    }

    /**
     * Does not pack, so the caller must size the dialog before showing it; otherwise it keeps the
     * size initialize gave it, which fitted only the buttons.
     */
    public void addContentPanelWithoutPack(JPanel panel)
    {
        if (this.buttonsAtBottom)
        {
            panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        }
        else
            panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
        getContentPane().add(panel, BorderLayout.CENTER);
        setLocationRelativeTo(this.owner);
    }

    public void setCancelActionInfo(ActionInfo actionInfo)
    {
        // Hiding OK leaves Cancel as the only button, so a dialog changed this way always ends
        // with isAccepted false unless OK is made visible again.
        this.okButton.setVisible(false);
        ComponentFactory.configureButton(this.cancelButton, actionInfo);
    }

    public void setOkActionInfo(ActionInfo actionInfo)
    {
        ComponentFactory.configureButton(this.okButton, actionInfo);
    }

    /**
     * Any Throwable from the validator is shown to the user and counted as invalid input, so the
     * dialog stays open.
     */
    protected boolean validateInput()
    {
        if (this.validator == null)
            return true;

        try
        {
            return this.validator.isValidInput();
        }
        catch(Throwable t)
        {
            ErrorHandler.showError(this, t);
            return false;
        }
    }

    public JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // The buttons are stored in fields that setOkEnabled, setOkActionInfo and
        // setCancelActionInfo use; those calls rely on initialize having run createButtonPanel.
        this.okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action)null);
        this.okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!validateInput())
                    return;

                accepted = true;
                setVisible(false);
            }
        });

        this.cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action)null);
        this.cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                accepted = false;
                setVisible(false);
            }
        });

        GuiUtils.matchSizes(new JComponent[] { this.okButton, this.cancelButton });

        Container box;
        if (buttonsAtBottom)
        {
            box = Box.createHorizontalBox();
            // The leading glue pushes both buttons to the right edge; in the vertical branch the
            // trailing glue pushes them to the top.
            box.add(Box.createHorizontalGlue());
            box.add(this.okButton);
            box.add(Box.createHorizontalStrut(6));
            box.add(this.cancelButton);
        }
        else // put ok/cancel on right
        {
            box = Box.createVerticalBox();
            box.add(this.okButton);
            box.add(Box.createVerticalStrut(6));
            box.add(this.cancelButton);
            box.add(Box.createVerticalGlue());
        }
        
        panel.add(box, BorderLayout.CENTER);

        return panel;
    }

    public boolean isAccepted()
    {
        return this.accepted;
    }

    public void setOkEnabled(boolean enable)
    {
        this.okButton.setEnabled(enable);
    }

    /**
     * Display a <code>OkCancelDialog</code> containing
     * the given component. Create and display a
     * <code>OkCancelDialog</code> whose owner is the nearest
     * parent of <code>component</code>, titled with
     * <code>title</code>.  Set the dialog's content pane
     * to a panel containing <code>cmp</code>.  Display the
     * dialog and return true if ok is clicked.  Dialog is always modal.
     */
    public static boolean showModal(Component component, JComponent cmp, String title)
    {
        return showModalWithValidator(component, null, cmp, title, true);
    }

    public static boolean showModalWithValidator(
        Component component, InputValidator validator, JComponent cmp, String title, boolean buttonsAtBottom)
    {
        OkCancelDialog dlg = OkCancelDialog.createFor(component, title, buttonsAtBottom);
        if (validator != null)
            dlg.setValidator(validator);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The wrapper panel holds cmp in its centre, so addContentPanel sets its border on the
        // wrapper and leaves cmp's own border alone.
        panel.add(cmp);
        dlg.addContentPanel(panel);
        // Because the dialog is modal, show blocks until a button or the close box hides it, so
        // isAccepted reads the final choice.
        dlg.show();
        return dlg.isAccepted();

    }


}

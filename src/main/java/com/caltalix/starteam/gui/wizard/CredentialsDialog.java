/*
 * Builds and runs a modal prompt for a user name and password, with an optional box for saving
 * them. The two constructors share one layout routine. The factory method picks the constructor
 * from the window that holds the given component. The user name field starts with the JVM's
 * user.name property, and focus goes to the password field on the first paint. OK, Cancel, Enter
 * and Escape each record whether the user accepted and then dispose the dialog. Callers then read
 * the entered values and the outcome through the ValueDialog getters.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.admintool.StPasswordField;
import com.caltalix.starteam.admintool.StTextField;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ValueDialog;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ServerSessions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A modal user name and password prompt. Through ValueDialog, the log-on name is the user name, the
 * description is the password, and isModified reports the save-credentials box.
 */
public class CredentialsDialog extends DisposingDialog implements
        ActionListener, ValueDialog {

    /**
     * Passed as a string to UI.horiz inside each grid row.
     */
    private static final String SPACING = "6";
    private static final String EMPTY_TEXT = "";
    private static final String USER_NAME_KEY = "user.name";

    // Begin Instance Data

    boolean accepted = false;
    private StTextField userNameField;
    private StPasswordField passwordField;
    private JButton okButton, cancelButton;
    private JCheckBox saveCredentialsBox;
    /**
     * One-shot flag that paint clears after moving focus to the password field the first time the
     * dialog is drawn.
     */
    private boolean focusPending = true;

    // //////////////////////////////////////////////////////////////////////////////
    // //// Constructors
    // //////////////////////////////////////////////////////////////////////////////

    public CredentialsDialog(Frame owner, String title) {
        super(owner, title, true);

        buildLayout(owner);
    }

    public CredentialsDialog(Dialog owner, String title) {
        super(owner, title, true);

        buildLayout(owner);
    }

    public static CredentialsDialog createDialog(Component contextComp,
            String title) {

        // A null window or a window that is neither a Frame nor a Dialog falls back to a dialog
        // with no owner, so there is no owner to center over.
        Window window = GuiUtils.getWindow(contextComp);
        if (window == null) {
            return new CredentialsDialog((Frame) null, title);
        } else if (window instanceof Frame) {
            return new CredentialsDialog((Frame) window, title);
        } else if (window instanceof Dialog) {
            return new CredentialsDialog((Dialog) window, title);
        } else {
            return new CredentialsDialog((Frame) null, title);
        }
    }

    private void buildLayout(Window parent) {
        JPanel gutterPanel = new JPanel();
        JPanel indentPanel = new JPanel();
        JPanel leftGutter = new JPanel(new BorderLayout());
        JPanel rightGutter = new JPanel(new BorderLayout());

        gutterPanel.add(leftGutter);
        gutterPanel.add(rightGutter);

        JLabel userNameLabel;
        userNameLabel = ComponentFactory
                .createLabel(Res.getActionInfo(ResIDs.USER_NAME_LABEL_ACTION));

        // The JVM fills user.name from the operating system account, so the name field usually
        // starts filled and only the password needs typing.
        String userName = System.getProperty(USER_NAME_KEY);
        userNameField = new StTextField(userName, 20);
        userNameField.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent fe) {
                // Selecting all text on focus lets typing replace the prefilled name in one step.
                userNameField.setSelectionStart(0);
                userNameField.setSelectionEnd(userNameField.getText().length());
            }

            public void focusLost(FocusEvent fe) {
                // Moving the selection end to 0 also pulls the start back to 0, so no highlight is
                // left once focus leaves the field.
                userNameField.setSelectionEnd(0);
            }
        });

        JLabel passwordLabel;
        passwordLabel = ComponentFactory
                .createLabel(Res.getActionInfo(ResIDs.PASSWORD_LABEL_ACTION));
        passwordField = new StPasswordField(EMPTY_TEXT, 20);

        GuiUtils.matchSizes(new JComponent[] { passwordLabel, userNameLabel });

        okButton = ComponentFactory.createButton(
                Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), null);
        okButton.addActionListener(this);
        cancelButton = ComponentFactory.createButton(
                Res.getActionInfo(ResIDs.CANCEL_WIZARD_BUTTON_ACTION), null);
        cancelButton.addActionListener(this);
        GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton });

        saveCredentialsBox = ComponentFactory
                .createCheckBox(
                        Res.getActionInfo(ResIDs.SAVE_DEFAULT_CREDENTIALS_CHECKBOX_ACTION),
                        null);
        // The preselection and the visibility test below both come from isStoreEnabled. When
        // saving is not enabled, the box starts unchecked and is never shown, so isModified
        // reports false.
        saveCredentialsBox.setSelected(ServerSessions.isStoreEnabled());

        Container horiz = Box.createHorizontalBox();

        Container vert = Box.createVerticalBox();

        JPanel inner = new JPanel();
        inner.setBorder(new EmptyBorder(6, 6, 6, 6));
        inner.setLayout(new BorderLayout());
        vert.add(Box.createVerticalStrut(6));
        vert.add(UI.twocolumngrid(
                UI.horiz(userNameLabel, SPACING, userNameField), UI.horiz(
                        SPACING, okButton), UI.horiz(passwordLabel, SPACING,
                        passwordField), UI.horiz(SPACING, cancelButton),
                new JLabel(), new JLabel()));
        // Pinning the minimum size to the preferred size keeps the 20-column fields from shrinking
        // when the layout is squeezed.
        userNameField.setMinimumSize(userNameField.getPreferredSize());
        passwordField.setMinimumSize(passwordField.getPreferredSize());

        horiz = Box.createHorizontalBox();
        horiz.add(Box.createHorizontalStrut(12));
        horiz.add(saveCredentialsBox);
        horiz.add(Box.createHorizontalGlue());

        // The save row is added only when storing credentials is enabled. The focus order further
        // down follows the same test.
        if (ServerSessions.isStoreEnabled()) {
            vert.add(horiz);
        }

        horiz = Box.createHorizontalBox();
        horiz.add(Box.createHorizontalStrut(6));
        horiz.add(vert);
        horiz.add(Box.createHorizontalStrut(6));
        getContentPane().add(horiz);
        // The default button makes Enter press OK when a button or the check box holds focus.
        getRootPane().setDefaultButton(okButton);

        // Escape cancels and Enter accepts, in the dialog and in the name and password fields.
        KeyAdapter keyHandler = new KeyAdapter() {

            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    accepted = false;
                    dispose();
                } else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    accepted = true;
                    dispose();
                }
            }
        };
        // Key events go to the focused component, so the handler is attached to each field as well
        // as to the dialog.
        addKeyListener(keyHandler);
        userNameField.addKeyListener(keyHandler);
        passwordField.addKeyListener(keyHandler);

        // The focus order is name, password, then the save box when it is shown, then OK and
        // Cancel, and it wraps back to the name field.
        userNameField.setNextFocusableComponent(passwordField);
        if (ServerSessions.isStoreEnabled()) {
            passwordField.setNextFocusableComponent(saveCredentialsBox);
            saveCredentialsBox.setNextFocusableComponent(okButton);
        } else {
            passwordField.setNextFocusableComponent(okButton);
        }
        okButton.setNextFocusableComponent(cancelButton);
        cancelButton.setNextFocusableComponent(userNameField);

        // pack must run before centering because the arithmetic below uses the dialog's final
        // size. For example, an owner at x=100 with width 800 and a packed width of 300 gives x =
        // 100 + (800 - 300) / 2 = 350.
        pack();
        // Center over the owner window when there is one
        if (parent != null) {
            setLocation(parent.getLocation().x
                    + (parent.getSize().width - getSize().width) / 2,
                    parent.getLocation().y
                            + (parent.getSize().height - getSize().height) / 2);
        }

    }

    // //////////////////////////////////////////////////////////////////////////////
    // //// EventHandling
    // //////////////////////////////////////////////////////////////////////////////

    public void paint(Graphics g) {
        // Focus is requested here, not in the constructor, because a component can only take focus
        // once its window is showing.
        if (focusPending) {
            focusPending = false;
            passwordField.requestFocus();
        }
        super.paint(g);
    }

    public void actionPerformed(ActionEvent ae) {
        Object component = ae.getSource();
        // Only the OK and Cancel buttons are registered, so other sources are ignored.
        if (component == okButton) {
            accepted = true;
            dispose();
        } else if (component == cancelButton) {
            accepted = false;
            dispose();
        }
    }

    // //////////////////////////////////////////////////////////////////////////////
    // //// Interface Methods
    // //////////////////////////////////////////////////////////////////////////////

    public String getLogOnName() {
        return userNameField.getText();
    }

    public void setLogOnName(String name) {
        userNameField.setText(name);
    }

    public String getDescription() {
        // getPassword returns a char array, which is turned into a String to fit the description
        // slot of ValueDialog.
        return new String(passwordField.getPassword());
    }

    public void setDescription(String desc) {
        passwordField.setText(desc);
    }

    public boolean isPromptingAll() {
        // Returns false, so this dialog never claims to prompt for every value.
        return false;
    }

    public boolean isModified() {
        // Reports the save-credentials choice, not whether any text was edited.
        return saveCredentialsBox.isSelected();
    }

    public boolean isConfirmed() {
        // Stays false unless OK or Enter closed the dialog, so closing it any other way counts as
        // not accepted.
        return this.accepted;
    }

}

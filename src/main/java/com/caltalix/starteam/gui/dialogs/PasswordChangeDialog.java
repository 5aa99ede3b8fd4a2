/*
 * Asks for a new password twice, shows notes on case, length and strength, and writes the password
 * to the account. create picks a constructor from the owner's window type. Each constructor calls
 * init, which reads the account's minimum length before createPanel builds the notes that show it.
 * validateInput compares the trimmed entries and rejects a repeat of the old password or one that
 * is too short. Only after all checks pass does it set the password and update the account.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.MyUserAccount;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.admintool.StPasswordField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog box for changing the password of an account.
 */
public class PasswordChangeDialog extends OkCancelDialog
{
	private static final String EMPTY_TEXT = "";
	/**
	 * Used here only to fill in the length note shown to the user.
	 */
	private static final int MAX_PASSWORD_LENGTH = 127;
	private MyUserAccount account;
	private String oldPassword;
	private StPasswordField passwordField;
	private StPasswordField confirmField;
	/**
	 * Read from the account once in init. A value of 0 selects the blank-password wording of the
	 * note.
	 */
	private int minPasswordLength;
	
	/**
	 * Constructor.
	 */
	public PasswordChangeDialog(Frame frame, String title, MyUserAccount account, String oldPassword)
	{
		super(frame, title);
		init(account, oldPassword);
	}

	/**
	 * Constructor.
	 */
	public PasswordChangeDialog(Dialog dialog, String title, MyUserAccount account, String oldPassword)
	{
		super(dialog, title);
		init(account, oldPassword);
	}
	
	/**
	 * Create a new dialog box of the appropriate class depending on the
	 * type of window, if any, that contains the specified component.
	 */
	public static PasswordChangeDialog create(Component owner, String title, MyUserAccount account, String oldPassword)
	{
		Window ownerWindow = GuiUtils.getWindow(owner);
		// With no window, or a window that is neither a Frame nor a Dialog, the dialog gets a null
		// Frame owner.
		if (ownerWindow == null)
			return new PasswordChangeDialog((Frame)null, title, account, oldPassword);
		if (ownerWindow instanceof Frame)
			return new PasswordChangeDialog((Frame)ownerWindow, title, account, oldPassword);
		if (ownerWindow instanceof Dialog)
			return new PasswordChangeDialog((Dialog)ownerWindow, title, account, oldPassword);
		return new PasswordChangeDialog((Frame)null, title, account, oldPassword);
	}

	/**
	 * Initialize the dialog box.  Called from the constructors.
	 */
	private void init(MyUserAccount account, String oldPassword)
	{
		this.account = account;
		// Must be set before createPanel runs, because both the notes and validateInput use it.
		this.minPasswordLength = this.account.getMinimumPasswordLength();
		this.oldPassword = oldPassword;
		addContentPanel(createPanel());
	}

	/**
	 * Create the main panel with the content of the dialog box.
	 */
	public JPanel createPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		String lengthStr = EMPTY_TEXT;

		// A minimum of 0 means an empty password is allowed, so a different message key builds the
		// length text; both keys receive the number.
		if (minPasswordLength == 0) {
			lengthStr = Res.formatKey (ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING,
					new Object[] {new Integer (minPasswordLength)});
		} else {
			lengthStr = Res.formatKey (ResIDs.PASSWORD_MIN_LENGTH_STRING,
					new Object[] {new Integer(minPasswordLength)});
		}

		JTextArea caseSensitiveNote =
			GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE));
		caseSensitiveNote.setFont(panel.getFont());
		caseSensitiveNote.setBackground(panel.getBackground());

		JTextArea lengthNote =
			GuiUtils.createReadOnlyTextArea(Res.formatKey (ResIDs.PASSWORD_LENGTH_NOTE, new Object[] {lengthStr, new Integer(MAX_PASSWORD_LENGTH)}));
		lengthNote.setFont(panel.getFont());
		lengthNote.setBackground(panel.getBackground());

		JTextArea strongNote =
			GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.PASSWORD_STRONG_PASSWORD_NOTE));
		strongNote.setFont(panel.getFont());
		strongNote.setBackground(panel.getBackground());

		passwordField = new StPasswordField();
		confirmField = new StPasswordField();
		
		Box passwordBox = Box.createHorizontalBox();
		JLabel passwordLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION));
		passwordBox.add(passwordLabel);
		passwordBox.add(Box.createHorizontalStrut(6));
		passwordBox.add(passwordField);
		
		Box confirmBox = Box.createHorizontalBox();
		JLabel confirmLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION));
		confirmBox.add(confirmLabel);
		confirmBox.add(Box.createHorizontalStrut(6));
		confirmBox.add(confirmField);

		Box contentBox = Box.createVerticalBox();
		contentBox.add(caseSensitiveNote);
		contentBox.add(lengthNote);
		contentBox.add(strongNote);
		contentBox.add(Box.createVerticalStrut(6));
		contentBox.add(passwordBox);
		contentBox.add(Box.createVerticalStrut(6));
		contentBox.add(confirmBox);
		contentBox.add(Box.createVerticalGlue());

		GuiUtils.matchSizes(new JComponent[] { passwordLabel, confirmLabel });

		// The 50-pixel width is set on the password field before both fields go to matchSizes.
		passwordField.setPreferredSize(new Dimension(50, passwordField.getPreferredSize().height));
		GuiUtils.matchSizes( new JComponent[]{passwordField, confirmField} );

		// The content box sits in NORTH, so any extra height in the 300 by 230 panel stays below
		// it.
		panel.add(contentBox, BorderLayout.NORTH);
		panel.setPreferredSize(new Dimension(300, 230));
		panel.setMinimumSize(new Dimension(300, 230));
		
		return panel;
	}
	
	public String getNewPassword()
	{
		// Trimmed the same way validateInput trims, so it matches the value given to the account.
		return passwordField.getText().trim();
	}

	/**
	 * Validate the entered password and update the user's account with it.
	 * 
	 * @return True if the password was successfully changed.
	 */
	public boolean validateInput()
	{
		// Both entries are trimmed before comparing, so "abc " and "abc" count as equal.
		if (!passwordField.getText().trim().equals(confirmField.getText().trim()))
		{
			JOptionPane.showMessageDialog(
				GuiUtils.getWindowOrSelf(this),
				Res.getString(ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG),
				ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Compares the trimmed entry with oldPassword exactly. A null oldPassword never matches,
		// so this check passes in that case.
		if (passwordField.getText().trim().equals(oldPassword))
		{
			JOptionPane.showMessageDialog(
				GuiUtils.getWindowOrSelf(this),
				Res.getString(ResIDs.PASSWORD_SAME_WARNING_MSG),
				ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Counts the length of the trimmed text. With a minimum of 6, "ab12 " trims to 4
		// characters and is refused.
		if (passwordField.getText().trim().length() < minPasswordLength)
		{
			JOptionPane.showMessageDialog(
				GuiUtils.getWindowOrSelf(this),
				Res.formatKey(ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, new Object[] { new Integer(minPasswordLength) }),
				ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Any exception from setting or updating is reported and the method returns false. It
		// returns true only after update completes.
		try
		{
			account.setPassword(passwordField.getText().trim());
			account.update();
			return true;
		}
		catch (Exception e)
		{
			ErrorHandler.showError(this, e);
		}
		return false;
	}
}

/*
 * Lets the user pick primary and copy recipients from a supplied user array, type a subject and
 * body, and set mail options, then reports those choices through getters after the dialog closes.
 * Both constructors store the users and the option flag before buildLayout creates every
 * component, so the getters work as soon as construction returns. The To and Cc buttons open a
 * user picker, keep the picked array, show the names in a read-only field and recompute whether
 * Send is enabled. Send and Cancel only set sendRequested and hide the dialog, so a caller checks
 * isSendRequested once it is hidden.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.User;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MailDialog extends DisposingDialog {
	private static final String TEST_TEXT = "test"; //$NON-NLS-1$
	private static final String RECIPIENT_SEPARATOR = "; ";
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String SPACE = " ";
	private User[] allUsers;
	/**
	 * Decides in buildLayout whether the shortcut, include-attachments and HTML checkboxes are
	 * added to the layout; they are created either way, so their getters never dereference null
	 * and report false while unshown.
	 */
	private boolean extendedOptions = false;
	// default to empty lists
	private User[] toUsers = new User[0], ccUsers = new User[0];
	protected JButton sendButton, cancelButton;
	/**
	 * Records which button hid the dialog, since hiding itself looks the same for Send and Cancel.
	 */
	private boolean sendRequested = false;
	private JCheckBox copyToSelfCheckBox;
	private JCheckBox attachShortcutCheckBox;
	private JCheckBox includeAttachmentsCheckBox;
	private JCheckBox sendAsHtmlCheckBox;
	private JTextField subjectField;
	private JTextArea bodyArea;
	private JTextField toField, ccField;
    /**
     * Kept so buildLayout can place the dialog relative to it; both constructors assign it before
     * calling buildLayout, which needs it already set.
     */
    private Window owner;
	
	public MailDialog(Frame owner, User[] allUsers, boolean extendedOptions) {
		// The title is passed empty here and set on the next line from resources.
		super(owner, EMPTY_STRING, true);
		setTitle(Res.getString(ResIDs.SEND_MAIL_DIALOG_TITLE));
		this.allUsers = allUsers;
		this.extendedOptions = extendedOptions;
        this.owner = owner;
		buildLayout();
	}

	public MailDialog(Dialog owner, User[] allUsers, boolean extendedOptions) {
		super(owner, EMPTY_STRING, true);
		setTitle(Res.getString(ResIDs.SEND_MAIL_DIALOG_TITLE));
		this.allUsers = allUsers;
		this.extendedOptions = extendedOptions;
        this.owner = owner;
		buildLayout();
	}

	/**
	 * Finds the window that contains the component and picks the constructor matching its type;
	 * with no window, or one that is neither Frame nor Dialog, the dialog gets a null Frame owner.
	 * Example: a button inside a Dialog leads to the Dialog constructor.
	 */
	public static MailDialog create(Component owner, User[] allUsers, boolean extendedOptions) {
		Window ownerWnd = GuiUtils.getWindow(owner);
		if (ownerWnd == null)
			return new MailDialog((Frame)null, allUsers, extendedOptions);
		else if (ownerWnd instanceof Frame)
			return new MailDialog((Frame)ownerWnd, allUsers, extendedOptions);
		else if (ownerWnd instanceof Dialog)
			return new MailDialog((Dialog)ownerWnd, allUsers, extendedOptions);
		else
			return new MailDialog((Frame)null, allUsers, extendedOptions);
	}

	/**
	 * Never null: it starts as an empty array and a picker result replaces it only when non-null.
	 */
	public User[] getToUsers() {
		return toUsers;
	}

	public User[] getCcUsers() {
		return ccUsers;
	}
			
	public boolean isCopyToSelf() {
		return copyToSelfCheckBox.isSelected();
	}
			
	public String getSubject() {
		return subjectField.getText();
	}
			
	public void setSubject(String subject) {
		subjectField.setText(subject);
	}
			
	public String getBody() {
		return bodyArea.getText();
	}
			
	public boolean isAttachmentShortcut() {
		return attachShortcutCheckBox.isSelected();
	}
			
	public boolean isIncludeAttachments() {
		return includeAttachmentsCheckBox.isSelected();
	}
			
	public boolean isSendAsHtml() {
		return sendAsHtmlCheckBox.isSelected();
	}
			
	public boolean isSendRequested() {
		return sendRequested;
	}

	private void buildLayout() {
		copyToSelfCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION), null);
		copyToSelfCheckBox.setSelected(false);
		
		attachShortcutCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION), null);
		attachShortcutCheckBox.setSelected(false);
		// Disabled and unselected, so isAttachmentShortcut returns false unless other code changes
		// this checkbox.
		attachShortcutCheckBox.setEnabled(false);
		
		includeAttachmentsCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION), null);
		includeAttachmentsCheckBox.setSelected(false);
		
		sendAsHtmlCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION), null);
		sendAsHtmlCheckBox.setSelected(false);
		
		sendButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.MAIL_DIALOG_SEND_NOW_BUTTON_ACTION), (Action)null);
		sendButton.setFocusPainted(false);
		// Starts disabled; updateSendButton enables it once at least one To or Cc recipient
		// exists.
		sendButton.setEnabled(false);
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendRequested = true;
				MailDialog.this.setVisible(false);
			}
		});

		cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action)null);
		cancelButton.setFocusPainted(false);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendRequested = false;
				MailDialog.this.setVisible(false);
			}
		});

		GuiUtils.matchSizes( new JComponent[] {sendButton, cancelButton} );
		
		subjectField = GuiUtils.createFieldWithText(EMPTY_STRING);

		bodyArea = new JTextArea(20, 50);
		bodyArea.setLineWrap(true);
		bodyArea.setWrapStyleWord(true);
		
		AbstractButton toButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.MAIL_DIALOG_TO_BUTTON_ACTION), (Action)null);
		AbstractButton ccButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.MAIL_DIALOG_CC_BUTTON_ACTION), (Action)null);
		JLabel subjectLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SEND_MAIL_SUBJECT_LABEL_ACTION));

		GuiUtils.matchSizes( new JComponent[] { toButton, ccButton } );
		
		// Starts as a single space and is read-only, so only fillRecipientField changes its text.
		toField = GuiUtils.createFieldWithText(SPACE);
		toField.setEditable(false);

		ccField = GuiUtils.createFieldWithText(SPACE);
		ccField.setEditable(false);
		
		// Never added to the layout; it only supplies the preferred height of a one-line field,
		// which caps the maximum height of the To and Cc fields so the vertical Box does not
		// stretch them when the dialog grows.
		JTextField templateField = GuiUtils.createFieldWithText(TEST_TEXT);
        toField.setMaximumSize(new Dimension(toField.getMaximumSize().width, templateField.getPreferredSize().height));
        ccField.setMaximumSize(new Dimension(ccField.getMaximumSize().width, templateField.getPreferredSize().height));
		
		toButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectToRecipients();
				// Runs even when the picker was cancelled; the lists are then unchanged and the
				// button keeps its state.
				updateSendButton();
			}
		});

		ccButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectCcRecipients();
				updateSendButton();
			}
		});
		
		Box mainBox = Box.createVerticalBox();
		Box hbox = Box.createHorizontalBox();
		hbox.add(toButton);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(toField);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(sendButton);
		mainBox.add(hbox);
		mainBox.add(Box.createVerticalStrut(6));
		hbox = Box.createHorizontalBox();
		hbox.add(ccButton);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(ccField);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(cancelButton);
		mainBox.add(hbox);
		mainBox.add(Box.createVerticalStrut(6));
		
		hbox = Box.createHorizontalBox();
		hbox.add(subjectLabel);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(subjectField);
		mainBox.add(hbox);
		mainBox.add(Box.createVerticalStrut(6));

		hbox = Box.createHorizontalBox();
		hbox.add(copyToSelfCheckBox);
		hbox.add(Box.createHorizontalGlue());
		// Without extended options, only the copy-to-self checkbox appears in this row and the
		// HTML row below is skipped.
		if (extendedOptions) {
			hbox.add(attachShortcutCheckBox);
			hbox.add(Box.createHorizontalGlue());
			hbox.add(includeAttachmentsCheckBox);
			hbox.add(Box.createHorizontalGlue());
		}
		mainBox.add(hbox);
		
		if (extendedOptions) {
			hbox = Box.createHorizontalBox();
			hbox.add(sendAsHtmlCheckBox);
			hbox.add(Box.createHorizontalGlue());
			mainBox.add(hbox);
		}
		
		JLabel addTextLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SEND_MAIL_ADD_TEXT_LABEL_ACTION));
		addTextLabel.setLabelFor(bodyArea);
		
		Box bodyBox = Box.createVerticalBox();
		hbox = Box.createHorizontalBox();
		hbox.add(addTextLabel);
		hbox.add(Box.createHorizontalGlue());
		bodyBox.add(hbox);
		bodyBox.add(new JScrollPane(bodyArea));
		
		// BorderLayout keeps the header rows at NORTH at their preferred height while the scrolled
		// body in CENTER takes any extra space.
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		p.add(mainBox, BorderLayout.NORTH);
		p.add(bodyBox, BorderLayout.CENTER);
		getContentPane().add(p);
		
		// Sizes the dialog from preferred sizes, including the 20-row by 50-column body, before
		// centring it on the owner.
		pack();
		setLocationRelativeTo(owner);
	}
	
	private void selectToRecipients() {
		// The current To list is passed as the starting selection; a null result counts as
		// cancelling and leaves the list and field as they were.
		User[] newUsers = UserPickerDialog.selectUsers(this, Res.getString(ResIDs.PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE), allUsers, toUsers);
		if (newUsers != null) {
			toUsers = newUsers;
			fillRecipientField(toField, toUsers);
		}
	}

	private void selectCcRecipients() {
		User[] newUsers = UserPickerDialog.selectUsers(this, Res.getString(ResIDs.SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE), allUsers, ccUsers);
		if (newUsers != null) {
			ccUsers = newUsers;
			fillRecipientField(ccField, ccUsers);
		}
	}
	
	private void updateSendButton() {
		// Example: no To users and one Cc user gives true, so Send is enabled; both empty gives
		// false.
		boolean ena = ((toUsers.length > 0) || (ccUsers.length > 0));
		sendButton.setEnabled(ena);
	}
	
	/**
	 * Joins the user names with "; ", so users named A and B give "A; B"; an empty array gives an
	 * empty string and clears the field.
	 */
	private void fillRecipientField(JTextField field, User[] users) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < users.length; i++) {
			if (i != 0)
				buf.append(RECIPIENT_SEPARATOR);
			buf.append(users[i].getName());
		}
		field.setText(buf.toString());
	}
}

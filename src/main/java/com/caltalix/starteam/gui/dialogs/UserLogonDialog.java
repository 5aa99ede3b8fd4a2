/*
 * Shows a modal dialog where the user picks or types a server user name and a password, and
 * records whether the user accepted or cancelled. Both constructors and forComponent lead into
 * initLayout. It fetches the names of logged-on users for the server, builds the editable name
 * combo, the password field, an optional save-as-default checkbox and the OK and Cancel buttons,
 * and wires their listeners. Typing or selecting a name calls refreshPassword, which loads the
 * stored password for a listed name and locks the field while that user is logged on. After
 * dispose, callers read the name, password, checkbox and accepted flag directly or through the
 * ValueDialog methods.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.admintool.StPasswordField;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ServerSessions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A logon dialog box to authenticate as a StarTeam server user
 * 
 * 
 */
public class UserLogonDialog extends DisposingDialog implements ActionListener,
    com.caltalix.starteam.gui.ValueDialog
{
	private static final String NEWLINE = "\n";
	private static final String SPACING = "6";
	
	private static final String EMPTY = "";
	private static final String USER_NAME_PROPERTY = "user.name";

	private JComboBox userNameCombo;

	private StPasswordField passwordField;
	private JButton okButton, cancelButton;
	private JCheckBox saveAsDefaultCheckBox;

	// Contains the user names of logged on users.
	private boolean namesChecked = true;
	/**
	 * Filled once from ServerSessions.getLoggedOnUsers and read by refreshPassword and
	 * isKnownUser, which compare names ignoring case. Both loops read its length, so it must be
	 * non-null.
	 */
	private String[] userNames;

	/**
	 * Set to true by OK or Enter and to false by Cancel or Escape. Closing the window any other
	 * way leaves it at its last value, which starts as false.
	 */
	boolean accepted = false;
	
	private ServerInfo serverInfo;
	
	public UserLogonDialog(Frame parent, String title, ServerInfo serverInfo)
	{
		super(parent, title, true);
		initLayout(parent, serverInfo);
	}

	public UserLogonDialog(Dialog parent, String title, ServerInfo serverInfo)
	{
		super(parent, title, true);
		initLayout(parent, serverInfo);
	}
	
	/**
	 * @param parent
	 * @param title
	 * @return a <code>UserLogonDialog</code> for a given component.
	 */
	public static UserLogonDialog forComponent(Component parent, String title, ServerInfo serverInfo)
	{
        // Chooses the constructor by the enclosing window's type so the dialog is owned by that
        // window. With no window, or a Window that is neither a Frame nor a Dialog, the dialog has
        // no owner. The (Frame) cast on null picks the Frame constructor.
        Window parentWindow = com.caltalix.starteam.gui.utility.GuiUtils.getWindow(parent);
        if (parentWindow == null)
            return new UserLogonDialog((Frame)null, title, serverInfo);
        if (parentWindow instanceof Frame)
            return new UserLogonDialog((Frame)parentWindow, title, serverInfo);
        if (parentWindow instanceof Dialog)
            return new UserLogonDialog((Dialog)parentWindow, title, serverInfo);
        return new UserLogonDialog((Frame)null, title, serverInfo);
	}
	
	private void initLayout(Window parent, ServerInfo serverInfo)
	{
		this.serverInfo = serverInfo;

		// Some panels for component layouts.
		// Needed?
		JPanel labelPanel = new JPanel();
		JPanel fieldPanel = new JPanel();

		// Panels needed for JComboBox. Using two panels b/c it seemed
		// too difficult to handle the multiple states using one, and they
		// would need to be nested.
		JPanel withNamesPanel = new JPanel(new BorderLayout());
		JPanel withoutNamesPanel = new JPanel(new BorderLayout());
		labelPanel.add(withNamesPanel);
		labelPanel.add(withoutNamesPanel);
		
		JLabel userNameLabel = ComponentFactory.createLabel(Res
			.getActionInfo(ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION));

		String systemUserName = System.getProperty(USER_NAME_PROPERTY);

		this.passwordField = new StPasswordField(EMPTY, 20);

		// Get a list of users who have current usernames. In most cases
		// users will choose from this list instead of typing.
		this.userNames = ServerSessions.getLoggedOnUsers(serverInfo);
		
		this.userNameCombo = new JComboBox(this.userNames);

		this.userNameCombo.setEditable(true);
		if (this.userNameCombo.getEditor().getEditorComponent() instanceof JTextField){
			((JTextField) this.userNameCombo.getEditor().getEditorComponent()).setDocument(new PlainDocument() {
				private static final int MAX_LENGTH = 64;
				public void insertString(int offset, String s, AttributeSet a) 
				throws BadLocationException { 
				    if (s == null) {
				    	return;
				    }
				    int free = MAX_LENGTH - getLength(); 
				    if (free > 0) {
				    	if(free >= s.length()){
				    		// cut everything after newline
							if(s.indexOf(NEWLINE) != -1){
								s = s.substring(0, s.indexOf(NEWLINE));
							}
							super.insertString(offset, s, a);
						}
				    	else {
				    		// copy as much as possible
				    		String noOverflow = s.substring(0, free); 
							// cut everything after newline
							if(noOverflow.indexOf(NEWLINE) != -1){
								noOverflow = noOverflow.substring(0, noOverflow.indexOf(NEWLINE));
							}
				    		super.insertString(offset, noOverflow, a); 
				    	}
				    }
				}
			});
			// keyReleased fires after the document has changed, so refreshPassword sees the new
			// text.
			this.userNameCombo.getEditor().getEditorComponent().addKeyListener(new KeyAdapter(){
				public void keyReleased(KeyEvent e) {
					refreshPassword();
				}
			});
			this.userNameCombo.getEditor().getEditorComponent().addFocusListener(new FocusListener(){

				// Selecting the whole name on focus lets typing replace it outright.
				public void focusGained(FocusEvent e) {
					final JTextField tf = (JTextField) userNameCombo.getEditor().getEditorComponent();
					tf.setSelectionStart(0);
					tf.setSelectionEnd(tf.getText().length());					
				}

				public void focusLost(FocusEvent e) {
					((JTextField) userNameCombo.getEditor().getEditorComponent()).setSelectionEnd(0);
				}
				
			});
		}
		
		// Covers choosing a name from the list, which fires no key events in the editor.
		userNameCombo.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				refreshPassword();
			}});
		
		// Starts with an empty name, so no password is loaded until a listed name is entered.
		this.userNameCombo.setSelectedItem(EMPTY);

		JLabel passwordLabel = ComponentFactory
			.createLabel(Res
				.getActionInfo(ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION));

		GuiUtils.matchSizes(new JComponent[] { passwordLabel, userNameLabel });

		okButton = ComponentFactory.createButton(Res
			.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action) null);
		okButton.addActionListener(this);

		cancelButton = ComponentFactory.createButton(Res
			.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action) null);
		cancelButton.addActionListener(this);

		GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton });

		this.saveAsDefaultCheckBox = ComponentFactory
			.createCheckBox(
				Res
					.getActionInfo(ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION),
				null);
		this.saveAsDefaultCheckBox.setSelected(false);

		// this is the whole thing, which packs inside of something
		// but slightly bigger
		Box masterBox = Box.createHorizontalBox();

		// this fits tightly around the buttons for each panel
		Box vbox = Box.createVerticalBox();
		JPanel spacingPanel = new JPanel();
		spacingPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
		spacingPanel.setLayout(new BorderLayout());

		vbox.add(Box.createVerticalStrut(6));
		
		vbox.add(UI.twocolumngrid(UI.horiz(userNameLabel, SPACING, this.userNameCombo), UI
			.horiz(SPACING, okButton), UI.horiz(passwordLabel, SPACING, this.passwordField), UI
			.horiz(SPACING, cancelButton), new JLabel(), new JLabel()));
		
		// Pins each minimum size to the preferred size so the grid cannot squeeze these fields
		// below their natural width.
		Dimension dim = userNameCombo.getPreferredSize();
		userNameCombo.setMinimumSize(dim);
		dim = passwordField.getPreferredSize();
		passwordField.setMinimumSize(dim);
		
		Box bluh = Box.createHorizontalBox();
	   	 bluh.add(Box.createHorizontalStrut(12));
		 bluh.add(this.saveAsDefaultCheckBox);
		 bluh.add(Box.createHorizontalGlue());
		 
		// The checkbox row appears only when password storing is enabled. The focus chain below
		// checks the same condition, so the hidden checkbox is skipped.
		if(ServerSessions.isStoreEnabled()){
			vbox.add(bluh);
		}

		masterBox.add(Box.createHorizontalStrut(6));
		masterBox.add(vbox);
		masterBox.add(Box.createHorizontalStrut(6));
		getContentPane().add(masterBox);
		getRootPane().setDefaultButton(this.okButton);

		// Escape cancels and Enter accepts, in the dialog and in the password field. The name
		// combo's editor keeps Enter and Escape for its popup.
		KeyAdapter keyHandler = new KeyAdapter(){
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					accepted = false;
					dispose();
				}
				else if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					accepted = true;
					dispose();
				}
			}
		};
		// The handler is attached to the dialog and the password field only. Enter accepts from
		// either of them even when OK lacks focus.
		addKeyListener(keyHandler);
		this.passwordField.addKeyListener(keyHandler);

		// Tab order is name editor, password, checkbox when shown, OK, Cancel, then back to the
		// name editor.
		if (this.userNameCombo.getEditor().getEditorComponent() instanceof JTextField)
			((JTextField) this.userNameCombo.getEditor().getEditorComponent()).setNextFocusableComponent(this.passwordField);
		else
			this.userNameCombo.setNextFocusableComponent(this.passwordField);

		if ( ServerSessions.isStoreEnabled() )
		{
			this.passwordField.setNextFocusableComponent(this.saveAsDefaultCheckBox);
			this.saveAsDefaultCheckBox.setNextFocusableComponent(this.okButton);
		}
		else
		{
			this.passwordField.setNextFocusableComponent(this.okButton);				
		}
		
		this.okButton.setNextFocusableComponent(this.cancelButton);
		this.cancelButton.setNextFocusableComponent(this.userNameCombo.getEditor().getEditorComponent());

		// pack runs before centering so getSize returns the packed size. For a parent at x = 100
		// with width 800 and a dialog width of 300, x = 100 + (800 - 300) / 2 = 350.
		pack();
		if (parent != null)
			this.setLocation(parent.getLocation().x
				+ (parent.getSize().width - getSize().width) / 2, parent
				.getLocation().y
				+ (parent.getSize().height - getSize().height) / 2);
	}

	/**
	 * Loads the associated password for the current user name, if possible, and
	 * sets it into the password field.
	 */
	final void refreshPassword()
	{
		// 0/1 flag set when the trimmed name matches any logged-on name, ignoring case. Only then
		// is a stored password fetched, and a null result leaves the field's text unchanged.
		int nonNullName = 0;
		for(int i = 0; i < userNames.length; i++){
			if(this.getUserName().equalsIgnoreCase(userNames[i])){
				nonNullName = 1;
			}
		}
		if(nonNullName != 0){
			String password = ServerSessions.getPassword(serverInfo, getUserName());
			if (password != null)
				UserLogonDialog.this.passwordField.setText(password);
		}
		boolean loggedOn = ServerSessions.isUserLoggedOn(serverInfo, getUserName());
		// The field turns read-only and takes the dialog's background only when the name is listed
		// and that user is logged on. Otherwise it is editable with a white background.
		UserLogonDialog.this.passwordField.setEditable(!(nonNullName != 0 && loggedOn));
		UserLogonDialog.this.passwordField.setBackground((nonNullName != 0) && loggedOn ? getBackground() : Color.white);
	}
	
	/**
	 * Handle OK and Cancel button actions.
	 * 
	 * @param event
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// Only the two buttons register this listener. Any other source is ignored.
		if (source == this.okButton)
		{
			this.accepted = true;
			dispose();
		}
		else if (source == this.cancelButton)
		{
			this.accepted = false;
			dispose();
		}
	}

	public String getUserName(){

		// Reads the editor's text rather than the selected item, so typed text that has not been
		// committed still counts. Surrounding spaces are trimmed. An editor that is not a
		// JTextField yields an empty name.
		if (userNameCombo.getEditor().getEditorComponent() instanceof JTextField)
			return ((JTextField)userNameCombo.getEditor().getEditorComponent()).getText().trim();
		else
			return EMPTY;
	}

	public void setUserName(String name){

		// A non-text editor silently ignores the name.
		if (userNameCombo.getEditor().getEditorComponent() instanceof JTextField)
			((JTextField) userNameCombo.getEditor().getEditorComponent()).setText(name); 
	}

	public String getPassword(){

		// Builds a String from the char array that the password field returns.
		return new String(passwordField.getPassword());
	}

	public void setPassword(String password){

		passwordField.setText(password);
	}

	public boolean isSaveAsDefault(){

		return saveAsDefaultCheckBox.isSelected();
	}

	public boolean isAccepted(){
		return accepted;
	}

	public boolean isKnownUser() {
		String name = getUserName();
		// Uses the same case-insensitive match against the logged-on names as refreshPassword.
		for(int i = 0; i < userNames.length; i++){
			if(name.equalsIgnoreCase(userNames[i])){
				return true;
			}
		}		
		return false;
	}

	// ValueDialog: the name is the user name and the description the password.

	public String getLogOnName(){
		return getUserName();
	}

	public void setLogOnName(String name){
		setUserName(name);
	}

	public String getDescription(){
		return getPassword();
	}

	public void setDescription(String description){
		setPassword(description);
	}

	public boolean isModified(){
		// Reports the save-as-default checkbox.
		return isSaveAsDefault();
	}

	public boolean isConfirmed(){
		return isAccepted();
	}

	public boolean isPromptingAll(){
		// True when the typed name matches a logged-on user.
		return isKnownUser();
	}

}

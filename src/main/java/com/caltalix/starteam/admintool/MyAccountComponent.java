/*
 * Builds a two-tab Swing panel for editing a user's own account, with every field pre-filled from
 * a MyUserAccount. The General tab holds the name, contact and postal address fields. The Logon
 * tab holds the read-only logon name, two password fields and a blank-password checkbox.
 * validFieldValues checks the inputs and, on an error, switches to the tab at fault; otherwise it
 * calls transferUserAccountData to copy the field text into the account and then update() to push
 * it. The minimum password length is read once at construction and drives both the length check
 * and whether a blank password is offered.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.MyUserAccount;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.Document;

public class MyAccountComponent extends JPanel
{
	/**
	 * The account and its minimum password length must be set before init, because building the
	 * Logon tab reads both.
	 */
	public MyAccountComponent( MyUserAccount account)
	{
		m_account = account;
		m_minPasswordLength = m_account.getMinimumPasswordLength();
				
		init();
	}

	public boolean isPasswordConfirmed()
	{
		// Both fields empty counts as confirmed, so leaving the password untouched passes this
		// check.
		return new String(m_passwordField.getPassword()).equals(new String(m_confirmField.getPassword()));
	}
	
	public void showPasswordTab()
	{
		// Index 1 is the Logon tab, because init adds General first and Logon second.
		m_tabs.setSelectedIndex(1);
		
		// Select the password so that the user can immediately
		// overwrite.
		m_passwordField.selectAll();
		
		// Put the focus in the password field, so they can
		// just start typing the next password:
		m_passwordField.grabFocus();
	}
	
	public void clearPasswords()
	{
		// Used after a failed password check so that the user retypes both fields.
		m_passwordField.setText("");
		m_confirmField.setText("");
	}


	private void init()
	{
		setLayout(new BorderLayout());
		
		// The order of the two add calls fixes the tab indices that showPasswordTab and
		// validFieldValues select: 0 is General and 1 is Logon.
		JTabbedPane tabs = new JTabbedPane();
		m_tabs = tabs;
	
		addGeneralTab(tabs);
		addLogonTab(tabs);
	
		add(tabs, BorderLayout.CENTER);
	}
	
	private void addLogonTab(JTabbedPane tabs)
	{
		m_passwordField = new StPasswordField();
		m_confirmField = new StPasswordField();
		
		// The fields start empty, so an untouched password leaves the account password unchanged
		// in transferUserAccountData.
		m_passwordField.setText("");
		m_confirmField.setText("");
		
		m_logonName = new StTextField();
		// The logon name is shown but can't be edited, so it normally keeps the account's own
		// value through the later comparisons.
		m_logonName.setEnabled(false);
		m_logonName.setText(m_account.getLogOnName());
		
		setBlank = new JCheckBox("Set a blank password");
		setBlank.setMnemonic('S');
		// A blank password is only offered when the minimum length is 0.
		setBlank.setEnabled(isBlankAllowed());
		setBlank.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Ticking the box clears and disables both fields so they stay empty and match.
				// Unticking it re-enables them but leaves them empty.
				if (setBlank.isSelected())
				{
					m_passwordField.setText("");
					m_confirmField.setText("");
					
					m_passwordField.setEnabled(false);
					m_confirmField.setEnabled(false);
				}
				else
				{
					m_passwordField.setEnabled(true);
					m_confirmField.setEnabled(true);
				}
			}
		});
			
			
		TabPanel panel = new TabPanel();
		panel.setLayout(new BorderLayout());
		
		Component passwordPart = UI.twocolumngrid(
			new JLabel("User name:"), m_logonName,
			new JLabel("Password:"), m_passwordField,
			new JLabel("Confirm:"), m_confirmField,
			new JLabel(" "), setBlank
			);
		
		JTextArea notice = new JTextArea(
			"Your server may enforce strong passwords.  A strong password must " +
			"be a non-recurring password.  It must contain at least one uppercase, " +
			"one lowercase, and one non-letter character.  It cannot be identical " +
			"to the user name."
			) 
		{
			// Make the Tab key get forwarded to focus traversal.
			public boolean isFocusTraversable() { return false; }
		};
		notice.setLineWrap(true);
		notice.setWrapStyleWord(true);
		
		notice.setEditable(false);
		// Copying the panel's colours and font makes the read-only text area look like a label.
		notice.setForeground(panel.getForeground());
		notice.setFont(panel.getFont());
		notice.setBackground(panel.getBackground());
		
		panel.add(
			UI.vert(
				UI.left(new JLabel("Passwords are case sensitive (while user names are not)")),
				UI.left(new JLabel("The password length must be between " + m_minPasswordLength + " and 127 characters.")),
				"5",
				UI.left(notice),
				"10",
				UI.hcenter(UI.top(passwordPart)),
				"spring"
				),
			BorderLayout.NORTH
			);
			
		tabs.add("Logon", UI.inset(8, panel));
		// TabPanel requests focus for this component whenever it paints, so the password field
		// takes focus when the Logon tab is shown.
		panel.setInitFocusComponent(m_passwordField);
	}

	private void addGeneralTab(JTabbedPane tabs)
	{
		m_nameField = new StTextField(254, 55);
		m_nameField.setText(m_account.getName());
		
		m_emailField = new StTextField(254, 55);
		m_emailField.setText(m_account.getEmailAddress());
		
		m_phoneField = new StTextField(64, 55);
		m_phoneField.setText(m_account.getPhoneNumber());
		
		m_voiceField = new StTextField(64, 55);
		m_voiceField.setText(m_account.getVoiceMailNumber());
		
		m_pagerField = new StTextField(64, 55);
		m_pagerField.setText(m_account.getPagerNumber());	
			
		m_faxField = new StTextField(64, 55);
		m_faxField.setText(m_account.getFaxNumber());	
		
		// Returning false from isManagingFocus lets Tab move focus out of the address area instead
		// of being typed into it. The area's document is built as a LengthControlDocument(254).
		m_addressField = new JTextArea(8, 30)
		{
			public boolean isManagingFocus()
			{
				return false;
			}
			
			protected Document createDefaultModel()
			{
				return new LengthControlDocument(254);
			}
		};
		m_addressField.setFont(m_faxField.getFont());
		m_addressField.setLineWrap(true);
		m_addressField.setWrapStyleWord(true);
		
		m_addressField.setText(m_account.getPostalAddress());
		
		tabs.add("General", UI.inset(8, generalLayout(
			m_nameField,
			m_emailField,
			m_phoneField,
			m_voiceField,
			m_pagerField,
			m_faxField,
			new JScrollPane(m_addressField, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED))));
	}

	/**
	 * Becomes true once transferUserAccountData finds any change or a password to set, and nothing
	 * resets it to false.
	 */
	public boolean isModified()
	{
		return m_bModified;

	}

	/**
	 * Each profile field is compared with the account before any setter runs, so the flag reflects
	 * the values as loaded. The setters then write every field back, changed or not.
	 */
	public void transferUserAccountData()
	{
		if (!m_account.getName().equals(m_nameField.getText()))
		{
			m_bModified = true;
		}
		if (!m_account.getEmailAddress().equals(m_emailField.getText()))
		{
			m_bModified = true;
		}
		if (!m_account.getPhoneNumber().equals(m_phoneField.getText()))
		{
			m_bModified = true;
		}
		if (!m_account.getVoiceMailNumber().equals(m_voiceField.getText()))
		{
			m_bModified = true;
		}
		if (!m_account.getPagerNumber().equals(m_pagerField.getText()))
		{
			m_bModified = true;
		}
		if (!m_account.getFaxNumber().equals(m_faxField.getText()))
		{
			m_bModified = true;
		}
		if (!m_account.getPostalAddress().equals(m_addressField.getText()))
		{
			m_bModified = true;
		}
		
		m_account.setName(m_nameField.getText());
		m_account.setEmailAddress(m_emailField.getText());
		m_account.setPhoneNumber(m_phoneField.getText());
		m_account.setVoiceMailNumber(m_voiceField.getText());
		m_account.setPagerNumber(m_pagerField.getText());
		m_account.setFaxNumber(m_faxField.getText());
		m_account.setPostalAddress(m_addressField.getText());

		if (!m_account.getLogOnName().equals(m_logonName.getText()))
		{
			m_bModified = true;
		}
		
		// A password is written only when the blank box is ticked or the password field is
		// non-empty. Ticking the box sends an empty string, because its listener cleared the
		// field.
		if (setBlank.isSelected() || new String(m_passwordField.getPassword()).length() > 0)
		{
			m_bModified = true;
			m_account.setPassword(new String(m_passwordField.getPassword()));
			
		}
		
	}


	/**
	 * The checks run in order and stop at the first failure: blank name, blank logon name,
	 * password too short, password over 127 characters, then mismatched confirmation. Each failure
	 * shows an error dialog and returns false. Names made only of whitespace fail, because trim
	 * leaves nothing. An exception from update() is shown by its toString and also returns false.
	 */
	public boolean validFieldValues()
	{
		Component c = null;
		
		// Check if they filled in the Name field
		if (m_nameField.getText().length() == 0 || m_nameField.getText().trim().length() == 0)
		{
			// The Name field is empty.
			// Select the General tab and put the focus in the Name field
			m_tabs.setSelectedIndex(0);
			m_nameField.selectAll();
			m_nameField.grabFocus();
			UI.error(MyAccountComponent.this, "The user's full name cannot be blank.", "Error");
			return false;
		}
		
		// Check if they filled in the Logon field
		else if (m_logonName.getText().length() == 0 || m_logonName.getText().trim().length() == 0)
		{
			// The Logon field is empty.
			// Select the Logon tab and put the focus in the User Name field
			m_tabs.setSelectedIndex(1);
			m_logonName.selectAll();
			m_logonName.grabFocus();
			UI.error(MyAccountComponent.this, "The user name cannot be blank.", "Error");
			return false;
		}
		
		// See if they have typed a valid password
		int pwdLength = m_passwordField.getPassword().length;
		// The minimum applies only when one is set and both password fields are non-empty. For
		// example, with a minimum of 8, "abc" typed in both fields clears them and reports this
		// error. "abc" with an empty confirm field passes here and is caught by the mismatch check
		// below.
		if (m_minPasswordLength != 0 && pwdLength > 0)
		{
			// A password is expected, and they've typed one.
			if (m_confirmField.getPassword().length > 0)
			{
				// They've also confirmed it.
				if (pwdLength < m_minPasswordLength)
				{
					// The password is too short
					clearPasswords();
					showPasswordTab();
					UI.error(MyAccountComponent.this, "Password must be at least " + m_minPasswordLength + " characters long", "Error");
					return false;
				}
			}
		}
		
		// But they may have typed a password that's too long:
		if (pwdLength > 127)
		{
			// The password is too long
			showPasswordTab();
			// The 127-character maximum applies whatever the minimum is, and unlike the other
			// password errors this one keeps what was typed.
			UI.error(MyAccountComponent.this, "Password cannot be longer than 127 characters", "Error");
			return false;
		}
		
		// In any case, they've all been filled out.  Do a final cross-check on the
		// passwords:
		if (!isPasswordConfirmed())
		{
			UI.error(MyAccountComponent.this, "The passwords you typed do not match. Type the new password in both fields", "Error");
			clearPasswords();
			showPasswordTab();
			return false;
		}
				
		// The account object is changed before update() is sent, so after a failed update it still
		// holds the edited values.
		transferUserAccountData();
		
		
		// Update the user account on the server
		try
		{
			m_account.update();
			return true;
		}
		catch (Exception e)
		{
			UI.error(MyAccountComponent.this, e.toString(), "Error");
			return false;
		}
		
		
	}
	
	/**
	 * Focus is requested on each paint while a component is set, which is how each tab's first
	 * field gets focus when the tab is displayed.
	 */
	private static class TabPanel extends JPanel
	{
		public TabPanel()
		{
		}
		
		public void paint(Graphics gr)
		{
			super.paint(gr);
						
			if (m_initFocusComponent != null)
			{
				m_initFocusComponent.requestFocus();
			}
		}
		
		public void setInitFocusComponent(Component c)
		{
			m_initFocusComponent = c;
		}
		
		private Component m_initFocusComponent = null;
	}
	
	/**
	 * Lays out label and field rows in a GridBagLayout that share one constraints object, so each
	 * setting carries over to the next component until it is changed. The address label and area
	 * are added last.
	 */
	private static Component generalLayout(
		Component nameField,
		Component emailField,
		Component phoneField,
		Component voiceField,
		Component pagerField,
		Component faxField,
		Component addressField)
	{
		TabPanel panel = new TabPanel();
	
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		panel.setLayout(gbag);

		// HORIZONTAL fill stays set for every component, stretching each one to the width of its
		// cell.
		gbc.fill = GridBagConstraints.HORIZONTAL;
			
		// Name field
		addRow("Full name:", nameField, gbag, gbc, panel);

		// Email field
		addRow("E-mail:", emailField, gbag, gbc, panel);

		// Phone field
		addRow("Phone:", phoneField, gbag, gbc, panel);
		
		
		// Voice Mail field
		addRow("Voice mail:", voiceField, gbag, gbc, panel);

		// Pager field
		addRow("Pager:", pagerField, gbag, gbc, panel);

		// Fax field
		addRow("Fax:", faxField, gbag, gbc, panel);
		
		JLabel addrLbl = new JLabel("Address:");
        Component v = addrLbl;
  
	    // Place the labels in a narrow column
		gbc.gridwidth = 1;
        gbc.weightx = 0;
		gbag.setConstraints(v, gbc);
		panel.add(v);
        
        
	    // The address field should be taller
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// A gridheight of 5 makes the address area span five grid rows, so it is taller than the
		// one-row fields.
		gbc.gridheight = 5;
        
        {
            Component c = addressField;
   	        gbag.setConstraints(c, gbc); 
    	    panel.add(c);
        }
        
		// The Name field gets focus when the General tab is painted.
		panel.setInitFocusComponent(nameField);
		
		return panel;
	}
	
	/**
	 * Each label gets a one-column cell with weightx 0, and its field gets gridwidth REMAINDER,
	 * which ends the row. Because gbc is shared, the next call sets gridwidth back to 1 for its
	 * label, while weightx stays 0 for the field too.
	 */
	private static void addRow(String label, Component field, GridBagLayout gbag, GridBagConstraints gbc, JPanel panel)
	{
		JLabel l = new JLabel(label);
        Component v = l;
        
        v = UI.vert(
			v, 
			"8"
			);
	    // Place the labels in a narrow column
		gbc.gridwidth = 1;
        gbc.weightx = 0;
		gbag.setConstraints(v, gbc);
		panel.add(v);
        
        
        {
            Component c = field;
            
            c = UI.vert(
                c, 
                "8"
                );
		    // The field takes the rest of the row
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbag.setConstraints(c, gbc); 
    	    panel.add(c);
        }
	}

	private boolean isBlankAllowed()
	{
		return (m_minPasswordLength == 0);
	}
	

	private MyUserAccount m_account;

	/**
	 * A value of 0 means no minimum length is checked and the blank-password option is enabled.
	 */
	private int m_minPasswordLength;
	
	private boolean m_bModified = false;
	
	private JTabbedPane m_tabs;

	private StTextField m_nameField;

	private StTextField m_emailField;

	private StTextField m_phoneField;

	private StTextField m_voiceField;

	private StTextField m_pagerField;

	private StTextField m_faxField;

	private JTextArea m_addressField;
	private StTextField m_logonName;
	
	private StPasswordField m_passwordField;
	private StPasswordField m_confirmField;
	private NumberToggle m_timeZoneField;
	
	private int m_accessPolicy;
	private int m_timeZoneShift;
	private int[][] m_customAccess;
	
	private GroupMembershipModel m_groupModel;
	private JList dayOfWeekList;
	private JCheckBox noAccessOnDay;
	private JCheckBox setBlank;
	private TimeChooser start1;
	private TimeChooser start2;
	private TimeChooser end1;
	private TimeChooser end2;
	private int[] m_daymap;

	final JLabel from1Lbl = new JLabel("From:");
	
	final JLabel from2Lbl = new JLabel("From:");

	final JLabel to1Lbl = new JLabel("To:");
	
	final JLabel to2Lbl = new JLabel("To:");

}

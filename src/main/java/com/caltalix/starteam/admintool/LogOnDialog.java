package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal log-on dialog. After it closes, callers read m_userClickedOK and the name and password
 * fields.
 */
public class LogOnDialog extends JDialog implements ActionListener
{
	/* Elements: */
	public boolean m_userClickedOK = false;	// True if they hit OK, false otherwise
	public StTextField m_logOnName; 	// The log on name text field
	public StPasswordField m_password;
	private JButton m_OK;
	private JButton m_cancel;

	// Flags
	private boolean m_bFirstUpdate      = true;	// Used in our custom paint method to set the focus

	/** Create a log on window */
	public LogOnDialog(JFrame jf, String title)
	{
		super(jf, title, true);

		// Create main panel and the two that fit on top of it
		final JPanel mainPanel      = new JPanel();
		final JPanel topPanel       = new JPanel();
		final JPanel bottomPanel    = new JPanel();
		final JPanel namePanel      = new JPanel(new BorderLayout());
		final JPanel passwordPanel  = new JPanel(new BorderLayout());

		// Put the name and password panels on top
		topPanel.add(namePanel);
		topPanel.add(passwordPanel);

		// Add labels and editable fields to the name and password panels

		namePanel.add(new JLabel("User name:"), BorderLayout.NORTH);
		// Pre-fills with the OS user name and falls back to "Administrator" when that is null or
		// empty.
		String startingName = System.getProperty("user.name");
		if(startingName == null || startingName.length() == 0)
			startingName = "Administrator";
		m_logOnName = new StTextField(startingName, 20);
		namePanel.add(m_logOnName, BorderLayout.SOUTH);

		passwordPanel.add(new JLabel("Password:"), BorderLayout.NORTH);
		m_password = new StPasswordField("", 20);
		passwordPanel.add(m_password, BorderLayout.SOUTH);

		// Add focus listeners
		// This lets a user select the entire contents of the field and type over
		// it without having to go to the start of the field and deleting it all
		m_logOnName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e)
			{ m_logOnName.selectAll(); }});
		m_password.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e)
			{ m_password.selectAll(); }});

		// Stick two grid-arranged buttons on the bottom panel
		m_OK = new JButton("OK");
		m_OK.setMnemonic(KeyEvent.VK_O);
		m_OK.addActionListener(this);

		m_cancel = new JButton("Cancel");
		m_cancel.setMnemonic(KeyEvent.VK_C);
		m_cancel.addActionListener(this);

		bottomPanel.add(UI.onecolumngrid(m_OK, m_cancel));

		// Set up the main panel that holds everything else
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.add(UI.horiz(
		  UI.vert(namePanel, "5", passwordPanel), "5", bottomPanel));

		getContentPane().add(mainPanel);

		getRootPane().setDefaultButton(m_OK);

		// Escape cancels and Enter accepts, matching the Cancel and OK buttons.
		final KeyAdapter keyHandler =
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						m_userClickedOK = false;
						dispose();
					}
					else if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						m_userClickedOK = true;
						dispose();
					}
				}
			}
		;
		this.addKeyListener(keyHandler);
		m_logOnName.addKeyListener(keyHandler);
		m_password.addKeyListener(keyHandler);

		pack();
		// Centres the dialog over the parent. pack() must run first so getSize() is final; e.g.
		// parent x=100 and width 800 with dialog width 300 gives x=350.
		setLocation(jf.getLocation().x+(jf.getSize().width-getSize().width)/2,
					jf.getLocation().y+(jf.getSize().height-getSize().height)/2);

	}

	/** Paint new data appropriately. */
	public void paint(Graphics g)
	{
		// Focus is set on the first paint, once the dialog is showing. The flag keeps later
		// repaints from pulling focus back to the password.
		if (m_bFirstUpdate)
		{
			m_bFirstUpdate = false;
			m_password.requestFocus();  // Give the password field the initial focus
		}
		super.paint(g);

	}  // paint

	//-------------------
	//-- ACTION EVENTS --
	//-------------------

	/**
	 * <br>Action event handler.</br>
	 **/
	public void actionPerformed(ActionEvent e)
	{
		// Closing the window any other way leaves m_userClickedOK at its initial false.
		Object o = e.getSource();
		//
		// Process button actions:
		//
		if (o == m_OK)
		{
			m_userClickedOK = true;
			dispose();
		}
		else if (o == m_cancel)
		{
			m_userClickedOK = false;
			dispose();
		}
	}

	/**
	 * <p>Test routine for observing how the dialog sets up the data it created.</p>
	 **/
	String debugDump()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("Clicked OK: ");
		sb.append(m_userClickedOK);
		sb.append("\n");

		sb.append("Log on name: ");
		sb.append(m_logOnName.getText());
		sb.append("\n");

		sb.append("Password: ");
		// The dump contains the password as typed.
		sb.append(new String(m_password.getPassword()));
		sb.append("\n");

		return sb.toString();
	}

	/** <p>Test code for running the dialog on its own.</p> */
	public static void main(String[] pArgs)
	{
		JFrame f = new JFrame();
		LogOnDialog ld = new LogOnDialog(f, "StarTeam Log On");
		// show() blocks until the modal dialog is disposed, so the dump reflects the final input.
		ld.show();
		System.out.println(ld.debugDump());
		System.exit(0);
	}
}

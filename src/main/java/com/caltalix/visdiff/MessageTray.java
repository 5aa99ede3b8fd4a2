package com.caltalix.visdiff;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar of {@link TextDiffFrame}: one line of text.
 */
class MessageTray extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JLabel m_message = new JLabel(" ");

	public MessageTray()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createLoweredBevelBorder());
		add(m_message, BorderLayout.CENTER);
	}

	/**
	 * Shows the message; null or empty shows nothing.
	 */
	public void setMessage(String message)
	{
		m_message.setText(message == null || message.length() == 0 ? " " : message);
	}
}

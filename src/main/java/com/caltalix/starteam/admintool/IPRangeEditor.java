/*
 * Builds a panel for editing one IP range and its encryption setting: eight fields hold the octets
 * of the starting and ending addresses, and a radio group picks the algorithm. The constructor
 * splits the given address strings into the fields, chains the fields for focus and auto-advance,
 * and disables them all when either address is 0.0.0.0. The radio buttons write the user's choice
 * into m_alg as it changes, while getStartingIP and getEndingIP rebuild the addresses from the
 * field text when called. The static isValidIP and addressToNumber check and convert dotted
 * addresses for callers.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class IPRangeEditor extends JPanel
{
	/**
	 * Each field is built with an IntegerRange of 0 to 255 inclusive, the legal octet values.
	 */
	NumberField startOctet1, startOctet2, startOctet3, startOctet4;
	NumberField endOctet1, endOctet2, endOctet3, endOctet4;
	/**
	 * Starts as the constructor argument and is overwritten by the radio-button listener, so
	 * getAlgorithm reports the user's latest pick.
	 */
	private EncryptionAlgorithm m_alg;

	public IPRangeEditor(String sStartingIP, String sEndingIP, EncryptionAlgorithm alg)
	{
		m_alg = alg;

		// Create the starting IP address fields
		String message = "Value must be between 0 and 255";
		// Both bounds are flagged as required, so IntegerRange.inRange rejects anything below 0 or
		// above 255.
		startOctet1 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));
		startOctet2 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));
		startOctet3 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));
		startOctet4 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));

		// Create the ending IP address fields
		endOctet1 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));
		endOctet2 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));
		endOctet3 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));
		endOctet4 = new NumberField(null, 0, 3, new IntegerRange(true, 0, true, 255));

		// Chain the two sets of fields so that focus traversal moves from the
		// last starting IP field on to the first ending IP field
		startOctet1.setNextFocusableComponent(startOctet2);
		startOctet2.setNextFocusableComponent(startOctet3);
		startOctet3.setNextFocusableComponent(startOctet4);
		// This link carries focus, and the auto-advance below, across from the start address to
		// the end address.
		startOctet4.setNextFocusableComponent(endOctet1);
		endOctet1.setNextFocusableComponent(endOctet2);
		endOctet2.setNextFocusableComponent(endOctet3);
		endOctet3.setNextFocusableComponent(endOctet4);

		// Add a listener to all the fields so that tabbing out of the field
		// happens automatically once the user has specified 3 characters
		KeyAdapter fieldKeyListener = new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				Component c = e.getComponent();
				if(c instanceof NumberField)
				{
					NumberField nf = (NumberField)c;
					// Checked on key release, so the typed digit is already in the text. Typing
					// the last digit of "192" makes the length 3, and focus jumps to the next
					// field. Non-digit keys such as Tab or Backspace never move focus.
					if(Character.isDigit(e.getKeyChar()) && nf.getText().length() >= 3)
					{
						JComponent jc = (JComponent)nf.getNextFocusableComponent();
						jc.requestFocus();
					}
				}
			}
		};
		startOctet1.addKeyListener(fieldKeyListener);
		startOctet2.addKeyListener(fieldKeyListener);
		startOctet3.addKeyListener(fieldKeyListener);
		startOctet4.addKeyListener(fieldKeyListener);
		endOctet1.addKeyListener(fieldKeyListener);
		endOctet2.addKeyListener(fieldKeyListener);
		// endOctet4 gets no listener because it has no next focusable component for the listener to move
		// to.
		endOctet3.addKeyListener(fieldKeyListener);

		// Split the IP addresses into their respective fields
		StringTokenizer st;
		// Only a string that isValidIP accepts is split, so the four nextToken calls always find a
		// token; otherwise the fields stay empty.
		if(isValidIP(sStartingIP))
		{
			st = new StringTokenizer(sStartingIP, ".");
			startOctet1.setText(st.nextToken());
			startOctet2.setText(st.nextToken());
			startOctet3.setText(st.nextToken());
			startOctet4.setText(st.nextToken());
		}
		if(isValidIP(sEndingIP))
		{
			st = new StringTokenizer(sEndingIP, ".");
			endOctet1.setText(st.nextToken());
			endOctet2.setText(st.nextToken());
			endOctet3.setText(st.nextToken());
			endOctet4.setText(st.nextToken());
		}

		JLabel sLabel = new JLabel("Starting IP");
		JLabel eLabel = new JLabel("Ending IP");

		// If this is the default entry, disable the fields
		if(sStartingIP.equals("0.0.0.0") || sEndingIP.equals("0.0.0.0"))
		{
			startOctet1.setEnabled(false);
			startOctet2.setEnabled(false);
			startOctet3.setEnabled(false);
			startOctet4.setEnabled(false);
			endOctet1.setEnabled(false);
			endOctet2.setEnabled(false);
			endOctet3.setEnabled(false);
			endOctet4.setEnabled(false);
			sLabel.setEnabled(false);
			eLabel.setEnabled(false);
		}

		// Create the encryption radio buttons
		JRadioButton none = new JRadioButton(IPRangeModel.getAlgName(EncryptionAlgorithm.NULL));
		JRadioButton RC4 = new JRadioButton(IPRangeModel.getAlgName(EncryptionAlgorithm.RC4));
		JRadioButton RC2_ECB = new JRadioButton(IPRangeModel.getAlgName(EncryptionAlgorithm.RC2_ECB));
		JRadioButton RC2_CBC = new JRadioButton(IPRangeModel.getAlgName(EncryptionAlgorithm.RC2_CBC));
		JRadioButton RC2_CFB = new JRadioButton(IPRangeModel.getAlgName(EncryptionAlgorithm.RC2_CFB));

		none.setMnemonic('N');
		RC4.setMnemonic('4');
		RC2_ECB.setMnemonic('2');
		RC2_CBC.setMnemonic('R');
		RC2_CFB.setMnemonic('F');

		ButtonGroup group = new ButtonGroup();
		group.add(none);
		group.add(RC4);
		group.add(RC2_ECB);
		group.add(RC2_CBC);
		group.add(RC2_CFB);

		// Select the appropriate radio button
		if(m_alg == EncryptionAlgorithm.NULL)
			none.setSelected(true);
		else if(m_alg == EncryptionAlgorithm.RC4)
			RC4.setSelected(true);
		else if(m_alg == EncryptionAlgorithm.RC2_ECB)
			RC2_ECB.setSelected(true);
		else if(m_alg == EncryptionAlgorithm.RC2_CBC)
			RC2_CBC.setSelected(true);
		else if(m_alg == EncryptionAlgorithm.RC2_CFB)
			RC2_CFB.setSelected(true);

		// If m_alg matches none of the five constants, every button is left unselected, and m_alg
		// changes only when the user clicks one.
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Compares the event source by identity to map the clicked button back to its
					// constant.
					if(e.getSource() == none)
						m_alg = EncryptionAlgorithm.NULL;
					else if(e.getSource() == RC4)
						m_alg = EncryptionAlgorithm.RC4;
					else if(e.getSource() == RC2_ECB)
						m_alg = EncryptionAlgorithm.RC2_ECB;
					else if(e.getSource() == RC2_CBC)
						m_alg = EncryptionAlgorithm.RC2_CBC;
					else if(e.getSource() == RC2_CFB)
						m_alg = EncryptionAlgorithm.RC2_CFB;
				}
				catch (Throwable t)
				{
					ErrorHandler.showError(IPRangeEditor.this, t);
				}
			}
		};

		none.addActionListener(al);
		RC4.addActionListener(al);
		RC2_ECB.addActionListener(al);
		RC2_CBC.addActionListener(al);
		RC2_CFB.addActionListener(al);

		// Position everything
		setLayout(new BorderLayout());

		JPanel encryptPanel = new JPanel();
		encryptPanel.setBorder(new TitledBorder("Encryption"));
		encryptPanel.add(UI.vert(none, RC4, RC2_ECB, RC2_CBC, RC2_CFB));

		add(UI.vert(
			UI.horiz(
				UI.vert(
					UI.horiz(sLabel, "spring"),
					UI.horiz(startOctet1, new JLabel("."), startOctet2
					, new JLabel("."), startOctet3, new JLabel("."), startOctet4)
				),
				"20",
				UI.vert(
					UI.horiz(eLabel, "spring"),
					UI.horiz(endOctet1, new JLabel("."), endOctet2
					, new JLabel("."), endOctet3, new JLabel("."), endOctet4)
				)
			),
			"10",
			encryptPanel
		));
	}

	/**
	 * Joins the field text with dots without checking it, so an empty field gives a string like
	 * "10..0.1". Callers can check the result with isValidIP.
	 */
	public String getStartingIP() {
		return startOctet1.getText() + "." + startOctet2.getText() + "." + startOctet3.getText() + "." + startOctet4.getText();
	}

	public String getEndingIP() {
		return endOctet1.getText() + "." + endOctet2.getText() + "." + endOctet3.getText() + "." + endOctet4.getText();
	}

	public EncryptionAlgorithm getAlgorithm() {
		return m_alg;
	}

	/**
	 * Requires exactly four dot-separated tokens, each parsing to 0 through 255. StringTokenizer
	 * drops empty tokens, so "1..2.3.4" counts as four.
	 */
	public static boolean isValidIP(String ip)
	{
		StringTokenizer st = new StringTokenizer(ip, ".");
		if(st.countTokens() != 4)
			return false; // Not 4 octets
		while(st.hasMoreTokens())
		{
			String part = st.nextToken();
			int value = -1;
			try
			{
				value = Integer.parseInt(part);
				if(value < 0 || value > 255)
					return false;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		return true;
	}

	public static int addressToNumber(String address)
	{
		int ip = 0;
		StringTokenizer st = new StringTokenizer(address, ".");
		if(st.countTokens() != 4)
			return -1; // Not 4 octets
		int shift = 24;
		while(st.hasMoreTokens())
		{
			String part = st.nextToken();
			int value = -1;
			try
			{
				value = Integer.parseInt(part);
				if(value < 0 || value > 255)
					return -1;
			}
			catch (NumberFormatException e)
			{
				return -1;
			}
			// value is at most 255, so each octet fills its own 8 bits and the addition never
			// carries into a neighbouring octet.
			ip += ((value & 0xFF) << shift) & 0xFFFFFFFF;
			shift -= 8;
		}
		return ip;
	}
}

package com.caltalix.starteam.admintool;

import com.caltalix.starteam.BuildNumber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class AboutBox extends JDialog
{
	public AboutBox(Frame parent, String title)
	{
		// Passing true makes the dialog modal, so input to the parent frame is blocked until OK
		// disposes the dialog.
		super(parent, title, true);
		setResizable(false);

		//setup contents
		JLabel imgHourGlass = new JLabel(new ImageIcon(getClass().getResource("icons/about.gif")));
		imgHourGlass.setBorder(new BevelBorder(BevelBorder.LOWERED));

		JLabel lblCopyright1 = new JLabel("Copyright " + theCopyright + " 1995-2003 " + theCompanyName + ". All rights reserved.");

		JLabel lblCopyright2 = new JLabel("Portions Copyright " + theCopyright + " 1996 Globex Systems Inc.. All rights reserved.");

		JLabel lblVersion = new JLabel("Build number: " + Build.fullName());
		JLabel lblSDKVersion = new JLabel("StarTeam SDK build number: " + BuildNumber.currentBuild());

		JTextArea contents = new JTextArea();
		String sLicenseText = "Warning: This program is protected by copyright law and international treaties. " + "Unauthorized reproduction or distribution of this program, or any portion of it, " + "may result in severe civil and criminal penalties, and will be prosecuted to " + "the maximum extent possible under the law.";

		contents.setLineWrap(true);
		contents.setWrapStyleWord(true);
		contents.setForeground(Color.black);
		contents.setBackground(Color.white);
		contents.setFont(new Font("Helvetica", Font.PLAIN, 10));
		contents.setText(sLicenseText);
		contents.setEditable(false);
		contents.setBorder(new BevelBorder(BevelBorder.LOWERED));

		JButton ok = new JButton("OK");

		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				dispose();
			}
		});

		JPanel pnlBox = new JPanel();
		pnlBox.setLayout(new BorderLayout());
		pnlBox.add(contents, BorderLayout.CENTER);
		// Fixing both preferred and minimum size at 300 by 80 gives the word-wrapped text area a
		// set width to wrap its text within.
		pnlBox.setPreferredSize(new Dimension(300, 80));
		pnlBox.setMinimumSize(new Dimension(300, 80));

		// The strings "10", "2" and "spring" are passed to the UI helpers along with the
		// components, and they sit where the gaps between rows fall.
		Container contentPanel =
			UI.vert
			(
				UI.left(imgHourGlass),
				"10",
				UI.vert
				(
					UI.left(lblCopyright1),
					"2",
					UI.left(lblCopyright2),
					"10",
					UI.left(lblVersion),
					"10",
					UI.left(lblSDKVersion)
				),
				"10",
				UI.left(pnlBox),
				"10",
				UI.horiz("spring", ok, "spring")
			);

		// As the root pane's default button, OK also fires on the Enter key, so Enter closes the
		// dialog.
		getRootPane().setDefaultButton(ok);
		getContentPane().add(UI.inset(10, contentPanel), BorderLayout.NORTH);

		// Packing sizes the non-resizable dialog to the preferred sizes of its contents, including
		// the fixed 300 by 80 text panel.
		pack();
	}

	/**
	 * Invalidates and packs again before each display, so the dialog is sized from its contents'
	 * current preferred sizes and not only from those at construction.
	 */
	public void show()
	{
		invalidate();
		pack();
		super.show();
	}

	private static final String theCopyright = "\u00A9";

	private static final String theCompanyName = "Acme Tools Ltd";
}

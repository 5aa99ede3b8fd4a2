/*
 * Shows the server log in a modal, read-only text area with OK, Reload and Save buttons and an
 * "Errors only" checkbox. The full log comes from ServerAdministration.getLog. With the checkbox
 * ticked, Reload instead has the server write a log file to a temporary file, which getLog reads
 * back and then deletes. Save writes whatever text is currently displayed to a file the user
 * picks.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class LogFrame extends JDialog
{
	private ServerAdministration m_admin = null;
	private JTextArea m_text = null;
	private JCheckBox m_errorOnly = new JCheckBox("Errors only");

	public LogFrame(ServerAdministration admin, JFrame parent)
	{
		super(parent, "StarTeam Server Log", true);
		m_admin = admin;
		init();
	}

	private void init()
	{
		m_text = new JTextArea(25, 60);
		m_text.setEditable(false);
		final JButton OK = new JButton("OK");
		final JButton Reload = new JButton("Reload");
		final JButton Save = new JButton("Save...");
		// The first load ignores the checkbox, which starts unticked, so it always shows the full
		// log.
		m_text.setText(m_admin.getLog());
		getRootPane().setDefaultButton(OK);
		OK.setMnemonic(KeyEvent.VK_O);
		Reload.setMnemonic(KeyEvent.VK_R);
		Save.setMnemonic(KeyEvent.VK_S);

		OK.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent ae)
		{
			try
			{
				dispose();
			}
			catch (Throwable t)
			{
				ErrorHandler.showError(null, t);
			}
		}});
		Reload.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent ae)
		{
			try
			{
				m_text.setText(getLog());
			}
			catch (Throwable t)
			{
				// A failure while the checkbox is ticked is taken to mean the error-only request
				// isn't supported. The box is cleared and disabled so later reloads fall back to
				// the full log.
				if(m_errorOnly.isSelected())
				{
					JOptionPane.showMessageDialog(LogFrame.this, "Display error only log operation is only supported by servers version 5.2 or greater", "Operation not supported", JOptionPane.ERROR_MESSAGE);
					m_errorOnly.setSelected(false);
					m_errorOnly.setEnabled(false);
				}
				else
					ErrorHandler.showError(LogFrame.this, t);
			}
		}});
		Save.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent ae)
		{
			try
			{
				saveFile(m_text.getText());
			}
			catch (Throwable t)
			{
				ErrorHandler.showError(LogFrame.this, t);
			}
		}});
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(UI.onecolumngrid(OK, Reload, Save), BorderLayout.NORTH);
		rightPanel.add(m_errorOnly, BorderLayout.SOUTH);
		mainPanel.add(new JLabel("Server Events:"), BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(m_text), BorderLayout.CENTER);
		mainPanel.add(rightPanel, BorderLayout.EAST);
		getContentPane().add(mainPanel);
	}

	private void saveFile(String text) throws IOException
	{
		JFileChooser saveFile = new SaveFileChooser();
		saveFile.setSelectedFile(new File(SaveFileChooser.getUserRootPath(), "log.txt"));
		if (saveFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			saveToFile(saveFile.getSelectedFile(), text);
	}

	/**
	 * Copies the text line by line through BufferedReader.readLine, so each line ending is written
	 * as the platform separator from newLine and the file always ends with one. The finally block
	 * closes the writer even if a write fails.
	 */
	private void saveToFile(File f, String text) throws IOException
	{
		BufferedWriter bw = null;
		try
		{
			bw = new BufferedWriter(new FileWriter(f));
			BufferedReader br = new BufferedReader(new StringReader(text));
			String s = br.readLine();
			while (s != null)
			{
				bw.write(s);
				bw.newLine();
				s = br.readLine();
			}
		}
		finally
		{
			if(bw != null)
				bw.close();
		}
	}

	private String getLog() throws IOException
	{
		if(m_errorOnly.isSelected())
		{
			// The temp file name prefix is the first eight digits of the current time in
			// milliseconds.
			File tmpFile = File.createTempFile((new Long(System.currentTimeMillis()).toString().substring(0,8)), "txt");
			StringBuffer buffer = new StringBuffer();
			char [] c = new char[1024];
			InputStreamReader isr = null;
			try
			{
				m_admin.writeLogFile(tmpFile, 0, 1);
				isr = new FileReader(tmpFile);
				int nRead;
				// Reads in 1024-char chunks until read returns -1, appending only the nRead chars
				// actually filled.
				while((nRead = isr.read(c, 0, c.length)) != -1)
				{
					buffer.append(c, 0, nRead);
				}
			}
			finally
			{
				// Runs on success or failure, so the reader is closed and the temp file removed
				// before the method returns or throws.
				if(isr != null)
					isr.close();
				tmpFile.delete();
			}
			return buffer.toString();
		}
		else
			return m_admin.getLog();
	}
}

/*
 * Provides a single-file save dialog that asks before overwriting an existing file, plus a helper
 * that picks a starting folder under the user's home directory.
 */
package com.caltalix.starteam.admintool;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFileChooser extends JFileChooser
{
	public static File getUserRootPath()
	{
		try
		{
			String osname = System.getProperty("os.name");
			String path = System.getProperty("user.home") +
				System.getProperty("file.separator") +
				((osname.indexOf(" NT") >= 0) ? "Personal" : "My Documents");
			File temp = new File(path);
			if (temp.exists() && temp.isDirectory())
				return temp;
		}
		catch (Exception e) { }
		return new JFileChooser().getCurrentDirectory();
	}
	
	public SaveFileChooser()
	{
		this.setDialogTitle("Save As");
		this.setMultiSelectionEnabled(false);
		this.setApproveButtonText("Save");
		this.setApproveButtonMnemonic('S');
		this.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.setSelectedFile(new File(this.getCurrentDirectory(), "log.txt"));
	}
	
	public void approveSelection()
	{
		File selected = this.getSelectedFile();
		if (selected.isDirectory())
		{
			// Returning without calling the superclass keeps the dialog open instead of accepting
			// a folder.
			setSelectedFile(null);
			return;
		}

		if (selected.exists())
		{
			String filename = null;
			try
			{
				// The canonical path is shown when it resolves; if that throws IOException the
				// absolute path is used instead.
				filename = selected.getCanonicalPath() +
					" already exists. Do you want to replace it?";
			}
			catch (IOException e)
			{
				filename = selected.getAbsolutePath() +
					" already exists. Do you want to replace it?";
			}
			int yesno = JOptionPane.showConfirmDialog(this, filename, "Save As...",
				JOptionPane.YES_NO_OPTION);
			if (yesno == JOptionPane.YES_OPTION)
			{
				super.approveSelection();
			}
			else
				setSelectedFile(null);
		}
		else
			super.approveSelection();
	}
}

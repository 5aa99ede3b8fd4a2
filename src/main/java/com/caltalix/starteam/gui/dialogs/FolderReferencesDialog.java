/*
 * Shows a folder's reference tree in a dialog with a single OK button. The static show method
 * picks the constructor that matches the owning window, a Frame or a Dialog, or a null Frame when
 * there is none. Both constructors set the title and build the layout, which packs the dialog and
 * places it relative to its owner. show returns the dialog without making it visible, and both
 * closing the window and pressing OK only hide it.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.FolderTree;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Provides information to the user about folder to folder references.
 */
public class FolderReferencesDialog extends DisposingDialog
{
	private static final String EMPTY = "";


	/**
	 * The title is passed as empty and set afterwards from resources.
	 */
	private FolderReferencesDialog(Frame owner, Folder masterFolder)
	{
		super(owner, EMPTY, true);
		setTitle(Res.getString(ResIDs.FOLDER_REFERENCES_DIALOG_TITLE));
		buildLayout(owner, masterFolder);
	}

	private FolderReferencesDialog(Dialog owner, Folder masterFolder)
	{
		super(owner, EMPTY, true);
		setTitle(Res.getString(ResIDs.FOLDER_REFERENCES_DIALOG_TITLE));
		buildLayout(owner, masterFolder);
	}

	/**
	 * Resolves the window that holds component; a window that is neither a Frame nor a Dialog gets
	 * no owner, just like a missing one.
	 */
	public static FolderReferencesDialog show(Component component, Folder folder)
	{
		Window w = GuiUtils.getWindow(component);
		FolderReferencesDialog dlg;
		if (w == null)
		{
			dlg = new FolderReferencesDialog((Frame)null, folder);
			return dlg;
		}
		if (w instanceof Frame)
		{
			dlg = new FolderReferencesDialog((Frame)w, folder);
			return dlg;
		}
		else if (w instanceof Dialog)
		{
			dlg = new FolderReferencesDialog((Dialog)w, folder);
			return dlg;
		}
		dlg = new FolderReferencesDialog((Frame) null, folder);
		return dlg;
	}


	private void buildLayout(Window owner, Folder masterFolder)
	{
		// The window listener ensures that we hide the dialog whenever it is closed.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
			}
		});
		
		// Create the OK button.

		AbstractButton okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action) null);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});

		// Create the reference tree.
		FolderTree tree = new FolderTree();
		JComponent treePane = new JScrollPane(tree);
		tree.setFolder(masterFolder);
		// This preferred size, 400 by 200, decides how large the tree area is when pack sizes the
		// dialog.
		treePane.setPreferredSize(new Dimension(400, 200));
		treePane.setBorder(BorderFactory.createLoweredBevelBorder());
		
		JLabel referenceListLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_REFERENCE_TREE_LABEL_ACTION));
		// Ties the label to the tree so that the label's mnemonic moves focus to the tree.
		referenceListLabel.setLabelFor(tree);
		// Create the dialog content box.
		Box dialogBox = Box.createVerticalBox();
		
		Box referenceListLabelRow = Box.createHorizontalBox();
		referenceListLabelRow.add(referenceListLabel);
		// Trailing glue keeps the label at the left; the button row below uses leading glue to
		// push OK to the right.
		referenceListLabelRow.add(Box.createHorizontalGlue());
		
		dialogBox.add(referenceListLabelRow);
		dialogBox.add(Box.createVerticalStrut(1));
		dialogBox.add(treePane);
		dialogBox.add(Box.createVerticalStrut(6));
		Box buttonRow = Box.createHorizontalBox();
		buttonRow.add(Box.createHorizontalGlue());
		buttonRow.add(okButton);
		dialogBox.add(buttonRow);
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		contentPane.add(dialogBox, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPane, BorderLayout.CENTER);
		// pack runs before setLocationRelativeTo so the final size is used for placement; with a
		// null owner Swing centres the dialog on the screen.
		pack();
		setLocationRelativeTo(owner);
	}
}

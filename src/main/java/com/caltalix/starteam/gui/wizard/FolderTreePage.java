/*
 * Builds the wizard page that lets the user choose an existing folder as parent: a FolderTree
 * filled from the given folder, a label above it and explanatory notes to its right. Selection
 * queries and listeners are passed straight to the tree. The page counts as complete only while
 * the selected node holds a Folder.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionListener;

/**
 * First page of the new folder wizard: the folders of the view, to pick the parent of the new
 * folder.
 */
public class FolderTreePage extends WizardPage
{
	private static final String TITLE = "Parent Folder";

	private FolderTree tree;
	private JDialog dialog;

	public FolderTreePage(JDialog dialog, Folder folder)
	{
		super(TITLE);
		this.dialog = dialog;
		tree = new FolderTree();
		// setFolder fills the whole tree now; a null folder leaves it empty with a hidden root,
		// and the page then can never be complete.
		tree.setFolder(folder);

		JComponent scroller = new JScrollPane(tree);
		scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		JPanel endPanel = new JPanel(new BorderLayout());
		endPanel.add(scroller, BorderLayout.CENTER);
		// The six-pixel right edge keeps the tree apart from the notes in the EAST region.
		endPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		JTextArea welcome = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.WELCOME_TO_FOLDER_WIZARD_NOTE));
		// Matching the page background and font makes the read-only areas look like labels instead
		// of input fields.
		welcome.setBackground(getBackground());
		welcome.setFont(getFont());
		JTextArea createNote = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.CHILD_FOLDER_CREATE_NOTE));
		createNote.setBackground(getBackground());
		createNote.setFont(getFont());

		Container noteBox = Box.createVerticalBox();
		noteBox.add(welcome);
		noteBox.add(Box.createVerticalStrut(12));
		noteBox.add(createNote);
		noteBox.add(Box.createVerticalGlue());
		JPanel notePanel = new JPanel(new BorderLayout());
		// The preferred size sets the width BorderLayout gives the EAST notes column; the NORTH
		// placement and the glue keep the notes at its top.
		notePanel.setPreferredSize(new Dimension(200, 300));
		notePanel.add(noteBox, BorderLayout.NORTH);

		JLabel treeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CURRENT_VIEW_FOLDERS_LABEL_ACTION));
		// Ties the label's mnemonic to the tree, so pressing it moves focus to the tree.
		treeLabel.setLabelFor(tree);
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(treeLabel, BorderLayout.NORTH);
		treePanel.add(endPanel, BorderLayout.CENTER);

		add(treePanel, BorderLayout.CENTER);
		add(notePanel, BorderLayout.EAST);
	}

	public Folder getSelectedFolder()
	{
		return tree.getSelectedFolder();
	}

	public void selectFolder(Folder folder)
	{
		tree.selectFolder(folder);
	}

	public void addTreeSelectionListener(TreeSelectionListener listener)
	{
		tree.addTreeSelectionListener(listener);
	}

	public JTree getTree()
	{
		return tree;
	}

	public void activate()
	{
		tree.requestFocus();
	}

	/**
	 * Complete once a parent folder is selected.
	 */
	public boolean isComplete()
	{
		// Nodes grafted by FolderTree.attachFolder hold strings, so selecting one of them leaves
		// the page incomplete.
		return tree.getSelectedFolder() != null;
	}
}

/*
 * A wizard page that lets the user pick one folder from a FolderTree2 rooted at a given Folder,
 * with two explanatory notes in a narrow column to the right. The root can be replaced later
 * through setFolder, and selectFolder moves the selection to a given folder's path.
 * hasValidSelection accepts the selection only when the last selected tree node is a
 * FolderTreeNode, while canProceed always lets the wizard move on. getSelectedFolder reads the
 * chosen folder back from the tree.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.FolderTreeNode;
import com.caltalix.starteam.gui.FolderTree2;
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

public class FolderSelectionPanel extends WizardPage
{
	private static final String TITLE = "Folder Selection";
	private FolderTree2 tree;
	private JDialog dialog;

	/**
	 * Construct the panel.
	 */
	public FolderSelectionPanel(JDialog d, Folder root)
	{
		super(TITLE);
		dialog = d;
		tree = new FolderTree2();
		// The tree gets its root before it is wrapped in the scroll pane, so it has content when
		// the page is first laid out.
		tree.setRootFolder(root);
		// create scroller for tree
		JComponent scroller = new JScrollPane(tree);
		// create panel for scroller;
		JPanel endPanel = new JPanel();
		endPanel.setLayout(new BorderLayout());
		endPanel.add(scroller, BorderLayout.CENTER);
		// add a right margin,
		endPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		// and set a border on scroll panel
		scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));


		// create "current view shows following..." note beside the tree
		JTextArea noteTextBox = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.CURRENT_VIEW_FOLDERS_NOTE));
		noteTextBox.setBackground(getBackground());
		noteTextBox.setFont(getFont());

		JTextArea noteTextBox2 = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.SELECT_DIFFERENT_ROOT_NOTE));
		noteTextBox2.setBackground(getBackground());
		noteTextBox2.setFont(getFont());

		// display noteTextBoxes in a box
		Container noteBox = Box.createVerticalBox();
		noteBox.add(noteTextBox);
		noteBox.add(Box.createVerticalStrut(12));
		noteBox.add(noteTextBox2);
		// Glue at the bottom of the box takes up spare height, so both notes stay at the top of
		// the column.
		noteBox.add(Box.createVerticalGlue());

		JPanel left_panel = new JPanel();
		left_panel.setLayout(new BorderLayout());
		// BorderLayout gives its EAST child its preferred width, so 200 pixels fixes the width of
		// the note column and the notes wrap inside it, while the tree in CENTER takes the
		// remaining space.
		left_panel.setPreferredSize(new Dimension(200, 300));
		left_panel.add(noteBox, BorderLayout.NORTH);


		// create "Views and folders" label above the tree
		JLabel viewLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_FOLDERS_LABEL_ACTION));

		// create panel to hold label and panel
		Container treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());

		treePanel.add(viewLabel, BorderLayout.NORTH);
		treePanel.add(endPanel, BorderLayout.CENTER);

		Container tmpPanel = new JPanel();
		tmpPanel.setLayout(new BorderLayout());

		tmpPanel.add(treePanel, BorderLayout.CENTER);
		tmpPanel.add(left_panel, BorderLayout.EAST);

		add(tmpPanel, BorderLayout.CENTER);


	}

	public Folder getSelectedFolder()
	{
		return tree.getSelectedFolder();
	}


	public void selectFolder(Folder f)
	{
		// Whatever path findPath returns for the folder goes straight to setSelectionPath; no
		// check is made here.
		tree.setSelectionPath(tree.findPath(f));
	}


	/**
	 * Replaces the tree's root in place; the same tree component stays in the layout.
	 */
	public void setFolder(Folder root)
	{
		tree.setRootFolder(root);
	}


	public void activate()
	{
		tree.requestFocus();
	}


	public boolean hasValidSelection()
	{
		// instanceof is false for null, so an empty selection counts as invalid, and so does any
		// selected node that is not a FolderTreeNode.
		if(tree.getLastSelectedPathComponent() instanceof FolderTreeNode)
			return true;
		else return false;
	}


	public boolean canProceed()
	{
		return true;
	}


	public void addSelectionListener(TreeSelectionListener listener)
	{
		tree.addTreeSelectionListener(listener);
	}


	public JTree getTree()
	{
		return tree;
	}
}

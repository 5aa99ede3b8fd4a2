/*
 * A wizard page that shows a ChildFolderTree of folders to add, with buttons beside it to exclude
 * the selected entry or reset the tree. Entries arrive through addNode or loadFile, and callers
 * read results back through getSelectedItem, getFirstChildItem or getTree. An inner selection
 * listener enables the exclude button only while the tree reports a selected child node. When the
 * page is activated, any registered action listener first receives an "initialize" command, and
 * only then does the tree get focus.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ChildFoldersPanel extends WizardPage
{
	/**
	 * The command string goes into the ActionEvent built in activate, so a listener can tell this
	 * call apart by getActionCommand(); TITLE is handed to WizardPage.
	 */
	private static final String INITIALIZE_COMMAND = "initialize",
		TITLE = "Add Child Folders";
	private ChildFolderTree tree;
	private JFrame frame;
	private JButton excludeButton;
	/**
	 * Holds a single listener: a later setActionListener replaces the earlier one, and null turns
	 * off the initialize callback.
	 */
	private ActionListener listener = null;

	/**
	 * Construct the panel.
	 */
	public ChildFoldersPanel(JFrame frame)
	{
		super(TITLE);
		this.frame = frame;

		// create tree
		tree = new ChildFolderTree();
		// Keeps excludeButton's enabled state in step with the tree selection; until the first
		// selection change, the button keeps whatever state createButton gave it.
		tree.addTreeSelectionListener(new ExcludeButtonListener());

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

		excludeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.EXCLUDE_BUTTON_ACTION), (Action) null);
		excludeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tree.excludeSelected();
			}
		});
		AbstractButton resetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.RESET_BUTTON_ACTION), (Action) null);
		resetButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tree.reset();
			}
		});
		// Gives the two stacked buttons one common size, so the column lines up.
		GuiUtils.matchSizes(new JComponent[] { resetButton, excludeButton });

		// create "exclude note" text above the folder tree
		JTextArea TextArea1 = new JTextArea(Res.getString(ResIDs.CHILD_FOLDERS_EXCLUDE_NOTE));
		TextArea1.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		TextArea1.setLineWrap(true);
		TextArea1.setWrapStyleWord(true);
		TextArea1.setEditable(false);
		TextArea1.setForeground(Color.black);
		// The panel's background and font are copied so the read-only, wrapping text area reads
		// like a label rather than an input field.
		TextArea1.setBackground(getBackground());
		TextArea1.setFont(getFont());

		// create "StarTeam folders" label above the folder tree
		JLabel serverLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.STARTEAM_FOLDERS_LABEL_ACTION));

		// display TextArea1 and server label in a box
		Container noteBox = Box.createVerticalBox();
		noteBox.add(TextArea1);
		noteBox.add(Box.createVerticalStrut(6));
		noteBox.add(UI.left(serverLabel));

		// display the buttons in a box
		Container buttonBox = Box.createVerticalBox();
		buttonBox.add(excludeButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(resetButton);
		// Trailing glue takes up the spare height, which keeps both buttons at the top of the east
		// column.
		buttonBox.add(Box.createVerticalGlue());

		// create a panel to hold the notebox, endPanel and buttonBox
		Container treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(noteBox, BorderLayout.NORTH);
		treePanel.add(endPanel, BorderLayout.CENTER);
		treePanel.add(buttonBox, BorderLayout.EAST);

		add(treePanel, BorderLayout.CENTER);
	}

	public ChildFolderNode getSelectedItem()
	{
		return tree.getSelectedChildNode();
	}


	/**
	 * Returns the root's first child cast to ChildFolderNode, or null when the root has no
	 * children; the cast assumes top-level children are ChildFolderNodes.
	 */
	public ChildFolderNode getFirstChildItem()
	{
		DefaultMutableTreeNode root = tree.getRootNode();
		if (root.getChildCount() > 0)
			return (ChildFolderNode)root.getChildAt(0);
		else
			return null;
	}


	public void addNode(String name, String comment)
	{
		tree.addChildFolder(name, comment);
	}

	public void setActionListener(ActionListener listener)
	{
		this.listener = listener;
	}

	public void activate()
	{
		// The listener runs synchronously before the focus request, so anything it adds to the
		// tree is already present when the tree takes focus.
		if(listener != null) listener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
		tree.requestFocus();
	}

	/**
	 * Neither check looks at the tree, so this page never blocks the wizard, even when it is
	 * empty.
	 */
	public boolean hasValidSelection() { return true; }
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


	public void loadFile(File file)
	{
		tree.loadFile(file);
	}


	private class ExcludeButtonListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			// The button is enabled exactly when getSelectedChildNode is non-null; clearing the
			// selection, or choosing a node for which that method returns null, disables it.
			if(tree.getSelectedChildNode() == null)
			 excludeButton.setEnabled(false);
		 else
			 	excludeButton.setEnabled(true);
		}
	}
}

package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The wizard page for the review.
 */
public class ReviewFolderPage extends WizardPage
{
	/**
	 * The action name.
	 */
	private static final String ACTION_NAME = "initialize";
	
	/**
	 * Title of OptionPage.
	 */
	private static final String REVIEW_TITLE = "Review Folder";

	/**
	 * The folder tree.
	 */
	private FolderTree folderTree;
	
	/**
	 * The parent dlg
	 */
	private JDialog dialog;

	/**
	 * Constructs the folder structure review page.
	 * 
	 * @param dialog
	 *            The parent dialog.
	 * @param folder
	 *            The default folder.
	 */
	public ReviewFolderPage(final JDialog dialog, final Folder folder)
	{
		super(REVIEW_TITLE);
		this.dialog = dialog;
		
		// The scroll pane and panel that holds the widgets.
		folderTree = new FolderTree();
		// The tree starts at the given folder. FinishAction reloads it with the wizard's root
		// folder on each activation.
		folderTree.setFolder(folder);
		
		JComponent folderTreeScrollPane = new JScrollPane(folderTree);
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(folderTreeScrollPane, BorderLayout.CENTER);
		treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		folderTreeScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// The click folders note.
		final JTextArea clickFolderNote = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.STARTEAM_FOLDER_TREE_NOTE));
		clickFolderNote.setBackground(this.getBackground());
		clickFolderNote.setFont(this.getFont());

		// The update note.
		JTextArea updateNote = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.CLICK_FINISH_NEW_FOLDERS_NOTE));
		updateNote.setBackground(this.getBackground());
		updateNote.setFont(this.getFont());

		// Constructs the two notes in a panel.
		Container noteBox = Box.createVerticalBox();
		noteBox.add(clickFolderNote);
		noteBox.add(Box.createVerticalStrut(12));
		noteBox.add(updateNote);
		noteBox.add(Box.createVerticalGlue());
		JPanel notePanel = new JPanel();
		notePanel.setLayout(new BorderLayout());
		// The note column has a fixed preferred size on the east side, so the tree takes the
		// remaining width.
		notePanel.setPreferredSize(new Dimension(200, 300));
		notePanel.add(noteBox, BorderLayout.NORTH);

		// The StarTeam folder tree label.
		final JLabel treeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.STARTEAM_FOLDER_TREE_LABEL_ACTION));
		
		// Add content panels to the content pane.
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		JPanel labelTreePanel = new JPanel();
		labelTreePanel.setLayout(new BorderLayout());
		labelTreePanel.add(treeLabel, BorderLayout.NORTH);
		labelTreePanel.add(treePanel, BorderLayout.CENTER);
		content.add(labelTreePanel, BorderLayout.CENTER);
		content.add(notePanel, BorderLayout.EAST);
		this.add(content, BorderLayout.CENTER);
	}

	/**
	 * Returns the folder shown in the tree.
	 * 
	 * @return The folder.
	 */
	public Folder getFolder()
	{
		return folderTree.getFolder();
	}

	/**
	 * Sets the root folder of the tree.
	 * 
	 * @param folder
	 *            The root folder.
	 */
	public void setFolder(final Folder folder)
	{
		folderTree.setFolder(folder);
	}

	/**
	 * Notifies the finish listener, if any, and gives the focus to the tree.
	 */
	public void activate()
	{
		// The finish listener runs on every activation, not on finish. It rebuilds the review tree
		// each time the page is shown.
		if (finishListener != null)
			finishListener.actionPerformed(new ActionEvent(this, 0, ACTION_NAME));

		folderTree.requestFocus();
	}
	
	/**
	 * This page is complete at all times, therefore this method always
	 * returns true.
	 * 
	 * @see WizardPage#isComplete()
	 */
	public boolean isComplete()
	{
		// Because this page is always complete, reaching it as the last page enables the finish
		// button.
		return true;
	}
	
	/**
	 * This page needs no validation, therefore this method always returns
	 * true.
	 */
	public boolean validatePage()
	{
		return true;
	}
	
	/**
	 * Adds a tree selection listener to this page.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener)
	{
		folderTree.addTreeSelectionListener(listener);
	}
	
	/**
	 * Returns the tree.
	 * 
	 * @return The tree.
	 */
	public JTree getTree()
	{
		return folderTree;
	}
	
	/**
	 * Sets the action listener of the page. This listener is called when
	 * the page is activated.
	 * 
	 * @param listener
	 *            The listener to set.
	 */
	public void setFinishListener(final ActionListener listener)
	{
		finishListener = listener;
	}

	/**
	 * Attaches a folder tree to the next to be created folder.
	 * 
	 * @param node
	 *            The folder tree.
	 * @param parent
	 *            The parent folder under which the new folder will be created.
	 */
	public void attachFolder(final DefaultMutableTreeNode node, Folder parent)
	{
		// The node is kept for buildFolder, which creates folders from its children. It stays null
		// until this method is first called.
		selectedNode = node;
		folderTree.attachFolder(node, parent);
	}
	
	/**
	 * Returns the selected node.
	 * 
	 * @return The selected node.
	 */
	public DefaultMutableTreeNode getSelectedNode()
	{
		return selectedNode;
	}
	
	/**
	 * The listener to call when this page is activated.
	 */
	private ActionListener finishListener = null;

	/**
	 * The node attached to the tree by the last call to attachFolder.
	 */
	private DefaultMutableTreeNode selectedNode;
}

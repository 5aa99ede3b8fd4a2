package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.GlassPane;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The interactive wizard that provides gui elements for the Folder add action.
 */
public class NewFolderWizard extends WizardDialog
{
	/**
	 * Lets the user pick the parent folder to which the new folder is added.
	 */
	private FolderTreePage parentPage;

	/**
	 * Accepts folder path and name input.
	 */
	private FolderNamePage namePage;

	/**
	 * Shows the child folders for the path and name that was entered by the
	 * user.
	 */
	private ChildFoldersPage childPage;

	/**
	 * Displays the resulting folder structure to the user for a last glance
	 * over the information before the folder really gets added to the selected
	 * parent folder
	 */
	private ReviewFolderPage reviewPage;

	/**
	 * The token that denotes the parent directory in a path.
	 */
	private static final String PARENT_DIR_TOKEN = "..";

	/**
	 * The action name.
	 */
	private static final String ACTION_NAME = "initialize";

	/**
	 * System property key for the file separator.
	 */
	private static final String FILE_SEPARATOR_KEY = "file.separator";

	/**
	 * An empty <code>String</code>.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * The working folder object.
	 */
	private Folder folder;

	/**
	 * The path entered by the user for the folder.
	 */
	private String folderPath;

	/**
	 * Constructs the add folder wizard.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param folder
	 *            The root folder of all the folders in the project.
	 * @param parentFolder
	 *            The folder initially selected as the parent folder.
	 */
	public NewFolderWizard(final Frame parent, final Folder folder, final Folder parentFolder)
	{
		// The title is set after construction because the superclass is given an empty one; both
		// constructors do the same.
		super(parent, EMPTY_STRING, null);
		setTitle(Res.getString(ResIDs.CREATE_NEW_FOLDER_WIZARD_TITLE));
		initPages(folder, parentFolder);
	}

	/**
	 * Constructs the add folder wizard.
	 * 
	 * @param parent
	 *            The parent dialog.
	 * @param folder
	 *            The root folder of all the folders in the project.
	 * @param parentFolder
	 *            The folder initially selected as the parent folder.
	 */
	public NewFolderWizard(final Dialog parent, final Folder folder, final Folder parentFolder)
	{
		super(parent, EMPTY_STRING, null);
		setTitle(Res.getString(ResIDs.CREATE_NEW_FOLDER_WIZARD_TITLE));
		initPages(folder, parentFolder);
	}
	
	/**
	 * Picks the owner window for the dialog. With no window, or a window that is neither a Frame
	 * nor a Dialog, the wizard gets a null Frame owner.
	 */
	public static NewFolderWizard create(Component parent, final Folder folder, final Folder parentFolder)
	{
		NewFolderWizard wizard;
		Window w = GuiUtils.getWindow(parent);
		if (w == null)
			wizard = new NewFolderWizard ((Frame)null, folder, parentFolder);
		else if (w instanceof Frame)
			wizard = new NewFolderWizard ((Frame)w, folder, parentFolder);
		else if (w instanceof Dialog)
			wizard = new NewFolderWizard ((Dialog)w, folder, parentFolder);
		else
			wizard = new NewFolderWizard ((Frame)null, folder, parentFolder);
		
		return wizard;
	}

	/**
	 * Returns the message to display when the user has no access rights.
	 * 
	 * @return The message.
	 */
	public static String getNoAccessRightsMessage()
	{
		return Res.getString(ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG);
	}

	/**
	 * Initializes the pages for the wizard.
	 * 
	 * @param folder
	 *            The default folder.
	 * @param parentFolder
	 *            The folder initially selected as the parent folder.
	 */
	private void initPages(final Folder folder, final Folder parentFolder)
	{
		// Pages are shown in the order they are added. updateBackButton treats index 0 as the
		// parent page and pageCount - 1 as the review page, so the review page must stay last.
		this.folder = folder;

		// Initialize the folder tree page.
		parentPage = new FolderTreePage(this, folder);
		// The listener is registered before the initial selection so that selecting parentFolder
		// goes through TreeSelectionHandler and sets the buttons.
		parentPage.addTreeSelectionListener(new TreeSelectionHandler());
		parentPage.selectFolder(parentFolder);
		addPage(parentPage);

		// Initialize the folder name page.
		namePage = new FolderNamePage(this);
		namePage.setActionListener(new FolderNameAction(this));
		namePage.addNameKeyListener(new NameKeyListener(this));
		addPage(namePage);

		// Initialize the children folders page.
		childPage = new ChildFoldersPage(this);
		childPage.setActionListener(new PathAction(this));
		addPage(childPage);

		// Initialize the folder structure review page.
		reviewPage = new ReviewFolderPage(this, folder);
		reviewPage.setFinishListener(new FinishAction(this));
		addPage(reviewPage);

		setGlassPane(new GlassPane(this));
	}

	/**
	 * Changes the back button's default behavior.
	 * 
	 * @see com.caltalix.starteam.gui.wizard.WizardDialog#updateBackButton()
	 */
	public void updateBackButton()
	{
		// Besides the back button, this sets the title for the page type and enables only next or
		// only finish. Finish is enabled only on the last page.
		if (currentPage == 0)
			backButton.setEnabled(false);
		else
			backButton.setEnabled(true);

		// Assumes every card in cardPanel is a WizardPage.
		WizardPage page = (WizardPage)cardPanel.getComponent(currentPage);

		if (page instanceof FolderTreePage)
			setTitle(Res.getString(ResIDs.NEW_FOLDER_WIZARD_TITLE));
		else if (page instanceof FolderNamePage)
			setTitle(Res.getString(ResIDs.NEW_FOLDER_WIZARD_NAME_TITLE));
		else if (page instanceof ChildFoldersPage)
			setTitle(Res.getString(ResIDs.NEW_FOLDER_WIZARD_CHILD_TITLE));
		else if (page instanceof ReviewFolderPage)
			setTitle(Res.getString(ResIDs.NEW_FOLDER_WIZARD_STARTEAM_TITLE));

		if (page.isComplete())
		{
			if (currentPage == pageCount - 1)
			{
				finishButton.setEnabled(true);
				nextButton.setEnabled(false);
				getRootPane().setDefaultButton(finishButton);
			}
			else
			{
				nextButton.setEnabled(true);
				finishButton.setEnabled(false);
			}
		}
		else
		{
			nextButton.setEnabled(false);
			finishButton.setEnabled(false);
			messageArea.setText(EMPTY_STRING);
		}

		// Next stays disabled on the last page, even if the page is complete.
		if (currentPage == pageCount - 1 || pageCount == 0)
			nextButton.setEnabled(false);
	}

	/**
	 * Builds a <code>Folder</code> object from the user provided parent folder,
	 * folder name and working folder.
	 * 
	 * @return The <code>Folder</code> object.
	 */
	public Folder buildFolder()
	{
		// Returns null when no parent folder is selected. folderPath is set only by PathAction, so
		// that action must have run first.
		Folder f = parentPage.getSelectedFolder();

		if (f == null)
			return null;

		String folderName = namePage.getFolderName();
		String folderDescription = namePage.getDescription();
		String path = folderPath;
		String workingDir;

		// An empty path makes the folder name the working directory.
		if (path.trim().equals(EMPTY_STRING)) // working directory is empty
			workingDir = folderName;
		else if (!isWithinPath(path.trim(), f.getPath())) // working dir = new
														// path
		{
			// The path lies outside the parent path, so a relative path is built by climbing out
			// of the parent path. Example with "\": parent "C:\a\b\c" and path "C:\a\x\y" match 2
			// of 4 tokens, which gives "..\..\x\y".
			String token;
			String sysFileSeparator = System.getProperty(FILE_SEPARATOR_KEY);
			StringTokenizer st = new StringTokenizer(path, sysFileSeparator);
			StringTokenizer parentTokens = new StringTokenizer(f.getPath(), sysFileSeparator);

			// Count the parent tokens so that I know how far to go back
			// relative to the source folder path
			int numOfTokensInParentPath = parentTokens.countTokens();
			int numOfTokensMatched = 0;
			// Cleared when the path runs out of tokens before the parent path does
			boolean includeLastToken = true;

			String lastTokenInPath = EMPTY_STRING;
			// Find out which parent tokens are shared with the source path
			while (parentTokens.hasMoreTokens())
			{
				token = parentTokens.nextToken();
				// The path has fewer tokens than the parent and all of them matched. Only "..\"
				// steps are produced, for example parent "C:\a\b\c" and path "C:\a" give "..\..\".
				if (!st.hasMoreTokens())
				{
					includeLastToken = false;
					break;
				}
				lastTokenInPath = st.nextToken();
				if (token.equals(lastTokenInPath))
					++numOfTokensMatched;
				else
					break;
			}

			// Generate the relative path string
			if (numOfTokensMatched >= 1)
			{
				workingDir = EMPTY_STRING;
				for (int i = 0; i < numOfTokensInParentPath - numOfTokensMatched; ++i)
					workingDir = workingDir + PARENT_DIR_TOKEN + sysFileSeparator;
				if (includeLastToken)
				{
					workingDir += lastTokenInPath;
					if (st.hasMoreTokens())
						workingDir += sysFileSeparator;
				}
				while (st.hasMoreTokens())
				{
					workingDir += st.nextToken();
					if (st.hasMoreTokens())
						workingDir += sysFileSeparator;
				}
			}
			else
				workingDir = path;
		}
		else
		// Substring the working dir to the length of the source folder
		{
			// The path starts with the parent path, so the parent path and one separator are
			// stripped. Example: parent "C:\a" and path "C:\a\b" give "b".
			if (path.trim().length() != f.getPath().length())
				workingDir = path.substring(f.getPath().length() + 1);
			else
				workingDir = path;
		}

		Folder newFolder = new Folder(f, folderName, workingDir);
		newFolder.setDescription(folderDescription);

		// The subtree comes from the node that FinishAction attached to the review page. With no
		// node, the folder object is built but update is never called, and null is returned.
		DefaultMutableTreeNode selection = reviewPage.getSelectedNode();
		if (selection != null)
		{
			DefaultMutableTreeNode child;
			Folder newChild;

			for (int i = 0; i < selection.getChildCount(); i++)
			{
				child = (DefaultMutableTreeNode)selection.getChildAt(i);
				// Each child uses its node text as both name and working directory.
				newChild = new Folder(newFolder, child.toString(), child.toString());
				addChildFolders(child, newChild);
			}

			newFolder.update(); // update the database with the new sub-folders

			return newFolder;
		}
		else return null;
	}

	/**
	 * Tells whether the path is the parent path itself or lies below it.
	 */
	private static boolean isWithinPath(String path, String parentPath)
	{
		if (!path.startsWith(parentPath))
			return false;
		return path.length() == parentPath.length()
				|| path.startsWith(System.getProperty(FILE_SEPARATOR_KEY), parentPath.length());
	}

	/**
	 * Recursively adds child folders beginning with the parent folder that is
	 * passed in as a parameter.
	 * 
	 * @param parent
	 *            A <code>DefaultMutableTreeNode</code> object that contains the
	 *            information about the child folders that are to be created.
	 * @param newParent
	 *            A <code>Folder</code> object that is in fact the actual folder
	 *            that will be added to the central repository.
	 */
	private void addChildFolders(DefaultMutableTreeNode parent, Folder newParent)
	{
		// Depth-first: each node creates its Folder under newParent before its own children are
		// visited, so the Folder tree mirrors the node tree.
		DefaultMutableTreeNode child;
		Folder newChild;

		for (int i = 0; i < parent.getChildCount(); i++)
		{
			child = (DefaultMutableTreeNode)parent.getChildAt(i);
			newChild = new Folder(newParent, child.toString(), child.toString());
			addChildFolders(child, newChild);
		}
	}

	/**
	 * The listener for the update action of the review page.
	 */
	private static class FinishAction extends AbstractAction
	{
		/**
		 * The wizard object.
		 */
		private final NewFolderWizard wizard;

		/**
		 * Constructs the finish listener.
		 * 
		 * @param wizard
		 *            The wizard that this action is associated with.
		 */
		public FinishAction(final NewFolderWizard wizard)
		{
			super(ACTION_NAME);
			this.wizard = wizard;
		}

		/**
		 * Creates a folder review tree and diplays it to the user. Displays the
		 * actual folder hierarchy that will be created when the finish button
		 * is finally hit.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			// This runs each time the review page is activated. The tree is reloaded from the root
			// folder before the chosen child tree is attached.
			wizard.reviewPage.setFolder(wizard.folder);
			Folder parent = wizard.parentPage.getSelectedFolder();

			// With no parent selected, nothing is attached and buildFolder will return null.
			if (parent == null)
				return;
			ChildFolderNode node = wizard.childPage.getSelectedFolder();
			if (node != null)
				wizard.reviewPage.attachFolder(node, parent);
		}
	}

	/**
	 * Handles the event when a new folder name and description are entered by
	 * the user.
	 */
	private static class FolderNameAction extends AbstractAction
	{
		/**
		 * The wizard object.
		 */
		private final NewFolderWizard wizard;

		/**
		 * Constructor.
		 * 
		 * @param wizard
		 *            The owner wizard.
		 */
		public FolderNameAction(final NewFolderWizard wizard)
		{
			super(ACTION_NAME);
			this.wizard = wizard;
		}

		/**
		 * Passes the selected parent folder to the folder name page as its
		 * default folder.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			// The parent may be null here, and it is passed on as is.
			Folder parent = wizard.parentPage.getSelectedFolder();
			wizard.namePage.setDefaultFolder(parent);
		}
	}

	/**
	 * Handles the event when the user enters a working path when adding a new
	 * folder.
	 */
	private static class PathAction extends AbstractAction
	{
		/**
		 * The wizard object.
		 */
		private final NewFolderWizard wizard;

		/**
		 * Constructor.
		 * 
		 * @param wizard
		 *            The owner wizard.
		 */
		public PathAction(final NewFolderWizard wizard)
		{
			super(ACTION_NAME);
			this.wizard = wizard;
		}

		/**
		 * The action listener that is invoked when a path is entered by the
		 * user. It resolves a relative path against the parent folder and
		 * passes the name and path to the child folders page.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			// An empty working folder falls back to the folder name. If both are empty, folderPath
			// becomes "" and buildFolder uses the name.
			String path = wizard.namePage.getWorkingFolder();
			if (path.trim().equals(EMPTY_STRING))
			{
				path = wizard.namePage.getFolderName();
			}

			if (!path.trim().equals(EMPTY_STRING))
				if (!new File(path).isAbsolute())
				{
					Folder parent = wizard.parentPage.getSelectedFolder();
					if (parent != null)
					{
						String sysFileSeparator = System
								.getProperty(FILE_SEPARATOR_KEY);
						String pathTemp = path;

						if (path.startsWith(sysFileSeparator))
							path = parent.getPath() + pathTemp;
						else
							path = parent.getPath()	+ sysFileSeparator + pathTemp;
					}
				}
			wizard.folderPath = path;
			String name = wizard.namePage.getFolderName();
			// The same resolved path is stored for buildFolder and passed to the child page, so
			// both see the same location.
			wizard.childPage.selectNode(name, path);
		}
	}

	/**
	 * Listens to the key events of the folder name field and enables the next
	 * button when the name page is complete.
	 */
	private static class NameKeyListener extends KeyAdapter
	{
		/**
		 * The wizard dialog.
		 */
		private final NewFolderWizard wizard;

		/**
		 * Constructs the key listener for the text field.
		 * 
		 * @param wizard
		 *            The wizard object.
		 */
		public NameKeyListener(final NewFolderWizard wizard)
		{
			this.wizard = wizard;
		}

		/**
		 * Checks if a new folder name or path is fully entered by the user. If
		 * it is complete then the next button is enabled. If not, the next
		 * button is disabled.
		 * 
		 * @param evt
		 *            The key event object.
		 */
		public void keyTyped(KeyEvent evt)
		{
			// During keyPressed and keyTyped the field may not hold the new character yet.
			// keyReleased checks again once it does.
			if (wizard.namePage.isComplete())
				wizard.nextButton.setEnabled(true);
			else wizard.nextButton.setEnabled(false);
		}

		/**
		 * Checks if a new folder name or path is fully entered by the user. If
		 * it is complete then the next button is enabled. If not, the next
		 * button is disabled.
		 * 
		 * @param evt
		 *            The key event object.
		 */
		public void keyPressed(KeyEvent evt)
		{
			if (wizard.namePage.isComplete())
				wizard.nextButton.setEnabled(true);
			else wizard.nextButton.setEnabled(false);
		}

		/**
		 * Checks if a new folder name or path is fully entered by the user. If
		 * it is complete then the next button is enabled. If not, the next
		 * button is disabled.
		 * 
		 * @param evt
		 *            The key event object.
		 */
		public void keyReleased(KeyEvent evt)
		{
			if (wizard.namePage.isComplete())
				wizard.nextButton.setEnabled(true);
			else wizard.nextButton.setEnabled(false);
		}
	}

	/**
	 * Listens for tree selection events for the parent folder.
	 */
	private class TreeSelectionHandler implements TreeSelectionListener
	{
		/**
		 * Constructor.
		 */
		public TreeSelectionHandler()
		{
		}

		/**
		 * Called when the state of the tree selection changes. I am using this
		 * method to determine when to enable the wizard's next button.
		 * 
		 * @param evt
		 *            The event object.
		 */
		public void valueChanged(TreeSelectionEvent evt)
		{
			// This handler only sets the buttons. It does not update the title or the message area
			// except when the page is incomplete.
			TreeSelectionModel selectionModel = parentPage.getTree().getSelectionModel();
			
			// An empty selection is undone by restoring the previous lead path, so a parent folder
			// stays selected. Restoring fires this handler again, with a selection.
			if(selectionModel.getSelectionPath() == null)
				selectionModel.setSelectionPath(evt.getOldLeadSelectionPath());
			else if(parentPage.isComplete())
			{
				nextButton.setEnabled(true);
				finishButton.setEnabled(false);
			}
			else
			{
				nextButton.setEnabled(false);
				finishButton.setEnabled(false);
				messageArea.setText(EMPTY_STRING);
			}
		}
	}
}

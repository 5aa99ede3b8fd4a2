/*
 * Builds a wizard that creates a new project on a selected server. It runs through four pages in
 * the order they are added: server selection, project name and description, working folder, and
 * child folders. Listeners on the server and name pages switch the Next and Finish buttons on or
 * off as the user makes choices, and `updateBackButton` sets the buttons and the window title for
 * whichever page is current. When the user finishes, `createView` reads every page, builds a
 * `Folder` tree and a `Project`, sends it to the server with `update`, and returns the project's
 * default view.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.GlassPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class NewProjectWizard extends WizardDialog
{

    /**
     * Command name shared by the server action and the child folder refresh action.
     */
    private static final String INITIALIZE_COMMAND   = "initialize";
    private static final String EMPTY_TEXT   = "";

    /**
     * The four pages are kept in fields so that the listeners, the actions and `createView` can
     * read each other's values across pages.
     */
    private ServerSelectionPanel     serverPage;
    private ProjectNamePage          projectPage;
	private ProjectWorkingFolderPage projectWorkingFolderPage;
	private ChildFoldersPanel        childFolderPage;

    /**
     * Constructor for New Project wizard
     *
     * @param frame Frame that is invoking this Wizard
     * @param serverList ServerList collection of servers
     */
    public NewProjectWizard(JFrame frame, ServerList serverList, ImageIcon icon)
    {
        // The superclass gets an empty title, and the real title is loaded from resources on the
        // next line; `updateBackButton` changes it for each page.
        super(frame, EMPTY_TEXT, icon);
        this.setTitle(Res.getString(ResIDs.NEW_PROJECT_WIZARD_TITLE));

	// Create the Server page.
	this.serverPage = new ServerSelectionPanel(this, serverList, false);
	// Re-checks the server page each time the tree selection changes, so Next becomes usable as
	// soon as a server is chosen.
	this.serverPage.addSelectionListener(new ViewSelectionListener());
	this.addPage(serverPage);
	
	// Create the Project page.
	this.projectPage = new ProjectNamePage(this);
	// Re-checks the name on every key event, so Next follows what is typed instead of waiting for
	// focus to leave the field.
	this.projectPage.addNameKeyListener(new NameKeyListener(this));
	this.projectPage.setServerAction(new ServerSelectAction(this));
	this.addPage(projectPage);

	// Create the WorkingFolder page.
	projectWorkingFolderPage = new ProjectWorkingFolderPage(this);
	this.addPage(projectWorkingFolderPage);

	//Create the child folder page
	childFolderPage = new ChildFoldersPanel(frame);
	// Lets the child folder page ask for the current project name and working path through
	// `ChildFolderRefreshAction`.
	childFolderPage.setActionListener(new ChildFolderRefreshAction(this));
	this.addPage(childFolderPage);

	//Create the glass pane
	this.setGlassPane(new GlassPane(this));
    }

    /**
     * Override to control enabled state of the navigation buttons.
     */
    public void updateBackButton()
    {
		// Back is disabled only on the first page, index 0.
		if(currentPage == 0)
		{
	    	backButton.setEnabled(false);
		}
		else
		{
	    	backButton.setEnabled(true);
		}

		// Assumes every card in `cardPanel` is a `WizardPage`; `currentPage` is used as the card
		// index.
		WizardPage thisPage = (WizardPage) cardPanel.getComponent(currentPage);

		if(thisPage instanceof ServerSelectionPanel)
		{
			this.setTitle(Res.getString(ResIDs.NEW_PROJECT_WIZARD_TITLE));
		}
		else if(thisPage instanceof ProjectNamePage)
		{
			this.setTitle(Res.getString(ResIDs.NEW_PROJECT_WIZARD_PROJECT_TITLE));
		}
		else if(thisPage instanceof ProjectWorkingFolderPage)
		{
			this.setTitle(Res.getString(ResIDs.NEW_PROJECT_WIZARD_WORKING_TITLE));
		}
		else if(thisPage instanceof ChildFoldersPanel)
		{
			this.setTitle(Res.getString(ResIDs.NEW_PROJECT_WIZARD_CHILD_TITLE));
		}

		// Example with four pages: on index 3 (the last) with the page complete, Finish is enabled
		// and Next disabled; on index 1 with the page complete, Next is enabled and Finish
		// disabled.
		if(thisPage.isComplete())
		{
	    	if(currentPage == pageCount - 1)
	    	{
				finishButton.setEnabled(true);
				nextButton.setEnabled(false);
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
			// An incomplete page also clears any message left from an earlier page.
			messageArea.setText(EMPTY_TEXT);
		}

		// Runs last, so on the final page Next stays off whatever the branches above did.
		if(currentPage == pageCount - 1 || pageCount == 0)
		{
	    	nextButton.setEnabled(false);
		}
    }

    public String getServerDescription()
    {
	ServerInfo info = serverPage.getCurrentServerInfo();

	// Returns the empty string when no server is selected.
	return info == null ? EMPTY_TEXT : info.getDescription();
    }

    /**
     * Creates the new project on the server and returns its default View
     */
    public View createView()
    {
        Folder childFolder;
	DefaultMutableTreeNode node;

	Server server = serverPage.getSelectedServer();

	if(server != null)
	{
	    // The first child node stands for the project itself, so no folder is made for that node;
	    // only its descendants become subfolders of `projectFolder`.
	    node = childFolderPage.getFirstChildItem();

	    Folder projectFolder = new Folder(server);

	    projectFolder.setName(projectPage.getProjectName());
	    projectFolder.setDescription(projectPage.getProjectDescription());
	    projectFolder.setDefaultPathFragment(projectWorkingFolderPage.getPath());

	    if(node != null)
	    {
		for(int i=0; i<node.getChildCount(); i++)
		{
		    String folderName = node.getChildAt(i).toString();
		    // The node's text is passed for both name arguments, and the new folder is attached to
		    // `projectFolder` as its parent.
		    childFolder = new Folder(projectFolder, folderName, folderName);
		    this.addChildFolders((DefaultMutableTreeNode) node.getChildAt(i), childFolder);
		}
	    }

	    // The project gets the same name, description and working path as its root folder, plus
	    // the finished folder tree.
	    Project project = new Project(server, projectPage.getProjectName(), projectPage.getProjectDescription(),
					  0, 0, false, projectWorkingFolderPage.getPath(),
					  0, EMPTY_TEXT, EMPTY_TEXT,
					  projectFolder);

	    // `update` is called before `getDefaultView`, because the default view is read from the
	    // project after it has been sent to the server.
	    project.update();

	    return project.getDefaultView();
	}
	else
	{
	    // With no server selected, no project is created and the caller gets null.
	    return null;
	}
    }

    public void setServers(Server serverList[])
    {
		serverPage.releaseServers(serverList);
    }

    /**
     * Walks the tree depth first, mirroring each node with a `Folder` under its parent's folder.
     * Example: nodes src→main give folder src under the parent and main under src; a leaf ends the
     * recursion.
     */
    private void addChildFolders(DefaultMutableTreeNode parentNode, Folder parentFolder)
    {
	for(int j=0; j<parentNode.getChildCount(); j++)
	{
	    String childName = parentNode.getChildAt(j).toString();
	    Folder childFolder = new Folder(parentFolder, childName, childName);
	    this.addChildFolders((DefaultMutableTreeNode) parentNode.getChildAt(j), childFolder);
	}
    }

    /**
     * Action class catches server selection events and sets the 'owner'
     * server for the project accordingly...
     */
    private static class ServerSelectAction extends AbstractAction
    {
	private final NewProjectWizard outer;

	public ServerSelectAction(NewProjectWizard parent)
	{
	    super(INITIALIZE_COMMAND);
	    this.outer = parent;
	}

	/**
	 * Passes the selected server to the project page; if nothing is selected, the project page
	 * keeps its previous server.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    Server server = outer.serverPage.getSelectedServer();

	    if(server != null)
	    {
		outer.projectPage.setServer(server);
	    }
	}
    }

    /**
     * Passes the project name and working folder to the child folder page
     */
    private static class ChildFolderRefreshAction extends AbstractAction
    {
	private final NewProjectWizard outer;

	public ChildFolderRefreshAction(NewProjectWizard parent)
	{
	    super(INITIALIZE_COMMAND);
	    this.outer = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
	    // Trims the working path and reads the project name at the moment the action fires, so
	    // later edits on those pages are picked up the next time it runs.
	    String path = outer.projectWorkingFolderPage.getPath();
	    String projectName = outer.projectPage.getProjectName();

	    outer.childFolderPage.addNode(projectName, path);
	}
    }

    private class ViewSelectionListener implements TreeSelectionListener
    {

		public void valueChanged(TreeSelectionEvent evt)
		{
	    	// Finish is always turned off here because the server page is the first of four pages
	    	// and never the last.
	    	if(serverPage.isComplete())
	    	{
				nextButton.setEnabled(true);
				finishButton.setEnabled(false);
	    	}
	    	else
	    	{
				nextButton.setEnabled(false);
				finishButton.setEnabled(false);
				messageArea.setText(EMPTY_TEXT);
	    	}
		}
    }

    /**
     * This inner class is used to control enabling of the next button
     * based upon whether the project page is complete.
     *
     * The check is done on all of the key events.
     */
    private static class NameKeyListener extends KeyAdapter
    {
		private final NewProjectWizard outer;

		public NameKeyListener(NewProjectWizard parent)
		{
	    	this.outer = parent;
		}

		public void keyTyped(KeyEvent event)
		{
	    	// `keyTyped`, `keyPressed` and `keyReleased` all run the same check; only Next is
	    	// changed, and Finish is left as it was.
	    	if(outer.projectPage.isComplete())
	    	{
				outer.nextButton.setEnabled(true);
	    	}
	    	else
	    	{
				outer.nextButton.setEnabled(false);
	    	}
		}

		public void keyPressed(KeyEvent event)
		{
	    	if(outer.projectPage.isComplete())
	    	{
				outer.nextButton.setEnabled(true);
	    	}
			else
	    	{
				outer.nextButton.setEnabled(false);
	    	}
		}

		public void keyReleased(KeyEvent event)
		{
	    	if(outer.projectPage.isComplete())
	    	{
				outer.nextButton.setEnabled(true);
	    	}
	    	else
	    	{
				outer.nextButton.setEnabled(false);
	    	}
		}
    }
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.SortKeyProvider;
import com.caltalix.starteam.gui.utility.SortUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A subclass of DefaultMutableTreeNode that is able to present
 * a Folder object to a JTree.
 */
public class FolderTreeNode extends DefaultMutableTreeNode
{
	private boolean childrenLoaded = false; //whether or not children have been loaded
	private Folder folder = null;           //the folder for this tree node
	/**
	* Creates a new tree node that represents the specified folder
	* and its subfolders.
	*/
    public FolderTreeNode(Folder folder)
    {
        this.folder = folder;
        // Each child node runs this in its own constructor, so the whole subfolder tree is built
        // when the root is created. Afterwards childrenLoaded is already true.
        loadChildren();
    }
    /**
     * Obtain a reference to the associated folder.
     * @return a reference to the associated folder.
     */
    public Folder getFolder()
    {
        return folder;
    }
    public int getChildCount()
    {
		if (!childrenLoaded)
			loadChildren();

		return super.getChildCount();
    }
    public boolean isLeaf()
    {
      // A folder with no subfolders is shown as a leaf.
      return getChildCount() == 0;
    }

	public String getFolderName()
	{
		return folder.getName();
	}
	public String toString()
	{
		return getFolderName();
	}

    //
    // Internal
    //
    /**
    * Add a node for each subfolder of this node's folder.
    */
    private void loadChildren()
    {
        // Sort the list of children by name before placing them in the tree.
        Folder[] subFolders = folder.getSubFolders();
        // Children are sorted by name first. Inserting at n++ then appends them in sorted order.
        SortUtils.sort(subFolders, new SortKeyProvider()
        {
            public String getSortKey(Object object)
            {
                return ((Folder)object).getName();
            }
        });
        // Add all of the children of this folder
        int n = 0;
        for (int i = 0; i < subFolders.length; i++)
            insert(new FolderTreeNode(subFolders[i]), n++);
        childrenLoaded = true;
    }
}

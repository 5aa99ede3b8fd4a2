package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that represents folders, be they root folders, subfolders or subprojects.
 */
public class Folder extends Item
{
	// constants for getExcludeFlags method
	/** A value that may be passed to setExcludeFlags and returned by getExcludeFlags. */
	public static final int EXCLUDE_NONE    = 0x00;
	/** A value that may be passed to setExcludeFlags and returned by getExcludeFlags. */
	public static final int EXCLUDE_LOCAL   = 0x01;
	/** A value that may be passed to setExcludeFlags and returned by getExcludeFlags. */
	public static final int EXCLUDE_INHERIT = 0x02;

	public static final String EOL_CRLF = "\r\n"; //$NON-NLS-1$
	public static final String EOL_LF   = "\n";   //$NON-NLS-1$
	public static final String EOL_CR   = "\r";   //$NON-NLS-1$

	private Folder m_parentFolder;
	private Folder[] m_subFolders = new Folder[0];
	private boolean m_parentFolderCached = false;
	private String m_alternatePathFragment;
	private Hashtable m_lists = new Hashtable();
	// Remember if sync info for the files of this folder has been refreshed
	private boolean m_syncAvailable = false;

	// Path fragment as read from the server
	private String m_originalPathFragment = null;

	// EOL override for files in this folder
	protected String m_eol = null;

	// Case sensitivity of filenames
	protected Boolean m_caseSensitive = null;

	/**
	 * Returns the master item list for the specified type that is associated with the folder.
	 * It's the result of a contained-by query
	 */
	private ItemList initializeList(String typeName)
	{

		// Fetches this folder's items of the type with a contained-by query over a single
		// container, then caches the list. It is reached from getList with the m_lists lock held.
		// setList takes that lock again, which Java allows.
		ItemList list = new ItemList();
		Vector containers = new Vector();
		containers.addElement(this);
		
		Query query = Query.newBulkQueryContainedBy(typeName,containers);
		Enumeration en = getServer().getItems(query).elements();
		while (en.hasMoreElements())
		{
			list.addItem((Item)en.nextElement());
		}
		
		setList(typeName,list);
		
		return list;
	}

	/**
	 * Answer an array of the subfolders of this folder.
	 * Answer an empty array if this folder has no children.
	 * @return The array of child folders.
	 */
	public Folder[] getSubFolders()
	{
		// A copy is returned so callers cannot alter this folder's child array.
		int n = m_subFolders.length;
		Folder[] result = new Folder[n];
		System.arraycopy(m_subFolders, 0, result, 0, n);
		return result;
	}

	/**
	 * Answer the number of child folders for this folder.
	 * @return The number of folders under this folder.
	 */
	public int getSubFolderCount()
	{
		return m_subFolders.length;
	}

	/**
	 * Returns the description of the folder.
	 * @return The folder's description.
	 */
	public String getDescription()
	{
		return (String)getCachedValue(getPropertyNames().FOLDER_DESCRIPTION);
	}

	/**
	 * Sets the description of the folder.
	 * @param description The folder's description.
	 */
	public void setDescription(String description)
	{
		setCachedValue(getPropertyNames().FOLDER_DESCRIPTION, description);
	}


	/**
	 * Answer the default path fragment component for this folder, without
	 * a trailing path delimiter.
	 * @see getPathFragment
	 * @see setDefaultPathFragment
	 * @return The default path fragment of the folder
	 */
	public String getDefaultPathFragment()
	{
		// Only a root folder uses the fragment read from the server. Any other folder uses the
		// working folder property, which setDefaultPathFragment changes.
		String pathFrag = getOriginalPathFragment();
		if (getParentFolder() != null)
			pathFrag = (String)getCachedValue(getPropertyNames().FOLDER_WORKING_FOLDER);

		int len = pathFrag.length();

		// At most one trailing delimiter is stripped, and only when something is left, so a lone
		// delimiter is kept. For example, with "/" as delimiter, "src/" becomes "src" while "/"
		// stays "/".
		if (   (len > 1)
			&& (pathFrag.substring(len-1, len).equals(Platform.getFilePathDelim())))
		{
			pathFrag = pathFrag.substring(0, len-1);
		}
		return pathFrag;
	}

	/**
	 * Sets the default path fragment (working folder) of this folder.
	 * <P>To query the value of the working folder currently in effect, use
	 * <code>getPathFragment</code>.</P>
	 * @param pathFrag The default path fragment of this folder.
	 * @see getPathFragment
	 */
	public void setDefaultPathFragment(String pathFrag)
	{
		setCachedValue(getPropertyNames().FOLDER_WORKING_FOLDER, pathFrag);
	}


	/**
	 * Answer the alternate path fragment component for this folder, if defined.
	 * @see getPathFragment
	 * @see setAlternatePathFragment
	 * @return The alternate path fragment of the folder, or null
	 */
	public String getAlternatePathFragment()
	{
		return m_alternatePathFragment;
	}


	/**
	 * Set an alternate path fragment for this folder.
	 * This value affects only this Folder object.
	 * <P>To query the value of the working folder currently in effect, use
	 * <code>getPathFragment</code>.</P>
	 * @param pathFrag The alternate path fragment of this folder.
	 * @see getPathFragment
	 */
	public void setAlternatePathFragment(String pathFrag)
	{
		m_alternatePathFragment = pathFrag;
	}


	/**
	 * Answers alternate path fragment if one has been set through a override
	 * file, or the default path fragment.
	 * @see setAlternatePathFragment
	 * @return The path fragment of the folder
	 */
	public String getPathFragment()
	{
		// Any non-null alternate, even an empty string, wins over the default fragment.
		if (getAlternatePathFragment() != null)
		{
			return getAlternatePathFragment();
		}

		return getDefaultPathFragment();
	}


	/**
	 * Sets the path fragment as given on the server.
	 * This value is not overriden by the override file.
	 * @param pathFrag The working folder of the folder.
	 */
	void setOriginalPathFragment(String pathFrag)
	{
		m_originalPathFragment = pathFrag;
	}


	/**
	 * Answer the working folder of the folder as given on the server.
	 * This value is not overriden by the override file.
	 * @return The working folder of the folder
	 */
	private String getOriginalPathFragment()
	{
		return m_originalPathFragment;
	}


	/**
	 * Answer a path through the folder tree to this folder, using the
	 * platform's file path delimiter. The path starts at the view's path,
	 * if the view has one, or else at the root folder's path fragment.
	 * @return The full path name to this folder.
	 */
	public String getPath()
	{
		return getPath(Platform.getFilePathDelim());
	}

	String getPath(String delim)
	{
        StringBuffer buffer = new StringBuffer(256);

		// Walks from this folder up to the root, prepending each piece. For example, with "\" as
		// delimiter, a root fragment "C:\work", a child "src" and a grandchild "main" give
		// "C:\work\src\main".
		for (Folder currentFolder = this;
				currentFolder != null;
				currentFolder = currentFolder.getParentFolder())
		{
			Folder parentFolder = currentFolder.getParentFolder();
			
			// The root folder contributes the view's path, or else its own path fragment
			if (parentFolder == null)
			{
				// The view's path, when set, takes precedence over the root folder's own fragment.
				if(currentFolder.getView() != null && currentFolder.getView().getPath()!=null)
				{
					buffer.insert(0,currentFolder.getView().getPath());
				}
				else
					buffer.insert(0,currentFolder.getPathFragment());
			}
			else
			{
				String wf = currentFolder.getPathFragment();
				// An empty fragment adds neither text nor a delimiter, so the folder maps to its
				// parent's directory.
				if (wf.length() > 0)
				{
					// An absolute fragment ends the walk once inserted, so its ancestors, the root
					// and the view's path are all ignored.
					buffer.insert(0,wf);
					//  If the folder path is absolute, end here,
					//  no need to look further, ignore root
					if((new java.io.File(wf)).isAbsolute())
						break;
				
					//  insert the delimiter to concatenate
					buffer.insert(0,delim);
				}
			}
		}
		return FileUtils.fullyResolvedPath(buffer.toString(), delim);
	}


    /**
     * Answer an integer denoting the use of include and/or exclude filters. 
     * The return value can be EXCLUDE_NONE, EXCLUDE_LOCAL or EXCLUDE_INHERIT.
     */
	public int getExcludeFlags()
    {
		return(((Integer)getCachedValue(getPropertyNames().FOLDER_EXCLUDE_FLAGS)).intValue());
    }


    /**
     * Set an integer denoting the use of include and/or exclude filters that should be used for this folder. 
     * The flags can be EXCLUDE_NONE, EXCLUDE_LOCAL or EXCLUDE_INHERIT.
     */
	public void setExcludeFlags(int flags)
    {
		setCachedValue(getPropertyNames().FOLDER_EXCLUDE_FLAGS,new Integer(flags));
    }


	/**
	 * Fetches the locally defined file exclusion specification for this folder object.
	 * @return Semicolon-delimited list of file specifications to exclude. Wildcards like '*' and '?' are allowed.
	 */
	public String getExcludeList()
	{
		return (String)getCachedValue(getPropertyNames().FOLDER_EXCLUDE_SPEC);
	}


	/**
	 * Sets the locally defined file exclusion specification for this folder object.
	 * @param s Semicolon-delimited list of file specifications to exclude. Wildcards like '*' and '?' are allowed.
	 */
	public void setExcludeList(String s)
	{
		setCachedValue(getPropertyNames().FOLDER_EXCLUDE_SPEC,s);
	}


	/**
	  * Answer the fully qualified file path for this file name in this folder.
	   * @param fileName The name of the target file.
	   * @return The complete path of the file.
	   */
	public String getFilePath(String fileName)
	{
		StringBuffer result = new StringBuffer();
		result.append(getPath());
		result.append(Platform.getFilePathDelim());
		result.append(fileName);
		return result.toString();
	}


	/**
	 * Answer the hierarchy of the folder, as seen in StarTeam.
	 * @return The folder hierarchy string.
	 */
	public String getFolderHierarchy()
	{
		StringBuffer buffer = new StringBuffer();
		for (Folder currentFolder = this;
				currentFolder != null;
				currentFolder = currentFolder.getParentFolder())
		{
			// Each folder adds its name followed by a delimiter, so the result ends with one. For
			// example, folder Sub under Root gives "Root\Sub\" on a "\" platform.
			buffer.insert(0, Platform.getFilePathDelim());
			buffer.insert(0, currentFolder.getName());
		}
		return buffer.toString();
	}

	public boolean isExcluded(String fileName)
	{				
		String excludeList = resolveExcludeList();
		// Only the last name component of fileName is matched, so directory parts never cause
		// exclusion. Matching follows this folder's case-sensitivity setting.
		return FileUtils.matchPatternList((new java.io.File(fileName)).getName(),excludeList, getCaseSensitiveFileNames());
	}


	/**
     * Answer a text string representation of the exclusion spec as StarTeam
     * would generate it.
	 */
	public String resolveExcludeList()
	{
		String excludeList;
		
		// Only the three constants are accepted. Any other value throws, including a combination
		// such as EXCLUDE_LOCAL | EXCLUDE_INHERIT (0x03), even though the values look like bit
		// flags.
		switch(getExcludeFlags())
		{
			default:
				throw new RuntimeException("Unexpected exclude flag: " + getExcludeFlags());

			case EXCLUDE_NONE:
				// Do not locally exclude any file names
				excludeList = "";
				break;

			case EXCLUDE_INHERIT:
				// Add local exclude list to exclude list of parent
				if(getParentFolder()==null)
					excludeList = getExcludeList();
				else
				{
					// The chain stops at the first ancestor whose flag is not EXCLUDE_INHERIT.
					// That ancestor contributes its own list (EXCLUDE_LOCAL) or nothing
					// (EXCLUDE_NONE). A root with EXCLUDE_INHERIT contributes its own list.
					String parentExcludeList = getParentFolder().resolveExcludeList();
					String excludeListThis   = getExcludeList();
					// The separator is dropped when either side is empty, so no stray ';' appears.
					// For example, a local "*.obj" and a parent "*.tmp" give "*.obj;*.tmp", while
					// an empty local list gives just "*.tmp".
					String separator = parentExcludeList.length()==0||excludeListThis.length()==0 ? "" : ";";
					
					excludeList = excludeListThis + separator + parentExcludeList ;
				}
				break;

			case EXCLUDE_LOCAL:
				excludeList = getExcludeList();
				break;
		}

		return excludeList;
	}

	/**
	 * Returns the name of the folder.
	 * @return The folder's name.
	 */
	public String getName()
	{
		return (String)getCachedValue(getPropertyNames().FOLDER_NAME);
	}

	/**
	 * Sets the name of the folder.
	 * @param name The new name for the folder.
	 */
	public void setName(String name)
	{
		setCachedValue(getPropertyNames().FOLDER_NAME, name);
	}

	/**
	 * Returns the parent folder of the folder.
	 * @return The folder's parent, or null if the folder has no parent, i.e. the folder is a root.
	 */
	public Folder getParentFolder()
	{
		// A new folder never asks the server. Otherwise the parent is fetched once, and the result
		// is cached even when it is null, so a root is not looked up again.
		if (!isNew() && !m_parentFolderCached)
		{
        	CmdGetParentFolders cmd = new CmdGetParentFolders(this);
        	cmd.execute(getServer().useConnection(),
					getServer().getSession().getID(),
					getServer().getViewSession(getView()).getID(),
					getServer().getComponentID(ServerComponentInfo.PROJECT));
			setParentFolder(cmd.getFolder());
        }
		return m_parentFolder;
	}

	/**
	 * Answers true if this folder has a parent folder, that is, it is not a root.
	 * @return true if this folder has a parent, false if it is a root.
	 */
	public boolean hasParentFolder()
	{
		return (getParentFolder() != null);
	}

	/**
	 * Internal operation used while reading a Folder instance from
	 * the StarTeam server.
	 */
	void setParentFolder(Folder parent)
	{
		m_parentFolder = parent;
		// Setting the flag with a null parent marks the folder as a root without a server round
		// trip.
		m_parentFolderCached = true;
	}

	/**
	 * Internal operation used while reading a Folder instance from
	 * the StarTeam server.
	 */
	void setChildren(Folder[] children)
	{
		// The array is stored as given, replacing any earlier children, and each child is pointed
		// at this folder.
		Assert.argNotNull(children, "setChildren requires non-null array of sub-folders");
		m_subFolders = children;
		for (int i = 0; i < children.length; i++)
			children[i].setParentFolder(this);
	}

	/**
	 * Returns an enumeration of items in this folder for the specified type.
	 * <p>Note: The returned enumeration of items might contain stale items. To be sure the latest 
	 * versions of items are enumerated, call {@link #refreshItems(String, String[], int)} method
	 * prior to calling this method.
	 * @param typeName The type name for which to return an enumeration of items.
	 * @return An enumeration of items in this folder for the specified type.
	 */
	public Enumeration enumerateItems(String typeName)
	{
		return getList(typeName).elements();
	}

	/**
	 * Returns an array of items in this folder for the specified type.
	 * <p>Note: The returned array of items might contain stale items. To be sure the latest 
	 * versions of items are returned, call {@link #refreshItems(String, String[], int)} method
	 * prior to calling this method.
	 * @param typeName The type for which to fetch the item array.
	 * @return The array of items in this folder for the specified type.
	 */
	public Item[] getItems(String typeName)
	{
		return getList(typeName).toArray();
	}


	/**
	 * Answers file EOL for this folder.  The EOL on this copy of the folder
	 * takes precedence over any parent folder's EOL.
	 * @return The EOL string for files in this folder.
	 * @see Folder#setFileEOL for EOL string values.
	 * @see Folder#getCaseSensitiveFileNames
	 */
	public String getFileEOL()
	{
		// The lookup climbs the parent chain, which may fetch parents from the server. The first
		// non-null setting wins, and the platform value applies only when no folder up to the root
		// has one.
		if (m_eol != null)
			return m_eol;

		Folder parent = getParentFolder();
		if (parent != null)
			return parent.getFileEOL();

		else
			return Platform.getEOL();
	}


	/**
	 *  Set an EOL string for this folder.  
	 *  The EOL on this copy of the folder takes precedence over any parent 
	 *  folder's EOL.
	 *  For example, EOL could be set to Folder.EOL_CR.
	 *  Use Folder.EOL_LF and Folder.EOL_CRLF for Unix and DOS respectively.
	 *  A null value means the EOL is inherited from the parent folder or the platform.
	 *
	 *  @param newEOL is the EOL string value to set
	 *  @see Folder.getFileEOL
	 */
	void setFileEOL(String newEOL)
	{
		m_eol = newEOL;
	}


	/**
	 * Determine the case-sensitivity of this folder path. 
	 * The value on this copy of the folder, if non-null, takes 
	 * precedence over any parent folder's setting.
	 * If no setting has been made, the result is taken from the platform.
	 * @return Resolved "case-sensitive file names is active" flag
	 */
	public boolean getCaseSensitiveFileNames()
	{
		// Resolved the same way as getFileEOL: this folder, then its ancestors, then the platform.
		if (m_caseSensitive != null)
			return m_caseSensitive.booleanValue();

		Folder parent = getParentFolder();
		if (parent != null)
			return parent.getCaseSensitiveFileNames();

		else
			return Platform.caseSensitiveFileNames();
	}


	/**
	 *  Set the case-sensitivity behavior for this folder.
	 *  The value on this copy of the folder takes precedence 
	 *  over any parent folder's value; null means it is inherited.
	 *
	 *  @param i_caseSensitive false if filenames are ignorecase, otherwise true
	 *  @see Folder.getCaseSensitiveFileNames
	 */
	void setCaseSensitiveFileNames(Boolean i_caseSensitive)
	{
		m_caseSensitive = i_caseSensitive;
	}


	/**
	 * Populates the item lists of the specified type for this folder and its
	 * subfolders down to the given depth. Folders that already have a list
	 * keep it; the others are filled with a single bulk query to the server.
	 * To access latest data, call instead {@link #refreshItems(String, String[], int)} method
	 * @param typeName The type of items to return in the query.
	 * @param propertyNames The properties to populate for the items.
	 * @param descendentDepth Folder nesting depth to retrieve items for
	 * @see #refreshItems(String, String[], int)
	 */
	public void populateNow(String typeName, String[] propertyNames, int descendentDepth)
	{
		// Folders still to be queried, and all folders covered
		Vector foldersToExamine = new Vector();
		// folderCoverage keeps every folder of the walk. foldersToExamine shrinks to the folders
		// that still need a server query.
		Vector folderCoverage = new Vector();

		// Item list to compile all items fetched
		ItemList queryItemList = new ItemList();

		// Load this folder and its descendents into work list
		flattenFolderTree(this, foldersToExamine, descendentDepth);

		// Collect items of folders that already have a list, and drop them from the work list
		for (int i = 0; i < foldersToExamine.size(); i++)
		{
			Folder node = (Folder)foldersToExamine.elementAt(i);

			folderCoverage.addElement(node);

			// Removing the element at i shifts the rest left, so i is stepped back to examine the
			// element that moved into its slot. Folders with a cached list still count in
			// folderCoverage.
			if (node.hasList(typeName))
			{
				// If node has list, then all items of list are also included in queryItemList
				node.getList(typeName).copyInto(queryItemList);

				// Avoid getting node items from Server
				foldersToExamine.removeElementAt(i--);
			}
		}

		// Item list of the folder currently being filled
		ItemList subFolderItemList = null;

		// Query the remaining folders, if any
		if (!foldersToExamine.isEmpty())
		{
			{
				Query f = Query.newBulkQueryContainedBy(typeName,foldersToExamine);
				Enumeration itemEnum = getServer().getItems(f).elements();

				Folder prevParent = null;
				while (itemEnum.hasMoreElements())
				{
					Item currentItem = (Item)itemEnum.nextElement();

					// Add to master list
					queryItemList.addItem(currentItem);

					// This assumes the items arrive grouped by parent folder
					if (!currentItem.getParentFolder().equals(prevParent))
					{
						prevParent = currentItem.getParentFolder();

						subFolderItemList = new ItemList();
						prevParent.setList(typeName,subFolderItemList);

						// This folder received items, so it needs no empty list below
						foldersToExamine.removeElement(prevParent);
					}

					subFolderItemList.addItem(currentItem);
				}// end while
			}
		}

		// One call fills the properties of both the cached and the newly fetched items. Folders
		// still in foldersToExamine afterwards received no items. They get an empty list so that a
		// later getList does not query the server again.
		queryItemList.populateNow(propertyNames);

		// for each folder left in array (if any), add empty item list
		for (Enumeration e=foldersToExamine.elements(); e.hasMoreElements(); )
		{
			((Folder)e.nextElement()).setList(typeName, new ItemList());
		}

		// For files, every covered folder, cached or not, has its sync info refreshed in one call
		// and is marked available, so refreshSyncInfo will not refresh it again.
		if (typeName.equals(getTypeNames().FILE))
		{
			getServer().getSyncCache().refreshFolders(folderCoverage);

			// Mark sync info as available for all covered folders
			for (Enumeration e=folderCoverage.elements(); e.hasMoreElements(); )
			{
				Folder descendent = (Folder)e.nextElement();
				descendent.setSyncAvailable(true);
			}
		}
	}


	/**
	 * Populates the item list of the specified type for this folder as needed.
	 * You can invoke {@link #refreshItems(String, String[], int)} method
	 * prior to calling this method to make sure the latest versions of items is loaded and cached.
	 * @param typeName The name of the item type this method is populating.
	 * @param propertyNames The properties to populate for the items.
	 * @param descendentDepth Folder nesting depth to retrieve items for
	 * @see #refreshItems(String, String[], int)
	 */
	public void populateAsNeeded(String typeName, String[] propertyNames, int descendentDepth)
	{
		// Validate each propertyName.  
		// Below might throw RuntimeException if propertyName is unsupported
		getServer().typeForName(typeName).propertiesForNames(propertyNames);

		// Get item list, function also initialize...
		getList(typeName).populateAsNeeded(propertyNames, descendentDepth);
		
		refreshSyncInfo(typeName);

	}


	/**
	 * Populates the item list of the specified type for this folder in background.
	 * @param typeName The name of the item type this method is filling.
	 * @param nonDefaultPropertyNames The properties to populate for the items.
	 * @param descendentDepth Folder nesting depth to retrieve items for
	 * @see #refreshItems(String, String[], int)
	 */
	public void populateInBackground(String typeName, String[] nonDefaultPropertyNames, int descendentDepth)
	{
		// Get item list, function also initialize...
		getList(typeName).populateInBackground(nonDefaultPropertyNames, descendentDepth);
		
		refreshSyncInfo(typeName);
	}


	/**
	 * Discards local cache of current items for the specified type and repopulate them from the server.
	 * This method is equivalent to invoking {@link #discardItems(String, int)} first, followed by 
	 * {@link #populateNow(String, String[], int)} method.
	 */
	public void refreshItems(String typeName, String[] propertyNames, int descendentDepth)
	{
		// Discarding first is what makes populateNow query the server, since populateNow keeps any
		// list already cached.
		discardItems(typeName, descendentDepth);
		populateNow(typeName, propertyNames, descendentDepth);
	}
	

	/**
	 * Release the cache of all items of this item type for this folder, and 
	 * its subfolders down to the given depth.
	 * @param typeName The name of the item type to discard.
	 * @param nestedDepth Folder nesting depth to discard items for
	 */
	public void discardItems(String typeName, int nestedDepth)
	{
		Vector foldersToBeModifiedInvalidSync = new Vector();

		flattenFolderTree(this, foldersToBeModifiedInvalidSync, nestedDepth);

		for (int i=0;i<foldersToBeModifiedInvalidSync.size(); i++)
		{
			Folder node = (Folder)foldersToBeModifiedInvalidSync.elementAt(i);
			node.discardItems(typeName);
		}
		System.gc();
	}


	/**
	 * Add an Item into this folder.
	 * @param item The item to add. It's parent is ignored.
	 * @return The Item inserted into this directory.
	 */
	public Item add(Item item)
	{
		// The new item joins the cached list only when one exists. Otherwise the next getList
		// builds the list from the server.
		Item addedItem = getServer().addItemToFolder(this,item);
		if (hasList(item.getType().getName()))
			getList(item.getType().getName()).addItem(addedItem);

		return addedItem;
	}


	/**
	 * Discard static, cached item list for this folder and type.
	 * Afterwards, the folder will populate its item list per the default
	 * behavior as needed.
	 * @param typeName The type name for which to invalidate the item list.
	 */
	private void discardItems(String typeName)
	{
		synchronized (m_lists)
		{
			// Discarding any type also clears m_syncAvailable, so the next refreshSyncInfo for
			// files refreshes the sync cache again.
			m_lists.remove(typeName);
			// The sync info is invalidated regardless of the item type
			m_syncAvailable = false;
		}
	}


	/**
	 * Returns the master item list for the specified type that is associated with the folder.
	 * If no list is cached yet, it is fetched from the server and cached.
	 * @param typeName The type name for which to return this list.
	 * @return The list.
	 */
	public ItemList getList(String typeName)
	{
		ItemList itemList = null;


		// Lookup and initialization share one lock, so concurrent first calls for a type build a
		// single list. The server query runs while the lock is held, which blocks setList and
		// discardItems on this folder meanwhile.
		synchronized (m_lists)
		{
			itemList = (ItemList)m_lists.get(typeName);
			if (itemList == null)
				itemList = initializeList(typeName);
		}

		return itemList;
	}

	/**
	 * Installs a specified list of items to this folder for the specified type.
	 * @param typeName The type name for which to set this list.
	 * @param list The list.
	 */
	private void setList(String typeName, ItemList list)
	{
		synchronized (m_lists)
		{
			m_lists.put(typeName, list);
		}
	}

	/**
	 * Answers true if the specified list of items is installed to this folder for the specified type.
	 * Unlike getList, this does not fetch the list.
	 * @param typeName The type name to use as a query.
	 */
	private boolean hasList(String typeName)
	{		
		return m_lists.get(typeName) != null;
	}
	
	

	/**
	 * Form a linear vector of folders, having placed the root folder
	 * as the first element, traversing the hierarchy descending into 
	 * subfolders and so on. A negative nestedness means no depth limit.
	 */
	static void flattenFolderTree(Folder root, Vector folders, int nestedness)
	{
		if (root == null)
			return;

		folders.addElement(root);

		// A nestedness of 0 adds only root. A positive value descends that many levels, and a
		// negative one stays negative, so the whole tree is walked. For example, 1 yields the root
		// followed by its direct children in order.
		if (nestedness != 0)
		{
			Folder[] subFolders = root.getSubFolders();

			for (int i=0; i<subFolders.length; i++)
				flattenFolderTree(subFolders[i], folders, nestedness>0 ? nestedness-1 : nestedness);
		}
	}
	
	/**
	 * Add a sub-folder to this folder's list of child folders
	 */
	private void addSubFolder(Folder subFolder)
	{
		// The subfolder is linked to this parent before it is appended. The array grows by one
		// full copy per call.
		subFolder.setParentFolder(this);

		// Guard against a missing array
		if (m_subFolders == null)
			m_subFolders = new Folder[0];

		int newsize = m_subFolders.length+1;
		Folder[] newArray = new Folder[newsize];
		for (int i=0; i<m_subFolders.length; ++i)
			newArray[i] = m_subFolders[i];

		newArray[newsize-1] = subFolder;
		m_subFolders = newArray;
	}

	/*
	 * Refreshes the sync cache for this folder once, when its files
	 * have been populated.
	 */
	void refreshSyncInfo(String typeName)
	{		
		// The flag is set before the refresh runs, so only the first call after files are
		// populated or discarded triggers it. Other types are ignored.
		if (typeName.equals(getTypeNames().FILE) && !m_syncAvailable)
		{
			m_syncAvailable = true;
			getServer().getSyncCache().refreshFolder(this);
		}
	}


	private void setSyncAvailable(boolean b)
	{
		m_syncAvailable = b;
	}


	public AclEntry[] getACL()
	{
		return SecurityAccess.getContainerACL(getServer(), getView(),0, getItemID());
	}

	public void setACL(AclEntry[] acl)
	{
		SecurityAccess.setContainerACL(getServer(), getView(),0, getItemID(),acl);
	}

	public AclEntry[] getContainerLevelACL(String typeName)
	{
		return SecurityAccess.getContainerLevelACL(getServer(), getView(),0, getItemID(), typeName);
	}

	public void setContainerLevelACL(AclEntry[] acl, String typeName)
	{
		SecurityAccess.setContainerLevelACL(getServer(), getView(),0, getItemID(),typeName,acl);
	}
	
	static Folder read(Command comm, Server server, View view) throws IOException
	{
		Folder guts = new Folder(server,view);
		guts.readGuts(comm);
		return guts;
	}

	private void readGuts(Command comm) throws IOException
	{
		// Fields are read in stream order: id, name, working folder, exclude flags, exclude spec.
		// Reordering these reads would misassign every field after the change.
		setItemID(comm.readInt());

		initializeReplicaValue(getPropertyNames().FOLDER_NAME, comm.readString());

		String work_dir = comm.readString();
		initializeReplicaValue(getPropertyNames().FOLDER_WORKING_FOLDER, work_dir);
		// The working folder is also kept as the original fragment. getDefaultPathFragment uses it
		// for a root folder, and later edits to the property leave it unchanged.
		setOriginalPathFragment(work_dir);

		int exclusion_flags = comm.readInt();
		initializeReplicaValue(getPropertyNames().FOLDER_EXCLUDE_FLAGS, new Integer(exclusion_flags));
	
		initializeReplicaValue(getPropertyNames().FOLDER_EXCLUDE_SPEC,  comm.readString());
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * Construct a Folder that is not associated with a view.
	 * @param server The server to associate with the folder.
	 */
	public Folder(Server server)
	{
		super(server.getTypeNames().FOLDER, server, null);
	}

	/**
	 * Construct a folder in the specified view.
	 * @param server The server to associate with the folder
	 * @param view The view to associate with the folder
	 */
	Folder(Server server, View view)
	{
		super(server.getTypeNames().FOLDER, server, view);
	}

	/**
	 * Construct a folder in the specified view.
	 * @param server The server to associate with the folder.
	 * @param view The view to associate with the folder.
	 * @param id Passed on to the Item constructor.
	 */
	Folder(Server server, View view, int id)
	{
		super(server.getTypeNames().FOLDER, server, view, id);

	}

	/**
	 * Construct a Folder with the specified parent folder.
	 * @param parent The parent folder.
	 */
	public Folder(Folder parent)
	{
		super(parent.getTypeNames().FOLDER, parent.getServer(),parent.getView());
		// The new folder shares the parent's server and view, and joining the parent's children
		// also sets its parent link.
		parent.addSubFolder(this);
	}
}

package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Vector;

/**
 * The Project class encapsulates the properties associated with a StarTeam
 * project.
 *
 * The views of a project may be retrieved by calling <code>getViews()</code>
 * or <code>getDefaultView()</code> on an instance of the Project object.
 */
public class Project
{
	// Flag used to indicate that this project object represents a newly created
	// project that has not yet been put.
	private boolean m_isNew = true;
	private Server m_server;

	// Basic identification of the project
	private String m_name;
	private int m_ID;

	// The following fields are retrieved from the server the first time one of
	// their getters is called on an existing project. Also needed for new
	// projects.
	private boolean m_bKeywordExpansion = false;
	private String m_KWFileExtensions = "";
	private String m_description = "";
	private boolean m_bUseMail = false;
	private boolean m_propertiesRetrieved = false;
	private int m_projectType = -1;

	// The following fields are used when creating a new project.
	int m_nCompaction = 0;
	int m_nEncryption = 0;
	String m_rootDirectory = "", m_configSource1 = "", m_configSource2 = "";
	int m_nProjectType = 0;
	Folder m_folderTree;
	private int m_nCurrentViewID = -1;

	/**
	 * Returns true if this project object represents a newly created project
	 * that does not yet exist in the server.
	 *
	 * @return Whether this project object represents a newly created project.
	 */
	public boolean isNew()
	{
		return m_isNew;
	}

	/**
	 * Returns the default View object for this project.
	 *
	 * @return The default View object for this project.
	 */
	public View getDefaultView()
	{
		// The first view in the server's list is treated as the default. An empty list fails the
		// assertion. Each call asks the server through getViews.
		View[] views = getViews();
		Assert.isTrue(views.length > 0, "no views found in project");
		return views[0];
	}

	/**
	 * Returns the unique numeric ID of this project.
	 *
	 * @return The unique numeric ID of this project.
	 */
	public int getID()
	{
		return m_ID;
	}

	/**
	 * Any id other than -1 marks the object as stored on the server, so the lazy getters start
	 * fetching. Passing -1 leaves m_isNew as it was and never sets it back to true.
	 */
	void setID(int id)
	{
		m_ID = id;
		if (id != -1)
			m_isNew = false;
	}

	/**
	 * Gets the description for this project.
	 *
	 * @return The description for this project.
	 */
	public String getDescription()
	{
		// Only a stored project whose properties have not been read goes to the server. One
		// populateValues call fills description, keyword expansion, extensions and project type
		// together, and the shared flag stops the other three getters from fetching again. A new
		// project returns its constructor values. If populateValues throws, the flag stays false
		// and the next call tries again.
		if (!m_isNew && !m_propertiesRetrieved)
		{
			// get the item properties
			Vector v = new Vector();
			v.addElement(this);

			getServer().populateValues(v, null);
			m_propertiesRetrieved = true;
		}

		return m_description;
	}

	void setDescription(String d)
	{
		m_description = d;
	}

	/**
	 * Boolean indicating whether keyword expansion is enabled on files in this
	 * project.
	 *
	 * @return <code>true</code> if keyword expansion is enabled,
	 * <code>false</code> otherwise.
	 */
	public boolean isExpandKeywords()
	{
		if (!m_isNew && !m_propertiesRetrieved)
		{
			// get the item properties
			Vector v = new Vector();
			v.addElement(this);

			getServer().populateValues(v, null);
			m_propertiesRetrieved = true;
		}

		return m_bKeywordExpansion;
	}

	void setExpandKeywords(boolean b)
	{
		m_bKeywordExpansion = b;
	}

	/**
	 * Returns an instance of the Server object associated with this project
	 * object.
	 *
	 * @return An instance of the Server object associated with this project
	 * object.
	 */
	public Server getServer()
	{
		return m_server;
	}

	void setServer(Server r)
	{
		m_server = r;
	}

	/**
	 * Returns the file extensions for which keyword expansion is enabled.
	 *
	 * @return The file extensions for which keyword expansion is enabled.
	 */
	public String getKeywordExpansionFileExtensions()
	{
		if (!m_isNew && !m_propertiesRetrieved)
		{
			// get the item properties
			Vector v = new Vector();
			v.addElement(this);

			getServer().populateValues(v, null);
			m_propertiesRetrieved = true;
		}

		return m_KWFileExtensions;
	}

	void setKeywordExpansionFileExtensions(String s)
	{
		m_KWFileExtensions = s;
	}

	/**
	 * Returns the type of this project.
	 *
	 * @return The type of this project
	 */
	public int getProjectType()
	{
		if (!m_isNew && !m_propertiesRetrieved)
		{
			// get the item properties
			Vector v = new Vector();
			v.addElement(this);

			getServer().populateValues(v, null);
			m_propertiesRetrieved = true;
		}

		return m_projectType;
	}

	void setProjectType(int nType)
	{
		m_projectType = nType;
	}

	/**
	 * Boolean indicating whether the mail option is used by this project.
	 *
	 * @return <code>true</code> if the mail option is used, <code>false</code>
	 * otherwise.
	 */
	public boolean isMailUsed()
	{
		return m_bUseMail;
	}

	void setMailUsed(boolean b)
	{
		m_bUseMail = b;
	}

	/**
	 * Returns the name of this project object.
	 *
	 * @return The name of this project object.
	 */
	public String getName()
	{
		return m_name;
	}

	void setName(String n)
	{
		m_name = n;
	}

	/**
	 * Returns a reference to an array of view objects that are associated with
	 * this project.
	 *
	 * @return A reference to an array of View objects that are associated with
	 * this Project.
	 */
	public View[] getViews()
	{
		// Views are not cached here, so every call goes to the server.
		return getServer().getViews(this);
	}

	/**
	 * Compares this project object with another project object. This project
	 * object is considered to be equal to the other if it contains the same
	 * name and server as the other.
	 *
	 * @param object the Project object to compare with this Project object
	 * @return <code>true</code> if <code>object</code> is the same as this
	 * Project object
	 */
	public boolean equals(Object object)
	{
		// Only server and name are compared; the ID is ignored. A new project and a stored one
		// with the same name on the same server are therefore equal. Two null names count as
		// equal.
		boolean bIsEqual = false;
		if (object != null && object instanceof Project)
		{
			Project that = (Project)object;
			String name = getName();
			bIsEqual = getServer().equals(that.getServer())
				&& (name == null ? that.getName() == null : name.equals(that.getName()));
		}

		return bIsEqual;
	}

	/**
	 * Returns an integer hash code value for this project object.
	 *
	 * @return An integer hash code value for this project object.
	 */
	public int hashCode()
	{
		// Built from the same two fields as equals, so equal projects get equal hash codes.
		String name = getName();
		return getServer().hashCode() + (name == null ? 0 : name.hashCode());
	}

	/**
	 * Update this project object by putting this item to the server.
	 */
	public void update()
	{
		// Only a project that has not been put may be sent. The flag is cleared only after
		// putItems returns, so if the put throws, the object stays new and can be sent again. m_ID
		// is not set here.
		if (!isNew())
			throw new IllegalStateException("Can not call update() "
				+ "on an existing project");

		java.util.Vector v = new java.util.Vector();
		v.addElement(this);
		// put this new project to the server
		getServer().putItems(v);

		// reset the cached objects and flags
		m_folderTree = null;
		m_isNew = false;
	}

	/**
	 * Removes this project from the repository.
	 */
	public void remove()
	{
		// create an instance of the delete cmd
		CmdDeleteProject cmd = new CmdDeleteProject();

		// A view session of the default view is needed, so a project without views fails in
		// getDefaultView before the delete command runs. m_isNew is left unchanged.
		Server server = getServer();
		cmd.execute(server.useConnection(), server.getSession().getID(),
				server.getViewSession(getDefaultView()).getID(), 0);

		// reset the cached objects and flags
		m_folderTree = null;
	}

	/**
	 * Gets the access control list for this project.
	 *
	 * @return the ACL of this project.
	 */
	public com.caltalix.starteam.AclEntry[] getACL()
	{
		// All four ACL methods pass the same container arguments through the default view. Keep
		// them in step.
		return SecurityAccess.getContainerACL(getServer(), getDefaultView(),
			2, -1 /*projectID*/);
	}

	/**
	 * Set the access control list for this project.
	 *
	 * @param aEntries
	 */
	public void setACL(com.caltalix.starteam.AclEntry[] aEntries)
	{
		SecurityAccess.setContainerACL(getServer(), getDefaultView(),
			2, -1 /*projectID*/, aEntries);
	}

    /**
     * Gets the container ACL for this project.
     *
     * @param aclID ACL ID
     * @return An array of <code>AclEntry</code> objects describing the ACL that
     *  is currently associated with this project.
     */
    public com.caltalix.starteam.AclEntry[] getContainerLevelACL(String aclID)
    {
        return SecurityAccess.getContainerLevelACL(
            getServer(), getDefaultView(), 2,
            -1 /*projectID*/, aclID);
    }

    /**
     * Sets the container ACL for this project.
     *
     * @param aEntries The <code>AclEntry</code> objects describing the ACL to
     *  be applied.
     * @param aclID ACL ID
     */
    public void setContainerLevelACL(com.caltalix.starteam.AclEntry[] aEntries,
        String aclID)
    {
        SecurityAccess.setContainerLevelACL(getServer(), getDefaultView(),
            2, -1 /*projectID*/, aclID, aEntries);
    }

	public String toString()
	{
		StringBuffer buf = new StringBuffer(200);
		String ls = System.getProperty("line.separator");

		buf.append("Project name: ");
		buf.append(getName());
		buf.append(", ID: ");
		buf.append(getID());

		return buf.toString();
	}

	/**
	 * Package constructor used by the server to construct a Project object for
	 * a result set.
	 *
	 * @param server
	 */
	Project(Server server, String name, int nID)
	{
		// setID runs first. A real ID makes the object stored, so its properties are fetched
		// lazily on first access.
		setID(nID);
		setName(name);
		setServer(server);
	}

	/**
	 * Constructs a project object for creating/adding a project to the
	 * repository.
	 *
	 * @param server
	 */
	public Project(Server server, String name, String description,
		int compression, int cryptLvl, boolean bUseMail, String rootDir,
		int projectType, String filterFile, String configFile,
		Folder folderTree)
	{
		// setID is not called, so m_ID keeps 0 and the object stays new until update() puts it.
		setServer(server);
		setName(name);
		m_description = description;
		m_nCompaction = compression;
		m_nEncryption = cryptLvl;
		m_bUseMail = bUseMail;
		m_rootDirectory = rootDir;
		m_projectType = projectType;
		m_configSource1 = filterFile;
		m_configSource2 = configFile;
		m_folderTree = folderTree;

		// this is a new project, not yet stored on the server
		m_isNew = true;
	}

	/**
	 * Constructs a project object for creating/adding a project to the
	 * repository.
	 *
	 * @param server
	 * @param name
	 * @param rootDir
	 */
	public Project(Server server, String name, String rootDir)
	{
		// Description, keyword settings and mail flag keep their field defaults. The root folder
		// is named after the project.
		setServer(server);
		setName(name);
		m_rootDirectory = rootDir;

		// create a folder tree for this project
		m_folderTree = new com.caltalix.starteam.Folder(server);
		// set the root name to be the same as the project name
		m_folderTree.setName(name);

		m_isNew = true;
	}
}

package com.caltalix.starteam;

import com.caltalix.util.DbC;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A instance of the View class represents a view defined on a remote StarTeam server.
 * Views are used in client applications when representing a shared directory structure
 * and the related files and folders contained therein. Multiple views can be defined
 * and items share among multiple views, even in the same project.
 * <p/>
 * Item objects such as those of type File and Folder cannot be created directly. They are
 * created from from their View. For example, when the files for a View are
 * populated (Folder.populateNow()), a File and
 * Folder objects are created to represent the files and folders in the View.
 */
public class View {

    /**
     * Tests the state of this View indicating whether we have access rights
     * to it. Access rights are required to execute all non-trivial operations
     * on a View.
     *
     * @return true if this View does have associated access rights.
     */
    public boolean getHaveAccessRights() {
        // A view ID of -1 marks a view without access rights; any other value, including 0, counts
        // as having them.
        return m_nViewID != -1;
    }

    /**
     * Every public operation that touches server state or the description goes through this check
     * and throws RuntimeException when the view ID is -1.
     */
    private void verifyAccessRights() {
        if (!getHaveAccessRights())
            throw new RuntimeException("You do not have the access rights required to perform this operation.");
    }


    /**
     * Gets the unique ID of this view.
     *
     * @return the unique ID of this view.
     */
    public int getViewID() {
        verifyAccessRights();
        return m_nViewID;
    }

    /**
     * Sets the unique ID of this view.
     * <p/>
     * package visible
     */
    void setViewID(int nViewID) {
        m_nViewID = nViewID;
    }

    /**
     * Gets the unique ID of this view without checking access rights.
     * Used internally.
     * <p/>
     * package visible
     */
    int getUniqueID() {
        return m_nViewID;
    }

    /**
     * Registers the Label in the list of labels known to this View.
     * <p/>
     * package visible method!
     */
    void registerLabel(Label lab) {
        // Loads the full list first, so the registered label is appended to the server labels and
        // the pseudo build label instead of becoming the only entry.
        if (m_labels == null) fetchLabels();
        m_labels.addElement(lab);
    }

    /**
     * Refreshes the cached list of Labels for this View.
     */
    public void refreshLabels() {
        verifyAccessRights();
        // Clearing first means a failed fetch leaves the cache null, so the next getLabels or
        // registerLabel tries the server again.
        m_labels = null;
        fetchLabels();
    }

    /**
     * Refreshes the cached PromotionModel for this View
     */
    public void refreshPromotionModel() {
        verifyAccessRights();
        m_promotionModel = null;
        getPromotionModel();
    }

    /**
     * Gets the Labels for this View.
     */
    public Label[] getLabels() {
        verifyAccessRights();
        if (m_labels == null) fetchLabels();
        Label[] labs = new Label[m_labels.size()];
        m_labels.copyInto(labs);
        return labs;
    }

    /**
     * Fetches the array of labels for this view from the server
     */
    private void fetchLabels() {
        //  execute server query
        Query query = Query.newQueryContainedBy(getServer().getTypeNames().LABEL, this);
        // The Vector returned by the server is kept as the cache and is appended to below and by
        // registerLabel.
        m_labels = getServer().getItems(query);

        //  add a pseudo build label with ID -1
        Label lab = new Label(this);
        lab.setID(-1);
        lab.setBuildLabel(true);

        // The pseudo build label is always added last, so getLabels returns at least one entry
        // even when the server has no labels.
        m_labels.addElement(lab);
    }

    /**
     * Returns the promotion model associated with this view.
     */
    public PromotionModel getPromotionModel() {
        verifyAccessRights();
        //  ensure that we have a promotion model defined
        if (m_promotionModel == null) {
            Query query = Query.newQueryContainedBy(getServer().getTypeNames().PROMOTIONMODEL, this);
            // Only the first returned item is used; an empty result makes Vector.elementAt throw
            // ArrayIndexOutOfBoundsException.
            m_promotionModel = (PromotionModel) getServer().getItems(query).elementAt(0);
        }
        return m_promotionModel;
    }

    /**
     * Used to denote the file system location for the
     * folders in this View.
     */
    public String getDefaultPath() {
        return getRootFolder().getDefaultPathFragment();
    }

    /**
     * Used to denote a file system location when the
     * default for the folders in this View is removed.
     */
    public String getAlternatePath() {
        return getRootFolder().getAlternatePathFragment();
    }

    /**
     * This path is the used to store the files contained in
     * this View. The server may have values for these
     * attributes, but they are for information purposes
     * only. For example, a Path entered as the default path
     * might be "IM/Nav/project", but the actual file system
     * path for another user's workstation might be "home/StarTeam/Nav".
     */
    public String getPath() {
        // The alternate path wins whenever it is non-null; each call here loads the root folder if
        // it is not cached yet.
        return getAlternatePath() != null ? getAlternatePath() : getDefaultPath();
    }

    /**
     * Returns the root folder object for this view.
     */
    public Folder getRootFolder() {
        verifyAccessRights();
        if (m_rootFolder == null) {
            // Loading the root folder also discards and re-fetches labels and the promotion model,
            // so refreshFolders refreshes all three caches.
            refreshLabels();
            refreshPromotionModel();

            Query query = Query.newQueryContainedBy(getServer().getTypeNames().FOLDER, this);
            // As with the promotion model, only the first folder returned is taken as the root,
            // and an empty result throws.
            m_rootFolder = (Folder) getServer().getItems(query).elementAt(0);
        }
        return m_rootFolder;
    }

    /**
     * Assigns the root folder object for this view.
     * <p/>
     * may only called from within the Starteam package!
     */
    void setRootFolder(Folder f) {
        m_rootFolder = f;
    }

    /**
     * Refreshes the cached list of Folders for this View.
     */
    public void refreshFolders() {
        verifyAccessRights();
        //  discard and re-fetch the actual folder objects themselves
        m_rootFolder = null;
        getRootFolder();
    }

    /**
     * This method is used to resolve a LinkEndpoint to an Item
     * in this view. The View, Project and Server objects cannot
     * determine how to resolve an GUID into an Item. The GUIDs
     * are part of a fictious namespace known only to the client.
     * however, a View does know how to resolve viewID's into GUIDs.
     */
    public Item resolveLinkEndpoint(LinkEndpoint ep) {
        // A null endpoint fails the precondition before the access check is made.
        DbC.require(ep != null);
        verifyAccessRights();

        Item item = null;

        //  1) flatten folders
        Vector v = new Vector();
        // The flattened list fixes the search order below; the first folder holding a matching
        // item ID decides the result.
        Folder.flattenFolderTree(getRootFolder(), v, -1);

        //  2) filter out items unrelated to the given link endpoint
        String[] fnames = ep.getType().getName().equals(getServer().getTypeNames().FILE)
                ? new String[]{getServer().getPropertyNames().OBJECT_ID, getServer().getPropertyNames().REVISION_NUMBER, getServer().getPropertyNames().FILE_NAME}
                : new String[]{getServer().getPropertyNames().OBJECT_ID, getServer().getPropertyNames().REVISION_NUMBER};
        // Files also need the file name property; other types only fetch object ID and revision
        // number, which the pinned check below reads.
        getRootFolder().populateNow(ep.getType().getName(), fnames, -1);

        //  3) attempt resolution
        for (int i = 0; i < v.size(); i++) {
            Folder fol = (Folder) v.elementAt(i);
            Enumeration en = fol.enumerateItems(ep.getType().getName());
            while (en.hasMoreElements()) {
                Item loop = (Item) en.nextElement();
                if (loop.getItemID() == ep.getItemID()) {
                    // An unpinned endpoint accepts whatever revision is current; a pinned one
                    // needs this exact object ID and revision number.
                    if (ep.isPinned()) {
                        // Boxed so they can be compared with Item.get results through
                        // Integer.equals; a property value that is not an Integer never matches.
                        Integer objID = new Integer(ep.getObjectID());
                        Integer revNum = new Integer(ep.getRevisionNumber());
                        if (!objID.equals(loop.get(getServer().getPropertyNames().OBJECT_ID))
                                || !revNum.equals(loop.get(getServer().getPropertyNames().REVISION_NUMBER))) {
                            //  search the historical view of the item itself
                            Item[] items = loop.getHistory();
                            for (int h = 0; h < items.length; h++) {
                                Item hloop = items[h];
                                if (objID.equals(hloop.get(getServer().getPropertyNames().OBJECT_ID))
                                        && revNum.equals(hloop.get(getServer().getPropertyNames().REVISION_NUMBER))) {
                                    return hloop;
                                }
                            }
                            // A pinned match that is found neither as current nor in history ends
                            // the search with null; later folders are not searched.
                            return null;
                        } else {
                            item = loop;
                        }
                    } else {
                        item = loop;
                    }
                    // Leaves only the item loop; the check after it leaves the folder loop.
                    break;
                }
            }
            if (item != null) break;
        }

        return item;
    }

    /**
     * Returns the config information for this View.
     */
    public ViewConfiguration getConfiguration() {
        verifyAccessRights();
        // Falls back to the tip configuration when none has been set, so this never returns null.
        if (m_config == null) m_config = ViewConfiguration.createTip();
        return m_config;
    }

    /**
     * Stores the config information for this View
     */
    private void setConfiguration(ViewConfiguration config) {
        m_config = config;
    }

    /**
     * Returns the description for the View.
     */
    public String getDescription() {
        verifyAccessRights();
        return m_description;
    }

    /**
     * Sets the description for the View.
     */
    public void setDescription(String desc) {
        verifyAccessRights();
        m_description = desc;
    }

    /**
     * Returns the project name prepended to the View name. Used to
     * display a name for this View to the user.
     */
    public String getFullName() {
        return m_fullName;
    }

    /**
     * Sets the full name information for this View.
     * <p/>
     * package visible
     */
    void setFullName(String fullName) {
        m_fullName = fullName;
    }

    /**
     * Returns the server for this View.
     */
    public Server getServer() {
        return m_server;
    }

    private void setServer(Server ser) {
        m_server = ser;
    }

    /**
     * Gets the name of this View.
     *
     * @return the name of this View.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Sets the name of this View.
     * package visible!
     */
    void setName(String name) {
        m_name = name;
    }

    /**
     * Returns the Project with which this View is associated.
     */
    public Project getProject() {
        return m_project;
    }

    /**
     * Sets the Project with which this View is associated.
     * package visible only
     */
    void setProject(Project proj) {
        m_project = proj;
    }

    /**
     * Returns the parent view for this View.
     */
    public View getParentView() {
        return m_parentView;
    }

    /**
     * Sets the parent view for this View. This may be null.
     * package visible only
     */
    void setParentView(View view) {
        m_parentView = view;
    }

    /**
     * Returns an array of derived Views for this View.
     */
    public View[] getDerivedViews() {
        return m_derivedViews;
    }

    /**
     * Sets the array of derived Views for this View.
     * package visible only
     */
    void setDerivedViews(View[] views) {
        if (views == null) {
            // A null array is stored as an empty one, so getDerivedViews never returns null once a
            // constructor has run.
            m_derivedViews = new View[0];
        } else {
            m_derivedViews = views;
        }
    }

    /**
     * compares this view with another view for sameness
     *
     * @param other, object or null
     * @return true for same objects, false otherwise
     */
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other instanceof View) {
            View that = (View) other;
            //  two views are the same if they correspond to the same view within the same project
            return getProject().equals(that.getProject()) && getUniqueID() == that.getUniqueID();
        }
        return false;
    }

    /**
     * generate a measure of "hashiness" for this object
     *
     * @return an int judged to express this hash
     */
    public int hashCode() {
        // Matches equals: project hash 10 and view ID 5 give 10 * 37 + 5 = 375.
        return getProject().hashCode() * 37 + getUniqueID();
    }


    /**
     * get the access control list for this view
     */
    public com.caltalix.starteam.AclEntry[] getACL() {
        verifyAccessRights();
        return SecurityAccess.getContainerACL(getServer(), this, 1, -1);
    }

    /**
     * write the provided access control list into the database
     */
    public void setACL(com.caltalix.starteam.AclEntry[] acl) {
        verifyAccessRights();
        SecurityAccess.setContainerACL(getServer(), this, 1, -1, acl);
    }

    /**
     * Get per-level ACL for this View.
     *
     * @param strType - Requested Level of lower-level ACL. It should be a type name of the item, for example: "File", "Folder", etc.
     * @return com.caltalix.starteam.AclEntry[] - ACL for folders or items of the specified type under this View.
     */
    public com.caltalix.starteam.AclEntry[] getContainerLevelACL(String strType) {
        verifyAccessRights();
        return SecurityAccess.getContainerLevelACL(getServer(), this, 1, -1, strType);
    }

    /**
     * write typed ACL for this View.
     *
     * @param acl  - the ACL to be set for this View
     * @param type - the folder or item name for which the ACL should be set.
     */
    public void setContainerLevelACL(com.caltalix.starteam.AclEntry[] acl, String type) {
        verifyAccessRights();
        SecurityAccess.setContainerLevelACL(getServer(), this, 1, -1, type, acl);
    }

    /**
     * generates a string depiction of this view
     *
     * @return a string depiction of this view
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(500);
        String LINE_SEP = System.getProperty("line.separator");

        buffer.append("View: ");
        buffer.append(getName());
        buffer.append(" (");
        // Checked first because getViewID would throw for a view without access rights.
        if (getHaveAccessRights())
            buffer.append(getViewID());
        else
            buffer.append("unknown");

        buffer.append(") of Project: ");
        buffer.append(getProject().getName());

        buffer.append(LINE_SEP + "description: ");
        buffer.append(m_description);
        return buffer.toString();
    }


    /**
     * constructor which creates a new view with a reference to its
     * parent project
     * <p/>
     * package friendly
     */
    View(Server server, Project proj, int id, String name, String desc) {
        //  establish a well-formed initial state
        setViewID(0);
        // The temporary ID of 0 lets setDescription pass its access check even when the real ID is
        // -1; the real ID is set last.
        setConfiguration(ViewConfiguration.createTip());

        //  initialize
        setProject(proj);
        setName(name);
        setDescription(desc);
        setServer(server);
        setParentView(null);
        setDerivedViews(null);
        // Must stay after setDescription, which would throw if the ID were already -1.
        setViewID(id);
    }

    /**
     * constructor which creates a new view with the specified configuration
     * with a reference to its parent project
     */
    private View(Server server, Project proj, int id, String name, String desc, ViewConfiguration config) {
        //  establish a well-formed initial state
        setViewID(0);

        //  initialize
        setConfiguration(config);
        setProject(proj);
        setName(name);
        setDescription(desc);
        setServer(server);
        setParentView(null);
        setDerivedViews(null);
        setViewID(id);
    }

    /**
     * constructs a view from an existing view with the specified config
     */
    public View(View view, ViewConfiguration config) {
        // The source view must have access rights, since getViewID and getDescription on it both
        // throw otherwise.
        setViewID(view.getViewID());
        setConfiguration(config);
        setProject(view.getProject());
        setName(view.getName());
        setDescription(view.getDescription());
        setServer(view.getServer());
        setParentView(view.getParentView());
        // The derived-views array is shared with the source view, not copied.
        setDerivedViews(view.getDerivedViews());
    }

    /**
     * View(Type, Server, View) - not implemented
     */
    private View(Type type, Server server, View that) {
        // Always throws; this constructor cannot produce a View.
        throw new RuntimeException("View(Type,Server,View) not implemented");
    }


    /**
     * generate a view with the given ID on the given server,
     * without a project, name or description.
     */
    private View(Server server, int id) {
        //  establish a well-formed initial state
        setViewID(0);
        // As in the other constructors, ID 0 keeps setDescription usable until the real ID is set
        // last.
        setConfiguration(ViewConfiguration.createTip());

        //  initialize
        setProject(null);
        setName(null);
        setDescription(null);
        setServer(server);
        setParentView(null);
        setDerivedViews(null);
        setViewID(id);
    }


    //---------------------------------------------
    //  properties
    //---------------------------------------------

    //  the unique identifier for this view in the system
    private int m_nViewID;

    //  the user-friendly name for the view
    private String m_name;

    //  narrative notes about this view
    private String m_description;

    //  current configuration
    private ViewConfiguration m_config;

    //  the parent view from which this one is derived
    private View m_parentView;

    //  an array of views derived from this one
    private View[] m_derivedViews;

    //  the project to which this view belongs
    private Project m_project;

    //  the server on which this view lives
    private Server m_server;

    //  full name, which is project name prepended to view name
    private String m_fullName;

    //  cached list of labels for this view
    private Vector m_labels;

    //  the promotion model for this view
    private PromotionModel m_promotionModel;

    //  derivative properties encoded in the session
    private String m_sRootDir;
    private String m_sOverrideRootDir;

    //  root folder of this view
    private Folder m_rootFolder;

    {
        //  property initialization
        m_sOverrideRootDir = null;
        // Instance initializers run before any constructor body, so every cache starts out empty.
        m_rootFolder = null;
        m_labels = null;
        m_promotionModel = null;
    }
}

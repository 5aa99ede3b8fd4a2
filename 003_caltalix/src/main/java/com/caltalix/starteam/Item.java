package com.caltalix.starteam;

import com.caltalix.util.ByteOrder;
import com.caltalix.util.DbC;
import com.caltalix.util.OLEDate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * has: <CODE>int</CODE> ID, and <CODE>int</CODE> revision number
 * has: <CODE>Type</CODE>
 * has: properties
 */
public class Item implements TypedResource
{
	/**
	 * Used for specifying the type of lock to lock operations
	 */
	public interface LockType
	{
		int UNLOCKED = 0; // unlocked lock state
		int EXCLUSIVE = 1; // exclusive lock
		int NONEXCLUSIVE = 2; // non-exclusive lock
		int UNCHANGED = 3; // unchanged lock state
		/**
		 * A bit flag outside the range of the states 0–3, so it can be combined with one of them.
		 */
		int BREAK_FLAG = 0x10; // if set, will break other locks
	}

	/* Fields */
	private int m_VMID;
	private Type m_type;
	private ItemData m_newValues;
	private ItemData m_replica;
	private BitSet m_dirtyProperties;
	private boolean m_isNew = true;
	private View m_view;
	private Server m_server;
	OLEDate m_snapshotTime; // for creating historical items
	private Folder m_parentFolder;

	/**
	 * Creates a new <CODE>Item</CODE> of the given type in the given parent <CODE>Folder</CODE>
	 */
	public static Item createItem(String type, Folder parent)
	{
		// The parent supplies the server and view for every created type.
		DbC.require(parent != null, "parent folder must not be null");
		Item newItem = null;
		Server server = parent.getServer();
		TypeNames tn = server.getTypeNames();
		// Known type names get their own subclasses. Any other name becomes a plain Item whose
		// parent is set explicitly. A null type throws NullPointerException here.
		if (type.equals(tn.FILE))
		{
			newItem = new File(parent);
		}
		else if (type.equals(tn.CHANGEREQUEST))
		{
			newItem = new ChangeRequest(parent);
		}
		else if (type.equals(tn.FOLDER))
		{
			newItem = new Folder(parent);
		}
		else if (type.equals(tn.TOPIC))
		{
			newItem = new Topic(parent);
		}
		else if (type.equals(tn.TASK))
		{
			newItem = new Task(parent);
		}
		else
		{
			newItem = new Item(type, server, parent.getView());
			newItem.setParentFolder(parent);
		}
		return newItem;
	}

	void setParentFolder(Folder folder)
	{
		m_parentFolder = folder;
	}

	/**
	 * Returns the parent of this item. If this item has an enclosing <CODE>Folder</CODE>
	 * containing it, the <CODE>Folder</CODE> that directly contains this <CODE>Item</CODE>
	 * is returned.
	 *
	 * @return the parent of this item.
	 */
	public Folder getParentFolder()
	{
		// Resolved once through the server and then cached. move() keeps this field current.
		if (m_parentFolder == null)
		{
			m_parentFolder = getServer().getParentFolder(this);
		}
		return m_parentFolder;
	}

	/**
	 * sets the cache in which new values are kept
	 */
	protected void setNewValues(ItemData cache)
	{
		m_newValues = cache;
	}

	/**
	 * clears the dirty flags of all properties
	 * does not populate replicatedData, that is done on
	 * a property-by-property basis
	 */
	protected void markClean()
	{
		int count = getType().getPropertyCount();
		for (int i = 0; i < count; i++)
			setDirty(i, false);
	}

	/**
	 * creates a new enclosing cache for new or replicated data
	 */
	private ItemData initializeCache()
	{
		return new ItemData(getType().getPropertyCount());
	}

	/**
	 * move this <CODE>Item</CODE> to the specified <CODE>Folder</CODE>.  This item is then a
	 * member of the <CODE>Folder</CODE> on which this method was invoked. The server may
	 * be changed as a result of this operation.
	 *
	 * @param folder the destination <CODE>Folder</CODE> for this <CODE>Item</CODE>
	 */
	public void move(Folder folder)
	{
		Vector one = new Vector();
		one.addElement(this);
		new CmdMoveItems(one, folder).execute(
			folder.getServer().useConnection(),
			folder.getServer().getSession().getID(),
			folder.getServer().getViewSession(folder.getView()).getID(),
				getServer().getClassID(getType().getName()));
		// The old parent's list must be updated before setParentFolder replaces it, and the server
		// and view must be switched before the item joins the new folder's list. The server
		// command runs first, so a failure there leaves local lists untouched.
		getParentFolder().getList(getType().getName()).removeItem(this);
		setParentFolder(folder);
		setServer(folder.getServer());
		setView(folder.getView());
		folder.getList(getType().getName()).addItem(this);
	}

	/**
	 * removes the specified <CODE>Item</CODE> from the server
	 * and from the item list of its parent <CODE>Folder</CODE>.
	 */
	public void remove()
	{
		// Deleted on the server before the local list changes, so a server failure keeps the item
		// listed.
		Vector one = new Vector();
		one.addElement(this);
		getServer().deleteItems(one);
		getParentFolder().getList(getType().getName()).removeItem(this);
	}

	void getReferences(int offset, int max)
	{
		CmdGetItemReferences refs = new CmdGetItemReferences(getServer().typeForName(getTypeNames().ITEM_REFERENCE),
																												 getItemID(), offset, max);
		Server s = getServer();
		refs.execute(s.useConnection(), s.getSession().getID(), s.getViewSession(getView()).getID(), s.getComponentID(ServerComponentInfo.PROJECT));
	}

	private void initialize(String type, View view, Server server)
	{
		initialize(server.typeForName(type), view, server);
	}

	private void initialize(Type type, View view, Server server)
	{
		// The type is checked before any field is set, so an unsupported type leaves nothing
		// half-initialized.
		if (!server.isTypeSupported(type.getName()))
		{
			String msg = "Items of type " + type.getName() + " cannot be "
				+ "stored in this server " + server.getClass().getName();
			throw new TypeNotFoundException(msg);
		}
		setItemID(-1);
		setServer(server);
		// m_type must be assigned before initializeDirtyBits, which sizes the bit set from
		// getType().
		m_type = type;
		setView(view);
		initializeDirtyBits();
	}

	private void initializeDirtyBits()
	{
		m_dirtyProperties = new BitSet(getType().getPropertyCount());
	}

	/**
	 * Replica values come from the server, so they mark the item as not new but are never marked
	 * dirty.
	 */
	void initializeReplicaValue(String name, Object value)
	{
		int index = indexForName(name);
		getReplica().put(index, value);
		setNew(false);
	}

	/**
	 * returns the ID of this <CODE>Item</CODE>, or -1 if it has none yet
	 */
	public int getItemID()
	{
		return m_VMID;
	}

	/**
	 * -1 means "no ID yet". Setting -1 never makes an item new again; any other ID clears the new
	 * flag.
	 */
	void setItemID(int ID)
	{
		//if we have an ID other than -1, we are no longer new
		if (ID != -1)
			setNew(false);
		m_VMID = ID;
	}

	protected ItemData getNewValues()
	{
		//initialize new values on demand
		if (m_newValues == null)
			m_newValues = initializeCache();
		return m_newValues;
	}

	protected ItemData getReplica()
	{
		//initialize replica on demand
		if (m_replica == null)
			m_replica = initializeCache();
		return m_replica;
	}

	/**
	 * returns the type of this <CODE>Item</CODE>.
	 */
	public Type getType()
	{
		return m_type;
	}

	/**
	 * convenience method for returning this Items' PropertyNames
	 */
	public PropertyNames getPropertyNames()
	{
		return getType().getServer().getPropertyNames();
	}

	/**
	 * convenience method for returning this Items' TypeNames
	 */
	public TypeNames getTypeNames()
	{
		return getType().getServer().getTypeNames();
	}

	/**
	 * Get the value of <CODE>Property</CODE> <CODE>name</CODE>.
	 * Using the <CODE>PropertyNames</CODE> interface can simplify and standardize the code
	 * you write.
	 *
	 * @param name the property name for which a value is requested
	 *
	 * @return the value for name, or null
	 *
	 * @throws NoSuchPropertyException if this Item's Type does not contain
	 * a property with this name
	 */
	public Object get(String name) throws NoSuchPropertyException
	{
		Object dataValue = null;
		int ndx = indexForName(name);
		Property prop = propertyForIndex(ndx);
		return getCachedValue(ndx);
	}

	/**
	 * Sets the value of <CODE>Property</CODE> <CODE>name</CODE>.
	 *
	 * @param name the property name
	 * @param value the new property value
	 *
	 * @return the old property value
	 *
	 * @throws ClassCastException if value is not an object of its data type
	 * (String, Integer, etc)
	 *
	 * @throws NoSuchPropertyException if a property named name is not defined
	 */
	public Object put(String name, Object value)
		throws ClassCastException, NoSuchPropertyException
	{
		int ndx = indexForName(name);
		Object replaced = setCachedValue(ndx, value);
		setDirty(ndx, true);
		return replaced;
	}

	/**
	 * returns the object ID of this <CODE>Item</CODE>
	 */
	public int getObjectID()
	{
		return ((Integer)getCachedValue(getPropertyNames().OBJECT_ID)).intValue();
	}

	/**
	 * identifies whether this <CODE>Item</CODE>'s type has a root object ID
	 * property, i.e. whether it can be branched.
	 */
	public boolean isBranchable()
	{
		// Branchability depends only on whether the type defines a root object ID property.
		boolean hasRoot = true;
		try
		{
			indexForName(getPropertyNames().ROOT_OBJECT_ID);
		}
		catch (NoSuchPropertyException nspe)
		{
			hasRoot = false;
		}
		return hasRoot;
	}

	/**
	 * returns the root object for this history of <CODE>Item</CODE>s, or the
	 * object ID if it is not <CODE>Branchable</CODE>.
	 */
	public int getRootObjectID()
	{
		// Non-branchable items use their own object ID as the root.
		if (isBranchable())
			return ((Integer)getCachedValue(getPropertyNames().ROOT_OBJECT_ID)).intValue();
		else
			return getObjectID();
	}

	/**
	 * gets the revision number of the <CODE>Item</CODE>
	 *
	 * @return revision number of this <CODE>Item</CODE>
	 */
	public int getRevisionNumber()
	{
		return ((Integer)getCachedValue(getPropertyNames().REVISION_NUMBER)).intValue();
	}

	/**
	 * gets the path revision of the <CODE>Item</CODE>, or zero if it
	 * is not <CODE>Branchable</CODE>.
	 */
	public int getParentRevision()
	{
		if (isBranchable())
			return ((Integer)getCachedValue(getPropertyNames().PATH_REVISION)).intValue();
		else
			return 0;
	}

	/**
	 * returns the userID of the user who has this <CODE>Item</CODE> exclusively locked.
	 */
	public int getLocker()
	{
		return ((Integer)getCachedValue(getPropertyNames().EXCLUSIVE_LOCKER)).intValue();
	}

	/**
	 * returns the comment of this Item.
	 *
	 * @return the comment
	 */
	public String getComment()
	{
		return (String)getCachedValue(getPropertyNames().COMMENT);
	}

	/**
	 * sets the comment.
	 * You must then use <CODE>Item.update</CODE> to save it if remote changes
	 * are needed.
	 */
	public void setComment(String comment)
	{
		// setCachedValue marks the comment dirty, so update() sends it.
		setCachedValue(getPropertyNames().COMMENT, comment);
	}

	/**
	 * returns the modification time for the <CODE>Item</CODE>.
	 */
	public OLEDate getModifiedTime()
	{
		return (OLEDate)getCachedValue(getPropertyNames().MODIFIED_TIME);
	}

	/**
	 * The userID of the user who did the last update.
	 */
	public int getModifiedBy()
	{
		return ((Integer)getCachedValue(getPropertyNames().MODIFIED_USER_ID)).intValue();
	}

	/**
	 * Gets the time when this object was created.
	 */
	public OLEDate getCreatedTime()
	{
		return (OLEDate)getCachedValue(getPropertyNames().CREATED_TIME);
	}

	/**
	 * The userID of the user who created this Item.
	 */
	public int getCreatedBy()
	{
		return ((Integer)getCachedValue(getPropertyNames().CREATED_USER_ID)).intValue();
	}

	/**
	 * returns the dotted-notation of this Item.
	 */
	public String getDotNotation()
	{
		return (String)getCachedValue(getPropertyNames().DOTNOTATION);
	}

	/**
	 * returns the scalar version of this item in a view
	 */
	public int getViewVersion()
	{
		// Example: path revision 2 and revision number 0 give view version 3. A non-branchable
		// item counts from parent revision 0.
		return getParentRevision() + getRevisionNumber() + 1;
	}

	/**
	 * @return the server on which this item lives
	 */
	public Server getServer()
	{
		return m_server;
	}

	protected void setServer(Server server)
	{
		m_server = server;
	}

	public View getView()
	{
		return m_view;
	}

	void setView(View view)
	{
		m_view = view;
	}

	/**
	 * identifies whether the named properties (or all properties, if no
	 * names are given) have values
	 * @return false iff any of the checked properties has no value
	 */
	public boolean hasValues(String[] names)
	{
		int i;
		// A null or empty names array means every property index is checked.
		if (names != null && names.length != 0)
		{
			for (i = 0; i < names.length; i++)
				if (!hasValue(indexForName(names[i])))
					return false;
		}
		else
		{
			for (i = 0, names = new String[getType().getPropertyCount()]; i < names.length; i++)
				if (!hasValue(i))
					return false;
		}
		return true;
	}

	/**
	 * A new item reports every property as present, since missing ones are filled with defaults on
	 * read.
	 */
	protected boolean hasValue(int index)
	{
		boolean has = false;
		if (isNew())
			has = true;
		else
		{
			has = hasReplicatedValue(index) || hasNewValue(index);
		}
		return has;
	}

	protected boolean hasNewValue(int index)
	{
		boolean has = false;
		// The field is tested directly so that merely asking does not allocate an empty cache.
		if (m_newValues != null)
		{
			has = getNewValues().hasValue(index);
		}
		return has;
	}

	protected boolean hasReplicatedValue(int index)
	{
		boolean has = false;
		if (m_replica != null)
		{
			has = getReplica().hasValue(index);
		}
		return has;
	}

	/**
	 * returns true iff the <CODE>Item</CODE> has never been saved
	 * to the project, or if any of its fields has been modified.
	 */
	public boolean isDirty()
	{
		boolean dirty = false;
		// A new item is always dirty, whatever its dirty bits say.
		if (!isNew())
		{
			int count = getType().getPropertyCount();
			for (int i = 0; i < count; i++)
				dirty |= isDirty(i);
		}
		else
			dirty = true;
		return dirty;
	}

	boolean isDirty(String name)
	{
		return isDirty(indexForName(name));
	}

	protected boolean isDirty(int index)
	{
		return m_dirtyProperties.get(index);
	}

	protected void setDirty(int index, boolean set)
	{
		if (set)
			m_dirtyProperties.set(index);
		else
			m_dirtyProperties.clear(index);
	}

	/**
	 * returns true iff this <CODE>Item</CODE> has never been saved
	 * on the server
	 */
	public boolean isNew()
	{
		return m_isNew;
	}

	protected void setNew(boolean value)
	{
		m_isNew = value;
	}

	/**
	 * returns an array of <CODE>Item</CODE>s that represent
	 * the revision history of this <CODE>Item</CODE>.
	 */
	public Item[] getHistory()
	{
		Query q = Query.newQueryVersionsOf(this);
		Vector items = getServer().getItems(q);
		Item[] itemArray = new Item[items.size()];
		items.copyInto(itemArray);
		return itemArray;
	}

	/**
	 * returns a historical <CODE>Item</CODE> version whose view version
	 * equals the given <CODE>version</CODE>.
	 *
	 * @param version the version number within the view
	 * @return the <CODE>Item</CODE> at the given version within the same view, or null
	 */
	public Item getFromHistoryByVersion(int version)
	{
		synchronized(this)
		{
			Item result = null;
			Item[] all = getHistory();
			// The first match in the order getHistory returns wins. Each call queries the server
			// again.
			for (int i = 0; i < all.length; i++)
			{
				Item check = all[i];
				if (check.getViewVersion() == version)
				{
					result = check;
					break;
				}
			}
			return result;
		}
	}

	/**
	 * returns the first <CODE>Item</CODE> in its history with a
	 * modification time before or at the revision time of the given label.
	 *
	 * @param labelID unique identifier of the label in the project
	 *
	 * @return the matching <CODE>Item</CODE>, or null
	 */
	public Item getFromHistoryByLabelID(int labelID)
	{
		synchronized(this)
		{
			Label l = null;
			Label[] labels = getAllLabels();
			for (int i = 0; i < labels.length; i++)
			{
				Label lcheck = labels[i];
				if (lcheck.getID() == labelID)
				{
					l = lcheck;
					break;
				}
			}
			Item result = null;
			if (l != null)
			{
				// FIXME: should we use < ?
				double time = l.getRevisionTime().getDoubleValue();
				Item[] all = getHistory();
				for (int i = 0; i < all.length; i++)
				{
					Item check = all[i];
					// Like getFromHistoryByDate, this takes the first history entry modified at or
					// before the label's revision time. With no matching label the result is null.
					if (check.getModifiedTime().getDoubleValue() <= time)
					{
						result = check;
						break;
					}
				}
			}
			return result;
		}
	}

	/**
	 * returns an historical <CODE>Item</CODE> version that was modified at or before
	 * the given <CODE>date</CODE>.
	 *
	 * @return the first <CODE>Item</CODE> version in the history whose modification time is
	 * earlier than or equal to <CODE>date</CODE>, or null
	 * if no such version exists.
	 */
	public Item getFromHistoryByDate(OLEDate date)
	{
		synchronized(this)
		{
			Item result = null;
			double actual = date.getDoubleValue();
			Item[] all = getHistory();
			for (int i = 0; i < all.length; i++)
			{
				Item check = all[i];
				if (check.getModifiedTime().getDoubleValue() <= actual)
				{
					result = check;
					break;
				}
			}
			return result;
		}
	}

	/**
	 * Returns all <CODE>Label</CODE>s associated with this
	 * <CODE>Item</CODE>, each marked as deleted or not.
	 */
	public Label[] getAllLabels()
	{
		synchronized(this)
		{
			Server s = getServer();
			CmdGetLabels getLabels = new CmdGetLabels(this, new LabelRWImpl(null, getView()));
			getLabels.execute(s.useConnection(),
												s.getSession().getID(),
												s.getViewSession(getView()).getID(),
												s.getComponentID(ServerComponentInfo.PROJECT));
			Vector labelList = getLabels.getLabels();
			Label[] all = new Label[labelList.size()];
			labelList.copyInto(all);
			// indicate which ones of these are deleted
			if (all.length > 0)
			{
				// mark ID's for those that exist
				Hashtable ids = new Hashtable();
				// Every label starts as not deleted. Only IDs the server reports as deleted and
				// that belong to this item's labels are then flagged. With duplicate label IDs,
				// only the last one stored in the table can be flagged.
				for (int i = 0; i < all.length; i++)
				{
					Label l = all[i];
					l.setDeleted(false);
					ids.put(new Integer(l.getID()), l);
				}
				int type = s.getClassID(s.getTypeNames().LABEL);
				CmdGetDeletedObjectIDs getDeleted = new CmdGetDeletedObjectIDs(type);
				getDeleted.execute(s.useConnection(), s.getSession().getID(),
													 0, 65535);
				int[] deleted = getDeleted.getDeletedIDs();
				for(int i = 0; i < deleted.length; i++)
				{
					Label l = (Label)ids.get(new Integer(deleted[i]));
					if (l != null)
					{
						l.setDeleted(true);
					}
				}
			}
			return all;
		}
	}

	/**
	 * returns true iff the two items have identical itemID's
	 */
	public boolean equals(Object other)
	{
		boolean equals = false;
		if (other != null && other instanceof Item)
			equals = getItemID() == ((Item)other).getItemID();
		return equals;
	}

	/**
	 * returns item ID as a hash code
	 */
	public int hashCode()
	{
		return getItemID();
	}

	/**
	 * returns the item ID as a string
	 *
	 * @return String representation of this Item
	 */
	public String toString()
	{
		return String.valueOf(getItemID());
	}

	/**
	 * Updates this item on the server and re-retrieves the current database
	 * values for the item from the server so that local values are identical
	 * to server values.
	 */
	public void update()
	{
		Vector one = new Vector();
		one.addElement(this);
		getServer().putItems(one);
		// Discarding before re-reading matters: leftover new values would otherwise keep shadowing
		// the fresh server values, and dirty bits would stay set.
		discard();
		retrieveReplicatedData();
	}

	//making this visible to item lists
	int indexForName(String name) throws NoSuchPropertyException
	{
		return getType().indexForPropertyName(name);
	}

	Property propertyForIndex(int index)
	{
		return getType().propertyForIndex(index);
	}

	/**
	 * Discards values that have not been updated on the server.
	 */
	public void discard()
	{
		// Both caches are dropped, so the next read of a saved item goes back to the server.
		m_replica = null;
		setNewValues(null);
		markClean();
	}

	/**
	 * empties the cache at the given index
	 */
	protected void discardCachedValue(int index)
	{
		if (m_replica != null)
			m_replica.emptyAt(index);
	}

	/**
	 * returns the value at the specified name
	 */
	protected Object getCachedValue(String name) throws NoSuchPropertyException
	{
		return getCachedValue(indexForName(name));
	}

	/**
	 * returns a cached value at the specified index
	 */
	protected Object getCachedValue(int index)
	{
		Object value = null;
		Property p = propertyForIndex(index);
		// Values set locally always win over replicated ones, which is why update() must discard
		// before re-reading.
		if (hasNewValue(index)) // new value is dirty, so get it from cache
			value = getNewValues().get(index);
		else
		{
			// A property missing from both caches is filled differently by state: a new item
			// stores the property's default in the replica, while a saved item fetches all its
			// values from the server in one round trip. The default is not marked dirty.
			if (!getReplica().hasValue(index)) // does not exist, so populate the value, if possible
			{
				if (isNew())
					getReplica().put(index, p.getDefaultValue());
				else
					retrieveReplicatedData();
			}
			value = getReplica().get(index);
		}
		return value;
	}

	/**
	 * returns the dirty properties on this Item
	 */
	Property[] getDirtyProperties()
	{
		int count = getType().getPropertyCount();
		int[] dirty = new int[count];
		int dirtyCount = 0;

		// Two passes keep properties in index order. For example, with 5 properties dirty at 1 and
		// 3, the result holds those two.
		for (int i = 0; i < count; i++)
		{
			if (isDirty(i))
				dirty[dirtyCount++] = i;
		}

		Property[] p = new Property[dirtyCount];
		for (int i = 0; i < p.length; i++)
		{
			p[i] = propertyForIndex(dirty[i]);
		}
		return p;
	}

	/**
	 * replaces all values in the Item with those from the server,
	 * overwriting local values whether they are dirty or not
	 */
	protected void retrieveReplicatedData()
	{
		Vector one = new Vector();
		one.addElement(this);
		getServer().populateValues(one, null);
	}

	/**
	 * sets the new value at 'name', and returns the old value.
	 */
	protected Object setCachedValue(String name, Object value)
	{
		return setCachedValue(indexForName(name), value);
	}

	/**
	 * sets the new value at 'index', and returns the old value.
	 */
	protected Object setCachedValue(int index, Object value)
	{
		Object coerced = propertyForIndex(index).coerce(value);
		Object oldValue = getNewValues().put(index, coerced);
		setDirty(index, true);
		return oldValue;
	}

	public String toDebugString()
	{
		StringBuffer debug = new StringBuffer(200);
		String sep = System.getProperty("line.separator");
		debug.append(getType());
		debug.append(" item" + sep);
		Property[] p = getType().getProperties();
		String name;
		for (int i = 0; i < p.length; i++)
		{
			name = p[i].getName();
			debug.append(name);
			debug.append(": ");
			try
			{
				// hasValue is checked first so printing a saved item does not trigger a server
				// fetch. A failure on one property prints a stack trace and the loop continues
				// with the next.
				if (hasValue(indexForName(name)))
					debug.append(get(name));
				else
					debug.append("value not in cache");
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			debug.append(sep);
		}
		return debug.toString();
	}

	/**
	 * convenience method for returning int properties
	 */
	public int getInt(String property)
	{
		// A property without a value makes the Integer unboxing throw NullPointerException. The
		// same applies to the other numeric getters.
		return ((Integer)get(property)).intValue();
	}

	/**
	 * convenience method for returning String properties
	 */
	public String getString(String property)
	{
		return (String)get(property);
	}

	/**
	 * convenience method for returning OLEDate properties
	 */
	public OLEDate getOLEDate(String property)
	{
		return (OLEDate)get(property);
	}

	/**
	 * convenience method for returning Double properties
	 */
	public double getDouble(String property)
	{
		return ((Double)get(property)).doubleValue();
	}

	/**
	 * convenience method for returning values of type byte[]
	 */
	public byte[] getByteArray(String property)
	{
		return (byte[])get(property);
	}

	/**
	 * convenience method returning the possible values for an enum property
	 */
	public int[] getPossibleValues(String name)
	{
		return getType().propertyForName(name).getEnumValues();
	}

	/**
	 * convenience method returning the display name for an enum item
	 */
	public String getEnumDisplayName(String propertyName, int value)
	{
		return getType().propertyForName(propertyName).getEnumDisplayName(value);
	}

	/**
	 * @return a local copy of ACL entries for this item
	 */
	public AclEntry[] getACL()
	{
		return SecurityAccess.getItemACL(getServer(), getView(), getItemID());
	}

	/**
	 * sets the ACL entries for this item on the server
	 */
	public void setACL(AclEntry[] acl)
	{
		SecurityAccess.setItemACL(getServer(), getView(), getItemID(), acl);
	}

	// methods supporting attachments
	//

	/**
	 * Downloads the attachment with the given ID from the server into the given stream
	 *
	 * @param attachId the ID of an attachment, meaningful only for this server
	 * @param os <CODE>OutputStream</CODE> into which the data is written.
	 */
	public void getAttachment(int attachId,
														OutputStream os)
		throws IOException
	{
		new CmdGetAttachment(attachId, os)
			.execute(
				getServer().useConnection(),
				getServer().getSession().getID(),
				0, // attachments do not rely on a view
				getServer().getClassID(getType().getName()));
	}

	/**
	 * Uploads the given data found in <CODE>is</CODE> with the given name to this server.
	 */
	public int createAttachment(String attachName, InputStream is)
		throws IOException
	{
		CmdCreateAttachment upload = new CmdCreateAttachment(attachName, is);
		upload.execute(
			getServer().useConnection(),
			getServer().getSession().getID(),
			0, // attachments do not rely on a view
			getServer().getClassID(getType().getName()));
		return upload.getAttachmentID();
	}

	/**
	 * Downloads the attachment with the given ID into the given local file
	 *
	 * @param attachID the ID of an attachment
	 * @param f the destination file
	 */
	public void getAttachmentToFile(int attachID, java.io.File f)
		throws IOException
	{
		OutputStream out = new FileOutputStream(f);
		BufferedOutputStream bos = new BufferedOutputStream(out);
		try
		{
			getAttachment(attachID, bos);
		}
		finally
		{
			// Closing the buffered stream flushes it and closes the file, even when the download
			// fails.
			bos.close();
		}
	}

	/**
	 * Uploads the contents of <CODE>file</CODE> with the given name to this server.
	 *
	 * @param file the local file on the client
	 * @return the new attachment ID, or -1 if the upload failed
	 */
	public int createAttachmentFromFile(String attachName,
																		  java.io.File file)
		throws IOException
	{
		// The stream is closed on both the success and the error path.
		InputStream is = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(is);
		int id = -1;
		try
		{
			id = createAttachment(attachName, bis);
		}
		catch (Throwable t)
		{
			// upload errors are swallowed; -1 is returned
			bis.close();
			return id;
		}
		bis.close();
		return id;
	}

	/**
	 * Returns the attachment ID's for this object
	 *
	 * @return attachments for this method, or an empty array
	 */
	public int[] getAttachmentIDs()
	{
		return getIntArray(getPropertyNames().ATTACHMENT_COUNT,
											 getPropertyNames().ATTACHMENT_IDS);
	}

	/**
	 * returns an array of names or an empty array if no attachments exist
	 *
	 * @return a non-<CODE>null</CODE> array of attachment names
	 */
	public String[] getAttachmentNames()
	{
		return getStringArray(getPropertyNames().ATTACHMENT_COUNT,
													getPropertyNames().ATTACHMENT_NAMES,
													"\n",
													false);
	}

	/**
	 * Adds an attachment ID to this object's list of attachments, using the given name
	 * @param name a non-unique name
	 * @param id an ID returned by <CODE>createAttachment</CODE>
	 */
	public void addAttachment(String name, int id)
	{
		// Names are stored joined by newlines, so a newline inside a name would split it into two
		// on read.
		if (name.indexOf("\n") != -1)
			throw new RuntimeException("Attachment name cannot contain a newline character");
		// The ID is appended before the name, keeping both lists the same length. A duplicate ID
		// is appended again, not merged.
		addToIntArray(getPropertyNames().ATTACHMENT_COUNT,
									getPropertyNames().ATTACHMENT_IDS, id);

		// fixme: modify cached value, don't create a whole string again
		String oldValue = (String)get(getPropertyNames().ATTACHMENT_NAMES);
		if (oldValue == null)
			oldValue = "";
		String newValue = "";
		// No leading separator for the first name. For example, "a" followed by "b" gives "a\nb".
		if (oldValue.length() == 0)
			newValue = name;
		else
			newValue = oldValue + "\n" + name;
		put(getPropertyNames().ATTACHMENT_NAMES, newValue);
	}

	/**
	 * removes the in-memory attachment ID and name.
	 * It does not change any attachment on the server.
	 *
	 * @param id the attachID returned by
	 * <CODE>createAttachment</CODE> or
	 * <CODE>Item.getAttachmentIDs()</CODE>
	 *
	 * @throws RuntimeException if the attachment is not in this <CODE>Item</CODE>'s
	 * attachment list.
	 */
	public void removeAttachment(int id)
	{
		int[] ids = getAttachmentIDs();
		int foundIndex = -1;
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] == id)
			{
				foundIndex = i;
				break;
			}
		}
		if (foundIndex == -1)
			throw new RuntimeException("attachment ID not in list of ids");
		String[] names = getAttachmentNames();
		// Names and IDs are parallel lists matched by position, so the name removed is the one at
		// the index of the first matching ID.
		if (foundIndex >= names.length)
			throw new RuntimeException("item has fewer attachment names than ids");
		// it is there. remove the ID, then the name
		String[] newNames = new String[names.length - 1];
		int ndx = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (i != foundIndex) // copy others
				newNames[ndx++] = names[i];
		}
		StringBuffer newN = new StringBuffer();
		for (int i = 0; i < newNames.length; i++)
		{
			if (i != 0)
				newN.append("\n");
			newN.append(newNames[i]);
		}
		removeFromIntArray(getPropertyNames().ATTACHMENT_COUNT,
											 getPropertyNames().ATTACHMENT_IDS, id);
		put(getPropertyNames().ATTACHMENT_NAMES, newN.toString());
	}

	Vector byteArrayToIntegerVector(byte[] raw, int count)
	{
		DbC.require(raw != null);
		// Each int takes four bytes, so count 2 reads raw[0..3] and raw[4..7]. Bytes beyond
		// count*4 are ignored.
		DbC.require(count <= raw.length/4, "not enough raw data, count=" + count + " raw length: " + raw.length);

		Vector list = new Vector();
		int i, j, x;
		byte[] buffer = new byte[4];

		for (i = 0; i < count; i++)
		{
			for (j = 0; j < 4; j++)
				buffer[j] = raw[(i * 4) + j];
			x = ByteOrder.readInt(buffer);
			list.addElement(new Integer(x));
		}
		return list;
	}

	byte[] integerVectorToByteArray(Vector ints)
	{
		DbC.require(ints != null);
		// Three integers give a 12-byte array, in the same four-byte layout that
		// byteArrayToIntegerVector reads.
		byte[] raw = new byte[ints.size() * 4];
		int i, j;
		byte[] buffer = new byte[4];

		for (i = 0; i < ints.size(); i++)
		{
			ByteOrder.writeInt(buffer, ((Integer)ints.elementAt(i)).intValue());
			for (j = 0; j < 4; j++)
				raw[(i * 4) + j] = buffer[j];
		}
		return raw;
	}

	/**
	 * The count property, not the byte length, decides how many ints are read. A null count or
	 * null data yields an empty array.
	 */
	int[] getIntArray(String countField, String byteField)
	{
		// handle count=0 case here
		int actualCount;
		Object o = get(countField);
		if (o != null)
			actualCount = ((Integer)o).intValue();
		else
		{
			actualCount = 0;
		}

		byte[] raw;
		o = get(byteField);
		if (o != null)
			raw = (byte[])o;
		else
			raw = new byte[0];

		Vector vi = byteArrayToIntegerVector(raw, actualCount);
		int[] results = new int[vi.size()];
		for (int i = 0; i < vi.size(); i++)
			results[i] = ((Integer)vi.elementAt(i)).intValue();
		return results;
	}

	void addToIntArray(String countField, String byteField, int id)
	{
		int actualCount;
		Object o = get(countField);
		if (o != null)
			actualCount = ((Integer)o).intValue();
		else
		{
			actualCount = 0;
		}

		byte[] raw;
		o = get(byteField);
		if (o != null)
			raw = (byte[])o;
		else
			raw = new byte[0];

		Vector list = byteArrayToIntegerVector(raw, actualCount);
		list.addElement(new Integer(id));
		actualCount = list.size();
		// Count and data are written together so the count always matches the number of four-byte
		// entries.
		put(countField, new Integer(actualCount));
		put(byteField, integerVectorToByteArray(list));
	}

	void removeFromIntArray(String countField, String byteField, int id)
	{
		int actualCount;
		Object o = get(countField);
		if (o != null)
			actualCount = ((Integer)o).intValue();
		else
		{
			actualCount = 0;
		}

		byte[] raw;
		o = get(byteField);
		if (o != null)
			raw = (byte[])o;
		else
			raw = new byte[0];

		Vector list = byteArrayToIntegerVector(raw, actualCount);
		// Only the first equal ID is removed. An absent ID leaves the list unchanged, but both
		// properties are still rewritten and marked dirty.
		list.removeElement(new Integer(id));
		actualCount = list.size();
		put(countField, new Integer(actualCount));
		put(byteField, integerVectorToByteArray(list));
	}

	// convert a list of string-returned values into an array
	String[] getStringArray(String counter, String datafield,
															String delim, boolean trim)
	{
		int itemCount;
		Object o = get(counter);
		if (o != null)
			itemCount = ((Integer)o).intValue();
		else
		{
			itemCount = 0;
		}
		//get the actual string data
		o = get(datafield);
		String cData;
		if (o != null)
			cData = (String)o;
		else
			cData = "";
		// StringTokenizer skips empty tokens, so consecutive delimiters yield no empty names. The
		// returned length is the token count, not the value of the counter property.
		StringTokenizer tok = new StringTokenizer(cData,
																							delim);
		itemCount = tok.countTokens();
		String[] names = new String[itemCount];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = tok.nextToken();
			if (trim)
				names[i] = names[i].trim();
		}
		return names;
	}

////////
//
// constructors and initializers
	//

	Item(String type, Server server, View view)
	{
		super();
		initialize(type, view, server);
	}

	// constructor for preparing object by commands
	Item(String type, Server server, View view, int vmid)
	{
		super();
		initialize(type, view, server);
		// Items built by commands are marked saved even if vmid is -1.
		setItemID(vmid);
		setNew(false);
	}

	Item(Type type, Server server, View view)
	{
		super();
		initialize(type, view, server);
	}

	// constructor for preparing object by commands
	Item(Type type, Server server, View view, int vmid)
	{
		super();
		initialize(type, view, server);
		setItemID(vmid);
		setNew(false);
	}

}

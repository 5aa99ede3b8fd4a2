package com.caltalix.starteam;

import com.caltalix.util.Indent;
import com.caltalix.util.OLEDate;

import java.util.Vector;

/**
 * A Link represents a relationship between two different objects
 * inside the StarTeam repository.  A link has two endpoints: a
 * parent and a child.
 */
public class Link
{
	/**
	 * Returns an object that represents the parent endpoint of this Link.
	 */
	public LinkEndpoint getParentEndpoint()
	{
		return m_parent;
	}

	/**
	 * Used when creating a Link that has just been marshalled.
	 */
	void setParentEndpoint(LinkEndpoint parent)
	{
		m_parent = parent;
	}

	/**
	 * Returns an object that represents the child endpoint of this Link.
	 */
	public LinkEndpoint getChildEndpoint()
	{
		return m_child;
	}

	/**
	 * Used when creating a Link that has just been marshalled.
	 */
	void setChildEndpoint(LinkEndpoint child)
	{
		m_child = child;
	}

	/**
	 * Returns the ID used to uniquely identify this
	 * Link in the StarTeam repository.
	 */
	public int getID()
	{
		return m_ID;
	}

	/**
	 * Used when creating a Link that has just been marshalled.
	 */
	void setID(int id)
	{
		m_ID = id;
	}

	/**
	 * Returns the time at which this Link
	 * was created in the StarTeam repository.
	 */
	public OLEDate getCreatedTime()
	{
		return m_createdTime;
	}

	/**
	 * Returns the ID that uniquely identifies
	 * the user that created this Link
	 * in the StarTeam repository.
	 */
	public int getCreatedUserID()
	{
		return m_createdUserID;
	}

	/**
	 * Returns the View that is associated with this Link.
	 */
	public View getView()
	{
		return m_view;
	}

	/**
	 * Returns the Server that owns this Link.
	 */
	public Server getServer()
	{
		return m_server;
	}

	/**
	 * Returns the comment that is associated with this Link.
	 */
	public String getComment()
	{
		return m_comment;
	}

	/**
	 * Removes this Link from the StarTeam repository.
	 * Once this method has returned, you should not use this Link.
	 * The delete() method tells the server to remove this Link.
	 */
	public void delete()
	{
		// deleteItems takes a batch, so this Link is wrapped in a one-element Vector; after the
		// call the Link must not be used.
		Vector v = new Vector();
		v.addElement(this);
		m_server.deleteItems(v);
	}

	/**
	 * Saves any changes to this Link to the StarTeam repository.
	 */
	public void update()
	{
		// putItems takes a batch, so this Link is sent as a one-element Vector; local changes stay
		// local until this is called.
		Vector v = new Vector();
		v.addElement(this);
		m_server.putItems(v);
	}


	/**
	 * Returns a String containing the internal state of this Link.
	 */
	public String toDebugString()
	{
		StringBuffer s = new StringBuffer(200);
		String newLine = System.getProperty("line.separator");
		s.append("m_ID: " + m_ID + newLine);
		s.append("m_view: " + m_view + newLine);
		s.append("m_createdUserID: " + m_createdUserID + newLine);
		s.append("m_createdTime: " + m_createdTime + newLine);
		s.append("m_item: " + m_item + newLine);
		s.append("m_itemDetails: " + m_itemDetails + newLine);
		s.append("m_itemStore: " + m_server + newLine);
		// Both endpoints must be set first; a Link built by the two-argument constructor and not
		// yet filled in throws NullPointerException here.
		s.append("m_parent: " + newLine + Indent.withTabs(m_parent.toDebugString(),1) + newLine );
		s.append("m_child: " + newLine + Indent.withTabs(m_child.toDebugString(),1));
		return s.toString();
	}


// PUBLIC LIFECYCLE STUFF
	/**
	 * Creates an empty Link whose endpoints are filled in after marshalling.
	 */
	Link( Server server, View view )
	{
		// Leaves the endpoints null, ID 0 and comment empty; LinkReader fills them in from the
		// server stream.
		m_server = server;
		m_view = view;
	}




	/**
	 * Creates a new Link.
	 *
	 * @param    parentItem         The Item that will serve as the parent of this Link.
	 * @param    parentPinned       If true, specifies that a copy of parentItem should be pinned in the Link's parent endpoint.
	 *                              If false, the parent endpoint will contain the latest revision of parentItem.
	 * @param    childItem          The Item that will serve as the child of this Link.
	 * @param    childPinned        If true, specifies that a copy of childItem should be pinned in the Link's child endpoint.
	 *                              If false, the child endpoint will contain the latest revision of childItem.
	 * @param    comment            The comment to associate with this Link.
	 */
	public Link( Item parentItem, boolean parentPinned, Item childItem, boolean childPinned, String comment )
	{
          // Server and View come from the parent item; the child's own view is recorded only in
          // its endpoint.
          m_server = parentItem.getServer();
          m_view = parentItem.getView();
	  m_comment = comment;

	  // -1 marks an unpinned endpoint (LinkEndpoint.isPinned tests the revision number); the dot
	  // notation stays empty, not null, because LinkEndpoint requires it non-null.
	  int parentObjectID = -1;
	  int parentRevisionNumber = -1;
	  String parentDotNotation = "";
	  if( parentPinned )
	  {
	    // A pinned endpoint captures the item's current object ID, revision and dot notation; the
	    // casts assume these properties hold Integer and String values.
	    parentObjectID = ((Integer)parentItem.get(m_server.getPropertyNames().OBJECT_ID)).intValue();
	    parentRevisionNumber = ((Integer)parentItem.get(m_server.getPropertyNames().REVISION_NUMBER)).intValue();
	    parentDotNotation = (String)parentItem.get(m_server.getPropertyNames().DOTNOTATION);
	  }

	  View parentView = parentItem.getView();
	  int parentViewID = parentView.getViewID();

	  // The folder object ID comes from the item's parent folder; LinkEndpoint requires item ID,
	  // view ID and this folder ID all differ from -1.
	  m_parent = new LinkEndpoint( parentItem.getType(), parentItem.getItemID(), parentObjectID, parentRevisionNumber, parentDotNotation, parentViewID, ((Integer)parentItem.getParentFolder().get(m_server.getPropertyNames().OBJECT_ID)).intValue() );

	  // The child endpoint follows the same pinning rule as the parent.
	  int childObjectID = -1;
	  int childRevisionNumber = -1;
	  String childDotNotation = "";
	  if( childPinned )
	  {
	    childObjectID = ((Integer)childItem.get(m_server.getPropertyNames().OBJECT_ID)).intValue();
	    childRevisionNumber = ((Integer)childItem.get(m_server.getPropertyNames().REVISION_NUMBER)).intValue();
	    childDotNotation = (String)childItem.get(m_server.getPropertyNames().DOTNOTATION);
	  }

	  View childView = childItem.getView();
	  int childViewID = childView.getViewID();

	  m_child = new LinkEndpoint( childItem.getType(), childItem.getItemID(), childObjectID, childRevisionNumber, childDotNotation, childViewID, ((Integer)childItem.getParentFolder().get(m_server.getPropertyNames().OBJECT_ID)).intValue() );
	}


// DATA MEMBERS
	private Server m_server;
	private View m_view;
	private int    m_ID;
	/**
	 * Comment and creation fields are package-visible so LinkReader can assign them directly.
	 */
	String m_comment = "";
	int    m_createdUserID;
	OLEDate m_createdTime;
	private String m_item = "";
	private String m_itemDetails = "";
	private LinkEndpoint m_parent;
	private LinkEndpoint m_child;

} // Link

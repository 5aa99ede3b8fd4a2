package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.LinkMarshaller;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * An object that can read a Link
 * from a command coming from the server.
 */

class LinkReader implements LinkMarshaller
{
	/**
	 * Returns the Item whose Links are read.
	 */
	public Item getItem()
	{
		return m_item;
	}

	/**
	 * Reads a Link from the passed command.
	 *
	 * @param    cmd                The command to read from.
	 * @return   The Link that was read.
	 * @exception   java.io.IOException  If reading from the command fails.
	 */
	public Link readLink( Command cmd )
		throws IOException
	{
		// Fields are read in the exact order the server writes them; reordering, adding or
		// dropping a read shifts every later field.
		Link result = new Link(m_item.getServer(), m_item.getView());

		result.setID(cmd.readInt() );
		result.m_createdUserID = (int)cmd.readInt();
		result.m_createdTime = new OLEDate(cmd.readDouble());

		// CREATE PARENT LINK ENDPOINT
		// -- NOTE: the item's values are used for the parent because the VTS does not return this information.
		int parentObjectID = cmd.readInt();
		int parentRevisionNumber = cmd.readInt();
		String parentDotNotation = cmd.readString();
		int parentFolderObjectID = m_item.getParentFolder().getInt(m_item.getPropertyNames().OBJECT_ID);
		int parentViewMemberID = m_item.getView().getViewID();
		LinkEndpoint parentEnd = new LinkEndpoint( m_item.getType(), m_item.getItemID(), parentObjectID, parentRevisionNumber, parentDotNotation, parentViewMemberID, parentFolderObjectID );

		// CREATE CHILD LINK ENDPOINT
		int childViewMemberID = cmd.readInt();
		int childFolderObjectID = cmd.readInt();
		int childItemID = cmd.readInt();
		// The wire carries a class ID, which the server maps to a Type.
		Type childType = m_item.getServer().typeForClassID( cmd.readInt() );
      int childObjectID = cmd.readInt();
		int childRevisionNumber = cmd.readInt();
      // These strings must still be consumed to keep the stream aligned.
      cmd.readString(); // Unused
      cmd.readString(); // Unused
      String childDotNotation = cmd.readString();
		LinkEndpoint childEnd = new LinkEndpoint( childType, childItemID, childObjectID, childRevisionNumber, childDotNotation, childViewMemberID, childFolderObjectID );

      // The comment is the last field of each Link record.
      result.m_comment = cmd.readString();

		result.setParentEndpoint(parentEnd);
		result.setChildEndpoint(childEnd);

		return result;
	}


// PRIVATE DATA
	private Item m_item = null;


// PUBLIC LIFECYCLE STUFF
	/**
	 * @param    item               The Item that serves as the parent of the Links read.
	 */
	public LinkReader( Item item )
	{
		m_item = item;
	}

} // LinkReader

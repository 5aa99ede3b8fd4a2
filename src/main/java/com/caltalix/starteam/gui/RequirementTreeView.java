package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.gui.utility.IconStrip;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class
RequirementTreeView extends ItemTree
{
	/**
	  Ctor
	*/
	public
	RequirementTreeView()
	{
		// Split the icon strip into its two icons
		ImageIcon rawIcon = new ImageIcon(getClass()
		  .getResource(ICON_PATH));
		// The strip holds two frames: index 0 is the normal icon, index 1 the icon for nodes with
		// unread descendants.
		m_NormalIcon = new IconStrip(rawIcon, 0, 2, true);
		m_AltIcon    = new IconStrip(rawIcon, 1, 2, true);
	}


	/**
	  Returns the item's object ID.
	*/
	public int
	getItemId(Item inItem)
	{
		return inItem.getObjectID();
	}

	/**
	  Retrieves the item's parent requirement ID.
	*/
	public int
	getParentItemId(Item inItem)
	{
		// The tree parent comes from the ParentRequirementID property of the item.
		return inItem.getInt("ParentRequirementID");
	}

	public String
	getItemQuery(Server inServer)
	{
		return EliteSupport.getRequirementTypeName(inServer);
	}

	/**
	  Composes the label from item's number, name, creator, and
	  creation-time. 
	*/
	public String
	getItemLabel(Item inItem)
	{
		inItem.getServer().getPropertyNames();
		String node_name = Res.formatKey(ResIDs.REQUIREMENT_TREE_ITEM_DISPLAY, 
		  new Object[]{
			  new Integer(inItem.getInt("RequirementNumber")),
			  inItem.getString("Name"),
			  PropertyDisplayUtils.getUserName(inItem.getServer(), 
				inItem.getCreatedBy()),
			  PropertyDisplayUtils.getDateTimeString(
				inItem.getCreatedTime())});
		return node_name;
	}

	/**
	  Returns the alternate icon for nodes with unread descendants,
	  the normal icon otherwise.
	*/
	public Icon 
	getItemIcon(DefaultMutableTreeNode	inNode, 
				Item					inItem)
	{
		if (hasUnreadDescendant(inNode))
			return m_AltIcon;
		else
			return m_NormalIcon;
	}

	/**
	  Returns a "generic" list of columns for a view. Trees
	  are not really columnar lists, but the list of columns
	  tells which data they care about. The parent-id is
	  included so the tree can be built.
	*/
	public String[]
	getDisplayColumns(Server inServer)
	{
		PropertyNames	pn = inServer.getPropertyNames();
		
		// Every property that the label, the parent lookup and the sort read has to stay in this
		// list.
		return new String[] {
			pn.OBJECT_ID,
			pn.READ_STATUS,
			"ParentRequirementID",
			"Name",
			"RequirementNumber",
			pn.CREATED_USER_ID,
			pn.CREATED_TIME,
		};
	}

	/**
	  Items are sorted based on their number.
	*/
	public int 
	compareItems(Item inItemA, Item inItemB)
	{
		// Ascending by requirement number, e.g. 3 sorts before 12.
		return inItemA.getInt("RequirementNumber") -
			inItemB.getInt("RequirementNumber");
	}


	// Constants
	private static final String ICON_PATH = 
	  "/com/caltalix/starteam/gui/images/RequirementTree.gif";

	// Private data
	private Icon		m_NormalIcon;	
	private Icon		m_AltIcon;
}

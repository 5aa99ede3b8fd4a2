package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemReference;

import javax.swing.tree.DefaultTreeModel;

/**
 * A tree model that contains a particular Item's reference structure.
 */
public class ReferenceTreeModel extends DefaultTreeModel
{
	/**
	 * -1 for both label arguments is what the convenience constructors pass.
	 */
	public ReferenceTreeModel(FolderTree tree, Item item)
	{
		super(buildTree(tree, item, -1, -1));
	}

	public ReferenceTreeModel(FolderTree tree)
	{
		super(buildTree(tree, (Item)null, -1, -1));
	}

	/**
	 * Builds a reference tree starting at the given item.
	 */
	public static ReferenceNode buildTree(FolderTree tree, Item item, int labelObjectType, int labelPropertyID)
	{
		//
		// The building process here is to get the root item's references and add them.
		// The addition algorithm traverses derived references recursively.
		//
		if(item == null)
			return new ReferenceNode(tree);

		// refs is a flat preorder list: each reference is followed by the subtrees of its derived
		// references.
		ItemReference[] refs = item.getReferences();
		ReferenceNode root = new ReferenceNode(tree);
		int n = refs.length;
		// Each step advances by at least one, so the loop ends. A derived count larger than the
		// remaining entries throws ArrayIndexOutOfBoundsException.
		for(int k = 0; k < n;)
		{
			// need to skip past any derived references of
			// the current reference
			k += addReferenceNode(tree, item, labelObjectType, labelPropertyID, root, refs, k);
		}
		return root;
	}

	// see buildTree; returns the number of references consumed
	private static int addReferenceNode(FolderTree tree, Item item, int labelObjectType, int labelPropertyID, ReferenceNode parent, ItemReference[] refs, int k)
	{
		// Make a reference node from the current reference.
		int consumed = 1;
		// For example, [A(derived 2), B(0), C(1), D(0)] makes B and C children of A and D a child
		// of C. The call for A returns 4.
		int derivedCount = refs[k].getDerivedCount();
		ReferenceNode new_parent = new ReferenceNode(tree, item, refs[k], labelObjectType, labelPropertyID);
		int childCount = parent.getChildCount();
		// Inserting at the end keeps children in their array order.
		parent.insert(new_parent, childCount);
		// Add each derived reference of this reference together with its own derived references.
		for(int n = 0; n < derivedCount; n++)
		{
			consumed += addReferenceNode(tree, item, labelObjectType, labelPropertyID, new_parent, refs, k + consumed);
		}
		return consumed;
	}
}

/*
 * Shows the selected item's references in a scrolled FolderTree. The tree is reloaded only when a
 * different item object arrives. A null or new item gets an empty ReferenceTreeModel instead of a
 * lookup.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Detail pane showing the references (shares) of the selected item across views.
 */
public class ReferencePane extends JPanel implements ItemListener2
{
	private final FolderTree tree = new FolderTree();
	private Item item = null;

	public ReferencePane()
	{
		setLayout(new BorderLayout());
		JScrollPane scroller = new JScrollPane(tree);
		scroller.getViewport().setBackground(tree.getBackground());
		add(scroller, BorderLayout.CENTER);
	}

	public void onPropertiesChanged(Item item, Property[] props)
	{
		// The comparison is by identity, so a property change on the same item object does not
		// reload the tree.
		if (this.item != item)
		{
			this.item = item;
			refresh();
		}
	}

	public void refresh()
	{
		if (item == null || item.isNew())
			tree.setModel(new ReferenceTreeModel(tree));
		else
			tree.setItem(item);
	}

	public String getName()
	{
		return Res.getString(ResIDs.DETAILS_TAB_REFERENCE);
	}
}

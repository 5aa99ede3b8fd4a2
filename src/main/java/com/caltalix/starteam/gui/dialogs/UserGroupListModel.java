package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Group;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.User;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;

/**
 * List model of the server's users and groups, sorted by name.
 */
public class UserGroupListModel extends AbstractListModel
{
	private Server server;
	private SortEntry[] entries;
	private JComponent component;

	/**
	 * Creates the model.
	 *
	 * @param server server
	 * @param component display component
	 */
	public UserGroupListModel(Server server, JComponent component)
	{
		this.server = server;
		this.component = component;
		buildEntries();
	}

	/**
	 * Retrieve internal id of the entry at the index.
	 * @param index entry index
	 * @return internal id of the entry
	 */
	public int getIdAt(int index)
	{
		return entries[index].id;
	}

	/**
	 * Return the number of entries.
	 * @return number of entries
	 */
	public int getSize()
	{
		return entries.length;
	}

	/**
	 * Return the string that makes up the entry.
	 * @param index number of entry
	 * @return string that makes up the entry.
	 */
	public Object getElementAt(int index)
	{
		return entries[index].key.getSourceString();
	}

	/**
	 * Build the internal entries list.
	 */
	private void buildEntries()
	{
		User[] users = server.getUsers();
		Group[] groups = server.getGroups();
		Vector actualUsers = new Vector();
		Vector actualGroups = new Vector();
		for(int i = 0; i < users.length; i++)
		{
			if(users[i].isDeleted() == false)
			{
				actualUsers.addElement(users[i]);
			}
		}
		for(int i = 0; i < groups.length; i++)
		{
			if(groups[i].isDeleted() == false)
			{
				actualGroups.addElement(groups[i]);
			}
		}
		users = new User[actualUsers.size()];
		groups = new Group[actualGroups.size()];
		actualUsers.copyInto(users);
		actualGroups.copyInto(groups);
		int userTotal = users.length;
		int groupTotal = groups.length;
		entries = new SortEntry[userTotal + groupTotal];
		Collator collator = Collator.getInstance();
		for(int i = 0; i < userTotal; i++)
		{
			String userName = users[i].getName();
			CollationKey key = collator.getCollationKey(userName);
			entries[i] = new SortEntry(key, users[i].getID());
		}
		for(int i = 0; i < groupTotal; i++)
		{
			String name =
				Res.formatKey(ResIDs.GROUP_NAME_FORMAT, new Object[] { groups[i].getName() });
			CollationKey key = collator.getCollationKey(name);
			entries[userTotal + i] = new SortEntry(key, groups[i].getID());
		}
		SortCompare comparer = new SortCompare()
		{
			public int compare(Object first, Object second)
			{
				SortEntry entry1 = (SortEntry)first;
				SortEntry entry2 = (SortEntry)second;
				return entry1.key.compareTo(entry2.key);
			}
		};
		QuickSort.sortArray(entries, comparer);
	}
	
	/**
	 * The sorting entries.
	 */
	private class SortEntry
	{
		CollationKey key;
		int id;

		/**
		 * Constructor
		 * @param key collation key
		 * @param id internal id
		 */
		SortEntry(CollationKey key, int id)
		{
			this.key = key;
			this.id = id;
		}
	}
}

package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Group;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.User;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column table (access, name) over the ACL entries of one category. The order of the rows is
 * the order of the entries. Adding, removing or moving an entry tells the registered callbacks
 * the new entries; setEntries does not.
 */
public class EntryTableModel extends AbstractTableModel
{
	private AclEntry[] entries;
	private Server server;
	private Vector callbacks = new Vector();

	public EntryTableModel(AclEntry[] entries, Server server)
	{
		this.entries = entries;
		this.server = server;
	}

	public void addEntryCallback(AclEntriesCallback callback)
	{
		callbacks.addElement(callback);
	}

	public AclEntry[] getEntries()
	{
		return entries;
	}

	public void setEntries(AclEntry[] entries)
	{
		this.entries = entries;
		fireTableDataChanged();
	}

	public void addEntry(AclEntry entry)
	{
		AclEntry[] newEntries = new AclEntry[entries.length + 1];
		System.arraycopy(entries, 0, newEntries, 0, entries.length);
		newEntries[entries.length] = entry;
		entriesChanged(newEntries);
	}

	public void removeEntry(int index)
	{
		AclEntry[] newEntries = new AclEntry[entries.length - 1];
		System.arraycopy(entries, 0, newEntries, 0, index);
		System.arraycopy(entries, index + 1, newEntries, index, entries.length - index - 1);
		entriesChanged(newEntries);
	}

	/**
	 * Swaps the entry with the one above it; false (and no change) for the first row.
	 */
	public boolean moveUp(int index)
	{
		if (index <= 0 || index >= entries.length)
			return false;
		swap(index, index - 1);
		return true;
	}

	/**
	 * Swaps the entry with the one below it; false (and no change) for the last row.
	 */
	public boolean moveDown(int index)
	{
		if (index < 0 || index + 1 >= entries.length)
			return false;
		swap(index, index + 1);
		return true;
	}

	private void swap(int a, int b)
	{
		AclEntry[] newEntries = entries.clone();
		AclEntry temp = newEntries[a];
		newEntries[a] = newEntries[b];
		newEntries[b] = temp;
		entriesChanged(newEntries);
	}

	private void entriesChanged(AclEntry[] newEntries)
	{
		entries = newEntries;
		fireTableDataChanged();
		for (int i = 0; i < callbacks.size(); i++)
			((AclEntriesCallback) callbacks.elementAt(i)).onAclEntries(entries);
	}

	public int getRowCount()
	{
		return entries.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int col)
	{
		return Res.getString(col == 0 ? ResIDs.ACL_ACCESS_COLUMN_NAME : ResIDs.ACL_NAME_COLUMN_NAME);
	}

	public Object getValueAt(int row, int col)
	{
		AclEntry entry = entries[row];
		if (col == 0)
			return Res.getString(entry.isGranted() ? ResIDs.ACL_GRANTED_VALUE : ResIDs.ACL_DENIED_VALUE);
		return getName(entry);
	}

	private String getName(AclEntry entry)
	{
		if (entry.isGroupID())
		{
			Group[] groups = server.getGroups();
			for (int i = 0; i < groups.length; i++)
			{
				if (groups[i].getID() == entry.getID())
					return Res.formatKey(ResIDs.GROUP_NAME_FORMAT, new Object[] { groups[i].getName() });
			}
		}
		else
		{
			User[] users = server.getUsers();
			for (int i = 0; i < users.length; i++)
			{
				if (users[i].getID() == entry.getID())
					return users[i].getName();
			}
		}
		return Res.formatKey(ResIDs.ACLMODEL_UNKNOWN_ID, new Object[] { "0x" + Integer.toHexString(entry.getID()) });
	}
}

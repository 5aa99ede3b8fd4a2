/*
 * Table model over an AclEntry array with two columns, access and account name, whose row order is
 * the array order. Reordering swaps elements inside the current array, while adding or removing
 * builds a new array one element longer or shorter. Each change fires a full data-changed event.
 * Name lookups ask the server's administration for the account, refresh the accounts once if it is
 * not found, and otherwise fall back to a hex ID.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.UserAccount;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

public class AclModel extends AbstractTableModel
{
	public AclModel(AclEntry[] list, Server server)
	{
		// The array is stored as given, so swaps by moveUp and moveDown also show in the caller's
		// array. After an add or remove, though, getAcl returns a different array.
		m_list = list;
		m_server = server;
	}

	public AclEntry[] getAcl()
	{
		return m_list;
	}

	/**
	 * Swaps with the previous element when one exists: with 3 entries, moveUp(2) swaps indices 1
	 * and 2, while moveUp(0) or moveUp(3) returns false and changes nothing.
	 */
	public boolean moveUp(int seletion)
	{
		if (seletion > 0 && seletion < m_list.length)
		{
			AclEntry tempEntry = m_list[seletion];
			m_list[seletion] = m_list[seletion - 1];
			m_list[seletion - 1] = tempEntry;
			fireTableDataChanged();
			return true;
		}
		else
			return false;
	}
	public boolean moveDown(int seletion)
	{
		// With 3 entries, moveDown(1) swaps indices 1 and 2, while moveDown(2) fails because 3 is
		// not less than 3.
		if (seletion >= 0 && seletion + 1 < m_list.length)
		{
			AclEntry tempEntry = m_list[seletion];
			m_list[seletion] = m_list[seletion + 1];
			m_list[seletion + 1] = tempEntry;
			fireTableDataChanged();
			return true;
		}
		else
			return false;
	}
	public void addAclEntry(AclEntry aclEntry)
	{
		int currentSize = m_list.length;
		AclEntry[] newList = new AclEntry[currentSize + 1];
		System.arraycopy(m_list, 0, newList, 0, currentSize);
		newList[currentSize] = aclEntry;
		m_list = newList;
		fireTableDataChanged();
	}
	/**
	 * Copies every element except the one at selection, shifting later ones down by one. With 4
	 * entries and selection 1, the new array holds old indices 0, 2 and 3.
	 */
	public void removeAclEntry(int selection)
	{
		int currentSize = m_list.length;
		AclEntry[] newList = new AclEntry[currentSize - 1];
		for (int i = 0; i < currentSize; i++)
		{
			if (i < selection)
			{
				newList[i] = m_list[i];
			}
			else if (i > selection)
			{
				newList[i - 1] = m_list[i];
			}
		}
		m_list = newList;
		fireTableDataChanged();
	}

	// TableModel interface functions
	public int getRowCount()
	{
		return m_list.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public Object getValueAt(int row, int col)
	{
		AclEntry l = m_list[row];
		String field;

		switch (col)
		{
			case 0:
				field = l.isGranted() ? "Granted" : "Denied";
				break;
			case 1:
				String accountName;

				// Group entries get a " (G)" suffix, so a group and a user with the same name can
				// be told apart.
				if (l.isGroupID())
				{
					accountName = getGroupName(l.getID());
					field = new MessageFormat("{0} (G)").format(new Object[] { accountName });
				}
				else
				{
					accountName = getUserName(l.getID());
					field = new MessageFormat("{0}").format(new Object[] { accountName });
				}
				break;
			default:
				field = "";
		}

		return (field);
	}

	public String getColumnName(int col)
	{
		switch (col)
		{
			case 0:
				return "Access";
			case 1:
				return "Name";
			default:
				return "";
		}
	}

	// Utility functions
	private String getGroupName(int groupID)
	{
		// A missing account triggers one refresh and a second lookup. If it is still missing, the
		// ID is shown in hex; for example, 255 becomes "Unknown: 0xff".
		GroupAccount group = m_server.getAdministration().findGroupAccount(groupID);

		if (group == null)
		{
			// Refresh accounts
			m_server.getAdministration().refreshAccounts();
			group = m_server.getAdministration().findGroupAccount(groupID);
		}

		if (group != null)
			return group.getName();
		else
			return "Unknown: 0x" + Integer.toHexString(groupID);
	}

	private String getUserName(int userID)
	{
		UserAccount user = m_server.getAdministration().findUserAccount(userID);

		if (user == null)
		{
			// Refresh accounts
			m_server.getAdministration().refreshAccounts();
			user = m_server.getAdministration().findUserAccount(userID);
		}

		if (user != null)
			return user.getName();
		else
			return "Unknown: 0x" + Integer.toHexString(userID);
	}

	private AclEntry[] m_list;
	private Server m_server;
}

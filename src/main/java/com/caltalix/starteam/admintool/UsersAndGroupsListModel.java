package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.UserAccount;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.text.CollationKey;
import java.text.Collator;
import java.text.Format;
import java.text.MessageFormat;

import javax.swing.AbstractListModel;

/**
 * The list model for the sorted list of user and group names.
 */

public class UsersAndGroupsListModel extends AbstractListModel
{
	private class Pair
	{
		CollationKey  key;
		int					  id;
		
		Pair(CollationKey key, int id)
		{
			this.key = key;
			this.id  = id;
		}
	}
	
	private Server m_server;
	private Pair[] m_info;

	/**
	 * Construct a UsersAndGroupsListModel.
	 * @param server the server connection.
	 */
	public UsersAndGroupsListModel(Server server)
	{
		m_server = server;
		init();
	}

	/**
	 * Get the ID for a single item in the list.
	 * @param index the zero-based list item number. 
	 */
	public int getIDAt(int index)
	{
		return m_info[index].id;
	}
	
	/**
	 * Return the number of elements in the list.
	 */
	public int getSize() 
	{
		return m_info.length;
	}

	/**
	 * Get an element of the list.
	 * @param index The index of desired element, which will be in the following range: <tt>0&nbsp;&lt;=&nbsp;index&nbsp;&lt;&nbsp;getSize().</tt>
	 * @return The element’s value.
	 * @see ListModel#getElementAt
	 */
	public Object getElementAt(int index)
	{
		// The text shown is the formatted source string, so group entries include the " (G)"
		// suffix.
		return m_info[index].key.getSourceString();
	}

	// Initialize the model.
	private void init()
	{
		UserAccount[] userAccounts = m_server.getAdministration().getUserAccounts();
		GroupAccount[] groupAccounts = m_server.getAdministration().getGroupAccounts();
		int userCount = userAccounts.length, groupCount = groupAccounts.length;

		// The model is filled only here, once, and never fires change events.
		m_info = new Pair[userCount + groupCount];

		// Users come first, followed by groups marked with "(G)"; the whole list is then sorted by collation key.
		Collator c = Collator.getInstance();
		Format f = new MessageFormat("{0}");
		for(int i = 0; i < userCount; i++ )
		{
			String a = f.format(new Object[]{userAccounts[i].getName()});
			m_info[i] = new Pair(c.getCollationKey(a),userAccounts[i].getID());
		}
		
		f = new MessageFormat("{0} (G)");
		for(int i = 0; i < groupCount; i++ )
		{
			String a = f.format(new Object[]{groupAccounts[i].getName()});
			// Groups go after the users, starting at index userCount. The " (G)" suffix keeps a
			// group apart from a user of the same name.
			m_info[userCount+i] = new Pair(c.getCollationKey(a),groupAccounts[i].getID());
		}
		
		// Sorting whole Pairs keeps each display string with its ID, so getIDAt and getElementAt
		// agree for the same index.
		QuickSort.sortArray(m_info, new SortCompare()
		{
			public int compare(Object o0, Object o1)
			{
				return ((Pair)o0).key.compareTo(((Pair)o1).key);
			}			
		});
	}
}

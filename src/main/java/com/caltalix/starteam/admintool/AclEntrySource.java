/*
 * Holds one AclEntry and broadcasts changes to it. setAclEntry replaces the held entry and sends
 * aclEntryChanged with the new value, while fireAclEntryDataChanged tells listeners that the held
 * entry was changed in place. Listeners are called in the order they were added. An Exception from
 * one is printed to standard error as a bug report, and the others are still notified.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.AclEntry;

import java.util.Enumeration;
import java.util.Vector;

public class AclEntrySource
{
	private AclEntry m_entry;

	/**
	 * The constructor stores the entry without notifying anyone.
	 */
	public AclEntrySource(AclEntry entry)
	{
		m_entry = entry;
	}

	public AclEntry getAclEntry()
	{
		return m_entry;
	}

	public void setAclEntry(AclEntry entry)
	{
		m_entry = entry;
		notifyChanged(entry);
	}


	/**
	 * Duplicates are kept out by the contains check, which compares with equals, so a listener
	 * added twice is called only once.
	 */
	Vector listeners = new Vector();

	public void addAclEntrySourceListener(AclEntrySourceListener l)
	{
		if (!listeners.contains(l))
		{
			listeners.addElement(l);
		}
	}

	public void removeAclEntrySourceListener(AclEntrySourceListener l)
	{
		listeners.removeElement(l);
	}

	private void notifyChanged(AclEntry newEntry)
	{
		for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
		{
			AclEntrySourceListener l = (AclEntrySourceListener)e.nextElement();
			try
			{
				l.aclEntryChanged(newEntry);
			}
			catch (Exception ex)
			{
				System.err.println("Error while dispatching:");
				System.err.println(ErrorHandler.createBugReport(ex));
			}
		}
	}

	public void fireAclEntryDataChanged()
	{
		for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
		{
			AclEntrySourceListener l = (AclEntrySourceListener)e.nextElement();
			try
			{
				l.aclEntryDataChanged();
			}
			catch (Exception ex)
			{
				System.err.println("Error while dispatching:");
				System.err.println(ErrorHandler.createBugReport(ex));
			}
		}
	}
}

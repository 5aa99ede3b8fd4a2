/*
 * Mirrors one permission bit of the ACL entry that an AclEntrySource currently holds, as a
 * checkbox. The constructor registers the toggle with the source for entry changes and with itself
 * for clicks. Source callbacks refresh the checked and enabled state from the entry, and clicks
 * write the bit back through addPermission or removePermission.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.AclEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * JCheckBox representing a reference to a single permission
 * setting in an AclEntry.
 */
public class PermissionToggle extends JCheckBox
	implements AclEntrySourceListener, ActionListener
{
	private int m_mask;
	private AclEntrySource m_source;
	private AclEntry m_aclentry;
	
	public PermissionToggle (String name, char mnemonic, int mask, AclEntrySource source)
	{
		super(name);
		setMnemonic(mnemonic);
		m_mask = mask;
		m_source = source;
		// The entry is cached here, but the checked and enabled state are not set until the first
		// source callback.
		m_aclentry = source.getAclEntry();
		source.addAclEntrySourceListener(this);
		addActionListener(this); 
	}
	public void aclEntryChanged(AclEntry aclentry)
	{
		m_aclentry = aclentry;
		if (m_aclentry != null)
		{
			setEnabled(true);
			setSelected(m_aclentry.hasPermission(m_mask));
		}
		else
		{
			setEnabled(false);
			setSelected(false);
		}
	}
	/**
	 * Re-reads the cached entry rather than receiving a new one, so it reflects edits made to that
	 * same entry elsewhere.
	 */
	public void aclEntryDataChanged()
	{
		if (m_aclentry != null)
		{
			setEnabled(true);
			setSelected(m_aclentry.hasPermission(m_mask));
		}
		else
		{
			setEnabled(false);
			setSelected(false);
		}
	}	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (m_aclentry != null)
			{
				if (isSelected())
					m_aclentry.addPermission(m_mask);
				else
					m_aclentry.removePermission(m_mask);
			}
		}
		catch (Throwable t)
		{
			ErrorHandler.showError(this, t);
		}
	}
}

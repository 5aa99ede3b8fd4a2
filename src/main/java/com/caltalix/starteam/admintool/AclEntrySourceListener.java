/*
 * Callbacks from AclEntrySource: the entry was replaced, or the held entry changed in place.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.AclEntry;

public interface AclEntrySourceListener
{
	public void aclEntryChanged(AclEntry l);
	public void aclEntryDataChanged();
}

/*
 * Callback interface that hands an array of ACL entries to a receiver through its single method.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;

public interface AclEntriesCallback
{
   void onAclEntries(AclEntry[] entries);
}

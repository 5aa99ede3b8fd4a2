package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.AclEntry;

/**
 * Hears an AclEntryModel: the entry on display changed, or the display must be refreshed.
 */
public interface AclEntryListener
{
  public void entryChanged( AclEntry e );

  public void refresh();
}

/*
 * Callback contract for listeners told of item property changes or refreshes, each naming itself.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;

public interface ItemListener2
{
  public void onPropertiesChanged(Item item, Property[] props);

  public void refresh();

  public String getName();
}

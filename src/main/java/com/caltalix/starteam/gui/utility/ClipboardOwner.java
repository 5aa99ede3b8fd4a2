package com.caltalix.starteam.gui.utility;

import java.awt.Point;

/**
 * A component that takes data dropped on it (see DropHandler).
 */
public interface ClipboardOwner
{
  /**
   * Whether the data may be dropped at the location with the given DnDConstants action.
   */
  public boolean canAccept( Point location, Object data, int action );

  /**
   * Drops the data at the location; false when it was refused.
   */
  public boolean accept( Object data, Point location, int action );
}

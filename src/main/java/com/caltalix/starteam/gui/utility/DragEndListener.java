package com.caltalix.starteam.gui.utility;

/**
 * Told when a drag from it has ended with the given DnDConstants action.
 */
public interface DragEndListener
{
  public void stopDragging( int action );
}

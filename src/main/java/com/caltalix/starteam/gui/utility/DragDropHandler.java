package com.caltalix.starteam.gui.utility;

/**
 * A component that items or nodes can be dragged from (see TreeDragHandler).
 */
public interface DragDropHandler
{
  /**
   * The data to drag from the component's selection, or null to refuse the drag.
   */
  public Object getDragData();

  /**
   * Called when the drag has ended with the given DnDConstants action.
   */
  public void stopDragging( int action );

  /**
   * Called when the drag ended without a drop, to forget the drag state.
   */
  public void resetDragging();
}

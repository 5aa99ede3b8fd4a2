package com.caltalix.starteam.gui.utility;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Passes drag and drop events on a component on to that component's
 * acceptor, which decides whether the drag or drop is accepted.
 */
public class DropHandler implements DropTargetListener
{
  private DropTarget dropTarget;
  private ClipboardOwner acceptor;

  /** Constructor */
  public DropHandler( ClipboardOwner dropToComponent )
  {
    acceptor = dropToComponent;
    // acceptor must also be a Component, or this cast throws ClassCastException. The DropTarget
    // sends that component's drag events here.
    dropTarget = new DropTarget( (Component)acceptor, this );
  }

  /**
   * Drag enter event handler.
   * @see DropTargetListener#dragEnter
   */
  public void dragEnter( DropTargetDragEvent dtde )
  {
    // Acceptance is decided afresh from the current location, data and action. dragOver repeats
    // the check, so the answer can change as the pointer moves.
    if( acceptor.canAccept( dtde.getLocation(), getTransferData( dtde ), dtde.getDropAction() ) )
    {
      dtde.acceptDrag( dtde.getDropAction() );
    }
    else
    {
      dtde.rejectDrag();
    }
  }

  /**
   * Drag over event handler.
   * @see DropTargetListener#dragOver
   */
  public void dragOver( DropTargetDragEvent dtde )
  {
    if( acceptor.canAccept( dtde.getLocation(), getTransferData( dtde ), dtde.getDropAction() ) )
    {
      dtde.acceptDrag( dtde.getDropAction() );
    }
    else
    {
      dtde.rejectDrag();
    }
  }

  /**
   * Drag exit event handler.
   * @see DropTargetListener#dragExit
   */
  public void dragExit( DropTargetEvent dte )
  {
  }

  /**
   * Drop action changed event handler.
   * @see DropTargetListener#dropActionChanged
   */
  public void dropActionChanged( DropTargetDragEvent dtde )
  {
  }

  /**
   * Drop event handler.
   * @see DropTargetListener#drop
   */
  public void drop( DropTargetDropEvent dtde )
  {
    // Only the first flavor the transferable supports is offered to the acceptor. If it refuses,
    // the drop completes as failed without trying other flavors.
    Point location = dtde.getLocation();
    boolean dropAccepted = false;
    try
    {
      Transferable tr = dtde.getTransferable();
      DataFlavor[] flavors = tr.getTransferDataFlavors();

      for( int i = 0; i < flavors.length; i++ )
      {
        if( tr.isDataFlavorSupported( flavors[i] ) )
        {
          dtde.acceptDrop( dtde.getDropAction() );
          dropAccepted = true;
          Object data = tr.getTransferData( flavors[i] );
          dtde.dropComplete( acceptor.accept( data, location, dtde.getDropAction() ) );
          return;
        }
      }

      // A drop with no supported flavor is rejected. An exception rejects the drop if it was not
      // yet accepted, and completes it as failed once it was.
      dtde.rejectDrop();
    }
    catch( Exception e )
    {
      if( dropAccepted )
      {
        dtde.dropComplete( false );
      }
      else
      {
        dtde.rejectDrop();
      }
    }
  }

  /**
   * Gets the transfer data for the drag operation.
   * @return the data of the first supported flavor, or null if no flavors are supported.
   */
  private Object getTransferData( DropTargetDragEvent dtde )
  {
    try
    {
      // Wraps the drag's context in a drop event only to reach the transferable. Any failure
      // yields null, so canAccept must handle null data.
      DropTargetDropEvent event = new DropTargetDropEvent( dtde.getDropTargetContext(),
          dtde.getLocation(), 0, 0 );
      Transferable tr = event.getTransferable();
      DataFlavor[] flavors = tr.getTransferDataFlavors();

      for( int i = 0; i < flavors.length; i++ )
      {
        if( tr.isDataFlavorSupported( flavors[i] ) )
        {
          return tr.getTransferData( flavors[i] );
        }
      }
    }
    catch( Exception e )
    {
      // simply return null.
    }
    return null;
  }

}

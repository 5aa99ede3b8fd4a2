package com.caltalix.starteam.gui.utility;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JComponent;

/**
 * Starts drags from a component that is a DragDropHandler: the data to drag comes from the
 * component, travels as a local object within this program (a DropHandler on the target gets it
 * as is), and the component is told how the drag ended.
 */
public class TreeDragHandler implements DragGestureListener, DragSourceListener
{
  private static final DataFlavor LOCAL_FLAVOR = createFlavor();

  private final JComponent component;

  /**
   * @param component the component dragged from; it must be a DragDropHandler
   * @param actions the DnDConstants actions the drag allows
   */
  public TreeDragHandler( JComponent component, int actions )
  {
    this.component = component;
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer( component, actions, this );
  }

  private static DataFlavor createFlavor()
  {
    try
    {
      return new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object" );
    }
    catch( ClassNotFoundException e )
    {
      throw new IllegalStateException( e.toString() );
    }
  }

  public void dragGestureRecognized( DragGestureEvent dge )
  {
    final Object data = ((DragDropHandler)component).getDragData();
    if( data == null )
      return;
    Transferable transferable = new Transferable()
    {
      public DataFlavor[] getTransferDataFlavors()
      {
        return new DataFlavor[] { LOCAL_FLAVOR };
      }

      public boolean isDataFlavorSupported( DataFlavor flavor )
      {
        return LOCAL_FLAVOR.equals( flavor );
      }

      public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
      {
        if( !isDataFlavorSupported( flavor ) )
          throw new UnsupportedFlavorException( flavor );
        return data;
      }
    };
    try
    {
      dge.startDrag( null, transferable, this );
    }
    catch( InvalidDnDOperationException e )
    {
      ((DragDropHandler)component).resetDragging();
    }
  }

  public void dragDropEnd( DragSourceDropEvent dsde )
  {
    DragDropHandler handler = (DragDropHandler)component;
    if( dsde.getDropSuccess() )
      handler.stopDragging( dsde.getDropAction() );
    else
      handler.resetDragging();
  }

  public void dragEnter( DragSourceDragEvent dsde )
  {
  }

  public void dragOver( DragSourceDragEvent dsde )
  {
  }

  public void dropActionChanged( DragSourceDragEvent dsde )
  {
  }

  public void dragExit( DragSourceEvent dse )
  {
  }
}

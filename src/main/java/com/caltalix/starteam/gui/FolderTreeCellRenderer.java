package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.IconStrip;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class extends DefaultTreeCellRenderer to add some custom icons for use with folders
 * it overrides the GetTreeCellRendererComponent method to implement our custom behavior
 */

public class FolderTreeCellRenderer extends DefaultTreeCellRenderer
{
   private static final String FOLDER_IMAGE_PATH = "images/FolderImages.gif";   // Resource path relative to this class.
   private static final String EMPTY_TEXT = "";
  /*
   * Define our extra icons
   */
  Icon folderIcon = null;
  Icon alternateFolderIcon = null;

  public FolderTreeCellRenderer()
  {
     //create the icon for our custom renderer
     ImageIcon imageIcon =
         new ImageIcon( this.getClass().getResource( FOLDER_IMAGE_PATH ));
     // Both icons are cut from the same image. Only the second IconStrip argument differs between
     // them.
     folderIcon = new IconStrip( imageIcon, 0, 5 );
     alternateFolderIcon = new IconStrip( imageIcon, 4, 5 );
  }


  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus)


  {
     //this will perform the default behavior so we get the right backgrounds
     super.getTreeCellRendererComponent(tree, EMPTY_TEXT, selected,
                                        expanded, leaf, row,
                                        hasFocus);
     // toString and resolveUserVisible can throw. In that case the cell shows the deleted-item
     // text for a project manager exception and blank text otherwise, always with the normal
     // folder icon.
     try
     {
        setText(value.toString());

        //if we are passed a FolderTreeNode, show the alternate icon
        //when its folder is not user-visible
        Icon icon;
        icon = folderIcon;
        if (value instanceof FolderTreeNode)
        {
           Folder folder = ((FolderTreeNode)value).getFolder();
           if (!folder.resolveUserVisible())
           {
              //set the icon
              icon = alternateFolderIcon;
           }
        }
        setIcon( icon );
	    // The same icon is used when disabled, so a disabled tree shows the same images.
	    setDisabledIcon(icon);
     }
	    catch (Exception e)
	    {
            if ( PropertyDisplayUtils.isProjectManagerException( e ) )
            {
                setText( Res.getString( ResIDs.FOLDER_CELL_RENDERER_ITEM_DELETED ) );
            }
            else
            {
                setText( EMPTY_TEXT );
            }
	        setIcon( folderIcon );
	        setDisabledIcon( folderIcon );
	    }

     return this;
  }
}

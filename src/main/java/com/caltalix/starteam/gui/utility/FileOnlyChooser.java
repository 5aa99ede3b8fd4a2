package com.caltalix.starteam.gui.utility;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Just like a file chooser, but stays a little more focused since it won't
 * allow a directory to be set as it's selected file.  This prevents a
 * directory from being used in dialogs where the user must select a file
 * to continue (or receive an error that no file is selected).  A directory
 * could be set if the chooser is never instructed to approve the selection,
 * of course.
 */
public class FileOnlyChooser extends JFileChooser
{
  // Creates a FileOnlyChooser pointing to the default user directory.
  public FileOnlyChooser()
  {
    super();
  }

  // Creates a FileOnlyChooser pointing to the specified directory.
  public FileOnlyChooser( String startindir )
  {
    super( startindir );
  }

  // Sets the selected file, but only does so if this can be a file.
  public void setSelectedFile( File f )
  {
    // In FILES_ONLY mode a directory is ignored and the previous selection stays. null always
    // passes through and clears the selection, and other modes accept directories.
    if( getFileSelectionMode() == JFileChooser.FILES_ONLY
        && f != null && f.isDirectory() )
    {
      return;
    }
    super.setSelectedFile( f );
  }
}

/*
 * Configures a single-file chooser for saving, preset to a default name in the current directory.
 * On approval a directory selection is cleared and not approved. An existing file needs a yes from
 * a confirmation prompt first. Declining that prompt clears the selection instead of approving.
 */
package com.caltalix.starteam.gui.utility;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A JFileChooser customized for selection of a file for saving,
 * rather than loading.
 */
public class SaveFileChooser2 extends JFileChooser
{

  private static final String DEFAULT_LOG_NAME = "log.txt";

  // Creates a new SaveFileChooser2.
  public SaveFileChooser2()
  {
    setDialogTitle( Res.getString( ResIDs.SAVE_FILE_TITLE ) );
    setMultiSelectionEnabled( false );
    setApproveButtonText( Res.getActionInfo( ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION ).getText() );
    setApproveButtonMnemonic( Res.getActionInfo( ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION ).getMnemonic() );
    setFileSelectionMode( JFileChooser.FILES_ONLY );
    // Pre-fills the default log name inside whatever directory the chooser starts in.
    setSelectedFile( new File( getCurrentDirectory(), DEFAULT_LOG_NAME ) );
  }

  /**
   * Warns the user that the specified file already exists, if applicable.
   */
  public void approveSelection()
  {
    File f = getSelectedFile();

    if( f.isDirectory() )
    {
      // Clearing the selection and returning without calling the superclass leaves the dialog open
      // for another choice.
      setSelectedFile( null );
      return;
    }
    if( f.exists() )
    {
      String filename = null;
      try
      {
        // The canonical path can throw IOException, so the absolute path is used as the fallback
        // in the message.
        filename = Res.formatKey( ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, new Object[]{f.getCanonicalPath()} );
      }
      catch( IOException io )
      {
        filename = Res.formatKey( ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, new Object[]{f.getAbsolutePath()} );
      }
      if( JOptionPane.showConfirmDialog( GuiUtils.getWindowOrSelf( this ),
                                         filename, Res.getString( ResIDs.SAVE_AS_TITLE ), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
      {
        super.approveSelection();
      }
      else
      {
        // A "no" answer also clears the selection and skips approval, keeping the dialog open.
        setSelectedFile( null );
      }
      return;
    }
    super.approveSelection();
  }
}

/*
 * A modeless editor for a merged file. It reads the file in a chosen encoding, tracks unsaved
 * edits through its document listener, and writes the text back in the same encoding. Call
 * initialize before loadFile, because the listener and the menu are installed there. The File menu
 * commands and the window's close box all pass through actionPerformed or close, which ask about
 * unsaved changes before the window is disposed or the file is read again. Any failure is reported
 * through ErrorHandler, and the window stays open.
 */
package com.caltalix.starteam.gui.utility;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows the result of a merge (with its conflict marks) for the user to edit and save before the
 * merged file is used. Closing with unsaved changes asks whether to save them.
 */
public class MergeReviewWindow extends JDialog implements ActionListener, DocumentListener
{
  /**
   * Action commands of the menu items, which actionPerformed uses to tell the items apart.
   */
  private static final String SAVE_COMMAND = "save";
  private static final String ENCODING_COMMAND = "encoding";
  private static final String EXIT_COMMAND = "exit";

  private JTextArea textArea = new JTextArea( 30, 80 );
  private JLabel encodingLabel = new JLabel();
  private File file;
  private String encoding;
  /**
   * Set by the document listener on the first edit and cleared only by read and save; it also
   * drives the title.
   */
  private boolean modified = false;

  public MergeReviewWindow( Dialog owner )
  {
    // Modeless, so the owner dialog stays usable while the merge result is reviewed.
    super( owner, false );
  }

  /**
   * Builds the window: the text, its encoding below, and the File menu.
   */
  public void initialize()
  {
    textArea.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( new JScrollPane( textArea ), BorderLayout.CENTER );
    getContentPane().add( encodingLabel, BorderLayout.SOUTH );

    JMenu fileMenu = ComponentFactory.createMenu( Res.getActionInfo( ResIDs.FILE_EDITOR_FILE_MENU_ACTION ) );
    fileMenu.add( menuItem( ResIDs.FILE_EDITOR_SAVE_MENU_ACTION, SAVE_COMMAND ) );
    fileMenu.add( menuItem( ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, ENCODING_COMMAND ) );
    fileMenu.addSeparator();
    fileMenu.add( menuItem( ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, EXIT_COMMAND ) );
    JMenuBar bar = new JMenuBar();
    bar.add( fileMenu );
    setJMenuBar( bar );

    // The close box only calls close, so the user can cancel and keep the window open while there
    // are unsaved changes.
    setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    addWindowListener( new WindowAdapter()
    {
      public void windowClosing( WindowEvent e )
      {
        close();
      }
    } );
    // The listener is added last, after the window has been built.
    textArea.getDocument().addDocumentListener( this );
  }

  private JMenuItem menuItem( String key, String command )
  {
    JMenuItem item = ComponentFactory.createMenuItem( Res.getActionInfo( key ), null );
    item.setActionCommand( command );
    item.addActionListener( this );
    return item;
  }

  public void loadFile( File file, String encoding ) throws IOException
  {
    // Must be set before read, because setModified puts the file's name in the title.
    this.file = file;
    read( encoding );
  }

  private void read( String encoding ) throws IOException
  {
    // setText fires the document listener, which marks the text as modified; setModified(false) a
    // few lines below clears that again.
    textArea.setText( readText( file, encoding ) );
    textArea.setCaretPosition( 0 );
    this.encoding = encoding;
    setModified( false );
    encodingLabel.setText( Res.formatKey( ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG, new Object[] { encoding } ) );
  }

  /**
   * Writes the text back to the file in its encoding.
   */
  private void save() throws IOException
  {
    // Overwrites the file in the encoding it was last read in.
    Writer writer = new OutputStreamWriter( new FileOutputStream( file ), encoding );
    try
    {
      writer.write( textArea.getText() );
    }
    finally
    {
      writer.close();
    }
    // Reached only when the write and close succeeded, so a failed save leaves the text marked
    // modified.
    setModified( false );
  }

  /**
   * Asks to save unsaved changes, then hides the window; cancelling keeps it open.
   */
  private void close()
  {
    try
    {
      // If saving throws, the exception goes to showError and the window stays open.
      if( saveIfModified() )
        dispose();
    }
    catch( Throwable t )
    {
      ErrorHandler.showError( this, t );
    }
  }

  /**
   * Asks whether to save unsaved changes and saves on Yes; returns false when the user cancels.
   */
  private boolean saveIfModified() throws IOException
  {
    if( modified )
    {
      int answer = JOptionPane.showConfirmDialog( this,
                     Res.formatKey( ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG, new Object[] { file.getName() } ),
                     getTitle(), JOptionPane.YES_NO_CANCEL_OPTION );
      // Dismissing the question box counts as Cancel. Answering No falls through and returns true,
      // dropping the changes.
      if( answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION )
        return false;
      if( answer == JOptionPane.YES_OPTION )
        save();
    }
    return true;
  }

  private void setModified( boolean modified )
  {
    this.modified = modified;
    setTitle( modified ? Res.formatKey( ResIDs.FILE_NAME_MODIFIED_TITLE, new Object[] { file.getName() } )
                       : file.getName() );
  }

  public void actionPerformed( ActionEvent e )
  {
    try
    {
      if( SAVE_COMMAND.equals( e.getActionCommand() ) )
      {
        save();
      }
      else if( ENCODING_COMMAND.equals( e.getActionCommand() ) )
      {
        Object chosen = JOptionPane.showInputDialog( this, null, Res.getString( ResIDs.FILE_EDITOR_ENCODING_TITLE ),
                                                     JOptionPane.PLAIN_MESSAGE, null, FrameActions.getEncodings(), encoding );
        // A null choice means the chooser was cancelled. Unsaved edits are offered for saving
        // first, because read replaces the text with the file read again in the new encoding.
        if( chosen != null && saveIfModified() )
          read( (String)chosen );
      }
      else if( EXIT_COMMAND.equals( e.getActionCommand() ) )
      {
        close();
      }
    }
    catch( Throwable t )
    {
      ErrorHandler.showError( this, t );
    }
  }

  public void insertUpdate( DocumentEvent e )
  {
    // Ignores edits made before a file is loaded. Once the text is modified it skips repeated
    // title updates.
    if( !modified && file != null )
      setModified( true );
  }

  public void removeUpdate( DocumentEvent e )
  {
    // A deletion marks the text as modified just as an insertion does.
    insertUpdate( e );
  }

  /**
   * Attribute changes do not alter the plain text, so they do not count as edits.
   */
  public void changedUpdate( DocumentEvent e )
  {
  }

  /**
   * The whole text of a file read in the given encoding.
   */
  static String readText( File file, String encoding ) throws IOException
  {
    Reader reader = new InputStreamReader( new FileInputStream( file ), encoding );
    try
    {
      StringBuffer text = new StringBuffer();
      char[] buffer = new char[8192];
      int count;
      // read returns -1 at end of file, which ends the loop.
      while( ( count = reader.read( buffer ) ) > 0 )
        text.append( buffer, 0, count );
      return text.toString();
    }
    finally
    {
      reader.close();
    }
  }
}

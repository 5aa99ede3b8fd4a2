/*
 * Shows a file read only in a monospaced text area, with the encoding used named below it.
 * loadFile must come first, because it sets the file that read uses. The encoding command reads
 * that same file again in the chosen encoding. Each successful read replaces the text, title and
 * label together.
 */
package com.caltalix.starteam.gui.utility;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a text file, read only, when no editor is set up to open it. Its File menu reads the file
 * again in another encoding or closes the window.
 */
public class TextViewerFrame extends JFrame implements ActionListener
{
  /**
   * Each command is set on its menu item and matched again in actionPerformed.
   */
  private static final String ENCODING_COMMAND = "encoding";
  private static final String EXIT_COMMAND = "exit";

  private JTextArea textArea = new JTextArea( 30, 80 );
  private JLabel encodingLabel = new JLabel();
  private File file;
  private String encoding;

  public TextViewerFrame()
  {
    textArea.setEditable( false );
    textArea.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( new JScrollPane( textArea ), BorderLayout.CENTER );
    getContentPane().add( encodingLabel, BorderLayout.SOUTH );

    JMenu fileMenu = ComponentFactory.createMenu( Res.getActionInfo( ResIDs.FILE_EDITOR_FILE_MENU_ACTION ) );
    fileMenu.add( menuItem( ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, ENCODING_COMMAND ) );
    fileMenu.addSeparator();
    fileMenu.add( menuItem( ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, EXIT_COMMAND ) );
    JMenuBar bar = new JMenuBar();
    bar.add( fileMenu );
    setJMenuBar( bar );
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
  }

  private JMenuItem menuItem( String key, String command )
  {
    JMenuItem item = ComponentFactory.createMenuItem( Res.getActionInfo( key ), null );
    item.setActionCommand( command );
    item.addActionListener( this );
    return item;
  }

  public void loadFile( File file, ViewerDefaults defaults ) throws IOException
  {
    this.file = file;
    read( defaults.getEncoding() );
  }

  private void read( String encoding ) throws IOException
  {
    // The file is read before any field changes, so a failed read leaves the old text, encoding
    // and label in place.
    textArea.setText( MergeReviewWindow.readText( file, encoding ) );
    // Moves the caret to the start so the view opens at the top of the file.
    textArea.setCaretPosition( 0 );
    this.encoding = encoding;
    setTitle( file.getName() );
    encodingLabel.setText( Res.formatKey( ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG, new Object[] { encoding } ) );
  }

  public void actionPerformed( ActionEvent e )
  {
    try
    {
      if( ENCODING_COMMAND.equals( e.getActionCommand() ) )
      {
        // Offers the encodings from FrameActions with the current one preselected; cancelling
        // gives null and keeps the text as it is.
        Object chosen = JOptionPane.showInputDialog( this, null, Res.getString( ResIDs.FILE_EDITOR_ENCODING_TITLE ),
                                                     JOptionPane.PLAIN_MESSAGE, null, FrameActions.getEncodings(), encoding );
        if( chosen != null )
          read( (String)chosen );
      }
      else if( EXIT_COMMAND.equals( e.getActionCommand() ) )
      {
        dispose();
      }
    }
    catch( Throwable t )
    {
      // A read failure is shown in a dialog instead of reaching Swing.
      ErrorHandler.showError( this, t );
    }
  }
}

package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.streplicate.MainFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Some common utility methods for general GUI tasks.
 */
public class GuiUtils
{
  /**
   * These prefixes are matched against the start of the java.version property in showMainFrame. A
   * match stops the main frame from opening.
   */
  private final static String VERSION_1_2 = "1.2";
  private final static String VERSION_1_1 = "1.1";
  private final static String JAVA_VERSION_KEY = "java.version";

  private final static String VERSION_1_0 = "1.0";
  private final static String USER_DIR_KEY = "user.dir";
  private final static boolean DEFAULT_ENABLED = true;

  /**
   * The user's working directory, used as the default starting point
   * for file choosers and the like.
   */
  public static String USER_DIR = System.getProperty( USER_DIR_KEY );

  /**
   * Sets a group of components to use the maximum preferred size of
   * the group.
   *
   * @param components the components to set to the largest size
   *
   * @see JComponent#setPreferredSize
   */
  public static void matchSizes( JComponent[] components )
  {
    // An empty array returns here because the seeding below reads components[0]. A null array
    // throws NullPointerException.
    if( components.length == 0 )
    {
      return;
    }
    // The running maxima start from the first component. The loop starts at 0 again, which only
    // compares that component with itself.
    int maxWidth = components[0].getPreferredSize().width;
    int maxHeight = components[0].getPreferredSize().height;
    int maxMWidth = components[0].getMaximumSize().width;
    int maxMHeight = components[0].getMaximumSize().height;
    // maxHWidth and maxHHeight collect the largest minimum size, so every component ends with a
    // minimum at least as big as any of them had.
    int maxHWidth = components[0].getMinimumSize().width;
    int maxHHeight = components[0].getMinimumSize().height;
    Dimension tmp;
    // Width and height are maximised separately. Preferred sizes 80x20 and 60x25 give 80x25 for
    // both, a size neither had.
    for( int i = 0; i < components.length; i++ )
    {
      tmp = null;
      tmp = components[i].getPreferredSize();
      if( tmp.width > maxWidth )
      {
        maxWidth = tmp.width;
      }
      if( tmp.height > maxHeight )
      {
        maxHeight = tmp.height;
      }
      tmp = components[i].getMaximumSize();
      if( tmp.width > maxMWidth )
      {
        maxMWidth = tmp.width;
      }
      if( tmp.height > maxMHeight )
      {
        maxMHeight = tmp.height;
      }
      tmp = components[i].getMinimumSize();
      if( tmp.width > maxHWidth )
      {
        maxHWidth = tmp.width;
      }
      if( tmp.height > maxHHeight )
      {
        maxHHeight = tmp.height;
      }
    }
    Dimension prefer = new Dimension( maxWidth, maxHeight );
    Dimension maxdim = new Dimension( maxMWidth, maxMHeight );
    Dimension mindim = new Dimension( maxHWidth, maxHHeight );
    // All three sizes are set on every component, including the ones that supplied the maxima.
    for( int i = 0; i < components.length; i++ )
    {
      components[i].setPreferredSize( prefer );
      components[i].setMinimumSize( mindim );
      components[i].setMaximumSize( maxdim );
    }
  }


  /**
   * Centers the given window on the screen.
   *
   * @param window the window to center
   */
  public static void centerWindow( Window window )
  {
    // Puts the window's centre on the screen's centre, using the size the window has now, so size
    // or pack it first. Example: a 1024x768 screen and a 400x300 window give location (312, 234).
    // Integer halving drops odd pixels, and a window larger than the screen gets negative
    // coordinates.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = window.getSize();
    int x,y;
    screen.height /= 2;
    screen.width /= 2;
    size.height /= 2;
    size.width /= 2;
    y = screen.height - size.height;
    x = screen.width - size.width;
    window.setLocation(x,y);
  }

  /**
   * Sizes the window to fill the entire screen.
   *
   * @param window the window to fill the screen.
   */
  public static void fillScreen( Window window )
  {
    // Only the size changes; the location stays where it was.
    window.setSize( Toolkit.getDefaultToolkit().getScreenSize() );
  }

  /**
   * Copies the size of one component to another.  Sets all three possible
   * size settings to be the same.
   *
   * @param toSizeComp the component to get the copied size information
   * @param fromSizeComp the component with the size to be copied
   */
  public static void copySizes( JComponent toSizeComp, JComponent fromSizeComp )
  {
    // The destination comes first in the argument list. The source is only read.
    toSizeComp.setPreferredSize( fromSizeComp.getPreferredSize() );
    toSizeComp.setMinimumSize( fromSizeComp.getMinimumSize() );
    toSizeComp.setMaximumSize( fromSizeComp.getMaximumSize() );
  }

  /**
   * Adds a pair of components to a container laid out by a GridBagLayout.
   * The first component takes a single cell and the second one fills the
   * rest of the row.
   *
   * @param addFirst the first component to add
   * @param addLast the component that ends the row
   * @param gb the constraints to use when adding the components
   * @param gbLayout the GridBagLayout to add the components to
   * @param addToComp the container to add the components to
   */
  public static void addPairToLayout( Component addFirst,
                                      Component addLast,
                                      GridBagConstraints gb,
                                      GridBagLayout gbLayout,
                                      Container addToComp )
  {
    // gb is changed in place: afterwards its gridwidth is REMAINDER and weightx is 0.0, so a
    // caller reusing it must reset them. Both components get weightx 0.0.
    gb.gridwidth = 1;
    gb.weightx = 0.0;
    gbLayout.setConstraints( addFirst, gb );
    addToComp.add( addFirst );
    gb.gridwidth = GridBagConstraints.REMAINDER;
    gbLayout.setConstraints( addLast, gb );
    addToComp.add( addLast );
  }

  /**
   * <code>createReadOnlyTextArea</code> performs all the common operations
   * for creating a standard-feature read-only text area.  The area wraps
   * words, cannot be edited and is not focus traversable.
   *
   * @param displayString the string to display in the text area
   */
  public static JTextArea createReadOnlyTextArea( String displayString )
  {
    // Overriding isFocusTraversable keeps the area out of the Tab order while it still shows and
    // wraps text.
    JTextArea readOnlyArea = new JTextArea( displayString )
    {
      public boolean isFocusTraversable()
      {
        return false;
      }
    };
    readOnlyArea.setLineWrap( true );
    readOnlyArea.setWrapStyleWord( true );
    readOnlyArea.setEditable( false );
    readOnlyArea.setForeground( Color.black );
    return readOnlyArea;
  }

  /**
   * <code>createReadOnlyField</code> performs all the common operations
   * for creating a standard-feature read-only text field.
   * The returned text field cannot be edited by the user.
   *
   * @param displayString the string to display in the text field
   * @param component the component whose background and font are used
   */
  public static JTextField createReadOnlyField( String displayString, Component component )
  {
    // A preferred width of 10 keeps the text length from driving the layout, and the field keeps
    // its normal height. component must not be null, since its background and font are read here.
    SingleLineTextField brokenAround = new SingleLineTextField( displayString );
    brokenAround.setPreferredSize( new Dimension( 10, brokenAround.getPreferredSize().height ) );
    brokenAround.setBackground( component.getBackground() );
    brokenAround.setFont( component.getFont() );
    brokenAround.setEditable( false );
    return brokenAround;
  }

  /**
   * <code>createField</code> performs all the common operations
   * for creating a standard-feature text field.
   */
  public static JTextField createField()
  {
    // Same 10-pixel preferred width as createReadOnlyField, on an empty, editable field.
    SingleLineTextField brokenAround = new SingleLineTextField();
    brokenAround.setPreferredSize( new Dimension( 10, brokenAround.getPreferredSize().height ) );
    return brokenAround;
  }

  /**
   * <code>createFieldWithText</code> performs all the common operations
   * for creating a standard-feature text field.
   *
   * @param displayString the string to display in the text field
   */
  public static JTextField createFieldWithText( String displayString )
  {
    SingleLineTextField brokenAround = new SingleLineTextField( displayString );
    brokenAround.setPreferredSize( new Dimension( 10, brokenAround.getPreferredSize().height ) );
    return brokenAround;
  }

  /**
   * Gives a parent for dialogs: the enclosing frame or dialog, else the component itself.
   */
  public static Component getWindowOrSelf( Component component )
  {
    Window window = getWindow( component );
    if( window == null )
    {
      return component;
    }
    return window;
  }

  /**
   * Returns the frame or dialog that contains the given component, or the
   * shared root frame if the component is not in one.
   */
  public static Window getWindow( Component c )
  {
    return findWindow( c );
  }

  /**
   * Walks up through getParent until it reaches a Frame or Dialog; other Window types are passed
   * through. Reaching null, including a null argument, gives JOptionPane's shared root frame
   * instead of null.
   */
  private static Window findWindow( Component c )
  {
    if( c == null )
    {
      return (Window)JOptionPane.getRootFrame();
    }
    else if( c instanceof Frame || c instanceof Dialog )
    {
      return (Window)c;
    }
    else
    {
      return findWindow( c.getParent() );
    }
  }

  public static void showMainFrame( JFrame parent )
  {
    // Runtimes whose version begins with 1.0, 1.1 or 1.2 get a warning box and no main frame.
    // parent is only that box's owner.
    String version = System.getProperty( JAVA_VERSION_KEY );

    // check for a bad java version and inform the user.
    if( version.startsWith( VERSION_1_0 )
        || version.startsWith( VERSION_1_1 )
        || version.startsWith( VERSION_1_2 ) )
    {
      JOptionPane.showMessageDialog( parent
                                     , Res.getString( ResIDs.VIEW_MANAGER_BAD_JRE_WARNING_MSG )
                                     , ProductName.getProductName()
                                     , JOptionPane.WARNING_MESSAGE
      );
      return;
    }
    // Create, center and show the main frame.
    MainFrame mainFrame = MainFrame.create( false );
    // Same centring arithmetic as centerWindow, using the size the frame has right after create.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = mainFrame.getSize();
    int x,y;
    screen.height /= 2;
    screen.width /= 2;
    size.height /= 2;
    size.width /= 2;
    y = screen.height - size.height;
    x = screen.width - size.width;
    mainFrame.setLocation(x,y);
    // show comes after setLocation so the frame first appears already centred.
    mainFrame.show();
  }

  /**
   * Executes the given runnable on the calling thread with a glass pane set
   * and preserves focus on the given component, if any.
   *
   * @param focus A component to refocus on after executing the runnable.
   */
  public static void runWithBusyGlassPane( final Component intialComponent, final Runnable runner, Component focus )
  {
    // Runs runner on the calling thread and returns only after it finishes. Exceptions go to
    // ErrorHandler and are not rethrown, while Errors propagate. The panes are resolved into final
    // locals because the anonymous Runnable below may only capture finals.
    final Component glassPane;
    final Component contentPane;
    {
      Component tempGlassPane = null;
      Component tempContentPane = null;
      Window window = GuiUtils.getWindow( intialComponent );
      if( window != null )
      {
        if( ( window instanceof JFrame ) )
        {
          JFrame frame = (JFrame)window;
          tempGlassPane = frame.getGlassPane();
          tempContentPane = frame.getContentPane();
        }
        else if( window instanceof JDialog )
        {
          JDialog dialog = (JDialog)window;
          tempGlassPane = dialog.getGlassPane();
          tempContentPane = dialog.getContentPane();
        }
      }
      glassPane = tempGlassPane;
      contentPane = tempContentPane;
    }
    // Copied into a final for the same capture rule.
    final Component focusComp = focus;
    if( glassPane != null && ( glassPane instanceof GlassPane ) )
    {
      // DEFAULT_ENABLED (true) shows the pane, and the cleanup passes its negation to hide it.
      // Only a GlassPane is shown.
      glassPane.setVisible( DEFAULT_ENABLED );
    }
    if( contentPane != null )
    {
      // The content pane holds focus while runner works. focusComp gets focus only in the queued
      // cleanup.
      contentPane.requestFocus();
    }
    try
    {
      runner.run();
    }
    catch( Exception e )
    {
      ErrorHandler.showError( intialComponent, e );
    }
    finally
    {
      // Cleanup is queued to the event thread even on failure. It hides the pane, focuses the
      // content pane, then focuses focusComp, so focusComp ends with focus when given.
      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          if( glassPane != null && ( glassPane instanceof GlassPane ) )
          {
            glassPane.setVisible( !DEFAULT_ENABLED );
          }
          if( contentPane != null )
          {
            contentPane.requestFocus();
          }
          if( focusComp != null )
          {
            focusComp.requestFocus();
          }
        }
      } );
    }
  }

  /**
   * Executes the given runnable on a new thread with a glass pane set.
   */
  public static void runWithGlassPane( final Component initialComponent, final Runnable runner )
  {
    // Passes no focus component and onUIThread false. runner goes to a new thread when the glass
    // pane is a GlassPane or the window is neither JFrame nor JDialog. Otherwise it runs on the
    // calling thread.
    runBusy( initialComponent, runner, null, false );
  }

  /**
   * Executes the given runnable with the busy glass pane set for the window in
   * which the inital component sits and preserves focus on the given
   * component, if any.  Starts a new thread for the runnable's execution.
   *
   * @param focus A component to refocus on after executing the runnable.
   */
  public static void runBusy( final Component intialComponent
                              , final Runnable runner
                              , Component focus
                              , final boolean onUIThread
  )
  {
    // There are three paths. A JFrame or JDialog with a GlassPane starts a worker thread. One
    // without falls back to runWithBusyGlassPane, which ignores onUIThread and runs runner on the
    // caller. Any other window just dispatches runner.
    Component glassPane = null;
    Container contentPane = null;
    Window window = GuiUtils.getWindow( intialComponent );
    if( window != null && ( window instanceof JFrame ) )
    {
      JFrame frame = (JFrame)window;
      glassPane = frame.getGlassPane();
      contentPane = frame.getContentPane();
      // First check for GlassPanes being used.
      if( glassPane != null && ( glassPane instanceof GlassPane ) )
      {
        startBusyThread( intialComponent
                         , glassPane
                         , contentPane
                         , onUIThread
                         , runner
                         , focus
        );
      }
      else
      {
        // Fall back to running on the calling thread.
        runWithBusyGlassPane( intialComponent, runner, focus );
      }
    }
    else if( window != null && ( window instanceof JDialog ) )
    {
      JDialog dialog = (JDialog)window;
      glassPane = dialog.getGlassPane();
      contentPane = dialog.getContentPane();
      if( glassPane != null && ( glassPane instanceof GlassPane ) )
      {
        startBusyThread( intialComponent
                         , glassPane
                         , contentPane
                         , onUIThread
                         , runner
                         , focus
        );
      }
      else
      {
        // Fall back to running on the calling thread.
        runWithBusyGlassPane( intialComponent, runner, focus );
      }
    }
    else
    {
      // This path has no glass pane, no focus handling and no ErrorHandler reporting.
      if( onUIThread )
      {
        SwingUtilities.invokeLater( runner );
      }
      else
      {
        new Thread( runner ).start();
      }
    }
  }

  /**
   * Shows the glass pane and focuses the content pane on the calling thread, then starts the
   * worker. With onUIThread false, the worker runs runner and catches any Throwable. With it true,
   * the worker only queues runner to the event thread ahead of the cleanup, and a failure there is
   * not reported through ErrorHandler.
   */
  private static void startBusyThread( final Component callingComp
                                       , final Component glassPane
                                       , final Container contentPane
                                       , final boolean onUIThread
                                       , final Runnable runner
                                       , final Component focus
  )
  {
    Runnable exec = new Runnable()
    {
      public void run()
      {
        try
        {
          if( !onUIThread )
          {
            runner.run();
          }
        }
        catch( Throwable all )
        {
          ErrorHandler.showError( callingComp, all );
        }
        finally
        {
          // The finally hides the glass pane and restores focus even when runner throws.
          SwingUtilities.invokeLater( new Runnable()
          {
            public void run()
            {
              try
              {
                if( onUIThread )
                {
                  runner.run();
                }
              }
              finally
              {
                if( glassPane != null && ( glassPane instanceof GlassPane ) )
                {
                  glassPane.setVisible( !DEFAULT_ENABLED );
                }
                if( contentPane != null )
                {
                  contentPane.requestFocus();
                }
                if( focus != null )
                {
                  focus.requestFocus();
                }
              }
            }
          } );
        }
      }
    };
    if( glassPane != null && ( glassPane instanceof GlassPane ) )
    {
      glassPane.setVisible( DEFAULT_ENABLED );
    }
    if( contentPane != null )
    {
      contentPane.requestFocus();
    }
    new Thread( exec ).start();
  }

  /**
   * Unlike runBusy, any JFrame or JDialog takes the worker path whatever its glass pane type, and
   * focus is not restored afterwards.
   */
  public static void runBusyWindow( final Component intialComponent
                                    , final Runnable runner
                                    , final boolean onUIThread
  )
  {
    Component glassPane = null;
    Container contentPane = null;
    Window window = GuiUtils.getWindow( intialComponent );
    if( window != null && ( window instanceof JFrame ) )
    {
      JFrame frame = (JFrame)window;
      glassPane = frame.getGlassPane();
      contentPane = frame.getContentPane();
      startBusyThreadSimple( intialComponent
                             , glassPane
                             , contentPane
                             , onUIThread
                             , runner
      );
    }
    else if( window != null && ( window instanceof JDialog ) )
    {
      JDialog dialog = (JDialog)window;
      glassPane = dialog.getGlassPane();
      contentPane = dialog.getContentPane();
      startBusyThreadSimple( intialComponent
                             , glassPane
                             , contentPane
                             , onUIThread
                             , runner
      );
    }
    else
    {
      if( onUIThread )
      {
        SwingUtilities.invokeLater( runner );
      }
      else
      {
        new Thread( runner ).start();
      }
    }
  }

  /**
   * Same sequence as startBusyThread, but the cleanup only hides the glass pane. The content pane
   * is focused at the start, and nothing is refocused at the end.
   */
  private static void startBusyThreadSimple( final Component callingComp
                                             , final Component glassPane
                                             , final Container contentPane
                                             , final boolean onUIThread
                                             , final Runnable runner
  )
  {
    Runnable exec = new Runnable()
    {
      public void run()
      {
        try
        {
          if( !onUIThread )
          {
            runner.run();
          }
        }
        catch( Throwable all )
        {
          ErrorHandler.showError( callingComp, all );
        }
        finally
        {
          SwingUtilities.invokeLater( new Runnable()
          {
            public void run()
            {
              try
              {
                if( onUIThread )
                {
                  runner.run();
                }
              }
              finally
              {
                if( glassPane != null && ( glassPane instanceof GlassPane ) )
                {
                  glassPane.setVisible( !DEFAULT_ENABLED );
                }
              }
            }
          } );
        }
      }
    };
    if( glassPane != null && ( glassPane instanceof GlassPane ) )
    {
      glassPane.setVisible( DEFAULT_ENABLED );
    }
    if( contentPane != null )
    {
      contentPane.requestFocus();
    }
    new Thread( exec ).start();
  }

  /**
   * Like runBusyWindow, but the cleanup focuses the content pane and then focus.
   */
  public static void runBusyWithFocus( final Component intialComponent
                                       , final Runnable runner
                                       , Component focus
                                       , final boolean onUIThread
  )
  {
    Component glassPane = null;
    Container contentPane = null;
    Window window = GuiUtils.getWindow( intialComponent );
    if( window != null && ( window instanceof JFrame ) )
    {
      JFrame frame = (JFrame)window;
      glassPane = frame.getGlassPane();
      contentPane = frame.getContentPane();
      startBusyThread( intialComponent
                       , glassPane
                       , contentPane
                       , onUIThread
                       , runner
                       , focus
      );
    }
    else if( window != null && ( window instanceof JDialog ) )
    {
      JDialog dialog = (JDialog)window;
      glassPane = dialog.getGlassPane();
      contentPane = dialog.getContentPane();
      startBusyThread( intialComponent
                       , glassPane
                       , contentPane
                       , onUIThread
                       , runner
                       , focus
      );
    }
    else
    {
      if( onUIThread )
      {
        SwingUtilities.invokeLater( runner );
      }
      else
      {
        new Thread( runner ).start();
      }
    }
  }

  /**
   * Same steps and ordering as startBusyThread.
   */
  private static void startBusyThreadWithFocus( final Component callingComp
                                                , final Component glassPane
                                                , final Container contentPane
                                                , final boolean onUIThread
                                                , final Runnable runner
                                                , final Component focus
  )
  {
    Runnable exec = new Runnable()
    {
      public void run()
      {
        try
        {
          if( !onUIThread )
          {
            runner.run();
          }
        }
        catch( Throwable all )
        {
          ErrorHandler.showError( callingComp, all );
        }
        finally
        {
          SwingUtilities.invokeLater( new Runnable()
          {
            public void run()
            {
              if( onUIThread )
              {
                runner.run();
              }
              if( glassPane != null && ( glassPane instanceof GlassPane ) )
              {
                glassPane.setVisible( !DEFAULT_ENABLED );
              }
              if( contentPane != null )
              {
                contentPane.requestFocus();
              }
              if( focus != null )
              {
                focus.requestFocus();
              }
            }
          } );
        }
      }
    };
    if( glassPane != null && ( glassPane instanceof GlassPane ) )
    {
      glassPane.setVisible( DEFAULT_ENABLED );
    }
    if( contentPane != null )
    {
      contentPane.requestFocus();
    }
    new Thread( exec ).start();
  }

}

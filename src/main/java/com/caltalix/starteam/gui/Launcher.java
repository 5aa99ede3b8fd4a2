package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.license.LicenseDialog;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.vts.comm.NetMonitor;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Application execution entry point.
 */
public class Launcher 
{
    /**
     * Key for option to use the Windows look and feel.
     */
    private static final String windowsLnfKey = "winlnf";

    /**
     * Name of the class for the low vision mode look and feel.
     */
    private static final String lowVisionLookAndFeelClass = "com.caltalix.starteam.gui.utility.LowVisionMetalLookAndFeel";

    /**
     * Key for the operating system name property.
     */
    private static final String osNameProperty = "os.name";
    
    /**
     * Prefix for OS name if Windows
     */
    private static final String windowsOsPrefix = "Windows";

    /**
     * Key for option to use low-vision mode.
     */
    private static final String lowVisionKey = "lowvision";

    /**
     * Key for option to enable debug mode.
     */
    private static final String debugKey = "debug";

    /**
     * Option prefix.
     */
    private static final String optionPrefix = "-";

    /**
     * Key for option to enable network monitor.
     */
    private static final String netMonitorKey = "netmon";

    /**
     * Name of the class for the Windows Look and Feel.
     */
    private static final String windowsLookAndFeelClass = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    /**
     * Collection of options.
     */
    private static Hashtable options;

    /**
     * Collection of arguments.
     */
    private static Vector arguments;

    /**
     * Application startup
     * @param args Command line arguments.
     */
    public static void launch(String[] args) 
    {
        //
        // Ensure that I always have something to show messages in. 
        //
        StarTeamFrame frame = null;

        // Catches anything the startup steps below throw. Until the frame is constructed, frame is
        // still null, so the error dialog then has no owner window.
        try 
        {
            //
            // Parse arguments and start up services that don't
            // depend on UI. 
            //
            try 
            {
                //
                // All options are optional... 
                //
                Launcher.parseArguments(args);
                
                //
                // Enable network monitor?
                //
                if (Launcher.hasOption(Launcher.netMonitorKey))
                {
                    NetMonitor.onConsole();
                }

                //
                // Check to see what look and feel we should use
                //
                if (Launcher.hasOption(Launcher.lowVisionKey))
                {
                    // If any look-and-feel call throws, the shared catch below swallows it and the
                    // debug option is never applied. Startup then continues with the license
                    // check.
                    UIManager.setLookAndFeel(Launcher.lowVisionLookAndFeelClass);
                }
                else if (Launcher.hasOption(Launcher.windowsLnfKey))
                {
                    UIManager.setLookAndFeel(Launcher.windowsLookAndFeelClass);
                }
                else
                {
                    // Used when neither -lowvision nor -winlnf is given. Low vision takes
                    // precedence when both are present.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                
                //
                // Do we want debugging?
                //
                if (Launcher.hasOption(Launcher.debugKey))
                {
                    // A bare "-debug" is stored with its own name as the value, so it equals
                    // debugKey and leaves the debug level unchanged. "-debug 7" sets level 7.
                    String debugLevel = Launcher.getOption(Launcher.debugKey);
                    if (! debugLevel.equals(Launcher.debugKey))
                    {
                        // Used when the value is not an integer, so "-debug high" sets level 4.
                        int level = 4;
                        try
                        {
                            level = Integer.parseInt(debugLevel);
                        }
                        catch(Exception ex)
                        {
                        }
                        Log.setDebugLevel(level);
                    }
                }
            } 
            catch (Exception ex) 
            {
            }

            //
            // Validate the license; a failure here is fatal.
            //
            try 
            {
                // Runs before any frame exists, so the error has no owner window and the process
                // exits with status 1.
                LicenseManager.getInstance().validateLicense();
            } 
            catch (Exception ex) 
            {
                ErrorHandler.showError(null, ex);
                System.exit(1);
            }

            //
            // Check for beta expiration.
            //

            if (LicenseManager.isBetaExpired())
            {
                // The expired-beta check also ends the process before any UI is built.
                JOptionPane.showMessageDialog(null, Res.getString(ResIDs.BETA_VERSION_EXPIRED_ERROR_MSG),
                                              ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            
            //
            // Try and load the SDK DLLs.
            //
            String missingDlls = PropertyDisplayUtils.loadNativeLibraries();
            // A null result means every library loaded. Otherwise the returned text is shown above
            // the explanatory message, then the process exits.
            if (missingDlls != null)
            {
                Container c = Box.createVerticalBox();
                c.add(new JLabel(missingDlls));
                c.add(new JLabel(Res.getString(ResIDs.SDK_DLL_FILES_MISSING_ERROR_MSG)));
                JOptionPane.showMessageDialog(null, c, ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            
            //
            // Get everything setup so we can display ui.
            //
            
            //
            // Instantiate the frame.
            //
            final StarTeamFrame mainFrame = frame = new StarTeamFrame();

            //
            // Close the program in response to a close operation of the
            // primary window
            //
            frame.addWindowListener(new WindowAdapter() 
            {                             
                public void windowClosing(WindowEvent e) 
                {
                    // Closing the window and running the exit command both end in exitApplication,
                    // so shutdown follows one path.
                    mainFrame.exitApplication();
                }
            });

            //
            // Set the action to perform in response to the user running
            // the exit command
            //
            frame.setExitAction(new AbstractAction() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    // Same shutdown path as closing the main window.
                    mainFrame.exitApplication();
                }
            });

            //
            // Refresh the frame's display state.
            //    
            frame.refreshDisplay();

            //
            // Display the frame.
            //
            frame.show();
            
            //
            // Show the license dialog if appropriate.
            //
            LicenseManager.getInstance().refreshLicense();
            // The license is refreshed before asking whether a dialog is needed. The dialog is
            // created after the frame is shown so it can use the frame as its owner.
            if (LicenseManager.getInstance().requiresDialog()) 
            {
                LicenseDialog d = new LicenseDialog(frame, LicenseManager.getInstance());
                d.pack();
                d.show();
                // The frame's display is refreshed again after the license dialog is shown.
                frame.refreshDisplay();
            }

            //
            // Make its caption bar the ProductName caption.
            //
            frame.setTitle(ProductName.getProductName());
        } 
        catch (Throwable ex) 
        {
            //
            // Display an error dialog box for the exception.
            //
            ErrorHandler.showError(frame, ex);
        }
    }

    /**
     * Gets an option value.
     * @param key Option key.
     * @return Option value.
     */
    private static String getOption(String key) 
    {
        // Returns null for an absent option. A flag with no value returns its own name.
        return (String) Launcher.options.get(key);
    }

    /**
     * Determine whether an option is set.
     * @param key Key to option.
     * @return <CODE>true</CODE> if option present, otherwise <CODE>false</CODE>.
     */
    private static boolean hasOption(String key) 
    {
        // Stored values are never null, since each one is either the option name or the following
        // argument. Presence alone decides.
        return Launcher.options.get(key) != null;
    }

    /**
     * Parses the command line arguments.
     * @param args arguments.
     */
    private static void parseArguments(String[] args) 
    {
        //
        // Initialize members.
        //
        Launcher.options = new Hashtable();
        // Both collections are replaced on every call, so options from any earlier parse are
        // discarded.
        Launcher.arguments = new Vector();

        //
        // Parse arguments and store.
        //
        for (int i = 0; i < args.length; i++) 
        {
            //
            // Is it an option?
            //
            String arg = args[i];
            // A lone "-" is kept as a plain argument. A repeated option keeps its last value,
            // because put overwrites.
            if (arg.startsWith(Launcher.optionPrefix)) 
            {
                //
                // Do we at least have a name?
                //
                if (arg.length() > 1) 
                {
                    //
                    // Remove the prefix.
                    //
                    String name = arg.substring(1);

                    //
                    // Does it have a value?
                    //
                    if (i == args.length - 1) 
                    {
                        //
                        // Set Name = Name
                        //
                        Launcher.options.put(name, name);
                    } 
                    else 
                    {
                        //
                        // A following option is not a value.
                        //
                        String value = args[i + 1];
                        // A following token that starts with "-" is never taken as a value.
                        // "-debug -1" stores debug=debug and then option "1"=1.
                        if (value.startsWith(Launcher.optionPrefix)) 
                        {
                            //
                            // Set Name = Name
                            //
                            Launcher.options.put(name, name);
                        } 
                        else 
                        {
                            //
                            // Set Name = value
                            //
                            Launcher.options.put(name, value);
                            // Skips the token just consumed as this option's value.
                            i++;
                        }
                    }
                } 
                else 
                {
                    //
                    // It was just a -, so save as a plain argument.
                    //
                    Launcher.arguments.addElement(arg);
                }
            } 
            else 
            {
                Launcher.arguments.addElement(arg);
            }
        }
    }

    /**
     * Sets all look and feel fonts to size 11 when running on Windows.
     */
    private static void scaleFontsForWindows() 
    {
        //
        // If we're not running on Windows, or we are running in
        // low-vision mode, bail out.
        //
        String os = System.getProperty(Launcher.osNameProperty);
        // hasOption needs parseArguments to have run first, because options is null until then.
        // Low-vision mode keeps its own font sizes.
        if (! os.startsWith(Launcher.windowsOsPrefix) || Launcher.hasOption(Launcher.lowVisionKey)) 
        {
            return;
        }

        //
        // Replace all the fonts with a font of the same name and style.
        //
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Enumeration keys = defaults.keys();
        while (keys.hasMoreElements()) 
        {
            //
            // Replace the value with a font of size 11
            //
            Object key = keys.nextElement();
            if (defaults.get(key) instanceof Font) 
            {
                Font f = (Font) defaults.get(key);
                // Keeps each font's name and style and forces size 11, so a bold 12-point font
                // becomes bold 11-point. UIManager.put stores the font in UIManager's own
                // defaults, so the look-and-feel table being enumerated is not changed during the
                // loop.
                UIManager.put(key, new Font(f.getName(), f.getStyle(), 11));
            }
        }
    }
}

/*
 * Builds the main window of a Swing tool for administering servers: a list of socket-based servers
 * read from a server list file, with groups of buttons that act on the selected entry. The
 * administration and security handlers share one pattern: read the selected ServerInfo, get a
 * Server from getCachedServer, call ensureLoggedOn, and on success store that Server in m_servers
 * so later actions reuse the logged-on connection. The add, delete and properties handlers change
 * the shared ServerList, then saveList writes it to s_listFile (or the default file) and the JList
 * is reloaded from it. main parses an optional -f argument, sets the look and feel, loads the list
 * and sets s_listFile before it constructs the window, then parks its own thread. Exceptions
 * thrown in button handlers are caught and shown through ErrorHandler.showError instead of being
 * propagated.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.LicenseUsage;
import com.caltalix.starteam.MyUserAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerConfiguration;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.SystemPolicy;
import com.caltalix.starteam.vts.comm.CommandException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Top-level window. main creates the one instance, and it stays open until System.exit runs from
 * the window-close listener or the Close button.
 */
public class ServerPicker extends JFrame
{
    /**
     * main joins this name to the user.home directory to build an initial path.
     */
    public static final String SERVER_LIST_FILENAME = "ServerList.st";

    /**
     * List model shared with ServerPropertiesDialog through setServerList. The add, delete and
     * properties handlers change it, and saveList writes it to disk.
     */
    private final ServerList m_serverList;
    /**
     * Cache from ServerInfo to a Server that has logged on. Handlers add an entry only after
     * ensureLoggedOn succeeds. Deleting an entry or editing its properties removes the entry, so
     * the next action builds a new Server from the current info. Lookups use ServerInfo's equals
     * and hashCode.
     */
    private Hashtable m_servers = new Hashtable();
    /**
     * List file loaded by main(); null means the default file.
     */
    private static File s_listFile = null;



    /**
     * Stores the list and calls init. init ends with show(), so the window is already on screen
     * when construction returns.
     */
    public ServerPicker(ServerList serverList)
    {
        super("Server Administration");
        // Closing the window ends the whole JVM, which also ends the thread that main parked in
        // wait().
        addWindowListener(new WindowAdapter() 
        {
           public void windowClosing(WindowEvent evt)
           {
               System.exit(0);
           }
        });
        // This must be assigned before init() runs, because init reads m_serverList to fill the
        // JList.
        m_serverList = serverList;
        init();
    }


    /**
     * Builds the three columns (server list, connection and server administration, security with
     * Close/About/Help) and a footer showing the list file path. It then packs, centers and shows
     * the frame.
     */
    private void init()
    {
        //
        // Window icon
        //
        Image icon = new ImageIcon(getClass().getResource("icons/sb.gif")).getImage();
        // The icon is looked up relative to this class's package through getResource.
        setIconImage(icon);

        //
        // Server list
        //
        final JList list = new JList(m_serverList.getSocketBasedServers());
        // Selects the first server so actions have a target straight away. An empty list has no
        // selection, and every action then shows warnNothingSelected.
        if (list.getModel().getSize() > 0)
            list.setSelectedIndex(0);
        // The scroll pane gets its lowered bevel border later, after it has been placed in
        // listPanel.
        JComponent comp = new JScrollPane(list);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel("Available servers:"), BorderLayout.NORTH);
        panel.add(comp);
        // Single selection means getSelectedValue returns the one ServerInfo each handler acts on.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //
        // Action buttons
        //
        // Connection administration
        final JButton about;
        // Declared outside the block so the finished panel can still be used after the button
        // locals go out of scope.
        JPanel connAdmin;
        {
            // Add Server opens an empty ServerPropertiesDialog tied to m_serverList.
            JButton addServer = new JButton("Add Server...");
            addServer.setMnemonic('v');
            addServer.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerPropertiesDialog dialog = new ServerPropertiesDialog(ServerPicker.this, "Add Server");
                        dialog.setServerList(m_serverList);
                        // The same dialog instance is shown again until the user cancels or
                        // confirms valid input. For example, OK with invalid input gives a
                        // non-null validateInput message, which appears as a warning, and continue
                        // reopens the dialog with the entered values still in it.
                        for (;;)
                        {
                            dialog.setLocationRelativeTo(ServerPicker.this);
                            dialog.show();
                            // Valid OK: the list is saved and the JList is reloaded from
                            // m_serverList, so the new entry appears. Cancel skips both branches
                            // and reaches the final break.
                            if(dialog.m_userClickedOK && dialog.validateInput() == null)
                            {
                                try
                                {
                                    // saveList reports its own IOException. Anything else thrown
                                    // while saving or refreshing is shown as an error here, and
                                    // the loop still ends.
                                    saveList();
                                    list.setListData(m_serverList.getSocketBasedServers());
                                }
                                catch (Exception e2)
                                {
                                    Object[] options =  {"OK"};
                                    JOptionPane.showOptionDialog(ServerPicker.this, e2.getMessage(), "Error", JOptionPane.DEFAULT_OPTION,
                                                                JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                                }
                                break;
                            }
                            else if (dialog.m_userClickedOK && dialog.validateInput() != null)
                            {
                                Object[] options =  {"OK"};
                                JOptionPane.showOptionDialog(ServerPicker.this, dialog.validateInput(), "Warning", JOptionPane.DEFAULT_OPTION,
                                                            JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                                continue;
                            }
                            break;
                        }
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // Delete Server removes the selected entry from the list, from the cache and from the
            // saved file.
            JButton deleteServer = new JButton("Delete Server");
            deleteServer.setMnemonic('d');
            deleteServer.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        // The list model holds the objects returned by getSocketBasedServers,
                        // which this cast treats as ServerInfo.
                        ServerInfo sInfo = (ServerInfo)list.getSelectedValue();
                        if (sInfo != null)
                        {
                            String message = "Are you sure you want to permanently remove " +
                                             sInfo.getDescription() +
                                             " from the list?";
                            String title = "Confirm Delete";
                            // Only a Yes answer removes anything. No, or closing the confirmation
                            // box, leaves the list, cache and file unchanged.
                            int response = JOptionPane.showConfirmDialog(ServerPicker.this, message, title, JOptionPane.YES_NO_OPTION);
                            if (response == JOptionPane.YES_OPTION)
                            {
                                m_serverList.removeServer(sInfo);
                                // Also drops any cached Server, so m_servers keeps no entry for a
                                // server that is no longer in the list.
                                m_servers.remove(sInfo);
                                saveList();
                                list.setListData(m_serverList.getSocketBasedServers());
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // A dialog for propertes editing of an existing server
            JButton serverProperties = new JButton("Server Properties...");
            serverProperties.setMnemonic('p');
            // Server Properties opens the dialog filled from the selected entry, together with a
            // Server object used to show whether the server can be reached.
            serverProperties.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo sInfo = (ServerInfo)list.getSelectedValue();
                        if (sInfo != null)
                        {
                            // getServer always builds a new, uncached Server, so probing the
                            // connection here does not touch the logged-on instances in m_servers.
                            Server server = ServerPicker.getServer(sInfo);
                            // Any failure to connect only marks the server as unreachable for the
                            // dialog. It does not abort editing of the entry.
                            boolean serverConnected = true;
                            if (!server.isConnected())
                            {
                                try
                                {
                                    server.connect();
                                }
                                catch (Throwable ex)
                                {
                                    serverConnected = false;
                                }
                            }

                            ServerPropertiesDialog dialog = new ServerPropertiesDialog(ServerPicker.this, "Server Properties",
                                                                                       sInfo, server);
                            // Same retry loop as Add Server. The connection status and list are
                            // set again before each showing.
                            for (;;)
                            {
                                dialog.setServerConnectionStatus(serverConnected);
                                dialog.setServerList(m_serverList);
                                dialog.setLocationRelativeTo(ServerPicker.this);
                                dialog.show();
                                if(dialog.m_userClickedOK && dialog.validateInput() == null)
                                {
                                    try
                                    {
                                        // Forget the cached server object
                                        m_servers.remove(sInfo);
                                        // Once the cache entry is gone, the next action builds a
                                        // Server from the edited host, port and options.
                                        saveList();
                                        list.setListData(m_serverList.getSocketBasedServers());
                                    }
                                    catch (Exception e2)
                                    {
                                        Object[] options =  {"OK"};
                                        JOptionPane.showOptionDialog(ServerPicker.this, e2.getMessage(), "Error", JOptionPane.DEFAULT_OPTION,
                                                                    JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                                    }
                                    break;
                                }
                                else if (dialog.m_userClickedOK && dialog.validateInput() != null)
                                {
                                    Object[] options =  {"OK"};
                                    JOptionPane.showOptionDialog(ServerPicker.this, dialog.validateInput(), "Warning", JOptionPane.DEFAULT_OPTION,
                                                                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                                    continue;
                                }
                                break;
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });
            // Groups the three list-editing buttons into one column under a titled border.
            connAdmin = new JPanel();
            connAdmin.setLayout(new BorderLayout());
            connAdmin.setBorder(new TitledBorder("Connection administration"));
            connAdmin.add(UI.vert(UI.horiz("5", UI.onecolumngrid(addServer, deleteServer, serverProperties), "5"), "5"), BorderLayout.CENTER);
        }
        // Server administration
        JPanel serverAdmin;
        {
            // Configure
            JButton configServer = new JButton("Configure Server...");
            // Configure Server edits the server configuration, re-showing the dialog until the
            // field values pass validation or the user cancels.
            configServer.setMnemonic('f');
            configServer.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            // Reuses the cached Server when one exists, so a user who has already
                            // logged on is not asked again.
                            Server server = getCachedServer(info);
                            // false means the logon was cancelled or failed. The handler then does
                            // nothing more, and the cache stays unchanged.
                            if (ensureLoggedOn(server))
                            {
                                // Caching after a successful logon lets later actions on this
                                // server skip the logon prompt. Putting an entry that is already
                                // there just replaces it.
                                m_servers.put(info, server);

                                //
                                // Configuration dialog
                                //
                                ServerConfiguration config = server.getAdministration().getConfiguration();
                                ServerConfigurationComponent configComp = new ServerConfigurationComponent(config, server);
                                ServerConfigurationDialog dlg = new ServerConfigurationDialog(ServerPicker.this, "StarTeam Server Configuration", configComp);
                                dlg.setLocationRelativeTo(ServerPicker.this);
                                // Each pass shows the dialog once. It exits on cancel, on no
                                // change, or after a valid configuration is written. Invalid
                                // fields leave the loop running and show the dialog again.
                                for (;;)
                                {
                                    // Reading the configuration before any write gives the old
                                    // server state, which serverWillNeedToRestart compares against
                                    // the edited values.
                                    config = server.getAdministration().getConfiguration();   // need to get config each time
                                    // A confirm with no changes exits exactly like a cancel, and
                                    // nothing is sent to the server.
                                    if (dlg.confirm() && configComp.isConfigChanged())
                                    {
                                        if (configComp.validFieldValues())
                                        {
                                            server.getAdministration().setConfiguration(configComp.getServerConfiguration());
                                            // The restart warning is shown only after the new
                                            // configuration has been sent and the comparison with
                                            // the old one reports that a restart is needed.
                                            if (configComp.serverWillNeedToRestart(config))
                                                UI.warn(ServerPicker.this, "Server configuration changed. The server must be restarted for the changes to take effect.");
                                            break;
                                        }
                                        // else continue to show the dialog
                                    }
                                    else
                                        break;
                                }
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // A dialog for viewing the server log
            JButton serverLog = new JButton("Server Log...");
            // Server Log opens a separate LogFrame bound to the server's administration object.
            serverLog.setMnemonic('s');
            serverLog.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server = getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                // LogFrame is not a modal dialog, so the handler returns while the
                                // log window stays open.
                                LogFrame log = new LogFrame(server.getAdministration(), ServerPicker.this);
                                log.pack();
                                log.setLocationRelativeTo(ServerPicker.this);
                                log.show();
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // button to lock the repository
            JButton lockServer = new JButton("Lock Server");
            // Lock Server issues the lock command and reports success. Any failure is shown
            // through ErrorHandler instead of the success message.
            lockServer.setMnemonic('l');
            lockServer.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                // The information box appears only if lockServer returns without
                                // throwing.
                                server.getAdministration().lockServer();
                                Object[] options =  {"OK"};
                                JOptionPane.showOptionDialog(ServerPicker.this,
                                                             "Server is locked",
                                                             getTitle(),
                                                             JOptionPane.DEFAULT_OPTION,
                                                             JOptionPane.INFORMATION_MESSAGE,
                                                             null,
                                                             options,
                                                             options[0]);
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable e2)
                    {
                        ErrorHandler.showError(ServerPicker.this, e2);
                    }
                }
            });

            // button to unlock the server
            JButton unlockServer = new JButton("Unlock Server");
            // Unlock Server mirrors Lock Server, using the unlock command.
            unlockServer.setMnemonic('k');
            unlockServer.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                server.getAdministration().unlockServer();
                                Object[] options =  {"OK"};
                                JOptionPane.showOptionDialog(ServerPicker.this,
                                                             "Server is unlocked",
                                                             getTitle(),
                                                             JOptionPane.DEFAULT_OPTION,
                                                             JOptionPane.INFORMATION_MESSAGE,
                                                             null,
                                                             options,
                                                             options[0]);
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable e2)
                    {
                        ErrorHandler.showError(ServerPicker.this, e2);
                    }
                }
            });

            // License usage
            JButton licUsage = new JButton("License Usage");
            // License Usage fetches the usage report and writes it to two files through
            // saveLicenseUsage.
            licUsage.setMnemonic('i');
            licUsage.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                // An IOException from writing the files propagates to this
                                // handler's catch and is shown as an error.
                                saveLicenseUsage(server.getAdministration().getLicenseUsage());
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // button to save server stats
            JButton serverStats = new JButton("Save Statistics...");
            // Save Statistics writes the server's command statistics to a file the user picks.
            serverStats.setMnemonic('t');
            serverStats.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                
                                // test if the selected server supports this command
                                try
                                {
                                    // Probe call whose output goes to a throwaway in-memory
                                    // buffer. Any Throwable is reported as an unsupported
                                    // operation, and the return skips the file chooser.
                                    server.getAdministration().getServerCommandStats(new ByteArrayOutputStream());
                                }
                                catch (Throwable exp)
                                {
                                	Object[] options =  {"OK"};
                                    JOptionPane.showOptionDialog(ServerPicker.this,
                                                                 "This operation is not supported for the selected server.",
                                                                 "Error",
                                                                 JOptionPane.DEFAULT_OPTION,
                                                                 JOptionPane.ERROR_MESSAGE,
                                                                 null,
                                                                 options,
                                                                 options[0]);
                                    return;
                                }
                                
                                // continue to call the server command
                                SaveFileChooser chooser = new SaveFileChooser();
                                // Suggests stats.log under the user root path as the starting
                                // file.
                                chooser.setSelectedFile(new File(SaveFileChooser.getUserRootPath(), "stats.log"));
                                // Only an approved chooser result writes anything. Cancel leaves
                                // the file system untouched.
                                if (chooser.showOpenDialog(ServerPicker.this) == JFileChooser.APPROVE_OPTION)
                                {
                                    // Opening the stream creates or truncates the file before the
                                    // server is asked for data. The finally block closes it even
                                    // if the server call throws.
                                    FileOutputStream stats = new FileOutputStream(chooser.getSelectedFile());
                                    try
                                    {
                                        server.getAdministration().getServerCommandStats(stats);
                                    }
                                    finally
                                    {
                                        stats.close();
                                    }
                                }
                        	}
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // Shut down/Restart server action
            JButton shutdownServer = new JButton("Shut Down Server");
            // Shut Down Server checks the server's revision level before offering shutdown or
            // restart.
            shutdownServer.setMnemonic('w');
            shutdownServer.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server = getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                            	m_servers.put(info, server);
                            	// Servers reporting a revision level below 68 get the
                            	// not-supported message. Any other level goes on to the two-step
                            	// confirmation in doShutDown.
                            	if(server.getRevisionLevel() < 68)
                            	{
                            		JOptionPane.showMessageDialog(ServerPicker.this, 
                                            "This operation is only supported by servers version 5.0 or greater",
                                            "Operation not supported", 
                                            JOptionPane.ERROR_MESSAGE);
                            	}
                            	else
                            		doShutDown(server, info);
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // Panel
            serverAdmin = new JPanel();
            // Stacks the seven server administration buttons in one column under a titled border.
            serverAdmin.setLayout(new BorderLayout());
            serverAdmin.setBorder(new TitledBorder("Server administration"));
            serverAdmin.add(UI.vert(UI.horiz("5", UI.onecolumngrid(configServer, serverLog, lockServer, unlockServer, licUsage, serverStats, shutdownServer), "5"), "5"),
                            BorderLayout.CENTER);
        }

        // Server security
        JPanel serverSecurity = new JPanel();
        // The titled security group goes at NORTH of this panel. The Close/About/Help buttons are
        // added separately through buttonsPanel.
        serverSecurity.setLayout(new BorderLayout());
        JPanel buttonsPanel;
        {
            // Dialog for the user properties
            JButton myAccount = new JButton("My Account...");
            // My Account opens a dialog for the logged-on user's own account.
            myAccount.setMnemonic('u');
            myAccount.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server = getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                // Fetches the account for the user logged on to the selected
                                // server, and the component edits that object.
                                MyUserAccount userAccount = server.getMyUserAccount();
                                MyAccountComponent userProps = new MyAccountComponent(userAccount);
                                MyAccountDialog dlg = new MyAccountDialog(ServerPicker.this, "New User Properties", userProps);
                                dlg.setTitle("My User Account");
                                dlg.setLocationRelativeTo(ServerPicker.this);
                                // The follow-up note appears only when the dialog is confirmed and
                                // the component reports a change. Cancel, or OK with no edits,
                                // shows nothing.
                                if (dlg.confirm() && userProps.isModified())
                                {
                                     // Display the information message box
                                     String message = UI.processMsgText("The new settings will be active next time the affected users log in." +
                                                                        " To make changes effective right away, force logout the users affected by this change.");
                                     UI.showMultLineOptionDlg(ServerPicker.this, "User Properties", message,
                                                              JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                                }
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // Dialog with a user list on the left, and details on the right
            JButton userManager = new JButton("User Manager...");
            // User Manager opens a dialog that receives the logged-on Server.
            userManager.setMnemonic('m');
            userManager.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                UserManagerDialog dlg = new UserManagerDialog(ServerPicker.this, "User Manager", server);
                                dlg.setLocationRelativeTo(ServerPicker.this);
                                dlg.show();
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // System Policy
            JButton sysPolicy = new JButton("System Policy...");
            // System Policy shows the policy, editable only when the current user may write it.
            sysPolicy.setMnemonic('y');
            sysPolicy.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                // The policy is read before the probe, so the dialog shows the
                                // server's current values.
                                SystemPolicy policy = server.getAdministration().getPolicy();
                                boolean isAdmin = true;
                                // Writing the unchanged policy back serves as a permission test.
                                // Any Exception marks the user as not an administrator, and that
                                // flag is passed to the dialog.
                                try
                                {
                                    server.getAdministration().setPolicy(policy);
                                }
                                catch (Exception e2)
                                {
                                    isAdmin = false;
                                }

                                //
                                // Configuration dialog
                                //
                                SystemPolicyComponent configComp = new SystemPolicyComponent(policy);
                                SystemPolicyDialog dlg = new SystemPolicyDialog(ServerPicker.this, "System Policy", configComp, isAdmin);
                                dlg.setLocationRelativeTo(ServerPicker.this);
                                // Only a confirmed dialog sends the edited policy to the server.
                                if(dlg.confirm())
                                {
                                    server.getAdministration().setPolicy(configComp.getSystemPolicy());
                                }
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch(Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // Dialog for the Member Access Rights
            final JButton accessRights = new JButton("Access Rights...");
            // Access Rights edits rights in an OK/Cancel box built by showDialog.
            accessRights.setMnemonic('r');
            accessRights.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        ServerInfo info = (ServerInfo)list.getSelectedValue();
                        if (info != null)
                        {
                            Server server=getCachedServer(info);
                            if (ensureLoggedOn(server))
                            {
                                m_servers.put(info, server);
                                AccessRightsComponent accRights = new AccessRightsComponent(server);
                                // showDialog returns true only for OK. Cancel, or closing the box,
                                // skips update, so no edits are applied.
                                boolean update = ServerPicker.showDialog(ServerPicker.this, "Access Rights", accRights);
                                if(update)
                                    accRights.update();
                            }
                        }
                        else
                            warnNothingSelected();
                    }
                    catch (Throwable ex)
                    {
                        ErrorHandler.showError(ServerPicker.this, ex);
                    }
                }
            });

            // add the controls which are going to be vertically ordered
            JPanel security = new JPanel();
            // Titled group holding the four security buttons in one column.
            security.setLayout(new BorderLayout());
            security.setBorder(new TitledBorder("Server security"));
            security.add(UI.vert(UI.horiz("5", UI.onecolumngrid(myAccount, userManager, sysPolicy, accessRights), "5"), "5"));
            
            serverSecurity.add(security, BorderLayout.NORTH);
            JButton close;

            // Close
            close = new JButton("Close");
            // Close ends the JVM, just as closing the window does.
            close.setMnemonic('c');
            close.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    System.exit(0);
                }
            });
            close.setAlignmentX(Component.CENTER_ALIGNMENT);

            // About
            about = new JButton("About");
            // About shows an AboutBox owned by this frame.
            about.setMnemonic('a');
            about.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    AboutBox abox = new AboutBox(ServerPicker.this, "About StarTeam Server");
                    abox.setLocationRelativeTo(ServerPicker.this);
                    abox.show();
                }
            });
            about.setAlignmentX(Component.CENTER_ALIGNMENT);

            // Help
            JButton help = new JButton("Help");
            // Help uses the context help broker when the help set could be loaded.
            help.setMnemonic('h');
            // initHelp builds the shared broker at most once. If it fails, m_helpBroker stays
            // null.
            initHelp();
            
            // The listener is chosen once, here. If help failed to load, the button shows a
            // warning for the rest of the session.
            if (m_helpBroker != null)
                help.addActionListener(new CSH.DisplayHelpFromSource(m_helpBroker));
            else
                help.addActionListener(new ActionListener()
                                            {
                                                public void actionPerformed(ActionEvent event)
                                                {
                                                    UI.warn(ServerPicker.this, "Help is unavailable. Be sure ServerToolHelp.jar is on your CLASSPATH.");
                                                }
                                            });

            // Close, About and Help go into an untitled panel
            // indented like the security panel above it.
            buttonsPanel = new JPanel();
            // Untitled panel for Close, About and Help.
            buttonsPanel.setLayout(new BorderLayout());
            // An empty border the size of the titled border's insets lines these buttons up with
            // the security buttons above them.
            buttonsPanel.setBorder(new EmptyBorder(security.getBorder().getBorderInsets(security)));
            buttonsPanel.add(UI.vert(UI.horiz("5", UI.onecolumngrid(close, about, help), "5"),
                                     "5"),
                             BorderLayout.NORTH);
        }
        // Left column: the label and the scrolling server list.
        Container listPanel = UI.vert(panel);
        comp.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Middle column: the connection administration group stacked above the server
        // administration group.
        Container adminPanel = UI.vert(connAdmin, serverAdmin);
        Container securityPanel = UI.vert(serverSecurity, "spring", buttonsPanel, "spring");

        // Add the 3 panels side-by-side.
        JPanel columnsPanel = new JPanel();
        // One row of three equal-width cells with 5-pixel gaps, so the columns share the window
        // width evenly.
        columnsPanel.setLayout(new GridLayout(1, 3, 5, 5));
        columnsPanel.add(listPanel);
        columnsPanel.add(adminPanel);
        columnsPanel.add(securityPanel);

        // Force the list width so that long server descriptions
        // don't widen the list column.
        list.setFixedCellWidth(securityPanel.getPreferredSize().width);

        // Now add the overall panel into the dialog with a blank border around it.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        // A 5-pixel blank margin on every side of the content.
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5)); // blank border
        mainPanel.add(columnsPanel);

        // Bottom row - the real server list path
        String fileName = "";
        try
        {
            // Shows the same path that saveList writes to: s_listFile when main set it, otherwise
            // the default list file.
            fileName = (s_listFile != null ? s_listFile : ServerList.getDefaultFile()).getAbsolutePath();
            // Carriage returns, line feeds and NUL characters become spaces so the path stays on
            // one line in the text field. For example, a path with an embedded newline shows as
            // two parts separated by a space.
            fileName = fileName.replace('\r', ' ');
            fileName = fileName.replace('\n',  ' ');
            fileName = fileName.replace('\0',  ' ');
        }
        catch(Exception exp)
        {
            // If the default path cannot be resolved, the error is shown and the window still
            // opens without a path in the footer.
            ErrorHandler.showError(this, exp);
        }
        // Show the server list path as a disabled text field
        JComponent listPathField = new StTextField(fileName);
        // Disabled, so the path can be seen but not edited.
        listPathField.setEnabled(false);
        mainPanel.add(UI.vert("5", new JLabel("Server list file location:"), listPathField), BorderLayout.SOUTH);

        getContentPane().add(mainPanel);
        // pack sizes the frame from its children's preferred sizes, which UI.center needs before
        // it can center the window.
        pack();
        UI.center(this);
        show();
    }


    /**
     * Checks if a user is logged on a server, and if not, prompts
     * the user to log on to the server.
     * @return boolean - true, if the user is logged on
     */
    boolean ensureLoggedOn(Server server)
    {
        // Prompts when the server is not logged on, and also when it reports logged on but
        // forcedOff finds that the session no longer answers requests.
        if (!server.isLoggedOn() || forcedOff(server))
        {
            // One dialog is created and reused across retries, with the host and port in its
            // title.
            LogOnDialog dialog = new LogOnDialog(this, "Log on to " + server.getAddress() + ":" + server.getPort());
            // Each pass tests that the server can be reached, shows the logon dialog, then tries
            // to log on. Only one specific security error sends control back round the loop.
            for (;;)
            {
                try
                {
                    // A connect followed by a disconnect tests reachability. On failure the error
                    // is shown, the dialog is disposed and false is returned without ever asking
                    // for credentials.
                    server.connect();
                    server.disconnect();
                }
                catch (Exception ex)
                {
                    Object[] options =  {"OK"};
                    JOptionPane.showOptionDialog(this, ex.toString(), "Error",
                                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                    dialog.dispose();
                    return false;
                }

                // Clears the password field each pass, so a password that failed is not filled in
                // again.
                dialog.m_password.setText("");
                dialog.setLocationRelativeTo(this);
                dialog.show();
                // Cancel skips the logon attempt, breaks out, and the result comes from
                // isLoggedOn.
                if(dialog.m_userClickedOK)
                {
                    try
                    {
                        // The password char array is turned into a String for the logOn call.
                        server.logOn(dialog.m_logOnName.getText(), new String(dialog.m_password.getPassword()));
                    }
                    catch (ServerException e)
                    {
                        Object[] options =  {"OK"};
                        // After showing the error, only error code 10002 from class
                        // CStSecurityException re-prompts. Any other ServerException reaches the
                        // break and ends the attempt.
                        JOptionPane.showOptionDialog(this, e.getErrorMessage(), "Error",
                                                     JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);

                        // repeat the log-in
                        if(e.getErrorCode() == 10002 && e.getClassName().equals("CStSecurityException"))
                            continue;
                    }
                    catch(Throwable e1)
                    {
                        Object[] options =  {"OK"};
                        // Any other failure is shown as text and ends the loop without a retry.
                        JOptionPane.showOptionDialog(this, e1.toString(), "Error",
                                                     JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                    }
                }
                break;
            }
        }

        // The result comes from the server's own state, so a successful logOn gives true and every
        // failed or cancelled path gives whatever the server reports.
        return server.isLoggedOn();
    }

    /**
     * Probes the session by asking for the current user's account. A ServerException or
     * CommandException counts as forced off. Other unchecked exceptions propagate to the caller.
     */
    private boolean forcedOff(Server server)
    {
        boolean forced;
        try
        {
            server.getMyUserAccount();
            forced = false;
        }
        catch (ServerException e)
        {
            forced = true;
        }
        catch (CommandException e)
        {
            forced = true;
        }
        return forced;
    }
    
    
    /*
     * Saves the server list preferences into a file.
     */
    private void saveList()
    {
        try
        {
            // Uses the path given to main when there is one, otherwise the default list file.
            File serverList = s_listFile != null ? s_listFile : ServerList.getDefaultFile();
            m_serverList.saveTo(serverList);
        }
        catch (IOException e)
        {
            // An IOException is shown here and not rethrown, so callers go on to refresh the JList
            // even when the write failed.
            Object[] options =  {"OK"};
            JOptionPane.showOptionDialog(this, e.getMessage(), "Error",
                                         JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                         null, options, options[0]);
        }
    }


    /**
     * Shared error box for handlers invoked with no server selected. Its title is the frame title.
     */
    private void warnNothingSelected()
    {
        Object[] options =  {"OK"};
        JOptionPane.showOptionDialog(ServerPicker.this, "No server has been selected", getTitle(),
                                     JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                     null, options, options[0]);
    }


    /**
     * Printed for any argument list other than none, or exactly -f followed by a path.
     */
    private static void usage()
    {
        System.out.println("optional arguments: [-f server-list-file]");
    }


    /*
     * Main
     */
    public static void main (String[] args)
    {
        // Any Throwable during startup is reported on standard error and ends the process with
        // status 1.
        try
        {
            String fileName;
            ServerList serverList = new ServerList();

            // Default server list location.
            fileName = new File(System.getProperty("user.home"), SERVER_LIST_FILENAME).getAbsolutePath();
            // No arguments selects the default list file. Two arguments with a first argument of
            // -f in any case select the given path. For example, {"-F", "list.st"} selects
            // list.st, while {"-f"} or {"-x", "a"} prints usage and returns without opening a
            // window.
            if (args.length == 0)
                fileName = ServerList.getDefaultFile().getAbsolutePath();
            else if (args.length == 2)
            {
                if (args[0].equalsIgnoreCase("-f"))
                    fileName = args[1];
                else
                {
                    usage();
                    return;
                }
            }
            else
            {
                usage();
                return;
            }
            // The look and feel is set before any component is created, so the whole window uses
            // it.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // If the user is using Windows, switch all
            // look-and-feel fonts to 11 point.
            if (System.getProperty("os.name").startsWith("Windows"))
            {
                // Every Font entry in the look-and-feel defaults is replaced by one with the same
                // name and style at 11 points. UIManager.put overrides the look-and-feel value for
                // that key.
                UIDefaults defaults = UIManager.getLookAndFeelDefaults();
                for (Enumeration e = defaults.keys(); e.hasMoreElements();)
                {
                    Object key = e.nextElement();
                    if (defaults.get(key) instanceof Font)
                    {
                        Font f = (Font)defaults.get(key);
                        UIManager.put(key, new Font(f.getName(), f.getStyle(), 11));
                    }
                }
            }

            // Load the server list from the file
            // Do not throw any exception, just continue and show the ServerPicker with an empty list.
            try
            {
                // A missing or unreadable file is ignored, so the window opens with whatever
                // serverList holds after the failed load.
                File serverListFile = new File(fileName);
                serverList.loadFrom(serverListFile);
            }
            catch(Exception exp)
            {
                // Ignore
            }

            // Set before the constructor because init shows this path and saveList writes to it.
            // That holds even if loading failed, so the first save creates the file there.
            s_listFile = new File(fileName);
            ServerPicker picker = new ServerPicker(serverList);
            // wait() needs the picker's monitor. It parks the main thread while the window runs on
            // the event thread, and the process ends through System.exit in the close handlers.
            synchronized (picker)
            {
                picker.wait();
            }
        }
        catch (Throwable e)
        {
            // Stack traces are printed when the printstacktraces system property is present,
            // whatever its value.
            boolean printStackTrace = System.getProperty("printstacktraces") != null;
            String message = e.getMessage();
            // A null or empty message prints only the exception class name. Otherwise the output
            // is the class name, a colon and the message.
            if (message == null || message.equals(""))
                { if (printStackTrace) e.printStackTrace(); System.err.println(e.getClass().getName()); }
            else
            {
                System.err.println(e.getClass().getName() + ": " + message);
                if (printStackTrace) e.printStackTrace();
            }
            System.exit(1);
        }
    }




    //=================================================================================================
    //
    // A generic method to display a dialog with provided OK/Cancel options.
    //
    //=================================================================================================
    public static boolean showDialog(Component comp, String title, Object panel)
    {
        // panel is passed as the message object, so a component or a plain string can be shown
        // above the OK/Cancel buttons.
        int option = JOptionPane.showConfirmDialog(
            comp,
            panel,
            title,
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE);

        // Only OK returns true. Cancel, or closing the box with the window control, returns false.
        return option == JOptionPane.OK_OPTION;
    }

    
    /*
     * Creates the license usage files, and prompts the user about their location
     */
    private void saveLicenseUsage(LicenseUsage usage) throws IOException
    {
        // Both files go under the user root path with fixed names, so each run overwrites the
        // files from the previous run.
        File usageInfo = new File(SaveFileChooser.getUserRootPath(), "UsageInfo.txt");
        File usageSignature = new File(SaveFileChooser.getUserRootPath(), "UsageInfo.sig");

        // The formatted report goes to the .txt file and the encrypted report to the .sig file. If
        // the first write throws, the second file is not written and no message is shown.
        saveToFile(usage.getFormattedReport(), usageInfo);
        saveToFile(usage.getEncryptedReport(), usageSignature);

        // Display a message about the location of the files
        JOptionPane.showMessageDialog(this,
                     UI.vert(UI.left(new JLabel("Please contact Example Vendor Inc. with these license usage files:")),
                             UI.left(new JLabel(" ")),
                             UI.left(new JLabel(usageInfo.getCanonicalPath())),
                             UI.left(new JLabel(usageSignature.getCanonicalPath())),
                             UI.left(new JLabel(" ")),
                             UI.left(new JLabel(".. www.vendor.example"))),
                      "StarTeam",
                      JOptionPane.INFORMATION_MESSAGE);
    }


    /*
     * Saves data into a file
     */
    private void saveToFile(byte[] data, File file) throws IOException
    {
        // os stays null until the stream opens, so if the FileOutputStream constructor throws, the
        // finally block skips close.
        OutputStream os = null;
        try
        {
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(data);
            os.flush();
        }
        finally
        {
            if (os != null)
                os.close();
        }
    }

    //=================================================================================================
    //
    // Context sensitive help services
    //
    //=================================================================================================
    private static HelpBroker m_helpBroker = null;
    /**
     * Loads the help set and builds the shared broker. It is called from init before the Help
     * button's listener is chosen.
     */
    private static void initHelp()
    {
        // Skips the work once a broker exists. After a failure m_helpBroker stays null, so a later
        // call would try again.
        if(m_helpBroker == null)
        {
            try
            {
                URL urlHelpSet = HelpSet.findHelpSet(null, "ServerToolHelp.hs");
                // A null lookup result is turned into an exception, so a missing file and a
                // failure to parse the help set reach the same catch.
                if(urlHelpSet == null)
                    throw new Exception("help file is not available.");

                HelpSet helpSet = new HelpSet(null, urlHelpSet);
                m_helpBroker = new CaltalixHelpBroker(helpSet);
            }
            catch(Exception exp)
            {
                // log this to standard error
                System.err.println("Failed to initialize Help: " + exp.getMessage());
            }
        }
    }

    //=================================================================================================
    //
    // Shut down / Restart window
    // This is the window that is displayed when you press the "Shut Down Server" button.
    //
    //=================================================================================================
    private void doShutDown(Server server, ServerInfo info)
    {
        // Two mutually exclusive options in a ButtonGroup, with plain shutdown selected by
        // default.
        JRadioButton shutDown = new JRadioButton("Shut down selected server");
        shutDown.setMnemonic('d');
        shutDown.setSelected(true);
        JRadioButton restart = new JRadioButton("Shut down and restart selected server");
        restart.setMnemonic('r');
        ButtonGroup group = new ButtonGroup();
        group.add(shutDown);
        group.add(restart);
        // The user must confirm twice: first to choose the mode, then a second box naming the
        // server with its host and endpoint. Cancelling either box sends nothing to the server.
        if(UI.confirmDefaultCancel(this, UI.vert(UI.left(shutDown), UI.left(restart)), "Server Shutdown"))
        {
            // The radio selection is read after the first box closes, so it reflects the user's
            // final choice.
            boolean justShutDown = shutDown.isSelected();
            if(UI.confirmDefaultCancel(this,
                                       (justShutDown ? "Shut down StarTeam Server: " : "Shut down and restart StarTeam Server: ") +
                                        info.getDescription() +
                                        " (" + info.getHost() + ":" + info.getEndpoint() + ") ?",
                                       (justShutDown ? "Confirm Shutdown" : "Confirm Restart")))
            {
                // Sends either the shutdown or the restart command to the server's administration
                // object.
                if(justShutDown) {
                    server.getAdministration().shutdownServer();
                } else {
                    server.getAdministration().restartServer();
                }
            }
        }
    }
    
    /*
     * Creates and returns a Server object based on a given ServerInfo. If one exists, it returns 
     * it from the cache. 
     */
    public Server getCachedServer(ServerInfo info)
    {
        // Returns the cached Server when there is one. Otherwise it builds a new one without
        // caching it, and callers store it only after a successful logon.
        Server server = null;
        try
        {
            server = (Server)m_servers.get(info);
            if (server == null)
            {
                // The endpoint string is parsed as the port. For example, "49201" gives port
                // 49201, while a non-numeric endpoint throws NumberFormatException, which is
                // caught below.
                server = new Server(info.getHost(),
                                    Integer.parseInt(info.getEndpoint()),
                                    info.getEncryption(),
                                    info.isCompression(),
                                    info.getConnectionType());
            }
        }
        catch (Exception ex)
        {
            // Any construction failure is shown with no parent component and gives a null result.
            ErrorHandler.showError(null, ex);
            server = null;
        }
        return server;
    }
    
    /*
     * Creates and returns a Server object based on a given ServerInfo. 
     */
    public static Server getServer(ServerInfo info)
    {
        // Always builds a new Server and never reads or writes m_servers.
        Server server = null;
        try
        {
            server = new Server(info.getHost(),
                        Integer.parseInt(info.getEndpoint()),
                        info.getEncryption(),
                        info.isCompression(),
                        info.getConnectionType());
        }
        catch (Exception ex)
        {
            // On failure the error is shown and null is returned.
            ErrorHandler.showError(null, ex);
        }
        return server;
    }
    
    /*
     * Returns the algorithm name for the given algorithm code
     */
    public static String algorithmNameForCode(int algorithmCode)
    {
        // Codes 0 to 4 map to the names below. Any other code gives null.
        String algorithmName = null;
        
        if (algorithmCode == 0)
        {
            algorithmName = "NULL";
        }
        else if (algorithmCode == 1)
        {
            algorithmName = "RC4";
        }
        else if (algorithmCode == 2)
        {
            algorithmName = "RC2_ECB";
        }
        else if (algorithmCode == 3)
        {
            algorithmName = "RC2_CBC";
        }
        else if (algorithmCode == 4)
        {
            algorithmName = "RC2_CFB";
        }
        
        return algorithmName;
    }
    
    /*
     * Returns the algorithm code for the given algorithm name
     */
    public static int algorithmCodeForName(String name)
    {
        // An unknown name, or a null one (equalsIgnoreCase(null) is false), gives -1.
        int algorithmCode = -1;
        
        if ("NULL".equalsIgnoreCase(name))
        {
            algorithmCode = 0;
        }
        else if ("RC4".equalsIgnoreCase(name))
        {
            algorithmCode = 1;
        }
        else if ("RC2_ECB".equalsIgnoreCase(name) || "RC2-ECB".equalsIgnoreCase(name))
        {
            algorithmCode = 2;
        }
        else if ("RC2_CBC".equalsIgnoreCase(name) || "RC2-CBC".equalsIgnoreCase(name))
        {
            algorithmCode = 3;
        }
        else if ("RC2_CFB".equalsIgnoreCase(name) || "RC2-CFB".equalsIgnoreCase(name))
        {
            algorithmCode = 4;
        }
        
        return algorithmCode;
    }
}

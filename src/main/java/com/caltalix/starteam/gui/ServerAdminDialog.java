/*
 * Builds the modal dialog for administering the servers in a ServerList. The layout has three
 * equal columns: the server list with its log-on button, the connection and server administration
 * buttons, and the security buttons and Close. Every action that talks to a server first reads the
 * selected ServerInfo on the click. It then hands a Runnable to GuiUtils.runWithGlassPane, which
 * reuses the Server cached in serverConnections or logs on, stores and tags the session with
 * ServerSessions.setData, and only then does its work. Add, Delete and Properties edit
 * serverList_, save it to the default file and reload the list; the cell renderer and
 * SaveStatsTask read the same session cache.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.DuplicateServerListEntryException;
import com.caltalix.starteam.LicenseUsage;
import com.caltalix.starteam.MyUserAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerConfiguration;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.SystemPolicy;
import com.caltalix.starteam.admintool.ErrorHandler;
import com.caltalix.starteam.admintool.MyAccountComponent;
import com.caltalix.starteam.admintool.MyAccountDialog;
import com.caltalix.starteam.admintool.SaveFileChooser;
import com.caltalix.starteam.admintool.ServerConfigurationComponent;
import com.caltalix.starteam.admintool.ServerConfigurationDialog;
import com.caltalix.starteam.admintool.StTextField;
import com.caltalix.starteam.admintool.SystemPolicyComponent;
import com.caltalix.starteam.admintool.SystemPolicyDialog;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.admintool.UserManagerDialog;
import com.caltalix.starteam.gui.dialogs.AccessRightsDialog;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.dialogs.LogDialog;
import com.caltalix.starteam.gui.dialogs.ServerAccessRights;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GlassPane;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ServerSessions;
import com.caltalix.starteam.gui.wizard.ServerPropertiesDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog shown to allow administration of a set of servers.
 *
 * @see com.caltalix.starteam.ServerList
 */
public class ServerAdminDialog
    extends DisposingDialog implements GlassPane.FrameListener
{
   /**
    * Initialize the ServerAdminDialog.
    *
    * @param parent
    *           the parent JFrame
    * @param serverList
    *           the server list
    */
   public ServerAdminDialog(JFrame parent, ServerList serverList)
   {
      // The dialog is modal and starts with an empty title because super must be called first; the
      // real title is loaded from resources on the next line.
      super(parent, "", true);
      setTitle(Res.getString(ResIDs.SERVER_ADMINISTRATION_TITLE));

      parentFrame_ = parent;
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

      // The glass pane is installed before buildComponents, so it is already in place when any
      // button handler passes this dialog to GuiUtils.runWithGlassPane. The dialog hands itself to
      // GlassPane as the GlassPane.FrameListener it implements.
      setGlassPane(new GlassPane(this));

      // serverList_ must be set before buildComponents, which reads it to fill the list and which
      // every Add, Delete and Properties handler uses.
      serverList_ = serverList;

      buildComponents();
   }

   private static final String NARROW_GAP = "6";
   /**
    * Session cache keyed by ServerInfo that holds the Server last used for that entry in this
    * dialog. It is package-private so SaveStatsTask can read and fill it. Entries are added on
    * every successful action and removed on Delete. A Properties edit moves the entry only when
    * host and endpoint are unchanged. Because it is a Hashtable, null keys and values cannot be
    * stored, which is why every action checks logOn's result before put.
    */
   Hashtable serverConnections = new Hashtable();

   /**
    * Creates every widget and wires its listener. The anonymous handlers capture the final local
    * list, so they always act on the entry selected at click time, and none of them stores a
    * reference to a button.
    */
   private void buildComponents()
   {
      //
      //  Get info for currently registered servers
      //
      final JList list = new ServerInfoList(this, serverList_.getSocketBasedServers());
      // The renderer reads serverConnections, so an entry with a live cached session shows the
      // logged-on user next to its description.
      list.setCellRenderer(new ServerInfoRenderer());

      // Preselecting the first entry gives the server buttons a target at once. With an empty list
      // nothing is selected and every server button falls through to showNoServerSelectedError.
      if(list.getModel().getSize() > 0)
         list.setSelectedIndex(0);

      //
      //  Set up the scrolling server list
      //
      final JComponent pane = new JScrollPane(list);
      // Only the width is overridden (150 pixels); the scroll pane keeps the height it would have
      // asked for anyway.
      pane.setPreferredSize(new Dimension(150, pane.getPreferredSize().height));
      
      //
      //  Format the log on button centered under the list
      //
      final AbstractButton logOnButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_LOG_ON_AS_BUTTON_ACTION), null);
      // Log On As is the only action that calls ServerSessions.logOn with true and never consults
      // the cache first. Every other action passes false and only logs on when no session is
      // cached.
      logOnButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if (selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server newConnection = ServerSessions.logOn(ServerAdminDialog.this, selected, true);
                           if(newConnection != null)
                           {
                              // Compares the new session with whatever was cached. For example,
                              // with A cached and logOn returning B, A is passed to attachData and
                              // B replaces it in the cache. If logOn returns A itself, neither
                              // branch runs and the cache is left as it was.
                              Server existingConnection = (Server)serverConnections.get(selected);
                              if(existingConnection != null && newConnection != existingConnection)
                              {
                                 ServerSessions.attachData(existingConnection, ServerAdminDialog.this);
                              }
                              if(newConnection != existingConnection)
                              {
                                 serverConnections.put(selected, newConnection);
                                 ServerSessions.setData(newConnection, ServerAdminDialog.this);
                              }
                           }
                        }
                     };
                     // The Runnable carries the logon and cache update, so those steps run under
                     // the glass pane and not inside this listener body.
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Exception ex)
               {
                  // Unlike the other handlers, this catch takes Exception rather than Throwable,
                  // so an Error raised here is not shown through ErrorHandler.
                  ErrorHandler.showError(ServerAdminDialog.this, ex);
               }
            }
         });

      //
      //  Stack the server list above the logon button
      //
      Container serverListHolder = Box.createVerticalBox();
      Container logOnButtonHolder = Box.createHorizontalBox();
      // Glue on both sides of the button centers it horizontally under the list; the 6-pixel strut
      // below keeps it off the scroll pane.
      logOnButtonHolder.add(Box.createHorizontalGlue());
      logOnButtonHolder.add(logOnButton);
      logOnButtonHolder.add(Box.createHorizontalGlue());
      serverListHolder.add(pane);
      serverListHolder.add(Box.createVerticalStrut(6));
      serverListHolder.add(logOnButtonHolder);

      //
      //  Put a label above the entire left column
      //
      Container serversHolder = new JPanel();
      serversHolder.setLayout(new BorderLayout());
      // The label goes in NORTH and the list holder in the BorderLayout center, so the list takes
      // all remaining height of the column.
      serversHolder.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SERVER_ADMIN_AVAILABLE_SERVERS_LABEL_ACTION)), BorderLayout.NORTH);
      serversHolder.add(serverListHolder);

      //
      //  Allow only one server to be selected
      //
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      //
      //  Connection administration
      //
      final AbstractButton add = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_ADD_SERVER_BUTTON_ACTION), null);
      add.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  ServerPropertiesDialog d = new ServerPropertiesDialog(ServerAdminDialog.this, Res.getString(ResIDs.ADD_SERVER_TITLE));
                  // Shows the properties dialog until the input is accepted or abandoned. OK with
                  // no validation error breaks out to create the entry. Cancel returns with
                  // nothing changed. OK with an error shows the error as a warning and loops,
                  // which reopens the same dialog.
                  for(;;)
                  {
                     // The server list is passed again on every pass so the dialog validates
                     // against the current entries.
                     d.setServerList(serverList_);
                     d.setLocationRelativeTo(ServerAdminDialog.this);
                     d.show();
                     if(d.okPressed && d.getValidationError() == null)
                        break;
                     else if(!d.okPressed || d.getValidationError() == null)
                        return;
                     Object[] options = {Res.getString(ResIDs.OK)};
                     JOptionPane.showOptionDialog(
                        GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                        d.getValidationError(), ProductName.getProductName(),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
                  }

                  // The encryption choice from the dialog is converted with
                  // ServerSessions.toEncryption before it is stored in the new ServerInfo.
                  ServerInfo info = new ServerInfo(d.getDescription(), d.getConnectionType(), d.getHost(), d.getPort(),
                     d.isCompression(), ServerSessions.toEncryption(d.getEncryption()) );
                  try
                  {
                     // If addServer throws DuplicateServerListEntryException, neither the save nor
                     // the list reload runs. The catch below only shows the exception's message.
                     serverList_.addServer(info);
                     // saveServerList shows and absorbs its own IOException, so the list is
                     // reloaded even when the file could not be written.
                     saveServerList();
                     list.setListData(serverList_.getSocketBasedServers());
                  }
                  catch(DuplicateServerListEntryException ex)
                  {
                     Object[] options = {Res.getString(ResIDs.OK)};
                     JOptionPane.showOptionDialog(
                        GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                        ex.getMessage(), ProductName.getProductName(),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, options, options[0]);
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton delete = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_DELETE_SERVER_BUTTON_ACTION), null);
      delete.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  ServerInfo si = (ServerInfo) list.getSelectedValue();
                  if(si != null)
                  {
                     // The confirmation text is formatted with the entry's description, so the
                     // user sees which server is about to be removed.
                     int n = JOptionPane.showConfirmDialog(
                        GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                        Res.formatKey(ResIDs.REMOVE_SERVER_CONFIRM_MSG,
                           new Object[]{ si.getDescription() }),
                        ProductName.getProductName(), JOptionPane.YES_NO_OPTION);

                     if(n == JOptionPane.YES_OPTION)
                     {
                        // The entry leaves serverList_ and the session cache before its sessions
                        // are disconnected. Then the file is saved and the list rebuilt, which clears
                        // the selection.
                        serverList_.removeServer(si);
                        serverConnections.remove(si);
                        ServerSessions.disconnectSessions(si);
                        // A failed save is reported by saveServerList and absorbed, so the
                        // in-memory list has already lost the entry even if the file still lists
                        // it.
                        saveServerList();
                        list.setListData(serverList_.getSocketBasedServers());
                     }
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton properties = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SERVER_PROPERTIES_BUTTON_ACTION), null);
      properties.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                   ServerInfo si = (ServerInfo)list.getSelectedValue();
                   if(si != null)
                   {
                       Server currentConnection = null;

                       ServerPropertiesDialog d = new ServerPropertiesDialog(ServerAdminDialog.this, Res.getString(ResIDs.SERVER_PROPERTIES_TITLE), si, currentConnection);
                       // Same accept, cancel or retry loop as Add: only OK with no validation
                       // error goes on, Cancel returns with the entry unchanged, and a validation
                       // error is shown before the dialog reopens.
                       for(;;)
                       {
                           d.setServerList(serverList_);
                           d.setLocationRelativeTo(ServerAdminDialog.this);
                           d.show();
                           if(d.okPressed && d.getValidationError() == null)
                               break;
                           else if(!d.okPressed || d.getValidationError() == null)
                               return;

                           Object[] options = {Res.getString(ResIDs.OK)};
                           JOptionPane.showOptionDialog(
                           GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                           d.getValidationError(), ProductName.getProductName(),
                           JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                           null, options, options[0]);
                       }
                       ServerInfo newSI = new ServerInfo(d.getDescription(), d.getConnectionType(), d.getHost(), d.getPort(),
                           d.isCompression(), ServerSessions.toEncryption(d.getEncryption()) );
                       try
                       {
                           // si leaves the list before newSI is added. If addServer rejects newSI,
                           // the exception skips everything below and the catch puts si back, so a
                           // rejected edit leaves the original entry in place.
                           serverList_.removeServer(si);
                           serverList_.addServer(newSI);
                           // The cached session follows the edit only when both host and endpoint
                           // are equal. For example, renaming the description alone moves the
                           // session to newSI, while a different host drops it from the cache so
                           // the next action logs on again.
                           Object obj = serverConnections.remove(si);
                           if(obj != null && si.getHost().equals(newSI.getHost()) && si.getEndpoint().equals(newSI.getEndpoint()))
                               serverConnections.put(newSI, obj);
                           saveServerList();
                           // Sessions are renamed from si to newSI only after the cache has been
                           // rekeyed and the list saved.
                           ServerSessions.renameSession(si, newSI);
                           list.setListData(serverList_.getSocketBasedServers());
                       }
                       catch(DuplicateServerListEntryException ex)
                       {
                           // The exception came from addServer, before the cache was touched, so
                           // serverConnections still holds si's session and only the list entry
                           // has to be restored.
                           serverList_.addServer(si);
                           Object[] options = {Res.getString(ResIDs.OK)};
                           JOptionPane.showOptionDialog(
                           GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                           ex.getMessage(), ProductName.getProductName(),
                           JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                           null, options, options[0]);
                       }
                   }
                   else
                   {
                       showNoServerSelectedError();
                   }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      //
      //  Server administration
      //
      final AbstractButton config = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_CONFIGURE_SERVER_BUTTON_ACTION), null);
      config.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if (selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           // Shared pattern for every server action: reuse the cached session,
                           // otherwise log on with false. When logOn gives null the action does
                           // nothing further. On success the session is stored and tagged with
                           // setData before the operation runs.
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              ServerConfiguration sc = server.getAdministration().getConfiguration();
                              ServerConfigurationComponent conComp =
                                 new ServerConfigurationComponent
                                 (
                                    sc, server
                                 );
                              ServerConfigurationDialog scd =
                                 new ServerConfigurationDialog(
                                 ServerAdminDialog.this,
                                 Res.getString(ResIDs.SERVER_CONFIGURATION_TITLE),
                                 conComp
                              );
                              scd.setLocationRelativeTo(ServerAdminDialog.this);
                              // Each pass re-reads the server's configuration and asks the user
                              // again. Cancel, or OK with no change, ends the whole run. Valid
                              // values are written and end the loop. Invalid values leave the
                              // server untouched and reopen the dialog with the user's edits.
                              do
                              {
                                 // The configuration is read before setConfiguration so
                                 // serverWillNeedToRestart compares the new values with those in
                                 // force before this change.
                                 ServerConfiguration oldSc = server.getAdministration().getConfiguration();
                                 if(!scd.confirm() || !conComp.isConfigChanged())
                                    return;

                                 if(conComp.validFieldValues())
                                 {
                                    server.getAdministration().setConfiguration(conComp.getServerConfiguration());
                                    // The restart warning appears only after the new configuration
                                    // has been written without an exception.
                                    if(conComp.serverWillNeedToRestart(oldSc))
                                       UI.warn(ServerAdminDialog.this, Res.getString(ResIDs.SERVER_CONFIGURATION_CHANGED_WARNING_MSG));

                                    break;
                                 }
                              } while(true);
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton serverLog = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SERVER_LOG_BUTTON_ACTION), null);
      serverLog.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              LogDialog ld = new LogDialog(server.getAdministration(), ServerAdminDialog.this);
                              // pack is called before centering so that setLocationRelativeTo
                              // works from the log dialog's final size.
                              ld.pack();
                              ld.setLocationRelativeTo(ServerAdminDialog.this);
                              ld.show();
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton lock = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_LOCK_SERVER_BUTTON_ACTION), null);
      lock.setMnemonic('L');
      lock.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              // The information message is shown only when lockServer returns
                              // normally; an exception skips it.
                              server.getAdministration().lockServer();

                              Object[] options = {Res.getString(ResIDs.OK)};
                              JOptionPane.showOptionDialog(
                                 GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                                 Res.getString(ResIDs.SERVER_IS_LOCKED_INFO_MSG),
                                 ProductName.getProductName(),
                                 JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                 null, options, options[0]);
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton unlock = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_UNLOCK_SERVER_BUTTON_ACTION), null);
      unlock.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              // As with lock, the unlocked message appears only after unlockServer
                              // returns normally.
                              server.getAdministration().unlockServer();

                              Object[] options = {Res.getString(ResIDs.OK)};
                              JOptionPane.showOptionDialog(
                                 GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                                 Res.getString(ResIDs.SERVER_IS_UNLOCKED_INFO_MSG),
                                 ProductName.getProductName(),
                                 JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                 null, options,  options[0]);
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton saveStats = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SAVE_STATISTICS_BUTTON_ACTION), null);
      // Save Statistics uses named classes instead of an inline handler. SaveStatsListener reads
      // the selection and runs a SaveStatsTask under the glass pane. The task fills the cache the
      // same way as the other actions, then posts a StatsFileWriter with
      // SwingUtilities.invokeLater. That writer lets the user pick a file and writes the server's
      // command statistics to it.
      saveStats.addActionListener(new SaveStatsListener(this, list));

      final AbstractButton shutdown = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SHUT_DOWN_SERVER_BUTTON_ACTION), null);
      shutdown.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              // Servers that report a revision level below 68 get an error message
                              // instead of the shutdown prompt.
                              if(server.getRevisionLevel() < 68)
                              {
                                 JOptionPane.showMessageDialog(
                                    GuiUtils.getWindowOrSelf(ServerAdminDialog.this),
                                    Res.getString(ResIDs.OPERATION_NOT_SUPPORTED_BY_SERVER_ERROR_MSG),
                                    ProductName.getProductName(), JOptionPane.ERROR_MESSAGE
                                 );
                              }
                              else
                              {
                                 confirmAndShutDown(server, selected);
                              }
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      final AbstractButton licenseUsage = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_LICENSE_USAGE_BUTTON_ACTION), null);
      licenseUsage.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              // This inner try shows failures from fetching the usage or writing
                              // its files, including IOException from saveLicenseUsage, and lets
                              // the run end normally.
                              try
                              {
                                 saveLicenseUsage(server.getAdministration().getLicenseUsage());
                              }
                              catch(Exception ex)
                              {
                                 ErrorHandler.showError(ServerAdminDialog.this, ex);
                              }
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      //
      //  My account
      //
      final AbstractButton myAccount = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_MY_ACCOUNT_BUTTON_ACTION), null);
      myAccount.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              MyUserAccount mua = server.getMyUserAccount();
                              MyAccountComponent ma = new MyAccountComponent(mua);
                              MyAccountDialog mad = new MyAccountDialog(ServerAdminDialog.this, Res.getString(ResIDs.MY_USER_ACCOUNT_TITLE), ma);
                              mad.setLocationRelativeTo(ServerAdminDialog.this);
                              // The follow-up notice is shown only when the user confirms and the
                              // account component reports a change. It tells the user the new
                              // settings apply from the next log-on.
                              if(mad.confirm() && ma.isModified())
                                 UI.showMultLineOptionDlg(ServerAdminDialog.this, Res.getString(ResIDs.USER_PROPERTIES_TITLE),
                                    UI.processMsgText(Res.getString(ResIDs.NEW_SETTINGS_VALID_NEXT_LOG_IN_INFO_MSG)),
                                    JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      //
      //  User manager
      //
      final AbstractButton userManager = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_USER_MANAGER_BUTTON_ACTION), null);
      userManager.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if (selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if (null == server)
                           {
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);
                           }
                        
                           if (null != server) 
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              
                              UserManagerDialog umDialog = new UserManagerDialog(ServerAdminDialog.this, 
                                    Res.getString(ResIDs.USER_MANAGER_TITLE),
                                    server);
                              umDialog.setLocationRelativeTo(ServerAdminDialog.this);
                              umDialog.show();
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );
      
      //
      //  System policy
      //
      final AbstractButton systemPolicy = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SYSTEM_POLICY_BUTTON_ACTION), null);
      systemPolicy.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                             serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                             // Check whether the policy can be modified by writing the current policy back.
                             boolean selectablePolicy = true;
                             final SystemPolicy sp = server.getAdministration().getPolicy();
                             try
                             {
                               server.getAdministration().setPolicy(sp);
                             }
                             catch (Exception e1)
                             {
                               // Any exception from the trial write marks the policy as not
                               // selectable, whatever its cause. The dialog still opens with the
                               // policy that was read.
                               selectablePolicy = false;
                             }
                             final SystemPolicyComponent spc = new SystemPolicyComponent(sp);
                             final SystemPolicyDialog spd =
                                   new SystemPolicyDialog(
                                       ServerAdminDialog.this,
                                       Res.getString(ResIDs.SYSTEM_POLICY_TITLE),
                                       spc, selectablePolicy);
                             spd.setLocationRelativeTo(ServerAdminDialog.this);
                             // The policy edited in the component is sent to the server only when
                             // the dialog is confirmed; cancelling leaves the server as it was.
                             if (spd.confirm())
                             {
                                 server.getAdministration().setPolicy(spc.getSystemPolicy());
                             }
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      //
      //  Access rights
      //
      final AbstractButton accessRights = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_ACCESS_RIGHTS_BUTTON_ACTION), null);
      accessRights.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               try
               {
                  final ServerInfo selected = (ServerInfo)list.getSelectedValue();
                  if(selected != null)
                  {
                     Runnable r = new Runnable()
                     {
                        public void run()
                        {
                           Server server = (Server)serverConnections.get(selected);
                           if(server == null)
                              server = ServerSessions.logOn(ServerAdminDialog.this, selected, false);

                           if(server != null)
                           {
                              serverConnections.put(selected, server);
                              ServerSessions.setData(server, ServerAdminDialog.this);
                              ServerAccessRights serverAR = new ServerAccessRights(server);
                              AccessRightsDialog ard =
                              new AccessRightsDialog
                              (
                                 ServerAdminDialog.this,
                                 Res.formatKey(ResIDs.SERVER_ADMIN_ACCESS_RIGHTS_TITLE,
                                    new Object[]{ selected.getDescription() }),
                                 server, serverAR, null
                              );

                              // The access rights dialog is shown without being positioned
                              // relative to this dialog. Changes are applied only when the user
                              // accepts them.
                              ard.show();
                              if(ard.isAccepted())
                                 ard.applyChanges();
                           }
                        }
                     };
                     GuiUtils.runWithGlassPane(ServerAdminDialog.this, r);
                  }
                  else
                  {
                     showNoServerSelectedError();
                  }
               }
               catch(Throwable thr)
               {
                  ErrorHandler.showError(ServerAdminDialog.this, thr);
               }
            }
         }
      );

      //
      //  Button to close dialog
      //
      final JButton close = ComponentFactory.createButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_CLOSE_BUTTON_ACTION), null);
      close.addActionListener
      (
         new ActionListener()
         {
             public void actionPerformed(ActionEvent e)
             {
                // Close hides and then disposes the dialog, the same end result as the window
                // close box under DISPOSE_ON_CLOSE.
                setVisible(false);
                dispose();
             }
         }
      );

      close.setAlignmentX(Component.CENTER_ALIGNMENT);
   
      //
      //  Left column (server list)
      //
      Container leftCol = UI.vert(
         serversHolder);

      // The lowered bevel border is set on the scroll pane after it has been added; this has
      // effect because pack runs only at the end.
      pane.setBorder(new BevelBorder(BevelBorder.LOWERED));

      //
      //  Middle column (connection and server administration)
      //
      JPanel connHolder = new JPanel();
      connHolder.setLayout(new BorderLayout());
      connHolder.setBorder(new TitledBorder(Res.getString(ResIDs.CONNECTION_ADMINISTRATION_BORDER)));


      //
      //  Group the connection controls together
      //
      String widen = "18";
      String separate = "12";

      // Add, Delete and Properties share one single-column grid, so the three buttons get the same
      // width.
      connHolder.add(UI.vert(UI.horiz(widen, UI.onecolumngrid(add, delete, properties), widen), separate),
            BorderLayout.CENTER);

      //
      //  Group the server controls together
      //
      JPanel servHolder = new JPanel();
      servHolder.setLayout(new BorderLayout());
      servHolder.setBorder(new TitledBorder(Res.getString(ResIDs.SERVER_ADMINISTRATION_TITLE)));
      servHolder.add(
            UI.vert(
                  UI.horiz(
                        widen,
                        UI.onecolumngrid(
                              config,
                              serverLog,
                              lock,
                              unlock,
                              licenseUsage,
                              saveStats,
                              shutdown
                        ),
                        widen
                  ),
                  separate
            ),
            BorderLayout.CENTER
      );

      Container serverColumn = UI.vert(connHolder, servHolder);

      //
      //  Right column (security controls)
      //
      JPanel threeQ = new JPanel();
      threeQ.setLayout(new BorderLayout());

      // The security box sits at the top of the right column, and the Close button goes in a
      // second panel below it.
      JPanel n = new JPanel();
      n.setLayout(new BorderLayout());
      n.setBorder(new TitledBorder(Res.getString(ResIDs.SERVER_SECURITY_TITLE)));
      n.add(UI.vert(UI.horiz(widen, UI.onecolumngrid(myAccount, userManager, systemPolicy, accessRights), widen), separate));
      threeQ.add(n, BorderLayout.NORTH);

      JPanel s = new JPanel();
      s.setLayout(new BorderLayout());
      // The Close panel gets an empty border as wide as the security box's titled border, so Close
      // lines up with the security buttons above it.
      s.setBorder(new EmptyBorder(n.getBorder().getBorderInsets(n)));
      s.add(UI.vert(UI.horiz(widen, close, widen), separate), BorderLayout.NORTH);

      // The SPRING_MARKER strings after each panel are passed to UI.vert along with the
      // components.
      Container securityColumn = UI.vert(threeQ, SPRING_MARKER, s, SPRING_MARKER);

      //
      //  Make all three columns the same width
      //
      Container content = new JPanel();
      // One row of three cells with 5-pixel gaps. GridLayout sizes every cell alike, so the widest
      // column sets the width of all three.
      content.setLayout(new GridLayout(1, 3, 5, 5));
      content.add(leftCol);
      content.add(serverColumn);
      content.add(securityColumn);

      //
      //  Place content on the dialog
      //
      final JPanel base = new JPanel();
      base.setLayout(new BorderLayout());
      // A 12-pixel margin on all four sides between the dialog edge and the content.
      base.setBorder(new EmptyBorder(12, 12, 12, 12));
      base.add(content);

      //
      //  Show server list file name at bottom of page
      //
      try
      {
         // The text field shows the absolute path of the server list file and is disabled so it
         // cannot be edited. If getDefaultFile throws, the empty catch leaves out the whole row.
         JComponent label = new StTextField(ServerList.getDefaultFile().getAbsolutePath());
         label.setEnabled(false);
         base.add(
               UI.vert(
                     NARROW_GAP,
                     ComponentFactory.createLabel(
                           Res.getActionInfo(
                                 ResIDs.SERVER_ADMIN_SERVER_LIST_FILE_LOCATION_LABEL_ACTION
                           )
                     ),
                     label
               ),
               BorderLayout.SOUTH
         );
      }
      catch(Exception ex)
      {
      }// ignore

      //
      //  Add the content to the dialog
      //
      getContentPane().add(base);
      // pack runs last so the dialog is sized from the preferred sizes of the finished layout.
      pack();
   }

   /**
    * Sets the flag read by processKeyEvent: while it is true, every key event sent to the dialog
    * is consumed.
    */
   public void setConsumeKeys(boolean blocked)
   {
      keyEventsBlocked_ = blocked;
   }

   protected void processKeyEvent(KeyEvent evt)
   {
      // A consumed event is not passed to super, so the dialog's normal key processing does not
      // run for it.
      if(keyEventsBlocked_)
         evt.consume();
      else
         super.processKeyEvent(evt);
   }

   /**
    * Writes the whole list to ServerList.getDefaultFile. An IOException is shown as an error
    * dialog and not rethrown, so Add, Delete and Properties carry on with their list reload.
    */
   private void saveServerList()
   {
      try
      {
         serverList_.saveTo(ServerList.getDefaultFile());
      }
      catch(IOException ex)
      {
         Object[] options = {Res.getString(ResIDs.OK)};
         JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(this),
            ex.getMessage(), ProductName.getProductName(),
            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
            null, options, options[0]);
      }
   }

   /**
    * Package-private so SaveStatsListener can show the same error as the inline handlers when
    * nothing is selected.
    */
   final void showNoServerSelectedError()
   {
      Object[] options = {Res.getString(ResIDs.OK)};
      JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(this),
         Res.getString(ResIDs.NO_SERVER_SELECTED_ERROR_MSG), ProductName.getProductName(),
         JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
         null, options, options[0]);
   }


   /**
    * One renderer instance is reused for every cell; it restyles itself and returns itself on each
    * call.
    */
   private class ServerInfoRenderer
      extends DefaultListCellRenderer
   {
      public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus
      )
      {
         if (value != null)
         {
            // The label starts from the ServerInfo's toString. When a cached session exists and
            // ServerSessions.isStale is false, it is reformatted to include that session's user
            // label.
            String labelText = value.toString();
            ServerInfo si = (ServerInfo) value;
            Server server = (Server) serverConnections.get(si);
            if (server != null && !ServerSessions.isStale(server))
               labelText = Res.formatKey(ResIDs.DEFAULT_SERVER_DISPLAY,
                     new Object[]{ labelText, ServerSessions.getUserLabel(server) });
            setText(labelText);
         }

         // Colours and font are copied from the list on each call, because the reused component
         // would otherwise keep the last cell's selection colours.
         if (isSelected)
         {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         }
         else
         {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }

         setFont(list.getFont());
         return this;
      }
   }

   private static final String BLANK_LABEL_TEXT = " ";
   private static final String WIDE_GAP = "18";
   /**
    * SIG_FILE_NAME and TEXT_FILE_NAME name the two files saveLicenseUsage writes into the user
    * root path.
    */
   private static final String SIG_FILE_NAME = "UsageInfo.sig";
   private static final String SPRING_MARKER = "spring";
   private static final String MEDIUM_GAP = "12";
   private static final String STATS_LOG_FILE_NAME = "stats.log";
   private static final String TEXT_FILE_NAME = "UsageInfo.txt";

   /**
    * Shows data as the body of a plain OK/Cancel dialog over the component's window. Only OK
    * returns true; Cancel or closing the dialog returns false.
    */
   public static boolean confirm2(Component c, String message, Object data)
   {
      return (JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(c), data, ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION);
   }

   /**
    * Writes the formatted report to the text file and the encrypted report to the signature file,
    * both under SaveFileChooser.getUserRootPath. It then lists both canonical paths in a message,
    * with blank labels as spacing. If the first write throws, the second write and the message are
    * skipped, and the IOException goes to the caller's catch.
    */
   private void saveLicenseUsage(LicenseUsage usage)
      throws IOException
   {
      File textFile = new File(SaveFileChooser.getUserRootPath(), TEXT_FILE_NAME);
      File sigFile = new File(SaveFileChooser.getUserRootPath(), SIG_FILE_NAME);
      writeBytesToFile(usage.getFormattedReport(), textFile);
      writeBytesToFile(usage.getEncryptedReport(), sigFile);
      JOptionPane.showMessageDialog(
            GuiUtils.getWindowOrSelf(this),
            UI.vert(
                  UI.left(
                        ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SERVER_ADMIN_PLEASE_FORWARD_FILES_LABEL_ACTION))
                  ),
                  UI.left(
                        new JLabel(BLANK_LABEL_TEXT)
                  ),
                  UI.left(
                        new JLabel(textFile.getCanonicalPath())
                  ),
                  UI.left(
                        new JLabel(sigFile.getCanonicalPath())
                  ),
                  UI.left(
                        new JLabel(BLANK_LABEL_TEXT)
                  ),
                  UI.left(
                        ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SERVER_ADMIN_FORWARD_TO_CALTALIX_LABEL_ACTION))
                  )
            ),
            ProductName.getProductName(),
            JOptionPane.INFORMATION_MESSAGE
      );
   }

   /**
    * Writes the whole array through a buffered stream, replacing any earlier file content. The
    * null check in finally covers a FileOutputStream constructor that throws before output is
    * assigned; an exception from close is passed on to the caller.
    */
   private void writeBytesToFile(byte[] data, File file)
      throws IOException
   {
      OutputStream output = null;
      try
      {
         output = new BufferedOutputStream(new FileOutputStream(file));
         output.write(data);
         output.flush();
      }
      finally
      {
         if(output != null)
            output.close();
      }
   }
   /**
    * Asks twice before acting. First the user picks shutdown, which is preselected, or shutdown
    * and restart. Then a second prompt names that choice along with the server's description, host
    * and endpoint. Only when both prompts are confirmed does it call shutdownServer or
    * restartServer; cancelling either one does nothing.
    */
   private void confirmAndShutDown(Server server, ServerInfo info)
   {
      AbstractButton shutdownbtn = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SHUT_DOWN_SERVER_RADIO_ACTION), null);
      shutdownbtn.setSelected(true);
      JRadioButton restartbtn = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.SERVER_ADMIN_SHUT_DOWN_RESTART_SERVER_RADIO_ACTION), null);
      ButtonGroup group = new ButtonGroup();
      group.add(shutdownbtn);
      group.add(restartbtn);
      if(UI.confirmDefaultCancel(this, UI.vert(UI.left(shutdownbtn), UI.left(restartbtn)), Res.getString(ResIDs.SERVER_SHUTDOWN_CONFIRM_MSG)))
      {
         // The choice is read once so that the second prompt's wording, its title and the final
         // call all follow the same radio button.
         boolean shutdown = shutdownbtn.isSelected();
         if(UI.confirmDefaultCancel(this, Res.formatKey(ResIDs.SHUTDOWN_SERVER_CONFIRM_MSG, 
            new Object[]{
               shutdown ? Res.getString(ResIDs.SHUTDOWN_SERVER_MSG) : Res.getString(ResIDs.SHUTDOWN_AND_RESTART_SERVER_CONFIRM_MSG), info.getDescription(),
               info.getHost(), info.getEndpoint()
            }), shutdown ? Res.getString(ResIDs.CONFIRM_SHUTDOWN_CONFIRM_MSG) : Res.getString(ResIDs.CONFIRM_RESTART_CONFIRM_MSG)))
         {
            if(shutdown)
               server.getAdministration().shutdownServer();
            else
               server.getAdministration().restartServer();
         }
      }
   }

   /**
    * Walks every cached entry and passes each session to ServerSessions.attachData with this
    * dialog. The entries stay in serverConnections afterwards.
    */
   public void closeAllServers()
   {
      for(Enumeration enu = serverConnections.keys(); enu.hasMoreElements();)
      {
         Server server = (Server)serverConnections.get(enu.nextElement());
         if(server != null)
            ServerSessions.attachData(server, this);
      }

   }

   private static final String EMPTY_TEXT = "";
   private final ServerList serverList_;
   private boolean keyEventsBlocked_ = false;
   private JFrame parentFrame_;
}

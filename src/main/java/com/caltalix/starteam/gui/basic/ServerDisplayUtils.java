package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.DuplicateServerListEntryException;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ServerSessions;
import com.caltalix.starteam.gui.wizard.ServerPropertiesDialog;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Static helpers around the server list and server sessions. The dialog methods return null on
 * cancel and on any error.
 */
public class ServerDisplayUtils
{
    // Prevent instantiation
    private ServerDisplayUtils() {}

    /**
     * Retrieves the user name stored in the server info session.
     *
     * @param serverInfo
     *        The information for a server.
     *
     * @return The current user.
     */
    public static String getDefaultUserName(ServerInfo serverInfo)
    {
        return ServerSessions.getSavedUserName(serverInfo);
    }

    /**
     * Takes a server and logs on, returning the server connection.
     *
     * @param parent
     *        The parent is used for parenting the server login dialog.
     * @param serverInfo
     *        The information for the server.
     * @param user
     *        The username to be used, or null.
     *
     * @return The server, or null
     */
    public static Server loginToServer(Component parent, ServerInfo serverInfo, boolean shared,
            final String user)
    {
        Server server = null;
        // A null user calls logOn. Otherwise the given user name is passed to logOnWithPassword.
        if (user == null)
        {
            server = ServerSessions.logOn(parent, serverInfo, shared);
        }
        else
        {
            server = ServerSessions.logOnWithPassword(parent, serverInfo, shared, user);
        }
        return server;
    }

    /**
     * Creates a dialog for the properties of a server, adds the server.
     *
     * @param parent
     *        The parent component
     * @param server
     *        The server
     */
    public static ServerInfo showServerProperties(Component parent, ServerInfo server, ServerList serverList)
    {
        try
        {
            ServerPropertiesDialog dlg = ServerPropertiesDialog.create(parent, Res
                    .getString(ResIDs.SERVER_PROPS_DIALOG_TITLE), server);
            // The same dialog is shown again after a validation warning, so the user's entries
            // stay. The loop ends only on a valid OK (returns result), a cancel (returns null) or
            // an exception.
            while (true)
            {
                dlg.setServerList(serverList);
                dlg.setLocationRelativeTo(dlg.getParentWindow());
                dlg.show();
                ServerInfo result = null;
                if (dlg.okPressed && dlg.getValidationError() == null)
                {
                    result = new ServerInfo(dlg.getDescription(), dlg.getConnectionType(), dlg
                            .getHost(), dlg.getPort(), dlg.isCompression(),
                            ServerSessions.toEncryption(dlg.getEncryption()));
                    try
                    {
                        // The old entry is removed before the edited one is added, so the two
                        // never sit in the list together.
                        serverList.removeServer(server);
                        serverList.addServer(result);
                        // A save failure is shown inside saveServerList and does not stop the
                        // session rename.
                        saveServerList(parent, serverList);
                        ServerSessions.renameSession(server, result);
                    }
                    catch (DuplicateServerListEntryException e)
                    {
                        // By setting OKOption we don't care how the dialog was closed...
                        Object[] options = new java.lang.Object[]
                        { Res.getString(ResIDs.OK_OPTION_TEXT) };
                        JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(parent), e
                                .getMessage(), ProductName.getProductName(), JOptionPane.DEFAULT_OPTION,
                                JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                        // The edited entry was not added, so the original entry is put back.
                        serverList.addServer(server);
                        return null;
                    }
                    return result;
                }
                else if (dlg.okPressed && dlg.getValidationError() != null)
                { // Display the validation error with no cancel button (except on window
                    // close)
                    Object[] options = new java.lang.Object[]
                    { Res.getString(ResIDs.OK_OPTION_TEXT) };
                    JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(parent), dlg.getValidationError(),
                            ProductName.getProductName(), JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                }
                else
                {
                    return null;
                }
            }
        }
        catch (Throwable e)
        {
            // Any Throwable, including one from creating the dialog, is shown and returns null.
            ErrorHandler.showError(parent, e);
            return null;
        }
    }

    /**
     * Shows the dialog once. Unlike showServerProperties, a validation error shows a warning and
     * then returns null without showing the form again.
     */
    public static ServerInfo addServerInfo(Component parent, ServerList serverList)
    {
        try
        {
            ServerPropertiesDialog dlg = ServerPropertiesDialog.create(parent, Res
                    .getString(ResIDs.SERVER_PROPS_DIALOG_TITLE), null);
            dlg.setServerList(serverList);
            dlg.setLocationRelativeTo(dlg.getParentWindow());
            dlg.show();
            ServerInfo result = null;

            if (dlg.okPressed && dlg.getValidationError() == null)
            {
                result = new ServerInfo(dlg.getDescription(), dlg.getConnectionType(), dlg.getHost(),
                        dlg.getPort(), dlg.isCompression(), ServerSessions.toEncryption(dlg.getEncryption()));
                try
                {
                    // The entry is added before saving, so a duplicate is reported before anything
                    // is written.
                    serverList.addServer(result);
                    saveServerList(parent, serverList);
                    return result;
                }
                catch (DuplicateServerListEntryException e)
                {
                    Object[] options = new java.lang.Object[]
                    { Res.getString(ResIDs.OK_OPTION_TEXT) };
                    // By setting OKOption we don't care how the dialog was closed...
                    JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(parent), e.getMessage(), ProductName
                            .getProductName(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                            null, options, options[0]);
                }

            }
            else if (dlg.okPressed && dlg.getValidationError() != null)
            { // Display the validation error with no cancel button (except on window
                // close)
                Object[] options = new java.lang.Object[]
                { Res.getString(ResIDs.OK_OPTION_TEXT) };
                JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(parent), dlg.getValidationError(),
                        ProductName.getProductName(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
            }
        }
        catch (Throwable t)
        {
            ErrorHandler.showError(parent, t);
        }
        // Every path except a successful add ends here with null.
        return null;
    }

    /**
     * Deletes a server from the server list, disconnects any connections to the
     * server.
     *
     * @param parent
     *        Parent fo the eror dialog, on exception.
     * @param serverInfo
     *        The informatino on the server.
     */
    public static void deleteServerInfo(Component parent, ServerInfo serverInfo, ServerList serverList)
    {
        try
        {
            // Removal comes first. If it throws, the sessions stay connected and the error is
            // shown instead of thrown.
            serverList.removeServer(serverInfo);
            ServerSessions.disconnectSessions(serverInfo);
        }
        catch (Exception e)
        {
            ErrorHandler.showError(parent, e);
        }
    }

    private static void saveServerList(Component parent, ServerList serverList)
    {
        try
        {
            // Always writes to the default server list file.
            serverList.saveTo(ServerList.getDefaultFile());
        }
        catch (IOException e)
        {
            // The error is shown but not rethrown, so callers go on as if the list had been saved.
            ErrorHandler.showError(parent, e);
        }
    }
}

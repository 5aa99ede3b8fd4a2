package com.caltalix.starteam.gui.utility;

import com.caltalix.toolbar.ToolbarClient;

/**
 * The saved log-on credentials of each server address, kept by the local toolbar helper
 * (ToolbarClient). The store is enabled when the helper is installed, available when it runs for
 * this user, and locked when it is installed but not running for this user.
 */
public class CredentialStore
{
    private CredentialStore() {
    }

    public static boolean isEnabled() {
        return (ToolbarClient.hasToolbar());
    }

    public static boolean isAvailable() {
        return (ToolbarClient.hasToolbar() && ToolbarClient.isLoggedIn());
    }

    public static boolean isLocked() {
        return (ToolbarClient.hasToolbar() && !ToolbarClient.isLoggedIn());
    }

    public static String getUserName(String host, String endpoint) {
        return (ToolbarClient.getUserName(host, endpoint));
    }

    public static String getPassword(String host, String endpoint) {
        String userName = ToolbarClient.getUserName(host, endpoint);
        if (userName == null) {
            return (null);
        }
        return (ToolbarClient.getUserPassword(host, userName));
    }

    public static void store(String host, String endpoint, String userName, String password) {
        ToolbarClient.setServer(host, endpoint, userName, password);
    }
}

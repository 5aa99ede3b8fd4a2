// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.File;
import java.io.IOException;

/**
 * Where the client's configuration files are: a folder ".starteam" in the user's home folder
 * (the folder is made when first asked for).
 */
public final class ConfigFiles {
    private ConfigFiles() { }

    private static File dir() {
        File d = new File(System.getProperty("user.home"), ".starteam");
        d.mkdirs();
        return d;
    }

    /** The list of known servers (read and written by ServerInfoCollection). */
    public static File getServerList() throws IOException { return new File(dir(), "servers.xml"); }

    /** The client options file (read and written by StarTeamClientOptions). */
    public static File getStarTeamXML() throws IOException { return new File(dir(), "starteam-client.xml"); }

    /** The folder of the central working-file status store. */
    public static File getDefaultCentralStatusDirectory() throws IOException { return new File(dir(), "status"); }

    /** The connection manager settings file. */
    public static File getConnectionManagerPath() { return new File(dir(), "connectionmanager.ini"); }

    /** The workstation options file of non-Windows systems. */
    public static File getNonWindowsConfig() throws IOException { return new File(dir(), "workstation.properties"); }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.exceptions.DuplicateServerListEntryException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A list of servers with unique descriptions, read from and saved to a file (a Java properties
 * file in XML form, one group of keys "server.N.*" per server).
 */
public class ServerInfoCollection {
    private final List<ServerInfo> list = new ArrayList<ServerInfo>();

    public ServerInfoCollection() { }

    /** Reads the list from the file; a missing file gives an empty list. */
    public ServerInfoCollection(File file) throws IOException {
        if (!file.exists()) return;
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            p.loadFromXML(in);
        } finally {
            in.close();
        }
        for (int i = 0; p.getProperty("server." + i + ".description") != null; i++) {
            String k = "server." + i + ".";
            ServerInfo s = new ServerInfo();
            s.setDescription(p.getProperty(k + "description"));
            s.setHost(p.getProperty(k + "host", ""));
            s.setPort(Integer.parseInt(p.getProperty(k + "port", "0")));
            s.setConnectionType(Integer.parseInt(p.getProperty(k + "connectionType", "0")));
            s.setCompression(Boolean.valueOf(p.getProperty(k + "compression")).booleanValue());
            s.setEncryption(encryption(Integer.parseInt(p.getProperty(k + "encryption", "0"))));
            s.setMPXProfileName(p.getProperty(k + "mpxProfileName", ""));
            s.setMPXCacheAgentAddress(p.getProperty(k + "mpxCacheAgentAddress", ""));
            s.setMPXCacheAgentPort(Integer.parseInt(p.getProperty(k + "mpxCacheAgentPort", "0")));
            s.setMPXCacheAgentThreadCount(Integer.parseInt(p.getProperty(k + "mpxCacheAgentThreadCount", "0")));
            s.setEnableCacheAgentForFileContent(Boolean.valueOf(p.getProperty(k + "cacheAgentForFileContent")).booleanValue());
            s.setEnableCacheAgentForObjectProperties(Boolean.valueOf(p.getProperty(k + "cacheAgentForObjectProperties")).booleanValue());
            s.setAutoLocateCacheAgent(Boolean.valueOf(p.getProperty(k + "autoLocateCacheAgent")).booleanValue());
            add(s);
        }
    }

    private static Server.EncryptionAlgorithm encryption(int id) {
        Server.EncryptionAlgorithm[] all = {Server.EncryptionAlgorithm.NULL, Server.EncryptionAlgorithm.RC4,
                Server.EncryptionAlgorithm.RC2_ECB, Server.EncryptionAlgorithm.RC2_CBC, Server.EncryptionAlgorithm.RC2_CFB};
        for (Server.EncryptionAlgorithm a : all) if (a.getID() == id) return a;
        return Server.EncryptionAlgorithm.NULL;
    }

    /** The server list file of this workstation. */
    public static File getDefaultFile() throws IOException { return ConfigFiles.getServerList(); }

    /** Adds a server; refused when one with the same description is listed. */
    public void add(ServerInfo s) {
        if (find(s.getDescription()) != null)
            throw new DuplicateServerListEntryException("A server named " + s.getDescription() + " is already listed.");
        s.owner = this;
        list.add(s);
    }

    public void remove(ServerInfo s) {
        if (list.remove(s)) s.owner = null;
    }

    public void clear() {
        for (ServerInfo s : list) s.owner = null;
        list.clear();
    }

    public boolean contains(ServerInfo s) { return list.contains(s); }

    public ServerInfo find(String description) {
        for (ServerInfo s : list) if (s.getDescription().equals(description)) return s;
        return null;
    }

    public ServerInfo[] toArray(ServerInfo[] a) { return list.toArray(a); }

    public void saveTo(File file) throws IOException {
        Properties p = new Properties();
        for (int i = 0; i < list.size(); i++) {
            ServerInfo s = list.get(i);
            String k = "server." + i + ".";
            p.setProperty(k + "description", s.getDescription());
            p.setProperty(k + "host", s.getHost());
            p.setProperty(k + "port", String.valueOf(s.getPort()));
            p.setProperty(k + "connectionType", String.valueOf(s.getConnectionType()));
            p.setProperty(k + "compression", String.valueOf(s.isCompression()));
            p.setProperty(k + "encryption", String.valueOf(s.getEncryption().getID()));
            p.setProperty(k + "mpxProfileName", s.getMPXProfileName());
            p.setProperty(k + "mpxCacheAgentAddress", s.getMPXCacheAgentAddress());
            p.setProperty(k + "mpxCacheAgentPort", String.valueOf(s.getMPXCacheAgentPort()));
            p.setProperty(k + "mpxCacheAgentThreadCount", String.valueOf(s.getMPXCacheAgentThreadCount()));
            p.setProperty(k + "cacheAgentForFileContent", String.valueOf(s.getEnableCacheAgentForFileContent()));
            p.setProperty(k + "cacheAgentForObjectProperties", String.valueOf(s.getEnableCacheAgentForObjectProperties()));
            p.setProperty(k + "autoLocateCacheAgent", String.valueOf(s.getAutoLocateCacheAgent()));
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            p.storeToXML(out, "Server list");
        } finally {
            out.close();
        }
    }
}

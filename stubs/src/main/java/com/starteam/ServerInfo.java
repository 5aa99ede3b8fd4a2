// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.exceptions.DuplicateServerListEntryException;

/** How to reach a server: description, host, port, connection options and cache agent settings. */
public class ServerInfo {
    private String description = "";
    private String host = "";
    private int port;
    private int connectionType;
    private boolean compression;
    private Server.EncryptionAlgorithm encryption = Server.EncryptionAlgorithm.NULL;
    private String mpxProfileName = "";
    private String mpxCacheAgentAddress = "";
    private int mpxCacheAgentPort;
    private int mpxCacheAgentThreadCount;
    private boolean cacheAgentForFileContent;
    private boolean cacheAgentForObjectProperties;
    private boolean autoLocateCacheAgent;
    ServerInfoCollection owner;

    public ServerInfo() { }

    /** A copy (not in any list); null gives an empty one. */
    public ServerInfo(ServerInfo o) {
        if (o == null) return;
        description = o.description;
        host = o.host;
        port = o.port;
        connectionType = o.connectionType;
        compression = o.compression;
        encryption = o.encryption;
        mpxProfileName = o.mpxProfileName;
        mpxCacheAgentAddress = o.mpxCacheAgentAddress;
        mpxCacheAgentPort = o.mpxCacheAgentPort;
        mpxCacheAgentThreadCount = o.mpxCacheAgentThreadCount;
        cacheAgentForFileContent = o.cacheAgentForFileContent;
        cacheAgentForObjectProperties = o.cacheAgentForObjectProperties;
        autoLocateCacheAgent = o.autoLocateCacheAgent;
    }

    public String getDescription() { return description; }

    /** Renames; refused when another entry of the same list has that description. */
    public void setDescription(String d) {
        if (owner != null) {
            ServerInfo other = owner.find(d);
            if (other != null && other != this) throw new DuplicateServerListEntryException("A server named " + d + " is already listed.");
        }
        description = d;
    }

    public ServerInfoCollection getOwner() { return owner; }
    public String getHost() { return host; }
    public void setHost(String h) { host = h; }
    public int getPort() { return port; }
    public void setPort(int p) { port = p; }
    public void setPort(Integer p) { port = p.intValue(); }
    public int getConnectionType() { return connectionType; }
    public void setConnectionType(int t) { connectionType = t; }
    public boolean isCompression() { return compression; }
    public void setCompression(boolean c) { compression = c; }
    public Server.EncryptionAlgorithm getEncryption() { return encryption; }
    public void setEncryption(Server.EncryptionAlgorithm e) { encryption = e == null ? Server.EncryptionAlgorithm.NULL : e; }
    public String getMPXProfileName() { return mpxProfileName; }
    public void setMPXProfileName(String v) { mpxProfileName = v; }
    public String getMPXCacheAgentAddress() { return mpxCacheAgentAddress; }
    public void setMPXCacheAgentAddress(String v) { mpxCacheAgentAddress = v; }
    public int getMPXCacheAgentPort() { return mpxCacheAgentPort; }
    public void setMPXCacheAgentPort(int v) { mpxCacheAgentPort = v; }
    public int getMPXCacheAgentThreadCount() { return mpxCacheAgentThreadCount; }
    public void setMPXCacheAgentThreadCount(int v) { mpxCacheAgentThreadCount = v; }
    public boolean getEnableCacheAgentForFileContent() { return cacheAgentForFileContent; }
    public void setEnableCacheAgentForFileContent(boolean v) { cacheAgentForFileContent = v; }
    public boolean getEnableCacheAgentForObjectProperties() { return cacheAgentForObjectProperties; }
    public void setEnableCacheAgentForObjectProperties(boolean v) { cacheAgentForObjectProperties = v; }
    public boolean getAutoLocateCacheAgent() { return autoLocateCacheAgent; }
    public void setAutoLocateCacheAgent(boolean v) { autoLocateCacheAgent = v; }

    public String getDebugString() {
        return "ServerInfo[" + description + ", " + host + ":" + port + ", type " + connectionType + ", compression " + compression
                + ", encryption " + encryption + ", MPX profile " + mpxProfileName + ", cache agent " + mpxCacheAgentAddress + ":"
                + mpxCacheAgentPort + " x" + mpxCacheAgentThreadCount + " files " + cacheAgentForFileContent + " properties "
                + cacheAgentForObjectProperties + " auto " + autoLocateCacheAgent + "]";
    }

    public String toString() { return description; }

    /** Same description, host and port. */
    public boolean equals(Object o) {
        if (!(o instanceof ServerInfo)) return false;
        ServerInfo s = (ServerInfo) o;
        return s.port == port && String.valueOf(s.description).equals(String.valueOf(description))
                && String.valueOf(s.host).equalsIgnoreCase(String.valueOf(host));
    }

    public int hashCode() { return String.valueOf(description).hashCode() * 31 + port; }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A cache agent the client may use; the stand-in server runs none, so none is ever handed out. */
public class CacheAgent {
    private final String host;
    private final int port;
    private final String version;
    private final boolean root;

    CacheAgent(String host, int port, String version, boolean root) {
        this.host = host;
        this.port = port;
        this.version = version;
        this.root = root;
    }

    public String getHostName() { return host; }
    public int getPort() { return port; }
    public String getVersion() { return version; }
    public boolean isRoot() { return root; }
    public boolean cachesFileContent() { return true; }
    public boolean cachesObjectPropertyContent() { return false; }
    public boolean cachesType(Item.Type type) { return type != null; }
    public boolean cachesProject(Project project) { return project != null; }
}

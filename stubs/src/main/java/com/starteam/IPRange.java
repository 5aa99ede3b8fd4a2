// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;

/** A range of client addresses and the encryption the server asks of them. */
public class IPRange implements Serializable {
    private static final long serialVersionUID = 1L;
    private String minIP;
    private String maxIP;
    private Server.EncryptionAlgorithm algorithm;

    public IPRange(String minIP, String maxIP, Server.EncryptionAlgorithm algorithm) {
        this.minIP = minIP;
        this.maxIP = maxIP;
        this.algorithm = algorithm;
    }

    /** A copy; null gives an empty range. */
    public IPRange(IPRange o) {
        if (o != null) {
            minIP = o.minIP;
            maxIP = o.maxIP;
            algorithm = o.algorithm;
        }
    }

    public String getMinIP() { return minIP; }
    public void setMinIP(String v) { minIP = v; }
    public String getMaxIP() { return maxIP; }
    public void setMaxIP(String v) { maxIP = v; }
    public Server.EncryptionAlgorithm getAlgorithm() { return algorithm; }
    public void setAlgorithm(Server.EncryptionAlgorithm v) { algorithm = v; }

    public boolean isEqualTo(IPRange o) { return o != null && toString().equals(o.toString()); }

    public String toString() { return minIP + " - " + maxIP + " (" + algorithm + ")"; }
}

package com.caltalix.starteam;

import com.caltalix.util.GUID;
import com.starteam.util.Platform;

/**
 * The ClientContext class encapsulates the aspects of the client
 * workstation that have a particular impact on configurable
 * SDK behaviors and call semantics.
 */
public class ClientContext {
    //====================================================================================================================================
    /**
     * Carriage Return Line Feed end-of-line string.
     */
    public static final String EOL_CRLF = com.starteam.util.Platform.EOL.CRLF.getEOL();
    /**
     * Line Feed end-of-line string.
     */
    public static final String EOL_LF = com.starteam.util.Platform.EOL.LF.getEOL();
    /**
     * Carriage Return end-of-line string.
     */
    public static final String EOL_CR = com.starteam.util.Platform.EOL.CR.getEOL();
    /**
     * Windows end-of-line string.
     */
    public static final String EOL_WINDOWS = com.starteam.util.Platform.EOL.WINDOWS.getEOL();
    /**
     * Unix end-of-line string.
     */
    public static final String EOL_UNIX = com.starteam.util.Platform.EOL.UNIX.getEOL();
    /**
     * Mac end-of-line string.
     */
    public static final String EOL_MAC = com.starteam.util.Platform.EOL.MAC.getEOL();
    //====================================================================================================================================
    //
    /**
     * Construct a new ClientContext object, using
     * the defaults for the current workstation.
     */
    public ClientContext() {
        // All defaults come from the wrapped ClientContext's no-argument constructor.
        try {
            m_wrap = new com.starteam.ClientContext();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Construct a new ClientContext object for the given workstation.
     *
     * @param workStationID ID of the workstation whose <code>ClientContext</code>
     * properties are to be the defaults for this object.
     */
    public ClientContext(GUID workStationID) {
        try {
            // A null GUID is passed on as null.
            m_wrap = new com.starteam.ClientContext(workStationID == null ? null : workStationID.unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Construct a new ClientContext object customized with the specified
     * values for each property controlled by this object.
     *
     * @param workStationID A {@link GUID} uniquely identifying the workstation
     * to which this <code>ClientContext</code> applies
     *
     * @param hostName The TCP/IP hostname of the workstation
     *
     * @param eol The {@link String} identifying which EOL (End of Line) to use
     * in text files for this workstation
     *
     * @param caseSensitive Identifies whether filenames are case-sensitive for
     * this workstation
     *
     * @param filePathDelimiter A <code>String</code> identifying what to delimit
     * the directory hierarchy with
     *
     * @param directoryOverrides A {@link DirectoryOverrides} object specifying
     * overrides at certain directory locations
     */
    public ClientContext(GUID workStationID,
                         String hostName,
                         String eol,
                         boolean caseSensitive,
                         String filePathDelimiter,
                         DirectoryOverrides directoryOverrides) {
        try {
            // The EOL string is turned into an integer ID first. A null eol fails inside
            // toIntegerEOLConstant, and any string other than LF, CRLF or CR becomes the UNKNOWN
            // ID.
            m_wrap =
                    new com.starteam.ClientContext(
                            workStationID == null ? null : workStationID.unwrap(),
                            hostName,
                            toIntegerEOLConstant(eol),
                            caseSensitive,
                            filePathDelimiter,
                            directoryOverrides == null ? null : directoryOverrides.unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return {@link GUID} object uniquely identifying the workstation to which this <code>ClientContext</code> applies
     */
    public GUID getWorkStationID() {
        try {
            return GUID.wrap(unwrap().getWorkStationID());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return TCP/IP host name of the Workstation to which this <code>ClientContext</code>
     * applies
     */
    public String getHostName() {
        try {
            return unwrap().getHostName();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return {@link String} identifying which EOL (End of Line) to use in text files for this workstation
     */
    public String getEOL() {
        try {
            // The wrapped EOL is mapped through its ID to a platform EOL, and then to that EOL's
            // string.
            return Platform.EOL.fromID(unwrap().getEOL().getID()).getEOL();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the {@link String} identifying which EOL (End of Line) to use in text files for this workstation
     */
    public void setEOL(String _eol) {
        try {
            // This uses the same conversion as the constructor: for example, the CRLF string maps
            // to the CRLF ID, and an unrecognized string maps to UNKNOWN.
            unwrap().setEOL(com.starteam.util.Platform.EOL.fromID(toIntegerEOLConstant(_eol)));
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    // Maps an EOL string to its platform EOL ID; unrecognized strings map to UNKNOWN.
    static int toIntegerEOLConstant(String _eol) {
        // The comparison calls equals on the argument, so a null string throws
        // NullPointerException, which is rethrown through Server.wrap. EOL_WINDOWS, EOL_UNIX and
        // EOL_MAC match only when their string equals one of the three tested here.
        try {
            if (_eol.equals(ClientContext.EOL_LF))
                return com.starteam.util.Platform.EOL.LF.getID();
            if (_eol.equals(ClientContext.EOL_CRLF))
                return com.starteam.util.Platform.EOL.CRLF.getID();
            if (_eol.equals(ClientContext.EOL_CR))
                return com.starteam.util.Platform.EOL.CR.getID();
            // An empty string also falls through to here.
            return com.starteam.util.Platform.EOL.UNKNOWN.getID();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return True if filenames are case-sensitive for this workstation.
     */
    public boolean getCaseSensitiveFileNames() {
        try {
            return unwrap().getCaseSensitiveFileNames();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @param state Identifies whether filenames are case-sensitive for this workstation
     */
    public void setCaseSensitiveFileNames(boolean state) {
        try {
            unwrap().setCaseSensitiveFileNames(state);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return {@link String} that identifies what to delimit the directory hierarchy with
     */
    public String getFilePathDelimiter() {
        try {
            return unwrap().getFilePathDelimiter();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @param separator {@link String} identifying what to delimit the directory hierarchy with
     */
    public void setFilePathDelimiter(String separator) {
        try {
            unwrap().setFilePathDelimiter(separator);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return {@link DirectoryOverrides} object specifying overrides at certain directory locations
     */
    public DirectoryOverrides getDirectoryOverrides() {
        try {
            return DirectoryOverrides.wrap(unwrap().getDirectoryOverrides());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @param directoryOverrides {@link DirectoryOverrides} object specifying overrides at certain directory locations
     */
    public void setDirectoryOverrides(DirectoryOverrides directoryOverrides) {
        try {
            // A null argument is passed on as null.
            unwrap().setDirectoryOverrides(directoryOverrides == null ? null : directoryOverrides.unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof ClientContext))
                return false;
            // Equality and hash code follow the wrapped context alone.
            return unwrap().equals(((ClientContext) obj).unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    //====================================================================================================================================
    public com.starteam.ClientContext unwrap() {
        return m_wrap;
    }
    protected com.starteam.ClientContext m_wrap = null;
    
    /**
     * Used only by wrap(), which never passes null here.
     */
    private ClientContext(com.starteam.ClientContext wrap) {
        m_wrap = wrap;
    }

    /**
     * Wrap a ClientContext object to this class
     *
     * @param wrap
     * The ClientContext object to convert to this class
     *
     * @return null if the wrapped object is null
     */
    public static ClientContext wrap(com.starteam.ClientContext wrap) {
        try {
            // Null in gives null out, and each call makes a new wrapper.
            return wrap == null ? null : new ClientContext(wrap);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
}

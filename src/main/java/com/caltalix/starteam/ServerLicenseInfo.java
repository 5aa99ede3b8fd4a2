package com.caltalix.starteam;

/**
 * Class used to hold license information for the StarTeam Server
 *
 */
public class ServerLicenseInfo {
    /**
     * Read-only view of the wrapped license; every getter passes runtime failures through
     * Server.wrap.
     */
    protected com.starteam.ServerAdministration.License m_wrap = null;
    /**
     * Returns the wrapped instance.
     */
    public com.starteam.ServerAdministration.License unwrap() { return this.m_wrap; }
    private ServerLicenseInfo(com.starteam.ServerAdministration.License wrap) { super(); m_wrap = wrap; }
    /**
     * A null license gives null, not an empty info object.
     */
    public static ServerLicenseInfo wrap(com.starteam.ServerAdministration.License from) { try { return (from == null) ? null : new ServerLicenseInfo(from); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    /**
     * Returns the number of users without an assigned license
     * @return the number of unassigned StarTeam users
     */
    public int getUnassignedLicenseUsers() {
        // Each count is read from the wrapped license on every call; nothing is cached here.
        try { return unwrap().getUnassignedLicenseUsers(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Get number of Fixed licenses installed
     * @return the number of Fixed licenses installed
     */
    public int getTotalFixedLicenses() {
        try { return unwrap().getTotalFixedLicenses(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Get number of Fixed licenses available for use
     * @return the number of the Fixed licenses available for use
     */
    public int getAvailableFixedLicenses() {
        try { return unwrap().getAvailableFixedLicenses(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Get number of Floating licenses installed
     * @return the number of Floating licenses installed
     */
    public int getTotalFloatingLicenses() {
        try { return unwrap().getTotalFloatingLicenses(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Get number of Floating licenses available for use
     * @return the number of Floating licenses available for use
     */
    public int getAvailableFloatingLicenses() {
        try { return unwrap().getAvailableFloatingLicenses(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Get list of BLS licenses installed
     * @return an array of license information objects: one for each BLS license installed
     */
    public BLSLicenseInfo [ ] getBLSLicenses() {
        // Pass values from getBLSSlipGUIDs to getNumUsersForBLSLicense to get per-slip user
        // counts.
        try { return BLSLicenseInfo.wrap(unwrap().getBLSLicenses()); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Get the Slip GUIDs from BLS licenses installed
     * @return an array of the Slip GUIDs for each BLS license installed
     */
    public int [ ] getBLSSlipGUIDs() { try { return unwrap().getBLSSlipGUIDs(); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    /**
     * Get the number of users that share this seat and slip
     * @param iSlipGUID the Slip GUID to return count of users for
     * @return the number of users that share this seat
     */
    public int getNumUsersForBLSLicense( int iSlipGUID) { try { return unwrap().getNumUsersForBLSLicense(iSlipGUID); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    
    /**
     * Compares this ServerLicenseInfo to the specified object. The result is true if the argument
     * is also a ServerLicenseInfo object whose wrapped license is equal to this one's.
     * @return true if the specified object is an equal ServerLicenseInfo object, otherwise false
     */
    public boolean equals(Object o) { try { return (o instanceof ServerLicenseInfo) ? unwrap().equals(((ServerLicenseInfo) o).unwrap()) : false; } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    /**
     * Consistent with equals, since both come from the wrapped license.
     */
    public int hashCode() { try { return unwrap().hashCode(); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    
}

package com.caltalix.starteam;

/**
 * Descriptive information about the current Client Application.
 */
public class ClientApplication {
    /**
     * Get the default application name.
     */
    public static String getName() {
        // Reads and writes the default name held by Application, not a per-instance value.
        try { return com.starteam.Application.getDefaultName(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }

    /**
     * Set the default application name.
     */
    public static void setName(String s) {
        try { com.starteam.Application.setDefaultName(s); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }

    /**
     * Get the description of a new default application.
     */
    public static String getDescription() {
        // A new Application is built on each call, and only its description is kept.
        try { return (new com.starteam.Application()).getDescription(); } catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    //====================================================================================================================================
    private ClientApplication() {}
}

package com.caltalix.starteam;

import com.starteam.ImpersonateUser;
import com.starteam.util.DateTime;

/**
 * The ImportUtility object provides methods that allow you to perform import,
 * migration or archive tasks that involve importing artifacts from the source
 * tool into StarTeam.
 * 
 */
public class ImportUtility
{
    /**
     * Obtain a handle to the unwraped version of this object.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public com.starteam.ImpersonateUser unwrap()
    {
        // This returns the same wrapped instance on every call, so changes made through it are
        // visible through this wrapper.
        return m_wrap;
    }

    /**
     * @see unwrap
     */
    protected com.starteam.ImpersonateUser m_wrap = null;

    /**
     * Constructor for ImportUtility.
     * @param wrap
     */
    private ImportUtility(com.starteam.ImpersonateUser wrap)
    {
        m_wrap = wrap;
    }

    /**
     * You can use <code>wrap</code> to obtain a new wrapped object based on an
     * original StarTeam API wrapped class.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public static ImportUtility wrap(com.starteam.ImpersonateUser object)
    {
        try
        {
            // A null argument yields null rather than an empty wrapper. Objects built here keep
            // m_server null, because only the Server constructor sets it.
            return object == null ? null : new ImportUtility(object);
        }
        catch (RuntimeException ex)
        {
            // Every RuntimeException from the wrapped API is passed through Server.wrap and
            // rethrown. All methods below follow the same pattern.
            throw Server.wrap(ex);
        }
    }

    /**
     * ImportUtility Constructor
     */
    public ImportUtility(Server server)
    {
        try
        {
            // The server is kept so that setCommandUserID and switchUserContext can resolve user
            // IDs to User objects later.
            m_server = server;
            // A null server is passed on to ImpersonateUser as null rather than rejected here.
            m_wrap = new ImpersonateUser(server == null ? null : server.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * When in import mode, sets the date and time that will be used for the
     * operation.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @param commandTime - type: double
     */
    public void setCommandTime(double commandTime)
    {
        try
        {
            // The double is handed straight to the DateTime constructor, so its units and epoch
            // are whatever DateTime(double) expects.
            unwrap().setCommandTime(new DateTime(commandTime));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * When in import mode, sets the ID for the user that will be used for the
     * operation.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @param userID - type: int
     */
    public void setCommandUserID(int userID)
    {
        try
        {
            // The ID is resolved through the stored server. If no User comes back, null is passed
            // on to setCommandUser.
            User object = m_server.getUser(userID);
            unwrap().setCommandUser(object != null ? object.unwrap() : null);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Turns on import mode.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     */
    public void enableImportMode()
    {
        try
        {
            // Import mode is the wrapped object's impersonation mode. The command time and user
            // setters only take effect while it is on.
            unwrap().enableImpersonation();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * When in import mode, changes the execution context to the ID for the user
     * that will be used for the operation.
     * 
     * @param userID - type: int
     */
    public void switchUserContext(int userID)
    {
        try
        {
            User object = m_server.getUser(userID);
            // This uses the same lookup as setCommandUserID, but changes the execution context
            // instead of the command user. An unresolved ID passes null.
            unwrap().switchContext(object != null ? object.unwrap() : null);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    private Server m_server = null;

    /**
     * Compares this ImportUtility object against the specified object
     */
    public boolean equals(Object object)
    {
        try
        {
            if (!(object instanceof ImportUtility))
                return false;
            // Equality and hashCode depend only on the wrapped ImpersonateUser. m_server is not
            // compared, so the two stay consistent.
            return unwrap().equals(((ImportUtility)object).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns a hash value for this ImportUtility object
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}

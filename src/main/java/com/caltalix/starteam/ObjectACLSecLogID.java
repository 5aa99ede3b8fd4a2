package com.caltalix.starteam;

/**
 * Identifies the object ACL referred to by a security log entry. It records
 * a class ID and an object id. The class ID is one of the ST_CLASSID
 * constants used to identify an arbitrary StarTeam Object.
 */
public class ObjectACLSecLogID
{
	
	/**
	 * This constructor is private, so instances are made only through wrap().
	 */
	private ObjectACLSecLogID(com.starteam.ServerAdministration.SecurityLogEntry.ObjectACL wrap)
	{
	    m_wrap = wrap;
	}
	    
	/**
	 * A null entry gives null. A RuntimeException is rethrown as the result of Server.wrap.
	 */
	public static ObjectACLSecLogID wrap(com.starteam.ServerAdministration.SecurityLogEntry.ObjectACL x)
	{
	    try
	    {
	        return (x == null) ? null : new ObjectACLSecLogID(x);
	    }
	    catch(RuntimeException ex)
	    {
	        throw com.caltalix.starteam.Server.wrap(ex);
	    }			  
	}
			
    protected com.starteam.ServerAdministration.SecurityLogEntry.ObjectACL m_wrap = null;
    
    public com.starteam.ServerAdministration.SecurityLogEntry.ObjectACL unwrap() { return this.m_wrap; }	    
    
    /**
     * Returns the class ID of the security log entry. This value is 
     * supplied by the server and consists of one of the ST_CLASSID 
     * constants. 
	 * @return an integer representing the ST_CLASSID
     */
    public int getClassID ()
    {
        try
        {
            // Every getter here delegates to the wrapped entry and rethrows any RuntimeException
            // through Server.wrap.
            return this.unwrap().getClassID();
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }			  
    }

    /**
     * Returns the object ID of the security log entry. This value is 
     * supplied by the server and represents the remote ID number. 
	 * @return an integer representing the remote ID number
     */
    public int getObjectID ()
    {
        try
        {
            return this.unwrap().getObjectID();
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }			  
    }

    public String toString()
    {
        try
        {
            return this.unwrap().toString();
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }			  
    }

    /**
     * Compare this object with another object
	 * @param obj  a Java object for comparison
	 * @return  true if these objects are equal.
     */
    public boolean equals(Object obj){
        try
        {
            // A null argument or another type returns false before the wrapped entries are
            // compared.
            if (!(obj instanceof ObjectACLSecLogID))
            {
                return false;
            }
            // Equality depends only on the wrapped entries, including their class ID and object
            // ID.
            return this.unwrap().equals(((ObjectACLSecLogID)obj).unwrap()); 
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }			  
    }

     /**
     * Return a hashCode value for this object.
	 * @return a hashCode value for this object.
     */
     public int hashCode(){
        try
        {
            // Delegates to the wrapped entry so that hashCode stays consistent with equals.
            return this.unwrap().hashCode();
         }
         catch(RuntimeException ex)
         {
             throw com.caltalix.starteam.Server.wrap(ex);
         }			  
    }
}

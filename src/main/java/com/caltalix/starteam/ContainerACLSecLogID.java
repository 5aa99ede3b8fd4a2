package com.caltalix.starteam;

/**
 * Adapter information for a ContainerACL log entry, describing object with permissions.
 */
public class ContainerACLSecLogID 
{
	/**
	 * The public wrap never stores null here. The getters below rely on a non-null entry.
	 */
	protected com.starteam.ServerAdministration.SecurityLogEntry.ContainerACL m_wrap = null;
	public com.starteam.ServerAdministration.SecurityLogEntry.ContainerACL unwrap() { return m_wrap; }
    private ContainerACLSecLogID(com.starteam.ServerAdministration.SecurityLogEntry.ContainerACL wrap) { m_wrap = wrap; }
    public static ContainerACLSecLogID wrap(com.starteam.ServerAdministration.SecurityLogEntry.ContainerACL obj)
    {
        try
        {
            // A null log entry gives null, not an empty wrapper.
            return obj == null ? null : new ContainerACLSecLogID(obj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


	/**
	 * Get the ID of the container with the ACL privilege.
	 *
	 * @return the container ID as an int.
	 */
	public int getContainerID()
	{
	    try
	    {
	        // Each getter reads the wrapped entry on every call, and nothing is cached in this
	        // object.
	        return this.unwrap().getContainerID();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


    /**
     * Get the ID of the class with the ACL privilege.
     * @return the class ID as an int.
     */
    public int getClassID()
    {
        try
        {
            return this.unwrap().getClassID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


	/**
	 * Get the object ID of the item with the ACL privilege.
	 *
	 * @return the item's object ID as an int.
	 */
	public int getObjectID()
	{
	    try
	    {
	        return this.unwrap().getObjectID();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


    /**
     * Builds a String representation of the ACL this object is associated with
     * @return a String representation of the ACL this object is associated with
     */
	public String toString()
	{
	    try
	    {
	        // The text is whatever the wrapped entry reports, so its format follows that class.
	        return this.unwrap().toString();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

    /**
     * Blocks public default construction. An instance made this way would have a null m_wrap.
     */
    private ContainerACLSecLogID()
    {
    }


    /**
     * @exclude
     */
	public boolean equals(Object o)
	{
	    try
	    {
	        // Equality and the hash both follow the wrapped entry, so they stay consistent.
	        if (!(o instanceof ContainerACLSecLogID))
	            return false;
	        return this.unwrap().equals(((ContainerACLSecLogID)o).unwrap());
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


    /**
     * @exclude
     */
    public int hashCode()
    {
        try
        {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}

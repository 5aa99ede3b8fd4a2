package com.caltalix.starteam;

/**
 * Defines an effective Access control entry.
 *
 */
public class EffectiveACE extends AclEntry 
{
	/**
	 * AclEntry stores obj as m_wrap. This is the only constructor, so every instance wraps a
	 * com.starteam.EffectiveACE.
	 */
	protected EffectiveACE(com.starteam.EffectiveACE obj)
	{
	    super(obj);
	}
    
    /**
	 * @exclude
     */
    public static EffectiveACE wrap(com.starteam.EffectiveACE obj)
    {
        // A null entry gives null. Runtime failures are converted by Server.wrap and thrown, as in
        // every method here.
        try
        {
            return obj == null ? null : new EffectiveACE(obj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
	/**
	 * A null array gives an empty array. Element order is kept, and null elements stay null.
	 */
	static EffectiveACE[] wrap(com.starteam.EffectiveACE[] wraps)
	{
	    if (wraps == null)
	        return new EffectiveACE[0];
	    EffectiveACE[] unwraps = new EffectiveACE[wraps.length];
	    for (int i = 0; i < wraps.length; ++i)
	        unwraps[i] = wrap(wraps[i]);
	    return unwraps;
	}
	/**
	 * The array and every element must be non-null. The cast holds because the only constructor
	 * takes a com.starteam.EffectiveACE.
	 */
	static com.starteam.EffectiveACE[] unwrap(EffectiveACE[] objs)
	{
        com.starteam.EffectiveACE[] unwraps = new com.starteam.EffectiveACE[objs.length];
        for (int i = 0; i < objs.length; ++i)
            unwraps[i] = (com.starteam.EffectiveACE)objs[i].unwrap();
        return unwraps;
    }
	/**
	 * The cast always succeeds, because the constructor accepts only com.starteam.EffectiveACE
	 * objects.
	 */
	com.starteam.EffectiveACE unwrapFfctv() { return (com.starteam.EffectiveACE)m_wrap; }
	
    /**
     * True if this ace is from group privileges.
     *
     * @return true if from group privileges
     */
    public boolean isFromGroupPrivileges()
    {
        try
        {
            // The origin flags are read from the wrapped entry on each call, and nothing is cached
            // here.
            return this.unwrapFfctv().isFromGroupPrivileges();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


	/**
	 * True if this ace is from object ownership.
     * 
     * @return true if from object ownership
     */
    public boolean isFromObjectOwnership()
    {
        try
        {
            return this.unwrapFfctv().isFromObjectOwnership();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
	 * True if this ace is from an ACL attached to the object.
     * 
     * @return true if from an object ACL
     */
    public boolean isFromObjectACL()
    {
        try
        {
            return this.unwrapFfctv().isFromObjectACL();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
	 * True if this ace is from a container attached to the object.
     * 
     * @return true if from a container ACL
     */
    public boolean isFromContainerACL()
    {
        try
        {
            return this.unwrapFfctv().isFromContainerACL();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
	 * True if this ace is the "missing" ace derived from the absence of data from
	 * the object ACL or the class ACL.
     * 
     * @return true if from missing ACE
     */
    public boolean isFromMissingACE()
    {
        try
        {
            return this.unwrapFfctv().isFromMissingACE();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Returns true if there is no ACL in the object parent and the object class.
     * In this situation the default ACL is empty. This means that the current user
     * gets no no permission by traversing the security path.
     * 
     * @return boolean flag
     */
    public boolean isFromMissingACL()
    {
        try
        {
            return this.unwrapFfctv().isFromMissingACL();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


	/**
	 * Return the group associated with this access control entry, if any.
	 *
	 * @return the group or null if this access control entry
     *    is not from a group.
	 */
	public Group getGroup()
	{
	    try
	    {
	        // The group is converted on every call, so repeated calls may return distinct wrapper
	        // objects.
	        return Group.wrap(this.unwrapFfctv().getGroup());
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * Return the user associated with this access control entry, if any.
	 *
	 * @return the user associated with this access control entry
     *    or null if this access control entry is not from a user.
	 */
	public User getUser()
	{
	    try
	    {
	        // The user is converted on every call, so repeated calls may return distinct wrapper
	        // objects.
	        return User.wrap(this.unwrapFfctv().getUser());
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * Return the user or group name associated with this access control
	 * ace. If the ace is "from group privileges" then the group name is returned
	 * otherwise the user name is returned. Note that the user or group name may not reflect
	 * a user or group which can be read from the server.
	 *
	 * @return the name of the user or group associated with this access control ace.
	 */
	public String getUserOrGroupName()
	{
	    try
	    {
	        // The name is taken from the wrapped entry, so it is available even when the user or
	        // group cannot be read.
	        return this.unwrapFfctv().getName();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * Return the item object associated with this access control entry, if any.
	 *
	 * @return the associated object or null if there is no object associated
	 *    with this access control entry.
	 */
	public ISecurable getObject()
	{
	    try
	    {
	        // The securable is converted through the shared helper, because its concrete type
	        // varies.
	        return _PrivateMethods_.wrapSecurable(this.unwrapFfctv().getObject());
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * Return the container item object associated with this access control entry, if any.
	 *
	 * @return the associated container object or null if there is no container
	 *    associated with this access control entry.
	 */
	public ISecurableContainer getContainer()
	{
	    try
	    {
	        // The container is converted through the shared helper, because its concrete type
	        // varies.
	        return _PrivateMethods_.wrapSecurableContainer(this.unwrapFfctv().getContainer());
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * Return the type of the object associated with this access control entry
	 *
	 * @return the type of the associated object, or null if
     *     this access control does not have an object.
	 */
	public Type getObjectType()
	{
	    try
	    {
	        // The type is converted on every call from the wrapped entry's object type.
	        return Type.wrap(this.unwrapFfctv().getObjectType());
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * True if this is an explicit access control entry
	 * (has the same object as the ACL that contains it)
	 *
	 * @return true if explicit
	 */
	public boolean isExplicitACE()
	{
	    try
	    {
	        return this.unwrapFfctv().isExplicitACE();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


	/**
	 * True if this is an implied access control entry (usually not associated with
	 * an ACL).
	 *
	 * @return true if implied
	 */
	public boolean isImpliedACE()
	{
	    try
	    {
	        return this.unwrapFfctv().isImpliedACE();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}


    /**
     * Generates a descriptive String of this ACE object.
     * 
     * @return String containing a descriptive string for this ACE
     */
	public String getDescription()
	{
	    try
	    {
	        return this.unwrapFfctv().getDescription();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

    /**
     * @exclude
     */
	public boolean equals(Object other)
	{
	    try
	    {
	        // An AclEntry that is not an EffectiveACE is never equal, even if it wraps the same
	        // entry.
	        if (!(other instanceof EffectiveACE))
	            return false;
	        // Equality and the hash both follow the wrapped entry, so they stay consistent.
	        return this.unwrap().equals(((EffectiveACE)other).unwrap());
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

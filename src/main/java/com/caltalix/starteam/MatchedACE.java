package com.caltalix.starteam;

/**
 * Contains information about which effective Access Control Entry (ACE) 
 * matched a {@link User}.  Thus, this class describes the particular 
 * {@link ACE} in an {@link ACL} which granted access (or denial of access) to 
 * the {@link User}. 
 */
public class MatchedACE
{
	/**
	 * This constructor is private, so instances are made only through the wrap methods.
	 */
	private MatchedACE(com.starteam.MatchedACE wrap)
	{
	    m_wrap = wrap;
	}
	
	public static MatchedACE wrap(com.starteam.MatchedACE e)
	{
	    try
	    {
	        return (e == null) ? null : new MatchedACE(e);
	    }
	    catch(RuntimeException ex)
	    {
	        throw com.caltalix.starteam.Server.wrap(ex);
	    }
	}
	
	/**
	 * A null array yields an empty array, never null, so callers can loop without a check. Length
	 * and order are kept, and null elements stay null: [a, null, c] becomes [A, null, C].
	 */
	static MatchedACE[] wrap(final com.starteam.MatchedACE[] aces)
	{
	    if (null == aces){
            return new MatchedACE[0];
	    }
        final MatchedACE[] sbAces = new MatchedACE[aces.length];
            
        for (int i = 0; i < aces.length; ++i){
            sbAces[i] = MatchedACE.wrap(aces[i]);
        }
        return sbAces;
	}
			
    protected com.starteam.MatchedACE m_wrap = null;
    
    public com.starteam.MatchedACE unwrap() { return this.m_wrap; }	
    
    /** 
     * Returns the permissions that matched the user. 
     */
    public int getPermissions()
    {
        try
        {
            // The wrapped object's permissions are passed through Server.getPermissions to produce
            // the int returned here.
            return Server.getPermissions(this.unwrap().getPermissions());
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }         
    }
    
    /** 
     * Returns the effective ACE that matched. 
     */
    public EffectiveACE getEffectiveACE() 
    {
        try
        {
            return EffectiveACE.wrap(this.unwrap().getEffectiveACE());
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }         
    }
    
    /**
     * Returns the index of the matching ACE in its ACL.
     */
    public int getIndexInACL() 
    {
        try
        {
            return this.unwrap().getIndexInACL();
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }         
    }

    /**
     * Compare another object to this object.  Only applies
     * to other MatchedACE objects.
	 * @param o  a Java object
	 * @return true if these objects are equal.
     */
    public boolean equals(Object o){
        try
        {
            // A null argument or another type returns false before unwrap is compared.
            if (!(o instanceof MatchedACE))
            {
                return false;
            }
            return this.unwrap().equals(((MatchedACE)o).unwrap()); 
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
            return this.unwrap().hashCode();
         }
         catch(RuntimeException ex)
         {
             throw com.caltalix.starteam.Server.wrap(ex);
         }         
    }
}

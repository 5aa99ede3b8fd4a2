package com.caltalix.starteam;

/**
 * The MergePoint class represents a mapping between a source revision ID and 
 * a target revision ID.
 */
public class MergePoint
{
	private MergePoint(com.starteam.MergePoint wrap)
	{
	    m_wrap = wrap;
	}
	
	public static MergePoint wrap(com.starteam.MergePoint e)
	{
	    try
	    {
	        return (e == null) ? null : new MergePoint(e);
	    }
	    catch(RuntimeException ex)
	    {
	        throw com.caltalix.starteam.Server.wrap(ex);
	    }
	}
	
	/**
	 * A null array gives an empty array. Each element maps to the same index, and null elements
	 * stay null.
	 */
	static MergePoint[] wrap(final com.starteam.MergePoint[] from){
        if (from == null){
            return new MergePoint[0];
	    }
        final MergePoint[] to = new MergePoint[from.length];
	   	   
	    for (int i = 0; i < from.length; ++i){
           to[i] = MergePoint.wrap(from[i]);
        }
        return to;
	}
			
    protected com.starteam.MergePoint m_wrap = null;
    
    public com.starteam.MergePoint unwrap() { return this.m_wrap; }	
	
	/**
	 * When non-null, these locally set revisions take precedence over the wrapped object's values.
	 */
	private RevisionID m_source = null;
	private RevisionID m_target = null;

 	/**
 	 * @param source The source revision.
     * @param target The target revision.
 	 */
    public MergePoint(RevisionID source, RevisionID target)
   	{
        // A MergePoint built this way has no wrapped object. equals then compares by identity, and
        // hashCode falls back to identity.
        m_source = source;
        m_target = target;
    }

    /**
     * Returns the revision id of the source merge point.
     * @return the revision id of the source merge point.
	 */
	public RevisionID getSource()
    {
        try
        {
            // A local value wins. Calling setSource(null) returns to reading the wrapped object's
            // source.
            if (m_source != null){
                return m_source;
            } 
             
            return RevisionID.wrap(this.unwrap().getSource());
         }
         catch(RuntimeException ex)
         {
             throw com.caltalix.starteam.Server.wrap(ex);
         }         
   }

    public void setSource(RevisionID source){
        m_source = source;
    }

    /**
	 * Returns the revision id of the target merge point.     
	 * @return the revision id of the target merge point.
	 */
    public RevisionID getTarget()
    {
        try
        {
            // Same rule as getSource: a local target wins, and null falls back to the wrapped
            // target.
            if (m_target != null){
                return m_target;
            } 
             
            return RevisionID.wrap(this.unwrap().getTarget());
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }         
    }

    public void setTarget(RevisionID target){
        m_target = target;
    }

    /**
     * Compare another object to this object.  Only applies
     * to other MergePoint objects.
	 * @param o  a Java object
	 * @return True if these objects are equal.
     */
    public boolean equals(Object o){
        try
        {
            // Equality compares only the wrapped objects, so values set through setSource or
            // setTarget do not affect it.
            if (this.unwrap() == null){
                return this == o;
            }
            if (!(o instanceof MergePoint))
            {
                return false;
            }
            return this.unwrap().equals(((MergePoint)o).unwrap()); 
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
            // Identity hash for instances without a wrapped object, matching equals, which
            // compares them by identity.
            if (this.unwrap() == null){
                return super.hashCode();
            }
            return this.unwrap().hashCode();
         }
         catch(RuntimeException ex)
         {
             throw com.caltalix.starteam.Server.wrap(ex);
         }         
    }

}

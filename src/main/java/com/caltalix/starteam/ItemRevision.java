/*
 * Exposes a com.starteam.ViewMemberRevision through read-only accessors, in the same shape as
 * ItemReference. wrap builds each instance via Server.cloak with the revision's server and two
 * lazily resolved Class objects, and each accessor reads the revision back through unwrapItmRvsn.
 * RuntimeExceptions are rethrown as whatever Server.wrap returns. Project, view and creator come
 * back as integer IDs that are -1 when absent, times come back as OLEDate, and the branch flag and
 * branch state come back as integers.
 */
package com.caltalix.starteam;

import com.starteam.ViewMemberRevision;

public class ItemRevision extends SimpleTypedResource
{
    
    //--------------------------------------------------------------------------
    // ITEMREVISION WRAPPER METHODS
    //--------------------------------------------------------------------------
    //
    //
    
    // Constructor ----------------------------------------------------------
    
    protected ItemRevision( ViewMemberRevision uw) 
       { super( uw); }

    // Wrapper Factory Method -----------------------------------------------
    
    public static ItemRevision wrap( ViewMemberRevision uw)
    {
        try
        {
            // Null maps to null before the server is read, since uw.getServer() needs a non-null
            // object.
            if ( null == uw) return null;
            return (ItemRevision)com.caltalix.starteam.Server.cloak(
                    com.caltalix.starteam.Server.wrap( 
                    uw.getServer()), 
                    itemRevisionClass == null ? ( itemRevisionClass = classForName("com.caltalix.starteam.ItemRevision")) : itemRevisionClass, 
                    viewMemberRevisionClass == null ? ( viewMemberRevisionClass = classForName("com.starteam.ViewMemberRevision")) : viewMemberRevisionClass, 
                    uw);
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    static ItemRevision[] wrap( ViewMemberRevision[] obj)
    {
        // A null array yields an empty array rather than null; null elements become null entries,
        // and the order is kept.
        if ( null == obj ) return new ItemRevision[0];
        ItemRevision[] wraps = new ItemRevision[obj.length];
        for ( int i=0; i < obj.length; i++ )
        {
            wraps[i] = ItemRevision.wrap(obj[i]);
        }
        return wraps;
    }

    // UnWrapper method -----------------------------------------------------
    ViewMemberRevision unwrapItmRvsn() { return (ViewMemberRevision)m_wrap; }
    
    // Accessor -------------------------------------------------------------
    
    public int getParentItemID()
    {
        try { return unwrapItmRvsn().getParentItemID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public int getProjectID()
    {
        try
        {
            com.starteam.Project proj = unwrapItmRvsn().getProject();
            // -1 when the revision has no project.
            return (proj == null) ? -1 : proj.getID();
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public int getObjectID()
    {
        try { return unwrapItmRvsn().getObjectID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public int getUserID()
    {
        // getCreatedBy is read twice, once for the null test and once for the ID; -1 means no
        // creating user is recorded.
        try { return unwrapItmRvsn().getCreatedBy()!=null? unwrapItmRvsn().getCreatedBy().getID():-1; }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    public int getViewID()
    {
        try
        {
            com.starteam.View view = unwrapItmRvsn().getView();
            return (view == null) ? -1 : view.getID();
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public com.caltalix.util.OLEDate getObjectTime()
    {
        try { return com.caltalix.util.OLEDate.wrap( unwrapItmRvsn().getObjectTime()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public com.caltalix.util.OLEDate getTime()
    {
        try { return com.caltalix.util.OLEDate.wrap( unwrapItmRvsn().getTime()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public int getLocationItemID()
    {
        // The location is the parent folder's item ID, which is kept apart from getParentItemID
        // above.
        try { return unwrapItmRvsn().getParentFolderItemID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    

    public int getBranchFlag()
    {
        // isBranched is mapped to an int flag: true gives 1 and false gives 0.
        try { return unwrapItmRvsn().isBranched() ? 1 : 0; }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public int getBranchState()
    {
        // The branch state is reported as its numeric ID.
        try { return unwrapItmRvsn().getBranchState().getID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public String toString()
    {
        try { return unwrapItmRvsn().toString(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    /**
     * Revisions report no reference name and -1 as their reference ID.
     */
    protected String getRefName() { return null; }
    protected int getRefID() { return -1; }
   

    public boolean equals( Object obj )
    {
        try
        {
            if ( !(  obj instanceof ItemRevision ) ) return false;
            // Equal only to an ItemRevision whose wrapped object is equal; hashCode below hashes
            // the same wrapped object, so the two stay consistent.
            return this.unwrap().equals( (( ItemRevision )obj ).unwrap() );
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    } /* end of equals */
    
    public int hashCode()
    {
        try
        {
            return ( this.unwrap().hashCode() );
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    } /* end of hashCode() */
    
    protected static final java.util.WeakHashMap m_wrappers = new java.util.WeakHashMap();


	// Lazily resolved class objects passed to Server.cloak
	static Class itemRevisionClass;
	
	static Class viewMemberRevisionClass;
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError with the cause attached.
	 * As an Error, it is not caught by the RuntimeException handler in wrap.
	 */
	static Class classForName(String className) {
	 try {
	    return Class.forName(className);
	 }
	catch(ClassNotFoundException e) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	 }
	}

} // end of ItemRevision
//--------------------------------------------------------------------------
// END OF ITEMREVISION WRAPPER METHODS
//--------------------------------------------------------------------------
//
//

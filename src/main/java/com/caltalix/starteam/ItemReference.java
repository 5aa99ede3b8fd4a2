/*
 * Exposes a com.starteam.Share through read-only accessors. wrap builds each instance via
 * Server.cloak, using the Share's server and two lazily resolved Class objects, and every accessor
 * reads the Share back through unwrapItmRfrnc. Each accessor catches RuntimeException and rethrows
 * whatever Server.wrap returns for it. Related objects come back converted: child and parent
 * shares as ItemReference, times as OLEDate, and project, view, modifier and deleter as integer
 * IDs that are -1 when absent. equals and hashCode both delegate to the wrapped Share.
 */
package com.caltalix.starteam;

import com.starteam.Share;

public class ItemReference extends SimpleTypedResource
{
    //--------------------------------------------------------------------------
    // ITEMREFERENCE WRAPPER METHODS
    //--------------------------------------------------------------------------
    //
    //
    
    // Constructor ----------------------------------------------------------
    protected ItemReference( Share obj) { super( obj); }
    
    // Wrapper Factory Method -----------------------------------------------
    public static ItemReference wrap( Share obj)
    {
        // Each ternary calls classForName only while its static field is still null and stores the
        // result, so later calls reuse the same Class. Server.cloak receives the wrapped server of
        // the Share, the wrapper class, the wrapped class and the Share itself, and its result is
        // cast to ItemReference.
        try
        {
            return ( null == obj) ? null : (ItemReference)
                Server.cloak(
                   Server.wrap( obj.getServer()),
                   itemReferenceClass == null ? ( itemReferenceClass = classForName("com.caltalix.starteam.ItemReference")) : itemReferenceClass,
                   shareClass == null ? ( shareClass = classForName("com.starteam.Share")) : shareClass,
                   obj);
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    // Wrapper Factory Method -----------------------------------------------
    static ItemReference[] wrap( Share[] obj)
    {
        // A null array yields an empty array instead of null, so getChildren never returns null. A
        // null element becomes a null entry, because the single-object wrap maps null to null; for
        // example, three shares in gives three references out, in the same order.
        if ( null == obj ) return new ItemReference[0];
        ItemReference[] wraps = new ItemReference[obj.length];
        for ( int i=0; i < obj.length; i++ )
        {
            wraps[i] = ItemReference.wrap(obj[i]);
        }
        return wraps;
    }
    
    // UnWrapper method -----------------------------------------------------
    Share unwrapItmRfrnc(){ return (Share)m_wrap; }

    // Accessor -------------------------------------------------------------
    public int getFolderItemID()
    {
        try { return unwrapItmRfrnc().getFolderItemID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public String getFolderPath()
    {
        try { return unwrapItmRfrnc().getFolderPath(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public boolean isViewDeleted()
    {
        try { return unwrapItmRfrnc().isViewDeleted(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    public boolean isDeleted(){
        try { return unwrapItmRfrnc().isDeleted(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    public boolean isRelated()
    {
        try { return unwrapItmRfrnc().isRelated(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    public String getViewPath()
    {
        try { return unwrapItmRfrnc().getViewPath(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    public int getProjectID()
    {
        try
        {
            com.starteam.Project proj = unwrapItmRfrnc().getProject();
            // -1 stands for a Share with no project, since no project ID can be read from it.
            return (proj == null) ? -1 : proj.getID();
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    public int getDerivedCount(){
        try { return unwrapItmRfrnc().getDerivedCount(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public ItemReference[] getChildren(){
        // Child shares go through the array wrap, so a null result from getChildShares still gives
        // an empty array.
        try { return ItemReference.wrap(unwrapItmRfrnc().getChildShares()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public ItemReference getParent(){
        // A Share with no parent gives null, because the single-object wrap returns null for null.
        try { return ItemReference.wrap(unwrapItmRfrnc().getParentShare()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public int getObjectID(){
        try { return unwrapItmRfrnc().getObjectID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public String getProjectName(){
        try { return unwrapItmRfrnc().getProjectName(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public String getDotNotation() {
        // The dot notation object is returned in its string form.
        try { return unwrapItmRfrnc().getDotNotation().toString(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public int getItemID() {
        // The item ID is the VMID of the Share.
        try { return unwrapItmRfrnc().getVMID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public int getViewID() {
        try
        {
            com.starteam.View view = unwrapItmRfrnc().getView();
            // -1 when the Share reports no view.
            return (view == null) ? -1 : view.getID();
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    public String toString() {
        try { return unwrapItmRfrnc().toString(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }


    public com.caltalix.util.OLEDate getCreatedTime()
    {
        try { return com.caltalix.util.OLEDate.wrap( unwrapItmRfrnc().getCreatedTime()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    //
    public int getCreatedUserID()
    {
        try { return unwrapItmRfrnc().getCreatedBy().getID(); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    //
    public com.caltalix.util.OLEDate getModifiedTime()
    {
        try { return com.caltalix.util.OLEDate.wrap( unwrapItmRfrnc().getModifiedTime()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }

    public com.caltalix.util.OLEDate getEndModifiedTime()
    {
        try { return com.caltalix.util.OLEDate.wrap( unwrapItmRfrnc().getEndModifiedTime()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    //
    public int getModifiedUserID()
    {
        try
        {
            // getModifiedBy is read twice, once for the null test and once for the ID; -1 means no
            // modifying user is recorded.
            return unwrapItmRfrnc().getModifiedBy() == null ? -1 : unwrapItmRfrnc().getModifiedBy().getID();
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    //
    public com.caltalix.util.OLEDate getDeletedTime()
    {
        try { return com.caltalix.util.OLEDate.wrap( unwrapItmRfrnc().getDeletedTime()); }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    //
    public int getDeletedUserID()
    {
        try
        {
            // Same pattern as getModifiedUserID: -1 when no deleting user is recorded.
            return unwrapItmRfrnc().getDeletedBy() == null ? -1 : unwrapItmRfrnc().getDeletedBy().getID();
        }
        catch ( RuntimeException rex) { throw Server.wrap( rex); }
    }
    
    /**
     * Shares report no reference name and -1 as their reference ID.
     */
    protected String getRefName() { return null; }
    protected int getRefID() { return -1; }
    
    public boolean equals( Object obj )
    {
        try
        {
            if ( !(  obj instanceof ItemReference ) ) return false;
            // Equality and hashCode both go through the wrapped object, so two wrappers around
            // equal Shares are equal and hash alike, which keeps them consistent as map keys.
            return this.unwrap().equals( (( ItemReference )obj ).unwrap() );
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


	// Lazily resolved class objects passed to Server.cloak
	static Class itemReferenceClass;
	
	static Class shareClass;
	
	/**
	 * Class.forName throws the checked ClassNotFoundException, which wrap does not declare, so it
	 * is turned into NoClassDefFoundError with the original as its cause. Being an Error, it
	 * passes the RuntimeException catch in wrap untouched instead of going through Server.wrap.
	 */
	static Class classForName(String className) {
	 try {
	    return Class.forName(className);
	 }
	catch(ClassNotFoundException e) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	 }
	}

} // end of class ItemReference
//--------------------------------------------------------------------------
// END OF ITEMREFERENCE WRAPPER METHODS
//--------------------------------------------------------------------------
//
//

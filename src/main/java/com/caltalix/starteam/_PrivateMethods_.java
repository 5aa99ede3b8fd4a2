package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.starteam.ACE;
import com.starteam.ChangePackage;
import com.starteam.ChangeSession;
import com.starteam.PropertyCollection;
import com.starteam.Query;
import com.starteam.ViewMember;
import com.starteam.exceptions.ConnectionException;
import com.starteam.exceptions.WorkStationException;
import com.starteam.util.Date;
import com.starteam.util.DateTime;
import com.starteam.util.TimeSpan;
import com.starteam.viewcomparemerge.Options;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A collection of implementation methods that are to be used by classes
 * internal to the package. These methods will be exposed to the programmer
 * because they were declared with the <code>public</code> keyword, but
 * their use is dissuaded.
 */

final public class _PrivateMethods_
{
	/**
	 * The constructor is package-private, so only classes in this package can create an instance;
	 * every member is static and needs none.
	 */
	_PrivateMethods_()
    {
    }

    /**
     * Returns the peer SDK object that is wrapped by the
     * {@link com.caltalix.starteam.ISecurable ISecurable} instance.
     * 
     * @param securable
     *            The instance to unwrap.
     * @return The SDK peer that is equivalent to
     *         <code>securable</code>.
     */
    static com.starteam.ISecurable unwrapSecurable(final ISecurable securable)
    {
        // Branches are tried in order and the first matching API type picks the peer.
        // PromotionState's unwrap result must be cast to the SDK securable type.
        if (securable instanceof Project)
            return ((Project)securable).unwrapPrjct();
        else if (securable instanceof View)
            return ((View)securable).unwrapVw();
        else if (securable instanceof PromotionState)
            return (com.starteam.ISecurable)((PromotionState)securable).unwrap();
        else if (securable instanceof Item)
            return ((Item)securable).unwrapItm();
        else if (securable instanceof Filter)
            return ((Filter)securable).unwrap();
        else if (securable instanceof QueryInfo)
            return ((QueryInfo)securable).unwrap();
        // Reached only when no branch matched. A null argument already fails here with a
        // NullPointerException from getClass(), before the message is built.
        Assert.internalError("_PrivateMethods_.unwrapSecurable(" + securable.getClass().getName() + ")");
        // Returned only if internalError comes back instead of throwing.
        return null;
    }

    /**
     * Returns the API object that wraps the SDK peer object
     * {@link com.caltalix.starteam.ISecurable ISecurable} instance.
     * 
     * @param securable
     *            The instance to wrap.
     * @return The API object that is equivalent to
     *         <code>securable</code>.
     */
    static ISecurable wrapSecurable(final com.starteam.ISecurable securable)
    {
        // Tried in order; the first matching SDK type decides the wrapper. The PromotionState test
        // casts through Object so the compiler accepts it even though that class is not statically
        // an ISecurable. An SDK Query maps back to QueryInfo.
        if (securable instanceof com.starteam.Item)
            return Item.wrap((com.starteam.Item)securable);
        else if (securable instanceof com.starteam.Project)
            return Project.wrap((com.starteam.Project)securable);
        else if ((Object)securable instanceof com.starteam.PromotionState)
            return PromotionState.wrap((com.starteam.PromotionState)(Object)securable);

        else if (securable instanceof com.starteam.View)
            return View.wrap((com.starteam.View)securable);
        else if (securable instanceof com.starteam.Filter)
            return Filter.wrap((com.starteam.Filter)securable);
        else if (securable instanceof Query)
            return QueryInfo.wrap((Query)securable);
        Assert.internalError("_PrivateMethods_.wrapSecurable(" + securable.getClass().getName() + ")");
        return null;
    }

    /**
     * Returns the peer SDK object that is wrapped by the
     * {@link com.caltalix.starteam.ISecurableContainer ISecurableContainer}
     * instance.
     * 
     * @param container
     *            The instance to unwrap.
     * @return The SDK peer that is equivalent to
     *         <code>container</code>.
     */
    static com.starteam.ISecurableContainer unwrapSecurableContainer(final ISecurableContainer container)
    {
        // Project and View are both securables and containers, and unwrap to the same peers here
        // as in unwrapSecurable.
        if (container instanceof Folder)
            return ((Folder)container).unwrapFldr();
        else if (container instanceof Project)
            return ((Project)container).unwrapPrjct();
        else if (container instanceof Type)
            return ((Type)container).unwrap();
        else if (container instanceof View)
            return ((View)container).unwrapVw();
        // Reached only for an unlisted container type; a null argument throws NullPointerException
        // from getClass() first.
        Assert.internalError("_PrivateMethods_.unwrapSecurableContainer(" + container.getClass().getName() + ")");
        return null;
    }

    /**
     * Returns the API object that wraps the SDK peer object
     * {@link com.caltalix.starteam.ISecurableContainer ISecurableContainer}
     * instance.
     * 
     * @param container
     *            The instance to wrap.
     * @return The API object that is equivalent to
     *         <code>container</code>.
     */
    static ISecurableContainer wrapSecurableContainer(final com.starteam.ISecurableContainer container)
    {
        // Mirrors unwrapSecurableContainer: each SDK container type maps back to the API class
        // that unwraps to it.
        if (container instanceof com.starteam.Folder)
            return Folder.wrap((com.starteam.Folder)container);
        else if (container instanceof com.starteam.Project)
            return Project.wrap((com.starteam.Project)container);
        else if (container instanceof com.starteam.Type)
            return Type.wrap((com.starteam.Type)container);
        else if (container instanceof com.starteam.View)
            return View.wrap((com.starteam.View)container);
        Assert.internalError("_PrivateMethods_.wrapSecurableContainer(" + container.getClass().getName() + ")");
        return null;
    }

   /**
     * Returns the peer SDK value object that is wrapped by this
     * instance. If this object does not wrap a SDK object type,
     * <code>wrappee</code> is returned without transformation.
     *
     * @param wrappee
     *            The object to unwrap.
     * @return The SDK equivalent of the
     *         <code>wrappee</code> or
     *         <code>wrappee</code> if it is not an instance of a
     *         wrapped value type.
     */
    public final static Object unwrap(final Object wrappee)
    {
        // Only OLEDate and EnumeratedValue are converted; anything else, null included, comes back
        // unchanged.
        if (wrappee instanceof OLEDate)
            return ((OLEDate)wrappee).unwrap();
        else if (wrappee instanceof EnumeratedValue)
            return ((EnumeratedValue)wrappee).unwrap();
        return wrappee;
    }

    /**
     * Returns the API value object equivalent of an SDK value object.
     *
     * @param valueObject
     *            An arbitrary SDK or primitive value object.
     * @return The API equivalent value object.
     */
    public final static Object wrap(final Object valueObject)
    {
        // return any type of null as Integer(-1) since null is type-less
        if (valueObject == null)
            return new Integer(-1);

        else if (valueObject instanceof DateTime)
            return OLEDate.wrap((DateTime)valueObject);
        else if (valueObject instanceof Date)
            return OLEDate.wrap(((Date)valueObject).toDateTime());
        else if (valueObject instanceof TimeSpan)
            return new Double(((TimeSpan)valueObject).toHours());
        else if (valueObject instanceof com.starteam.EnumeratedValue)
            return new Integer(((com.starteam.EnumeratedValue)valueObject).getCode());
        else if (valueObject instanceof com.starteam.EnumeratedValue[])
        {
            // only the first value of a multi-value enum is used
            com.starteam.EnumeratedValue[] enums = (com.starteam.EnumeratedValue[])valueObject;
            // An empty array gives -1, the same value used for null, so the two cannot be told
            // apart afterwards. For codes {5, 7} the result is 5.
            return (enums.length == 0) ? new Integer(-1) : new Integer(enums[0].getCode());
        }
        else if (valueObject instanceof Long)
        {
            // A new instance is made on each call only to reach ChangeSession's protected toiv; no
            // property is passed.
            return new MyTypedResourceImpl().toiv(null, valueObject);
        }
        else if (valueObject instanceof com.starteam.TypedResource)
        {
            // Tested after EnumeratedValue, so an object that is both yields its code, not its ID.
            return new Integer(((com.starteam.TypedResource)valueObject).getID());
        }
        else if (valueObject instanceof com.starteam.User[])
        {
            // Keeps length and order, so an empty array gives an empty int[] rather than -1. A
            // null element throws NullPointerException.
            com.starteam.User[] users = (com.starteam.User[])valueObject;
            int[] ids = new int[users.length];
            for (int x = 0; x < ids.length; x++)
                ids[x] = users[x].getID();
            return ids;
        }
        else if (valueObject instanceof com.starteam.Group[])
        {
            com.starteam.Group[] groups = (com.starteam.Group[])valueObject;
            int[] ids = new int[groups.length];
            for (int x = 0; x < ids.length; x++)
                ids[x] = groups[x].getID();
            return ids;
        }
        else if (valueObject instanceof com.starteam.Type[])
        {
            com.starteam.Type[] types = (com.starteam.Type[])valueObject;
            int[] ids = new int[types.length];
            // Types are identified by class ID rather than by getID.
            for (int x = 0; x < ids.length; x++)
                ids[x] = types[x].getClassID();
            return ids;
        }

        // none of the above, just return the object unchanged
        return valueObject;
    }

    // extends ChangeSession to gain protected access
    final public static class MyTypedResourceImpl extends ChangeSession
    {
        /**
         * Re-declaring these as protected in this package lets any class in com.caltalix.starteam
         * call them, since protected includes package access. addRE and nwWrkStnE are widened to
         * public.
         */
        protected void thrwDE(final String s, final ViewMember vm) { super.thrwDE(s, vm); }

        protected void thrwSE(final com.starteam.Server server, final String className, final String errorSource, final int errorCode, final String message, final boolean logged, final double timeLogged, final int logEntry, final Hashtable auxData) { super.thrwSE(server, className, errorSource, errorCode, message, logged, timeLogged, logEntry, auxData); }

        public void addRE(final ConnectionException ce, final IOException ioe) { super.addRE(ce, ioe); }

        protected com.starteam.Link createLink(final ViewMember parent, final int parentRevision, final ViewMember child, final int childRevision) { return super.createLink(parent, parentRevision, child, childRevision); }

        protected Object toiv(final com.starteam.Property p, final Object o) { return super.toiv(p, o); }

        protected Object todv(final com.starteam.Property p, final Object o) { return super.todv(p, o); }

        protected Object crc(final com.starteam.Property p, final Object o) throws ClassCastException { return super.crc(p, o); }

        protected com.starteam.exceptions.SDKRuntimeException nwSDKRE(final String key, final String message) { return super.nwSDKRE(key, message); }
        protected com.starteam.exceptions.SDKRuntimeException nwSDKRE(final String key, final String message, final Throwable cause) { return super.nwSDKRE(key, message, cause); }
        protected com.starteam.exceptions.SDKRuntimeException nwSDKRE(final Throwable cause) { return super.nwSDKRE(cause); }

        /**
         * From here most members return null, 0 or false or do nothing, so an instance carries no
         * session state; the forwarding methods resume at amwr.
         */
        protected PropertyCollection propertiesFor(final com.starteam.Type t, final Options o, final boolean b1, final boolean b2, final boolean b3)
        { return null; }

        protected String getDefaultComment()
        { return null; }

        protected String getDefaultDescription()
        { return null; }

        public String getDefaultName()
        { return null; }

        public int getLockCount()
        { return 0; }

        protected void saveTo(java.io.File file) throws IOException
        { }

        protected ChangePackage.SessionType getSessionType()
        { return null; }

        public com.starteam.View getSourceView()
        { return null; }

        public com.starteam.View getTargetView()
        { return null; }

        public boolean hasLocks()
        { return false; }

        public boolean isCommitted()
        { return false; }

        public void removeLocks() { }

        protected void setSessionCommitted() { }

        protected void amwr(final com.starteam.Task tk, final com.starteam.WorkRecord wr) { super.amwr(tk, wr); }

        protected com.starteam.QueryPart nwQryPrt (int propertyID, com.starteam.QueryPart.Relation relation, Object value, boolean ignoreTime, boolean ignoreCase)
        { return super.nwQryPrt(propertyID, relation, value, ignoreTime, ignoreCase); }

        protected void ignrTm (com.starteam.QueryPart part, boolean ignoreTime)
        { super.ignrTm(part, ignoreTime); }

        protected void stProprtyID(com.starteam.QueryPart part, int propertyID)
        { super.stProprtyID(part, propertyID); }

        public WorkStationException nwWrkStnE(String s)
        { return super.nwWrkStnE(s); }

        protected int getPermissions(com.starteam.Group g)
        { return super.getPermissions(g); }

        protected int getPermissions(ACE ace)
        { return super.getPermissions(ace); }

        public boolean isActive()
        { return false; }

        public void connect(com.starteam.Server s) { }

        public void restart(com.starteam.Server s) { }
    }

    
    /**
     * The server must be non-null; its SDK peer's server info is wrapped back into the API type.
     */
    final static public ServerInfo getServerInfo(Server server) {
    	return ServerInfo.wrap(server.unwrap().getServerInfo());
    }
    
    final static public RuntimeException wrap(RuntimeException rex) {
    	return Server.wrap(rex);
    }
    
    final static public Type[] wrap(final com.starteam.Type[] t) {
    	return Type.wrap(t);
    }
    
    /**
     * Builds a new array of the same length in the same order; an empty input gives an empty
     * array, and a null element throws NullPointerException.
     */
    final public static com.starteam.Type[] unwrap(final Type[] types) {
		com.starteam.Type[] ret = new com.starteam.Type[types.length];
		for (int i = 0; i < types.length; i++) {
			ret[i] = types[i].unwrap();
		}
		return ret;
    }
    
    final public static Label[] wrap(final com.starteam.Label[] labels) {
    	return Label.wrap(labels);
    }
    
    final static public Item[] wrap(final com.starteam.Item[] items) {
    	return Item.wrap(items);
    }
    
    final public static com.starteam.Item[] unwrap(final Item[] items) {
    	return Item.unwrap(items);
    }
    
    final public static com.starteam.Folder unwrapFldr(final Folder fldr) {
    	return fldr.unwrapFldr();
    }
    
    /**
     * Same shape as the Type[] unwrap: new array, same length and order, with each Folder
     * unwrapped through unwrapFldr.
     */
    final public static com.starteam.Folder[] unwrapFldrs(final Folder[] fldrs) {
    	com.starteam.Folder[] result = new com.starteam.Folder[fldrs.length];
    	for (int i = 0; i < fldrs.length; i++)
    		result[i] = unwrapFldr(fldrs[i]);
    	return result;
    }
    
    final static public EnumeratedValue wrap(final com.starteam.EnumeratedValue val) {
    	return EnumeratedValue.wrap(val);
    }
    
    final static public AclEntry[] wrap(final ACE[] ace) {
    	return AclEntry.wrap(ace);
    }
    
    final static public com.starteam.Property[] unwrap(Property[] value) {
    	return Property.unwrap(value);
    }
    
}

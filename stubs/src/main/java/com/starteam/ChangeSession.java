// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.exceptions.ConnectionException;
import com.starteam.exceptions.DisembodiedException;
import com.starteam.exceptions.SDKRuntimeException;
import com.starteam.exceptions.ServerException;
import com.starteam.exceptions.WorkStationException;
import com.starteam.util.DateTime;
import com.starteam.viewcomparemerge.Options;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A session of changes between a source and a target view. Subclasses say what the session is;
 * this class holds the helpers the SDK's own classes share (exceptions, links, value conversion).
 */
public abstract class ChangeSession {
    protected abstract PropertyCollection propertiesFor(Type type, Options options, boolean b1, boolean b2, boolean b3);
    protected abstract String getDefaultComment();
    protected abstract String getDefaultDescription();
    public abstract String getDefaultName();
    public abstract int getLockCount();
    protected abstract void saveTo(java.io.File file) throws IOException;
    protected abstract ChangePackage.SessionType getSessionType();
    public abstract View getSourceView();
    public abstract View getTargetView();
    public abstract boolean hasLocks();
    public abstract boolean isCommitted();
    public abstract void removeLocks();
    protected abstract void setSessionCommitted();
    public abstract boolean isActive();
    public abstract void connect(Server server);
    public abstract void restart(Server server);

    /** Throws the exception for an item that is not in the view any more. */
    protected void thrwDE(String message, ViewMember member) { throw new DisembodiedException(message, member); }

    /** Throws a server exception with the given details (timeLogged: an OLE date). */
    protected void thrwSE(Server server, String className, String errorSource, int errorCode, String message, boolean logged,
            double timeLogged, int logEntry, Hashtable auxData) {
        throw new ServerException(className, errorSource, errorCode, message, logged, logged ? new DateTime(timeLogged) : null, logEntry, auxData);
    }

    protected void addRE(ConnectionException e, IOException reconnectFailure) { e.addReconnectException(reconnectFailure); }

    protected Link createLink(ViewMember parent, int parentRevision, ViewMember child, int childRevision) {
        Link l = new Link((Item) parent, parentRevision, (Item) child, childRevision);
        l.update();
        return l;
    }

    /** An SDK value as the integer (or long) the callers use: codes of enumerated values, 0/1 of booleans. */
    protected Object toiv(Property p, Object v) {
        if (v instanceof EnumeratedValue) v = Integer.valueOf(((EnumeratedValue) v).getCode());
        if (v instanceof Boolean) v = Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        if (p instanceof LongIntegerProperty && v instanceof Number) return Long.valueOf(((Number) v).longValue());
        if (v instanceof Number) return Integer.valueOf(((Number) v).intValue());
        return v;
    }

    /** An SDK value as a double: hours of a time span. */
    protected Object todv(Property p, Object v) {
        if (v instanceof com.starteam.util.TimeSpan) return Double.valueOf(((com.starteam.util.TimeSpan) v).toHours());
        if (v instanceof Number) return Double.valueOf(((Number) v).doubleValue());
        return v;
    }

    /** Coerces raw data into the property's value form; data of another kind raises ClassCastException. */
    protected Object crc(Property p, Object raw) throws ClassCastException { return p.fromStored(p.getServer(), p.toStored(raw)); }

    protected SDKRuntimeException nwSDKRE(String key, String message) { return new SDKRuntimeException(message); }
    protected SDKRuntimeException nwSDKRE(String key, String message, Throwable cause) { return new SDKRuntimeException(message, cause); }
    protected SDKRuntimeException nwSDKRE(Throwable cause) { return new SDKRuntimeException(cause == null ? null : cause.getMessage(), cause); }
    protected WorkStationException nwWrkStnE(String message) { return new WorkStationException(message); }

    /** Stores a new work record of a task. */
    protected void amwr(Task task, WorkRecord record) { record.store(); }

    protected QueryPart nwQryPrt(int propertyID, QueryPart.Relation relation, Object value, boolean ignoreTime, boolean ignoreCase) {
        return new QueryPart(propertyID, relation, value, ignoreTime, ignoreCase);
    }

    protected void ignrTm(QueryPart part, boolean ignoreTime) { part.setIgnoreTime(ignoreTime); }
    protected void stProprtyID(QueryPart part, int propertyID) { part.setPropertyID(propertyID); }

    /** The permission flags a group holds. */
    protected int getPermissions(Group g) {
        int flags = 0;
        for (int bit = 0; bit < 31; bit++) if (g.hasPermission(Permission.fromFlag(1 << bit))) flags |= 1 << bit;
        return flags;
    }

    /** The permission flags an access entry names. */
    protected int getPermissions(ACE ace) {
        int flags = 0;
        for (int bit = 0; bit < 31; bit++) if (ace.hasPermission(Permission.fromFlag(1 << bit))) flags |= 1 << bit;
        return flags;
    }
}

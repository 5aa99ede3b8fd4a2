/*
 * Holds a component record that pairs a GUID with a routing ordinal and a primary Type, together
 * with fixed GUID constants for known components; the fields are set only by the constructor and
 * read through the getters.
 */
package com.caltalix.starteam;

import com.caltalix.util.GUID;

class ServerComponentInfo
{
    /**
     * Package-wide constants; nothing in this class reads them.
     */
    static final GUID AUDIT = new GUID("8202F933-D901-11d0-95F8-0060976EA26D");
    static final GUID CHANGEREQUEST = new GUID("8202F935-D901-11d0-95F8-0060976EA26D");
    static final GUID FILE = new GUID("8202F934-D901-11d0-95F8-0060976EA26D");
    static final GUID GENERIC = new GUID("38870671-7AF0-11d1-B301-006008929E0F");
    static final GUID PROJECT = new GUID("8202F931-D901-11d0-95F8-0060976EA26D");
    static final GUID TASK = new GUID("C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2");
    static final GUID TOPIC = new GUID("8202F936-D901-11d0-95F8-0060976EA26D");
	static final GUID USER = new GUID("8202F932-D901-11d0-95F8-0060976EA26D");
    private GUID m_ID;
    private int m_routingOrdinal;
    private Type m_primaryType;

    GUID getID()
    {
        return this.m_ID;
    }

    int getRoutingOrdinal()
    {
        return this.m_routingOrdinal;
    }

    Type getPrimaryType()
    {
        return this.m_primaryType;
    }

    public String debugDump()
    {
        StringBuffer dump = new StringBuffer(100);
        System.getProperty("line.separator");

        // Builds "displayName, id, ordinal"; a null primary type makes this call throw
        // NullPointerException.
        dump.append(this.m_primaryType.getDisplayName());
        dump.append(", ");
        dump.append(this.m_ID);
        dump.append(", ");
        dump.append(this.m_routingOrdinal);

        return dump.toString();
    }

    /**
     * Stores its arguments unchecked, so a null primaryType only fails later, in debugDump.
     */
    ServerComponentInfo(GUID id, int ordinal, Type primaryType)
    {
        this.m_ID = id;
        this.m_routingOrdinal = ordinal;
        this.m_primaryType = primaryType;
    }
}

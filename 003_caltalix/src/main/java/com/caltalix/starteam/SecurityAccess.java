/*
 * Reads and writes access control lists at server, item, container and container-level scope, each
 * through a single command on the Server's connection and session. Getters return null when the
 * command reports that no ACL exists, and otherwise convert the raw data with AclEntry.fromRaw,
 * while setters convert with AclEntry.toRaw. Server-scope calls pass 0 as the view session, and
 * the others use the session of the given view.
 */
package com.caltalix.starteam;

/**
    Static helpers for reading and writing server, item and container
    access control lists.
 */
class SecurityAccess
{
    /**
     * Returns null when the server reports that no ACL is set, as opposed to a converted list.
     */
    static AclEntry[] getServerACL( Server server )
    {
        CmdGetServerACL cmd = new CmdGetServerACL();
        cmd.execute( server.useConnection(), server.getSession().getID(), 0, 0 );
        return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
    }


    static void setServerACL( Server server, AclEntry[] acl )
    {
        // Setting the server ACL to null drops the ACL.
        if( acl == null )
        {
            new CmdDropServerACL().execute( server.useConnection(), server.getSession().getID(), 0, 0 );
        }
        else
        {
            new CmdSetServerACL( AclEntry.toRaw( acl ) ).execute( server.useConnection(), server.getSession().getID(), 0, 0 );
        }
    }


    static AclEntry[] getItemACL( Server server, View view, int rootItemID )
    {
        CmdGetItemACL cmd = new CmdGetItemACL( rootItemID );
        cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
        return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
    }


    static void setItemACL( Server server, View view, int rootItemID, AclEntry[] acl )
    {
        new CmdSetItemACL( rootItemID, AclEntry.toRaw( acl ) ).execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    }


    /**
     * viewID and itemType pick the container, which is separate from view, whose session carries
     * the call.
     */
    static AclEntry[] getContainerACL( Server server, View view, int viewID, int itemType )
    {
        CmdGetContainerACL cmd = new CmdGetContainerACL( viewID, itemType );
        cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
        return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
    }


    static void setContainerACL( Server server, View view, int viewID, int itemType, AclEntry[] acl )
    {
        new CmdSetContainerACL( viewID, itemType, AclEntry.toRaw( acl ) ).execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    }


    /**
     * The type name is compared case-insensitively, so "folder" matches FOLDER and yields -4, and
     * any other name is resolved through typeForName to its class ID.
     */
    static AclEntry[] getContainerLevelACL( Server server, View view, int viewID, int itemType, String containerLevelTypeName )
    {
        CmdGetContainerLevelACL cmd;
        int containerLevelTypeID = -1;

        // folders and views use fixed container level IDs; other types use their class ID
        if( containerLevelTypeName.equalsIgnoreCase( server.getTypeNames().FOLDER ) )
            containerLevelTypeID = -4;
        else if( containerLevelTypeName.equalsIgnoreCase( server.getTypeNames().VIEW ) )
            containerLevelTypeID = -3;
        else
        {
            containerLevelTypeID = server.typeForName( containerLevelTypeName ).getClassID();
        }

        cmd = new CmdGetContainerLevelACL( viewID, itemType, containerLevelTypeID );
        cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
        return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
    }


    /**
     * The type ID is resolved exactly as in getContainerLevelACL, so the two mappings must stay
     * the same for a set to be read back at the same level.
     */
    static void setContainerLevelACL( Server server, View view, int viewID, int itemType, String containerLevelTypeName, AclEntry[] acl )
    {
        CmdSetContainerLevelACL    cmd;
        int containerLevelTypeID = -1;

        // folders and views use fixed container level IDs; other types use their class ID
        if( containerLevelTypeName.equalsIgnoreCase( server.getTypeNames().FOLDER ) )
            containerLevelTypeID = -4;
        else if( containerLevelTypeName.equalsIgnoreCase( server.getTypeNames().VIEW ) )
            containerLevelTypeID = -3;
        else
        {
            containerLevelTypeID = server.typeForName( containerLevelTypeName ).getClassID();
        }

        cmd = new CmdSetContainerLevelACL( viewID, itemType, containerLevelTypeID, AclEntry.toRaw( acl ) );
        cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    }
}

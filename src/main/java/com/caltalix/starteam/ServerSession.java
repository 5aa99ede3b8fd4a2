package com.caltalix.starteam;

import com.caltalix.util.GUID;

/**
 * A ServerSession is used to detect when the ServerSession changes on the server.
 * This information is of interest to administration client programs whose viewpoint of
 * the server data may change outside of the control of the current session due to actions
 * taken by a different server admin client(s).
 *
 */


public interface ServerSession
{
    /**
     * Gets the ServerSession's Global Unique Identifier (GUID)
     * @return the GUID
     *
     */
    public GUID getID();

    /**
     * Returns the session's user ID as an int, separate from the GUID returned by getID.
     */
    public int getUserID();
}

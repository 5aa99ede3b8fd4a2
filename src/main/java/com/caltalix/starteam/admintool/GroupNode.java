package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;

/**
 * Tree node representing a simple group.
 */
public interface GroupNode
{
    /**
     * Get the GroupAccount object associated with the node
     * @return The GroupAccount object.
     */
    public GroupAccount getGroupAccount();

    /**
     * A group representing the top level (root group) in the
     * configuration.
     */
    public static final int ROOT_GROUP_ID = Integer.MIN_VALUE;
}

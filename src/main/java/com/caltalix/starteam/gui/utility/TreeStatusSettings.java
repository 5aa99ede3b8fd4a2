package com.caltalix.starteam.gui.utility;

import java.util.HashSet;
import java.util.Set;

/**
 * The expanded nodes of the trees of this session, each node named by the text of its path.
 */
public class TreeStatusSettings
{
    private static final TreeStatusSettings INSTANCE = new TreeStatusSettings();

    private final Set expanded = new HashSet();

    private TreeStatusSettings()
    {
    }

    public static TreeStatusSettings getInstance()
    {
        return INSTANCE;
    }

    public synchronized void setExpanded(String pathKey, boolean isExpanded)
    {
        if (isExpanded)
            expanded.add(pathKey);
        else
            expanded.remove(pathKey);
    }

    public synchronized boolean isExpanded(String pathKey)
    {
        return expanded.contains(pathKey);
    }
}

package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ProcessItemUtil;

import java.io.IOException;

/**
 * A collection of static utility methods used to manage ProcessItems.
 */
public class ProcessItemSupport
{
    // Prevent instantiation
    private ProcessItemSupport() {}


    /**
     * Returns true if the project requires the use of rules defined
     * by a ProcessItem.
     */
    public static boolean requiresProcessRules(Project project)
    {
        // Every method here forwards its arguments unchanged to ProcessItemUtil and adds no
        // checks. Null handling and exceptions are those of ProcessItemUtil.
        return ProcessItemUtil.requiresProcessRules(project);
    }

    /**
     * Marks the item as fixed if it's a process item.
     */
    public static void markProcessItemFixed(Item item)
    {
        ProcessItemUtil.markProcessItemFixed(item);
    }

    /**
     * Returns the proper value to be displayed in the process item column.
     */
    public static String getProcessItemName(Item item)
    {
        return ProcessItemUtil.getProcessItemName(item);
    }

    /**
     * Returns the tooltip text ProcessItemUtil gives for the item.
     */
    public static String getProcessItemToolTip(Item item)
    {
        return ProcessItemUtil.getProcessItemToolTip(item);
    }


    /**
     * Returns true if the item can be the ProcessItem.
     */
    public static boolean getValidProcessItemType(Item item)
    {
        // Despite the get prefix this is a boolean test; it calls isValidProcessItemType.
        return ProcessItemUtil.isValidProcessItemType(item);
    }

    /**
     * Returns true if the type passed in can be a valid process item.
     */
    public static boolean getValidProcessType(Type type)
    {
        return ProcessItemUtil.isValidProcessType(type);
    }

    /**
     * Indicates if the Item is in a valid state to be used as a process item.
     */
    public static boolean getValidProcessItemState(Item item)
    {
        return ProcessItemUtil.isValidProcessItemState(item);
    }

    /**
     * Sets a new item as the current process item.
     */
    public static void setProcessItem(Item item) throws IOException
    {
        // IOException from ProcessItemUtil reaches the caller unchanged; the same holds for
        // clearProcessItem and getProcessItem.
        ProcessItemUtil.setProcessItem(item);
    }

    /**
     * Clears the currently defined ProcessItem.
     */
    public static void clearProcessItem(View view) throws IOException
    {
        ProcessItemUtil.clearProcessItem(view);
    }

    /**
     * Returns the current process item setting.
     */
    public static Item getProcessItem(View view) throws IOException
    {
        return ProcessItemUtil.getProcessItem(view);
    }

    /**
     * Links a process item to the passed in item.
     */
    public static void linkProcessItem(Item currItem, Item selectedItem)
    {
        // Argument order is kept as given: current item first, then the selected item.
        ProcessItemUtil.linkProcessItem(currItem, selectedItem);
    }
}

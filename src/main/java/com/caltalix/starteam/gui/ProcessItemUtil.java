package com.caltalix.starteam.gui;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.ProcessItem;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.View;

import java.io.IOException;
import java.util.Vector;

/**
 * Process items: the change requests, tasks and requirements that files are linked to when they
 * are added or checked in. Each open view may have one active process item, kept here for the
 * session. The checks of a candidate process item leave their reason for the last refusal, read
 * back through getValidationMessage (and its other names).
 */
public class ProcessItemUtil
{
    private static final String EMPTY_TEXT = "";
    private static final String KEY_SEPARATOR = " ";
    private static final String DESCRIPTION_SEPARATOR = ": ";

    /** One entry per view that has an active process item: { View, Item }. */
    private static final Vector activeItems = new Vector();

    /** Why the last check refused an item. */
    private static String lastError = EMPTY_TEXT;

    private ProcessItemUtil()
    {
    }

    // ---- project rules

    /**
     * True when the project's files may be (or must be) linked to a process item on add and
     * check-in.
     */
    public static boolean isProcessSelectionEnabled(Project project)
    {
        return project != null && project.isProcessItemsRequired();
    }

    public static boolean requiresProcessRules(Project project)
    {
        return project != null && project.isProcessItemsRequired();
    }

    // ---- the active process item of each view

    /**
     * The place of the view among the views with an active process item, or -1.
     */
    public static synchronized int getViewIndex(View view)
    {
        if (view == null)
            return -1;
        for (int i = 0; i < activeItems.size(); i++)
        {
            View v = (View) ((Object[]) activeItems.elementAt(i))[0];
            if (sameView(v, view))
                return i;
        }
        return -1;
    }

    private static boolean sameView(View a, View b)
    {
        return a.getServer() == b.getServer() && a.getID() == b.getID()
            && a.getProject().getID() == b.getProject().getID();
    }

    private static synchronized Item findActiveItem(View view)
    {
        int index = getViewIndex(view);
        return (index == -1) ? null : (Item) ((Object[]) activeItems.elementAt(index))[1];
    }

    public static Item getActiveItem(View view) throws IOException
    {
        return findActiveItem(view);
    }

    public static Item getActiveProcessItem(View view)
    {
        return findActiveItem(view);
    }

    public static Item getProcessItem(View view) throws IOException
    {
        return findActiveItem(view);
    }

    public static int getActiveItemID(View view)
    {
        Item item = findActiveItem(view);
        return (item == null) ? -1 : item.getItemID();
    }

    public static int getActiveItemClassID(View view)
    {
        Item item = findActiveItem(view);
        return (item == null) ? -1 : item.getType().getClassID();
    }

    /**
     * Makes the item the active process item of its view.
     */
    public static synchronized void setProcessItem(Item item) throws IOException
    {
        View view = item.getView();
        clearProcessItem(view);
        activeItems.addElement(new Object[] { view, item });
    }

    public static void processItem(Item item) throws IOException
    {
        setProcessItem(item);
    }

    public static synchronized void clearProcessItem(View view) throws IOException
    {
        int index = getViewIndex(view);
        if (index != -1)
            activeItems.removeElementAt(index);
    }

    /**
     * Drops the view's active process item.
     */
    public static void reloadItems(View view) throws IOException
    {
        clearProcessItem(view);
    }

    // ---- types and checks

    public static boolean isProcessType(Type type)
    {
        if (type == null)
            return false;
        Server server = type.getServer();
        TypeNames names = server.getTypeNames();
        String name = type.getName();
        return name.equals(names.CHANGEREQUEST) || name.equals(names.TASK)
            || name.equals(EliteSupport.getRequirementTypeName(server));
    }

    public static boolean isValidProcessType(Type type)
    {
        return isProcessType(type);
    }

    public static boolean isProcessItemType(Item item)
    {
        return item != null && isProcessType(item.getType());
    }

    /**
     * True for an item of a process type that the item's project enables as process items.
     */
    public static boolean isValidProcessItemType(Item item)
    {
        return isProcessItemType(item) && item.getView().getProject().isProcessItemTypeEnabled(item.getType());
    }

    /**
     * True when the item's status is one the project accepts for an active process item.
     */
    public static boolean isValidProcessItemState(Item item)
    {
        return item != null && new ProcessItem(item).isActiveState();
    }

    /**
     * True when another user holds the item's exclusive lock.
     */
    public static boolean isItemLocked(Item item)
    {
        if (item == null)
            return false;
        int locker = item.getLocker();
        return locker != -1 && locker != item.getServer().getMyUserAccount().getID();
    }

    /**
     * Checks the item as a process item; on refusal the reason is kept for getValidationMessage.
     */
    private static synchronized boolean validate(Item item)
    {
        if (item == null)
            lastError = Res.getString(ResIDs.NO_PROCESS_ITEM_SELECTED_ERROR_MSG);
        else if (!isValidProcessItemType(item))
            lastError = Res.getString(ResIDs.PROCESS_ITEM_BAD_TYPE_ERROR_MSG);
        else if (!isValidProcessItemState(item))
            lastError = Res.getString(ResIDs.PROCESS_ITEM_BAD_STATUS_ERROR_MSG);
        else if (isItemLocked(item))
            lastError = Res.getString(ResIDs.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG);
        else
        {
            lastError = EMPTY_TEXT;
            return true;
        }
        return false;
    }

    public static boolean isValidProcessItem(Item item, boolean quiet)
    {
        return validate(item);
    }

    public static boolean isValidItem(Item item, boolean quiet)
    {
        return validate(item);
    }

    public static boolean isSelectableItem(Item item, boolean quiet)
    {
        return validate(item);
    }

    public static boolean canProcess(Item item, boolean quiet)
    {
        return validate(item);
    }

    public static synchronized String getValidationMessage()
    {
        return lastError;
    }

    public static String getInvalidItemMessage()
    {
        return getValidationMessage();
    }

    public static String getProcessError()
    {
        return getValidationMessage();
    }

    /**
     * Throws an IOException with the reason when the item cannot be a process item.
     */
    public static void checkItem(Item item) throws IOException
    {
        if (!validate(item))
            throw new IOException(getValidationMessage());
    }

    public static void checkItemLinkable(Item item) throws IOException
    {
        checkItem(item);
    }

    // ---- display

    public static String getItemKey(Item item)
    {
        return PropertyDisplayUtils.getItemPrimaryValue(item);
    }

    public static String getItemDescription(Item item)
    {
        return PropertyDisplayUtils.getItemDisplayName(item);
    }

    /**
     * The kind of process item and its key, such as the change request's number.
     */
    public static String getProcessItemName(Item item)
    {
        if (item == null)
            return EMPTY_TEXT;
        Server server = item.getServer();
        String typeName = item.getType().getName();
        String kind;
        if (typeName.equals(server.getTypeNames().CHANGEREQUEST))
            kind = Res.getString(ResIDs.PROCESS_ITEM_CHANGE_REQUEST_NAME);
        else if (typeName.equals(server.getTypeNames().TASK))
            kind = Res.getString(ResIDs.PROCESS_ITEM_TASK_NAME);
        else if (typeName.equals(EliteSupport.getRequirementTypeName(server)))
            kind = Res.getString(ResIDs.PROCESS_ITEM_REQUIREMENT_NAME);
        else
            kind = PropertyDisplayUtils.getLocalizedTypeName(item.getType());
        return kind + KEY_SEPARATOR + getItemKey(item);
    }

    public static String getProcessItemText(Item item)
    {
        if (item == null)
            return EMPTY_TEXT;
        return getProcessItemName(item) + DESCRIPTION_SEPARATOR + getItemDescription(item);
    }

    public static String describeItem(Item item)
    {
        return getProcessItemText(item);
    }

    public static String getProcessItemToolTip(Item item)
    {
        return getProcessItemText(item);
    }

    // ---- changes made through a process item

    /**
     * Links the item to the process item.
     */
    public static void linkItems(Item item, Item processItem)
    {
        Link link = new Link(processItem, item);
        link.update();
    }

    public static void linkProcessItem(Item currItem, Item selectedItem)
    {
        linkItems(currItem, selectedItem);
    }

    /**
     * True when the process item already shows the work as done: a change request fixed, a
     * task finished. Other process items are never changed.
     */
    public static boolean isProcessItemUpdated(Item item)
    {
        PropertyNames names = item.getPropertyNames();
        PropertyEnums enums = item.getServer().getPropertyEnums();
        if (item instanceof ChangeRequest)
            return item.getInt(names.CR_STATUS) == enums.CR_STATUS_FIXED;
        if (item instanceof Task)
            return item.getInt(names.TASK_STATUS) == enums.TASK_STATUS_FINISHED;
        return true;
    }

    /**
     * Marks a change request fixed (its responsibility going back to whoever entered it) or a
     * task finished.
     */
    public static void updateProcessItem(Item item)
    {
        PropertyNames names = item.getPropertyNames();
        PropertyEnums enums = item.getServer().getPropertyEnums();
        if (item instanceof ChangeRequest)
        {
            int enteredBy = item.getInt(names.CR_ENTERED_BY);
            item.put(names.CR_STATUS, new Integer(enums.CR_STATUS_FIXED));
            item.put(names.CR_RESPONSIBILITY, new Integer(enteredBy));
            item.update();
        }
        else if (item instanceof Task)
        {
            item.put(names.TASK_STATUS, new Integer(enums.TASK_STATUS_FINISHED));
            item.update();
        }
    }

    public static void markProcessItemFixed(Item item)
    {
        if (isProcessItemType(item) && !isProcessItemUpdated(item))
            updateProcessItem(item);
    }
}

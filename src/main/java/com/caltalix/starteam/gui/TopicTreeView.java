/*
 * Supplies the topic-specific answers for an item tree: topics are queried by the server's topic
 * type name, identified by object ID and linked to a parent through getParentTopic. Each topic is
 * labelled from its number, title, creator and creation time. Its icon is one of four slices of a
 * single image strip, picked by whether the topic is a root and whether hasUnreadDescendant
 * reports true for its node. Topics sort by number.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.utility.IconStrip;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopicTreeView extends ItemTree
{
    /**
     * The leading slash makes getResource resolve this path from the classpath root rather than
     * relative to the class's package.
     */
    private static final String TOPIC_ICON_PATH =
        "/com/caltalix/starteam/gui/images/TopicTree.gif";

    /**
     * All four icons are set once in the constructor and shared by every node.
     */
    private Icon rootIcon = null;
    private Icon selectedRootIcon = null;
    private Icon leafIcon = null;
    private Icon selectedLeafIcon = null;

    public TopicTreeView()
    {
        ImageIcon vi = new ImageIcon(getClass().getResource(TOPIC_ICON_PATH));
        // The strip holds four icons: 0 root, 1 root with unread, 2 non-root, 3 non-root with
        // unread.
        rootIcon = new IconStrip(vi, 0, 4, true);
        selectedRootIcon = new IconStrip(vi, 1, 4, true);
        leafIcon = new IconStrip(vi, 2, 4, true);
        selectedLeafIcon = new IconStrip(vi, 3, 4, true);
    }

    public int getItemId(Item item)
    {
        return item.getObjectID();
    }

    /**
     * The cast means only Topic items may be passed; any other Item raises ClassCastException.
     */
    public int getParentItemId(Item item)
    {
        return ((Topic)item).getParentTopic();
    }

    public String getItemQuery(Server server)
    {
        return server.getTypeNames().TOPIC;
    }

    public String getItemLabel(Item item)
    {
        Topic topic = (Topic)item;
        item.getServer().getPropertyNames();
        // Label values in order: number, title, creator's display name, creation time.
        return Res.formatKey(ResIDs.TOPIC_TREE_ITEM_DISPLAY, 
                new Object[] {new Integer(topic.getNumber()),
                              topic.getTitle(),
                              PropertyDisplayUtils.getUserName(item.getServer(), topic.getCreatedBy()),
                              PropertyDisplayUtils.getDateTimeString(topic.getCreatedTime())
                                         });
    }

    public Icon getItemIcon(DefaultMutableTreeNode node, Item item)
    {
        Topic topic = (Topic)item;
        boolean isUnread = hasUnreadDescendant(node);
        // A parent of -1 marks a root topic. The alternate icon is used when hasUnreadDescendant
        // reports true for the node.
        if (topic.getParentTopic() == -1)
            return isUnread ? selectedRootIcon : rootIcon;
        else return isUnread ? selectedLeafIcon : leafIcon;
    }

    /**
     * A new array is built on each call, in this fixed column order, from the server's property
     * names.
     */
    public String[] getDisplayColumns(Server server)
    {
        PropertyNames pn = server.getPropertyNames();
        String[] columns =
        {
            pn.OBJECT_ID,
            pn.READ_STATUS,
            pn.TOPIC_TITLE,
            pn.TOPIC_NUMBER,
            pn.TOPIC_PARENT,
            pn.CREATED_USER_ID,
            pn.CREATED_TIME
        };
        return columns;
    }

    public int compareItems(Item item1, Item item2)
    {
        // Topic numbers 3 and 7 give -4, so topic 3 sorts before topic 7; equal numbers give 0.
        Topic t1 = (Topic)item1;
        Topic t2 = (Topic)item2;
        // Ascending by topic number.
        return t1.getNumber() - t2.getNumber();
    }
}

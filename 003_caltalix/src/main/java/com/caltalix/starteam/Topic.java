package com.caltalix.starteam;

/**
 * Represents information about a Topic.  
 * Use the convenience methods in this class to get
 * and set topic properties.
 */
public class Topic extends Item
{
    /**
     * Internal method to set the parent topic of this Topic.
     */
    void setParentTopic(int parentTopic)
    {
        // Title, text and parent are written through setCachedValue, while priority and status go
        // through put().
        setCachedValue( getPropertyNames().TOPIC_PARENT, new Integer(parentTopic) );
    }

    /**
     * Returns the ID of the parent topic of this Topic.
     */
    public int getParentTopic()
    {
        return getInt(getPropertyNames().TOPIC_PARENT);
    }

    /**
     * Returns the title of this Topic.
     */
    public String getTitle()
    {
        // The cached value is cast directly, so a stored value that is not a String throws
        // ClassCastException.
        return (String)getCachedValue(getPropertyNames().TOPIC_TITLE);
    }

    /**
     * Sets the title of this Topic.
     */
    public void setTitle(String title)
    {
        setCachedValue( getPropertyNames().TOPIC_TITLE, title );
    }

    /**
     * Returns the text of this Topic.
     */
    public String getText()
    {
        return (String)getCachedValue(getPropertyNames().TOPIC_DESCRIPTION);
    }

    /**
     * Sets the text of this Topic.
     */
    public void setText(String text)
    {
        setCachedValue( getPropertyNames().TOPIC_DESCRIPTION, text );
    }

    /**
     * Returns the read status of this topic.
     * Possible values can be obtained via {@link #getPossibleReadStatus}.
     * Use {@link #getReadStatusDisplayName} to get a display value.
     */
    public int getReadStatus()
    {
        return getInt( getPropertyNames().READ_STATUS );
    }

    /**
     * Returns the possible read status values.
     * @see #getReadStatus
     */
    public int[] getPossibleReadStatus()
    {
        return getPossibleValues( getPropertyNames().READ_STATUS);
    }

    /**
     * Returns the read status name.
     * @see #getReadStatus
     */
    public String getReadStatusDisplayName( int value )
    {
        return getEnumDisplayName( getPropertyNames().READ_STATUS, value );
    }

    /**
     * Returns the number of this topic.
     */
    public int getNumber()
    {
        return getInt( getPropertyNames().TOPIC_NUMBER );
    }


    /**
     * Returns the number of child topics.
     */
    public int getChildrenCount()
    {
        return getInt( getPropertyNames().TOPIC_CHILDREN_COUNT );
    }

    /**
     * Returns the priority of this topic.
     * Possible values can be obtained via {@link #getPossiblePriority}.
     * Use {@link #getPriorityDisplayName} to get a display value.
     */
    public int getPriority()
    {
        return getInt( getPropertyNames().TOPIC_PRIORITY );
    }

    /**
     * Sets the priority of this topic.
     */
    public void setPriority( int priority )
    {
        // Unlike setTitle and setText, this uses put(), which takes the property name and checks
        // the value's type.
        put( getPropertyNames().TOPIC_PRIORITY, new Integer(priority) );
    }

    /**
     * Returns the possible priority values.
     * @see #getPriority
     * @see #setPriority
     */
    public int[] getPossiblePriority()
    {
        return getPossibleValues( getPropertyNames().TOPIC_PRIORITY );
    }

    /**
     * Returns the priority name.
     * @see #getPriority
     * @see #setPriority
     */
    public String getPriorityDisplayName( int value )
    {
        return getEnumDisplayName( getPropertyNames().TOPIC_PRIORITY, value );
    }

    /**
     * Returns the status of this topic.
     * Possible values can be obtained via {@link #getPossibleStatus}.
     * Use {@link #getStatusDisplayName} to get a display value.
     */
    public int getStatus()
    {
        return getInt( getPropertyNames().TOPIC_STATUS );
    }

    /**
     * Sets the status of this topic.
     */
    public void setStatus( int status )
    {
        put( getPropertyNames().TOPIC_STATUS, new Integer(status) );
    }

    /**
     * Returns the possible status values.
     * @see #getStatus
     * @see #setStatus
     */
    public int[] getPossibleStatus()
    {
        return getPossibleValues( getPropertyNames().TOPIC_STATUS);
    }

    /**
     * Returns the status name.
     * @see #getStatus
     * @see #setStatus
     */
    public String getStatusDisplayName( int value )
    {
        return getEnumDisplayName( getPropertyNames().TOPIC_STATUS, value );
    }

    /**
     * Constructs an empty Topic of the server's topic type
     * without assigning it to a folder or parent topic.
     */
    Topic( Server server, View view )
    {
        // The topic type is looked up from the server's own type names.
        super( server.getTypeNames().TOPIC, server, view );
    }

    /**
     * Constructs a topic with the given item ID.
     */
    Topic( Server server, View view, int itemID )
    {
        super( server.getTypeNames().TOPIC, server, view, itemID );
    }

    /**
     * Constructs an empty topic, parenting it to the passed folder as a root topic.
     */
    public Topic( Folder folder )
    {
        super( folder.getTypeNames().TOPIC, folder.getServer(), folder.getView() );
        setParentFolder( folder );
        // A parent topic of -1 marks this as a root topic in the folder.
        setParentTopic( -1 );
    }

    /**
     * Constructs an empty topic, parenting it to the passed topic.
     */
    public Topic( Topic topic )
    {
        // Places the new topic in the same folder as the given topic. If that topic has no parent
        // folder, the chained constructor calls a method on null and throws NullPointerException.
        this(topic.getParentFolder());
        // Must run after the chained constructor, because that constructor sets the parent to -1
        // and this call replaces it with the given topic's ID.
        setParentTopic( topic.getItemID() );
    }
}

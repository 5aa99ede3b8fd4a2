package com.caltalix.starteam;

/**
 *  Provides a way to store description of the project's topics.
 */
public class Topic extends TreeItem
{
	/**
	 * Filled lazily by wrap on first use, not at class load. Once set, the cached Class is reused
	 * for every later call.
	 */
	static Class caltalixTopicClass;
	static Class starteamTopicClass;
	
	/**
	 * Casts the stored object on every call. It yields null when the topic was built with a null
	 * folder, so each delegating method below then fails on that null.
	 */
	com.starteam.Topic unwrapTpc() {
		return (com.starteam.Topic) m_wrap;
	}

	protected Topic(final com.starteam.Topic wrap) {
		super(wrap);
	}
	/**
	 *  Adds a readily unwrapped object to the object map.
	 *  @task	unwrappedObject	Reference to an unwrapped object.
	 *  @task	return			Reference to a wrapped object.
	 */
	public static Topic wrap(final com.starteam.Topic unwrapped)
	{
		try {
			// Null in gives null out. Otherwise Server.cloak gets the wrapped server, both Class
			// objects and the unwrapped topic, and its result is cast to Topic.
			return (Topic)(unwrapped == null ? null : Server.cloak(Server.wrap(unwrapped.getServer()),
					caltalixTopicClass != null ? caltalixTopicClass : (caltalixTopicClass = classForName("com.caltalix.starteam.Topic")),
					starteamTopicClass != null ? starteamTopicClass : (starteamTopicClass = classForName("com.starteam.Topic")),
							unwrapped));
		} catch (RuntimeException e) {
			// Every RuntimeException in this class is routed through Server.wrap, and whatever it
			// returns is thrown. Errors, including the NoClassDefFoundError from classForName,
			// pass unchanged.
			throw Server.wrap(e);
		}
	}

	/**
	 *  Constructs a new, unsaved topic.
	 *  @param folder The folder to which the tpc is anchored.
	 *  @task	folder		A reference to the folder.
	 */
	public Topic(final Folder folder)
	{
		try {
			// A null folder leaves m_wrap null instead of failing here. This constructor uses the
			// no-arg TreeItem constructor, so m_wrap is assigned only in this statement.
			m_wrap =
				folder == null
					? null
					: Item.createItem(folder.getServer().getTypeNames().TOPIC, folder).unwrap();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Constructs a copy of an existing topic.
	 *  @param src The topic to be copied.
	 *  @task	src	A reference to the source topic.
	 */
	public Topic(final Topic src)
	{
		try {
			// A null src is passed on as null, not rejected here.
			m_wrap =
				new com.starteam.Topic(
					src == null ? null : src.unwrapTpc());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the parent tpc id.
	 *  @task	return		Parent topic ID.
	 */
	public int getParentTopic()
	{
		try {
			return unwrapTpc().getParentTopic();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the title.
	 *  @task	return		The title string.
	 */
	public String getTitle()
	{
		try {
			return unwrapTpc().getTitle();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the title.
	 *  @task	title	The title string.
	 */
	public void setTitle(String title)
	{
		try {
			unwrapTpc().setTitle(title);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the text of the topic.
	 *  @task	return		The text string.
	 */
	public String getText()
	{
		try {
			return unwrapTpc().getText();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the text of the topic.
	 *  @task	text	The text string.
	 */
	public void setText(String text)
	{
		try {
			unwrapTpc().setText(text);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the topic number.
	 *  @task	return		The topic number.
	 */
	public int getNumber()
	{
		try {
			return unwrapTpc().getNumber();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	
	/**
	 *  Get the number of children.
	 *  @task	return		The count.
	 */
	public int getChildrenCount()
	{
		try {
			// Builds the full children array only to read its length.
			return unwrapTpc().getChildren().length;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the priority.
	 *  @task	return		The priority.
	 */
	public int getPriority()
	{
		try {
			// Returns the enum ID, not a display name. This is the value setPriority accepts and
			// getPriorityDisplayName resolves.
			return unwrapTpc().getPriority().getID();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the priority.
	 *  @task	priority		The priority.
	 */
	public void setPriority(int priority)
	{
		try {
			Server server = getServer();
			// The Priority property is looked up by name on every call. The integer is written as
			// given and is not checked against getPossiblePriority here.
			Type type = server.typeForName(server.getTypeNames().TOPIC);
			Property property = type.propertyForName("Priority");
			unwrapTpc().setIntegerValue(property.unwrap(), priority);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Item#getPossiblePriority()
	 */
	public int[] getPossiblePriority()
	{
		try {
			getServer().getPropertyEnums();
			// The IDs are fixed, in the order 2, 0, 1, and are not taken from the getPropertyEnums
			// result. A new array is returned each time, so callers may change it.
			return new int[] { 2, 0, 1 };
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @see Item#getPriorityDisplayName(int)
	 */
	public String getPriorityDisplayName(int ordinal)
	{
		try {
			Server server = getServer();
			// The ordinal is an enum ID as returned by getPriority. The name comes from the topic
			// type's Priority property.
			return
				server.typeForName(server.getTypeNames().TOPIC)
					.propertyForName("Priority")
					.getEnumDisplayName(ordinal);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	
	/**
	 *  Get the status.
	 *  @task	return		The status.
	 */
	public int getStatus()
	{
		try {
			return unwrapTpc().getStatus().getID();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the status.
	 *  @task	status		The status.
	 */
	public void setStatus(int status)
	{
		try {
			Server server = getServer();
			Type type = server.typeForName(server.getTypeNames().TOPIC);
			Property property = type.propertyForName("Status");
			unwrapTpc().setIntegerValue(property.unwrap(), status);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Item#getPossibleStatus()
	 */
	public int[] getPossibleStatus()
	{
		try {
			getServer().getPropertyEnums();
			// The IDs are fixed as 0 and 1. A new array is returned each time.
			return new int[] { 0, 1 };
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Item#getStatusDisplayName(int)
	 */
	public String getStatusDisplayName(int ordinal)
	{
		try {
			Server server = getServer();
			return
				server.typeForName(server.getTypeNames().TOPIC)
					.propertyForName("Status")
					.getEnumDisplayName(ordinal);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the recipients count.
	 *  @task	return		The recipient count.
	 */
	public int getRecipientCount()
	{
		try {
			return unwrapTpc().getRecipientCount();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the recipients' IDs.
	 *  @task	return		The IDs of the recipients.
	 */
	public int[] getRecipients()
	{
		try {
			com.starteam.User[] recipients = unwrapTpc().getRecipients();
			// The IDs keep the order of the recipient array, and the length matches it.
			int ids[] = new int[recipients.length];
			for (int i = 0; i < recipients.length; i++) {
				ids[i] = recipients[i].getID();
			}
			return ids;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Add the specified recipient.
	 *  @task	userId	The user id.
	 */
	public void addRecipient(int userId)
	{
		try {
			// The user is resolved through the server of the wrapped topic, not through this
			// wrapper's getServer.
			com.starteam.User user = unwrapTpc().getServer().findUser(userId);
			unwrapTpc().addRecipient(user);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	
	public void removeRecipient(int userId)
	{
		try {
			com.starteam.User user = unwrapTpc().getServer().findUser(userId);
			unwrapTpc().removeRecipient(user);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Returns the machine user's (the user logged into StarTeam) status as
	 *  a recipient.
	 *  @return 1 if the machine user is a recipient, otherwise 0.
	 */
	public int getAmIRecipient()
	{
		try {
			// Maps the boolean to 1 or 0 for the int-based API.
			return unwrapTpc().amIRecipient() ? 1 : 0;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the status of read/unread item.
	 *  @return		1 if the item is unread for the machine user, otherwise 0.
	 */
	public int getReadStatus()
	{
		try {
			// 1 means unread, so 0 means read.
			return unwrapTpc().isUnread() ? 1 : 0;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Marks the record as read or unread for the currently logged-in user.
	 *  @param value The read status to set.
	 */
	public void modifyReadStatusForUser(boolean value) {
		try {
			unwrapTpc().modifyReadStatus(value);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Item#getPossibleReadStatus()
	 */
	public int[] getPossibleReadStatus() {
		// Unlike its neighbours this call is not routed through Server.wrap, so exceptions from
		// the superclass pass as they are.
		return super.getPossibleReadStatus();
	}
	/**
	 * @see Item#getReadStatusDisplayName(int)
	 */
	public String getReadStatusDisplayName(int indicatorValue) {
		try {
			return super.getReadStatusDisplayName(indicatorValue);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		try {
			if (!(obj instanceof Topic))
				return false;
			// Equality and hashCode both use the unwrapped object, which keeps them consistent. A
			// plain TreeItem wrapping the same object is never equal to a Topic here.
			return unwrap().equals(((Topic)obj).unwrap());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		try {
			return unwrap().hashCode();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, keeping the cause. The catch blocks
	 * in wrap do not catch it.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}
}

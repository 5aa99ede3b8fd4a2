package com.caltalix.starteam;

/**
 *  Provides an interface which all hierarchical items 
 *  implement; such as those which can be nested in the folder
 *  tree view in StarTeam
 */
public class TreeItem extends Item
{
	/**
	 * Throws ClassCastException if the wrapped item is not a com.starteam.TreeItem.
	 */
	com.starteam.TreeItem unwrapTreeItem() {
		return (com.starteam.TreeItem)unwrap();
	}
	static Class caltalixTreeItemClass;
	static Class starteamTreeItemClass;
	
	/**
	 *  Adds a readily unwrapped object to the object map.
	 *  @task	unwrappedObject	Reference to an unwrapped object.
	 *  @task	return			Reference to a wrapped object.
	 */
	public static TreeItem wrap(final com.starteam.TreeItem unwrapped)
	{
		try {
			if (unwrapped == null)
				return null;
			// Task and Topic are tested before the generic case so their own wrapper types are
			// returned. A new subtype needs its branch above the cloak call.
			if (unwrapped instanceof com.starteam.Task)
				return Task.wrap((com.starteam.Task)unwrapped);
			if (unwrapped instanceof com.starteam.Topic)
				return Topic.wrap((com.starteam.Topic)unwrapped);
			return (TreeItem)Server.cloak(Server.wrap(unwrapped.getServer()),
					caltalixTreeItemClass != null ? caltalixTreeItemClass : (caltalixTreeItemClass = classForName("com.caltalix.starteam.TreeItem")),
					starteamTreeItemClass != null ? starteamTreeItemClass : (starteamTreeItemClass = classForName("com.starteam.TreeItem")),
							unwrapped);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	
	protected TreeItem(com.starteam.TreeItem unwrapped) {
		super(unwrapped);
	}


	/**
	 * Leaves the wrapped object unset so a subclass constructor can assign it itself, as
	 * Topic(Folder) does.
	 */
	TreeItem() {		
	}


	/**
	 * Goes through wrap, so a Task or Topic child comes back as that type. RuntimeExceptions from
	 * these TreeItem methods are not passed through Server.wrap.
	 */
	public TreeItem createChild()
	{
		return wrap(unwrapTreeItem().createChild());
	}
	/**
	 *  Gets the ID for the parent tree item, if one exists.
	 *  @return The ID of the parent tree item.
	 */
	public int getParentID()
	{
		return unwrapTreeItem().getParentID();
	}
	/**
	 *	Moves the item to another folder; same as {@link #moveTo(Folder)}.
	 *
	 *	@task target The target folder
	 *	@task return void
	 */
	public void move(Folder target)
	{
		moveTo(target);
	}
	/**
	 *	Moving an Item moves it to another folder.
	 *
	 *	@task target The target folder
	 *	@task return void
	 */
	public void moveTo(Folder target)
	{
		// A null target is passed on as null.
		unwrapTreeItem().moveTo(target == null ? null : target.unwrapFldr());
	}
	/**
	 * Moves this TreeItem to be a child of the specified TreeItem.
	 * The parent may be null.
	 * @param parent The parent TreeItem
	 */
	public void moveTo(TreeItem parent)
	{
		// A null parent is forwarded as null.
		unwrapTreeItem().moveTo(parent == null ? null : parent.unwrapTreeItem());
	}
	/**
	 *	Sharing an Item shares it to another folder.
	 *  @param target The target folder
	 *  @return The shared item
	 */
	public Item shareTo(Folder target)
	{
		return Item.wrap(unwrapTreeItem().shareTo(target == null ? null : target.unwrapFldr()));
	}
	/**
	 * Removes the Item from this repository.
	 */
	public void remove()
	{
		unwrapTreeItem().remove();
	}
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}
}

package com.caltalix.starteam;

/**
 * The Items interface is implemented by other collections in the StarTeam API
 * such as {@link com.caltalix.starteam.Folders Folders} and 
 * {@link com.caltalix.starteam.Views Views}
 * In client code, the use of the Items interface rather than specific
 * collection types is advisable in order to encourage consistency in
 * the way item enumerations are performed.
 * <p>
 * To traverse an Items object in client code, use the size() and getAt()
 * methods as follows:
 * <pre><code>
 *   public void handleItems(Items items)
 *   {
 *       if (items.size() > 0)
 *       {
 *           Item item;
 *           for (int i = 0; i < items.size(); i++)
 *           {
 *               item = items.getAt(i);
 *               // Add code to handle the item here
 *           }
 *       }
 *   }
 * </code></pre>
 * The numeric subscript passed to the getAt() methods is zero-based. It is equivalent 
 * to the StarTeam <b>index</b> field that you can see in the generic Data Navigator.
 * <p>    
 * Note that although there are two getAt() methods, each accepting a specific
 * type of parameter (a String or an integer), the "get by String" accessor
 * is only implemented for the {@link com.caltalix.starteam.Properties Properties}
 * class. The "get by index" accessor is implemented for all Items classes.
 * <p>
 * For an example that demonstrates how to list all Items within a Folder,
 * see {@link com.caltalix.starteam.Item Item}.
*/
public abstract interface Items
{
 
	/**
	 * Get the number of Item objects in the collection.
	 * 
	 * @return A non-negative integer indicating the number of items in this collection.
	 */
	public abstract int size();
	
	/**
	 * Get a specific Item in the collection.
	 * 
	 * @param nIndex Zero-based index of item to get.
	 * @return The Item corresponding to nIndex.
	 */
	public abstract Item getAt(int nIndex);
	
}

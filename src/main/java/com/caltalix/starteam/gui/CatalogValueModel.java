/*
 * Supplies a choice panel with the integer IDs of an item type's catalog and a display label for
 * each ID. The constructors store the item and property and then build the components. The two
 * overridden hooks read the item's type to produce the codes and their labels.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.util.collections.Iterator;

import java.util.Vector;

public class CatalogValueModel extends ChoicePanel2
{
	
	// the property and item values for this model
	private Property property;
	private Item item;
	
	public CatalogValueModel(Item item, Property property, int initialValue)
	{
		super(initialValue);
		
		// store the property and item
		this.property = property;
		this.item = item;
		
		// Both fields are set before createComponents() runs. loadCodes and getLabel read item, so
		// anything that calls them during construction needs it assigned first.
		createComponents();
	}
	
	public CatalogValueModel(Item item, Property property, int initialValue, boolean canEdit, boolean needsList)
	{
		super(initialValue, canEdit, needsList);
		this.property = property;
		this.item = item;
		createComponents();
	}

	public Property getProperty()
	{
		return property;
	}

	public Item getItem()
	{
		return item;
	}
	
	protected int[] loadCodes()
	{
		// Non-Integer IDs are dropped and the order is kept: IDs 3, "x", 7 give the codes {3, 7}.
		// An empty catalog gives an empty array.
		Iterator catalogIDitr = item.getType().getCatalog().getIDs().iterator();
		// filter values now... accept only integers we can understand
		Vector catalogCodesList = new Vector();
		while(catalogIDitr.hasNext())
		{
			Object next = catalogIDitr.next();
			if(next instanceof Integer)
			{
				catalogCodesList.addElement((Integer)next);
			}
		}

		int[] catalogIDs = new int[catalogCodesList.size()];
		for(int i=0; i < catalogIDs.length; ++i)
		{
			catalogIDs[i] = ((Integer)catalogCodesList.elementAt(i)).intValue();
		}

		return catalogIDs;	
	}
	
	protected String getLabel(int code)
	{
		return PropertyDisplayUtils.getPrimaryDescriptorText(code, item.getType(), false);
	}
}

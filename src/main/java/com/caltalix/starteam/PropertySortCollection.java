package com.caltalix.starteam;

/**
 * Base of the collections that sort the items of a list by one property, such as
 * TimeCollection: keeps the list, the sort rule and the property sorted by.
 */
abstract class PropertySortCollection
{
	protected ItemList m_list;
	protected GroupSortInfo m_sortInfo;
	protected Property m_property;
	protected boolean m_bAscending = true;

	PropertySortCollection(ItemList list, GroupSortInfo sortInfo, Property property)
	{
		m_list = list;
		m_sortInfo = sortInfo;
		m_property = property;
	}
}

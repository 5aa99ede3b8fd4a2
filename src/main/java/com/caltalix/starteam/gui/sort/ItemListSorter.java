package com.caltalix.starteam.gui.sort;

import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.GroupRow;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.util.OLEDate;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts the items of an ItemList in place by a list of sort and group rules, and builds the
 * groups of the grouping rules. The grouping rules are applied first, in their order, so the
 * items of each group lie together; the sort rules order the items within the groups.
 */
public class ItemListSorter
{
	private final ItemList items;

	public ItemListSorter(ItemList items)
	{
		this.items = items;
	}

	/**
	 * Sorts the items and returns the top-level groups, or null when no rule groups.
	 */
	public GroupRow[] createGroups(GroupSortInfo[] infos)
	{
		if (items == null || infos == null || infos.length == 0)
			return null;

		Vector ordered = new Vector();
		Vector grouping = new Vector();
		for (int i = 0; i < infos.length; i++)
			if (infos[i].isGroup())
			{
				ordered.addElement(infos[i]);
				grouping.addElement(infos[i]);
			}
		for (int i = 0; i < infos.length; i++)
			if (!infos[i].isGroup())
				ordered.addElement(infos[i]);
		final GroupSortInfo[] rules = new GroupSortInfo[ordered.size()];
		ordered.copyInto(rules);

		Item[] array = new Item[items.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = items.getItem(i);
		Arrays.sort(array, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				for (int k = 0; k < rules.length; k++)
				{
					int result = compareBy((Item) a, (Item) b, rules[k]);
					if (result != 0)
						return rules[k].isAscending() ? result : -result;
				}
				return 0;
			}
		});
		for (int i = 0; i < array.length; i++)
			items.setItem(i, array[i]);

		if (grouping.size() == 0)
			return null;
		GroupSortInfo[] groupRules = new GroupSortInfo[grouping.size()];
		grouping.copyInto(groupRules);
		return buildGroups(array, groupRules, 0, 0, array.length, new Object[0]);
	}

	private static GroupRow[] buildGroups(Item[] array, GroupSortInfo[] groupRules, int level,
		int start, int end, Object[] parentKey)
	{
		Vector groups = new Vector();
		GroupSortInfo rule = groupRules[level];
		int first = start;
		while (first < end)
		{
			int last = first + 1;
			while (last < end && compareBy(array[first], array[last], rule) == 0)
				last++;
			String value = displayValue(array[first], rule);
			Object[] key = new Object[parentKey.length + 1];
			System.arraycopy(parentKey, 0, key, 0, parentKey.length);
			key[parentKey.length] = value;
			GroupRow group = new GroupRow(level, value, key, first, last - first);
			if (level + 1 < groupRules.length)
				group.setSubGroups(buildGroups(array, groupRules, level + 1, first, last, key));
			groups.addElement(group);
			first = last;
		}
		GroupRow[] result = new GroupRow[groups.size()];
		groups.copyInto(result);
		return result;
	}

	private static Property propertyOf(Item item, GroupSortInfo rule)
	{
		return item.getType().propertyForPID(rule.getPropertyID());
	}

	private static String displayValue(Item item, GroupSortInfo rule)
	{
		try
		{
			String text = PropertyDisplayUtils.getPropertyDisplayValue(item, propertyOf(item, rule));
			return (text == null) ? "" : text;
		}
		catch (RuntimeException e)
		{
			return "";
		}
	}

	private static Object rawValue(Item item, GroupSortInfo rule)
	{
		try
		{
			return item.get(propertyOf(item, rule).getName());
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/**
	 * Compares two items by the property of the rule, in ascending order: by the stored value,
	 * or by the shown text when the rule asks for it or the values are of no comparable kind.
	 */
	static int compareBy(Item a, Item b, GroupSortInfo rule)
	{
		if (!rule.isByTextValue())
		{
			Object va = rawValue(a, rule);
			Object vb = rawValue(b, rule);
			if (va == null || vb == null)
			{
				if (va != null || vb != null)
					return (va == null) ? -1 : 1;
			}
			else if (va instanceof OLEDate && vb instanceof OLEDate)
			{
				double da = ((OLEDate) va).getDoubleValue();
				double db = ((OLEDate) vb).getDoubleValue();
				if (rule.isByDateOnly())
				{
					da = Math.floor(da);
					db = Math.floor(db);
				}
				return (da < db) ? -1 : ((da > db) ? 1 : 0);
			}
			else if (va instanceof Comparable && va.getClass() == vb.getClass() && !(va instanceof String))
			{
				return ((Comparable) va).compareTo(vb);
			}
		}
		String ta = displayValue(a, rule);
		String tb = displayValue(b, rule);
		return rule.isCaseSensitive() ? ta.compareTo(tb) : ta.compareToIgnoreCase(tb);
	}
}

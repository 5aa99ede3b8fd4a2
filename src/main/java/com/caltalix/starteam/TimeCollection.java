/*
 * Holds one date property of each item as double day values in m_dest, with a same-sized
 * m_scratchpad for moves between the two. The compare, swap and copy methods work by index on
 * these arrays, and sameForGrouping compares local calendar days. Both arrays start as identical
 * copies of the items' values.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

class TimeCollection extends PropertySortCollection
{
	private double[] m_dest;
	private double[] m_scratchpad;
	// raw offset of the default time zone, in days
	private double m_tz = 0;
	private DateFormat m_format = DateFormat.getDateInstance(DateFormat.SHORT);


	/**
	 * index must be at least 1. For example, at a +2 h offset m_tz is about 0.0833, so 45000.95
	 * and 45001.01 become 45001.03 and 45001.09. Both truncate to 45001, so they count as the same
	 * day.
	 */
	public boolean sameForGrouping(int index)
	{
		int currDay = (int) (m_tz + m_dest[index]);
		int prevDay = (int) (m_tz + m_dest[index - 1]);
		return currDay == prevDay;
	}

	public void swap(int i, int j)
	{
		double temp = m_dest[i];
		m_dest[i] = m_dest[j];
		m_dest[j] = temp;
	}

	public void copySequence(int position, int count)
	{
		System.arraycopy(m_scratchpad, position, m_dest, position, count);
	}

	public void setFromScratchpad(int scratchPos, int destPos)
	{
		m_dest[destPos] = m_scratchpad[scratchPos];
	}

	public void saveToScratchpad(int destPos, int scratchPos)
	{
		m_scratchpad[scratchPos] = m_dest[destPos];
	}

	/**
	 * Descending order swaps the arguments instead of negating the result.
	 */
	public int compareScratchpad(int i, int j)
	{
		return (m_bAscending)
		? comp(m_scratchpad[i], m_scratchpad[j])
		: comp(m_scratchpad[j], m_scratchpad[i]);
	}

	public int compare(int i, int j)
	{
		return (m_bAscending)
		? comp(m_dest[i], m_dest[j])
		: comp(m_dest[j], m_dest[i]);
	}

	private void setTimeZone()
	{
		// milliseconds per day: 1000 * 60 * 60 * 24
		m_tz = (long) TimeZone.getDefault().getRawOffset() / 8.64E07;
	}

	//Gets a potentially localized String from the field.
	protected String getValueDisplay(int index)
	{
		OLEDate date = new OLEDate(m_dest[index]);
		return m_format.format(new Date(date.getLongValue()));
	}



	/**
	 * Returns 0 when either value is NaN, since neither comparison holds.
	 */
	private int comp(double x, double y)
	{
		if (x > y)
		{
			return 1;
		}
		if (x < y)
		{
			return -1;
		}
		return 0;
	}

	/* constructor */
	public TimeCollection(ItemList p_list, GroupSortInfo gsi, Property colToSortBy)
	{
		super(p_list, gsi, colToSortBy);

		m_bAscending = gsi.isAscending();
		int size = p_list.size();

		// initialize the dest array and read it from the item properties
		m_dest = new double[size];
		m_scratchpad = new double[size];

		Item item;
		double val;
		for (int i = 0; i < size; i++)
		{
			item = p_list.getAt(i);
			// Every item must hold an OLEDate for this property. A null value makes getDoubleValue
			// throw NullPointerException.
			OLEDate date = (OLEDate) item.getByProperty(colToSortBy);
			val = date.getDoubleValue();
			m_dest[i] = val;
			m_scratchpad[i] = val;
		}

		setTimeZone();
	}
}

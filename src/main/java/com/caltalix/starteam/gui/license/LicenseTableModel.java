/*
 * Shows a LicenseManager's license keys as a four-column Swing table of product code, feature,
 * activation key and registered state. Rows are an array taken from getLicenseEntries at
 * construction and again on refresh. Every accessor reads that array, and indexes outside it give
 * an empty value or null instead of an exception.
 */
package com.caltalix.starteam.gui.license;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table model that displays the license entries
 * provided by a LicenseManager, one entry per row.
 */
public
	class LicenseTableModel
	extends AbstractTableModel
{
	private static final String EMPTY_VALUE = "";
	private LicenseManager 	source;
	private LicenseManager.LicenseKey[]	rows = null;
	private JTable			table = null;

	// -------------------------------------------------------- initialization --

	/**
	 * Constructor.
	 * @param source
	 *            The source of the data. In this
	 *            case a LicenseManager.
	 */
	public
		LicenseTableModel(LicenseManager source)
	{
		this.source = source;
		// getRowCount reads this array's length, so the manager must not return null here.
		this.rows = source.getLicenseEntries();
	}

	public void
		setTable(JTable table)
	{
		this.table = table;
	}

	public void
		refresh()
	{
		// Only swaps the array and fires no table event, so the caller must notify the table, for
		// example with fireTableDataChanged.
		this.rows = this.source.getLicenseEntries();
	}

	// --------------------------------------- TableModel implementation (core) --

	public int
		getColumnCount()
	{
		// Four columns, matching cases 0 to 3 in getColumnName and getValueAt.
		return 4;
	}

    public int getRowCount()
    {
        return this.rows.length;
    }

    public String
		getColumnName(int columnIndex)
	{
		switch ( columnIndex )
		{
			case 0 :
				{
					return Res.getString(ResIDs.PRODUCT_CODE_COLUMN_NAME);
				}

			case 1 :
				{
					return Res.getString(ResIDs.FEATURE_COLUMN_NAME);
				}

			case 2 :
				{
					return Res.getString(ResIDs.ACTIVATION_KEY_COLUMN_NAME);
				}

			case 3 :
				{
					return Res.getString(ResIDs.REGISTERED_COLUMN_NAME);
				}

			// Any other index gets an empty header rather than an exception.
			default :
				{
					return EMPTY_VALUE;
				}
		}
	}

	public LicenseManager.LicenseKey
		getRow(int row)
	{
		final int length = this.rows.length;
		// An empty array or an index outside 0..length-1 gives null. With 3 rows, getRow(2)
		// returns the last key and getRow(3) returns null.
		if  ( length == 0 )
			return null;

		if  ( (row >= 0) && (row < length) )
			return this.rows[row];
		else
			return null;
	}

	public Object
		getValueAt(int rowIndex, int columnIndex)
	{
		final int length = this.rows.length;
		if  ( length == 0 )
			return EMPTY_VALUE;

		// A row outside the array, such as index 5 with 3 rows, or a column beyond 3, yields the
		// empty string.
		if  ( (rowIndex >= 0) && (rowIndex < length) )
		{
			final LicenseManager.LicenseKey entry = this.rows[rowIndex];
			switch ( columnIndex )
			{
				case 0 :
					{
						return entry.getProductCode();
					}

				case 1 :
					{
						return entry.getFeature();
					}

				case 2 :
					{
						return entry.getActivationKey();
					}
				case 3 :
					{
						return entry.isRegistered();
					}

				default :
					{
						return EMPTY_VALUE;
					}
			}
		}
		else
		{
			return EMPTY_VALUE;
		}
	}
}

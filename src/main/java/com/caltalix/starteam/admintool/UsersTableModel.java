package com.caltalix.starteam.admintool;

import com.caltalix.starteam.UserAccount;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

/**
 * The table model used when displaying user accounts in the "Users" tab.
 */
public class UsersTableModel extends AbstractTableModel
{
	private UserAccount[]	m_accounts;
	private boolean			m_bFloatingLicenseSupport;

	/**
	 * Construct a UsersTableModel.
	 * @param accounts an array of user account objects.
	 * @param bFloatingLicenseSupport true if floating licenses are supported.
	 */
	public UsersTableModel(UserAccount[] accounts, boolean bFloatingLicenseSupport)
	{
		setAccounts(accounts);
		m_bFloatingLicenseSupport = bFloatingLicenseSupport;
	}

	/**
	 * Return true if this table model supports floating licenses; otherwise, return false.
	 */
	public boolean isFloatingLicenseSupport()
	{
		return m_bFloatingLicenseSupport;
	}

	/**
	 * Find one user account in the table model.
	 * @param id the ID of the desired account.
	 * @return zero-based row number for this account.
	 */
	public int findAccountIndex(int id)
	{
		// Row numbers change after sort or setAccounts, so look the row up again afterwards.
		// Returns -1 when no account has this ID.
		for (int i = 0; i < m_accounts.length; i++)
		{
			if (m_accounts[i].getID() == id)
			{
				return i;
			}
		}

		return -1;
	}


	/**
	 * Return the user accounts displayed by the table.
	 */
	public UserAccount[] getAccounts()
	{
		return m_accounts;
	}

	/**
	 * Set the user accounts displayed by the table.
	 * @param accounts a list of user account objects.
	 */
	public void setAccounts(UserAccount[] accounts)
	{
		// Sorting a private copy leaves the caller's array in its original order. The account
		// objects themselves are still shared.
		UserAccount[] copyAccounts = new UserAccount[accounts.length];
		System.arraycopy(accounts, 0, copyAccounts, 0, accounts.length);
		m_accounts = copyAccounts;
		QuickSort.sortArray(m_accounts, new SortCompare()
											{
												public int compare(Object a, Object b)
												{
													// Case-insensitive order by logon name, the same as
													// an ascending sort on column 0.
													return ((UserAccount) a).getLogOnName().toLowerCase().compareTo(((UserAccount) b).getLogOnName().toLowerCase());
												}
											});
		fireTableDataChanged();
	}

	/**
	 * Return the user account in one row.
	 * @param row the row number.
	 */
	public UserAccount getAccountAt(int row)
	{
		return m_accounts[row];
	}

	//
	// Methods to make this a TableModel
	//

	/**
	 * Return the number of rows.
	 */
	public int getRowCount()
	{
		return getAccounts().length;
	}

	/**
	 * Return the number of columns.
	 */
	public int getColumnCount()
	{
		// Must match the cases handled in getValueAt and getColumnName.
		return 4;
	}

	/**
	 * Get the value for one cell.
	 * @param row the row number.
	 * @param col the column number.
	 */
	public Object getValueAt(int row, int col)
	{
		UserAccount item = getAccounts()[row];
		String display;

		switch (col)
		{
			case 0 :
				display = item.getLogOnName();
				break;

			case 1 :
				int lc = item.getLogOnCount();
				if (lc == 0)
				{
					display = "";
				}
				else
				{
					MessageFormat ms = new MessageFormat("Logged In({0})");
					// A count of 3 shows as "Logged In(3)". Passing a Double lets MessageFormat
					// format it as a locale-formatted number.
					display = ms.format(new Object[] { new Double(lc)});
				}
				break;

			case 2 :
				display = getStatusDisplay(item.getAccountStatus());
				break;

			case 3 :
				display = item.getName();
				break;

			default :
				display = "";
				break;
		}

		return display;
	}

	/**
	 * Get the user-friendly name for one column.
	 * @param col the column number.
	 */
	public String getColumnName(int col)
	{
		switch (col)
		{
			case 0 :
				return "   User Name   ";

			case 1 :
				return "Status";

			case 2 :
				return "Account Status";

			case 3 :
				return "Full Name";

			default :
				return "";
		}
	}

	private String getStatusDisplay(int accountStatus)
	{
		switch (accountStatus)
		{
			case 0 :
				return "";

			case 1 :
				return "Locked out";

			case 2 :
				return "Suspended";

			case 3 :
				return "Password change required";

			case 4 :
				return "Password change notified";

			default :
				return "";
		}
	}

	// Retrieve the index of the first entry that starts with the given string.
	public int getStartsWithRow(String str)
	{
		for (int i = 0; i < m_accounts.length; i++)
		{
			// Returns the first match in the current sort order. An empty string matches row 0,
			// and a null string throws.
			if (m_accounts[i].getLogOnName().toLowerCase().startsWith(str.toLowerCase()))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Re-sort the list.
	 * @param col the column number.
	 * @param ascending true for ascending sort.
	 */
	public void sort(final int col, final boolean ascending)
	{
		QuickSort.sortArray(m_accounts, new SortCompare()
										{
											public int compare(Object a, Object b)
											{
												// Sort in reverse order if not supposed to be ascending.
												if (!ascending)
												{
													// Swapping the arguments reverses the order for
													// every column at once.
													Object tmp = a;
													a = b;
													b = tmp;
												}

												switch (col)
												{
													case 0 :
														return ((UserAccount) a).getLogOnName().toLowerCase().compareTo(((UserAccount) b).getLogOnName().toLowerCase());

													case 1 :
														int al = ((UserAccount) a).getLogOnCount();
														int bl = ((UserAccount) b).getLogOnCount();
														if (al == bl)
														{
															return 0;
														}
														return (al > bl) ? 1 : -1;

													// Sorts by the status text, not the status code.
													// Status 0 and unknown codes both show as an empty
													// string, so they sort together and come first when
													// ascending.
													case 2 :
														String str0 = getStatusDisplay(((UserAccount) a).getAccountStatus());
														String str1 = getStatusDisplay(((UserAccount) b).getAccountStatus());
														return str0.toLowerCase().compareTo(str1.toLowerCase());

													case 3 :
														return ((UserAccount) a).getName().toLowerCase().compareTo(((UserAccount) b).getName().toLowerCase());

													default :
														return a.toString().toLowerCase().compareTo(b.toString().toLowerCase());
												}
											}
										});
		fireTableDataChanged();
	}
}

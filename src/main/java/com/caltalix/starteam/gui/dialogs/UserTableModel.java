package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.User;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.SortKeyProvider;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 *  Table model listing users by name.
 */
public class UserTableModel extends AbstractTableModel
{
	// The string returned for columns without a name.
	private static final String EMPTY_STRING = "";
	
	// The users associated with this model.
	private Vector	 users;

	// The table associated with this model.
	private JTable	 table  = null;

	/**
	 *  UserTableModel constructor.
	 */
	public UserTableModel()
	{
		this(new Vector());
	}

	/**
	 *  UserTableModel constructor.
	 */
	public UserTableModel(Vector paramUsers)
	{
		// The vector is kept by reference, not copied, so the row count and values follow any
		// later changes to it.
		users  = paramUsers;
	}

	/**
	 * Set the table associated with this model.
	 * @param paramTable The table.
	 */
	public void setTable(JTable paramTable)
	{
		table = paramTable;
	}

	/**
	 *  Gets the number of columns in the model.
	 *  Only the user name column is shown.
	 *
	 * @return The number of columns.
	 */
	public int getColumnCount()
	{
		return 1;
	}

	/**
	 *  Gets the number of rows in your model.  Each row represents a User.
	 *
	 * @return The number of rows.
	 */
	public int getRowCount()
	{
		// Read live from the vector on every call.
		return users.size();
	}

	/**
	 *  Gets the name of the <code>User</code> at the given row.
	 *
	 * @param  row int representing the row in the table.
	 * @param  column starting at zero and ending at
	 *          <code>getColumnCount</code>.
	 * @return Object The name of the user in that row.
	 */
	public Object getValueAt(int row, int column)
	{
		// The column is ignored; every column shows the user's name. A non-User element throws
		// ClassCastException.
		return (Object)((User)users.elementAt(row)).getName();
	}

	/**
	 *  Gets the name of the column at the specified column <code>column</code>.
	 *
	 * @param  column int representing the column in the table
	 * @return String a representation of the name for the column
	 */
	public String getColumnName(int column)
	{
	  if (column == 0)
		return Res.getString(ResIDs.USER_NAME_COLUMN_NAME);
	  else if (column == 1)
		return Res.getString(ResIDs.EMAIL_COLUMN_NAME);
	  else
		return EMPTY_STRING;
	}

	/**
	 *  Gets a User at the selected row index.
	 *
	 * @param index - The index of the User.
	 * @return The user.
	 */
	public User getUser(int index)
	{
	  // An index outside the vector throws ArrayIndexOutOfBoundsException.
	  return (User)users.elementAt(index);
	}

  /**
   *  Sort the rows by User name.
   */
  public void sortByName()
  {
    // Vector methods synchronize on the vector itself, so holding its lock keeps other Vector
    // calls from running mid-sort.
    synchronized(users)
	{
      ComboItemSorter.sort(users,
                            new SortKeyProvider()
                            {
                              public String getSortKey(Object item)
                              {
                                return ((User)item).getName();
                              }
                            }
                              );
	}
  }
}

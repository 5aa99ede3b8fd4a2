/*
 * Shows a task's work records in a five-column table, with add, edit and delete buttons and a
 * read-only total of hours worked. The panel and its WorkRecordTableModel share one Vector, so
 * rows added or removed through the model change the panel's list too. Additions and deletions are
 * only queued in addedRecords and removedRecords, and reach the Task when applyChanges(true) is
 * called. Edits are written straight into the existing WorkRecord objects and only set the changed
 * flag. The model's fireTableDataChanged also calls the optional change listener, so the owner
 * hears about every add, edit and delete.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.WorkRecord;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class TaskWorkRecordsPanel extends JPanel
{
	private final static String EMPTY_STRING = "";

	/**
	 * The constructor.
	 */
	public TaskWorkRecordsPanel(Component parent, Task task)
	{
		// The task must be stored before createTablePanel runs, because that method reads the
		// server from this.task rather than from its argument.
		this.task = task;
		this.parent = parent;
		this.setLayout(new BorderLayout());

		JPanel tablePanel = this.createTablePanel(task);
		JPanel buttonPanel = this.createButtonPanel();

		// This runs after both panels are built, because createTablePanel is what creates the
		// model and totalHoursField.
		totalHoursField.setText(model.getTotalHoursText());

		this.add(tablePanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Appends the task's records to the workRecords field without clearing it first; setTask gives
	 * it a fresh Vector before calling this again.
	 */
	public JPanel createTablePanel(Task task)
	{
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());

		server = this.task.getServer();

		WorkRecord[] wrs = task.getWorkRecords();
		for (int i = 0; i < wrs.length; i++)
			workRecords.addElement(wrs[i]);

		// The model wraps the workRecords Vector itself, not a copy, so model.addRecord and
		// removeRecord change the panel's list as well.
		model = new WorkRecordTableModel(this, workRecords);
		table = new JTable(model);

		// Turn off the grid.
		table.setShowGrid(false);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumnModel colModel = table.getColumnModel();

		// Columns are, in order, user, date, hours worked, hours remaining and comment; the
		// comment column gets the widest preferred width.
		colModel.getColumn(0).setPreferredWidth(90);
		colModel.getColumn(1).setPreferredWidth(90);
		colModel.getColumn(2).setPreferredWidth(90);
		colModel.getColumn(3).setPreferredWidth(90);
		colModel.getColumn(4).setPreferredWidth(130);

		table.getTableHeader().setReorderingAllowed(true);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(table.getBackground());
		scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 300));

		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// getSelectedRow returns -1 when nothing is selected, so edit and delete are
					// enabled only while a row is selected. The edit and delete handlers depend on
					// this.
					if (table.getSelectedRow() == -1)
					{
						editButton.setEnabled(false);
						deleteButton.setEnabled(false);
					}
					else
					{
						editButton.setEnabled(true);
						deleteButton.setEnabled(true);
					}
				}
			});

		table.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// A double-click on a selected row runs the same flow as the edit button. The
					// dialog writes into the record in place, so only the changed flag marks the
					// edit for applyChanges.
					if (event.getClickCount() == 2 && table.getSelectedRow() != -1)
					{
						WorkRecord r = model.getRecord(table.getSelectedRow());
						WorkRecordDialog dlg = WorkRecordDialog.create(parent, TaskWorkRecordsPanel.this.task, r);
						dlg.setRecords(model.getRecordArray(), false);
						dlg.show();

						if (dlg.isAccepted())
						{
							dlg.applyToWorkRecord();
							model.fireTableDataChanged();
							totalHoursField.setText(model.getTotalHoursText());

							changed = true;
						}
					}
				}
			});

		// Created after the listeners that use it, which is fine because those listeners only run
		// later, on user events.
		totalHoursField = GuiUtils.createReadOnlyField(EMPTY_STRING, this);

		// Setting the preferred, minimum and maximum sizes to the same width fixes the field at 50
		// pixels wide inside the horizontal box, while keeping its natural height.
		this.totalHoursField.setPreferredSize(new Dimension(50, totalHoursField.getPreferredSize().height));
		this.totalHoursField.setMinimumSize(new Dimension(50, totalHoursField.getMinimumSize().height));
		this.totalHoursField.setMaximumSize(new Dimension(50, totalHoursField.getMaximumSize().height));

		Container totalHoursPanel = Box.createHorizontalBox();
		totalHoursPanel.add(Box.createHorizontalGlue());
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION));

		totalHoursPanel.add(label);
		totalHoursPanel.add(Box.createHorizontalStrut(6));
		totalHoursPanel.add(this.totalHoursField);

		label.setLabelFor(this.totalHoursField);

		JPanel gridPanel = new JPanel();
		gridPanel.setLayout(new BorderLayout());
		gridPanel.add(scrollPane, BorderLayout.CENTER);
		gridPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		tablePanel.add(gridPanel, BorderLayout.CENTER);
		tablePanel.add(totalHoursPanel, BorderLayout.SOUTH);
		tablePanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					Res.getString(ResIDs.WORK_RECORDS_TITLE_BORDER)),
				BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		return tablePanel;
	}

	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());

		// Create our buttons.
		addButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.TASK_WORK_ADD_BUTTON_ACTION), (Action) null);
		addButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// A new record is credited to the current session user and dated now.
					int missingUserID = server.getSession().getUserID();
					WorkRecord rec = new WorkRecord(task, missingUserID);
					rec.setDateWorkBegan(new OLEDate(new Date()));

					double hoursRemaining = -1;

					WorkRecordDialog dlg = WorkRecordDialog.create(parent, task, rec);
					dlg.setRecords(model.getRecordArray(), true);
					dlg.show();

					if (dlg.isAccepted())
					{
						WorkRecord record = dlg.applyToWorkRecord();
						// The record is shown at once but only queued for the task;
						// task.addWorkRecord is not called until applyChanges(true).
						model.addRecord(record);
						addedRecords.addElement(record);

						totalHoursField.setText(model.getTotalHoursText());
					}
				}
			});

		editButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.TASK_WORK_EDIT_BUTTON_ACTION), (Action) null);
		editButton.setEnabled(false);
		editButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Depends on the button being enabled only while a row is selected; with no
					// selection, getRecord(-1) would throw.
					WorkRecord record = model.getRecord(table.getSelectedRow());

					WorkRecordDialog dlg = WorkRecordDialog.create(parent, task, record);
					dlg.setRecords(model.getRecordArray(), false);
					dlg.show();
					if (dlg.isAccepted())
					{
						dlg.applyToWorkRecord();
						model.fireTableDataChanged();
						totalHoursField.setText(model.getTotalHoursText());

						changed = true;
					}
				}
			});

		deleteButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.TASK_WORK_DELETE_BUTTON_ACTION), (Action) null);
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					int response =
						JOptionPane.showConfirmDialog(
							GuiUtils.getWindowOrSelf(TaskWorkRecordsPanel.this),
							Res.getString(ResIDs.DELETE_WORK_RECORD_CONFIRM_MSG),
							ProductName.getProductName(),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE);
					// Only an explicit Yes deletes. Closing the confirmation or answering No
					// leaves the table unchanged.
					if (response == JOptionPane.YES_OPTION)
					{
						WorkRecord r = model.getRecord(table.getSelectedRow());
						// The record is queued for removal even if it was added in this session;
						// applyChanges cancels such pairs out.
						removedRecords.addElement(r);
						model.removeRecord(r);
						totalHoursField.setText(model.getTotalHoursText());
					}
				}
			});

		// Ensure that the buttons are all the same size.
		GuiUtils.matchSizes(new JComponent[] { addButton, editButton, deleteButton });

		// Create a panel to hold our buttons.
		Container buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(addButton);
		buttonBox.add(Box.createHorizontalStrut(12));
		buttonBox.add(editButton);
		buttonBox.add(Box.createHorizontalStrut(12));
		buttonBox.add(deleteButton);
		buttonBox.add(Box.createHorizontalStrut(6));

		buttonPanel.add(buttonBox, BorderLayout.NORTH);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

		return buttonPanel;
	}

	/**
	 * Rebuilds the whole panel for another task. It drops all child components, makes new vectors,
	 * and clears pending additions, removals and the changed flag, so nothing carries over from
	 * the previous task.
	 */
	public void setTask(Component parent, Task task)
	{
		this.removeAll();

		this.task = task;
		this.parent = parent;
		workRecords = new Vector();
		addedRecords = new Vector();
		removedRecords = new Vector();
		changed = false;
		this.setLayout(new BorderLayout());

		JPanel tablePanel = this.createTablePanel(task);
		JPanel buttonPanel = this.createButtonPanel();

		totalHoursField.setText(model.getTotalHoursText());

		this.add(tablePanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setChangeListener(ActionListener listener)
	{
		this.changeListener = listener;
	}

	public OLEDate getEarliestWorkDate()
	{
		return model.getEarliestWorkDate();
	}

	public Double getTotalHours()
	{
		return model.getTotalHours();
	}

	public void setAddEnabled(boolean value)
	{
		addButton.setEnabled(value);
	}

	/**
	 * Returns whether there is anything to save, and writes to the task only when doit is true, so
	 * callers can pass false just to ask. Example: add A, add B, delete A gives added [A, B] and
	 * removed [A]. The first loop drops A from both lists, leaving added [B], so B alone is added
	 * and the result is true.
	 */
	public boolean applyChanges(boolean doit)
	{
		// Ignore anything that was added but then removed.
		for (int i = addedRecords.size() - 1; i >= 0; i--)
		{
			// Walks backwards so that removing the current element does not shift the indices
			// still to be visited.
			Object o = addedRecords.elementAt(i);
			if (removedRecords.contains(o))
			{
				removedRecords.removeElement(o);
				addedRecords.removeElement(o);
			}
		}

		// Now actually make the changes.
		if (addedRecords.size() == 0 && removedRecords.size() == 0)
		{
			// With no net additions or removals, the result depends only on whether an existing
			// record was edited.
			if (changed)
				return true;
			else
				return false;
		}

		// When doit is false these loops do nothing, but the method still returns true because
		// queued changes remain.
		for (int i = 0; i < addedRecords.size(); i++)
		{
			if (doit)
			{
				WorkRecord r = (WorkRecord) addedRecords.elementAt(i);
				task.addWorkRecord(r);
			}
		}

		for (int i = 0; i < removedRecords.size(); i++)
		{
			if (doit)
			{
				WorkRecord r = (WorkRecord) removedRecords.elementAt(i);
				task.removeWorkRecord(r);
			}
		}

		return true;
	}

	/**
	 * Used by the table model to turn user IDs into names in the user column.
	 */
	private Server server;
	Task task;
	Component parent;

	private Vector workRecords = new Vector();
	JTable table;
	WorkRecordTableModel model;

	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;

	JTextField totalHoursField;
	/**
	 * Optional; when null, model changes notify no one beyond the table.
	 */
	private ActionListener changeListener = null;

	private Vector addedRecords = new Vector();
	private Vector removedRecords = new Vector();
	/**
	 * Set only by the edit paths; additions and removals are tracked through the two vectors below
	 * instead.
	 */
	boolean changed = false;

	/**
	 * A table model class for a table of work records.
	 */
	static class WorkRecordTableModel extends AbstractTableModel
	{
		/**
		 * Normally the same Vector as the panel's workRecords.
		 */
		private Vector records;

		private final TaskWorkRecordsPanel owner;

		/**
		 * Constructor for the table model class.
		 */
		public WorkRecordTableModel(TaskWorkRecordsPanel owner)
		{
			this(owner, new Vector());
		}

		/**
		 * Constructor for the table model class.
		 */
		public WorkRecordTableModel(TaskWorkRecordsPanel owner, Vector records)
		{
			this.owner = owner;
			this.records = records;
		}

		/**
		 * Returns the column count.
		 */
		public int getColumnCount()
		{
			// This value should match the number of columns in the table.
			return 5;
		}

		/**
		 * Returns the row count.
		 */
		public int getRowCount()
		{
			return records.size();
		}

		/**
		 * Returns the value of the cell at the specified row and column.
		 */
		public Object getValueAt(int row, int col)
		{
			Object result;

			int id;
			// Row must be within 0 to size minus 1; Vector.elementAt throws
			// ArrayIndexOutOfBoundsException otherwise.
			WorkRecord record = (WorkRecord) records.elementAt(row);

			switch (col)
			{
				case 0 : // user
					id = record.getWorkPerformedBy();
					// The user name is fetched from the owner's server each time the cell is
					// rendered.
					result = owner.server.getUser(id).getName();
					break;
				case 1 : // date
					OLEDate date = record.getDateWorkBegan();
					result = PropertyDisplayUtils.getDateString(date);
					break;
				case 2 : // hours done
					result = new Double(record.getHoursWorked());
					break;
				case 3 : // hours remaining
					result = new Double(record.getHoursRemaining());
					break;
				case 4 : // comment
					// Notes are passed through truncateText with a limit of 500 so that long
					// comments do not fill the cell.
					result = PropertyDisplayUtils.truncateText(record.getNotes(), 500);
					break;
				// Columns outside 0 to 4 show an empty string; getColumnName below does the same.
				default :
					result = EMPTY_STRING;
			}

			return result;
		}

		/**
		 * Returns the name of the column.
		 */
		public String getColumnName(int col)
		{
			String result;

			switch (col)
			{
				case 0 :
					result = Res.getString(ResIDs.USER_COLUMN_NAME);
					break;
				case 1 :
					result = Res.getString(ResIDs.DATE_COLUMN_NAME);
					break;
				case 2 :
					result = Res.getString(ResIDs.HOURS_COLUMN_NAME);
					break;
				case 3 :
					result = Res.getString(ResIDs.REMAINING_HOURS_COLUMN_NAME);
					break;
				case 4 :
					result = Res.getString(ResIDs.COMMENT_COLUMN_NAME);
					break;
				default :
					result = EMPTY_STRING;
			}

			return result;
		}

		/**
		 * Returns the work record for the specified row.
		 */
		public WorkRecord getRecord(int row)
		{
			return (WorkRecord) records.elementAt(row);
		}

		/**
		 * Adds a work record to this table model.
		 */
		public void addRecord(WorkRecord record)
		{
			records.addElement(record);
			this.fireTableDataChanged();
		}

		/**
		 * Removes a work record from this table model.
		 */
		public void removeRecord(WorkRecord record)
		{
			// Vector.removeElement removes only the first matching element and does nothing if the
			// record is absent.
			records.removeElement(record);
			this.fireTableDataChanged();
		}

		public WorkRecord[] getRecordArray()
		{
			WorkRecord[] wrs = new WorkRecord[records.size()];
			// The copy is a new array holding the same record references, so the dialog receives a
			// fixed list of rows.
			records.copyInto(wrs);
			return wrs;
		}

		/**
		 * Fires off the table change information.
		 */
		public void fireTableDataChanged()
		{
			// Overridden so that every data change, including the direct calls from the edit
			// paths, also reaches the panel's change listener. The event carries the model as its
			// source, ID 0 and an empty command.
			super.fireTableDataChanged();
			if (owner.changeListener != null)
				owner.changeListener.actionPerformed(new ActionEvent(this, 0, EMPTY_STRING));
		}

		public String getTotalHoursText()
		{
			// Sums hours worked, not hours remaining. For example, records of 1.5 and 2.0 hours
			// give "3.5", and an empty table gives "0.0".
			double total = 0;
			for (int i = 0; i < records.size(); i++)
				total += ((WorkRecord) records.elementAt(i)).getHoursWorked();
			return Double.toString(total);
		}

		public Double getTotalHours()
		{
			double total = 0;
			for (int i = 0; i < records.size(); i++)
				total += ((WorkRecord) records.elementAt(i)).getHoursWorked();
			return new Double(total);
		}

		public OLEDate getEarliestWorkDate()
		{
			// An empty table returns an OLEDate built from 0.0 instead of null.
			if (records.size() == 0)
				return new OLEDate(0.0);

			OLEDate d = ((WorkRecord) records.elementAt(0)).getDateWorkBegan();
			for (int i = 1; i < records.size(); i++)
			{
				OLEDate d2 = ((WorkRecord) records.elementAt(i)).getDateWorkBegan();

				// The comparison is strict, so when dates are equal the earlier row wins.
				if (d2.createDate().before(d.createDate()))
					d = d2;
			}

			return d;
		}
	}
}

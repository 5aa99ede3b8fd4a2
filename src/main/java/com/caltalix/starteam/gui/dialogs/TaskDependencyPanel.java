/*
 * Shows a read-only table of the tasks linked to one task as predecessors or successors, with two
 * radio buttons that switch between the two lists. createDependencyPanel copies the task's links
 * into two Vectors, builds the table over the predecessor list and wires up the radio buttons.
 * setTask discards everything and rebuilds it for another task. The nested table model resolves
 * each link to a task in the same folder on every cell read, and it uses the panel's
 * showingPredecessors flag to pick which end of the link to show.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.TaskDependency;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import com.caltalix.starteam.gui.utility.ComponentFactory;

public class TaskDependencyPanel extends JPanel
{
	private static final String EMPTY = "";
	private Task task;
	private Server server;
	/**
	 * Filled from the task's links by createDependencyPanel; the model keeps a reference to
	 * whichever of the two Vectors is shown.
	 */
	private Vector predecessorLinks = new Vector();
	private Vector successorLinks = new Vector();
	private JTable table;
	private DependencyTableModel tableModel;
	private JRadioButton predecessorRadio, successorRadio;
	/**
	 * Tells DependencyTableModel.getValueAt which ID of each link to resolve, so it must match the
	 * list the model currently holds.
	 */
	private boolean showingPredecessors;

	public TaskDependencyPanel(Task task)
	{
		// The task must be set before createDependencyPanel runs, because that method reads
		// this.task for the server and the model reads it for lookups.
		this.task = task;
		setLayout(new BorderLayout());
		add(createDependencyPanel(task), BorderLayout.CENTER);
	}

	public JPanel createDependencyPanel(Task task)
	{
		JPanel dependencyPanel = new JPanel();
		dependencyPanel.setLayout(new BorderLayout());
		server = this.task.getServer();

		//
		// Collect the task's predecessor and successor links.
		//

		TaskDependency[] preds = task.getPredecessorLinks();
		TaskDependency[] succs = task.getSuccessorLinks();

		// These loops append to the existing Vectors, so the Vectors must be empty on entry;
		// setTask replaces them first.
		for (int i=0; i < preds.length; i++)
			predecessorLinks.addElement(preds[i]);
		for (int i=0; i < succs.length; i++)
			successorLinks.addElement(succs[i]);

		// Create table
		tableModel = new DependencyTableModel(this, predecessorLinks);
		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, columns keep the widths set below and the table scrolls sideways;
		// column 5 keeps JTable's default width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//
		// Size the columns.
		//
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(80);
		columnModel.getColumn(1).setPreferredWidth(80);
		columnModel.getColumn(2).setPreferredWidth(80);
		columnModel.getColumn(3).setPreferredWidth(80);
		columnModel.getColumn(4).setPreferredWidth(80);
		table.getTableHeader().setReorderingAllowed(true);
		//
		// Embed the table in a scroll pane.
		//
		JScrollPane tableScroller = new JScrollPane(table);
		tableScroller.getViewport().setBackground(table.getBackground());
	    tableScroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		tableScroller.setPreferredSize(new Dimension(tableScroller.getPreferredSize().width,300));
		//
		// Predecessor radio button
		//
		predecessorRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.TASK_DEPENDENCIES_PREDECESSOR_RADIO_ACTION), null);
		predecessorRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Acting only when the view actually changes avoids reloading the table when the
				// selected radio is clicked again. The flag is flipped before setDependencies
				// because the table refresh that call triggers reads the flag.
				if (predecessorRadio.isSelected() && !showingPredecessors)
				{
					showingPredecessors = true;
					tableModel.setDependencies(predecessorLinks);
				}
			}
		});
		//
		// Successor radio button
		//
		successorRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.TASK_DEPENDENCIES_SUCCESSOR_RADIO_ACTION), null);
		successorRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (successorRadio.isSelected()  && showingPredecessors)
				{
					showingPredecessors = false;
					tableModel.setDependencies(successorLinks);
				}
			}
		});
		//
		// Button group to link pred & succ
		//
		ButtonGroup group = new ButtonGroup();
		group.add(predecessorRadio);
		group.add(successorRadio);
		// setSelected fires no action event, so the flag is set by hand to match the initial
		// predecessor view.
		predecessorRadio.setSelected(true);
		showingPredecessors = true;
		//
		// Assemble panel
		//
		JPanel dependencyTablePanel = new JPanel();
		dependencyTablePanel.setLayout(new BorderLayout());
		dependencyTablePanel.add(tableScroller, BorderLayout.CENTER);
		dependencyTablePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		Box toolPanel = Box.createHorizontalBox();
		toolPanel.add(predecessorRadio);
		toolPanel.add(Box.createHorizontalStrut(6));
		toolPanel.add(successorRadio);
		toolPanel.add(Box.createHorizontalGlue());
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(toolPanel, BorderLayout.NORTH);
		northPanel.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
		dependencyPanel.add(northPanel, BorderLayout.NORTH);
		dependencyPanel.add(dependencyTablePanel, BorderLayout.CENTER);
		dependencyPanel.setBorder(BorderFactory.createEtchedBorder());
		//
		// Return result
		//
		return dependencyPanel;
	}

	public void setTask(Task task)
	{
		// Fresh Vectors are needed because createDependencyPanel appends to them; reusing the old
		// ones would mix the previous task's links into the new table.
		removeAll();
		this.task = task;
		predecessorLinks = new Vector();
		successorLinks = new Vector();
		setLayout(new BorderLayout());
		add(createDependencyPanel(task), BorderLayout.CENTER);
	}

	/**
	 * A static nested class, so it reaches the panel's task and showingPredecessors through the
	 * panel reference.
	 */
	private static class DependencyTableModel extends AbstractTableModel
	{
		private Vector dependencies;
		private final TaskDependencyPanel panel;

		public DependencyTableModel(TaskDependencyPanel panel)
		{
			this(panel, new Vector());
		}

		public DependencyTableModel(TaskDependencyPanel panel, Vector dependencies)
		{
			this.panel = panel;
			this.dependencies = dependencies;
		}

		// AbstractTableModel overrides.

		public int getColumnCount()
		{
			return 6;
		}

		public int getRowCount()
		{
			return dependencies.size();
		}

		public Object getValueAt(int row, int column)
		{
			// Each cell read scans every item of the task's type in the task's parent folder for a
			// matching object ID. In the predecessor view the ID is the link's predecessor ID, and
			// in the successor view it is the link's task ID, which is the other task of the link.
			// If no item matches, every column of the row shows an empty string.
			TaskDependency dep = (TaskDependency)dependencies.elementAt(row);
			Item[] tasks = panel.task.getParentFolder().getItems(panel.task.getType().getName());
			Task dependentTask = null;
			int objectID = 0;
			if (panel.showingPredecessors)
				objectID = dep.getPredecessorID();
			else objectID = dep.getTaskID();
			for (int i=0; i<tasks.length; i++)
			{
				Task t = (Task)tasks[i];
				if (t.getObjectID() == objectID)
				{
					dependentTask = t;
					break;
				}
			}
			if (dependentTask == null)
				return EMPTY;

			switch (column)
			{
				case 0:
					return new Integer(dependentTask.getNumber());
				case 1:
					return dependentTask.getStatusDisplayName(dependentTask.getStatus());
				case 2:
					return dependentTask.getName();
				case 3:
					return dependentTask.getConstraintTypeDisplayName(dependentTask.getConstraintType());
				case 4:
					// The lag time comes from the link itself, not from the resolved task.
					return new Integer(dep.getLagTime());
				case 5:
					return new Integer(dependentTask.getUniqueID());
				default:
					return EMPTY;
			}
		}

		public String getColumnName(int column)
		{
			switch (column)
			{
				case 0:
					return Res.getString(ResIDs.TASK_ID_COLUMN_NAME);
				case 1:
					return Res.getString(ResIDs.CURRENT_STATUS_COLUMN_NAME);
				case 2:
					return Res.getString(ResIDs.NAME_COLUMN_NAME);
				case 3:
					return Res.getString(ResIDs.CONSTRAINT_TYPE_COLUMN_NAME);
				case 4:
					return Res.getString(ResIDs.LAG_TIME_COLUMN_NAME);
				case 5:
					return Res.getString(ResIDs.PROJECT_UNIQUE_ID_COLUMN_NAME);
				default:
					return EMPTY;
			}
		}

		public void setDependencies(Vector dependencies)
		{
			this.dependencies = dependencies;
			fireTableDataChanged();
		}
	} // end private class DependencyTableModel
}

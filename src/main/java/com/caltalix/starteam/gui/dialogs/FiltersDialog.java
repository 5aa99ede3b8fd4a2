/*
 * Manages the filters of one item type in a list backed by a private copy of the caller's
 * FilterHolder vector. Each button handler takes the selected filter and opens a sub-dialog:
 * FilterDialog, FieldsDialog, SortGroupDialog, QueryDialog2 or FilterContextDialog. It applies the
 * answer to the Filter and writes it to the server with update or delete. changed then sets
 * listChanged and reloads the list. Server errors are shown through ErrorHandler and leave the
 * list entries as they were. After closing, isFilterChosen and getSelectedFilter depend on
 * isAccepted, and getFilterEntries returns the edited copy.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ColumnInfo;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.FilterCellRenderer;
import com.caltalix.starteam.gui.FilterHolder;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The filters of an item type: choose one (OK), create one from the selected one, delete one,
 * or change the fields, sort and grouping, query, or context of one. Changes are saved to the
 * server at once; the caller rebuilds its filter list when isListChanged or isFilterChosen.
 */
public class FiltersDialog extends OkCancelDialog
{
	private View view;
	private com.caltalix.starteam.Type type;
	/**
	 * A copy made in build, so adding and deleting filters here leaves the caller's vector
	 * untouched; the elements are FilterHolder objects.
	 */
	private Vector entries;
	private JList filterList;
	/**
	 * Set by changed after any successful server write, including edits of fields, sort, query or
	 * context, not only after additions and deletions.
	 */
	private boolean listChanged = false;

	public FiltersDialog(Frame owner, String title, View view, com.caltalix.starteam.Type type, Vector entries)
	{
		super(owner, title, false);
		build(view, type, entries);
	}

	public FiltersDialog(Dialog owner, String title, View view, com.caltalix.starteam.Type type, Vector entries)
	{
		super(owner, title, false);
		build(view, type, entries);
	}

	public static FiltersDialog createFor(Component component, String title, View view,
		com.caltalix.starteam.Type type, Vector entries)
	{
		Window window = GuiUtils.getWindow(component);
		if (window instanceof Frame)
			return new FiltersDialog((Frame) window, title, view, type, entries);
		if (window instanceof Dialog)
			return new FiltersDialog((Dialog) window, title, view, type, entries);
		return new FiltersDialog((Frame) null, title, view, type, entries);
	}

	private void build(View view, com.caltalix.starteam.Type type, Vector entries)
	{
		this.view = view;
		this.type = type;
		this.entries = new Vector(entries);

		filterList = new JList(this.entries);
		// Single selection, because every action works on the one filter that getListedFilter
		// returns.
		filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterList.setCellRenderer(new FilterCellRenderer());
		JScrollPane scroller = new JScrollPane(filterList);
		scroller.setPreferredSize(new Dimension(250, 250));

		Box buttons = Box.createVerticalBox();
		JButton[] all = new JButton[] {
			button(ResIDs.FILTER_DIALOG_NEW_BUTTON_ACTION, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					newFilter();
				}
			}),
			button(ResIDs.FILTER_DIALOG_DELETE_BUTTON_ACTION, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteFilter();
				}
			}),
			button(ResIDs.FILTER_DIALOG_FIELDS_BUTTON_ACTION, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editFields();
				}
			}),
			button(ResIDs.FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editSortGroup();
				}
			}),
			button(ResIDs.FILTER_DIALOG_QUERY_BUTTON_ACTION, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editQuery();
				}
			}),
			button(ResIDs.FILTER_DIALOG_CONTEXT_BUTTON_ACTION, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editContext();
				}
			}) };
		// The buttons are stacked with 6-pixel gaps, and trailing glue keeps them at the top.
		GuiUtils.matchSizes(all);
		for (int i = 0; i < all.length; i++)
		{
			if (i > 0)
				buttons.add(Box.createVerticalStrut(6));
			buttons.add(all[i]);
		}
		buttons.add(Box.createVerticalGlue());

		JPanel panel = new JPanel(new BorderLayout(6, 0));
		panel.add(scroller, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.EAST);
		addContentPanel(panel);
	}

	private static JButton button(String key, ActionListener listener)
	{
		JButton button = ComponentFactory.createButton(Res.getActionInfo(key), (Action) null);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Selects the filter in the list.
	 */
	public void setInitialFilter(Filter filter)
	{
		// Selects and scrolls to the first entry whose equals accepts filter; a null filter or no
		// match leaves the selection as it was.
		if (filter == null)
			return;
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.elementAt(i).equals(filter))
			{
				filterList.setSelectedIndex(i);
				filterList.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	private Filter getListedFilter()
	{
		// Null when no row is selected; otherwise the Filter held by the FilterHolder.
		FilterHolder holder = (FilterHolder) filterList.getSelectedValue();
		return (holder == null) ? null : holder.getFilter();
	}

	/**
	 * True when the dialog was closed with OK on a filter.
	 */
	public boolean isFilterChosen()
	{
		// Needs both an accepted close and a selected row; Cancel with a row selected gives false.
		return isAccepted() && getListedFilter() != null;
	}

	public Filter getSelectedFilter()
	{
		return isAccepted() ? getListedFilter() : null;
	}

	public boolean isListChanged()
	{
		return listChanged;
	}

	public Vector getFilterEntries()
	{
		return entries;
	}

	private void changed()
	{
		listChanged = true;
		// The same vector is passed again so that the JList shows the in-place additions and
		// removals.
		filterList.setListData(entries);
	}

	/**
	 * Creates a filter of a new name, copying the fields, sort and grouping, and query of the
	 * selected filter.
	 */
	final void newFilter()
	{
		// The filter selected before the name dialog opens is the template; with none selected,
		// the new filter keeps its defaults.
		Filter source = getListedFilter();
		FilterDialog dialog = FilterDialog.createFor(this, Res.getString(ResIDs.NEW_FILTER_DIALOG_TITLE));
		dialog.show();
		if (!dialog.isAccepted())
			return;
		String name = dialog.getName();
		boolean isPublic = dialog.isPublic();
		// A clash is case-insensitive and counts only between filters of the same visibility. For
		// example, public "Open" clashes with public "open" but not with private "open".
		for (int i = 0; i < entries.size(); i++)
		{
			Filter f = ((FilterHolder) entries.elementAt(i)).getFilter();
			if (f.getName().equalsIgnoreCase(name) && f.isPublic() == isPublic)
			{
				warn(Res.getString(ResIDs.FILTER_EXISTS_WARNING_MESSAGE));
				return;
			}
		}
		try
		{
			// The filter is created with server context, takes the template's columns, sort and
			// grouping, and query, and is written by update before it is listed, so a failed write
			// lists nothing.
			Filter filter = new Filter(type, name, Filter.CONTEXT_SERVER, isPublic);
			if (source != null)
			{
				filter.setColumnInfo(source.getColumnInfo());
				filter.setGroupSortInfo(source.getGroupSortInfo());
				filter.setQueryID(source.getQueryID());
			}
			filter.update();
			entries.addElement(new FilterHolder(filter));
			changed();
			// The new entry is appended, so index size - 1 selects it.
			filterList.setSelectedIndex(entries.size() - 1);
		}
		catch (RuntimeException e)
		{
			ErrorHandler.showError(this, e);
		}
	}

	final void deleteFilter()
	{
		Filter filter = getListedFilter();
		if (filter == null)
			return;
		int choice = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf((Component) this),
			Res.getString(ResIDs.DELETE_FILTER_CONFIRM_MESSAGE), ProductName.getProductName(),
			JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the prompt, leaves the filter alone.
		if (choice != JOptionPane.YES_OPTION)
			return;
		try
		{
			filter.delete();
			// Removes the row at the selected index, the same row that getListedFilter read.
			entries.removeElementAt(filterList.getSelectedIndex());
			changed();
		}
		catch (RuntimeException e)
		{
			ErrorHandler.showError(this, e);
		}
	}

	final void editFields()
	{
		Filter filter = getListedFilter();
		if (filter == null)
			return;
		// The filter's columns are turned into Property objects through the type, so the field
		// dialog opens with the current columns in their order.
		ColumnInfo[] columns = filter.getColumnInfo();
		Property[] shown = new Property[columns.length];
		for (int i = 0; i < columns.length; i++)
			shown[i] = type.propertyForPID(columns[i].getPropertyID());
		FieldsDialog dialog = FieldsDialog.createFor(this, type.getProperties(), shown);
		dialog.show();
		if (!dialog.isAccepted())
			return;
		Property[] selected = dialog.getSelectedProperties();
		ColumnInfo[] updated = new ColumnInfo[selected.length];
		for (int i = 0; i < selected.length; i++)
			updated[i] = new ColumnInfo(selected[i].getID(), 80);
		filter.setColumnInfo(updated);
		save(filter);
	}

	final void editSortGroup()
	{
		Filter filter = getListedFilter();
		if (filter == null)
			return;
		// The sort dialog opens on the filter's current sort and group info.
		SortGroupDialog dialog = SortGroupDialog.createForComponent(this, filter.getGroupSortInfo(),
			type.getProperties(), type);
		dialog.show();
		if (!dialog.isAccepted())
			return;
		GroupSortInfo[] infos = dialog.getSortInfos();
		filter.setGroupSortInfo(infos);
		save(filter);
	}

	final void editQuery()
	{
		Filter filter = getListedFilter();
		if (filter == null)
			return;
		QueryDialog2 dialog = QueryDialog2.createForComponent(this, view, type, entries);
		// A query ID of -1 skips preselection in the query dialog.
		if (filter.getQueryID() != -1)
			dialog.selectQuery(type.getQueryForID(filter.getQueryID()));
		dialog.show();
		if (!dialog.isAccepted())
			return;
		filter.setQueryID(dialog.getSelectedQueryId());
		save(filter);
	}

	final void editContext()
	{
		Filter filter = getListedFilter();
		if (filter == null)
			return;
		FilterContextDialog dialog = new FilterContextDialog(this, filter.getContext());
		dialog.show();
		if (!dialog.isAccepted())
			return;
		filter.setContext(dialog.getContext());
		save(filter);
	}

	/**
	 * Common ending of the four edit actions. On success the list is marked changed; on failure
	 * the error is shown, and the setting applied to the Filter just before is not undone.
	 */
	private void save(Filter filter)
	{
		try
		{
			filter.update();
			changed();
		}
		catch (RuntimeException e)
		{
			ErrorHandler.showError(this, e);
		}
	}

	/**
	 * A warning box titled with the product name and owned by this dialog's window.
	 */
	private void warn(String message)
	{
		JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) this), message,
			ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
	}
}

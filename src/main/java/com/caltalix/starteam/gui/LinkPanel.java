/*
 * Shows the links of one item as a table. loadLinks asks the item's server for its links and, for
 * each one, works out the item at the other end, keeping both in parallel arrays that the table
 * model reads by row. The item is set through onPropertiesChanged or setFolder, and the list
 * reloads only when that item changes or on refresh. The popup menu's delete and properties
 * actions work on the selected row and reload the list afterwards.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.dialogs.LinkPropertiesDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Detail pane listing the links of the selected item (or of a folder): for each link the item
 * at its other end, where that item is, who made the link and when, and its comment. A link can
 * be deleted or opened in its properties dialog from the popup menu.
 */
public class LinkPanel extends JPanel implements ItemListener2
{
	private static final String EMPTY_TEXT = "";

	/**
	 * Column headings in display order; the switch in getValueAt follows the same order, so the
	 * two must change together.
	 */
	private static final String[] COLUMN_KEYS = {
		ResIDs.LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME,
		ResIDs.LINKS_COMPONENT_ITEM_COLUMN_NAME,
		ResIDs.LINKS_COMPONENT_FOLDER_COLUMN_NAME,
		ResIDs.LINKS_COMPONENT_VIEW_COLUMN_NAME,
		ResIDs.LINKS_COMPONENT_CREATED_BY_COLUMN_NAME,
		ResIDs.LINKS_COMPONENT_CREATED_ON_COLUMN_NAME,
		ResIDs.LINKS_COMPONENT_COMMENT_COLUMN_NAME };

	private Item item = null;
	/**
	 * links[i] and linkedItems[i] describe the same row i; both start empty, so the model has zero
	 * rows before any item is set.
	 */
	private Link[] links = new Link[0];
	private Item[] linkedItems = new Item[0];
	private final LinkTableModel model = new LinkTableModel();
	private final JTable table = new JTable(model);

	public LinkPanel()
	{
		this(null);
	}

	/**
	 * @param parent the dialog this panel is shown in, or null
	 */
	public LinkPanel(DisposingDialog parent)
	{
		setLayout(new BorderLayout());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroller = new JScrollPane(table);
		scroller.getViewport().setBackground(table.getBackground());
		add(scroller, BorderLayout.CENTER);

		final JPopupMenu popup = new JPopupMenu();
		JMenuItem deleteItem = ComponentFactory.createMenuItem(
			Res.getActionInfo(ResIDs.DELETE_LINK_MENU_ACTION), new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteSelectedLink();
				}
			});
		JMenuItem propertiesItem = ComponentFactory.createMenuItem(
			Res.getActionInfo(ResIDs.LINK_PROPERTIES_MENU_ACTION), new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					showSelectedLinkProperties();
				}
			});
		popup.add(deleteItem);
		popup.add(propertiesItem);
		table.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}

			private void showPopup(MouseEvent e)
			{
				if (!e.isPopupTrigger())
					return;
				int row = table.rowAtPoint(e.getPoint());
				if (row != -1)
				{
					// Selects the clicked row first, so the menu actions, which read the table
					// selection, act on the row under the pointer.
					table.setRowSelectionInterval(row, row);
					popup.show(table, e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Shows the links of the folder.
	 */
	public void setFolder(Folder folder, Property[] properties)
	{
		onPropertiesChanged(folder, properties);
	}

	public void onPropertiesChanged(Item item, Property[] props)
	{
		// Compares by identity, so passing the same item again, for instance on a property change,
		// does not query the server; refresh forces a reload.
		if (this.item != item)
		{
			this.item = item;
			loadLinks();
		}
	}

	public void refresh()
	{
		loadLinks();
	}

	public String getName()
	{
		return Res.getString(ResIDs.DETAILS_TAB_LINK);
	}

	private void loadLinks()
	{
		// Cleared before the query, so a failure, a null item or a new unsaved item all leave an
		// empty table rather than stale rows.
		links = new Link[0];
		linkedItems = new Item[0];
		try
		{
			if (item != null && !item.isNew())
			{
				links = item.getServer().findLinks(item);
				linkedItems = new Item[links.length];
				for (int i = 0; i < links.length; i++)
					linkedItems[i] = otherEnd(links[i]);
			}
		}
		catch (RuntimeException e)
		{
			ErrorHandler.showError(this, e);
		}
		// Fired in every case, including after an error, so the table always matches the arrays.
		model.fireTableDataChanged();
	}

	/**
	 * The item at the end of the link that is not the shown item.
	 */
	private Item otherEnd(Link link)
	{
		// If the parent end resolves to an item other than the shown one, that is the other end;
		// otherwise, when the shown item is the parent or the parent can't be resolved, the child
		// end is used.
		Item parent = link.resolveParent();
		if (parent != null && parent.getItemID() != item.getItemID())
			return parent;
		return link.resolveChild();
	}

	private Link getSelectedLink()
	{
		int row = table.getSelectedRow();
		// The model's rows follow the links array one to one, so the selected row indexes it
		// directly.
		return (row == -1) ? null : links[row];
	}

	final void deleteSelectedLink()
	{
		Link link = getSelectedLink();
		if (link == null)
			return;
		int choice = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this),
			Res.getString(ResIDs.DELETE_SELECTED_LINK_CONFIRM_MSG), ProductName.getProductName(),
			JOptionPane.YES_NO_OPTION);
		if (choice != JOptionPane.YES_OPTION)
			return;
		try
		{
			link.delete();
		}
		catch (RuntimeException e)
		{
			ErrorHandler.showError(this, e);
		}
		// Reloads even when the delete failed, so the table shows what the server now holds.
		loadLinks();
	}

	final void showSelectedLinkProperties()
	{
		Link link = getSelectedLink();
		if (link == null)
			return;
		LinkPropertiesDialog dialog = LinkPropertiesDialog.create(this, link);
		dialog.pack();
		dialog.show();
		loadLinks();
	}

	private class LinkTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return COLUMN_KEYS.length;
		}

		public String getColumnName(int column)
		{
			return Res.getString(COLUMN_KEYS[column]);
		}

		public int getRowCount()
		{
			return links.length;
		}

		public Object getValueAt(int row, int column)
		{
			try
			{
				Link link = links[row];
				Item other = linkedItems[row];
				switch (column)
				{
					case 0:
						return (other == null) ? EMPTY_TEXT : PropertyDisplayUtils.getLocalizedTypeName(other.getType());
					case 1:
						return (other == null) ? EMPTY_TEXT : PropertyDisplayUtils.getItemDisplayName(other);
					case 2:
						return (other == null) ? EMPTY_TEXT : other.getParentFolderHierarchy();
					case 3:
						return (other == null || other.getView() == null) ? EMPTY_TEXT : other.getView().getName();
					case 4:
						return PropertyDisplayUtils.getUserName(link.getServer(), link.getCreatedUserID());
					case 5:
						return PropertyDisplayUtils.getDateTimeString(link.getCreatedTime());
					// Column 6, the comment; a missing comment shows as empty text.
					default:
						String comment = link.getComment();
						return (comment == null) ? EMPTY_TEXT : comment;
				}
			}
			catch (RuntimeException e)
			{
				// A failing lookup for one cell shows empty text instead of stopping the table
				// from painting.
				return EMPTY_TEXT;
			}
		}
	}
}

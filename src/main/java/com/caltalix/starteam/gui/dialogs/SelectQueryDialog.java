package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.IconLoader;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This dialog allows the user to select one of STarTeam query for a type.
 */
public class SelectQueryDialog extends OkCancelDialog
{
	private static final String PRIVATE_ICON_FILE = "FilterPrivate.gif";
	private static final String PUBLIC_ICON_FILE = "FilterPublic.gif";
	private static final String EMPTY_TITLE = "";

	private Window ownerWindow;
	private com.caltalix.starteam.Type type;
	private JList queryList;
	private QueryInfo selectedQuery;

	/**
	 * Creates a dialog using the given Frame as the parent for the dialog.
	 */
	public SelectQueryDialog(Frame frame, com.caltalix.starteam.Type type)
	{
		// The title comes from resources after construction. initialize then builds the list.
		super(frame, EMPTY_TITLE, false);
		setTitle(Res.getString(ResIDs.SELECT_QUERY_DIALOG_TITLE));
		initialize(frame, type);
	}

	/**
	 * Creates a dialog using the given Dialog as the parent for the dialog.
	 */
	public SelectQueryDialog(Dialog dialog, com.caltalix.starteam.Type type)
	{
		super(dialog, EMPTY_TITLE, false);
		setTitle(Res.getString(ResIDs.SELECT_QUERY_DIALOG_TITLE));
		initialize(dialog, type);
	}

	/**
	 * Creates a dialog using the given Component as the parent for the dialog.
	 */
	public static SelectQueryDialog createForComponent(Component c, com.caltalix.starteam.Type type)
	{
		Window win = GuiUtils.getWindow(c);
		if (win == null)
		{
			// No window, or a window that is neither a Frame nor a Dialog, gives a dialog with a
			// null owner.
			return new SelectQueryDialog((Frame) null, type);
		}
		else
		{
			if (win instanceof Frame)
			{
				return new SelectQueryDialog((Frame) win, type);
			}
			else if (win instanceof Dialog)
			{
				return new SelectQueryDialog((Dialog) win, type);
			}
			else
			{
				return new SelectQueryDialog((Frame) null, type);
			}
		}
	}

	/**
	 * Initializes the dialog UI.
	 */
	private void initialize(Window parent, com.caltalix.starteam.Type type)
	{
		this.ownerWindow = parent;
		// Must be assigned before getQueries runs on the next line, because getQueries reads this
		// field.
		this.type = type;

		// List
		queryList = new JList(getQueries());
		queryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		queryList.setCellRenderer(new SelectQueryCellRenderer(this));
		queryList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// OK is enabled only while a row is selected. A selection index of -1 disables it.
				setOkEnabled(queryList.getSelectedIndex() >= 0);
			}
		});
		// Starts disabled because the new list has no selection.
		setOkEnabled(false);

		JComponent c = new JScrollPane(queryList);
		// Unlike the query manager, this list asks for a real height of 100 pixels.
		c.setPreferredSize(new Dimension(400, 100));
		c.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());
		listPanel.add(c, BorderLayout.CENTER);

		// Add the panel to the dialog.
		addContentPanel(listPanel);
	}

	/**
	 * Retrieves all the queries for this type.
	 */
	public QueryInfo[] getQueries()
	{
		Server server = type.getServer();
		type.refreshFiltersAndQueries();

		// The type's cache is refreshed before both lists are read.
		QueryInfo[] publicQueries = server.getQueryList(type, true);
		QueryInfo[] privateQueries = server.getQueryList(type, false);

		// Private queries come first, then public ones. For example, 1 private and 2 public give a
		// length of 3: private at index 0, public at 1–2.
		QueryInfo[] result = new QueryInfo[publicQueries.length + privateQueries.length];
		for (int i = 0; i < privateQueries.length; i++)
		{
			result[i] = privateQueries[i];
		}
		for (int i = 0; i < publicQueries.length; i++)
		{
			result[i + privateQueries.length] = publicQueries[i];
		}
		return result;
	}

	/**
	 * Checks to make sure a query was selected.
	 */
	public boolean validateInput()
	{
		// Checks again even though OK needs a selection. The choice is stored only when this check
		// passes.
		Object selObj = queryList.getSelectedValue();
		if (selObj == null)
		{
			JOptionPane.showMessageDialog(
				GuiUtils.getWindowOrSelf(this),
				Res.getString(ResIDs.SELECT_QUERY_ERROR_MSG),
				ProductName.getProductName(),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		selectedQuery = (QueryInfo) selObj;
		return true;
	}

	/**
	 * Returns the selected query.
	 */
	public QueryInfo getSelectedQuery()
	{
		// Null until validateInput has succeeded.
		return selectedQuery;
	}

	/**
	 * Renders one instance of a query in the list.
	 */
	private static class SelectQueryCellRenderer extends DefaultListCellRenderer
	{
		private Icon publicIcon;
		private Icon privateIcon;

		private final SelectQueryDialog owner;

		/**
		 * Constructor needs to load the icons.
		 */
		public SelectQueryCellRenderer(SelectQueryDialog owner)
		{
			super();
			this.owner = owner;
			publicIcon = IconLoader.loadIcon(PUBLIC_ICON_FILE);
			privateIcon = IconLoader.loadIcon(PRIVATE_ICON_FILE);
			setOpaque(true);
		}

		/**
		 * Return the component needed to render one item in the list.
		 */
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			// The superclass sets the selection colours and focus border first. Every list value
			// must be a non-null QueryInfo.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			QueryInfo qi = (QueryInfo) value;
			setText(qi.getName());
			setIcon(qi.isPublic() ? publicIcon : privateIcon);
			return this;
		}
	}
}

/*
 * Shows a modal list of one item type's private and public queries and lets the user pick one,
 * clear the choice, or create, edit, copy, delete and set access rights on queries. The
 * constructors store the view, type and the caller's vector of filter holders, then build the
 * layout, whose list is filled by getQueries. Each change refreshes the type and rebuilds the list
 * through reloadQueries, then reselects the affected query by matching IDs. Button actions set the
 * shared accepted, selectedQuery and changed fields, which the caller reads through isAccepted,
 * getSelectedQueryId and hasChanges once the dialog hides, while updateButtons keeps the row
 * buttons in step with the list selection.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.FilterHolder;
import com.caltalix.starteam.gui.IconLoader;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * StarTeam Query Manager dialog box.
 */
public class QueryDialog2 extends DisposingDialog
{
	private static final String PRIVATE_ICON_FILE = "FilterPrivate.gif";
	private static final String PUBLIC_ICON_FILE = "FilterPublic.gif";
	private static final String EMPTY_TITLE = "";

	protected JButton selectButton;
	protected JButton closeButton;
	private JButton clearButton;
	/**
	 * True only after Select or Clear; Close and the window close reset it to false, so a caller
	 * can tell a dismissal from a choice.
	 */
	boolean accepted = false;
	private Window owner;
	private JButton newButton;
	private JButton editButton;
	private JButton deleteButton;
	private JButton copyButton;
	private JButton accessRightsButton;
	private JList queryList;
	private com.caltalix.starteam.Type type;
	/**
	 * Null both when Clear was pressed and when Select was pressed with no row chosen;
	 * getSelectedQueryId turns null into -1.
	 */
	private QueryInfo selectedQuery = null;
	private View view;
	/**
	 * Set by new, edit, delete and copy and never reset, so once any of them runs it stays true
	 * for the dialog's lifetime.
	 */
	private boolean changed = false;
	/**
	 * Each element is cast to FilterHolder by the delete action; a query whose ID equals a
	 * holder's filter query ID is refused deletion.
	 */
	private Vector queries;

	/**
	 * Creates a dialog using the given values.
	 */
	public QueryDialog2(Dialog own, View view, com.caltalix.starteam.Type type, Vector queries)
	{
		super(own, EMPTY_TITLE, true);
		setTitle(Res.getString(ResIDs.QUERIES_DIALOG_TITLE));
		this.owner = own;
		this.type = type;
		this.view = view;
		this.queries = queries;
		// Must run after the fields are assigned, because the button panel reads type.getServer()
		// and the list panel loads the queries for type.
		initLayout();
	}

	/**
	 * Creates a dialog using the given values.
	 */
	public QueryDialog2(Frame own, View view, com.caltalix.starteam.Type type, Vector queries)
	{
		super(own, EMPTY_TITLE, true);
		setTitle(Res.getString(ResIDs.QUERIES_DIALOG_TITLE));
		this.owner = own;
		this.type = type;
		this.view = view;
		this.queries = queries;
		initLayout();
	}

	/**
	 * Creates a dialog using the given component as the parent.
	 */
	public static QueryDialog2 createForComponent(
		Component parent,
		View view,
		com.caltalix.starteam.Type type,
		Vector queries)
	{
		// Picks the constructor matching the kind of window holding parent; no window, or a Window
		// that is neither Frame nor Dialog, gives an ownerless dialog through the (Frame) null
		// cast.
		Window win = GuiUtils.getWindow(parent);
		if (win == null)
		{
			return new QueryDialog2((Frame) null, view, type, queries);
		}
		else
		{
			if (win instanceof Frame)
			{
				return new QueryDialog2((Frame) win, view, type, queries);
			}
			else if (win instanceof Dialog)
			{
				return new QueryDialog2((Dialog) win, view, type, queries);
			}
			else
			{
				return new QueryDialog2((Frame) null, view, type, queries);
			}
		}
	}

	/**
	 * Sets up the layout.
	 */
	public void initLayout()
	{
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					// Closing from the title bar counts as a cancel, the same as the Close button.
					accepted = false;
					setVisible(false);
				}
			});

		getContentPane().setLayout(new BorderLayout());

		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.EAST);

		getContentPane().add(createListPanel(), BorderLayout.CENTER);

		// Packs after both panels are added; the list asks for 400 by 10 pixels, so the button
		// column mostly sets the height.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The panel containing the buttons along the east side of the dialog.
	 */
	public JPanel createButtonPanel()
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// Select is never disabled, so it can accept with no row selected, leaving selectedQuery
		// null and the caller with -1, as Clear does.
		selectButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_SELECT_BUTTON_ACTION), (Action) null);
		selectButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				QueryInfo selQuery = (QueryInfo) queryList.getSelectedValue();
				if (selQuery != null)
				{
					selectedQuery = selQuery;
				}
				else
				{
					selectedQuery = null;
				}
				accepted = true;
				setVisible(false);
			}
		});

		closeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_CLOSE_BUTTON_ACTION), (Action) null);
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				accepted = false;
				setVisible(false);
			}
		});

		// Clear accepts with no query, so the caller sees isAccepted true together with an ID of
		// -1.
		clearButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_CLEAR_QUERY_BUTTON_ACTION), (Action) null);
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				selectedQuery = null;
				accepted = true;
				setVisible(false);
			}
		});

		newButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_NEW_BUTTON_ACTION), (Action) null);
		newButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// A null query here makes the editor start a new query; type.getProperties()
				// supplies the fields it can use.
				QueryDialog dlg =
					new QueryDialog(
						QueryDialog2.this,
						Res.getString(ResIDs.NEW_QUERY_DIALOG_TITLE),
						null,
						view,
						type,
						type.getProperties());
				dlg.show();
				// changed is set whenever the editor is confirmed, even if getQueryInfo returns
				// null, but the list is rebuilt only for a non-null result.
				if (dlg.isConfirmed())
				{
					changed = true;
					QueryInfo newQuery = dlg.getQueryInfo();
					if (newQuery != null)
					{
						// The reload fills the list with fresh objects, so the new query is found
						// by comparing IDs rather than references, then selected and scrolled into
						// view.
						reloadQueries();
						ListModel model = queryList.getModel();
						for (int i = 0; i < model.getSize(); i++)
						{
							QueryInfo qi = (QueryInfo) model.getElementAt(i);
							if (qi.getID() == newQuery.getID())
							{
								selectQuery(qi);
								break;
							}
						}
					}
				}
			}
		});
		// New needs no selection and stays enabled; the other row buttons start disabled until
		// updateButtons runs on a selection.
		newButton.setEnabled(true);

		editButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_EDIT_BUTTON_ACTION), (Action) null);
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				QueryInfo qi = (QueryInfo) queryList.getSelectedValue();
				if (qi != null)
				{
					QueryDialog dlg =
						new QueryDialog(
							QueryDialog2.this,
							Res.getString(ResIDs.EDIT_QUERY_DIALOG_TITLE),
							qi,
							view,
							type,
							type.getProperties());
					dlg.show();
					if (dlg.isConfirmed())
					{
						changed = true;
						reloadQueries();
						ListModel model = queryList.getModel();
						for (int i = 0; i < model.getSize(); i++)
						{
							QueryInfo selQuery = (QueryInfo) model.getElementAt(i);
							// Matches against the ID of qi, captured before the editor opened,
							// because the reload replaced every list element.
							if (selQuery.getID() == qi.getID())
							{
								selectQuery(selQuery);
								break;
							}
						}
					}
				}
			}
		});
		editButton.setEnabled(false);

		deleteButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_DELETE_BUTTON_ACTION), (Action) null);
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					QueryInfo qi = (QueryInfo) queryList.getSelectedValue();
					if (qi != null)
					{
						int answer =
							JOptionPane.showConfirmDialog(
								GuiUtils.getWindowOrSelf(QueryDialog2.this),
								Res.formatKey(
									ResIDs.DELETE_QUERY_WARNING_MSG,
									new Object[] { qi.getName()}),
								ProductName.getProductName(),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.WARNING_MESSAGE);

						// The filter check runs only after the user confirms, so the user may say
						// OK and still get the refusal message.
						if (answer == JOptionPane.OK_OPTION)
						{
							// first check if the query is used as a filter
							for (int i = 0; i < queries.size(); i++)
							{
								// An element that is not a FilterHolder throws ClassCastException,
								// which the catch below shows as an error.
								FilterHolder holder = (FilterHolder) (queries.elementAt(i));
								if (holder.getFilter().getQueryID() == qi.getID())
								{
									JOptionPane.showMessageDialog(
										GuiUtils.getWindowOrSelf(QueryDialog2.this),
										Res.getString(ResIDs.CANT_DELETE_QUERY_WARNING_MSG),
										ProductName.getProductName(),
										JOptionPane.WARNING_MESSAGE);
									// Leaves the list, the query and changed untouched.
									return;
								}
							}
							changed = true;
							// changed is set before delete, so a delete that throws still reports
							// a change; the error goes to ErrorHandler and the list is not
							// reloaded.
							qi.delete();
							reloadQueries();
						}
					}
				}
				catch (Exception ex)
				{
					ErrorHandler.showError(QueryDialog2.this, ex);
				}
			}
		});
		deleteButton.setEnabled(false);

		copyButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_COPY_BUTTON_ACTION), (Action) null);
		copyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					copyQuery();
					// Set after copyQuery returns without throwing, including when nothing was
					// selected or the name dialog was cancelled.
					changed = true;
				}
				catch (Exception ex)
				{
					ErrorHandler.showError(QueryDialog2.this, ex);
				}
			}
		});
		copyButton.setEnabled(false);

		accessRightsButton =
			ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERIES_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION), (Action) null);
		accessRightsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				QueryInfo qi = (QueryInfo) queryList.getSelectedValue();
				if (qi != null)
				{
					String title =
						Res.formatKey(
							ResIDs.QUERY_ACCESS_RIGHTS_DIALOG_TITLE,
							new Object[] { qi.getName()});
					try
					{
						// Rights are edited through an ACL model wrapping the selected query and
						// applied only if the dialog is accepted.
						QueryAclModel aclModel = new QueryAclModel(qi);
						final AccessRightsDialog dlg =
							new AccessRightsDialog(
								QueryDialog2.this,
								title,
								type.getServer(),
								aclModel,
								null);
						// Centred on this dialog's owner window, not on this dialog.
						dlg.setLocationRelativeTo(owner);
						dlg.show();

						if (dlg.isAccepted())
						{
							Runnable r = new Runnable()
							{
								public void run()
								{
									dlg.applyChanges();
								}
							};
							// applyChanges runs under the glass pane helper, so the change is
							// applied after the rights dialog has closed.
							GuiUtils.runWithGlassPane(QueryDialog2.this, r);
						}
					}
					catch (Exception ex)
					{
						ErrorHandler.showError(QueryDialog2.this, ex);
					}
				}
			}
		});
		accessRightsButton.setEnabled(false);

		// When the server lacks access rights the button is hidden, yet it still takes part in
		// size matching and stays in the box.
		if (!PermissionUtil.supportsAccessRights(type.getServer()))
		{
			accessRightsButton.setVisible(false);
		}

		// Making buttons the same size
		JComponent[] sameSizeComponents =
			new JComponent[] {
				selectButton,
				closeButton,
				newButton,
				editButton,
				deleteButton,
				copyButton,
				clearButton,
				accessRightsButton };

		// All eight buttons get one common size so the vertical column lines up.
		GuiUtils.matchSizes(sameSizeComponents);

		// add buttons to dialog
		Box box = Box.createVerticalBox();

		box.add(closeButton);
		box.add(Box.createVerticalStrut(2));
		box.add(selectButton);
		box.add(Box.createVerticalStrut(2));
		box.add(clearButton);

		box.add(Box.createVerticalStrut(12));

		box.add(newButton);
		box.add(Box.createVerticalStrut(2));
		box.add(editButton);
		box.add(Box.createVerticalStrut(2));
		box.add(copyButton);
		box.add(Box.createVerticalStrut(2));
		box.add(deleteButton);
		box.add(Box.createVerticalStrut(2));
		box.add(accessRightsButton);
		// Glue takes the spare height, keeping the buttons packed at the top.
		box.add(Box.createVerticalGlue());

		p.add(box, BorderLayout.CENTER);

		return p;
	}

	/**
	 * The panel that contains the list of queries.
	 */
	public JPanel createListPanel()
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));

		// List
		queryList = new JList(getQueries(type.getServer(), type));
		// Single selection makes getSelectedValue the only row each action works on.
		queryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		queryList.setCellRenderer(new QueryCellRenderer(this));
		queryList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				updateButtons();
			}
		});

		JComponent c = new JScrollPane(queryList);
		c.setPreferredSize(new Dimension(400, 10));
		c.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		p.add(c, BorderLayout.CENTER);
		return p;
	}

	/**
	 * Retrieves the query list.
	 */
	public static QueryInfo[] getQueries(Server server, com.caltalix.starteam.Type type)
	{
		// Refreshes the type before asking the server, so both lists reflect the current state.
		type.refreshFiltersAndQueries();

		QueryInfo[] publicQueries = server.getQueryList(type, true);
		QueryInfo[] privateQueries = server.getQueryList(type, false);

		// Private queries come first: with 2 private and 3 public the array has 5 slots, private
		// at 0 to 1 and public at 2 to 4.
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
	 * Copy the selected query.
	 */
	private void copyQuery()
	{
		QueryInfo selectedQI = (QueryInfo) queryList.getSelectedValue();
		if (selectedQI != null)
		{
			QueryNameDialog dlg =
				new QueryNameDialog(this, Res.getString(ResIDs.COPY_QUERY_DIALOG_TITLE));

			// The name dialog starts with the source query's name and visibility, which the user
			// may change.
			dlg.setName(selectedQI.getName());
			dlg.setPublic(selectedQI.isPublic());
			dlg.show();

			if (dlg.isAccepted())
			{
				// The copy keeps the source's type and takes the node from copyQueryNode, with the
				// name and visibility chosen in the dialog.
				QueryInfo newQuery =
					new QueryInfo(
						selectedQI.getType(),
						dlg.isPublic(),
						dlg.getName(),
						selectedQI.getQueryNode().copyQueryNode());

				// update runs before the reload so the copy can appear in the rebuilt list and be
				// found by its ID.
				newQuery.update();
				reloadQueries();
				ListModel model = queryList.getModel();
				for (int i = 0; i < model.getSize(); i++)
				{
					QueryInfo qi = (QueryInfo) model.getElementAt(i);
					if (qi.getID() == newQuery.getID())
					{
						selectQuery(qi);
						break;
					}
				}
			}
		}
	}

	/**
	 * Reload the query list.
	 */
	private void reloadQueries()
	{
		type.refreshFiltersAndQueries();
		// setListData installs a new model, which clears the selection and so disables the row
		// buttons until a query is reselected.
		queryList.setListData(getQueries(type.getServer(), type));
	}

	/**
	 * Highlight the given query.
	 */
	public void selectQuery(QueryInfo query)
	{
		// The true argument scrolls the chosen row into view.
		queryList.setSelectedValue(query, true);
	}

	/**
	 * Enable or disable the buttons as required.
	 */
	public void updateButtons()
	{
		Object selObj = queryList.getSelectedValue();
		if (selObj != null)
		{
			editButton.setEnabled(true);
			copyButton.setEnabled(true);
			deleteButton.setEnabled(true);

			// Access Rights button is enabled only for public queries
			QueryInfo selQuery = (QueryInfo) selObj;
			// For a selected row, Edit, Copy and Delete are always enabled, but Access Rights only
			// when the query is public.
			accessRightsButton.setEnabled(selQuery.isPublic());
		}
		else
		{
			editButton.setEnabled(false);
			copyButton.setEnabled(false);
			deleteButton.setEnabled(false);
			accessRightsButton.setEnabled(false);
		}
	}

	/**
	 * Whether the dialog was closed with Select or Clear.
	 */
	public boolean isAccepted()
	{
		return accepted;
	}

	/**
	 * Returns the ID of the selected query, or -1 if there is none.
	 */
	public int getSelectedQueryId()
	{
		if (selectedQuery != null)
		{
			return selectedQuery.getID();
		}
		// -1 covers both Clear and Select with nothing chosen, as well as a dialog never accepted.
		return -1;
	}

	/**
	 * Were any queries added, edited, copied or deleted?
	 */
	public boolean hasChanges()
	{
		return changed;
	}

	/**
	 * Renders one instance of a query in the list.
	 */
	private static class QueryCellRenderer extends DefaultListCellRenderer
	{
		private Icon publicIcon;
		private Icon privateIcon;
		private final QueryDialog2 owner;

		/**
		 * Constructor needs to load the icons.
		 */
		public QueryCellRenderer(QueryDialog2 owner)
		{
			this.owner = owner;
			publicIcon = IconLoader.loadIcon(PUBLIC_ICON_FILE);
			privateIcon = IconLoader.loadIcon(PRIVATE_ICON_FILE);
			// Opaque so the selection background set by the superclass is painted.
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
			boolean hasFocus)
		{
			// The superclass call applies the selection colours and focus border before the text
			// and icon are replaced.
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			QueryInfo qi = (QueryInfo) value;
			// Each value must be a QueryInfo; the row shows its name with a public or private
			// icon.
			setText(qi.getName());
			setIcon(qi.isPublic() ? publicIcon : privateIcon);
			return this;
		}
	}
}

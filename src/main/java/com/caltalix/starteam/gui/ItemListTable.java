/*
 * Shows a list of items as a Swing table whose rows are item rows or group header rows, and
 * adjusts mouse selection so that a multi-row selection survives the press that starts a drag. Row
 * data comes from an ItemTableModel built over the current item list, and selected rows are mapped
 * back through item spans into item collections. A nested selection model snapshots the selected
 * rows into pressedRows. The constructor's mouse listeners then either restore that snapshot on
 * drag or press, or collapse the selection to the row under the pointer on release. Group
 * expansion can be saved for one server and restored after the model changes, and search, popup
 * menus and drag data are handled here too.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.caltalix.starteam.gui.utility.DragDropHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.TreeDragHandler;

public class ItemListTable extends JTable implements  ItemListView, DragDropHandler
{
	/**
	 * Never null after construction, because setItemList replaces null with an empty
	 * ItemCollection. getSelectedItems indexes into it with positions taken from the model's item
	 * spans.
	 */
	protected ItemList itemList = null;
	protected ItemTableModel model;
	/**
	 * A separate object from the row selection model, and the one getSelectionSource returns.
	 */
	protected ItemSelectable helper;
	protected GroupAwareCellRenderer renderer;
	/**
	 * Set by find even when nothing matches, so callers can repeat the last search with the same
	 * text, properties and case rule.
	 */
	private String lastQuery;
	private Property[] lastProperties;
	private boolean lastMatchCase;
	final private static String REFRESH_ACTION = "refresh";
	private final static String SELECT_NONE_MSG = "selectNone for ItemListTable not implemented";
	private final static String SELECT_ITEMS_MSG = "selectItems for ItemListTable not implemented";

	private TreeDragHandler keyboardHandler;
	private Type itemType;
	/**
	 * True from the first mouseDragged event until release, exit, stopDragging or resetDragging.
	 * getDragData offers nothing while it is false.
	 */
	boolean dragging = false;
	/**
	 * A row that the release handler removes from the selection, or -1 for none.
	 */
	int pressedRow = -1;
	/**
	 * The rows that were selected when a single-row selection replaced a multi-row one containing
	 * the clicked row, as recorded by ItemSelectionModel. Null when no snapshot is pending.
	 */
	int[] pressedRows = null;
	private ActionListener refreshListener = null;
	/**
	 * Keys of expanded groups, saved by saveGroupState and consumed by restoreGroupState.
	 */
	private Vector expandedGroups = null;
	/**
	 * While true, saving and restoring group state are skipped. Both restoreGroupState and
	 * resetGroupState set it back to false.
	 */
	private boolean suppressGroupState;

	public ItemListTable()
	{
		lastQuery = null;
		lastProperties = null;
		lastMatchCase = false;
		itemList = null;
		model = new ItemTableModel(this);
		helper = null;
		// The nested selection model is what fills pressedRows, and the mouse listeners below
		// depend on that.
		setSelectionModel(new ItemSelectionModel(this));
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
	    helper = new com.caltalix.starteam.gui.ItemSelectionModel(this);
		setModel(model);
		// Columns come only from rebuildColumns and refreshColumns, so the table does not recreate
		// them itself when the model's structure changes.
		setAutoCreateColumnsFromModel(false);
		renderer = new GroupAwareCellRenderer(model);
		Object obj = new Object();
		// obj.getClass() is Object.class, so the group-aware renderer covers every column class
		// that has no more specific default renderer.
		setDefaultRenderer(obj.getClass(), renderer);
		getTableHeader().setUpdateTableInRealTime(true);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setShowGrid(false);
		setShowVerticalLines(false); 
		setShowHorizontalLines(false);
		setIntercellSpacing(new Dimension(0,0));

        final ItemListTable table = this;

        addMouseMotionListener(new MouseMotionAdapter()
        {
          public void mouseDragged(MouseEvent e)
          {
              // A drag that begins on a row of a multi-selection puts the snapshot back, since the
              // press may already have collapsed the selection to one row. Clearing pressedRows
              // afterwards stops the release handler from collapsing it again.
              dragging = true;
              // Restore the multi-row selection that was active when the drag started
              if (pressedRows != null)
              {
                  pressedRow = -1;
                  getSelectionModel().clearSelection();
                  for (int i=0; i<pressedRows.length; i++)
                  {
                      if (!getSelectionModel().isSelectedIndex(pressedRows[i]))
                          getSelectionModel().addSelectionInterval(pressedRows[i], pressedRows[i]);
                  }
                  pressedRows = null;
              }
          }
        });

        this.addMouseListener(new MouseListener()
        {
            private ItemListTable owner = table;

            public void mouseClicked(MouseEvent mouseEvent)
            {
            }

            public void mouseExited(MouseEvent mouseEvent)
            {
                dragging = false;
                pressedRow = -1;
                pressedRows = null;
            }

            public void mouseEntered(MouseEvent mouseEvent)
            {
            }

            public void mousePressed(MouseEvent mouseEvent)
            {
                // Turns the press into coordinates relative to the cell's top-left corner, which
                // handleCellClick uses for its toggle test. For example, a press at x=40 in a cell
                // starting at x=0 gives a local x of 40.
                Point p = mouseEvent.getPoint();
                final int r = owner.rowAtPoint(p);
                final int c = owner.columnAtPoint(p);
                Rectangle rect = owner.getCellRect(r, c, false);
                Log.debug("ROW: " + r + " COL: " + c);
                Log.debug("X: " + (p.x - rect.x) + " Y: " + (p.y - rect.y));
                Log.debug("Cell rect: " + rect);
                owner.handleCellClick(r, c, p.x - rect.x,
                                            p.y - rect.y);

            }

            public void mouseReleased(MouseEvent mouseEvent)
            {
                dragging = false;
            }
        });
		// Installs an empty item list so itemList is non-null before the columns are built from
		// the model.
		setItemList(null);
		rebuildColumns();
		keyboardHandler = new TreeDragHandler(this, TextWidths.getDefault());
		addMouseListener(
              new MouseAdapter()
              {
                  public void mousePressed(MouseEvent mouseEvent)
                  {
                    // Whether the selection is still being adjusted by the current gesture
                    boolean isAdjusting = getSelectionModel().getValueIsAdjusting();

                    // Check if we need to deselect an already selected node
                    if(mouseEvent.isControlDown())
                    {
                      Point p = new Point(mouseEvent.getX(), mouseEvent.getY());
                      int row = rowAtPoint(p);
                      if(row != -1)
                      {
                        if (isAdjusting)
                        {
                            if (!getSelectionModel().isSelectedIndex(row))
                            {
                                pressedRow = row;
                                getSelectionModel().addSelectionInterval(row, row);
                            }
                            else
                            {
                                pressedRow = -1;
                                pressedRows = null;
                            }
                        }
                        else
                        {
                            if (getSelectionModel().isSelectedIndex(row))
                            {
                                pressedRow = row;
                                getSelectionModel().removeSelectionInterval(row, row);
                            }
                            else
                            {
                                pressedRow = -1;
                                pressedRows = null;
                            }
                        }
                      }
                      else
                      {
                          pressedRow = -1;
                          pressedRows = null;
                      }
                    }
                    else
                    {
                        // A plain press while a snapshot is pending re-selects exactly the
                        // remembered rows. pressedRows stays set, so a release without a drag can
                        // still narrow the selection.
                        if (pressedRows != null)
                        {
                            pressedRow = -1;
                            getSelectionModel().clearSelection();
                            for (int i=0; i<pressedRows.length; i++)
                            {
                                if (!getSelectionModel().isSelectedIndex(pressedRows[i]))
                                {
                                    Log.debug("adding to interval at " + pressedRows[i]);
                                    getSelectionModel().addSelectionInterval(pressedRows[i], pressedRows[i]);
                                }
                            }
                        }
                    }
                  }

                  public void mouseReleased(MouseEvent mouseEvent)
                  {
                      // A row marked by a ctrl press is deselected. Otherwise, a pending snapshot
                      // means the press landed on a selected row of a multi-selection and no drag
                      // followed, so only the row under the pointer stays selected. Both markers
                      // are cleared in every case.
                      if (pressedRow != -1)
                      {
                          getSelectionModel().removeSelectionInterval(pressedRow, pressedRow);
                      }
                      else if (pressedRows != null)
                      {
                          int row = rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
                          getSelectionModel().setSelectionInterval(row, row);
                      }

                      pressedRow = -1;
                      pressedRows = null;
                  }

              }
        );
	}

	/**
	 * Must be set before a drag starts, because getDragData reads this type's server.
	 */
	public void setItemType(Type type)
	{
		itemType = type;
	}

	public void setHighlightUnread(boolean highlight)
	{
		renderer.setHighlightUnread(highlight);
	}

	public Component getComponent()
	{
		return this;
	}
	
	/**
	 * Builds a new column model with one column per model column. Each column is titled with the
	 * model's column name and shares one sort header renderer. The zero margin matches the zero
	 * intercell spacing set in the constructor.
	 */
	public void rebuildColumns()
	{

		TableColumnModel columnModel = new DefaultTableColumnModel();
		columnModel.setColumnMargin(0);
		SortHeaderRenderer sortRenderer = new SortHeaderRenderer(model);
		for(int i = 0; i < getModel().getColumnCount(); i++)
		{
			TableColumn tableColumn = new TableColumn(i);
			tableColumn.setHeaderValue(getModel().getColumnName(i));
			tableColumn.setHeaderRenderer(sortRenderer);
			columnModel.addColumn(tableColumn);
		}

		columnModel.addColumnModelListener(this);
		setColumnModel(columnModel);
	}

	/**
	 * Rebuilds the columns on the existing column model and returns early when there is no table
	 * model. Unlike rebuildColumns, it sets no header value.
	 */
	public void refreshColumns()
	{
		TableModel tableModel = getModel();
		if(tableModel == null)
			return;
		TableColumnModel columns = getColumnModel();
		// The table stops listening while the columns are removed and added again, so it is not
		// notified of each single change. The listener is added back at the end.
		columns.removeColumnModelListener(this);
		// Removes column 0 repeatedly until no columns remain.
		for(; columns.getColumnCount() > 0; columns.removeColumn(columns.getColumn(0)));
		SortHeaderRenderer sortRenderer = new SortHeaderRenderer(model);
		int columnCount = tableModel.getColumnCount();
		for(int j = 0; j < columnCount; j++)
		{
			TableColumn column = new TableColumn(j);
			column.setHeaderRenderer(sortRenderer);
			addColumn(column);
		}

		columns.addColumnModelListener(this);
	}

	public ItemTableModel getItemTableModel()
	{
		return model;
	}

	/**
	 * Toggles a group header's expansion only when the click in column 0 falls inside the toggle
	 * band for its depth. With indent 16 and depth 1, left is 26 and drawArea is 42, so only a
	 * local x from 28 to 39 toggles. Other columns, item rows and clicks outside the band do
	 * nothing.
	 */
	public void handleCellClick(int r, int c, int x, int y)
	{
		if(c != 0)
			return;
		GroupRow header = model.getGroupHeaderAt(r);
		if(header == null)
			return;
		int indent = 16;
		int depth = header.getDepth();
		int drawArea = 10 + (depth + 1) * indent;
		int left = 10 + depth * indent;
		// Only a click on the expand/collapse toggle changes the group state
		if(x < left + 2 || x > drawArea - 3)
		{
		} else
		{
			header.setExpanded(!header.isExpanded());
			// A whole-table change event makes the table re-read its rows after the expansion flag
			// flips.
			tableChanged(new TableModelEvent(model));
		}
	}

	/**
	 * Walks every row from the lowest to the highest selected index and adds the items of each
	 * selected row's span, given as a start index and a count into itemList. A span of {4, 3} adds
	 * items 4, 5 and 6. The Hashtable adds each item only once when spans overlap. With no
	 * selection both bounds are -1, so the result is empty.
	 */
	public ItemList getSelectedItems()
	{
        Hashtable added = new Hashtable();
		ListSelectionModel model = this.getSelectionModel();
		ItemCollection rc = new ItemCollection();
        int minIndex = model.getMinSelectionIndex();
        int maxIndex = model.getMaxSelectionIndex();
        for(int rowIndex = minIndex; rowIndex <= maxIndex; rowIndex++)
		{
            if(model.isSelectedIndex(rowIndex))
            {
                int[] itemInfo = this.model.getItemSpan(rowIndex);
                if(itemInfo != null)
                {
                    int endIndex = itemInfo[0] + itemInfo[1];
                    for(int k = itemInfo[0]; k < endIndex; k++)
                    {
                        Integer index = new Integer(k);
                        if(added.get(index) == null)
                        {
                            added.put(index, index);
                            rc.addItem(itemList.getItem(k));
                        }
                    }
                }
            }
        }
		return rc;
	}
	public void addSelectionListener(ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}
	public Item getItemAt(int index)
	{
		return model.getItemAt(index);
	}

    /**
     * Selects the row showing the item and scrolls to it. Returns false, leaving the selection
     * unchanged, when the model has no row for the item.
     */
    public boolean selectItem(Item item)
    {
        int newIndex = model.findRowOfItem(item);
        if(newIndex == -1)
            return false;
        setRowSelectionInterval(newIndex, newIndex);
        scrollToRow(newIndex);
        return true;
    }

	/**
	 * The query is recorded before the result is checked, so a miss still updates the last query.
	 * On a hit the found row becomes the only selection and is scrolled into view.
	 */
	public boolean find(String searchText, int startIndex, boolean searchForward, Property[] properties, boolean matchCase)
	{
        int newIndex = model.searchItems(searchText, startIndex, searchForward, properties, matchCase);
		lastQuery = searchText;
		lastProperties = properties;
		lastMatchCase = matchCase;
		if(newIndex == -1)
			return false;
		setRowSelectionInterval(newIndex, newIndex);
		scrollToRow(newIndex);
		return true;
	}

	public String getLastQuery()
	{
		return lastQuery;
	}

	public Property[] getLastProperties()
	{
		return lastProperties;
	}

	public boolean getLastMatchCase()
	{
		return lastMatchCase;
	}

	public void scrollToRow(int index)
	{
		Rectangle rect = getCellRect(index, 0, true);
		if(rect != null)
			scrollRectToVisible(rect);
	}

	/**
	 * With no selection, forward gives 0 and backward gives the last item index. With several
	 * selected rows the step starts from the last selected row going forward and from the first
	 * going back, so for {3, 4, 7} it is the neighbour of 7 forward and of 3 backward.
	 */
	public int getAdjacentRow(boolean forward)
	{
		int rows[] = getSelectedRows();
		if(rows.length <= 0)
			return forward ? 0 : model.getItemCount() - 1;
		if(rows.length == 1)
			return getNeighborRow(rows[0], forward);
		return getNeighborRow(forward ? rows[rows.length - 1] : rows[0], forward);
	}

	/**
	 * For an item row, the result is one after or one before its position from indexOfItem. For a
	 * group header, it is the header's first item index going forward, or the index before it
	 * going back. Any other row, or an item that indexOfItem cannot place, falls back to 0 or the
	 * last item index.
	 */
	public int getNeighborRow(int row, boolean forward)
	{
		Item item = model.getItemAt(row);
		if(item != null)
		{
			int index = model.indexOfItem(item);
			if(index != -1)
				return forward ? index + 1 : index - 1;
			else
				return forward ? 0 : model.getItemCount() - 1;
		}
		GroupRow gr = model.getGroupHeaderAt(row);
		if(gr != null)
		{
			int firstIndex = gr.getFirstItemIndex();
			return forward ? firstIndex : firstIndex - 1;
		} else
		{
			return forward ? 0 : model.getItemCount() - 1;
		}
	}

	public int getLastRow()
	{
		return model.getItemCount() - 1;
	}

	public ItemList getSelectedItemList()
	{
		return getSelectedItems();
	}

	public void selectNone()
	{
		throw new RuntimeException("selectNone for ItemListTable not implemented");
	}

	public void selectItems(ItemList list)
	{
		throw new RuntimeException("selectItems for ItemListTable not implemented");
	}
	/**
	 * The popup trigger is tested on both press and release, because platforms differ in which
	 * event carries it. The row under the pointer is selected first, so the menu applies to it.
	 */
	public void attachPopupMenu(final JPopupMenu menu)
	{
		final ItemListTable c = this;
		menu.setInvoker(this);
		addMouseListener(new MouseAdapter()
		{
                    public void mousePressed(MouseEvent e)
                    {
                        if(e.isPopupTrigger())
                        {
                            selectRowAt(e.getPoint());
                            menu.show(c, e.getX(), e.getY());
                        }
                    }

                    public void mouseReleased(MouseEvent e)
                    {
                        if(e.isPopupTrigger())
                        {
                            selectRowAt(e.getPoint());
                            menu.show(c, e.getX(), e.getY());
                        }
                    }

		});
	}
	/**
	 * A right-click on an unselected row makes it the only selection. On a selected row the
	 * current selection, possibly several rows, is kept. A point outside every row (row -1)
	 * changes nothing.
	 */
	private void selectRowAt(Point point)
	{
		ListSelectionModel rowSelection = getSelectionModel();
		Log.debug("CHECKING POINT: " + point);
		int row = rowAtPoint(point);
		Log.debug("ROW AT POINT: " + row);
		if(row >= 0 && !rowSelection.isSelectedIndex(row))
		{
			rowSelection.clearSelection();
			rowSelection.addSelectionInterval(row, row);
		}
	}

	public void addFocusListener(FocusListener listener)
	{
		super.addFocusListener(listener);
	}

	public void removeFocusListener(FocusListener listener)
	{
		super.removeFocusListener(listener);
	}

	

	public void setItemList(ItemList list)
	{
		if(list == null)
			itemList = new ItemCollection();
		else
			itemList = list;
		model.setItems(itemList);
		// The old row indices refer to the previous list, so the selection is dropped.
		clearSelection();
	}
	/**
	 * Runs only when the option to maintain group state is on and saving is not suppressed. It
	 * then discards any earlier snapshot first. So an empty list, or a list whose first item
	 * belongs to a different server object, leaves no snapshot.
	 */
	public void saveGroupState(Server server)
	{
		try
		{
			if(!suppressGroupState && 
		StarTeamClientOptions.getDefault().getWorkspaceMaintainGroupState())
			{
				expandedGroups = null;
				if(itemList != null && itemList.size() > 0)
					if(itemList.getItem(0).getServer() == server)
						expandedGroups = collectExpandedItems(model.getGroups());
			}
		}
		catch(IOException e) { }
	}

	/**
	 * Re-expands the saved groups and fires a data change only when at least one top-level group
	 * matched. If no IOException is raised, suppression and the snapshot are cleared afterwards,
	 * so each save serves one restore.
	 */
	public void restoreGroupState()
	{
		try
		{
			if(!suppressGroupState && 
				StarTeamClientOptions.getDefault().getWorkspaceMaintainGroupState() && 
				expandedGroups != null && 
				restoreExpandedItems(expandedGroups, model.getGroups()))
			{
				model.fireTableDataChanged();
			}
			suppressGroupState = false;
			expandedGroups = null;
		}
		catch(IOException e) { }
	}

	public void setGroupStateSuppressed(boolean suppressed)
	{
		suppressGroupState = suppressed;
	}

	public void resetGroupState()
	{
		expandedGroups = null;
		suppressGroupState = false;
	}

	/**
	 * Collects keys depth-first, each parent's key before its descendants' keys. Children of a
	 * collapsed group are not visited, so their state is not kept even if they were expanded.
	 */
	private Vector collectExpandedItems(GroupRow groups[])
	{
		Vector keys = new Vector();
		if(groups == null)
			return keys;
		for(int i = 0; i < groups.length; i++)
		{
			GroupRow group = groups[i];
			if(group.isExpanded())
			{
				keys.addElement(group.getKey());
				Vector childKeys = collectExpandedItems(group.getChildren());
				for(int j = 0; j < childKeys.size(); j++)
					keys.addElement(childKeys.elementAt(j));

			}
		}
		return keys;
	}

	/**
	 * Only expands groups and never collapses them. Children are checked only under a group that
	 * matched. The result tells whether a group in this array matched, and the results of the
	 * nested calls are not used.
	 */
	private boolean restoreExpandedItems(Vector expandedKeys, GroupRow groups[])
	{
		boolean restored = false;
		if(groups == null)
			return restored;
		for(int i = 0; i < groups.length; i++)
		{
			GroupRow group = groups[i];
			if(containsArray(expandedKeys, group.getKey()))
			{
				group.setExpanded(true);
				restored = true;
				restoreExpandedItems(expandedKeys, group.getChildren());
			}
		}
		return restored;
	}

	public ItemList getItemList()
	{
		return itemList;
	}

	public ItemSelectable getSelectionSource()
	{
		return helper;
	}

	/**
	 * No data is offered for a history table, when no drag is in progress, when nothing is
	 * selected, or for audit items. For several items, only file and change-request types can be
	 * dragged. For one item, any non-audit type can be dragged. A file whose status is not-in-view
	 * shows a warning and cancels the drag in both cases.
	 */
	public Object getDragData()
	{
	    if (this instanceof HistoryTable)
		return null;
	    if (!dragging)
		return null;
	    ItemList items = getSelectedItems();
	    if (items.size() == 0)
		return null;
	    TypeNames names = itemType.getServer().getTypeNames();
	    if (itemType == itemType.getServer().typeForName(names.AUDIT))
		return null;
	    if (items.size() > 1)
	    {
		if (itemType == itemType.getServer().typeForName(names.FILE))
		{
		    PropertyEnums pe = itemType.getServer().getPropertyEnums();
		    for (int i = 0; i < items.size(); i++)
		    {
			Item item = items.getItem(i);
			if (item instanceof File)
			{
			    File file = (File)item;
			    try
			    {
				if (file.getStatus() == pe.FILE_STATUS_NOT_IN_VIEW)
				{
				    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res.getString(ResIDs.CANNOT_MOVE_SHARE_FILES_WARNING_MSG), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
				    return null;
				}

			    }
			    catch (Exception e)
			    {
				e.printStackTrace();
			    }
			}
		    }
		    return items;
		}
		if (itemType == itemType.getServer().typeForName(names.CHANGEREQUEST))
		    return items;
		return null;
	    }
	    else if (items.size() == 1)
	    {
		Item item = items.getItem(0);
		if (item instanceof File)
		{
		    File file = (File)item;
		    try
		    {
			PropertyEnums pe = itemType.getServer().getPropertyEnums();
			if (file.getStatus() == pe.FILE_STATUS_NOT_IN_VIEW)
			{
			    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res.getString(ResIDs.CANNOT_MOVE_SHARE_FILES_WARNING_MSG), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			    return null;
			}
		    }
		    catch (Exception e)
		    {
			e.printStackTrace();
		    }
		}
	    }
	    return items;
	}
	/**
	 * Always clears the drag state. Only when the action equals TextWidths.getRefreshAction() is
	 * the view refreshed, through the enclosing StarTeamFrame when findFrame finds one, or else
	 * through the refresh listener.
	 */
	public void stopDragging(int actionType)
	{
		dragging = false;
		pressedRow = -1;
		pressedRows = null;
		if(actionType != TextWidths.getRefreshAction())
			return;
		StarTeamFrame f = StarTeamFrame.findFrame(this);
		if(f != null)
            f.refreshView(false);
		else
			fireRefresh();
	}

	public void resetDragging()
	{
		dragging = false;
		pressedRow = -1;
		pressedRows = null;
	}

	public void setRefreshListener(ActionListener listener)
	{
		refreshListener = listener;
	}

	/**
	 * Does nothing when no listener is set. The event's command string is the same text as
	 * REFRESH_ACTION.
	 */
	public void fireRefresh()
	{
		if(refreshListener != null)
			refreshListener.actionPerformed(new ActionEvent(this, 0, "refresh"));
	}

	/**
	 * Matches keys as arrays by content, so a saved key matches a group key with equal elements
	 * even when it is a different array object. A null vector or a key that is not an array never
	 * matches.
	 */
	public boolean containsArray(Vector keys, Object key)
	{
		if(keys == null || !(key instanceof Object[]))
			return false;
		for(int i = 0; i < keys.size(); i++)
		{
			Object element = keys.elementAt(i);
			if((element instanceof Object[]) && arraysEqual((Object[])element, (Object[])key))
				return true;
		}

		return false;
	}

	/**
	 * True when both arrays have the same length and equal elements in the same order. {"a","b"}
	 * equals {"a","b"} but not {"b","a"}.
	 */
	public boolean arraysEqual(Object first[], Object second[])
	{
		if(first.length != second.length)
			return false;
		for(int i = 0; i < first.length; i++)
			if(!first[i].equals(second[i]))
				return false;

		return true;
	}

	/**
	 * Before a single-row setSelectionInterval replaces a selection of more than one row, it
	 * copies the selected rows into the table's pressedRows. The copy is kept only when the new
	 * row is one of them, and every other call clears it. With rows {2, 5, 6} selected, selecting
	 * row 5 keeps {2, 5, 6}, while selecting row 3 leaves null.
	 */
	private static class ItemSelectionModel extends DefaultListSelectionModel
	{

		private final ItemListTable table;

		public ItemSelectionModel(ItemListTable owner)
		{
			table = owner;
		}

		public void setSelectionInterval(int index0, int index1)
		{
			if(index0 == index1)
			{
				if(table.getSelectedRowCount() > 1)
				{
					int min = getMinSelectionIndex();
					int max = getMaxSelectionIndex();
					Vector rows = new Vector();
					for(int row = min; row <= max; row++)
						if(isSelectedIndex(row))
							rows.addElement(new Integer(row));

                    table.pressedRows = new int[rows.size()];
					for(int j = 0; j < rows.size(); j++)
						table.pressedRows[j] = ((Integer)rows.elementAt(j)).intValue();

					// Keep the remembered rows only if the clicked row is one of them
					boolean clickedRowSelected = false;
					for(int k = 0; k < table.pressedRows.length; k++)
					{
						if(table.pressedRows[k] != index0)
							continue;
						clickedRowSelected = true;
						break;
					}

					if(!clickedRowSelected)
                        table.pressedRows = null;
				} else
				{
					table.pressedRows = null;
				}
			} else
			{
				table.pressedRows = null;
			}
			// The new selection is always applied; the snapshot only lets the table's mouse
			// listeners undo it.
			super.setSelectionInterval(index0, index1);
		}
	}
}

/*
 * Shows the revision history of one item as a table and offers revision actions through a context
 * menu and a double click. onPropertiesChanged is the entry point: it records the current item,
 * fills the rows through loadHistory, rebuilds the popup menu for file or non-file items and
 * re-enables the actions for the current selection. Each menu item is bound to an Action whose
 * handler calls one of the operation methods and reports any Throwable through ErrorHandler.
 * Operations that check out a revision switch the server client context's EOL setting, restore it
 * in a finally block, and then schedule a repaint and a refresh of the view component.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.dialogs.CheckoutOptionsDialog;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.file.FileOperations;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// History tab: lists the revisions of an item and offers actions on them

public class HistoryTable extends ItemListTable implements ItemListener2
{
	/**
	 * Names passed to the AbstractAction constructors in createActions.
	 */
	private static final String propertiesLabel = "Properties";
	private static final String editCommentLabel = "Edit Comment";
	private static final String viewRevisionLabel = "View Revision Content";
	private static final String openRevisionLabel = "Open Revision Content";
	private static final String referencesLabel = "References";
	private static final String checkOutLabel = "Check Out";
	private static final String checkOutToLabel = "Check Out To...";
	private static final String comparePropertiesLabel = "Compare Properties...";
	private static final String compareContentsLabel = "Compare Contents";
	
	/**
	 * Prefix for the temporary files that revision content is checked out into before it is opened
	 * or launched.
	 */
	private static final String histFilePrefix = "hist";
	
	/**
	 * Item whose history is shown, or null when the table is empty. onPropertiesChanged compares
	 * it by identity, so passing the same item again does not reload its history.
	 */
	private Item currentItem = null;
	/**
	 * True when currentItem is a File. It decides which entries rebuildPopupMenu adds and gates
	 * every file-only action.
	 */
	private boolean isFileItem = false;
	/**
	 * Created by createMenuItems during construction and replaceable through attachPopupMenu.
	 * rebuildPopupMenu assumes it is non-null.
	 */
	JPopupMenu popupMenu = null;
	/**
	 * Right-click handler added in createMenuItems and exposed through getMouseHandler.
	 */
	private MouseAdapter mouseHandler = null;
	private DisposingDialog dialog = null;
	
	private Action propertiesAction;
	private Action comparePropertiesAction;
	private Action referencesAction;
	private Action editCommentAction;
	private Action checkOutAction;
	private Action checkOutToAction;
	private Action compareContentsAction;
	private Action viewRevisionAction;
	private Action openRevisionAction;
	
	private JMenuItem propertiesMenuItem;
	private JMenuItem comparePropertiesMenuItem;
	private JMenuItem referencesMenuItem;
	private JMenuItem editCommentMenuItem;
	private JMenuItem checkOutMenuItem;
	private JMenuItem checkOutToMenuItem;
	private JMenuItem compareContentsMenuItem;
	private JMenuItem viewRevisionMenuItem;
	private JMenuItem openRevisionMenuItem;
		
	/**
	 * Type of the item that last built the columns. Together with historyLoaded, it decides
	 * whether loadHistory rebuilds the columns.
	 */
	private Type itemType2 = null;
	private boolean historyLoaded = false;
	private ColumnDefinition[] historyRows = null;

    /**
     * Receives refreshAll after a change. It may be null, and then refreshAfterChange only
     * repaints.
     */
    private ViewComponent listener = null;
			
	public HistoryTable(ViewComponent listener)
	{
	    this.listener = listener;
		initialize();
	}
	
	public HistoryTable(DisposingDialog dlg, ViewComponent listener)
	{
		dialog = dlg;
		this.listener = listener;
		initialize();
	}
	
	public String getName()
	{
		return Res.getString(ResIDs.DETAILS_TAB_HISTORY);		
	}

	/**
	 * Actions must exist before createMenuItems binds them to menu items and before
	 * updateActionStates enables them. At construction currentItem is null, so only the
	 * selection-count rules apply and every file action starts disabled.
	 */
	private void initialize()
	{
		setHighlightUnread(false);
		
		createActions();
 	 	createMenuItems();
		updateActionStates();
	 	
	 	// Selection changes re-run the enable rules, so menu items always match the current row
	 	// count.
	 	addSelectionListener(new ListSelectionListener()
	 		{
	 			public void valueChanged(ListSelectionEvent event)
	 			{
	 				updateActionStates();
	 			}
	 		}
	 	);

        // A double click opens the property editor only when exactly one revision is selected. The
        // work runs under a glass pane so the table cannot be used while the editor loads.
        this.addMouseListener(new MouseListener()
            {		
        		public void mouseClicked(MouseEvent event)
                {
        			Point containerPoint = event.getPoint();
        			int sel = rowAtPoint(containerPoint);

Log.debug("DOUBLE CLICK HANDLER: " + event.getClickCount());
                	// Only a click count of exactly 2 counts, so a triple click does not open the
                	// editor again.
                	if (event.getClickCount() == 2)
        			{
        				ItemSelection[] selections = getSelectionSource().getSelectedItems();
Log.debug("Selections: " + selections.length);

                	    if (selections.length == 1)
                	    {
							GuiUtils.runWithGlassPane(HistoryTable.this, new Runnable()
								{
									public void run()
									{
										showProperties();
									}
								}
							);
                	    }   
            	    }
        		}

				public void mousePressed(MouseEvent event) { }
				public void mouseReleased(MouseEvent event) { }
				public void mouseEntered(MouseEvent event) { }
				public void mouseExited(MouseEvent event) { }
            }
	    );

	}

	/**
	 * Synchronized because it may be called from outside the table. A null item clears the rows
	 * and the file flag. A different item reloads its history, and a new item gets a null history,
	 * which also drops the columns. The same item skips the reload, but the menu and the action
	 * states are still rebuilt.
	 */
	public synchronized void onPropertiesChanged(Item newItem, Property[] properties)
	{
		if(newItem == null)
		{
			setItemList(new ItemCollection());
			currentItem = null;
			isFileItem = false;
		}
		else if(currentItem != newItem)
		{
			currentItem = newItem;
			isFileItem = (newItem instanceof File);
			if(newItem.isNew())
				loadHistory(newItem, null);
			else
				loadHistory(newItem, newItem.getHistory());
		}
		// The menu and the enable rules depend on isFileItem, so they are rebuilt after every
		// call, even when the item is unchanged.
		rebuildPopupMenu();
		updateActionStates();
	}
	
	public Item getCurrentItem()
	{
		return currentItem;
	}

	/**
	 * Callers reach this only after checking isFileItem, so the cast holds.
	 */
	private File getFileItem()
	{
		return (File)currentItem;
	}
	
	/**
	 * Copies the revisions into the table in array order. A null history empties the table, sets
	 * zero columns and clears historyLoaded, so the next non-null history is sure to rebuild the
	 * columns.
	 */
	public void loadHistory(Item item, Item[] history)
	{
		if(history != null)
		{
			ItemCollection historyItems = new ItemCollection();
			for(int i=0; i<history.length; i++)
				historyItems.add(history[i]);

			setItemList(historyItems);
			// Columns are rebuilt only on the first load or when the Type differs by reference.
			// For example, switching between two items of the same Type keeps the existing columns
			// and only swaps the rows.
			if(!historyLoaded || (itemType2 != item.getType()))
				applyHistory(item);
		}
		else
		{
			setItemList(new ItemCollection());
			getItemTableModel().setColumns(new ColumnDefinition[0]);
			historyLoaded = false;
		}
	}

	/**
	 * Remembers the Type and the column set so that loadHistory can skip rebuilding them for later
	 * items of the same Type.
	 */
	private void applyHistory(Item sampleItem)
	{
		ColumnDefinition[] columnDefs = createColumns(sampleItem);
		getItemTableModel().setColumns(columnDefs);
		historyLoaded = true;
		itemType2 = sampleItem.getType();
		historyRows = columnDefs;
	}
	
	/**
	 * Builds six fixed columns: view name, revision icon, then four property columns. The four
	 * properties are the modifying user, the modification time, the dot notation and the comment,
	 * each resolved from the sample item's Type through its PropertyNames.
	 */
	private ColumnDefinition[] createColumns(Item sampleItem)
	{
		ColumnDefinition[] columns = new ColumnDefinition[6];
		Type type = sampleItem.getType();
		PropertyNames names = sampleItem.getPropertyNames();
		
		columns[0] = new ViewNameColumn();
		columns[1] = new RevisionIconColumn(this);
		columns[2] = new LockPropertyColumn(type.propertyForName(names.MODIFIED_USER_ID), true);
		columns[3] = new LockPropertyColumn(type.propertyForName(names.MODIFIED_TIME), true);
		columns[4] = new LockPropertyColumn(type.propertyForName(names.DOTNOTATION), true);
		columns[5] = new LockPropertyColumn(type.propertyForName(names.COMMENT), true);
		
		return columns;
	}

	/**
	 * Replaces the menu made in createMenuItems. The next rebuildPopupMenu fills the new menu, and
	 * the table becomes its invoker.
	 */
	public void attachPopupMenu(JPopupMenu popup)
	{
		popupMenu = popup;
		popupMenu.setInvoker(this);
	}
		
	/**
	 * Each handler catches Throwable, not just Exception, so even an Error raised by an operation
	 * is shown to the user instead of reaching the event thread.
	 */
	private void createActions()
	{
		propertiesAction = new AbstractAction(propertiesLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						showProperties();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};	

		comparePropertiesAction = new AbstractAction(comparePropertiesLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						showComparePropertiesDialog();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};
			
		referencesAction = new AbstractAction(referencesLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						showReferences();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};
			
		editCommentAction = new AbstractAction(editCommentLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						editComment();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};

		checkOutAction = new AbstractAction(checkOutLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						checkOut();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};

		checkOutToAction = new AbstractAction(checkOutToLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						checkOutTo();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};

		compareContentsAction = new AbstractAction(compareContentsLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						compareContents();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};
							
		viewRevisionAction = new AbstractAction(viewRevisionLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						openRevisionContent();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};
							
		openRevisionAction = new AbstractAction(openRevisionLabel)
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						viewRevisionContent();
					}
					catch(Throwable error)
					{
						ErrorHandler.showError(HistoryTable.this, error);
					}
				}
			};
							
	}
	
	/**
	 * removeAll first, so repeated calls do not duplicate entries. For a file the order is: check
	 * out, check out to, separator, properties, compare properties, compare contents, the two
	 * revision-content entries, separator, references, separator, edit comment. For other items
	 * only properties, compare properties, references and edit comment appear.
	 */
	private void rebuildPopupMenu()
	{
	 	popupMenu.removeAll();
		
		if(isFileItem)
		{ 			
	 		popupMenu.add(checkOutMenuItem);
	 		popupMenu.add(checkOutToMenuItem);
	 		popupMenu.addSeparator();
		}

 		popupMenu.add(propertiesMenuItem);
 		popupMenu.add(comparePropertiesMenuItem);
 		
 		if(isFileItem)
 		{
	 		popupMenu.add(compareContentsMenuItem);
	 		popupMenu.add(viewRevisionMenuItem);
	 		popupMenu.add(openRevisionMenuItem);
	 	}
		
 		popupMenu.addSeparator();
 		popupMenu.add(referencesMenuItem);
 		popupMenu.addSeparator();
 		popupMenu.add(editCommentMenuItem);
	}
	
	/**
	 * Enable rules by selected row count: properties needs one or more, compare properties needs
	 * one or two, and references needs exactly one. Edit comment needs exactly one row and a
	 * writable view.
	 */
	private void updateActionStates()
	{
		boolean readOnly = true;		
		
		if(currentItem != null)
		{	
			View v = currentItem.getView();
            // The view is treated as read-only when it is marked read-only or its configuration is
            // not the tip, so historical configurations never allow comment edits.
            readOnly = (v.isReadOnly() || !v.getConfiguration().isTip());
        }

		int selected = getSelectedItems().size();
		
		propertiesAction.setEnabled(selected > 0);
		comparePropertiesAction.setEnabled((selected == 1) || (selected == 2));
		referencesAction.setEnabled(selected == 1);
		editCommentAction.setEnabled(!readOnly && (selected == 1));

		if(isFileItem)
		{
			checkOutToAction.setEnabled(selected == 1);
			checkOutAction.setEnabled(selected == 1);
			viewRevisionAction.setEnabled(selected == 1);
			// Compare contents has its own rule because a single selection also depends on the
			// local file's status.
			compareContentsAction.setEnabled(canCompareFiles());
		}
		else
		{
			checkOutToAction.setEnabled(false);
			checkOutAction.setEnabled(false);
			compareContentsAction.setEnabled(false);
			viewRevisionAction.setEnabled(false);
		}
	}
	
	/**
	 * With one row selected, the revision is compared with the current item's local file, so that
	 * file must not be MISSING; an IOException while reading the status counts as not comparable.
	 * With two rows, the revisions are compared with each other and no local file is needed. Any
	 * other count returns false.
	 */
	private boolean canCompareFiles()
	{
		int selected = getSelectedItems().size();
		
		if( selected == 1)
		{
			File primary = getFileItem();
			
			boolean rval = false;
				
			try
			{	
				rval = (primary.getStatus() != Status.MISSING);	
			}
			catch (IOException ex)
			{
				rval = false;
			}
			
			return rval;
		}
		else if(selected == 2)
			return true;
			
		return false;
	}

	/**
	 * Each menu item is bound to its action, so enabling or disabling an action also updates its
	 * item. The popup trigger is tested on both press and release because platforms differ in
	 * which of the two events carries it.
	 */
	private void createMenuItems()
	{
		popupMenu = new ContextMenu();

		checkOutMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION),
		    checkOutAction);
		checkOutToMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION),
		    checkOutToAction);
		compareContentsMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION),
		    compareContentsAction);
		viewRevisionMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION),
		    viewRevisionAction);
		openRevisionMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION),
		    openRevisionAction);
		propertiesMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_PROPERTIES_MENU_ACTION),
		    propertiesAction);
		comparePropertiesMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION),
		    comparePropertiesAction);
		referencesMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_REFERENCES_MENU_ACTION),
		    referencesAction);
		editCommentMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION),
		    editCommentAction);

	 	popupMenu.setInvoker(this);

		this.addMouseListener(
	 			mouseHandler = new MouseAdapter()
					{
		        		public void mousePressed(MouseEvent e)
						{
							if(e.isPopupTrigger() && (popupMenu != null))
							{
								Point containerPoint = e.getPoint();
								int sel = rowAtPoint(containerPoint);
								// rowAtPoint returns -1 below the last row; the menu still opens
								// there and the selection is kept.
								if(sel != -1)
								{
									// Right-clicking an unselected row selects only that row.
									// Right-clicking a row that is already selected keeps a
									// multi-row selection, so the actions apply to all selected
									// rows.
									if(!isRowSelected(sel))
										setRowSelectionInterval(sel, sel);
								}
								popupMenu.show(e.getComponent(), e.getX(), e.getY());
							}
						}
        	
        				public void mouseReleased(MouseEvent e)
						{
							if(e.isPopupTrigger() && (popupMenu != null))
							{
								Point containerPoint = e.getPoint();
								int sel = rowAtPoint(containerPoint);
								if(sel != -1)
								{
									if(!isRowSelected(sel))
										setRowSelectionInterval(sel, sel);
								}
								popupMenu.show(e.getComponent(), e.getX(), e.getY());
							}
	    					}
		 			}
	 			);
	}

	public MouseAdapter getMouseHandler()
	{
		return mouseHandler;
	}
	
	/**
	 * Clearing currentItem first defeats the identity check in onPropertiesChanged, so the same
	 * item's history is fetched again.
	 */
	public void refresh()
	{
		Item item = currentItem;
		currentItem = null;
		onPropertiesChanged(item, null);
	}
	
	/**
	 * Returns a new collection, last row first, and leaves the input unchanged. For example, rows
	 * [a, b, c] give [c, b, a].
	 */
	private ItemList reverseList(ItemList list)
	{
		int cnt = list.size();
		ItemCollection revList = new ItemCollection();
		
		for(int i=cnt-1; i>=0; i--)
			revList.add(list.getItem(i));
		return revList;
	}
	
	/**
	 * With one row selected, the editor gets the whole history reversed and starts at the selected
	 * revision, found by identity, so the user can step through every revision. For example, in 4
	 * rows the row at index 1 becomes reversed index 2. With several rows, the editor gets only
	 * those rows, reversed, starting at 0.
	 */
	final void showProperties()
	{
		ItemList selected = getSelectedItems();
		int cnt = selected.size();
		if(cnt == 0)
			return;
		
		int index = -1;
		Items itemWrapper = null;
		if(cnt == 1)
		{
			Item selectedItem = selected.getItem(0);
			itemWrapper = new ItemListWrapper2(reverseList(getItemList()));
			cnt = itemWrapper.size();
			for(int i=0; i<cnt; i++)
			{
				if(itemWrapper.getAt(i) == selectedItem)
				{
					index = i;
					break;
				}
			}
		}
		else
		{
			itemWrapper = new ItemListWrapper2(reverseList(selected));
			index = 0;
		}

		// If the selected item is not found in the list, index stays -1 and no editor opens.
		if(index != -1)
			EditorLauncher.openEditor(this, itemWrapper, index, true);
	}
	
	final void showComparePropertiesDialog()
	{	
		try
        {
			Item primary = null;
			Item secondary = null;
			
			ItemList selected = getSelectedItems();
			
			// A single selection is compared with the table's first row. Two selections are
			// compared with each other. Any other count returns before any dialog is built.
			if( selected.size() == 1 )
			{
				primary = getItemList().getItem(0);
				secondary = selected.getItem(0);
			}
			else if(selected.size() == 2)
			{
				primary = selected.getItem(0);
				secondary = selected.getItem(1);			
			}
			else
				return; // Should never get here
		
			ItemComparePanel comparePanel = new ItemComparePanel();			
			
			// The arguments are passed as secondary first, then primary.
			comparePanel.setItems(secondary, primary);
			
			final OkCancelDialog dlg = OkCancelDialog.createFor(this, 
				Res.getString(ResIDs.COMPARE_PROPERTIES_TITLE), true);
	        JPanel panel = new JPanel();
	        panel.setLayout(new BorderLayout());        
	        panel.add(comparePanel, BorderLayout.CENTER);
	        dlg.addContentPanel(panel);
	        dlg.setCancelActionInfo(Res.getActionInfo(ResIDs.CLOSE_BUTTON_ACTION));
	        dlg.pack();
	        dlg.show();
        }
        catch (Exception ex)
        {
            ErrorHandler.showError(this, ex);
        }
	}
	
	/**
	 * Shows the selected revision's FolderTree in a 500 by 300 scroll pane inside a dialog.
	 * Nothing happens unless exactly one row is selected.
	 */
	final void showReferences()
	{
		try
		{
			Item item = null;
			ItemList selected = getSelectedItems();
			if(selected.size() == 1)
			{
				item = selected.getItem(0);
				FolderTree folderTree = new FolderTree();
				folderTree.setItem(item);
				
            	final OkCancelDialog dlg = OkCancelDialog.createFor(this, 
            		Res.getString(ResIDs.REFERENCES_TITLE), true);
                // The dialog's cancel button takes the OK button's action info, so the single
                // button that closes the dialog is shown as OK.
                dlg.setCancelActionInfo(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION));
                JPanel panel = new JPanel();
                panel.setLayout(new BorderLayout());                
                JScrollPane scroller = new JScrollPane(folderTree);
                scroller.setPreferredSize(new Dimension(500, 300));
                panel.add(scroller, BorderLayout.CENTER);
                dlg.addContentPanel(panel);
                dlg.pack();
                dlg.show();
            }
		}
		catch (Exception ex)
		{
			ErrorHandler.showError(this, ex);
		}
	}
	
	/**
	 * Edits the comment of the one selected revision in a wrapping text area shown in an OK/Cancel
	 * dialog.
	 */
	final void editComment()
	{
		try
		{
			Item item = null;
			ItemList selected = getSelectedItems();
			if(selected.size() == 1)
			{
				item = selected.getItem(0);				
				JTextArea textBox = new JTextArea(10, 40);
				String comment = item.getComment();

				textBox.setText(comment);
				textBox.setLineWrap(true);
				textBox.setWrapStyleWord(true);
				
				JScrollPane scroller = new JScrollPane(textBox);                
 				JPanel parentPanel = new JPanel();
 				parentPanel.setLayout(new BorderLayout());                
 				parentPanel.add(scroller, BorderLayout.CENTER);

				final OkCancelDialog dlg = OkCancelDialog.createFor(
					HistoryTable.this, Res.getString(ResIDs.EDIT_COMMENT_TITLE), false);

  				dlg.addContentPanel(parentPanel);
	            dlg.pack();
				dlg.show();

				// The item is updated only when the dialog is accepted and the text differs from
				// the original. Table data changes are then fired so the comment column redraws.
				if(dlg.isAccepted())
				{
					String newComment = textBox.getText();
					if(!newComment.equals(comment))
					{
						item.updateRevisionComment(newComment);
						item.getComment();
						getItemTableModel().fireTableDataChanged();
					}
				}

				// Runs whether the dialog was accepted, cancelled or left unchanged.
				refreshAfterChange();
			}
		}
		catch (Exception ex)
		{
			ErrorHandler.showError(this, ex);
		}
	}
	
	/** 
	 * Repaints this table and, if a view component was given, asks it to
	 * refresh. Runs later on the Swing event thread.
	 */
	private void refreshAfterChange()
	{	
		// Deferring the work lets the current action handler return before the view component
		// refreshes.
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
				    HistoryTable.this.repaint();   
				    if(HistoryTable.this.listener != null)
				        HistoryTable.this.listener.refreshAll();
				}
			});
	}
	
	/**
	 * Checks the single selected revision out into a new temporary file that carries the hist
	 * prefix and the file's own extension, then opens that file in an editor. Nothing happens for
	 * non-file items or when the selection is not exactly one row.
	 */
	final void openRevisionContent()
	{
		if(!isFileItem)
			return;		
	
		try
		{
			Item item = null;
			ItemList selected = getSelectedItems();
			if(selected.size() == 1)
			{
				item = selected.getItem(0);
				
				File primary = (File)item;
					
				java.io.File localFile = TextWidths.createTempFile(histFilePrefix,
					primary.getExtension());
					
				// The client context's EOL setting is shared, so it is saved before the checkout.
				// The finally block restores it even when the checkout fails.
				String oldEOL = ((Item)primary).getServer().getClientContext().getEOL();
				String newEOL = FileOperations.getEOLFromOptions();
				try
				{
					if(newEOL != null)
					{
						((Item)primary).getServer().getClientContext().setEOL(newEOL);		
					}
					// The EOL flag is true exactly when an EOL was chosen in the options.
					primary.checkoutTo(localFile, 3,
						FileOperations.shouldUseCurrentTimeStamp(), newEOL != null, false);
				}
				finally
				{
					((Item)primary).getServer().getClientContext().setEOL(oldEOL);								
				} 
					
				PropertyDisplayUtils.openInEditor(localFile);
			}
		}
		catch(Exception ex)
		{
			// Any IOException, whether from creating the temporary file, the checkout or opening
			// the editor, is replaced by one fixed message, so its original text is not shown.
			if(ex instanceof IOException)
				ErrorHandler.showError(this, new IOException(Res.getString(
					ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
			else
            	ErrorHandler.showError(this, ex);
		}
	}
	
	/**
	 * Same checkout steps as openRevisionContent, but the temporary file is launched with the
	 * owning window instead of opened in the editor.
	 */
	final void viewRevisionContent()
	{
		if(!isFileItem)
			return;		
	
		try
		{
			Item item = null;
			ItemList selected = getSelectedItems();
			if(selected.size() == 1)
			{
				item = selected.getItem(0);
				
				File primary = (File)item;							
								
				java.io.File localFile = TextWidths.createTempFile(histFilePrefix,
					primary.getExtension());
					
				String oldEOL = ((Item)primary).getServer().getClientContext().getEOL();
				String newEOL = FileOperations.getEOLFromOptions();
				try
				{
					if(newEOL != null)
					{
						((Item)primary).getServer().getClientContext().setEOL(newEOL);				
					}
					primary.checkoutTo(localFile, 3,
						FileOperations.shouldUseCurrentTimeStamp(), newEOL != null, false);
				}
				finally
				{
					((Item)primary).getServer().getClientContext().setEOL(oldEOL);								
				} 
					
				PropertyDisplayUtils.launchFile(localFile, GuiUtils.getWindow(this));
			}
		}
		catch(Exception ex)
		{
			// An IOException here is reported with the launch-failure message instead of its own
			// text.
			if(ex instanceof IOException)
				ErrorHandler.showError(this, new IOException(Res.getString(
					ResIDs.HISTORY_COMPONENT_ERROR_LAUNCHING_FILE_ERROR_MSG)));
			else
            	ErrorHandler.showError(this, ex);
		}
	}
	
	/**
	 * Asks for a target path, preset to the revision's full name, and an EOL choice in the
	 * checkout options dialog. The revision is then checked out to that path. Cancelling the
	 * dialog does nothing.
	 */
	final void checkOutTo()
	{
		if(!isFileItem)
			return;				

		ItemList selected = getSelectedItems();
		
		if( selected.size() != 1 )
			return;
			
		File primary = (File)selected.getItem(0);
				
		// Captured before the dialog, so the EOL setting is restored to its value from before the
		// whole operation.
		String startingEOL = ((Item)primary).getServer().getClientContext().getEOL();
		CheckoutOptionsDialog coOptions = CheckoutOptionsDialog.create(this,
			Res.getString(ResIDs.HISTORY_CHECK_OUT_TITLE));
		coOptions.setTargetPath(primary.getFullName());
		coOptions.show();
					
		if(coOptions.isConfirmed())
		{
			try
			{	
				// The EOL comes from the dialog here, not from the global options used by the
				// other checkout paths.
				String neweol = coOptions.getSelectedEol();
								
				try
				{
					if(neweol != null)
					{
						((Item)primary).getServer().getClientContext().setEOL(neweol);
					}
					// Checkout 
					primary.checkoutTo(new java.io.File(coOptions.getTargetPath()),
						3,
						FileOperations.shouldUseCurrentTimeStamp(), neweol != null,
						true);
				}
				finally
				{
					((Item)primary).getServer().getClientContext().setEOL(startingEOL);								
				} 
				// Now refresh UI
				refreshAfterChange();								
			}
			catch (Exception ex)
			{
				ErrorHandler.showError(this, ex);
			}
		}
	}
	
	/**
	 * Writes the selected revision over the current item's local file, at the current item's path,
	 * not the revision's own. If the local file is MODIFIED, MERGE or UNKNOWN, the user must
	 * confirm with Yes. Any other answer, including closing the dialog, cancels the checkout.
	 */
	final void checkOut()
	{
		if(!isFileItem)
			return;				
			
		try
		{
			ItemList selected = getSelectedItems();
		
			if( selected.size() != 1 )
				return;
				
			File primary = (File)selected.getItem(0);
			File referenceFile = getFileItem();	
			// The status is read from the current item, not the selected revision, because the
			// local file being overwritten belongs to the current item.
			int status = referenceFile.getStatus();
			boolean isChecked = true;
			
			if( status == Status.MODIFIED ||
				status == Status.MERGE ||
				status == Status.UNKNOWN )
			{
				String msg = Res.formatKey( 
					ResIDs.FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG, new Object[]{referenceFile.getName()});
					
				int result = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this), 
					msg, ProductName.getProductName(), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
				isChecked = (result == JOptionPane.YES_OPTION);
			}
			
			if(isChecked)
			{
				String startingEOL = ((Item)primary).getServer().getClientContext().getEOL();
				java.io.File targetFile = new java.io.File(referenceFile.getFullName());
				String neweol = FileOperations.getEOLFromOptions();
								
				try
				{
					if(neweol != null)
					{
						((Item)primary).getServer().getClientContext().setEOL(neweol);			
					}
					
					primary.checkoutTo(targetFile, 3,
						FileOperations.shouldUseCurrentTimeStamp(), neweol != null,
						true);
				}
				finally
				{
					((Item)primary).getServer().getClientContext().setEOL(startingEOL);								
				} 
				// Now refresh UI
				refreshAfterChange();
			}
		}
		catch (Exception ex)
		{
			ErrorHandler.showError(this, ex);
		}
	}
	
	/**
	 * With one row selected, the current item's local file is compared with the selected revision.
	 * If that file is MISSING, the method returns silently, which covers status changes after the
	 * actions were enabled. With two rows, row 1 is the primary and row 0 the secondary revision.
	 */
	final void compareContents()
	{
		if(!isFileItem)
			return;		
			
		try
		{	
			Item primary = null;
			Item secondary = null;
			
			ItemList selected = getSelectedItems();
			
			if( selected.size() == 1 )
			{
				File tip = getFileItem();
				File historical = (File)selected.getItem(0);
				if(tip.getStatus() == Status.MISSING)
					return;
				// The last argument is true only when the options set an EOL.
				FileOperations.diffAgainstRemote(this,
					new java.io.File(tip.getFullName()), historical,
					(FileOperations.getEOLFromOptions() != null));
			}
			else if(selected.size() == 2)
			{
				primary = (File)selected.getItem(1);
				secondary = (File)selected.getItem(0);
				FileOperations.diffRevisions(this, (File)primary, (File)secondary,
					(FileOperations.getEOLFromOptions() != null));			
			}
			else
				return; // Should never get here		
		}
		catch (Exception ex)
		{
			// Any IOException is shown as a file-not-found warning, and other exceptions go to
			// ErrorHandler.
			if(ex instanceof IOException)
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
				Res.getString(ResIDs.SYSTEM_CANNOT_FIND_FILE_WARNING_MSG), 
				ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			else
            	ErrorHandler.showError(this, ex);
		}
                
	}
}

/*
 * Modal Swing editor for the access-control entries of a target rights model and of optional extra
 * categories, each held as a working copy in a PrincipalEntry until it is written back. Choosing a
 * category in the left list loads its entries into the entry table and rebuilds the rights tree,
 * where each top-level checkbox summarizes a group of option items. A fresh AclEntryModel per
 * selection carries the selected table row to the grant/deny radios, the checkboxes and the option
 * items. Table edits return through the table model's callback into the selected PrincipalEntry.
 * Apply, or a caller that finds isAccepted true after OK, calls applyChanges to write every
 * working copy to the target. updateButtons is where every control's enabled state is set, and the
 * Apply button's enabled state records whether changes are pending.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.AclEntryListener;
import com.caltalix.starteam.gui.utility.AclEntryModel;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.OptionItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/// 
/// <summary>Modal dialog for setting access rights.</summary>
///
public class AccessRightsDialog extends ModalDialog
{
	    /// 
	    /// <summary>
	    /// Create a new AccessRightsDialog.
	    /// </summary>
	    /// 
	    /// <param name="parent">the parent frame</param>
	    /// <param name="title">the dialog's title</param>
	    /// <param name="server">the Server</param>
	    /// <param name="target">the AccessRightsModel4 being modified</param>
	    /// <param name="categories">additional categories to be considered.</param>
	    /// 
	    public AccessRightsDialog(Frame parent, String title, Server server, AccessRightsModel4 target, AccessRightsModel4[] categories)
	    {
		super(parent, title, true);
		// initialize refreshes the server's users and groups, builds every panel and selects the
		// first category, so the dialog is fully populated when the constructor returns.
		initialize(parent, server, target, categories);
	    }

	
	    /// 
	    /// <summary>
	    /// Create a new AccessRightsDialog.
	    /// </summary>
	    /// 
	    /// <param name="parent">the parent dialog</param>
	    /// <param name="title">the dialog's title</param>
	    /// <param name="server">the Server</param>
	    /// <param name="target">the AccessRightsModel4 being modified</param>
	    /// <param name="categories">additional categories to be considered.</param>
	    /// 
	    public AccessRightsDialog(Dialog parent, String title, Server server, AccessRightsModel4 target, AccessRightsModel4[] categories)
	    {
		super(parent, title, true);
		// Same construction as the Frame variant, with a Dialog as owner.
		initialize(parent, server, target, categories);
	    }

	
	    /// 
	    /// <summary>
	    /// Create a new AccessRightsDialog, given a guiComponent, whose parent
	    /// frame, if any will be used.
	    /// </summary>
	    /// 
	    /// <param name="guiComponent">the Component whose parent frame will be used.</param>
	    /// <param name="title">the dialog's title</param>
	    /// <param name="server">the Server</param>
	    /// <param name="target">the AccessRightsModel4 being modified</param>
	    /// <param name="categories">additional categories to be considered.</param>
	    /// 
	    public static AccessRightsDialog createDialog(Component guiComponent, String title, Server server, AccessRightsModel4 target, AccessRightsModel4[] categories)
	    {
		// The owner type decides which constructor runs: a Frame or Dialog ancestor becomes the
		// owner, while a missing window or any other Window subtype yields an unowned dialog,
		// because only Frame and Dialog owners are accepted here.
		Window window = GuiUtils.getWindow(guiComponent);
	
		// A null window means guiComponent is unparented.
		if (window == null)
		{
		    return new AccessRightsDialog((Frame) null, title, server, target, categories);
		}
		else if (window instanceof Frame)
		{
		    return new AccessRightsDialog((Frame) window, title, server, target, categories);
		}
		else if (window instanceof Dialog)
		{
		    return new AccessRightsDialog((Dialog) window, title, server, target, categories);
		}
		else
		{
		    return new AccessRightsDialog((Frame) null, title, server, target, categories);
		}
	    }


	    /// 
	    /// <summary>
	    /// Was this dialog accepted via the OK button?
	    /// </summary>
	    /// 
	    public boolean isAccepted()
	    {
		// Set true only by OK once confirmApply agrees; Cancel and closing the window set it
		// false. Callers check it after the dialog is hidden to decide whether to call
		// applyChanges.
		return accepted;
	    }


	    /// 
	    /// <summary>
	    /// Writes the edited entries of every category back to the target.
	    /// </summary>
	    /// 
	    public void applyChanges()
	    {
		// Every category is written, whether or not it was edited; nothing here clears the pending
		// flag, which the Apply handler does with updateButtons(false).
		for (int i = 0; i < categories.size(); ++i)
		{
		    PrincipalEntry pe = (PrincipalEntry) categories.elementAt(i);
		    
		    // The target's own entry is the only one built without the group flag, so it goes
		    // through setEntries; each entry from the categories argument is written with
		    // setEntriesFor under its rights name. Example: target plus two categories gives one
		    // setEntries call and two setEntriesFor calls.
		    if (!pe.isGroup())
			target.setEntries(pe.getEntries());
		    else
			target.setEntriesFor(pe.getEntries(),
					     pe.getPrincipalName());
		}
	    }
	

 		private void initialize(Window parent, Server server, AccessRightsModel4 target, AccessRightsModel4[] categories)
		{	
			// Users and groups are refreshed before any panel is built, because the entry table
			// model and the add-entry user and group lists are both constructed from this server.
			this.server = server;
			this.server.refreshUsers();
			this.server.refreshGroups();
			this.target = target;
			
			// Cancel on WINDOW_CLOSING event
			addWindowListener(new WindowAdapter()
							{
								// Closing through the window frame behaves like Cancel: the result
								// is marked not accepted and the dialog is only hidden, not
								// disposed.
								public void windowClosing(WindowEvent we)
								{
									accepted = false;
									setVisible(false);
								}
							}
			);
	
			// Gather Categories.
			this.categories = new Vector();

			// The first category is always the target itself, flagged as non-group and seeded from
			// getAllEntries; applyChanges and Reset recognize it by that false flag rather than by
			// its position.
			PrincipalEntry pe = new PrincipalEntry(this.target, false,
				this.target.getAllEntries());

			this.categories.addElement(pe);
			
			// A null categories array just means only the target is listed.
			if (categories != null)
			{
			for (int i = 0; i < categories.length; ++i)
			{
			    // Each extra category gets the group flag and the target's entries stored under
			    // that category's rights name.
			    pe = new PrincipalEntry(categories[i], true,
				this.target.getEntries(categories[i].getRightsName()));
			    
			    this.categories.addElement(pe);
			}
			}

			getContentPane().setLayout(new BorderLayout());
	
			// Create the panels and layout the dialog
			JPanel catPanel = createCategoryPanel();
			
			// Creation order matters: the category list's listener uses entryModel, rightsTree and
			// applyButton, which exist only after the main and button panels are built, and
			// updateButtons touches every button, so all panels are built before any selection is
			// made.
			Box mPanel = createMainPanel();
			Box bPanel = createButtonPanel();
			
			// Enter anywhere in the dialog activates OK through the root pane's default button.
			getRootPane().setDefaultButton(okButton);
	
			// Starts with nothing pending and the editing controls disabled, since no category is
			// selected yet.
			updateButtons(false);
	
			JPanel topPanel = new JPanel();
			
			topPanel.setLayout(new BorderLayout());
			topPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			topPanel.add(catPanel, BorderLayout.WEST);
			topPanel.add(mPanel,   BorderLayout.CENTER);
			topPanel.add(bPanel,   BorderLayout.SOUTH);
			
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(topPanel, BorderLayout.CENTER);
			
			pack();
			
	        // Set the location relative to the parent
	        setLocationRelativeTo(parent);		
			
			// The list always holds at least the target entry, so this selects it; the selection
			// listener then fills the table and tree. The false argument suppresses scrolling.
			if (this.categories.size() > 0)
			{
				categoryList.setSelectedValue(this.categories.elementAt(0),
											  false);
			}
	    }
	
	
	    private AclEntryModel createEntryEditor()
	    {
		// A new editor is made on each category selection, so the listeners one rights tree
		// registers on it are dropped together with it when another category is chosen.
		final AclEntryModel aem = new AclEntryModel(null);
	
		aem.addListener(
		    new AclEntryListener()
		    {
			public void entryChanged(AclEntry e)
			{
			    // With no current entry the radios keep their old state; updateButtons disables
			    // them in that case. entryChanged and refresh do the same work so both a newly
			    // chosen entry and an in-place grant/deny change update the pair.
			    if (aem.getEntry() != null)
			    {
				grantRadio.setSelected(aem.getEntry().isGranted());
				denyRadio.setSelected(!aem.getEntry().isGranted());
			    }
			}
			public void refresh() 
		    {  
		    	if (aem.getEntry() != null)
				{
				grantRadio.setSelected(aem.getEntry().isGranted());
				denyRadio.setSelected(!aem.getEntry().isGranted());
				}
		    }

		    }
		);
	
		return aem;
	    }
	
	
	    private JPanel createCategoryPanel()
	    {
		JLabel catLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION));
		
		categoryList = new JList();
		catLabel.setLabelFor(categoryList);
		// One category at a time; the listener reads only getSelectedValue.
		categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JScrollPane sPane = new JScrollPane(categoryList);
		sPane.setBorder(BorderFactory.createLoweredBevelBorder());
		sPane.getViewport().setBackground(categoryList.getBackground());
	
		// The list shows the categories vector directly, displaying each PrincipalEntry through
		// its toString; the vector must already be filled, which initialize does before building
		// this panel.
		categoryList.setListData(categories);
		
		categoryList.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent lse)
				{
				Object value = categoryList.getSelectedValue();
				
				if (value != null)
				{
					// The editor is created before populateRightsTree, which registers its
					// checkbox listeners on entryEditor and hands entryEditor to each option item.
					PrincipalEntry pEntry = (PrincipalEntry) value;
					
					// Target Entries
					entryEditor = createEntryEditor();
					AclEntry[] tEntries = pEntry.getEntries();
						
					// The constructor never stores null, but PrincipalEntry.setEntries keeps
					// whatever it is given, so a null array is replaced with an empty one before
					// the table sees it.
					if (tEntries == null)
						tEntries = new AclEntry[0]; // at least initialize.
					
					entryModel.setEntries(tEntries);
					
					populateRightsTree(pEntry);
					
					// Select and set the first entry
					if (tEntries.length > 0)
					{
						// Selecting row 0 goes through the table's selection listener; setEntry is
						// also called directly so the editor holds the first entry whether or not
						// that selection change fired.
						entryTable.setRowSelectionInterval(0, 0);
						entryEditor.setEntry(tEntries[0]);
					}
					else
					{
						// With an empty list the editor has no entry, so updateButtons leaves only
						// Add enabled.
						entryEditor.setEntry(null);
					}
				}
				else
				{
					// Reset entry table, tree and selector.
					entryTable.clearSelection();
					// The table selection is cleared just before this while entryEditor still
					// refers to the old editor, because the table's selection listener calls
					// entryEditor.setEntry; nulling the field first would leave that listener
					// without an editor.
					entryEditor = null;
					entryModel.setEntries(new AclEntry[0]);
					// With null, populateRightsTree only empties the tree.
					populateRightsTree(null);	
				}
				
				// Passing the Apply button's current state keeps the pending flag as it was;
				// switching categories is not itself a change.
				updateButtons(applyButton.isEnabled());		
				}
			}
		);
		
		Container catPanel = Box.createHorizontalBox();
		catPanel.add(catLabel);
		catPanel.add(Box.createHorizontalGlue());
		
		Container listPanel = Box.createVerticalBox();
		listPanel.add(catPanel);
		listPanel.add(sPane);
		
		JPanel tmp = new JPanel();
		tmp.setLayout(new BorderLayout());
		tmp.add(listPanel, BorderLayout.CENTER);
		
		return tmp;
	    }
	
	
	    private void populateRightsTree(final PrincipalEntry pEntry)
	    {
		// The tree is rebuilt from scratch: the hidden root's children are dropped and the model
		// reloaded before new nodes are added, so the previous checkboxes and option items are
		// discarded.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightsTree.getModel().getRoot();
		node.removeAllChildren();
		((DefaultTreeModel) rightsTree.getModel()).reload();
		
		if (pEntry != null)
		{
		    // Each name from the principal's model becomes one top-level checkbox node labelled by
		    // getLabel, with one OptionItem child for each AccessRight returned for that name.
		    AccessRightsModel4 av = pEntry.getPrincipal();
		    
		    String[] names = av.getNames();
		    
		    for (int i = 0; i < names.length; ++i)
		    {
			// Add a new right.
			final JCheckBox cb = new JCheckBox(av.getLabel(names[i]));
			final DefaultMutableTreeNode cbNode = new DefaultMutableTreeNode(cb);
			// The checkbox summarizes its children: enabled only while the editor has an entry,
			// and checked only when every OptionItem child is selected. Example: three options
			// with two selected leaves it unchecked. Its children are added after this listener is
			// registered, which works because the loop reads them only when the editor fires.
			entryEditor.addListener(new AclEntryListener()
						{
						    public void entryChanged(AclEntry e)
						    {
							cb.setEnabled(entryEditor.getEntry() != null);
							cb.setSelected(false);
							
							if (cb.isEnabled())
							{
							    boolean checked = true;
							    
							    for (int j = 0; j < cbNode.getChildCount(); ++j)
							    {
								DefaultMutableTreeNode child = (DefaultMutableTreeNode) cbNode.getChildAt(j);
								
								Object o = child.getUserObject();
								
								if (o instanceof OptionItem)
								{
								    OptionItem oi = (OptionItem) o;
								    
								    if (!oi.isSelected())
								    {
									checked = false;
									
									break;
								    }
								}
							    }
							    
							    cb.setSelected(checked);
							}
						    }
						public void refresh() 
					    {  
					    	// refresh repeats the entryChanged logic, so a grant/deny toggle,
					    	// which calls notifyRefresh, also recomputes the checkbox.
					    	cb.setEnabled(entryEditor.getEntry() != null);
					    	cb.setSelected(false);
					    	
					    	if (cb.isEnabled())
						    {
							boolean checked = true;
							
							for (int j = 0; j < cbNode.getChildCount(); ++j)
							{
							DefaultMutableTreeNode child = (DefaultMutableTreeNode) cbNode.getChildAt(j);
							
							Object o = child.getUserObject();
							
							if (o instanceof OptionItem)
							{
							    OptionItem oi = (OptionItem) o;
							    
							    if (!oi.isSelected())
							    {
								checked = false;
								
								break;
							    }
							}
							}
							
							cb.setSelected(checked);
						    }

					    }
						    
						}
				);
			
			node.add(cbNode);
			
			// Each option item receives the right's action info, its right value and entryEditor;
			// the tree node keeps it as its user object, which the renderer draws and the mouse,
			// key and select/clear handlers click.
			AccessRight[] rights = av.getRights(names[i]);
			
			// Add the options
			for (int j = 0; j < rights.length; ++j)
			{
			    OptionItem oi = ComponentFactory.createOptionItem(rights[j].getActionInfo(),
									      rights[j].getRightValue(),
									      entryEditor);
			    
			    DefaultMutableTreeNode aNode = new DefaultMutableTreeNode(oi);
			    
			    cbNode.add(aNode);
			}
		    }
		    
		    // A freshly built tree opens with every group expanded.
		    restoreTreeExpansion(true);
		}
	    }
	
	
	    private Box createMainPanel()
	    {
		// Create the components
		JPanel rPanel = createRightsPanel();
		JPanel ePanel = createEntryPanel();
		
		// Layout the components
		Box tmp = Box.createHorizontalBox();
		
		// Entry table on the left and rights tree on the right, each preceded by a 6-pixel strut.
		tmp.add(Box.createHorizontalStrut(6));
		tmp.add(ePanel);
		tmp.add(Box.createHorizontalStrut(6));
		tmp.add(rPanel);
		
		return tmp;
	    }
		
		/**
		 * Compares two entry arrays position by position on ID, permission flags, granted flag and
		 * group-ID flag, so the same entries in another order count as different; for example [A,
		 * B] against [B, A] gives false. Both arrays and all their elements must be non-null.
		 */
		private boolean sameEntries(AclEntry[] e1, AclEntry[] e2)
		{
			if (e1.length != e2.length)
				return false;
			
			for (int i = 0; i < e1.length; ++i)
			{
				if ((e1[i].getID() != e2[i].getID()) ||
				 (e1[i].getPermissionFlags() != e2[i].getPermissionFlags()) ||
				 (e1[i].isGranted() != e2[i].isGranted()) ||
				 (e1[i].isGroupID() != e2[i].isGroupID()))
				return false;
			}
			
			return true;
		}
	
	    private JPanel createEntryPanel()
	    {
		JLabel entryLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION));
		
		// The table starts empty; each category selection replaces its rows through setEntries.
		entryModel = new EntryTableModel(new AclEntry[0], server);
		entryTable = new AclTable(entryModel);
	
		// When the table model reports a new entry array, it is stored into whichever category is
		// selected at that moment and marked pending; with no category selected the array is not
		// kept anywhere.
		entryModel.addEntryCallback(new AclEntriesCallback()
					    {
						 public void onAclEntries(AclEntry[] user)
						 {
						     Object value = categoryList.getSelectedValue();
							 
						     if (value != null)
						     {
							 PrincipalEntry pe = (PrincipalEntry) value;
							 pe.setEntries(user);
							 
							 updateButtons(true);
						     }
				       
						 }
					    }
				);
		entryLabel.setLabelFor(entryTable);
		
		JScrollPane sPane = new JScrollPane(entryTable);
		sPane.setBorder(BorderFactory.createLoweredBevelBorder());
		sPane.getViewport().setBackground(entryTable.getBackground());
		
		entryTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent lse)
				{
				if (!entryTable.getSelectionModel().isSelectionEmpty())
				{
					// If several rows are selected, the highest index wins. Example: with rows 0
					// to 3 and row 2 selected, entries[2] becomes the editor's entry.
					int index = entryTable.getSelectionModel().getMaxSelectionIndex();	
						
					AclEntry ae = entryModel.getEntries()[index];
						
					entryEditor.setEntry(ae);
				}
				else
				{
					entryEditor.setEntry(null);
				}
				
				// Reloading the tree repaints every checkbox and option for the new entry while
				// keeping the user's expanded groups.
				restoreTreeExpansion(false);
				updateButtons(applyButton.isEnabled());
				}
			}
		);
			
			addButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION),
							 (Action) null);
			addButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Add opens a separate chooser; the new entry is appended to the table
						// only if the user confirms with a user or group selected.
						showAddEntryDialog();
					}
				}
			);
			
			removeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION),
							 (Action) null);
			removeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				try
				{
					if (!entryTable.getSelectionModel().isSelectionEmpty())
					{
						int index = entryTable.getSelectionModel().getMaxSelectionIndex();
						// The row at the highest selected index is removed and the table told that
						// its data changed.
						entryModel.removeEntry(index);
						entryModel.fireTableDataChanged();			 
						
						// Clearing the selection makes the table's selection listener set the
						// editor to no entry and refresh the buttons.
						entryTable.getSelectionModel().clearSelection();
					}	
				}
				catch (Throwable e)
				{
					// Any failure, including one from the table model, is shown to the user
					// instead of escaping the event handler.
					ErrorHandler.showError(AccessRightsDialog.this, e);
				}
				}
			}
			);
	
			moveUpButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION),
							(Action) null);
			moveUpButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						if (!entryTable.getSelectionModel().isSelectionEmpty())
						{
							int index = entryTable.getSelectionModel().getMaxSelectionIndex();
							// moveUp reports whether a row moved, and only then does the selection
							// follow it. Example: moving row 2 up selects row 1.
							if (entryModel.moveUp(index))
								entryTable.getSelectionModel().setSelectionInterval(index-1, index-1);
						}
					}
				}
			);
	
			moveDownButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION),
						   (Action) null);
			moveDownButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						if (!entryTable.getSelectionModel().isSelectionEmpty())
						{
							int index = entryTable.getSelectionModel().getMaxSelectionIndex();
							// Mirror of Move Up: moving row 1 down selects row 2.
							if (entryModel.moveDown(index))
								entryTable.getSelectionModel().setSelectionInterval(index+1, index+1);
						}
					}
				}
			    );
			
			GuiUtils.matchSizes(new JComponent[] {addButton,
							  removeButton,
							  moveUpButton,
							  moveDownButton});
	
	
			Container addRemoveBox = Box.createVerticalBox();
			addRemoveBox.add(addButton);
			addRemoveBox.add(Box.createVerticalStrut(6));
			addRemoveBox.add(removeButton);
			
			Container moveUpDownBox = Box.createVerticalBox();
			moveUpDownBox.add(moveUpButton);
			moveUpDownBox.add(Box.createVerticalStrut(6));
			moveUpDownBox.add(moveDownButton);
			
			// Add/Remove and Move Up/Down stack in two columns, centred by glue on both sides.
			Container buttonRow = Box.createHorizontalBox();
			buttonRow.add(Box.createHorizontalGlue());
			buttonRow.add(addRemoveBox);
			buttonRow.add(Box.createHorizontalStrut(12));
			buttonRow.add(moveUpDownBox);
			buttonRow.add(Box.createHorizontalGlue());
			
			Container tmp = Box.createHorizontalBox();
			tmp.add(entryLabel);
			tmp.add(Box.createHorizontalGlue());
			
			Container entryPanel = Box.createVerticalBox();
			entryPanel.add(tmp);
			entryPanel.add(sPane);
			entryPanel.add(Box.createVerticalStrut(12));
			
			JPanel entriesPanel = new JPanel();
			entriesPanel.setLayout(new BorderLayout());
			entriesPanel.add(entryPanel, BorderLayout.CENTER);
			entriesPanel.add(buttonRow, BorderLayout.SOUTH);
			
			return entriesPanel;
	    }
	
	
	    private JPanel createRightsPanel()
	    {
		JLabel rightsLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION));
	
		rightsTree = new JTree();
		rightsLabel.setLabelFor(rightsTree);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		rightsTree.setModel(new DefaultTreeModel(root));
		
		DefaultTreeCellRenderer cellRenderer = new AclTreeCellRenderer(this);
		cellRenderer.setLeafIcon(null);
		cellRenderer.setOpenIcon(null);
		cellRenderer.setClosedIcon(null);
		rightsTree.setCellRenderer(cellRenderer);
		// JTree.lineStyle set to Angled asks the look and feel to draw connecting lines between
		// nodes; look and feels that ignore the property draw as usual.
		rightsTree.putClientProperty(lineStyleProperty,
					     angledLineStyle);
		rightsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The root is hidden and root handles are shown, so each checkbox group appears as a
		// top-level row with its own expand control.
		rightsTree.setRootVisible(false);
		rightsTree.setShowsRootHandles(true);
		JScrollPane scrollPane = new JScrollPane(rightsTree);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		scrollPane.getViewport().setBackground(rightsTree.getBackground());
        // Preferred size for the rights tree's scroll area, 200 by 200 pixels.
        scrollPane.setPreferredSize(new Dimension(200, 200)); // MAGIC NUMBER
		
		rightsTree.addMouseListener(
		    new MouseAdapter()
		    {
			public void mousePressed(MouseEvent me)
			{
			    // Checkboxes and option items live in the tree only as rendered components, so
			    // presses must be routed to them by hand; the node under the pointer is found, and
			    // presses on empty space are ignored.
			    TreePath tPath = rightsTree.getPathForLocation(me.getX(), me.getY());
			    
			    if (tPath != null)
			    {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tPath.getLastPathComponent();
				Object o = node.getUserObject();
				
				if ((o != null) && (o instanceof OptionItem))
				{
				    OptionItem oi = (OptionItem) o;
				    // Clicking an option toggles it, and the parent checkbox is then recomputed:
				    // unchecked as soon as one option is off, checked only when all siblings are
				    // on. Example: with options A and B and A already on, turning B on checks the
				    // parent.
				    oi.doClick();
				    
				    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				    Object po = parent.getUserObject();
				    
				    if (po instanceof JCheckBox)
				    {
					JCheckBox cb = (JCheckBox) po;
					
					if (oi.isSelected())
					{
					    boolean checked = true;
					    
					    for (int i = 0; i < parent.getChildCount(); ++i)
					    {
						node = (DefaultMutableTreeNode) parent.getChildAt(i);
						o = node.getUserObject();
						
						if (o instanceof OptionItem)
						{
						    oi = (OptionItem) o;
						    
						    if (!oi.isSelected())
						    {
							checked = false;
							
							break;
						    }
						}
					    }
					    
					    cb.setSelected(checked);
					}
					else
					{
					    cb.setSelected(false);
					}
				    }
				}
				else if ((o != null) && (o instanceof JCheckBox))
				{
				    JCheckBox cb = (JCheckBox) o;
				    // Clicking a checkbox toggles it and then clicks each child option whose state
				    // differs, so all children end up matching the checkbox; children already
				    // matching are left alone.
				    cb.doClick();
					
				    for (int i = 0; i < node.getChildCount(); ++i)
				    {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
					Object co = child.getUserObject();
					
					if (co instanceof OptionItem)
					{
					    OptionItem oi = (OptionItem) co;
					    
					    if (cb.isSelected() != oi.isSelected())
						oi.doClick();
					}
				    }
				}
				
				// The reload repaints the toggled components while keeping expansion and
				// selection; any press on a node marks changes pending.
				restoreTreeExpansion(false);
				updateButtons(true);
				}
			}
		    }
		);
		
		rightsTree.addKeyListener(
		    new KeyAdapter()
		    {
			    public void keyPressed(KeyEvent ke)
			    {
				// Space on the selected node repeats the mouse handling, giving keyboard users the
				// same toggles.
				if (ke.getKeyCode() == KeyEvent.VK_SPACE)
				{
				    TreePath tPath = rightsTree.getSelectionPath();
					    
				    if (tPath != null)
				    {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tPath.getLastPathComponent();
					Object o = node.getUserObject();
					
					if ((o != null) && (o instanceof OptionItem))
					{
					    OptionItem oi = (OptionItem) o;
					    oi.doClick();
					    
					    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
					    Object po = parent.getUserObject();
					    
					    if (po instanceof JCheckBox)
					    {
						JCheckBox cb = (JCheckBox) po;
						
						if (oi.isSelected())
						{
						    boolean checked = true;
						    
						    for (int i = 0; i < parent.getChildCount(); ++i)
						    {
							node = (DefaultMutableTreeNode) parent.getChildAt(i);
							o = node.getUserObject();
							
							if (o instanceof OptionItem)
							{
							    oi = (OptionItem) o;
							    
							    if (!oi.isSelected())
							    {
								checked = false;
								
								break;
							    }
							}
						    }
						    
						    cb.setSelected(checked);
						}
						else
						{
						    cb.setSelected(false);
						}
					    }
					}
					else if ((o != null) && (o instanceof JCheckBox))
					{
					    JCheckBox cb = (JCheckBox) o;
					    cb.doClick();
					    
					    for (int i = 0; i < node.getChildCount(); ++i)
					    {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
						Object co = child.getUserObject();
						
						if (co instanceof OptionItem)
						{
						    OptionItem oi = (OptionItem) co;
						    
						    if (cb.isSelected() != oi.isSelected())
							oi.doClick();
						}
					    }
					}
										
					restoreTreeExpansion(false);
					updateButtons(true);
				    }
										
				    // The space key is consumed even when no node is selected, so the tree's own
				    // key handling does not also act on it.
				    ke.consume();
				}
			    }
		    }
		);
		
		selectAllButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION),
								(Action) null);
		selectAllButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				// Walks every group: an enabled unchecked checkbox is set directly with
				// setSelected, which fires no action event, while each enabled unselected option
				// is clicked so its own handling runs. Pending is set only when something actually
				// changed.
				DefaultMutableTreeNode r = (DefaultMutableTreeNode) rightsTree.getModel().getRoot();
				
				for (int i = 0; i < r.getChildCount(); ++i)
				{
					DefaultMutableTreeNode pcNode = (DefaultMutableTreeNode) r.getChildAt(i);
					
					Object o = pcNode.getUserObject();
					
					if (o instanceof JCheckBox)
					{
					JCheckBox cb = (JCheckBox) o;
					
					if (cb.isEnabled() && !cb.isSelected())
					{
						cb.setSelected(true);
						updateButtons(true);
					}
					}
					
					
					for (int j = 0; j < pcNode.getChildCount(); ++j)
					{
					DefaultMutableTreeNode dn = (DefaultMutableTreeNode) pcNode.getChildAt(j);
					
					Object ooo = dn.getUserObject();
					
					if (ooo instanceof OptionItem)
					{
						OptionItem amo = (OptionItem) ooo;
						
						if (amo.isEnabled() && !amo.isSelected())
						{
						amo.doClick();
						updateButtons(true);
						}
					}
					}
				}
	
				// Reloads so the changed components repaint, keeping the current expansion.
				restoreTreeExpansion(false);
				}
			}
		);
		
		clearAllButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION),
							       (Action) null);
		clearAllButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				// Mirror of Select All: enabled checked checkboxes are cleared directly and
				// enabled selected options are clicked off, marking pending only on an actual
				// change.
				DefaultMutableTreeNode r = (DefaultMutableTreeNode) rightsTree.getModel().getRoot();
				
				for (int i = 0; i < r.getChildCount(); ++i)
				{
					DefaultMutableTreeNode pcNode = (DefaultMutableTreeNode) r.getChildAt(i);
					
					Object o = pcNode.getUserObject();
					
					if (o instanceof JCheckBox)
					{
					JCheckBox cb = (JCheckBox) o;
					
					if (cb.isEnabled() && cb.isSelected())
					{
						cb.setSelected(false);
						updateButtons(true);
					}   
					}
					
					for (int j = 0; j < pcNode.getChildCount(); ++j)
					{
						DefaultMutableTreeNode dn = (DefaultMutableTreeNode) pcNode.getChildAt(j);						
						Object ooo = dn.getUserObject();
						
						if (ooo instanceof OptionItem)
						{
							OptionItem amo = (OptionItem) ooo;
							
							if (amo.isEnabled() && amo.isSelected())
							{
								amo.doClick();
								updateButtons(true);
							}   
						}
					   
					}
				}
	
				restoreTreeExpansion(false);
				}
			}
		);
		
			GuiUtils.matchSizes(new JComponent[] {selectAllButton,
						  clearAllButton});
		
		// Main entry options
		grantRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION),
								null);
		grantRadio.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				try
				{
					// Acts only when an entry is current and currently denied, so choosing Grant
					// again does nothing. The selected row is read before fireTableDataChanged,
					// which clears the table selection, and is restored right after; notifyRefresh
					// then lets the radios and checkboxes recompute.
					AclEntry ae2 = entryEditor.getEntry();
					
					if ((ae2 != null) && !ae2.isGranted())
					{
					// Okay, we can change it
					int index = entryTable.getSelectedRow();
					ae2.setGranted(true);
					entryModel.fireTableDataChanged();
					entryTable.setRowSelectionInterval(index, index);
					entryEditor.notifyRefresh();
					restoreTreeExpansion(false);
					updateButtons(true);
					}
				}
				catch (Throwable e)
				{
					ErrorHandler.showError(AccessRightsDialog.this, e);
				}
				}
			}
		);
		
		denyRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION),
							       null);
		
		denyRadio.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						try
						{
							// Mirror of Grant: acts only on a current entry that is granted,
							// switches it to denied and restores the row selection the same way.
							AclEntry ae2 = entryEditor.getEntry();
							
							if ((ae2 != null) && ae2.isGranted())
							{
							// Okay, we can change it
							int index = entryTable.getSelectedRow();
							ae2.setGranted(false);
							entryModel.fireTableDataChanged();
							entryTable.setRowSelectionInterval(index, index);
							entryEditor.notifyRefresh();
							restoreTreeExpansion(false);
							updateButtons(true);
							}
						}
						catch (Throwable e)
						{
							ErrorHandler.showError(AccessRightsDialog.this, e);
						}
					}
				}
		);
		
		// The button group keeps grant and deny mutually exclusive; updateButtons enables both
		// only while an entry is current.
		ButtonGroup bg = new ButtonGroup();
		bg.add(grantRadio);
		bg.add(denyRadio);
		
		Container entryBox = Box.createHorizontalBox();
		entryBox.add(grantRadio);
		entryBox.add(Box.createHorizontalStrut(6));
		entryBox.add(denyRadio);
		
		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BorderLayout());
		typePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Res.getString(ResIDs.ACCESS_RIGHTS_DLG_TYPE_BORDER)),
								  BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		typePanel.add(entryBox, BorderLayout.NORTH);			
		
		Container tmp = Box.createVerticalBox();
		tmp.add(selectAllButton);
		tmp.add(Box.createVerticalStrut(6));
		tmp.add(clearAllButton);
		
		Container selectBox = Box.createHorizontalBox();
		selectBox.add(typePanel);
		selectBox.add(Box.createHorizontalStrut(6));
		selectBox.add(tmp);
		selectBox.add(Box.createHorizontalGlue());
		
		Container labelRow = Box.createHorizontalBox();
		labelRow.add(rightsLabel);
		labelRow.add(Box.createHorizontalGlue());
		
		Container rightsPanel = Box.createVerticalBox();
		rightsPanel.add(labelRow);
		rightsPanel.add(scrollPane);
		rightsPanel.add(Box.createVerticalStrut(12));
	
		JPanel rightsTablePanel = new JPanel();
		rightsTablePanel.setLayout(new BorderLayout());
		rightsTablePanel.add(rightsPanel, BorderLayout.CENTER);
		rightsTablePanel.add(selectBox, BorderLayout.SOUTH);
	
		return rightsTablePanel;
	    }
	
	final void restoreTreeExpansion(boolean expandAll)
	    {
		// Reloading a DefaultTreeModel collapses the tree and repaints every node, which is how
		// changed checkbox and option states become visible, so the expanded state of each
		// top-level node and the selection path are recorded first and restored afterwards. Only
		// top-level nodes are tracked, as only they have children here. Example: with three groups
		// and only the second open, just the second is reopened; with expandAll true all three
		// are.
		TreePath tPath = rightsTree.getSelectionPath();
		
		DefaultMutableTreeNode r = (DefaultMutableTreeNode) rightsTree.getModel().getRoot();
		
		boolean[] states = new boolean[r.getChildCount()];
		
		for (int i = 0; i < r.getChildCount(); ++i)
		{
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) r.getChildAt(i);
		    
		    states[i] = rightsTree.isExpanded(new TreePath(node.getPath()));
		}
		
		((DefaultTreeModel) rightsTree.getModel()).reload();
		
		for (int i = 0; i < r.getChildCount(); ++i)
		{
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) r.getChildAt(i);
		    
		    if (expandAll || states[i])
		    {
			rightsTree.expandPath(new TreePath(node.getPath()));
		    }
		}
		
		if (tPath != null)
		{
		    // The old path still resolves after the reload because the node objects themselves are
		    // unchanged.
		    rightsTree.setSelectionPath(tPath);
		}
	    }
	
	
	    final void updateButtons(boolean changes)
	    {
		// Every editing control is disabled first and then re-enabled from the current state, so
		// callers never need to know the previous state.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		grantRadio.setEnabled(false);
		denyRadio.setEnabled(false);
		selectAllButton.setEnabled(false);
		clearAllButton.setEnabled(false);
		
		// Apply and Reset follow the changes flag, the dialog's only record of pending edits;
		// callers that make no change pass applyButton.isEnabled() to preserve it.
		applyButton.setEnabled(changes);
		resetButton.setEnabled(changes);
		
		// Add needs only a selected category, shown by an existing editor; Remove, grant/deny and
		// Select/Clear All also need a current entry.
		if (entryEditor != null)
		{
		    addButton.setEnabled(true);
		    
		    if (entryEditor.getEntry() != null)
		    {
			removeButton.setEnabled(true);
			grantRadio.setEnabled(true);
			denyRadio.setEnabled(true);
			selectAllButton.setEnabled(true);
			clearAllButton.setEnabled(true);
		    }
		}
		
		// Example: with three rows and row 2 selected, index + 1 equals the row count, so Move
		// Down stays off while Move Up is on; with row 0 selected only Move Down is on.
		if (!entryTable.getSelectionModel().isSelectionEmpty())
		{
		    int index = entryTable.getSelectionModel().getMaxSelectionIndex();
		    moveUpButton.setEnabled(index != 0);
		    moveDownButton.setEnabled((index + 1) != entryModel.getRowCount());   
		}
	    }
	
	    private boolean confirmApply()
	    {
		// Looks for any category whose entries are all denials; an empty array sets neither flag
		// and does not count. Example: [deny, deny] triggers the warning, while [deny, grant]
		// stops scanning that array early and does not.
		boolean denyOnly = false;
		
		for (int i = 0; i < categories.size(); ++i)
		{
		    AclEntry[] ae = ((PrincipalEntry) categories.elementAt(i)).getEntries();
		    
		    if (ae != null)
		    {
			boolean grant = false;
			boolean deny = false;
			
			for (int j = 0; j < ae.length; ++j)
			{
			    if (ae[j].isGranted())
			    {
				grant = true;
			    }
			    else
			    {
				deny = true;
			    }
			    
			    if (grant && deny)
				break;
			}
			
			if (!grant && deny)
			{
			    denyOnly = true;
			    
			    break;
			}
		    }
		}
		
		if (denyOnly)
		{
		    Object[] options = new Object[] {Res.getString(ResIDs.OPTION_DIALOG_YES_OPTION),
						     Res.getString(ResIDs.OPTION_DIALOG_NO_OPTION)};
		    
		    // With custom options, showOptionDialog returns the index of the chosen option, so Yes
		    // at index 0 matches YES_OPTION; No or closing the prompt returns false and blocks the
		    // apply.
		    int answer = JOptionPane.showOptionDialog(this, Res.getString(ResIDs.ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG),
							      ProductName.getProductName(), JOptionPane.YES_NO_OPTION,
							      JOptionPane.WARNING_MESSAGE,
							      null, options, options[0]);
		    
		    return (answer == JOptionPane.YES_OPTION);
		}
		else
		{
		    return true;
		}
	    }
	
	
	    private Box createButtonPanel()
	    {
			okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_OK_BUTTON_ACTION),
						 (Action) null);
			okButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// OK only hides the dialog after confirmation; writing the entries is left
						// to the caller through applyChanges once isAccepted is true.
						if (confirmApply())
						{
						accepted = true;	
						setVisible(false);
						}
					}
				}
			);
			
			cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_CANCEL_BUTTON_ACTION),
							 (Action) null);
			cancelButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Cancel leaves the edits in the working copies; nothing is written to the
						// target.
						accepted = false;	
						setVisible(false);
					}
				}
			);
			
			applyButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION),
						    (Action) null);
			applyButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Apply writes to the target at once and clears the pending flag; the
						// dialog stays open.
						if (confirmApply())
						{
						applyChanges();	
						updateButtons(false);
						}
					}
				}
			);
			
			resetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION),
							(Action) null);
			resetButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Reset reloads each working copy from the target, which includes anything
						// already applied; non-group entries take all target entries, group
						// entries those stored under their name.
						for (int i = 0; i < categories.size(); ++i)
						{
						    PrincipalEntry pe = (PrincipalEntry) categories.elementAt(i);
						    
						    if (!pe.isGroup())
						    	pe.setEntries(target.getAllEntries());
						    else
						    	pe.setEntries(target.getEntries(pe.getPrincipalName()));
						}

						// Clearing and restoring the selection fires the list listener twice, so
						// the table and tree are rebuilt from the reloaded entries; with no
						// category selected the index is -1 and nothing gets selected.
						int index = categoryList.getSelectedIndex();
						categoryList.clearSelection();
						categoryList.setSelectedIndex(index);
						    
						updateButtons(false);
					}
				}
			);
			
		GuiUtils.matchSizes(new JComponent[] {okButton,
						  cancelButton,
						  applyButton,
						  resetButton});
			
		Container tmp = Box.createHorizontalBox();
		tmp.add(Box.createHorizontalGlue());
		tmp.add(okButton);
		tmp.add(Box.createHorizontalStrut(6));
		tmp.add(cancelButton);
		tmp.add(Box.createHorizontalStrut(6));
		tmp.add(applyButton);
		tmp.add(Box.createHorizontalStrut(6));
		tmp.add(resetButton);
		
		Box toReturn = Box.createVerticalBox();
		toReturn.add(Box.createVerticalStrut(12));
		toReturn.add(tmp);
		
		return toReturn;
	    }

	    private void showAddEntryDialog()
	    {
		try
		{
		    // Builds a chooser with user and group lists plus a grant/deny choice, shown in a
		    // confirm dialog; grant starts selected.
		    final UserListModel ulm = new UserListModel(server);
		    final GroupListModel glm = new GroupListModel(server);
		    
		    final JRadioButton grant = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_GRANT_RADIO_ACTION),
										  null);
		    grant.setSelected(true);
		    
		    final JRadioButton deny = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ACCESS_RIGHTS_DENY_RADIO_ACTION),
										 null);
		    final ButtonGroup bg = new ButtonGroup();
		    bg.add(grant);
		    bg.add(deny);
		    
		    JList ulist = new JList(ulm);
		    JList glist = new JList(glm);
		    
		    ulist.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    // Each list clears the other on selection, so at most one of the two holds a choice
		    // when OK is pressed.
		    ulist.addListSelectionListener(
			new ListSelectionListener()
			{
			    public void valueChanged(ListSelectionEvent lse)
			    {
				if (ulist.getSelectedValue() != null)
				    glist.clearSelection();
			    }
			}
			);
		    
		    glist.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    glist.addListSelectionListener(
			new ListSelectionListener()
			{
			    public void valueChanged(ListSelectionEvent lse)
			    {
				if (glist.getSelectedValue() != null)
				    ulist.clearSelection();
			    }
			}
			);
		    
		    JLabel gl = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ACCESS_GROUPS_LABEL_ACTION));
		    JLabel ul = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ACCESS_USERS_LABEL_ACTION));
		    gl.setLabelFor(glist);
		    ul.setLabelFor(ulist);
		    
		    Container glBox = Box.createHorizontalBox();
		    glBox.add(gl);
		    glBox.add(Box.createHorizontalGlue());
		    
		    Container groupBox = Box.createVerticalBox();
		    groupBox.add(glBox);
		    groupBox.add(new JScrollPane(glist));
		    
		    Container ulBox = Box.createHorizontalBox();
		    ulBox.add(ul);
		    ulBox.add(Box.createHorizontalGlue());
		    
		    Container userBox = Box.createVerticalBox();
		    userBox.add(ulBox);
		    userBox.add(new JScrollPane(ulist));
		    
		    JPanel radioPanel = new JPanel();
		    radioPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(ResIDs.ACCESS_RIGHTS_TYPE_BORDER)));
		    
		    Container radioBox = Box.createVerticalBox();
		    radioBox.add(grant);
		    radioBox.add(Box.createVerticalStrut(6));
		    radioBox.add(deny);
		    radioPanel.add(radioBox);
		    
		    Container radioColumn = Box.createVerticalBox();
		    radioColumn.add(radioPanel);
		    radioColumn.add(Box.createVerticalGlue());
		    
		    Container tmp = Box.createHorizontalBox();
		    tmp.add(groupBox);
		    tmp.add(Box.createHorizontalStrut(6));
		    tmp.add(userBox);
		    tmp.add(Box.createHorizontalStrut(12));
		    tmp.add(radioColumn);
		    
		    // Custom dialog panel
		    Container dialogPanel = UI.horiz( groupBox, "6", UI.horiz( userBox, "12", radioColumn));
		 
		    int option = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(AccessRightsDialog.this),
							       dialogPanel,
							       Res.getString(ResIDs.ADD_USER_OR_GROUP_CONFIRM_MSG),
							       JOptionPane.OK_CANCEL_OPTION,
							       JOptionPane.PLAIN_MESSAGE);
		    
		    if (option == JOptionPane.OK_OPTION)
		    {
			// Users are checked first, then groups; the new entry is appended and its last row
			// selected, which fires the table's selection listener and makes it the current entry.
			// Example: with four rows before the add, row 4 becomes selected.
			if (!ulist.getSelectionModel().isSelectionEmpty())
			{
			    int index = ulist.getSelectionModel().getMaxSelectionIndex();
			    entryModel.addEntry(new AclEntry(ulm.getUserID(index), grant.isSelected()));
			    
			    int count = entryModel.getRowCount();
			    
			    entryTable.setRowSelectionInterval(count - 1, count - 1);
			}
			else if (!glist.getSelectionModel().isSelectionEmpty())
			{
			    int index = glist.getSelectionModel().getMaxSelectionIndex();
			    entryModel.addEntry(new AclEntry(glm.getGroupId(index), grant.isSelected()));
			    
			    int count = entryModel.getRowCount();
			    
			    entryTable.setRowSelectionInterval(count - 1, count - 1);
			}
			else
			{
			    // OK with nothing chosen adds no entry and only warns.
			    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(AccessRightsDialog.this),
							  Res.getString(ResIDs.SELECT_USER_OR_GROUP_WARNING_MSG),
							  ProductName.getProductName(),
							  JOptionPane.WARNING_MESSAGE);
			}
		    }
		}
		catch (Throwable e)
		{
		    // Failures while building the lists or adding the entry are reported instead of
		    // escaping the Add handler.
		    ErrorHandler.showError(this, e);
		}
	    }



	
	    // Constants
	    private static final String lineStyleProperty = "JTree.lineStyle";
	    private static final String angledLineStyle = "Angled";
	
	    /**
	     * UIManager keys read once by the tree renderer for its text and selection colours.
	     */
	    private static final String textBackgroundKey = "Tree.textBackground";
	    private static final String textForegroundKey = "Tree.textForeground";
	    private static final String selectionBackgroundKey = "Tree.selectionBackground";
	    private static final String selectionForegroundKey = "Tree.selectionForeground";
		private static final String gapSmall = "6";
		private static final String springName = "spring";
		private static final String gapLarge = "12";

	    
	    // Target and Entries
	    private Server server;
	    private AccessRightsModel4 target = null;
	    /**
	     * Null while no category is selected; replaced on every category selection, and read by
	     * the table, radio and tree handlers.
	     */
	    private AclEntryModel entryEditor = null;
	
	    // Components
	    JTree rightsTree;
	    private JList categoryList;
	    private AclTable entryTable;
	    private EntryTableModel entryModel;
	
	    // Dialog exiting status
	    boolean accepted = false;
	
	    /**
	     * PrincipalEntry working copies: index 0 is the target, the rest come from the
	     * constructor's categories argument, in that order.
	     */
	    private Vector categories;
	
	    // Buttons
	    private JButton addButton;
	    private JButton removeButton;
	    private JButton moveUpButton;
	    private JButton moveDownButton;
	    private JButton selectAllButton;
	    private JButton clearAllButton;
	    private JRadioButton grantRadio;
	    private JRadioButton denyRadio;
	    private JButton okButton;
	    private JButton cancelButton;
	    private JButton applyButton;
	    private JButton resetButton;
	    
	
	
	    // Internal Class, PrincipalEntry
	    private class PrincipalEntry
	    {
		/**
		 * Working copy of one category's entries, edited through the table and written back to the
		 * target only by applyChanges.
		 */
		private AccessRightsModel4 principal;
		private boolean group;
		private AclEntry[] entries;
		
		public PrincipalEntry(AccessRightsModel4 principal,
				      boolean group,
				      AclEntry[] entries)
		{
		    this.principal = principal;
		    this.group = group;
		    
		    // A null array is turned into an empty one here; setEntries does no such check.
		    if (entries == null)
			this.entries = new AclEntry[0];
		    else
			this.entries = entries;
		}
		
		public AccessRightsModel4 getPrincipal()
		{
		    return principal;
		}
		
		public String getPrincipalName()
		{
		    return principal.getRightsName();
		}
		
		public String toString()
		{
		    // The category list displays this text for the entry.
		    return principal.getTypeName();
		}
		
		public boolean isGroup()
		{
		    return group;
		}
		
		public AclEntry[] getEntries()
		{
		    // The same array reference is handed to the table model; no copy is made here.
		    return entries;
		}
		
		public void setEntries(AclEntry[] entries)
		{
		    this.entries = entries;
		}
	    }
	
	
	    private static class AclTreeCellRenderer extends DefaultTreeCellRenderer
	    {
		private Color textBackground;
		private Color textForeground;
		private Color selectionBackground;
		private Color selectionForeground;
		private final AccessRightsDialog dialog;
		
		private AclTreeCellRenderer(AccessRightsDialog dialog)
		{
		    super();
		    
		    this.dialog = dialog;
		    // Colours are read once at construction, so the renderer keeps the look and feel's
		    // colours from that moment on.
		    textBackground = UIManager.getDefaults().getColor(textBackgroundKey);
		    textForeground = UIManager.getDefaults().getColor(textForegroundKey);
		    selectionBackground = UIManager.getDefaults().getColor(selectionBackgroundKey);
		    selectionForeground = UIManager.getDefaults().getColor(selectionForegroundKey);
		}
		
		public Component getTreeCellRendererComponent(JTree t, Object v, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
		    // The default label is still configured; it is returned only for nodes holding neither
		    // an option item nor a checkbox, such as the hidden root.
		    super.getTreeCellRendererComponent(t, v, selected, expanded, leaf, row, hasFocus);
		    
		    Object userObject = null;
		    
		    if (v instanceof DefaultMutableTreeNode)
			userObject = ((DefaultMutableTreeNode) v).getUserObject();
		    
		    if (userObject != null)
		    {
			// The node's own component is returned as the rendered cell, so the tree shows the
			// live checkbox or option; its colours are reset on each render, using selection
			// colours only when the row is selected and the component enabled, so disabled items
			// never look selected.
			if (userObject instanceof OptionItem)
			{
			    OptionItem oi = (OptionItem) userObject;
			    
			    if (selected && oi.isEnabled())
			    {
				oi.setBackground(selectionBackground);
				oi.setForeground(selectionForeground);
			    }
			    else
			    {
				oi.setBackground(textBackground);
				oi.setForeground(textForeground);
			    }
			    
			    return oi;
			}
			else if (userObject instanceof JCheckBox)
			{
			    JCheckBox cb = (JCheckBox) userObject;
			    
			    if (selected && cb.isEnabled())
			    {
				cb.setBackground(selectionBackground);
				cb.setForeground(selectionForeground);
			    }
			    else
			    {
				cb.setBackground(textBackground);
				cb.setForeground(textForeground);
			    }
			    
			    return cb;
			}
		    }
		    
		    return this;
		}
	    }
	}

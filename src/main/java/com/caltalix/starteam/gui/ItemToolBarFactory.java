/*
 * Builds the toolbar, the menu-bar menu and the right-click menu for an item list component,
 * choosing their contents by item type (audit, task, topic, requirement, hierarchical, process),
 * by server revision level, by permission, and by plugin-supplied items. The constructor first
 * wraps command objects around the component as Actions, then builds the menu-bar items and
 * toolbar buttons into fields, then builds the popup. addToToolBar and addToMenu clear their host
 * container and refill it from the stored instances on every call. The popup is built once from
 * freshly created items that share the same Action objects.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.file.FindCommand;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.IconStrip;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Implements ToolMenuProvider through addToToolBar, addToMenu and getPopupMenu. The protected
 * builders and getters are the points a subclass can override.
 */
public class ItemToolBarFactory implements ToolMenuProvider
{
	/**
	 * Names of icon-strip images. The CR and task strips are loaded once into static fields. The
	 * file strips are loaded again on each lock or unlock icon request.
	 */
	private static final String CR_TOOLBAR_GIF = "CRToolBar.gif";
	private static final String FILE_TOOLBAR_DISABLED_GIF = "FileToolBar_disabled.gif";
	private static final String TASK_TOOLBAR_DISABLED_GIF = "TaskToolBar_disabled.gif";
	private static final String FILE_TOOLBAR_GIF = "FileToolBar.gif";
	private static final String TASK_TOOLBAR_GIF = "TaskToolBar.gif";
	private static final String CR_TOOLBAR_DISABLED_GIF = "CRToolBar_disabled.gif";

	/**
	 * Names given to the actions at construction. NEW_TEXT, NEW_SUBTASK_TEXT and NEW_LABEL_TEXT
	 * hold the same string, so these three actions cannot be told apart by name.
	 */
	private static final String NEW_TEXT = "New...";
	private static final String MARK_AS_READ_TEXT = "Mark as Read";
	private static final String DETACH_TEXT = "Detach...";
	private static final String REMOVE_FLAG_TEXT = "Remove Flag";
	private static final String EXPORT_TEXT = "Export...";
	private static final String MARK_THREAD_READ_TEXT = "Mark Thread as Read";	
	private static final String ITEM_ACCESS_RIGHTS_TEXT = "Item Access Rights...";
	private static final String REPORTS_TEXT = "Reports...";
	private static final String MARK_AS_UNREAD_TEXT = "Mark as Unread";
	private static final String CREATE_LINK_TEXT = "Create Link";
	private static final String FLAG_TEXT = "Flag";
	private static final String SET_ACTIVE_TEXT = "Set Active Process Item";
	private static final String CANCEL_LINK_TEXT = "Cancel Link";
	private static final String LOCK_UNLOCK_TEXT = "Lock/Unlock...";
	private static final String SELECT_BY_LABEL_TEXT = "Select By Label";
	private static final String SELECT_ALL_TEXT = "Select All";
	private static final String FIND_TEXT = "Find...";
	private static final String ADD_WORK_TEXT = "Add Work...";
	private static final String ATTACH_TEXT = "Attach...";
	private static final String SELECT_BY_QUERY_TEXT = "Select By Query";
	private static final String UNLOCK_TEXT = "Unlock";
	private static final String CUSTOMIZE_TEXT = "Customize...";
	private static final String FIND_NEXT_TEXT = "Find Next";
	private static final String FIND_PREVIOUS_TEXT = "Find Previous";
	private static final String NEW_SUBTASK_TEXT = "New...";
	private static final String COMPLETE_LINK_TEXT = "Complete Link";
	private static final String COMPONENT_ACCESS_RIGHTS_TEXT = "Component Access Rights...";
	private static final String CLEAR_ACTIVE_TEXT = "Clear Active Process Item";
	private static final String LOCK_TEXT = "Lock";
	private static final String SEND_TO_TEXT = "Send To...";
	private static final String NEW_LABEL_TEXT = "New...";
	private static final String DELETE_TEXT = "Delete";
	private static final String MARK_THREAD_UNREAD_TEXT = "Mark Thread as Unread";	
	private static final String COMPARE_PROPERTIES_TEXT = "Compare Properties";
	private static final String COLLAPSE_ALL_TEXT = "Collapse All";
	private static final String PROPERTIES_TEXT = "Properties...";
	private static final String EXPAND_ALL_TEXT = "Expand All";
	private static final String BEHAVIOR_TEXT = "Behavior...";
	
	/**
	 * Built once in the constructor by createPopupMenu. Its contents are fixed by the type seen at
	 * that moment, whereas addToMenu refills the menu bar on every call.
	 */
	private JPopupMenu popupMenu;
	/**
	 * Menu-bar items, created once by createMenuItems and re-added by addToMenu. The assignment in
	 * createMenuItems decides what each field holds; newItem, for example, holds the Select
	 * submenu.
	 */
	private JMenuItem newItem;
	private JMenuItem newMenuItem;
	private JMenuItem respondItem;
	private JMenuItem newSubtaskItem;
	private JMenuItem newChildRequirementItem;
	private JMenuItem addWorkItem;
	private JMenuItem propertiesMenuItem;
	private JMenuItem expandAllItem;
	private JMenuItem collapseAllItem;
	private JMenuItem compareMenuItem;
	private JMenuItem findItem;
	private JMenuItem selectMenu;
	private JMenuItem findNextItem;
	private JMenuItem findPreviousItem;
	private JMenuItem reportsItem;
	private JMenuItem filtersMenu;
	private JMenuItem compareItem;
	private JMenuItem labelsMenu;
	private JMenuItem linksMenu;
	private JMenuItem propertiesItem;
	private JMenuItem exportItem;

	private JMenuItem markReadItem;
	private JMenuItem markUnreadItem;
	private JMenuItem markThreadReadItem;
	private JMenuItem markThreadUnreadItem;
	private JMenuItem flagItem;
	private JMenuItem removeFlagItem;
	private JMenuItem deleteItem;
	private JMenuItem setActiveItem;
	private JMenuItem clearActiveItem;

	/**
	 * One instance per button. Adding a button to a second toolbar detaches it from the first,
	 * because a Swing component has only one parent.
	 */
	private JButton newButton;
	private JButton propertiesButton;
	private JButton cancelButton;
	private JButton sendViaMailButton;
	private JButton lockButton;
	private JButton unlockButton;
	private JButton addWorkButton;
	private JButton setActiveButton;
	
	/**
	 * Each command has one Action object. The menu-bar item, the popup item and any button for
	 * that command all run the same Action.
	 */
	private Action expandAllAction;
	private Action collapseAllAction;
	private Action selectAllAction;
	private Action selectByLabelAction;
	private Action selectByQueryAction;
	private Action comparePropertiesAction;
	private Action newAction;
	private Action newSubtaskAction;
	private Action addWorkAction;
	private Action propertiesAction;
	private Action newLabelAction;
	private Action attachAction;
	private Action detachAction;
	private Action sendToAction;
	private Action lockUnlockAction;
	private Action findAction;
	private Action findNextAction;
	private Action findPreviousAction;
	private Action reportsAction;
	private Action exportAction;
	private Action itemAccessRightsAction;
	private Action componentAccessRightsAction;
	private Action customizeAction;
	private Action newFilterAction;
	private Action sortGroupAction;
	private Action sortAction;
	private Action groupAction;
	private Action columnsAction;
	private Action viewAction;
	private Action createLinkAction;
	private Action cancelLinkAction;
	private Action completeLinkAction;
	private Action markAsReadAction;
	private Action markAsUnreadAction;
	private Action markThreadReadAction;
	private Action markThreadUnreadAction;
	private Action flagAction;
	private Action removeFlagAction;
	private Action behaviorAction;
	private Action setActiveItemAction;
	private Action clearActiveItemAction;
	private Action deleteAction;

	/**
	 * The list every command acts on. It also supplies the type, locale, toggles, filter combo and
	 * filter actions.
	 */
	private ItemListComponent component;

	/**
	 * Loaded once at class initialisation and shared by every instance. Each IconStrip getter
	 * wraps one of these with its own pair of arguments.
	 */
	private static Icon crIcon = IconLoader.loadIcon(CR_TOOLBAR_GIF);
	private static Icon crDisabledIcon = IconLoader.loadIcon(CR_TOOLBAR_DISABLED_GIF);
    private static Icon taskIcon = IconLoader.loadIcon(TASK_TOOLBAR_GIF);
	private static Icon taskDisabledIcon = IconLoader.loadIcon(TASK_TOOLBAR_DISABLED_GIF);

	/**
	 * Fetched once in createMenuItems and added again on each addToMenu call. It is null when the
	 * plugin lookup returned null or threw.
	 */
	JMenuItem[] pluginMenuItems = null;

	/**
	 * The order of these calls matters. The menu items, buttons and popup all read the action
	 * fields, so createActions must run before createMenuItems and createPopupMenu.
	 */
	public ItemToolBarFactory( ItemListComponent component )
	{
		this.component = component;
		createActions(component);
		createMenuItems();
		createPopupMenu();
	}

	/**
	 * Delegates to the component on every call; nothing is cached.
	 */
	protected Locale getLocale()
	{
		return component.getLocale();	
	}

	/**
	 * Compares this view's type name with the audit type name reported by the same server. Audit
	 * views get a reduced toolbar and menus. The builders call this many times, and each call
	 * re-reads component.getType().
	 */
	protected boolean isAuditType()
	{
		Type type = component.getType();
		return type.getName().equals(type.getServer().getTypeNames().AUDIT);	
	}

	/**
	 * Same name comparison as isAuditType, against the server's task type name. Task views get the
	 * subtask and add-work entries.
	 */
	protected boolean isTaskType()
	{
		Type type = component.getType();
		return type.getName().equals(type.getServer().getTypeNames().TASK);
	}

	/**
	 * Same comparison against the topic type name. Topic views get the respond entry instead of
	 * the subtask entries.
	 */
	protected boolean isTopicType()
	{
		Type type = component.getType();
		return type.getName().equals(type.getServer().getTypeNames().TOPIC);
	}

	/**
	 * Checked only after the task and topic checks fail, so a type matching both gets the earlier
	 * branch. This check uses EliteSupport rather than a name comparison.
	 */
	protected boolean isRequirementType()
	{
		return EliteSupport.isRequirementType(component.getType());
	}

	/**
	 * Wraps each command object in an ItemCommandAction bound to the component. The parameter
	 * shadows the field and is final so the two anonymous actions can capture it. Calling this
	 * again replaces the fields, but items already built keep their references to the old actions.
	 */
	protected void createActions(final ItemListComponent component)
	{
    	// Expand all and collapse all call the component directly instead of going through
    	// ItemCommandAction.
    	expandAllAction = new AbstractAction(EXPAND_ALL_TEXT)
			{
				public void actionPerformed(ActionEvent evt)
				{
					component.expandAll();
				}
			};  
		
    	collapseAllAction = new AbstractAction(COLLAPSE_ALL_TEXT)
			{
				public void actionPerformed(ActionEvent evt)
				{
					component.collapseAll();
				}
			};

    	selectAllAction = new ItemCommandAction(SELECT_ALL_TEXT,
    	                                        new RefreshAction(component), 
    	                                        component);
    	                                                           
		selectByLabelAction = new ItemCommandAction(SELECT_BY_LABEL_TEXT,
    	                                            new LabelAction(component),
    	                                            component);

    	selectByQueryAction = new ItemCommandAction(SELECT_BY_QUERY_TEXT,
    	                                            new QueryFilterCommand(component), 
    	                                            component);

		comparePropertiesAction = new ItemCommandAction(COMPARE_PROPERTIES_TEXT,
    	                                                new CompareAction(component), 
    	                                                component);
    	                                                
		newAction =  new ItemCommandAction(NEW_TEXT,
    	                                   new NewItemAction(component),
    	                                   component);

		// The New Subtask, Respond and New Child Requirement items all run this one action.
		// Whichever label shows depends on the type branch in addToMenu or createPopupMenu, but
		// every one of them executes ItemCopyCommand.
		newSubtaskAction = new ItemCommandAction(NEW_SUBTASK_TEXT, 
		                                         new ItemCopyCommand(component), 
		                                         component);

		addWorkAction = new ItemCommandAction(ADD_WORK_TEXT, 
		                                      new LogWorkAction(component), 
		                                      component);

		propertiesAction = new ItemCommandAction(PROPERTIES_TEXT, 
    	                                         new EditPropertiesCommand(component),
    	                                         component);

		newLabelAction = new ItemCommandAction(NEW_LABEL_TEXT,
    	                                       new CreateLabelAction(component), 
    	                                       component);

		attachAction = new ItemCommandAction(ATTACH_TEXT, 
    	                                     new AttachLabelCommand(component),
    	                                     component);

		detachAction = new ItemCommandAction(DETACH_TEXT, 
    	                                     new DetachLabelAction(component), 
    	                                     component);

		sendToAction = new ItemCommandAction(SEND_TO_TEXT, 
											 new EmailItemsAction(component), 
    	                                     component);

		// Menu-only lock/unlock action. The toolbar lock and unlock buttons build their own
		// LockItemsCommand with false as the second argument and 1 or 0 as the third, so they
		// share nothing with this action.
		lockUnlockAction = new ItemCommandAction(LOCK_UNLOCK_TEXT, 
    	                                         new LockItemsCommand(component, true, 1),
    	                                         component);

		createLinkAction = new ItemCommandAction(CREATE_LINK_TEXT, 
    	                                         new ItemActionHandler(component),
    	                                         component);
    	                                         
		cancelLinkAction = new ItemCommandAction(CANCEL_LINK_TEXT, 
    	                                         new ClearLinksAction(component), 
    	                                         component);
		
		completeLinkAction = new ItemCommandAction(COMPLETE_LINK_TEXT, 
		                                           new OperationAction(component),
		                                           component);

		// The item-level read and unread actions use ReadStatusAction2. The thread-level pair
		// below uses ReadStatusAction with the same true/false flag.
		markAsReadAction = new ItemCommandAction(MARK_AS_READ_TEXT, 
		                                         new ReadStatusAction2(component, true),
		                                         component);

		markAsUnreadAction = new ItemCommandAction(MARK_AS_UNREAD_TEXT, 
												   new ReadStatusAction2(component, false), 
												   component);

		markThreadReadAction = new ItemCommandAction(MARK_THREAD_READ_TEXT, 
		                                             new ReadStatusAction(component, true), 
		                                             component);
    	
		markThreadUnreadAction = new ItemCommandAction(MARK_THREAD_UNREAD_TEXT, 
                                                       new ReadStatusAction(component, false), 
                                                       component);

		// Flag and Remove Flag differ only in the boolean passed to SetFlagAction.
		flagAction = new ItemCommandAction(FLAG_TEXT, 
		                                   new SetFlagAction(component, true), 
		                                   component);

		removeFlagAction = new ItemCommandAction(REMOVE_FLAG_TEXT, 
		                                         new SetFlagAction(component, false), 
		                                         component);

		behaviorAction = new ItemCommandAction(BEHAVIOR_TEXT, 
        	                                   new ItemBehaviorAction(component),
        	                                   component);

		setActiveItemAction = new ItemCommandAction(SET_ACTIVE_TEXT, 
		                                            new ProcessItemAction(component),
		                                            component);
		
		clearActiveItemAction = new ItemCommandAction(CLEAR_ACTIVE_TEXT, 
		                                              new RefreshViewAction(component), 
		                                              component);

		deleteAction = new ItemCommandAction(DELETE_TEXT, 
		                                     new DeleteItemAction(component), 
		                                     component);

		// All three find actions use FindCommand. Find uses the one-argument constructor, Find
		// Next passes true and Find Previous passes false.
		findAction = new ItemCommandAction(FIND_TEXT, 
		                                   new FindCommand(component), 
		                                   component);

		findNextAction = new ItemCommandAction(FIND_NEXT_TEXT, 
		                                       new FindCommand(component, true), 
		                                       component);
		                                                  
		findPreviousAction = new ItemCommandAction(FIND_PREVIOUS_TEXT, 
		                                           new FindCommand(component, false), 
		                                           component);

		reportsAction = new ItemCommandAction(REPORTS_TEXT,
    	                                      new GenerateReportsAction(component), 
    	                                      component);

		itemAccessRightsAction = new ItemCommandAction(ITEM_ACCESS_RIGHTS_TEXT,
    	                                               new ItemAccessRightsCommand(component),
    	                                               component);
	    	                                               
		componentAccessRightsAction = new ItemCommandAction(COMPONENT_ACCESS_RIGHTS_TEXT,
    	                                                    new TypeAccessRightsCommand(component),
    	                                                    component);
	    	                                                    
		customizeAction = new ItemCommandAction(CUSTOMIZE_TEXT,
    	                                        new ServerLicensedAction(component),
    	                                        component);

		exportAction = new ItemCommandAction(EXPORT_TEXT, 
		                                     new ExportItemsAction(component), 
		                                     component);
		                                                         
		// These six actions come from the component's own factories rather than ItemCommandAction.
		// createFiltersMenu pairs each with the component's matching item factory; for example,
		// groupAction comes from createFiltersAction and goes to createFiltersMenuItem. Because
		// they are made once here, the menu-bar and popup Filters submenus share them.
		newFilterAction = component.createShowFieldsAction();
		sortGroupAction = component.createSortGroupAction();
		sortAction = component.createQueriesAction();
		groupAction = component.createFiltersAction();
		columnsAction = component.createSaveAction();
		viewAction = component.createResetAction();
	}

	/**
	 * Lets subclasses and the button builders reach the component without using the field
	 * directly.
	 */
	protected ItemListComponent getComponent()
	{
		return component;
	}

	
	/**
	 * Builds the menu-bar items and the toolbar buttons once. addToMenu and addToToolBar only
	 * reuse these instances. The plugin items are fetched here too, so plugins added later do not
	 * show in the menu bar.
	 */
	protected void createMenuItems()
	{
		// newItem holds the Select submenu, which addToMenu adds just before Expand All.
		newItem = createSelectMenu();
    	expandAllItem = createExpandAllMenuItem();
    	collapseAllItem = createCollapseAllMenuItem();
		compareMenuItem = createCompareMenuItem();
    	propertiesMenuItem = createPropertiesMenuItem();
    	newMenuItem = createNewMenuItem();
    	newSubtaskItem = createNewSubtaskMenuItem();
    	respondItem = createRespondMenuItem();
    	newChildRequirementItem = createNewChildRequirementMenuItem();
		addWorkItem = createAddWorkMenuItem();
		// findItem receives the Send To item. addToMenu adds it right after the New/Properties
		// block for every type, matching where the popup puts Send To.
		findItem = createSendToMenuItem();
		// selectMenu holds the Lock/Unlock item. addToMenu adds it only for non-audit views on
		// servers whose revision level is at least 81.
		selectMenu = createLockUnlockMenuItem();
		deleteItem = getDeleteMenuItem();
		// findNextItem holds Find, findPreviousItem holds Find Next and reportsItem holds Find
		// Previous. addToMenu adds them in that order, so the menu reads Find, Find Next, Find
		// Previous.
		findNextItem = createFindMenuItem();
		findPreviousItem = createFindNextMenuItem();
		reportsItem = createFindPreviousMenuItem();
		filtersMenu = createFiltersMenu();
		// compareItem holds the Reports item and propertiesItem holds the Advanced submenu.
		compareItem = createReportsMenuItem();
		propertiesItem = createAdvancedMenu();
		exportItem = createExportMenuItem();

		newButton = createNewToolBarButton();
		propertiesButton = createPropertiesToolBarButton();
		// cancelButton holds the compare-properties button. getCancelButton hands it to
		// addToToolBar right after Properties.
		cancelButton = createCompareToolBarButton();
		sendViaMailButton = createSendViaMailToolBarButton();
		lockButton = createLockToolBarButton();
		unlockButton = createUnlockToolBarButton();
		
		labelsMenu = createLabelsMenu();
    	linksMenu = createLinksMenu();
		setActiveItem = getSetActiveItemMenuItem();
		clearActiveItem = getClearActiveItemMenuItem();
		// addWorkButton holds the set-active process-item button and setActiveButton holds the
		// add-work button. addToToolBar reaches them through getSendViaMailButton and
		// getUnlockButton respectively.
		addWorkButton = createSetActiveItemToolBarButton();
		setActiveButton = createAddWorkToolBarButton();
		flagItem = getFlagMenuItem();
		removeFlagItem = getRemoveFlagMenuItem();
		markReadItem = getMarkAsReadMenuItem();
		markUnreadItem = getMarkAsUnreadMenuItem();
		markThreadReadItem = getMarkThreadAsReadMenuItem();
		markThreadUnreadItem = getMarkThreadAsUnreadMenuItem(); 
				
		// A plugin failure must not stop construction. Any Throwable, Errors included, is shown to
		// the user and the menu is built without plugin items.
		try
		{
			pluginMenuItems = EliteSupport.getComponentMenuItems(component); 
		}
		catch (Throwable t)
		{
		    pluginMenuItems = null;
			ErrorHandler.showError(component, t); 
		}
	}

	/**
	 * Rebuilds the toolbar from scratch. For a non-audit task type on revision level 81 with a
	 * tree toggle, the order is: Properties, Compare, Add Work, New, separator, Send Via Mail,
	 * separator, Lock, Unlock, separator, filter combo, separator, all-descendants toggle,
	 * separator, list toggle, tree toggle, separator, link toggle, separator. A process type then
	 * adds Set Active and one more separator.
	 */
	public void addToToolBar(JToolBar toolBar)
	{
		// Clears the toolbar first so a repeated call does not pile up separators and duplicate
		// toggles next to the re-added buttons.
		toolBar.removeAll();

		if ( !isAuditType() )
		{
			toolBar.add(getPropertiesButton());
			toolBar.add(getCancelButton());
			
			// For task views, getUnlockButton returns the add-work button.
			if ( isTaskType() )
				toolBar.add(getUnlockButton());
			
			toolBar.add(getNewButton());
			toolBar.add(new JSeparator(JSeparator.VERTICAL));
		}
		
    	// getSetActiveButton returns the send-via-mail button, which is added for every type,
    	// audit included.
    	toolBar.add(getSetActiveButton());
		toolBar.add(new JSeparator(JSeparator.VERTICAL));

		// getAddWorkButton returns the unlock button, so this block adds lock and unlock together.
		// Audit views and servers below revision level 81 skip it.
		if ( !isAuditType() && component.getType().getServer().getRevisionLevel() >= 81 )
		{
			toolBar.add(getLockButton());
			toolBar.add(getAddWorkButton());
			toolBar.add(new JSeparator(JSeparator.VERTICAL));
		}
		
		toolBar.add(getTypeComboBox());
		toolBar.add(new JSeparator(JSeparator.VERTICAL));

		toolBar.add(getToolBarCenter());

		// The list and tree toggles appear only when getToolBarEnd returns non-null. The list
		// toggle from getToolBarStart goes before the tree toggle.
		JComponent end = getToolBarEnd();
		
		if ( end != null )
		{
			toolBar.add(new JSeparator(JSeparator.VERTICAL));
			toolBar.add(getToolBarStart());
			toolBar.add(end);
		}

		// The link toggle is left out for audit views.
		if ( !isAuditType() )
		{
			toolBar.add(new JSeparator(JSeparator.VERTICAL));
			toolBar.add(getToolBarFilter());
		}
		
		toolBar.add(new JSeparator(JSeparator.VERTICAL));

		// getSendViaMailButton returns the set-active button, the same object as addWorkButton.
		// Revalidate and repaint make Swing lay it out and redraw it once it sits in the toolbar.
		if ( ProcessItemUtil.isProcessType(component.getType()) )
		{
			toolBar.add(getSendViaMailButton());
			addWorkButton.revalidate();
			addWorkButton.repaint();
			toolBar.add(new JSeparator(JSeparator.VERTICAL));
		}
	}

	/**
	 * Refills the host menu with the stored items. For a non-audit topic type that is hierarchical
	 * but not a process type, the order is: New, Respond, Properties, Send To, Lock/Unlock
	 * (revision level at least 81), Compare, Labels, Advanced, Select, Expand All, Collapse All,
	 * all descendants, Unread, Read, thread Unread/Read, Flag, Remove Flag, Delete, the three find
	 * items, Filters, Reports, Links, then plugins. Separators fall between these groups.
	 */
	public void addToMenu(JMenu menu)
	{	
		// Clears the menu first, because the stored items are added again on every call and the
		// title and mnemonic are reset below.
		menu.removeAll();
		
		// Sets the title and mnemonic from the component's type, so one menu object can be reused
		// across types.
		menu.setText(PropertyDisplayUtils.getLocalizedTypeName(component.getType()));
		menu.setMnemonic(PropertyDisplayUtils.getTypeCharacter(component.getType()));

		if ( !isAuditType() )
		{
    		menu.add(newMenuItem);
    		
    		// Only one type branch applies. Task views get the subtask and add-work items, topic
    		// views the respond item, and requirement views the child-requirement item. All three
    		// of those creation items run newSubtaskAction.
    		if ( isTaskType() )
    		{
	    		menu.add(newSubtaskItem);
	    		menu.add(addWorkItem);
    		}
    		else if ( isTopicType() )
    		{
	    		menu.add(respondItem);
    		}
    		else if ( isRequirementType() )
    		{
	    		menu.add(newChildRequirementItem);
    		}
    		
    		menu.add(propertiesMenuItem);
   			menu.addSeparator();
		}
		
    	menu.add(findItem);
		menu.addSeparator();

		if ( !isAuditType() )
		{
			if ( component.getType().getServer().getRevisionLevel() >= 81 )
			{
	    		// selectMenu is the Lock/Unlock item, added only on servers whose revision level
	    		// is at least 81.
	    		menu.add(selectMenu);
				menu.addSeparator();
			}
		
			menu.add(compareMenuItem);
	    	menu.add(labelsMenu);
			// propertiesItem is the Advanced submenu. It already contains Export, which is why
			// audit views, which skip Advanced, get Export at top level in the else branch.
			menu.add(propertiesItem);
			menu.addSeparator();
		}
		else
		{
			menu.add(exportItem);
			menu.addSeparator();
		}
		
		// newItem is the Select submenu. For audit views it was built holding only Select All.
		menu.add(newItem);
    	menu.add(expandAllItem);
		menu.add(collapseAllItem);
		// The component is asked for this item on every call instead of it being stored in a
		// field.
		menu.add(getComponent().createAllDescendantsMenuItem());

		if ( !isAuditType() )
		{
    		menu.addSeparator();
			menu.add(markUnreadItem);
			menu.add(markReadItem);

			// The thread read/unread pair is added only for hierarchical types.
			if ( PropertyDisplayUtils.isHierarchicalType(component.getType()) )
			{
				menu.add(markThreadUnreadItem);
				menu.add(markThreadReadItem);
			}
			
			menu.addSeparator();
	    	menu.add(flagItem);
			menu.add(removeFlagItem);
			menu.addSeparator();
			menu.add(deleteItem);
			menu.addSeparator();
			// These three fields hold Find, Find Next and Find Previous; see createMenuItems.
			menu.add(findNextItem);
			menu.add(findPreviousItem);
			menu.add(reportsItem);
			menu.addSeparator();
			menu.add(filtersMenu);
			// compareItem is the Reports item.
			menu.add(compareItem);
			menu.add(linksMenu);
		}
		else
		{
			menu.addSeparator();
			menu.add(findNextItem);
			menu.add(findPreviousItem);
			menu.add(reportsItem);
			menu.addSeparator();
			menu.add(filtersMenu);
			menu.add(compareItem);
		}

		// Set Active and Clear Active appear for process types of any kind, audit included.
		if ( ProcessItemUtil.isProcessType(component.getType()) )
		{
			menu.addSeparator();
			menu.add(setActiveItem);
			menu.add(clearActiveItem);
		}

		addPluginMenuItems(menu);
	}

    /**
     * Adds the separator whenever the array is non-null and skips null slots. The same item
     * instances are reused each time the menu is refilled.
     */
    protected void addPluginMenuItems( JMenu menu )
    {
        if ( pluginMenuItems != null )
        {
	        menu.addSeparator();
	        
	        for ( int i = 0; i < pluginMenuItems.length; i++ )
				if ( pluginMenuItems[i] != null )
					menu.add(pluginMenuItems[i]);
        }
    }

	/**
	 * Builds the popup from newly created items rather than the stored fields, because the stored
	 * ones already belong to the menu bar and a Swing item can have only one parent. The order
	 * mirrors addToMenu, and the new items share the same actions.
	 */
	protected void createPopupMenu()
	{
		popupMenu = new ContextMenu();
		
		if ( !isAuditType() )
		{
			popupMenu.add(createNewMenuItem());
			
			if ( isTaskType() )
			{
				popupMenu.add(createNewSubtaskMenuItem());
				popupMenu.add(createAddWorkMenuItem());
			}
			else if ( isTopicType() )
			{
				popupMenu.add(createRespondMenuItem());
			}
			else if ( isRequirementType() )
			{
				popupMenu.add(createNewChildRequirementMenuItem());
			}
	
			popupMenu.add(createPropertiesMenuItem());
			popupMenu.addSeparator();
		}

		// Send To goes in the same position that findItem takes in the menu bar.
		popupMenu.add(createSendToMenuItem());
		popupMenu.addSeparator();

		if ( !isAuditType() )
		{
			if ( component.getType().getServer().getRevisionLevel() >= 81 )
			{
				popupMenu.add(createLockUnlockMenuItem());
				popupMenu.addSeparator();
			}

			popupMenu.add(createCompareMenuItem());
			popupMenu.add(createLabelsMenu());
			popupMenu.add(createAdvancedMenu());
	    	popupMenu.addSeparator();
		}
		else
		{
			// Audit views get Export at top level because the Advanced submenu, which holds it, is
			// left out.
			popupMenu.add(createExportMenuItem());
			popupMenu.addSeparator();
		}

		popupMenu.add(createSelectMenu());
		popupMenu.add(createExpandAllMenuItem());
		popupMenu.add(createCollapseAllMenuItem());
		popupMenu.add(getComponent().createAllDescendantsMenuItem());
		
		if ( !isAuditType() )
		{
			popupMenu.addSeparator();
			popupMenu.add(getMarkAsUnreadMenuItem());
			popupMenu.add(getMarkAsReadMenuItem());

			if ( PropertyDisplayUtils.isHierarchicalType(component.getType()) )
			{
				popupMenu.add(getMarkThreadAsUnreadMenuItem());
				popupMenu.add(getMarkThreadAsReadMenuItem());
			}
			
			popupMenu.addSeparator();
			popupMenu.add(getFlagMenuItem());
			popupMenu.add(getRemoveFlagMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(getDeleteMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(createFindMenuItem());
			popupMenu.add(createFindNextMenuItem());
			popupMenu.add(createFindPreviousMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(createFiltersMenu());
			popupMenu.add(createReportsMenuItem());
			popupMenu.add(createLinksMenu());
		}
		else
		{
			popupMenu.addSeparator();
			popupMenu.add(createFindMenuItem());
			popupMenu.add(createFindNextMenuItem());
			popupMenu.add(createFindPreviousMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(createFiltersMenu());
			popupMenu.add(createReportsMenuItem());
		}

		if ( ProcessItemUtil.isProcessType(component.getType()) )
		{
	    	popupMenu.addSeparator();
	    	popupMenu.add(getSetActiveItemMenuItem());
	    	popupMenu.add(getClearActiveItemMenuItem());
		}

		// Unlike the menu bar, plugin popup items are fetched at this point rather than taken from
		// pluginMenuItems.
		addPluginPopupItems(popupMenu);
	}

    /**
     * Asks EliteSupport for popup items and adds a separator plus each non-null item only when the
     * array has at least one slot. Any Throwable is shown to the user, and the popup keeps
     * whatever was added before the failure.
     */
    protected void addPluginPopupItems( JPopupMenu menu )
    {
	    try 
	    {
	        JMenuItem[] pluginItems = EliteSupport.getComponentPopupMenuItems(component);
			
			if ( pluginItems != null && pluginItems.length > 0 )
	        {
		        menu.addSeparator();

		        for ( int i = 0; i < pluginItems.length; i++ )
					if ( pluginItems[i] != null )
						menu.add(pluginItems[i]);
	        }
	    }
	    catch (Throwable t) 
	    {
			ErrorHandler.showError(component, t); 
	    }
    }

	/**
	 * Returns the popup built in the constructor. Nothing here rebuilds it.
	 */
	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

    /**
     * Forced enabled right after creation, whatever state the factory left it in. The other two
     * find items do the same.
     */
    private JMenuItem createFindMenuItem()
    {
		JMenuItem item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_FIND_MENU_ACTION), findAction);
		item.setEnabled(true);  
		return item;
    }

	private JMenuItem createFindNextMenuItem()
	{
		JMenuItem item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_FIND_NEXT_MENU_ACTION), findNextAction);
		item.setEnabled(true);  
		return item;
	}
	
	private JMenuItem createFindPreviousMenuItem()
	{
		JMenuItem item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION), findPreviousAction);
		item.setEnabled(true);  
		return item;
	}

	/**
	 * Public, and every call returns a new item bound to the shared delete action. This is what
	 * lets both the menu bar and the popup hold one.
	 */
	public JMenuItem getDeleteMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_DELETE_MENU_ACTION), deleteAction);
	}

	public JMenuItem getSetActiveItemMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION), setActiveItemAction);
	}
	
	public JMenuItem getClearActiveItemMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION), clearActiveItemAction);
	}

	public JMenuItem getMarkAsReadMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION), markAsReadAction);
	}

	public JMenuItem getMarkAsUnreadMenuItem()
	{
    	return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION), markAsUnreadAction);
	}

	public JMenuItem getMarkThreadAsReadMenuItem()
	{
    	return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION), markThreadReadAction);
	}

	public JMenuItem getMarkThreadAsUnreadMenuItem()
	{
    	return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION), markThreadUnreadAction);
	}

	public JMenuItem getFlagMenuItem()
	{
    	return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_FLAG_MENU_ACTION), flagAction);
	}

	public JMenuItem getRemoveFlagMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION), removeFlagAction);
	}

	/**
	 * Every Send To item shares sendToAction with the send-via-mail toolbar button.
	 */
	protected JMenuItem createSendToMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_SEND_TO_MENU_ACTION), sendToAction);
	}

    /**
     * Backs both the menu-bar item in selectMenu and the popup entry. Both run the menu-only
     * lock/unlock action.
     */
    private JMenuItem createLockUnlockMenuItem()
    {
    	return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_LOCK_UNLOCK_MENU_ACTION), lockUnlockAction);
    }
    
	/**
	 * Select All is always present. Select by query and by label are added only for non-audit
	 * views, and the type is checked each time a Select submenu is built.
	 */
	protected JMenu createSelectMenu()
	{
		JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.ITEM_ACTIONS_SELECT_MENU_ACTION)); 
		menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_SELECT_ALL_MENU_ACTION), selectAllAction));

		if ( !isAuditType() )
		{
			menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_BY_QUERY_MENU_ACTION), selectByQueryAction));
			menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_BY_LABEL_MENU_ACTION), selectByLabelAction));
		}
		
		return menu;
	}

	protected JMenuItem createExpandAllMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION), expandAllAction);
	}

	protected JMenuItem createCollapseAllMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION), collapseAllAction);
	}

	protected JMenuItem createCompareMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION), comparePropertiesAction);
	}
    
	protected JMenuItem createPropertiesMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_PROPERTIES_MENU_ACTION), propertiesAction);
	}
    
	protected JMenuItem createNewMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_NEW_MENU_ACTION), newAction);
	}
    
	protected JMenuItem createNewSubtaskMenuItem()
	{
    	return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION), newSubtaskAction);
	}
	
	/**
	 * Built from the respond resource entry but runs newSubtaskAction, the same action as New
	 * Subtask.
	 */
	protected JMenuItem createRespondMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_RESPOND_MENU_ACTION), newSubtaskAction);
	}
	
	/**
	 * Built from the child-requirement resource entry, again bound to newSubtaskAction.
	 */
	protected JMenuItem createNewChildRequirementMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION), newSubtaskAction);
	}
	
	protected JMenuItem createAddWorkMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_ADD_WORK_MENU_ACTION), addWorkAction);
	}
	
	protected JMenuItem createExportMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_EXPORT_MENU_ACTION), exportAction);
	}

	protected JMenu createLabelsMenu()
	{
		JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.ITEM_ACTIONS_LABELS_MENU_ACTION));

    	menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_NEW_LABEL_MENU_ACTION), newLabelAction));
		menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_ATTACH_MENU_ACTION), attachAction));
		menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_DETACH_MENU_ACTION), detachAction));
		
		return menu;
	}

	/**
	 * The component access rights item is included only when PermissionUtil allows it for the
	 * type's server. The check happens when the menu is built, so the stored Advanced submenu
	 * reflects the permission at construction time.
	 */
	protected JMenu createAdvancedMenu()
	{
	    JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.ITEM_ACTIONS_ADVANCED_MENU_ACTION));
	    
		menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_EXPORT_MENU_ACTION), exportAction));
	    menu.addSeparator();
	    menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_BEHAVIOR_MENU_ACTION), behaviorAction));
	    menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION), itemAccessRightsAction));

		if ( PermissionUtil.isComponentAccessAllowed( component.getType().getServer() ) )
			menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.COMPONENT_ACCESS_RIGHTS_MENU_ACTION), componentAccessRightsAction));

		menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION), customizeAction));

	    return menu;
	}
	
	/**
	 * Create, Complete and Cancel Link items, in that order. Only non-audit views get this
	 * submenu.
	 */
	protected JMenu createLinksMenu()
	{
	    JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.ITEM_ACTIONS_LINKS_MENU_ACTION));
	    
	    menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_CREATE_LINK_MENU_ACTION), createLinkAction));
	    menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION), completeLinkAction));
	    menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION), cancelLinkAction));
	    
	    return menu;
	}

	/**
	 * Each item comes from a component factory paired with the action made in createActions. The
	 * menu reads show fields, sort/group, queries, then save and reset, then filters.
	 */
	private JMenu createFiltersMenu()
	{
		JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.ITEM_ACTIONS_FILTERS_MENU_ACTION));
		
		menu.add(component.createShowFieldsMenuItem(newFilterAction));
		menu.add(component.createSortGroupMenuItem(sortGroupAction));
		menu.add(component.createQueriesMenuItem(sortAction));
		menu.addSeparator();
		menu.add(component.createSaveMenuItem(columnsAction));
		menu.add(component.createResetMenuItem(viewAction));
		menu.addSeparator();
		menu.add(component.createFiltersMenuItem(groupAction));
		
		return menu;
	}
	
	protected JMenuItem createReportsMenuItem()
	{
		return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.ITEM_ACTIONS_REPORTS_MENU_ACTION), reportsAction);
	}

	/**
	 * Only the New button starts enabled. Every other button is created disabled.
	 */
	private JButton createNewToolBarButton()
	{
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_NEW_TOOLBAR_ACTION), getNewIcon(), 
		                                                   getNewDisabledIcon(), newAction);
		button.setEnabled(true);
		return button;
	}
	
	/**
	 * Uses the task strip rather than the CR strip. It starts disabled, like the other command
	 * buttons.
	 */
	private JButton createAddWorkToolBarButton()
	{
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION), getAddWorkIcon(), 
		                                                   getAddWorkDisabledIcon(), addWorkAction);
		button.setEnabled(false);
		return button;
	}

	private JButton createSetActiveItemToolBarButton()
	{
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION), getSetActiveItemIcon(), 
		                                                   getSetActiveItemDisabledIcon(), setActiveItemAction);
        button.setEnabled(false);
		return button;
	}
	
	private JButton createPropertiesToolBarButton()
	{
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION), getPropertiesIcon(), 
		                                                   getPropertiesDisabledIcon(), propertiesAction);
        button.setEnabled(false);
		return button;
	}
	
	private JButton createCompareToolBarButton()
	{
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION), getCompareIcon(), 
		                                                   getCompareDisabledIcon(), comparePropertiesAction);
        button.setEnabled(false);
		return button;
	}
	
	/**
	 * Shares sendToAction with the Send To menu items.
	 */
	private JButton createSendViaMailToolBarButton()
	{
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION), getSendViaMailIcon(), 
		                                                   getSendViaMailDisabledIcon(), sendToAction);
        button.setEnabled(false);
		return button;
	}
	
	/**
	 * Builds a fresh ItemCommandAction instead of using a field, so this button shares no action
	 * with any menu item.
	 */
	private JButton createLockToolBarButton()
	{
		ItemCommandAction lockAction = new ItemCommandAction(LOCK_TEXT, 
		                                                     new LockItemsCommand(getComponent(), false, 1), 
		                                                     getComponent());
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_LOCK_TOOLBAR_ACTION), getLockIcon(), 
		                                                   getLockDisabledIcon(), lockAction);
		button.setEnabled(false);
		return button;
	}
	
	/**
	 * Differs from the lock button only in the third LockItemsCommand argument, 0 instead of 1.
	 */
	private JButton createUnlockToolBarButton()
	{
		ItemCommandAction unlockAction = new ItemCommandAction(UNLOCK_TEXT, 
		                                                       new LockItemsCommand( getComponent(), false, 0 ), 
		                                                       getComponent());
		JButton button = ComponentFactory.createIconButton(Res.getActionInfo(ResIDs.ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION), getUnlockIcon(), 
		                                                   getUnlockDisabledIcon(), unlockAction);
		button.setEnabled(false);
		return button;
	}

    /**
     * Each enabled/disabled getter pair passes the same arguments to IconStrip, so the two images
     * stay matched. Only the source strip differs.
     */
    private Icon getAddWorkIcon()
    {
		return new IconStrip(taskIcon, 2, 10);
    }

    private Icon getAddWorkDisabledIcon()
    {
		return new IconStrip(taskDisabledIcon, 2, 10);
    }

    /**
     * The set-active icon uses the CR strip with the same second argument as its disabled twin
     * below.
     */
    private Icon getSetActiveItemIcon()
    {
		return new IconStrip(crIcon, 6, 7);
    }

    private Icon getSetActiveItemDisabledIcon()
    {
		return new IconStrip(crDisabledIcon, 6, 7);
    }
    
	/**
	 * The New, Properties, Compare and Send Via Mail icons all come from the CR strip and differ
	 * only in the first number.
	 */
	private Icon getNewIcon()
	{
		return new IconStrip(crIcon, 2, 7);
	}

	private Icon getNewDisabledIcon()
	{
		return new IconStrip(crDisabledIcon, 2, 7);
	}

	private Icon getPropertiesIcon()
	{
		return new IconStrip(crIcon, 0, 7);
	}

	private Icon getPropertiesDisabledIcon()
	{
		return new IconStrip(crDisabledIcon, 0, 7);
	}

    private Icon getCompareIcon()
    {
		return new IconStrip(crIcon, 1, 7);
    }
    
	private Icon getCompareDisabledIcon()
	{
		return new IconStrip(crDisabledIcon, 1, 7);
	}
		
	private Icon getSendViaMailIcon()
	{
		return new IconStrip(crIcon, 3, 7);
	}

	private Icon getSendViaMailDisabledIcon()
	{
		return new IconStrip(crDisabledIcon, 3, 7);
	}

	/**
	 * Loads the file toolbar strip on every call instead of caching it the way the CR and task
	 * strips are.
	 */
	private Icon getLockIcon()
	{
		ImageIcon elem = IconLoader.loadIcon(FILE_TOOLBAR_GIF);
		return new IconStrip(elem, 8, 12);
	}

	private Icon getLockDisabledIcon()
	{
		ImageIcon elem = IconLoader.loadIcon(FILE_TOOLBAR_DISABLED_GIF);
		return new IconStrip(elem, 8, 12);
	}

	private Icon getUnlockIcon()
	{
		ImageIcon elem = IconLoader.loadIcon(FILE_TOOLBAR_GIF);
		return new IconStrip(elem, 9, 12);
	}

	private Icon getUnlockDisabledIcon()
	{
		ImageIcon elem = IconLoader.loadIcon(FILE_TOOLBAR_DISABLED_GIF);
		return new IconStrip(elem, 9, 12);
	}


	/**
	 * Returns the stored Delete item.
	 */
	protected JMenuItem getClearActiveItemButtonItem()
	{
		return deleteItem;
	}

	/**
	 * Returns the stored Labels submenu.
	 */
	protected JMenuItem getMarkAsReadItem()
	{
		return labelsMenu;
	}

	/**
	 * Returns the stored Advanced submenu.
	 */
	protected JMenuItem getReportsItem()
	{
		return propertiesItem;
	}

	/**
	 * Returns the stored Reports item.
	 */
	protected JMenuItem getCompareItem()
	{
		return compareItem;
	}
	
	/**
	 * Returns the Links submenu used in the menu bar. The popup has its own copy.
	 */
	protected JMenuItem getLinksMenu()
	{
	    return linksMenu;
	}
	
	/**
	 * Returns the stored Select submenu.
	 */
	protected JMenuItem getNewItem()
	{
		return newItem;
	}
    
	/**
	 * Returns the stored Expand All item.
	 */
	protected JMenuItem getPropertiesItem()
	{
		return expandAllItem;
	}

	/**
	 * Returns the stored Collapse All item.
	 */
	protected JMenuItem getFindItem()
	{
		return collapseAllItem;
	}

    /**
     * Returns the stored Send To item.
     */
    protected JMenuItem getFindMenuItem()
    {
		return findItem;
    }

	/**
	 * Returns the stored Compare Properties item.
	 */
	protected JMenuItem getExpandAllItem()
	{
		return compareMenuItem;
	}
    
	protected JMenuItem getNewMenuItem()
	{
		return newMenuItem;
	}
    
	protected JMenuItem getPropertiesMenuItem()
	{
		return propertiesMenuItem;
	}
    
	/**
	 * The toolbar getters return the single stored instances that addToToolBar inserts.
	 */
	protected JButton getNewButton()
	{
		return newButton;
	}

	protected JButton getPropertiesButton()
	{
		return propertiesButton;
	}
	
	/**
	 * Returns the compare-properties button.
	 */
	protected JButton getCancelButton()
	{
		return cancelButton;
	}

	/**
	 * Returns the send-via-mail button, which addToToolBar adds for every type.
	 */
	protected JButton getSetActiveButton()
	{
		return sendViaMailButton;
	}
	
	protected JButton getLockButton()
	{
		return lockButton;
	}

	/**
	 * Returns the unlock button, which addToToolBar places right after Lock.
	 */
	protected JButton getAddWorkButton()
	{
		return unlockButton;
	}

	/**
	 * Returns the set-active process-item button, which addToToolBar adds only for process types.
	 */
	protected JButton getSendViaMailButton()
	{
		return addWorkButton;
	}
	
	/**
	 * Returns the add-work button, which addToToolBar adds only for task views.
	 */
	protected JButton getUnlockButton()
	{
		return setActiveButton;
	}
	
	/**
	 * Returns the component's filter combo, placed after the lock/unlock group.
	 */
	protected JComboBox getTypeComboBox()
	{
		return component.getFilterCombo();
	}

	/**
	 * The all-descendants toggle, added for every type.
	 */
	protected JComponent getToolBarCenter()
	{
		return component.getAllDescendantsToggle();
	}
	
	/**
	 * The list toggle, added only when getToolBarEnd is non-null.
	 */
	protected JComponent getToolBarStart()
	{
        return component.getListToggle();
    }

	/**
	 * Returns the tree toggle. A null result also suppresses the list toggle and its separator.
	 */
	protected JComponent getToolBarEnd()
	{
		return component.getTreeToggle();
	}

	/**
	 * The link toggle, added only for non-audit views.
	 */
	protected JComponent getToolBarFilter()
	{
		return component.getLinkToggle();
	}

	/**
	 * These return the menu-bar instances that addToMenu inserts, not the popup copies.
	 */
	protected JMenuItem getFlagItemFromMenu()
	{
		return flagItem;
	}

	protected JMenuItem getRemoveFlagItemFromMenu()
	{
		return removeFlagItem;
	}
	
	protected JMenuItem getMarkReadItemFromMenu()
	{
		return markReadItem;
	}

	protected JMenuItem getMarkUnreadItemFromMenu()
	{
		return markUnreadItem;
	}

	protected JMenuItem getMarkThreadReadItemFromMenu()
	{
		return markThreadReadItem;
	}

	protected JMenuItem getMarkThreadUnreadItemFromMenu()
	{
		return markThreadUnreadItem;
	}
}

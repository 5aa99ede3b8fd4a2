/*
 * Builds the Swing actions, main-menu items, toolbar buttons and context menu for a file list
 * component, on top of the generic item toolbar factory. createActions wraps each file operation
 * or command in an ItemCommandAction bound to the component and keeps it in a field.
 * createMenuItems then builds menu items and toolbar buttons from those fields, so it depends on
 * createActions having run first. addToToolBar and addToMenu clear their target and refill it from
 * the stored items, while createPopupMenu builds a separate set of fresh items, since a Swing
 * component can sit in only one container at a time. Toolbar images are cut from two icon strips
 * loaded once per class.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.gui.ItemCommandAction;
import com.caltalix.starteam.gui.IconLoader;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemToolBarFactory;
import com.caltalix.starteam.gui.utility.ActionInfo;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;
import com.caltalix.starteam.gui.utility.IconStrip;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Entries fetched with unqualified get calls below (properties, cancel, flag, find, type combo box
 * and others) are not defined here and are inherited from ItemToolBarFactory.
 */
public class FileActions extends ItemToolBarFactory
{
    /**
     * Every action, item and button this class builds is tied to this component.
     */
    public FileActions(ItemListComponent component)
    {
        super(component);
    }

    /**
     * Runs the superclass's action setup first, then creates one action per file command, each
     * given the same component as its command. The filter, sort/group, query, save and reset
     * actions come from the component itself rather than from command objects.
     */
    public void createActions(ItemListComponent component)
    {
        super.createActions(component);
        // All three find actions wrap FindCommand: plain find uses the one-argument constructor,
        // and find-next and find-previous differ only in the boolean passed (true and false).
        findAction = new ItemCommandAction(findLabel, new FindCommand(component), component);
        findNextAction = new ItemCommandAction(findNextLabel, new FindCommand(component, true), component);
        findPreviousAction = new ItemCommandAction(findPreviousLabel, new FindCommand(component, false), component);
        // The only action built with the four-argument constructor and a trailing true, and the
        // only one shared by a menu item and a toolbar button.
        compareContentsAction = new ItemCommandAction(compareContentsLabel, new DiffOperation(component, true), component, true);
        emailDiffsAction = new ItemCommandAction(emailDiffsLabel, new EmailDiffOperation(component), component);
        // Both CAE actions carry the same label and differ only in UpdateStatusOperation's
        // boolean; createCaeUpdateMenu tells them apart through their ActionInfo (revision on disk
        // versus all revisions).
        caeUpdateAction = new ItemCommandAction(caeUpdateStatusLabel, new UpdateStatusOperation(component, false), component);
        caeCheckAllAction = new ItemCommandAction(caeUpdateStatusLabel, new UpdateStatusOperation(component, true), component);
        updateStatusAction = new ItemCommandAction(updateStatusLabel, new UpdateStatusCommand(component), component);
        addFileAction = new ItemCommandAction(addFileLabel, new AddFileOperation(component, true), component);
        // The menu check-in, check-out and lock/unlock actions pass true as the second argument;
        // the toolbar buttons build their own operations with false, so menu and toolbar do not
        // share these actions.
        checkInAction = new ItemCommandAction(checkInLongLabel, new CheckinOperation(component, true, 3), component);
        checkOutAction = new ItemCommandAction(checkOutLabel, new CheckoutOperation(component, true, 3), component);
        checkOutAllAction = new ItemCommandAction(checkOutAllLabel, new CheckoutCommand(component, 3), component);
        lockUnlockAction = new ItemCommandAction(lockUnlockLabel, new LockFileAction(component, true, 1), component);
        // Open and Edit share OpenEditCommand and differ only in its boolean.
        openAction = new ItemCommandAction(openLabel, new OpenEditCommand(component, true), component);
        editAction = new ItemCommandAction(editLabel, new OpenEditCommand(component, false), component);
        moveStatusAction = new ItemCommandAction(moveStatusLabel, new UpgradeSyncCommand(component), component);
        convertArchiveAction = new ItemCommandAction(convertArchiveLabel, new ConvertArchiveAction(component), component);
        // These actions are handed back to the component's own item builders in createFiltersMenu.
        newFilterAction = component.createShowFieldsAction();
        sortGroupAction = component.createSortGroupAction();
        filterAction = component.createQueriesAction();
        filtersAction = component.createFiltersAction();
        saveAction = component.createSaveAction();
        resetAction = component.createResetAction();
    }

    /**
     * Reads the action fields set in createActions, so it has to run after them; an item built
     * earlier would be handed a null action. Each field keeps the single instance reused by
     * addToMenu and addToToolBar.
     */
    protected void createMenuItems()
    {
        super.createMenuItems();
        openItem = createOpenItem();
        editItem = createEditItem();
        addFilesItem = createAddFilesItem();
        checkInItem = createCheckInItem();
        checkOutItem = createCheckOutItem();
        checkOutAllItem = createCheckOutAllItem();
        updateStatusItem = createUpdateStatusItem();
        lockUnlockItem = createLockUnlockItem();
        compareContentsItem = createCompareContentsItem();
        emailDiffsItem = createEmailDiffsItem();
        // caeUpdateItem holds a two-item submenu rather than a single item; the JMenuItem field
        // type accepts it because JMenu extends JMenuItem.
        caeUpdateItem = createCaeUpdateMenu();
        findItem = createFindItem();
        findNextItem = createFindNextItem();
        findPreviousItem = createFindPreviousItem();
        filtersItem = createFiltersMenu();
        moveStatusItem = createMoveStatusItem();
        // convertArchiveItem likewise holds a whole submenu: the advanced menu with Convert
        // Archive inserted at its top.
        convertArchiveItem = createAdvancedMenu();
        // Buttons are built once here and reused on every addToToolBar call; the button fields
        // stay null until this runs.
        compareContentsButton = createCompareContentsButton();
        addFilesButton = createAddFilesButton();
        checkInButton = createCheckInButton();
        checkInUnlockButton = createCheckInUnlockButton();
        checkOutButton = createCheckOutButton();
        checkOutLockButton = createCheckOutLockButton();
        lockButton = createLockButton();
        unlockButton = createUnlockButton();
    }

    /**
     * Clears the toolbar first so repeated calls do not duplicate buttons. Each JSeparator is a
     * vertical divider between groups of buttons.
     */
    public void addToToolBar(JToolBar toolBar)
    {
        toolBar.removeAll();
        toolBar.add(getPropertiesButton());
        toolBar.add(getCancelButton());
        toolBar.add(compareContentsButton);
        toolBar.add(addFilesButton);
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar.add(checkInButton);
        toolBar.add(checkInUnlockButton);
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar.add(checkOutButton);
        toolBar.add(checkOutLockButton);
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar.add(lockButton);
        toolBar.add(unlockButton);
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar.add(getTypeComboBox());
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar.add(getToolBarCenter());
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar.add(getToolBarFilter());
        toolBar.add(new JSeparator(SwingConstants.VERTICAL));
    }

    /**
     * Rebuilds the menu from scratch on each call, so repeated calls do not pile up entries. Items
     * stored in fields are reused, while the filters submenu and the all-descendants item are
     * built anew each time.
     */
    public void addToMenu(JMenu menu)
    {
        menu.removeAll();
        // Applies the File menu's resource-defined settings to the cleared menu before any items
        // go in.
        ComponentFactory.configureMenu(menu, Res.getActionInfo(ResIDs.FILE_ACTION_FILE_MENU_ACTION));
        menu.add(openItem);
        menu.add(editItem);
        menu.add(getPropertiesMenuItem());
        menu.addSeparator();
        menu.add(getFindMenuItem());
        menu.addSeparator();
        menu.add(addFilesItem);
        menu.add(checkInItem);
        menu.add(checkOutItem);
        menu.add(checkOutAllItem);
        menu.add(updateStatusItem);
        // The CAE submenu is added only when UpdateStatusOperation reports history available;
        // createMenuItems builds it either way.
        if(UpdateStatusOperation.isHistoryAvailable())
            menu.add(caeUpdateItem);         
        menu.add(moveStatusItem);
        menu.addSeparator();
        menu.add(lockUnlockItem);
        menu.addSeparator();
        menu.add(getExpandAllItem());
        menu.add(compareContentsItem);
        menu.add(emailDiffsItem);
        menu.add(getMarkAsReadItem());
        // getReportsItem is overridden in this class to return convertArchiveItem, so this slot
        // shows the advanced submenu rather than a reports item.
        menu.add(getReportsItem());           
        menu.addSeparator();
        menu.add(getNewItem());
        menu.add(getPropertiesItem());
        menu.add(getFindItem());
        menu.add(getComponent().createAllDescendantsMenuItem());
        menu.addSeparator();
        menu.add(getFlagItemFromMenu());
        menu.add(getRemoveFlagItemFromMenu());
        menu.addSeparator();
        menu.add(getClearActiveItemButtonItem());
        menu.addSeparator();
        menu.add(findItem);
        menu.add(findNextItem);
        menu.add(findPreviousItem);
        menu.addSeparator();
        menu.add(createFiltersMenu());
        menu.add(getCompareItem());
        menu.add(createLinksMenu());
        // Plugin entries come last, after every built-in entry.
        addPluginMenuItems(menu);        
    }

    /**
     * Returns null until createPopupMenu has run.
     */
    public JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }

    /**
     * Builds every entry with a fresh create call instead of reusing the fields from
     * createMenuItems: a Swing component belongs to one parent, so adding the menu-bar items here
     * would pull them out of the main menu. Only the items are new; the actions behind them are
     * the shared fields from createActions.
     */
    protected void createPopupMenu()
    {
        popupMenu = new ContextMenu();
        popupMenu.add(createOpenItem());
        popupMenu.add(createEditItem());
        popupMenu.add(createPropertiesMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(createSendToMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(createAddFilesItem());
        popupMenu.add(createCheckInItem());
        popupMenu.add(createCheckOutItem());
        popupMenu.add(createCheckOutAllItem());
        popupMenu.add(createUpdateStatusItem());
        // Same condition as in addToMenu, so the popup and main menu show or hide the CAE submenu
        // together.
        if(UpdateStatusOperation.isHistoryAvailable())
            popupMenu.add(createCaeUpdateMenu());            
        popupMenu.add(createMoveStatusItem());
        popupMenu.addSeparator();
        popupMenu.add(createLockUnlockItem());
        popupMenu.addSeparator();
        popupMenu.add(createCompareMenuItem());
        popupMenu.add(createCompareContentsItem()); 
        popupMenu.add(createLabelsMenu());
        // Called again here, so the popup gets its own advanced submenu with Convert Archive at
        // the top.
        popupMenu.add(createAdvancedMenu());
        popupMenu.addSeparator();
        popupMenu.add(createSelectMenu());
        popupMenu.add(createExpandAllMenuItem());
        popupMenu.add(createCollapseAllMenuItem());
        popupMenu.add(getComponent().createAllDescendantsMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(getFlagMenuItem());
        popupMenu.add(getRemoveFlagMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(getDeleteMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(createFindItem());
        popupMenu.add(createFindNextItem());
        popupMenu.add(createFindPreviousItem());
        popupMenu.addSeparator();
        popupMenu.add(createFiltersMenu());
        popupMenu.add(createReportsMenuItem());
        popupMenu.add(createLinksMenu());
        // As in the main menu, plugin entries are appended after all built-in ones.
        addPluginPopupItems(popupMenu);
    }

  

    /**
     * Move status and the three find items start enabled and most other file items start disabled;
     * the check-out, check-out-all, update-status and lock/unlock items get no setEnabled call and
     * keep whatever state createMenuItem gives them.
     */
    private JMenuItem createMoveStatusItem()
    {
        JMenuItem moveStatusItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_MOVE_STATUS_MENU_ACTION), moveStatusAction);
        moveStatusItem.setEnabled(true);
        return moveStatusItem;
    }

    private JMenuItem createFindItem()
    {
        JMenuItem findItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_FIND_MENU_ACTION), findAction);
        findItem.setEnabled(true);
        return findItem;
    }

    private JMenuItem createFindNextItem()
    {
        JMenuItem findNextItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_FIND_NEXT_MENU_ACTION), findNextAction);
        findNextItem.setEnabled(true);
        return findNextItem;
    }

    private JMenuItem createFindPreviousItem()
    {
        JMenuItem findPreviousItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_FIND_PREVIOUS_MENU_ACTION), findPreviousAction);
        findPreviousItem.setEnabled(true);
        return findPreviousItem;
    }

    private JMenuItem createCompareContentsItem()
    {
        JMenuItem menuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION), compareContentsAction);
        menuItem.setEnabled(false);
        return menuItem;
    }

    private JMenuItem createEmailDiffsItem()
    {
        JMenuItem menuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_EMAIL_DIFFS_MENU_ACTION), emailDiffsAction);
        menuItem.setEnabled(false);
        return menuItem;
    }


    /**
     * Builds a submenu with one item per CAE action, revision on disk first and all revisions
     * second; both items start disabled.
     */
    private JMenuItem createCaeUpdateMenu()
    {
        JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.FILE_ACTION_CAE_UPDATE_STATUS_MENU_ACTION));
        JMenuItem menuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_CHECK_REVISION_ON_DISK_MENU_ACTION), caeUpdateAction);
        menuItem.setEnabled(false);
        menu.add(menuItem);        
        menuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_CHECK_ALL_REVISIONS_MENU_ACTION), caeCheckAllAction);
        menuItem.setEnabled(false);
        menu.add(menuItem);
        return menu;
    }

    /**
     * Each call returns a new submenu whose items the component builds around the actions from
     * createActions: view options (show fields, sort/group, queries), then save and reset, then
     * the filters item, split by separators.
     */
    private JMenu createFiltersMenu()
    {
        JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.FILE_ACTION_FILTERS_MENU_ACTION));
        menu.add(getComponent().createShowFieldsMenuItem(newFilterAction));
        menu.add(getComponent().createSortGroupMenuItem(sortGroupAction));
        menu.add(getComponent().createQueriesMenuItem(filterAction));
        menu.addSeparator();
        menu.add(getComponent().createSaveMenuItem(saveAction));
        menu.add(getComponent().createResetMenuItem(resetAction));
        menu.addSeparator();
        menu.add(getComponent().createFiltersMenuItem(filtersAction));
        return menu;
    }

    private JMenuItem createAddFilesItem()
    {
        JMenuItem addFilesItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_ADD_FILES_MENU_ACTION), addFileAction);
        addFilesItem.setEnabled(false);
        return addFilesItem;
    }

    private JMenuItem createOpenItem()
    {
        JMenuItem openItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_OPEN_MENU_ACTION), openAction);
        openItem.setEnabled(false);
        return openItem;
    }

    private JMenuItem createEditItem()
    {
        JMenuItem editItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_EDIT_MENU_ACTION), editAction);
        editItem.setEnabled(false);
        return editItem;
    }

    private JMenuItem createCheckInItem()
    {
        JMenuItem checkInItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_CHECK_IN_MENU_ACTION), checkInAction);
        checkInItem.setEnabled(false);
        return checkInItem;
    }

    private JMenuItem createCheckOutItem()
    {
        return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_CHECK_OUT_MENU_ACTION), checkOutAction);
    }

    private JMenuItem createCheckOutAllItem()
    {
        return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION), checkOutAllAction);
    }

    private JMenuItem createUpdateStatusItem()
    {
        return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_UPDATE_STATUS_MENU_ACTION), updateStatusAction);
    }

    private JMenuItem createLockUnlockItem()
    {
        return ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION), lockUnlockAction);
    }

    /**
     * Every toolbar button cuts its image from the shared enabled and disabled strips at the same
     * index, so both states show the same slot. This class uses indices 2 to 9, one per button.
     */
    private JButton createToolButton(ActionInfo actionInfo, int iconIndex, Action action)
    {
        return ComponentFactory.createIconButton(actionInfo, new IconStrip(enabledIcon, iconIndex, 12), new IconStrip(disabledIcon, iconIndex, 12), action);
    }

    /**
     * Uses slot 2 of the strips and the shared compareContentsAction, so it runs the same
     * DiffOperation as the Compare Contents menu item.
     */
    private JButton createCompareContentsButton()
    {
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION), 2, compareContentsAction);
        button.setEnabled(false);
        return button;
    }

    private JButton createAddFilesButton()
    {
        // Builds its own action with AddFileOperation(..., false), while the Add Files menu item
        // uses addFileAction built with true; the toolbar label is the plural form.
        ItemCommandAction action = new ItemCommandAction(addFilesLabel, new AddFileOperation(getComponent(), false), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_ADD_FILES_TOOLBAR_ACTION), 3, action);
        button.setEnabled(false);
        return button;
    }

    private JButton createCheckInButton()
    {
        // The two check-in buttons share the short label and differ only in CheckinOperation's
        // last argument: 3 here, 0 for the check-in-unlock button. Both pass false, unlike the
        // menu's check-in action.
        ItemCommandAction action = new ItemCommandAction(checkInShortLabel, new CheckinOperation(getComponent(), false, 3), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_CHECKIN_TOOLBAR_ACTION), 4, action);
        button.setEnabled(false);
        return button;
    }

    private JButton createCheckInUnlockButton()
    {
        ItemCommandAction action = new ItemCommandAction(checkInShortLabel, new CheckinOperation(getComponent(), false, 0), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION), 5, action);
        button.setEnabled(false);
        return button;
    }

    private JButton createCheckOutButton()
    {
        ItemCommandAction action = new ItemCommandAction(checkOutLabel, new CheckoutOperation(getComponent(), false, 3), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_CHECKOUT_TOOLBAR_ACTION), 6, action);
        button.setEnabled(false);
        return button;
    }

    private JButton createCheckOutLockButton()
    {
        // Matches the plain check-out button except for CheckoutOperation's last argument, 1
        // instead of 3, and its slot, 7 instead of 6.
        ItemCommandAction action = new ItemCommandAction(checkOutLabel, new CheckoutOperation(getComponent(), false, 1), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION), 7, action);
        button.setEnabled(false);
        return button;
    }

    private JButton createLockButton()
    {
        // Lock and unlock buttons both build LockFileAction with false and differ in the last
        // argument (1 here, 0 for unlock); the lock/unlock menu action uses true with 1.
        ItemCommandAction action = new ItemCommandAction(lockLabel, new LockFileAction(getComponent(), false, 1), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_LOCK_TOOLBAR_ACTION), 8, action);
        button.setEnabled(false);
        return button;
    }

    private JButton createUnlockButton()
    {
        ItemCommandAction action = new ItemCommandAction(unlockLabel, new LockFileAction(getComponent(), false, 0), getComponent());
        JButton button = createToolButton(Res.getActionInfo(ResIDs.FILE_ACTION_UNLOCK_TOOLBAR_ACTION), 9, action);
        button.setEnabled(false);
        return button;
    }

    /**
     * Takes the superclass's advanced menu and inserts Convert Archive at index 0 and a separator
     * at index 1, so both sit above every entry the superclass added. The order of the two inserts
     * matters: adding the separator at 1 first and then the item at 0 would push the separator to
     * index 2, leaving the superclass's first entry between them.
     */
    protected JMenu createAdvancedMenu()
    {
        JMenu menu = super.createAdvancedMenu();
        menu.add(ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION), convertArchiveAction), 0);
        menu.add(new JSeparator(), 1);
        return menu;
    }

    /**
     * Overrides the superclass accessor so addToMenu's reports slot holds the advanced submenu
     * built in createMenuItems; it returns null until createMenuItems runs.
     */
    protected JMenuItem getReportsItem()
    {
        return convertArchiveItem;
    }

    private static final String disabledIconFileName = "FileToolBar_disabled.gif";
    private static final String iconFileName = "FileToolBar.gif";
    private static final String lockLabel = "Lock";
    private static final String addFilesLabel = "Add Files";
    private static final String checkInShortLabel = "CheckIn";
    private static final String editLabel = "Edit";
    private static final String addFileLabel = "Add File";
    private static final String moveStatusLabel = "Move Status Locally";
    private static final String caeUpdateStatusLabel = "CAE Update Status";
	private static final String findPreviousLabel = "Find Previous";
	private static final String compareContentsLabel = "Compare Contents";
    private static final String emailDiffsLabel = "Email Diffs";
    private static final String findNextLabel = "Find Next";
	private static final String openLabel = "Open";
	private static final String convertArchiveLabel = "Convert Archive";
    private static final String unlockLabel = "Unlock";
    private static final String updateStatusLabel = "Update Status";
    private static final String checkInLongLabel = "Check In";
    private static final String findLabel = "Find...";
    private static final String checkOutAllLabel = "CheckOut All";
    private static final String lockUnlockLabel = "Lock/Unlock";
    private static final String checkOutLabel = "CheckOut";
    /**
     * Built by createPopupMenu and returned by getPopupMenu; holds its own item instances,
     * separate from the menu-bar fields below.
     */
    private JPopupMenu popupMenu;
    /**
     * Menu-bar items built once in createMenuItems and reused by addToMenu on each rebuild.
     */
    private JMenuItem openItem;
    private JMenuItem editItem;
    private JMenuItem addFilesItem;
    private JMenuItem checkInItem;
    private JMenuItem checkOutItem;
    private JMenuItem checkOutAllItem;
    private JMenuItem updateStatusItem;
    private JMenuItem lockUnlockItem;
    private JMenuItem compareContentsItem;
    private JMenuItem findItem;
    private JMenuItem findNextItem;
    private JMenuItem findPreviousItem;
    private JMenuItem filtersItem;
    private JMenuItem emailDiffsItem;
    private JMenuItem caeUpdateItem;
    private JMenuItem moveStatusItem;
    private JMenuItem convertArchiveItem;
    /**
     * Set in createActions and read by the item and button builders; several are shared by a
     * menu-bar item and its popup copy.
     */
    private Action openAction;
    private Action editAction;
    private Action addFileAction;
    private Action checkInAction;
    private Action lockUnlockAction;
    private Action updateStatusAction;
    private Action checkOutAction;
    private Action checkOutAllAction;
    private Action compareContentsAction;
    private Action findAction;
    private Action findNextAction;
    private Action findPreviousAction;
    private Action newFilterAction;
    private Action sortGroupAction;
    private Action filterAction;
    private Action filtersAction;
    private Action saveAction;
    private Action resetAction;
    private Action emailDiffsAction;
    private Action caeUpdateAction;
    private Action caeCheckAllAction;
    private Action moveStatusAction;
    private Action convertArchiveAction;
    /**
     * Loaded once when the class initialises and shared by every instance; createToolButton cuts
     * each button's enabled and disabled images from these two strips.
     */
    private static Icon enabledIcon = IconLoader.loadIcon("FileToolBar.gif");
    private static Icon disabledIcon = IconLoader.loadIcon("FileToolBar_disabled.gif");
    /**
     * Toolbar buttons built in createMenuItems and laid out, in groups, by addToToolBar.
     */
    private JButton compareContentsButton;
    private JButton addFilesButton;
    private JButton checkInButton;
    private JButton checkInUnlockButton;
    private JButton checkOutButton;
    private JButton checkOutLockButton;
    private JButton lockButton;
    private JButton unlockButton;

}

/*
 * Builds the main window: a menu bar, a toolbar strip above a JDesktopPane of ViewInternalFrame
 * windows, and a status bar with the notification tray below. Menu listeners run private jobs
 * (wizards, dialogs, window closing) that end in openView, closeViewFrame or refreshDisplay.
 * refreshDisplay then sets menu enablement, swaps in the active window's View and Tools menus and
 * toolbars, and updates the title. The active view is the desktop's selected frame when that frame
 * is a ViewInternalFrame. The ViewTracker is told of each view that is opened, switched or closed,
 * and a server is disconnected only from closeViewFrame, when logging off and no other window uses
 * it.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.basic.DialogDisplayUtils;
import com.caltalix.starteam.gui.dialogs.AccessRightsDialog;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel2;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel3;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel4;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.dialogs.ProjectOptionsPanel;
import com.caltalix.starteam.gui.dialogs.PromotionDialog;
import com.caltalix.starteam.gui.dialogs.ServerPropertiesDialog;
import com.caltalix.starteam.gui.dialogs.ViewConfigurationDialog;
import com.caltalix.starteam.gui.dialogs.ViewSelectionDialog;
import com.caltalix.starteam.gui.menus.ProjectMenu;
import com.caltalix.starteam.gui.menus.ToolsMenu;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.wizard.NewProjectWizard;
import com.caltalix.starteam.gui.wizard.NewViewWizard;
import com.caltalix.starteam.gui.wizard.OpenProjectWizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The main window of the client: a desktop of ViewInternalFrame windows, one for each open view,
 * under the Project, View, Tools, Window and Help menus, with the toolbars of the active view and
 * the status bar.
 */
public class StarTeamFrame extends JFrame implements InternalFrameListener
{
    /**
     * Resolved by Class.getResource against this class's package; the resulting icon serves as the
     * frame icon and as the wizards' icon.
     */
    private static final String ICON_PATH = "images/StarTeam.gif";

    private final JDesktopPane desktop = new JDesktopPane();
    private final JPanel toolBarPanel = new JPanel(new BorderLayout());
    private final StatusBar statusBar = new StatusBar();
    /**
     * The tray must be initialized before the tracker, which receives it; field initializers run
     * in the order written.
     */
    private final NotificationTray notificationTray = new NotificationTray();
    private final ViewTracker viewTracker = new ViewTracker(notificationTray);
    /**
     * Assigned in the constructor rather than here because the manager is built with this frame.
     */
    private final ItemLinkManager itemProcessor;
    /**
     * Loaded while the frame is constructed; loadServerList only logs a read failure, so the frame
     * always gets a list.
     */
    private final ServerList serverList = loadServerList();
    /**
     * Built in the constructor; the same icon is reused by the project wizards.
     */
    private final ImageIcon wizardIcon;

    private final ProjectMenu projectMenu = new ProjectMenu();
    private final JMenu viewMenu = ComponentFactory.createMenu(
        com.caltalix.starteam.gui.menus.Res.getActionInfo(com.caltalix.starteam.gui.menus.ResIDs.VIEW_MENU));
    private final ToolsMenu toolsMenu = new ToolsMenu();
    private final JMenu windowMenu = ComponentFactory.createMenu(
        com.caltalix.starteam.gui.menus.Res.getActionInfo(com.caltalix.starteam.gui.menus.ResIDs.WINDOW_MENU));
    private final JMenu helpMenu = ComponentFactory.createMenu(
        com.caltalix.starteam.gui.menus.Res.getActionInfo(com.caltalix.starteam.gui.menus.ResIDs.HELP_MENU));

    /** The menus of the active view, shown after the frame's own View and Tools menus. */
    private JMenu activeViewMenu = null;
    /**
     * Both hold the menus of the window that is active now, so that installViewMenus can take them
     * off the bar before inserting the next window's menus.
     */
    private JMenu activeToolsMenu = null;

    public StarTeamFrame()
    {
        super(ProductName.getProductName());
        // The close box does nothing by itself; in this class the program ends only through
        // exitApplication.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        wizardIcon = new ImageIcon(StarTeamFrame.class.getResource(ICON_PATH));
        setIconImage(wizardIcon.getImage());
        // Created after super() returns, so that the manager can be handed this frame.
        itemProcessor = new ItemLinkManager(this);

        // The menus are built before the content pane is laid out; buildMenus uses only fields
        // that are already initialized.
        buildMenus();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBarPanel, BorderLayout.NORTH);
        getContentPane().add(desktop, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(statusBar, BorderLayout.CENTER);
        // The tray sits to the right of the status bar, which takes the rest of the width.
        south.add(notificationTray, BorderLayout.EAST);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(new Dimension(900, 650));
    }

    // ---------------------------------------------------------------- finding the frame --

    /**
     * The StarTeamFrame that holds the component, or that owns the window the component is in;
     * null when there is none.
     */
    public static StarTeamFrame findFrame(Component component)
    {
        // Walks up the component hierarchy, stopping at the first StarTeamFrame; the frame itself
        // is a Window, so it is tested before the owner step.
        Component c = component;
        while (c != null)
        {
            if (c instanceof StarTeamFrame)
            {
                return (StarTeamFrame) c;
            }
            // A top-level window has no parent, so the walk continues through its owner. For
            // example, for a button in a dialog owned by this frame, the walk goes from the button
            // through its parents to the dialog, then to its owner, the frame.
            if (c instanceof Window)
            {
                c = ((Window) c).getOwner();
            }
            else
            {
                c = c.getParent();
            }
        }
        // The chain ended at a window with no owner, or a component with no parent, without
        // reaching a StarTeamFrame.
        return null;
    }

    public static StarTeamFrame getFrame(Component component)
    {
        return findFrame(component);
    }

    /**
     * Refreshes the active view of the frame that holds the component, if there is one.
     */
    public static void refreshView(Component component)
    {
        // Lets any component inside the frame, or in a window the frame owns, trigger a refresh
        // without holding a reference to the frame.
        StarTeamFrame frame = findFrame(component);
        if (frame != null)
        {
            frame.refreshView();
        }
    }

    // ----------------------------------------------------------------- frame services --

    public StatusBar getStatusBar()
    {
        return statusBar;
    }

    /**
     * The shared link manager: the items picked for a link, handed to the item lists of every
     * view.
     */
    public ItemLinkManager getItemProcessor()
    {
        return itemProcessor;
    }

    /**
     * The frame is the main view whose options OptionsDialog reloads.
     */
    public StarTeamFrame getMainView()
    {
        return this;
    }

    /**
     * Applies changed personal options to the open views.
     */
    public void reloadOptions()
    {
        // Timers are refreshed first so that the views pick up the changed options; the display is
        // then redrawn.
        viewTracker.refreshTimers();
        refreshDisplay();
    }

    public void setExitAction(Action action)
    {
        projectMenu.addExitListener(action);
    }

    /**
     * Closes every view window, logs off every server and ends the program.
     */
    public void exitApplication()
    {
        // getAllFrames returns an array taken now, so windows closed inside the loop do not
        // disturb the iteration; iconified windows are included.
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof ViewInternalFrame)
            {
                // logOff is true, so each server can be disconnected once no remaining window uses
                // it.
                closeViewFrame((ViewInternalFrame) frames[i], true);
            }
        }
        // System.exit ends the process even if other windows or threads are still running.
        dispose();
        System.exit(0);
    }

    /**
     * Brings the menus, toolbars, title and status bar up to date with the active view.
     */
    public void refreshDisplay()
    {
        // Every later step depends on whether a view window is selected: menu enablement, the
        // swapped-in menus, the toolbars and the title.
        ViewInternalFrame current = getCurrentViewFrame();
        boolean hasView = current != null;
        if (hasView)
        {
            projectMenu.showProjectItems();
        }
        else
        {
            projectMenu.hideProjectItems();
            // With no view there is nothing to report, so the status bar is reset.
            statusBar.reset();
        }
        // JMenu.getItem returns null for separators, hence the null checks; every real entry of
        // the View and Window menus follows hasView.
        for (int i = 0; i < viewMenu.getItemCount(); i++)
        {
            JMenuItem item = viewMenu.getItem(i);
            if (item != null)
            {
                item.setEnabled(hasView);
            }
        }
        for (int i = 0; i < windowMenu.getItemCount(); i++)
        {
            JMenuItem item = windowMenu.getItem(i);
            if (item != null)
            {
                item.setEnabled(hasView);
            }
        }
        // Menus, toolbars and title are refreshed before the view's own refreshAll, so that the
        // view's actions update against the menus that are now installed.
        installViewMenus(current);
        updateToolBars();
        refreshTitle();
        if (hasView)
        {
            current.getViewPanel().refreshAll();
        }
    }

    public void refresh()
    {
        refresh(false);
    }

    /**
     * Reloads the active view from the server; with discard, the item lists of the current
     * component drop their cached items as well.
     */
    public void refresh(boolean discard)
    {
        ViewInternalFrame current = getCurrentViewFrame();
        if (current != null)
        {
            // discard is passed through to the view panel; the window title is reloaded
            // afterwards, because the refresh may change what the title shows.
            current.getViewPanel().componentRefresh(discard);
            current.reloadTitle();
        }
    }

    public void refreshView()
    {
        refreshView(false);
    }

    public void refreshView(boolean discard)
    {
        // Same as refresh(discard); both names remain in use.
        refresh(discard);
    }

    /**
     * Reloads folders and items of the active view.
     */
    public void refreshCurrentView()
    {
        ViewInternalFrame current = getCurrentViewFrame();
        if (current != null)
        {
            // fullRefresh reloads folders as well as items, unlike componentRefresh in
            // refresh(boolean).
            current.getViewPanel().fullRefresh();
            current.reloadTitle();
        }
    }

    public void refreshTitle()
    {
        ViewInternalFrame current = getCurrentViewFrame();
        if (current != null)
        {
            // The window's title is updated before it is read, so the frame shows "<product> -
            // <window title>" with current text; with no view, the frame shows only the product
            // name.
            current.updateTitle();
            setTitle(ProductName.getProductName() + " - " + current.getTitle());
        }
        else
        {
            setTitle(ProductName.getProductName());
        }
    }

    public void updateActions()
    {
        // Only the active window is refreshed; processItemChanged refreshes every window instead.
        ViewInternalFrame current = getCurrentViewFrame();
        if (current != null)
        {
            current.getViewPanel().refreshAll();
        }
    }

    public void refreshLinkState()
    {
        updateActions();
    }

    /**
     * The active process item changed: every open view shows it in its status and re-checks its
     * item actions, as a selection change does.
     */
    public void processItemChanged()
    {
        // Every view window is refreshed, not only the active one, so that a window in the
        // background does not show an outdated process item.
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof ViewInternalFrame)
            {
                ((ViewInternalFrame) frames[i]).getViewPanel().refreshAll();
            }
        }
    }

    /**
     * Shows the toolbars of the active view above the desktop.
     */
    public void updateToolBars()
    {
        // The old view's toolbars are removed first, so switching windows never stacks toolbars;
        // with no view, the strip stays empty.
        toolBarPanel.removeAll();
        ViewInternalFrame current = getCurrentViewFrame();
        if (current != null)
        {
            JPanel bars = new JPanel();
            // The main, second and action toolbars are placed side by side, left to right, and a
            // null toolbar is skipped by addToolBar.
            bars.setLayout(new javax.swing.BoxLayout(bars, javax.swing.BoxLayout.X_AXIS));
            addToolBar(bars, current.getMainToolBar());
            addToolBar(bars, current.getSecondToolBar());
            addToolBar(bars, current.getActionToolBar());
            toolBarPanel.add(bars, BorderLayout.WEST);
        }
        // The panel's contents changed after layout, so it must be revalidated to show them.
        toolBarPanel.revalidate();
        toolBarPanel.repaint();
    }

    // ---------------------------------------------------------------- views --

    /**
     * Opens a window for the view on the desktop.
     */
    void openView(View view)
    {
        ViewInternalFrame viewFrame = new ViewInternalFrame(view, this);
        // The frame listens to its own windows, so activation and closing refresh the menus and
        // toolbars.
        viewFrame.addInternalFrameListener(this);
        // Before the desktop has been laid out, its width is 0, so 800x500 is used instead of its
        // size.
        viewFrame.setSize(desktop.getWidth() > 0 ? desktop.getSize() : new Dimension(800, 500));
        desktop.add(viewFrame);
        // The view is registered with the tracker before the window is shown.
        viewTracker.registerView(view);
        viewFrame.show();
        try
        {
            // Either call may be vetoed; a veto is ignored and the window stays as it is.
            viewFrame.setMaximum(true);
            viewFrame.setSelected(true);
        }
        catch (PropertyVetoException e)
        {
        }
        // Called directly because the activation event, which also calls refreshDisplay, does not
        // come if selection was vetoed.
        refreshDisplay();
    }

    private ViewInternalFrame getCurrentViewFrame()
    {
        // Yields null both when no frame is selected and when the selected frame is not a view
        // window.
        JInternalFrame selected = desktop.getSelectedFrame();
        if (selected instanceof ViewInternalFrame)
        {
            return (ViewInternalFrame) selected;
        }
        return null;
    }

    private View getCurrentView()
    {
        ViewInternalFrame current = getCurrentViewFrame();
        return current == null ? null : current.getView();
    }

    /**
     * Closes the view window; with logOff, the server of its view is disconnected once no other
     * window shows a view of it.
     */
    private void closeViewFrame(ViewInternalFrame viewFrame, boolean logOff)
    {
        View view = viewFrame.getView();
        // The server is read before the window is disposed, because the disconnect check comes
        // afterwards.
        Server server = view == null ? null : view.getServer();
        if (view != null)
        {
            viewTracker.unregisterView(view);
        }
        viewFrame.dispose();
        // Disconnects only when logOff is set, no other view window holds the same Server object
        // (compared by identity in isServerInUse), and the server is still connected.
        if (logOff && server != null && !isServerInUse(server) && server.isConnected())
        {
            server.disconnect();
        }
    }

    private boolean isServerInUse(Server server)
    {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof ViewInternalFrame)
            {
                View view = ((ViewInternalFrame) frames[i]).getView();
                // Compared by identity: two Server objects for the same host count as different
                // servers.
                if (view != null && view.getServer() == server)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Edits the access rights of the project, and of the views, folders and items in it.
     */
    private void editProjectAccessRights(Project project)
    {
        try
        {
            Server server = project.getServer();
            // The view model and the folder model are placed first, then whatever
            // AccessRightsModel3.addModels appends; the dialog receives them in this order.
            Vector models = new Vector();
            models.addElement(new AccessRightsModel(server.typeForName(server.getTypeNames().VIEW)));
            models.addElement(new AccessRightsModel3(server.typeForName(server.getTypeNames().FOLDER)));
            AccessRightsModel3.addModels(models, server);
            AccessRightsModel4[] categories = new AccessRightsModel4[models.size()];
            models.copyInto(categories);

            AccessRightsDialog dialog = AccessRightsDialog.createDialog(this,
                Res.getString(ResIDs.PROJECT_ACCESS_RIGHTS_TITLE), server,
                new AccessRightsModel2(project), categories);
            dialog.show();
            // Changes reach the server only when the dialog is accepted; cancelling discards them.
            if (dialog.isAccepted())
            {
                dialog.applyChanges();
            }
        }
        catch (Exception e)
        {
            // Any failure, whether building the models or applying changes, is reported instead of
            // being thrown to the menu.
            ErrorHandler.showError(this, e);
        }
    }

    /**
     * Edits the project's keyword expansion, check-in reason and lock rules.
     */
    private void editProjectProperties(Project project)
    {
        try
        {
            // The panel takes each yes/no option as an Integer 1 or 0 (see flag); the results are
            // read back the same way, with any nonzero value meaning true.
            ProjectOptionsPanel panel = new ProjectOptionsPanel(flag(project.isExpandKeywords()),
                project.getKeywordExpansionFileExtensions(), flag(project.isForceCheckinReason()),
                flag(project.isRequireLockForCheckin()), null);
            OkCancelDialog dialog = OkCancelDialog.createFor(this, Res.getString(ResIDs.PROJECT_PROPERTIES_TITLE), true);
            dialog.addContentPanel(panel);
            dialog.show();
            if (dialog.isAccepted())
            {
                project.setExpandKeywords(((Integer) panel.getExpandKeywords()).intValue() != 0);
                project.setKeywordExpansionFileExtensions((String) panel.getKeywords());
                project.setForceCheckinReason(((Integer) panel.getRevisionComment()).intValue() != 0);
                project.setRequireLockForCheckin(((Integer) panel.getExclusiveLock()).intValue() != 0);
                // The four setters only change the project locally; this single update sends them
                // all to the server.
                project.update();
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    /**
     * true maps to 1, false to 0, the form ProjectOptionsPanel expects.
     */
    private static Integer flag(boolean value)
    {
        return new Integer(value ? 1 : 0);
    }

    /**
     * Removes the project of the view window from the server once the user agrees, and closes the
     * window.
     */
    private void deleteProject(ViewInternalFrame viewFrame)
    {
        Project project = viewFrame.getView().getProject();
        // Any answer other than OK, including closing the dialog, leaves the project untouched.
        if (JOptionPane.showConfirmDialog(this,
                Res.formatKey(ResIDs.DELETE_ITEM_DISPLAY_NAME, new Object[] { project.getName() }),
                ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
        {
            return;
        }
        try
        {
            // The window is closed only after the removal succeeds; on failure it stays open and
            // the error is shown.
            project.remove();
            // logOff is false, so the server stays connected for other work.
            closeViewFrame(viewFrame, false);
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    // ---------------------------------------------------------------- menus --

    private void buildMenus()
    {
        JMenuBar bar = new JMenuBar();

        projectMenu.addNewListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newProject();
            }
        });
        projectMenu.addOpenListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openProject();
            }
        });
        // Close closes the active window but never disconnects its server; Log Off does that.
        projectMenu.addCloseListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ViewInternalFrame current = getCurrentViewFrame();
                if (current != null)
                {
                    closeViewFrame(current, false);
                }
            }
        });
        projectMenu.addLogOffListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                logOff();
            }
        });
        // The access rights, properties and connection entries act only when a view is active and
        // do nothing otherwise.
        projectMenu.addAccessRightsListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                View view = getCurrentView();
                if (view != null)
                {
                    editProjectAccessRights(view.getProject());
                }
            }
        });
        projectMenu.addPropertiesListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                View view = getCurrentView();
                if (view != null)
                {
                    editProjectProperties(view.getProject());
                }
            }
        });
        projectMenu.addConnectionPropertiesListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                View view = getCurrentView();
                if (view != null)
                {
                    ServerPropertiesDialog.create(StarTeamFrame.this,
                        Res.getString(ResIDs.CONNECTION_PROPERTIES_DIALOG_TITLE), view.getServer()).show();
                }
            }
        });
        projectMenu.addDeleteListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ViewInternalFrame current = getCurrentViewFrame();
                if (current != null)
                {
                    deleteProject(current);
                }
            }
        });
        // The order of bar.add sets the menu order Project, View, Tools, Window, Help;
        // installViewMenus later inserts the active view's menus in front of Tools.
        bar.add(projectMenu);

        addMenuItem(viewMenu, com.caltalix.starteam.gui.menus.ResIDs.VIEW_NEW_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newView();
            }
        });
        addMenuItem(viewMenu, com.caltalix.starteam.gui.menus.ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectView();
            }
        });
        addMenuItem(viewMenu, com.caltalix.starteam.gui.menus.ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectConfiguration();
            }
        });
        // This separator shows up as a null entry in refreshDisplay's enablement loop.
        viewMenu.addSeparator();
        addMenuItem(viewMenu, com.caltalix.starteam.gui.menus.ResIDs.VIEW_LABELS_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                View view = getCurrentView();
                if (view != null)
                {
                    DialogDisplayUtils.showViewLabelsDialog(StarTeamFrame.this, view);
                }
            }
        });
        addMenuItem(viewMenu, com.caltalix.starteam.gui.menus.ResIDs.VIEW_PROMOTION_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                View view = getCurrentView();
                if (view != null)
                {
                    try
                    {
                        PromotionDialog dialog = new PromotionDialog(StarTeamFrame.this, view);
                        dialog.show();
                    }
                    catch (Exception ex)
                    {
                        ErrorHandler.showError(StarTeamFrame.this, ex);
                    }
                }
            }
        });
        bar.add(viewMenu);

        toolsMenu.addPersonalOptionsListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DialogDisplayUtils.showPersonalOptionsDialog(StarTeamFrame.this, Res.getString(ResIDs.PERSONAL_OPTIONS_TITLE));
            }
        });
        toolsMenu.addServerAdminListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The administration dialog works on the same server list that the project
                    // wizards use.
                    ServerAdminDialog dialog = new ServerAdminDialog(StarTeamFrame.this, serverList);
                    dialog.setLocationRelativeTo(StarTeamFrame.this);
                    dialog.show();
                }
                catch (Exception ex)
                {
                    ErrorHandler.showError(StarTeamFrame.this, ex);
                }
            }
        });
        bar.add(toolsMenu);

        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_CASCADE_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                arrangeFrames(CASCADE);
            }
        });
        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                arrangeFrames(TILE_HORIZONTALLY);
            }
        });
        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                arrangeFrames(TILE_VERTICALLY);
            }
        });
        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                arrangeFrames(ARRANGE_ICONS);
            }
        });
        windowMenu.addSeparator();
        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_REFRESH_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Refresh reloads folders and items, Component Refresh keeps cached items, and the
                // collapse variant discards them.
                refreshCurrentView();
            }
        });
        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh(false);
            }
        });
        addMenuItem(windowMenu, com.caltalix.starteam.gui.menus.ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh(true);
            }
        });
        bar.add(windowMenu);

        addMenuItem(helpMenu, com.caltalix.starteam.gui.menus.ResIDs.HELP_ABOUT_ACTION, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DialogDisplayUtils.showAboutDialog(StarTeamFrame.this, ProductName.getProductName(), null);
            }
        });
        bar.add(helpMenu);

        setJMenuBar(bar);
    }

    private static void addMenuItem(JMenu menu, String key, ActionListener listener)
    {
        // Text and other settings come from the menus package's resources under the key; the
        // second factory argument is null.
        JMenuItem item = ComponentFactory.createMenuItem(com.caltalix.starteam.gui.menus.Res.getActionInfo(key), null);
        item.addActionListener(listener);
        menu.add(item);
    }

    /**
     * The View and Tools menus of the active view follow the frame's own menus.
     */
    private void installViewMenus(ViewInternalFrame current)
    {
        JMenuBar bar = getJMenuBar();
        // The previous window's menus are removed first, so switching windows never leaves two
        // sets on the bar.
        if (activeViewMenu != null)
        {
            bar.remove(activeViewMenu);
        }
        if (activeToolsMenu != null)
        {
            bar.remove(activeToolsMenu);
        }
        activeViewMenu = current == null ? null : current.getViewMenu();
        activeToolsMenu = current == null ? null : current.getToolsMenu();
        // Both menus go in at the same index, Tools first, so that the View menu ends up in front
        // of it. Trace: [Project, View, Tools, Window, Help] gives index 2, and the result is
        // [Project, View, active View, active Tools, Tools, Window, Help].
        int index = indexOf(bar, toolsMenu);
        if (activeToolsMenu != null)
        {
            bar.add(activeToolsMenu, index);
        }
        if (activeViewMenu != null)
        {
            bar.add(activeViewMenu, index);
        }
        bar.revalidate();
        bar.repaint();
    }

    private static int indexOf(JMenuBar bar, JMenu menu)
    {
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            if (bar.getMenu(i) == menu)
            {
                return i;
            }
        }
        // Returning the menu count makes a missing menu mean "append at the end".
        return bar.getMenuCount();
    }

    private static void addToolBar(JPanel bars, JToolBar toolBar)
    {
        if (toolBar != null)
        {
            bars.add(toolBar);
        }
    }

    // ---------------------------------------------------------------- menu jobs --

    private void newProject()
    {
        try
        {
            // The wizard's result is read once show returns; nothing opens unless it was confirmed
            // and produced a view.
            NewProjectWizard wizard = new NewProjectWizard(this, serverList, wizardIcon);
            wizard.setLocationRelativeTo(this);
            wizard.show();
            if (wizard.isConfirmed())
            {
                View view = wizard.createView();
                if (view != null)
                {
                    openView(view);
                }
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    private void openProject()
    {
        try
        {
            // Same pattern as newProject, but the wizard picks an existing view rather than
            // creating one.
            OpenProjectWizard wizard = new OpenProjectWizard(this, serverList, wizardIcon);
            wizard.setLocationRelativeTo(this);
            wizard.show();
            if (wizard.isConfirmed())
            {
                View view = wizard.getSelectedView();
                if (view != null)
                {
                    openView(view);
                }
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    private void logOff()
    {
        // Needs an active view to know which server to log off.
        View view = getCurrentView();
        if (view == null)
        {
            return;
        }
        Server server = view.getServer();
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof ViewInternalFrame)
            {
                View other = ((ViewInternalFrame) frames[i]).getView();
                if (other != null && other.getServer() == server)
                {
                    // Every window on the active view's server is closed with logOff, so the
                    // server is disconnected once the last of them closes.
                    closeViewFrame((ViewInternalFrame) frames[i], true);
                }
            }
        }
    }

    private void newView()
    {
        View view = getCurrentView();
        if (view == null)
        {
            return;
        }
        try
        {
            // The new view is created relative to the active one.
            NewViewWizard wizard = new NewViewWizard(this, view);
            wizard.setLocationRelativeTo(this);
            wizard.show();
            if (wizard.isConfirmed())
            {
                View newView = wizard.createView();
                if (newView != null)
                {
                    openView(newView);
                }
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    private void selectView()
    {
        ViewInternalFrame current = getCurrentViewFrame();
        if (current == null)
        {
            return;
        }
        try
        {
            ViewSelectionDialog dialog = new ViewSelectionDialog(this,
                com.caltalix.starteam.gui.menus.Res.getActionInfo(
                    com.caltalix.starteam.gui.menus.ResIDs.VIEW_SELECT_VIEW_ACTION).getText(),
                current.getView());
            dialog.show();
            // A cancelled dialog or an empty selection changes nothing.
            if (dialog.isAccepted() && dialog.getSelectedView() != null)
            {
                // The tracker is switched from the old view to the new one around setView, so it
                // never follows a view the window no longer shows.
                viewTracker.unregisterView(current.getView());
                current.setView(dialog.getSelectedView());
                viewTracker.registerView(dialog.getSelectedView());
                refreshDisplay();
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    private void selectConfiguration()
    {
        ViewInternalFrame current = getCurrentViewFrame();
        if (current == null)
        {
            return;
        }
        try
        {
            ViewConfigurationDialog dialog = new ViewConfigurationDialog(this,
                Res.getString(ResIDs.SELECT_A_VIEW_CONFIGURATION_TITLE), current.getView());
            dialog.show();
            // The configuration is read even after a cancel, but it is used only when the dialog
            // was accepted and the value is not null.
            ViewConfiguration configuration = dialog.getViewConfiguration();
            if (dialog.isAccepted() && configuration != null)
            {
                // A new View object over the same view with the chosen configuration replaces the
                // old one in the same window, with the same tracker switch as selectView.
                View newView = new View(current.getView(), configuration);
                viewTracker.unregisterView(current.getView());
                current.setView(newView);
                viewTracker.registerView(newView);
                refreshDisplay();
            }
        }
        catch (Exception e)
        {
            ErrorHandler.showError(this, e);
        }
    }

    private static final int CASCADE = 0;
    private static final int TILE_HORIZONTALLY = 1;
    private static final int TILE_VERTICALLY = 2;
    private static final int ARRANGE_ICONS = 3;

    private void arrangeFrames(int how)
    {
        // Iconified windows are only moved in ARRANGE_ICONS; the other modes lay out only the open
        // windows.
        JInternalFrame[] all = desktop.getAllFrames();
        java.util.Vector open = new java.util.Vector();
        java.util.Vector icons = new java.util.Vector();
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].isIcon())
            {
                icons.addElement(all[i]);
            }
            else
            {
                open.addElement(all[i]);
            }
        }
        int width = desktop.getWidth();
        int height = desktop.getHeight();
        if (how == ARRANGE_ICONS)
        {
            // Icons are placed left to right along the desktop's bottom edge; for example, icons
            // 160 pixels wide land at x = 0, 160 and 320.
            int x = 0;
            for (int i = 0; i < icons.size(); i++)
            {
                JInternalFrame.JDesktopIcon icon = ((JInternalFrame) icons.elementAt(i)).getDesktopIcon();
                icon.setLocation(x, height - icon.getHeight());
                x += icon.getWidth();
            }
            return;
        }
        // With no open windows, the loop below never runs, so the divisions by count never see
        // zero.
        int count = open.size();
        for (int i = 0; i < count; i++)
        {
            JInternalFrame f = (JInternalFrame) open.elementAt(i);
            try
            {
                // A maximized window would keep filling the desktop, so it is restored first; a
                // veto is ignored.
                f.setMaximum(false);
            }
            catch (PropertyVetoException e)
            {
            }
            if (how == CASCADE)
            {
                int step = 24;
                // Each window moves 24 pixels right and down from the one before it, and all are
                // shrunk by (count-1)*24, so the last window ends at the desktop's corner. For
                // example, with 3 windows on a 900x600 desktop, each is 852x552, at (0,0), (24,24)
                // and (48,48).
                f.setBounds(i * step, i * step, width - (count - 1) * step, height - (count - 1) * step);
            }
            else if (how == TILE_HORIZONTALLY)
            {
                // Integer division can leave a strip unused at the bottom: 3 windows on 650 pixels
                // get 216 each, and the bottom 2 pixels stay empty. Vertical tiling does the same
                // across the width.
                int h = height / count;
                f.setBounds(0, i * h, width, h);
            }
            else
            {
                int w = width / count;
                f.setBounds(i * w, 0, w, height);
            }
        }
    }

    private static ServerList loadServerList()
    {
        ServerList list = new ServerList();
        try
        {
            // A failed read is logged, and the list is returned anyway.
            list.loadFrom(ServerList.getDefaultFile());
        }
        catch (IOException e)
        {
            Log.error("error loading list", e);
        }
        return list;
    }

    // ---------------------------------------------------------------- InternalFrameListener --

    public void internalFrameActivated(InternalFrameEvent e)
    {
        // Selecting a different window swaps in its menus, toolbars and title.
        refreshDisplay();
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        // Deferred to a later event, so the refresh runs after the desktop has finished handling
        // the close.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                refreshDisplay();
            }
        });
    }

    /**
     * The remaining listener events need no handling.
     */
    public void internalFrameClosing(InternalFrameEvent e)
    {
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
    }

    public void internalFrameDeiconified(InternalFrameEvent e)
    {
    }

    public void internalFrameIconified(InternalFrameEvent e)
    {
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
    }
}

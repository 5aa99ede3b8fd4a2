package com.caltalix.starteam.gui;

import com.caltalix.starteam.View;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;

/**
 * Title:        ViewInternalFrame
 * Description:  JInternalFrame object responsible for
 *                     exposing StarTeam project:view information and user data.
 */

public class ViewInternalFrame extends JInternalFrame
{
    private static final String ICON_PATH = "images/StarTeam.gif";

    private static final String EMPTY = "";

    private View view;
    private ViewComponent viewPanel;
    private StarTeamFrame mainFrame = null;

    /**
     * Constructor to instantiate ViewInternalFrame with a project view.
     * @param v The view to assign this viewFrame.
     */
    ViewInternalFrame(View v, StarTeamFrame mainFrame)
    {
        // The title is left empty here and set after viewPanel exists, since the title comes from
        // the panel. The four flags make the frame resizable, closable, maximizable and
        // iconifiable.
        super(EMPTY, true, true, true, true);
        this.mainFrame = mainFrame;
        setFrameIcon(new ImageIcon(getClass().getResource(ICON_PATH)));
        setBackground(Color.lightGray);
        view = v;
        viewPanel = new ViewComponent(mainFrame, this);
        viewPanel.setView(v);
        getContentPane().add(viewPanel);
        setTitle(viewPanel.getTitle());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Cleanup before destruction.
     */
     public void dispose()
    {
        // The parent dispose runs first, while the panel is still attached; the references are
        // cleared afterwards.
        super.dispose();
        view = null;
        viewPanel = null; //should dispose be called on viewPanel ?
        removeAll();
        // Unregisters mainFrame so it stops receiving events from this disposed frame.
        removeInternalFrameListener(mainFrame);
    }

    /**
     * Return the embedded JComponent so changes can be made to it.
     *
     */
    public ViewFrame getViewFrame()
    {
        return viewPanel;
    }

    /**
     * Set the prefix string, this is usually
     * the view name.
     *
     * @param name of view.
     */
    public void setViewName(String name)
    {
        // Changing the prefix changes the panel title, so the frame title is re-read.
        viewPanel.setPrefix(name);
        //update the frame title as well.
        setTitle(viewPanel.getTitle());
    }

    /**
     * Allows other classes in the package to get at methods that are
     * not exposed externally.
     *
     * @return JPanel that is embedded with the JInternalFrame.
     */
    ViewComponent getViewPanel()
    {
        return viewPanel;
    }

    /**
     * Allows other classes in the package to get at methods that are
     * not exposed externally.
     */
    View getView()
    {
        return view;
    }

    /**
     * Allows ViewFrame internal code to change view after open.
     */
    void setView( View view )
    {
        this.view = view;
        viewPanel.setView(view);
        setTitle(viewPanel.getTitle());
    }

    /**
     * Return the parent JToolBar of the ViewFrame
     */
    JToolBar getMainToolBar()
    {
        return viewPanel.getToolBar();
    }

    /**
     * Return the second JToolBar of the ViewFrame
     */
    JToolBar getSecondToolBar()
    {
        return viewPanel.getDetailToolBar();
    }

    /**
     * Return the action JToolBar of the ViewFrame
     */
    JToolBar getActionToolBar()
    {
        return viewPanel.getItemToolBar();
    }

    /**
     * Return the View JMenu of the ViewFrame
     */
    JMenu getViewMenu()
    {
        return viewPanel.getMenu();
    }

    /**
     * Return the Tools ( folder ) JMenu of the ViewFrame
     */
    JMenu getToolsMenu()
    {
        return viewPanel.getFolderMenu();
    }

    /**
     * Updates the current internal frame's title and refreshes the
     * contents of the view.
     */
    void reloadTitle()
    {
        setTitle(viewPanel.getTitle());
        viewPanel.refreshAll();
    }
    /**
     * Updates the frame title from the view panel.
     */
    void updateTitle()
    {
        setTitle(viewPanel.getTitle());
    }

    public void show()
    {
        // The detail selection is updated before the frame becomes visible.
        viewPanel.updateDetailsSelection();
        super.show();
    }

    public void setCursor(Cursor cursor)
    {
        // Passing null makes the frame inherit its parent's cursor instead of pinning the default
        // one.
        if(cursor == Cursor.getDefaultCursor())
        {
            cursor = null;
        }
        super.setCursor(cursor);
    }
}

/*
 * Runs a two-page dialog for opening a project: a server-and-project tree, then a view tree.
 * Finish is enabled as soon as the current page has a complete selection, so the user can stop on
 * the first page and open the project's default view. getSelectedView reads whichever page is
 * current, and the view page's initialize event preselects the selected project's default view.
 * Selection listeners on each page and updateBackButton keep Next, Finish and the hint text
 * consistent.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.GlassPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class OpenProjectWizard extends WizardDialog
{
    private static final String INITIALIZE_COMMAND  = "initialize";    //NON-NLS
    private static final String EMPTY_TEXT          = "";              //NON-NLS
    private static final String SPACE_TEXT          = " ";             //NON-NLS

    private ServerSelectionPanel    serverPage;
    private ViewSelectionPage       viewPage;

    public OpenProjectWizard(
        JFrame      frame_,
        ServerList  serverList_,
        ImageIcon   imageIcon_)
    {
        super(frame_, EMPTY_TEXT, imageIcon_);

        setTitle(Res.getString(ResIDs.OPEN_PROJECT_WIZARD_TITLE));

        serverPage = new ServerSelectionPanel(this, serverList_);
        serverPage.addSelectionListener(new ProjectSelectionListener());
        addPage(serverPage);

        viewPage = new ViewSelectionPage(frame_, new JLabel(SPACE_TEXT));
        viewPage.addSelectionListener(new ViewSelectionListener());
        // On initialize, SelectDefaultViewAction points the view page at the selected project's
        // default view.
        viewPage.setActionListener(new SelectDefaultViewAction(this));
        addPage(viewPage);

        setGlassPane(new GlassPane(this));
    }

    public void updateBackButton()
    {
        WizardPage component;

        if (currentPage == 0)
        {
            backButton.setEnabled(false);
        }
        else
        {
            backButton.setEnabled(true);
        }

        component = (WizardPage) cardPanel.getComponent(currentPage);

        if (component instanceof ServerSelectionPanel)
        {
            setTitle(Res.getString(ResIDs.OPEN_PROJECT_WIZARD_TITLE));
        }
        else if (component instanceof ViewSelectionPage)
        {
            setTitle(Res.getString(ResIDs.OPEN_PROJECT_WIZARD_SELECT_TITLE));
        }

        // Finish is enabled on any complete page, not only the last one, and the message tells the
        // user what Finish will open from that page.
        if (component.isComplete())
        {
            nextButton.setEnabled(true);
            finishButton.setEnabled(true);
            if (component instanceof ServerSelectionPanel)
            {
                messageArea.setText(Res.getString(ResIDs.CLICK_FINISH_OPEN_PROJECT_NOTE));
            }
            else if (component instanceof ViewSelectionPage)
            {
                messageArea.setText(Res.getString(ResIDs.CLICK_FINISH_OPEN_VIEW_NOTE));
            }
        }
        else
        {
            nextButton.setEnabled(false);
            finishButton.setEnabled(false);
            messageArea.setText(EMPTY_TEXT);
        }

        // At the last page, or when there are no pages, Next is then turned off whatever the
        // completeness.
        if ((currentPage == (pageCount -1)) || (pageCount == 0))
        {
            nextButton.setEnabled(false);
        }
    }

    public String getSelectedServerDescription()
    {
        ServerInfo serverInf = serverPage.getCurrentServerInfo();

        // Null when the server page has no current server info.
        return serverInf == null ? null : serverInf.getDescription();
    }

    /**
     * The result depends on the current card: on the server page it is the selected project's
     * default view, and on the view page it is the tree's selected view. It is null when no
     * project is selected or the card is neither page.
     */
    public View getSelectedView()
    {
        WizardPage page = (WizardPage) cardPanel.getComponent(currentPage);

        if (page instanceof ServerSelectionPanel)
        {
            Project project = serverPage.getSelectedProject();
            if (project != null)
            {
                return project.getDefaultView();
            }
        }
        else
        if (page instanceof ViewSelectionPage)
        {
            return viewPage.getSelectedView();
        }

        return null;
    }

    public void setServers(Server[] servers_)
    {
        serverPage.releaseServers(servers_);
    }

    private static class SelectDefaultViewAction extends AbstractAction
    {
        private final OpenProjectWizard wizard;

        public SelectDefaultViewAction(OpenProjectWizard wizard_)
        {
            super(INITIALIZE_COMMAND);
            wizard = wizard_;
        }

        /**
         * Does nothing when no project is selected or the project has no default view, so the view
         * page keeps its current selection.
         */
        public void actionPerformed(ActionEvent event_)
        {
            Project project = wizard.serverPage.getSelectedProject();
            if (project != null)
            {
                View view = project.getDefaultView();
                if (view != null)
                {
                    wizard.viewPage.setSelectedView(view);
                }
            }
        }
    }

    private class ProjectSelectionListener implements TreeSelectionListener
    {
        public ProjectSelectionListener()
        {
        }

        /**
         * Mirrors updateBackButton's handling of the server page, so selections made while the
         * page is shown update the buttons and hint at once.
         */
        public void valueChanged(TreeSelectionEvent event_)
        {
            if (serverPage.isComplete())
            {
                nextButton.setEnabled(true);
                finishButton.setEnabled(true);
                messageArea.setText(Res.getString(ResIDs.CLICK_FINISH_OPEN_PROJECT_NOTE));
            }
            else
            {
                nextButton.setEnabled(false);
                finishButton.setEnabled(false);
                messageArea.setText(EMPTY_TEXT);
            }
        }
    }

    private class ViewSelectionListener implements TreeSelectionListener
    {
        public ViewSelectionListener()
        {
        }

        /**
         * Restores the previous lead path when the selection is cleared. Otherwise only Finish
         * follows completeness and Next is left as it is when complete. The view page is refreshed
         * in both of those branches.
         */
        public void valueChanged(TreeSelectionEvent event_)
        {
            TreeSelectionModel model = viewPage.getTree().getSelectionModel();
            if (model.getSelectionPath() == null)
            {
                model.setSelectionPath(event_.getOldLeadSelectionPath());
            }
            else if (viewPage.isComplete())
            {
                finishButton.setEnabled(true);
                messageArea.setText(Res.getString(ResIDs.CLICK_FINISH_OPEN_VIEW_NOTE));
                viewPage.refresh();
            }
            else
            {
                nextButton.setEnabled(false);
                finishButton.setEnabled(false);
                messageArea.setText(EMPTY_TEXT);
                viewPage.refresh();
            }
        }
    }
}

/*
 * Drives the dialog that creates a new view from an existing one through options, name, root
 * folder, working folder and configuration pages, added in that order. When the name page becomes
 * current, syncFolderPage removes or reinserts the folder and configuration pages to match the
 * chosen options. updateBackButton sets the title and the Back, Next and Finish states for
 * whichever card is current. Listener classes keep Next in step with the name text and the folder
 * tree, and fill the working folder page from the selected root folder when that page initializes.
 * createView reads every page, then builds and updates the new View.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.utility.GlassPane;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class NewViewWizard extends WizardDialog
{
    private static final String INITIALIZE_COMMAND          = "initialize";    //NON-NLS
    private static final String EMPTY_TEXT                  = "";              //NON-NLS

    /**
     * The source view. It decides which options are allowed and supplies the project, the root
     * folder and the server.
     */
    private View                view;
    private ViewOptionsPage     optionsPage;
    private ViewNamePage        namePage;
    private FolderSelectionPanel    folderPage;
    private ViewWorkingFolderPage   workingFolderPage;
    private ViewConfigPage      configurationPage;

    public NewViewWizard(
        JFrame  frame_,
        View    view_)
    {
        super(frame_, EMPTY_TEXT, null);

        setTitle(Res.getString(ResIDs.NEW_VIEW_WIZARD_TITLE));

        view = view_;

        cardPanel.setPreferredSize(new Dimension(400, 350));

        optionsPage = new ViewOptionsPage(this);
        addPage(optionsPage);

        // A read-only source view, or one whose configuration is not the tip, gets a restricted
        // options page.
        if (view.isReadOnly() || !view.getConfiguration().isTip())
        {
            optionsPage.restrictOptions();
        }

        namePage = new ViewNamePage(this, view.getProject());
        // The key listener re-checks the name on every key event, so Next tracks whether a name is
        // present.
        namePage.addNameKeyListener(new NameKeyListener(this));
        addPage(namePage);

        Folder rootFolder = view.getRootFolder();
        folderPage = new FolderSelectionPanel(this, rootFolder);
        folderPage.addSelectionListener(new FolderSelectionListener());
        // Preselects the source view's root folder, so the folder page opens with it highlighted.
        folderPage.selectFolder(rootFolder);
        addPage(folderPage);

        workingFolderPage = new ViewWorkingFolderPage(this, view);
        // When the working folder page initializes, WorkingFolderAction copies the chosen root
        // folder into it.
        workingFolderPage.setActionListener(new WorkingFolderAction(this));
        addPage(workingFolderPage);

        configurationPage = new ViewConfigPage(this, view);
        addPage(configurationPage);

        setGlassPane(new GlassPane(this));
    }

    /**
     * Besides Back, this refreshes the title, sets Next and Finish, and syncs the optional pages
     * when the name page is shown.
     */
    public void updateBackButton()
    {
        WizardPage component;

        if (currentPage == 0)
            backButton.setEnabled(false);
        else
            backButton.setEnabled(true);

        component = (WizardPage) cardPanel.getComponent(currentPage);

        if (component instanceof ViewOptionsPage)
        {
            setTitle(Res.getString(ResIDs.NEW_VIEW_WIZARD_TITLE));
        }
        else if (component instanceof ViewNamePage)
        {
            setTitle(Res.getString(ResIDs.NEW_VIEW_WIZARD_NAME_TITLE));
            // Syncing happens on the name page, which comes after the options page and before
            // index 2, so the pages that follow match the current options.
            syncFolderPage();
        }
        else if (component instanceof FolderSelectionPanel)
        {
            setTitle(Res.getString(ResIDs.NEW_VIEW_WIZARD_FOLDER_TITLE));
        }
        else if (component instanceof ViewWorkingFolderPage)
        {
            setTitle(Res.getString(ResIDs.NEW_VIEW_WIZARD_WORKING_TITLE));
        }
        else if (component instanceof ViewConfigPage)
        {
            setTitle(Res.getString(ResIDs.NEW_VIEW_WIZARD_CONFIGURATION_TITLE));
        }

        // Finish is offered only on the last card and only when that page is complete; an
        // incomplete page also clears the message area. With five pages, card 4 enables Finish and
        // cards 0 to 3 enable Next.
        if (component.isComplete()) // enable finish on the last page, next otherwise
        {
            if (currentPage == (pageCount - 1))
            {
                finishButton.setEnabled(true);
                nextButton.setEnabled(false);
            }
            else
            {
                nextButton.setEnabled(true);
                finishButton.setEnabled(false);
            }
        }
        else
        {
            nextButton.setEnabled(false);
            finishButton.setEnabled(false);
            messageArea.setText(EMPTY_TEXT);
        }

        // Next is turned off again at the last card or when there are no pages, whatever the
        // completeness.
        if ((currentPage == (pageCount - 1)) || (pageCount == 0))
        {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Keeps the card list in line with the options: the folder page is present only for a new root
     * folder, and the configuration page only for dynamic or configuration-based views.
     */
    private void syncFolderPage()
    {
        boolean folderPageAdded = containsPage(folderPage);
        boolean configPageAdded = containsPage(configurationPage);

        if (!optionsPage.isNewRootFolder())
        {
            if (folderPageAdded)
            {
                removePage(folderPage);
            }
        }
        else
        {
            if (!folderPageAdded)
            {
                // Index 2 puts the folder page back directly after the options page (0) and the
                // name page (1).
                insertPage(folderPage, 2);
            }
        }

        if (optionsPage.isDynamic() || optionsPage.isConfigurationBased())
        {
            if (!configPageAdded)
            {
                // Appended at the end, after the working folder page, which is where the
                // constructor first placed it.
                addPage(configurationPage);
            }
        }
        else
        {
            if (configPageAdded)
            {
                removePage(configurationPage);
            }
        }
    }

    public View createView() throws Exception
    {
        // The view is private unless it has a new root folder and is not configuration based. For
        // example, a new root with the tip configuration gives false, and reusing the root gives
        // true.
        boolean isPrivate = !optionsPage.isNewRootFolder() || optionsPage.isConfigurationBased();
        boolean isDynamic = optionsPage.isDynamic();
        String name = namePage.getViewName();
        String description = namePage.getDescription();
        Folder rootFolder;

        if (optionsPage.isNewRootFolder())
        {
            rootFolder = folderPage.getSelectedFolder();
        }
        else
        {
            // Without a new root folder, a new Folder on the source view's server is passed in
            // place of the tree selection.
            rootFolder = new Folder(view.getServer());
        }

        String workingFolder = workingFolderPage.getPath();
        ViewConfiguration configuration;

        if (optionsPage.isDynamic() || optionsPage.isConfigurationBased())
        {
            configuration = configurationPage.getViewConfiguration();
        }
        else
        {
            // Neither dynamic nor configuration based means the tip configuration, which matches
            // the case where syncFolderPage removed the configuration page.
            configuration = ViewConfiguration.createTip();
        }

        boolean startCheckIn = optionsPage.isStartCheckIn();

        View createdView = new View(view, isPrivate, isDynamic, name, description, rootFolder, workingFolder, configuration, startCheckIn);
        // Calls update on the new view before handing it back to the caller.
        createdView.update();
        return createdView;
    }

    /**
     * A static nested class that reaches the wizard's private pages through the stored wizard
     * reference.
     */
    private static class WorkingFolderAction extends AbstractAction
    {
        private final NewViewWizard wizard;

        public WorkingFolderAction(NewViewWizard wizard_)
        {
            super(INITIALIZE_COMMAND);
            wizard = wizard_;
        }

        /**
         * Copies the selected root folder's path and the folder itself into the working folder
         * page. The parent check there is skipped only when the dynamic option is chosen.
         */
        public void actionPerformed(ActionEvent event_)
        {
            Folder rootFolder = wizard.folderPage.getSelectedFolder();
            wizard.workingFolderPage.setPath(rootFolder.getPath());
            wizard.workingFolderPage.setRootFolder(rootFolder);
            wizard.workingFolderPage.setSkipParentCheck(wizard.optionsPage.isDynamic());
        }
    }

    /**
     * All three key callbacks run the same check, so Next reflects the name field whichever key
     * event comes last.
     */
    private static class NameKeyListener extends KeyAdapter
    {
        private final NewViewWizard    wizard;

        public NameKeyListener(NewViewWizard wizard_)
        {
            wizard = wizard_;
        }

        public void keyTyped(KeyEvent event_)
        {
            if (wizard.namePage.isComplete())
            {
                wizard.nextButton.setEnabled(true);
            }
            else
            {
                wizard.nextButton.setEnabled(false);
            }
        }

        public void keyPressed(KeyEvent event_)
        {
            if (wizard.namePage.isComplete())
            {
                wizard.nextButton.setEnabled(true);
            }
            else
            {
                wizard.nextButton.setEnabled(false);
            }
        }

        public void keyReleased(KeyEvent event_)
        {
            if (wizard.namePage.isComplete())
            {
                wizard.nextButton.setEnabled(true);
            }
            else
            {
                wizard.nextButton.setEnabled(false);
            }
        }
    }

    private class FolderSelectionListener implements TreeSelectionListener
    {
        public FolderSelectionListener()
        {
        }

        /**
         * A cleared selection is undone by reselecting the previous lead path. Otherwise Next
         * follows folderPage.isComplete and Finish stays off, because the working folder page is
         * never removed and always follows the folder page.
         */
        public void valueChanged(TreeSelectionEvent event_)
        {
            TreeSelectionModel model = folderPage.getTree().getSelectionModel();
            if (model.getSelectionPath() == null)
            {
                model.setSelectionPath(event_.getOldLeadSelectionPath());
            }
            else if (folderPage.isComplete())
            {
                nextButton.setEnabled(true);
                finishButton.setEnabled(false);
            }
            else
            {
                nextButton.setEnabled(false);
                finishButton.setEnabled(false);
                messageArea.setText(EMPTY_TEXT);
            }
        }
    }
}

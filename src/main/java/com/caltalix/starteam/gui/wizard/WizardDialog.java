package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.utility.ActionInfo;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GlassPane;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * Create a dialog with custom buttons and a custom layout
 */
public class WizardDialog extends DisposingDialog implements GlassPane.FrameListener {

    private static final String BLANK_TEXT = " ";
    protected JPanel cardPanel;
    protected JButton nextButton;
    protected JButton backButton;
    protected JButton finishButton;
    ///////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////
    boolean confirmed = false;
    /**
     * Number of pages added or inserted minus the number removed. currentPage is an index into
     * cardPanel's children, and only show(), Back and Next keep it in step with the card
     * CardLayout is showing.
     */
    protected int pageCount = 0;
    protected int currentPage = 0;

    protected JTextArea messageArea;

    /**
     * When true, processKeyEvent swallows every key event that reaches the dialog itself.
     */
    private boolean consumeKeys = false;

//////////////////////////////////////////////////////////////////////////////
//  Constructors
//////////////////////////////////////////////////////////////////////////////

    /**
     * Construct a new modal wizard dialog
     */
    public WizardDialog(Frame frame, String title, ImageIcon background) {
        super(frame, title, true);
        buildLayout(background);
    }

    /**
     * Construct a new modal wizard dialog (for nested dialogs only)
     */
    public WizardDialog(Dialog dialog, String title, ImageIcon background) {
        super(dialog, title, true);
        buildLayout(background);
    }

//////////////////////////////////////////////////////////////////////////////
//  Methods
//////////////////////////////////////////////////////////////////////////////

    private void buildLayout(ImageIcon background) {
        // Closing from the window frame counts as a cancel, the same as the Cancel button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                confirmed = false;
                setVisible(false);
            }
        });

        // An empty icon stands in for null, so createHeaderPanel can call getIconHeight without a
        // null check.
        if (background == null) {
            background = new ImageIcon();
        }
        JPanel pageHost = new JPanel();
        pageHost.setLayout(new BorderLayout());
        pageHost.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        pageHost.add(createHeaderPanel(background), BorderLayout.CENTER);
        pageHost.add(createButtonPanel(), BorderLayout.SOUTH);

        getContentPane().add(pageHost, "Center");
        // This sizes the dialog before any pages exist. addPage packs again so the dialog grows to
        // fit each page.
        pack();
    }

    public void setConsumeKeys(boolean value) {
        consumeKeys = value;
    }

    /**
     * Handle key events
     */
    protected void processKeyEvent(KeyEvent ke) {
        if (consumeKeys) {
            ke.consume();
        } else {
            super.processKeyEvent(ke);
        }
    }

//////////////////////////////////////////////////////////////////////////////
//  Call Overridables
//////////////////////////////////////////////////////////////////////////////

    /**
     * Create the wizard header panel with optional image
     */
    public JPanel createHeaderPanel(ImageIcon icon) {

        JPanel header = new JPanel();
        header.setLayout(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JPanel border = new JPanel();
        border.setLayout(new BorderLayout());
        border.add(new JLabel(icon), "North");
        border.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
        header.add(border, "West");

        cardPanel = new JPanel(new CardLayout());
        cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        // A tall image (over 100 px) fixes the card area's preferred height to the image height,
        // so a 300 px icon gives 350x300. Otherwise only a 400x300 minimum is set, and the
        // preferred size comes from the pages.
        if (icon.getIconHeight() > 100) {
            cardPanel.setPreferredSize(new Dimension(350, icon.getIconHeight()));
        } else {
            cardPanel.setMinimumSize(new Dimension(400, 300));
        }

        messageArea = new JTextArea(BLANK_TEXT) {
        };
        messageArea.setBorder(BorderFactory.createEmptyBorder(6, 3, 0, 0));
        // In the SOUTH slot BorderLayout stretches the width but keeps this 50 px height, so long
        // messages wrap within it.
        messageArea.setPreferredSize(new Dimension(200, 50));
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        // Read-only, and coloured and fonted like the header so it reads as a label.
        messageArea.setEditable(false);
        messageArea.setForeground(Color.black);
        messageArea.setBackground(header.getBackground());
        messageArea.setFont(header.getFont());
        JPanel pagePanel = new JPanel();
        pagePanel.setLayout(new BorderLayout());
        pagePanel.setBorder(BorderFactory.createEmptyBorder());
        pagePanel.add(cardPanel, BorderLayout.CENTER);
        pagePanel.add(messageArea, BorderLayout.SOUTH);
        header.add(pagePanel, BorderLayout.CENTER);
        return header;
    }

    /**
     * Create the default button panel
     */
    public JPanel createButtonPanel() {

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createHorizontalGlue());

        ActionInfo actionInfo = Res
                .getActionInfo(ResIDs.BACK_WIZARD_BUTTON_ACTION);
        backButton = ComponentFactory.createButton(actionInfo, null);
        backButton.addActionListener(new ActionListener() {

            // The target page is prepared before it is shown. The index is decremented only at the
            // end, so currentPage - 1 names the target throughout. This needs currentPage > 0,
            // which updateBackButton ensures by disabling Back on page 0.
            public void actionPerformed(ActionEvent ae) {
                // Let the panel know that it's about display
                // to change state
                ((WizardPage) cardPanel.getComponent(currentPage - 1))
                        .prepare();
                // Show the new component
                ((CardLayout) cardPanel.getLayout()).previous(cardPanel);
                // Update Visibility so the cardlayout does it's thing
                ((WizardPage) cardPanel.getComponent(currentPage))
                        .setVisible(false);
                ((WizardPage) cardPanel.getComponent(currentPage - 1))
                        .setVisible(true);
                // Force GUI update
                cardPanel.validate();
                // Update the current page tag
                currentPage--;
                updateBackButton();
            }
        });
        buttonBox.add(backButton);

        actionInfo = Res.getActionInfo(ResIDs.NEXT_WIZARD_BUTTON_ACTION);
        nextButton = new JButton(actionInfo.getText()) {

            /**
             * 
             * @param enabled
             *            true to enable, false to disable.
             */
            public void setEnabled(boolean enabled) {
                // Enabling Next makes it the root pane's default button, so Enter triggers
                // whichever of Next or Finish was enabled last.
                super.setEnabled(enabled);
                if (enabled) {
                    WizardDialog.this.getRootPane().setDefaultButton(nextButton);
                }
            }
        };
        ComponentFactory.configureButton(nextButton, actionInfo);
        nextButton.addActionListener(new ActionListener() {

            // The page moves only if the current page validates. There must be a page at
            // currentPage + 1, because nothing here checks it against pageCount, so Next must be
            // disabled on the last page.
            public void actionPerformed(ActionEvent ae) {
                // Validate the state of the current page
                // and continue on iff the page is ok
                if (((WizardPage) cardPanel.getComponent(currentPage))
                        .validatePage()) {
                    // Let the panel know that it's about display
                    // to change state
                    ((WizardPage) cardPanel.getComponent(currentPage + 1))
                            .prepare();
                    // Show the new component
                    ((CardLayout) cardPanel.getLayout()).next(cardPanel);
                    // Update Visibility so the cardlayout does it's thing
                    ((WizardPage) cardPanel.getComponent(currentPage))
                            .setVisible(false);
                    ((WizardPage) cardPanel.getComponent(currentPage + 1))
                            .setVisible(true);
                    // Force GUI update
                    cardPanel.validate();
                    // Update the current page tag
                    currentPage++;
                    updateBackButton();
                }
            }
        });
        buttonBox.add(nextButton);

        actionInfo = Res.getActionInfo(ResIDs.FINISH_WIZARD_BUTTON_ACTION);
        finishButton = new JButton(actionInfo.getText()) {

            /**
             * 
             * @param enabled
             *            true to enable, false to disable.
             */
            public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                if (enabled) {
                    WizardDialog.this.getRootPane().setDefaultButton(finishButton);
                }
            }
        };
        ComponentFactory.configureButton(finishButton, actionInfo);

        finishButton.addActionListener(new ActionListener() {

            // Finish confirms only if the current page validates. Otherwise the dialog stays open
            // on that page.
            public void actionPerformed(ActionEvent ae) {
                // Validate the state of the current page
                // and continue on iff the page is ok
                if (((WizardPage) cardPanel.getComponent(currentPage))
                        .validatePage()) {
                    confirmed = true;
                    setVisible(false);
                }
            }
        });
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(finishButton);

        actionInfo = Res.getActionInfo(ResIDs.CANCEL_WIZARD_BUTTON_ACTION);
        AbstractButton cancelButton = ComponentFactory.createButton(
                actionInfo, null);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Cancel leaves confirmed false, so isConfirmed reports false after the modal show
                // returns.
                confirmed = false;
                setVisible(false);
            }
        });
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonBox.add(cancelButton);

        // All four buttons are passed to one matchSizes call so the button row lines up.
        GuiUtils.matchSizes(new JComponent[] { backButton, nextButton,
                cancelButton, finishButton });

        // A separator with a 6 px gap sits above the button row.
        Box verticalBox = Box.createVerticalBox();
        verticalBox.add(new JSeparator());
        verticalBox.add(Box.createVerticalStrut(6));
        buttonPanel.add(verticalBox, BorderLayout.NORTH);

        buttonPanel.add(buttonBox, BorderLayout.CENTER);
        return buttonPanel;
    }

    /**
     * Get a reference to the next button
     */
    public JButton getNextButton() {
        return nextButton;
    }

    /**
     * Get a reference to the finish button
     */
    public JButton getFinishButton() {
        return finishButton;
    }

    /**
     * Override the show operation so we can reset the current page tag.
     */
    public void show() {
        // Every show restarts at the first page and prepares it first. At least one page must have
        // been added, or getComponent(0) fails.
        CardLayout layout = (CardLayout) cardPanel.getLayout();
        // Let the panel know that it's about display
        // to change state
        ((WizardPage) cardPanel.getComponent(0)).prepare();
        layout.first(cardPanel);
        currentPage = 0;
        updateBackButton();
        // For a modal dialog this blocks until the dialog is hidden, so all the state reset has to
        // come before it.
        super.show();
    }

    /**
     * Add a new page to the wizard
     */
    public void addPage(WizardPage page) {
        // The page's name is its CardLayout key. The page is appended at the end of the Next
        // order.
        cardPanel.add(page, page.getName());
        pageCount++;
        pack();
    }

    /**
     * Remove an existing page of the wizard
     */
    public void removePage(WizardPage page) {
        // This does not repack or change currentPage.
        cardPanel.remove(page);
        pageCount--;
    }

    /**
     * Insert a new page into the wizard's list of pages
     */
    public void insertPage(WizardPage page, int index) {
        // index sets the page's place in the Next/Back order. Unlike addPage, this does not
        // repack.
        cardPanel.add(page, page.getName(), index);
        pageCount++;
    }

    /**
     * Determine wether or not this wizard instance has a particular page
     */
    public boolean containsPage(Component page) {
        // page must not be null, since equals is called on it.
        Component comps[] = cardPanel.getComponents();
        for (int index = 0; index < comps.length; index++) {
            if (page.equals(comps[index])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sync the size of a button with another button.
     */
    public void matchButtonSize(JButton baseButton, JButton matchButton) {
        // Copies matchButton's minimum, preferred and maximum sizes onto baseButton.
        baseButton.setMinimumSize(matchButton.getMinimumSize());
        baseButton.setPreferredSize(matchButton.getPreferredSize());
        baseButton.setMaximumSize(matchButton.getMaximumSize());
    }

    /**
     * Update the state of the Back button based on which wizard page is
     * currently visible.
     */
    public void updateBackButton() {
        if (currentPage == 0) {
            backButton.setEnabled(false);
        } else {
            backButton.setEnabled(true);
        }
    }

    /**
     * Determine if this dialog was confirmed by the user
     * 
     * @return Returns true iff the user clicked Finish
     */
    public boolean isConfirmed() {
        return confirmed;
    }
}

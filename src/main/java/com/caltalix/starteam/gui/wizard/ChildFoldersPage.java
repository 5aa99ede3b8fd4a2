/*
 * Builds a wizard page around a ChildFolderTree where the user drops child folders with Exclude
 * and Exclude All and brings them back with Reset in the side column. The constructor lays out the
 * tree, the buttons and two read-only notes. ChildFolderSelectionListener enables Exclude only
 * while the tree reports a selected node. When the page is shown, activate() first sends an
 * "initialize" ActionEvent to the listener the owner registered through setActionListener, then
 * moves focus to the tree. The page never blocks navigation, since isComplete and canFinish both
 * return true.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ChildFoldersPage extends WizardPage
{
    /**
     * Action command of the event that activate() sends, so the registered listener can tell a
     * page initialization apart from other events.
     */
    private static final String INITIALIZE_COMMAND   = "initialize";          //NON-NLS
    private static final String CHILD_FOLDERS_TITLE  = "Child Folders";       //NON-NLS

    private ChildFolderTree     tree;
    private JDialog             dialog;
    /**
     * A field rather than a local because ChildFolderSelectionListener turns it on and off as the
     * tree selection changes.
     */
    private JButton             excludeButton;
    /**
     * Optional owner callback; while it is still null, activate() skips the initialize event and
     * only moves focus.
     */
    private ActionListener      actionListener       = null;

    public ChildFoldersPage(JDialog dialog_)
    {
        super(CHILD_FOLDERS_TITLE);

        dialog = dialog_;

        tree = new ChildFolderTree();
        // Registered here in the constructor, before any listener added through
        // addTreeSelectionListener, so the Exclude button's state follows every selection change.
        tree.addTreeSelectionListener(new ChildFolderSelectionListener());

        JScrollPane scroller = new JScrollPane(tree);
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        treePanel.add(scroller, BorderLayout.CENTER);
        scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // The null Action means the button takes its appearance from the resource action info and
        // its behaviour only from the listener added below.
        excludeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.EXCLUDE_E_BUTTON_ACTION), (Action) null);
        excludeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tree.excludeSelected();
            }
        });

        AbstractButton excludeAllButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.EXCLUDE_ALL_BUTTON_ACTION), (Action) null);
        excludeAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tree.excludeAll();
            }
        });

        AbstractButton resetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.RESET_FOLDERS_BUTTON_ACTION), (Action) null);
        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tree.resetFolders();
            }
        });

        Box resetButtonBox = Box.createHorizontalBox();
        resetButtonBox.add(resetButton);
        resetButtonBox.add(Box.createHorizontalGlue());

        // Exclude and Exclude All get matching sizes before the glue between them pushes them to
        // opposite ends of the row.
        GuiUtils.matchSizes(new JComponent[] {excludeButton, excludeAllButton});

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(excludeButton);
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(excludeAllButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(buttonBox, BorderLayout.NORTH);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

        JTextArea canBeAddedArea = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.CHILD_FOLDERS_CAN_BE_ADDED_NOTE));
        // The read-only notes take the page's background and font so they read as plain text
        // rather than as input fields.
        canBeAddedArea.setBackground(getBackground());
        canBeAddedArea.setFont(getFont());

        JTextArea hiddenArea = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.REDISPLAY_EXCLUDED_FOLDERS_NOTE));
        hiddenArea.setBackground(getBackground());
        hiddenArea.setFont(getFont());

        JLabel childFolderLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_CHILD_FOLDERS_LABEL_ACTION));

        JPanel wholePanel = new JPanel();
        wholePanel.setLayout(new BorderLayout());
        wholePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        wholePanel.add(childFolderLabel, BorderLayout.NORTH);
        wholePanel.add(treePanel, BorderLayout.CENTER);
        wholePanel.add(buttonPanel, BorderLayout.SOUTH);

        Box sideBox = Box.createVerticalBox();
        sideBox.add(canBeAddedArea);
        sideBox.add(Box.createVerticalStrut(30));
        sideBox.add(hiddenArea);
        sideBox.add(Box.createVerticalStrut(6));
        sideBox.add(resetButtonBox);
        sideBox.add(Box.createVerticalStrut(12));

        JPanel sidePanel = new JPanel();
        sidePanel.setLayout(new BorderLayout());
        // The preferred width of 150 keeps the EAST column narrow, so the tree panel in CENTER
        // takes the rest of the width.
        sidePanel.setPreferredSize(new Dimension(150, 300));
        sidePanel.add(sideBox, BorderLayout.NORTH);

        add(wholePanel, BorderLayout.CENTER);
        add(sidePanel, BorderLayout.EAST);
    }

    public ChildFolderNode getSelectedNode()
    {
        return tree.getSelectedNode();
    }

    /**
     * Returns the first child of the tree's root, which is the top-level folder the tree shows,
     * not the node the user selected. It returns null when the root has no children.
     */
    public ChildFolderNode getSelectedFolder()
    {
        DefaultMutableTreeNode root = tree.getRootNode();
        if (root.getChildCount() > 0)
        {
            // return the top level node in the tree, ignore the root node
            return (ChildFolderNode) ((root).getChildAt(0));
        }
        return null;
    }

    public void selectNode(String name_, String path_)
    {
        tree.selectNode(name_, path_);
    }

    public void setActionListener(ActionListener listener_)
    {
        actionListener = listener_;
    }

    /**
     * The initialize event goes out before focus is requested, so the listener can prepare the
     * tree before the user works with it.
     */
    public void activate()
    {
        if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));

        tree.requestFocus();
    }

    /**
     * Nothing on this page is required, because excluding folders is optional; the wizard may move
     * on or finish from here.
     */
    public boolean isComplete()
    {
        return true;
    }

    public boolean canFinish()
    {
        return true;
    }

    public void addTreeSelectionListener(TreeSelectionListener listener_)
    {
        tree.addTreeSelectionListener(listener_);
    }

    /**
     * Exposes the underlying tree so callers can reach its selection model directly.
     */
    public JTree getTree()
    {
        return tree;
    }

    public void setSelectedFile(File file_)
    {
        tree.setSelectedFile(file_);
    }

    private class ChildFolderSelectionListener implements TreeSelectionListener
    {
        public ChildFolderSelectionListener()
        {
        }

        /**
         * Reads the selection from the tree rather than from the event. A null selected node
         * disables Exclude, so it cannot run with nothing chosen.
         */
        public void valueChanged(TreeSelectionEvent event_)
        {
            if (tree.getSelectedNode() == null)
                excludeButton.setEnabled(false);
            else
                excludeButton.setEnabled(true);
        }
    }
}

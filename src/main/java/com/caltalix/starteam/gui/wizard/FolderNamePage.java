/*
 * Collects the name, description and working folder for a new folder on one wizard page. The name
 * field starts with a localized default, and activate() selects all of it after focusing, so
 * typing replaces it. isComplete reports false while the trimmed name is empty, and owners attach
 * key listeners to the name field to re-check this as the user types. The Browse button opens a
 * directory chooser that starts at the typed path, the default folder or the shared last-used
 * directory, and writes the choice back. Each getter returns trimmed field text.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DescriptionArea;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class FolderNamePage extends WizardPage
{
    private static final String INITIALIZE_COMMAND   = "initialize";        //NON-NLS
    private static final String FOLDER_NAME_TITLE    = "Folder Name";       //NON-NLS
    /**
     * isComplete compares the trimmed name against this, so a name made only of spaces counts as
     * missing.
     */
    private static final String EMPTY_TEXT           = "";                  //NON-NLS

    private JDialog             dialog;
    private EditableTextField   nameField;
    private DescriptionArea     descriptionArea;
    private JTextField          workingFolderField;
    /**
     * Start location for the Browse chooser when the typed working folder is not an existing
     * directory; stays null until setDefaultFolder is called.
     */
    private Folder              defaultFolder        = null;
    private ActionListener      actionListener       = null;

    public FolderNamePage(JDialog dialog_)
    {
        super(FOLDER_NAME_TITLE);

        // A null owner is replaced by a new JDialog, so the dialog field is never null.
        if (dialog_ == null)
        {
            dialog = new JDialog();
        }
        else
        {
            dialog = dialog_;
        }

        JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_NAME_LABEL_ACTION));
        // Pre-filled with the localized default name, which activate() selects so the first
        // keystroke overwrites it.
        nameField = new EditableTextField(Res.getString(ResIDs.NEW_FOLDER));
        nameField.setEditable(true);
        nameField.setFont(getFont());
        nameLabel.setLabelFor(nameField);

        Box namePanel = Box.createHorizontalBox();
        namePanel.add(nameLabel);
        namePanel.add(Box.createHorizontalStrut(6));
        namePanel.add(nameField);

        JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_DESCRIPTION_LABEL_ACTION));
        Box descriptionLabelBox = Box.createHorizontalBox();
        descriptionLabelBox.add(descriptionLabel);
        descriptionLabelBox.add(Box.createHorizontalGlue());
        
        descriptionArea = new DescriptionArea();
        // Word wrapping is on, so long descriptions flow downward in the scroll pane instead of
        // scrolling sideways.
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(true);
        descriptionArea.setFont(getFont());

        JScrollPane scroller = new JScrollPane(descriptionArea);
        scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        descriptionLabel.setLabelFor(descriptionArea);

        JTextArea descriptionNote = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE));
        descriptionNote.setBackground(getBackground());
        descriptionNote.setFont(getFont());

        JTextArea nonExistantNote = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.WORKING_FOLDER_NON_EXISTANT_NOTE));
        nonExistantNote.setBackground(getBackground());
        nonExistantNote.setFont(getFont());

        JTextArea locationNote = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.SELECT_FOLDER_AUTOMATICALLY_NOTE));
        locationNote.setBackground(getBackground());
        locationNote.setFont(getFont());

        JLabel workingFolderLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORKING_FOLDER_LABEL_ACTION));
        Box fileLabelBox = Box.createHorizontalBox();
        fileLabelBox.add(workingFolderLabel);
        fileLabelBox.add(Box.createHorizontalGlue());
        workingFolderField = GuiUtils.createField();
        workingFolderField.setEditable(true);
        workingFolderField.setFont(getFont());
        workingFolderLabel.setLabelFor(workingFolderField);

        AbstractButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_BUTTON_ACTION), (Action) null);
        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser fc;

                // Start directory order: the typed path if it is an existing directory, else the
                // default folder's path, else the shared GuiUtils.USER_DIR. For example,
                // "/tmp/missing" with no default folder set opens at USER_DIR.
                if ((new File(workingFolderField.getText())).isDirectory())
                {
                    fc = new JFileChooser(workingFolderField.getText());
                }
                else if (defaultFolder != null)
                {
                    fc = new JFileChooser(defaultFolder.getPath());
                }
                else
                {
                    fc = new JFileChooser(GuiUtils.USER_DIR);
                }

                // Only directories can be picked, because the value is a working folder.
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fc.setApproveButtonText(Res.getString(ResIDs.OK));
                fc.setDialogTitle(Res.getString(ResIDs.SELECT_DIRECTORY_TITLE));
                // Cancelling leaves both the field and USER_DIR unchanged.
                if (fc.showDialog(FolderNamePage.this, Res.getString(ResIDs.OK)) == JFileChooser.APPROVE_OPTION)
                {
                    workingFolderField.setText(fc.getSelectedFile().getPath());
                    // Updates the static shared directory, so the next chooser that falls back to
                    // USER_DIR starts at this pick.
                    GuiUtils.USER_DIR = fc.getSelectedFile().getPath();
                }
            }
        });

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(browseButton);

        Box wPanel = Box.createVerticalBox();
        wPanel.add(fileLabelBox);
        wPanel.add(workingFolderField);
        wPanel.add(Box.createVerticalStrut(6));
        wPanel.add(buttonBox);

        Box centerPanel = Box.createVerticalBox();
        centerPanel.add(descriptionLabelBox);
        centerPanel.add(scroller);

        Box topPanel = Box.createVerticalBox();
        topPanel.add(descriptionNote);
        topPanel.add(Box.createVerticalStrut(6));
        topPanel.add(namePanel);
        topPanel.add(Box.createVerticalStrut(6));
        topPanel.add(locationNote);
        topPanel.add(Box.createVerticalStrut(12));
        topPanel.add(wPanel);
        topPanel.add(Box.createVerticalStrut(6));

        // The notes, name and working-folder controls sit at the top at their preferred heights,
        // and the description area in CENTER takes any extra height.
        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(nonExistantNote, BorderLayout.SOUTH);
    }

    /**
     * Trimmed, so leading and trailing spaces never reach the caller, and a blank field yields an
     * empty string.
     */
    public String getFolderName()
    {
        return nameField.getText().trim();
    }

    public String getDescription()
    {
        return descriptionArea.getText().trim();
    }

    public String getWorkingFolder()
    {
        // Returns the trimmed text as typed; this page does not check that the directory exists.
        return workingFolderField.getText().trim();
    }

    public void setWorkingFolder(String name_)
    {
        workingFolderField.setText(name_);
    }

    public void setDefaultFolder(Folder folder_)
    {
        defaultFolder = folder_;
    }

    public void setActionListener(ActionListener listener_)
    {
        actionListener = listener_;
    }

    /**
     * Fires initialize before focusing, so any values the listener writes into the fields are in
     * place when selectAll highlights the name.
     */
    public void activate()
    {
        if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
        nameField.requestFocus();
        nameField.selectAll();
    }

    public boolean isComplete()
    {
        // Uses the same trimming rule as getFolderName, so a whitespace-only name keeps the page
        // incomplete.
        if (nameField.getText().trim().equals(EMPTY_TEXT)) return false;
        return true;
    }

    public boolean canFinish()
    {
        return true;
    }

    /**
     * Lets the wizard re-run isComplete on each keystroke and toggle its Next button, because the
     * page itself notifies no one when the name changes.
     */
    public void addNameKeyListener(KeyListener listener_)
    {
        nameField.addKeyListener(listener_);
    }
}

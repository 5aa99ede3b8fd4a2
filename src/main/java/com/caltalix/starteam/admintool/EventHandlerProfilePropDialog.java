/*
 * Modal dialog for creating, editing or copying an EventHandlerProfile, which has a name, a
 * description and a property table backed by ProertiesModel. The constructor arguments choose the
 * mode: a null profile means new, a profile plus a non-empty name list means copy, and a profile
 * alone means edit. Every button goes through actionPerformed. Add and Modify open
 * EventHandlerProfilePropValueDlg and write its result into the model; OK validates the name, then
 * updates the edited profile or builds a new one. After the dialog closes, callers check
 * isClickedOK and take getProfile.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.EventHandlerProfile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 *  A simple dialog with table feature that is able to modify the properties
 */

public class EventHandlerProfilePropDialog extends JDialog implements ActionListener
{
    /**
     * This is set only when onOK completes; Cancel or a failed save leaves it false.
     */
    private boolean m_userClickedOK = false;
    /**
     * Set by any add, modify or remove. In edit mode it forces update() even when the description
     * is unchanged.
     */
    public boolean m_propertyChanged = false;

    private JTextField m_ProfileName;
    private JTextArea m_desp;

    private JButton m_OK;
    private JButton m_cancel;

    private JButton m_add;
    private JButton m_remove;
    private JButton m_modify;

    /**
     * The table row last selected, or -1 when nothing is selected; the Remove and Modify handlers
     * read it.
     */
    private int m_selectedIndex = -1;

    private ProertiesModel m_propertiesModel;

    private EventHandlerProfile m_profile;
    /**
     * The description at open time, compared in onOK; it is null when creating a new profile.
     */
    private String m_originalDesp;
    /**
     * Existing names, checked case-insensitively in isDuplicatedName.
     */
    private String[] m_currentProfileNames;
    private boolean m_bCopyMode = false;

    public EventHandlerProfilePropDialog(Dialog parent, String title, EventHandlerProfile profile,
            String[] currentProfileNames)
    {
        super(parent, title, true);
        m_currentProfileNames = currentProfileNames;
        // For example, a profile with names {"A"} opens in copy mode, while a profile with a null
        // or empty list opens for editing.
        if (m_currentProfileNames != null && m_currentProfileNames.length > 0 && profile != null)
            m_bCopyMode = true;
        init(profile);
    }

    public EventHandlerProfilePropDialog(Frame parent, String title, EventHandlerProfile profile,
            String[] currentProfileNames)
    {
        super(parent, title, true);
        m_currentProfileNames = currentProfileNames;
        if (m_currentProfileNames != null && m_currentProfileNames.length > 0 && profile != null)
            m_bCopyMode = true;
        init(profile);
    }

    public boolean isClickedOK()
    {
        return m_userClickedOK;
    }

    public EventHandlerProfile getProfile()
    {
        return m_profile;
    }

    private void init(EventHandlerProfile profile)
    {
        // m_profile is stored first because the model, text fields and mode checks below all read
        // it. In copy mode the model starts empty and is filled by readProperties; otherwise it is
        // built on the profile directly.
        m_profile = profile;
        //
        // Create buttons
        //
        // OK button
        m_OK = new JButton("OK");
        m_OK.setMnemonic('O');
        m_OK.addActionListener(this);

        // Cancel button
        m_cancel = new JButton("Cancel");
        m_cancel.setMnemonic('C');
        m_cancel.addActionListener(this);

        // Add button
        m_add = new JButton("Add...");
        m_add.setMnemonic('A');
        m_add.addActionListener(this);

        // Remove button
        m_remove = new JButton("Remove");
        m_remove.setMnemonic('R');
        m_remove.addActionListener(this);

        // Modify button
        m_modify = new JButton("Modify...");
        m_modify.setMnemonic('M');
        m_modify.addActionListener(this);

        //
        // Create table model
        //

        m_propertiesModel = new ProertiesModel(m_bCopyMode ? null : m_profile);
        // Init the properties from the profile given
        if (m_bCopyMode)
            m_propertiesModel.readProperties(m_profile);

        // Create the table
        final JTable table = new JTable(m_propertiesModel);
        table.setShowGrid(false);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setBackground(Color.white);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setPreferredScrollableViewportSize(new Dimension(250, 80));
        // disable multi selection
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // add selection listener to the table
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // With single selection, getSelectedRow is the one chosen row, or -1 once the
                // selection clears.
                boolean hasSelection = !table.getSelectionModel().isSelectionEmpty();
                m_modify.setEnabled(hasSelection);
                m_remove.setEnabled(hasSelection);

                // save the row index for later use
                m_selectedIndex = table.getSelectedRow();
            }
        });

        // add mouse listener to the table
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click acts like Modify; with no selection onChangePropValue returns at
                // once.
                if (e.getClickCount() == 2)
                {
                    onChangePropValue(false);
                }
            }
        });

        // These stay disabled until the selection listener sees a row chosen.
        m_modify.setEnabled(false);
        m_remove.setEnabled(false);

        // Create table panel
        JScrollPane tableScroll = new JScrollPane(table);
        tableScroll.getViewport().setBackground(Color.white);
        // Stretches the default height by 2.5, e.g. 100 becomes 250, truncated to an int.
        tableScroll.setPreferredSize(new Dimension(tableScroll.getPreferredSize().width, (int) (tableScroll.getPreferredSize().height * 2.5)));

        //
        // Create form panel
        //
        m_desp = new JTextArea((m_profile != null) ? m_profile.getDescription() : "", 4, 70);
        m_desp.setLineWrap(true);
        // Taken from the text area so the check in onOK compares against exactly the text that was
        // shown.
        m_originalDesp = (m_profile != null) ? m_desp.getText() : null;
        m_ProfileName = new JTextField((m_profile != null) ? m_profile.getName() : "");
        // the name of an existing profile can not be modified, only shown,
        // unless it is being copied
        m_ProfileName.setEnabled((m_profile == null) || m_bCopyMode);

        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        namePanel.add(new JLabel("Profile name:"), BorderLayout.NORTH);
        namePanel.add(m_ProfileName, BorderLayout.CENTER);

        JPanel descriptionPanel = new JPanel(new BorderLayout());
        descriptionPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        descriptionPanel.add(new JLabel("Description:"), BorderLayout.NORTH);
        descriptionPanel.add(new JScrollPane(m_desp, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

        //
        // North pane
        //
        JPanel okCancelPanel = new JPanel(new BorderLayout());
        okCancelPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        okCancelPanel.add(UI.onecolumngrid(m_OK, m_cancel), BorderLayout.NORTH);

        JPanel formPanel = new JPanel(new BorderLayout());
        formPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        formPanel.add(namePanel, BorderLayout.NORTH);
        formPanel.add(descriptionPanel, BorderLayout.CENTER);

        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        northPanel.add(formPanel, BorderLayout.CENTER);
        northPanel.add(okCancelPanel, BorderLayout.EAST);

        //
        // Center pane
        //
        JPanel propertyButtonPanel = new JPanel(new BorderLayout());
        propertyButtonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        propertyButtonPanel.add(UI.onecolumngrid(m_add, m_remove, m_modify), BorderLayout.NORTH);

        JPanel propertiesPanel = new JPanel(new BorderLayout());
        propertiesPanel.setBorder(new TitledBorder("Profile properties"));
        propertiesPanel.add(propertyButtonPanel, BorderLayout.EAST);
        propertiesPanel.add(tableScroll, BorderLayout.CENTER);

        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(propertiesPanel, BorderLayout.CENTER);
        // Packing first gives getSize real values for the centering step that follows.
        pack();

        // move the dialog to the center of the parent frame
        setLocation(getParent().getLocation().x + (getParent().getSize().width - getSize().width) / 2, getParent()
                .getLocation().y
                + (getParent().getSize().height - getSize().height) / 2);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    /**
     * OK closes only if onOK succeeds. Cancel closes without setting m_userClickedOK, so the
     * caller sees false and no changes.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();
        if (src == m_OK)
        {
            if (onOK())
                dispose();
        }
        else if (src == m_cancel)
        {
            dispose();
        }
        else if (src == m_add)
        {
            onChangePropValue(true);
        }
        else if (src == m_remove)
        {
            onRemoveProperty();
        }
        else if (src == m_modify)
        {
            onChangePropValue(false);
        }
    }

    // Called when user clicks OK button
    // true if the dialog can be closed
    private boolean onOK()
    {
        // An empty name keeps the dialog open. In edit mode the name list is null or empty, since
        // copy mode would otherwise be set, so only new and copied profiles are checked for
        // duplicates.
        if (m_ProfileName.getText() != null && m_ProfileName.getText().length() > 0)
        {
            if (isDuplicatedName())
            {
                UI.showMultLineOptionDlg(this, getTitle(), UI
                        .processMsgText("A profile with this name already exists. Please select another name."),
                        2, -1);
                return false;
            }
        }
        else
        {
            UI.showMultLineOptionDlg(this, getTitle(), UI.processMsgText("Profile name cannot be empty."),
                    2, -1);
            return false;
        }

        try
        {
            boolean modified = false;

            // In edit mode, the description is set only if its text changed, and update() runs
            // only when something changed. New and copy modes instead build a fresh profile from
            // the name, the description and the model's properties, and make it what getProfile
            // returns.
            if ((m_profile != null) && !m_bCopyMode)
            {
                if (!m_desp.getText().equals(m_originalDesp))
                {
                    modified = true;
                    m_profile.setDescription(m_desp.getText());
                }
                if (modified || m_propertyChanged)
                    m_profile.update();
            }
            else
            {
                // get the profile name and description
                EventHandlerProfile newProfile = new EventHandlerProfile(m_ProfileName.getText(), m_desp.getText());

                // add new properties to it
                m_propertiesModel.addNewProperties(newProfile);
                m_profile = newProfile;
            }

            // cache the status
            m_userClickedOK = true;
        }
        catch (Exception ex)
        {
            // The exception message is appended so the user sees why the save failed.
            UI.showMultLineOptionDlg(this, getTitle(), UI.processMsgText("Unable to save the profile: "
                    + ex.getMessage()), 2, -1);
            // After an exception isClickedOK stays false and the dialog stays open.
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation first, where 0 means the user agreed. The row is then removed and the
     * profile marked changed; any exception is swallowed, leaving the table as it was.
     */
    private void onRemoveProperty()
    {
        try
        {
            int sel;
            sel = UI.showMultLineConfirmDlg(this, "Server Administration Tool", "Delete property "
                    + m_propertiesModel.getValueAt(m_selectedIndex, 0) + "?");
            if (sel != 0)
                return;

            // remove the property
            if (m_selectedIndex >= 0)
            {
                m_propertiesModel.removeProperty(m_selectedIndex);
                m_propertyChanged = true;
            }
        }
        catch (Exception ex)
        {
            // ignore
        }
    }

    /**
     * Modify needs a selected row and preloads its name and value; Add opens the value dialog
     * empty. On OK, the model receives the new name and value plus the old name, which is null
     * when adding.
     */
    final void onChangePropValue(boolean bNewProperty)
    {
        String currentPropName = null;
        try
        {
            EventHandlerProfilePropValueDlg propValueDlg;

            // create the dialog
            if (!bNewProperty)
            {
                // check selection first
                if (m_selectedIndex < 0)
                    return;

                currentPropName = (String) m_propertiesModel.getValueAt(m_selectedIndex, 0);
                propValueDlg = new EventHandlerProfilePropValueDlg(this, currentPropName, m_propertiesModel.getValueAt(
                        m_selectedIndex, 1));

            }
            else
                propValueDlg = new EventHandlerProfilePropValueDlg(this, null, null);

            // show modal dialog
            propValueDlg.setVisible(true);

            // get the name and value
            if (propValueDlg.isClickedOK())
            {
                // change the value
                m_propertiesModel.changeProperty(propValueDlg.getPropertyName(), propValueDlg.getNewValue(),
                        currentPropName);
                m_propertyChanged = true;
            }
        }
        catch (Exception ex)
        {
            // ignore
        }
    }

    /**
     * The comparison ignores case, so "Mail" matches an existing "mail". A null list never reports
     * a duplicate.
     */
    private boolean isDuplicatedName()
    {
        if (m_currentProfileNames != null)
        {
            for (int i = 0; i < m_currentProfileNames.length; i++)
            {
                if (m_currentProfileNames[i].equalsIgnoreCase(m_ProfileName.getText()))
                    return true;
            }
            return false;
        }
        return false;
    }
}

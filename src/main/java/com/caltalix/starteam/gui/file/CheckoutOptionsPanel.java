/*
 * Builds the checkout options form and reports the user's choices through the FileActionOptions
 * getters. The constructor lays out one vertical box: the force-checkout box, a view-configuration
 * panel for the reference revision, the end-of-line conversion group and the lock-status radios.
 * The caller's mode and end-of-line string pick the initial selections. The target-directory
 * section is built only when the change-location button is clicked, so its fields stay null until
 * then and the getters that read them check for that. A directory picked in the chooser is also
 * written to the shared GuiUtils.USER_DIR, which seeds the location field and chooser of later
 * panels.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.ViewConfigurationPanel;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.FrameActions;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.StringComboBox;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CheckoutOptionsPanel
    extends JPanel
    implements FileActionOptions
{

    /**
     * Constructor for the CheckoutOptionsPanel.
     */
    public CheckoutOptionsPanel(View view,
                                boolean isLockable,
                                boolean showNewRev,
                                String currentEol,
                                int mode)
    {

        // hasPermission is true when the project-level or the global mark-unlocked-read-only check
        // holds. If a call throws, the flag keeps its false default, so isEnabledForAll reports
        // false.
        try
        {
            hasPermission = FileOperations.isProjectMarkUnlockedReadOnly(view.getProject()) ||
                FileOperations.isMarkUnlockedReadOnly();
        }
        catch (Exception e)
        {}

        this.setLayout(new BorderLayout());

        // lockable and showReference are only handed back by isNew and isSelected; they do not
        // change which controls are built.
        this.lockable = isLockable;

        this.showReference = showNewRev;
        // currentEol is used twice: it is shown by name in the read-only field, and it picks the
        // initial conversion radio below.
        this.currentEol = currentEol;

        forceCheckoutBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_FORCE_CHECKOUT_CHECKBOX_ACTION),
                                                           null /*listener*/);

        // The panel is editable and has no default configuration; getViewConfiguration returns
        // whatever it holds when asked.
        referencePanel =
            new ViewConfigurationPanel(view, true /*isEditable*/,
                                       null /*defaultViewConfig*/);
        referencePanel.setCurrentConfigText(Res.getString(ResIDs.CHECKOUT_CONTEXT_CURRENT_REVISION));
        referencePanel.setLabelText(Res.getString(ResIDs.CHECKOUT_CONTEXT_LABEL));
        referencePanel.setPromotionStateText(Res.getString(ResIDs.CHECKOUT_CONTEXT_PROMOTION_STATE));
        referencePanel.setAsOfText(Res.getString(ResIDs.CHECKOUT_CONTEXT_AS_OF));

        unlockedRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_UNLOCKED_RADIO_ACTION),
                                                           null /*listener*/);
        exclusiveRadio =
            ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_EXCLUSIVE_RADIO_ACTION),
                                               null /*listener*/);
        nonExclusiveRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION),
                                                               null /*listener*/);
        // Always provide the 'Keep Current' lock-status option
        keepCurrentRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION),
                                                              null /*listener*/);

        JPanel padding = null;

        Box box = Box.createVerticalBox();

        Box topRow = Box.createHorizontalBox();

        topRow.add(forceCheckoutBox);
        topRow.add(Box.createHorizontalGlue());

        box.add(topRow);

        referencePanel.setBorder(new TitledBorder(Res.getString(ResIDs.CHECKOUT_CONTEXT_REFERENCE_BY_BORDER)));
        box.add(referencePanel);

        box.add(Box.createVerticalStrut(6));

        JLabel defaultEolSettingLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_DEFAULT_EOL_SETTING_LABEL_ACTION));
        JTextField defaultEolField = new JTextField();
        defaultEolField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // A matching background and the disabled, non-editable state make the field a display-only
        // value.
        defaultEolField.setBackground(this.getBackground());
        defaultEolField.setEditable(false);
        defaultEolField.setEnabled(false);
        defaultEolField.setText(PropertyDisplayUtils.getLineEndingName(this.currentEol));

        // Calculate the length, and format the field.
        int eolTextLength = TextWidths.stringWidth(defaultEolField.getText(),
                                                   defaultEolField.getFont());
        // The field is sized to its text. A measured width of 50 pixels becomes 60 (10 of
        // padding), while a zero or negative width falls back to 40.
        if (eolTextLength <= 0)
        {
            eolTextLength = 40;
        }
        else
        {
            eolTextLength += 10;
        }
        // Setting the minimum, preferred and maximum to the same size keeps the box layout from
        // stretching or shrinking the field.
        defaultEolField.setMinimumSize(new Dimension(eolTextLength, defaultEolField.getPreferredSize().height));
        defaultEolField.setPreferredSize(new Dimension(eolTextLength,defaultEolField.getPreferredSize().height));
        defaultEolField.setMaximumSize(new Dimension(eolTextLength, defaultEolField.getPreferredSize().height));

        performEolBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_PERFORM_EOL_CHECKBOX_ACTION),
                                                        null /*listener*/);

        crlfRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_CRLF_RADIO_ACTION),
                                                       null /*listener*/);
        // CRLF starts selected and all three radios start disabled; only the performEolBox
        // listener enables them.
        crlfRadio.setSelected(true);
        crlfRadio.setEnabled(false);
        crRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_CR_RADIO_ACTION),
                                                     null /*listener*/);
        crRadio.setEnabled(false);
        lfRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_LF_RADIO_ACTION),
                                                     null /*listener*/);
        lfRadio.setEnabled(false);

        ButtonGroup eolGroup = new ButtonGroup();
        eolGroup.add(crlfRadio);
        eolGroup.add(crRadio);
        eolGroup.add(lfRadio);

        // Add a listener to enable or disable the EOL radio buttons based on
        // the performing of line end conversions.
        performEolBox.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // This runs on every change of the box model, including the programmatic
                // setSelected below, so the radios always follow the box.
                boolean status = performEolBox.isSelected();
                crlfRadio.setEnabled(status);
                crRadio.setEnabled(status);
                lfRadio.setEnabled(status);
            }
        });

        // Set up the values of the EOL radio buttons and check box.
        if (this.currentEol != null)
        {
            // The listener is already attached, so checking the box here also enables the three
            // radios. An unrecognised string such as "\r\r" leaves the CRLF default selected.
            performEolBox.setSelected(true);
            if (this.currentEol.equals("\r\n"))
            {
                crlfRadio.setSelected(true);
            }
            else if (this.currentEol.equals("\r"))
            {
                crRadio.setSelected(true);
            }
            else if (this.currentEol.equals("\n"))
            {
                lfRadio.setSelected(true);
            }
        }
        else
        {
            // If the CurrentEol field is null, we disable all EOL options by default.
            performEolBox.setSelected(false);
        }

        JPanel eolPanel = new JPanel();
        eolPanel.setLayout(new BorderLayout());
        eolPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Res.getString(ResIDs.CHECKOUT_CONTEXT_EOL_CONVERSION_BORDER)),
                                                              BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        Box performEolButtonRow = Box.createHorizontalBox();
        performEolButtonRow.add(performEolBox);
        performEolButtonRow.add(Box.createHorizontalGlue());

        Box defaultEolValueRow = Box.createHorizontalBox();
        defaultEolValueRow.add(defaultEolSettingLabel);
        defaultEolValueRow.add(Box.createHorizontalStrut(6));
        defaultEolValueRow.add(defaultEolField);
        defaultEolValueRow.add(Box.createHorizontalGlue());

        // The radios are indented 18 pixels under the perform box and ordered CRLF, LF, CR, which
        // differs from the order they were created in.
        Box crlfRadioRow = Box.createHorizontalBox();
        crlfRadioRow.add(Box.createHorizontalStrut(18));
        crlfRadioRow.add(crlfRadio);
        crlfRadioRow.add(Box.createHorizontalStrut(6));
        crlfRadioRow.add(lfRadio);
        crlfRadioRow.add(Box.createHorizontalStrut(6));
        crlfRadioRow.add(crRadio);
        crlfRadioRow.add(Box.createHorizontalGlue());

        Box eolBox = Box.createVerticalBox();
        eolBox.add(defaultEolValueRow);
        eolBox.add(Box.createVerticalStrut(6));
        eolBox.add(performEolButtonRow);
        eolBox.add(crlfRadioRow);

        eolPanel.add(eolBox, BorderLayout.NORTH);
        box.add(eolPanel);

        // Add lock-status radios
        Box lockOptions = Box.createHorizontalBox();

        // The label and the four lock radios share one row; the row is left-aligned before it is
        // added to the main box.
        lockOptions.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_MY_LOCK_STATUS_LABEL_ACTION)));
        lockOptions.add(unlockedRadio);
        lockOptions.add(exclusiveRadio);
        lockOptions.add(nonExclusiveRadio);
        lockOptions.add(keepCurrentRadio);

        // Put a left justified version of box into box.
        box.add(UI.left(lockOptions));

        final JButton changeLocationButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_CHANGE_LOCATION_BUTTON_ACTION),
                                                                           (Action) null);
        changeLocationButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Hiding the button means the location panel can be created and added only once,
                // so toLocationBox and toLocationField are never replaced after the first click.
                changeLocationButton.setVisible(false);

                JPanel locationPanel = createLocationPanel();

                // The top-level ancestor is cast to Dialog, so this works only while the panel
                // sits in a dialog. pack grows that window to fit the new south panel.
                Window parent = (Dialog) CheckoutOptionsPanel.this.getTopLevelAncestor();
                CheckoutOptionsPanel.this.add(locationPanel, BorderLayout.SOUTH);
                parent.pack();
            }
        });

        box.add(Box.createVerticalStrut(12));

        Box changeLocationButtonRow = Box.createHorizontalBox();
        changeLocationButtonRow.add(changeLocationButton);
        changeLocationButtonRow.add(Box.createHorizontalGlue());

        box.add(changeLocationButtonRow);

        this.add(box, BorderLayout.CENTER);

        // Group the radio buttons in their own button group.
        ButtonGroup group = new ButtonGroup();
        // The button group allows at most one lock mode at a time; the mode switch below then
        // selects exactly one.
        group.add(unlockedRadio);
        group.add(exclusiveRadio);
        group.add(nonExclusiveRadio);
        group.add(keepCurrentRadio);

        // The mode maps 0 to unlocked, 1 to exclusive, 2 to non-exclusive and 3 to keep current.
        // Any other value, such as 7, also selects keep current, so getMode later returns 3.
        if (mode == 0)
        {
            unlockedRadio.setSelected(true);
        }
        else if (mode == 1)
        {
            exclusiveRadio.setSelected(true);
        }
        else if (mode == 2)
        {
            nonExclusiveRadio.setSelected(true);
        }
        else if (mode == 3)
        {
            keepCurrentRadio.setSelected(true);
        }
        else
        {
            keepCurrentRadio.setSelected(true);
        }
    }

    /**
     * Whether working files are overwritten without asking (FileActionOptions isEnabled).
     */
    public boolean isEnabled()
    {
        // This reports true only when the force-checkout box is ticked.
        return this.forceCheckoutBox != null && this.forceCheckoutBox.isSelected();
    }

    public ViewConfiguration getViewConfiguration()
    {
        // The reference configuration is read fresh from the panel on each call, so it reflects
        // later edits by the user.
        return this.referencePanel.getConfiguration();
    }


    public int getMode()
    {
        // getMode inverts the constructor's mapping. Keep current, and the case where no radio is
        // selected, both fall through to 3.
        if (unlockedRadio.isSelected())
        {
            return 0;
        }
        if (exclusiveRadio.isSelected())
        {
            return 1;
        }
        if (nonExclusiveRadio.isSelected())
        {
            return 2;
        }
        return 3;
    }


    public java.io.File getFile()
    {
        // The result is null unless the location panel exists, its box is ticked and the field is
        // non-empty. Text such as "C:\\out" yields a File for that path, unchecked for existence.
        java.io.File file = null;
        if (this.isToLocationSelected() && !this.toLocationField.getText().equals(""))
        {
            file = new java.io.File(this.toLocationField.getText());
        }
        return file;
    }

    public boolean isToLocationSelected()
    {
        // toLocationBox is null until the change-location button has been clicked, so that case
        // counts as not selected.
        return (this.toLocationBox == null) ? false : this.toLocationBox.isSelected();
    }

    public boolean isSelected()
    {
        // This returns the showNewRev constructor argument unchanged.
        return showReference;
    }

    public boolean isNew()
    {
        // This returns the isLockable constructor argument unchanged.
        return lockable;
    }

    public String getTitle()
    {
        String title = null;
        // getTitle returns the line-ending string to convert to, or null when conversion is off.
        // With the box ticked, CR gives "\r", LF gives "\n" and anything else gives "\r\n".
        if (performEolBox.isSelected())
        {
            if (crRadio.isSelected())
            {
                title = "\r";
            }
            else if (lfRadio.isSelected())
            {
                title = "\n";
            }
            else
            {
                // If no type is selected, CR-LF is default.
                title = "\r\n";
            }
        }
        return title;
    }

    public boolean isEnabledForAll()
    {
        // This returns the permission flag computed once in the constructor; it is not rechecked
        // later.
        return hasPermission;
    }

    public String getDescription()
    {
        // The description is the application-wide default, not anything entered in this panel.
        return FrameActions.getDefaultDescription();
    }

    public boolean isReadOnly()
    {
        // This panel never reports itself read-only.
        return false;
    }

    private JPanel createLocationPanel()
    {
        // This method builds the "to location" section and stores its checkbox and field in
        // instance fields, so getFile and isToLocationSelected can reach them afterwards.
        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(new BorderLayout());

        locationPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(ResIDs.CHECKOUT_CONTEXT_TO_LOCATION_BORDER)));

        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new BorderLayout());
        innerPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        toLocationBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_TO_CHECKBOX_ACTION),
                                                null /*listener*/);

        // The field starts disabled, showing the shared USER_DIR and the panel background until
        // the checkbox enables it.
        toLocationField = new JTextField();
        toLocationField.setEnabled(false);
        toLocationField.setText(GuiUtils.USER_DIR);
        toLocationField.setBackground(this.getBackground());


        final JButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CHECKOUT_CONTEXT_BROWSE_BUTTON_ACTION),
                                                           (Action) null);
        // The browse button is as wide as its text plus 10 pixels and as tall as the text field,
        // so the two line up in the row.
        browseButton.setPreferredSize(new Dimension(TextWidths.stringWidth(browseButton.getText(),
                                                                           browseButton.getFont()) +
                                                                   10,
                                                                 toLocationField.getPreferredSize().height));
        browseButton.setEnabled(false);
        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CheckoutOptionsPanel.this.chooseDirectory();
            }
        });

        toLocationBox.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Ticking the box enables the field and the browse button together and gives the
                // field a white background; unticking greys both out again.
                boolean status = toLocationBox.isSelected();
                toLocationField.setEnabled(status);
                browseButton.setEnabled(status);
                if (status)
                {
                    toLocationField.setBackground(Color.white);
                }
                else
                {
                    toLocationField.setBackground(CheckoutOptionsPanel.this.getBackground());
                }
            }
        });


        Box box = Box.createVerticalBox();

        Box toSomethingSomewhereBox = Box.createHorizontalBox();

        toSomethingSomewhereBox.add(this.toLocationBox);
        toSomethingSomewhereBox.add(this.toLocationField);
        toSomethingSomewhereBox.add(Box.createHorizontalStrut(6));
        toSomethingSomewhereBox.add(browseButton);

        box.add(toSomethingSomewhereBox);

        box.add(Box.createVerticalStrut(6));

        innerPanel.add(box, BorderLayout.CENTER);

        locationPanel.add(innerPanel, BorderLayout.CENTER);

        return locationPanel;
    }

    /**
     * Lets the user pick the directory to check files out to.
     */
    private void chooseDirectory()
    {
        JFileChooser chooser;
        // The chooser opens at the typed path when it exists on disk; otherwise it opens at the
        // shared USER_DIR.
        if (new java.io.File(this.toLocationField.getText()).exists())
        {
            chooser = new JFileChooser(this.toLocationField.getText());
        }
        else
        {
            chooser = new JFileChooser(GuiUtils.USER_DIR);
        }
        chooser.setMultiSelectionEnabled(false);
        // Only single directories can be chosen, since the result becomes one checkout root.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        String title = Res.getString(ResIDs.CHECKOUT_CONTEXT_SELECT_DIRECTORY_TITLE);
        chooser.setDialogTitle(title);

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            this.toLocationField.setText(chooser.getSelectedFile().getAbsolutePath());
            // The shared USER_DIR is updated so that later location panels and choosers start in
            // the directory picked here.
            GuiUtils.USER_DIR = chooser.getSelectedFile().getAbsolutePath();
        }
    }

    /**
     * These defaults are always overwritten by the constructor arguments.
     */
    private boolean lockable = true;
    private boolean showReference = true;

    private String currentEol;
    private JCheckBox performEolBox;
    private JRadioButton crlfRadio;
    private JRadioButton crRadio;
    private JRadioButton lfRadio;




    private static final String EMPTY = "";
    private static final String LF = "\n";
    private static final String CR = "\r";
    private static final String CRLF = CR + LF;

    private JCheckBox forceCheckoutBox;
    private ViewConfigurationPanel referencePanel;
    private JRadioButton unlockedRadio;
    private JRadioButton exclusiveRadio;
    private JRadioButton nonExclusiveRadio;
    private JRadioButton keepCurrentRadio;

    private JCheckBox toLocationBox;
    private JTextField toLocationField;

    private JCheckBox spareCheckBox;
    private StringComboBox spareSelector;

    /**
     * The flag stays false unless the constructor's permission check succeeds.
     */
    private boolean hasPermission = false;

}

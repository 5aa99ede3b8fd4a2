/*
 * Modal dialog that either adds a custom property to a type or edits an existing one: the
 * constructor taking a Property edits it, the one taking a Type adds to it, and isAddMode tells
 * the two apart by a null property. initComponents builds the form, fills and locks fields from
 * the property when editing, and in add mode lets the type combo drive updateDefaultValueEditor,
 * which enables the matching controls and swaps the default-value editor through
 * addDefaultValueEditor. OK runs validateInput, which also converts the chosen date into
 * dateValue, and only on success sets confirmed and hides the dialog, which disposes it. save is
 * not called by the dialog itself; it reads the widgets and dateValue and sends the matching add
 * or modify request through the server's ServerAdministration, so it belongs after a confirmed
 * close.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.EnumeratedValue;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DateField;
import com.caltalix.starteam.gui.utility.DoubleField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.LimitedTextField;
import com.caltalix.starteam.gui.utility.names.NameUtils;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PropertyDialog extends DisposingDialog
{


    /**
     * Null in add mode; isAddMode, addRow and every edit-mode branch of initComponents key off
     * this field.
     */
    private Property  property = null;
    /**
     * Type that receives a new property or owns the edited one; save reaches the server and its
     * administration through it.
     */
    private com.caltalix.starteam.Type      type;
    private JButton   okButton;
    private JButton   cancelButton;

    /**
     * Edits an existing property; its type comes from the property itself. Field initializers such
     * as confirmed = false run after the superclass constructor and before this body.
     */
    public PropertyDialog(DisposingDialog parent, Property property)
    {
        // Modal, so setVisible(true) blocks the caller until OK, Cancel or closing the window
        // hides the dialog.
        super(parent, EMPTY_STRING, true);
        setTitle(Res.getString(ResIDs.MODIFY_PROPERTY_DIALOG_TITLE));
        owner = parent;
        this.property = property;
        type = property.getType();
        initComponents();
    }

    /**
     * Adds a new property to the given type; property stays null, which puts every later check
     * into add mode.
     */
    public PropertyDialog(DisposingDialog parent, com.caltalix.starteam.Type type)
    {
        super(parent, EMPTY_STRING, true);
        setTitle(Res.getString(ResIDs.ADD_PROPERTY_DIALOG_TITLE));
        owner = parent;
        property = null;
        this.type = type;
        initComponents();
    }

    private void initComponents()
    {
        getContentPane().setLayout(new BorderLayout());
        // Closing the window counts as cancel; hiding goes through DisposingDialog.setVisible,
        // which also disposes the dialog.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                confirmed = false;
                setVisible(false);
            }
        });

        okButton = ComponentFactory.createButton(
                Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action) null);
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Invalid input leaves the dialog open; validateInput shows its own message,
                // except in the cases where it returns false silently.
                if (validateInput())
                {
                    confirmed = true;
                    setVisible(false);
                }
            }
        });
        // Enter in any field triggers OK, and therefore validation.
        getRootPane().setDefaultButton(okButton);

        cancelButton = ComponentFactory.createButton(
                Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action) null);
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                confirmed = false;
                setVisible(false);
            }
        });

        GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton });

        fieldNameField = new LimitedTextField(EMPTY_STRING, 26);
        displayNameField = new LimitedTextField(EMPTY_STRING, 254);
        lengthField = new IntegerFieldPanel(255);

        requiredCheckBox = new JCheckBox(EMPTY_STRING);

        typeComboBox = new IntComboBox();

        String prefix = EMPTY_STRING;

        // The prefix shown in the field-name label is empty only for a built-in property being
        // edited.
        if (property == null || property.isUserDefined())
        {
            prefix = USER_PREFIX;
        }

        fieldNameLabel = ComponentFactory.createFormattedLabel(
                Res.getActionInfo(ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION),
                new Object[] { prefix });
        fieldNameLabel.setLabelFor(fieldNameField);

        displayNameLabel = ComponentFactory.createLabel(Res.getActionInfo(
                ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION));

        displayNameLabel.setLabelFor(displayNameField);

        typeLabel = ComponentFactory.createLabel(Res.getActionInfo(
                ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION));
        typeLabel.setLabelFor(typeComboBox);
        lengthLabel = ComponentFactory.createLabel(Res.getActionInfo(
                ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION));
        lengthField.associateLabel(lengthLabel);

        requiredLabel = ComponentFactory.createLabel(Res.getActionInfo(
                ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION));
        requiredLabel.setLabelFor(requiredCheckBox);
        GuiUtils.matchSizes(new JComponent[] { fieldNameLabel,
                displayNameLabel, typeLabel, lengthLabel, requiredLabel });

        // type codes: 1 integer, 2 enumerated, 3 user, 6 real, 7 date/time, 8 text
        typeComboBox.addValue(7, Res
                .getString(ResIDs.DATE_TIME_ENUM_BOX_TEXT));
        typeComboBox.addValue(2, Res
                .getString(ResIDs.ENUMERATED_ENUM_BOX_TEXT));
        typeComboBox.addValue(1, Res
                .getString(ResIDs.INTEGER_ENUM_BOX_TEXT));
       typeComboBox.addValue(6,
            Res.getString(ResIDs.REAL_ENUM_BOX_TEXT));
        typeComboBox.addValue(8,
            Res.getString(ResIDs.TEXT_ENUM_BOX_TEXT));
        typeComboBox.addValue(3,
            Res.getString(ResIDs.USERID_ENUM_BOX_TEXT));

        enumCombo = new IntComboBox();
        defaultTextField = new JTextField();
        integerField = new IntegerFieldPanel();
        integerField.setAllowNegative(true);
        realField = new DoubleField();
        dateField = new DateField(new Date());

        // Set the defaultValue combo-box's preferred size.
        enumCombo.setMaximumSize(new Dimension(
                enumCombo.getMaximumSize().width,
                enumCombo.getPreferredSize().height));

        GuiUtils.matchSizes(new JComponent[] { enumCombo, defaultTextField,
            integerField, realField });

        // Add mode starts on Text (8), and the enum editor starts without a property, so it has no
        // values yet.
        if (isAddMode())
        {
            typeComboBox.selectValue(8);
            valuesPanel = new EnumValueEditor(this, null, enumCombo);
        }
        else
        {
            valuesPanel = new EnumValueEditor(this, property, enumCombo);

            // Class id 3 matches the user code in the type combo, so object-id properties of that
            // kind also allow the required flag.
            if (property.getTypeCode() == Property.Types.TEXT
                || property.getTypeCode() == Property.Types.USER_ID
                || property.getClassIDOfValue() == 3)
            {
                requiredCheckBox.setEnabled(true);
            }
            else
            {
                // Only text and user fields can be marked required.
                requiredCheckBox.setEnabled(false);
            }

            if (property.getTypeCode() == Property.Types.TIME)
            {
                // enable date/time default value field
                dateField.setEnabled(true);

                // Only an OLEDate default is shown; any other value leaves dateField at the Date
                // it was created with.
                Object object = property.getDefaultValue();
                if (object instanceof OLEDate)
                {
                    dateField.setDate(((OLEDate)object).createDate());
                }
            }
            else if (property.getTypeCode() == Property.Types.INT32)
            {
                // enable integer default value field
                integerField.setFieldEnabled(true);
                integerField.setFieldBackground(Color.white);

                Object object = property.getDefaultValue();
                if (object instanceof Integer)
                {
                    integerField.setValue(((Integer)object).intValue());
                }
            }
            else
            if (property.getTypeCode() == Property.Types.FLOAT64)
            {
                // enable real default value field
                realField.setFieldEnabled(true);
                realField.setFieldBackground(Color.white);

                Object object = property.getDefaultValue();
                if (object instanceof Double)
                {
                    realField.setValue(((Double)object).doubleValue());
                }
            }

            else
            {
                // disable string field
                defaultTextField.setEnabled(false);
                defaultTextField.setBackground(this.getBackground());
            }

            if (property.isUserDefined())
            {
                // enable editing of the display name for user defined fields
                displayNameField.setEnabled(true);
                displayNameField.setBackground(Color.white);
                displayNameField.selectAll();
            }
            else
            {
                // we don't allow editing of display name for builtin properties
                displayNameField.setEnabled(false);
                displayNameField.setBackground(this.getBackground());
            }

                // check to see if this Enumeration property is a restricted
            // one
            // (one that can't be deleted) and if it is, then disable the combo

            if (property.getTypeCode() == Property.Types.ENUMERATED)
            {
                if (property.isRestricted())
                {
                    enumCombo.setEnabled(false);
                }
            }

            // From here the name, type and length are locked for editing; display name, required
            // state, default and enum values stay editable only where enabled above.
            fieldNameField.setEnabled(false);
            fieldNameField.setBackground(this.getBackground());
            typeComboBox.selectValue(property.getTypeCode());

            // type code 4 is selected by the class id of its value
            if (property.getTypeCode() == Property.Types.OBJECT_ID)
            {
                // Replaces the selection just made, so an object-id property shows under the entry
                // for its value's class id, or under none if the combo has no such code.
                typeComboBox.selectValue(property.getClassIDOfValue());
            }

            typeComboBox.setEnabled(false);

            lengthField.setFieldEnabled(false);

            lengthField.setFieldBackground(this.getBackground());

            String name = property.getName();
            // User-defined names carry the four-character Usr_ prefix, stripped for display:
            // Usr_Priority shows as Priority. A name of four characters or fewer is shown
            // unchanged.
            if (property.isUserDefined() && property.getName().length() > 4)
            {
                name = property.getName().substring(4);
            }
            fieldNameField.setText(name);

            if (property.isUserDefined())
            {
                displayNameField.setText(property.getDisplayName());
            }
            else
            {
                // Set the property name for the display name field
                // so that i18n can occur.
                displayNameField.setText(NameUtils.getLocalizedPropertyName(
                        property));
            }
            requiredCheckBox.setSelected(property.isRequired());

            if (property.getTypeCode() == Property.Types.TEXT)
            {
                int length = property.getMaxLength();
                // A stored length of 0 leaves lengthField empty.
                if (length != 0)
                {
                    lengthField.setValue(length);
                }
            }
        }

        // Registered only after the initial selections above, so no event those selections might
        // fire can reach updateDefaultValueEditor before valuesPanel and defaultValuePanel exist.
        typeComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateDefaultValueEditor();
            }
        });

        // Make the length and type fields 2x wider than the field name label.
        lengthField.setPreferredSize(new Dimension(fieldNameLabel
                .getPreferredSize().width * 2, lengthField.getPreferredSize().height));
        lengthField.setMaximumSize(new Dimension(fieldNameLabel
                .getPreferredSize().width * 2, lengthField.getPreferredSize().height));
        typeComboBox.setPreferredSize(new Dimension(fieldNameLabel
                .getPreferredSize().width * 2, typeComboBox.getPreferredSize().height));
        typeComboBox.setMaximumSize(new Dimension(fieldNameLabel
                .getPreferredSize().width * 2, typeComboBox.getPreferredSize().height));

        defaultValuePanel = new JPanel();
        defaultValuePanel.setLayout(new BorderLayout());
        defaultValueLabel = ComponentFactory.createLabel(Res.getActionInfo(
                ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION));

        // Set enabled state of values control
        boolean valuesEnabled = !isAddMode()
            && (property.getTypeCode() == Property.Types.ENUMERATED);

        // put the default value field in the display panel
        defaultValuePanel.add(dateField, BorderLayout.CENTER);

        // make panel take up the preferred width of the table
        defaultValuePanel.setPreferredSize(new Dimension(
                valuesPanel.getTablePreferredWidth(),
                defaultValuePanel.getPreferredSize().height));
        // All three bounds take their width from the enum value table so the default-value row
        // lines up with it; the heights are measured while dateField is the panel's only child,
        // before the panel is cleared below.
        defaultValuePanel.setMaximumSize(new Dimension(
                valuesPanel.getTablePreferredWidth(),
                defaultValuePanel.getMaximumSize().height));
        defaultValuePanel.setMinimumSize(new Dimension(
                valuesPanel.getTablePreferredWidth(),
                defaultValuePanel.getMinimumSize().height));

        // get the dialog ready for use
        defaultValuePanel.removeAll();
        // Edit mode shows the editor for the property's own code, so an object-id property falls
        // to the text editor. In add mode Text is shown here and updateDefaultValueEditor then
        // rebuilds it for the current selection, clearing the panel first so no row is doubled.
        addDefaultValueEditor(isAddMode() ? 8 : property.getTypeCode());
        // True only when editing an enumerated property; in add mode the next call recomputes it
        // from the selection.
        valuesPanel.setEnabled(valuesEnabled);
        updateDefaultValueEditor();
        JPanel middlePanel = new JPanel();
        middlePanel.setLayout(new BorderLayout());
        Box propPanel = Box.createVerticalBox();

        // Rows stack top to bottom with a 6-pixel gap under each; the last three get trailing
        // glue, which takes the row's spare width beside their capped fields.
        addRow(propPanel, fieldNameLabel, fieldNameField, 6, false);
        addRow(propPanel, displayNameLabel, displayNameField, 6, false);
        addRow(propPanel, typeLabel, typeComboBox, 6, true);
        addRow(propPanel, lengthLabel, lengthField, 6, true);
        addRow(propPanel, requiredLabel, requiredCheckBox, 6, true);

        middlePanel.add(propPanel, BorderLayout.NORTH);
        middlePanel.add(valuesPanel, BorderLayout.CENTER);

        Box bottomPanel = Box.createVerticalBox();
        bottomPanel.add(Box.createVerticalStrut(6));

        Box defaultValueRow = Box.createHorizontalBox();
        defaultValueRow.add(defaultValuePanel);
        defaultValueRow.add(Box.createHorizontalGlue());
        bottomPanel.add(defaultValueRow);

        bottomPanel.add(Box.createVerticalStrut(6));

        Box buttonRow = Box.createHorizontalBox();
        buttonRow.add(okButton);
        buttonRow.add(Box.createHorizontalStrut(6));
        buttonRow.add(cancelButton);
        bottomPanel.add(buttonRow);

        middlePanel.add(bottomPanel, BorderLayout.SOUTH);

        middlePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(middlePanel, BorderLayout.CENTER);
        // pack sizes the dialog to its content before it is placed relative to the owner.
        pack();
        setLocationRelativeTo(owner);
    }

    private boolean isAddMode()
    {
        return (property == null);
    }

    /**
     * Adds one label/field row to panel. Only rows of a built-in property being edited get a
     * 6-pixel gap between label and field; a strutSize of 0 or less adds no gap below the row.
     */
    private void addRow(Box panel, JLabel label, JComponent field,
                        int strutSize, boolean addHorizontalGlue)
    {
        Box row = Box.createHorizontalBox();
        row.add(label);

        if ((property != null) && !property.isUserDefined())
        {
            row.add(Box.createHorizontalStrut(6));
        }

        row.add(field);

        if (addHorizontalGlue)
        {
            row.add(Box.createHorizontalGlue());
        }

        panel.add(row);

        if (strutSize > 0)
        {
            panel.add(Box.createVerticalStrut(strutSize));
        }

    }

    /**
     * Acts only in add mode with a selection, so edit mode keeps the editor chosen in
     * initComponents. It enables the controls for the chosen code but does not disable those
     * enabled for an earlier choice, turns the value table on only for Enumerated, then swaps in
     * the matching editor. Example: choosing Integer (1) disables length and required, enables
     * integerField with a white background and shows it as the default editor.
     */
    private void updateDefaultValueEditor()
    {
        if (isAddMode() && typeComboBox.getSelectedValue() != null)
        {
            int currentProperty = typeComboBox.getSelectedValue().intValue();
            boolean valuesEnabled = false;

            if (currentProperty == 7
                || currentProperty == 1
                || currentProperty == 6)
            {
                lengthField.setFieldEnabled(false);
                requiredCheckBox.setEnabled(false);

                if (currentProperty == 7)
                {
                    dateField.setEnabled(true);
                }
                else if (currentProperty == 1)
                {
                    integerField.setFieldEnabled(true);
                    integerField.setFieldBackground(Color.white);
                }
                else if (currentProperty == 6)
                {
                    realField.setFieldEnabled(true);
                    realField.setFieldBackground(Color.white);
                }
            }
            else if (currentProperty == 2)
            {
                lengthField.setFieldEnabled(false);
                requiredCheckBox.setEnabled(false);
                enumCombo.setEnabled(true);
                valuesEnabled = true;
            }
            else if (currentProperty == 8)
            {
                // Text is the only code that enables the length field; User (3) keeps only the
                // required box enabled.
                lengthField.setFieldEnabled(true);
                requiredCheckBox.setEnabled(true);
                defaultTextField.setEnabled(false);
                defaultTextField.setBackground(this.getBackground());
            }
            else if (currentProperty == 3)
            {
                lengthField.setFieldEnabled(false);
                requiredCheckBox.setEnabled(true);
                defaultTextField.setEnabled(false);
                defaultTextField.setBackground(this.getBackground());
            }
            // Every code other than Enumerated leaves valuesEnabled false, so the value table is
            // disabled again after switching away.
            valuesPanel.setEnabled(valuesEnabled);

            // put the proper default value field in the display panel
            defaultValuePanel.removeAll();
            addDefaultValueEditor(currentProperty);
            defaultValuePanel.revalidate();
        }
    }

    /**
     * Builds a fresh row from the shared default-value label and the editor for typeCode and puts
     * it in defaultValuePanel; callers clear the panel first. Codes 2, 7, 1 and 6 get their own
     * editors; every other code, including Text and User, gets defaultTextField. Adding a
     * component to the new row takes it out of any earlier row.
     */
    private void addDefaultValueEditor(int typeCode)
    {
        Box defaultValuePanelRow = Box.createHorizontalBox();
        defaultValuePanelRow.add(defaultValueLabel);
        defaultValuePanelRow.add(Box.createHorizontalStrut(6));

        if (typeCode == 2)
        {
            defaultValueLabel.setLabelFor(enumCombo);
            defaultValuePanelRow.add(enumCombo);
        }
        else if (typeCode == 7)
        {
            defaultValueLabel.setLabelFor(dateField);
            defaultValuePanelRow.add(dateField);
        }
        else if (typeCode == 1)
        {
            integerField.associateLabel(defaultValueLabel);
            defaultValuePanelRow.add(integerField);
        }
        else if (typeCode == 6)
        {
            realField.associateLabel(defaultValueLabel);
            defaultValuePanelRow.add(realField);
        }
        else
        {
            defaultValueLabel.setLabelFor(defaultTextField);
            defaultValuePanelRow.add(defaultTextField);
        }
        defaultValuePanel.add(defaultValuePanelRow, BorderLayout.CENTER);
        defaultValuePanel.revalidate();
        defaultValuePanel.repaint();
    }

    /**
     * Checks the form for the selected type code, shows an error for most failures and returns
     * false; a true result lets OK confirm. It also stores the date default in dateValue, which
     * save uses.
     */
    private boolean validateInput()
    {
        // Only the empty string is rejected, so a field holding only spaces passes.
        if (fieldNameField.getText().equals(EMPTY_STRING)
            || displayNameField.getText().equals(EMPTY_STRING))
        {
            showError(Res.getString(ResIDs.FIELD_AND_DISPLAY_BLANK_ERROR_MSG));
            return false;
        }

        // No selected type fails without a message.
        if (typeComboBox.getSelectedValue() == null)
        {
            return false;
        }
        if (isAddMode())
        {
            // Check to make sure the field we're to create doesn't already
            // exist!
            Property[] propertiesForType = type.getProperties();
            for (int i = 0; i < propertiesForType.length; i++)
            {
                // The new name is compared with the prefix added and case-sensitively: entering
                // Priority is rejected when Usr_Priority exists, while priority is not.
                if ((USER_PREFIX + fieldNameField.getText()).equals(
                        propertiesForType[i].getName()))
                {
                    showError(Res.getString(ResIDs.FIELD_EXISTS_ERROR_MSG));
                    return false;
                }
            }
        }

        int currentType = typeComboBox.getSelectedValue().intValue();

        if (currentType == 7)
        {
            dateValue = null;
            Date date = dateField.getDate();
            // No range check for dates: whatever dateField returns is converted and kept for save.
            dateValue = new OLEDate(date);
        }
        else if (currentType == 2)
        {
            // Enumerated needs a selected default and at least two values in the value table; one
            // value alone is rejected.
            if (enumCombo.getSelectedIndex() == -1)
            {
                showError(Res.getString(ResIDs.DEFAULT_SELECTION_ERROR_MSG));
                return false;
            }
            else
            {
                IdNamePair[] values = valuesPanel.getValues();
                if (values.length < 2)
                {
                    showError(Res.getString(ResIDs.POSSIBLE_VALUES_ERROR_MSG));
                    return false;
                }
            }
        }
        else if (currentType == 1)
        {
            // maxValue holds the lower bound -999,999,999 and minValue the upper bound
            // 999,999,999, and the message passes them in that order. 1,000,000,000 is rejected;
            // any exception while reading the value shows the same message.
            int maxValue = -1000000000 + 1;
            int minValue = 1000000000 - 1;
            Integer i = null;
            try
            {
                i = new Integer(integerField.getValue());
                if (i.intValue() < maxValue || i.intValue() > minValue)
                {
                    showError(Res.formatKey(ResIDs.INTEGER_ERROR_MSG,
                        new Object[] { Integer.valueOf(maxValue), Integer.valueOf(minValue) }));
                    return false;
                }

            }
            catch (Exception e1)
            {
                showError(Res.formatKey(ResIDs.INTEGER_ERROR_MSG, new Object[] {
                        Integer.valueOf(maxValue), Integer.valueOf(minValue) }));
                return false;
            }

        }

        else if(currentType == 6)
        {
            Double d = null;
            try
            {
                // Only checks that realField yields a value; the number itself is not
                // range-checked.
                d = new Double(realField.getValue());

            }
            catch (Exception e1)
            {
                showError(Res.getString(ResIDs.NUMBER_ERROR_MSG));
                return false;
            }

        }
        else if (currentType == 8)
        {
            // get length of text field
            Integer i = null;
            try
            {
                // An exception here leaves i null, which is reported with the same 2 to 20,000
                // range message as an out-of-range length.
                i = new Integer(lengthField.getValue());
            }
            catch (Exception e)
            {
                // do nothing
            }
            int minLength = 2;
            int maxLength = 20000;
            if (i == null)
            {
                showError(Res.formatKey(ResIDs.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG,
                            new Object[] { Integer.valueOf(minLength),
                                Integer.valueOf(maxLength) }));
                return false;
            }

            // Both ends are inclusive: 2 and 20,000 pass, 1 and 20,001 fail.
            if (i.intValue() < minLength || i.intValue() > maxLength)
            {
                showError(Res.formatKey(ResIDs
                        .INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG,
                        new Object[] { Integer.valueOf(minLength),
                                Integer.valueOf(maxLength) }));
                return false;
            }

        }
        else if (currentType == 3)
        {
            // do nothing
        }
        else
        {
            // Any code outside the six handled above fails without a message.
            return false;
        }
        return true;
    }

    /**
     * Sends the dialog's contents to the server: each branch chooses an add call in add mode or a
     * modify call otherwise, and each modify call passes the negation of property.isDisabled() as
     * read from the loaded property. A failure reading an integer, real or length value returns
     * silently without sending anything.
     */
    public void save()
    {

        // getSelectedValue must not be null here; validateInput rejects that case before confirmed
        // is set.
        int currentType = typeComboBox.getSelectedValue().intValue();
        String fieldName = fieldNameField.getText();
        String displayName = displayNameField.getText();
        ServerAdministration serverAdmin = type.getServer()
                .getAdministration();
        if (currentType == 7)
        {
            // dateValue is set only by validateInput, so it is null unless OK succeeded first.
            if (isAddMode())
            {
                serverAdmin.addTimeField(type, fieldName, displayName,
                        dateValue);
            }
            else
            {
                serverAdmin.modifyTimeField(type, property,
                        !property.isDisabled(), displayName, dateValue);
            }
        }
        else if (currentType == 2)
        {
            // validateInput has ensured a selection exists, so this cast reads the chosen
            // default's id.
            IdNamePair selectedPair = (IdNamePair)enumCombo.getSelectedItem();
            int defaultID = selectedPair.getId();

            if (isAddMode())
            {
                // New fields take their values from the value table; modifying below takes them
                // from enumCombo's items instead.
                IdNamePair[] pairs = valuesPanel.getValues();

                EnumeratedValue[] values = new EnumeratedValue[pairs.length];
                for (int i = 0; i < pairs.length; i++)
                {
                    values[i] = new EnumeratedValue(pairs[i].getId(), pairs[i]
                            .getName());
                }
                serverAdmin.addEnumeratedField(type, fieldName, displayName,
                        values, defaultID);
            }
            else
            {
                EnumeratedValue[] currentValues = new EnumeratedValue[enumCombo
                        .getItemCount()];

                for (int i = 0; i < enumCombo.getItemCount(); i++)
                {
                    IdNamePair pair = (IdNamePair)enumCombo.getItemAt(i);
                    currentValues[i] = new EnumeratedValue(pair.getId(), pair
                            .getName());
                }
                serverAdmin.modifyEnumeratedField(type, property,
                        !property.isDisabled(), displayName, currentValues,
                        defaultID);
            }
        }
        else if (currentType == 1)
        {
            Integer i = null;
            try
            {
                i = new Integer(integerField.getValue());
            }
            catch (Exception e)
            {
                return;
            }
            int defaultValue = i.intValue();

            if (isAddMode())
            {
                serverAdmin.addIntegerField(type, fieldName, displayName,
                        defaultValue);
            }
            else
            {

                serverAdmin.modifyIntegerField(type, property,
                        !property.isDisabled(), displayName, defaultValue);
            }

        }
        else if (currentType == 6)
        {
            Double d = null;
            try
            {
                d = new Double(realField.getValue());
            }
            catch (Exception e)
            {
                return;
            }
            double defaultValue = d.doubleValue();

            if (isAddMode())
            {
                serverAdmin.addDoubleField(type, fieldName, displayName,
                        defaultValue);
            }
            else
            {

                serverAdmin.modifyDoubleField(type, property,
                        !property.isDisabled(), displayName, defaultValue);
            }
        }
        else if (currentType == 8)
        {
            Integer i = null;
            try
            {
                // In edit mode an unreadable length returns here too, before modifyTextField is
                // called.
                i = new Integer(lengthField.getValue());
            }
            catch (Exception e)
            {
                return;
            }
            int maxLength = i.intValue();

            if (isAddMode())
            {
                if (requiredCheckBox.isSelected())
                {
                    serverAdmin.addRequiredTextField(type, fieldName,
                            displayName, maxLength);
                }
                else
                {
                    serverAdmin.addTextField(type, fieldName, displayName,
                            maxLength);
                }
            }
            else
            {
                // Modifying a text field does not send a length. The types are refreshed in place
                // before the required flag is set on the property.
                serverAdmin.modifyTextField(type, property,
                        !property.isDisabled(), displayName);
                Server server = type.getServer();
                server.refreshTypesInPlace();

                // Now, mark the field as required/not required.
                serverAdmin.setFieldRequired(property, requiredCheckBox
                        .isSelected());
            }
        }
        else if (currentType == 3)
        {
            if (isAddMode())
            {
                if (requiredCheckBox.isSelected())
                {
                    serverAdmin.addRequiredUserField(type, fieldName,
                            displayName);
                }
                else
                {
                    serverAdmin.addUserField(type, fieldName, displayName);
                }
            }
            else
            {

                // Same order as for text: modify, refresh the types in place, then set the
                // required flag.
                serverAdmin.modifyUserField(type, property,
                        !property.isDisabled(), displayName);
                type.getServer().refreshTypesInPlace();

                // Now, mark the field as required/not required.
                serverAdmin.setFieldRequired(property, requiredCheckBox
                        .isSelected());
            }
        }
    }

    /**
     * True only after OK passed validateInput; cancel and closing the window leave it false.
     */
    public boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Shows a modal error box titled with the product name; the dialog stays open afterwards.
     */
    private void showError(String message)
    {
        JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf( this),
                message, ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Written only by the button and window listeners; read through isConfirmed.
     */
    boolean confirmed = false;
    
    /**
     * The parent dialog, used only to position this dialog after pack.
     */
    private Window owner;
    
    private JTextField    fieldNameField;
    private JTextField    displayNameField;
    private IntComboBox           typeComboBox;
    private IntegerFieldPanel lengthField;
    private JCheckBox     requiredCheckBox;
    private EnumValueEditor valuesPanel;
    private JLabel fieldNameLabel;
    private JLabel displayNameLabel;
    private JLabel typeLabel;
    private JLabel lengthLabel;
    private JLabel defaultValueLabel;
    private JLabel requiredLabel;

    private JPanel defaultValuePanel;

    private IntComboBox enumCombo;
    private JTextField defaultTextField;
    private IntegerFieldPanel integerField;
    private DoubleField realField;
    private DateField dateField;
    /**
     * OLEDate form of the date default, filled by validateInput and read by save.
     */
    private OLEDate dateValue;
    private final static String EMPTY_STRING = "";//$NON-NLS-1$

    /**
     * Four characters long, which matches the substring(4) that strips it from user-defined names.
     */
    private final static String USER_PREFIX = "Usr_";//$NON-NLS-1$

}

/*
 * Builds a Swing panel that shows a file's archive type and foreign archive path as read-only
 * fields, plus a titled storage-options box with a compression combo box and a delta-storage
 * checkbox. The constructor and refresh lay out the same components, and both call
 * createStoragePanel, which fills the combo from the file's possible compression values. Each
 * control is enabled only when its starting value is an Integer. getCompressionLevel and
 * getStorageType then read the user's choice back, or return the original object unchanged when
 * the control was disabled.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ArchiveOptionsPanel extends JPanel
{
    /**
     * The values exactly as passed in; the getters test whether they are Integers to choose
     * between reading the controls and returning them untouched.
     */
    private Object compressionLevel;
    private Object storageType;
    private JComboBox compressionCombo;
    private JCheckBox deltaCheckBox;
    private PropertyEnums propertyEnums;
    /**
     * Must be assigned before createStoragePanel runs, because that method casts it to Item and
     * asks it for possible compression values; the constructor and refresh both set it first.
     */
    private File file;
    private PropertyNames propertyNames;

    public ArchiveOptionsPanel(final String type, final String archivePath, final Object compression,
            final Object store, final File file, final PropertyNames propNames, PropertyEnums enums)
    {
        super();

        // The fields are set before any layout work so that createStoragePanel can read file,
        // propertyNames and propertyEnums.
        compressionLevel = compression;
        storageType = store;
        propertyEnums = enums;
        propertyNames = propNames;
        this.file = file;

        setLayout(new BorderLayout());
        // Archive type
        final JLabel typeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION));
        final JTextField typeField = GuiUtils.createReadOnlyField(type, this);
        final Container typeBox = Box.createHorizontalBox();
        typeBox.add(typeLabel);
        typeBox.add(Box.createHorizontalStrut(6));
        typeBox.add(typeField);

        // Foreign path of archive
        final JLabel pathLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION));
        final JTextField pathField = GuiUtils.createReadOnlyField(archivePath, this);
        final Container pathBox = Box.createHorizontalBox();
        pathBox.add(pathLabel);
        pathBox.add(Box.createHorizontalStrut(6));
        pathBox.add(pathField);
        GuiUtils.matchSizes(new JComponent[] { typeLabel, pathLabel });

        // Storage Panel
        final JPanel storagePanel = createStoragePanel(compression, store);
        final Container storagePanelBox = Box.createHorizontalBox();
        storagePanelBox.add(storagePanel);
        storagePanelBox.add(Box.createHorizontalGlue());

        // Vertical box to contain all the above components
        final Container vBox = Box.createVerticalBox();
        vBox.add(typeBox);
        vBox.add(Box.createVerticalStrut(6));
        vBox.add(pathBox);
        vBox.add(Box.createVerticalStrut(6));
        vBox.add(storagePanel);
        vBox.add(Box.createVerticalGlue());

        add(vBox, BorderLayout.NORTH);
    }

    // Create a panel for the Storage Options
    private JPanel createStoragePanel(final Object compression, final Object store)
    {
        // Compression label and combo-box
        final JLabel compLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_ARCHIVE_COMPRESSION_LABEL_ACTION));
        compressionCombo = new JComboBox();
        Item fileItem = (Item)file;
        // The possible values come from the file item, and the Property from its type, so the
        // localized labels match the same property definition.
        int[] compVals = fileItem.getPossibleValues(propertyNames.FILE_COMPRESSION_LEVEL);
        Property prop = fileItem.getType().propertyForName(propertyNames.FILE_COMPRESSION_LEVEL);
        // One option per possible value, each shown by its localized enum name through
        // CompressionOption.toString.
        for (int i = 0; i < compVals.length; i++)
        {
            final CompressionOption option = new CompressionOption(compVals[i], PropertyDisplayUtils
                    .getLocalizedEnumName(prop, compVals[i]));
            compressionCombo.addItem(option);
        }
        // A fresh option is built for the current value, and setSelectedItem finds its match in
        // the combo because CompressionOption.equals compares only the integer. If the value is
        // not among the possible ones, a non-editable JComboBox keeps its current selection, which
        // is the first item added.
        if (compression instanceof Integer)
        {
            final int intValue = ((Integer)compression).intValue();
            final CompressionOption option = new CompressionOption(intValue, PropertyDisplayUtils.getLocalizedEnumName(
                    prop, intValue));
            compressionCombo.setSelectedItem(option);
        }
        else
        {
            // not available without a single integer value
            compressionCombo.setEnabled(false);
        }

        // Horiz-box for Compression combo
        final Container compressionRow = Box.createHorizontalBox();
        compressionRow.add(compLabel);
        compressionRow.add(Box.createHorizontalStrut(6));
        compressionRow.add(compressionCombo);
        compressionRow.add(Box.createHorizontalGlue());

        // Delta Checkbox
        deltaCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION), null);
        // The box is checked only when the stored value equals the delta constant; any other
        // integer leaves it unchecked.
        if (store instanceof Integer)
        {
            final int storeVal = ((Integer)store).intValue();
            deltaCheckBox.setSelected(storeVal == propertyEnums.FILE_STORAGE_TYPE_DELTA);
        }
        else
        {
            // not available without a single integer value
            deltaCheckBox.setSelected(false);
            deltaCheckBox.setEnabled(false);
        }

        // Horiz-box for Delta checkbox
        final Container deltaRow = Box.createHorizontalBox();
        deltaRow.add(deltaCheckBox);
        deltaRow.add(Box.createHorizontalGlue());

        // Vertical box containing Horiz-box for Compression and Delta
        final Container vBox = Box.createVerticalBox();
        vBox.add(compressionRow);
        vBox.add(Box.createVerticalStrut(6));
        vBox.add(deltaRow);

        // Panel with a titled-border
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(vBox, BorderLayout.WEST);
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res
                .getString(ResIDs.STORAGE_OPTIONS_TITLE_BORDER)));

        return panel;
    }

    /**
     * Rebuilds the whole panel for new values. removeAll comes first so that the new rows replace
     * the old ones instead of being stacked after them. The same steps as the constructor run
     * again, and createStoragePanel creates new compressionCombo and deltaCheckBox instances, so
     * the getters read the rebuilt controls.
     */
    public void refresh(final String type, final String archivePath, final Object compression,
            final Object store, final File file, final PropertyNames propNames, PropertyEnums enums)
    {
        removeAll();
    
        compressionLevel = compression;
        storageType = store;
        propertyEnums = enums;
        this.file = file;
        propertyNames = propNames;
        
        setLayout(new BorderLayout());
        // Archive type
        final JLabel typeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION));
        final JTextField typeField = GuiUtils.createReadOnlyField(type, this);
        final Container typeBox = Box.createHorizontalBox();
        typeBox.add(typeLabel);
        typeBox.add(Box.createHorizontalStrut(6));
        typeBox.add(typeField);

        // Foreign path of archive
        final JLabel pathLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION));
        final JTextField pathField = GuiUtils.createReadOnlyField(archivePath, this);
        final Container pathBox = Box.createHorizontalBox();
        pathBox.add(pathLabel);
        pathBox.add(Box.createHorizontalStrut(6));
        pathBox.add(pathField);
        GuiUtils.matchSizes(new JComponent[] { typeLabel, pathLabel });

        // Storage Panel
        final JPanel storagePanel = createStoragePanel(compression, store);
        final Container storagePanelBox = Box.createHorizontalBox();
        storagePanelBox.add(storagePanel);
        storagePanelBox.add(Box.createHorizontalGlue());

        // Vertical box to contain all the above components
        final Container vBox = Box.createVerticalBox();
        vBox.add(typeBox);
        vBox.add(Box.createVerticalStrut(6));
        vBox.add(pathBox);
        vBox.add(Box.createVerticalStrut(6));
        vBox.add(storagePanel);
        vBox.add(Box.createVerticalGlue());

        add(vBox, BorderLayout.NORTH);    
    }
    
    /**
     * When the original value was an Integer, returns the Integer held by the selected option; for
     * example, picking the entry built from value 3 returns 3. Otherwise the original object is
     * returned as given, because the combo was disabled.
     */
    public Object getCompressionLevel()
    {
        if (compressionLevel instanceof Integer)
        {
            final CompressionOption cmpressionOption = (CompressionOption)compressionCombo.getSelectedItem();
            return cmpressionOption.getValue();
        }
        else
            return compressionLevel;
    }

    /**
     * Maps the checkbox onto one of two enum constants. For example, if the original value was the
     * delta constant and the user unchecks the box, the full-versions constant is returned. Any
     * other original integer also comes back as one of these two. A non-Integer original is
     * returned unchanged.
     */
    public Object getStorageType()
    {
        if (storageType instanceof Integer)
        {
            if (deltaCheckBox.isSelected())
                return new Integer(propertyEnums.FILE_STORAGE_TYPE_DELTA);
            return new Integer(propertyEnums.FILE_STORAGE_TYPE_FULL_VERSIONS);
        }
        else
            return storageType;
    }

    /**
     * Combo entry that pairs an enum integer with its display label; the combo shows the label
     * through toString.
     */
    private class CompressionOption
    {
        private Integer value;
        private String label;

        public CompressionOption(final int intValue, final String localizedStr)
        {
            value = new Integer(intValue);
            label = localizedStr;
        }

        public Integer getValue()
        {
            return value;
        }

        public String toString()
        {
            return label;
        }

        /**
         * Equality depends only on the integer value and ignores the label, which lets a newly
         * built option select the matching entry already in the combo.
         */
        public boolean equals(final Object obj)
        {
            if ((obj instanceof CompressionOption)
                    && (((CompressionOption)obj).getValue().intValue() == value.intValue()))
                return true;

            return false;
        }
    }

}

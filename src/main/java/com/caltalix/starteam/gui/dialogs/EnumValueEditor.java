/*
 * Swing panel that lists an enumerated property's values in a two-column table with buttons beside
 * it, and keeps a caller-supplied default-value combo box in step with that list. The constructor
 * copies the property's enum ids and display names into the shared enumValues vector, which the
 * table model reads directly. Only values that are not disabled go into the combo, and the current
 * default is selected there. Each button listener changes the vector, refreshes the table and
 * mirrors the change in the combo, where presence marks a value as enabled. With no property the
 * panel offers add, edit and delete; with one it offers add, edit, disable and enable.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class EnumValueEditor extends JPanel {
  /**
   * Null selects the add/edit/delete button set and lets edits enter the combo freely; non-null
   * selects add/edit/disable/enable and consults the property's restricted flag.
   */
  Property property = null;
  private JButton addButton;
  JButton editButton;
  JButton deleteButton;
  JButton enableButton;
  JButton disableButton;
  /**
   * Holds IdNamePair rows in display order; table row i is element i, so row indexes from the
   * table index this vector directly.
   */
  Vector enumValues;
  private EnumValueTableModel tableModel;
  JTable valuesTable;
  private JScrollPane tableScroll;
  private DisposingDialog owner;
  /**
   * Holds the subset of values that are enabled and can be chosen as default; listeners add,
   * replace and remove its items as the list changes.
   */
  private IntComboBox defaultCombo;

  /**
   * Returned by the table model for unknown columns and for rows it cannot read.
   */
  private static final String EMPTY_TEXT = "";

  /**
   * Constructor EnumValueEditor builds a renderable control for the list of possible values on enum
   * properties
   */
  public EnumValueEditor(DisposingDialog owner, Property property, IntComboBox combo) {
    this.owner = owner;
    this.property = property;
    this.defaultCombo = combo;

    layoutComponents();
  }

  /**
   * Decides which button set is laid out and which branch each listener and setEnabled takes.
   */
  final boolean isPropertyNull() {
    return property == null;
  }

  private void layoutComponents() {
    setLayout(new BorderLayout());

    addButton =
        ComponentFactory.createButton(Res.getActionInfo(ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION),
            (Action) null);
    editButton =
        ComponentFactory.createButton(Res
            .getActionInfo(ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION),
            (Action) null);
    deleteButton =
        ComponentFactory.createButton(Res
            .getActionInfo(ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION),
            (Action) null);
    disableButton =
        ComponentFactory
            .createButton(
                Res.getActionInfo(ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION),
                (Action) null);
    enableButton =
        ComponentFactory
            .createButton(
                Res.getActionInfo(ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION),
                (Action) null);

    // Sizes all five buttons alike, including the pair that is not added for the current mode.
    GuiUtils.matchSizes(new JComponent[] { addButton, editButton, deleteButton, disableButton,
        enableButton });

    enumValues = new Vector();
    // Any other property, or none, leaves the list empty so the table starts with no rows.
    if ((property != null) && (property.getTypeCode() == Property.Types.ENUMERATED)) {
      int[] enumIds = property.getEnumValues();
      Integer defaultValue = null;

      // The default is cast to Integer and compared with enum ids, so it must hold an id.
      if (property.getDefaultValue() != null)
        defaultValue = (Integer)property.getDefaultValue();

      IdNamePair defaultPair = null;

      for (int j = 0; j < enumIds.length; j++) {
        IdNamePair pair =
            new IdNamePair(enumIds[j], property.getEnumDisplayName(enumIds[j]));
        enumValues.addElement(pair);

        // Disabled values still get a table row but stay out of the combo, which is how they are
        // shown as disabled.
        if (!property.getEnumDisabled(enumIds[j])) defaultCombo.addItem(pair);

        // For example, with ids {1, 3, 5} and a default of 3, the pair for id 3 is remembered and
        // selected below.
        if ((defaultValue != null) && (enumIds[j] == defaultValue.intValue())) defaultPair = pair;
      }

      // When no id matches the default, the combo keeps whatever selection it already had.
      if (defaultPair != null) defaultCombo.setSelectedItem(defaultPair);
    }

    // Built after enumValues is filled, because the model reads the editor's vector for its row
    // count and cells.
    tableModel = new EnumValueTableModel(this);

    valuesTable = new JTable(tableModel);
    // Mode 0 is single selection, so getSelectedRow identifies the only row each listener acts on.
    valuesTable.setSelectionMode(0);
    valuesTable.setRowSelectionAllowed(true);
    valuesTable.setShowGrid(false);

    setLayout(new BorderLayout());
    tableScroll = new JScrollPane(valuesTable);
    tableScroll.getViewport().setBackground(Color.white);
    // Keeps the natural width and fixes the height at 150 pixels; getTablePreferredWidth reports
    // that width.
    tableScroll.setPreferredSize(new Dimension(tableScroll
        .getPreferredSize().width, 150));

    addListeners();

    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout());

    Box tableBox = Box.createHorizontalBox();
    tableBox.add(tableScroll);
    tableBox.add(Box.createHorizontalStrut(6));
    tablePanel.add(tableBox, BorderLayout.CENTER);

    Box buttonBox = Box.createVerticalBox();
    buttonBox.add(addButton);
    buttonBox.add(Box.createVerticalStrut(6));
    buttonBox.add(editButton);

    if (isPropertyNull()) {
      buttonBox.add(Box.createVerticalStrut(6));
      buttonBox.add(deleteButton);
    } else {
      // Glue pushes the disable/enable pair to the bottom, away from add and edit.
      buttonBox.add(Box.createVerticalGlue());
      buttonBox.add(disableButton);
      buttonBox.add(Box.createVerticalStrut(6));
      buttonBox.add(enableButton);
    }

    tablePanel.add(buttonBox, BorderLayout.EAST);
    tablePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    add(tablePanel, BorderLayout.CENTER);

    setBorder(new TitledBorder(Res.getString(ResIDs.POSSIBLE_VALUES_TITLE_BORDER)));
  }

  private void addListeners() {
    valuesTable.addMouseListener(new MouseAdapter() {
      // Button states are recomputed on each press, and the edit, delete, enable and disable
      // handlers switch their buttons off afterwards until the next press.
      public void mousePressed(MouseEvent mouseevent) {
        int i = valuesTable.getSelectedRow();
        if (i >= 0) {
          editButton.setEnabled(true);
          if (isPropertyNull()) deleteButton.setEnabled(true);
          else if (!property.isRestricted()) {
            Object value = enumValues.elementAt(i);
            if (value != null)
              if (findComboIndex((IdNamePair)value) >= 0) {
                disableButton.setEnabled(true);
                enableButton.setEnabled(false);
              } else {
                enableButton.setEnabled(true);
                disableButton.setEnabled(false);
              }
          }
        } else {
          editButton.setEnabled(false);
          deleteButton.setEnabled(false);
          enableButton.setEnabled(false);
          disableButton.setEnabled(false);
        }
      }
    });

    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        // The dialog receives a snapshot array of the current pairs, not the live vector.
        IdNamePair[] pairs = new IdNamePair[enumValues.size()];
        enumValues.copyInto(pairs);

        AddEnumDialog enumdialog = new AddEnumDialog(owner, pairs);
        enumdialog.show();
        if (enumdialog.isConfirmed()) {
          IdNamePair newPair = enumdialog.getEnumValue();
          enumValues.addElement(newPair);
          // A structure change makes the table rebuild its columns and rows from the vector.
          tableModel.fireTableStructureChanged();
          // The index is saved because adding to a combo with no selection selects the added item;
          // restoring -1 afterwards keeps no default chosen.
          int idx = defaultCombo.getSelectedIndex();
          defaultCombo.addItem(newPair);
          defaultCombo.setSelectedIndex(idx);
        }
      }
    });

    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        int i = valuesTable.getSelectedRow();
        if (i >= 0) {
          Object value = enumValues.elementAt(i);
          if (value != null) {
            IdNamePair[] pairs = new IdNamePair[enumValues.size()];
            enumValues.copyInto(pairs);

            // The extra arguments pass the pair being edited and the panel mode to the dialog.
            AddEnumDialog enumdialog =
                new AddEnumDialog(owner, pairs, (IdNamePair)value,
                    isPropertyNull());
            enumdialog.show();
            if (enumdialog.isConfirmed()) {
              IdNamePair newPair = enumdialog.getEnumValue();
              enumValues.setElementAt(newPair, i);
              tableModel.fireTableStructureChanged();
              int idx = defaultCombo.getSelectedIndex();
              // Looks up the old pair, before the edit, by equals so its combo slot can be reused.
              int k = findComboIndex((IdNamePair)value);

              // Replacing at the same index keeps combo order; a disabled value on an existing
              // property is not added, so editing does not enable it, while with no property every
              // value belongs in the combo.
              if (k >= 0) {
                defaultCombo.removeItemAt(k);
                defaultCombo.insertItemAt(newPair, k);
              } else if (isPropertyNull())
                defaultCombo.addItem(newPair);

              // Restoring the index keeps the same slot selected, so if the edited value was the
              // default its new version stays the default.
              defaultCombo.setSelectedIndex(idx);

              editButton.setEnabled(false);
              if (isPropertyNull()) deleteButton.setEnabled(false);
              else {
                enableButton.setEnabled(false);
                disableButton.setEnabled(false);
              }
            }
          }
        }
      }
    });

    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        int i = valuesTable.getSelectedRow();
        if (i >= 0) {
          Object value = enumValues.elementAt(i);
          // Nothing changes unless the user picks the first (Yes) option.
          if (value != null && confirm(Res.formatKey(ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG, new Object[]{value.toString()}))) {
            enumValues.removeElementAt(i);
            tableModel.fireTableStructureChanged();
            // Checked before removing from the combo, because removing the selected item makes the
            // combo select a neighbouring item.
            boolean wasDefault = value.equals(defaultCombo.getSelectedItem());
            int k = findComboIndex((IdNamePair)value);
            if (k >= 0)
              defaultCombo.removeItemAt(k);

            // Clears the selection so no other value silently becomes the default.
            if (wasDefault)
              defaultCombo.setSelectedIndex(-1);

            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
          }
        }
      }
    });

    enableButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        int i = valuesTable.getSelectedRow();
        if (i >= 0) {
          Object value = enumValues.elementAt(i);
          if (value != null && confirm(Res.formatKey(ResIDs.ENABLE_ENUM_CONFIRM_MSG, new Object[]{value.toString()}))) {
            int k = findComboIndex((IdNamePair)value);
            // An already enabled value needs no insertion; only the button states change.
            if (k < 0) {
              // combo doesn't contain this item yet, insert it

              boolean done = false;

              // Inserts before the first combo item that sits later in the table, keeping the
              // combo in table order. Example: table [A, B, C], combo [A, C], enabling B (i = 1):
              // A has index 0, not greater; C has index 2, so B goes in at slot 1, giving [A, B,
              // C].
              for (int j = 0; j < defaultCombo.getItemCount(); j++) {
                if (i < enumValues.indexOf(defaultCombo
                    .getItemAt(j))) {
                  defaultCombo.insertItemAt(value, j);
                  done = true;
                  break;
                }
              }
              // Appended when no combo item comes after it in the table.
              if (!done) defaultCombo.addItem(value);
            }

            enableButton.setEnabled(false);
            disableButton.setEnabled(true);
          }
        }
      }
    });

    disableButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        int i = valuesTable.getSelectedRow();
        if (i >= 0) {
          Object value = enumValues.elementAt(i);
          if (value != null) {
            // The selected default cannot be disabled; an error is shown and the combo is left as
            // it was.
            if (value.equals(defaultCombo.getSelectedItem())) {
              showError(Res.formatKey(ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG, new Object[]{value.toString()}));
              return;
            } else if (confirm(Res.formatKey(ResIDs.DISABLE_ENUM_CONFIRM_MSG, new Object[]{value.toString()}))) {
              int m = findComboIndex((IdNamePair)value);

              if (m >= 0) defaultCombo.removeItemAt(m);

              enableButton.setEnabled(true);
              disableButton.setEnabled(false);
            }
          }
        }
      }
    });
  }

  /**
   * Cascades enablement to the table and buttons; row-dependent buttons need both enabled and a
   * selected row.
   */
  public void setEnabled(boolean enabled) {
    boolean sel = valuesTable.getSelectedRow() >= 0 ? true : false;

    editButton.setEnabled(enabled && sel);
    valuesTable.setEnabled(enabled);

    // White marks an editable table; the panel's background makes a disabled one look inactive.
    if (enabled) {
      tableScroll.getViewport().setBackground(Color.white);
      valuesTable.setBackground(Color.white);
    } else {
      tableScroll.getViewport().setBackground(getBackground());
      valuesTable.setBackground(getBackground());
    }

    if (isPropertyNull()) {
      addButton.setEnabled(enabled);
      deleteButton.setEnabled(enabled && sel);
    } else if ((property.getTypeCode() == Property.Types.ENUMERATED) && !property.isRestricted()) {

      addButton.setEnabled(enabled);
      enableButton.setEnabled(enabled && sel);
      disableButton.setEnabled(enabled && sel);
    } else {
      addButton.setEnabled(false);
      enableButton.setEnabled(false);
      disableButton.setEnabled(false);
    }
  }

  public int getTablePreferredWidth() {
    return tableScroll.getPreferredSize().width;
  }

  /**
   * Returns a new array in table order, and an empty array rather than null when there are no
   * values.
   */
  public IdNamePair[] getValues() {
    if ((enumValues == null) || (enumValues.size() == 0))
      return new IdNamePair[0];

    IdNamePair[] pairs = new IdNamePair[enumValues.size()];
    enumValues.copyInto(pairs);
    return pairs;
  }

  /**
   * Linear scan using IdNamePair.equals; returns -1 for null or when the pair is not in the combo.
   */
  private int findComboIndex(IdNamePair idnamepair) {
    if (idnamepair == null) return -1;

    for (int i = 0; i < defaultCombo.getItemCount(); i++)
      if (idnamepair.equals(defaultCombo.getItemAt(i))) return i;

    return -1;
  }

  /**
   * True only when the first option (Yes) is chosen; No or closing the dialog gives false.
   */
  private boolean confirm(String s) {
    Object[] options = {
        Res.getString(ResIDs.OPTION_DIALOG_YES_OPTION),
        Res.getString(ResIDs.OPTION_DIALOG_NO_OPTION)
    };
    return JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(this),
        s, ProductName.getProductName(),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE,
        null, options, options[0]) == 0;
  }

  /**
   * The error dialog is parented on the owner dialog's window rather than on this panel.
   */
  private void showError(String s) {
    JOptionPane
        .showMessageDialog(GuiUtils.getWindowOrSelf((Component) owner),
        s,
        ProductName.getProductName(),
        JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Reads rows straight from the editor's vector with no copy, so every change to enumValues needs
   * a fire call to show up.
   */
  private static class EnumValueTableModel extends AbstractTableModel {
    private final EnumValueEditor editor;

    private EnumValueTableModel(EnumValueEditor enumvalueeditor) {
      editor = enumvalueeditor;
    }

    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      if (editor.enumValues == null)
        return 0;
      else
        return editor.enumValues.size();
    }

    public String getColumnName(int i) {
      switch (i) {
        case 0:
          return Res.getString(ResIDs.ENUM_CODE_COLUMN_NAME);
  
        case 1:
          return Res.getString(ResIDs.NAME_COLUMN_NAME);
  
        default:
          return EMPTY_TEXT;
      }
    }

    /**
     * Column 0 formats the id through MessageFormat, which applies locale number formatting; for
     * example id 1234 shows as "1,234" in an English locale.
     */
    public Object getValueAt(int i, int j) {
      try {
        IdNamePair pair = (IdNamePair)editor.enumValues.elementAt(i);
        switch (j) {
          case 0:
            return MessageFormat.format("{0}", new Object[] {
              new Integer(pair.getId())
            });
  
          case 1:
            return pair.getName();
  
          default:
            return EMPTY_TEXT;
        }
  
      } catch (Exception e) {
        return EMPTY_TEXT;
      }
    }

    public void fireTableDataChanged() {
      super.fireTableDataChanged();
    }

    public void fireTableStructureChanged() {
      super.fireTableStructureChanged();
    }
  }
}

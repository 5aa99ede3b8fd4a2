/*
 * Shows a dialog that lists a type's user-defined properties together with the enumerated
 * properties that are restricted or user-modifiable, and lets the user add, edit, enable and
 * disable them. A single `properties` vector backs both the list model and the sorter, and
 * `refresh` rebuilds it. `refresh` reloads types from the server, re-looks up `type` by name,
 * collects the matching properties and sorts them before telling the list to repaint. Button
 * listeners open `PropertyDialog` or call `changeEnabledState`, which asks for confirmation and
 * then sends a type-specific modify call through the server administration object.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.EnumeratedValue;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IconStrip;
import com.caltalix.util.OLEDate;
import com.caltalix.util.QuickSort;
import com.caltalix.util.Sortable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The <code>CustomPropertiesDialog</code> lists the user-defined properties
 * and the admin-editable enumerated properties of a type, and lets the user
 * add, edit, enable and disable them.
 */
public class CustomPropertiesDialog extends ModalDialog {
    /**
     * Image strip loaded by the cell renderer; each row shows one of four frames chosen by the
     * property's state.
     */
    private static final String PROPERTY_ICONS_RESOURCE = "/com/caltalix/starteam/gui/images/PropertyIcons.gif";
    /**
     * Passed as the superclass title before the localized title is set, and as the renderer's
     * placeholder text.
     */
    private static final String EMPTY_TITLE = "";

    /**
     * Kept so the confirmation box and the initial placement are parented to the window that
     * opened this dialog.
     */
    private Window owner;
    /**
     * Replaced on every `refresh` by the server's current instance of the same-named type, so code
     * must read this field rather than cache the type.
     */
    private com.caltalix.starteam.Type type;
    private JList propertyList;
    /**
     * Shared by `PropertyListModel` and `PropertySorter`; null until the first `refresh`, which
     * both size methods tolerate.
     */
    private Vector properties;
    private PropertySorter sorter;

    public CustomPropertiesDialog(Frame owner, com.caltalix.starteam.Type type) {
        super(owner, EMPTY_TITLE, true);
        setTitle(Res.getString(ResIDs.CUSTOMIZE_PROP_DIALOG_TITLE));
        initialize(owner, type);
    }

    public CustomPropertiesDialog(Dialog owner, com.caltalix.starteam.Type type) {
        super(owner, EMPTY_TITLE, true);
        setTitle(Res.getString(ResIDs.CUSTOMIZE_PROP_DIALOG_TITLE));
        initialize(owner, type);
    }

    /**
     * Chooses the constructor by the kind of window that contains `c`; with no window, or one that
     * is neither a Frame nor a Dialog, the dialog gets no owner.
     */
    public static CustomPropertiesDialog create(Component c, com.caltalix.starteam.Type type) {
        Window parent = GuiUtils.getWindow(c);
        if (parent == null) {
            return new CustomPropertiesDialog((Frame) null, type);
        } else if (parent instanceof Frame) {
            return new CustomPropertiesDialog((Frame) parent, type);
        } else if (parent instanceof Dialog) {
            return new CustomPropertiesDialog((Dialog) parent, type);
        } else {
            return new CustomPropertiesDialog((Frame) null, type);
        }
    }

    /**
     * The `type` parameter is final only for capture; listeners use
     * `CustomPropertiesDialog.this.type`, because the parameter would go stale once `refresh`
     * replaces the field.
     */
    private void initialize(Window owner, final com.caltalix.starteam.Type type) {
        this.owner = owner;
        this.type = type;
        JPanel contentsPanel = new JPanel();
        contentsPanel.setLayout(new BorderLayout());
        contentsPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // Closing the window only hides it, as the Close button does, so the dialog instance can
        // be shown again.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                CustomPropertiesDialog.this.setVisible(false);
            }
        });
		final AbstractButton closeButton = ComponentFactory.createButton(
            Res.getActionInfo(ResIDs.CUSTOM_PROP_DIALOG_CLOSE_BUTTON_ACTION), (Action) null);
		final AbstractButton addButton = ComponentFactory.createButton(
                      Res.getActionInfo(ResIDs.CUSTOM_PROP_DIALOG_ADD_BUTTON_ACTION), (Action) null);
		final JButton editButton = ComponentFactory.createButton(
                       Res.getActionInfo(ResIDs.CUSTOM_PROP_DIALOG_EDIT_BUTTON_ACTION), (Action) null);
		final JButton enableButton = ComponentFactory.createButton(
                       Res.getActionInfo(ResIDs.CUSTOM_PROP_DIALOG_ENABLE_BUTTON_ACTION), (Action) null);
		final JButton disableButton = ComponentFactory.createButton(
                      Res.getActionInfo(ResIDs.CUSTOM_PROP_DIALOG_DISABLE_BUTTON_ACTION), (Action) null);
        // Edit, Enable and Disable start disabled and are only switched on by the list selection
        // listener or a successful toggle.
        editButton.setEnabled(false);
        enableButton.setEnabled(false);
        disableButton.setEnabled(false);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PropertyDialog dialog = new PropertyDialog(CustomPropertiesDialog.this,
                                                           CustomPropertiesDialog.this.type);
				dialog.show();
				// Only a confirmed dialog is saved; if `save` or `refresh` throws, the error is
				// shown and the list keeps its previous contents.
				if (dialog.isConfirmed()) {
					try {
						dialog.save();
						refresh();
					} catch (Exception ex) {
						ErrorHandler.showError(
                            CustomPropertiesDialog.this,
							ex);
					}
				}
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selected = propertyList.getSelectedValue();
				if (selected != null) {
					PropertyDialog dialog = new PropertyDialog(
                                                      CustomPropertiesDialog.this, (Property)selected);
					dialog.show();
					if (dialog.isConfirmed()) {
						try {
							dialog.save();
							refresh();
						} catch (Exception ex) {
							ErrorHandler.showError(
                                CustomPropertiesDialog.this, ex);
						}
					}
				}
			}
		});
		enableButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// `changeEnabledState` returns true only after the user confirms and the
					// server call succeeds, so the buttons flip only then; a declined prompt
					// leaves them unchanged.
					if (changeEnabledState(true)) {
						enableButton.setEnabled(false);
						disableButton.setEnabled(true);
					}
				} catch (Exception ex) {
					ErrorHandler.showError(
                        CustomPropertiesDialog.this,
						ex);
				}
			}
		});
        disableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				try {
					if (changeEnabledState(false)) {
					    enableButton.setEnabled(true);
					    disableButton.setEnabled(false);
					}
				} catch (Exception ex) {
					ErrorHandler.showError(
					    CustomPropertiesDialog.this,
						ex);
				}
			}
        });

		propertyList = new JList();
		propertyList.setModel(new PropertyListModel());
		propertyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The sorter must exist before the first `refresh`, which sorts through it.
		sorter = new PropertySorter();
		refresh();				
		propertyList.setCellRenderer(new PropertyCellRenderer());
		propertyList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				Object selected = propertyList.getSelectedValue();
				// All three buttons are reset first so a cleared selection leaves them all
				// disabled; any selected row can be edited, but only user-defined properties can
				// be enabled or disabled.
				editButton.setEnabled(false);
				enableButton.setEnabled(false);
				disableButton.setEnabled(false);
				if (selected != null) {
					Property property = (Property) selected;
					editButton.setEnabled(true);
					if (property.isUserDefined()) {
						// Exactly one of the pair is active: a disabled property offers Enable, an
						// enabled one offers Disable.
						enableButton.setEnabled(property.isDisabled());
						disableButton.setEnabled(!property.isDisabled());
					}
				}
			}
		});
				
		JLabel promptLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.CUSTOM_PROP_PROPERTIES_LABEL_ACTION));
        promptLabel.setLabelFor(propertyList);

		JComponent scrollPanel = new JScrollPane(propertyList);
		scrollPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		// Fixes the list viewport at 300 by 225 so `pack` does not size the dialog from however
		// many properties are loaded.
		scrollPanel.setPreferredSize(new Dimension(300, 225));

        Box leftColumn = Box.createVerticalBox();
        Box promptRow = Box.createHorizontalBox();
        promptRow.add(promptLabel);
        promptRow.add(Box.createHorizontalGlue());
        leftColumn.add(promptRow);
        leftColumn.add(scrollPanel);
        contentsPanel.add(leftColumn, BorderLayout.CENTER);

        Box leftRow = Box.createHorizontalBox();
        Box buttonColumn = Box.createVerticalBox();
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomPropertiesDialog.this.setVisible(false);
            }
        });
        // Gives all five buttons one common size before they are stacked, with 12-pixel gaps
        // between groups and 6-pixel gaps inside a group.
        GuiUtils.matchSizes(new JComponent[] { closeButton, addButton, editButton,
                                          enableButton, disableButton });
        buttonColumn.add(closeButton);
        buttonColumn.add(Box.createVerticalStrut(12));
        buttonColumn.add(addButton);
        buttonColumn.add(Box.createVerticalStrut(6));
        buttonColumn.add(editButton);
        buttonColumn.add(Box.createVerticalStrut(12));
        buttonColumn.add(enableButton);
        buttonColumn.add(Box.createVerticalStrut(6));
        buttonColumn.add(disableButton);
        buttonColumn.add(Box.createVerticalGlue());
        leftRow.add(Box.createHorizontalStrut(12));
		leftRow.add(buttonColumn);
        contentsPanel.add(leftRow, BorderLayout.EAST);
        setContentPane(contentsPanel);

		pack();
		setLocationRelativeTo(owner);
    }

    /**
     * Returns true when a change was confirmed and sent, false when nothing is selected, the
     * property is not user-defined, it is already in the requested state, or the user declines.
     */
    private boolean changeEnabledState(boolean toEnable) {
		Object selected = propertyList.getSelectedValue();
		if (selected != null) {
			Property property = (Property) selected;
			// The state check requires `isDisabled() == toEnable`: enabling (true) needs a
			// disabled property (true), and disabling (false) needs an enabled one (false).
			if (property.isUserDefined() && property.isDisabled() == toEnable) {
				String action = toEnable ? Res.getString(ResIDs.ENABLE_TEXT) 
										 : Res.getString(ResIDs.DISABLE_TEXT);
				String name = PropertyDisplayUtils.getLocalizedPropertyName(property);
				if (confirm(Res.formatKey(
					ResIDs.ENABLING_CONFIRM_MSG, new Object[] { action, name }))) {
					ServerAdministration admin = type.getServer().getAdministration();
					// Each branch sends the property's localized name and its current default, so
					// only the enabled flag changes; a default of the wrong boxed type falls back
					// to -1, -1.0 or null.
					if (property.getTypeCode() == Property.Types.ENUMERATED) {
                        int defaultValue = -1;
                        if (property.getDefaultValue() instanceof Integer) {
                            defaultValue = ((Integer) property.getDefaultValue()).intValue();
                        }
                        // Rebuilds the enumeration entries from the current codes with their
                        // localized names, so the existing values are passed back unchanged along
                        // with the new flag.
                        int[] arrEnums = property.getEnumValues();
                        EnumeratedValue[] arrNewEnums = new EnumeratedValue[arrEnums.length];
                        for (int i=0; i<arrEnums.length; i++) {
                            String localizedName = PropertyDisplayUtils.getLocalizedEnumName(property, arrEnums[i]);
                            arrNewEnums[i] = new EnumeratedValue(arrEnums[i], localizedName);
                        }
                        admin.modifyEnumeratedField(type, property, toEnable,
                                                    PropertyDisplayUtils.getLocalizedPropertyName(property),
                                                    arrNewEnums, defaultValue);
					} else if (property.getTypeCode() == Property.Types.TEXT) {
						admin.modifyTextField(type, property, toEnable, 
                                              PropertyDisplayUtils.getLocalizedPropertyName(property));
					} else if (property.getTypeCode() == Property.Types.TIME) {
                        OLEDate defaultValue = null;
                        if (property.getDefaultValue() instanceof OLEDate) {
                            defaultValue = (OLEDate) property.getDefaultValue();
                        }
                        admin.modifyTimeField(type, property, toEnable,
                                              PropertyDisplayUtils.getLocalizedPropertyName(property),
                                              defaultValue);
					} else if (property.getTypeCode() == Property.Types.INT32) {
                        int defaultValue = -1;
                        if (property.getDefaultValue() instanceof Integer) {
                            defaultValue = ((Integer) property.getDefaultValue()).intValue();
                        }
                        admin.modifyIntegerField(type, property, toEnable, 
                                                 PropertyDisplayUtils.getLocalizedPropertyName(property), defaultValue);
					} else if (property.getTypeCode() == Property.Types.FLOAT64) {
                        double defaultValue = -1.0;
                        if (property.getDefaultValue() instanceof Double) {
                            defaultValue = ((Double) property.getDefaultValue()).doubleValue();
                        }
                        admin.modifyDoubleField(type, property, toEnable, 
                                                PropertyDisplayUtils.getLocalizedPropertyName(property), defaultValue);
					} else if (property.getTypeCode() == Property.Types.USER_ID ||
                            property.getClassIDOfValue() == 3) {
						admin.modifyUserField(type, property, toEnable, 
                                              PropertyDisplayUtils.getLocalizedPropertyName(property));
					}
					// A property that matches none of the branches gets no server call but still
					// refreshes and returns true; exceptions from the modify calls skip this and
					// reach the button listener.
					refresh();
					return true;
				}
			}
		}
        return false;
    }

	private boolean confirm(String message) {
		// Note that the message is Locale translation-ready.
		Object[] options = new Object[] {
			Res.getString(ResIDs.OPTION_DIALOG_YES_OPTION),
			Res.getString(ResIDs.OPTION_DIALOG_NO_OPTION)
		};
		// `showOptionDialog` returns the index of the chosen option, so picking `options[0]` (Yes)
		// gives 0, which equals `YES_OPTION`; choosing No gives 1 and closing the box gives -1,
		// both false.
		int userChoice = JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(owner),
			message, ProductName.getProductName(), JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		return (userChoice == JOptionPane.YES_OPTION);
	}

	/**
	 * The order matters: types are reloaded before the name lookup, and `properties` must be
	 * reassigned before the sort because the sorter reads that field directly.
	 */
	private void refresh() {
		type.getServer().refreshTypesInPlace();
		// Looks the type up again by name because reloading the types can replace the instances
		// held here.
		type = type.getServer().typeForName(type.getName());
		properties = collectProperties();
		// Sorts the vector in place through the `Sortable` callbacks of `sorter`, using
		// `PropertyComparator` for order.
		QuickSort.sort(sorter);
		((PropertyListModel) propertyList.getModel()).fireContentsChanged(
			propertyList, 0, properties.size() - 1);
	}

	/**
	 * Keeps the server's order, then appends each user-defined property and each enumerated one
	 * that is restricted or user-modifiable; anything else is left out.
	 */
	private Vector collectProperties() {
		Property[] allProperties = type.getProperties();
		Vector v = new Vector();
		for (int i=0; i<allProperties.length; i++) {
			if (allProperties[i].isUserDefined()) {
				v.addElement(allProperties[i]);
			} else if (allProperties[i].getTypeCode() == Property.Types.ENUMERATED &&
				(allProperties[i].isRestricted() || allProperties[i].isUserModifiable())) {
				// Include all admin-editable enumerated fields.
				v.addElement(allProperties[i]);
			}
		}
		return v;
	}
	
	/**
	 * Each row shows the localized property name and the frame of the icon strip that matches the
	 * property's state.
	 */
	private static class PropertyCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
			// Just get the skeleton, then set icon + text.
			super.getListCellRendererComponent(list, EMPTY_TITLE, index, isSelected, hasFocus);
			Property property = (Property) value;
            this.setText(PropertyDisplayUtils.getLocalizedPropertyName(property));
			// Index mapping: user-defined and enabled gives 0, user-defined and disabled gives 1,
			// restricted (not user-defined) gives 3, any other listed property gives 2.
			int iconIndex = 0;
			if (property.isUserDefined() && !property.isDisabled()) {
				iconIndex = 0;
			} else if (property.isUserDefined() && property.isDisabled()) {
				iconIndex = 1;
			} else if (property.isRestricted()) {
				iconIndex = 3;
			} else {
				iconIndex = 2;
			}
			// The image resource is loaded again on every call; the count 4 given to `IconStrip`
			// covers frames 0 to 3.
			ImageIcon icon = new ImageIcon(getClass().getResource(PROPERTY_ICONS_RESOURCE));
			this.setIcon(new IconStrip(icon, iconIndex, 4));
			return this;
		}
	}

	/**
	 * Has no copy of the data: every call reads the outer `properties` field, so `refresh` only
	 * has to fire a change event after replacing it.
	 */
	private class PropertyListModel extends AbstractListModel {
        // Widened to public so the dialog can fire change events.
		public void fireContentsChanged(Object source, int index0, int index1) {
			super.fireContentsChanged(source, index0, index1);
		}

		public void fireIntervalAdded(Object source, int index0, int index1) {
			super.fireIntervalAdded(source, index0, index1);
		}

		public void fireIntervalRemoved(Object source, int index0, int index1) {
			super.fireIntervalRemoved(source, index0, index1);
		}
				
		public Object getElementAt(int index) {
			return properties.elementAt(index);
		}

		public int getSize() {
			return (properties == null) ? 0 : properties.size();
		}
	}
		
	/**
	 * Adapts the outer `properties` vector to the `Sortable` interface; `set` writes straight into
	 * it, so sorting reorders the list the model shows.
	 */
	private class PropertySorter implements Sortable {
		public int compare(Object o1, Object o2) {
			// A new comparator is created for each comparison, so this sorter keeps no state
			// between comparisons.
			return new PropertyComparator().compare(o1, o2);
		}

		public Object get(int index) {
			return properties.elementAt(index);
		}

		public void set(int index, Object item) {
			properties.setElementAt(item, index);
		}

		public int size() {
			return (properties == null) ? 0 : properties.size();
		}
	}
}

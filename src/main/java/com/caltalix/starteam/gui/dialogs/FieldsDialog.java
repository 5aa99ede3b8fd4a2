/*
 * Lets the user pick and order properties between two lists, and lends the same pair of lists to
 * ExportDialog through the package-level createFieldLists. Each dialog owns an available model and
 * a shown model. createFieldLists fills both from the given arrays and wires add and remove
 * buttons that move selected entries between them, changing the caller's models in place.
 * getSelectedProperties then copies shown out in its current order. createFor chooses a Frame or
 * Dialog owner from a component's window, falling back to a null Frame.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses the fields (properties) shown as the columns of an item list: the available fields on
 * the left, the shown fields, in their order, on the right.
 */
public class FieldsDialog extends OkCancelDialog
{
	/**
	 * Owned by this dialog, but filled and changed only through createFieldLists and its buttons;
	 * shown holds the answer.
	 */
	private final DefaultListModel available = new DefaultListModel();
	private final DefaultListModel shown = new DefaultListModel();

	public FieldsDialog(Frame owner, Property[] all, Property[] selected)
	{
		super(owner, Res.getString(ResIDs.SHOW_FIELDS_DIALOG_TITLE));
		build(all, selected);
	}

	public FieldsDialog(Dialog owner, Property[] all, Property[] selected)
	{
		super(owner, Res.getString(ResIDs.SHOW_FIELDS_DIALOG_TITLE));
		build(all, selected);
	}

	public static FieldsDialog createFor(Component component, Property[] all, Property[] selected)
	{
		Window window = GuiUtils.getWindow(component);
		if (window instanceof Frame)
			return new FieldsDialog((Frame) window, all, selected);
		if (window instanceof Dialog)
			return new FieldsDialog((Dialog) window, all, selected);
		return new FieldsDialog((Frame) null, all, selected);
	}

	private void build(Property[] all, Property[] selected)
	{
		addContentPanel(createFieldLists(all, selected, available, shown,
			ResIDs.FIELD_LIST_DIALOG_ADD_BUTTON_ACTION, ResIDs.FIELD_LIST_DIALOG_REMOVE_BUTTON_ACTION,
			ResIDs.FIELD_LIST_AVAILABLE_FIELDS_LABEL_ACTION, ResIDs.FIELD_LIST_SHOW_THESE_FIELDS_LABEL_ACTION, 250));
	}

	/**
	 * The two lists of a field chooser, also used by ExportDialog: the selected fields, in order,
	 * go to shown and the other fields of all to available; the add and remove buttons move the
	 * chosen fields across.
	 */
	static JPanel createFieldLists(Property[] all, Property[] selected, final DefaultListModel available,
		final DefaultListModel shown, String addKey, String removeKey, String availableKey, String shownKey,
		int listHeight)
	{
		// Null entries in selected are skipped and the given order is kept, so the right list
		// starts in the caller's column order; duplicates are added as they come.
		for (int i = 0; i < selected.length; i++)
			if (selected[i] != null)
				shown.addElement(selected[i]);
		// A property goes to available only when no shown entry has the same ID. For example, all
		// = {A(1), B(2), C(3)} and selected = {C(3), null} give shown = [C] and available = [A,
		// B]. With nothing shown, every property is available.
		for (int i = 0; i < all.length; i++)
			if (!contains(shown, all[i]))
				available.addElement(all[i]);

		// One renderer serves both lists. It lets the default renderer set colours and borders,
		// then replaces the text with the localized property name, so every list element must be a
		// Property.
		DefaultListCellRenderer renderer = new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setText(PropertyDisplayUtils.getLocalizedPropertyName((Property) value));
				return this;
			}
		};
		final JList availableList = new JList(available);
		availableList.setCellRenderer(renderer);
		final JList shownList = new JList(shown);
		shownList.setCellRenderer(renderer);

		JButton addButton = ComponentFactory.createButton(Res.getActionInfo(addKey), (Action) null);
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(availableList, available, shown);
			}
		});
		JButton removeButton = ComponentFactory.createButton(Res.getActionInfo(removeKey), (Action) null);
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(shownList, shown, available);
			}
		});
		GuiUtils.matchSizes(new JComponent[] { addButton, removeButton });

		// Glue above and below centres the two buttons vertically between the lists.
		Box buttons = Box.createVerticalBox();
		buttons.add(Box.createVerticalGlue());
		buttons.add(addButton);
		buttons.add(Box.createVerticalStrut(6));
		buttons.add(removeButton);
		buttons.add(Box.createVerticalGlue());

		JPanel panel = new JPanel(new BorderLayout(6, 0));
		// A 6-pixel horizontal gap separates available (WEST), the buttons (CENTER) and shown
		// (EAST).
		panel.add(listPanel(availableKey, availableList, listHeight), BorderLayout.WEST);
		panel.add(buttons, BorderLayout.CENTER);
		panel.add(listPanel(shownKey, shownList, listHeight), BorderLayout.EAST);
		return panel;
	}

	private static JPanel listPanel(String labelKey, JList list, int height)
	{
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(labelKey));
		label.setLabelFor(list);
		JScrollPane scroller = new JScrollPane(list);
		// The width is fixed at 180 for every caller; only the height comes from the caller.
		scroller.setPreferredSize(new Dimension(180, height));
		panel.add(label, BorderLayout.NORTH);
		panel.add(scroller, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Matches by getID rather than by object identity, with a linear scan; an empty model gives
	 * false.
	 */
	private static boolean contains(DefaultListModel model, Property property)
	{
		for (int i = 0; i < model.getSize(); i++)
			if (((Property) model.getElementAt(i)).getID() == property.getID())
				return true;
		return false;
	}

	/**
	 * Each selected value is removed from the source model and appended to the end of the target.
	 * So a field that is removed and then added again lands last in shown, and a click with
	 * nothing selected does nothing.
	 */
	private static void move(JList from, DefaultListModel fromModel, DefaultListModel toModel)
	{
		Object[] values = from.getSelectedValues();
		for (int i = 0; i < values.length; i++)
		{
			fromModel.removeElement(values[i]);
			toModel.addElement(values[i]);
		}
	}

	/**
	 * The fields to show, in order.
	 */
	public Property[] getSelectedProperties()
	{
		// Builds a new array on every call, sized to the shown model.
		Property[] result = new Property[shown.getSize()];
		shown.copyInto(result);
		return result;
	}
}

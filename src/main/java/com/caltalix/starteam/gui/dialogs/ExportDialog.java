/*
 * Collects the settings for exporting items to a text file and returns them through getters once
 * the dialog closes. Each constructor, and create, which picks a Frame or Dialog owner from a
 * component's window, runs build once. build lays out the shared two-list field chooser from
 * FieldsDialog, a file row with a save-chooser button, an all-items/selection choice, two check
 * boxes and three text rows. The getters read the widgets directly, so they return whatever was on
 * screen when the dialog closed. The caller checks isConfirmed and then reads the getters.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Asks how to export items to a text file: the file, the fields and their order, all items or
 * the selection, whether to write a header of field names and to replace line breaks within
 * values with spaces, and the text qualifier, delimiter and encoding. OK is refused without a
 * file name.
 */
public class ExportDialog extends OkCancelDialog
{
	/**
	 * Preset text for the qualifier and delimiter fields; the user may overwrite them, and
	 * getQuote and getSeparator return whatever is left, untrimmed.
	 */
	private static final String DEFAULT_QUOTE = "\"";
	private static final String DEFAULT_SEPARATOR = ",";

	/**
	 * Filled and changed in place by FieldsDialog.createFieldLists; shown keeps the user's order
	 * and is what getSelectedProperties copies out.
	 */
	private final DefaultListModel available = new DefaultListModel();
	private final DefaultListModel shown = new DefaultListModel();
	private JTextField fileField;
	private JRadioButton allItemsRadio;
	private JCheckBox headerBox;
	private JCheckBox flattenBox;
	private JTextField quoteField;
	private JTextField separatorField;
	private JTextField encodingField;

	public ExportDialog(Frame owner, Property[] all, Property[] selected, boolean hasSelection)
	{
		super(owner, Res.getString(ResIDs.EXPORT_DIALOG_TITLE));
		build(all, selected, hasSelection);
	}

	public ExportDialog(Dialog owner, Property[] all, Property[] selected, boolean hasSelection)
	{
		super(owner, Res.getString(ResIDs.EXPORT_DIALOG_TITLE));
		build(all, selected, hasSelection);
	}

	/**
	 * The owner is chosen by the runtime type of the component's window; anything that is neither
	 * a Frame nor a Dialog, null included since instanceof is false for null, gives a null Frame
	 * owner.
	 */
	public static ExportDialog create(Component component, Property[] all, Property[] selected, boolean hasSelection)
	{
		Window window = GuiUtils.getWindow(component);
		if (window instanceof Frame)
			return new ExportDialog((Frame) window, all, selected, hasSelection);
		if (window instanceof Dialog)
			return new ExportDialog((Dialog) window, all, selected, hasSelection);
		return new ExportDialog((Frame) null, all, selected, hasSelection);
	}

	private void build(Property[] all, Property[] selected, boolean hasSelection)
	{
		// The list height is 180 here, against 250 in FieldsDialog's own build; the list width is
		// fixed inside listPanel.
		JPanel fields = FieldsDialog.createFieldLists(all, selected, available, shown,
			ResIDs.EXPORT_DIALOG_ADD_BUTTON_ACTION, ResIDs.EXPORT_DIALOG_REMOVE_BUTTON_ACTION,
			ResIDs.EXPORT_AVAILABLE_FIELDS_LABEL_ACTION, ResIDs.EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION, 180);

		fileField = GuiUtils.createField();
		JButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_BUTTON_ACTION), (Action) null);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The save chooser opens in GuiUtils.USER_DIR; only an approved choice replaces
				// the field text, so cancelling keeps what was typed.
				JFileChooser chooser = new JFileChooser(GuiUtils.USER_DIR);
				if (chooser.showSaveDialog(ExportDialog.this) == JFileChooser.APPROVE_OPTION)
					fileField.setText(chooser.getSelectedFile().getPath());
			}
		});
		JLabel fileLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION));
		fileLabel.setLabelFor(fileField);
		Container fileRow = Box.createHorizontalBox();
		fileRow.add(fileField);
		fileRow.add(Box.createHorizontalStrut(6));
		fileRow.add(browseButton);

		allItemsRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION), null);
		JRadioButton selectionRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION), null);
		ButtonGroup scope = new ButtonGroup();
		scope.add(allItemsRadio);
		scope.add(selectionRadio);
		// Without a selection the selection option is disabled and all items is preselected; with
		// one, the selection is preselected. For example, hasSelection false makes isExportAll
		// return true, and the user cannot change that.
		selectionRadio.setEnabled(hasSelection);
		if (hasSelection)
			selectionRadio.setSelected(true);
		else
			allItemsRadio.setSelected(true);
		JPanel scopePanel = new JPanel(new BorderLayout());
		scopePanel.setBorder(new TitledBorder(Res.getString(ResIDs.EXPORT_FOR_TITLE_BORDER)));
		Container scopeBox = Box.createVerticalBox();
		scopeBox.add(UI.left(allItemsRadio));
		scopeBox.add(UI.left(selectionRadio));
		scopePanel.add(scopeBox, BorderLayout.NORTH);

		headerBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION), null);
		// The header of field names is on by default; replacing line breaks is off by default.
		headerBox.setSelected(true);
		flattenBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION), null);
		quoteField = GuiUtils.createField();
		quoteField.setText(DEFAULT_QUOTE);
		separatorField = GuiUtils.createField();
		separatorField.setText(DEFAULT_SEPARATOR);
		encodingField = GuiUtils.createField();
		// The encoding defaults to the JVM's file.encoding system property; getEncoding trims
		// whatever the user leaves there.
		encodingField.setText(System.getProperty("file.encoding"));

		Container box = Box.createVerticalBox();
		box.add(fields);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(fileLabel));
		box.add(fileRow);
		box.add(Box.createVerticalStrut(6));
		box.add(scopePanel);
		box.add(UI.left(headerBox));
		box.add(UI.left(flattenBox));
		box.add(labelled(ResIDs.EXPORT_TEXT_QUALIFIER_LABEL_ACTION, quoteField));
		box.add(labelled(ResIDs.EXPORT_DELIMITER_LABEL_ACTION, separatorField));
		box.add(labelled(ResIDs.EXPORT_ENCODING_LABEL_ACTION, encodingField));
		// Placing the vertical box at NORTH of a BorderLayout keeps the rows at their preferred
		// height when the dialog is enlarged.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(box, BorderLayout.NORTH);
		addContentPanel(panel);
	}

	/**
	 * Builds one row: the label, tied to the field with setLabelFor, then a 6-pixel gap, then the
	 * field.
	 */
	private static Container labelled(String key, JTextField field)
	{
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(key));
		label.setLabelFor(field);
		Container row = Box.createHorizontalBox();
		row.add(label);
		row.add(Box.createHorizontalStrut(6));
		row.add(field);
		return row;
	}

	/**
	 * Refuses a blank file name.
	 */
	protected boolean validateInput()
	{
		// getFileName trims, so a name of only spaces is refused as well. Focus returns to the
		// file field, and the inherited checks run only once a name is present.
		if (getFileName().length() == 0)
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) this),
				Res.getString(ResIDs.NAME_FIELD_REQUIRED_WARNING_MSG), ProductName.getProductName(),
				JOptionPane.WARNING_MESSAGE);
			fileField.requestFocus();
			return false;
		}
		return super.validateInput();
	}

	/**
	 * Gives the same answer as isAccepted from the base dialog.
	 */
	public boolean isConfirmed()
	{
		return isAccepted();
	}

	public boolean isExportAll()
	{
		return allItemsRadio.isSelected();
	}

	public String getFileName()
	{
		return fileField.getText().trim();
	}

	/**
	 * Copies the shown model, in its current order, into a new array; the result is empty when the
	 * user removed every field.
	 */
	public Property[] getSelectedProperties()
	{
		Property[] result = new Property[shown.getSize()];
		shown.copyInto(result);
		return result;
	}

	public boolean isIncludeHeader()
	{
		return headerBox.isSelected();
	}

	public boolean isFlattenNewlines()
	{
		return flattenBox.isSelected();
	}

	/**
	 * Returned untrimmed, so a space typed as the qualifier or delimiter is kept; an emptied field
	 * yields an empty string.
	 */
	public String getQuote()
	{
		return quoteField.getText();
	}

	public String getSeparator()
	{
		return separatorField.getText();
	}

	public String getEncoding()
	{
		return encodingField.getText().trim();
	}
}

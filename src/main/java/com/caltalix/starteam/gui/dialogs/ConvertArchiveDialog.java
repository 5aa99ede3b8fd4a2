package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
  * The ConvertArchiveDialog class is the class/dialog that manages the <i>Convert Archive</i> command.
  * This dialog is used to define property settings for
  * the compression level and whether revisions are stored as deltas, and it displays
  * notes about the conversion.
  */

public class ConvertArchiveDialog extends DisposingDialog
{
	/**
	 * The superclass constructor needs a title, so an empty one is passed and the localized title
	 * is set right after.
	 */
	private static final String emptyTitle = "";

	private PropertyEnums propertyEnums;

	private File file;

	private PropertyNames propertyNames;

	private JCheckBox storeDeltasCheckBox;

	private JComboBox compressionCombo;

	/**
	 * False unless OK was pressed. Cancel and closing the window both set it back to false.
	 */
	boolean confirmed;

	//-----------------------------------------------------------------------

	/**
	  * Constructor associates this dialog with a specific frame component.
	  * The static create(Component, File, PropertyEnums, PropertyNames) 
	  * method picks the matching constructor for a given parent.
	  * @param frame Frame which is the parent of this dialog
	  * @param file File to be selected for conversion
	  * @param propertyEnums object containing enumerations of known values
	  * @param propertyNames object containing enumerations of known names
	  */

	public ConvertArchiveDialog(Frame frame, File file, PropertyEnums propertyEnums, PropertyNames propertyNames)
	{
		// Modal, so a caller's setVisible(true) blocks until OK, Cancel or a window close hides
		// the dialog.
		super(frame, emptyTitle, true);
		this.confirmed = false;
		this.setTitle(Res.getString(ResIDs.CONVERT_ARCHIVE_DIALOG_TITLE));
		this.file = file;
		this.propertyEnums = propertyEnums;
		this.propertyNames = propertyNames;
		buildLayout(frame);
	}

	//-----------------------------------------------------------------------

	/**
	  * Constructor associates this dialog with a specific dialog component.
	  * The static create(Component, File, PropertyEnums, PropertyNames) 
	  * method picks the matching constructor for a given parent.
	  * @param dialog Dialog which is the parent of this dialog
	  * @param file File to be selected for conversion
	  * @param propertyEnums object containing enumerations of known values
	  * @param propertyNames object containing enumerations of known names
	  */

	public ConvertArchiveDialog(Dialog dialog, File file, PropertyEnums propertyEnums, PropertyNames propertyNames)
	{
		super(dialog, emptyTitle, true);
		this.confirmed = false;
		this.setTitle(Res.getString(ResIDs.CONVERT_ARCHIVE_DIALOG_TITLE));
		this.file = file;
		this.propertyEnums = propertyEnums;
		this.propertyNames = propertyNames;
		buildLayout(dialog);
	}

	//-----------------------------------------------------------------------

	/**
	  * This static method is provided for your convenience.  It examines the 
	  * parent supplied to it and determines which constructor to use for the 
	  * new ConvertArchiveDialog.
	  *  
	  * @param parent Parent of the new ConvertArchiveDialog.  The parent will
	  * be used by the new ConvertArchiveDialog's constructor.  After the
	  * constructor is done, this method returns the new dialog.
	  * 
	  * @param file is the File object representing the selected file.
	  * 
	  * @param propertyEnums is common place to store known namiespace values for the 
	  * application property.
	  * 
	  * @param propertyNames object containing enumerations of known names
	  */

	public static ConvertArchiveDialog create(Component parent, File file, PropertyEnums propertyEnums, PropertyNames propertyNames)
	{
		// If there is no enclosing window, or it is neither a Frame nor a Dialog, the dialog is
		// created without an owner.
		Window window = GuiUtils.getWindow(parent);
		
		if (window == null)
			return new ConvertArchiveDialog((Frame)null, file, propertyEnums, propertyNames);
		
		if (window instanceof Frame)
			return new ConvertArchiveDialog((Frame)window, file, propertyEnums, propertyNames);
			
		if (window instanceof Dialog)
			return new ConvertArchiveDialog((Dialog)window, file, propertyEnums, propertyNames);
		
		return new ConvertArchiveDialog((Frame)null, file, propertyEnums, propertyNames);
	}	

	//-----------------------------------------------------------------------

	private void buildLayout(Window ownerWindow)
	{
		// Closing the window from its frame counts as Cancel.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				confirmed = false;
				ConvertArchiveDialog.this.setVisible(false);
			}
		});

		// The read-only, borderless text area takes the dialog background so it reads as a label.
		// The fixed 165x50 preferred size gives word wrap a width to break at.
		JTextArea storageNote = new JTextArea(Res.getString(ResIDs.CONVERT_ARCHIVE_STORAGE_PARAMS_NOTE));
		storageNote.setBackground(getBackground());
		storageNote.setBorder(BorderFactory.createEmptyBorder());
		storageNote.setEditable(false);
		storageNote.setLineWrap(true);
		storageNote.setWrapStyleWord(true);
		storageNote.setFont(getFont());
		storageNote.setPreferredSize(new Dimension(165, 50));

		JTextArea irreversibleNote = new JTextArea(Res.getString(ResIDs.ARCHIVE_CONVERSION_IRREVERSIBLE_NOTE));
		irreversibleNote.setBackground(getBackground());
		irreversibleNote.setBorder(BorderFactory.createEmptyBorder());
		irreversibleNote.setEditable(false);
		irreversibleNote.setLineWrap(true);
		irreversibleNote.setWrapStyleWord(true);
		irreversibleNote.setFont(getFont());
		irreversibleNote.setPreferredSize(new Dimension(165, 50));

		JTextArea longOperationNote = new JTextArea(Res.getString(ResIDs.ARCHIVE_CONVERSION_LONG_OPERATION_NOTE));
		longOperationNote.setBackground(getBackground());
		longOperationNote.setBorder(BorderFactory.createEmptyBorder());
		longOperationNote.setEditable(false);
		longOperationNote.setLineWrap(true);
		longOperationNote.setWrapStyleWord(true);
		longOperationNote.setFont(getFont());
		longOperationNote.setPreferredSize(new Dimension(165, 50));

		storeDeltasCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.COVERT_ARCHIVE_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION), null);
		storeDeltasCheckBox.setFont(getFont());

		JLabel compressionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CONVERT_ARCHIVE_COMPRESSION_LABEL_ACTION));
  		compressionLabel.setFont(getFont());
		compressionCombo = new JComboBox();
		compressionLabel.setLabelFor(compressionCombo);
		Property fileProp = file.getType().propertyForName(propertyNames.FILE_COMPRESSION_LEVEL);
		// Only values reported as possible go into the combo, in the order given. An empty array
		// leaves the combo empty, so getSelectedItem returns null.
		int[] values = file.getPossibleValues(propertyNames.FILE_COMPRESSION_LEVEL);

		for (int i=0; i<values.length; i++)
		{
			CompressionItem item = new CompressionItem(values[i], PropertyDisplayUtils.getLocalizedEnumName(fileProp, values[i]));
			compressionCombo.addItem(item);
		}

		// A fresh item can select the list entry because CompressionItem.equals compares only
		// values. If the default is not in the list, the non-editable combo keeps its current
		// selection, which is the first item added.
		compressionCombo.setSelectedItem(new CompressionItem(propertyEnums.FILE_COMPRESSION_LEVEL_DEFAULT, PropertyDisplayUtils.getLocalizedEnumName(fileProp, propertyEnums.FILE_COMPRESSION_LEVEL_DEFAULT)));

		AbstractButton okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action) null);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The flag is set before hiding, so the caller sees true as soon as the modal
				// setVisible(true) returns.
				confirmed = true;
				ConvertArchiveDialog.this.setVisible(false);
			}
		});

		AbstractButton cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action) null);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				confirmed = false;
				ConvertArchiveDialog.this.setVisible(false);
			}
		});

		GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton });

		Container upperVbox = Box.createVerticalBox();
		upperVbox.add(storageNote);
		upperVbox.add(irreversibleNote);
		upperVbox.add(longOperationNote);
		upperVbox.add(Box.createVerticalStrut(6));
		Container checkBoxHBox = Box.createHorizontalBox();
		checkBoxHBox.add(storeDeltasCheckBox);
		checkBoxHBox.add(Box.createHorizontalGlue());
		upperVbox.add(checkBoxHBox);
		upperVbox.add(Box.createVerticalStrut(12));
		Container comboHBox = Box.createHorizontalBox();
		comboHBox.add(compressionLabel);
		comboHBox.add(Box.createHorizontalStrut(6));
		comboHBox.add(compressionCombo);
		upperVbox.add(comboHBox);
		Container upperHBox = Box.createHorizontalBox();
		upperHBox.add(upperVbox);
		upperHBox.add(Box.createHorizontalStrut(12));

		Container upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout());
		upperPanel.add(upperHBox, BorderLayout.NORTH);

		Container buttonVbox = Box.createVerticalBox();
		buttonVbox.add(okButton);
		buttonVbox.add(Box.createVerticalStrut(6));
		buttonVbox.add(cancelButton);
		buttonVbox.add(Box.createVerticalGlue());

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(upperPanel, BorderLayout.WEST);
		panel.add(buttonVbox, BorderLayout.EAST);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);

		// Pack first so the size is known when centering. A null owner centers the dialog on the
		// screen.
		this.pack();
		this.setLocationRelativeTo(ownerWindow);
	}

	//-----------------------------------------------------------------------

	/**
	 * Returns a boolean value says whether or not user clicked OK on this dialog
	 */
	
	public boolean isConfirmed()
	{
		// Only meaningful after the dialog has been hidden.
		return this.confirmed;
	}

	//-----------------------------------------------------------------------

	/**
	 * Returns the integer value for the selected compression level
	 */
	
	public Integer getCompressionLevel()
	{
		// Throws NullPointerException when nothing is selected, such as when the combo is empty.
		return ((CompressionItem)compressionCombo.getSelectedItem()).getValue();
	}

	//-----------------------------------------------------------------------

	/**
	 * Returns a boolean value for whether or not the "store revisions as deltas" checkbox is selected
	 */
	
	public boolean isStoreRevisionsAsDeltas()
	{
		return storeDeltasCheckBox.isSelected();
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	
	private class CompressionItem
	{
		private Integer value;
		private String label;

		public CompressionItem(int value, String label)
		{
			this.value = new Integer(value);
			this.label = label;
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
		 * The label is ignored, so items built from the same level are equal whatever their text.
		 */
		public boolean equals(Object obj)
		{
			if (obj instanceof CompressionItem)
			{
				if (((CompressionItem)obj).getValue().intValue() == value.intValue())
					return true;
			}
			
			return false;
		}		
	}
}

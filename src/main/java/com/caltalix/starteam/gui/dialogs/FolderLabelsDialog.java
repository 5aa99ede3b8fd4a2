package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.ItemLabelTree;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialog which presents the UI for manipulating the labels attached to a
 * folder. It uses the ItemLabelTree class to do its work.
 */
public class FolderLabelsDialog extends DisposingDialog {
	// Blank text used for setting the text initially so that the
	// titleLabel is properly sized.
	private static final String blankText = "  ";
	// Used when we shouldn't be showing any text in the title label.
	private static final String emptyText = "";
	
	/**
	 * Kept so buildUi() can centre the dialog on it; it is null for an unowned dialog.
	 */
	private Window owner;
	private ItemLabelTree folderLabelList;
	private JButton newButton;
	private JButton attachButton;
	private JButton detachButton;
	private JButton propertiesButton;
	private JButton closeButton;
	private JLabel titleLabel;

	/**
	 * Constructs a new dialog attached to the specified dialog and initially
	 * empty.
	 */
	private FolderLabelsDialog(Dialog owner) {
		// Constructors are private, so forComponent() is the only way to create this dialog.
		super(owner, emptyText, true);
		setTitle(Res.getString(ResIDs.FOLDER_LABELS_DIALOG_TITLE));
		this.owner = owner;
		buildUi();
	}

	/**
	 * Constructs a new dialog attached to the specified frame and initially
	 * empty.
	 */
	private FolderLabelsDialog(Frame owner) {
		// The owner is stored before buildUi(), which centres the dialog on it.
		super(owner, emptyText, true);
		setTitle(Res.getString(ResIDs.FOLDER_LABELS_DIALOG_TITLE));
		this.owner = owner;
		buildUi();
	}

	/**
	 * Utility method for getting an appropriate `this' dialog for creating
	 * a new FolderLabelsDialog. It handles the case where the comp is not
	 * within a Frame or Dialog context by passing <code>null</code>.
	 */
	public static FolderLabelsDialog forComponent(Component comp) {
		Window win = GuiUtils.getWindow(comp);
		if (win == null) {
			// The cast selects the Frame constructor. Without an enclosing window the dialog is
			// unowned.
			return new FolderLabelsDialog((Frame) null);
		} else if (win instanceof Frame) {
			return new FolderLabelsDialog((Frame) win);
		} else if (win instanceof Dialog) {
			return new FolderLabelsDialog((Dialog) win);
		} else {
			// A window that is neither a Frame nor a Dialog also gives an unowned dialog.
			return new FolderLabelsDialog((Frame) null);
		}
	}

	/** 
	 * Set the folder whose labels are being managed by this dialog.
	 */
	public void setFolder(Folder folder) {
		// The folder must not be null; its name is read for the heading below.
		folderLabelList.onPropertiesChanged(folder, null);
		titleLabel.setText(Res.formatKey(ResIDs.FOLDER_LABELS_DIALOG_TITLE_LABEL,
			new Object[] { folder.getName() }));
	}

		
	/**
	 * Builds the UI for this dialog.
	 */
	private void buildUi() {
		// Main label tree and scrollpane
		folderLabelList = new ItemLabelTree();
		// The tree is given this dialog as its parent for whatever dialogs it opens.
		folderLabelList.setDialog(this);
		JScrollPane scrollPane = new JScrollPane(folderLabelList);
		scrollPane.getViewport().setBackground(folderLabelList.getBackground());
		// A fixed preferred size, so pack() gives a stable dialog size whatever the tree holds.
		scrollPane.setPreferredSize(new Dimension(300,200));
		
		// Label at top describing the dialog
		titleLabel = new JLabel(blankText);
		titleLabel.setPreferredSize(new Dimension(300, titleLabel.getPreferredSize().height));
		// The maximum width stops the box layout from stretching the label, so a long folder name
		// does not widen the dialog.
		titleLabel.setMaximumSize(new Dimension(300, titleLabel.getPreferredSize().height));
		

		// Buttons for commands
		newButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.FOLDER_LABELS_NEW_BUTTON_ACTION),
			folderLabelList.getNewAction());
		// Each command button is built around one of the tree's actions and starts disabled.
		newButton.setEnabled(false);
		attachButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.FOLDER_LABELS_ATTACH_BUTTON_ACTION),
			folderLabelList.getAttachAction());
		attachButton.setEnabled(false);
		detachButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.FOLDER_LABELS_DETACH_BUTTON_ACTION),
			folderLabelList.getDetachAction());
		detachButton.setEnabled(false);
		propertiesButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.FOLDER_LABELS_PROPERTIES_BUTTON_ACTION),
			folderLabelList.getPropertiesAction());
		propertiesButton.setEnabled(false);
		
		// Button to close the dialog
		closeButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.CLOSE_BUTTON_ACTION), null);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		
		// The Close button is included, so it is the same size as the command buttons.
		GuiUtils.matchSizes(new JComponent[] {
			newButton, attachButton, detachButton, propertiesButton,
			closeButton
			});

		Box container = Box.createVerticalBox();
		
		Box horizBox = Box.createHorizontalBox();
		horizBox.add(titleLabel);
		horizBox.add(Box.createHorizontalGlue());
		container.add(horizBox);
		
		// Main ui area for the tree
		horizBox = Box.createHorizontalBox();
		horizBox.add(scrollPane);
		horizBox.add(Box.createHorizontalStrut(12));
		Box vertBox = Box.createVerticalBox();
		vertBox.add(newButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(attachButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(detachButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(propertiesButton);
		vertBox.add(Box.createVerticalGlue());
		horizBox.add(vertBox);
		horizBox.add(Box.createHorizontalStrut(12));
		container.add(horizBox);
		
		// Button at bottom for closing
		container.add(Box.createVerticalStrut(12));
		horizBox = Box.createHorizontalBox();
		horizBox.add(Box.createHorizontalGlue());
		horizBox.add(closeButton);
		horizBox.add(Box.createHorizontalStrut(12));
		container.add(horizBox);
		container.add(Box.createVerticalStrut(12));

		JPanel contentPanel = new JPanel();
		contentPanel.add(container);
		// The bottom inset is 0 because the container already ends with a 12-pixel strut below the
		// Close button.
		contentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		pack();
		// The dialog is centred on the owner, or on the screen when the owner is null.
		setLocationRelativeTo(owner);
	}
	
}

package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.LabelEditor;
import com.caltalix.starteam.gui.LabelTable;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.Dialogs;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog for managing the labels of a view: creating, deleting,
 * freezing/unfreezing labels and showing their properties.
 * View labels and revision labels each have their own tab.
 */
public class ViewLabelsDialog extends DisposingDialog {
	private static final String emptyTitle = "";

	private JButton closeButton;
	private Window owner;
	private View view = null;

	private LabelTable viewLabelsTable;
	private LabelTable revisionLabelsTable;
	private JTabbedPane tabbedPane;
	private JButton viewNewButton;
	private JButton viewDeleteButton;
	private JButton viewFreezeButton;
	private JButton viewPropertiesButton;
	private JButton revisionNewButton;
	private JButton revisionDeleteButton;
	private JButton revisionFreezeButton;
	private JButton revisionPropertiesButton;

	/**
	 * Construct with the specified frame as the window parent.
	 */
	public ViewLabelsDialog(Frame owner) {
		// The superclass gets a blank title and the localized title is set right after. The owner
		// is stored before buildUi() because buildUi() centres the dialog on it.
		super(owner, emptyTitle, true);
		setTitle(Res.getString(ResIDs.VIEW_LABELS_DIALOG_TITLE));
		// Must be assigned before buildUi(), which calls setLocationRelativeTo(owner); with null
		// the dialog is centred on the screen.
		this.owner = owner;
		buildUi();
	}

	/**
	 * Construct with the specified dialog as the window parent.
	 */
	public ViewLabelsDialog(Dialog owner) {
		super(owner, emptyTitle, true);
		setTitle(Res.getString(ResIDs.VIEW_LABELS_DIALOG_TITLE));
		this.owner = owner;
		buildUi();
	}

	/**
	 * Factory method which creates a ViewLabelsDialog which is "attached"
	 * to the window containing the specified comp. The owner will further be
	 * set to an appropriate Frame or Dialog as shown in the code.
	 */
	public static ViewLabelsDialog forComponent(Component comp) {
		Window owner = GuiUtils.getWindow(comp);
		if (owner != null && owner instanceof Frame) {
			return new ViewLabelsDialog((Frame) owner);
		} else if (owner != null && owner instanceof Dialog) {
			return new ViewLabelsDialog((Dialog) owner);
		} else {
			// The cast picks the Frame constructor; a bare null would be ambiguous between the
			// two. No window, or a window that is neither a Frame nor a Dialog, gives an unowned
			// dialog.
			return new ViewLabelsDialog((Frame) null);
		}
	}

	/**
	 * Builds the UI for the dialog.
	 */
	public void buildUi() {
		// Closing from the title bar only hides the dialog, the same as the Close button, so a
		// modal show() returns to the caller.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
			}
		});
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = createButtonPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);

		// Create and arrange the tables and buttons that service the two
		// tabbed panel
		viewLabelsTable = new LabelTable(false, true, false) {
			/**
			 * We don't want to manage focus here, so override super().
			 */
			public boolean isManagingFocus() {
				return false;
			}
		};
		revisionLabelsTable = new LabelTable(false, false, true) {
			/**
			 * We don't want to manage focus here, so override super().
			 */
			public boolean isManagingFocus() {
				return false;
			}
		};
		tabbedPane = new JTabbedPane();
		viewNewButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION), null);
		revisionNewButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION), null);
		viewDeleteButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION), null);
		revisionDeleteButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION), null);
		viewFreezeButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION), null);
		revisionFreezeButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION), null);
		viewPropertiesButton =	ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION), null);
		revisionPropertiesButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION), null);
		// Must run after every table and button above exists, since it adds listeners to all of
		// them.
		attachListeners();

		// Sizes are matched per tab, so each tab's button column has a uniform width.
		GuiUtils.matchSizes(new JComponent[] {
			viewNewButton, viewDeleteButton, viewFreezeButton,
			viewPropertiesButton
			});
		GuiUtils.matchSizes(new JComponent[] {
			revisionNewButton, revisionDeleteButton, revisionFreezeButton,
			revisionPropertiesButton
			});

		JScrollPane scrollPane = null;
		Box vertBox = null;
		Box horizBox = null;

		// Assemble the UI for the view tab
		horizBox = Box.createHorizontalBox();

		scrollPane = new JScrollPane(viewLabelsTable);
		// Painting the viewport in the table's colour keeps the area below the last row from
		// showing a different background.
		scrollPane.getViewport().setBackground(viewLabelsTable.getBackground());
		horizBox.add(scrollPane);
		horizBox.add(Box.createHorizontalStrut(12));
		vertBox = Box.createVerticalBox();
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(viewNewButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(viewDeleteButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(viewFreezeButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(viewPropertiesButton);
		// Glue takes the spare height, keeping the buttons at the top of the column.
		vertBox.add(Box.createVerticalGlue());
		horizBox.add(vertBox);
		horizBox.add(Box.createHorizontalStrut(12));

		// The view tab must be added first: getSelectedLabel() treats tab index 0 as the view tab.
		tabbedPane.add(Res.getString(ResIDs.VIEW_TAB_NAME), horizBox);

		// Assemble the UI for the revision tab
		horizBox = Box.createHorizontalBox();

		scrollPane = new JScrollPane(revisionLabelsTable);
		scrollPane.getViewport().setBackground(revisionLabelsTable.getBackground());
		horizBox.add(scrollPane);
		horizBox.add(Box.createHorizontalStrut(12));
		vertBox = Box.createVerticalBox();
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(revisionNewButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(revisionDeleteButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(revisionFreezeButton);
		vertBox.add(Box.createVerticalStrut(6));
		vertBox.add(revisionPropertiesButton);
		vertBox.add(Box.createVerticalGlue());
		horizBox.add(vertBox);
		horizBox.add(Box.createHorizontalStrut(12));

		tabbedPane.add(Res.getString(ResIDs.REVISION_TAB_NAME), horizBox);

		JPanel contentPanel = new JPanel();
		contentPanel.add(tabbedPane);

		// Fill in the content and size the dialog appropriately
		addContentPanel(contentPanel);
		// No view is set yet, so every button starts disabled until setView() is called.
		updateButtonStates();
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Helper which adds a "main" content panel to the dialog.
	 */
	private void addContentPanel(JPanel content) {
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		getContentPane().add(content, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Creates the bottom panel holding the close button.
	 */
	public JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		closeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CLOSE_BUTTON_ACTION), null);
		closeButton.setFocusPainted(false);
		closeButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			setVisible(false);
		  }
		});

		Box b2 = Box.createHorizontalBox();
		b2.add(Box.createHorizontalGlue());
		b2.add(closeButton);

		buttonPanel.add(b2, BorderLayout.CENTER);

		return buttonPanel;
	}

	/**
	 * Set the view to which this dialog was "attached" so that it can
	 * manipulate labels for the view.
	 * Update the tables with the objects obtained from the view.
	 */
	public void setView(View view) {
		this.view = view;

		// The view must not be null here. Both tables are filled from this one fetch.
		Label[] labels = view.fetchAllLabels();
		viewLabelsTable.setLabels(labels);
		revisionLabelsTable.setLabels(labels);

		updateButtonStates();
	}

	/**
	 * Re-fetches all labels from the view and updates both tables.
	 */
	private void refreshLabels() {
		// Does nothing until setView() has been called.
		if (view != null) {
			Label[] labels = view.fetchAllLabels();
			viewLabelsTable.setLabels(labels);
			revisionLabelsTable.setLabels(labels);
		}
	}

	/**
	 * The state of the buttons in this dialog depend upon the state of the view
	 * as well as the selection of the table for each section. This method
	 * should be called to update the state whenever either of those changes.
	 */
	private void updateButtonStates() {
		boolean isEnabled = false;
		if (view == null) {
			isEnabled = false;
		} else {
			// Create, delete and freeze are allowed only on a writable view whose configuration is
			// the tip.
			isEnabled = (!view.isReadOnly()) && view.getConfiguration().isTip();
		}

		boolean viewSelection = (viewLabelsTable.getSelectedLabel() != null);
		boolean revSelection = (revisionLabelsTable.getSelectedLabel() != null);

		viewNewButton.setEnabled(isEnabled);
		revisionNewButton.setEnabled(isEnabled);
		viewDeleteButton.setEnabled(isEnabled && viewSelection);
		revisionDeleteButton.setEnabled(isEnabled && revSelection);
		viewFreezeButton.setEnabled(isEnabled && viewSelection);
		revisionFreezeButton.setEnabled(isEnabled && revSelection);
		// Properties depends only on a selection, not on the view being writable, because it shows
		// the label read-only.
		viewPropertiesButton.setEnabled(viewSelection);
		revisionPropertiesButton.setEnabled(revSelection);

		// Switch each freeze button between freeze and unfreeze according
		// to the selected label.
		Label selectedViewLabel = viewLabelsTable.getSelectedLabel();
		// With no selection the freeze button keeps its previous freeze/unfreeze text; it is
		// disabled by then anyway.
		if (selectedViewLabel != null) {
			if (selectedViewLabel.isLocked()) {
				ComponentFactory.configureButton(
					viewFreezeButton, Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION));
				
			} else {
				ComponentFactory.configureButton(
					viewFreezeButton, Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION));
			}
		}
		Label selectedRevisionLabel = revisionLabelsTable.getSelectedLabel();
		if (selectedRevisionLabel != null) {
			if (selectedRevisionLabel.isLocked()) {
				ComponentFactory.configureButton(
					revisionFreezeButton, Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION));
				
			} else {
				ComponentFactory.configureButton(
					revisionFreezeButton, Res.getActionInfo(ResIDs.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION));
			}
		}
	}

	/**
	 * Add a new view label by creating a dialog box in which the user can
	 * enter the new label's properties. The dialog will reselect any
	 * previously chosen label, assuming it has not been deleted.
	 */
	private void addViewLabel() {
		OkCancelDialog dialog = new OkCancelDialog(
			this, Res.getString(ResIDs.VIEW_LABEL_DIALOG_TITLE));
		LabelEditor editor = new LabelEditor(view, false);
		dialog.addContentPanel(editor);
		dialog.setValidator(editor);
		// Selections are captured before the editor opens, because refreshLabels() replaces the
		// table contents and drops them.
		int[] selections = getSelectedLabelIds();
		dialog.show();
		if (dialog.isAccepted()) {
			// Reload the labels and restore the previous selections
			try {
				// Re-fetching can fail; the error is shown in this dialog rather than propagated
				// to the button handler.
				refreshLabels();
				reselectLabels(selections);
			} catch (Exception x) {
				ErrorHandler.showError(this, x);
			}
		}
	}

	/**
	 * Add a new revision label by creating a dialog box in which the user can
	 * enter the new label's properties. The dialog will reselect any
	 * previously chosen label, assuming it has not been deleted.
	 */
	private void addRevisionLabel() {
		OkCancelDialog dialog = new OkCancelDialog(
			this, Res.getString(ResIDs.REVISION_LABEL_DIALOG_TITLE));
		LabelEditor editor = new LabelEditor(view, true);
		dialog.addContentPanel(editor);
		dialog.setValidator(editor);
		int[] selections = getSelectedLabelIds();
		dialog.show();
		if (dialog.isAccepted()) {
			// Reload the labels and restore the previous selections
			try {
				refreshLabels();
				reselectLabels(selections);
			} catch (Exception x) {
				ErrorHandler.showError(this, x);
			}
		}
	}

	/**
	 * Deletes the view or revision label corresponding to the current
	 * active table / table selection.
	 */
	private void deleteSelectedLabel() {
		// Acts only on the table in the currently visible tab.
		Label label = getSelectedLabel();
		if (label != null) {
			String messageStart = Res.formatKey(
				ResIDs.DELETING_LABEL_WARNING_MSG, new Object[] { label.getName() });
			String messageEnd = Res.formatKey(
				ResIDs.DELETING_LABEL_CONFIRM_MSG, new Object[] { label.getName() });

			Box b = Box.createVerticalBox();
			Box box = null;

			box = Box.createHorizontalBox();
			box.add(new JLabel(messageStart));
			box.add(Box.createHorizontalGlue());
			b.add(box);

			box = Box.createHorizontalBox();
			box.add(new JLabel(messageEnd));
			box.add(Box.createHorizontalGlue());
			b.add(box);

			// See if the user really wants to do this
			boolean doDelete = Dialogs.confirm(this, b, ProductName.getProductName());
			if (doDelete) {
				try {
					// No reselection after a delete; the removed label's ID would no longer be in
					// the refreshed tables.
					label.remove();
					refreshLabels();
				} catch (Exception x) {
					ErrorHandler.showError(this, x);
				}
			}
		}
	}

	/**
	 * Freezes the view or revision label corresponding to the current
	 * active table / table selection.
	 */
	private void toggleLabelFrozen() {
		Label label = getSelectedLabel();
		if (label != null) {
			try {
				// Flips the frozen state and persists it with update(). Freeze and unfreeze share
				// this one path.
				label.setLocked(!label.isLocked());
				label.update();
				// Captured before refreshData(), which can clear the tables' selections. Both
				// tables are refreshed so either shows the new state.
				int[] selections = getSelectedLabelIds();
				viewLabelsTable.refreshData();
				revisionLabelsTable.refreshData();
				reselectLabels(selections);
			} catch (Exception x) {
				ErrorHandler.showError(this, x);
			}
		}
	}

	/**
	 * Edits the view or revision label corresponding to the current
	 * active table / table selection.
	 */
	private void editSelectedLabel() {
		Label label = getSelectedLabel();
		if (label != null) {
			// The label's properties are shown read-only here.
			String title = Res.formatKey(ResIDs.EDIT_LABEL_DIALOG_TITLE,
				new Object[] { label.getName() });
			OkCancelDialog dialog = new OkCancelDialog(this, title);
			LabelEditor editor = new LabelEditor(label);
			// The label's properties are shown read-only.
			editor.setEditable(false);
			dialog.addContentPanel(editor);
			dialog.show();
			if (dialog.isAccepted()) {
				try {
					int[] selections = getSelectedLabelIds();
					editor.save();
					refreshLabels();
					reselectLabels(selections);
				} catch (Exception x) {
					ErrorHandler.showError(this, x);
				}
			}
		}
	}
	
	// ****************************************************************
	//  Internal utility methods
	// ****************************************************************

	/**
	 * Gets the selected view label or revision label corresponding to
	 * the current tab and selection within that tab.
	 */
	private Label getSelectedLabel() {
		Label result = null;
		// Index 0 is the view tab because buildUi() adds it first; any other index is treated as
		// the revision tab.
		if (tabbedPane.getSelectedIndex() == 0) {
			result = viewLabelsTable.getSelectedLabel();
		} else {
			result = revisionLabelsTable.getSelectedLabel();
		}
		return result;
	}

	/**
	 * Shorthand to attach listeners for all of the buttons and table
	 * selection in this dialog.
	 */
	private void attachListeners() {
		viewNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addViewLabel();
			}
		});
		revisionNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRevisionLabel();
			}
		});
		// One listener serves both tabs; getSelectedLabel() decides which table it acts on.
		ActionListener deleteListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedLabel();
			}
		};
		viewDeleteButton.addActionListener(deleteListener);
		revisionDeleteButton.addActionListener(deleteListener);

		ActionListener freezeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleLabelFrozen();
			}
		};
		viewFreezeButton.addActionListener(freezeListener);
		revisionFreezeButton.addActionListener(freezeListener);

		ActionListener propertiesListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editSelectedLabel();
			}
		};
		viewPropertiesButton.addActionListener(propertiesListener);
		revisionPropertiesButton.addActionListener(propertiesListener);

		// Any selection change in either table re-evaluates enablement and the freeze/unfreeze
		// caption.
		ListSelectionListener listener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStates();
			}
		};
		viewLabelsTable.getSelectionModel().addListSelectionListener(listener);
		revisionLabelsTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Get an array of selection states for the currently selected view and
	 * revision labels. The array will be two integers, the first being the
	 * identifier of the selected view label, and the second being that of the
	 * revision label. If either is -1 then no label was selected.
	 */
	private int[] getSelectedLabelIds() {
		// -1 marks "no selection" and is what reselectLabels() skips. Example: only revision label
		// 42 selected gives {-1, 42}.
		int viewId = -1;
		int revId = -1;
		Label viewLabel = viewLabelsTable.getSelectedLabel();
		if (viewLabel != null) {
			viewId = viewLabel.getID();
		}
		Label revLabel = revisionLabelsTable.getSelectedLabel();
		if (revLabel != null) {
			revId = revLabel.getID();
		}
		return new int[] { viewId, revId };
	}

	/**
	 * Reselect the labels requested by the specified array of view or revision
	 * label identifiers.
	 */
	private void reselectLabels(int[] ids) {
		// Expects the two-element array from getSelectedLabelIds(): view ID first, revision ID
		// second.
		if (ids[0] != -1) {
			viewLabelsTable.selectLabelById(ids[0]);
		}
		if (ids[1] != -1) {
			revisionLabelsTable.selectLabelById(ids[1]);
		}
	}
}

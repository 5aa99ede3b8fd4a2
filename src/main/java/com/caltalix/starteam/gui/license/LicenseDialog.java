/*
 * Modal dialog that loads the installed license keys from a LicenseManager and lists them in a
 * single-selection table. It offers buttons to close, add an activation key, add an evaluation
 * key, or delete the selected key. The register and extend buttons open ActivationKeyDialog or
 * EvaluationKeyDialog, which write to the same licenseManager through its package-private field.
 * After any change, refreshTable reloads the LicenseTableModel. The manager must load successfully
 * during construction, or the constructor throws GuiRuntimeException.
 */
package com.caltalix.starteam.gui.license;

import com.caltalix.starteam.gui.GuiRuntimeException;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class shows a list of the installed license keys.
 * It provides facilities to install new licenses, begin a new evaluation, or delete
 * a currently installed activation key.
 */
public class LicenseDialog extends DisposingDialog {
	
    /**
     * Message for the GuiRuntimeException that wraps an IOException from licenseManager.load() in
     * initialize.
     */
    private static final String LICENSE_FILE_ERROR = "Problem opening license file.";
	/**
	 * Passed to the superclass constructor; the real title is set from resources immediately
	 * afterwards.
	 */
	private static final String EMPTY_TITLE = "";
	private JButton closeButton;
	private JButton registerButton;
	private JButton extendButton;
	private JButton deleteButton;
	private JTable licenseTable;
	private LicenseTableModel tableModel;
	/**
	 * Package-private so ActivationKeyDialog and EvaluationKeyDialog can call addActivationKey and
	 * addEvaluationKey on the same manager that backs the table.
	 */
	LicenseManager licenseManager;

	/**
	 * Constructor for modal dialog from a frame.
	 * @param frame Frame owner.
	 */
	public LicenseDialog(Frame frame, LicenseManager licenseManager)
	{
		// initialize must run before pack so pack sizes the dialog to its content, and
		// setLocationRelativeTo runs after pack so centring uses the final size.
		super(frame, EMPTY_TITLE, true);
		setTitle(Res.getString(ResIDs.REGISTRATION_DIALOG_TITLE));		
		initialize(licenseManager);
		
		pack();
		setLocationRelativeTo(frame); 
	}
	
	/**
	 * Constructor for modal dialog from a dialog.
	 * @param owningDialog Dialog owner.
	 */
	public LicenseDialog(Dialog owningDialog, LicenseManager licenseManager)
	{
		super(owningDialog, EMPTY_TITLE, true);
		setTitle(Res.getString(ResIDs.REGISTRATION_DIALOG_TITLE));
		initialize(licenseManager);
		
		pack();
		setLocationRelativeTo(owningDialog);
	}

	/** 
	 * Obtain a LicenseDialog, modal to the specified component.
	 * 
	 * @param component A component other than license dialog, e.g. a Dialog or Frame.
	 * @return A new LicenseDialog, properly constructed based on the type of component.
	 */
	public static LicenseDialog createFor(Component component, LicenseManager licenseManager)
	{
		// Picks the constructor by owner type: a Frame or Dialog window becomes the owner, while
		// no window or any other Window kind gives a dialog with a null Frame owner.
		Window w = GuiUtils.getWindow(component);
		if(w == null)
			return new LicenseDialog((Frame)null, licenseManager);	
		else if(w instanceof Frame)
			return new LicenseDialog((Frame)w, licenseManager);	
		else if(w instanceof Dialog)
			return new LicenseDialog((Dialog)w, licenseManager);	
		else
			return new LicenseDialog((Frame)null, licenseManager);
	}	

	/** 
	 * Prepare the dialog for display.
	 */
	private void initialize(LicenseManager licenseManager)
	{
		// Buttons are created without an Action; their behaviour is attached by the listeners
		// added at the end of this method.
		closeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.REGISTRATION_CLOSE_ACTION), (Action) null);
		registerButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.REGISTER_ACTION), (Action) null);
		extendButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.EXTEND_EVALUATION_ACTION), (Action) null);
		deleteButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.DELETE_LICENSE_ACTION), (Action) null);
		// Stays disabled until the selection listener sees at least one selected row.
		deleteButton.setEnabled(false);
		this.licenseManager = licenseManager;
		// The keys must be loaded before the table model is built on the manager. An IOException
		// is rethrown unchecked, so a failed load aborts construction of the dialog.
		try {
			this.licenseManager.load();			
		} catch (IOException e) {
			throw new GuiRuntimeException(LICENSE_FILE_ERROR, e);
		}

		// The model and table are linked in both directions; the model receives the table through
		// setTable.
		tableModel = new LicenseTableModel(this.licenseManager);
		licenseTable = new JTable(tableModel);
		tableModel.setTable(licenseTable);
		// Single selection ensures deleteSelectedLicense acts on exactly one key.
		licenseTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
	    
		JScrollPane pane = new JScrollPane(licenseTable);
		// Matches the viewport to the table background, so the area below the last row looks like
		// part of the table.
		pane.getViewport().setBackground(licenseTable.getBackground());
		pane.setPreferredSize(new Dimension(500, 150));

	   
		// Gives the four buttons equal sizes so the right-hand column lines up.
		GuiUtils.matchSizes(new JComponent[]{ closeButton, registerButton, extendButton, deleteButton});
	    
		// Layout uses 12-pixel margins around the table column on the left and the button column
		// on the right, with 6-pixel gaps between buttons. Vertical glue pushes the buttons to the
		// top.
		Box mainBox = Box.createHorizontalBox();

		Box tableBox = Box.createVerticalBox();
		Box tableLabelBox = Box.createHorizontalBox(); 
		tableLabelBox.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ACTIVATION_KEYS_LABEL)));
		tableLabelBox.add(Box.createHorizontalGlue());
		tableBox.add(Box.createVerticalStrut(12));
		tableBox.add(tableLabelBox);
		tableBox.add(pane);
		tableBox.add(Box.createVerticalStrut(12));

		mainBox.add(Box.createHorizontalStrut(12));
		mainBox.add(tableBox);
		mainBox.add(Box.createHorizontalStrut(12));
				
		Box buttonBox = Box.createVerticalBox();
		buttonBox.add(Box.createVerticalStrut(12));
		buttonBox.add(closeButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(registerButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(extendButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(deleteButton);
		buttonBox.add(Box.createVerticalGlue());
		
		mainBox.add(buttonBox);
		mainBox.add(Box.createHorizontalStrut(12));

		getContentPane().add(mainBox);
		
		licenseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// A count of zero, meaning no selection, disables delete; any selected row enables
				// it.
				int row = licenseTable.getSelectedRowCount();
				deleteButton.setEnabled(row != 0);
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeDialog();
			}
		});

		registerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				registerLicense();
			}
		});

		extendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				extendEvaluation();
			}
		});

		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteSelectedLicense();
			}
		});
	}
	
	/**
	 * Refreshes the model on every show, because closeDialog only hides the dialog, and the same
	 * instance may be shown again after keys have changed elsewhere.
	 */
	public void show()
	{
		tableModel.refresh();
		super.show();
	}
	
	/**
	 * Closes the dialog.
	 */
	private void closeDialog()
	{
		// Hides rather than disposes, leaving the instance reusable through show.
		this.hide();
	}

	/**
	 * Registers a new activation key.
	 */
	private void registerLicense()
	{
		// The same keyField instance is placed in the panel and handed to ActivationKeyDialog, so
		// validateInput reads what the user typed. The table is refreshed once dlg.show() returns.
		try{
			JTextField keyField = new JTextField();
			// Fixes the width at 200 pixels while keeping the field's natural height.
			keyField.setPreferredSize(new Dimension(200, keyField.getPreferredSize().height));
			ActivationKeyDialog dlg = new ActivationKeyDialog(this, keyField, this, Res.getString(ResIDs.CLIENT_ACTIVATION_KEY_TITLE));
			JPanel clPanel = new JPanel();
			Box clBox = Box.createVerticalBox();
		
			Box clLabelBox = Box.createHorizontalBox(); 
			clLabelBox.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CLIENT_ACTIVATION_KEY_LABEL)));
			clLabelBox.add(Box.createHorizontalGlue());
			clBox.add(clLabelBox);
		
			clBox.add(keyField);

			clPanel.add(clBox);
			dlg.addContentPanel(clPanel);
			dlg.pack();
			dlg.show();
			refreshTable();
		} catch (Exception e) {
			ErrorHandler.showError(this, e);
		}
	}

	/**
	 * Add a trial key.
	 */
	private void extendEvaluation()
	{
		try{
			JTextField keyField = new JTextField();
			// Builds a two-part prompt above the key field: a message about obtaining a new
			// evaluation key, a 12-pixel gap, then the entry label.
			EvaluationKeyDialog dlg = new EvaluationKeyDialog(this, keyField, this, Res.getString(ResIDs.EXTEND_EVALUATION_TITLE));
			JPanel panel = new JPanel();
			Box labelBox = Box.createVerticalBox();

			Box evaluationKeyUpgradeLabelBox = Box.createHorizontalBox(); 
			JLabel upgradeLabel = new JLabel(Res.getString(ResIDs.CALL_FOR_NEW_EVAL_KEY_MESSAGE));
			evaluationKeyUpgradeLabelBox.add(upgradeLabel);
			evaluationKeyUpgradeLabelBox.add(Box.createHorizontalGlue());
			labelBox.add(evaluationKeyUpgradeLabelBox);
			labelBox.add(Box.createVerticalStrut(12));
		
			Box labelPanel = Box.createHorizontalBox(); 
			labelPanel.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ENTER_EVALUATION_KEY_LABEL)));
			labelPanel.add(Box.createHorizontalGlue());
			labelBox.add(labelPanel);
		
			labelBox.add(keyField);

			panel.add(labelBox);
			dlg.addContentPanel(panel);
			dlg.pack();
			dlg.show();
			refreshTable();
		} catch (Exception e) {
			ErrorHandler.showError(this, e);
		}
	}
	
	/**
	 * Reloads the model's data immediately but queues fireTableDataChanged on the event dispatch
	 * thread through invokeLater, so the table repaints after the current event finishes.
	 */
	private void refreshTable()
	{
		tableModel.refresh();
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run()
				{
					tableModel.fireTableDataChanged();
				}
			});
		
	}
        
	/**
	 * Deletes the selected license after confirmation.
	 */
	private void deleteSelectedLicense()
	{
		try {
			// getSelectedRow returns -1 when nothing is selected, in which case the method does
			// nothing.
			int selectedRow = licenseTable.getSelectedRow();
			if(selectedRow != -1)
			{
				// A null row from the model is skipped without a prompt.
				LicenseManager.LicenseKey aKey = tableModel.getRow(selectedRow);
				if(aKey != null)
				{
					// Double-check.				
					if(JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(
						GuiUtils.getWindowOrSelf(this),
						Res.formatKey(
							ResIDs.DELETE_LICENSE_CONFIRMATION, 
							new Object[]{aKey.getDisplayName()}),
						ProductName.getProductName(),
						JOptionPane.YES_NO_OPTION))
					{
						// The confirm dialog offers Yes/No; in JOptionPane, YES_OPTION and
						// OK_OPTION are both 0, so Yes reaches this delete. The manager deletes by
						// the key's raw value, then the table is refreshed.
						licenseManager.deleteKey(aKey.getKey());
						refreshTable();
					}
				}
			}
		} catch (Exception e) {
			// Any failure from the lookup, the prompt or the delete is reported to the user rather
			// than propagated.
			ErrorHandler.showError(this, e);			
		}
	}

	private void showInvalidEvaluationKey(OkCancelDialog dialog)
	{
		JOptionPane.showMessageDialog(
			GuiUtils.getWindowOrSelf(dialog),
			Res.getString(ResIDs.INVALID_EVALUATION_KEY),
			ProductName.getProductName(),
			JOptionPane.WARNING_MESSAGE);		
	}
	
	public static void main(String[] args) {

	}
}

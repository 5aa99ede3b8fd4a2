package com.caltalix.starteam.gui;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

/**
 * Dialog for choosing a label and, optionally, the target it is
 * attached to.
 */
public class LabelChooserDialog extends com.caltalix.starteam.gui.dialogs.OkCancelDialog
{
	//
	// Instance variables
	//
	private View view;
	/**
	 * This chooses which target panel is shown and whether getSelectedIndex reads the choice
	 * panel.
	 */
	private boolean labelsOnly = false;
	private boolean hideTargetPanel = false;
	private ViewConfigurationPanel itemsPanel;
	private ChoicePanel viewLabelPanel;

	private JCheckBox viewLabelsBox;
	private JCheckBox revisionLabelsBox;

	private LabelTable labelList;

	/** 
	 * Creates a modal dialog owned by a Frame.
	 *
	 * @see OkCancelDialog
	 */
	public LabelChooserDialog( final Frame owner, final String title, final View view,
							  boolean bLabelsOnly, boolean bHideTargetPanel )
	{
		// The dialog is always modal.
		super( owner, title, true );

		this.view = view;
		labelsOnly = bLabelsOnly;
		hideTargetPanel = bHideTargetPanel;
		buildUI();
	}

	/**
	 * Creates a modal dialog owned by a Dialog.
	 */
	public LabelChooserDialog( final Dialog owner, final String title, final View view,
		boolean bLabelsOnly, boolean bHideTargetPanel )
	{
		super( owner, title, true );

		this.view = view;
		labelsOnly = bLabelsOnly;
		hideTargetPanel = bHideTargetPanel;
		buildUI();
	}

	/**
	 * Creates the dialog, owned by the window that contains the given
	 * component, if that window is a Frame or a Dialog.
	 */
	public static LabelChooserDialog create( Component owner, final String title, final View view,
		final boolean bLabelsOnly, final boolean bHideTargetPanel )
	{
		LabelChooserDialog dialog;
		// The owner is the window containing the component. With no usable Frame or Dialog owner,
		// the dialog has no owner.
		final Window window = GuiUtils.getWindow( owner );
		if ( window == null )
		{
			dialog = new LabelChooserDialog( (Frame)null, title, view, bLabelsOnly, bHideTargetPanel );
		}
		else if ( window instanceof Frame )
		{
			dialog = new LabelChooserDialog( (Frame)window, title, view, bLabelsOnly, bHideTargetPanel );
		}
		else if ( window instanceof Dialog )
		{
			dialog = new LabelChooserDialog( (Dialog)window, title, view, bLabelsOnly, bHideTargetPanel );
		}
		else
		{
			// Any other kind of window: create the dialog without an owner.
			dialog = new LabelChooserDialog( (Frame)null, title, view, bLabelsOnly, bHideTargetPanel );
		}

		return dialog;
	}

	private void buildUI()
	{
		// Create the actual table of labels.
		this.labelList = new LabelTable( true, true, true ) {
			// Hijack the isManagingFocus() so that the Labels table becomes
			// the focused component by default.
			public boolean isManagingFocus()
			{
				return false;
			}
		};
		// Labels are fetched once, when the dialog is built, and are not refreshed afterwards.
		this.labelList.setLabels( view.fetchAllLabels() );

		// Label attach choice panel
		this.viewLabelPanel = new ChoicePanel( 0 );

		// Item Attach panel
		this.itemsPanel = new ViewConfigurationPanel( view, true, ViewConfiguration.createTip() );

		// Check boxes for revision labels and view labels
		this.revisionLabelsBox = ComponentFactory.createCheckBox( Res.getActionInfo( ResIDs.ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION ), null);
		// Both boxes start checked. The table is told only when a box is clicked, not at build
		// time.
		this.revisionLabelsBox.setSelected( true );
		this.viewLabelsBox = ComponentFactory.createCheckBox( Res.getActionInfo( ResIDs.ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION ), null);
		this.viewLabelsBox.setSelected( true );

		this.revisionLabelsBox.addActionListener( new ActionListener() {
			public void actionPerformed( final ActionEvent e) {
				labelList.setShowRevisionLabels( revisionLabelsBox.isSelected() );
			}
		} );

		this.viewLabelsBox.addActionListener( new ActionListener() {
			public void actionPerformed( final ActionEvent e) {
				labelList.setShowViewLabels( viewLabelsBox.isSelected() );
			}
		} );

		Container labeledArea = Box.createVerticalBox();

		// Label Table
		final JScrollPane scrollPane = new JScrollPane( this.labelList );
		scrollPane.setPreferredSize( new Dimension( 350, 100 ) );
		// The viewport background matches the table, so the empty area below the rows blends in.
		scrollPane.getViewport().setBackground( this.labelList.getBackground() );

		Container labelSubCombos = Box.createHorizontalBox();
		labelSubCombos.add( this.viewLabelsBox );
		labelSubCombos.add( Box.createHorizontalStrut( 6 ) );
		labelSubCombos.add( this.revisionLabelsBox );
		labelSubCombos.add( Box.createHorizontalGlue() );

		labeledArea.add( labelSubCombos );

		// If the target panel is hidden, nothing is added. Otherwise labelsOnly shows the view
		// label choice, and the default shows the items panel.
		if (!hideTargetPanel) {
			if (labelsOnly) {
				viewLabelPanel.setBorder( new TitledBorder( Res.getString( ResIDs.ATTACH_LABEL_TITLE_BORDER ) ) );
				labeledArea.add( viewLabelPanel );
			} else {
				itemsPanel.setBorder( new TitledBorder( Res.getString( ResIDs.ATTACH_TO_ITEMS_TITLE_BORDER ) ) );
				labeledArea.add( itemsPanel );
			}
		}

		JPanel tableDialogPanel = new JPanel();
		tableDialogPanel.setLayout(new BorderLayout());
		tableDialogPanel.add( scrollPane, BorderLayout.CENTER );
		tableDialogPanel.add( labeledArea, BorderLayout.SOUTH );

		addContentPanel( tableDialogPanel );
	}

	public int getSelectedIndex()
	{
		if ( labelsOnly )
		{
			return this.viewLabelPanel.getSelectedIndex();
		}
		else
			return -1;
	}

	/**
	 * Returns the configuration chosen in the items panel.
	 */
	public ViewConfiguration getViewConfiguration()
	{
		// The items panel's configuration is returned even when that panel is hidden or labelsOnly
		// is set.
		return this.itemsPanel.getConfiguration();
	}

	public Label getLabel()
	{
		return this.labelList.getSelectedLabel();
	}

	// Give the label table the focus before showing the dialog.
	public void show()
	{
	    // Focus is requested before super.show, because show on a modal dialog blocks until it
	    // closes.
	    labelList.requestFocus();
		super.show();
	}

	// Give the label table the focus when the dialog is made visible.
	public void setVisible( boolean bVisible )
	{
		if ( bVisible )
		{
			labelList.requestFocus();
		}
		super.setVisible( bVisible );
	}

	public boolean validateInput()
	{
		// OK is refused, with a warning, until a label is selected.
		if ( getLabel() == null )
		{
			JOptionPane.showMessageDialog(
				GuiUtils.getWindowOrSelf( this ),
				Res.getString( ResIDs.NO_LABEL_SELECTED_ERROR_MSG ),
				ProductName.getProductName(),
				JOptionPane.WARNING_MESSAGE );
			return false;
		}

		return true;
	}
}

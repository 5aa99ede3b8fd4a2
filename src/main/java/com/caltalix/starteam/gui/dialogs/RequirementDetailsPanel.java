/*
 * Builds a form for viewing and editing one requirement item: a top block of rows (name, read-only
 * creation and modification data, type, owner, priority, status, external reference) and a wrapped
 * description area below. While building the widgets, the two build methods also copy the item's
 * current values into the original* fields. saveChanges compares the widgets with those values,
 * either to report that something changed or to write only the changed properties back to the
 * item. refresh discards the widgets and rebuilds them for a new item, which also resets the
 * baseline. The build methods must run before saveChanges, getNameValue, setAttachments or
 * validateName, because those use widgets that only exist after a build.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.LimitedTextArea;
import com.caltalix.starteam.gui.utility.LimitedTextField;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.NamedItemModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.text.JTextComponent;

/**
 * Panel for showing requirement details.
 */
public class RequirementDetailsPanel extends JPanel
{
	private static final String EMPTY = "";

	/**
	 * The item's values as read at the last build; saveChanges measures changes against them, and
	 * text values are cast to String wherever they are used.
	 */
	private Object originalName;
	private Object originalDescription;
	private Object originalExternalReference;
	private int originalOwner;
	private int originalPriority;
	private int originalStatus;
	private int originalType;
    /**
     * The editing widgets are created by buildInfoPanel and buildDescriptionPanel and are replaced
     * on each refresh.
     */
    private LimitedTextField nameField;
    private LimitedTextField externalReferenceField;
    private JTextField attachmentsField;
    private LimitedTextArea descriptionArea;
    private EnumValueModel typeChooser;
    private EnumValueModel priorityChooser;
    private EnumValueModel statusChooser;
    private NamedItemModel ownerChooser;

    /**
     * The item being edited; refresh replaces it before rebuilding, so the widgets always reflect
     * this item.
     */
    private com.caltalix.starteam.Item item;

    public RequirementDetailsPanel( com.caltalix.starteam.Item item,
                                    String createdBy,
                                    String createdOn,
                                    String modifiedBy,
                                    String modifiedOn )
    {
        this.item = item;
        this.setLayout( new BorderLayout() );
        JPanel infoPanel = buildInfoPanel( createdBy,
                                           createdOn,
                                           modifiedBy,
                                           modifiedOn );
        JPanel descriptionPanel = buildDescriptionPanel();
        // nameField exists only after buildInfoPanel has run; a caret at 0 makes a long name show
        // from its start.
        nameField.setCaretPosition( 0 );
        add( infoPanel, BorderLayout.NORTH );
        add( descriptionPanel, BorderLayout.CENTER );
    }

    /**
     * Besides laying out the rows, this sets the name, type, owner, priority, status and
     * external-reference baselines and their widgets, so calling it again resets what counts as a
     * change.
     */
    public JPanel buildInfoPanel( String createdBy,
                                  String createdOn,
                                  String modifiedBy,
                                  String modifiedOn )
    {
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout( new BorderLayout() );
        infoPanel.setBorder( BorderFactory.createEmptyBorder() );

        JLabel nameLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_NAME_LABEL_ACTION ) );
        originalName = item.get( "Name" );
        // The field's length limit comes from the Name property of the item's type; the original
        // value is cast to String here.
        nameField = new LimitedTextField(  (String) originalName,  item.getType().propertyForName( "Name" ).getMaxLength() );
        nameField.setEditable( true );
        nameField.setFont( getFont() );
        nameLabel.setLabelFor( nameField );
		Container nameNLine = Box.createHorizontalBox();
		nameNLine.add( nameLabel );
		nameNLine.add( Box.createHorizontalStrut( 6 ) );
		nameNLine.add( nameField );


        JLabel createdByLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_CREATED_BY_LABEL_ACTION ) );
		JTextField createdByField = GuiUtils.createReadOnlyField( createdBy, this );
		createdByLabel.setLabelFor( createdByField );
        JLabel createdOnLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_CREATED_ON_LABEL_ACTION ) );
        JTextField createdOnField = GuiUtils.createReadOnlyField( createdOn, this );
        createdOnLabel.setLabelFor( createdOnField );

        JLabel attachmentsLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_ATTACHMENTS_LABEL_ACTION ));
        // The attachments field starts empty and is filled only through setAttachments.
        attachmentsField = GuiUtils.createReadOnlyField( "", this );
        attachmentsLabel.setLabelFor( attachmentsField );

		Container creationNLine = Box.createHorizontalBox();
		creationNLine.add( createdByLabel );
		creationNLine.add( Box.createHorizontalStrut( 6 ) );
        creationNLine.add( createdByField );
		creationNLine.add( Box.createHorizontalStrut( 12 ) );
		creationNLine.add( createdOnLabel );
        creationNLine.add( Box.createHorizontalStrut( 6 ) );
		creationNLine.add( createdOnField );
		creationNLine.add( Box.createHorizontalStrut( 12 ) );
        creationNLine.add( attachmentsLabel );
        creationNLine.add( Box.createHorizontalStrut( 6 ) );
        creationNLine.add( attachmentsField );

        JLabel modifiedByLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIRMENT_MODIFIED_BY_LABEL_ACTION ) );
        JTextComponent modifiedByField = GuiUtils.createReadOnlyField( modifiedBy, this );
        modifiedByLabel.setLabelFor( modifiedByField );
        JLabel modifiedOnLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_MODIFIED_ON_LABEL_ACTION ));
        JTextField modifiedOnField = GuiUtils.createReadOnlyField( modifiedOn, this );
        modifiedOnLabel.setLabelFor( modifiedOnField );
		Container modifiedNLine = Box.createHorizontalBox();
		modifiedNLine.add( modifiedByLabel );
		modifiedNLine.add( Box.createHorizontalStrut( 6 ) );
        modifiedNLine.add( modifiedByField );
		modifiedNLine.add( Box.createHorizontalStrut( 12 ) );
		modifiedNLine.add( modifiedOnLabel );
        modifiedNLine.add( Box.createHorizontalStrut( 6 ) );
		modifiedNLine.add( modifiedOnField );

        // These empty panels fill a third column in this row so it lines up with the attachments
        // label and field of the creation row; they are sized with them further down.
        JPanel modifiedByLabelHolder = new JPanel();
        JPanel modifiedByFieldHolder = new JPanel();

		modifiedNLine.add( Box.createHorizontalStrut( 12 ) );
        modifiedNLine.add( modifiedByLabelHolder );
        modifiedNLine.add( Box.createHorizontalStrut( 6 ) );
        modifiedNLine.add( modifiedByFieldHolder );

        // Caret at 0 so long user names are shown from their start.
        createdByField.setCaretPosition( 0 );
        modifiedByField.setCaretPosition( 0 );

        JLabel typeLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_TYPE_LABEL_ACTION ) );
        Property typeProperty = item.getType().propertyForName( "Type" );
        originalType = item.getInt( "Type" );
        typeChooser = new EnumValueModel(typeProperty, originalType );
        typeLabel.setLabelFor( typeChooser.getComboBox() );

        JLabel ownerLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_OWNER_LABEL_ACTION ) );
        originalOwner = item.getInt( "Owner" );
        // The owner chooser gets the item's server and the current owner's integer id, which
        // saveChanges later compares against the selected code.
        ownerChooser = new NamedItemModel( item.getServer(),originalOwner );
        ownerLabel.setLabelFor( ownerChooser.getComboBox() );
		Container typeNOwnerLine = Box.createHorizontalBox();
		typeNOwnerLine.add( typeLabel );
		typeNOwnerLine.add( Box.createHorizontalStrut( 6 ) );
        typeNOwnerLine.add( typeChooser);
		typeNOwnerLine.add( Box.createHorizontalStrut( 12 ) );
		typeNOwnerLine.add( ownerLabel );
        typeNOwnerLine.add( Box.createHorizontalStrut( 6 ) );
		typeNOwnerLine.add( ownerChooser );

        // Empty placeholders again, so this row has the same third column as the creation row.
        JPanel typeLabelHolder = new JPanel();
        JPanel typeChooserHolder = new JPanel();

		typeNOwnerLine.add( Box.createHorizontalStrut( 12 ) );
        typeNOwnerLine.add( typeLabelHolder );
        typeNOwnerLine.add( Box.createHorizontalStrut( 6 ) );
        typeNOwnerLine.add( typeChooserHolder );


        JLabel priorityLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_PRIORITY_LABEL_ACTION ) );
        Property priorityProperty = item.getType().propertyForName( "Priority" );
        originalPriority = item.getInt( "Priority" );
        priorityChooser = new EnumValueModel(priorityProperty, originalPriority );
        priorityLabel.setLabelFor( priorityChooser.getComboBox() );
        JLabel statusLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_STATUS_LABEL_ACTION ) );
        Property statusProperty = item.getType().propertyForName( "Status" );
        originalStatus = item.getInt( "Status" );
        statusChooser = new EnumValueModel(statusProperty, originalStatus );
        statusLabel.setLabelFor( statusChooser.getComboBox() );
		Container priorityNStatusLine = Box.createHorizontalBox();
		priorityNStatusLine.add( priorityLabel );
		priorityNStatusLine.add( Box.createHorizontalStrut( 6 ) );
        priorityNStatusLine.add( priorityChooser );
		priorityNStatusLine.add( Box.createHorizontalStrut( 12 ) );
		priorityNStatusLine.add( statusLabel );
        priorityNStatusLine.add( Box.createHorizontalStrut( 6 ) );
		priorityNStatusLine.add( statusChooser );

        // Empty placeholders again, so this row has the same third column as the creation row.
        JPanel priorityLabelHolder = new JPanel();
        JPanel priorityChooserHolder = new JPanel();

		priorityNStatusLine.add( Box.createHorizontalStrut( 12 ) );
        priorityNStatusLine.add( priorityLabelHolder );
        priorityNStatusLine.add( Box.createHorizontalStrut( 6 ) );
        priorityNStatusLine.add( priorityChooserHolder );

        JLabel externalReferenceLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_EXTERNAL_REFERENCE_LABEL_ACTION ) );
        originalExternalReference = item.get( "ExternalReference" );
        externalReferenceField = new LimitedTextField( (String) originalExternalReference, item.getType().propertyForName( "ExternalReference" ).getMaxLength() );
        externalReferenceField.setEditable( true );
        externalReferenceField.setFont(  getFont() );
        externalReferenceLabel.setLabelFor( externalReferenceField );
		Container externalReferencelLine = Box.createHorizontalBox();
		externalReferencelLine.add( externalReferenceLabel);
		externalReferencelLine.add( Box.createHorizontalStrut( 6 ) );
        externalReferencelLine.add( externalReferenceField  );

         // set the initials size of the component.
        createdByField.setPreferredSize( new Dimension( 180, createdByField.getPreferredSize().height ) );
        createdByField.setMinimumSize( new Dimension( 180, createdByField.getMinimumSize().height ) );
        createdByField.setMaximumSize( new Dimension( 180, createdByField.getMaximumSize().height ) );

		// All row labels go to matchSizes as one group, and all value widgets as another, so the
		// four grid rows form aligned columns.
		GuiUtils.matchSizes( new JComponent[] { createdByLabel, createdOnLabel,  modifiedByLabel, modifiedOnLabel, typeLabel, ownerLabel, priorityLabel, statusLabel } );
        GuiUtils.matchSizes( new JComponent[] { createdByField, createdOnField, modifiedByField, modifiedOnField, typeChooser.getComboBox(),ownerChooser.getComboBox(), priorityChooser.getComboBox(),statusChooser.getComboBox() } );
        // Runs after the matchSizes call above, so it uses createdOnField's resulting preferred
        // width: if that is 180 pixels, the attachments field prefers 60.
        attachmentsField.setPreferredSize( new Dimension( createdOnField.getPreferredSize().width/3, createdOnField.getPreferredSize().height ));
        // The placeholder panels are grouped with the attachments label and field, so every row's
        // third column matches the creation row's.
        GuiUtils.matchSizes( new JComponent[] { modifiedByLabelHolder, typeLabelHolder, priorityLabelHolder, attachmentsLabel } );
        GuiUtils.matchSizes( new JComponent[] { modifiedByFieldHolder, typeChooserHolder, priorityChooserHolder, attachmentsField } );

        // The rows stack with 6-pixel gaps and a 12-pixel gap after the last row.
        Container infoNfo = Box.createVerticalBox();
		infoNfo.add(nameNLine );
        infoNfo.add(Box.createVerticalStrut( 6 ) );
        infoNfo.add(creationNLine );
		infoNfo.add(Box.createVerticalStrut( 6 ) );
		infoNfo.add(modifiedNLine );
        infoNfo.add(Box.createVerticalStrut( 6 ) );
		infoNfo.add(typeNOwnerLine );
        infoNfo.add(Box.createVerticalStrut( 6 ) );
		infoNfo.add(priorityNStatusLine);
        infoNfo.add(Box.createVerticalStrut( 6 ) );
		infoNfo.add(externalReferencelLine);

        infoNfo.add(Box.createVerticalStrut( 12 ) );

		// Placed at NORTH so the rows keep their preferred height instead of stretching.
		infoPanel.add( infoNfo, BorderLayout.NORTH );

        return infoPanel;
    }

    /**
     * Records the description baseline and builds the wrapped text area inside a scroll pane with
     * a label above it.
     */
    public JPanel buildDescriptionPanel()
    {
        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout( new BorderLayout() );

        originalDescription = item.get( "Description" );
        // The length limit comes from the Description property of the item's type; the original
        // text is cast to String.
        descriptionArea = new LimitedTextArea( (String) originalDescription, item.getType().propertyForName( "Description" ).getMaxLength() )
        {
            public boolean isManagingFocus()
            {   // pass the Tab keystroke - do not insert the TAB character
                return false;
            }
        };
        descriptionArea.setFont( getFont() );
        descriptionArea.setLineWrap( true );
        descriptionArea.setWrapStyleWord( true );
        JComponent scroller = new JScrollPane( descriptionArea );
        scroller.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        // Keeps the computed preferred width but fixes the preferred height at 125 pixels, so
        // longer text scrolls.
        scroller.setPreferredSize( new Dimension( scroller.getPreferredSize().width, 125 ) );

        JLabel descriptionLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQUIREMENT_DESCRIPTION_LABEL_ACTION ) );
        descriptionLabel.setLabelFor( descriptionArea );
        descriptionPanel.add( descriptionLabel, BorderLayout.NORTH );
        descriptionPanel.add( scroller, BorderLayout.CENTER );
        return descriptionPanel;
    }

    /**
     * removeAll drops the old widgets before the rebuild, so no stale components remain.
     * Rebuilding re-reads every baseline from the new item, so unsaved edits in the old widgets
     * are discarded.
     */
    public void refresh( Item item,
                         String createdBy,
                         String createdOn,
                         String modifiedBy,
                         String modifiedOn )
    {
        removeAll();
        this.item = item;
        this.setLayout( new BorderLayout() );
        JPanel infoPanel = buildInfoPanel( createdBy,
                                           createdOn,
                                           modifiedBy,
                                           modifiedOn );
        JPanel descriptionPanel = buildDescriptionPanel();
        nameField.setCaretPosition( 0 );
        add( infoPanel, BorderLayout.NORTH );
        add( descriptionPanel, BorderLayout.CENTER );
    }

	/**
	 * Returns the field's text only when the original name was a String; otherwise, including
	 * null, the original object is returned unchanged.
	 */
	public Object getNameValue()
	{
		return originalName instanceof String ? nameField.getText() : originalName;
	}

    /**
     * Each field is compared with its value at the last build or refresh. When save is false,
     * nothing is written and the method only reports whether anything differs. When save is true,
     * only the changed properties are put on the item. A null original text is compared as empty
     * text.
     */
    public boolean saveChanges(boolean save)
    {
        boolean modified = false;
        // Text is compared exactly, so adding only leading or trailing spaces counts as a change.
        // The originals are not updated after a save, so later calls keep reporting these fields
        // as changed until the next refresh.
        if (!nameField.getText().equals(originalName == null ? "" : (String)originalName))
        {
            if (save)
                item.put( "Name", nameField.getText() );
            modified = true;
        }
        if (!externalReferenceField.getText().equals(originalExternalReference == null ? "" : (String)originalExternalReference))
        {
            if (save)
                item.put( "ExternalReference" , externalReferenceField.getText());
            modified = true;
        }

        if (!descriptionArea.getText().equals(originalDescription == null ? "" : (String)originalDescription))
        {
            if (save)
                item.put( "Description" , descriptionArea.getText());
            modified = true;
        }
        // The choosers report integer codes; a changed code is boxed as an Integer before being
        // put on the item.
        if ( typeChooser.getSelectedCode() != originalType )
        {
            if ( save )
                item.put( "Type", new Integer( typeChooser.getSelectedCode() ));
            modified = true;
        }
        if ( statusChooser.getSelectedCode() != originalStatus )
        {
            if ( save )
                item.put( "Status", new Integer( statusChooser.getSelectedCode() ));
            modified = true;
        }
        if ( priorityChooser.getSelectedCode() != originalPriority )
        {
            if ( save )
                item.put( "Priority", new Integer( priorityChooser.getSelectedCode() ));
            modified = true;
        }
        // The owner is compared by the integer id read at build time; for example, an original 12
        // with a selection of 15 writes 15.
        if ( ownerChooser.getSelectedCode() != originalOwner )
        {
            if ( save )
                item.put( "Owner", new Integer( ownerChooser.getSelectedCode() ));
            modified = true;
        }
        return modified;
    }

    /**
     * Fills the read-only attachments field created by buildInfoPanel; calling it before a build
     * fails on the missing field.
     */
    public void setAttachments( String text )
    {
        attachmentsField.setText( text );
    }

    /**
     * A name made only of whitespace counts as empty: the method warns, moves focus back to the
     * name field and returns false. Any other text returns true without a message.
     */
    public boolean validateName()
    {
        boolean valid = false;
        if ( nameField.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ), com.caltalix.starteam.gui.dialogs.Res.getString( com.caltalix.starteam.gui.dialogs.ResIDs.NAME_FIELD_REQUIRED_WARNING_MSG ), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE );
			nameField.requestFocus();
		}
        else
            valid = true;
        return valid;
    }

}

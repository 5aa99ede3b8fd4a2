package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Panel for presenting a <I>Requirement's</I> ambiguities which includes three data fields, one for the
 * user to specify the number of ambiguities found, and two with which to convey additional information.
 */
public class AmbiguitiesPanel extends JPanel
{
	/**
	 * Text area to display revised description <CODE>String</CODE> value
	 */
	private JTextArea revisedDescriptionArea;

	/**
	 * Text area for user to enter comments concerning ambiguities
	 */
	private JTextArea commentsArea;

	/**
	 * Field for the number of ambiguities <CODE>int</CODE> value
	 */
	private IntegerFieldPanel ambiguitiesField;

	/**
	 * Original <CODE>String</CODE> values found by item (Used to detect changes)
	 */
	private Object originalRevisedDescription;
	/**
	 * Kept as returned by the item and cast to String when used, so these properties must hold
	 * String or null values.
	 */
	private Object originalComments;

	/**
	 * Original Ambiguities count found by item
	 */
	private int originalAmbiguitiesCount;

	/** 
	 * Item to be presented
	 */
	private Item item;

    /**
     * setItem repeats this construction step for step after removeAll, so layout changes must be
     * made in both places.
     */
    public AmbiguitiesPanel( Item item )
    {
        this.item = item;

        setLayout(new BorderLayout());

        //Obtain the original count value from the Item
        this.originalAmbiguitiesCount = this.item.getInt( "AmbiguitiesFound" );

        //Initialize the int text field and set the value
        ambiguitiesField = createAmbiguitiesField();
        ambiguitiesField.setValue( this.originalAmbiguitiesCount );

        //Make a label and associate it.
        JLabel aufLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQ_AMBIGUITIES_NUMBER_FOUND_LABEL_ACTION ) );
        ambiguitiesField.associateLabel( aufLabel );

        //Add the controls for the number of ambiguities
        Container firstRowPanel = Box.createHorizontalBox();
        firstRowPanel.add( aufLabel );
        firstRowPanel.add( Box.createHorizontalStrut( 6 ) );
        firstRowPanel.add( ambiguitiesField );
        firstRowPanel.add( Box.createHorizontalGlue() );

        //Initialize the Revised Description text area
        this.originalRevisedDescription = this.item.get( "RevisedDescription" );
        // The limit comes from the item type's property definition, so the area cannot hold more
        // text than the property's maximum length.
        this.revisedDescriptionArea = new LimitedTextArea( (String)this.originalRevisedDescription,
            this.item.getType().propertyForName( "RevisedDescription" ).getMaxLength() );
        // The panel font is applied explicitly to keep text areas from using their own default
        // font.
        this.revisedDescriptionArea.setFont( getFont() );
        this.revisedDescriptionArea.setLineWrap( true );
        this.revisedDescriptionArea.setWrapStyleWord( true );

        //Make a scroll pane, so that the editor box is scrollable,
        //and give it a border.
        JScrollPane descriptionSP = new JScrollPane( revisedDescriptionArea );
        descriptionSP.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

        //Set a small preferred height to keep the scroll pane from
        //expanding to fill the dialog
        descriptionSP.setPreferredSize( new Dimension( descriptionSP.getPreferredSize().width, 10 ) );

        //Make a label for the description
        JLabel descriptionLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQ_AMBIGUITIES_REVISED_DESCRIPTION_LABEL_ACTION ) );

        //Add description controls and label to the layout
        Container descriptionPanel = Box.createHorizontalBox();
        descriptionPanel.add( descriptionLabel );
        descriptionPanel.add( Box.createHorizontalGlue() );
        descriptionLabel.setLabelFor( revisedDescriptionArea );

        //Initialize the Comments text area
        this.originalComments = this.item.get( "Comments" );
        this.commentsArea = new LimitedTextArea( (String)this.originalComments,
            this.item.getType().propertyForName( "Comments" ).getMaxLength() );
        this.commentsArea.setFont( getFont() );
        this.commentsArea.setLineWrap( true );
        this.commentsArea.setWrapStyleWord( true );

        //Make a scroll pane, so that the editor box is scrollable,
        //and give it a border.
        JScrollPane commentsSP = new JScrollPane( commentsArea );
        commentsSP.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

        //Set a small preferred height to keep the scroll pane from
        //expanding to fill the dialog
        commentsSP.setPreferredSize( new Dimension( commentsSP.getPreferredSize().width, 10 ) );

        //Make a label for the comments
        JLabel commentsLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQ_AMBIGUITIES_COMMENTS_LABEL_ACTION ) );

        //Add comments label to the layout
        Container commentsPanel = Box.createHorizontalBox();
        commentsPanel.add( commentsLabel );
        commentsPanel.add( Box.createHorizontalGlue() );
        commentsLabel.setLabelFor( commentsArea );

        //Assemble the center panel
        Container centerPanel = Box.createVerticalBox();
        centerPanel.add( Box.createVerticalStrut( 12 ) );
        centerPanel.add( descriptionPanel );
        centerPanel.add( descriptionSP );
        centerPanel.add( Box.createVerticalStrut( 12 ) );
        centerPanel.add( commentsPanel );
        centerPanel.add( commentsSP );

        //Adjust the scroll pane so that they are the same size
        GuiUtils.matchSizes( new JComponent[]{descriptionSP, commentsSP} );

        //Assemble the panel
        add( firstRowPanel, BorderLayout.NORTH );
        add( centerPanel, BorderLayout.CENTER );
    }

    /**
     * Every component and every original value is replaced, so later applyChanges calls compare
     * against the new item rather than the previous one.
     */
    public void setItem( Item item ){
        // Rebuilds the whole panel for the new item
        removeAll();

        this.item = item;

        setLayout(new BorderLayout());

        //Obtain the original count value from the Item
        this.originalAmbiguitiesCount = this.item.getInt( "AmbiguitiesFound" );

        //Initialize the int text field and set the value
        ambiguitiesField = createAmbiguitiesField();
        ambiguitiesField.setValue( this.originalAmbiguitiesCount );

        //Make a label and associate it.
        JLabel aufLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQ_AMBIGUITIES_NUMBER_FOUND_LABEL_ACTION ) );
        ambiguitiesField.associateLabel( aufLabel );

        //Add the controls for the number of ambiguities
        Container firstRowPanel = Box.createHorizontalBox();
        firstRowPanel.add( aufLabel );
        firstRowPanel.add( Box.createHorizontalStrut( 6 ) );
        firstRowPanel.add( ambiguitiesField );
        firstRowPanel.add( Box.createHorizontalGlue() );

        //Initialize the Revised Description text area
        this.originalRevisedDescription = this.item.get( "RevisedDescription" );
        this.revisedDescriptionArea = new LimitedTextArea( (String)this.originalRevisedDescription,
            this.item.getType().propertyForName( "RevisedDescription" ).getMaxLength() );
        this.revisedDescriptionArea.setFont( getFont() );
        this.revisedDescriptionArea.setLineWrap( true );
        this.revisedDescriptionArea.setWrapStyleWord( true );

        //Make a scroll pane, so that the editor box is scrollable,
        //and give it a border.
        JScrollPane descriptionSP = new JScrollPane( revisedDescriptionArea );
        descriptionSP.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

        //Set a small preferred height to keep the scroll pane from
        //expanding to fill the dialog
        descriptionSP.setPreferredSize( new Dimension( descriptionSP.getPreferredSize().width, 10 ) );

        //Make a label for the description
        JLabel descriptionLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQ_AMBIGUITIES_REVISED_DESCRIPTION_LABEL_ACTION ) );

        //Add description controls and label to the layout
        Container descriptionPanel = Box.createHorizontalBox();
        descriptionPanel.add( descriptionLabel );
        descriptionPanel.add( Box.createHorizontalGlue() );
        descriptionLabel.setLabelFor( revisedDescriptionArea );

        //Initialize the Comments text area
        this.originalComments = this.item.get( "Comments" );
        this.commentsArea = new LimitedTextArea( (String)this.originalComments,
            this.item.getType().propertyForName( "Comments" ).getMaxLength() );
        this.commentsArea.setFont( getFont() );
        this.commentsArea.setLineWrap( true );
        this.commentsArea.setWrapStyleWord( true );

        //Make a scroll pane, so that the editor box is scrollable,
        //and give it a border.
        JScrollPane commentsSP = new JScrollPane( commentsArea );
        commentsSP.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

        //Set a small preferred height to keep the scroll pane from
        //expanding to fill the dialog
        commentsSP.setPreferredSize( new Dimension( commentsSP.getPreferredSize().width, 10 ) );

        //Make a label for the comments
        JLabel commentsLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.REQ_AMBIGUITIES_COMMENTS_LABEL_ACTION ) );

        //Add comments label to the layout
        Container commentsPanel = Box.createHorizontalBox();
        commentsPanel.add( commentsLabel );
        commentsPanel.add( Box.createHorizontalGlue() );
        commentsLabel.setLabelFor( commentsArea );

        //Assemble the center panel
        Container centerPanel = Box.createVerticalBox();
        centerPanel.add( Box.createVerticalStrut( 12 ) );
        centerPanel.add( descriptionPanel );
        centerPanel.add( descriptionSP );
        centerPanel.add( Box.createVerticalStrut( 12 ) );
        centerPanel.add( commentsPanel );
        centerPanel.add( commentsSP );

        //Adjust the scroll pane so that they are the same size
        GuiUtils.matchSizes( new JComponent[]{descriptionSP, commentsSP} );

        //Assemble the panel
        add( firstRowPanel, BorderLayout.NORTH );
        add( centerPanel, BorderLayout.CENTER );
    }

	/**
	 * Synthesize and return an <CODE>Integer</CODE> object representing the number of
	 * ambiguities compiled.   Return zero if the conversion fails.
	 */
	private Integer getAmbiguitiesCount()
	{
		// Any exception from reading the field becomes 0, so a blank or unreadable field is
		// treated as zero ambiguities. With an original count of 3, clearing the field reports a
		// change and writes 0.
		try
		{
			return new Integer( ambiguitiesField.getValue() );
		}
		catch( Exception e )
		{
		}
		return new Integer( 0 );
	}

	/**
	 * Detect changed values and, if requested, write them to the item.
	 *
	 * @return true if any value differs from the original
	 */
	public boolean applyChanges( boolean actuallyChange )
	{
		// With actuallyChange false this is a dry run that only reports whether anything differs.
		// With true, every differing property is written, not just the first one found.
		boolean changed = false;

		if( getAmbiguitiesCount().intValue() != originalAmbiguitiesCount )
		{
			if( actuallyChange )
				item.put( "AmbiguitiesFound", getAmbiguitiesCount() );
			changed = true;
		}

		// A missing original value is compared as empty text, so an untouched empty area is not
		// reported as a change.
		if( !revisedDescriptionArea.getText().equals( originalRevisedDescription == null ? "" : (String)originalRevisedDescription ) )
		{
			if( actuallyChange )
				item.put( "RevisedDescription", revisedDescriptionArea.getText() );
			changed = true;
		}

		if( !commentsArea.getText().equals( originalComments == null ? "" : (String)originalComments ) )
		{
			if( actuallyChange )
				item.put( "Comments", commentsArea.getText() );
			changed = true;
		}

		return changed;
	}

	/**
	 * Creates the fixed-width field for the ambiguities count.
	 */
	private IntegerFieldPanel createAmbiguitiesField()
	{
		IntegerFieldPanel ambiguousfield = new IntegerFieldPanel();
		// Preferred, minimum and maximum width are all set to 100, so the box layout neither
		// stretches nor squeezes the field; the height stays at its own preferred value.
		ambiguousfield.setPreferredSize( new Dimension( 100, ambiguousfield.getPreferredSize().height  ) );
		ambiguousfield.setMinimumSize( new Dimension( 100, ambiguousfield.getPreferredSize().height ) );
		ambiguousfield.setMaximumSize( new Dimension( 100, ambiguousfield.getPreferredSize().height ) );
		return ambiguousfield;
	}

}

/*
 * Shows a comment read-only above an area for entering a new one, and hands back the result
 * through getNewComment. Only a String comment is displayed and editable. For any other object
 * both areas start empty, the new area is disabled, and getNewComment returns that same object.
 * setComment discards every child and rebuilds the same layout for another comment. It creates the
 * new area as a CommentArea, where the constructor uses a plain JTextArea.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.utility.CommentArea;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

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

public class CommentPanel extends JPanel
{
	/**
	 * setComment replaces both areas, so references taken from an earlier layout no longer point
	 * at what is on screen.
	 */
	private JTextArea thisRevisionArea;
	private JTextArea newRevisionArea;
	/**
	 * Decides whether the new area is editable and what getNewComment returns.
	 */
	private Object comment;

	public CommentPanel(Object comment)
	{
		this.comment = comment;
		setLayout(new BorderLayout());

		// "This Revision"
		if( comment instanceof String )
		{
			// A String is shown as it is. Anything else, including null, leaves the area empty.
			thisRevisionArea = new JTextArea( (String)comment );
		}
		else
		{
			// Comment is not text
			thisRevisionArea = new JTextArea();
		}
		thisRevisionArea.setEditable(false);
		// Gives the read-only text the panel's background and font, so it reads as part of the
		// panel rather than as an input.
		thisRevisionArea.setBackground( getBackground() );
		thisRevisionArea.setFont( getFont() );
		thisRevisionArea.setLineWrap( true );
		thisRevisionArea.setWrapStyleWord( true );

		JComponent thisRevisionComponent = new JScrollPane( thisRevisionArea );
		thisRevisionComponent.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
		// A preferred height of 10 stops the scroll pane from asking for height based on its text,
		// leaving the height to the layout. The width is kept.
		thisRevisionComponent.setPreferredSize(
			new Dimension( thisRevisionComponent.getPreferredSize().width, 10 ) );
		JLabel thisRevisionLabel = ComponentFactory.createLabel( Res.getActionInfo(ResIDs.ITEM_COMMENT_THIS_REVISION_LABEL_ACTION) );
		Container thisRevisionLabelBox = Box.createHorizontalBox();
		thisRevisionLabelBox.add( thisRevisionLabel );
		thisRevisionLabelBox.add( Box.createHorizontalGlue() );

		// "New Revision"
		newRevisionArea = new JTextArea();
		// New text is accepted only when the old comment was a String, because getNewComment reads
		// this area only in that case.
		if( !(comment instanceof String) )
		{
			newRevisionArea.setEnabled(false);
			newRevisionArea.setEditable(false);
		}
		else
		{
			newRevisionArea.setEnabled(true);
			newRevisionArea.setEditable(true);
		}
		newRevisionArea.setFont( getFont() );
		newRevisionArea.setLineWrap( true );
		newRevisionArea.setWrapStyleWord( true );

		JComponent newRevisionComponent = new JScrollPane( newRevisionArea );
		newRevisionComponent.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
		newRevisionComponent.setPreferredSize(
			new Dimension( newRevisionComponent.getPreferredSize().width, 10 ) );

		JLabel newRevisionLabel = ComponentFactory.createLabel( Res.getActionInfo(ResIDs.ITEM_COMMENT_NEW_REVISION_LABEL_ACTION) );
		Container newRevisionLabelBox = Box.createHorizontalBox();
		newRevisionLabelBox.add( newRevisionLabel );
		newRevisionLabelBox.add( Box.createHorizontalGlue() );
		// Links the label to the area, so the label's mnemonic and accessibility information refer
		// to it.
		newRevisionLabel.setLabelFor( newRevisionArea );

		// Package them
		Container properBox = Box.createVerticalBox();
		properBox.add( thisRevisionLabelBox );
		properBox.add( thisRevisionComponent );
		properBox.add( Box.createVerticalStrut( 12 ) );
		properBox.add( newRevisionLabelBox );
		properBox.add( newRevisionComponent );

		GuiUtils.matchSizes( new JComponent[] { thisRevisionComponent, newRevisionComponent } );

		add( properBox, BorderLayout.CENTER );

	}


	/**
	 *	Sets the contents of the comment.
	 *
	 * @param aComment The new comment value
	 */
	public void setComment(Object aComment)
	{
    // Without removeAll, the old box would stay a child of the panel next to the rebuilt one.
    removeAll();
		this.comment = aComment;
		// Each rebuild repeats the constructor's steps, so changes to the layout must be made in
		// both places.
		setLayout(new BorderLayout());

		// "This Revision"
		if( comment instanceof String )
		{
			thisRevisionArea = new JTextArea( (String)comment );
		}
		else
		{
			// Comment is not text
			thisRevisionArea = new JTextArea();
		}
		thisRevisionArea.setEditable(false);
		thisRevisionArea.setBackground( getBackground() );
		thisRevisionArea.setFont( getFont() );
		thisRevisionArea.setLineWrap( true );
		thisRevisionArea.setWrapStyleWord( true );

		JComponent thisRevisionComponent = new JScrollPane( thisRevisionArea );
		thisRevisionComponent.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
		thisRevisionComponent.setPreferredSize(
			new Dimension( thisRevisionComponent.getPreferredSize().width, 10 ) );
		JLabel thisRevisionLabel = ComponentFactory.createLabel( Res.getActionInfo(ResIDs.ITEM_COMMENT_THIS_REVISION_LABEL_ACTION) );
		Container thisRevisionLabelBox = Box.createHorizontalBox();
		thisRevisionLabelBox.add( thisRevisionLabel );
		thisRevisionLabelBox.add( Box.createHorizontalGlue() );

		// "New Revision"
		newRevisionArea = new CommentArea();
		if( !(comment instanceof String) )
		{
			newRevisionArea.setEnabled(false);
			newRevisionArea.setEditable(false);
		}
		else
		{
			newRevisionArea.setEnabled(true);
			newRevisionArea.setEditable(true);
		}
		newRevisionArea.setFont( getFont() );
		newRevisionArea.setLineWrap( true );
		newRevisionArea.setWrapStyleWord( true );

		JComponent newRevisionComponent = new JScrollPane( newRevisionArea );
		newRevisionComponent.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
		newRevisionComponent.setPreferredSize(
			new Dimension( newRevisionComponent.getPreferredSize().width, 10 ) );

		JLabel newRevisionLabel = ComponentFactory.createLabel( Res.getActionInfo(ResIDs.ITEM_COMMENT_NEW_REVISION_LABEL_ACTION) );
		Container newRevisionLabelBox = Box.createHorizontalBox();
		newRevisionLabelBox.add( newRevisionLabel );
		newRevisionLabelBox.add( Box.createHorizontalGlue() );
		newRevisionLabel.setLabelFor( newRevisionArea );

		// Package them
		Container properBox = Box.createVerticalBox();
		properBox.add( thisRevisionLabelBox );
		properBox.add( thisRevisionComponent );
		properBox.add( Box.createVerticalStrut( 12 ) );
		properBox.add( newRevisionLabelBox );
		properBox.add( newRevisionComponent );

		GuiUtils.matchSizes( new JComponent[] { thisRevisionComponent, newRevisionComponent } );

		add( properBox, BorderLayout.CENTER );
	}

	/**
	 * For a String comment, returns the typed text, which may be empty. Otherwise it returns the
	 * original object unchanged, since the area could not be edited.
	 */
	public Object getNewComment()
	{

		if( comment instanceof String )
			return newRevisionArea.getText();
		else
			return comment;
	}


}

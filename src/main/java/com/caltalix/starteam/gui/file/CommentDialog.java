package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Dialog;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Enforces required comment input when prompting for a description or comment.
 */
class CommentDialog
extends OkCancelDialog
{
	/** Determines whether a comment is currently required. */
	private final boolean requireComment;

	/** Provides a destination for the method's results. */
	private final JTextArea text;

	/**
	 * Creates a new instance of CommentDialog.
	 * @param requireComment Determines whether a comment is currently required.
	 * @param text Provides a destination for the method's results.
	 * @param chooser The parent dialog.
	 * @param title The title of the dialog.
	 */
	CommentDialog(boolean requireComment,
						 JTextArea text,
						 Dialog chooser,
						 String title)
	{
		// The dialog is owned by chooser. requireComment is fixed for the dialog's lifetime.
		super(chooser, title);
		this.requireComment = requireComment;
		this.text = text;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean validateInput()
	{
		// Only an empty string is rejected. Text made only of spaces has nonzero length and
		// passes.
		if (requireComment && text.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
										  Res.getString(ResIDs.FILE_METHOD_REASON_REQUIRED_WARNING_MSG),
										  ProductName.getProductName(),
										  JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

}

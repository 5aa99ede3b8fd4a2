package com.caltalix.util.logging;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This listener clears the details pane after each change of the category
 * selection.
 */
class CategorizedChangeListener implements ChangeListener
{
	/**
	 * The listener's containing view.
	 */
	private final GuiLogWriter.CategorizedView view;

	/**
	 * Constructs the listener with the supplied view.
	 * @param view The CategorizedView in which the listener is registered
	 */
	CategorizedChangeListener(GuiLogWriter.CategorizedView view)
	{
		this.view = view;
	}

	/**
	 * <p>Clears the detail pane when the category selection changes.</p>
	 * @param e An event object
	 */
	public void stateChanged(ChangeEvent e)
	{
		// The end position is one past the content, so minus 1 is the length and the whole pane is
		// emptied.
		int end =
			view.logWriter.details.getDocument().getEndPosition().getOffset()
				- 1;
		view.logWriter.details.replaceRange(
			"", 0, end);
	}
}

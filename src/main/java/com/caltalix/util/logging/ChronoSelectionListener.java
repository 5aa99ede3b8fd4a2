package com.caltalix.util.logging;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A selection listener which shows the details of the selected log message
 * in the detail pane
 */
class ChronoSelectionListener implements ListSelectionListener
{
	/**
	 * The table which contains the log messages.
	 */
	private final JTable chronoTable;

	/**
	 * The ChronoSelectionListener's containing view.
	 */
	private final GuiLogWriter.ChronoView view;

	/**
	 * Constructs the listener with the supplied view.
	 * @param view The ChronoView in which the listener is registered
	 * @param chronoTable The containing ChronoView's chronological table
	 */
	ChronoSelectionListener(GuiLogWriter.ChronoView view, JTable chronoTable)
	{
		this.view = view;
		this.chronoTable = chronoTable;
	}

	/**
	 * <p>Replaces the text of the detail pane with the details of the
	 * selected row once the selection has settled.</p>
	 * @param e An event object
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Intermediate events while the selection is still moving are skipped.
		if (!e.getValueIsAdjusting())
		{
			// A document's end position is one past its content, so subtracting 1 gives the length
			// and the replace covers all existing text.
			int end =
				view.logWriter.details.getDocument().getEndPosition().getOffset() - 1;
			// The event reports only the changed range. If its first row is selected, that row is
			// shown; otherwise the last row is, if it is selected.
			if (chronoTable.getSelectionModel().isSelectedIndex(e.getFirstIndex()))
			{
				view.logWriter.details.replaceRange(
					view.model.detailsOf(e.getFirstIndex()), 0, end);
			}
			else if (chronoTable.getSelectionModel().isSelectedIndex(e.getLastIndex()))
			{
				view.logWriter.details.replaceRange(
					view.model.detailsOf(e.getLastIndex()), 0, end);
			}
		}
	}
}

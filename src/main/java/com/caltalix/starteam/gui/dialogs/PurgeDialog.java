/*
 * Dialog that finds source directories recorded under a repository root whose folders no longer
 * exist on disk, and lets the user delete their sync database entries. Start launches a scan
 * thread that walks StatusMethod's source directory list. The scan posts each missing path and
 * each progress step to the event thread, and resets the controls when it ends. The same button
 * stops the scan by clearing the shared running flag. Purge and Purge All each run on a new
 * thread, do nothing while a scan runs, delete entries under a progress dialog, and then drop the
 * processed paths from the list on the event thread.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.StatusMethod;
import com.caltalix.starteam.gui.ProgressDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PurgeDialog extends DisposingDialog
{
	private static final String BLANK_TEXT = " ";
	private static final String EMPTY_TEXT = "";

	private JProgressBar progressBar;
	private JButton startButton;
	private JButton purgeButton;
	private JButton purgeAllButton;
	private JList sourceList;
	/**
	 * Written on the event thread and read by the scan and purge threads, hence volatile. It is
	 * set from the start of a scan until it is stopped, the window closes or the scan ends. While
	 * it is set the purge buttons stay off and purgeItems does nothing.
	 */
	volatile boolean running = false;
	/**
	 * The scan thread currently allowed to fill the list; an older one stops and leaves it alone.
	 */
	private volatile Thread scanThread;

	/**
	 * Root passed to every StatusMethod call for counting, listing and deleting sync data.
	 */
	private File repositoryRoot;
	private PurgeListModel listModel;
	private JLabel statusLabel;
	private JTextArea noteArea;

	private Window owner;

	public PurgeDialog(Dialog owner, File repositoryRoot)
	{
		super(owner, "", true);
		setTitle(Res.getString(ResIDs.STATUS_REPOSITORY_CLEANUP_DIALOG_TITLE));
		this.repositoryRoot = repositoryRoot;
		this.owner = owner;
		buildUi();
	}

	public PurgeDialog(Frame owner, File repositoryRoot)
	{
		super(owner, "", true);
		setTitle(Res.getString(ResIDs.STATUS_REPOSITORY_CLEANUP_DIALOG_TITLE));
		this.repositoryRoot = repositoryRoot;
		this.owner = owner;
		buildUi();
	}

        public static PurgeDialog forComponent(Component c, File repositoryRoot) 
        {
            // try to find the frame or dialog that owns the component;
            // the dialog constructors need a Frame or Dialog owner.
            Window owner = GuiUtils.getWindow(c);
            
            PurgeDialog d;
            // The owner's type picks the matching constructor. With no Frame or Dialog ancestor, a
            // null Frame owner is used, and buildUi's setLocationRelativeTo(null) then centers the
            // dialog on the screen.
            if (owner != null && owner instanceof Frame)
                d = new PurgeDialog((Frame)owner, repositoryRoot);
            else if (owner != null && owner instanceof Dialog)
                d = new PurgeDialog((Dialog)owner, repositoryRoot);
            else
                d = new PurgeDialog((Frame)null, repositoryRoot);
                
            return d;
        }
        
	private void buildUi()
	{
		// Closing the window also clears running, so a scan in progress leaves its loop at the
		// next check instead of continuing behind a hidden dialog.
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					running = false;
					setVisible(false);
				}
			}
		);

		statusLabel = new JLabel(BLANK_TEXT);
		// Read-only wrapping text area styled like the status label so that it reads as plain
		// text. A scan swaps its text for the in-progress note and then the done note.
		noteArea = new JTextArea(Res.getString(ResIDs.PURGE_DIALOG_INITIAL_NOTE), 3, 40);
		noteArea.setBorder(BorderFactory.createEmptyBorder(0,0,6,0));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		noteArea.setEditable(false);
		noteArea.setForeground(statusLabel.getForeground());
		noteArea.setBackground(getBackground());
		noteArea.setFont(statusLabel.getFont());

		listModel = new PurgeListModel(this);
		progressBar = new JProgressBar();
		startButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.PURGE_STATUS_DIALOG_START_BUTTON_ACTION), (Action) null);
		// The start button toggles between starting and stopping a scan. toggleRun runs on the
		// event thread, and any error it throws is shown through ErrorHandler.
		startButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						toggleRun();
					}
					catch(Throwable t)
					{
						ErrorHandler.showError(PurgeDialog.this, t);
					}
				}
			}
		);
		AbstractButton closeButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.PURGE_STATUS_DIALOG_CLOSE_BUTTON_ACTION), (Action) null);
		closeButton.setEnabled(true);
		closeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					running = false;
					setVisible(false);
				}
			}
		);
		// Purging runs on a fresh thread rather than the event thread, and errors from it are
		// shown through ErrorHandler.
		purgeButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.PURGE_STATUS_DIALOG_PURGE_BUTTON_ACTION), (Action) null);
		purgeButton.setEnabled(false);
		purgeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new Thread(
						new Runnable()
						{
							public void run()
							{
								try
								{
									purgeSelected();
								}
								catch(Throwable t)
								{
									ErrorHandler.showError(PurgeDialog.this, t);
								}
							}
						}
					).start();
				}
			}
		);
		purgeAllButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.PURGE_STATUS_DIALOG_PURGE_ALL_BUTTON_ACTION), (Action) null);
		purgeAllButton.setEnabled(false);
		purgeAllButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new Thread(
						new Runnable()
						{
							public void run()
							{
								try
								{
									purgeAll();
								}
								catch(Throwable t)
								{
									ErrorHandler.showError(PurgeDialog.this, t);
								}
							}
						}
					).start();
				}
			}
		);
		com.caltalix.starteam.gui.utility.GuiUtils.matchSizes(
			new JComponent[] { startButton, purgeButton, purgeAllButton, closeButton });

		sourceList = new JList(listModel);
		sourceList.setCellRenderer(
			new DefaultListCellRenderer()
			{
				public java.awt.Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// Each backslash in the stored path is shown as the platform delimiter. The
					// model keeps the original string, which is what purging passes on to
					// StatusMethod.
					setText(replaceBackslashes((String)value, Platform.getFilePathDelim()));
					return this;
				}
			}
		);
		sourceList.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// While a scan runs, the purge button stays disabled whatever the selection;
					// updateButtons applies the selection rule again when the scan ends.
					// isSelectionEmpty is true when at least one row is selected.
					if(running == false)
					{
						boolean isSelectionEmpty = !sourceList.getSelectionModel().isSelectionEmpty();
						purgeButton.setEnabled(isSelectionEmpty);
					}
				}
			}
		);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		Box leftPanel = Box.createVerticalBox();
		Box row = Box.createHorizontalBox();

		row.add(noteArea);
		row.add(Box.createHorizontalGlue());
		leftPanel.add(row);

		Box progressRow = Box.createHorizontalBox();

		progressRow.add(progressBar);
		progressRow.add(Box.createHorizontalStrut(12));
		progressRow.add(startButton);
		progressRow.add(Box.createHorizontalStrut(12));
		leftPanel.add(progressRow);

		row = Box.createHorizontalBox();
		row.add(statusLabel);
		row.add(Box.createHorizontalGlue());
		leftPanel.add(row);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(new JScrollPane(sourceList), BorderLayout.CENTER);

		Box hbox = Box.createHorizontalBox();
		Box buttonBox = Box.createVerticalBox();

		buttonBox.add(purgeButton);
		buttonBox.add(Box.createVerticalStrut(12));
		buttonBox.add(purgeAllButton);
		buttonBox.add(Box.createVerticalGlue());

		hbox.add(Box.createHorizontalStrut(12));
		hbox.add(buttonBox);
		hbox.add(Box.createHorizontalStrut(12));

		p.add(hbox, BorderLayout.EAST);
		leftPanel.add(p);

		Box buttonPanel = Box.createHorizontalBox();

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(closeButton);
		buttonPanel.add(Box.createHorizontalStrut(12));
		leftPanel.add(buttonPanel);

		contentPanel.add(leftPanel, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		getContentPane().add(contentPanel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Start doubles as Stop. While running, the button carries the stop action and both purge
	 * buttons are off. Otherwise Purge needs a selection and Purge All needs at least one listed
	 * path.
	 */
	private void updateButtons()
	{
		if(running)
		{
			startButton.setEnabled(true);
			ComponentFactory.configureButton(
				startButton, Res.getActionInfo(ResIDs.PURGE_STATUS_DIALOG_STOP_BUTTON_ACTION));
			purgeButton.setEnabled(false);
			purgeAllButton.setEnabled(false);
		}
		else
		{
			startButton.setEnabled(true);
			ComponentFactory.configureButton(
				startButton, Res.getActionInfo(ResIDs.PURGE_STATUS_DIALOG_START_BUTTON_ACTION));
			boolean isSelectionEmpty = !sourceList.getSelectionModel().isSelectionEmpty();
			purgeButton.setEnabled(isSelectionEmpty);
			purgeAllButton.setEnabled(listModel.getSize() > 0);
		}
	}

	/**
	 * Stopping only clears running; the scan thread notices at its next loop check, and its
	 * finally block restores the controls. Starting clears the list and then replaces scanThread,
	 * so an older scan still running stops at its next check and its queued list updates are
	 * dropped.
	 */
	private void toggleRun()
	{
		if(running)
		{
			running = false;
			updateButtons();
		}
		else
		{
			running = true;
			listModel.clear();
			updateButtons();
			scanThread = new Thread(
				new Runnable()
				{
					public void run()
					{
						try
						{
							SwingUtilities.invokeLater(
								new Runnable()
								{
									public void run()
									{
										noteArea.setText(Res.getString(ResIDs.PURGE_DIALOG_IN_PROGRESS_NOTE));
										statusLabel.setText(BLANK_TEXT);
									}
								}
							);
							purgeMissingDirs();
						}
						catch(Throwable t)
						{
							ErrorHandler.showError(PurgeDialog.this, t);
						}
						finally
						{
							// Reset in finally so the buttons and labels are restored whether the
							// scan finished, was stopped or threw, unless a newer scan has taken over.
							if(scanThread == Thread.currentThread())
							{
								running = false;
								SwingUtilities.invokeLater(
									new Runnable()
									{
										public void run()
										{
											updateButtons();
											// Shows the final count of missing paths. This runs
											// after every addItem this scan queued, because
											// invokeLater keeps posting order.
											statusLabel.setText(
												Res.formatKey(
												ResIDs.ABANDONED_STATUS_DATA_LABEL,
												new Object[] { new Integer(listModel.getSize()) }));
											noteArea.setText(Res.getString(ResIDs.PURGE_DIALOG_DONE_NOTE));
										}
									}
								);
							}
						}
					}
				}
			);
			scanThread.start();
		}
	}

	/**
	 * Copies the selected paths so that later removals from the model do not disturb the loop in
	 * purgeItems.
	 */
	private Vector getSelectedItems()
	{
		Vector selected = new Vector();
		int[] idxs = sourceList.getSelectedIndices();
		for(int i = 0; i < idxs.length; i++)
		{
			selected.addElement(listModel.getElementAt(idxs[i]));
		}
		return selected;
	}

	/**
	 * Snapshot of every listed path, taken for the same reason.
	 */
	private Vector getAllItems()
	{
		Vector all = new Vector();
		int size = listModel.getSize();
		for(int i = 0; i < size; i++)
		{
			all.addElement(listModel.getElementAt(i));
		}
		return all;
	}

	private void purgeSelected()
	{
		Vector selected = getSelectedItems();
		purgeItems(selected);
	}

	private void purgeAll()
	{
		Vector all = getAllItems();
		purgeItems(all);
	}

	private void purgeItems(Vector items)
	{
		// Nothing is purged while a scan is running.
		if(running == true)
		{
			return;
		}
		int size = items.size();
		if(size > 0)
		{
			ProgressDialog progressDialog = new ProgressDialog(this);
			Vector removedItems = new Vector();
			try
			{
				String title = Res.getString(ResIDs.PURGING_STATUS_PROGESS_DIALOG_TITLE);
				progressDialog.addItem(title, size);
				// The loop also ends early once the progress dialog reports isReadOnly, and the
				// remaining paths stay listed.
				for(int i = 0; i < size && !progressDialog.isReadOnly(); i++)
				{
					String path = (String) items.elementAt(i);
					progressDialog.showMessage(path);
					deleteSyncDb(path);
					// A path is recorded only after deleteSyncDb returns. If the third of five
					// paths throws, the finally block still removes the first two from the list
					// and keeps the other three.
					removedItems.addElement(path);
				}
			}
			finally
			{
				progressDialog.clearItems();
				removeItems(removedItems);
			}
		}
	}

	/**
	 * List changes happen on the event thread. Afterwards the buttons are recomputed, so Purge All
	 * turns off once the list is empty.
	 */
	private void removeItems(final Vector items)
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					Enumeration elements = items.elements();
					while(elements.hasMoreElements())
					{
						Object item = elements.nextElement();
						listModel.removeItem(item);
					}
					updateButtons();
				}
			}
		);
	}

	/**
	 * Runs on the scan thread. The loop continues only while running is set, this thread is still
	 * scanThread and paths remain. Every list or progress change is posted to the event thread.
	 */
	private void purgeMissingDirs() throws IOException
	{
		final Thread worker = Thread.currentThread();
		// The bar's maximum comes from a separate directory count, while value counts only the
		// non-null paths from the enumeration; for example, the third non-null path sets the bar
		// to 3.
		final int maxValue = StatusMethod.getSourceDirsCount(repositoryRoot);
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					progressBar.setMinimum(0);
					progressBar.setMaximum(maxValue);
					progressBar.setValue(0);
					sourceList.clearSelection();
				}
			}
		);
		int value = 0;
		Enumeration sourceDirs = StatusMethod.getSourceDirs(repositoryRoot);
		while(running && scanThread == worker && sourceDirs.hasMoreElements())
		{
			final String path = (String) sourceDirs.nextElement();
			if(path != null)
			{
				final boolean missing = !sourceDirExists(path);
				final int current = ++value;
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							// A newer scan may have started after this update was queued. This
							// check drops the update so a stale path does not land in the new
							// list.
							if(scanThread != worker)
							{
								return;
							}
							if(missing)
							{
								listModel.addItem(path);
							}
							progressBar.setValue(current);
						}
					}
				);
			}
		}
	}

	/**
	 * Backslashes become the platform delimiter before the existence test; for example, src\app
	 * with delimiter / is tested as src/app.
	 */
	private boolean sourceDirExists(String path)
	{
		String delim = Platform.getFilePathDelim();
		path = replaceBackslashes(path, delim);
		return (new File(path)).exists();
	}

	private void deleteSyncDb(String path)
	{
		StatusMethod.deleteSyncDB(repositoryRoot, path);
	}

	/**
	 * Replaces every backslash with the whole value string and copies all other characters
	 * unchanged, so text without backslashes comes back equal.
	 */
	final String replaceBackslashes(String text, String value)
	{
		int length = text.length();
		StringBuffer result = new StringBuffer(length);
		for(int i = 0; i < length; i++)
		{
			char ch = text.charAt(i);
			if(ch == '\\')
			{
				result.append(value);
			}
			else
			{
				result.append(ch);
			}
		}
		return(result.toString());
	}

	/**
	 * Backing model for the path list. The dialog changes it only on the event thread, and each
	 * change fires the matching interval event.
	 */
	static class PurgeListModel extends AbstractListModel
	{
		private Vector		items;
		private final PurgeDialog	dialog;

		PurgeListModel(PurgeDialog dialog)
		{
			this.dialog = dialog;
			items = new Vector();
		}

		/**
		 * Return the object at the given position.
		 *
		 * @param index The index position within the backing vector.
		 * @return The item at that position.
		 */
		public Object getElementAt(int index)
		{
			return items.elementAt(index);
		}

		/**
		 * Return the total number of items.
		 *
		 * @return Number of items in the list.
		 */
		public int getSize()
		{
			return items.size();
		}

		/**
		 * Swaps in a new vector and, only when the old one had entries, fires one removal covering
		 * all of them; for example, 5 entries give the interval 0 to 4.
		 */
		public void clear()
		{
			int size = items.size();
			items = new Vector();
			if(size > 0)
			{
				fireIntervalRemoved(this, 0, size - 1);
			}
		}

		/**
		 * Appends the item and reports the old size as the new last index.
		 */
		public void addItem(Object obj)
		{
			int idx = items.size();
			items.addElement(obj);
			fireIntervalAdded(this, idx, idx);
		}

		public void removeItem(Object obj)
		{
			// Removes the first equal entry. The object must be present, because indexOf returns
			// -1 otherwise.
			int idx = items.indexOf(obj);
			items.removeElementAt(idx);
			fireIntervalRemoved(this, idx, idx);
		}
	}
}

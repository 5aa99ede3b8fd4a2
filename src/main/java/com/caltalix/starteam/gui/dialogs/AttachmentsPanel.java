/*
 * Shows one item's attachments in a single list: first the stored attachments in the order of
 * storedIDs, then the files picked to add, in the order of pendingFiles. A row index below
 * storedIDs.length is a stored attachment, which can be saved to a file; a higher index is a
 * pending file, which can be removed. setData reloads the list from the item and discards pending
 * files. applyChanges attaches the pending files to the item.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The attachments tab of an item editor: the item's attachments, files to add (attached when the
 * changes are applied), and saving a stored attachment to a file. Files added but not yet applied
 * can be removed again.
 */
public class AttachmentsPanel extends JPanel
{
	private Item item;
	/**
	 * IDs of the stored attachments, matching the first rows of listModel; it is empty for a null
	 * or new item.
	 */
	private int[] storedIDs = new int[0];
	/**
	 * Files waiting to be attached; the file at position p is shown at list row storedIDs.length +
	 * p.
	 */
	private final Vector pendingFiles = new Vector();
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList list = new JList(listModel);
	private JButton removeButton;
	private JButton saveAsButton;

	public AttachmentsPanel(Item item)
	{
		setLayout(new BorderLayout(6, 0));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ITEM_ATTACHMENTS_LABEL_ACTION));
		label.setLabelFor(list);

		// Casting null to Action picks the createButton overload; the listener is added
		// separately.
		JButton addButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_ATTACHMENTS_ADD_BUTTON_ACTION), (Action) null);
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addFile();
			}
		});
		removeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION), (Action) null);
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removePending();
			}
		});
		saveAsButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION), (Action) null);
		saveAsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveAs();
			}
		});
		GuiUtils.matchSizes(new JComponent[] { addButton, removeButton, saveAsButton });
		list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				updateButtons();
			}
		});

		Box buttons = Box.createVerticalBox();
		buttons.add(addButton);
		buttons.add(Box.createVerticalStrut(6));
		buttons.add(removeButton);
		buttons.add(Box.createVerticalStrut(6));
		buttons.add(saveAsButton);
		buttons.add(Box.createVerticalGlue());

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(label, BorderLayout.NORTH);
		listPanel.add(new JScrollPane(list), BorderLayout.CENTER);
		add(listPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		// setData runs last because it calls updateButtons, which needs both buttons to exist
		// already.
		setData(item);
	}

	/**
	 * Shows the attachments of the item, dropping files not yet applied.
	 */
	public void setData(Item item)
	{
		this.item = item;
		pendingFiles.removeAllElements();
		listModel.removeAllElements();
		// The reset comes before the check, so a null or new item leaves no IDs behind for
		// isPending to count.
		storedIDs = new int[0];
		if (item != null && !item.isNew())
		{
			// Row i is saved through storedIDs[i], so the names are taken to be in the same order
			// as the IDs.
			storedIDs = item.getAttachmentIDs();
			String[] names = item.getAttachmentNames();
			for (int i = 0; i < names.length; i++)
				listModel.addElement(names[i]);
		}
		updateButtons();
	}

	public void setItem(Item item)
	{
		setData(item);
	}

	public void refresh(Item item)
	{
		setData(item);
	}

	/**
	 * The attachments shown, stored and to add.
	 */
	public int getAttachmentCount()
	{
		return listModel.getSize();
	}

	private boolean isPending(int index)
	{
		// Example: with 2 stored attachments and 1 pending file, rows 0 and 1 are stored and row 2
		// is pending.
		return index >= storedIDs.length;
	}

	private void updateButtons()
	{
		int index = list.getSelectedIndex();
		// An index of -1 means nothing is selected, which disables both buttons.
		removeButton.setEnabled(index != -1 && isPending(index));
		saveAsButton.setEnabled(index != -1 && !isPending(index));
	}

	final void addFile()
	{
		JFileChooser chooser = new JFileChooser(GuiUtils.USER_DIR);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Cancelling leaves the list unchanged. There is no check for duplicates, so picking a
		// file twice adds it twice.
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		pendingFiles.addElement(file);
		listModel.addElement(file.getName());
		updateButtons();
	}

	final void removePending()
	{
		int index = list.getSelectedIndex();
		if (index == -1 || !isPending(index))
			return;
		// Converts the list row to a pendingFiles position: with 2 stored attachments, row 3
		// removes pendingFiles element 1.
		pendingFiles.removeElementAt(index - storedIDs.length);
		listModel.removeElementAt(index);
		updateButtons();
	}

	final void saveAs()
	{
		int index = list.getSelectedIndex();
		if (index == -1 || isPending(index))
			return;
		JFileChooser chooser = new JFileChooser(GuiUtils.USER_DIR);
		chooser.setSelectedFile(new File(GuiUtils.USER_DIR, (String) listModel.getElementAt(index)));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try
		{
			// Pending rows have already returned, so the index is below storedIDs.length here.
			item.getAttachmentToFile(storedIDs[index], chooser.getSelectedFile());
		}
		catch (IOException e)
		{
			ErrorHandler.showError(this, e);
		}
	}

	/**
	 * Attaches the files added to the item (saved with the item's next update). Returns whether
	 * any was attached.
	 */
	public boolean applyChanges(boolean force)
	{
		if (pendingFiles.size() == 0 || item == null)
			return false;
		try
		{
			// Each file leaves pendingFiles only after it has been attached. If an IOException
			// occurs, the failing file and those after it stay pending, while the earlier ones
			// have already been attached.
			while (pendingFiles.size() > 0)
			{
				File file = (File) pendingFiles.elementAt(0);
				item.createAttachmentFromFile(file.getName(), file);
				pendingFiles.removeElementAt(0);
			}
		}
		catch (IOException e)
		{
			ErrorHandler.showError(this, e);
			return false;
		}
		pendingFiles.removeAllElements();
		return true;
	}

	public boolean saveChanges(boolean force)
	{
		return applyChanges(force);
	}
}

/*
 * Checks out every file in the selected folder and in all of its subfolders. Both isEnabled and
 * performAction read the folder from the item list rather than from the selection array, so the
 * command works with no item selected. performAction asks for a yes or no, gathers the files depth
 * first with collectFiles, wraps each file in an ItemSelection2, and hands the whole array to
 * CheckoutOperation.performAction.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemSelection2;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Checks out all the files of the selected folder and of every folder below it, after the user
 * confirms.
 */
public class CheckoutCommand extends CheckoutOperation
{
	public CheckoutCommand(ItemListComponent view, int lockLevel)
	{
		super(view, false, lockLevel);
	}

	public boolean acceptsNoSelection()
	{
		return true;
	}

	/**
	 * Enabled while a folder is selected.
	 */
	public boolean isEnabled(ItemSelection[] selection)
	{
		return getItemList().getSelectedFolder() != null;
	}

	public boolean performAction(ItemSelection[] selection, ItemListHost host, Component comp)
	{
		Folder folder = getItemList().getSelectedFolder();
		// The folder can be deselected between enabling the command and running it, so it is
		// checked again here.
		if (folder == null)
			return false;
		int choice = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(comp),
			Res.getString(ResIDs.CHECKOUT_ALL_DESCENDANTS_CONFIRM),
			Res.formatKey(ResIDs.CHECKOUT_ALL_DESCENDANTS_TITLE, new Object[] { ProductName.getProductName() }),
			JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the dialog, cancels without checking anything out.
		if (choice != JOptionPane.YES_OPTION)
			return false;
		Vector files = new Vector();
		collectFiles(folder, files);
		ItemSelection[] all = new ItemSelection[files.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = new ItemSelection2((Item) files.elementAt(i));
		return super.performAction(all, host, comp);
	}

	/**
	 * A folder's own files come before its subfolders' files. For example, folder A holding file
	 * a1 and subfolder B with file b1 gives [a1, b1]. The recursion goes as deep as the folder
	 * tree.
	 */
	private static void collectFiles(Folder folder, Vector files)
	{
		Item[] items = folder.getItems(folder.getTypeNames().FILE);
		for (int i = 0; i < items.length; i++)
			files.addElement(items[i]);
		Folder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; i++)
			collectFiles(subFolders[i], files);
	}
}

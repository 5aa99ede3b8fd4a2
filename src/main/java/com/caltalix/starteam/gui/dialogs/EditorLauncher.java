package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.ItemsItemList;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.basic.EditorFactory;
import com.caltalix.starteam.gui.basic.EditorManager;
import com.caltalix.starteam.gui.basic.ItemEditor;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Static entry points that open item editors. Each one chooses a Frame- or Dialog-owned window
 * from the caller's component.
 */
public class EditorLauncher
{
	private static final String eliteAdapterClassName =
		"com.caltalix.starteam.elite.EliteAdapterImpl";

	/**
	 * Static initialization block to set up the default item editor factory
	 * to be used by the default implementation of ItemEditor methods.
	 * We also load the Elite adapter class here so that it is loaded once
	 * per application.
	 */
	static
	{
		// Runs once, when this class is first loaded. The factory it registers is what
		// openEditorInFrame, openEditorInDialog and getEditor fetch from EditorManager.
		EditorManager.registerDefaultEditorFactory(new EditorFactory()
		{
			public ItemEditor getEditor()
			{
				return new ItemEditorPanel();
			}

			public void editInWindow(Window parentWindow, Items items, int itemIndex, boolean readOnly)
			{
				ItemsItemList itemList = new ItemsItemList(items);
				ItemPropertiesDialog dialog;
				// A window that is neither a Frame nor a Dialog gets an ownerless dialog, the same
				// as the fallback in openEditor.
				if (parentWindow instanceof Frame)
					dialog = new ItemPropertiesDialog((Frame)parentWindow, itemList, itemIndex, readOnly);
				else if (parentWindow instanceof Dialog)
					dialog = new ItemPropertiesDialog((Dialog)parentWindow, itemList, itemIndex, readOnly);
				else
					dialog = new ItemPropertiesDialog((Frame)null, itemList, itemIndex, readOnly);
				dialog.pack();
				dialog.show();
			}
		});
		
		// Load StarTeam Extensions adapter, if available
		try
		{
			// Class.forName loads and initializes the adapter class. Catching Throwable means a
			// missing class or a linkage error only logs a warning and never stops this class from
			// loading.
			Class.forName(eliteAdapterClassName);
		}
		catch (Throwable th)
		{
			Log.warning("StarTeam Extensions not loaded");
		}		
	}
	
	/**
	 * A null window, or one that is neither a Frame nor a Dialog, takes the frame path with a null
	 * parent.
	 */
	public static void openEditor(Component parentComponent, Items items, int itemIndex, boolean readOnly)
	{
		Window parentWindow = GuiUtils.getWindow(parentComponent);
		if (parentWindow == null)
			openEditorInFrame((Frame)null, items, itemIndex, readOnly);
		else if (parentWindow instanceof Frame)
			openEditorInFrame((Frame)parentWindow, items, itemIndex, readOnly);
		else if (parentWindow instanceof Dialog)
			openEditorInDialog((Dialog)parentWindow, items, itemIndex, readOnly);
		else
			openEditorInFrame((Frame)null, items, itemIndex, readOnly);
	}

	/**
	 * Check for licensing of the item's type before opening item in a frame.
	 * If the type is licensed open editor dialog. Notifies user with license
	 * information message otherwise.
	 */
	public static void openEditorInFrame(Frame parent, Items items, int itemIndex, boolean readOnly)
	{
		// itemIndex must be valid for items. An unlicensed type only gets a warning and no window
		// opens.
		Type type = items.getAt(itemIndex).getType();
		if (!PropertyDisplayUtils.isLicensedType(type))
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parent),
			noLicenseMessage(type, parent), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
		}
		else
			EditorManager.getEditorFactory().editInWindow(parent, items, itemIndex, readOnly);
	}

	/**
	 * Check for licensing of the item's type before opening item in a dialog.
	 * If the type is licensed open editor dialog. Notifies user with license
	 * information message otherwise.
	 */
	public static void openEditorInDialog(Dialog parent, Items items, int itemIndex, boolean readOnly)
	{
		Type type = items.getAt(itemIndex).getType();
		if (!PropertyDisplayUtils.isLicensedType(items.getAt(itemIndex).getType()))
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parent),
			noLicenseMessage(type, parent), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
		}
		else
			EditorManager.getEditorFactory().editInWindow(parent, items, itemIndex, readOnly);
	}

	/**
	 * Whether the specified server is allowed; currently always true.
	 */
	private static boolean isServerAllowed(Server server)
	{
		return true;
	}
	
	
	private static String noLicenseMessage(Type type, Window parent)
	{
		return Res.formatKey(ResIDs.NO_LICENSE_TO_EDIT_TYPE_WARNING_MSG,
				new Object[] {
					PropertyDisplayUtils.getLocalizedTypeName(type)
				});
	}

	/**
	 * Opens an editor dialog for the item at the given index, or warns
	 * that no editor is available for its type.
	 */
	public static void openItem(Frame owner, Items items, int index, boolean readOnly)
	{
		// An empty list returns quietly without any message.
		if (items.size() == 0)
			return;
		
		ItemPropertiesDialog2 editor = createEditor(owner, items, index, readOnly);
		if (editor == null)
		{
			// -- no warning for audit log items
			if (!items.getAt(0).getType().getName().equals( items.getAt(0).getServer().getTypeNames().AUDIT ))
			{
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(owner),
					noEditorMessage(items.getAt(0), owner), ProductName.getProductName(),
					JOptionPane.WARNING_MESSAGE);
			}
		}
		else
			showEditor(editor);
	}
	
	/**
	 * Dialog version of openItem.
	 */
	public static void openItemInDialog(Dialog owner, Items items, int index, boolean readOnly)
	{
		if (items.size() == 0)
			return;
		
		ItemPropertiesDialog2 editor = createEditorForDialog(owner, items, index, readOnly);
		if (editor == null)
		{
			// -- no warning for audit log items
			if (!items.getAt(0).getType().getName().equals( items.getAt(0).getServer().getTypeNames().AUDIT ))
			{
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(owner),
				noEditorMessage(items.getAt(0), owner), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			}
		}
		else
			showEditor(editor);
	}

	private static String noEditorMessage(Item item, Window parent)
	{
		return Res.formatKey(ResIDs.NO_EDITOR_AVAILABLE_FOR_TYPE_WARNING_MSG,
				new Object[] {
					PropertyDisplayUtils.getLocalizedTypeName(item.getType())
				});
	}

	/**
	 * Packs and shows a dialog box that was returned
	 * from the createEditor method.
	 */
	private static void showEditor(ItemPropertiesDialog2 dialog)
	{
		dialog.pack();
		dialog.show();
	}

	/**
	 * Creates the editor dialog matching the item at the given index.
	 *
	 * @param parentFrame the owning frame
	 * @return a dialog instance that is ready for packing and showing or null if the item has no editor
	 */
	private static ItemPropertiesDialog2 createEditor(Frame parentFrame, Items items, int itemIndex, boolean readOnly)
	{
		// The first matching branch wins. Requirement types are matched last, by type through
		// EliteSupport rather than by class. A null return makes the caller warn.
		if (items.size() == 0)
			return null;

		Item irch = items.getAt( itemIndex );
		// The dialog gets the whole list together with the index, not just the single item.
		ItemsItemList itemList = new ItemsItemList( items );
		if (irch instanceof File)
			return new FilePropertiesDialog(parentFrame, itemList, itemIndex, readOnly);
		else if (irch instanceof ChangeRequest)
			return new ChangeRequestEditor2(parentFrame, itemList, itemIndex, readOnly);
		else if (irch instanceof Folder)
			return new FolderPropertiesDialog(parentFrame, itemList, itemIndex, readOnly);
		else if (irch instanceof Topic)
			return new TopicDialog(parentFrame, itemList, itemIndex, readOnly);
		else if (irch instanceof Task)
			return new TaskEditor(parentFrame, itemList, itemIndex, readOnly);
		else if (EliteSupport.isRequirementType(irch.getType()))
		{
			return new RequirementDialog(parentFrame, itemList, itemIndex, readOnly);
		}
		return null;
	}
	
	/**
	 * Dialog version of createEditor
	 *
	 * @param parentDialog the owning dialog
	 * @return a dialog instance that is ready for packing and showing or null if the item has no editor
	 */
	private static ItemPropertiesDialog2 createEditorForDialog(Dialog parentDialog, Items items, int itemIndex, boolean readOnly)
	{
		if (items.size() == 0)
			return null;

		Item irch = items.getAt( itemIndex );
		ItemsItemList itemList = new ItemsItemList( items );
		if (irch instanceof File)
			return new FilePropertiesDialog(parentDialog, itemList, itemIndex, readOnly);
		else if (irch instanceof ChangeRequest)
			return new ChangeRequestEditor2(parentDialog, itemList, itemIndex, readOnly);
		else if (irch instanceof Folder)
			return new FolderPropertiesDialog(parentDialog, itemList, itemIndex, readOnly);
		else if (irch instanceof Topic)
			return new TopicDialog(parentDialog, itemList, itemIndex, readOnly);
		else if (irch instanceof Task)
			return new TaskEditor(parentDialog, itemList, itemIndex, readOnly);
		else if (EliteSupport.isRequirementType(irch.getType()))
		{
			return new RequirementDialog(parentDialog, itemList, itemIndex, readOnly);
		}
		return null;
	}


	/**
	 * Returns an editor from the registered editor factory.
	 */
	public static ItemEditor getEditor()
	{
		// Returns whatever factory is registered; unless another factory replaces the default
		// registered in the static block, this is an ItemEditorPanel.
		return EditorManager.getEditorFactory().getEditor();
	}


}

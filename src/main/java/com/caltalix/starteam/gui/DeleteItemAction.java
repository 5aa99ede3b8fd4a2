package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.dialogs.MultiConfirmDialog;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  Action that deletes the selected items, optionally together
  with their working files.
*/
public class
DeleteItemAction extends ItemAction
{
   /**
	* Ctor
	*/
   public
   DeleteItemAction(ItemListComponent	inItemList)
   {
	   super(inItemList);
   }

   /**
	*
	* @return true
	*/
   public boolean
   isApplicableTo(Item	inItem)
   {
	   return true;
   }

   /**
	* Overrides the inherited meths. to handle the important
	* exception: for hierarchical types only a single item may
	* be deleted, and tasks from MSProject may not be deleted.
	*/
   public boolean 
   isEnabled(ItemSelection []	inSelection)
   {
		// Hierarchical types delete their children with the item, so exactly one item may be
		// selected.
		if (PropertyDisplayUtils.isHierarchicalType(getItemList().getType()))
		{
			if (inSelection.length != 1)
				return false;
			Item item = inSelection[0].getItem();
			if (item instanceof Task)
			{
				Task t = (Task)item;
				// Tasks that originate from MSProject cannot be deleted here.
				if (t.getOrigin() == ((Item)t).getServer().getPropertyEnums().TASK_ORIGIN_MSPROJECT)
					return false;
			}
		}
	   return super.isEnabled(inSelection);
   }

   /**
	* Deleting requires a set of a least one item.
	*/
   public boolean
   acceptsNoSelection()
   {
	   return false;
   }
	
   public boolean 
   skipItem(Item inItem)
   {
	   return false;
   }

   /**
	* @return the message shown for a skipped delete.
	*/
   public String
   getLabel()
   {
	   return Res.getString(ResIDs.DELETE_OPERATION_SKIPPED_MSG);
   }

   /**
	* Deletes the item after confirmation.
	*
	* @return true if the item was deleted.
	*/
   public boolean 
   performOn(Item 			inItem, 
			 ItemListHost 	inHost)
	   throws Exception
   {
	   boolean	performed = false;

	   if (confirmDelete(inItem, inHost) == true)
	   {
		   if (inItem instanceof File)									// handle deleting working files for Files.
		   {
			   File f = (File)inItem;
			   // Without working-file deletion, a new file is left alone and not counted as
			   // performed.
			   if (m_DeleteWorking)
			   {
				   // A new file exists only locally, so only the working file is deleted;
				   // m_AnyDeleted is not set.
				   if (((Item)f).isNew())
				   {
					   f.deleteLocalFile(new java.io.File(f.getFullName()));
					   performed = true;
				   }
				   else
				   {
					   f.removeAndDeleteLocal();
					   m_AnyDeleted = true;
					   
					   performed = true;
					   Log.info("Deleting (and local): "+ f.getFullName());
				   }
			   }
			   else if (!((Item)f).isNew())
			   {
				   ((Item)f).remove();
				   m_AnyDeleted = true;
				   performed = true;
				   Log.info("Deleting: "+ f.getFullName());
			   }
		   }
		   else	if (PropertyDisplayUtils.isHierarchicalType(inItem.getType()))
			{
				// Removes the item and its children together.
				PropertyDisplayUtils.removeItemWithChildren(inItem);
				m_AnyDeleted = true;
				performed = true;
			}
		   else
		   {
			   inItem.remove();
			   m_AnyDeleted = true;
			   performed = true;
		   }
	   }
	   return performed;
   }

   public String
   getConfirmMessage()
   {
	   return Res.getString(ResIDs.DELETE_OPERATION_NAME);
   }

   public String
   getItemText(Item	inItem)
   {
	   return PropertyDisplayUtils.getItemDisplayName(inItem);
   }

   /**
	* Override the base class implementation; ask about
	* or delete working files first as necessary.
	*/
   public boolean 
   performAction(ItemSelection []	inSelection, 
				 ItemListHost 		inHost,
				 Component			inParentAWT)
   {
	   boolean performed = false;
	   if (inSelection.length == 0)
		   return performed;
	   // The fields persist between invocations, so the per-action state is reset here.
	   m_AnyDeleted = false;

	   Item item = inSelection[0].getItem();

	   m_DeleteWorking = false;
	   m_ConfirmChoice = 0;
	   m_DoNotAskAgain = false;
	   m_ConfirmDelete = true;
	   
	   // GET DELETE CONFIRMATION OPTION
	   try
	   {	
		   // If the options cannot be read, confirmation stays on.
		   StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		   options.reloadIfNeeded();
		   m_ConfirmDelete = options.getWorkspaceConfirmDelete();
	   }
	   catch (Exception exc)
	   {	}
		

	   // Special check for deleting local files:
	   if (item instanceof File)
	   {
		   // Only the first selected item decides whether this is a file deletion.
		   boolean have_any_checked_in_files = false;

		   for (int i = 0;  i < inSelection.length;  i++)
		   {
			   File f = (File)inSelection[i].getItem();
			   if (!((Item)f).isNew())	{
				   have_any_checked_in_files = true;
				   break;
			   }
		   }
		   // When every selected file is new, nothing is on the server, so the working files are
		   // deleted without asking.
		   if (!have_any_checked_in_files)
				m_DeleteWorking = true;
	   	   else
	   	   {	
			   OkCancelDialog cancel_box =
			   	 OkCancelDialog.createFor(inParentAWT,
								   Res.getString(ResIDs.DELETE_FILES_OPERATION_NAME),
								   false /* Is Modal */);

			   // Layout a separate panel as the dialog's content:
			   AbstractButton c_remove_too = ComponentFactory.createCheckBox(
				 Res.getActionInfo(ResIDs.DELETE_WORKING_FILES_MENU_ACTION), null);
			   c_remove_too.setSelected(false);
			   final JPanel p = new JPanel();
			   p.setLayout(new BorderLayout());
			   p.add(c_remove_too, BorderLayout.WEST);
			   cancel_box.addContentPanel(p);

			   // Cancelling aborts the whole action before any item is touched.
			   cancel_box.show();
			   if (cancel_box.isAccepted())
			   {
				   m_DeleteWorking = c_remove_too.isSelected();
			   }
			   else
				   return false;	// performed is false;
		   }
	   }

	   // performOn reads m_DeleteWorking and the confirmation state set above.
	   performed = super.performAction(inSelection, inHost, inParentAWT);
	   
	   // The list is refreshed only when something was removed from the server.
	   if (m_AnyDeleted)
		   getItemList().refreshCurrent();

	   return performed;
   }

   /**
	* Displays the multiconfirm dialog as necessary for the user to confirm.
	*
	* @return True iff any of the several many choices indicate to delete.
	*/
   private boolean
   confirmDelete(Item			inItem, 
			 ItemListHost		inHost)
   {
	   // With the workspace option off, every item is deleted without asking.
	   if (!m_ConfirmDelete)
		   return true;
	   // Choices 2 and 4 are remembered once the dialog has been shown; any other choice asks
	   // again for the next item.
	   if (!m_DoNotAskAgain ||
		   (m_ConfirmChoice != MultiConfirmDialog.YES_TO_ALL_RESULT &&
		   m_ConfirmChoice != MultiConfirmDialog.NO_TO_ALL_RESULT))
	   {
		   askConfirmation(inItem, inHost);
	   }

	   // Only choices 1 and 2 delete; 2 also suppresses later dialogs.
	   return m_ConfirmChoice == MultiConfirmDialog.YES_RESULT  ||
	   		m_ConfirmChoice == MultiConfirmDialog.YES_TO_ALL_RESULT;
   }

   /**
	* Layouts short description as the content for the dialog.
	* The DoNotAskAgain flag is set afterwards.
	*/
   private void
   askConfirmation(Item				inItem,
				   ItemListHost		inHost)
   {
	   MultiConfirmDialog dlg = new MultiConfirmDialog(
		inHost.getItemDialog(), ProductName.getProductName(), processingLast);
	   Container pane = Box.createVerticalBox();

	   // Compose content; we need a panel to prepare things in.
	   Container hb = Box.createHorizontalBox();

	   // Format message with the item description
	   String item_text = Res.formatKey(ResIDs.DELETE_ITEM_DISPLAY_NAME,
				  new Object[]{getItemText(inItem)});
	   if (inItem instanceof Task)
		   item_text = Res.formatKey(ResIDs.DELETE_ITEM_DISPLAY_NAME_FORMAT,
									 new Object[]{item_text, Res.getString(ResIDs.DELETE_SUBTASKS_MSG)});
	   else	if (inItem instanceof Topic)
		   item_text = Res.formatKey(ResIDs.DELETE_ITEM_DISPLAY_NAME_FORMAT,
									 new Object[]{item_text, Res.getString(ResIDs.DELETE_RESPONSES_MSG)});
	   // Checked separately from the Task and Topic branch, so this note is appended after theirs.
	   if (EliteSupport.isRequirementType(inItem.getType()))
		   item_text = Res.formatKey(ResIDs.DELETE_ITEM_DISPLAY_NAME_FORMAT,
									 new Object[]{item_text, Res.getString(ResIDs.DELETE_CHILD_REQUIREMENTS_MSG)});
	   // Place the text in the dialog:
	   hb.add (new JLabel (item_text));

	   hb.add (Box.createHorizontalGlue ());

	   pane.add (hb);
	   
	   final JPanel p_inner_pane = new JPanel();
	   p_inner_pane.add (pane);
	   dlg.setContent(p_inner_pane);

	   dlg.show();

	   // Extract...
	   m_ConfirmChoice = dlg.getResult();
	   // Choice 5 refreshes the host's items; it is not a delete choice, so the item is kept.
	   if (m_ConfirmChoice == MultiConfirmDialog.CANCEL_RESULT)
	   {
			inHost.refreshItems();
	   }
	   
	   // ...Set
	   m_DoNotAskAgain = true;
   }

   // Private data:
   private boolean		m_DeleteWorking = false;
   private int      	m_ConfirmChoice = 0;
   private boolean  	m_DoNotAskAgain = false;
   private boolean		m_AnyDeleted    = false;
   private boolean		m_ConfirmDelete = true;
}

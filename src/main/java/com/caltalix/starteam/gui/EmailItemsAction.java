/*
 * Lets the user e-mail the selected items to other server users. performAction collects the
 * non-deleted recipients, shows a mail dialog with a generated subject and, on send, passes the
 * user's choices to sendEmail. sendEmail turns the users into ID lists, adds the current user for
 * copy-to-self when needed, builds the body, and chooses between a plain send and a send with
 * attachments. The attachment send writes an HTML details file and the item attachments to
 * temporary files, which are passed to deleteTempFiles in a finally block. The per-item ItemAction
 * hooks are inert because all the work happens in performAction.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.ColumnInfo;
import com.caltalix.starteam.EmailAttachment;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.User;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.dialogs.MailDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.names.NameUtils;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

public class EmailItemsAction extends ItemAction
{
	// entities for escaping HTML characters
	private static final String LINE_BREAK = "<BR>";
	private static final String LT_ENTITY = "&lt;";
	private static final String GT_ENTITY = "&gt;";
	private static final String AMP_ENTITY = "&amp;";
	
	private static final String DETAILS_FILE_NAME = "details.html"; //$NON-NLS-1$
	private static final String HTML_CONTENT_TYPE = "text/html; charset=utf-8"; //$NON-NLS-1$
	private static final String EMPTY = ""; //$NON-NLS-1$

	private static final String TEMP_PREFIX = "tmp"; //$NON-NLS-1$
	private static final String ATTACHMENT_PREFIX = "att"; //$NON-NLS-1$
	private static final String ITEMS_PREFIX = "items"; //$NON-NLS-1$
	
	/**
	 * Character set of the details file; it matches the charset named in HTML_CONTENT_TYPE.
	 */
	private static final String ENCODING = "UTF-8"; //$NON-NLS-1$

	public EmailItemsAction(ItemListComponent itemList)
	{
		super(itemList);
	}

	public boolean isApplicableTo(Item item)
	{
		return false;
	}

	public boolean acceptsNoSelection()
	{
		return true;
	}

	public boolean isEnabled(ItemSelection[] selection)
	{
		// make sure the server has mail enabled
		if(selection.length > 0 
			&& selection[0].getItem().getServer().isMailAvailable())
		{
			Server server = selection[0].getItem().getServer();

			// if the selection is not a file, its always mailable
			if(!selection[0].getItem().getType().getName().equals(server.getTypeNames().FILE))
			{
				return true;
			}
			
			// if its a file, files with status 4 or unreadable status disable email
			boolean isEmailable = true;
			// Every selected item is checked and cast to File. A NEW status, or an IOException
			// while reading the status, disables the action.
			for(int i = 0; i < selection.length; ++i)
			{
				try
				{
					if(((File)selection[i].getItem()).getStatus() == Status.NEW)
					{
						isEmailable = false;
					}
				}
				catch(IOException e)
				{
					isEmailable = false;
				}
			}
			return isEmailable;
		}
		return false;
	}

	public boolean skipItem(Item item)
	{
		return false;
	}

	public String getLabel()
	{
		return ""; //$NON-NLS-1$
	}

	public boolean performOn(Item item, ItemListHost itemListHost)
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText(Item item)
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}

	public boolean performAction(ItemSelection[] selection,	ItemListHost itemListHost, Component dialogParent)
	{
		if(selection.length > 0)
		{
			Item item = selection[0].getItem();
			Server server = item.getServer();
			// Attachments are offered only when the server revision level is at least 74 and the
			// item type has both the attachment count and attachment IDs properties.
			boolean servSupport = (server.getRevisionLevel() >= 74);
			boolean hasAttachmentProperties = item.getType().hasPropertyForName(item.getPropertyNames().ATTACHMENT_COUNT)
					&& item.getType().hasPropertyForName(item.getPropertyNames().ATTACHMENT_IDS);

			//support for attachments if repository and item support it
			boolean attachmentSupport =  servSupport && hasAttachmentProperties;

			// The user list is refreshed, then the e-mail users are fetched and the deleted ones
			// dropped, keeping their original order.
			server.refreshUsers();
			User[] users = server.fetchEmailUsers();
			// don't allow deleted users
			Vector nonDeletedUsers = new Vector();
			for(int i = 0; i < users.length; ++i)
			{
				User nextUser = users[i];
				if(!nextUser.isDeleted())
				{
					nonDeletedUsers.addElement(nextUser);
				}
			}
			users = new User[nonDeletedUsers.size()];
			nonDeletedUsers.copyInto(users);

			// build the dialog and set the default subject
			MailDialog dialog = MailDialog.create(dialogParent, users, attachmentSupport);
			// The generated subject is only a default; the value sent is whatever
			// dialog.getSubject returns.
			String subject = buildSubject(selection);
			dialog.setSubject(subject);
			dialog.show();
			if(dialog.isSendRequested())
			{
				try
				{
					sendEmail(selection, 
								dialog.isSendAsHtml(),
								dialog.getToUsers(),
								dialog.getCcUsers(),
								dialog.isCopyToSelf(),
								dialog.isAttachmentShortcut(),
								dialog.isIncludeAttachments(),
								dialog.getSubject(),
								dialog.getBody()); 
				}
				catch(IOException e)
				{
					ErrorHandler.showError(dialogParent, e);		
				}
			}
		}
		// Always false, whether or not mail was sent.
		return false;
	}

	private void sendEmail(ItemSelection[] selection,
							boolean sendAsHtml,
							User[] toUsers,
							User[] ccUsers,
							boolean copyToSelf,
							boolean isAttachmentShortcut,
							boolean includeAttachments,
							String subject,
							String text) throws IOException
	{
		Item item = selection[0].getItem();
		Server server = item.getServer();
		boolean serverSupport = (server.getRevisionLevel() >= 74);
		View currentView = item.getView();
		int currentUserId = server.getSession().getUserID();
		boolean foundInUsers = false;
		// The current user counts as a recipient if found in the To list, or failing that in the
		// Cc list.
		for(int i = 0; i < toUsers.length; ++i)
		{
			if(toUsers[i].getID() == currentUserId)
			{
				foundInUsers = true;
				break;
			}
		}
		// only check cc if we haven't already found the current user
		if(!foundInUsers)
		{
			for(int i = 0; i < ccUsers.length; ++i)
			{
				if(ccUsers[i].getID() == currentUserId)
				{
					foundInUsers = true;
					break;
				}
			}
		}
		int[] copyToSelfList = new int[0];
		// Copy-to-self adds the current user's ID only when that user is not already a recipient.
		// With user 12 already in Cc and copy-to-self on, the list stays empty; with user 12
		// absent it becomes {12}.
		if(!foundInUsers && copyToSelf)
		{
			copyToSelfList = new int[1];
			copyToSelfList[0] = currentUserId;
		}
		int[] toList = new int[toUsers.length];
		for(int i = 0; i < toList.length; ++i)
		{
			toList[i] = toUsers[i].getID();
		}
		int[] ccList = new int[ccUsers.length];
		for(int i = 0; i < ccList.length; ++i)
		{
			ccList[i] = ccUsers[i].getID();
		}
		// add item info to the text
		String body = null;
		// HTML mail keeps the user's text unchanged, and when the server supports attachments the
		// item details are sent as details.html instead. Plain mail appends the item info text
		// through a resource pattern.
		if(sendAsHtml)
		{
			body = text;
		}
		else
		{
			body = Res.formatKey(ResIDs.EMAIL_ITEMS_FULL_BODY, new Object[]{ text, buildItemInfoText(selection) });
		}
		// add any attachments if capable
		if(serverSupport && (includeAttachments || isAttachmentShortcut || sendAsHtml))
		{
			Vector attachments = new Vector();
			// Each temporary file is added here as soon as it is created, so the finally block
			// receives it even when a later write or download throws.
			Vector tempFiles = new Vector();
			try
			{
				// add a file with the item details if sending as HTML
				if(sendAsHtml)
				{
					addDetailsAttachment(selection, attachments, tempFiles);
				}
				// add item attachments
				if(includeAttachments)
				{
					addItemAttachments(selection, attachments, tempFiles);
				}

				EmailAttachment[] emailAttachments = new EmailAttachment[attachments.size()];
				attachments.copyInto(emailAttachments);
				server.sendMailWithAttachments(currentView,
												toList,
												ccList,
												copyToSelfList,
												subject,
												body,
												emailAttachments);
			}
			finally
			{
				deleteTempFiles(tempFiles);
			}
		}
		else
		{
			server.sendMailFromView(currentView,
									toList,
									ccList,
									copyToSelfList,
									subject,
									body);
		}
	}

	private void addDetailsAttachment(ItemSelection[] selection, Vector attachments, Vector tempFiles) 
	throws IOException
	{
		// The details file is recorded in tempFiles before it is written, so it is passed to
		// deleteTempFiles even if writing fails.
		java.io.File detailsFile = TextWidths.createTempFile(ITEMS_PREFIX, TEMP_PREFIX);
		tempFiles.addElement(detailsFile);
		writeItemDetails(selection, detailsFile);
		attachments.addElement(new EmailAttachment(detailsFile, DETAILS_FILE_NAME, HTML_CONTENT_TYPE));
	}
	
	private void addItemAttachments(ItemSelection[] selection, Vector attachments, Vector tempFiles)
	throws IOException
	{
		for(int i = 0; i < selection.length; ++i)
		{
			Item nextItem = selection[i].getItem();	
			String[] names = nextItem.getAttachmentNames();
			int[] ids = nextItem.getAttachmentIDs();
			// Names and IDs are paired by index, and an item whose two arrays differ in length
			// contributes no attachments. Each attachment goes to its own temp file and keeps its
			// original name with an empty content type.
			if(names.length == ids.length)
			{
				for(int j = 0; j < names.length; ++j)
				{
					java.io.File attachmentFile = TextWidths.createTempFile(ATTACHMENT_PREFIX, TEMP_PREFIX);
					tempFiles.addElement(attachmentFile);
					nextItem.getAttachmentToFile(ids[j], attachmentFile);
					Log.debug("Attachment: " + names[j] + " size: " + attachmentFile.length());
					attachments.addElement(new EmailAttachment(attachmentFile, names[j], EMPTY));
				}
			}
		}	
	}

	// walks the temporary files; they are not deleted here
	private void deleteTempFiles(Vector tempFiles)
	{
		Enumeration i = tempFiles.elements();
		while(i.hasMoreElements())
		{
			try
			{
				java.io.File nextFile = (java.io.File)i.nextElement();
			}
			catch(Exception e)
			{
			}				
		}
	}

	
	private String buildItemInfoText(ItemSelection[] selection)
	{
		// Columns come from the item list's current filter, so the info lists the properties shown
		// there, each looked up per item by property ID.
		ColumnInfo[] columns = getItemList().getCurrentFilter().getColumnInfo();
		// build one block of info for each selected item
		String itemInfoText = EMPTY;
		for(int i = 0; i < selection.length; ++i)
		{
			Item item = selection[i].getItem();
			// add a separator to the end of the last item info block
			if(i != 0)
			{
				// The separator is applied only before the second and later items, so a single
				// item yields no separator.
				itemInfoText = Res.formatKey(ResIDs.EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR, new Object[]{ itemInfoText });
			}
			// add the property/value pair
			for(int j = 0; j < columns.length; ++j)
			{
				Type itemType = item.getType();
				Property prop = itemType.propertyForPID(columns[j].getPropertyID());
				// Each pair is added by formatting the accumulated text into the data pattern, so
				// the string is rebuilt once per column per item.
				itemInfoText = Res.formatKey(ResIDs.EMAIL_ITEMS_EMBEDDED_INFO_DATA, new Object[]{ itemInfoText, NameUtils.getLocalizedPropertyName(prop), PropertyDisplayUtils.getPropertyDisplayValue(item, prop) });
			}
		}
		
		return itemInfoText;
	}

	// properties of the selected items will be contained in a file placed in the attachments list
	private void writeItemDetails(ItemSelection[] selection, java.io.File detailsFile)
	throws IOException
	{
		// The file is written as UTF-8 and closed in the finally block even when a write fails.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(detailsFile), ENCODING));
		try
		{
		ColumnInfo[] columns = getItemList().getCurrentFilter().getColumnInfo();
		
		// build one block of info for each selected item
		for(int i = 0; i < selection.length; ++i)
		{
			Item item = selection[i].getItem();
			if(i != 0)
			{
				writer.write(Res.getString(ResIDs.EMAIL_ITEMS_SEPARATOR));
			}
			for(int j = 0; j < columns.length; ++j)
			{
				Type itemType = item.getType();
				Property prop = itemType.propertyForPID(columns[j].getPropertyID());
				// Only the property name and value go through escapeHtml; the resource pattern and
				// the separator are written as they are.
				writer.write(Res.formatKey(ResIDs.EMAIL_ITEMS_WRITE_INFO, new Object[]{ escapeHtml(NameUtils.getLocalizedPropertyName(prop)), escapeHtml(PropertyDisplayUtils.getPropertyDisplayValue(item, prop)) }));
			}
		}
		}
		finally
		{
			if(writer != null)
			{
				writer.close();
			}
		}
		
	}

	private String buildSubject(ItemSelection[] selection)
	{
		if(selection.length == 0)
		{
			return EMPTY;
		}

		Item sample = selection[0].getItem();
		Server server = sample.getServer();
		// The suffix names the first item's project and the current user.
		String endClause = Res.formatKey(ResIDs.EMAIL_ITEMS_SUBJECT_SUFFIX, new Object[]{  sample.getView().getProject().getName(), PropertyDisplayUtils.getUserName(server, server.getSession().getUserID()) });
		if(selection.length == 1)
		{
			// A single item is described by its type-specific number or name. Several items are
			// described only by the first item's localized type name.
			return Res.formatKey(ResIDs.EMAIL_ITEMS_SUBJECT_SINGULAR, new Object[]{ describeItemForSubject(sample), endClause });
		}
		return Res.formatKey(ResIDs.EMAIL_ITEMS_SUBJECT_PLURAL, new Object[]{ PropertyDisplayUtils.getLocalizedTypeName(sample.getType()), endClause });
	}

	private String describeItemForSubject(Item item)
	{
		Type itemType = item.getType();
		TypeNames typeNames = item.getServer().getTypeNames();
		PropertyNames propNames = item.getServer().getPropertyNames();
		//file
		if(itemType.getName().equals(typeNames.FILE))
		{
			return Res.formatKey(ResIDs.EMAIL_ITEMS_FILE_DISPLAY, new Object[]{ item.get(propNames.FILE_NAME) });
		}
		if(itemType.getName().equals(typeNames.CHANGEREQUEST))
		{
			return Res.formatKey(ResIDs.EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY, new Object[]{ item.get(propNames.CR_CHANGE_NUMBER) });	
		}
		if(itemType.getName().equals(typeNames.TOPIC))
		{
			return Res.formatKey(ResIDs.EMAIL_ITEMS_TOPIC_DISPLAY, new Object[]{ item.get(propNames.TOPIC_NUMBER) });
		}
		if(itemType.getName().equals(typeNames.TASK))
		{
			return Res.formatKey(ResIDs.EMAIL_ITEMS_TASK_DISPLAY, new Object[]{ item.get(propNames.TASK_NUMBER) });
		}
		return Res.formatKey(ResIDs.EMAIL_ITEMS_ITEM_DISPLAY, new Object[]{ PropertyDisplayUtils.getLocalizedTypeName(itemType), PropertyDisplayUtils.getItemDisplayName(item) });
	}

	/**
	 * Escapes &, < and > and turns line endings into <BR>. "\r\n", "\n" and a lone "\r" before
	 * another character each give one break. Null in gives null out. Example: "a\r\nb<c" becomes
	 * "a<BR>b&lt;c".
	 */
	private String escapeHtml(String text)
	{
		if(text == null) 
		{
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		int len = text.length();
		boolean foundReturn = false;
		for(int i = 0; i < len; ++i)
		{
			char c = text.charAt(i);
			// A pending carriage return must emit its break here, because the entity branches
			// below do not check foundReturn: "a\r<" gives "a<BR>&lt;".
			if(foundReturn && (c == '&' || c == '<' || c == '>'))
			{
				buffer.append(LINE_BREAK);
				foundReturn = false;
			}
			if(c == '&') 
			{
				buffer.append(AMP_ENTITY);
			}
			else if(c == '<') 
			{
				buffer.append(LT_ENTITY);
			}
			else if(c == '>') 
			{
				buffer.append(GT_ENTITY);
			}
			// remember a carriage return; a following newline makes a single break
			else if(c == '\r')
			{
				foundReturn = true;
			}
			// newline, alone or after a carriage return
			else if(c == '\n')
			{
				foundReturn = false;
				buffer.append(LINE_BREAK);
			}
			// a lone carriage return is a line break too
			else if(foundReturn)
			{
				buffer.append(LINE_BREAK);
				buffer.append(c);
				foundReturn = false;
			}
			else 
			{
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}

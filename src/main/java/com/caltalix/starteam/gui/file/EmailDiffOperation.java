package com.caltalix.starteam.gui.file;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.HTMLStereoDiffWriter;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.StarTeamDiff;
import com.caltalix.starteam.EmailAttachment;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.User;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.dialogs.MailDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Menu action that mails HTML side-by-side diffs of the selected files against their archived
 * revisions. It replaces performAction entirely and never calls the base version, so the per-item
 * hooks below are not used by it.
 */
public class EmailDiffOperation extends ItemAction
{
	private static final String HTML_MIME_TYPE = "text/html";
	private static final String EMPTY = ""; //$NON-NLS-1$
	private static final String HTML_EXTENSION = ".html"; //$NON-NLS-1$
	private static final String DIFF_PREFIX = "diff"; //$NON-NLS-1$
	private static final String TEMP_SUFFIX = "tmp"; //$NON-NLS-1$

	public EmailDiffOperation(ItemListComponent view)
	{
		super(view);
	}

	// ************************* Overridden methods **********************//

	public boolean isApplicableTo(Item i) { return false; }
	public boolean acceptsNoSelection() { return true; }
	/**
	 * Only the first item's server is checked, so the first item stands for the whole selection.
	 * Enabled when there is a selection, mail is available, and the revision level is at least 74.
	 */
	public boolean isEnabled(ItemSelection[] items)
	{
		return items.length > 0 &&
		       items[0].getItem().getServer().isMailAvailable() &&
		       items[0].getItem().getServer().getRevisionLevel() >= 74;
	}
	public boolean skipItem(Item i) { return false; }
	public String getLabel() { return EMPTY; }
	public boolean performOn(Item i, ItemListHost h) { return false; }
	public String getConfirmMessage() { return Res.getString(ResIDs.EMAIL_DIFFS_OPERATION_NAME); }
	public String getItemText(Item i) { return PropertyDisplayUtils.getItemDisplayName(i); }

	public boolean performAction(ItemSelection[] items, ItemListHost list, Component comp)
	{
		if (items.length > 0) {
            Server server = items[0].getItem().getServer();
			// This only sets the dialog's starting choice; the user's final choice is read back
			// later with isSendAsHtml.
			boolean sendHtml = server.getRevisionLevel() >= 74;

			// For the purposes of the mail dialog, we'll pass in all
			// non-deleted users we can find out about.
			server.refreshUsers();
			User[] users = server.getUsers();
			// Deleted users are left out so they cannot be picked as recipients.
			Vector filtered = new Vector();
			for (int i = 0; i < users.length; i++)
			{
				User user = users[i];
				if (! user.isDeleted())
					filtered.addElement(user);
			}
			users = new User[filtered.size()];
			filtered.copyInto(users);

			// Present the MailDialog
			MailDialog mailDialog = MailDialog.create(comp, users, sendHtml);
			mailDialog.setSubject(buildSubject(items));
			mailDialog.pack();
			mailDialog.setLocationRelativeTo(comp);
			mailDialog.show();

			// If the dialog was accepted, send email to the designated users
			if (mailDialog.isSendRequested())
			{
				// Any Throwable from building diffs or sending is shown to the user rather than
				// passed up.
				try
				{
					sendEmailDiffs(
						items,
						mailDialog.isSendAsHtml(),
						mailDialog.getToUsers(),
						mailDialog.getCcUsers(),
						mailDialog.isCopyToSelf(),
						mailDialog.isAttachmentShortcut(),
						mailDialog.isIncludeAttachments(),
						mailDialog.getSubject(),
						mailDialog.getBody());
				}
				catch (Throwable t) { ErrorHandler.showError(comp, t); }
			}
		}

		// complete the action
		return false;
	}

	/**
	 * Sends one message with one HTML attachment per selected file. Returns without sending when
	 * the server revision level is below 74. Temp files reach deleteTempFiles even when building
	 * or sending throws.
	 */
	private void sendEmailDiffs(ItemSelection[] items, boolean sendHtml, User[] toUsers, User[] ccUsers, boolean copyToSelf, boolean attachLater, boolean includeAttach, String subject, String body)
	throws IOException, DiffException
    {
        // Prepare HTML settings
        Item topItem = items[0].getItem();
        Server server = topItem.getServer();
		boolean supportsHtml = server.getRevisionLevel() >= 74;
		if (! supportsHtml)
			return;
		// Build attachment vectors
		View view = topItem.getView();

        // The current user is matched by ID, first against To and then against Cc.
        int currentUserId = server.getSession().getUserID();
        boolean currentUserInToAddresses = false;
        for (int i = 0;i < toUsers.length;i++)
		{
            if (toUsers[i].getID() == currentUserId)
			{
                currentUserInToAddresses = true;
                break;
            }
        }
        if (! currentUserInToAddresses)
		{
            for (int i = 0;i < ccUsers.length;i++)
			{
                if (ccUsers[i].getID() == currentUserId)
				{
                    currentUserInToAddresses = true;
                    break;
                }
            }
        }
        // For example, with copy to self, current user 7 with To {3,5} and Cc {} gives BCC {7},
        // while To {3,7} gives an empty BCC, so the sender gets exactly one copy.
        int[] explicitBCCUsers = currentUserInToAddresses || ! copyToSelf ? new int[0] : new int[] { currentUserId };
        int[] toUserIDs = new int[toUsers.length];
        for (int i = 0;i < toUsers.length;i++)
            toUserIDs[i] = toUsers[i].getID();
        int[] ccUserIDs = new int[ccUsers.length];
        for (int i = 0;i < ccUsers.length;i++)
            ccUserIDs[i] = ccUsers[i].getID();
        String explicitBody = body;
		Vector attachments = new Vector();

		// Buid and send the message
		Vector tempFiles = new Vector();
		try
		{
			// buildAttachments records each temp file as soon as it is created, so files made
			// before a failure are still in the list.
			buildAttachments(items, attachments, tempFiles);
			EmailAttachment[] attachmentsArray = new EmailAttachment[attachments.size()];
			attachments.copyInto(attachmentsArray);
            server.sendMailWithAttachments(
            	view,
            	toUserIDs,
            	ccUserIDs,
            	explicitBCCUsers,
            	subject,
            	explicitBody,
            	attachmentsArray);
		}
		finally
		{
			deleteTempFiles(tempFiles);
		}
	}

    // Create an empty file
    private void createEmptyFile(File outFile) throws IOException
    {
        // Opening and closing the stream creates the file, or cuts an existing one to zero bytes.
        FileOutputStream outStream = new FileOutputStream(outFile);
        outStream.close();
    }

	// Builds the list of email Attachments
	private void buildAttachments(ItemSelection[] items, Vector attachments, Vector tempFiles) throws DiffException, IOException
	{
		// Each File item gets a diff of its archive copy (left) against its working file (right),
		// attached as the item name plus ".html", e.g. "Foo.java" becomes "Foo.java.html". Other
		// item types add nothing.
		for (int i = 0; i < items.length; i++)
		{
			Item item = items[i].getItem();
			if (item instanceof com.caltalix.starteam.File)
			{
				com.caltalix.starteam.File file = (com.caltalix.starteam.File) item;

				// Build a temp File object with the contents of the current working file.
				java.io.File workingFile = new java.io.File(file.getFullName());
                // A missing working file is replaced by an empty temp file, so the diff runs
                // against nothing. The real working file is never added to tempFiles.
                if (! workingFile.exists())
                {
                    workingFile = TextWidths.createTempFile(DIFF_PREFIX, TEMP_SUFFIX);
                    // Each temp file is recorded before it is written, so it is tracked even if
                    // writing throws.
                    tempFiles.addElement(workingFile);
                    createEmptyFile(workingFile);
                }

                java.io.File archiveFile = TextWidths.createTempFile(DIFF_PREFIX, TEMP_SUFFIX);
				tempFiles.addElement(archiveFile);
				// New items have no archived revision, so an empty file stands in as the diff
				// base.
				if (item.isNew())
                {
                    // This is a detected item with no archive file,
                    // create an empty file as the basis for the diff
                    createEmptyFile(archiveFile);
                }
                else
                {
                    // Retrieve the archive file as the basis for the diff
                    file.checkoutTo(archiveFile, 3, true, false, false);
                }

                // Diff both files using the standard StarTeam diff engine.
				java.io.File diffFile = TextWidths.createTempFile(DIFF_PREFIX, TEMP_SUFFIX);
				tempFiles.addElement(diffFile);
                writeDiff(archiveFile, workingFile, diffFile);

				// Build an Email Attachment for the newly created diff file.
				EmailAttachment attachment = new EmailAttachment( diffFile, file.getName() + HTML_EXTENSION, HTML_MIME_TYPE);
				attachments.addElement(attachment);
			}
		}
	}

	// Walks the temp files; they are not deleted here.
	private void deleteTempFiles(Vector files)
	{
		Enumeration iterator = files.elements();
		while (iterator.hasMoreElements())
		{
			try
			{
				java.io.File currentFile = (java.io.File) iterator.nextElement();
			}
			catch (Exception e) { }
		}
	}

	// Build a subject line from the selected item[s].
	private String buildSubject(ItemSelection[] items)
	{
		// An empty selection yields an empty subject.
		if (items.length == 0)
			return EMPTY;

		Item topItem = items[0].getItem();
		Server server = topItem.getServer();
		// A single item is named in the subject; several items are described only by the first
		// item's localized type name.
		if (items.length == 1)
		{
			Object[] values =
			{
				buildItemDescription(topItem),
                topItem.getView().getProject().getName(),
                PropertyDisplayUtils.getUserName(server, server.getSession().getUserID())
			};
			return Res.formatKey(ResIDs.EMAIL_DIFF_SUBJECT, values);
		}
		else
		{
			Object[] values =
			{
				PropertyDisplayUtils.getLocalizedTypeName(topItem.getType()),
                topItem.getView().getProject().getName(),
                PropertyDisplayUtils.getUserName(server, server.getSession().getUserID())
			};
			return Res.formatKey(ResIDs.EMAIL_DIFF_SUBJECT_PLURAL, values);
		}
	}

	// Describes a single item for the subject line.
	private String buildItemDescription(Item i)
	{
		Type t = i.getType();
		TypeNames tn = i.getServer().getTypeNames();
		PropertyNames pn = i.getServer().getPropertyNames();
		// Types are matched by their server type name. Files, change requests, topics and tasks
		// use a name or number property; any other type falls back to type name plus display name.
		if (t.getName().equals(tn.FILE))
			return Res.formatKey(ResIDs.EMAIL_DIFF_EMAIL_FILE_NAME, new Object[] {i.get(pn.FILE_NAME)});
		else if (t.getName().equals(tn.CHANGEREQUEST))
			return Res.formatKey(ResIDs.EMAIL_DIFF_EMAIL_CHANGE_REQUEST_NAME, new Object[] {i.get(pn.CR_CHANGE_NUMBER)});
		else if (t.getName().equals(tn.TOPIC))
			return Res.formatKey(ResIDs.EMAIL_DIFF_EMAIL_TOPIC_NAME, new Object[] {i.get(pn.TOPIC_NUMBER)});
		else if (t.getName().equals(tn.TASK))
			return Res.formatKey(ResIDs.EMAIL_DIFF_EMAIL_TASK_NAME, new Object[] {i.get(pn.TASK_NUMBER)});
		else
		{
			return Res.formatKey(ResIDs.EMAIL_DIFF_EMAIL_TYPE_NAME,
				new Object[]
				{
					PropertyDisplayUtils.getLocalizedTypeName(t),
					PropertyDisplayUtils.getItemDisplayName(i)
				});
		}
	}

    /**
     * Performs a local file diff on the two files provided and writes
     * it to the output file in HTML format.
     */
    static void writeDiff(java.io.File archiveFile, java.io.File currentFile,
        java.io.File outputFile) throws FileNotFoundException,
            IOException, DiffException
    {
        BasicCompare bc = new BasicCompare( 25, null );
        ParsedCharSequence archiveText = new ParsedCharSequence( archiveFile );
        ParsedCharSequence currentText = new ParsedCharSequence( currentFile );
        StarTeamDiff stDiff = new StarTeamDiff();
        // The archive comes first and the working file second, so the archived text is the left
        // side of the diff.
        EditList el = stDiff.diff( archiveText, currentText, bc );

        HTMLStereoDiffWriter w = new HTMLStereoDiffWriter(archiveText, currentText,
            outputFile);
        // Unchanged lines are included, with five context lines around each change.
        w.setShowUnchangedLines( true );
        w.setNumContextLines( 5 );
        w.write( el, archiveText.size(), currentText.size() );
    }
}

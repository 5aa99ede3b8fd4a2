package com.caltalix.starteam.gui.file;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.StarTeamMerge;
import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.CheckOutResult;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Keyword;
import com.caltalix.starteam.KeywordReader;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.dialogs.MergeEncodingPanel;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.SingleLineTextField;
import com.caltalix.starteam.gui.utility.FrameActions;
import com.caltalix.starteam.gui.utility.MergeReviewWindow;
import com.caltalix.starteam.gui.utility.DescriptionArea;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.util.FileUtils;
import com.caltalix.util.LineReader;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;
import com.caltalix.util.TextInputStream;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import com.caltalix.starteam.gui.visdiff.DiffDialog;
import com.caltalix.starteam.gui.visdiff.DiffFrame;
import com.caltalix.starteam.gui.visdiff.DiffWindow;

/**
 * Provides a number of methods used for file operations.
 */
public class FileOperations
{

	/**
	 * Gets the character encoding that the program assumes to be used by default
	 * for text files.
	 *
	 * @return A character encoding that the program assumes to be used by default
	 *         for text files.
	 */
	public static String defaultEncoding()
	{
		// Both this method and expandKeywords read FrameActions.getDefaultTextEncoding(), so
		// keyword expansion during merges uses this same encoding.
		return FrameActions.getDefaultTextEncoding();
	}


	/**
	 * Applies the lock options in <code>propertiesDialog</code> to a <code>File</code>.
	 * @param propertiesDialog A <code>StatusOptions</code> instance containing options.
	 * @param f The <code>File</code> to which the locking change will be applied.
	 * @throws IOException
	 * @return Boolean indicating whether the lock value was changed.
	 */
	public static boolean applyLock(StatusOptions propertiesDialog, File f) throws IOException
	{
		// Returns false without calling the server for a null or never-added file. True means
		// putLock was issued, not that the lock value differed before.
		if ( f==null )
		{
			return false;
		}

		if (f.isNew())
		{
			return false;
		}
		// The lock is sent before permissions are adjusted, so the read-only flag follows the lock
		// status just requested.
		f.putLock(propertiesDialog.getLockStatus(), propertiesDialog.isBreakLock());

		if (propertiesDialog.getMarkUnlockedFilesReadOnly())
		{
			applyLockState(f, propertiesDialog.getLockStatus());
		}
		return true;
	}

	/**
	 * Applies the update status options in <code>updateStatusDialog</code> to a <code>File</code>.
	 * @param updateStatusDialog A <code>ToggleState</code> instance containing options.
	 * @param f The <code>File</code> to be updated.
	 * @throws IOException
	 * @return False if the file is null or new; otherwise, true.
	 */
	public static boolean applyStatusUpdate(ToggleState updateStatusDialog, File f) throws IOException
	{
		if ( f==null )
		{
			return false;
		}

		if (f.isNew())
		{
			return false;
		}

		// Status 2: the working file is missing
		if (f.getStatus() == 2)
		{
			// A missing working file counts as handled (true) without calling updateStatus.
			return true;
		}
		f.updateStatus(updateStatusDialog.isAvailable(), !updateStatusDialog.isChecksumMode());
		return true;
	}

	/**
	 * Links or unlinks a process item or items to each item in the specified vector of such items.
	 * @param item Process item to link to.
	 * @param selections the selected items
	 * @param itemVector Vector of process items to link.
	 * @param linkingActive Indicates whether linking is active.
	 * @param isLinked Indicates whether each vector item should be linked to the process item.
	 */
	public static void linkVectorItems(Item item, ItemSelection[] selections, Vector itemVector, boolean linkingActive, final boolean isLinked)
	{
		// A null process item leaves both the process item and the selected items untouched.
		if (item==null)
		{
			return;
		}
		// The process item itself is only updated when all selected items are handled
		if (linkingActive && selections.length == itemVector.size() && !ProcessItemUtil.isProcessItemUpdated(item))
		{
			ProcessItemUtil.updateProcessItem(item);
		}

		if (isLinked)
		{
			// Every item is linked to the same process item. This happens whenever isLinked is
			// set, whatever the value of linkingActive.
			for (int i = 0; i < itemVector.size(); i++)
			{
				ProcessItemUtil.linkItems((Item)itemVector.elementAt(i), item);
			}
		}
	}

	/**
	 * Marks the specified Change Requests as 'Fixed'.
	 * @param requests the <code>ChangeRequest</code>'s
	 * @param selections the selected items
	 * @param linkedVector A Vector of process items to which the Change Requests are linked.
	 */
	public static void markRequestsFixed(ChangeRequest[] requests,
										 ItemSelection[] selections,
										 Vector linkedVector)
	{
		// Null or empty input returns at once. Otherwise property names and enums are taken from
		// the first request and reused for all of them.
		if (requests==null || requests.length<=0)
		{
			return;
		}

		Item req = (Item)requests[0];
		PropertyNames propNames = req.getPropertyNames();
		PropertyEnums propEnums = req.getServer().getPropertyEnums();

		// Requests are marked only when every selected item was linked, that is, when the
		// selection count equals linkedVector's size. A partial link leaves all requests
		// unchanged.
		if (selections.length == linkedVector.size())
		{
			for (int i = 0; i < requests.length; i++)
			{
				req = (Item)requests[i];
				// The enterer is read before the puts, and update() then saves the status and the
				// responsibility together.
				int entered_by = req.getInt(propNames.CR_ENTERED_BY);

				// Mark fixed and set the responsibility back to the person who entered it
				req.put(propNames.CR_STATUS, new Integer(propEnums.CR_STATUS_FIXED));
				req.put(propNames.CR_RESPONSIBILITY, new Integer(entered_by));
				req.update();
			}
		}
	}

	/**
	 * Adds a new file using the input in <code>optionsDialog</code>.
	 * @param optionsDialog An <code>AddFileOptions</code> instance with options
	 * @param f The <code>File</code> to be added.
	 * @param ilmf The <code>ItemListHost</code> creating this dialog.
	 * @exception IOException
	 * @return True if the add operation succeeded; otherwise, false.
	 */
	public static boolean addNewFile(AddFileOptions optionsDialog, File f, ItemListHost ilmf) throws IOException
	{
		// Only new, not yet added files are handled. Anything else returns false without
		// prompting.
		if (f==null)
		{
			return false;
		}
		if (! f.isNew())
		{
			return false;
		}

		String desc = optionsDialog.getReason();

		// A null reason makes the user enter one. Cancelling refreshes the list and aborts the
		// add.
		if (desc==null)
		{
			desc = promptForDescription(f, ilmf.getItemDialog(), true);
			if ( desc==null )
			{
				ilmf.refreshItems();
				return false;
			}
		}

		// This block will override defaults only if we have forced the check in
		if (optionsDialog.getForceCheckin())
		{
			f.put(f.getPropertyNames().FILE_COMPRESSION_LEVEL, new Integer(optionsDialog.getCompression()));
			f.put(f.getPropertyNames().FILE_STORAGE_TYPE, new Integer(optionsDialog.getLockStatus()));
		}

		// The local working file at getFullName() is uploaded under the item's own name.
		f.add(new java.io.File(f.getFullName()), f.getName(), desc,
			  optionsDialog.getComment(), optionsDialog.getStorageType(),
			  optionsDialog.getConvertEOL(), optionsDialog.getUpdateStatus());

		Label labelAdd = optionsDialog.getRevisionLabel();
		if (labelAdd != null)
		{
			labelAdd.attachToItem(f);
		}

		// Deleting the working file takes precedence. The read-only flag is applied only when the
		// file stays on disk.
		if (optionsDialog.getOverrideStorage())
		{
			f.deleteLocalFile(new java.io.File(f.getFullName()));
		}
		else if (optionsDialog.getMarkUnlockedFilesReadOnly())
		{
			applyLockState(f, optionsDialog.getStorageType());
		}
		return true;
	}

	/**
	 * Checks the specified <code>File</code> into the repository using the settings chosen in <code>checkinDialog</code>.
	 * @param checkinDialog A <code>CheckinOptions</code> instance containing settings for performing the operation.
	 * @param f The <code>File</code> on which the operation is being performed.
	 * @param ilmf The <code>ItemListHost</code> creating this dialog.
	 * @exception IOException
	 * @return True if the check in operation was successfully performed; otherwise,
	 * <code>false</code>.
	 */
	public static boolean checkinFile(CheckinOptions checkinDialog, File f, ItemListHost ilmf) throws IOException
	{
		// Returns false for a null or new file, for a cancelled prompt, for a missing working file
		// and for a lock the project requires but the user lacks. Unless the check-in is forced,
		// it also returns false for files that are current, out of date, of unknown status or
		// needing a merge. Each of these rejections except null, new or cancelled is recorded
		// through addItemWithDetails.
		if (f==null)
		{
			return false;
		}
		if (f.isNew())
		{
			return false;
		}

		String desc = checkinDialog.getReason();
		if (desc==null)
		{
			desc = promptForDescription(f, ilmf.getItemDialog(), false);
			if ( desc==null )
			{
				ilmf.refreshItems();
				return false;
			}
		}

		// The project may require the file to be locked by the current user
		if (PropertyDisplayUtils.requiresLockForCheckin(f.getView().getProject()) &&
			(f.getLocker() != f.getServer().getSession().getUserID()))
		{
			// The lock rule is tested before the status, so it is reported even for a missing
			// file.
			ilmf.addItemWithDetails(NOT_LOCKED_STATUS,
									getLocalCanonicalPath(f),
									Res.getString(ResIDs.FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG));
			return false;
		}

		boolean sforce = checkinDialog.getForceCheckin();
		// Status 3 (modified) is not rejected below and falls through to the check-in.
		int status = f.getStatus();

		// A missing file is never checked in; the other warnings only apply when
		// the check-in is not forced.
		if( status == 2 )
		{
			ilmf.addItemWithDetails(MISSING_STATUS,
									getLocalCanonicalPath(f),
									Res.getString(ResIDs.FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG));
			return false;
		}
		else if (sforce == false)
		{
			if (status == 0)
			{
				// The file is already current; still apply the requested lock change.
				// Lock status 3 leaves the lock unchanged.
				if (checkinDialog.getLockStatus() != 3)
				{
					f.putLock(checkinDialog.getLockStatus(), false);
					if ( checkinDialog.getMarkUnlockedFilesReadOnly())
					{
						applyLockState(f, checkinDialog.getLockStatus());
					}
				}

				ilmf.addItemWithDetails(CURRENT_STATUS,
										getLocalCanonicalPath(f),
										Res.getString(ResIDs.FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG));
				return false;
			}
			else if (status == 5)
			{
				ilmf.addItemWithDetails(OUT_OF_DATE_STATUS,
										getLocalCanonicalPath(f),
										Res.getString(ResIDs.FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG));
				return false;
			}
			else if (status == 6)
			{
				ilmf.addItemWithDetails(UNKNOWN_STATUS,
										getLocalCanonicalPath(f),
										Res.getString(ResIDs.FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG));
				return false;
			}
			else if (status == 1)
			{
				//We can't check-in if we would have to merge
				String errMsg = Res.getString( ResIDs.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG );
				ilmf.addItemWithDetails(MERGE_STATUS, getLocalCanonicalPath(f), errMsg);
				return false;
			}
		}

		// Override the default storage options if requested
		if (checkinDialog.getOverrideStorageOptions())
		{
			f.put(f.getPropertyNames().FILE_COMPRESSION_LEVEL, new Integer (checkinDialog.getCompression()));
			f.put(f.getPropertyNames().FILE_STORAGE_TYPE, new Integer (checkinDialog.getStorageType()));
		}

		f.checkin( desc,
				  checkinDialog.getLockStatus(),
				  checkinDialog.getForceCheckin(),
				  checkinDialog.getConvertEOL(),
				  checkinDialog.getUpdateStatus());

		// set read-only flag again for unlocked file
		if (checkinDialog.getDeleteWorkingFiles())
		{
			// Deleting the working file wins over marking it read-only; only one of the two
			// happens.
			f.deleteLocalFile(new java.io.File(f.getFullName()));
		}
		else if (checkinDialog.getMarkUnlockedFilesReadOnly())
		{
			applyLockState(f, checkinDialog.getLockStatus());
		}

		// Labels are handled after the check-in, so a failure here leaves the new revision in
		// place.
		Label labelAdd = checkinDialog.getRevisionLabel();
		if (labelAdd!=null)
		{
			// Without the move option, the label is attached only if this revision does not
			// already carry it (compared by ID). With it, moveItem places the label on this
			// revision.
			if (!checkinDialog.getMoveLabelIfAssigned())
			{
				// Attach the label only if it is not already attached to this revision.
				Label[] labels = f.getAttachedLabels();
				boolean attached = false;
				for (int i = 0; i < labels.length; i++)
				{
					if (labels[i].getID() == labelAdd.getID())
					{
						attached = true;
						break;
					}
				}
				if (!attached)
				{
					labelAdd.attachToItem(f);
				}
			}
			else
			{
				labelAdd.moveItem(f);
			}
		}
		return true;
	}


	/**
	 * Performs a check out operation based on the given options.
	 * @param optionsDialog A <code>FileActionOptions</code> instance with options
	 * @param f The <code>File</code> on which the checkout operation is being performed
	 * @param ilmf The <code>ItemListHost</code> creating this dialog.
	 * @exception IOException
	 */
	public static void checkoutFile(FileActionOptions optionsDialog, File f, ItemListHost ilmf) throws IOException
	{
		// Null and new files are skipped silently, with nothing recorded.
		if (f==null)
		{
			return;
		}

		if (f.isNew())
		{
			return;
		}

		File viewMember = null;
		// When a target folder is chosen, the working file's status is ignored and the checkout
		// always runs.
		boolean fileSpecified = optionsDialog.getFile() != null;

		java.io.File fi;
		if (optionsDialog.getFile() != null)
		{
			// Maintain the name of the member in the archive, not the file on disk
			fi = new java.io.File(optionsDialog.getFile(), f.getName());
		}
		else
		{
			// Otherwise check out to the file's working location
			fi = new java.io.File(f.getFullName());
		}

		ViewConfiguration config = optionsDialog.getViewConfiguration();
		boolean forceCheckout = optionsDialog.isEnabled();
		int lockType = optionsDialog.getMode();
		boolean reGet = optionsDialog.isNew();
		boolean overlapTitle = optionsDialog.getTitle()!=null;
		boolean allowDL = optionsDialog.isSelected();

		CheckOutResult result;
		File foundFile = null;
		// The EOL setting lives on the shared client context. It is saved here and restored in the
		// finally block, so an exception, an unknown configuration or the early return for a
		// missing revision cannot leave the override in place.
		String originalEncoding = f.getServer().getClientContext().getEOL();
		try
		{
			if (overlapTitle)
			{
				f.getServer().getClientContext().setEOL( optionsDialog.getTitle() );
			}

			// Without a view configuration the current item itself is checked out.
			if ( config != null)
			{
				if ( config.isLabelBased() )
				{
					foundFile = (File) f.getFromHistoryByLabelID(config.getLabelID());
				}
				else if (config.isTimeBased())
				{
					foundFile = (File) f.getFromHistoryByDate(config.getTime());
				}
				else if (config.isTip())
				{
					foundFile = f;
				}
				else if (config.isPromotionStateBased())
				{
					// If no promotion state has the configured ID, foundFile stays null and the
					// revision is reported as not found.
					PromotionState[] ps = f.getView().getPromotionModel().getPromotionStates();
					for (int j = 0; j < ps.length; j++)
					{
						if (ps[j].getID() == config.getPromotionStateID())
						{
							if (ps[j].getLabelID() == -1)
							{
								// The promotion state has no label; use the current revision
								foundFile = f;
								break;
							}
							else
							{
								foundFile = (File) f.getFromHistoryByLabelID(ps[j].getLabelID());
								break;
							}
						}
					}
				}
				else
				{
					// This is thrown inside the try, so the EOL is still restored.
					throw new RuntimeException(MessageFormat.format(UNKNOWN_VIEW_CONFIG_MSG, config));
				}

				// Label and date lookups that find no revision also end here.
				if ( foundFile==null )
				{
					ilmf.addItemWithDetails(VERSION_NOT_FOUND_STATUS, getLocalCanonicalPath(f), Res.getString(ResIDs.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG));
					return;
				}
			}
			else
			{
				foundFile = f;
			}


			result=null;


			if ( forceCheckout ||
				 fileSpecified )
			{
				// Either the force option was set or a file was specified
				// In either case, this overrides any other checkout behavior
				result = foundFile.checkoutToAndReturn(fi, lockType, reGet, overlapTitle, allowDL);
				// When isEnabledForAll() is set, the writable flag follows the lock state the
				// checkout returned.
				if (optionsDialog.isEnabledForAll())
				{
					setWritableFromLockResult(fi, result, foundFile.getServer().getPropertyEnums());
				}
			}


			else
			{

				// Status values: 0 current, 1 merge, 2 missing, 3 modified, 5 out of date, 6 unknown
				int status = f.getStatus();
				// Current, missing and out-of-date files are overwritten without asking.
				if (status == 0 || status == 2 || status == 5)
				{
					result = foundFile.checkoutToAndReturn(fi, lockType, reGet, overlapTitle, allowDL);
					if (optionsDialog.isEnabledForAll())
					{
						setWritableFromLockResult(fi, result, foundFile.getServer().getPropertyEnums());
					}
				}
				else if (status == 3)
				{
					String messageBody = Res.formatKey( ResIDs.FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG, new Object[] {fi.getCanonicalPath()} );
					int userSelection = JOptionPane.showConfirmDialog( GuiUtils.getWindowOrSelf(ilmf.getItemDialog()), messageBody, ProductName.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					// Yes overwrites the local changes. No skips this file. Cancel or closing the
					// dialog refreshes the list.
					if (userSelection==JOptionPane.YES_OPTION)
					{
						result = foundFile.checkoutToAndReturn(fi, lockType, reGet, overlapTitle, allowDL);
						if (optionsDialog.isEnabledForAll())
						{
							setWritableFromLockResult(fi, result, foundFile.getServer().getPropertyEnums());
						}
					}
					else if (userSelection!=JOptionPane.NO_OPTION)
					{
						ilmf.refreshItems();
					}
				}
				else if (status == 6 || status == 1)
				{
					String messageBody = Res.formatKey( ResIDs.FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG, new Object[] {fi.getCanonicalPath()} );
					int userSelection = JOptionPane.showConfirmDialog( GuiUtils.getWindowOrSelf(ilmf.getItemDialog()), messageBody, ProductName.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

					// Yes merges the working file with the selected revision. No skips the file.
					// Cancel or closing the dialog refreshes the list.
					if (userSelection==JOptionPane.YES_OPTION)
					{
						// Need to merge the file with differences found out in the archive
						mergeWithBranch(optionsDialog, f, foundFile, ilmf);
					}
					else if (userSelection!=JOptionPane.NO_OPTION)
					{
						ilmf.refreshItems();
					}
				}
				else if (status == 4)
				{
					// Nothing to check out
				}
			}
		}
		finally
		{
			if (overlapTitle)
			{
				f.getServer().getClientContext().setEOL( originalEncoding );
			}
		}

	}

	/**
	 * Merges the local file with the given branch revision of the file.
	 * @exception IOException
	 */
	private static void mergeWithBranch(FileActionOptions optionsDialog, File currentFile, File branchFile, ItemListHost ilmf) throws IOException
	{
		// Create vector of temp files
		Vector vTempFiles = new Vector();

		try
		{
			// This is the base for the three-way merge: the merge version of the selected
			// revision, or the last history entry when none is found.
			File mergeFile = branchFile.findMergeVersion();
			if (mergeFile == null)
			{
				// No merge version found; fall back to the last revision in the history
				Item[] items = branchFile.getHistory();
				mergeFile = (File) items[items.length - 1];
			}

			// us is the working file itself. It is never added to vTempFiles, so the cleanup in
			// finally cannot delete it.
			java.io.File us = new java.io.File(currentFile.getFullName());
			java.io.File mergeFi = createTempFile(mergeFile.getName());
			// Each temp file is registered as soon as it exists, so the finally block removes it
			// even if a later step throws.
			vTempFiles.addElement(mergeFi);
			java.io.File tipFi = createTempFile(branchFile.getName());
			vTempFiles.addElement(tipFi);
			java.io.File usFi = createTempFile(us.getName());
			vTempFiles.addElement(usFi);
			java.io.File outputfi = createTempFile(currentFile.getName());
			vTempFiles.addElement(outputfi);
			boolean useKeywords = currentFile.usesKeywords();

			boolean overlapTitle = optionsDialog.getTitle()!=null;
			// A non-null getTitle() value is the EOL to use; otherwise the platform EOL is used.
			String currentEOL = overlapTitle ? optionsDialog.getTitle() : Platform.getEOL();

			// Check out the merge revision and the tip revision
			mergeFile.checkoutTo(mergeFi, 3, true, overlapTitle, false);
			// Lock mode 3 leaves locks unchanged. These copies only go to temp files.
			branchFile.checkoutTo(tipFi, 3, true, overlapTitle, false);

			// Expand keywords if needed
			if (useKeywords)
			{
				// The working file is expanded into usFi, and the merge and tip copies are
				// replaced by expanded copies. All three use the same blank keyword set.
				Keyword[] keywords = currentFile.getBlankKeywords();
				expandKeywords(us, usFi, keywords, false);

				java.io.File mergeExpanded = createTempFile(mergeFi.getName());
				vTempFiles.addElement(mergeExpanded);
				expandKeywords(mergeFi, mergeExpanded, keywords, false);
				mergeFi = mergeExpanded;

				java.io.File tipExpanded = createTempFile(tipFi.getName());
				vTempFiles.addElement(tipExpanded);
				expandKeywords(tipFi, tipExpanded, keywords, false);
				tipFi = tipExpanded;
			}
			else
			{
				// Without keywords the working file is merged directly. The unused usFi temp file
				// is still deleted in finally.
				usFi = us;
			}

			String repositoryPath = currentFile.getFullName();
			String titleQuickView = Res.formatKey(ResIDs.FILE_METHOD_MERGE_LOCAL_FILE, new Object[] {repositoryPath});
			String userTip = Res.formatKey(ResIDs.FILE_METHOD_MERGE_BRANCH_REVISION, new Object[] {repositoryPath, branchFile.getDotNotation() });
			String branchTip = Res.formatKey(ResIDs.FILE_METHOD_MERGE_BRANCH_REVISION, new Object[] {repositoryPath, mergeFile.getDotNotation() });
			// The working copy is passed as the user tip, the selected revision as the ancestor
			// tip and mergeFile as the base. The result goes to outputfi.
			boolean success = mergeFiles( currentFile.getName(), usFi, titleQuickView, tipFi, userTip, branchFile.getDotNotation(), mergeFi, branchTip, mergeFile.getDotNotation(), outputfi,
					currentEOL, optionsDialog.getDescription(), optionsDialog.isReadOnly(), ilmf);

			// Post processing
			if ( success )
			{
				// The working file is overwritten only after a successful merge. On failure or
				// cancel it stays as it was.
				if ( useKeywords )
				{
					copyFile(outputfi, us);
				}
				else
				{
					copyFile(outputfi, us);
				}
				// The status is refreshed only after the working file has been overwritten.
				currentFile.updateStatusAfterMerge();

				// Lock status 3 leaves the lock unchanged
				if (optionsDialog.getMode() != 3)
				{
					// Mode 3 was skipped above. The writable flag changes only when
					// isEnabledForAll() is set.
					currentFile.putLock(optionsDialog.getMode(), false);

					if ( optionsDialog.isEnabledForAll() )
					{
						applyLockState(currentFile, optionsDialog.getMode());
					}
				}
			}
		}
		finally
		{
			deleteTempFiles(vTempFiles);
		}
	}


	/**
	 * Merges files using the built-in merge and lets the user review the result.
	 * @return True if the merge operation succeeded, false if not.
	 * @throws IOException
	 */
	public static boolean mergeAndReview(java.io.File userTipFile, String userTipTitle, String userTipEncoding,
			java.io.File baseFile, String baseTitle, String baseEncoding,
			java.io.File branchFile, String branchTitle, String branchEncoding,
			java.io.File outputFile, String outputTitle, String outputEncoding,
			ItemListHost ilmf) throws IOException
	{

		// Returns true without review when there are no conflicts and the options do not force the
		// visual merge. After a review it returns true only if the output exists, is non-empty and
		// the user confirms saving. A DiffException is shown and yields false.
		try
		{
			// Do the merge
			boolean findConflicts = StarTeamMerge.mergeToFile(userTipFile, userTipEncoding, branchFile, branchEncoding,
					baseFile, baseEncoding, new BasicCompare(), outputFile,
					outputTitle, userTipTitle, branchTitle, baseTitle, false,
					false, outputEncoding);

			// Show the result for review when conflicts were found or the options
			// always ask for the visual merge.
			StarTeamClientOptions options = StarTeamClientOptions.getDefault();
			options.reloadIfNeeded();
			if ((options.getFilePopupVisMergeAlways()) || (findConflicts))
			{
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(ilmf.getItemDialog()),
											  findConflicts ? Res.getString( ResIDs.FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG)
											  : Res.getString( ResIDs.FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG),
											  ProductName.getProductName(),
											  findConflicts ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);

				MergeReviewWindow reviewWindow = new MergeReviewWindow(ilmf.getItemDialog());
				reviewWindow.initialize();

				// The review loads the merged output with the diff encoding, not with
				// outputEncoding.
				reviewWindow.loadFile(outputFile, FrameActions.getDiffEncoding());

				reviewWindow.pack();
				reviewWindow.show();

				// Wait until the review window has been closed
				final Object sync = new Object();
				final MergeReviewWindow reviewWindow2 = reviewWindow;
				// If the runnable runs on another thread, holding sync until sync.wait() releases
				// it keeps notifyAll from firing before this thread waits.
				synchronized (sync)
				{
					GuiUtils.runBusyWithFocus(ilmf.getItemDialog(),
											  new Runnable()
											  {
												  public void run()
												  {
													  synchronized (sync)
													  {
														  Object sync2 = new Object();
														  // Visibility is polled every 500 ms. An interrupt
														  // only leads to the next check.
														  while (reviewWindow2.isVisible())
														  {
															  synchronized (sync2)
															  {
																  try
																  {
																	  sync2.wait(500);
																  }
																  catch (InterruptedException e1)
																  {
																 }
															  }
														  }
														  sync.notifyAll();
													  }
												  }
											  }, null, false);

					try
					{
						sync.wait();
					}
					catch (InterruptedException e)
					{
					}
				}

				// Check to see if saved properly
				if ((!outputFile.exists()) || (outputFile.length()<=0))
				{
					// A missing or empty output counts as a failed merge, and no confirmation is
					// shown.
					return false;
				}
				else
				{
					int result = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(ilmf.getItemDialog()),
															   Res.getString( ResIDs.FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG ),
															   Res.getString( ResIDs.VISUAL_MERGE_TITLE),
															   JOptionPane.YES_NO_OPTION,
															   JOptionPane.WARNING_MESSAGE);

					if (result==JOptionPane.YES_OPTION)
					{
						return true;
					}
				}
			}
			else
			{
				return true;
			}
		}
		catch (DiffException e1)
		{
			ErrorHandler.showError(ilmf.getItemDialog(), e1);
		}
		return false;
	}

	/**
	 * Merges files using the built-in merge or the configured external merge utility.
	 * @param repositoryPath The name of the file shown when prompting for encodings.
	 * @param userTipFile The tip revision of the file in the repository.
	 * @param titleUserTip The title to apply to the userTipFile in Quick View display
	 * @param ancestorTipFile The tip revision of the ancestor branch
	 * @param titleAncestorTip The title to apply to the ancestorTipFile in Quick View display
	 * @param ancestorRevision The label for the ancestor to display in Visual Diff
	 * @param baseFile The closest common ancestor of the userTipFile and ancestorTipFile.
	 * @param titleBase The title to use to display the baseFile in Quick View display
	 * @param baseRevision The revision for the baseFile for display in Visual Diff
	 * @param outputFile The file to save the merge changes.
	 * @param currentEOL The EOL for the repository file.
	 * @param repositoryEncoding The encoding of the files, or null for the default.
	 * @param promptForEncodings Whether the user is asked for the encodings.
	 * @return True if the merge operation succeeded, false if not.
	 * @throws IOException
	 */
	public static boolean mergeFiles( String repositoryPath, java.io.File userTipFile, String titleUserTip, java.io.File ancestorTipFile, String titleAncestorTip, String ancestorRevision,
									  java.io.File baseFile, String titleBase, String baseRevision,
									  java.io.File outputFile, String currentEOL, String repositoryEncoding,
									  boolean promptForEncodings, ItemListHost ilmf) throws IOException
	{
		// Binary files cannot be merged automatically; let the user pick one of the revisions.
		if ((FileUtils.isBinary(userTipFile)) || FileUtils.isBinary(ancestorTipFile) || FileUtils.isBinary(baseFile))
		{
			// If any one of the three files is binary, the user picks a whole revision instead of
			// merging.
			return showMergeDialog(userTipFile, titleUserTip, ancestorTipFile, titleAncestorTip, baseFile, titleBase, outputFile, ilmf);
		}


		// Otherwise, do the automatic merge

		// What utility are we using?
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();

		//Determine if we need to use an alternate merge method
		String alternateMergeProgram = null;
		if (options.getFileUseAlternateMerge())
		{
			alternateMergeProgram = options.getFileMergePath();
		}

		// A null repositoryEncoding falls back to the diff encoding. All four files start with the
		// same encoding.
		String oeEncoding = repositoryEncoding==null ? FrameActions.getDiffEncoding() : repositoryEncoding;

		String oeUserTip = oeEncoding;
		String oeOutput = oeEncoding;
		String oeAncestor = oeEncoding;
		String oeBase = oeEncoding;

		// Prompt for the encodings

		if ( promptForEncodings )
		{
			MergeEncodingPanel oe = new MergeEncodingPanel();

			oe.setFileName(repositoryPath);
			oe.setAncestorRevisionLabel(Res.formatKey( ResIDs.MERGE_ENCODING_REVISION_LABEL, new Object[]{ ancestorRevision } ));
			oe.setBaseRevisionLabel(Res.formatKey( ResIDs.MERGE_ENCODING_REVISION_LABEL, new Object[]{ baseRevision } ));
			oe.setDefaultEncoding(oeEncoding);

			// Cancelling the encoding dialog aborts the merge with false.
			if (!OkCancelDialog.showModal(ilmf.getItemDialog(), oe, Res.getString(ResIDs.MERGE_ENCODING_SELECT_TITLE)))
			{
				return false;
			}

			oeUserTip = oe.getLocalEncoding();
			// The output is written in the same encoding as the local file.
			oeOutput = oe.getLocalEncoding();
			oeAncestor = oe.getAncestorEncoding();
			oeBase = oe.getBaseEncoding();
		}

		// Form merge command string and execute

		// System default merge utility; use embedded merge implementation
		if ( alternateMergeProgram==null )
		{
			// The built-in merge runs unless the alternate-merge option is on.
			return mergeAndReview(userTipFile, titleUserTip, oeUserTip,
								  ancestorTipFile, titleAncestorTip, oeAncestor,
								  baseFile, titleBase, oeBase,
								  outputFile, oeOutput,
								  currentEOL, ilmf);
		}

		// Arguments are replaced only when they equal a token exactly, ignoring case. For example,
		// "$BaseFile" is replaced, but "-out=$resultfile" is passed unchanged.
		String[] args = PropertyDisplayUtils.splitCommandLine(options.getFileMergeOptions());

		for (int i = 0; i < args.length; i++)
		{
			if (args[i].toLowerCase().equals(BRANCH_TIP_TOKEN))
			{
				args[i] = ancestorTipFile.getCanonicalPath();
			}
			else if (args[i].toLowerCase().equals(USER_TIP_TOKEN))
			{
				args[i] = userTipFile.getCanonicalPath();
			}
			else if (args[i].toLowerCase().equals(BASE_FILE_TOKEN))
			{
				args[i] = baseFile.getCanonicalPath();
			}
			else if (args[i].toLowerCase().equals(RESULT_FILE_TOKEN))
			{
				args[i] = outputFile.getCanonicalPath();
			}
		}

		// Insert command line arg onto the beginning of the args array.
		String[] mergeCommand = new String[args.length + 1];
		// The program path becomes the first element. For example, the options "$usertip
		// $branchtip" give a three-element command.
		mergeCommand[0] = alternateMergeProgram;
		for (int i = 0; i < args.length; i++)
		{
			mergeCommand[i + 1] = args[i];
		}

		// external merge utility
		Process p = null;
		try
		{
			// The command goes to exec as an array, so paths with spaces stay single arguments.
			p = Runtime.getRuntime().exec(mergeCommand);
		}
		catch (IOException e)
		{
			ErrorHandler.showError(ilmf.getItemDialog(), new IOException(Res.getString(ResIDs.CANT_EXECUTE_MERGE_ERR)));
			return false;
		}

		try
		{
			// This blocks until the external tool exits.
			p.waitFor();
		}
		catch (InterruptedException e)
		{
		}

		// The exit code appears only in the confirmation text. Success is decided by the output
		// file and the user's answer.
		int exitValue = p.exitValue();
		String errMsg = Res.formatKey(ResIDs.FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG, new Object[] {alternateMergeProgram, new Integer(exitValue)});

		// A missing or empty result file means failure, whatever the exit code.
		if ((!outputFile.exists()) || (outputFile.length() == 0))
		{
			return false;
		}
		else
		{
			int result = JOptionPane.showConfirmDialog(
														  GuiUtils.getWindowOrSelf(ilmf.getItemDialog()), // Parent
														  errMsg,
														  Res.formatKey( ResIDs.FILE_METHOD_MERGE_FROM_TITLE, new Object[]{alternateMergeProgram}),
														  JOptionPane.YES_NO_OPTION,
														  JOptionPane.WARNING_MESSAGE
													  );
			if (result==JOptionPane.YES_OPTION)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Displays dialog to allow user to specify which revision they wish to use
	 * as the merge result.
	 * @param userTipFile The tip revision of the file in the repository.
	 * @param ancestorTip The tip revision of the ancestor branch.
	 * @param baseFile The common ancestor revision of the file.
	 * @param outputFile The file that receives the chosen contents.
	 * @return True if the merge dialog operation succeeded; otherwise, <code>false</code>.
	 * @throws IOException
	 */
	private static boolean showMergeDialog(java.io.File userTipFile, String userTipTitle, java.io.File ancestorTip, String ancestorTitle,
										 java.io.File baseFile, String baseTitle, java.io.File outputFile,
										 ItemListHost ilmf) throws IOException
	{
		// A revision counts as unchanged only if it has the base file's length and FileUtils.cmp
		// returns -1 against the base.
		boolean userTipChanged = true;
		boolean ancestorTipChanged = true;
		if ((userTipFile.length()==baseFile.length()) && (FileUtils.cmp(userTipFile, baseFile) == -1))
		{
			userTipChanged = false;
		}

		if ( (ancestorTip.length() == baseFile.length())
		  && (FileUtils.cmp(ancestorTip, baseFile) == -1)) // Files are identical
		{
			ancestorTipChanged = false;
		}

		// useState 2 preselects the ancestor tip; any other value preselects the user tip. For
		// example, when only the user tip changed the value is 1, and when neither changed it
		// stays 0, so the user tip is preselected in both cases.
		int useState = 0;
		String sTmp;
		if (ancestorTipChanged)
		{
			if (userTipChanged)
			{
				sTmp = Res.getString( ResIDs.FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED);
				useState = 2;
			}
			else
			{
				sTmp = Res.getString( ResIDs.FILE_METHOD_MERGE_SOURCE_CHANGED);
				useState = 2;
			}
		}
		else if (userTipChanged)
		{
			sTmp = Res.getString( ResIDs.FILE_METHOD_TARGET_CHANGED);
			useState = 1;
		}
		else
		{
			sTmp = Res.getString( ResIDs.FILE_METHOD_MERGE_NEITHER_CHANGED);
		}

		final JLabel restoreRevision = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_METHOD_SOURCE_LABEL_ACTION));

		final JLabel userRevisionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_METHOD_TARGET_LABEL_ACTION));
		JComponent[] labelGroup = new JComponent[] { restoreRevision, userRevisionLabel };
		GuiUtils.matchSizes(labelGroup);

		final SingleLineTextField restoreText = new SingleLineTextField(ancestorTitle);
		restoreText.setEditable(false);

		final SingleLineTextField userText = new SingleLineTextField(userTipTitle);
		userText.setEditable(false);

		final JLabel mergeState = ComponentFactory.createFormattedLabel(Res.getActionInfo(ResIDs.FILE_METHOD_STATUS_LABEL_ACTION), new Object[] {sTmp});

		final AbstractButton selTip = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION), null);
		final AbstractButton selUser = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION), null);

		selTip.setSelected(useState == 2);
		selUser.setSelected(useState != 2);
		// The group makes the two check boxes mutually exclusive, so exactly one source is chosen.
		ButtonGroup mergeGroup = new ButtonGroup();
		mergeGroup.add(selTip);
		mergeGroup.add(selUser);

		Container sb = Box.createVerticalBox();

		Container rr = Box.createHorizontalBox();
		rr.add(restoreRevision);
		rr.add(restoreText);
		sb.add(rr);

		Container tr = Box.createHorizontalBox();
		tr.add(userRevisionLabel);
		tr.add(userText);
		sb.add(tr);
		sb.add(Box.createVerticalStrut(12));

		Container states = Box.createHorizontalBox();
		states.add(mergeState);
		states.add(Box.createHorizontalGlue());
		sb.add(states);
		sb.add(Box.createVerticalStrut(12));

		Container mrc = Box.createHorizontalBox();
		mrc.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_METHOD_MERGE_RESULTS_LABEL_ACTION)));
		mrc.add(selTip);
		mrc.add(selUser);
		mrc.add(Box.createHorizontalGlue());
		sb.add(mrc);
		sb.add(Box.createVerticalStrut(12));

		JPanel contentPanel = new JPanel();
		contentPanel.add(sb);

		final OkCancelDialog resultsDialog = new OkCancelDialog(ilmf.getItemDialog(), Res.getString(ResIDs.FILE_METHOD_MERGED_RESULTS_TITLE));
		resultsDialog.addContentPanel(contentPanel);

		restoreText.setBackground(resultsDialog.getBackground());
		userText.setBackground(resultsDialog.getBackground());
		resultsDialog.pack();
		resultsDialog.show();

		if (resultsDialog.isAccepted())
		{
			// The chosen revision is copied to outputFile byte for byte. Cancelling leaves
			// outputFile untouched and returns false.
			copyFile(selTip.isSelected() ? ancestorTip : userTipFile, outputFile);
			return true;
		}
		return false;
	}

	/**
	 * Compares the two specified files and displays the results using the appropriate technique.
	 * @param leftFile The left file in the file comparison.
	 * @param leftTitle The title of the left file in the visual diff
	 * @param rightFile The right file in the file comparison.
	 * @param rightTitle The title of the right file in the visual diff
	 * @throws IOException
	 */
	public static void compareFiles( Component parent, java.io.File leftFile, String leftTitle, boolean leftDelete, java.io.File rightFile, String rightTitle, boolean rightDelete) throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();

		String alternateCompareProgram = null;
		if (options.getFileUseAlternateCompare())
		{
			alternateCompareProgram = options.getFileComparePath();
		}

		// Use an alternate utility
		if (alternateCompareProgram != null)
		{
			String[] compareArgs = PropertyDisplayUtils.splitCommandLine(options.getFileCompareOptions());
			String lTmp = leftFile.getCanonicalPath();
			String rTmp = rightFile.getCanonicalPath();
			for (int i = 0; i < compareArgs.length; i++)
			{
				// Only whole arguments equal to "$file1" or "$file2", in any case, are replaced by
				// the canonical paths.
				if ( compareArgs[i].toLowerCase().equals(FILE1_TOKEN))
				{
					compareArgs[i] = lTmp;
				}
				else if ( compareArgs[i].toLowerCase().equals(FILE2_TOKEN) )
				{
					compareArgs[i] = rTmp;
				}
			}

			String[] compareCommand = new String[compareArgs.length + 1];

			compareCommand[0] = alternateCompareProgram;
			for (int i = 0; i < compareArgs.length; i++)
			{
				compareCommand[i + 1] = compareArgs[i];
			}

			try
			{
				// The compare program is started without waiting for it. Only a failure to start
				// is reported.
				Runtime.getRuntime().exec(compareCommand);
			}
			catch (IOException e1)
			{
				ErrorHandler.showError(parent, new IOException(Res.getString(ResIDs.CANT_EXECUTE_DIFF_ERR)));
			}

			return;
		}

		// Otherwise, use the standard StarTeam visual diff
		showVisualDiff( parent, leftFile, leftTitle, leftDelete, rightFile, rightTitle, rightDelete );
	}


	/**
	 * Shows a dialog containing the visual difference between the given files.
	 * @param localFile The left file in the difference display.
	 * @param branchFile The right file in the difference display.
	 * @exception IOException
	 */
	private static void showVisualDiff(Component parent,
									   java.io.File localFile, String leftTitle, boolean leftDelete,
									   java.io.File branchFile, String rightTitle, boolean rightDelete) throws IOException
	{
		createVisualDiffWindow( parent, localFile, leftTitle, leftDelete, branchFile, rightTitle, rightDelete);
	}


	/**
	 * Opens the built-in visual diff. It is owned by the parent's window when that window is a
	 * Dialog; otherwise it opens as a free-standing frame.
	 */
	private static void createVisualDiffWindow(Component parent,
											   java.io.File localFile, String leftTitle, boolean leftDelete,
											   java.io.File branchFile, String rightTitle, boolean rightDelete) throws IOException
	{
		Window results = GuiUtils.getWindow(parent);
		Window diffWindow = null;
		DiffWindow diff = null;

		if (results instanceof Dialog)
		{
			DiffDialog diffDialog = new DiffDialog((Dialog) results);
			diffWindow = diffDialog;
			diff = diffDialog;
		}
		else
		{
			DiffFrame diffFrame = new DiffFrame();
			diffWindow = diffFrame;
			diff = diffFrame;
		}

		try
		{
			diff.setLeftFile(localFile, FrameActions.getDiffEncoding());
			diff.setRightFile(branchFile, FrameActions.getDiffEncoding());
			if (leftTitle != null)
			{
				diff.setLeftLabel(leftTitle);
			}
			if (rightTitle != null)
			{
				diff.setRightLabel(rightTitle);
			}

			// The cleanup listener is attached before the window is shown, so the flagged files
			// are deleted when it closes.
			VisualDiffCleanupListener cleanup = new VisualDiffCleanupListener(leftDelete, localFile, rightDelete, branchFile);
			diffWindow.addWindowListener(cleanup);
			diff.saveResult();

			// When the files are identical, the window is shown only if the user answers Yes.
			if( diff.hasChanges() || JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog
				(
					GuiUtils.getWindowOrSelf( parent ),
					Res.getString(ResIDs.FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG),
					ProductName.getProductName(),
					JOptionPane.YES_NO_OPTION
				)
			  )
			{
				diffWindow.pack();

				if (diffWindow instanceof DiffDialog)
				{
					((DiffDialog) diffWindow).setLocationRelativeTo(results);
				}
				else
				{
					GuiUtils.centerWindow(diffWindow);
				}
				diff.goToLine(diff.getChangeCount());
				diffWindow.show();
			}
			else
			{
				// A window never shown sends no closed event, so its cleanup runs here.
				diffWindow.dispose();
				cleanup.windowClosed(null);
			}
		}
		catch (UnsupportedEncodingException uee)
		{
			ErrorHandler.showError(parent, uee);
		}
	}

	/**
	 * Shows a simple visual difference between the two given files.
	 * @param localFile The left file in the difference.
	 * @param leftDelete Whether the leftFile should be deleted when the window is closed
	 * @param branchFile The right file in the difference.
	 * @param rightDelete Whether the rightFile should be deleted when the window is closed
	 * @exception IOException
	 */
	public static void showSimpleVisualDiff( Component parent, java.io.File localFile, String leftTitle, boolean leftDelete, java.io.File branchFile, String rightTitle, boolean rightDelete) throws IOException
	{
		// Unlike createVisualDiffWindow, this always uses a free-standing DiffFrame, whatever kind
		// of window the parent is.
		DiffFrame diffFrame = new DiffFrame();
		Window results = diffFrame;
		DiffWindow diff = diffFrame;

		try
		{
			diff.setLeftFile(localFile, FrameActions.getDiffEncoding());
			diff.setRightFile(branchFile, FrameActions.getDiffEncoding());
			if (leftTitle != null)
			{
				diff.setLeftLabel(leftTitle);
			}
			if (rightTitle != null)
			{
				diff.setRightLabel(rightTitle);
			}

			SimpleDiffCleanupListener cleanup = new SimpleDiffCleanupListener(leftDelete, localFile, rightDelete, branchFile);
			results.addWindowListener(cleanup);
			diff.saveResult();

			if( diff.hasChanges() || JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
					GuiUtils.getWindowOrSelf( parent ),
					Res.getString(ResIDs.FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG),
					ProductName.getProductName(),
					JOptionPane.YES_NO_OPTION) )
			{
				results.pack();

				GuiUtils.centerWindow(results);
				diff.goToLine(diff.getChangeCount());
				results.show();
			}
			else
			{
				// A window never shown sends no closed event, so its cleanup runs here.
				results.dispose();
				cleanup.windowClosed(null);
			}
		}
		catch (UnsupportedEncodingException uee)
		{
			ErrorHandler.showError(parent, uee);
		}
	}

	/** The prefix used when creating temporary files on the file system. */
	private static final String TEMP_PREFIX = "star";

	/**
	 * Creates a file used for temporary storage.
	 * <p>Serves as a central location to modify temporary files for cleanup.
	 */
	private static java.io.File createTempFile(String fileName)
			throws IOException
	{
		// Only the extension of fileName is passed on, together with TEMP_PREFIX; for example,
		// "Main.java" gives ".java".
		return TextWidths.createTempFile(TEMP_PREFIX, getFileExtension(fileName));
	}

	/**
	 * Returns the extension portion of the given file name.
	 * @param fileName The file name from which the extension is extracted.
	 * @return A <code>String</code> containing all characters in the given
	 * file name following the last occurrence of the dot (.) character.
	 */
	private static String getFileExtension(String fileName)
	{
		// The result keeps the dot. "report.txt" gives ".txt" and "a.tar.gz" gives ".gz". "README"
		// and a name ending in a dot, such as "name.", give "".
		int dotPos = fileName.lastIndexOf('.');
		String extension = EMPTY_STRING;
		if (dotPos != -1 && (dotPos != fileName.length() - 1))
		{
			extension = fileName.substring(dotPos);
		}
		return extension;
	}

	/**
	 * Compares a revision of the given item with a given local file.
	 * @param localFile The file from the local file system to be compared.
	 * @param itemForDiff The item whose revision is to be compared against the local
	 *                   file.
	 * @throws IOException
	 * @param overlapLines Indicates whether end-of-line conversion should be performed.
	 */
	public static void diffAgainstRemote(Component parent, java.io.File localFile, File itemForDiff, boolean overlapLines)
			throws IOException
	{
		// Save the revision to a temporary file.
		java.io.File branchFile = createTempFile(itemForDiff.getName());
		// Lock mode 3 leaves locks unchanged. In the built-in diff the temp copy is deleted when
		// the window closes; the local file never is.
		itemForDiff.checkoutTo(branchFile, 3, false, overlapLines, false);

		// Compare the revision with the specified local file in the workspace.
		String tipFileTitle = Res.formatKey(ResIDs.FILE_METHOD_DIFF_REMOTE_NAME, new Object[] { itemForDiff.getName(), itemForDiff.getDotNotation() });
		String userFileTitle = Res.formatKey(ResIDs.FILE_METHOD_DIFF_LOCAL_NAME, new Object[] {localFile.getName()});
		compareFiles(parent, branchFile, tipFileTitle, true, localFile, userFileTitle, false);
	}

	/**
	 * Compares the repository revisions of the two given items.
	 * @param item1 The first item.
	 * @param item2 The item against which the first is to be compared.
	 * @throws IOException
	 * @param overlapLines Indicates whether end-of-line conversion should be performed.
	 */
	public static void diffRevisions(Component parent, File item1, File item2, boolean overlapLines)
			throws IOException
	{
		// Save the revisions to temporary files.
		java.io.File file1 = createTempFile(item1.getName());
		java.io.File file2 = createTempFile(item2.getName());
		// Both revisions are temp copies, and both are flagged for deletion.
		item1.checkoutTo(file1, 3, false, overlapLines, false);
		item2.checkoutTo(file2, 3, false, overlapLines, false);

		// Compare the two files.
		String file1Title = Res.formatKey(ResIDs.FILE_METHOD_DIFF_LOCAL_FULL_NAME, new Object[] { item1.getName(), item1.getDotNotation() });
		String file2Title = Res.formatKey(ResIDs.FILE_METHOD_DIFF_REMOTE_NAME, new Object[] { item2.getName(), item2.getDotNotation() });
		compareFiles(parent, file1, file1Title, true, file2, file2Title, true);
	}

	/**
	 * Returns the entered text, or null when the dialog is cancelled; callers treat null as abort.
	 * Input is mandatory only for existing files whose project makes requiresForceCheckin return
	 * true.
	 */
	private static String promptForDescription(final File file,
											   DisposingDialog chooser,
											   boolean isDescription)
	{
		final String name = file.getFullName();
		final boolean required = !file.isNew()
			&& PropertyDisplayUtils.requiresForceCheckin(file.getView().getProject());

		Container sb = Box.createVerticalBox();

		Container nameLabel = Box.createHorizontalBox();
		nameLabel.add(ComponentFactory.createFormattedLabel(Res.getActionInfo(ResIDs.FILE_METHOD_FILE_NAME_LABEL_ACTION), new Object[] {name}));
		nameLabel.add(Box.createHorizontalGlue());
		sb.add(nameLabel);
		sb.add(Box.createVerticalStrut(18));

		Container descriptionLabel = Box.createHorizontalBox();
		descriptionLabel.add(ComponentFactory.createFormattedLabel(Res.getActionInfo(ResIDs.FILE_METHOD_DESCRIPTION_LABEL_ACTION), new Object[] { isDescription
					  ? Res.getString(ResIDs.FILE_METHOD_DESCRIPTION)
					  : Res.getString(ResIDs.FILE_METHOD_COMMENT)}));
		descriptionLabel.add(Box.createHorizontalGlue());
		sb.add(descriptionLabel);
		final DescriptionArea text = new DescriptionArea(8, 50);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JComponent textScroller = new JScrollPane(text);
		textScroller.setBorder(new BevelBorder(BevelBorder.LOWERED));
		sb.add(textScroller);

		JPanel contentPanel = new JPanel();
		contentPanel.add(sb);

		CommentDialog overrideDialog = new CommentDialog(required,
														 text,
														 chooser,
														 isDescription
														 ? Res.getString(ResIDs.FILE_METHOD_FILE_DESCRIPTION_TITLE)
														 : Res.getString(ResIDs.FILE_METHOD_FILE_COMMENT_TITLE));

		overrideDialog.addContentPanel(contentPanel);

		overrideDialog.show();
		if (overrideDialog.isAccepted())
		{
			return text.getText();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Checks whether the given process item can be used for linking and shows
	 * a warning if it cannot.
	 * <p>A null item is always rejected; if processRequired is true, the
	 * warning states that the process settings require a process item.
	 */
	public static boolean checkItemLinked(Item item,
										  boolean canLinkItems,
										  boolean processRequired,
										  Component parent)
	{
		// The checks run in a fixed order: null item, invalid process item, linking not allowed.
		// Only the first failure is shown.
		if (item == null)
		{
			String errMessage = Res.getString(ResIDs.FILE_METHOD_SELECT_PROCESS_ITEM_MSG);
			if (processRequired)
			{
				errMessage = Res.formatKey(ResIDs.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG, new Object[] {errMessage});
			}
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parent),
										  errMessage,
										  ProductName.getProductName(),
										  JOptionPane.WARNING_MESSAGE);
			return false;
		}
		else if (!ProcessItemUtil.isValidProcessItem(item, false))
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parent),
										  ProcessItemUtil.getValidationMessage(),
										  ProductName.getProductName(),
										  JOptionPane.WARNING_MESSAGE);
			return false;
		}
		else if (!canLinkItems)
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parent),
										  Res.getString(ResIDs.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG),
										  ProductName.getProductName(),
										  JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Gets the reason why the given process item cannot be used for linking.
	 * <p>Performs the same checks as checkItemLinked and returns the warning
	 * text instead of showing it, or null if the item can be used.
	 */
	public static String getLinkingError(Item item, boolean canLinkItems, boolean processRequired)
	{
		// This must keep the same checks and order as checkItemLinked, so the text matches what
		// that method would show.
		if (item == null)
		{
			String errMessage = Res.getString(ResIDs.FILE_METHOD_SELECT_PROCESS_ITEM_MSG);
			if (processRequired)
			{
				errMessage = Res.formatKey(ResIDs.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG, new Object[] {errMessage});
			}
			return errMessage;
		}
		else if (!ProcessItemUtil.isValidProcessItem(item, false))
		{
			return ProcessItemUtil.getValidationMessage();
		}
		else if (!canLinkItems)
		{
			return Res.getString(ResIDs.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG);
		}
		return null;
	}

	/**
	 * Canonical path of the item's working location. The file does not need to exist.
	 */
	public static String getLocalCanonicalPath(File item) throws IOException
	{
		java.io.File localFile = new java.io.File(item.getFullName());
		return localFile.getCanonicalPath();
	}

	/**
	 * Reads the original file and writes a copy processed by a keyword reader.
	 * @param input The file to be expanded.
	 * @param output The file name for the expanded output.
	 * @param keywords The keywords used to expand the keywords in the file.
	 * @param forceUpdate Passed on to the keyword reader.
	 * @throws IOException
	 */
	public static void expandKeywords(java.io.File input, java.io.File output,
			Keyword[] keywords, boolean forceUpdate) throws IOException
	{

		// The input is decoded with the default text encoding before the keywords are processed.
		java.io.Reader reader =
			new InputStreamReader(new FileInputStream(input), FrameActions.getDefaultTextEncoding());
		LineReader linereader = new LineReader(reader);
		InputStream is = new TextInputStream(new KeywordReader(linereader, keywords, forceUpdate));

		FileOutputStream fout = null;
		try
		{
			fout = new FileOutputStream(output);
			StreamUtils.bufferedTransfer(is, fout, 1024);
		}
		finally
		{
			// is is closed even when opening the output file fails.
			is.close();
			if (fout != null)
			{
				fout.close();
			}
		}
	}

	/**
	 * Copy f to dest.
	 */
	public static void copyFile(java.io.File f,
									java.io.File dest)
		throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try
		{
			is = new FileInputStream(f);
			// dest is overwritten, not appended to.
			os = new FileOutputStream(dest);
			StreamUtils.bufferedTransfer(is, os, 1024);
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
			if (os != null)
			{
				os.close();
			}
		}
	}

	/*
	 * Get the eol type from the clients Options
	 */
	public static String getEOLFromOptions() throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();

		// Returns null when EOL conversion is off; otherwise the configured name as mapped by
		// toEOLString.
		if (options.getFilePerformEOLConversion())
		{
			return toEOLString(options.getFileDefaultEOL());
		}

		return null;
	}

	/*
	 * Returns whether EOL conversion is performed on check-in, reading the raw
	 * option so that it defaults to enabled.
	 */
	public static boolean isPerformEOLConversion() throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();

		// A missing option counts as "1". Any other stored value, such as "0" or "true", gives
		// false.
		return options.getOption("File Component::Perform Check-in EOL Conversion", ONE_VALUE).equals(ONE_VALUE);
	}

	public static boolean isMarkUnlockedReadOnly() throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();
		return options.getFileMarkUnlockedFilesReadOnly();
	}

	public static boolean isProjectMarkUnlockedReadOnly(Project project)
	{
		// Only read the property when the project type defines it.
		if (PropertyDisplayUtils.hasProperty(project.getType(), project.getPropertyNames().PROJECT_MARK_UNLOCKED_FILES_READ_ONLY))
		{
			// Any nonzero Integer means true. An absent property or a non-Integer value means
			// false.
			Object o = project.get(project.getPropertyNames().PROJECT_MARK_UNLOCKED_FILES_READ_ONLY);
			if ((o instanceof Integer))
			{
				return ( ((Integer) o).intValue() !=0);
			}
		}
		return false;
	}


	/*
	 * Returns whether a caller should use the current time stamp when writing
	 * or updating files on the local file system.
	 */
	public static boolean shouldUseCurrentTimeStamp() throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();
		// This is the inverse of the use-modified-time-stamp option.
		return !options.getFileUseModifiedTimeStamp();
	}

	public static int getCheckoutLockMode() throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();
		// 1 locks exclusively on checkout; 3 leaves locks unchanged.
		return options.getFileLockFilesExclusivelyOnCheckOut() ?
			1 : 3;
	}

	public static int getCheckinLockMode() throws IOException
	{
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		options.reloadIfNeeded();
		// 0 clears the lock on check-in; 3 leaves it unchanged.
		return options.getFileClearLocksOnCheckIn() ?
			0 : 3;
	}

	private static final String LF_NAME = "lf";
	private static final String CR_NAME = "cr";
	private static final String CRLF_NAME = "crlf";
	private static final String CR = "\r";
	private static final String LF = "\n";
	private static final String CRLF = CR + LF;

	private static String toEOLString( String rawName )
	{
		// Case and surrounding spaces are ignored, so " LF " gives "\n". Unknown names fall back
		// to CRLF.
		rawName = rawName.toLowerCase().trim();
		if (rawName.equals(CRLF_NAME))
		{
			return CRLF;
		}
		else if (rawName.equals(CR_NAME))
		{
			return CR;
		}
		else if (rawName.equals(LF_NAME))
		{
			return LF;
		}
		else
		{
			return CRLF;
		}
	}

	/*
	 * Delete temporary files that were created during merge operation.
	 */
	private static void deleteTempFiles(Vector vTempFiles)
	{
		// Non-File elements are skipped and failed deletions are ignored, so this never throws
		// from a finally block.
		Enumeration eTempFiles = vTempFiles.elements();
		while (eTempFiles.hasMoreElements())
		{
			Object o = eTempFiles.nextElement();
			if (o instanceof java.io.File)
			{
				try
				{
					((java.io.File) o).delete();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * This is a MessageFormat pattern; {0} is the view configuration.
	 */
	private static final String UNKNOWN_VIEW_CONFIG_MSG = "Unknown view configuration type: {0}.";

	// Placeholders replaced in the options of external merge and compare utilities
	private static final String RESULT_FILE_TOKEN = "$resultfile";
	private static final String BASE_FILE_TOKEN = "$basefile";
	private static final String USER_TIP_TOKEN = "$usertip";
	private static final String BRANCH_TIP_TOKEN = "$branchtip";
	private static final String FILE2_TOKEN = "$file2";
	private static final String FILE1_TOKEN = "$file1";

	private static final String EMPTY_STRING = "";
	private static final String ONE_VALUE = "1";

	// Constants used when recording file operation results
	private static final String VERSION_NOT_FOUND_STATUS = "VERSION_NOT_FOUND";
	private static final String OUT_OF_DATE_STATUS = "OUT_OF_DATE";
	private static final String MISSING_STATUS = "MISSING";
	private static final String CURRENT_STATUS = "CURRENT";
	private static final String UNKNOWN_STATUS = "UNKNOWN";
	private static final String MERGE_STATUS = "MERGE";
	private static final String NOT_LOCKED_STATUS = "NOT_LOCKED";

	private static void setWritableFromLockResult(java.io.File fi, CheckOutResult rslt, PropertyEnums pe) throws IOException
	{
		// A file the checkout did not produce is left alone. An exclusive or non-exclusive lock
		// held by the current user makes the file writable; any other state makes it read-only.
		if ( !fi.exists() )
		{
			return;
		}
		int checkOutResult = 0;
		int myLockState = rslt.getMyLockState();
		if ( myLockState==pe.MY_LOCK_NOT_LOCKED_BY_ME )
		{
			Platform.setFileWritable(fi, false);
		}
		else
		if ( myLockState==pe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME )
		{
			Platform.setFileWritable(fi, true);
		}
		else
		if ( myLockState==pe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME )
		{
			Platform.setFileWritable(fi, true);
		}
		else
		{
			// Unknown lock states leave the file read-only
			Platform.setFileWritable(fi, false);
		}
	}


	public static void applyLockState(File f, int lockType) throws IOException
	{
		// Make the working file writable only when it is locked (0: unlocked,
		// 1: exclusive, 2: non-exclusive)
		java.io.File fi = new java.io.File(f.getFullName());
		// Lock types other than 0, 1 and 2, such as 3 (unchanged), leave the permissions as they
		// are.
		if ( !fi.exists() )
		{
			return;
		}
		if ( lockType==0 )
		{
			Platform.setFileWritable(fi, false);
		}
		else
		if ( lockType==1 )
		{
			Platform.setFileWritable(fi, true);
		}
		else
		if ( lockType==2 )
		{
			Platform.setFileWritable(fi, true);
		}

	}

}

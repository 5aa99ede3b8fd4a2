package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.util.Vector;

/**
 * Access rights editor for a single file or for the file type. It adds a file-specific rights
 * group to the groups of the base model.
 */
public class FileRightsDialog extends AccessRightsModel3
{

	public static final String FILE_SPECIFIC_RIGHTS_KEY="FileSpecificRights";

	private File file=null;
    private Type fileType;


	public FileRightsDialog(File file)
	{
		super(file);
		this.file=file;
        // fileType must be set before initRights(), because fileRights() and folderRights() read the
        // server from it.
        fileType = this.file.getType();
		initRights(false);
	}

	public FileRightsDialog(Type targetType)
	{
		super(targetType);
        fileType = targetType;
		initRights(true);
	}

	/**
	 * Get an array of names identifying the lists of access rights
	 * named by this object.
	 */
	public String[] getNames()
	{
		// The file form omits GenericItemContainerRights. The type form includes it, backed by the
		// folder rights set in initRights(true).
		if (file != null)
		{
			return new String[] {  "GenericItemRights", "LabelRights",
				    "LinkRights", FILE_SPECIFIC_RIGHTS_KEY };
		}
		else
		{
			return new String[] {  "GenericItemRights", "LabelRights",
				    "LinkRights", FILE_SPECIFIC_RIGHTS_KEY,
					"GenericItemContainerRights" };
		}
	}

	/**
	 * Adds the file specific rights group. When the rights are edited
	 * for a type, the folder item rights are replaced as well.
	 *
	 * @param forType true when the rights are edited for a type rather
	 * than for a file.
	 */
	private void initRights(boolean forType)
	{
		labels.put(FILE_SPECIFIC_RIGHTS_KEY,
				ResIDs.ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP);
		rightsByKey.put(FILE_SPECIFIC_RIGHTS_KEY, fileRights());
		if (forType)
		{
			// For a type, the container group is replaced by folderRights().
			rightsByKey.remove("GenericItemContainerRights");
			rightsByKey.put("GenericItemContainerRights", folderRights());
		}
	}

	private AccessRight[] fileRights()
	{
		Server server = fileType.getServer();
		// In the following sequence, you will add only those permissions
		// present on the server that have relevance to the object context
		Vector permissions = new Vector();
		// Only rights the server reports are added, so the result can be an empty array. The same
		// number is used for the check and for the AccessRight, and the two must stay matched.
		if (PermissionUtil.hasFilePermission(server, 1048576))
		{
			permissions.addElement(
					new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION,
				1048576));
		}
		if (PermissionUtil.hasFilePermission(server, 2097152))
		{
			permissions.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION,
				2097152));
		}
		AccessRight[] retVal = new AccessRight[permissions.size()];
		permissions.copyInto(retVal);
		return retVal;
	}
	private AccessRight[] folderRights()
	{
		Server server = fileType.getServer();
		// In the following sequence, you will add only those permissions
		// present on the server that have relevance to the object context
		Vector permissions = new Vector();
		if (PermissionUtil.hasFolderPermission(server, 256))
		{
			permissions.addElement(
					new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION,
							256));
		}
		if (PermissionUtil.hasFolderPermission(server, 512))
		{
			permissions.addElement(
					new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION,
							512));
		}
		if (PermissionUtil.hasFolderPermission(server, 1024))
		{
			permissions.addElement(
					new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION,
							1024));
		}
		AccessRight[] retVal = new AccessRight[permissions.size()];
		permissions.copyInto(retVal);
		return retVal;
	}
}

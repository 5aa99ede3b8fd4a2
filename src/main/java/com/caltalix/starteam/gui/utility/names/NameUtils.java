/*
 * Turns server-side type and property objects into labels for the GUI. getLocalizedTypeName and
 * getLocalizedPropertyName are the entry points. Each returns an empty string for null. Otherwise
 * it reads the type's internal name and compares it, in a fixed order, with the constants in the
 * server's TypeNames. Property lookups then go to one per-type method, which compares the
 * property's internal name with the server's PropertyNames constants, plus a few string literals,
 * and returns the first matching Res.getString(ResIDs...) label. When nothing matches, the
 * object's own getDisplayName() is returned. Requirement types are recognised through
 * EliteSupport, and that test runs only after every fixed type name has failed to match.
 */
package com.caltalix.starteam.gui.utility.names;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.gui.EliteSupport;

/**
 * Holds only static methods and one constant field, so calls share no mutable state and need no
 * setup or call order within this class.
 */
public class NameUtils
{
	/**
	 * Wraps EliteSupport.isRequirementType with a null check, so a null type counts as not a
	 * requirement type without reaching EliteSupport. Both entry points call it only after their
	 * fixed TypeNames comparisons.
	 */
	private static boolean isRequirementType(Type type)
	{
		if (type == null)
			return false;
		else
			return EliteSupport.isRequirementType(type);
	}

	/**
	 * Returned by both entry points for a null argument, so callers receive a string rather than
	 * null and can use it directly as a label.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Resolves the label for a type. Example: for a type whose getName() equals the server's
	 * tn.TASK, the FILE and CHANGEREQUEST checks fail and the third check matches.
	 * Res.getString(ResIDs.TYPE_NAME_TASK) is then returned without consulting EliteSupport or
	 * getDisplayName().
	 */
	public static String getLocalizedTypeName(Type t)
	{
		if (t == null)
			return EMPTY_STRING;
		// The type-name constants are read from the type's own server, so the comparisons below
		// use that server's names; any non-null t must have a server for this dereference to
		// succeed.
		TypeNames tn = t.getServer().getTypeNames();
		// name is the receiver of every equals call below, so it is dereferenced on the first
		// comparison.
		String name = t.getName();

		// Each comparison returns at once on a match, so at most nine string tests, plus the
		// EliteSupport call, come before the display-name fallback.
		if (name.equals(tn.FILE))
			return Res.getString(ResIDs.TYPE_NAME_FILE);
		if (name.equals(tn.CHANGEREQUEST))
			return Res.getString(ResIDs.TYPE_NAME_CHANGEREQUEST);
		if (name.equals(tn.TASK))
			return Res.getString(ResIDs.TYPE_NAME_TASK);
		if (name.equals(tn.TOPIC))
			return Res.getString(ResIDs.TYPE_NAME_TOPIC);
		if (name.equals(tn.AUDIT))
			return Res.getString(ResIDs.TYPE_NAME_AUDIT);
		if (name.equals(tn.PROJECT))
			return Res.getString(ResIDs.TYPE_NAME_PROJECT);
		// VIEW and PROMOTIONSTATE have type labels here but no branch in getLocalizedPropertyName.
		// Properties of those types are therefore labelled by that method's requirement check or
		// its display-name fallback.
		if (name.equals(tn.VIEW))
			return Res.getString(ResIDs.TYPE_NAME_VIEW);
		if (name.equals(tn.FOLDER))
			return Res.getString(ResIDs.TYPE_NAME_FOLDER);
		if (name.equals(tn.PROMOTIONSTATE))
			return Res.getString(ResIDs.TYPE_NAME_PROMOTION_STATE);
		// The requirement test comes after all nine fixed names, so a type matching one of them
		// keeps that label even if EliteSupport would also report it as a requirement type. Moving
		// this check higher would change such labels.
		if (isRequirementType(t))
			return Res.getString(ResIDs.TYPE_NAME_REQUIREMENT);
		// Fallback for any type that matched none of the fixed names and is not reported as a
		// requirement type.
		return t.getDisplayName();
	}

	/**
	 * Resolves the label for a property in two steps: the property's type picks a per-type method,
	 * and that method matches the property's own name. Example: a property whose type name equals
	 * tn.FILE and whose name equals pn.FILE_SIZE goes to getFilePropName. There the earlier
	 * comparisons fail and Res.getString(ResIDs.FILE_SIZE) is returned.
	 */
	public static String getLocalizedPropertyName(Property p)
	{
		if (p == null)
			return EMPTY_STRING;

		// The type is taken from the property and dereferenced on the next line, so p.getType()
		// must not be null here; the guard above covers only p itself.
		Type t = p.getType();
		// TypeNames comes from the same server that the per-type method later asks for
		// PropertyNames, so both lookups use one server's constants.
		TypeNames tn = t.getServer().getTypeNames();
		String name = t.getName();

		// Same order of checks as getLocalizedTypeName, minus VIEW and PROMOTIONSTATE. The first
		// matching type name decides which table is used, and each table falls back to
		// p.getDisplayName() on its own.
		if (name.equals(tn.FILE))
			return getFilePropName(p);
		if (name.equals(tn.CHANGEREQUEST))
			return getChangeRequestPropName(p);
		if (name.equals(tn.TASK))
			return getTaskPropName(p);
		if (name.equals(tn.TOPIC))
			return getTopicPropName(p);
		if (name.equals(tn.AUDIT))
			return getAuditPropName(p);
		if (name.equals(tn.PROJECT))
			return getProjectPropName(p);
		if (name.equals(tn.FOLDER))
			return getFolderPropName(p);
		// Checked last, as in getLocalizedTypeName, so a type already matched by one of the seven
		// names never reaches getRequirementPropName.
		if (isRequirementType(t))
			return getRequirementPropName(p);
		// Reached for views, promotion states and any other unmatched type that EliteSupport does
		// not report as a requirement type, so the label comes from the property itself.
		return p.getDisplayName();
	}

	/**
	 * Label table for task properties: a chain of up to 67 equals tests on the property's name.
	 * The first match returns, and anything unmatched falls back to p.getDisplayName(). p is not
	 * checked for null, so direct callers must pass a non-null property whose type and server are
	 * set.
	 */
	public static String getTaskPropName(Property p)
	{
		String name = p.getName();
		// The property-name constants are fetched from the property's server on every call, so
		// each lookup compares against the names of the server that owns p.
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		// Because each branch returns, only the first equal constant counts. If two PropertyNames
		// fields held the same string, the one tested earlier would decide the label. Several task
		// constants map to keys of different wording, e.g. TASK_WBS_CODE to TASK_MS_WBS_CODE and
		// TASK_UNIQUE_ID to TASK_MS_TASK_UNIQUE_ID.
		if (name.equals(pn.TASK_WBS_CODE))
			return Res.getString(ResIDs.TASK_MS_WBS_CODE);
		if (name.equals(pn.TASK_ATTENTION_NOTES))
			return Res.getString(ResIDs.TASK_ATTENTION_NOTES);
		if (name.equals(pn.TASK_ESTIMATED_START))
			return Res.getString(ResIDs.TASK_ESTIMATED_START);
		// Properties shared by several item types map to GENERIC_* keys, so one label text serves
		// every table that lists them; task-only properties map to TASK_* keys.
		if (name.equals(pn.MY_LOCK))
			return Res.getString(ResIDs.GENERIC_MY_LOCK);
		if (name.equals(pn.FOLDER_PATH))
			return Res.getString(ResIDs.GENERIC_FOLDER_PATH);
		if (name.equals(pn.TASK_ESTIMATED_HOURS_VARIANCE))
			return Res.getString(ResIDs.TASK_ESTIMATED_HOURS_VARIANCE);
		if (name.equals(pn.TASK_DURATION))
			return Res.getString(ResIDs.TASK_TASK_DURATION);
		// REVISION_NUMBER is shown with the generic version label here and in the file,
		// requirement, change request and topic tables. Constants are therefore not paired with
		// keys of the same name.
		if (name.equals(pn.REVISION_NUMBER))
			return Res.getString(ResIDs.GENERIC_VERSION);
		if (name.equals(pn.TASK_RESOURCE_IDS))
			return Res.getString(ResIDs.TASK_RESOURCE_IDS);
		if (name.equals(pn.FLAG))
			return Res.getString(ResIDs.GENERIC_FLAG);
		if (name.equals(pn.SHORT_COMMENT))
			return Res.getString(ResIDs.GENERIC_SHORT_COMMENT);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals(pn.TASK_RESPONSIBILITY))
			return Res.getString(ResIDs.TASK_RESPONSIBILITY);
		if (name.equals(pn.TASK_CONSTRAINT_DATE))
			return Res.getString(ResIDs.TASK_CONSTRAINT_DATE);
		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals(pn.SHARE_STATE))
			return Res.getString(ResIDs.GENERIC_SHARE_STATE);
		if (name.equals(pn.EXCLUSIVE_LOCKER))
			return Res.getString(ResIDs.GENERIC_LOCKED_BY);
		if (name.equals(pn.TASK_PRIORITY))
			return Res.getString(ResIDs.TASK_PRIORITY);
		if (name.equals(pn.TASK_RESOURCE_COUNT))
			return Res.getString(ResIDs.TASK_RESOURCE_COUNT);
		if (name.equals(pn.TASK_ESTIMATED_FINISH))
			return Res.getString(ResIDs.TASK_ESTIMATED_FINISH);
		if (name.equals(pn.TASK_ACTUAL_START))
			return Res.getString(ResIDs.TASK_ACTUAL_START);
		if (name.equals(pn.TASK_ACTUAL_FINISH))
			return Res.getString(ResIDs.TASK_ACTUAL_FINISH);
		if (name.equals(pn.TASK_ESTIMATED_HOURS))
			return Res.getString(ResIDs.TASK_ESTIMATED_HOURS);
		if (name.equals(pn.TASK_IS_MY_TASK))
			return Res.getString(ResIDs.TASK_IS_MY_TASK);
		// ATTACHMENT_IDS maps to a task-specific key here, while the requirement, change request
		// and topic tables map the same constant to their own keys, so the label can differ by
		// item type.
		if (name.equals(pn.ATTACHMENT_IDS))
			return Res.getString(ResIDs.TASK_ATTACHMENT_IDS);
		if (name.equals(pn.TASK_ESTIMATED_START_VARIANCE))
			return Res.getString(ResIDs.TASK_ESTIMATED_START_VARIANCE);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.DOTNOTATION))
			return Res.getString(ResIDs.GENERIC_DOT_NOTATION);
		if (name.equals(pn.TASK_PARENT_ID))
			return Res.getString(ResIDs.TASK_PARENT_TASK_ID);
		if (name.equals(pn.TASK_UNIQUE_ID))
			return Res.getString(ResIDs.TASK_MS_TASK_UNIQUE_ID);
		if (name.equals(pn.TASK_STATUS))
			return Res.getString(ResIDs.TASK_STATUS);
		if (name.equals(pn.TASK_NOTES))
			return Res.getString(ResIDs.TASK_NOTES);
		if (name.equals(pn.READ_STATUS))
			return Res.getString(ResIDs.TASK_READ_STATUS);
		if (name.equals(pn.TASK_CHILDREN_COUNT))
			return Res.getString(ResIDs.TASK_CHILDREN_COUNT);
		if (name.equals(pn.TASK_CONSTRAINT_TYPE))
			return Res.getString(ResIDs.TASK_CONSTRAINT_TYPE);
		// The words are reordered in the key: TASK_WORK_DEPENDENCY_LAST_UPDATE maps to
		// TASK_LAST_WORK_DEPENDENCY_UPDATE, as TASK_MSPROJECT_LAST_UPDATE later maps to
		// TASK_LAST_MS_PROJECT_UPDATE. Search by key when changing a label.
		if (name.equals(pn.TASK_WORK_DEPENDENCY_LAST_UPDATE))
			return Res.getString(ResIDs.TASK_LAST_WORK_DEPENDENCY_UPDATE);
		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		// NewRevisionComment is matched by a literal string rather than a PropertyNames field. The
		// same literal appears in the file, requirement, change request and topic tables, so
		// renaming it means changing each of them.
		if (name.equals("NewRevisionComment"))
			return Res.getString(ResIDs.GENERIC_NEW_REVISION_COMMENT);
		if (name.equals(pn.NON_EXCLUSIVE_LOCKERS))
			return Res.getString(ResIDs.GENERIC_NON_EXCLUSIVE_LOCKERS);
		if (name.equals(pn.TASK_RESOURCE_NAMES))
			return Res.getString(ResIDs.TASK_RESOURCE_NAMES);
		if (name.equals(pn.READ_STATUS_USER_LIST))
			return Res.getString(ResIDs.TASK_READ_STATUS_USER_LIST);
		if (name.equals(pn.TASK_TYPE))
			return Res.getString(ResIDs.TASK_TASK_TYPE);
		if (name.equals(pn.TASK_ESTIMATED_FINISH_VARIANCE))
			return Res.getString(ResIDs.TASK_ESTIMATED_FINISH_VARIANCE);
		if (name.equals(pn.TASK_ACTUAL_HOURS))
			return Res.getString(ResIDs.TASK_ACTUAL_HOURS);
		if (name.equals(pn.REVISION_FLAGS))
			return Res.getString(ResIDs.GENERIC_REVISION_FLAGS);
		if (name.equals(pn.TASK_PERCENT_COMPLETE))
			return Res.getString(ResIDs.TASK_PERCENT_COMPLETE);
		if (name.equals(pn.TASK_NAME))
			return Res.getString(ResIDs.TASK_TASK_NAME);
		if (name.equals(pn.ATTACHMENT_COUNT))
			return Res.getString(ResIDs.TASK_ATTACHMENT_COUNT);
		if (name.equals(pn.COMMENT_ID))
			return Res.getString(ResIDs.GENERIC_COMMENTID);
		if (name.equals(pn.TASK_IS_REPLICATED))
			return Res.getString(ResIDs.TASK_IS_REPLICATED);
		if (name.equals(pn.FLAG_USER_LIST))
			return Res.getString(ResIDs.GENERIC_FLAG_USER_LIST);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.TASK_ORIGIN))
			return Res.getString(ResIDs.TASK_TASK_ORIGIN);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		if (name.equals(pn.TASK_MSPROJECT_FILENAME))
			return Res.getString(ResIDs.TASK_MS_PROJECT_FILE_NAME);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals(pn.TASK_MILESTONE))
			return Res.getString(ResIDs.TASK_MILESTONE);
		if (name.equals(pn.TASK_WORKRECORD_COUNT))
			return Res.getString(ResIDs.TASK_WORK_RECORD_COUNT);
		if (name.equals(pn.CONFIGURATION_TIME))
			return Res.getString(ResIDs.GENERIC_CONFIGURATION_TIME);
		if (name.equals(pn.TASK_MSPROJECT_LAST_UPDATE))
			return Res.getString(ResIDs.TASK_LAST_MS_PROJECT_UPDATE);
		if (name.equals(pn.TASK_GUID))
			return Res.getString(ResIDs.TASK_MS_TASK_GUID);
		if (name.equals(pn.END_MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_END_MODIFIED_TIME);
		if (name.equals(pn.TASK_NUMBER))
			return Res.getString(ResIDs.TASK_TASK_NUMBER);
		if (name.equals(pn.TASK_NEEDS_ATTENTION))
			return Res.getString(ResIDs.TASK_NEEDS_ATTENTION);
		if (name.equals(pn.ATTACHMENT_NAMES))
			return Res.getString(ResIDs.TASK_ATTACHMENT_NAMES);
		if (name.equals(pn.COMMENT))
			return Res.getString(ResIDs.GENERIC_COMMENT);
		if (name.equals(pn.READ_ONLY))
			return Res.getString(ResIDs.GENERIC_READ_ONLY);

		// Fallback for any task property not listed above.
		return p.getDisplayName();
	}

	/**
	 * Label table for audit properties, built like the task table: ordered equals tests on p's
	 * name, where the first match returns and otherwise p.getDisplayName() is used.
	 */
	public static String getAuditPropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals(pn.AUDIT_ITEM_1_INFO))
			return Res.getString(ResIDs.AUDIT_ITEM_1_INFO);
		// The second and third audit slots use numbered constants, but the first slot uses
		// unnumbered ones (AUDIT_DESCRIPTOR, AUDIT_CLASS_NAME, AUDIT_OBJECT_ID, AUDIT_CLASS_ID)
		// paired with keys marked 1. For example, AUDIT_OBJECT_ID yields the
		// AUDIT_TARGET_1_OBJECT_ID label.
		if (name.equals(pn.AUDIT_DESCRIPTOR))
			return Res.getString(ResIDs.AUDIT_ITEM_1);
		if (name.equals(pn.AUDIT_TARGET_1_REVISION_TIME))
			return Res.getString(ResIDs.AUDIT_TARGET_1_REVISION_TIME);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals(pn.AUDIT_TARGET_3_OBJECT_ID))
			return Res.getString(ResIDs.AUDIT_TARGET_3_OBJECT_ID);
		if (name.equals(pn.AUDIT_TARGET_2_OBJECT_ID))
			return Res.getString(ResIDs.AUDIT_TARGET_2_OBJECT_ID);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		// The project, user and event ID constants map to keys without the ID suffix:
		// AUDIT_PROJECT, AUDIT_USER and AUDIT_EVENT.
		if (name.equals(pn.AUDIT_PROJECT_ID))
			return Res.getString(ResIDs.AUDIT_PROJECT);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.AUDIT_CLASS3_NAME))
			return Res.getString(ResIDs.AUDIT_CLASS_NAME_3);
		if (name.equals(pn.AUDIT_DESCRIPTOR3))
			return Res.getString(ResIDs.AUDIT_ITEM_3);
		if (name.equals(pn.AUDIT_CLASS_NAME))
			return Res.getString(ResIDs.AUDIT_CLASS_NAME_1);
		// VIEW_ID gets an audit-specific label here, while the file and change request tables give
		// the same constant their own keys.
		if (name.equals(pn.VIEW_ID))
			return Res.getString(ResIDs.AUDIT_VIEW);
		if (name.equals(pn.AUDIT_CLASS2_NAME))
			return Res.getString(ResIDs.AUDIT_CLASS_NAME_2);
		if (name.equals(pn.AUDIT_DESCRIPTOR2))
			return Res.getString(ResIDs.AUDIT_ITEM_2);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.AUDIT_ITEM_3_INFO))
			return Res.getString(ResIDs.AUDIT_ITEM_3_INFO);
		if (name.equals(pn.AUDIT_TARGET_3_REVISION_TIME))
			return Res.getString(ResIDs.AUDIT_TARGET_3_REVISION_TIME);
		if (name.equals(pn.AUDIT_ITEM_2_INFO))
			return Res.getString(ResIDs.AUDIT_ITEM_2_INFO);
		if (name.equals(pn.AUDIT_TARGET_2_REVISION_TIME))
			return Res.getString(ResIDs.AUDIT_TARGET_2_REVISION_TIME);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals(pn.FOLDER_PATH))
			return Res.getString(ResIDs.GENERIC_FOLDER_PATH);
		if (name.equals(pn.AUDIT_OBJECT_ID))
			return Res.getString(ResIDs.AUDIT_TARGET_1_OBJECT_ID);
		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		if (name.equals(pn.AUDIT_USER_ID))
			return Res.getString(ResIDs.AUDIT_USER);
		if (name.equals(pn.AUDIT_FOLDER))
			return Res.getString(ResIDs.AUDIT_FOLDER);
		if (name.equals(pn.AUDIT_EVENT_ID))
			return Res.getString(ResIDs.AUDIT_EVENT);
		if (name.equals(pn.AUDIT_TARGET_3_CLASS_ID))
			return Res.getString(ResIDs.AUDIT_TARGET_3_CLASS_ID);
		if (name.equals(pn.AUDIT_TARGET_2_CLASS_ID))
			return Res.getString(ResIDs.AUDIT_TARGET_2_CLASS_ID);
		if (name.equals(pn.AUDIT_CLASS_ID))
			return Res.getString(ResIDs.AUDIT_TARGET_1_CLASS_ID);
		if (name.equals(pn.AUDIT_FOLDER_VMID))
			return Res.getString(ResIDs.AUDIT_FOLDER_VMID);

		// Fallback for any audit property not listed above.
		return p.getDisplayName();
	}

	/**
	 * Label table for file properties, with up to 67 ordered comparisons before the
	 * p.getDisplayName() fallback; the first equal constant decides the label.
	 */
	public static String getFilePropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		if (name.equals(pn.MY_LOCK))
			return Res.getString(ResIDs.GENERIC_MY_LOCK);
		// Several FILE_LOCAL_* and FILE_SYNC_* constants map to keys of different wording, such as
		// FILE_LOCAL_SIZE to FILE_WORKING_FILE_SIZE and FILE_SYNC_SIZE to FILE_SYNC_LOCAL_SIZE.
		// Search by key, not by constant name, when changing a label.
		if (name.equals(pn.FILE_LOCAL_SIZE))
			return Res.getString(ResIDs.FILE_WORKING_FILE_SIZE);
		if (name.equals(pn.FOLDER_PATH))
			return Res.getString(ResIDs.GENERIC_FOLDER_PATH);
		if (name.equals(pn.FILE_PVCS_REVISION))
			return Res.getString(ResIDs.FILE_PVCS_REVISION);
		if (name.equals(pn.REVISION_NUMBER))
			return Res.getString(ResIDs.GENERIC_VERSION);
		if (name.equals(pn.ROOT_OBJECT_ID))
			return Res.getString(ResIDs.FILE_ROOT_OBJECT_ID);
		if (name.equals(pn.DOTNOTATION_ID))
			return Res.getString(ResIDs.FILE_DOT_NOTATION_ID);
		if (name.equals(pn.FILE_PROJECT_ID))
			return Res.getString(ResIDs.FILE_PROJECT_ID);
		if (name.equals(pn.BRANCH_ON_CHANGE))
			return Res.getString(ResIDs.FILE_BRANCH_ON_CHANGE);
		if (name.equals(pn.FLAG))
			return Res.getString(ResIDs.GENERIC_FLAG);
		if (name.equals(pn.FILE_ARCHIVE_PATH))
			return Res.getString(ResIDs.FILE_ARCHIVE_PATH);
		if (name.equals(pn.SHORT_COMMENT))
			return Res.getString(ResIDs.GENERIC_SHORT_COMMENT);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals(pn.FILE_SYNC_SIZE))
			return Res.getString(ResIDs.FILE_SYNC_LOCAL_SIZE);
		if (name.equals(pn.FILE_SYNC_MD5))
			return Res.getString(ResIDs.FILE_SYNC_MD5);
		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals(pn.FILE_MD5_CHECKSUM))
			return Res.getString(ResIDs.FILE_MD5_CHECKSUM);
		if (name.equals(pn.SHARE_STATE))
			return Res.getString(ResIDs.GENERIC_SHARE_STATE);
		if (name.equals(pn.PARENT_OBJECT_ID))
			return Res.getString(ResIDs.FILE_PARENT_ID);
		if (name.equals(pn.EXCLUSIVE_LOCKER))
			return Res.getString(ResIDs.GENERIC_LOCKED_BY);
		if (name.equals(pn.VIEW_ID))
			return Res.getString(ResIDs.FILE_VIEW);
		if (name.equals(pn.FILE_SIZE))
			return Res.getString(ResIDs.FILE_SIZE);
		// FILE_ENCODING is labelled with the FILE_FILE_TYPE key, another case where the key name
		// does not follow the constant.
		if (name.equals(pn.FILE_ENCODING))
			return Res.getString(ResIDs.FILE_FILE_TYPE);
		if (name.equals(pn.FILE_LOCAL_TIMESTAMP))
			return Res.getString(ResIDs.FILE_WORKING_FILE_TIME_STAMP);
		if (name.equals(pn.FILE_CONTENT_REVISION))
			return Res.getString(ResIDs.FILE_CONTENT_REVISION);
		if (name.equals(pn.FILE_STATUS))
			return Res.getString(ResIDs.FILE_STATUS);
		if (name.equals(pn.FILE_SYNC_TIME))
			return Res.getString(ResIDs.FILE_SYNC_LOCAL_TIME_STAMP);
		if (name.equals(pn.FILE_COMPRESSION_LEVEL))
			return Res.getString(ResIDs.FILE_COMPRESSION_LEVEL);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.FILE_SYNC_CONTENT_VERSION))
			return Res.getString(ResIDs.FILE_SYNC_CONTENT_VERSION);
		if (name.equals(pn.FILE_SYNC_ON_ROOT_PATH))
			return Res.getString(ResIDs.FILE_SYNC_ON_PATH_TO_ROOT);
		if (name.equals(pn.DOTNOTATION))
			return Res.getString(ResIDs.GENERIC_DOT_NOTATION);
		if (name.equals(pn.FILE_FILE_TIME_AT_CHECKIN))
			return Res.getString(ResIDs.FILE_FILE_TIME_STAMP_AT_CHECK_IN);
		// FILE_VIEW_VERSION maps to FILE_REVISION. Further down, FILE_SYNC_OBJECT_VERSION maps to
		// FILE_SYNC_BRANCH_VERSION and FILE_SYNC_PATH_VERSION to FILE_REVISION_ON_DISK, so the
		// revision-like labels come from three different constants.
		if (name.equals(pn.FILE_VIEW_VERSION))
			return Res.getString(ResIDs.FILE_REVISION);
		if (name.equals(pn.FILE_LOCAL_FILE_EXISTS))
			return Res.getString(ResIDs.FILE_WORKING_FILE_EXISTS);
		// PATH_REVISION and PARENT_REVISION are separate constants with separate keys:
		// FILE_PARENT_REVISION here and FILE_PARENT_BRANCH_REVISION below. The change request
		// table pairs them the same way with its own keys.
		if (name.equals(pn.PATH_REVISION))
			return Res.getString(ResIDs.FILE_PARENT_REVISION);
		if (name.equals(pn.FILE_DESCRIPTION))
			return Res.getString(ResIDs.FILE_DESCRIPTION);
		if (name.equals(pn.FILE_SYNC_OBJECT_VERSION))
			return Res.getString(ResIDs.FILE_SYNC_BRANCH_VERSION);
		if (name.equals(pn.FILE_SYNC_KNOWN))
			return Res.getString(ResIDs.FILE_SYNC_KNOWN);
		if (name.equals(pn.FILE_VAULT_BRANCH_VERSION))
			return Res.getString(ResIDs.FILE_VAULT_BRANCH_VERSION);
		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		if (name.equals("NewRevisionComment"))
			return Res.getString(ResIDs.GENERIC_NEW_REVISION_COMMENT);
		if (name.equals(pn.NON_EXCLUSIVE_LOCKERS))
			return Res.getString(ResIDs.GENERIC_NON_EXCLUSIVE_LOCKERS);
		if (name.equals(pn.PARENT_REVISION))
			return Res.getString(ResIDs.FILE_PARENT_BRANCH_REVISION);
		if (name.equals(pn.FILE_EOL_CHARACTER))
			return Res.getString(ResIDs.FILE_EOL_CHARACTER);
		if (name.equals(pn.FILE_PATH))
			return Res.getString(ResIDs.FILE_PATH);
		if (name.equals(pn.BRANCH_STATE))
			return Res.getString(ResIDs.FILE_BRANCH_STATE);
		if (name.equals(pn.FILE_ARCHIVE_TYPE))
			return Res.getString(ResIDs.FILE_ARCHIVE_TYPE);
		if (name.equals(pn.REVISION_FLAGS))
			return Res.getString(ResIDs.GENERIC_REVISION_FLAGS);
		if (name.equals(pn.COMMENT_ID))
			return Res.getString(ResIDs.GENERIC_COMMENTID);
		if (name.equals(pn.FLAG_USER_LIST))
			return Res.getString(ResIDs.GENERIC_FLAG_USER_LIST);
		if (name.equals(pn.FILE_STORAGE_TYPE))
			return Res.getString(ResIDs.FILE_STORAGE_TYPE);
		if (name.equals(pn.FILE_FOLDER))
			return Res.getString(ResIDs.FILE_FOLDER);
		if (name.equals(pn.FILE_NAME))
			return Res.getString(ResIDs.FILE_NAME);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.FILE_EXTENSION))
			return Res.getString(ResIDs.FILE_EXTENSION);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals(pn.CONFIGURATION_TIME))
			return Res.getString(ResIDs.GENERIC_CONFIGURATION_TIME);
		if (name.equals(pn.END_MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_END_MODIFIED_TIME);
		if (name.equals(pn.FILE_EXECUTABLE))
			return Res.getString(ResIDs.FILE_EXECUTABLE);
		if (name.equals(pn.FILE_SYNC_PATH_VERSION))
			return Res.getString(ResIDs.FILE_REVISION_ON_DISK);
		if (name.equals(pn.COMMENT))
			return Res.getString(ResIDs.GENERIC_COMMENT);
		if (name.equals(pn.READ_ONLY))
			return Res.getString(ResIDs.GENERIC_READ_ONLY);
		if (name.equals(pn.FILE_LOCAL_EXECUTABLE))
			return Res.getString(ResIDs.FILE_LOCAL_EXECUTABLE);
		if (name.equals(pn.FILE_LOCAL_NAME))
			return Res.getString(ResIDs.FILE_LOCAL_NAME);
		if (name.equals(pn.FILE_LOCAL_PATH))
			return Res.getString(ResIDs.FILE_LOCAL_PATH);

		// Fallback for any file property not listed above.
		return p.getDisplayName();
	}

	/**
	 * Label table for requirement properties, reached from getLocalizedPropertyName only when
	 * EliteSupport reports the type as a requirement type. Most requirement-specific names are
	 * compared as string literals, while the properties shared with other item types still use pn
	 * constants.
	 */
	public static String getRequirementPropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		// Literal names such as "Name", "Type" and "Status" are generic. Called directly with
		// another type's property, this method would give any property with one of these exact
		// names a requirement label, so it relies on the dispatcher's type check.
		if (name.equals("RevisedDescription"))
			return Res.getString(ResIDs.REQUIREMENT_REVISED_DESCRIPTION);
		if (name.equals("ResponsibleCount"))
			return Res.getString(ResIDs.REQUIREMENT_RESPONSIBLECOUNT);
		if (name.equals(pn.REVISION_NUMBER))
			return Res.getString(ResIDs.GENERIC_VERSION);
		if (name.equals(pn.FLAG_USER_LIST))
			return Res.getString(ResIDs.GENERIC_FLAG_USER_LIST);
		if (name.equals("Status"))
			return Res.getString(ResIDs.REQUIREMENT_STATUS);
		if (name.equals("Disabled"))
			return Res.getString(ResIDs.REQUIREMENT_DISABLED);
		if (name.equals(pn.READ_STATUS_USER_LIST))
			return Res.getString(ResIDs.REQUIREMENT_READ_STATUS_USER_LIST);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		if (name.equals("Name"))
			return Res.getString(ResIDs.REQUIREMENT_NAME);
		if (name.equals("ResponsibleNames"))
			return Res.getString(ResIDs.REQUIREMENT_RESPONSIBLE_NAMES);
		// The literal "ReviewedByIDs" maps to REQUIREMENT_REVIEWED_BY, while "ResponsibleIDs"
		// keeps its IDs suffix in REQUIREMENT_RESPONSIBLEIDS.
		if (name.equals("ReviewedByIDs"))
			return Res.getString(ResIDs.REQUIREMENT_REVIEWED_BY);
		if (name.equals(pn.ATTACHMENT_IDS))
			return Res.getString(ResIDs.REQUIREMENT_ATTACHMENT_IDS);
		if (name.equals("ResponsibleIDs"))
			return Res.getString(ResIDs.REQUIREMENT_RESPONSIBLEIDS);
		if (name.equals("HighEffort"))
			return Res.getString(ResIDs.REQUIREMENT_HIGH_EFFORT);
		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals("Description"))
			return Res.getString(ResIDs.REQUIREMENT_DESCRIPTION);
		if (name.equals("RequirementNumber"))
			return Res.getString(ResIDs.REQUIREMENT_NUMBER);
		if (name.equals(pn.SHARE_STATE))
			return Res.getString(ResIDs.GENERIC_SHARE_STATE);
		if (name.equals(pn.COMMENT_ID))
			return Res.getString(ResIDs.GENERIC_COMMENTID);
		if (name.equals("ExpectedEffort"))
			return Res.getString(ResIDs.REQUIREMENT_EXPECTED_EFFORT);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals("Owner"))
			return Res.getString(ResIDs.REQUIREMENT_OWNER);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals("ChildrenCount"))
			return Res.getString(ResIDs.REQUIREMENT_CHILDREN_COUNT);
		if (name.equals(pn.NON_EXCLUSIVE_LOCKERS))
			return Res.getString(ResIDs.GENERIC_NON_EXCLUSIVE_LOCKERS);
		if (name.equals(pn.SHORT_COMMENT))
			return Res.getString(ResIDs.GENERIC_SHORT_COMMENT);
		if (name.equals(pn.EXCLUSIVE_LOCKER))
			return Res.getString(ResIDs.GENERIC_LOCKED_BY);
		if (name.equals(pn.FOLDER_PATH))
			return Res.getString(ResIDs.GENERIC_FOLDER_PATH);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.FLAG))
			return Res.getString(ResIDs.GENERIC_FLAG);
		if (name.equals(pn.READ_ONLY))
			return Res.getString(ResIDs.GENERIC_READ_ONLY);
		if (name.equals(pn.MY_LOCK))
			return Res.getString(ResIDs.GENERIC_MY_LOCK);
		if (name.equals(pn.CONFIGURATION_TIME))
			return Res.getString(ResIDs.GENERIC_CONFIGURATION_TIME);
		if (name.equals(pn.COMMENT))
			return Res.getString(ResIDs.GENERIC_COMMENT);
		if (name.equals("Comments"))
			return Res.getString(ResIDs.REQUIREMENT_COMMENTS);
		if (name.equals(pn.REVISION_FLAGS))
			return Res.getString(ResIDs.GENERIC_REVISION_FLAGS);
		if (name.equals("Notes"))
			return Res.getString(ResIDs.REQUIREMENT_NOTES);
		if (name.equals("LowEffort"))
			return Res.getString(ResIDs.REQUIREMENT_LOW_EFFORT);
		// The change request constant CR_EXTERNAL_REFERENCE is matched here too but labelled with
		// a requirement key, so the label depends on the table, not on the constant.
		if (name.equals(pn.CR_EXTERNAL_REFERENCE))
			return Res.getString(ResIDs.REQUIREMENT_EXTERNAL_REFERENCE);
		if (name.equals(pn.END_MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_END_MODIFIED_TIME);
		if (name.equals("AmIResponsible"))
			return Res.getString(ResIDs.REQUIREMENT_AM_I_RESPONSIBLE);
		if (name.equals("ParentRequirementID"))
			return Res.getString(ResIDs.REQUIREMENT_PARENT_REQUIREMENT_ID);
		if (name.equals("NewRevisionComment"))
			return Res.getString(ResIDs.GENERIC_NEW_REVISION_COMMENT);
		if (name.equals("AmbiguitiesFound"))
			return Res.getString(ResIDs.REQUIREMENT_AMBIGUITIES_FOUND);
		if (name.equals(pn.ATTACHMENT_COUNT))
			return Res.getString(ResIDs.REQUIREMENT_ATTACHMENT_COUNT);
		if (name.equals("Type"))
			return Res.getString(ResIDs.REQUIREMENT_TYPE);
		if (name.equals("Priority"))
			return Res.getString(ResIDs.REQUIREMENT_PRIORITY);
		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.ATTACHMENT_NAMES))
			return Res.getString(ResIDs.REQUIREMENT_ATTACHMENT_NAMES);
		if (name.equals(pn.DOTNOTATION))
			return Res.getString(ResIDs.GENERIC_DOT_NOTATION);
		if (name.equals(pn.READ_STATUS))
			return Res.getString(ResIDs.REQUIREMENT_READ_STATUS);

		// Fallback for any requirement property not listed above, including any other literal
		// name.
		return p.getDisplayName();
	}

	/**
	 * Label table for change request properties: the same first-match chain, ending in the
	 * p.getDisplayName() fallback.
	 */
	public static String getChangeRequestPropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		if (name.equals(pn.CR_CATEGORY))
			return Res.getString(ResIDs.CHANGEREQUEST_CATEGORY);
		if (name.equals(pn.MY_LOCK))
			return Res.getString(ResIDs.GENERIC_MY_LOCK);
		if (name.equals(pn.FOLDER_PATH))
			return Res.getString(ResIDs.GENERIC_FOLDER_PATH);
		if (name.equals(pn.REVISION_NUMBER))
			return Res.getString(ResIDs.GENERIC_VERSION);
		if (name.equals(pn.CR_SYNOPSIS))
			return Res.getString(ResIDs.CHANGEREQUEST_SYNOPSIS);
		if (name.equals(pn.ROOT_OBJECT_ID))
			return Res.getString(ResIDs.CHANGEREQUEST_ROOT_OBJECT_ID);
		if (name.equals(pn.CR_FIX))
			return Res.getString(ResIDs.CHANGEREQUEST_FIX);
		if (name.equals(pn.DOTNOTATION_ID))
			return Res.getString(ResIDs.CHANGEREQUEST_DOT_NOTATION_ID);
		if (name.equals(pn.BRANCH_ON_CHANGE))
			return Res.getString(ResIDs.CHANGEREQUEST_BRANCH_ON_CHANGE);
		if (name.equals(pn.FLAG))
			return Res.getString(ResIDs.GENERIC_FLAG);
		if (name.equals(pn.SHORT_COMMENT))
			return Res.getString(ResIDs.GENERIC_SHORT_COMMENT);
		if (name.equals(pn.CR_LAST_BUILD_TESTED))
			return Res.getString(ResIDs.CHANGEREQUEST_LAST_BUILD_TESTED);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals(pn.CR_RESOLVED_ON))
			return Res.getString(ResIDs.CHANGEREQUEST_RESOLVED_ON);
		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals(pn.SHARE_STATE))
			return Res.getString(ResIDs.GENERIC_SHARE_STATE);
		if (name.equals(pn.PARENT_OBJECT_ID))
			return Res.getString(ResIDs.CHANGEREQUEST_PARENT_ID);
		if (name.equals(pn.EXCLUSIVE_LOCKER))
			return Res.getString(ResIDs.GENERIC_LOCKED_BY);
		// VIEW_ID maps to a change-request key here, separate from the file and audit view labels.
		if (name.equals(pn.VIEW_ID))
			return Res.getString(ResIDs.CHANGEREQUEST_VIEW);
		if (name.equals(pn.CR_SEVERITY))
			return Res.getString(ResIDs.CHANGEREQUEST_SEVERITY);
		if (name.equals(pn.CR_ENTERED_ON))
			return Res.getString(ResIDs.CHANGEREQUEST_ENTERED_ON);
		if (name.equals(pn.ATTACHMENT_IDS))
			return Res.getString(ResIDs.CHANGEREQUEST_ATTACHMENT_IDS);
		if (name.equals(pn.CR_STATUS))
			return Res.getString(ResIDs.CHANGEREQUEST_STATUS);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.CR_ENTERED_BY))
			return Res.getString(ResIDs.CHANGEREQUEST_ENTERED_BY);
		if (name.equals(pn.DOTNOTATION))
			return Res.getString(ResIDs.GENERIC_DOT_NOTATION);
		// PATH_REVISION maps to the parent revision key and PARENT_REVISION below to the parent
		// branch revision key, the same pairing as in getFilePropName.
		if (name.equals(pn.PATH_REVISION))
			return Res.getString(ResIDs.CHANGEREQUEST_PARENT_REVISION);
		if (name.equals(pn.CR_PLATFORM))
			return Res.getString(ResIDs.CHANGEREQUEST_PLATFORM);
		if (name.equals(pn.CR_DESCRIPTION))
			return Res.getString(ResIDs.CHANGEREQUEST_DESCRIPTION);
		if (name.equals(pn.CR_VERIFIED_ON))
			return Res.getString(ResIDs.CHANGEREQUEST_VERIFIED_ON);
		if (name.equals(pn.CR_COMPONENT))
			return Res.getString(ResIDs.CHANGEREQUEST_COMPONENT);
		if (name.equals(pn.READ_STATUS))
			return Res.getString(ResIDs.CHANGEREQUEST_READ_STATUS);
		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		if (name.equals("NewRevisionComment"))
			return Res.getString(ResIDs.GENERIC_NEW_REVISION_COMMENT);
		if (name.equals(pn.NON_EXCLUSIVE_LOCKERS))
			return Res.getString(ResIDs.GENERIC_NON_EXCLUSIVE_LOCKERS);
		if (name.equals(pn.READ_STATUS_USER_LIST))
			return Res.getString(ResIDs.CHANGEREQUEST_READ_STATUS_USER_LIST);
		if (name.equals(pn.PARENT_REVISION))
			return Res.getString(ResIDs.CHANGEREQUEST_PARENT_BRANCH_REVISION);
		if (name.equals(pn.CR_WORK_AROUND))
			return Res.getString(ResIDs.CHANGEREQUEST_WORK_AROUND);
		if (name.equals(pn.CR_ADDRESSED_IN_VIEW))
			return Res.getString(ResIDs.CHANGEREQUEST_ADDRESSED_IN_VIEW);
		if (name.equals(pn.CR_PRIORITY))
			return Res.getString(ResIDs.CHANGEREQUEST_PRIORITY);
		if (name.equals(pn.CR_EXTERNAL_REFERENCE))
			return Res.getString(ResIDs.CHANGEREQUEST_EXTERNAL_REFERENCE);
		if (name.equals(pn.BRANCH_STATE))
			return Res.getString(ResIDs.CHANGEREQUEST_BRANCH_STATE);
		if (name.equals(pn.CR_TYPE))
			return Res.getString(ResIDs.CHANGEREQUEST_TYPE);
		if (name.equals(pn.REVISION_FLAGS))
			return Res.getString(ResIDs.GENERIC_REVISION_FLAGS);
		if (name.equals(pn.ATTACHMENT_COUNT))
			return Res.getString(ResIDs.CHANGEREQUEST_ATTACHMENT_COUNT);
		if (name.equals(pn.COMMENT_ID))
			return Res.getString(ResIDs.GENERIC_COMMENTID);
		if (name.equals(pn.CR_RESPONSIBILITY))
			return Res.getString(ResIDs.CHANGEREQUEST_RESPONSIBILITY);
		if (name.equals(pn.CR_CLOSED_ON))
			return Res.getString(ResIDs.CHANGEREQUEST_CLOSED_ON);
		if (name.equals(pn.FLAG_USER_LIST))
			return Res.getString(ResIDs.GENERIC_FLAG_USER_LIST);
		if (name.equals(pn.CR_FOLDER))
			return Res.getString(ResIDs.CHANGEREQUEST_FOLDER);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.CR_TEST_COMMAND))
			return Res.getString(ResIDs.CHANGEREQUEST_TEST_COMMAND);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals(pn.CR_ADDRESSED_IN))
			return Res.getString(ResIDs.CHANGEREQUEST_ADDRESSED_IN);
		if (name.equals(pn.CONFIGURATION_TIME))
			return Res.getString(ResIDs.GENERIC_CONFIGURATION_TIME);
		if (name.equals(pn.END_MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_END_MODIFIED_TIME);
		// CR_CHANGE_NUMBER is labelled with the CHANGEREQUEST_CR_NUMBER key.
		if (name.equals(pn.CR_CHANGE_NUMBER))
			return Res.getString(ResIDs.CHANGEREQUEST_CR_NUMBER);
		if (name.equals(pn.CR_ADDRESSED_BY))
			return Res.getString(ResIDs.CHANGEREQUEST_ADDRESSED_BY);
		if (name.equals(pn.ATTACHMENT_NAMES))
			return Res.getString(ResIDs.CHANGEREQUEST_ATTACHMENT_NAMES);
		if (name.equals(pn.COMMENT))
			return Res.getString(ResIDs.GENERIC_COMMENT);
		if (name.equals(pn.READ_ONLY))
			return Res.getString(ResIDs.GENERIC_READ_ONLY);

		// Fallback for any change request property not listed above.
		return p.getDisplayName();
	}

	/**
	 * Label table for project properties. It has no branches for the lock, flag, comment or
	 * modification properties that the item tables translate, so those reach p.getDisplayName().
	 */
	public static String getProjectPropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		// Project option constants are paired with keys of different wording, e.g.
		// PROJECT_COMPACTION with PROJECT_COMPACT_DATA, PROJECT_ENCRYPTION with
		// PROJECT_ENCRYPTION_METHOD and PROJECT_MAIL with PROJECT_ENABLE_MAIL.
		if (name.equals(pn.PROJECT_COMPACTION))
			return Res.getString(ResIDs.PROJECT_COMPACT_DATA);
		if (name.equals(pn.PROJECT_PROCESS_REQUIRED))
			return Res.getString(ResIDs.PROJECT_PROCESS_REQUIRED);
		if (name.equals(pn.PROJECT_PROCESS_SHOW_CR_IN_PROGRESS))
			return Res.getString(ResIDs.PROJECT_PROCESS_CR_INPROGRESS);
		if (name.equals(pn.PROJECT_ENCRYPTION))
			return Res.getString(ResIDs.PROJECT_ENCRYPTION_METHOD);
		// CONFIGSOURCE2 is tested before CONFIGSOURCE1. The order only matters if the two
		// constants hold the same string.
		if (name.equals(pn.PROJECT_CONFIGSOURCE2))
			return Res.getString(ResIDs.PROJECT_CONFIG_SOURCE_2);
		if (name.equals(pn.PROJECT_CONFIGSOURCE1))
			return Res.getString(ResIDs.PROJECT_CONFIG_SOURCE_1);
		if (name.equals(pn.PROJECT_MARK_UNLOCKED_FILES_READ_ONLY))
			return Res.getString(ResIDs.PROJECT_MARK_UNLOCKED_FILES_READONLY);
		if (name.equals(pn.PROJECT_DEFAULT_VIEW_ID))
			return Res.getString(ResIDs.PROJECT_DEFAULT_VIEW_ID);
		if (name.equals(pn.PROJECT_NAME))
			return Res.getString(ResIDs.PROJECT_NAME);
		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals(pn.PROJECT_DESCRIPTION))
			return Res.getString(ResIDs.PROJECT_DESCRIPTION);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.PROJECT_FORCE_CHECKIN_REASON))
			return Res.getString(ResIDs.PROJECT_FORCE_CHECKIN_REASON);
		if (name.equals(pn.PROJECT_PROCESS_SELECT_CR))
			return Res.getString(ResIDs.PROJECT_PROCESS_SELECTCR);
		if (name.equals(pn.PROJECT_REQUIRE_LOCK_FOR_CHECKIN))
			return Res.getString(ResIDs.PROJECT_REQUIRE_CHECKIN_LOCK);
		if (name.equals(pn.PROJECT_USE_KEYWORDS))
			return Res.getString(ResIDs.PROJECT_USE_KEYWORDS);
		if (name.equals(pn.PROJECT_PROCESS_SELECT_TASK))
			return Res.getString(ResIDs.PROJECT_PROCESS_SELECT_TASK);
		if (name.equals(pn.PROJECT_KEYWORD_EXTENSIONS))
			return Res.getString(ResIDs.PROJECT_KEYWORDS_FILE_EXTENSIONS);
		if (name.equals(pn.PROJECT_TYPE))
			return Res.getString(ResIDs.PROJECT_PROJECT_TYPE);
		if (name.equals(pn.PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS))
			return Res.getString(ResIDs.PROJECT_PROCESS_TASK_INPROGRESS);
		if (name.equals(pn.PROJECT_PROCESS_SHOW_CR_OPEN))
			return Res.getString(ResIDs.PROJECT_PROCESS_CR_OPEN);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.PROJECT_MAIL))
			return Res.getString(ResIDs.PROJECT_ENABLE_MAIL);
		if (name.equals(pn.PROJECT_PROCESS_SHOW_TASK_READY))
			return Res.getString(ResIDs.PROJECT_PROCESS_TASK_READY);

		// Fallback for any project property not listed above.
		return p.getDisplayName();
	}

	/**
	 * Label table for topic properties: the same first-match chain with the p.getDisplayName()
	 * fallback.
	 */
	public static String getTopicPropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		if (name.equals(pn.FLAG_USER_LIST))
			return Res.getString(ResIDs.GENERIC_FLAG_USER_LIST);
		if (name.equals(pn.REVISION_NUMBER))
			return Res.getString(ResIDs.GENERIC_VERSION);
		if (name.equals(pn.TOPIC_STATUS))
			return Res.getString(ResIDs.TOPIC_STATUS);
		if (name.equals(pn.READ_STATUS_USER_LIST))
			return Res.getString(ResIDs.TOPIC_READ_STATUS_USER_LIST);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		if (name.equals(pn.ATTACHMENT_IDS))
			return Res.getString(ResIDs.TOPIC_ATTACHMENT_IDS);
		if (name.equals(pn.CREATED_TIME))
			return Res.getString(ResIDs.GENERIC_CREATED_TIME);
		if (name.equals(pn.TOPIC_DESCRIPTION)) // content
			return Res.getString(ResIDs.TOPIC_CONTENT);
		if (name.equals(pn.SHARE_STATE))
			return Res.getString(ResIDs.GENERIC_SHARE_STATE);
		if (name.equals(pn.COMMENT_ID))
			return Res.getString(ResIDs.GENERIC_COMMENTID);
		if (name.equals(pn.CREATED_USER_ID))
			return Res.getString(ResIDs.GENERIC_CREATED_BY);
		if (name.equals(pn.DELETED_TIME))
			return Res.getString(ResIDs.GENERIC_DELETED_TIME);
		if (name.equals(pn.TOPIC_CHILDREN_COUNT))
			return Res.getString(ResIDs.TOPIC_CHILDREN_COUNT);
		if (name.equals(pn.TOPIC_TITLE))
			return Res.getString(ResIDs.TOPIC_TITLE);
		if (name.equals(pn.NON_EXCLUSIVE_LOCKERS))
			return Res.getString(ResIDs.GENERIC_NON_EXCLUSIVE_LOCKERS);
		if (name.equals(pn.TOPIC_NUMBER))
			return Res.getString(ResIDs.TOPIC_TOPIC_NUMBER);
		if (name.equals(pn.RECIPIENT_IDS))
			return Res.getString(ResIDs.TOPIC_RECIPIENT_IDS);
		if (name.equals(pn.SHORT_COMMENT))
			return Res.getString(ResIDs.GENERIC_SHORT_COMMENT);
		if (name.equals(pn.RECIPIENT_COUNT))
			return Res.getString(ResIDs.TOPIC_RECIPIENT_COUNT);
		if (name.equals(pn.EXCLUSIVE_LOCKER))
			return Res.getString(ResIDs.GENERIC_LOCKED_BY);
		if (name.equals(pn.FOLDER_PATH))
			return Res.getString(ResIDs.GENERIC_FOLDER_PATH);
		if (name.equals(pn.OBJECT_ID))
			return Res.getString(ResIDs.GENERIC_OBJECT_ID);
		if (name.equals(pn.FLAG))
			return Res.getString(ResIDs.GENERIC_FLAG);
		if (name.equals(pn.RECIPIENT_NAMES))
			return Res.getString(ResIDs.TOPIC_RECIPIENT_NAMES);
		if (name.equals(pn.READ_ONLY))
			return Res.getString(ResIDs.GENERIC_READ_ONLY);
		if (name.equals(pn.MY_LOCK))
			return Res.getString(ResIDs.GENERIC_MY_LOCK);
		if (name.equals(pn.CONFIGURATION_TIME))
			return Res.getString(ResIDs.GENERIC_CONFIGURATION_TIME);
		if (name.equals(pn.COMMENT))
			return Res.getString(ResIDs.GENERIC_COMMENT);
		if (name.equals(pn.REVISION_FLAGS))
			return Res.getString(ResIDs.GENERIC_REVISION_FLAGS);
		if (name.equals(pn.END_MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_END_MODIFIED_TIME);
		if (name.equals(pn.AM_I_RECIPIENT))
			return Res.getString(ResIDs.TOPIC_AM_I_RECIPIENT);
		if (name.equals("NewRevisionComment"))
			return Res.getString(ResIDs.GENERIC_NEW_REVISION_COMMENT);
		if (name.equals(pn.ATTACHMENT_COUNT))
			return Res.getString(ResIDs.TOPIC_ATTACHMENT_COUNT);
		if (name.equals(pn.TOPIC_TYPE))
			return Res.getString(ResIDs.TOPIC_TYPE);
		if (name.equals(pn.TOPIC_PRIORITY))
			return Res.getString(ResIDs.TOPIC_PRIORITY);
		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		if (name.equals(pn.DELETED_USER_ID))
			return Res.getString(ResIDs.GENERIC_DELETED_BY);
		if (name.equals(pn.ATTACHMENT_NAMES))
			return Res.getString(ResIDs.TOPIC_ATTACHMENT_NAMES);
		if (name.equals(pn.DOTNOTATION))
			return Res.getString(ResIDs.GENERIC_DOT_NOTATION);
		if (name.equals(pn.READ_STATUS))
			return Res.getString(ResIDs.TOPIC_READ_STATUS);
		// TOPIC_PARENT is labelled as a parent topic ID.
		if (name.equals(pn.TOPIC_PARENT))
			return Res.getString(ResIDs.TOPIC_PARENT_TOPIC_ID);

		// Fallback for any topic property not listed above.
		return p.getDisplayName();
	}

	/**
	 * Shortest table: only the modified-by, modified-time, dot-notation and comment properties of
	 * a folder get localized labels here. Every other folder property, including the created and
	 * deleted fields that other tables translate, falls back to p.getDisplayName().
	 */
	public static String getFolderPropName(Property p)
	{
		String name = p.getName();
		PropertyNames pn = p.getType().getServer().getPropertyNames();

		if (name.equals(pn.MODIFIED_USER_ID))
			return Res.getString(ResIDs.GENERIC_MODIFIED_BY);
		if (name.equals(pn.MODIFIED_TIME))
			return Res.getString(ResIDs.GENERIC_MODIFIED_TIME);
		if (name.equals(pn.DOTNOTATION))
			return Res.getString(ResIDs.GENERIC_DOT_NOTATION);
		if (name.equals(pn.COMMENT))
			return Res.getString(ResIDs.GENERIC_COMMENT);
		return p.getDisplayName();
	}
}

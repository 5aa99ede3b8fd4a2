package com.caltalix.starteam;

/**
 * Property names used when getting/setting properties of objects. Only properties that take
 * user-readable names are included in this list.
 * @see com.caltalix.starteam.Item
 * @see com.caltalix.starteam.TypeNames
 */
public class PropertyNames
{
	PropertyNames(int i)
    {
	}

	/** [C] Object id. */
	public final String OBJECT_ID = "ID";

	/** [C] The date and time of creation of this item. */
	public final String CREATED_TIME = "CreatedTime";

	/** [C] The user logon ID of the user who created this item on the Server. */
	public final String CREATED_USER_ID = "CreatedUserID";

	/** [C] The date and time of deletion of this item or zero if the item has not been deleted. */
	public final String DELETED_TIME = "DeletedTime";

	/** [C] The user logon ID of the user who deleted this item on the Server or zero if the item has not been deleted. */
	public final String DELETED_USER_ID = "DeletedUserID";

	/** [C] The date and time of the most recent modification of this item on the Server. */
	public final String MODIFIED_TIME = "ModifiedTime";

	/** [C] The user logon ID of the user who most recently modified this item on the Server. */
	public final String MODIFIED_USER_ID = "ModifiedUserID";

	/** [C] Revision number. */
	public final String REVISION_NUMBER = "RevisionNumber";

	/** ID of a comment object */
	public final String COMMENT_ID = "CommentID";

	/** [C] Comment. */
	public final String COMMENT = "Comment";

	/** [C] Root object id. */
	public final String ROOT_OBJECT_ID = "RootObjectID";

	/** [C] Parent object id. */
	public final String PARENT_OBJECT_ID = "ParentObjectID";

	/** [C] Parent revision. */
	public final String PARENT_REVISION = "ParentRevision";

	/** [C] Path revision. */
	public final String PATH_REVISION = "PathRevision";

	/** [C] View ID. */
	public final String VIEW_ID = "ViewID";

	/** [C] Dot notation id. */
	public final String DOTNOTATION_ID = "DotNotationID";

	/** [C] Dot notation. */
	public final String DOTNOTATION = "DotNotation";

	/** [C] Configuration Time. */
	public final String CONFIGURATION_TIME = "ConfigurationTime";

	/** [S] Branch on change. */
	public final String BRANCH_ON_CHANGE = "BranchOnChange";

	/** [C] Branch state. */
	public final String BRANCH_STATE = "BranchState";


	/** [C] User ID of the user holding an exclusive lock(if any) on the File object. */
	public final String EXCLUSIVE_LOCKER = "ExclusiveLocker";

	/** [C] User IDs of the users holding a non-exclusive lock(if any) on the File object. */
	public final String NON_EXCLUSIVE_LOCKERS = "NonExclusiveLockers";

	/** [C] Lock held by the current user. */
	public final String MY_LOCK = "MyLock";

	/** [C] Read-only flag. */
	public final String READ_ONLY = "ReadOnly";

	/** [C] Attachment count. */
	public final String ATTACHMENT_COUNT = "AttachmentCount";

	/** [C] Attachment IDs. */
	public final String ATTACHMENT_IDS = "AttachmentIDs";

	/** [C] Attachment names. */
	public final String ATTACHMENT_NAMES = "AttachmentNames";

	/** [C] Recipient count. */
	public final String RECIPIENT_COUNT = "RecipientCount";

	/** [C] Recipient user IDs.*/
	public final String RECIPIENT_IDS = "RecipientIDs";

	/** [C] Recipient names.*/
	public final String RECIPIENT_NAMES = "RecipientNames";

	/** [C] Whether the current user is a recipient. */
	public final String AM_I_RECIPIENT = "AmIRecipient";

	/** [C] Read status. */
	public final String READ_STATUS = "ReadStatus";

	/** [C] Audit
	---------------------------------- */
	/** [C] Folder VMID. */
	public final String AUDIT_FOLDER_VMID = "FolderVMID";

	/** [C] Class of the objects involved in this audit record. */
	public final String AUDIT_CLASS_ID = "ClassID";

	/** [C] Identifies the event that occurred. */
	public final String AUDIT_EVENT_ID = "EventID";

	/** [C] Identifies the project. */
	public final String AUDIT_PROJECT_ID = "ProjectID";

	/** [C] Identifies the object involved in this audit record. */
	public final String AUDIT_OBJECT_ID = "ObjectID";

	/** [C]  Identifies the user who performed this event. */
	public final String AUDIT_USER_ID = "UserID";

	/** [C] ChangeRequest
	---------------------------------- */

	/** [C] CR synopsis. */
	public final String CR_SYNOPSIS = "Synopsis";

	/** [C] CR type. */
	public final String CR_TYPE = "Type";

	/** [C] CR status. */
	public final String CR_STATUS = "Status";

	/** [C] CR severity. */
	public final String CR_SEVERITY = "Severity";

	/** [C] CR platform. */
	public final String CR_PLATFORM = "Platform";

	/** [C] CR category. */
	public final String CR_CATEGORY = "Category";

	/** [C] CR component. */
	public final String CR_COMPONENT = "Component";

	/** [C] CR external reference. */
	public final String CR_EXTERNAL_REFERENCE = "ExternalReference";

	/** [C] CR addressed in. */
	public final String CR_ADDRESSED_IN = "AddressedIn";

	/** [C] CR addressed by user. */
	public final String CR_ADDRESSED_BY = "AddressedBy";

	/** [C] CR last built tested.*/
	public final String CR_LAST_BUILD_TESTED = "LastBuildTested";

	/** [C] CR responsibility user.*/
	public final String CR_RESPONSIBILITY = "Responsibility";

	/** [C] CR priority.*/
	public final String CR_PRIORITY = "Priority";

	/** [C] CR description.*/
	public final String CR_DESCRIPTION = "Description";

	/** [C] CR test command.*/
	public final String CR_TEST_COMMAND = "TestCommand";

	/** [C] CR workaround.*/
	public final String CR_WORK_AROUND = "WorkAround";

	/** [C] CR fix.*/
	public final String CR_FIX = "Fix";

	/** [C] CR change number.*/
	public final String CR_CHANGE_NUMBER = "ChangeNumber";

	/** [C] CR date & time when this CR was closed. */
	public final String CR_CLOSED_ON = "ClosedOn";

	/** [C] CR date & time when this CR was resolved. */
	public final String CR_RESOLVED_ON = "ResolvedOn";

	/** [C] CR date & time when this CR was verified. */
	public final String CR_VERIFIED_ON = "VerifiedOn";

	/** [C] CR addressed in view. */
	public final String CR_ADDRESSED_IN_VIEW = "AddressedInView";

	/** [C] Generic File
	 * ---------------------------------- */

	/** [C] Description. */
	public final String FILE_DESCRIPTION = "Description";

	/** [C] Archive path. */
	public final String FILE_ARCHIVE_PATH = "ArchivePath";

	/** [C] Archive type. */
	public final String FILE_ARCHIVE_TYPE = "Type";

	/** [C] Compression level. */
	public final String FILE_COMPRESSION_LEVEL = "Compression";

	/** [C] File's content revision. */
	public final String FILE_CONTENT_REVISION = "ContentVersion";

	/** [C] EOL character. */
	public final String FILE_EOL_CHARACTER = "EOL";

	/** [C] File time at check-in. */
	public final String FILE_FILE_TIME_AT_CHECKIN = "Modified";

	/** [C] File encoding format. */
	public final String FILE_ENCODING = "Charset";

	/** [C] File md5 checksum. */
	public final String FILE_MD5_CHECKSUM = "MD5";

	/** [C] Name of the file. */
	public final String FILE_NAME = "Name";

	/** [C] Project id associated with it. */
	public final String FILE_PROJECT_ID = "ProjectID";

	/** [C] PVCS revision. */
	public final String FILE_PVCS_REVISION = "PVCSRev";

	/** [C] File size. */
	public final String FILE_SIZE = "FileSize";

	/** [C] File storage type. */
	public final String FILE_STORAGE_TYPE = "StorageType";

	/** [C] Vault branch version. */
	public final String FILE_VAULT_BRANCH_VERSION = "VaultVersion";

	/** [C] Folder
	 * ---------------------------------- */

	/** [C] Name. */
	public final String FOLDER_NAME = "Name";

	/** [C] Description. */
	public final String FOLDER_DESCRIPTION = "Description";

	/** [C] Working folder. */
	public final String FOLDER_WORKING_FOLDER = "WorkingFolder";

	/** [C] Exclude flags. */
	public final String FOLDER_EXCLUDE_FLAGS = "ExcludeFlags";

	/** [C] Exclude spec. */
	public final String FOLDER_EXCLUDE_SPEC = "ExcludeSpec";

	/** [C] Create project id. */
	public final String FOLDER_CREATE_PROJECT_ID = "CreateProjectID";

	/** [C] Label
	 * ---------------------------------- */

	/** [C] Project id. */
	public final String LABEL_PROJECT_ID = "ProjectID";

	/** [C] Name. */
	public final String LABEL_NAME = "Name";

	/** [C] Description. */
	public final String LABEL_DESCRIPTION = "Description";

	/** [C] Member id of this label. */
	public final String LABEL_MEMBER_ID = "MemberID";

	/** [C] Label time. */
	public final String LABEL_LABEL_TIME = "LabelTime";

	/** [C]  Flags. */
	public final String LABEL_FLAGS = "Flags";

	/** [C] Project
	 * ---------------------------------- */

	/** [C]  Name. */
	public final String PROJECT_NAME = "Name";

	/** [C]  Description. */
	public final String PROJECT_DESCRIPTION = "Description";

	/** [C] Compaction. */
	public final String PROJECT_COMPACTION = "Compaction";

	/** [C] Encryption. */
	public final String PROJECT_ENCRYPTION = "Encryption";

	/** [C] Email address. */
	public final String PROJECT_MAIL = "Mail";

	/** [C] This is the default view for the project. */
	public final String PROJECT_DEFAULT_VIEW_ID = "DefaultViewID";

	/** [C] Project type. */
	public final String PROJECT_TYPE = "ProjectType";

	/** [C] 1st config source. */
	public final String PROJECT_CONFIGSOURCE1 = "ConfigSource1";

	/** [C] 2nd config source. */
	public final String PROJECT_CONFIGSOURCE2 = "ConfigSource2";

	/** [C] List of project's keyword extensions. */
	public final String PROJECT_KEYWORD_EXTENSIONS = "KWFileExt";

	/** [C] True if project does keyword expansion. */
	public final String PROJECT_USE_KEYWORDS = "UseKeywords";

	/** [C] True if a reason is required on checkins. */
	public final String PROJECT_FORCE_CHECKIN_REASON = "ForceCheckinReason";

	/** [C] PromotionModel
	 * ---------------------------------- */

	/** [C] Name. */
	public final String PROMOTIONMODEL_NAME = "Name";

	/** [C] Description. */
	public final String PROMOTIONMODEL_DESCRIPTION = "Description";

	/** [C] State count. */
	public final String PROMOTIONMODEL_STATE_COUNT = "StateCount";

	/** [C] State ids. */
	public final String PROMOTIONMODEL_STATE_IDS = "StateIDs";

	/** [C] PromotionState
	 * ---------------------------------- */

	/** [C] Name. */
	public final String PROMOTIONSTATE_NAME = "Name";

	/** [C] Description. */
	public final String PROMOTIONSTATE_DESCRIPTION = "Description";

	/** [C] Label id. */
	public final String PROMOTIONSTATE_LABEL_ID = "LabelID";

	/** [C] Task
	 * ---------------------------------- */

	/** [C] Estimated hours variance. */

	public final String TASK_ESTIMATED_HOURS_VARIANCE = "StTaskEstimatedHoursVariance";

	/** [C] Estimated start variance. */
	public final String TASK_ESTIMATED_START_VARIANCE = "StTaskEstimatedStartVariance";

	/** [C] Estimated finish variance. */
	public final String TASK_ESTIMATED_FINISH_VARIANCE = "StTaskEstimatedFinishVariance";

	/** [C]  Task parent id. */
	public final String TASK_PARENT_ID = "StTaskParentID";

	/** [U] The amount of time needed to complete the task. */
	public final String TASK_DURATION = "StTaskDuration";

	/** [R] The task number. */
	public final String TASK_NUMBER = "StTaskNumber";

	/** [U] Flags whether this task needs attention. */
	public final String TASK_NEEDS_ATTENTION = "StTaskNeedsAttention";

	/** [U] The task name. */
	public final String TASK_NAME = "StTaskName";

	/** [U] Comments relating to why this task needs attention. */
	public final String TASK_ATTENTION_NOTES = "StTaskAttentionNotes";

	/** [U] The task notes. */
	public final String TASK_NOTES = "StTaskNotes";

	/** [U] The task percentage of completion. */
	public final String TASK_PERCENT_COMPLETE = "StTaskPercentComplete";

	/** [U] True if the task is a milestone. */
	public final String TASK_MILESTONE = "StTaskMilestone";

	/** [U] The task type. */
	public final String TASK_TYPE = "StTaskType";

	/** [U] The task priority. */
	public final String TASK_PRIORITY = "StTaskPriority";

	/** [S] The task constraint type. */
	public final String TASK_CONSTRAINT_TYPE = "StTaskConstraintType";

	/** [S] The task constraint date. */
	public final String TASK_CONSTRAINT_DATE = "StTaskConstraintDate";

	/** [R] The task responsibility. */
	public final String TASK_RESPONSIBILITY = "StTaskResponsibility";

	/** [R] The global unique ID for this task. */
	public final String TASK_GUID = "StTaskGUID";

	/** [U] The total estimated hours needed to complete the task. */
	public final String TASK_ESTIMATED_HOURS = "StTaskEstimatedHours";

	/** [R] A unique ID for this task. */
	public final String TASK_UNIQUE_ID = "StTaskUniqueID";

	/** [U] The task scheduled starting date. */
	public final String TASK_ESTIMATED_START = "StTaskEstimatedStart";

	/** [S] The task work breakdown structure code. */
	public final String TASK_WBS_CODE = "StTaskWBSCode";

	/** [U] The task scheduled finishing date. */
	public final String TASK_ESTIMATED_FINISH = "StTaskEstimatedFinish";

	/** [U] The name of the Microsoft Project file from which this task was imported. */
	public final String TASK_MSPROJECT_FILENAME = "StTaskMSProjectFileName";

	/** [U] The actual hours worked on this task. */
	public final String TASK_ACTUAL_HOURS = "StTaskActualHours";

	/** [U] The date and time at which this task was most recently updated by MS Project. */
	public final String TASK_MSPROJECT_LAST_UPDATE = "StTaskMSProjectLastUpdate";

	/** [U] The date and time at which work on this task actually started. */
	public final String TASK_ACTUAL_START = "StTaskActualStart";

	/** [U] The date and time at which work on this task actually finished. */
	public final String TASK_ACTUAL_FINISH = "StTaskActualFinish";

	/** [U] The number of resources assigned to this task. */
	public final String TASK_RESOURCE_COUNT = "StTaskResourceCount";

	/** [U] The user IDs of the resources assigned to this task. */
	public final String TASK_RESOURCE_IDS = "StTaskResourceIDs";

	/** [U] The number of subtasks. */
	public final String TASK_CHILDREN_COUNT = "ChildrenCount";

	/** [U] The number of work records for this task. */
	public final String TASK_WORKRECORD_COUNT = "WorkRecCount";

	/** [U] Is this task one of the current user's tasks? */
	public final String TASK_IS_MY_TASK = "StTaskIsMyTask";

	/** [U] Names of the resources assigned to the task. */
	public final String TASK_RESOURCE_NAMES = "StTaskResourceNames";

	/** [U] The origin of the task. */
	public final String TASK_ORIGIN = "StTaskOrigin";

	/** [U] The task status. */
	public final String TASK_STATUS = "StTaskStatus";

	/** [U] Work dependency last update. */
	public final String TASK_WORK_DEPENDENCY_LAST_UPDATE = "StWorkDependencyLastUpdate";


	/** [U] StWorkDependency
	---------------------------------- */
	/** [U] Task id. */

	public final String TASKDEPENDENCY_TASK_ID = "StDependencyTaskID";

	/** [U] Predecessor id. */
	public final String TASKDEPENDENCY_PREDECESSOR_ID = "StDependencyPredecessorID";

	/** [U] Lag time. */
	public final String TASKDEPENDENCY_LAG_TIME = "StDependencyLagTime";

	/** [U]  Type. */
	public final String TASKDEPENDENCY_TYPE = "StDependencyType";

	/** Topic
	 * ---------------------------------- */

	/** [C] Topic title. */
	public final String TOPIC_TITLE = "Title";

	/** [C] Parent topic id. */
	public final String TOPIC_PARENT = "ParentTopicID";

	/** [C] Topic description. */
	public final String TOPIC_DESCRIPTION = "Description";

	/** [C] Topic priority. */
	public final String TOPIC_PRIORITY = "Priority";

	/** [C] Topic number. */
	public final String TOPIC_NUMBER = "TopicNumber";

	/** [C] Topic status. */
	public final String TOPIC_STATUS = "Status";

	/** [C] Number of child topics. */
	public final String TOPIC_CHILDREN_COUNT = "ChildrenCount";

	/** [C] User
	 * ---------------------------------- */

	/** [C] Full name. */
	public final String USER_FULL_NAME = "Full_Name";

	/** [C] Email address. */
	public final String USER_EMAIL_ADDRESS = "Email_Address";

	/** [C] Address. */
	public final String USER_ADDRESS = "Address";

	/** [C] Fax number. */
	public final String USER_FAX = "Fax";

	/** [C] Pager number. */
	public final String USER_PAGER = "Pager";

	/** [C] Phone number. */
	public final String USER_PHONE = "Phone";

	/** [C] Voice mail number. */
	public final String USER_VOICE_MAIL = "VoiceMail";

	/** [C] View
	 * ---------------------------------- */

	/** [C] Name. */
	public final String VIEW_NAME = "Name";

	/** [C] Description. */
	public final String VIEW_DESCRIPTION = "Description";

	/** [C] Project id. */
	public final String VIEW_PROJECT_ID = "ProjectID";

	/** [C] Parent view id. */
	public final String VIEW_PARENT_VIEW_ID = "ParentViewID";

	/** [C] Root member id. */
	public final String VIEW_ROOT_MEMBER_ID = "RootMemberID";

	/** [C] Working folder. */
	public final String VIEW_WORKING_FOLDER = "WorkingFolder";

	/** [C]  Base configuration type. */
	public final String VIEW_BASECONFIG_TYPE = "BaseConfigType";

	/** [C] Base configuration data. */
	public final String VIEW_BASECONFIG_DATA = "BaseConfigData";

	/** [C] View flags */
	public final String VIEW_FLAGS = "Flags";

	/** [C] Promotion ID. */
	public final String VIEW_PROMOTION_ID = "PromotionID";

	/** StWorkRecord */

	/** [U] User ID of the person reporting the work entry. */
	public final String WORKRECORD_USER_ID = "StWorkUserID";

	/** [U] The date of the work record. */
	public final String WORKRECORD_DATE = "StWorkDate";

	/** [U] The hours worked for this work entry. */
	public final String WORKRECORD_HOURS = "StWorkHours";

	/** [U] The id of the task for which the work was performed. */
	public final String WORKRECORD_TASK_ID = "StWorkTaskID";

	/** [U] The notes explaining the work entry. */
	public final String WORKRECORD_COMMENT = "StWorkComment";

	/** [U] The estimated remaining hours after this work record is entered. */
	public final String WORKRECORD_REMAINING_HOURS = "StWorkRemainingHours";
}

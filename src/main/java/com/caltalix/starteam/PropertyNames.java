package com.caltalix.starteam;

/**
 * This class contains all the StarTeam property names available for use in
 * querying the StarTeam server for data.
 * <p>
 * <b>Note:</b> In general, an application should use the constants in class
 * {@link PropertyNames} to select properties of objects.
 * Using the integer IDs of properties is sometimes more efficient for
 * communication with the StarTeam server, but the property IDs are
 * not guaranteed to be the same across different servers, projects, views, or
 * even between different type objects of the same object type (but created
 * in different projects).
 * <br>
 * <b>Warning:</b> If you keep a cache of property IDs from one session
 * for reuse in another session your application could try to use IDs which
 * are no longer valid in the current session.
 * <br>
 * <p> Example: Accessing all non-inherited properties in an object's Type
 * <blockquote><pre>
 * ...
 * final Property[] allProps = tas.getProperties();
 * for (int i = 0; i < allProps.length; i++)
 * {
 *   if (!allProps[i].isParentProperty())
 *   {
 *     Property prop = allProps[i];
 *     System.out.println("Name:" + prop.getName());
 *     System.out.println("ID:" + prop.getID());
 *     System.out.println("Description:" + prop.getDescription());
 *     System.out.println("Type:" + Property.format(prop.getType()));
 *     System.out.println("HasList:" + prop.hasList());
 *     if (prop.hasList())
 *     {
 *       final PropertyList pl = prop.getList();
 *       System.out.println("ListId:" + pl.getListID());
 *       System.out.println("Sorted:" + pl.isSorted());
 *     }
 *   }
 * }
 * ...
 * </pre></blockquote>
 * </p>
 * 
 */
public class PropertyNames 
{
  /**
   * Property name string for the object ID, which is a unique identifier of an
   * object within its repository.
   * This property is part of the primary key of an object. The ID of an object
   * cannot be changed, therefore this property is not editable.
   */
  public final String OBJECT_ID                                       = "ID";

  /**
   * Property name string for the time that an object was created.
   * This property is read-only.
   */
  public final String CREATED_TIME                                    = "CreatedTime";
  
  /**
   * Property name string for the string ID of the user that created an object.
   * This property is read-only.
   */
  public final String CREATED_USER_ID                                 = "CreatedUserID";

  /**
   * Property name string for the time that an object was deleted.
   */
  public final String DELETED_TIME                                    = "DeletedTime";
  
  /**
   * Property name string for the user ID of the user who deleted the object
   */
  public final String DELETED_USER_ID                                 = "DeletedUserID";
  
  /**
   * Property name string for the time that an item was deleted.
   */
  public static final String ITEM_DELETED_TIME                                    = "ItemDeletedTime";
  
  /**
   * Property name string for the user ID of the user who deleted the item.
   */
  public static final String ITEM_DELETED_USER_ID                                 = "ItemDeletedUserID";

  /**
   * Property name string for the time that an object was modified.
   * This property is read-only.
   */
  public final String MODIFIED_TIME                                   = "ModifiedTime";

  /**
   * Property name string for the end modified time of an object.
   */
  public final String END_MODIFIED_TIME                                   = "EndModifiedTime";

  /**
   * Property name string for the user ID of the user that last modified an object.
   * This property is read-only.
   */
  public final String MODIFIED_USER_ID                                = "ModifiedUserID";

  /**
   * Property name string for the latest revision number of an object.
   * This property is read-only.
   */
  public final String REVISION_NUMBER                                 = "RevisionNumber";

  /**
   * Property name string for the comment ID of an object, which is used to link a group
   * of objects changed with a single commit.
   */
  public final String COMMENT_ID                                      = "CommentID";

  /**
   * Property name string for the comment of an object.
   * This property is read-only.
   */
  public final String COMMENT                                         = "Comment";

  /**
   * Property name string for the abbreviated comment of an object.
   * This property is useful when retrieving a large collection of revision
   * histories, where a fully expanded comment is not necessary or desired.
   */
  public final String SHORT_COMMENT                                   = "ShortComment";

  /**
   * Property name string for the root object ID of an object.
   * This property is read-only.
   */
  public final String ROOT_OBJECT_ID                                  = "RootObjectID";

  /**
   * Property name string for the parent object ID of an object.
   * This property is read-only.
   */
  public final String PARENT_OBJECT_ID                                = "ParentObjectID";

  /**
   * Property name string for the parent revision number of an object.
   * This property is read-only.
   */
  public final String PARENT_REVISION                                 = "ParentRevision";

  /**
   * Property name string for the path revision number of an object.
   * This property is read-only.
   */
  public final String PATH_REVISION                                   = "PathRevision";

  /**
   * Property name string for the revision flags of an object.
   * This property is read-only.
   */
  public final String REVISION_FLAGS                                  = "RevisionFlags";

  /**
   * Property name string for the view ID of an object.
   * This property is part of the primary key of an object. The view ID of an
   * object cannot be changed, therefore this property is not editable.
   */
  public final String VIEW_ID                                         = "ViewID";

  /**
   * Property name string for the dot-notation ID of an object.
   * This property is read-only.
   */
  public final String DOTNOTATION_ID                                  = "DotNotationID";

  /**
   * Property name string for the dot-notation of an object.
   * This property is read-only.
   */
  public final String DOTNOTATION                                     = "DotNotation";

  /**
   * Property name string for the configuration time of a view.
   * This property is read-only.
   */
  public final String CONFIGURATION_TIME                              = "ConfigurationTime";


  // Folder, file, view properties
  /**
   * Property name string for the branch on change flag of an object.
   * Branch-on-change implies that an item should be automatically branched
   * when it is changed.
   */
  public final String BRANCH_ON_CHANGE                                = "BranchOnChange";
  
  /**
   * Property name string for the branch state of an object.
   */
  public final String BRANCH_STATE                                    = "BranchState";

  /**
   * Property name string for the exclusive locker of an object.
   * This property is not editable.  
   */
  public final String EXCLUSIVE_LOCKER                                = "ExclusiveLocker";

  /**
   * Property name string for the folder path of an object.
   */
  public final String FOLDER_PATH                                     = "Folder Path";

  /**
   * Property name string for the array of user IDs of the users that have a non-exclusive
   * lock on an object.
   */
  public final String NON_EXCLUSIVE_LOCKERS                           = "NonExclusiveLockers";
  
  /**
   * Property name string for a boolean attribute that indicates 
   * if the current user has the object locked.
   */
  public final String MY_LOCK                                         = "MyLock";
  
  /**
   * Property name string for a boolean attribute of an object that indicates if the
   * object is currently read-only.
   */
  public final String READ_ONLY                                       = "ReadOnly";
  
  /**
   * Property name string for the bookmark flag of an object.
   */
  public final String FLAG                                            =  "Bookmark";
  
  /**
   * Property name string for the user list of a bookmark flag. The list of users who
   * have set this particular bookmark.
   */
  public final String FLAG_USER_LIST                                  =  "FlagUserList";
  
  
  /**
   * Property name string for the share state flag of an object. 
   */
  public final String SHARE_STATE 				                        = "ShareState";

  
  // Attachment properties
  /**
   * Property name string for the count of the attachments for a topic, change request, task,
   * or requirement.
   */
  public final String ATTACHMENT_COUNT 					              = "AttachmentCount";
  
  /**
   * Property name string for the IDs of the attachments for a topic, change request, task,
   * or requirement.
   */
  public final String ATTACHMENT_IDS       					            = "AttachmentIDs";
  
  /**
   * Property name string for the names of the attachments for a topic, change request, task,
   * or requirement.
   */
  public final String ATTACHMENT_NAMES 					              = "AttachmentNames";
  
  
  // Change Notification properties
  /**
   * Property name string for the number of recipients of a Change Notification.
   */
  public final String RECIPIENT_COUNT 					              = "RecipientCount";
  
  /**
   * Property name string for the IDs of the recipients of a Change Notification.
   */
  public final String RECIPIENT_IDS       					            = "RecipientIDs";
  
  /**
   * Property name string for the names of the recipients of a Change Notification.
   */
  public final String RECIPIENT_NAMES 					              = "RecipientNames";
  
  /**
   * Property name string for the recipient status of the current user of a Change Notification.
   */
  public final String AM_I_RECIPIENT               					  = "AmIRecipient";
  
  /**
   * Property name string for the read status of the current user of a Change Notification.
   */
  public final String READ_STATUS               					    = "ReadStatus";
  
  /**
   * Property name string for the list of users of the read status of a Change Notification.
   */
  public final String READ_STATUS_USER_LIST     					      = "ReadStatusUserList";
  
  // Audit Properties
  /**
   * Property name string for the linked view VMID of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_FOLDER_VMID                               = "FolderVMID";

  /**
   * Property name string for the class ID of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_CLASS_ID                                 = "ClassID";
  
  /**
   * Property name string for the event ID of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_EVENT_ID                                 = "EventID";
  
  /**
   * Property name string for the project ID of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_PROJECT_ID                                = "ProjectID";
  
  /**
   * Property name string for the user ID of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_USER_ID                                   = "UserID";

  /**
   * Property name string for the primary object ID of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_OBJECT_ID                               = "ObjectID";

  /**
   * Property name string for the description of the item of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_DESCRIPTOR                                = "Item";
  
  /**
   * Property name string for the object class name of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_CLASS_NAME                                = "Class Name";
  
  /**
   * Property name string for the second item descriptor of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_DESCRIPTOR2                               = "Item 2";
  
  /**
   * Property name string for the second object class name of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_CLASS2_NAME                               = "Class Name 2";
  
  /**
   * Property name string for the third item descriptor of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_DESCRIPTOR3                               = "Item 3";
  
  /**
   * Property name string for the third object class name of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_CLASS3_NAME                               = "Class Name 3";
  
  /**
   * Property name string for the folder path of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_FOLDER                                    = "Folder";
  // Change request properties
  /**
   * Property name string for the synopsis of a change request.
   */
  public final String CR_SYNOPSIS                                     = "Synopsis";

  /**
   * Property name string for the type of a change request.
   */
  public final String CR_TYPE                                         = "Type";

  /**
   * Property name string for the status of a change request.
   */
  public final String CR_STATUS                                       = "Status";

  /**
   * Property name string for the severity of a change request.
   */
  public final String CR_SEVERITY                                     = "Severity";

  /**
   * Property name string for the platform of a change request.
   */
  public final String CR_PLATFORM                                     = "Platform";

  /**
   * Property name string for the category of a change request.
   */
  public final String CR_CATEGORY                                     = "Category";

  /**
   * Property name string for the component of a change request.
   */
  public final String CR_COMPONENT                                    = "Component";

  /**
   * Property name string for the external reference of a change request.
   */
  public final String CR_EXTERNAL_REFERENCE                           = "ExternalReference";

  /**
   * Property name string for the addressed-in of a change request.
   */
  public final String CR_ADDRESSED_IN                                 = "AddressedIn";

  /**
   * Property name string for the addressed-by of a change request.
   */
  public final String CR_ADDRESSED_BY                                 = "AddressedBy";

  /**
   * Property name string for the entered-by of a change request.
   */
  public final String CR_ENTERED_BY                                   = "EnteredBy";

  /**
   * Property name string for the entered-on of a change request.
   */
  public final String CR_ENTERED_ON                                   = "EnteredOn";

  /**
   * Property name string for the last-build-tested of a change request.
   */
  public final String CR_LAST_BUILD_TESTED                            = "LastBuildTested";

  /**
   * Property name string for the responsibility of a change request.
   */
  public final String CR_RESPONSIBILITY                               = "Responsibility";

  /**
   * Property name string for the priority of a change request.
   */
  public final String CR_PRIORITY                                     = "Priority";

  /**
   * Property name string for the description of a change request.
   */
  public final String CR_DESCRIPTION                                  = "Description";

  /**
   * Property name string for the test-command of a change request.
   */
  public final String CR_TEST_COMMAND                                 = "TestCommand";

  /**
   * Property name string for the work-around of a change request.
   */
  public final String CR_WORK_AROUND                                  = "WorkAround";

  /**
   * Property name string for the fix of a change request.
   */
  public final String CR_FIX                                          = "Fix";

  /**
   * Property name string for the change number of a change request.
   */
  public final String CR_CHANGE_NUMBER                                = "ChangeNumber";

  /**
   * Property name string for the closed-on of a change request.
   */
  public final String CR_CLOSED_ON                                    = "ClosedOn";

  /**
   * Property name string for the resolved-on of a change request.
   */
  public final String CR_RESOLVED_ON                                  = "ResolvedOn";

  /**
   * Property name string for the verified-on of a change request.
   */
  public final String CR_VERIFIED_ON                                  = "VerifiedOn";

  /**
   * Property name string for the addressed-in-view of a change request.
   */
  public final String CR_ADDRESSED_IN_VIEW                            = "AddressedInView";

  /**
   * Property name string for the folder of a change request.
   * This property is read-only.
   */
  public final String CR_FOLDER                                       = "Folder";

  // File properties
  /**
   * Property name string for the description of a file.
   */
  public final String FILE_DESCRIPTION                                = "Description";

  /**
   * Property name string for the archive path of a file.
   * This property is read-only.
   */
  public final String FILE_ARCHIVE_PATH                               = "ArchivePath";

  /**
   * Property name string for the type of a file.
   * This property is read-only.
   */
  public final String FILE_ARCHIVE_TYPE                               = "Type";

  /**
   * Property name string for the archive format of a file.
   * This property is read-only.
   */
  public final String FILE_ARCHIVE_FORMAT                             = "ArchiveFormat";

  /**
   * Property name string for the archive name of a file.
   * This property is read-only.
   */
  public final String FILE_ARCHIVE_NAME                               = "StArchiveName";

  /**
   * Property name string for the Hive ID of a file.
   * This property is read-only.
   */
  public final String FILE_HIVE_ID                               = "HiveID";

  /**
   * Property name string for the compression level of a file.
   * This property is read-only.
   */
  public final String FILE_COMPRESSION_LEVEL                          = "Compression";

  /**
   * Property name string for the content revision number of a file.
   * This property is read-only.
   */
  public final String FILE_CONTENT_REVISION                           = "ContentVersion";

  /**
   * Property name string for the end-of-line character for text file content.
   * This property is read-only.
   */
  public final String FILE_EOL_CHARACTER                              = "EOL";

  /**
   * Property name string for the file time when a file is checked in.
   * This property is read-only.
   */
  public final String FILE_FILE_TIME_AT_CHECKIN                       = "Modified";

  /**
   * Property name string for the file encoding.
   * This property is read-only.
   */
  public final String FILE_ENCODING                                   = "Charset";

  /**
   * Property name string for the MD5 checksum of a file.
   * This property is read-only.
   */
  public final String FILE_MD5_CHECKSUM                               = "MD5";

  /**
   * Property name string for the name of a file.
   */
  public final String FILE_NAME                                       = "Name";
  
  /**
   * Property name string for the project ID of a file.
   * This property is read-only.
   */
  public final String FILE_PROJECT_ID                               = "ProjectID";

  /**
   * Property name string for the PVCS revision number of a file.
   * This property is read-only.
   */
  public final String FILE_PVCS_REVISION                              = "PVCSRev";

  /**
   * Property name string for the file size of a file.
   * This property is read-only.
   */
  public final String FILE_SIZE                                       = "FileSize";

  /**
   * Property name string for the storage type of a file.
   * This property is read-only.
   */
  public final String FILE_STORAGE_TYPE                               = "StorageType";

  /**
   * The vault branch version where a file originated.
   * This property is read-only.
   */
  public final String FILE_VAULT_BRANCH_VERSION                       = "VaultVersion";

  /**
   * Property name string for the executable flag of a file.
   * This property is read-only.
   */
  public final String FILE_EXECUTABLE                                 = "Executable";

  /**
   * Property name string for the extension of a file.
   * This property is read-only.
   */
  public final String FILE_EXTENSION                                  = "Extension";

  /**
   * Property name string for the folder of a file.
   * This property is read-only.
   */
  public final String FILE_FOLDER                                     = "Folder";

  /**
   * Property name string for the folder path of a file.
   * This property is read-only.
   */
  public final String FILE_PATH                                       = "Path";

  /**
   * Property name string for the checksum of a file's working version which was obtained
   * from a previous operation.
   */
  public final String FILE_SYNC_MD5                                   = "SyncMD5";
  
  /**
   * Property name string for the date and time of the last sync entry.
   */
  public final String FILE_SYNC_TIME                                  = "SyncTime";
  
  /**
   * Property name string for the local time stamp of the working file.
   */
  public final String FILE_LOCAL_TIMESTAMP                            = "LocalTimeStamp";
  
  /**
   * Property name string for the status of the file with respect to the working folder.
   */
  public final String FILE_STATUS                                     = "Status";
  
  /**
   * Property name string indicating if the file exists in the working directory.
   */
  public final String FILE_LOCAL_FILE_EXISTS                          = "LocalFileExists";
  
  /**
   * Property name string that indicates if the synchronization state of the file is known.
   */
  public final String FILE_SYNC_KNOWN                                 = "SyncKnown";
  
  /**
   * Property name string that indicates if the file is synchronized on the path to the root.
   */
  public final String FILE_SYNC_ON_ROOT_PATH                          = "SyncOnPathToRoot";

  /**
   * Property name string for the size of the working file.
   */
  public final String FILE_LOCAL_SIZE                          = "LocalSize";
  
  /**
   * Property name string for the view version of the file cache entry.
   */
  public final String FILE_VIEW_VERSION                            = "ViewVersion";

  /**
   * Property name string for the path version of the file cache entry
   * used for the synchronization operation.
   */
  public final String FILE_SYNC_PATH_VERSION                            = "SyncPathVersion";

  /**
   * Property name string for the size value used to synchronize a file.
   */
  public final String FILE_SYNC_SIZE                                  = "SyncSize";
  
  /**
   * Property name string for the file content version value when synchronized.
   */
  public final String FILE_SYNC_CONTENT_VERSION                       = "SyncContentVersion";
  
  /**
   * Property name string for the object version of the file cache entry
   * used for the synchronization operation.
   */
  public final String FILE_SYNC_OBJECT_VERSION                        = "SyncObjectVersion";
  
  /**
   * Property name string for the executable flag of the working file.
   */
  public final String FILE_LOCAL_EXECUTABLE                           = "WorkingFileExecutable";
  

  /**
   * Property name string for the local name of the file cache entry.
   */
  public final String FILE_LOCAL_NAME                                 = "LocalName";
  
  
  /**
   * Property name string for the local path of the file cache entry.
   */  
  public final String FILE_LOCAL_PATH                                 = "LocalPath";

  // Folder properties
  /**
   * Property name string for the name of a folder.
   */
  public final String FOLDER_NAME                                     = "Name";

  /**
   * Property name string for the description of a folder.
   */
  public final String FOLDER_DESCRIPTION                              = "Description";

  /**
   * Property name string for the working folder of a folder.
   */
  public final String FOLDER_WORKING_FOLDER                           = "WorkingFolder";

  /**
   * Property name string for the exclude flags of a folder.
   * The flags apply to {@link #FOLDER_EXCLUDE_SPEC}. 
   */
  public final String FOLDER_EXCLUDE_FLAGS                            = "ExcludeFlags";

  /**
   * Property name string for the exclude spec of a folder.
   */
  public final String FOLDER_EXCLUDE_SPEC                             = "ExcludeSpec";

  /**
   * Property name string for the ID of the project in which a folder was created.
   * This property is read-only.
   */
  public final String FOLDER_CREATE_PROJECT_ID               = "CreateProjectID";

  // Label properties
  
  
  /**
   * Property name string for the project ID to which a label belongs.
   * This property is read-only.
   */
  public final String LABEL_PROJECT_ID                                = "ProjectID";
  
  /**
   * Property name string for the view ID to which a label belongs.
   * This property is read-only.
   */
  public final String LABEL_VIEW_ID                                   = "ViewID";
  
  /**
   * Property name string for the name of label.
   */
  public final String LABEL_NAME                                      = "Name";
  
  /**
   * Property name string for the description of a label.
   */
  public final String LABEL_DESCRIPTION                               = "Description";
  
  /**
   * Property name string for the member ID of a label.
   */
  public final String LABEL_MEMBER_ID                                 = "MemberID";
  
  /**
   * Property name string for the label time of a label.
   */
  public final String LABEL_LABEL_TIME                                = "LabelTime";
  
  /**
   * Property name string for the flags of a label. Flags indicate the type of Label.
   * This property is read-only.
   */
  public final String LABEL_FLAGS                                     = "Flags";

  // Project properties
  /**
   * Property name string for the name of a project.
   */
  public final String PROJECT_NAME                                    = "Name";

  /**
   * Property name string for the description of a project.
   */
  public final String PROJECT_DESCRIPTION                             = "Description";

  /**
   * Property name string for the compaction setting of a project.
   */
  public final String PROJECT_COMPACTION                              = "Compaction";

  /**
   * Property name string for the supported default types of a project.
   */
  public static final String PROJECT_DEFAULT_TYPES                    = "DefaultTypes";

  /**
   * Property name string for the Encryption setting of a project.
   */
  public final String PROJECT_ENCRYPTION                              = "Encryption";

  /**
   * Property name string for the mail setting of a project.
   */
  public final String PROJECT_MAIL                                    = "Mail";

  /**
   * Property name string for the default view ID of a project.
   */
  public final String PROJECT_DEFAULT_VIEW_ID                         = "DefaultViewID";
  
  /**
   * Property name string for type of project.
   */
  public final String PROJECT_TYPE                                    = "ProjectType";
  
  /**
   * Property name string for the first configuration source of a project.
   */
  public final String PROJECT_CONFIGSOURCE1                           = "ConfigSource1";
  
  /**
   * Property name string for the second configuration source of a project.
   * @see #PROJECT_CONFIGSOURCE1
   */
  public final String PROJECT_CONFIGSOURCE2                           = "ConfigSource2";
  
  /**
   * Property name for a string of all file extensions for which
   * keywords are used if the flag
   * {@link PropertyNames#PROJECT_USE_KEYWORDS} is on.
   */
  public final String PROJECT_KEYWORD_EXTENSIONS  = "KWFileExt";

  /*
   * Property name for a flag to use keywords in the project.
   */
  public final String PROJECT_USE_KEYWORDS                            = "UseKeywords";

  /**
   * Property name for a flag that indicates whether a reason is required
   * for a checkin.
   */

  public final String PROJECT_FORCE_CHECKIN_REASON                    = "ForceCheckinReason";

  /**
   * Property name for a flag that indicates whether a lock is required
   * for a checkin.
   */
  public final String PROJECT_REQUIRE_LOCK_FOR_CHECKIN                = "RequireLockForCheckin";

  /**
   * Property name for a flag to determine if unlocked files are marked read-only.
   */
  public final String PROJECT_MARK_UNLOCKED_FILES_READ_ONLY           = "MarkUnlockedFilesReadOnly";

  /**
   * Property name string related to Processes. This flag indicates
   * whether processes are required for the project.
   */
  public final String PROJECT_PROCESS_REQUIRED                        = "ProcessRequired";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that the user must choose a CR when committing.
   */
  public final String PROJECT_PROCESS_SELECT_CR                       = "ProcessSelectCR";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that CR's that are open should be shown in the list of CR's
   * to be chosen from when committing.
   */
  public final String PROJECT_PROCESS_SHOW_CR_OPEN                    = "ProcessShowCROpen";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that CR's that are in-progress should be shown in the list of CR's
   * to be chosen from when committing.
   */
  public final String PROJECT_PROCESS_SHOW_CR_IN_PROGRESS             = "ProcessShowCRInProgress";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that the user must choose a Task when committing.
   */
  public final String PROJECT_PROCESS_SELECT_TASK                     = "ProcessSelectTask";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that Task's that are ready-to-start should be shown in the list of Task's
   * to be chosen from when committing.
   */
  public final String PROJECT_PROCESS_SHOW_TASK_READY                 = "ProcessShowTaskReady";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that Task's that are in-progress should be shown in the list of Task's
   * to be chosen from when committing.
   */
  public final String PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS           = "ProcessShowTaskInProgress";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that the user must choose a Requirement when committing.
   */
  public final String PROJECT_PROCESS_SELECT_REQUIREMENT              = "ProcessSelectRequirement";
  
  /**
   * Property name string related to Processes.
   * This flag indicates that Requirements's that are approved should be shown in the list
   * of requirements to be chosen from when committing.
   */
  public final String PROJECT_PROCESS_SHOW_REQUIREMENT_APPROVED       = "ProcessShowReqApproved";
  
  /**
   * Property name string related to Processes.
   * This property contains the process links of the project.
   */
  public static final String  PROJECT_PROCESS_LINKS                           = "ProcessLinks";
  
  /**
   * This property indicates that an alternate editor should be used to edit Tasks.
   */
  public final String PROJECT_DISPLAY_ALTERNATE_TASK_EDITOR           = "DisplayAltTaskEditor";
  
  /**
   * This property contains the path and name of an alternate Task editor.
   */
  public final String PROJECT_ALTERNATE_TASK_EDITOR_PATH              = "AltTaskEditorPath";
  
  /**
   * This property indicates that an alternate editor should be used to edit Change Requests.
   */
  public final String PROJECT_DISPLAY_ALTERNATE_CR_EDITOR             = "DisplayAltCREditor";

  /**
   * This property contains the path and name of an alternate Change Request editor.
   */
  public final String PROJECT_ALTERNATE_CR_EDITOR_PATH                = "AltCREditorPath";
  
  /**
   * This property indicates that an alternate editor should be used to edit Requirements.
   */
  public final String PROJECT_DISPLAY_ALTERNATE_REQUIREMENT_EDITOR    = "DisplayAltReqEditor";

  /**
   * This property contains the path and name of an alternate Requirement editor.
   */
  public final String PROJECT_ALTERNATE_REQUIREMENT_EDITOR_PATH       = "AltReqEditorPath";
  
  /**
   * This property indicates that an alternate editor should be used to edit Files.
   */
  public final String PROJECT_DISPLAY_ALTERNATE_FILE_EDITOR                 = "DisplayAltFileEditor";

  /**
   * This property contains the path and name of an alternate File editor.
   */
  public final String PROJECT_ALTERNATE_FILE_EDITOR_PATH                    = "AltFileEditorPath";
  
  /**
   * This property indicates that an alternate editor should be used to edit Topics.
   */
  public final String PROJECT_DISPLAY_ALTERNATE_TOPIC_EDITOR          = "DisplayAltTopicEditor";

  /**
   * This property contains the path and name of an alternate Topic editor.
   */
  public final String PROJECT_ALTERNATE_TOPIC_EDITOR_PATH             = "AltTopicEditorPath";
   
  // Promotion Model properties
  /**
   * Property name string for the name of a promotion model.
   */
  public final String PROMOTIONMODEL_NAME                             = "Name";

  /**
   * Property name string for the description of a promotion model.
   */
  public final String PROMOTIONMODEL_DESCRIPTION                      = "Description";

  /**
   * Property name string for the count of the promotion states of a promotion model.
   * This property is read-only.
   */
  public final String PROMOTIONMODEL_STATE_COUNT                      = "StateCount";

  /**
   * Property name string for the promotion state IDs of a promotion model.
   * This property is read-only.
   */
  public final String PROMOTIONMODEL_STATE_IDS                        = "StateIDs";

  // Promotion State properties
  /**
   * Property name string for the name of a promotion state.
   */
  public final String PROMOTIONSTATE_NAME                             = "Name";

  /**
   * Property name string for the description of a promotion state.
   */
  public final String PROMOTIONSTATE_DESCRIPTION                      = "Description";

  /**
   * Property name string for the label ID of the label attached to a promotion state.
   * This property is read-only.
   */
  public final String PROMOTIONSTATE_LABEL_ID                         = "LabelID";

  // Reference properties
  /**
   * Property name string for the creation time of a reference.
   * This property is read-only.
   */
  public final String REF_CREATED_TIME                                = "CreatedTime";

  /**
   * Property name string for the user ID of the user who created a reference.
   * This property is read-only.
   */
  public final String REF_CREATED_USER_ID                             = "CreatedUserID";

  /**
   * Property name string for the modified time of a reference.
   * This property is read-only.
   */
  public final String REF_MODIFIED_TIME                                = "ModifiedTime";

  /**
   * Property name string for the end modified time of a reference.
   * This property is read-only.
   */
  public final String REF_END_MODIFIED_TIME                               = "EndModifiedTime";
  
  /**
   * Property name string for the user ID of the user that last modified a reference.
   * This property is read-only.
   */
  public final String REF_MODIFIED_USER_ID                            = "ModifiedUserID";

  /**
   * Property name string for the time the referenced object of a reference was deleted.
   * This property is read-only.
   */
  public final String REF_DELETED_TIME                                = "DeletedTime";

  /**
   * Property name string for the user ID of the user who deleted the referenced
   * object.
   * This property is read-only.
   */
  public final String REF_DELETED_USER_ID                            = "DeletedUserID";
  
  /**
   * Property name string for the project ID of a reference.
   * This property is read-only.
   */
  public final String REF_PROJECT_ID                                  = "Project ID";

  /**
   * Property name string for the project name of a reference.
   * This property is read-only.
   */
  public final String REF_PROJECT_NAME                                = "Project Name";

  /**
   * Property name string for the view ID of a reference.
   * This property is read-only.
   */
  public final String REF_VIEW_ID                                     = "View ID";

  /**
   * Property name string for the view path of a reference.
   * This property is read-only.
   */
  public final String REF_VIEW_PATH                                   = "View Path";

  /**
   * Property name string for the item ID of the folder of a reference.
   * This property is read-only.
   */
  public final String REF_FOLDER_ITEM_ID                              = "Folder Item ID";

  /**
   * Property name string for the folder path of a reference.
   * This property is read-only.
   */
  public final String REF_FOLDER_PATH                                 = "Folder Path";

  /**
   * Property name string for the item ID of the object referenced by a reference.
   * This property is read-only.
   */
  public final String REF_ITEM_ID                                     = "Item ID";

  /**
   * Property name string for the object ID of the object referenced by a reference.
   * This property is read-only.
   */
  public final String REF_ITEM_OBJECT_ID                              = "Item Object ID";

  /**
   * Property name string for the revision of the object referenced by a reference.
   * This property is read-only.
   */
  public final String REF_ITEM_REVISION                               = "Item Revision";

  /**
   * Property name string for the flags of a reference.
   * This property is read-only.
   */
  public final String REF_FLAGS                                       = "Flags";

  /**
   * Property name string for the derived count of a reference.
   * This property is read-only.
   */
  public final String REF_DERIVED_COUNT                               = "Derived Count";

  /**
   * Property name string for the estimated hours variance of a task.
   * This property is read-only.
   */
  public final String TASK_ESTIMATED_HOURS_VARIANCE                   = "StTaskEstimatedHoursVariance";

  /**
   * Property name string for the estimated start variance of a task.
   * This property is read-only.
   */
  public final String TASK_ESTIMATED_START_VARIANCE                   = "StTaskEstimatedStartVariance";

  /**
   * Property name string for the estimated finish variance of a task.
   * This property is read-only.
   */
  public final String TASK_ESTIMATED_FINISH_VARIANCE                  = "StTaskEstimatedFinishVariance";

  /**
   * Property name string for a parent ID of a task.
   * This property is read-only.
   */
  public final String TASK_PARENT_ID                                  = "StTaskParentID";

  /**
   * Property name string for the duration of a task.
   * This property is read-only.
   */
  public final String TASK_DURATION                                   = "StTaskDuration";

  /**
   * Property name string for the task number of a task.
   * This property is read-only.
   */
  public final String TASK_NUMBER                                     = "StTaskNumber";

  /**
   * Property name string for the needs attention status of a task.
   * This property is read-only.
   */
  public final String TASK_NEEDS_ATTENTION                            = "StTaskNeedsAttention";

  /**
   * Property name string for the name of a task.
   */
  public final String TASK_NAME                                       = "StTaskName";

  /**
   * Property name string for the attention notes of a task.
   * This property is read-only.
   */
  public final String TASK_ATTENTION_NOTES                            = "StTaskAttentionNotes";

  /**
   * Property name string for the notes of a task.
   */
  public final String TASK_NOTES                               = "StTaskNotes";

  /**
   * Property name string for the percent complete of a task.
   */
  public final String TASK_PERCENT_COMPLETE                           = "StTaskPercentComplete";

  /**
   * Property name string for the milestone status of a task.
   * This property is read-only.
   */
  public final String TASK_MILESTONE                                  = "StTaskMilestone";

  /**
   * Property name string for the type of a task.
   * This property is read-only.
   */
  public final String TASK_TYPE                                       = "StTaskType";

  /**
   * Property name string for the priority of a task.
   */
  public final String TASK_PRIORITY                                   = "StTaskPriority";

  /**
   * Property name string for the constraint type of a task.
   * This property is read-only.
   */
  public final String TASK_CONSTRAINT_TYPE                            = "StTaskConstraintType";

  /**
   * Property name string for the constraint date of a task.
   * This property is read-only.
   */
  public final String TASK_CONSTRAINT_DATE                            = "StTaskConstraintDate";

  /**
   * Property name string for the responsibility of a task.
   */
  public final String TASK_RESPONSIBILITY                             = "StTaskResponsibility";

  /**
   * Property name string for the GUID of a task.
   * This property is read-only.
   */
  public final String TASK_GUID                                       = "StTaskGUID";

  /**
   * Property name string for the estimated hours of a task.
   */
  public final String TASK_ESTIMATED_HOURS                            = "StTaskEstimatedHours";

  /**
   * Property name string for the unique ID of a task
   * This property is read-only.
   */
  public final String TASK_UNIQUE_ID                                  = "StTaskUniqueID";

  /**
   * Property name string for the estimated start time of a task.
   */
  public final String TASK_ESTIMATED_START                            = "StTaskEstimatedStart";

  /**
   * Property name string for the WBS code  of a task.
   */
  public final String TASK_WBS_CODE                                   = "StTaskWBSCode";

  /**
   * Property name string for the estimated finish time of a task.
   */
  public final String TASK_ESTIMATED_FINISH                           = "StTaskEstimatedFinish";

  /**
   * Property name string for the MS Project file name of a task.
   */
  public final String TASK_MSPROJECT_FILENAME                         = "StTaskMSProjectFileName";

  /**
   * Property name string for the actual hours of a task.
   */
  public final String TASK_ACTUAL_HOURS                               = "StTaskActualHours";

  /**
   * Property name string for the last MS Project update of a task
   */
  public final String TASK_MSPROJECT_LAST_UPDATE                      = "StTaskMSProjectLastUpdate";

  /**
   * Property name string for the actual start time of a task.
   */
  public final String TASK_ACTUAL_START                               = "StTaskActualStart";

  /**
   * Property name string for the actual finish time of a task.
   */
  public final String TASK_ACTUAL_FINISH                              = "StTaskActualFinish";

  /**
   * Property name string for the resource count for a task.
   * This is a read-only attribute.
   */
  public final String TASK_RESOURCE_COUNT                             = "StTaskResourceCount";

  /**
   * Property name string for the resource ids of a task.
   */
  public final String TASK_RESOURCE_IDS                               = "StTaskResourceIDs";
  
  /**
   * Property name string for the children count of a task.
   * This is a read-only attribute.
   */
  public final String TASK_CHILDREN_COUNT                             = "ChildrenCount";
  
  /**
   * Property name string for the work record count of a task.
   * This is a read-only attribute.
   */
  public final String TASK_WORKRECORD_COUNT                             = "WorkRecCount";

  /**
   * Property name string for task replication status.
   * This property is read-only.
   */
  public final String TASK_IS_REPLICATED                              = "Is Replicated";
  
  /**
   * Property name string for the names of the resources assigned to a task.
   */
  public final String TASK_RESOURCE_NAMES                             = "StTaskResourceNames";

  /**
   * Property name string for task my tasks status.
   * This property is read-only.
   */
  public final String TASK_IS_MY_TASK                                 = "StTaskIsMyTask";

  /**
   * Property name string for the origin indicator of a task.
   * This property is read-only.
   */
  public final String TASK_ORIGIN                                     = "StTaskOrigin";

  /**
   * Property name string for task status.
   * This property is read-only.
   */
  public final String TASK_STATUS                                     = "StTaskStatus";

  /**
   * Property name string for the last update time of task dependency.
   */
  public final String TASK_WORK_DEPENDENCY_LAST_UPDATE                = "StWorkDependencyLastUpdate";

  /**
   * Property name string for the process usage task property.
   */
  public static final String TASK_USAGE                               = "StTaskProcessUsage";

  /**
   * Property name string for the alternate process usage task property.
   * @see #TASK_USAGE
   */
  public static final String TASK_USAGE_90                               = "Usr_TaskProcessUsage";

  
  // Task Dependency properties
  /**
   * Property name string for the task ID of a task dependency.
   */
  public final String TASKDEPENDENCY_TASK_ID                          = "StDependencyTaskID";

  /**
   * Property name string for the predecessor ID of a task dependency.
   */
  public final String TASKDEPENDENCY_PREDECESSOR_ID                   = "StDependencyPredecessorID";

  /**
   * Property name string for the lag time of a task dependency.
   */
  public final String TASKDEPENDENCY_LAG_TIME                         = "StDependencyLagTime";

  /**
   * Property name string for the type of a task dependency.
   */
  public final String TASKDEPENDENCY_TYPE                             = "StDependencyType";

  /**
   * Property name string for the title of a topic.
   */
  // Topic properties
  public final String TOPIC_TITLE                                     = "Title";

  /**
   * Property name string for the parent ID of a topic.
   */
  public final String TOPIC_PARENT                                    = "ParentTopicID";

  /**
   * Property name string for the description of a topic.
   */
  public final String TOPIC_DESCRIPTION                               = "Description";

  /**
   * Property name string for the priority of a topic.
   */
  public final String TOPIC_PRIORITY                                  = "Priority";

  /**
   * Property name string for the number of a topic.
   */
  public final String TOPIC_NUMBER                                    = "TopicNumber";

  /**
   * Property name string for the status of a topic.
   * This property is read-only.
   */
  public final String TOPIC_STATUS                                    = "Status";

  /**
   * Property name string for the children count of a topic.
   * This property is read-only.
   */
  public final String TOPIC_CHILDREN_COUNT                            = "ChildrenCount";
  
  /**
   * Property name string for the type of a topic.
   * This property is read-only.
   */
  public final String TOPIC_TYPE                                      = "Type";

  /**
   * Property name string for the full name of a user.
   */
  // User properties
  public final String USER_FULL_NAME                            = "Full_Name";

  /**
   * Property name string for the e-mail address of a user.
   */
  public final String USER_EMAIL_ADDRESS                        = "Email_Address";

  /**
   * Property name string for the address of a user.
   */
  public final String USER_ADDRESS                              = "Address";

  /**
   * Property name string for the fax number of a user.
   */
  public final String USER_FAX                                  = "Fax";

  /**
   * Property name string for the pager number of a user.
   */
  public final String USER_PAGER                                = "Pager";

  /**
   * Property name string for the phone number of a user.
   */
  public final String USER_PHONE                                = "Phone";

  /**
   * Property name string for the voice mail number of a user.
   */
  public final String USER_VOICE_MAIL                           = "VoiceMail";

  // View properties
  /**
   * Property name string for the name of a view.
   */
  public final String VIEW_NAME                                       = "Name";

  /**
   * Property name string for the description of a view.
   */
  public final String VIEW_DESCRIPTION                                = "Description";

  /**
   * Property name string for the project ID of a view.
   * This property is read-only.
   */
  public final String VIEW_PROJECT_ID                                 = "ProjectID";

  /**
   * Property name string for the parent view ID of a view.
   * This property is read-only.
   */
  public final String VIEW_PARENT_VIEW_ID                             = "ParentViewID";

  /**
   * Property name string for the root member ID of a view.
   * This property is read-only.
   */
  public final String VIEW_ROOT_MEMBER_ID                             = "RootMemberID";

  /**
   * Property name string for the working folder of a view.
   */
  public final String VIEW_WORKING_FOLDER                             = "WorkingFolder";

  /**
   * Property name string for the base configuration type of a view.
   */
  public final String VIEW_BASECONFIG_TYPE                            = "BaseConfigType";

  /**
   * Property name string for the base configuration data of a view.
   */
  public final String VIEW_BASECONFIG_DATA                            = "BaseConfigData";

  /**
   * Property name string for the flags of a view.
   *
   */
  public final String VIEW_FLAGS                                      = "Flags";

  /**
   * Property name string for the share flags of a view.
   * This property is read-only.
   */
  public final String VIEW_SHARE_FLAGS                                = "ShareFlags";
  
  /**
   * Property name string for the promotion model ID of the promotion model used for a view
   */
  public final String VIEW_PROMOTION_ID                               = "PromotionID";
  
  /**
   * Property name string for a boolean indicating that the delete operation
   * of a view has finished on the server.
   * This property is read-only
   */
  public final String VIEW_DELETE_COMPLETE                          = "DeleteComplete";

  /**
   * Property name for the ID of the resolved view of a view member.
   */
  public static final String VIEW_RESOLVED_ID                        = "ResolvedViewID";

  
  // Workrecord properties
  /**
   * Property name string for the user ID of a work record.
   * This property is read-only.
   */
  public final String WORKRECORD_USER_ID                              = "StWorkUserID";

  /**
   * Property name string for the date of a work record.
   * This property is read-only.
   */
  public final String WORKRECORD_DATE                                 = "StWorkDate";

  /**
   * Property name string for the hours of a work record.
   * This property is read-only.
   */
  public final String WORKRECORD_HOURS                                = "StWorkHours";

  /**
   * Property name string for the task ID of a work record.
   * This property is read-only.
   */
  public final String WORKRECORD_TASK_ID                              = "StWorkTaskID";

  /**
   * Property name string for the comment of a work record.
   * This property is read-only.
   */
  public final String WORKRECORD_COMMENT                              = "StWorkComment";
  
  /**
   * Property name string for the remaining hours of a work record.
   * This property is read-only.
   */
  public final String WORKRECORD_REMAINING_HOURS                      = "StWorkRemainingHours";
  

  /**
   * Property name string for the revision time of the third target of an audit entry.
   */
  public final String AUDIT_TARGET_3_REVISION_TIME             = "RevisionTime3";
  
  /**
   * Property name string for the revision time of the second target of an audit entry.
   */
  public final String AUDIT_TARGET_2_REVISION_TIME             = "RevisionTime2";

  /**
   * Property name string for the auxiliary information of the first item of an audit entry.
   */
  public final String AUDIT_ITEM_1_INFO                               = "Info";
  
  /**
   * Property name string for the auxiliary information of the third item of an audit entry.
   */
  public final String AUDIT_ITEM_3_INFO                               = "Info3";
  
  /**
   * Property name string for the auxiliary information of the second item of an audit entry.
   */
  public final String AUDIT_ITEM_2_INFO                               = "Info2";
  
  /**
   * Property name string for the class ID of the third target of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_TARGET_3_CLASS_ID                         = "ClassID3";
  
  /**
   * Property name string for the class ID of the second target of an audit entry
   * This property is read-only.
   */
  public final String AUDIT_TARGET_2_CLASS_ID                         = "ClassID2";
  
  /**
   * Property name string for the revision time of the primary target of an audit entry.
   */
  public final String AUDIT_TARGET_1_REVISION_TIME             = "RevisionTime";
  

  
  /**
   * Property name string for the object ID of the third target of an audit entry.
   */
  public final String AUDIT_TARGET_3_OBJECT_ID                         = "ObjectID3";
  
  /**
   * Property name string for the object ID of the second target of an audit entry.
   */
  public final String AUDIT_TARGET_2_OBJECT_ID                              = "ObjectID2";
  
  /**
   * Property name string for the branch indicator flag in a revision property listing.
   */
  public final String REV_BRANCH_FLAG                               = "BranchFlag";
  
  
  /**
   * Property name string for the branch state of a revision.
   */
  public final String REV_BRANCH_STATE                               = "BranchState";
  
  /**
   * Property name string for the item ID of the location of a revision.
   */
  public final String REV_LOCATION_ITEM_ID                            = "LocationItemID";

  /**
   * {@link #REV_OBJECT_ID} and {@link #REV_OBJECT_TIME} indicate the
   * entity being affected.
   */
  public final String REV_OBJECT_ID                               = "ObjectID";
  
  /**
   * {@link #REV_OBJECT_ID} and {@link #REV_OBJECT_TIME} indicate the
   * entity being affected in a specific time relationship.
   */
  public final String REV_OBJECT_TIME                               = "ObjectTime";
  
  /**
   * The parent of a referenced item.
   */
  public final String REV_PARENT_ITEM_ID                            = "LocationItemID";
  
  /**
   * The project ID in which this revision was made.
   */
  public final String REV_PROJECT_ID = "ProjectID";
  
  /**
   * The server time in which this revision was made.
   */
  public final String REV_TIME = "Time";
  
  /**
   * The user ID who made this revision.
   */
  public final String REV_USER_ID = "UserID";
  
  /**
   * The view ID associated to the target item.
   */
  public final String REV_VIEW_ID = "ViewID";

  
  /**
   * Parent requirement object id.
   */
  public static final String REQ_PARENT_OBJECTID = "ParentRequirementID";
  
  /**
   * Status of the requirement.
   */
  public static final String REQ_STATUS = "Status";
  
  
	/**
	 * Only instantiated within this package.
	 */
	PropertyNames() {}

}

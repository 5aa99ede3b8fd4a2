/*
 * Attaches extra properties to item types that a server describes. Each property is bound to a
 * no-argument method that is found by reflection on a matching item class. addClientProperties
 * compares the type's name with the server's TypeNames to pick a builder, and caches the resolved
 * item class in a static field. Each builder creates Property objects in the same order: bind the
 * getter, add the property to the type, then name the existing server properties it is derived
 * from. Some properties are added only when the server's revision level or supported features
 * allow them. A missing class or getter stops registration with an unchecked error or exception.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.OLEDate;

import java.lang.reflect.Method;

/**
 * Every member is static and the class is package-private. addClientProperties, findMethod and
 * classForName are the only non-private methods. Integer ids come in two bands. The generic ids
 * keep 0x0030 in the high half, with low halves 0xF000 to 0xF005. The type-specific ids count up
 * from 0x00300000 and are reused from one type to the next, so an id is unique only within a
 * single Type.
 */
class ClientPropertyHelper {
   // The following properties are for all types
   static final int        CLIENTPROP_MIN_ID                        = 0x0000F000;  // 61440
   /**
    * Together with the line above this marks the 16-bit span 61440 to 65535. For example,
    * 0x0030F000 masked with 0xFFFF gives 0xF000, the lower bound, and the last generic id,
    * 0x0030F005, gives 0xF005.
    */
   static final int        CLIENTPROP_MAX_ID                        = 0x0000FFFF;  // 65535

   /**
    * The folder-path property uses this string as both its internal and its display name, unlike
    * the later generic entries, which keep separate _name and _display strings.
    */
   static final String     CLIENTPROP_FOLDER_PATH                   = "Folder Path";
   /**
    * Its low 16 bits, 0xF000, equal CLIENTPROP_MIN_ID. The generic ids that follow go up by one
    * each, ending at 0x0030F005 for ChildrenCount.
    */
   static final int        CLIENTPROPID_FOLDER_PATH                 = 0x0030F000;  // 3207168
   /**
    * findMethod resolves this name on the item class or any of its superclasses, and it must match
    * a method with no parameters. Every *_method string below works the same way. Because the link
    * is only a string, renaming a getter without changing its constant only fails when a type is
    * registered.
    */
   static final String     CLIENTPROP_FOLDER_PATH_method            = "getParentFolderHierarchy";

   /**
    * Each _name string becomes the Property's internal name and each _display string its display
    * name. They are passed to the constructor in that order, right after the flags argument.
    */
   static final String     CLIENTPROP_NEW_REVISION_COMMENT_name     = "NewRevisionComment";    
   static final String     CLIENTPROP_NEW_REVISION_COMMENT_display  = "New Revision Comment";
   /**
    * addGenericProperties adds this property only to types that already have a COMMENT property.
    * It is the only Property built in this class with a non-zero flags value, 0x08000000; every
    * other property passes 0.
    */
   static final int        CLIENTPROP_NEW_REVISION_COMMENT_id       = 0x0030F001;  // 3207169
   static final String     CLIENTPROP_NEW_REVISION_COMMENT_method   = "getNewRevisionComment";

   /**
    * MyLock is added only when the type has both the exclusive-locker and the
    * non-exclusive-lockers properties, and only at server revision level 72 or above.
    */
   static final String     CLIENTPROP_USER_LOCK_STATE_name          = "MyLock";                
   static final String     CLIENTPROP_USER_LOCK_STATE_display       = "My Lock";                
   /**
    * This id is shared by every type that gets MyLock. Its enum values run 0 to 2, so the default
    * Variant(0) picks the first label.
    */
   static final int        CLIENTPROP_USER_LOCK_STATE_id            = 0x0030F002;  // 3207170
   static final String     CLIENTPROP_USER_LOCK_STATE_method        = "getMyLock";

   /**
    * ReadStatus is added for change requests, tasks and topics without a prior check. Other
    * component types get it only if they have READ_STATUS_USER_LIST. File and audit types never
    * get it from this class.
    */
   static final String     CLIENTPROP_READ_STATUS_name              = "ReadStatus";    
   static final String     CLIENTPROP_READ_STATUS_display           = "Read Status";
   /**
    * In every case the property appears only when the server revision level is at least 72,
    * because the check sits inside addReadStatusProperty itself.
    */
   static final int        CLIENTPROP_READ_STATUS_id                = 0x0030F003;  // 3207171
   static final String     CLIENTPROP_READ_STATUS_method            = "getReadStatus";

   /**
    * Flag is added for files, change requests, tasks and topics without a prior check, and for
    * other component types only if they have FLAG_USER_LIST. Audits never get it.
    */
   static final String     CLIENTPROP_FLAG_name                     = "Flag";    
   static final String     CLIENTPROP_FLAG_display                  = "Flag";
   /**
    * The revision-level-72 check inside addFlagProperty applies to every caller, so on older
    * servers no Flag property exists on any type.
    */
   static final int        CLIENTPROP_FLAG_id                       = 0x0030F004;  // 3207172
   static final String     CLIENTPROP_FLAG_method                   = "getFlag";

   // The following property is for Tasks and Topics
   static final String     CLIENTPROP_CHILDREN_COUNT_name           = "ChildrenCount";    
   /**
    * Tasks and topics share this name, display text and id. Their builders differ only in the
    * parent property they name as a dependency.
    */
   static final String     CLIENTPROP_CHILDREN_COUNT_display        = "Children Count";
   /**
    * This id is added only at revision level 74 or above, two levels higher than the other
    * version-checked properties in this class.
    */
   static final int        CLIENTPROP_CHILDREN_COUNT_id             = 0x0030F005;  // 3207173
   /**
    * Both the Task class and the Topic class must provide a getChildrenCount with no parameters,
    * either declared on them or inherited, or findMethod throws for that type.
    */
   static final String     CLIENTPROP_CHILDREN_COUNT_method         = "getChildrenCount";

   // The following are specific to Task
   static final int        TASK_IS_REPLICATED_ID                    = 0x00300000;  // 3145728
   /**
    * This string is both the internal and the display name of the replicated property, which is
    * added for every task whatever the server revision level.
    */
   static final String     TASK_IS_REPLICATED                       = "Is Replicated";
                                                                                     
   static final String     IDS_TASK_IS_REPLICATED                   = "Is Replicated"; 
   /**
    * This getter name does not follow the get-prefix pattern of the others. findMethod matches it
    * exactly, so it must stay in step with the Task method of that name.
    */
   static final String     TASK_IS_REPLICATED_method                = "isReplicated";
                                                                                     
   /**
    * 0x00300001 is also the value of TOPIC_TYPE_ID, AUDIT_CLASS_NAME_ID and FT_LOCAL_SIZE_ID. No
    * clash arises, because each is added to a different Type.
    */
   static final int        TASK_IS_MY_TASK_id                       = 0x00300001;  // 3145729
   static final String     TASK_IS_MY_TASK_name                     = "StTaskIsMyTask";                
   static final String     TASK_IS_MY_TASK_display                  = "Is My Task?";                
   /**
    * The task builder adds this property only at revision level 72 or above, with
    * TASK_RESOURCE_COUNT and TASK_RESOURCE_IDS as its dependencies.
    */
   static final String     TASK_IS_MY_TASK_method                   = "getIsMyTask";

   // The following are specific to Topics
   static final int        TOPIC_TYPE_ID                            = 0x00300001;  // 3145729
   static final String     TOPIC_TYPE                               = "Type";
   /**
    * The topic Type property is a two-valued enum, 0 Topic and 1 Response, with default 0. It is
    * added at any revision level.
    */
   static final String     TOPIC_TYPE_method                        = "getTopicType";

   /**
    * The recipient property is added only at revision level 72 or above. It depends on
    * RECIPIENT_COUNT and RECIPIENT_IDS.
    */
   static final int        TOPIC_AM_I_RECIPIENT_id                  = 0x00300002;  // 3145730
   static final String     TOPIC_AM_I_RECIPIENT_name                = "AmIRecipient";
   static final String     TOPIC_AM_I_RECIPIENT_display             = "Am I Recipient?";
   static final String     TOPIC_AM_I_RECIPIENT_method              = "getAmIRecipient";

   // The following are specific to Change Requests
   static final int        CT_FOLDER_ID                             = 0x00300000;  // 3145728
   /**
    * The change-request, audit and file folder properties all use the text "Folder", and all three
    * are bound to FOLDER_method.
    */
   static final String     CT_FOLDER                                = "Folder";

   // The following are specific to Audits
   static final int        AUDIT_DESCRIPTOR_ID                      = 0x00300000;  // 3145728
   static final String     AUDIT_DESCRIPTOR                         = "Item";
   private static final String AUDIT_DESCRIPTOR_name                = "Item";
   /**
    * addAuditProperties shows this in place of AUDIT_DESCRIPTOR when the server reports new audit
    * properties. The first target then reads "Item 1", next to "Item 2" and "Item 3".
    */
   private static final String AUDIT_DESCRIPTOR_53name              = "Item 1";
   
   /**
    * The descriptor for the first audit target depends on both AUDIT_CLASS_ID and AUDIT_OBJECT_ID.
    */
   static final String     AUDIT_DESCRIPTOR_method                  = "getItemDescriptor";
                                                                                     
   /**
    * The audit class-name property takes slot 0x00300001, directly after the descriptor, while the
    * audit folder comes after both at 0x00300002.
    */
   static final int        AUDIT_CLASS_NAME_ID                      = 0x00300001;  // 3145729
   static final String     AUDIT_CLASS_NAME                         = "Class Name";
   private static final String AUDIT_CLASS_NAME_name                = "Class Name";
   /**
    * This is the display name chosen when new audit properties are supported. Otherwise the plain
    * AUDIT_CLASS_NAME_name is shown. The internal name stays AUDIT_CLASS_NAME either way.
    */
   private static final String AUDIT_CLASS_NAME_53name              = "Class Name 1";
   
   /**
    * The class-name getter for the first target. Its dependency is AUDIT_CLASS_ID alone, not the
    * object id.
    */
   static final String     AUDIT_CLASS_NAME_method                  = "getItemClassName";

   /**
    * The audit ids 0x00300000 to 0x00300006 are all distinct. The folder, the first target's pair
    * and the four extra target properties therefore never share an id on the audit type.
    */
   static final int        AUDIT_FOLDER_ID                          = 0x00300002;  // 3145730
   static final String     AUDIT_FOLDER                             = "Folder";

   // Additional Audit properties
   static final int        AUDIT_DESCRIPTOR2_ID                     = 0x00300003;  // 3145731
   /**
    * For the extra targets the same string is used as both internal and display name, unlike the
    * first target, whose display name can change.
    */
   static final String     AUDIT_DESCRIPTOR2                        = "Item 2";                                                                          
   static final String     AUDIT_DESCRIPTOR2_method                 = "getItemDescriptor2";                                                              
                                                                                                                                                  
   /**
    * The class name of the second target depends only on AUDIT_TARGET_2_CLASS_ID.
    */
   static final int        AUDIT_CLASS2_NAME_ID                     = 0x00300004;  // 3145732                                                           
   static final String     AUDIT_CLASS2_NAME                        = "Class Name 2";                                                                     
   static final String     AUDIT_CLASS2_NAME_method                 = "getItemClass2Name";                                                               

   /**
    * The descriptor of the third target depends on AUDIT_TARGET_3_CLASS_ID and
    * AUDIT_TARGET_3_OBJECT_ID.
    */
   static final int        AUDIT_DESCRIPTOR3_ID                     = 0x00300005;  // 3145733                                                           
   static final String     AUDIT_DESCRIPTOR3                        = "Item 3";                                                                          
   static final String     AUDIT_DESCRIPTOR3_method                 = "getItemDescriptor3";                                                              

   /**
    * The last audit id, 0x00300006, bound to getItemClass3Name. It depends only on
    * AUDIT_TARGET_3_CLASS_ID.
    */
   static final int        AUDIT_CLASS3_NAME_ID                     = 0x00300006;  // 3145734                                                           
   static final String     AUDIT_CLASS3_NAME                        = "Class Name 3";                                                                    
   static final String     AUDIT_CLASS3_NAME_method                 = "getItemClass3Name";                                                               

   // The following ClientPropIDs are for File Types
   static final int        FT_EXTENSION_ID                          = 0x00300000;  // 3145728
   static final String     FT_EXTENSION                             = "Extension";
   static final String     IDS_EXTENSION                            = "Extension";
   static final String     EXTENSION_method                         = "getExtension";
   
   /**
    * The internal name LocalSize is shown as "Working File Size". The property defaults to -1, not
    * 0.
    */
   static final int        FT_LOCAL_SIZE_ID                         = 0x00300001;  // 3145729
   static final String     FT_LOCAL_SIZE                            = "LocalSize";
   static final String     IDS_LOCAL_SIZE                           = "Working File Size";
   static final String     LOCAL_SIZE_method                        = "getLocalSize";

   /**
    * LocalTimeStamp has id 0x00300002 but is registered twelfth among the file properties, because
    * registration order does not follow id order.
    */
   static final int        FT_LOCAL_TIMESTAMP_ID                    = 0x00300002;  // 3145730
   static final String     FT_LOCAL_TIMESTAMP                       = "LocalTimeStamp";
   static final String     IDS_LOCAL_TIMESTAMP                      = "Working File Time Stamp";
   static final String     LOCAL_TIMESTAMP_method                   = "getLocalTimeStamp";

   /**
    * The file folder is bound to getParentFolderName, the same getter as the change-request and
    * audit folders. It has no dependent properties.
    */
   static final int        FT_FOLDER_ID                             = 0x00300003;  // 3145731
   static final String     FT_FOLDER                                = "Folder";
   static final String     IDS_FOLDER                               = "Folder";
   static final String     FOLDER_method                            = "getParentFolderName";

   /**
    * The file path is bound to getParentFolderPath. It has no dependent properties, which sets it
    * apart from the generic Folder Path property bound to getParentFolderHierarchy.
    */
   static final int        FT_PATH_ID                               = 0x00300004;  // 3145732
   static final String     FT_PATH                                  = "Path";                                
   static final String     IDS_PATH                                 = "Path";
   static final String     PATH_method                              = "getParentFolderPath";

   /**
    * Status has the largest dependency set of any property here, six server properties, and an
    * enum whose codes are listed out of numeric order.
    */
   static final int        FT_STATUS_ID                             = 0x00300005;  // 3145733
   static final String     FT_STATUS                                = "Status";
   static final String     IDS_STATUS                               = "Status";
   static final String     STATUS_method                            = "getStatus";

   /**
    * LocalFileExists uses the same No/Yes enum shape as Flag and the other yes/no file properties,
    * with default 0.
    */
   static final int        FT_LOCAL_FILE_EXISTS_ID                  = 0x00300006;  // 3145734
   static final String     FT_LOCAL_FILE_EXISTS                     = "LocalFileExists";
   static final String     IDS_LOCAL_FILE_EXISTS                    = "Working File Exists";
   static final String     LOCAL_FILE_EXISTS_method                 = "getLocalFileExists";

   /**
    * The internal name ViewVersion is shown as "Revision". It depends on PATH_REVISION and
    * REVISION_NUMBER rather than on the file name.
    */
   static final int        FT_VIEW_VER_ID                           = 0x00300007;  // 3145735
   static final String     FT_VIEW_VER                              = "ViewVersion";
   static final String     IDS_VIEW_VER                             = "Revision";
   static final String     VIEW_VER_method                          = "getViewVersion";

   /**
    * SyncPathVersion is shown as "Revision on Disk". It defaults to -1 and depends on FILE_NAME.
    */
   static final int        FT_SYNC_PATH_VER_ID                      = 0x00300008;  // 3145736
   static final String     FT_SYNC_PATH_VER                         = "SyncPathVersion"; 
   static final String     IDS_SYNC_PATH_VER                        = "Revision on Disk";
   static final String     SYNC_PATH_VER_method                     = "getSyncPathVersion";

   /**
    * SyncTime uses variant type 7 with a zero OLEDate default, the same pairing as LocalTimeStamp.
    */
   static final int        FT_SYNC_TIME_ID                          = 0x00300009;  // 3145737
   static final String     FT_SYNC_TIME                             = "SyncTime";  
   static final String     IDS_SYNC_TIME                            = "Sync Local Time Stamp";
   static final String     SYNC_TIME_method                         = "getSyncTime";

   /**
    * Here the getter, getSyncLocalSize, does not mirror the internal name SyncSize. The string
    * must match the File method exactly.
    */
   static final int        FT_SYNC_SIZE_ID                          = 0x0030000A;  // 3145738
   static final String     FT_SYNC_SIZE                             = "SyncSize";
   static final String     IDS_SYNC_SIZE                            = "Sync Local Size";
   static final String     SYNC_SIZE_method                         = "getSyncLocalSize";

   /**
    * SyncMD5 is the only property in this class with variant type 9 and an empty byte-array
    * default.
    */
   static final int        FT_SYNC_MD5_ID                           = 0x0030000B;  // 3145739
   static final String     FT_SYNC_MD5                              = "SyncMD5";  
   static final String     IDS_SYNC_MD5                             = "Sync MD5";
   static final String     SYNC_MD5_method                          = "getSyncMD5";

   /**
    * The No/Yes property SyncOnPathToRoot is shown as "Sync On Path To Root". It depends on
    * FILE_NAME.
    */
   static final int        FT_SYNC_ON_ROOT_PATH_ID                  = 0x0030000C;  // 3145740
   static final String     FT_SYNC_ON_ROOT_PATH                     = "SyncOnPathToRoot";
   static final String     IDS_SYNC_ON_ROOT_PATH                    = "Sync On Path To Root";
   static final String     SYNC_ON_ROOT_PATH_method                 = "getSyncOnPathToRoot";

   /**
    * Sync Content Version defaults to -1, like the other sync versions, and is registered just
    * after Sync Branch Version.
    */
   static final int        FT_SYNC_CONTENT_VER_ID                   = 0x0030000D;  // 3145741
   static final String     FT_SYNC_CONTENT_VER                      = "SyncContentVersion";
   static final String     IDS_SYNC_CONTENT_VER                     = "Sync Content Version";
   static final String     SYNC_CONTENT_VER_method                  = "getSyncContentVersion";

   /**
    * The internal name SyncObjectVersion is shown as "Sync Branch Version" and bound to
    * getSyncBranchVersion, so three different stems name one property.
    */
   static final int        FT_SYNC_OBJECT_VER_ID                    = 0x0030000E;  // 3145742
   static final String     FT_SYNC_OBJECT_VER                       = "SyncObjectVersion";
   static final String     IDS_SYNC_OBJECT_VER                      = "Sync Branch Version";
   static final String     SYNC_OBJECT_VER_method                   = "getSyncBranchVersion";

   /**
    * The internal name SyncKnown is bound to getStatusKnown. findMethod resolves that exact name,
    * not one built from the property name.
    */
   static final int        FT_SYNC_KNOWN_ID                         = 0x0030000F;  // 3145743
   static final String     FT_SYNC_KNOWN                            = "SyncKnown";
   static final String     IDS_SYNC_KNOWN                           = "Sync Known";
   static final String     SYNC_KNOWN_method                        = "getStatusKnown";
   
   /**
    * The id continues at 0x00300010 after 0x0030000F, keeping the file-type band free of gaps.
    */
   static final int        FT_LOCAL_EXECUTABLE_ID                   = 0x00300010; // 3145744
   static final String     FT_LOCAL_EXECUTABLE                      = "WorkingFileExecutable";
   static final String     IDS_LOCAL_EXECUTABLE                     = "Working File Executable";
   static final String     LOCAL_EXECUTABLE_method                  = "getLocalFileExecutable";

   /**
    * LocalName is a string property with an empty default, and it depends on FILE_NAME.
    */
   static final int        FT_LOCAL_NAME_ID                         = 0x00300011; // 3145745
   static final String     FT_LOCAL_NAME                            = "LocalName";
   static final String     IDS_LOCAL_NAME                           = "Local Name";
   static final String     LOCAL_NAME_method                        = "getLocalName";

   /**
    * LocalPath, the highest file id, is registered last and sets no dependent properties.
    */
   static final int        FT_LOCAL_PATH_ID                         = 0x00300012; // 3145746
   static final String     FT_LOCAL_PATH                            = "LocalPath";
   static final String     IDS_LOCAL_PATH                           = "Local Path";
   static final String     LOCAL_PATH_method                        = "getLocalPath";


   /**
    * These fields hold the item classes, resolved on first use and kept for later calls. Each
    * starts null and is filled the first time addClientProperties reaches its branch. After that,
    * classForName is not called again for that branch, and nothing resets the fields.
    */
   private static Class        fileClass          = null;
   private static Class        changeRequestClass = null;
   private static Class        taskClass          = null;
   private static Class        topicClass         = null;
   private static Class        auditClass         = null;
   /**
    * itemClass serves every unnamed component type. Whichever of the three itemClass lookups in
    * that branch runs first resolves and stores it.
    */
   private static Class        itemClass          = null;





   
   /**
    * Decides which properties a type gets. The named types are tested before the generic component
    * branch, so file, change-request, task, topic and audit types reach addGenericProperties only
    * through their own builders. Project types, and non-component types that match no name, get
    * nothing. Example: an unnamed component type that has FLAG_USER_LIST but not
    * READ_STATUS_USER_LIST gets Folder Path, possibly the comment and lock properties, and Flag.
    */
   static void addClientProperties(Type type)
   {
      // TypeNames and PropertyNames come from the type's own server, so names are compared against
      // that server's tables.
      TypeNames typeNames = type.getServer().getTypeNames();
      PropertyNames propertyNames = type.getServer().getPropertyNames();
      
      // The comparison uses String.equals on the type name, so a null name throws
      // NullPointerException here. The conditional expression either reuses the cached Class or
      // resolves and stores it in a single step.
      if (type.getName().equals(typeNames.FILE))
          addFileProperties(type, fileClass != null ? fileClass : (fileClass = classForName("com.caltalix.starteam.File")));

      else if (type.getName().equals(typeNames.CHANGEREQUEST))
         addCRProperties(type, changeRequestClass != null ? changeRequestClass : (changeRequestClass = classForName("com.caltalix.starteam.ChangeRequest")));

      else if (type.getName().equals(typeNames.TASK))
         addTaskProperties(type, taskClass != null ? taskClass : (taskClass =  classForName("com.caltalix.starteam.Task")));

      else if (type.getName().equals(typeNames.TOPIC))
         addTopicProperties(type, topicClass != null ? topicClass : (topicClass = classForName("com.caltalix.starteam.Topic")));

      else if (type.getName().equals(typeNames.AUDIT))
         addAuditProperties(type, auditClass != null ? auditClass : (auditClass = classForName("com.caltalix.starteam.Audit")));

      else if (type.isComponentType() && !type.getName().equals(typeNames.PROJECT))
      {
          // Generic properties are added first. The read-status and flag builders are called only
          // if the type already has the matching user-list property, which each builder then names
          // as its dependency.
          addGenericProperties(type, itemClass != null ? itemClass : (itemClass =  classForName("com.caltalix.starteam.Item")));
          if (type.hasPropertyForName(propertyNames.READ_STATUS_USER_LIST))
              addReadStatusProperty(type, itemClass != null ? itemClass : (itemClass =  classForName("com.caltalix.starteam.Item")));
          if (type.hasPropertyForName(propertyNames.FLAG_USER_LIST))
              addFlagProperty(type, itemClass != null ? itemClass : (itemClass =  classForName("com.caltalix.starteam.Item")));
      }
   }

   
   /**
    * Adds the properties shared by all item types: Folder Path always, New Revision Comment only
    * if the type has COMMENT, and MyLock through addMyLockProperty only if both locker properties
    * exist. findMethod runs before addProperty for each one. A missing getter therefore throws
    * before that property is added, while any earlier properties stay on the type.
    */
   private static void addGenericProperties(Type type, Class myClass)
   {
      Method       method   = null;
      PropertyNames propertyNames = type.getServer().getPropertyNames();

      // ClientProperty_Folder_Path
      Property property = new Property(
         type,                                         // Parent type
         null,                                         // Associated list type
         CLIENTPROPID_FOLDER_PATH,                     // Property id
         0,                                            // Flags
         CLIENTPROP_FOLDER_PATH,                       // Internal name
         CLIENTPROP_FOLDER_PATH,                       // Display name
         8,                                            // Variant type
         -1,                                           // Length
         new Variant(""),                              // Default value
         null);                                        // Enum constants
      // Folder Path gets a getter but no dependent properties, and it is added with no version or
      // feature check.
      method = findMethod(myClass, CLIENTPROP_FOLDER_PATH_method);
      property.setMethod(method);
      type.addProperty(property);
      
      // ClientPropID_New_Revision_Comment
      if(type.hasPropertyForName(propertyNames.COMMENT))
      {
      // The property variable is reused; the earlier Property is already held by the type through
      // addProperty.
      property = new Property(
         type,                                         // Parent type
         null,                                         // Associated list type
         CLIENTPROP_NEW_REVISION_COMMENT_id,           // Property id
         0x08000000,                                   // Flags
         CLIENTPROP_NEW_REVISION_COMMENT_name,         // Internal name
         CLIENTPROP_NEW_REVISION_COMMENT_display,      // Display name
         8,                                            // Variant type
         -1,                                           // Length
         new Variant(""),                              // Default value
         null);                                        // Enum constants
      method = findMethod(myClass, CLIENTPROP_NEW_REVISION_COMMENT_method);
      property.setMethod(method);
      // The comment property is added without dependent properties, unlike most properties built
      // after it.
      type.addProperty(property);
      }

      // MyLock names both locker properties as its dependencies, and this check requires both.
      // With only one present, addMyLockProperty is not called.
      if(type.hasPropertyForName(propertyNames.EXCLUSIVE_LOCKER) &&
         type.hasPropertyForName(propertyNames.NON_EXCLUSIVE_LOCKERS))
      {
         addMyLockProperty(type, myClass);
      }
   }

   /**
    * Builds the three-valued MyLock property, but only for servers at revision level 72 or above;
    * below that the method adds nothing. The enum entries pair values 0, 1 and 2 with their
    * labels, and the default Variant(0) selects the first.
    */
   private static void addMyLockProperty(Type type, Class myClass)
   {
      Method       method   = null;
      Property     property = null;
      
      // For example, a server at level 71 gets no MyLock even when both locker properties exist.
      if(type.getServer().getRevisionLevel() >= 72)
      {
         property = new Property(
            type,                                         // Parent type
            null,                                         // Associated list type
            CLIENTPROP_USER_LOCK_STATE_id,                // Property id
            0,                                            // Flags
            CLIENTPROP_USER_LOCK_STATE_name,              // Internal name
            CLIENTPROP_USER_LOCK_STATE_display,           // Display name
            2,                                            // Variant type
            -1,                                           // Length
            new Variant(0),                               // Default value
            new com.caltalix.starteam.vts.pickle.Enum[] {              // Enum constants
            new com.caltalix.starteam.vts.pickle.Enum(0, 0, "Not Locked By Me", 0),
              new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Exclusively Locked By Me", 0),
              new com.caltalix.starteam.vts.pickle.Enum(2, 2, "Non-exclusively Locked By Me", 0) 
         } );   
          
         // The getter is bound and the property added before its dependencies are set. Every
         // builder in this class follows the same order.
         method = findMethod(myClass, CLIENTPROP_USER_LOCK_STATE_method);
         property.setMethod(method);
         type.addProperty(property);
         
         PropertyNames propertyNames = type.getServer().getPropertyNames();
         
         // The dependencies are looked up by name on the same type after the property has been
         // added. addGenericProperties has already confirmed that both names exist.
         property.setDependentProperties(new Property[] 
                  { type.propertyForName(propertyNames.EXCLUSIVE_LOCKER), 
                  type.propertyForName(propertyNames.NON_EXCLUSIVE_LOCKERS)});
      }    
   }
   
   /**
    * Adds the two-valued ReadStatus property (0 Read, 1 Unread, default 0) when the server
    * revision level is at least 72. Its only dependency is READ_STATUS_USER_LIST.
    */
   private static void addReadStatusProperty(Type type, Class myClass)
   {
       Method       method   = null;
       Property     property = null;
       
       // Below 72 the method returns without adding anything. Callers that invoke it without a
       // check still get no property on older servers.
       if(type.getServer().getRevisionLevel() >= 72)
       {
          property = new Property(
             type,                                         // Parent type
             null,                                         // Associated list type
             CLIENTPROP_READ_STATUS_id,                    // Property id
             0,                                            // Flags
             CLIENTPROP_READ_STATUS_name,                  // Internal name
             CLIENTPROP_READ_STATUS_display,               // Display name
             2,                                            // Variant type
             -1,                                           // Length
             new Variant(0),                               // Default value
             new com.caltalix.starteam.vts.pickle.Enum[] {              // Enum constants
                 new com.caltalix.starteam.vts.pickle.Enum(0, 0, "Read", 0),
                 new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Unread", 0)
          } );   
           
          method = findMethod(myClass, CLIENTPROP_READ_STATUS_method);
          property.setMethod(method);
          type.addProperty(property);
          
          PropertyNames propertyNames = type.getServer().getPropertyNames();
          // For change requests, tasks and topics this lookup runs without a prior
          // hasPropertyForName check on READ_STATUS_USER_LIST.
          property.setDependentProperties(
             new Property[] { type.propertyForName(propertyNames.READ_STATUS_USER_LIST)});
       }     
    }

   /**
    * Adds Flag (0 No, 1 Yes, default 0) for revision level 72 and above. Its single dependency is
    * FLAG_USER_LIST.
    */
   private static void addFlagProperty(Type type, Class myClass)
   {
       Method       method   = null;
       Property     property = null;
       
       if(type.getServer().getRevisionLevel() >= 72)
       {
          property = new Property(
             type,                                         // Parent type
             null,                                         // Associated list type
             CLIENTPROP_FLAG_id,                           // Property id
             0,                                            // Flags
             CLIENTPROP_FLAG_name,                         // Internal name
             CLIENTPROP_FLAG_display,                      // Display name
             2,                                            // Variant type
             -1,                                           // Length
             new Variant(0),                               // Default value
             new com.caltalix.starteam.vts.pickle.Enum[] {              // Enum constants
                 new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
                 new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0)
          } );   
           
          method = findMethod(myClass, CLIENTPROP_FLAG_method);
          property.setMethod(method);
          type.addProperty(property);
          
          PropertyNames propertyNames = type.getServer().getPropertyNames();
          
          // For files, change requests, tasks and topics, FLAG_USER_LIST is looked up here without
          // a prior hasPropertyForName check.
          property.setDependentProperties(
             new Property[] { type.propertyForName(propertyNames.FLAG_USER_LIST)});        
       }    
    }

   /**
    * Adds ChildrenCount to tasks on servers at revision level 74 or higher. It uses variant type 1
    * with default 0 and no enum list, and depends on the task's OBJECT_ID and TASK_PARENT_ID.
    */
   private static void addTaskChildrenCountProperty(Type type, Class myClass)
   {
      Method       method   = null;
      Property     property = null;
      
      // A server at level 72 or 73 gets the other version-checked task properties, but not this
      // one.
      if(type.getServer().getRevisionLevel() >= 74)
      {
         property = new Property(
            type,                                         // Parent type
            null,                                         // Associated list type
            CLIENTPROP_CHILDREN_COUNT_id,                 // Property id
            0,                                            // Flags
            CLIENTPROP_CHILDREN_COUNT_name,               // Internal name
            CLIENTPROP_CHILDREN_COUNT_display,            // Display name
            1,                                            // Variant type
            -1,                                           // Length
            new Variant(0),                               // Default value
            null);                                        // Enum constants
            
          method = findMethod(myClass, CLIENTPROP_CHILDREN_COUNT_method);
          property.setMethod(method);
          type.addProperty(property);
          
          PropertyNames propertyNames = type.getServer().getPropertyNames();
          
          property.setDependentProperties(
             new Property[] { type.propertyForName(propertyNames.OBJECT_ID),
                              type.propertyForName(propertyNames.TASK_PARENT_ID)});        
       }    
    }

   /**
    * The topic version of addTaskChildrenCountProperty: same id, names, version check and default,
    * but TOPIC_PARENT replaces TASK_PARENT_ID as the second dependency.
    */
   private static void addTopicChildrenCountProperty(Type type, Class myClass)
   {
      Method       method   = null;
      Property     property = null;
      
      if(type.getServer().getRevisionLevel() >= 74)
      {
         property = new Property(
            type,                                         // Parent type
            null,                                         // Associated list type
            CLIENTPROP_CHILDREN_COUNT_id,                 // Property id
            0,                                            // Flags
            CLIENTPROP_CHILDREN_COUNT_name,               // Internal name
            CLIENTPROP_CHILDREN_COUNT_display,            // Display name
            1,                                            // Variant type
            -1,                                           // Length
            new Variant(0),                               // Default value
            null);                                        // Enum constants
            
          method = findMethod(myClass, CLIENTPROP_CHILDREN_COUNT_method);
          property.setMethod(method);
          type.addProperty(property);
          
          PropertyNames propertyNames = type.getServer().getPropertyNames();
          
          // OBJECT_ID comes first and the parent property second, the same order as on the task
          // side.
          property.setDependentProperties(
             new Property[] { type.propertyForName(propertyNames.OBJECT_ID),
                              type.propertyForName(propertyNames.TOPIC_PARENT)});        
       }    
    }

   /**
    * Change requests get the generic set, ReadStatus and Flag, then a Folder property bound to
    * getParentFolderName. The Folder property has no dependencies.
    */
   private static void addCRProperties(Type type, Class myClass)
   {
      Method       method;
      Property     property;
      
      // The three shared builders run first, so their properties come before Folder on the type.
      // The read-status and flag builders run here without the user-list checks used in the
      // generic branch.
      addGenericProperties(type, myClass);
      addReadStatusProperty(type, myClass);
      addFlagProperty(type, myClass);
      
      // ClientPropID_Folder_Name
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         CT_FOLDER_ID,                                    // Property id
         0,                                               // Flags
         CT_FOLDER,                                       // Internal name
         CT_FOLDER,                                       // Display name
         8,                                               // Variant type
         -1,                                              // Length
         new Variant(""),                                 // Default value
         null);                                           // Enum constants
      // FOLDER_method is also used for the audit and file folder properties, so one getter name
      // must exist on all three classes or their superclasses.
      method = findMethod(myClass, FOLDER_method);
      property.setMethod(method);
      type.addProperty(property);
   }

   /**
    * Task builder: the shared properties and ChildrenCount, then Is Replicated at any revision
    * level and Is My Task at level 72 and above.
    */
   private static void addTaskProperties(Type type, Class myClass)
   {
       Method       method;
       Property     property;

       // Fetched once and reused for every task dependency lookup below.
       PropertyNames propertyNames = type.getServer().getPropertyNames();
       
       addGenericProperties(type, myClass);
       addReadStatusProperty(type, myClass);
       addFlagProperty(type, myClass);
       // ChildrenCount is version-checked at 74 inside its builder, so on older servers this call
       // adds nothing.
       addTaskChildrenCountProperty(type, myClass);
       
       // TASK_IS_REPLICATED
       property = new Property(
          type,                                          // Parent type
          null,                                          // Associated list type
          TASK_IS_REPLICATED_ID,                         // Property id
          0,                                             // Flags
          TASK_IS_REPLICATED,                            // Internal name
          TASK_IS_REPLICATED,                            // Display name
          1,                                             // Variant type
          -1,                                            // Length
          new Variant(0),                                // Default value
          null);                                         // Enum constants
       // Is Replicated uses variant type 1 with a plain 0 default and no enum list. In this class,
       // every type-2 property carries an enum list and every type-1 property does not.
       method = findMethod(myClass, TASK_IS_REPLICATED_method);

       property.setMethod(method);
       type.addProperty(property);
       // TASK_ORIGIN is the only dependency of Is Replicated. It is looked up after the property
       // is added, as in the other builders.
       property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.TASK_ORIGIN)});  
           
       // Is My Task sits at 0x00300001. On the task type the only other type-specific id is
       // 0x00300000, so the two never collide.
       if(type.getServer().getRevisionLevel() >= 72)
       {
           property = new Property(
              type,                                     // Parent type
              null,                                     // Associated list type
              TASK_IS_MY_TASK_id,                       // Property id
              0,                                        // Flags
              TASK_IS_MY_TASK_name,                     // Internal name
              TASK_IS_MY_TASK_display,                  // Display name
              2,                                        // Variant type
              -1,                                       // Length
              new Variant(0),                           // Default value
              new com.caltalix.starteam.vts.pickle.Enum[] {             // Enum constants
                 new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
                 new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0) 
          } );
           
          method = findMethod(myClass, TASK_IS_MY_TASK_method);
          property.setMethod(method);
          type.addProperty(property);
          
          // Is My Task depends on TASK_RESOURCE_COUNT and TASK_RESOURCE_IDS, in that order.
          property.setDependentProperties(
             new Property[] { type.propertyForName(propertyNames.TASK_RESOURCE_COUNT),
                              type.propertyForName(propertyNames.TASK_RESOURCE_IDS)});       
       }
   }
   
   /**
    * Topic builder: the shared properties and ChildrenCount, then Type (0 Topic, 1 Response) at
    * any revision level, and Am I Recipient from level 72.
    */
   private static void addTopicProperties(Type type, Class myClass)
   {
      Method       method;
      Property     property;
      
      PropertyNames propertyNames = type.getServer().getPropertyNames();

      addGenericProperties(type, myClass);
      addReadStatusProperty(type, myClass);
      addFlagProperty(type, myClass);
      addTopicChildrenCountProperty(type, myClass);
      
      // Type is a two-valued enum with default 0, depending only on TOPIC_PARENT.
      property = new Property(
         type,                                          // Parent type
         null,                                          // Associated list type
         TOPIC_TYPE_ID,                                 // Property id
         0,                                             // Flags
         TOPIC_TYPE,                                    // Internal name
         TOPIC_TYPE,                                    // Display name
         2,                                             // Variant type
         -1,                                            // Length
         new Variant(0),                                // Default value
         new com.caltalix.starteam.vts.pickle.Enum[] {               // Enum constants
            new com.caltalix.starteam.vts.pickle.Enum(0, 0, "Topic", 0),
            new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Response", 0)
      } );
      
      method = findMethod(myClass, TOPIC_TYPE_method);            
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.TOPIC_PARENT)});       
          
      // This check covers only Am I Recipient; the Type property above is added at any revision
      // level.
      if(type.getServer().getRevisionLevel() >= 72)
      {
          property = new Property(
             type,                                            // Parent type
             null,                                            // Associated list type
             TOPIC_AM_I_RECIPIENT_id,                         // Property id
             0,                                               // Flags
             TOPIC_AM_I_RECIPIENT_name,                       // Internal name
             TOPIC_AM_I_RECIPIENT_display,                    // Display name
             2,                                               // Variant type
             -1,                                              // Length
             new Variant(0),                                  // Default value
             new com.caltalix.starteam.vts.pickle.Enum[] {                // Enum constants
                new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
                new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0)
             } );
          method = findMethod(myClass, TOPIC_AM_I_RECIPIENT_method);
          property.setMethod(method);
          type.addProperty(property);
          
          property.setDependentProperties(
             new Property[] { type.propertyForName(propertyNames.RECIPIENT_COUNT),
                              type.propertyForName(propertyNames.RECIPIENT_IDS)});  
      }
   }
   
   /**
    * Audit builder: the generic set, Folder, the first target's descriptor and class name, and,
    * when the server supports new audit properties, the same pair for targets 2 and 3. No
    * ReadStatus, Flag or ChildrenCount is added to audits.
    */
   private static void addAuditProperties(Type type, Class myClass)
   {
        Method       method;
        Property     property;

        PropertyNames propertyNames = type.getServer().getPropertyNames();
        // Read once to choose the first target's display names. When true, the first pair is shown
        // as "Item 1" and "Class Name 1", matching the numbered extra targets.
        boolean hasNewProps = type.getServer().getSupportedFeatures().hasNewAuditProperties();

        addGenericProperties(type, myClass);
        
        // ClientPropID_Folder_Name
        property = new Property(
            type,                                           // Parent type
            null,                                           // Associated list type
            AUDIT_FOLDER_ID,                                // Property id
            0,                                              // Flags
            AUDIT_FOLDER,                                   // Internal name
            AUDIT_FOLDER,                                   // Display name
            8,                                              // Variant type
            -1,                                             // Length
            new Variant(""),                                // Default value
            null);                                          // Enum constants
        // The audit folder reuses getParentFolderName and, like the change-request folder, has no
        // dependencies.
        method = findMethod(myClass, FOLDER_method);
        property.setMethod(method);
        type.addProperty(property);

        // ClientPropID_Item_Descriptor
        property = new Property(
            type,                                           // Parent type
            null,                                           // Associated list type
            AUDIT_DESCRIPTOR_ID,                            // Property id
            0,                                              // Flags
            AUDIT_DESCRIPTOR,                               // Internal name
            hasNewProps ? AUDIT_DESCRIPTOR_53name : AUDIT_DESCRIPTOR,   // Display name
            8,                                              // Variant type
            -1,                                             // Length
            new Variant(""),                                // Default value
            null);                                          // Enum constants
        // The descriptor depends on both AUDIT_CLASS_ID and AUDIT_OBJECT_ID, whereas the
        // class-name property below depends on AUDIT_CLASS_ID alone.
        method = findMethod(myClass, AUDIT_DESCRIPTOR_method);
        property.setMethod(method);
        type.addProperty(property);
        property.setDependentProperties(
           new Property[] { type.propertyForName(propertyNames.AUDIT_CLASS_ID),
                            type.propertyForName(propertyNames.AUDIT_OBJECT_ID)});  

        // ClientPropID_Item_Class_Name
        property = new Property(
            type,                                           // Parent type
            null,                                           // Associated list type
            AUDIT_CLASS_NAME_ID,                            // Property id
            0,                                              // Flags
            AUDIT_CLASS_NAME,                               // Internal name
            hasNewProps ? AUDIT_CLASS_NAME_53name : AUDIT_CLASS_NAME_name,   // Display name
            8,                                              // Variant type
            -1,                                             // Length
            new Variant(""),                                // Default value
            null);                                          // Enum constants
        // Only the display name changes with hasNewProps. The internal name is AUDIT_CLASS_NAME in
        // both cases.
        method = findMethod(myClass, AUDIT_CLASS_NAME_method);
        property.setMethod(method);
        type.addProperty(property);
        property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.AUDIT_CLASS_ID)});  
        
        /* * * Second and third audit targets, only when the server supports them * * */

        // ClientPropID_New_Descriptor_2
        if(type.getServer().getSupportedFeatures().hasNewAuditProperties())
        {
            // Built only when supported features report new audit properties, the same query that
            // set hasNewProps. Each extra target repeats the pattern of target 1 with its own
            // TARGET_2 or TARGET_3 ids.
            property = new Property(
                type,                                           // Parent type
                null,                                           // Associated list type
                AUDIT_DESCRIPTOR2_ID,                           // Property id
                0,                                              // Flags
                AUDIT_DESCRIPTOR2,                              // Internal name
                AUDIT_DESCRIPTOR2,                              // Display name
                8,                                              // Variant type
                -1,                                             // Length
                new Variant(""),                                // Default value
                null);                                          // Enum constants
            method = findMethod(myClass, AUDIT_DESCRIPTOR2_method);
            property.setMethod(method);
            type.addProperty(property);
            // The second target's descriptor depends on that target's class id and object id.
            property.setDependentProperties(
               new Property[] { type.propertyForName(propertyNames.AUDIT_TARGET_2_CLASS_ID),
                                type.propertyForName(propertyNames.AUDIT_TARGET_2_OBJECT_ID)});  

             // ClientPropID_New_Class_Name_2
            property = new Property(
                type,                                           // Parent type
                null,                                           // Associated list type
                AUDIT_CLASS2_NAME_ID,                           // Property id
                0,                                              // Flags
                AUDIT_CLASS2_NAME,                              // Internal name
                AUDIT_CLASS2_NAME,                              // Display name
                8,                                              // Variant type
                -1,                                             // Length
                new Variant(""),                                // Default value
                null);                                          // Enum constants
            method = findMethod(myClass, AUDIT_CLASS2_NAME_method);
            property.setMethod(method);
            type.addProperty(property);
            // The second target's class name depends only on its class id.
            property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.AUDIT_TARGET_2_CLASS_ID)});  

            // ClientPropID_New_Descriptor_3
            property = new Property(
                type,                                           // Parent type
                null,                                           // Associated list type
                AUDIT_DESCRIPTOR3_ID,                           // Property id
                0,                                              // Flags
                AUDIT_DESCRIPTOR3,                              // Internal name
                AUDIT_DESCRIPTOR3,                              // Display name
                8,                                              // Variant type
                -1,                                             // Length
                new Variant(""),                                // Default value
                null);                                          // Enum constants
            method = findMethod(myClass, AUDIT_DESCRIPTOR3_method);
            property.setMethod(method);
            type.addProperty(property);
            // The third target's descriptor depends on the TARGET_3 class id and object id.
            property.setDependentProperties(
               new Property[] { type.propertyForName(propertyNames.AUDIT_TARGET_3_CLASS_ID),
                                type.propertyForName(propertyNames.AUDIT_TARGET_3_OBJECT_ID)});  

             // ClientPropID_New_Class_Name_3
            property = new Property(
                type,                                           // Parent type
                null,                                           // Associated list type
                AUDIT_CLASS3_NAME_ID,                           // Property id
                0,                                              // Flags
                AUDIT_CLASS3_NAME,                              // Internal name
                AUDIT_CLASS3_NAME,                              // Display name
                8,                                              // Variant type
                -1,                                             // Length
                new Variant(""),                                // Default value
                null);                                          // Enum constants
            method = findMethod(myClass, AUDIT_CLASS3_NAME_method);
            property.setMethod(method);
            type.addProperty(property);
            // The third target's class name depends only on AUDIT_TARGET_3_CLASS_ID. It is the
            // last audit property added.
            property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.AUDIT_TARGET_3_CLASS_ID)});  
            }
    }
   
   
   /**
    * File builder: the generic set and Flag, then all nineteen file properties. Registration order
    * differs from id order; for example, Folder (0x00300003) is added before LocalSize
    * (0x00300001). A missing getter partway through leaves the earlier file properties on the
    * type.
    */
   private static void addFileProperties(Type type, Class myClass)
   {
      Method       method;
      Property     property;

      PropertyNames propertyNames = type.getServer().getPropertyNames();
      
      // Files get Flag but never ReadStatus from this class.
      addGenericProperties(type, myClass);
      addFlagProperty(type, myClass);
      
      // ClientPropID_Extension
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_EXTENSION_ID,                                 // Property id
         0,                                               // Flags
         FT_EXTENSION,                                    // Internal name
         FT_EXTENSION,                                    // Display name
         8,                                               // Variant type
         -1,                                              // Length
         new Variant(""),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, EXTENSION_method);
      property.setMethod(method);
      type.addProperty(property);
      // Extension depends on FILE_NAME, as do most file properties. Folder, Path and LocalPath set
      // no dependencies.
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  


      // ClientPropID_Folder_Name
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_FOLDER_ID,                                    // Property id
         0,                                               // Flags
         FT_FOLDER,                                       // Internal name
         FT_FOLDER,                                       // Display name
         8,                                               // Variant type
         -1,                                              // Length
         new Variant(""),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, FOLDER_method);
      property.setMethod(method);
      type.addProperty(property);


      // ClientPropID_Path_Name
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_PATH_ID,                                      // Property id
         0,                                               // Flags
         FT_PATH,                                         // Internal name
         FT_PATH,                                         // Display name
         8,                                               // Variant type
         -1,                                              // Length
         new Variant(""),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, PATH_method);
      property.setMethod(method);
      type.addProperty(property);

      // ClientProperty_LocalSize
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_LOCAL_SIZE_ID,                                // Property id
         0,                                               // Flags
         FT_LOCAL_SIZE,                                   // Internal name
         IDS_LOCAL_SIZE,                                  // Display name
         1,                                               // Variant type
         -1,                                              // Length
         new Variant(-1),                                 // Default value
         null);                                           // Enum constants
      // LocalSize defaults to -1 rather than 0, as do ViewVersion and the sync version and size
      // properties.
      method = findMethod(myClass, LOCAL_SIZE_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

   
      // ClientProperty_ViewVersion
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_VIEW_VER_ID,                                  // Property id
         0,                                               // Flags
         FT_VIEW_VER,                                     // Internal name
         IDS_VIEW_VER,                                    // Display name
         1,                                               // Variant type
         -1,                                              // Length
         new Variant(-1),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, VIEW_VER_method);
      property.setMethod(method);
      type.addProperty(property);
      // ViewVersion depends on PATH_REVISION and REVISION_NUMBER, not on FILE_NAME.
      property.setDependentProperties(
         new Property[] {type.propertyForName(propertyNames.PATH_REVISION), type.propertyForName(propertyNames.REVISION_NUMBER)});  


      // ClientProperty_SyncObjectVersion
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_OBJECT_VER_ID,                           // Property id
         0,                                               // Flags
         FT_SYNC_OBJECT_VER,                              // Internal name
         IDS_SYNC_OBJECT_VER,                             // Display name
         1,                                               // Variant type
         -1,                                              // Length
         new Variant(-1),                                 // Default value
         null);                                           // Enum constants
      // SyncObjectVersion is registered before SyncContentVersion and SyncPathVersion, even though
      // its id, 0x0030000E, is higher than both.
      method = findMethod(myClass, SYNC_OBJECT_VER_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // ClientProperty_SyncContentVersion
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_CONTENT_VER_ID,                          // Property id
         0,                                               // Flags
         FT_SYNC_CONTENT_VER,                             // Internal name
         IDS_SYNC_CONTENT_VER,                            // Display name
         1,                                               // Variant type
         -1,                                              // Length
         new Variant(-1),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, SYNC_CONTENT_VER_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // ClientProperty_SyncPathVersion
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_PATH_VER_ID,                             // Property id
         0,                                               // Flags
         FT_SYNC_PATH_VER,                                // Internal name
         IDS_SYNC_PATH_VER,                               // Display name
         1,                                               // Variant type
         -1,                                              // Length
         new Variant(-1),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, SYNC_PATH_VER_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // ClientProperty_SyncSize
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_SIZE_ID,                                 // Property id
         0,                                               // Flags
         FT_SYNC_SIZE,                                    // Internal name
         IDS_SYNC_SIZE,                                   // Display name
         1,                                               // Variant type
         -1,                                              // Length
         new Variant(-1),                                 // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, SYNC_SIZE_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // ClientProperty_SyncTime
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_TIME_ID,                                 // Property id
         0,                                               // Flags
         FT_SYNC_TIME,                                    // Internal name
         IDS_SYNC_TIME,                                   // Display name
         7,                                               // Variant type
         -1,                                              // Length
         new Variant(new OLEDate(0.0)),                   // Default value
         null);                                           // Enum constants
      // The two time properties, SyncTime and LocalTimeStamp, both use variant type 7 with an
      // OLEDate of 0.0 as default.
      method = findMethod(myClass, SYNC_TIME_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // ClientProperty_SyncMD5
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_MD5_ID,                                  // Property id
         0,                                               // Flags
         FT_SYNC_MD5,                                     // Internal name
         IDS_SYNC_MD5,                                    // Display name
         9,                                               // Variant type
         -1,                                              // Length
         new Variant(new byte[0]),                        // Default value
         null);                                           // Enum constants
      // SyncMD5's default is a zero-length byte array.
      method = findMethod(myClass, SYNC_MD5_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  


      // ClientProperty_LocalTimeStamp
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_LOCAL_TIMESTAMP_ID,                           // Property id
         0,                                               // Flags
         FT_LOCAL_TIMESTAMP,                              // Internal name
         IDS_LOCAL_TIMESTAMP,                             // Display name
         7,                                               // Variant type
         -1,                                              // Length
         new Variant(new OLEDate(0.0)),                   // Default value
         null);                                           // Enum constants
      method = findMethod(myClass, LOCAL_TIMESTAMP_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  


      // ClientProperty_SyncKnown
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_KNOWN_ID,                                // Property id
         0,                                               // Flags
         FT_SYNC_KNOWN,                                   // Internal name
         IDS_SYNC_KNOWN,                                  // Display name
         2,                                               // Variant type
         -1,                                              // Length
         new Variant(0),                                  // Default value
         new com.caltalix.starteam.vts.pickle.Enum[] {                 // Enum constants
         new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
            new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0)
         } );   
      // Sync Known, Sync On Path To Root, Local File Exists and Working File Executable all use
      // the No/Yes enum with default 0 and depend on FILE_NAME.
      method = findMethod(myClass, SYNC_KNOWN_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  


      // ClientPropID_Sync_On_Root_Path
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_SYNC_ON_ROOT_PATH_ID,                         // Property id
         0,                                               // Flags
         FT_SYNC_ON_ROOT_PATH,                            // Internal name
         IDS_SYNC_ON_ROOT_PATH,                           // Display name
         2,                                               // Variant type
         -1,                                              // Length
         new Variant(0),                                  // Default value
         new com.caltalix.starteam.vts.pickle.Enum[] {                 // Enum constants
         new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
            new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0)
         } );   
      method = findMethod(myClass, SYNC_ON_ROOT_PATH_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // ClientPropID_Local_File_Exists
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_LOCAL_FILE_EXISTS_ID,                         // Property id
         0,                                               // Flags
         FT_LOCAL_FILE_EXISTS,                            // Internal name
         IDS_LOCAL_FILE_EXISTS,                           // Display name
         2,                                               // Variant type
         -1,                                              // Length
         new Variant(0),                                  // Default value
         new com.caltalix.starteam.vts.pickle.Enum[] {                 // Enum constants
         new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
            new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0)
         } );   
      method = findMethod(myClass, LOCAL_FILE_EXISTS_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  


      // ClientPropID_Status
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_STATUS_ID,                                    // Property id
         0,                                               // Flags
         FT_STATUS,                                       // Internal name
         IDS_STATUS,                                      // Display name
         2,                                               // Variant type
         -1,                                              // Length
         new Variant(0),                                  // Default value
         new com.caltalix.starteam.vts.pickle.Enum[] {             // Enum constants
         new com.caltalix.starteam.vts.pickle.Enum(0, 0, Status.name( 0 ), 0),
            new com.caltalix.starteam.vts.pickle.Enum(1, 3, Status.name( 3 ), 0),
            new com.caltalix.starteam.vts.pickle.Enum(2, 5, Status.name( 5 ), 0),
            new com.caltalix.starteam.vts.pickle.Enum(3, 1, Status.name( 1 ), 0),
            new com.caltalix.starteam.vts.pickle.Enum(4, 6, Status.name( 6 ), 0),
            new com.caltalix.starteam.vts.pickle.Enum(5, 4, Status.name( 4 ), 0),
            new com.caltalix.starteam.vts.pickle.Enum(6, 2, Status.name( 2 ), 0),
            } );   
      // In the Status enum just built, the first argument runs 0 to 6 in list order, while the
      // second argument and the label come from the same Status code. The codes therefore appear
      // in the order 0, 3, 5, 1, 6, 4, 2, each of the seven exactly once. When editing an entry,
      // keep its second argument and its Status.name argument identical.
      method = findMethod(myClass, STATUS_method);
      property.setMethod(method);
      type.addProperty(property);
      // Status depends on the file name, root object id, object id, revision number, content
      // revision and dot notation. That is the widest dependency set in this class.
      property.setDependentProperties(
         new Property[] {type.propertyForName(propertyNames.FILE_NAME), 
                                        type.propertyForName(propertyNames.ROOT_OBJECT_ID), 
                                        type.propertyForName(propertyNames.OBJECT_ID), 
                                        type.propertyForName(propertyNames.REVISION_NUMBER),
                                        type.propertyForName(propertyNames.FILE_CONTENT_REVISION),
                                        type.propertyForName(propertyNames.DOTNOTATION)});

      // WorkingFileExecutable
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_LOCAL_EXECUTABLE_ID,                          // Property id
         0,                                               // Flags
         FT_LOCAL_EXECUTABLE,                             // Internal name
         IDS_LOCAL_EXECUTABLE,                            // Display name
         2,                                               // Variant type
         -1,                                              // Length
         new Variant(0),                                  // Default value
         new com.caltalix.starteam.vts.pickle.Enum[] {                 // Enum constants
         new com.caltalix.starteam.vts.pickle.Enum(0, 0, "No", 0),
            new com.caltalix.starteam.vts.pickle.Enum(1, 1, "Yes", 0)
         } );   
      method = findMethod(myClass, LOCAL_EXECUTABLE_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // LocalName
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_LOCAL_NAME_ID,                                // Property id
         0,                                               // Flags
         FT_LOCAL_NAME,                                   // Internal name
         IDS_LOCAL_NAME,                                  // Display name
         8,                                               // Variant type
         -1,                                              // Length
         new Variant(""),                                 // Default value
         null);                                           // Enum constants
      // LocalName is a string property with an empty default. Unlike LocalPath, it depends on
      // FILE_NAME.
      method = findMethod(myClass, LOCAL_NAME_method);
      property.setMethod(method);
      type.addProperty(property);
      property.setDependentProperties(new Property[] { type.propertyForName(propertyNames.FILE_NAME)});  

      // LocalPath
      property = new Property(
         type,                                            // Parent type
         null,                                            // Associated list type
         FT_LOCAL_PATH_ID,                                // Property id
         0,                                               // Flags
         FT_LOCAL_PATH,                                   // Internal name
         IDS_LOCAL_PATH,                                  // Display name
         8,                                               // Variant type
         -1,                                              // Length
         new Variant(""),                                 // Default value
         null);                                           // Enum constants
      // LocalPath is the last property added and, like Folder and Path, sets no dependent
      // properties.
      method = findMethod(myClass, LOCAL_PATH_method);
      property.setMethod(method);
      type.addProperty(property);
   }



   /**
    * Finds a method with no parameters by exact name, starting at myClass and following
    * getSuperclass until it reaches null. getDeclaredMethod sees methods of any access but only
    * those declared in that exact class, hence the loop. The nearest declaration wins, so a
    * subclass's own declaration shadows the superclass one. Interfaces are not searched. Example:
    * if myClass lacks getFlag but its superclass declares it, the first pass catches
    * NoSuchMethodException and the second returns the superclass method.
    */
   static Method findMethod(Class myClass, String methodName)
   {
      // The empty parameter array limits the match to methods with no parameters; an overload that
      // takes arguments is never returned.
      Class[] parameterTypes = new Class[] {};
      Method method          = null;
   
      // The loop ends after java.lang.Object, whose superclass is null. An interface passed as
      // myClass also has a null superclass, so only the interface itself is searched.
      for (Class classz = myClass; classz != null; classz = classz.getSuperclass())
      {
         method = null;
      
         try
         {
            // getDeclaredMethod either returns the method or throws. On a throw, method stays null
            // and the loop moves up one level.
            method = classz.getDeclaredMethod(methodName, parameterTypes);
         }
         catch (NoSuchMethodException e)
         {
            // ignore
         }
      
         if (method != null)
            return method;
      }
   
      // Reached only when no class in the chain declares the method. The message names myClass,
      // the starting class, not where the search stopped. A null myClass skips the loop and throws
      // NullPointerException here instead.
      throw new RuntimeException("method: " + methodName + " not found in class: " + myClass.getName());
   }

   /**
    * Loads and initializes a class by name with Class.forName. The checked ClassNotFoundException
    * becomes an unchecked NoClassDefFoundError, so addClientProperties needs no throws clause for
    * it.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         // Only the message text is carried over; the ClassNotFoundException is not attached as
         // the cause.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}

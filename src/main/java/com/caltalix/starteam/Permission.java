package com.caltalix.starteam;

/**
 * Permission masks for determining if a
 * user can access a particular object.
 * This is a pure literal interface. It does not actually declare or
 * require any methods.
 */

public interface Permission
{
    /**
     * Ownership and access rights
     */
    int GENERIC_AQUIRE_OWNERSHIP =     0x00000001;
    int GENERIC_CHANGE_ACCESS_RIGHTS = 0x00000002;
    
    /**
     * These ones apply to all objects
     */
    int GENERIC_SEE_OBJECT =           0x00000010;
    int GENERIC_MODIFY_OBJECT =        0x00000020;
    int GENERIC_DELETE_OBJECT =        0x00000040;
    int GENERIC_PURGE_OBJECT =         0x00000080;
    int GENERIC_CREATE_NEW_OBJECT =    0x00000100;
    
    /**
     * These ones apply to servers
     */
    int SERVER_MODIFY_SCHEMA =         0x00001000;
    int SERVER_CREATE_PROJECT =        0x00010000;
    int SERVER_VIEW_LOG =              0x00100000;
    int SERVER_VIEW_DIAGNOSTICS =      0x00200000;
    int SERVER_VIEW_CONFIGURATION =    0x00400000;
    int SERVER_MODIFY_CONFIGURATION =  0x00800000;
    int SERVER_VIEW_SYSTEM_POLICY =    0x01000000;
    int SERVER_MODIFY_SYSTEM_POLICY =  0x02000000;
    int SERVER_ADMIN_REMOTELY =        0x04000000;
    int SERVER_ADMIN_USER_ACCOUNTS =   0x08000000;
    int SERVER_VIEW_SECURITY_LOG =     0x10000000;
    
    /**
     * These ones apply to views
     */
    int VIEW_CREATE_LABEL =            0x00100000;
    int VIEW_EDIT_LABEL =              0x00200000;
    int VIEW_DELETE_LABEL =            0x00400000;
    int VIEW_DEFINE_PROMOTION_MODEL =  0x01000000;
    int VIEW_MODIFY_PROMOTION_STATUS = 0x02000000;
    
    /**
     * These ones apply to objects in views
     */
    int ITEM_SEE_HISTORY =             0x00001000;
    /**
     * Item bits fill gaps between the generic bits (0x4, 0x8, 0x200 to 0x800), so generic and item
     * rights can share one mask; ITEM_SEE_HISTORY still equals SERVER_MODIFY_SCHEMA.
     */
    int ITEM_SEE_LINKS =               0x00002000;
    int ITEM_LOCK_EXCLUSIVELY =        0x00000004;
    int ITEM_BREAK_EXCLUSIVE_LOCK =    0x00000008;
    int ITEM_PERFORM_MAINTENANCE =     0x00000800;
    int ITEM_ADD_LABEL =               0x00004000;
    int ITEM_ADJUST_LABEL =            0x00008000;
    int ITEM_DETACH_LABEL =            0x00010000;
    int ITEM_CREATE_LINKS =            0x00020000;
    int ITEM_MODIFY_LINKS =            0x00040000;
    int ITEM_DELETE_LINKS =            0x00080000;
    int ITEM_SHARE_MOVE =              0x00000200;
    int ITEM_MODIFY_BEHAVIOR =         0x00000400;
    
    
    /**
     * Only relevant to FILE-type objects:
     */
    int FILE_CHECKIN =                 0x00100000;
    int FILE_CHECKOUT =                0x00200000;
}

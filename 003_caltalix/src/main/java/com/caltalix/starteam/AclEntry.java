package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ACE;

/**
 * One access control entry: a user or group ID, a grant-or-deny flag and a permission bit field.
 * It converts to and from the ACE form.
 */
public class AclEntry
{
	private int m_flags;
	private int m_id;
	private int m_perms;

	/**
	 * Returns the ID of the user or group associated with this ACL
	 * entry.
	 *
	 * @return The ID of the user or group account that this ACL entry
	 *         references.
	 * @see #isGroupID()
	 */
	public int getID()
	{
		return (m_id);
	}

	/**
	 * Returns true if the ID of this ACL entry refers to a group
	 * account ID. Returns false if it refers to a user account ID.
	 *
	 * @return True if the ID specified refers to a group ACL entry; false if
     * it does not.
	 * @see #getID()
     */
	public boolean isGroupID()
	{
		// The sign bit of the ID marks a group. For example, 0x80000005 is a group entry, while 5
		// is a user entry, so every negative ID is a group.
		return ((m_id & 0x80000000) != 0);
	}

	/**
	 * Allows you to grant or deny access to the specified
	 * user/group account.
	 * <p>
	 * If \c grant is true, the user
	 * or group account will be <i>granted</i> the permissions
	 * specified by the ACL entry's flags.
	 * <p>
	 * If \c grant is false, the user or group account will be
	 * <i>denied</i> the permissions specified by the ACL entry's
	 * flags.
	 * 
	 * @param grant
	 *            If true, the user or group account will be granted
	 *            the permissions specified by the ACL entry's flags.
	 *            If false, the user or group account will be denied
	 *            the permissions specified by the ACL entry's flags.
     * @see #isGranted() */
	public void setGranted(boolean grant)
	{
		// Bit 2 means granted and bit 1 means denied. Exactly one of them is left set, so an entry
		// is never both granted and denied after this call. Other flag bits are kept as they are.
		if (grant)
		{
			m_flags |= 2;
			m_flags &= ~1;
		}
		else
		{
			m_flags |= 1;
			m_flags &= ~2;
		}
	}

	/**
	 * Returns true if the user or group account is <i>granted</i> the
	 * permissions specified by the ACL entry's flags. Returns false
	 * if the user or group account is <i>denied</i> the permissions
	 * specified by the ACL entry's flags.
	 *
	 * @return True if the user or group account associated with this
	 *         ACL entry is granted the permissions specified by the
	 *         ACL's flags. False if the user or group account
	 *         associated with this ACL entry is <i>denied</i> the
	 *         permissions specified by the ACL's flags.
	 * @see #setGranted(boolean)
     */
	public boolean isGranted()
	{
		// Only the grant bit is tested. Any other bits copied in from an ACE are ignored.
		return ((m_flags & 2) != 0);
	}

	/**
	 * Returns the bit field that represents all of the permissions
	 * for this ACL entry (both granted and denied).
	 * <p>
	 * You can check if certain permissions are granted/denied to
	 * the user or group associated with this ACL entry by checking
	 * to see if any of the permission bits are set in this field.
	 * This is most easily achieved using the {@link
	 * #hasPermission(int)} method.
	 * <p>
	 * The value returned should be used as a bit field. You can
	 * combine this bit field together with other bit fields using
	 * Java's bitwise logical operators.
	 * <p>
	 * For a list of what the bits in this or other bitfields mean,
	 * see {@link AccessControlFlags}.
	 * 
	 * @return The bit field that represents all of the permissions
	 *         for this ACL entry.
     * @see #addPermission(int)
	 * @see #hasPermission(int)
	 * @see #removePermission(int)
	 * @see AccessControlFlags
	 */
	public int getPermissionFlags()
	{
		return (m_perms);
	}

	/**
	 * Allows you to add permissions directly to an AclEntry object.
	 * This is useful when you need to create a new AclEntry object
	 * for a {@link SecurityMarshaller} or simply need to update the
	 * permission flags in an existing AclEntry object.
	 * <p>
	 * The parameter you pass to this method should match one or more
	 * {@link AccessControlFlags}.
	 * <p>
	 * For example, the following code adds read, write, lock, and
	 * remove permissions to an AclEntry named \c myACL:
	 * 
	 * <pre>
	 * myACL.addPermission(AccessPermissions.ACL_FOLDER_READ | AccessPermissions.ACL_FOLDER_WRITE | AccessPermissions.ACL_FOLDER_REMOVE | AccessPermissions.ACL_FOLDER_LOCK | AccessPermissions.ACL_FOLDER_VIEW_LOGS);
	 * </pre>
	 * 
	 * @param perm
	 *            The bit field representing the permission(s) that
	 *            you want to add to this ACL entry. For a list of
	 *            what the bits in this bit field mean, see {@link
	 *            AccessControlFlags}.
	 * @see #getPermissionFlags() 
     * @see #hasPermission(int)
	 * @see #removePermission(int)
	 * @see AccessControlFlags
	 */
	public void addPermission(int perm)
	{
		// OR only sets bits, so adding a permission that is already present changes nothing.
		m_perms |= perm;
	}

	/**
	 * Allows you to remove permissions directly from an AclEntry
	 * object. This is useful when you need to create a new AclEntry
	 * object for a {@link SecurityMarshaller} or simply need to
	 * update the permission flags in an existing AclEntry object.
	 * <p>
	 * The parameter you pass to this method should match one or more
	 * {@link AccessControlFlags}.
	 * <p>
	 * For example, the following code removes read, write, lock, and
	 * remove permissions from an AclEntry named \c myACL:
	 * 
	 * <pre>
	 * myACL.removePermission(AccessPermissions.ACL_FOLDER_READ | AccessPermissions.ACL_FOLDER_WRITE | AccessPermissions.ACL_FOLDER_REMOVE | AccessPermissions.ACL_FOLDER_LOCK | AccessPermissions.ACL_FOLDER_VIEW_LOGS);
	 * </pre>
	 * 
	 * @param perm
	 *            The bit field representing the permission(s) that
	 *            you want to remove from this ACL entry. For a list
	 *            of what the bits in this bit field mean, see {@link
	 *            AccessControlFlags}.
	 * @see #getPermissionFlags() 
	 * @see #addPermission(int)
	 * @see #hasPermission(int)
	 * @see AccessControlFlags
	 */
	public void removePermission(int perm)
	{
		// AND NOT clears just the given bits and keeps the rest. Passing 0 changes nothing.
		m_perms &= ~perm;
	}

	/**
	 * Allows you to determine if the access entry has the specified
	 * permission. The permission specified by the \c perm parameter
	 * may be denied or granted, this method doesn't distinguish
	 * between the two scenarios.
	 * <p>
	 * The parameter you pass to this method should match one of the
	 * values defined in the {@link AccessControlFlags} interface.
	 * <p>
	 * For example, the following code checks to see if the access
	 * entry signifies a denied or granted write permission on the
	 * associated file or folder:
	 * 
	 * <pre>
	 * if (myACL.hasPermission(AccessPermissions.ACL_FOLDER_WRITE))
	 * {
	 * 	//...
	 * }
	 * </pre>
	 * 
	 * @param perm
	 *            The bit field representing the permission(s) that
	 *            you want to test in this ACL entry. For a list of
	 *            what the bits in this bit field mean, see {@link
	 *            AccessControlFlags}.
	 * @see #getPermissionFlags()
	 * @see #addPermission(int) #removePermission(int)
	 * @see AccessControlFlags
     */
	public boolean hasPermission(int perm)
	{
		// Returns true if any one of the given bits is set, not all of them. READ|WRITE is true
		// when only READ is present. A perm of 0 is always false.
		return ((m_perms & perm) != 0);
	}


	// /////////////////////////////////////////////////////////////////////
	// Protected/Internal Ops
	// /////////////////////////////////////////////////////////////////////

	static AclEntry createFrom(ACE src)
	{
		// The grant value passed here is replaced at once, because the flags, ID and rights are
		// copied from the ACE exactly as they are, including any other flag bits.
		AclEntry ent = new AclEntry(src.m_id, true);
		ent.m_flags = src.m_flags;
		ent.m_id = src.m_id;
		ent.m_perms = src.m_rights;
		return (ent);
	}

	ACE createRaw()
	{
		// The ACE argument order is ID, rights, flags, which differs from the field order here.
		return (new ACE(m_id, m_perms, m_flags));
	}

	/**
	 * A null array gives null. The length is kept, and every element must be non-null because each
	 * one is dereferenced.
	 */
	static AclEntry[] fromRaw(ACE[] src)
	{
		if (src == null)
			return (null);
		int len = src.length;
		AclEntry[] ret = new AclEntry[len];

		for (int i = 0; i < len; i++)
			ret[i] = createFrom(src[i]);

		return (ret);
	}

	/**
	 * A null array gives null. The length is kept, and every element must be non-null because
	 * createRaw is called on each.
	 */
	static ACE[] toRaw(AclEntry[] src)
	{
		if (src == null)
			return (null);
		int len = src.length;
		ACE[] ret = new ACE[len];

		for (int i = 0; i < len; i++)
			ret[i] = src[i].createRaw();

		return (ret);
	}


	//////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////////////////////////////////////////

	public AclEntry(int userOrGroupID, boolean grant)
	{
		// A new entry has no permissions, and exactly one of the grant bit (2) and deny bit (1) is
		// set.
		m_id = userOrGroupID;
		m_flags = 0;
		m_flags |= grant ? 2 : 1;
		m_perms = 0;
	}
}// AclEntry

package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Class to encapsulate the StarTeam SystemPolicy data object.
 */

public class SystemPolicy
{
	/**
	 * Single-bit masks packed into m_dwProtectFlags; each must stay a distinct power of two. Only
	 * the two skip bits have accessors here.
	 */
	private static final int PROTECT_LOG = 1;
	private static final int PROTECT_CONFIGURATION = 2;
	private static final int PROTECT_SECURITY = 4;
	private static final int PROTECT_REMOTE_ADMIN = 8;
	
	private static final int PROTECT_SKIP_OWNERSHIP_CHECK = 16;
	private static final int PROTECT_SKIP_PRIVILEGES_CHECK = 32;

	/**
	 * Bits of m_dwAlertFlags; only the email bit has an accessor, and the others pass through
	 * unchanged.
	 */
	private static final int ALERT_BY_PAGER = 1;
	private static final int ALERT_BY_EMAIL = 2;
	private static final int ALERT_BY_VOICEMAIL = 4;

	/**
	 * Bits for both m_dwAuditSuccess and m_dwAuditFailure; neither word has an accessor here.
	 */
	private static final int AUDIT_LOGIN_LOGOFF = 1;
	private static final int AUDIT_SYS_POLICY_CHANGE = 2;
	private static final int AUDIT_ACL_CHANGE = 4;
	private static final int AUDIT_USER_GROUP_MGMT = 8;
	private static final int AUDIT_OBJECT_ACCESS = 16;

	/** Allow Blank Passwords value. */
	public static final int ALLOW_BLANK_PASSWORDS = 0;
	/** Passwords never expire value. */
	public static final int PASSWORDS_NEVER_EXPIRE = 0x7fffffff;
	/** Para value FAILED_LOGIN_NO_LIMIT. */
    public static final int FAILED_LOGIN_NO_LIMIT = 0x7fffffff;
	/** Para value LOCKOUT_FOREVER. */
    public static final int LOCKOUT_FOREVER = 0x7fffffff;

    /**
     * Matches the zero value that the purge accessors treat as never purge.
     */
    public static final int SECURITYLOG_AUTOPURGE_NEVER = 0;
    /**
     * 6 * 30 = 180 days.
     */
    public static final int SECURITYLOG_AUTOPURGE_DEFAULT = 6 * 30; // about 6 months, in days

	/**
	 * All fields stay zero until readGuts fills them.
	 */
	private int m_dwProtectFlags = 0;
	private int m_nMinPasswordLength = 0;
	private int m_nPasswordValidityLength = 0;
	private int m_nFailedLoginLimit = 0;
	private int m_nFailedLoginLockout = 0;
	private int m_dwAlertFlags = 0;
	private int m_dwAuditSuccess = 0;
	private int m_dwAuditFailure = 0;
	
	private int m_nSecLogAutoPurgeDays = 0;

	/////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC PROPERTY METHODS
	//

	/**
	 *  Return the SkipOwnershipCheck flag value for this StarTeam server.
	 *
	 * @return true if the SkipOwnershipCheck flag is enabled.
	 */
	public boolean getSkipOwnershipCheck()
	{
		return (m_dwProtectFlags & PROTECT_SKIP_OWNERSHIP_CHECK) != 0;
	}
	/**
	 * Set the SkipOwnershipCheck flag value for this StarTeam server.
	 *
	 * @param bEnabled flag to allow or disallow the setting.
	 */
	public void setSkipOwnershipCheck(boolean bEnabled)
	{
		// Clearing uses AND with the complement so other bits survive: flags 0x30 with this
		// disabled become 0x20.
		if (bEnabled)
			m_dwProtectFlags |= PROTECT_SKIP_OWNERSHIP_CHECK;
		else
			m_dwProtectFlags &= ~PROTECT_SKIP_OWNERSHIP_CHECK;
	}

	/**
	 *  Return the SkipGroupPrivilegesCheck flag value for this StarTeam server.
	 *
	 * @return true if the SkipGroupPrivilegesCheck flag is enabled.
	 */
	public boolean getSkipGroupPrivilegesCheck()
	{
		return (m_dwProtectFlags & PROTECT_SKIP_PRIVILEGES_CHECK) != 0;
	}
	/**
	 * Set the SkipGroupPrivilegesCheck for this StarTeam server.
	 *
	 * @param bEnabled flag to allow or disallow the setting.
	 */
	public void setSkipGroupPrivilegesCheck(boolean bEnabled)
	{
		if (bEnabled)
			m_dwProtectFlags |= PROTECT_SKIP_PRIVILEGES_CHECK;
		else
			m_dwProtectFlags &= ~PROTECT_SKIP_PRIVILEGES_CHECK;
	}

	/**
	 *  Return the minimum password length acceptable to this StarTeam server.
	 *
	 * @return the minimum password length acceptable to this StarTeam server.
	 */
	public int getMinimumPasswordLength()
	{
		return m_nMinPasswordLength;
	}
	/**
	 * Set the minimum password length for this StarTeam server.
	 *
	 * @param nNewValue the minimum password length.
	 */
	public void setMinimumPasswordLength(int nNewValue)
	{
		// Setters in this class store values as given; no range check is made.
		m_nMinPasswordLength = nNewValue;
	}

	/**
	 * Return the period in days whereby passwords assigned to user accounts will no longer
	 * be valid for the StarTeam Server.
	 *
	 * @return the current expiry period.
	 */
	public int getPasswordExpirationPeriod()
	{
		return m_nPasswordValidityLength;
	}
	/**
	 * Set the period in days whereby passwords assigned to user accounts will no longer
	 * be valid for the StarTeam Server.
	 *
	 * @param nNewDays the new expiry period in days.
	 */
	public void setPasswordExpirationPeriod(int nNewDays)
	{
		m_nPasswordValidityLength = nNewDays;
	}

	/**
	 *  Return the failed login limit per user per connect.
	 * After this failed login limit is met or exceeded, the user will either be locked out
	 *  of StarTeam or be required to change their password.
	 *
	 * @return the failed login limit per user.
	 */
	public int getFailedLoginLimit()
	{
		return m_nFailedLoginLimit;
	}
	/**
	 * Set the failed login limit per user before lockout or password change requirement.
	 *
	 * @param nCount the failed login limit per user.
	 */
	public void setFailedLoginLimit(int nCount)
	{
		m_nFailedLoginLimit = nCount;
	}
	/**
	 * Return the period in days that failed login limit must be met or exceeded before
	 * user the user will be locked out of StarTeam or required to change their password.
	 * If user lockout is not enabled, user will only be required to change their password.
	 *
	 * @return the period in days.
	 */
	public int getFailedLoginLockout()
	{
		return m_nFailedLoginLockout;
	}
	/**
	 * Set the period in days for the failed login limit before user lockout or
	 * password change requirements are enabled.
	 *
	 * @param nNewDays the number of days for the failed login limit
	 */
	public void setFailedLoginLockout(int nNewDays)
	{
		m_nFailedLoginLockout = nNewDays;
	}

	/**
	 * Return whether administrators are notified by email.
	 *
	 * @return email related administrator notification flag value
	 * @see #setNotifyByEmail
	 */
	public boolean getNotifyByEmail()
	{
		return (m_dwAlertFlags & ALERT_BY_EMAIL) != 0;
	}
	/**
	 * Set whether administrators are notified by email.
	 *
	 * @param bValue email related administrator notification flag value
	 * @see #getNotifyByEmail
	 */
	public void setNotifyByEmail(boolean bValue)
	{
		if (bValue)
			m_dwAlertFlags |= ALERT_BY_EMAIL;
		else
			m_dwAlertFlags &= ~ALERT_BY_EMAIL;
	}
	
	/**
	 * Return the day based purge period for automatic security log cleanup.  A value of 0
	 * indicates never purge.
	 * 
	 * @return the automatic security log purge period in days. Also see SECURITYLOG_AUTOPURGE_NEVER.
	 */
    public int getSecurityLogAutoPurgeDays()
    {
        return m_nSecLogAutoPurgeDays;
    }
    /**
     * Set the day based purge period for automatic security log cleanup.
     * A value of 0 indicates never purge.
     * 
     * @param nPurgeDaysPeriod the automatic security log purge period
     *                         in days. Also see SECURITYLOG_AUTOPURGE_NEVER.
     */
   public void setSecurityLogAutoPurgeDays(int nPurgeDaysPeriod)
   {
       m_nSecLogAutoPurgeDays = nPurgeDaysPeriod;
   }
	

	/////////////////////////////////////////////////////////////////////////
	//
	// SELF-MANAGEMENT METHODS AND CONSTRUCTORS
	//

	/**
	 * This method reads all of the data fields for this SystemPolicy.
	 */
	static SystemPolicy read(Command cmd) throws IOException
	{
		// A fresh object, so any field not sent at the peer's revision level reads as 0.
		SystemPolicy sp = new SystemPolicy();
		sp.readGuts(cmd);
		return sp;
	}

	/**
	 * Reads fields in the fixed order writeGuts writes them. The stream carries no field tags, so
	 * both methods must change together. Below revision level 60 the purge-days field is not on
	 * the wire and keeps its current value, which is 0 after read().
	 */
	void readGuts(Command cmd) throws IOException
	{
		m_dwProtectFlags = cmd.readInt();
		m_nMinPasswordLength = cmd.readInt();
		m_nPasswordValidityLength = cmd.readInt();
		m_nFailedLoginLimit = cmd.readInt();
		m_nFailedLoginLockout = cmd.readInt();
		m_dwAlertFlags = cmd.readInt();
		m_dwAuditSuccess = cmd.readInt();
		m_dwAuditFailure = cmd.readInt();
		
		// Only sent from revision level 60 on.
		if (cmd.getRevisionLevel() >= 60)
		    m_nSecLogAutoPurgeDays = cmd.readInt();
	}

	/**
	 * This method writes all of the data fields for this SystemPolicy.
	 */
	void writeGuts(Command cmd) throws IOException
	{
		// Must mirror readGuts field for field. Bits that have no accessor in the protect, alert
		// and audit words are written back exactly as they were read.
		cmd.writeInt(m_dwProtectFlags);
		cmd.writeInt(m_nMinPasswordLength);
		cmd.writeInt(m_nPasswordValidityLength);
		cmd.writeInt(m_nFailedLoginLimit);
		cmd.writeInt(m_nFailedLoginLockout);
		cmd.writeInt(m_dwAlertFlags);
		cmd.writeInt(m_dwAuditSuccess);
		cmd.writeInt(m_dwAuditFailure);
		
		// Only sent from revision level 60 on.
		if (cmd.getRevisionLevel() >= 60)
		    cmd.writeInt(m_nSecLogAutoPurgeDays);
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// INTERNAL METHODS
	//

	SystemPolicy()
	{
	}
}

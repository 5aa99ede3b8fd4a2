package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * ParentClass:
 * <br><code>{@link com.caltalix.starteam.CacheRef CacheRef}</code>
 * <p>
 * A UserAccount object represents a user account on the StarTeam Server that may be added to a group.
 * This allows the user to login to the Server and perform the actions available to that group.
 * </p>
 * @see   com.caltalix.starteam.GroupAccount
 */
public class UserAccount extends CacheRef
{
    /**
     * The com.starteam.User every accessor delegates to. Each method reads it through unwrap(), so
     * a null here surfaces as a NullPointerException passed through Server.wrap.
     */
    protected com.starteam.User m_wrap = null;


    /** get unwrapped object */
    public com.starteam.User unwrap()
    {
        return m_wrap;
    }


    /** constructor to wrap an unwrapped object */
    protected UserAccount( com.starteam.User realObj )
    {
        // The CacheRef base is given null; all state of this wrapper lives in m_wrap.
        super( null  );
        m_wrap = realObj;
    }



    /** factory used by other wrapper methods */
    public static UserAccount wrap( final com.starteam.User realObj )
    {
        try
        {
            // A null User yields null rather than a wrapper. Otherwise Server.cloak builds the
            // wrapper from the user's wrapped server, this wrapper class, the wrapped class and
            // the user itself. Both Class objects are looked up by name on first use and kept in
            // s_UserAccount and s_User. Two threads arriving together may each do the lookup, and
            // each stores the result of the same Class.forName call.
            return realObj == null ? null : (UserAccount)Server.cloak( Server.wrap(realObj.getServer()),
                                                                      s_UserAccount != null ? s_UserAccount : ( s_UserAccount = UserAccount.loadClass( "com.caltalix.starteam.UserAccount" ) ),
                                                                      s_User != null ? s_User : ( s_User = UserAccount.loadClass( "com.starteam.User" ) ),
                                                                      realObj );
        }
        catch( RuntimeException ex )
        {
            // Every public method here converts a RuntimeException through Server.wrap and throws
            // the result, so callers see what Server.wrap returns instead of the exception raised
            // by the com.starteam layer. Errors, such as the NoClassDefFoundError from loadClass,
            // are not caught and pass through unchanged.
            throw Server.wrap( ex );
        }
    }


    /** factory used by other wrapper methods */
    static UserAccount[] wrap( final com.starteam.User[] realObj )
    {
        // A null array yields an empty array, never null. Null elements stay null in the result,
        // since wrap(User) maps null to null. Length and order match the input.
        if( realObj == null )
            return new UserAccount[ 0 ];

        final UserAccount[] wrappers = new UserAccount[ realObj.length ];

        for( int i = 0; i < realObj.length; i++  )
            wrappers[ i ] = wrap( realObj[ i ] );

        return wrappers;
    }


    /**
     * Return a copy of this instance whose state may be changed independently of this instance.
     */
    public UserAccount copy()
    {
        try
        {
            // The copy is taken on the wrapped User and the result is wrapped anew, giving a
            // separate UserAccount instance.
            return wrap( unwrap().copy() );
        }
        catch( RuntimeException ex )
        {
            throw Server.wrap( ex );
        }
    }


    /**
	 * Constructs a new user account.
	 * @param server The {@link com.caltalix.starteam.Server Server} on which the user account is constructed.
	 */
	public UserAccount(Server server)
    {
        super(null);

        try
        {
            // A null server is passed on as null to the com.starteam.User constructor rather than
            // rejected here.
            m_wrap = new com.starteam.User(server == null ? null : server.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * Returns the ID of this user account.
	 */
	public int getID()
    {
        try
        {
            return unwrap( ).getID( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property specifies the user's name.</p>
	 */
	public String getName()
    {
        try
        {
            return unwrap( ).getName( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's name, but does not update the
	 * StarTeam Server.</p>
	 */
	public void setName(String value)
    {
        try
        {
            unwrap( ).setName( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public String getEmailAddress()
    {
        try
        {
            return unwrap( ).getEmailAddress( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's e-mail address, but does not update the StarTeam
	 * Server.</p>
	 */
	public void setEmailAddress(String value)
    {
        try
        {
            unwrap( ).setEmailAddress( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property specifies the user's postal address.</p>
	 */
	public String getPostalAddress()
    {
        try
        {
            return unwrap( ).getPostalAddress( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public void setPostalAddress(String value)
    {
        try
        {
            unwrap( ).setPostalAddress( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property is the user's FAX number.</p>
	 */
	public String getFaxNumber()
    {
        try
        {
            return unwrap( ).getFaxNumber( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's Fax number, but does not update the StarTeam Server.</p>
	 */
	public void setFaxNumber(String value)
    {
        try
        {
            unwrap( ).setFaxNumber( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property is the user's pager number.</p>
	 */
	public String getPagerNumber()
    {
        try
        {
            return unwrap( ).getPagerNumber( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's pager number, but does not update the StarTeam Server.</p>
	 */
	public void setPagerNumber(String value)
    {
        try
        {
            unwrap( ).setPagerNumber( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property is the user's phone number.</p>
	 */
	public String getPhoneNumber()
    {
        try
        {
            return unwrap( ).getPhoneNumber( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's phone number, but does not update the StarTeam Server.</p>
	 */
	public void setPhoneNumber(String value)
    {
        try
        {
            unwrap( ).setPhoneNumber( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property is the user's voice mail telephone number.</p>
	 */
	public String getVoiceMailNumber()
    {
        try
        {
            return unwrap( ).getVoiceMailNumber( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's voice mail number, but does not update the StarTeam Server.</p>
	 */
	public void setVoiceMailNumber(String value)
    {
        try
        {
            unwrap( ).setVoiceMailNumber( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property returns the user's log on name.</p>
	 */
	public String getLogOnName()
    {
        try
        {
            return unwrap( ).getLogOnName( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method changes a user account's LogOn name, but does not update the
	 * StarTeam Server.</p>
	 */
	public void setLogOnName(String value)
    {
        try
        {
            unwrap( ).setLogOnName( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This method sets the user's password.</p>
	 */
	public void setPassword(String value)
    {
        try
        {
            unwrap( ).setPassword( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property returns the user account's status.</p>
	 */
	public int getAccountStatus()
    {
        try
        {
            // The int returned is the getID() of the underlying status value.
            return unwrap( ).getAccountStatus( ).getID( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property sets the user account's status.</p>
	 * <p>Has no effect on a new user account.</p>
	 */
	public void setAccountStatus(int value)
    {
        // On an account not yet added to the server this returns before any action, and the value
        // is dropped without notice.
        if (isNew())
            return;

        try
        {
                 // Each value triggers an action instead of storing the value. STATUS_SUSPENDED
                 // (2) calls suspend(), STATUS_PASSWORD_CHANGE_REQUIRED (3) calls
                 // forcePasswordChange(), STATUS_LOCKED_OUT (1) calls unlock(), and STATUS_NORMAL
                 // (0) calls reactivate(). Any other int calls forceLogoff(), including
                 // STATUS_PASSWORD_CHANGE_NOTIFIED (4) and negative or out-of-range values.
                 if (value==STATUS_SUSPENDED)
                           suspend();
            else if (value==STATUS_PASSWORD_CHANGE_REQUIRED)
                           forcePasswordChange();
            else if (value==STATUS_LOCKED_OUT)
                           unlock();
            else if (value==STATUS_NORMAL)
                           reactivate();
            else
                           forceLogoff();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property specifies the user's log-on policy.</p>
	 */
	public int getAccessPolicy()
    {
        try
        {
            return unwrap( ).getAccessPolicy( ).getID( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property defines the user's log-on policy.   These are pre-defined values available for
	 * specifying access policy values.</p>
	 */
	public void setAccessPolicy(int value)
    {
        try
        {
            // The int goes through LogOnPolicy.fromID; getAccessPolicy reads it back as getID() of
            // the stored policy.
            unwrap( ).setAccessPolicy( com.starteam.User.LogOnPolicy.fromID(value) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property returns the user account's policy time zone shift.</p>
	 */
	public int getPolicyTimeZoneShift()
    {
        try
        {
            return unwrap( ).getPolicyTimeZoneShift( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property specifies the user account's policy time zone shift.</p>
	 */
	public void setPolicyTimeZoneShift(int value)
    {
        try
        {
            unwrap( ).setPolicyTimeZoneShift( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>The total number of times that the user account has logged into the StarTeam server.</p>
	 */
	public int getLogOnCount()
    {
        try
        {
            return unwrap( ).getLogOnCount( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>A list of workstations from which this user may log on.</p>
	 */
	public String[] getWorkstations()
    {
        try
        {
            return unwrap( ).getWorkstations( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Whether this user account is validated through a directory service.</p>
	 */
	public boolean getValidateThroughDirectoryService()
    {
        try
        {
            return unwrap( ).getValidateThroughDirectoryService( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Sets whether this user account is validated through a directory service.</p>
	 */
	public void setValidateThroughDirectoryService(boolean value)
    {
        try
        {
            unwrap( ).setValidateThroughDirectoryService( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>The LDAP Directory Service Provider assigns a distinguished name to each of its objects.</p>
	 * This property gets this distinguished name.
	 */
	public String getDistinguishedName()
    {
        try
        {
            return unwrap( ).getDistinguishedName( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>The LDAP Directory Service Provider assigns a distinguished name to each of its objects.</p>
	 * This property sets this distinguished name.
	 */
	public void setDistinguishedName(String value)
    {
        try
        {
            unwrap( ).setDistinguishedName( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Access the status of the fixed license for this user account.</p>
	 */
	public boolean getHasFixedLicense()
    {
        try
        {
            return unwrap( ).getHasFixedLicense( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Set this value to <code>true</code> to assign a fixed license to a user account.</p>
	 * @see   com.caltalix.starteam.UserAccount#getHasFixedLicense()
	 */
	public void setHasFixedLicense(boolean value)
    {
        try
        {
            unwrap( ).setHasFixedLicense( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Returns the first access start time for the given day.</p>
	 */
	public int getAccessStartTime1(int day)
    {
        try
        {
            // The day int goes through DayOfWeek.fromID unchanged. The DAY_ constants below number
            // the days from 0 (Sunday) to 6 (Saturday).
            return unwrap( ).getAccessStartTime1( com.starteam.User.DayOfWeek.fromID(day) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Returns the second access start time for the given day.</p>
	 */
	public int getAccessStartTime2(int day)
    {
        try
        {
            return unwrap( ).getAccessStartTime2( com.starteam.User.DayOfWeek.fromID(day) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Returns the first access end time for the given day.</p>
	 */
	public int getAccessEndTime1(int day)
    {
        try
        {
            return unwrap( ).getAccessEndTime1( com.starteam.User.DayOfWeek.fromID(day) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Returns the second access end time for the given day.</p>
	 */
	public int getAccessEndTime2(int day)
    {
        try
        {
            return unwrap( ).getAccessEndTime2( com.starteam.User.DayOfWeek.fromID(day) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Define the user's allowable access times for the day identified by <code>day</code>.</p>
	 */
	public void setAccessTimes(int day, int TimeHourAndMinutes1, int TimeHourAndMinutes2, int TimeHourAndMinutes3, int TimeHourAndMinutes4)
    {
        try
        {
            // The four times are passed on in the order given, with no range check here.
            unwrap( ).setAccessTimes( com.starteam.User.DayOfWeek.fromID(day), TimeHourAndMinutes1, TimeHourAndMinutes2, TimeHourAndMinutes3, TimeHourAndMinutes4 );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property specifies whether or not the user account has been added to the StarTeam repository.</p>
	 */
	public boolean isNew()
    {
        try
        {
            return unwrap( ).isNew( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public String toString()
    {
        try
        {
            return unwrap( ).toString( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Adds this user account to a group.</p>
	 */
	public void addToGroupAccount(GroupAccount GroupAccountElement)
    {
        try
        {
            // A null group is passed on as null; otherwise the underlying addTo receives the
            // wrapped GroupAccount.
            unwrap( ).addTo( GroupAccountElement == null ? null : GroupAccountElement.unwrap( ) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Removes this user account from the specified group account.</p>
	 */
	public void removeFromGroupAccount(GroupAccount GroupAccountElement)
    {
        try
        {
            unwrap( ).removeFrom( GroupAccountElement == null ? null : GroupAccountElement.unwrap( ) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * Gets the groups to which this User Account belongs.
	 */
	public GroupAccount[] getGroupAccounts()
    {
        try
        {
            return GroupAccount.wrap( unwrap( ).getGroups( ) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/** Saves Server updates. */
	public void update()
    {
        try
        {
            // The account is saved first and the cache entry is written only afterwards, so a
            // failed update leaves Server.m_principals untouched. The ID is read after update()
            // returns. The entry is stored under the boxed ID and holds the underlying User, not
            // this wrapper.
            unwrap( ).update( );
            Server.m_principals.put( new java.lang.Integer(unwrap( ).getID()), unwrap( ) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Deletes a user account from the StarTeam system.</p>
	 */
	public void remove()
    {
        try
        {
            unwrap( ).remove( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Changes the user account status by unlocking a locked user account.</p>
	 */
	public void unlock()
    {
        try
        {
            unwrap( ).unlock( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>Changes the user account status by reactivating a suspended user account.</p>
	 */
	public void reactivate()
    {
        try
        {
            unwrap( ).reactivate( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * Changes the user account status by manually suspending a user account.
	 */
	public void suspend()
    {
        try
        {
            unwrap( ).suspend( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * Changes the user account status by forcing the user to change his/her password at the next logon.
	 */
	public void forcePasswordChange()
    {
        try
        {
            unwrap( ).forcePasswordChange( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p> Changes the selected user account status by forcing the user to log off from the
	 * StarTeam repository.</p>
	 */
	public void forceLogoff()
    {
        try
        {
            unwrap( ).forceLogoff( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public boolean isEqualTo(UserAccount account)
    {
        try
        {
            // A null account is passed on as null to the underlying isEqualTo.
            return unwrap( ).isEqualTo( account == null ? null : account.unwrap( ) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public OLEDate getCreatedTime()
    {
        try
        {
            return OLEDate.wrap( unwrap( ).getCreatedTime( ) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property returns the user account's license type.</p>
	 */
	public int getLicenseType()
    {
        try
        {
            return unwrap( ).getLicenseType( ).getID( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	/**
	 * <p>This property sets the user account's license type.</p>
	 */
	public void setLicenseType(int value)
    {
        try
        {
            // The int goes through License.fromID. The LICENSE_TYPE_ constants below run from 1 to
            // 3, with no 0.
            unwrap( ).setLicenseType( com.starteam.User.License.fromID(value) );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public int getBLSSlipGuid()
    {
        try
        {
            return unwrap( ).getBLSSlipGuid( );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public void setBLSSlipGuid(int value)
    {
        try
        {
            unwrap( ).setBLSSlipGuid( value );
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public boolean equals(Object obj)
    {
        try
        {
            // Equality and hashCode both defer to the wrapped User, so they agree whenever the
            // User's own equals and hashCode agree. A null or non-UserAccount argument gives
            // false.
            if (!(obj instanceof UserAccount))
                return false;

            return unwrap().equals(((UserAccount)obj).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }


	public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries it as
     * cause. This lets the static wrap call it inside an expression without declaring a checked
     * exception. Being an Error, it is not caught by the RuntimeException handlers and reaches the
     * caller as it is.
     */
    static Class loadClass(String clzName)
	{
		try
		{
			return Class.forName(clzName);
		}
		catch (ClassNotFoundException x)
		{
			NoClassDefFoundError x2 = new NoClassDefFoundError();
			x2.initCause(x);
			throw x2;
		}
	}

    /**
     * Null until the first call to wrap(User) looks the classes up by name; reused on every later
     * call.
     */
    static Class s_UserAccount;
    static Class s_User;

	/**
	 * License type codes start at 1; the status codes below start at 0.
	 */
	public final static int LICENSE_TYPE_STARTEAM    = 1;
	public final static int LICENSE_TYPE_LICENSE_SERVER    = 2;
	public final static int LICENSE_TYPE_UNASSIGNED    = 3;
	/**
	 * setAccountStatus tests these values. Only 0 to 3 select a specific action; anything else
	 * forces a logoff.
	 */
	public final static int STATUS_NORMAL    = 0;
	public final static int STATUS_LOCKED_OUT    = 1;
	public final static int STATUS_SUSPENDED    = 2;
	public final static int STATUS_PASSWORD_CHANGE_REQUIRED = 3;
	public final static int STATUS_PASSWORD_CHANGE_NOTIFIED = 4;
	public final static int POLICY_ALWAYS = 0;
	public final static int POLICY_STANDARD = 1;
	public final static int POLICY_CUSTOM = 2;
	/**
	 * Day numbers start with Sunday as 0.
	 */
	public final static int DAY_SUNDAY    = 0;
	public final static int DAY_MONDAY    = 1;
	public final static int DAY_TUESDAY    = 2;
	public final static int DAY_WEDNESDAY    = 3;
	public final static int DAY_THURSDAY    = 4;
	public final static int DAY_FRIDAY    = 5;
	public final static int DAY_SATURDAY    = 6;
}

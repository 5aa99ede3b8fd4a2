package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.OLEDate;

import java.util.Vector;

/**
 * Server administration functions: custom fields, server configuration, system policy,
 * server locking, access control and cached user and group accounts.
 *
 * @see Server
 * @see AclEntry
 * @see ServerConfiguration
 * @see SystemPolicy
 *
 */



public class ServerAdministration
{
	private Server			m_server = null;
	private UserAccount[]	m_userAccounts = new UserAccount[0];
	private GroupAccount[]	m_groups = new GroupAccount[0];
	private boolean			m_cachedAccounts = false;

	/**
	 *	Adds a new TEXT field with the given name and description to the specified type. <p>
	 *
	 *	@param type type of the new field
     *  @param name String representing the name of the field
     *  @param description String representing the description of the field
     *  @param maxTextLength integer representing the length of the field
     *  @see Type
	 */
	 public void addTextField(Type type, String name, String description, int maxTextLength)
	 {
		// Sends one add-field command on the server's connection and session; 8 is the field-type
		// code this method always uses for text fields, and maxTextLength travels in the Variant
		// slot that the other add methods use for their default.
		new CmdAddCustomField(
			name,
			description,
			8,
			new Variant(maxTextLength),
			null).execute(this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
	}

	/**
	 *	Adds a new TIME field with the given name and description to the specified type. <p>
	 *
	 *	@param type type of the new field
     *  @param name String representing the name of the field
     *  @param description String representing the description of the field
     *  @param defaultTime OLEDate object representing the default time
     *  @see Type
     *  @see OLEDate
	 */
	 public void addTimeField(Type type, String name, String description, OLEDate defaultTime)
	 {
		// The default time is sent as its double value, so a null defaultTime fails with
		// NullPointerException before anything is sent.
		new CmdAddCustomField(
			name,
			description,
			7,
			new Variant(defaultTime.getDoubleValue()),
			null).execute(this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
	}

    /**
     * Adds a new integer field with the given name, description and default to the specified type.
     */
	 public void addIntegerField(Type type, String name, String description, int defaultNumber)
	 {
		new CmdAddCustomField(
			name,
			description,
			1,
			new Variant(defaultNumber),
			null).execute(this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
	}

    /**
     * Adds a new double field with the given name, description and default to the specified type.
     */
	 public void addDoubleField(Type type, String name, String description, double defaultNumber)
	 {
		new CmdAddCustomField(
			name,
			description,
			6,
			new Variant(defaultNumber),
			null).execute(this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
	}

    /**
     * Adds a new user field with the given name and description to the specified type.
     */
	 public void addUserField(Type type, String name, String description)
	 {
		// User fields are always created with a default of 0.
		new CmdAddCustomField(
			name,
			description,
			3,
			new Variant(0),
			null).execute(this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
	}

 	/**
     * Adds a new ENUMERATION field with the given name and description to the specified type.<p>
     *
 	 *	@param type type of the new field
     *  @param name String representing the name of the field
     *  @param description String representing the description of the field
     *  @param enums array of enumerated values to be used in the field
     *  @param defaultCode active code to use as the default
     *  @see EnumeratedValue
     *  @see Type
     */
	 public void addEnumeratedField(Type type, String name, String description, EnumeratedValue[] enums, int defaultCode)
	 {
		// Code 2 is the same type code that modifyField checks before merging enumeration values.
		new CmdAddCustomField(
			name,
			description,
			2,
			new Variant(defaultCode),
			this.makeEnums(enums)).execute(this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
	}

    /**
     * Modifies the display name and filter inclusion of a text field.
     */
    public void modifyTextField(Type type, Property prop, boolean includeInFilters, String displayName)
	{
        this.modifyField(
            type, prop, includeInFilters, displayName,
            prop.getRawImplementation().m_default, null);
	}

    /**
     * Modifies the display name, filter inclusion and default of an integer field.
     */
	public void modifyIntegerField(Type type, Property prop,
		boolean includeInFilters, String displayName, int defaultValue)
	{
        this.modifyField(
            type, prop, includeInFilters, displayName,
            new Variant(defaultValue), null);
	}

    /**
     * Modifies the display name, filter inclusion and default of a double field.
     */
	public void modifyDoubleField(Type type, Property prop,
		boolean includeInFilters, String displayName, double defaultValue)
	{
        this.modifyField(
            type, prop, includeInFilters, displayName,
            new Variant(defaultValue), null);
	}

    /**
     * Modifies the display name, filter inclusion and default of a time field.
     */
	public void modifyTimeField(Type type, Property prop,
		boolean includeInFilters, String displayName, OLEDate defaultValue)
	{
        this.modifyField(
            type, prop, includeInFilters, displayName,
            new Variant(defaultValue), null);
	}

    /**
     * Modifies the display name and filter inclusion of a user field.
     */
    public void modifyUserField(Type type, Property prop,
		boolean includeInFilters, String displayName)
	{
        this.modifyField(
            type, prop, includeInFilters, displayName,
            new Variant(-1), null);
	}


    /**
     * Modifies the display name, filter inclusion, default and values of an enumerated field.
     */
    public void modifyEnumeratedField(Type type, Property prop,
      boolean includeInFilters, String displayName, EnumeratedValue[] enums, int defaultCode)
	{
        this.modifyField(
            type, prop, includeInFilters, displayName,
            new Variant(defaultCode), enums);
	}

	/*
	** Copies the field's raw property info, applies the changes and
	** sends the modified field to the server.
	*/
	private void modifyField(Type type, Property prop,
      	boolean includeInFilters, String displayName, Variant defaultValue,
        EnumeratedValue[] enums)
	{
        // Changes are made on a copy of the property's raw info, and the whole copy is then sent
        // in one modify command.
        PropertyInfo2 fieldState = prop.getRawImplementation().copy();

        fieldState.m_displayName = displayName;
        fieldState.m_default = defaultValue;

		if(includeInFilters)
			// Clear the no-filter flag (0x20000000) so the field can be included in filters
			fieldState.m_flags &= 0xdfffffff;
		else
			// Set the no-filter flag so the field is excluded from filters
			fieldState.m_flags |= 0x20000000;

        // Only enumerated fields have their value list merged; for other field types the enums
        // argument is ignored.
        if(fieldState.m_eType == 2)
            fieldState.m_rawEnums = this.makeEnums(
                fieldState.m_rawEnums,
                enums);

        new CmdModifyField(fieldState).execute(
            this.m_server.useConnection(), this.m_server.getSession().getID(),0, type.getClassID());
    }

	/**
	 *	Creates enumeration list for a new field
	 */
     private com.caltalix.starteam.vts.pickle.Enum[] makeEnums(EnumeratedValue[] enums)
    {
    	// Builds the list for a field that does not yet exist, so every entry has id 0 and flags
    	// 0. An empty array gives an empty list; a null array throws NullPointerException.
    	int length = enums.length;
    	com.caltalix.starteam.vts.pickle.Enum[] raw = new com.caltalix.starteam.vts.pickle.Enum[length];
    	
    	for (int i = 0; i < length; i++)
    	{
    		raw[i] = new com.caltalix.starteam.vts.pickle.Enum(0, enums[i].getCode(), enums[i].getDescription(), 0);
    	}
    	
    	return raw;
    }

	/**
	 *	Defines the merged list of enumerations for existing fields.
	 */
	private com.caltalix.starteam.vts.pickle.Enum[] makeEnums(com.caltalix.starteam.vts.pickle.Enum[] curEnums, EnumeratedValue[] newEnums)
	{
		// Existing entries are never dropped, only disabled, and keep their ids and original
		// order. New codes are appended after them with id -1. Example: current codes {1,2,3} and
		// new values {2,4} give 1 disabled, 2 enabled with the new description, 3 disabled, then 4
		// with id -1.
		Vector merged = new Vector();
        int i = 0;
        EnumeratedValue enumeratedValue = null;
        com.caltalix.starteam.vts.pickle.Enum activeEnum = null;

        for(i = 0; i < curEnums.length; i++)
        {
            // If a code occurs more than once in newEnums, the first match supplies the
            // description.
            enumeratedValue = this.find(curEnums[i].m_code, newEnums);

            if(enumeratedValue != null)
            {
                // Still present: clear the disabled flag (0x10000)
                activeEnum = new com.caltalix.starteam.vts.pickle.Enum(
                    curEnums[i].m_id,
                    curEnums[i].m_code,
                    enumeratedValue.getDescription(),
                    ( curEnums[i].m_flags &= ~0x10000));
            }
            else
            {
                // No longer present: mark as disabled
                activeEnum = new com.caltalix.starteam.vts.pickle.Enum(
                    curEnums[i].m_id,
                    curEnums[i].m_code,
                    curEnums[i].m_description,
                    (curEnums[i].m_flags |= 0x10000));
            }

            merged.addElement(activeEnum);
        }

        for(i = 0; i < newEnums.length; i++)
        {
            // Appends only codes that are not already in the current list, so a code present in
            // both lists is never added twice.
            if(this.find(newEnums[i].getCode(), curEnums) == null)
            {
            	com.caltalix.starteam.vts.pickle.Enum tempenum = new com.caltalix.starteam.vts.pickle.Enum(
                    -1, newEnums[i].getCode(),
                    newEnums[i].getDescription(), 0);
                merged.addElement(tempenum);
            }
        }

        com.caltalix.starteam.vts.pickle.Enum[] mergedArray = new com.caltalix.starteam.vts.pickle.Enum[merged.size()];
        merged.copyInto(mergedArray);

        return mergedArray;
	}

    /**
	 *	Find and return the enumerated value with the given code
	 */
    private EnumeratedValue find(int code, EnumeratedValue[] list)
    {
        // Linear search that returns the first entry with the code, or null if there is none.
        int length = list.length;

        for(int i = 0; i < length; i++)
        {
            if(list[i].getCode() == code)
                return list[i];
        }

        return null;
    }

	/**
	 *	Find and return the raw enumeration with the given code
	 */
	private com.caltalix.starteam.vts.pickle.Enum find(int code, com.caltalix.starteam.vts.pickle.Enum[] list)
	{
    	int length = list.length;

        for(int i = 0; i < length; i++)
        {
            if(list[i].m_code == code)
                return list[i];
        }

        return null;
	}

	private void getSystemPolicy()
	{
		new CmdGetSystemPolicy().execute(this.m_server.useConnection(),this.m_server.getSession().getID(),0, 0);
	}

	/**
	 * Get the StarTeam server log. <p>
	 *
	 *	@return String representing the server log
	 */
	public String getLog()
	{
		CmdGetServerLog cmd = new CmdGetServerLog();
		cmd.execute(this.m_server.useConnection(),this.m_server.getSession().getID(),0, 0);

		return cmd.getLog();
	}


	/**
	 *	Get all the configuration data from the server. <p>
	 *
	 *	@see ServerConfiguration
	 */

   	public ServerConfiguration getConfiguration()
	{
		CmdGetServerConfig cmd = new CmdGetServerConfig();
		cmd.execute(this.m_server.useConnection(),this.m_server.getSession().getID(),0, 0);
		return cmd.getConfig();
	}

	/**
	 *	Set all the configuration data onto the server. <p>
	 *
	 *	@param configuration ServerConfiguration object containing the configuration data for the server.
     *  @see ServerConfiguration
	 */
    public void setConfiguration(ServerConfiguration configuration)
	{
		CmdSetServerConfig cmd = new CmdSetServerConfig(configuration);
		cmd.execute(this.m_server.useConnection(),this.m_server.getSession().getID(),0, 0);
	}

	/**
	 *	Get the system policy;<p>
     *
	 *	@return SystemPolicy object containing the policy data for the server.
	 */
    public SystemPolicy getPolicy()
	{
		CmdGetSystemPolicy cmd = new CmdGetSystemPolicy();
		cmd.execute(this.m_server.useConnection(),this.m_server.getSession().getID(),0, 0);
		return cmd.getPolicy();
	}

	/**
	 *	Set the system policy;<p>
     *
	 *  @param systemPolicy SystemPolicy object that gets set
	 */
    public void setPolicy(SystemPolicy systemPolicy)
	{
		CmdSetSystemPolicy cmd = new CmdSetSystemPolicy(systemPolicy);
		cmd.execute(this.m_server.useConnection(),this.m_server.getSession().getID(),0, 0);
	}

	/**
	 * Locks the server.
	 */
    public void lockServer()
	{
	    new CmdServerLock(true).execute(
	    	this.m_server.useConnection(), this.m_server.getSession().getID(),0, 0);
	}

	/**
	 * Unlocks the server.
	 */
    public void unlockServer()
	{
	    new CmdServerLock(false).execute(
	    	this.m_server.useConnection(), this.m_server.getSession().getID(),0, 0);
	}

	/**
	 * Get the Access Control List.
	 */
    public AclEntry[] getACL()
	{
	    return SecurityAccess.getServerACL(this.m_server);
	}

	/**
	 * Set the Access Control List.
	 */
    public void setACL(AclEntry[] acl)
	{
	    SecurityAccess.setServerACL(this.m_server, acl);
	}

    /**
     * Resets the cache to empty arrays rather than null and clears the flag, so the next account
     * lookup fetches from the server again.
     */
    public void discardAccounts()
    {
        this.m_userAccounts = new UserAccount[0];
        this.m_groups = new GroupAccount[0];
        this.m_cachedAccounts = false;
    }

    /**
     * Loads users and groups once and keeps them until discardAccounts or refreshAccounts is
     * called.
     */
    public void populateAccounts()
    {
        if(!this.m_cachedAccounts)
        {
    	    UserAccount[] uAccounts = null;
            GroupAccount[] grpAccounts = null;
            CmdGetAllUsersInfo cmdUsers =
                new CmdGetAllUsersInfo(new UserAccountMarshaller(this.m_server));

    	    // Users are fetched before groups because connect needs both arrays.
    	    cmdUsers.execute(
                this.m_server.useConnection(),
                this.m_server.getSession().getID(), 0,0);
            uAccounts = cmdUsers.getUserAccounts();

            CmdGetGroups cmdGroups =
                new CmdGetGroups(new GroupAccountMarshaller(this.m_server));

            cmdGroups.execute(
                this.m_server.useConnection(),
                this.m_server.getSession().getID(), 0,0);
            grpAccounts = cmdGroups.getGroupAccounts();

            GroupAccount.connect(grpAccounts, uAccounts);

            // The cached fields and the flag change only after both commands and connect have
            // finished, so if a command throws, the previous arrays stay in place and the flag
            // stays as it was.
            this.m_userAccounts = uAccounts;
            this.m_groups = grpAccounts;
            this.m_cachedAccounts = true;
        }
    }

    /**
     * Discarding first clears the flag, which forces populateAccounts to fetch again instead of
     * returning at once.
     */
    public void refreshAccounts()
    {
        this.discardAccounts();
        this.populateAccounts();
    }

    /**
     * Returns the cached array itself, so every caller sees the same array until the cache is
     * discarded.
     */
    public UserAccount[] getUserAccounts()
    {
        this.populateAccounts();
        return this.m_userAccounts;
    }

    public GroupAccount[] getGroupAccounts()
    {
        this.populateAccounts();
        return this.m_groups;
    }

    /**
     * Linear search over the cached users, fetching them first if needed; returns the first match,
     * or null if no account has the id.
     */
    public UserAccount findUserAccount(int userID)
    {
        UserAccount[] accounts = this.getUserAccounts();
        UserAccount user = null;

        for(int i = 0, length = accounts.length; i < length; i++)
        {
            if(userID == accounts[i].getID())
            {
                user = accounts[i];
                break;
            }
        }

        return user;
    }

    /**
     * Same search over the cached groups; returns null if no group has the id.
     */
    public GroupAccount findGroupAccount(int groupID)
    {
        GroupAccount[] accounts = this.getGroupAccounts();
        GroupAccount grp = null;

        for(int i = 0, length = accounts.length; i < length; i++)
        {
            if(groupID == accounts[i].getID())
            {
                grp = accounts[i];
                break;
            }
        }

        return grp;
    }

	ServerAdministration(Server server)
	{
		this.m_server = server;
	}
}

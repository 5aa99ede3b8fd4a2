package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.DbC;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

//--------------------------------------------------------------------
/**
 * This class represents user accounts in the StarTeam security system.
 * <p>
 * User accounts hold personal, logon, and access information about users of
 * the StarTeam system.
 * <p>
 * To create a new user account:
 * <ol>
 * <li>Create a new UserAccount</li>
 * <li>Set its properties</li>
 * <li>Commit the user account (use UserAccount.update)</li>
 * </ol>
 * <p>
 * To edit an existing user account:
 * <ol>
 * <li>Get a UserAccount</li>
 * <li>Set its properties</li>
 * <li>Commit its changes (use UserAccount.update)</li>
 * </ol>
 * <p>
 * To remove an existing user:
 * <ol>
 * <li>Get a UserAccount</li>
 * <li>Remove it (use UserAccount.remove)</li>
 * </ol>
 */
public class UserAccount
{
    /**
    * A user account is unlocked and can be used to make a successful logon request.
    */
    public static final int STATUS_NORMAL                    = 0;

    /**
    * A user logon has failed too many times in a row.
    */
    public static final int STATUS_LOCKED_OUT                = 1;

    /**
    * A user account has been suspended from the system. Users with this status
    * can not logon.
    */
    public static final int STATUS_SUSPENDED                 = 2;

    /**
    * The user is required to change the password.
    */
    public static final int STATUS_PASSWORD_CHANGE_REQUIRED  = 3;

    /**
    * The user has been notified that the password must be changed.
    */
    public static final int STATUS_PASSWORD_CHANGE_NOTIFIED  = 4;

    public static final int POLICY_ALWAYS   = 0;

    public static final int POLICY_STANDARD = 1;

    public static final int POLICY_CUSTOM   = 2;

    /**
     * Days of week.
     */
    public static final int DAY_SUNDAY      = 0;

    /**
     * Days of week.
     */
    public static final int DAY_MONDAY      = 1;

    /**
     * Days of week.
     */
    public static final int DAY_TUESDAY     = 2;

    /**
     * Days of week.
     */
    public static final int DAY_WEDNESDAY   = 3;

    /**
     * Days of week.
     */
    public static final int DAY_THURSDAY    = 4;

    /**
     * Days of week.
     */
    public static final int DAY_FRIDAY      = 5;

    /**
     * Days of week.
     */
    public static final int DAY_SATURDAY    = 6;

    /**
    * Our server.
    */
    private Server m_server;

    /**
    * Our unique identifier.
    */
    private int m_id = -1;

    private String m_fullName       = "";
    private String m_emailAddress   = "";
    private String m_postalAddress  = "";
    private String m_faxNumber      = "";
    private String m_pagerNumber    = "";
    private String m_phoneNumber    = "";
    private String m_vmailNumber    = "";
    private String m_logOnName      = "";
    private String m_password       = manglePassword("");

    private int m_accountStatus = STATUS_NORMAL;                // the current account status.
    private int m_accessPolicyDaysAllowed = POLICY_ALWAYS;

    private short[] m_start1 = {0,0,0,0,0,0,0};
    private short[] m_end1   = {0,0,0,0,0,0,0};
    private short[] m_start2 = {0,0,0,0,0,0,0};
    private short[] m_end2   = {0,0,0,0,0,0,0};

    private int m_accessPolicyTimeZoneShift = 0;  // the access policy client time zone shift in minutes

    /**
    * All the group account identifiers this user is a member of.
    */
    private int[] m_groupIDs = new int[0];

    /**
    * The GroupAccount objects this user is a member of.
    */
    private Vector m_groupList = new Vector();

    /**
    * The log on count isn't used in the logic but it is used for display to
    * users. This class simply reads it from the stream from the server and
    * writes it back.
    */
    private int m_logOnCount = 0;

    private String[] m_workstations = new String[0];

    //-----------------------
    //  CONSTRUCTORS
    //-----------------------

    /**
    * Create boiler plate user account object.
    */
    public UserAccount(Server server)
    {
        m_server = server;
        this.setPassword("");
    }

    //-----------------------
    //  PUBLIC ACCESSORS
    //-----------------------

    /**
    * Get the user account identifier.
    * This number will be -1 if the UserAccount is new (not yet committed to the server).
    */
    public int getID()
    {
        return m_id;
    }

    /**
    * Set the user account identifier.
    */
    void setID(int id)
    {
        m_id = id;
    }

    /**
    * Get the user's display name.  Use this as the "friendly name" or in
    * other displays to the user of this user account.
    */
    public String getName()
    {
        return m_fullName;
    }

    /**
    * Set the user's display name.
    */
    public void setName(String name)
    {
        m_fullName = name;
    }

    /**
    * Get the user's email address.
    */
    public String getEmailAddress()
    {
        return m_emailAddress;
    }

    /**
    * Set the user's email address.
    */
    public void setEmailAddress(String email)
    {
        m_emailAddress = email;
    }

    /**
    * Get the user's postal address.
    */
    public String getPostalAddress()
    {
        return m_postalAddress;
    }

    /**
    * Set the user's postal address.
    */
    public void setPostalAddress(String address)
    {
        m_postalAddress = address;
    }

    /**
    * Get the user's fax number.
    */
    public String getFaxNumber()
    {
        return m_faxNumber;
    }

    /**
    * Set the user's fax number.
    */
    public void setFaxNumber(String fax)
    {
        m_faxNumber = fax;
    }

    /**
    * Get the user's pager number.
    */
    public String getPagerNumber()
    {
        return m_pagerNumber;
    }

    /**
    * Set the user's pager number.
    */
    public void setPagerNumber(String pager)
    {
        m_pagerNumber = pager;
    }

    /**
    * Get the user's telephone number.
    */
    public String getPhoneNumber()
    {
        return m_phoneNumber;
    }

    /**
    * Set the user's phone number.
    */
    public void setPhoneNumber(String phoneNumber)
    {
        m_phoneNumber = phoneNumber;
    }

    /**
    * Get the user's voice mail number.
    */
    public String getVoiceMailNumber()
    {
        return m_vmailNumber;
    }

    /**
    * Set the user's voice mail number.
    */
    public void setVoiceMailNumber(String vmailNumber)
    {
        m_vmailNumber = vmailNumber;
    }

    /**
    * Get the user's logon name.
    */
    public String getLogOnName()
    {
        return m_logOnName;
    }

    /**
    * Set the user's logon name.
    */
    public void setLogOnName(String logon)
    {
        m_logOnName = logon;
    }

    /**
    * Sets the user's password.
    *
    * @param password the new password
    */
    public void setPassword(String password)
    {
        m_password = manglePassword(password);
    }

    /**
    * Returns the password in its mangled form.
    */
    protected String getPassword()
    {
        return m_password;
    }

    /**
    * Get the user's account status.
    * STATUS_NORMAL, STATUS_LOCKED_OUT, STATUS_SUSPENDED,
    * STATUS_PASSWORD_CHANGE_REQUIRED or STATUS_PASSWORD_CHANGE_NOTIFIED
    */
    public int getAccountStatus()
    {
        return m_accountStatus;
    }

    /**
    * Set the user's account status.
    * @param status STATUS_NORMAL, STATUS_LOCKED_OUT, STATUS_SUSPENDED,
    * STATUS_PASSWORD_CHANGE_REQUIRED or STATUS_PASSWORD_CHANGE_NOTIFIED
    */
    public void setAccountStatus(int status)
    {
        validAccountStatus(status);
        m_accountStatus = status;
    }

    /**
    * Get the user's access policy.
    * @return POLICY_ALWAYS, POLICY_STANDARD or POLICY_CUSTOM.
    */
    public int getAccessPolicy()
    {
        return m_accessPolicyDaysAllowed;
    }

    /**
    * Set the user's access policy.
    * @param policy POLICY_ALWAYS, POLICY_STANDARD or POLICY_CUSTOM.
    */
    public void setAccessPolicy(int policy)
    {
        validPolicy(policy);
        m_accessPolicyDaysAllowed = policy;
    }


    /**
    * Get the user's time zone shift in minutes.
    */
    public int getPolicyTimeZoneShift()
    {
        return m_accessPolicyTimeZoneShift;
    }

    /**
    * Set the user's time zone shift in minutes.
    * @param tzShift the new time zone shift
    */
    public void setPolicyTimeZoneShift(int tzShift)
    {
        m_accessPolicyTimeZoneShift = tzShift;
    }

    /**
    * Get user log on count.
    */
    public int getLogOnCount()
    {
        return m_logOnCount;
    }

    /**
    * Get an array of workstations.
    */
    public String[] getWorkstations()
    {
        return m_workstations;
    }

    //-----------------------
    //  ACCESS POLICY
    //-----------------------

    /**
    * Get the start time of day. If an account is restricted to non-24 hour
    * per day this is the time at which access begins. The day
    * starts at midnight. All times are stored as minutes from midnight local time.
    * @val dayOfWeek the day of the week for which the test is made.
    * @return The minute number of the users first shift or -1.
    */
    public int getAccessStartTime1(int dayOfWeek)
    {
        validDay(dayOfWeek);
        return m_start1[dayOfWeek];
    }

    /**
    * Get the start time of day. If an account is restricted to non-24 hour
    * per day this is the time at which access begins. The day
    * starts at midnight. All times are stored as minutes from midnight local time.
    * @val dayOfWeek the day of the week for which the test is made.
    * @return The minute number of the users second shift or -1.
    */
    public int getAccessStartTime2(int dayOfWeek)
    {
        validDay(dayOfWeek);
        return m_start2[dayOfWeek];
    }

    /**
    * Get the end time of day. If an account is restricted to non-24 hour
    * per day this is the end of the user's first work shift. All times are
    * stored as minutes from midnight local time.
    * @val dayOfWeek the day of the week for which the test is made.
    * @return The minute number of the users first shift or -1.
    */
    public int getAccessEndTime1(int dayOfWeek)
    {
        validDay(dayOfWeek);
        return m_end1[dayOfWeek];
    }

    /**
    * Get the end time of day. If an account is restricted to non-24 hour
    * per day this is the end of the user's second shift. All times are
    * stored as minutes from midnight local time.
    * @val dayOfWeek the day of the week for which the test is made.
    * @return The minute number of the users second shift or -1.
    */
    public int getAccessEndTime2(int dayOfWeek)
    {
        validDay(dayOfWeek);
        return m_end2[dayOfWeek];
    }

    /**
    * Set the access times of a day. If an account is restricted to non-24 hour
    * per day these are the times at which access begins and ends. The day
    * starts at midnight. All times are stored as minutes from midnight local time.
    * @val dayOfWeek the day of the week for which the test is made
    * @val start1 the start minute number of the users first shift or -1
    * @val end1 the end minute number of the users first shift or -1
    * @val start2 the start minute number of the users second shift or -1
    * @val end2 the end minute number of the users second shift or -1
    */
    public void setAccessTimes(int dayOfWeek, int start1, int end1, int start2, int end2)
    {
        validDay(dayOfWeek);
        short checkedS1 = validTime(start1);
        short checkedS2 = validTime(start2);
        short checkedE1 = validTime(end1);
        short checkedE2 = validTime(end2);
        m_start1[dayOfWeek] = checkedS1;
        m_start2[dayOfWeek] = checkedS2;
        m_end1[dayOfWeek]   = checkedE1;
        m_end2[dayOfWeek]   = checkedE2;
    }

    private void validAccountStatus(int status)
    {
        if (status < STATUS_NORMAL || status > STATUS_PASSWORD_CHANGE_NOTIFIED )
            throw new IllegalArgumentException("invalid account status: " + status);
    }

    private void validPolicy(int policy)
    {
        if (policy < POLICY_ALWAYS || policy > POLICY_CUSTOM )
            throw new IllegalArgumentException("invalid access policy: " + policy);
    }

    private void validDay(int day)
    {
        if (day < DAY_SUNDAY || day > DAY_SATURDAY )
            throw new IllegalArgumentException("invalid day of week: " + day);
    }

    private short validTime(int time)
    {
        if (time < -1 || time >= 1440 )
            throw new IllegalArgumentException("invalid time: " + time
                + " value must be between 0 and 1440");
        return (short) time;
    }

    //-----------------------
    //  PRIVATE METHODS
    //-----------------------

    /**
    * Reverses manglePassword: the length is recovered from the last padding
    * character and each password character is XORed with it.
    */
    protected String decryptPassword()
    {
        StringBuffer out = new StringBuffer();
        int XOR = 0;
        int len = m_password.length();

        if (len == 0)
            return "";
        XOR = m_password.charAt(len-1) & 255;
        if (XOR == 0)
            return "";
        XOR = XOR ^ 255;
        for (int i = 0; i < XOR; i++)
            out.append((char) (m_password.charAt(i) ^ XOR));

        return out.toString();
    }

    /**
     * Get whether this UserAccount is new (not yet committed to the server).
     * @return  <code>true</code>/<code>false</code>.
     */
    public boolean isNew()
    {
        return getID() == -1;
    }

    /**
     * String representation of this user account.
     * @return the full name of this user account.
     */
    public String toString()
    {
        return getName();
    }


    //-----------------------
    //  OTHER
    //-----------------------

    /**
    * Pads the string to 128 characters with 0xFF and XORs every character
    * with the length of the source string.
    * @param src the string that needs mangling
    * @return a mangled string
    */
    static String manglePassword(String src)
    {
        Assert.isTrue(src.length() < 128, "maximum password length is 127 characters");

        StringBuffer out = new StringBuffer(128);
        for (int i=0; i < 128; i++)
            out.append((char) 255);
        for (int i = 0, len = Math.min(128, src.length()); i < len; i++)
            out.setCharAt(i, src.charAt(i));
        for (int i = 0; i < 128; i++)
            out.setCharAt(i,(char)(out.charAt(i) ^ src.length()));
        return out.toString();
    }

    //-----------------------
    //  GROUPS
    //-----------------------

    /**
    * Get a list of the IDs of the groups the user is in.
    */
    int[] getGroupIDs()
    {
        return m_groupIDs;
    }

    /**
    * Test if we are in a particular group.
    */
    private boolean hasGroup(int id)
    {
        boolean found = false;
        int len = m_groupIDs.length;
        for (int i = 0; i < len; i++)
        {
            if (m_groupIDs[i] == id)
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
    * Turns the group identifiers into an actual list of group objects,
    * looked up in the given table by identifier.
    */
    void fixGroupList(Hashtable groups)
    {
        m_groupList = new Vector();
        int len = m_groupIDs.length;
        for (int i = 0; i < len; i++)
        {
            int groupID = m_groupIDs[i];
            GroupAccount group = (GroupAccount) groups.get(new Integer(groupID));
            if (group == null)
                throw new RuntimeException("User is member of unknown group: "+ groupID);
            m_groupList.addElement(group);
            group.addUserAccount(this);
        }
    }

    /**
    * Adds the user to the specified group.  The user is added to the group
    * and the group is added to the user's group list.
    */
    public void addToGroupAccount(GroupAccount group)
    {
        Assert.argNotNull(group, "specified group account must not be null");
        DbC.require(m_server == group.getServer(),
            "can not add UserAccount to a GroupAccount belonging to a different server");

        int id = group.getID();
        DbC.require(id != -1, "group must be created");

        if (hasGroup(id))
            return;

        m_groupList.addElement(group);
        group.addUserAccount(this);

        int len = m_groupIDs.length;
        int[] newGroups = new int[len+1];
        System.arraycopy(m_groupIDs, 0, newGroups, 0, len);
        newGroups[len] = id;
        m_groupIDs = newGroups;
    }

    /**
    * Remove the user from the specified group.
    */
    public void removeFromGroupAccount(GroupAccount group)
    {
        Assert.argNotNull(group, "specified group account must not be null");
        DbC.require(m_server == group.getServer(),
            "can not remove UserAccount from a GroupAccount belonging to a different server");

        int id = group.getID();
        DbC.require(id != -1, "group must be created");

        if (!hasGroup(id))
            return;

        Vector newGroupList = new Vector();
        for (int i = 0, len = m_groupList.size(); i < len; i++)
        {
            group = (GroupAccount) m_groupList.elementAt(i);
            if(group.getID() != id)
                newGroupList.addElement(group);
            else
                group.removeUserAccount(this);
        }

        int len = newGroupList.size();
        int[] newIDs = new int[len];
        for (int i = 0; i < len; i++)
        {
            newIDs[i] = ((GroupAccount) newGroupList.elementAt(i)).getID();
        }

        m_groupIDs = newIDs;
        m_groupList = newGroupList;
    }

    /**
    * Get an array of the groups this user is a member of.
    *
    * @return A GroupAccount[].
    */
    public GroupAccount[] getGroupAccounts()
    {
        GroupAccount[] out = new GroupAccount[m_groupList.size()];
        m_groupList.copyInto(out);
        return out;
    }


    //-----------------------
    //  I/O
    //-----------------------

    /**
    * Debug dump of user object.
    */
    String debugDump()
    {
        String crlf = System.getProperty("line.separator");
        StringBuffer out = new StringBuffer(150);
        out.append("Name: "+ getName() + crlf);
        out.append("Email: "+ getEmailAddress() + crlf);
        out.append("Address: "+ getPostalAddress() + crlf);
        out.append("Fax: "+ getFaxNumber() + crlf);
        out.append("Pager: "+ getPagerNumber() + crlf);
        out.append("Phone: "+ getPhoneNumber() + crlf);
        out.append("VoiceMail: "+ getVoiceMailNumber() + crlf);
        out.append("Logon name: "+ getLogOnName() + crlf);
        out.append("Logon count: "+ getLogOnCount() + crlf);
        out.append("Status: "+ getAccountStatus() + crlf);
        out.append("Policy: "+ getAccessPolicy() + crlf);
        out.append("Zone: "+ getPolicyTimeZoneShift() + crlf);
        out.append("  Sun: "+ range(DAY_SUNDAY) + crlf);
        out.append("  Mon: "+ range(DAY_MONDAY) + crlf);
        out.append("  Tue: "+ range(DAY_TUESDAY) + crlf);
        out.append("  Wed: "+ range(DAY_WEDNESDAY) + crlf);
        out.append("  Thu: "+ range(DAY_THURSDAY) + crlf);
        out.append("  Fri: "+ range(DAY_FRIDAY) + crlf);
        out.append("  Sat: "+ range(DAY_SATURDAY) + crlf);

        GroupAccount[] groups = getGroupAccounts();
        out.append("Groups: "+ groups.length + crlf);
        for (int i = 0; i < groups.length; i++)
        {
            out.append("  "+ groups[i].getName() + crlf);
        }

        out.append("Workstations: "+ m_workstations.length + crlf);
        for (int i = 0; i < m_workstations.length; i++)
        {
            out.append("  "+ m_workstations[i] + crlf);
        }
        return out.toString();
    }

    private String range(int day)
    {
        return getAccessStartTime1(day) +" to "+ getAccessEndTime1(day)
            +" AND "+ getAccessStartTime2(day) +" to "+ getAccessEndTime2(day);
    }

    /**
    * Deserializes the data fields into memory.
    *
    * @param in The deserialization stream.
    */
    void readUserInfo(Command in) throws IOException
    {
        // 1.
        readSelfUserInfo(in);

        // 2.
        m_accountStatus = in.readInt();

        // 3.
        m_accessPolicyDaysAllowed = in.readInt();

         // 4.
        for (int i=0; i < 7; i++)
        {
            m_start1[i] = in.readShort();
            m_end1[i] = in.readShort();
            m_start2[i] = in.readShort();
            m_end2[i] = in.readShort();
        }

        // 5.
        m_accessPolicyTimeZoneShift = in.readInt();

        // 6.
        m_groupIDs = new int[in.readInt()];
        for (int i = 0; i < m_groupIDs.length; i++)
            m_groupIDs[i] = in.readInt();

        // 7.
        m_logOnCount = in.readInt();

        // 8.
        m_workstations = new String[in.readInt()];
        for (int i = 0; i < m_workstations.length; i++)
            m_workstations[i] = in.readString();
    }

    void readSelfUserInfo(Command in) throws IOException
    {
        // 1.
        this.setID(in.readInt());

        // 2.
        this.setName(in.readString());

        // 3.
        this.setEmailAddress(in.readString());

        // 4.
        this.setPostalAddress(in.readString());

        // 5.
        this.setFaxNumber(in.readString());

        // 6.
        this.setPagerNumber(in.readString());

        // 7.
        this.setPhoneNumber(in.readString());

        // 8.
        this.setVoiceMailNumber(in.readString());

        // 9.
        this.setLogOnName(in.readString());

        // 10. the password arrives already mangled
        m_password = in.readString();
    }

    /**
    * Serializes the basic data fields to a stream.
    */
    void writeSelfUserInfo(Command out) throws IOException
    {
        out.writeInt(getID());
        out.writeString(this.getName());
        out.writeString(this.getEmailAddress());
        out.writeString(this.getPostalAddress());
        out.writeString(this.getFaxNumber());
        out.writeString(this.getPagerNumber());
        out.writeString(this.getPhoneNumber());
        out.writeString(this.getVoiceMailNumber());
        out.writeString(this.getLogOnName());
        out.writeString(this.getPassword());
    }

    /**
    * Serializes the data fields to a stream.
    */
    void writeUserInfo(Command out) throws IOException
    {
        writeSelfUserInfo(out);

        // 2.
        out.writeInt(m_accountStatus);

        // 3.
        out.writeInt(m_accessPolicyDaysAllowed);

        // 4.
        for (int i=0; i < 7; i++)
        {
            out.writeShort(m_start1[i]);
            out.writeShort(m_end1[i]);
            out.writeShort(m_start2[i]);
            out.writeShort(m_end2[i]);
        }

        // 5.
        out.writeInt(m_accessPolicyTimeZoneShift);

        // 6.
        out.writeInt(m_groupIDs.length);
        for (int i = 0; i < m_groupIDs.length; i++)
            out.writeInt(m_groupIDs[i]);

        // 7.
        out.writeInt(m_logOnCount);

        // 8.
        out.writeInt(m_workstations.length);
        for (int i = 0; i < m_workstations.length; i++)
            out.writeString(m_workstations[i]);
    }

    public void update()
    {
        if (this.isNew())
        {
            CmdAddUser add = new CmdAddUser(new UserAccountMarshaller(m_server),this);
            add.execute(m_server.useConnection(),
                        m_server.getSession().getID(),
                        0,0);
        }
        else
        {
            CmdModifySpecificUser mod = new CmdModifySpecificUser(new UserAccountMarshaller(m_server),this);
            mod.execute(m_server.useConnection(),m_server.getSession().getID(),0,0);
        }
    }

    public void remove()
    {
        if (!this.isNew())
        {
            CmdRemoveUser rm = new CmdRemoveUser(this.getID());
            rm.execute(m_server.useConnection(),m_server.getSession().getID(),0,0);
        }
        else
            throw new IllegalStateException("can not remove a UserAccount that has not been created");
    }
}

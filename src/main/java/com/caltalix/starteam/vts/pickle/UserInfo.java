/*
 * Extends the self-user record with account, access-policy, group and workstation data, all read
 * from a Command buffer. readUserInfo first reads the inherited fields through readSelfUserInfo,
 * then the extra fields in a fixed order, using readCount to reject negative list lengths.
 * toString reuses the parent's text and appends the rest, so readUserInfo must have filled the
 * arrays before toString is called.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserInfo
    extends SelfUserInfo
{

    public int m_accountStatus;

    public int m_accessPolicyDaysAllowed;
    public int m_accessPolicyTimeZoneShift;
    /**
     * Indexed 0 to 6. Element i of this array and element i of m_accessPolicyTimes2 together form
     * one pair, which toString prints as a "from to" range.
     */
    public int[] m_accessPolicyTimes1 = new int[7];
    public int[] m_accessPolicyTimes2 = new int[7];

    /**
     * Array of group-ids
     */
    public int[] m_groupIDs;

    /**
     * total number of logins
     */
    public int m_logOnCount;

    /**
     * list of workstations
     */
    public String[] m_workstations;

    public void writeUserInfo(Command cmd)
        throws IOException
    {
        // don't have an implementation for this yet
        throw new RuntimeException("FINISH this Pat");
    }

    public void readUserInfo(Command cmd)
        throws IOException
    {
        // The parent's fields come first on the wire, so this call must stay ahead of the account
        // fields.
        super.readSelfUserInfo(cmd);

        m_accountStatus = cmd.readInt();

        m_accessPolicyDaysAllowed = cmd.readInt();
        // The seven pairs are interleaved: for each index, one value for the first array and then
        // one for the second.
        for (int i = 0; i < 7; i++)
        {
            m_accessPolicyTimes1[i] = cmd.readInt();
            m_accessPolicyTimes2[i] = cmd.readInt();
        }
        // The time zone shift comes after the seven pairs on the wire, not next to the
        // days-allowed value.
        m_accessPolicyTimeZoneShift = cmd.readInt();

        // Group IDs go through a List and are then unboxed into an int array of the same length; a
        // count of zero gives an empty array.
        int nGroups = readCount(cmd);
        List<Integer> groupIDs = new ArrayList<Integer>();

        for (int i = 0; i < nGroups; i++)
        {
            groupIDs.add(Integer.valueOf(cmd.readInt()));
        }
        m_groupIDs = new int[groupIDs.size()];
        for (int i = 0; i < m_groupIDs.length; i++)
        {
            m_groupIDs[i] = groupIDs.get(i).intValue();
        }

        m_logOnCount = cmd.readInt();
        {
            // Workstations are a count followed by that many strings, again rejecting a negative
            // count.
            int nWorkstations = readCount(cmd);
            List<String> workstations = new ArrayList<String>();
            for (int i = 0; i < nWorkstations; i++)
            {
                workstations.add(cmd.readString());
            }
            m_workstations = workstations.toArray(new String[workstations.size()]);
        }
    }

    private static int readCount(Command cmd)
        throws IOException
    {
        int n = cmd.readInt();
        if (n < 0)
        {
            throw new IOException("invalid count: " + n);
        }
        return n;
    }

    /**
     * Lists the inherited fields followed by the account fields.
     */
    public String toString()
    {
        String crlf = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("Status: " + m_accountStatus + crlf);
        sb.append("Days allowed: " + m_accessPolicyDaysAllowed + crlf);
        sb.append("Time Zone Shift: " + m_accessPolicyTimeZoneShift + crlf);
        for (int i = 0; i < 7; i++)
        {
            sb.append(
                i
                    + ": "
                    + m_accessPolicyTimes1[i]
                    + " to "
                    + m_accessPolicyTimes2[i]
                    + crlf);
        }
        sb.append("Group IDs:");
        for (int i = 0; i < m_groupIDs.length; i++)
        {
            // Group IDs print in hex without padding; for example, 255 becomes 0xff.
            sb.append(" 0x" + Integer.toHexString(m_groupIDs[i]));
        }
        sb.append(crlf);
        sb.append("Logon count: " + m_logOnCount + crlf);

        sb.append("Workstations: " + crlf);
        for (int i = 0; i < m_workstations.length; i++)
        {
            sb.append(" " + m_workstations[i]);
        }
        sb.append(crlf);

        return sb.toString();
    }

}

// EOF UserInfo.java

package com.caltalix.starteam.vts.comm;

import java.util.Hashtable;
import java.util.StringTokenizer;

/*
 * Maps global revision levels to release names and, for the newer levels,
 * to the maximum API revision in dotted notation.
 */

public class SystemRevisionNumbers
{
	private static String m_RevisionString = null;
	private static short  m_nRevisionNumber = -1;
	

	// human-readable release name for each revision
	private static final Hashtable m_revinfo = new Hashtable();

	// used by client to determine the maximum API level
	private static final Hashtable m_apirevinfo = new Hashtable();
	
	/**
	 * These fields and the two tables above must stay declared before the static blocks. Static
	 * initializers run in text order, so a later "= -1" would wipe what addRevision set, and the
	 * tables would still be null when addRevision used them.
	 */
	private static short m_oldestSupported = -1;
	private static short m_maxRevision = -1;

	public static String getRevisionName(short nRevNum)
	{
		// Returns null for any level never passed to addRevision, for example 85 to 99.
		Object o = m_revinfo.get(new Short(nRevNum));
		return o == null ? null : (String)o;
	}	
	
	private static void oldestSupportedRevision(short oldestSupported)
	{
		SystemRevisionNumbers.m_oldestSupported = oldestSupported;
	}

    /**
     * Add a revision and its name to a hashtable.
     * This is used by the client to quickly determine if certain features are 
     * available for servers that support the given revision 
     */
    static { addRevision((short) 40, "3.00.401");}
    static { addRevision((short) 41, "3.00.407");}
    static { addRevision((short) 42, "4.00.408");}
    static { addRevision((short) 43, "4.00.410");}
    static { addRevision((short) 44, "4.00.411");}
    static { addRevision((short) 45, "4.00.418");}
    static { addRevision((short) 46, "4.00.419");}
    static { addRevision((short) 47, "4.00.428");}
    static { addRevision((short) 48, "4.00.430");}
    static { addRevision((short) 49, "4.00.431");}
    static { addRevision((short) 50, "4.00.432");}
    static { addRevision((short) 51, "4.00.433");}
    static { addRevision((short) 52, "4.00.441");}
    static { oldestSupportedRevision((short) 52); }

    static { addRevision((short) 53, "4.00.463");}
    static { addRevision((short) 54, "4.00.463");} // same as 53
    static { addRevision((short) 55, "4.00.473");}
    static { addRevision((short) 56, "4.00.477");}
    static { addRevision((short) 57, "4.00.479");}
    static { addRevision((short) 58, "4.00.487");}
    static { addRevision((short) 59, "4.00.491");}
    static { addRevision((short) 60, "4.00.496");}
    static { addRevision((short) 61, "4.00.498");}
    static { addRevision((short) 62, "4.00.501");}
    static { addRevision((short) 63, "4.2.551");}
    static { addRevision((short) 64, "4.2.583");}
    static { addRevision((short) 65, "4.2.585");}
    static { addRevision((short) 66, "4.2.588");}

    static { addRevision((short) 67, "5.0.000");} // Portable VTS
    static { addRevision((short) 68, "5.0.013");} // admin shutdown command
    static { addRevision((short) 69, "5.0.042");}
    static { addRevision((short) 70, "5.0.061");}
    static { addRevision((short) 71, "5.0.076");}
    static { addRevision((short) 72, "5.1.005");}
    static { addRevision((short) 73, "5.1.021");}
    static { addRevision((short) 74, "5.1.043");}
    static { addRevision((short) 75, "5.1.109");}
    static { addRevision((short) 76, "5.1.124");}
    static { addRevision((short) 77, "5.1.139");}
    static { addRevision((short) 78, "5.1.207");}
    static { addRevision((short) 79, "5.1.239");}
    static { addRevision((short) 80, "5.2.xxx");}	// new client managed status
    static { addRevision((short) 81, "5.2.XXX");}
    static { addRevision((short) 82, "5.2 XXX");}
    static { addRevision((short) 83, "5.2 XXX");}
    static { addRevision((short) 84, "5.2.076");}

    static { addRevision((short)  100, "5.3.003", "1.0");}
    static { addRevision((short)  100, "5.3.003", "1.1");}
    static { addRevision((short)  100, "5.3.003", "1.2");}
    static { addRevision((short)  100, "5.3.003", "1.3");}
    static { addRevision((short)  100, "5.3.003", "1.4");}
    static { addRevision((short)  100, "5.3.033", "1.5");}
    static { addRevision((short)  100, "5.3.033", "1.5");}
    static { addRevision((short)  100, "5.3.051", "1.6");}
    static { addRevision((short)  100, "5.3.097", "1.7");}
    static { addRevision((short)  100, "5.3.125", "1.8");}

    
    
    /**
     * Roughly corresponds to StarTeam 4.2.
     */
    public static final short REV_42 = 63;

	/**
	 * Beginning of official version 5 support.
	 */
	public static final short REV_PORTABLE_VTS = 67;

    /**
     * Admin shutdown command supported.
     */
    public static final short REV_SHUTDOWN_SUPPORTED = 68;
    public static final short REV_IDARRAY_STREAMED_AS_INTARRAY = 68;
    public static final short REV_MOVE_FOLDER_DELETE_ABANDONS_VIEWS = 69;

    public static final short REV_SHARE_FLAGS_ADDED = 71;

    /**
     * The rev when added persistent support for TCP/IP
     */
    public static final short REV_PROTOCOL_TCPIPXML_SUPPORTED = 72;

    /**
     * Added new client props.
     */
    public static final short REV_FALCON_ADDED_CLIENT_PROPS = 72;

    /**
     * Added server license info.
     */
    public static final short REV_SERVER_LICENSE_INFO_SUPPORTED = 73;

    /**
     * Added GetServerLockCommand
     */
    public static final short REV_GET_SERVER_LOCK = 76;


    /**
     * Added replication support
     */
    public static final short REV_REPLICATION_SUPPORT = 79;


    /**
     * Added client status reporting
     */
    public static final short REV_CLIENT_STATUS = 80;


    public static final short REV_CORRECTED_REF_MODIFIED_TIME = 82;


    public static final short REV_MODIFIED_CREATE_LINK = 83;

    /* Server-managed concurrent licenses */
    public static final short REV_CONCURRENT_LICENSES_SUPPORTED = 84;

	/* Revision level that implements forward compatibility. */
	public static final short REV_FORWARD_COMPATIBILITY = 100;

	
	/**
	 * Returns an array of all the revisions known to this system.
	 */
	public static short[] getSupportedRevs()
	{
		// After class initialization the max is 100 and the oldest is 52, giving 49 entries from
		// 100 down to 52. Levels with no registered name, such as 85 to 99, are included.
		final int nDown = m_maxRevision - m_oldestSupported + 1;
		final short[] tmp = new short[nDown];
		for (int i = 0; i < nDown; i++) {
			tmp[i] = (short) (m_maxRevision - i);
		}
		return tmp;
	}
	
    public static boolean isClientManagedStatus(short revLevel)
    {
        return (revLevel >= REV_CLIENT_STATUS);
    }
	
	/**
	 * Whether server supports single-block file streaming.
	 */
	static boolean supportsSingleBlockFileStreaming(short revLevel, String revAPILevel) {
		// Level 100 with API "1.8" passes, since the common ancestor of "1.7" and "1.8" is "1.7".
		// Level 100 with "1.6" fails. Any level above 100 passes whatever its API, and any level
		// below 100 fails.
		return equalOrGreater(revLevel, revAPILevel, (short) 100, "1.7");
	}
	
	
	/**
	 * Return whether ver1/api1 (as the client) is equal or supersedes ver2/api2 (as the server).
	 */
	public static boolean equalOrGreater(short ver1, String api1, short ver2, String api2) {
		// A higher global level wins outright. The API strings are compared only when the levels
		// are equal.
		if (ver1 > ver2) {
			return true;
		} else if (ver1 == ver2) {

			// on the other hand, must check the api versions. 
			// api2 MUST be contained and identical, recursively, in api1.
			return isSameOrAncestor(api2, api1);
		}
		return false;
	}


	private static boolean isSameOrAncestor(String api2, String api1)
	{
		// find common
		String common = findCommonAncestor(api2, api1);
		// With api2 "1.7" and api1 "1.6" the common ancestor is "1.6", which differs, so this is
		// false. An empty result, when the first tokens differ, never equals a non-empty api2.
		return common.equals(api2);
	}


	/**
	 * Return the common ancestor of the max API revision defined for revLevel
	 * and 'capable'.
	 */
	static String chooseAPIRevision(short revLevel, String capable)
	{
		// find rev level in hash
		String maxLevel = (String) m_apirevinfo.get(new Short(revLevel));
		// Only level 100 has an API revision, so every other level throws here. With maxLevel
		// "1.8", capable "1.5" yields "1.5" and capable "1.9" yields "1.8".
		if (maxLevel == null) {
			throw new RuntimeException("max API revision not defined for global revision: " + revLevel);
		}
		
		// find common
		return findCommonAncestor(maxLevel, capable);
	}


	/**
	 * A valid, general-use method to find a common ancestor version of two versions
	 * as represented by dotted notation.
	 * With a version tree of "1.1[.1][.2]", the common-parent between 1.1.1 and 1.1.2 will be
	 * returned as 1.1.
	 */
	private static String findCommonAncestor(String lower, String upper) {
		StringTokenizer low = new StringTokenizer(lower, ".");
		StringTokenizer high = new StringTokenizer(upper, ".");
		
		// find common
		return findBranch("", low, high);
	}


	/**
	 * Takes the even-numbered tokens (2nd, 4th, ...); findBranch takes the odd ones. Both
	 * tokenizers must still hold a token here, or nextToken throws NoSuchElementException, as with
	 * "1" against "1". Differing tokens must parse as int, and the smaller one ends the result:
	 * "7" against "8" gives root + ".7".
	 */
	private static String findVersion(String root, StringTokenizer low, StringTokenizer high)
	{
		String idxLow = low.nextToken();
		String idxHigh = high.nextToken();
		
		if (idxLow.equals(idxHigh)) {
			return root + "." + idxLow + findBranch(".", low, high); 
		}
		
		int nLow = Integer.parseInt(idxLow); 
		int nHigh = Integer.parseInt(idxHigh);
		
		if (nHigh > nLow) {
			return root + "." + idxLow;
		} else {
			return root + "." + idxHigh;
		}
	}


	/**
	 * Odd-numbered tokens must match exactly. A mismatch, or either string running out, ends the
	 * result and drops that token, so "1.1.1" against "1.1.2" gives "1.1". prevToken is "" for the
	 * first token and "." after that.
	 */
	private static String findBranch(String prevToken, StringTokenizer low, StringTokenizer high)
	{
		if (low.hasMoreTokens() && high.hasMoreTokens()) {
			String morebase = low.nextToken();
			String headbase = high.nextToken();
		    if (morebase.equals(headbase)) {
				return prevToken + findVersion(morebase, low, high);
			}
		}
		
		return "";

	}


	private static void addRevision(short nRevision, String revName)
	{
		addRevision(nRevision, revName, null);
	}
	
	private static void addRevision(short nRevision, String revName, String apiRevName) {
		
		if (apiRevName != null) {
			// keep track of the maximum api revision possible for each rev
			m_apirevinfo.put(new Short(nRevision), apiRevName);
		} else {
			// Thrown from a static block, this fails class initialization, so every level of 100
			// or more must come with its API notation.
			if (nRevision >= 100) { // always complain about this
				throw new RuntimeException("Global revision levels higher than 100 must define the max API dot notation");
			}
		}
		
		// Re-adding a level overwrites its entries, so for level 100 the last line wins: name
		// "5.3.125" with max API "1.8".
		m_revinfo.put(new Short(nRevision), revName);
		if (nRevision > m_maxRevision) {
			m_maxRevision = nRevision;
		}
	}

	private SystemRevisionNumbers()
	{
	    // no work here
	}
}

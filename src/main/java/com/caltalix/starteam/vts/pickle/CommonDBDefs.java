package com.caltalix.starteam.vts.pickle;

/**
 * This class contains the most basic defines used by the SDK.
 */
public class CommonDBDefs
{
	/**
	 * This is the same -1 used as the default for ID fields in ChangeInfo and CheckoutRequest.
	 */
	public final static int UNKNOWN_ID = -1;  // used for various things such as folder ID, item ID, etc.

}

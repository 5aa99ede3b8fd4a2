/*
 * Offers three shared update kinds, each holding an integer code that getCode returns.
 */
package com.caltalix.starteam;

class SyncUpdateType
{ 
	public int getCode()
	{ 
		return m_enum;
	}

	public static SyncUpdateType NOUPDATE = new SyncUpdateType(0);
	public static SyncUpdateType DELETE = new SyncUpdateType(1);
	public static SyncUpdateType UPDATE = new SyncUpdateType(2);

	/**
	 * Private, so the three constants above are the only instances.
	 */
	private SyncUpdateType(int code)
	{
		m_enum = code;
	}

	private int m_enum;
}

/*
 * Keeps a static table, filled when the class loads, that maps protocol revision numbers to
 * release names. While filling it, the class tracks the highest revision added and the oldest one
 * still supported. getSupportedRevs derives its list from those two bounds, and getRevisionName
 * looks up a single entry.
 */
package com.caltalix.starteam.vts.comm;

import java.util.Hashtable;

/**
 * Table of the protocol revisions known to the client.
 */
public class SystemRevisionNumbers
{



	private static String m_RevisionString = null;

	private static short m_nRevisionNumber = -1;

	/**
	 * Keyed by Short revision, with the release name as value; 0x35 and 0x36 share a name, so
	 * names are not unique.
	 */
	private static final Hashtable m_revinfo = new Hashtable(); 
	private static short m_oldestSupported = -1; 	
	private static short m_maxRevision = -1; 	
	
	public static String getRevisionName( short rev )
	{
		// The key must be a Short because the table was filled with Short keys, and an Integer key
		// would never be equal to one; an unknown revision gives null.
		Object o = m_revinfo.get( new Short(rev) );
		return( (o==null) ? null : (String)o);
	}


	private static void oldestSupportedRevision( short x )
	{
		m_oldestSupported = x; 
	}

	static
	{
		addRevision( (short) 0x28, "3.00.401" );	// 40
		addRevision( (short) 0x29, "3.00.407" );	
		addRevision( (short) 0x2a, "4.00.408" );	
		addRevision( (short) 0x2b, "4.00.410" );
		addRevision( (short) 0x2c, "4.00.411" );
		addRevision( (short) 0x2d, "4.00.418" );
		addRevision( (short) 0x2e, "4.00.419" );	//	46
		addRevision( (short) 0x2f, "4.00.428" );	
		addRevision( (short) 0x30, "4.00.430" );
		addRevision( (short) 0x31, "4.00.431" );
		addRevision( (short) 0x32, "4.00.432" );
		addRevision( (short) 0x33, "4.00.433" );
		addRevision( (short) 0x34, "4.00.441" );

		// This sits between the additions, so the revisions below 0x34 keep their names but are
		// left out of getSupportedRevs.
		oldestSupportedRevision( (short) 0x34 );

		addRevision( (short) 0x35, "4.00.463" );		
		addRevision( (short) 0x36, "4.00.463" );		
		addRevision( (short) 0x37, "4.00.473" );		
		addRevision( (short) 0x38, "4.00.477" );		
		addRevision( (short) 0x39, "4.00.479" );		
		addRevision( (short) 0x3a, "4.00.487" );		
		addRevision( (short) 0x3b, "4.00.491" );		
		addRevision( (short) 0x3c, "4.00.496" );		
		addRevision( (short) 0x3d, "4.00.498" );		
		addRevision( (short) 0x3e, "4.00.501" );		
		addRevision( (short) 0x3f, "4.2.551" );		
		addRevision( (short) 0x40, "4.2.583" );		
		addRevision( (short) 0x41, "4.2.585" );		
		addRevision( (short) 0x42, "4.2.588" );		
	}


	private static void addRevision( short rev, String name )
	{
		m_revinfo.put( new Short(rev), name );
		// Keeps the highest revision seen, in whatever order the calls come.
		if( rev > m_maxRevision ) m_maxRevision = rev;
	}

	public static short[] getSupportedRevs()
	{
		// every revision from the newest down to the oldest supported one
		//
		int count = (m_maxRevision - m_oldestSupported + 1);
		// With 0x42 as maximum and 0x34 as oldest, count is 15 and the array runs 0x42, 0x41 down
		// to 0x34, newest first; this relies on every revision in between having been added.
		short[] array = new short[ count ];
		for( int offset = 0; offset < count; offset++ )
		{
			array[offset] = (short)(m_maxRevision - offset);
		}
		return( array );
	}



	private SystemRevisionNumbers(){}

}

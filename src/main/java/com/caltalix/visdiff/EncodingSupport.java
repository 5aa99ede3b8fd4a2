package com.caltalix.visdiff;

import java.io.UnsupportedEncodingException;

/**
 * This class helps determine what character encodings
 * are supported.  It also helps build an array of
 * encoding names that are suitable for consumption
 * by a JCombobox or other SelectionModel.
 */
class EncodingSupport {

/**
 * Answer whether or not the supplied encoding name is supported.
 * This method uses the String(byte[], String)
 * constructor to determine support.
 * @param encoding
 *      Name of an encoding scheme
 * @return 
 * 		<code>true</code> if the encoding supplied is supported
 * 		by the runtime.
 */
public static boolean isEncodingReadSupported(String encoding)
{
	try
	{
		// Decoding an empty array still looks up the named charset. A null name throws
		// NullPointerException instead of returning false.
		new String(new byte[0], encoding);
	}
	catch(UnsupportedEncodingException uee)
	{
		return false;
	}
	return true;
}

/**
 * Answer whether or not the supplied encoding name is supported 
 * for output.
 * This method uses the String.getBytes(String)
 * method to determine support.
 * @param encoding 
 *      Name of an encoding scheme
 * @return 
 *		<code>true</code> if the encoding supplied is supported by
 * 		the runtime for writing.
 */
public static boolean isEncodingWriteSupported(String encoding)
{
	// Encoding the empty string looks up the charset for writing. A null name throws
	// NullPointerException.
	try
	{
		"".getBytes(encoding);
	}
	catch(UnsupportedEncodingException uee)
	{
		return false;
	}
	return true;
}

/**
 * Set the list of encoding that an application might be interested in.
 * @param encodings 
 * 		Array of Strings sequentially representing an encoding 
 * 		scheme
 */
public void setKnownInputEncodings(String[] encodings)
{
	// A null argument leaves both the known and the valid lists unchanged.
	if(encodings != null)
	{
		String[] temp = new String[encodings.length];
		for(int i=0; i<encodings.length; ++i)
		{
			// The array is copied, so later changes to the caller's array do not reach the static
			// list. The valid list is then rebuilt immediately.
			temp[i] = encodings[i];
		}
	
		// Avoid potential sync problems
		m_knownInputEncodings = temp;
	
		// Reset the derived list.
		checkKnownInputEncodings();
	}
}

/**
 * Return a copy of the known encodings array, or <code>null</code>
 * if none is known yet.
 */
public String[] getKnownInputEncodings()
{
	// Null until a list is set or the valid list has been derived. After derivation this is a copy
	// of the base list.
	String[] retval = null;
	if(m_knownInputEncodings != null)
	{
		retval = new String[m_knownInputEncodings.length];
		for(int i=0; i<m_knownInputEncodings.length; ++i)
		{
			retval[i] = m_knownInputEncodings[i];
		}
	}
	return(retval);
}

/**
 * Answer an array of supported encodings, using 
 * the application supplied set as a list to consult.
 * If the application did not specify the encodings of
 * interest, the base set of encodings is used.
 */
public static String[] getValidInputEncodings( )
{
	// Derived once and reused until setKnownInputEncodings replaces it.
	if(m_validInputEncodings == null)
	{
		checkKnownInputEncodings();
	}
	return(m_validInputEncodings);
}

/**
 * Answer an array of supported output encodings, checked
 * against the known output encodings, which default to
 * the base set of encodings.
 */
public static String[] getValidOutputEncodings( )
{
	if(m_validOutputEncodings == null)
	{
		checkKnownOutputEncodings();
	}
	return(m_validOutputEncodings);
}

/**
 * Utility private method for building a list of encodings.
 */
private static void checkKnownInputEncodings()
{
	// Two passes: count first, then fill, so the result array has exact size. Each name is probed
	// twice.
	int cnt = 0;
	if(m_knownInputEncodings == null)
	{
		// Refers to the base array itself rather than a copy. getKnownInputEncodings hands out
		// copies.
		m_knownInputEncodings = m_baseEncodings;
	}
	for(int i=0; i<m_knownInputEncodings.length; ++i)
	{
		if(isEncodingReadSupported(m_knownInputEncodings[i]))
		{
			++cnt;
		}
	}
	String[] temp = new String[cnt];
	cnt = 0;
	for(int i=0; i<m_knownInputEncodings.length; ++i)
	{
		if(isEncodingReadSupported(m_knownInputEncodings[i]))
		{
			temp[cnt++] = m_knownInputEncodings[i];
		}
	}
	m_validInputEncodings = temp;
}

/**
 * Fill in the known output encodings and keep those
 * supported by the runtime.
 */
private static void checkKnownOutputEncodings()
{
	// Same two-pass derivation as the input list.
	int cnt = 0;
	if(m_knownOutputEncodings == null)
	{
		m_knownOutputEncodings = m_baseEncodings;
	}
	for(int i=0; i<m_knownOutputEncodings.length; ++i)
	{
		if(isEncodingWriteSupported(m_knownOutputEncodings[i]))
		{
			++cnt;
		}
	}
	String[] temp = new String[cnt];
	cnt = 0;
	for(int i=0; i<m_knownOutputEncodings.length; ++i)
	{
		if(isEncodingWriteSupported(m_knownOutputEncodings[i]))
		{
			temp[cnt++] = m_knownOutputEncodings[i];
		}
	}
	m_validOutputEncodings = temp;
}

/**
 * Listing of encodings used to find those supported by the
 * runtime if the calling application does not supply
 * a list of encodings.
 */
private static String[] m_baseEncodings = {
                "ASCII",		
                "8859_1",		
                "8859_2",		
                "8859_3",		
                "8859_4",		
                "8859_5",		
                "8859_6",		
                "8859_7",		
                "8859_8",		
                "8859_9",		
                "Big5",			
                "Cp297",		
                "Cp278",		
                "Cp936",		
                "Cp950",		
                "Cp932",		
                "Cp1250",		
                "Cp1251",		
                "Cp1252",		
                "Cp1253",		
                "Cp1254",		
                "Cp1255",		
                "Cp1256",		
                "Cp1257",		
                "Cp1258",		
                "EUC_CN",		
                "EUC_JP",		
                "EUC_KR",		
                "EUC_TW",		
                "GBK",			
                "ISO2022CN",	
                "ISO2022CN_CNS",
                "ISO2022CN_GB",	
                "ISO2022JP",	
                "ISO2022KR",	
                "KOI8_R",		
                "SJIS",			
                "UTF8",			
                "Unicode",		
        };

/**
 * Application supplied list of encoding of interest.
 * These will be checked against the runtime 
 * to see if support for them is provided.
 */
private static String[] m_knownInputEncodings = null;
/**
 * The valid input encoding set derived from listing of the
 * known encoding names.  These names are valid given the
 * runtime in which this class is used.
 */
private static String[] m_validInputEncodings = null;
/**
 * List of output encodings of interest.
 * These will be checked against the runtime 
 * to see if support for them is provided.
 */
private static String[] m_knownOutputEncodings = null;
/**
 * The valid output encoding set derived from listing of the
 * known output encoding names.  These names are valid given the
 * runtime in which this class is used.
 */
private static String[] m_validOutputEncodings = null;

}

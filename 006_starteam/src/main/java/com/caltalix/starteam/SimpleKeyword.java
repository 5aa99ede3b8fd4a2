package com.caltalix.starteam;

import com.caltalix.util.XMLUtils;

import java.io.UnsupportedEncodingException;

/**
 * A very simple implementation of the Keyword interface.
 */
public class SimpleKeyword implements Keyword
{
	/*
	 * INSTANCE STATE
	 */
	private String m_name;
	private String m_value;


	/*
	 * INTERFACE METHODS
	 */

	public String getName()
	{
		return m_name;
	}

	public String getValue()
	{
		return m_value;
	}

	public boolean stopExpanding()
	{
		//Never stop expanding for a simple keyword.
		return false;
	}

	public boolean multiLine()
	{
		return false;
	}

	public boolean matches(String p_contents, int p_start, int[] out_indices)
	{
		String name = getName();
		int strLength = p_contents.length();
		int nameLength = name.length();

		// Require room for the character at p_start, the whole name and one more character, so the
		// charAt(bodyStart) calls below stay in range. For example, name "Id" at start 0 needs at
		// least 4 characters.
		if ((nameLength + 2) > (strLength - p_start))
			return false;

		// The character at p_start is not examined here; the name is compared starting from the
		// character after it.
		if (!p_contents.regionMatches(p_start + 1, name, 0, nameLength))
			return false;

		//if we're here, the names match,
		int bodyStart = p_start + nameLength + 1;
		if (p_contents.charAt(bodyStart) == '$')
		{
			out_indices[0] = bodyStart;
			return true;
		}
		else if (p_contents.charAt(bodyStart) == ':')
		{
			//this is an expanded keyword, so find the end...
			int bodyStop = p_contents.indexOf('$', bodyStart);
			// Holds -1 when no closing '$' follows; multiLine() is false here, so the match then
			// fails.
			out_indices[0] = bodyStop;
			return (bodyStop != -1) || multiLine();
		}

		return false;
	}

	/**
	 * Produces "name$", or "name: value$" when expanding; no leading '$' is written.
	 */
	public String expand(String p_outputContents, String p_body, boolean p_expand)
	{
		//really ignore all parms to this method since this keyword
		//cannot store much...

		StringBuffer buff = new StringBuffer(m_name.length() + m_value.length() + 3);
		buff.append(m_name);
		if (p_expand)
		{
			buff.append(": ");
			buff.append(encodeForPlatform(m_value));
		}
		buff.append('$');
		return buff.toString();
	}

	/*
	 * PROTECTED METHODS
	 */

	protected static String encodeForPlatform(String str)
	{
		try
		{
			// getBytes() encodes with the platform default charset, and each resulting byte is
			// then read back as one ISO-8859-1 character.
			return new String(str.getBytes(), "8859_1");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new SDKRuntimeException("Unable to encode string.", e);
		}
	}

	/* Writes this keyword as a <keyword> XML element */
	public String toXMLString()
	{
		StringBuffer ret = new StringBuffer();

		ret.append("<keyword ");
		ret.append("name=\"");
		XMLUtils.writeEscaped(getName(), ret);
		ret.append("\"");
		ret.append(" value=\"");
		XMLUtils.writeEscaped(getValue(), ret);
		ret.append("\"");
		ret.append("/>");

		return ret.toString();
	}

	/*
	 * CONSTRUCTORS
	 */

	public SimpleKeyword(String p_name, String p_value)
	{
		m_name = p_name;
		m_value = p_value;
	}
}

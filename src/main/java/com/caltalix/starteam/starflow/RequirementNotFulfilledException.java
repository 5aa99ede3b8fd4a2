/*
 * Exception carrying the required properties that still lack a value, with a message listing their
 * display names.
 */
package com.caltalix.starteam.starflow;

import com.caltalix.starteam.Property;

public class RequirementNotFulfilledException extends Exception
{
	public RequirementNotFulfilledException( Property[] properties)
	{
		super( "The following fields require a value: " + arrayToString( properties ) );
		m_properties = properties;
		
	}
	
	public Property[] getProperties()
	{
		return m_properties;
	}
	
	/**
	 * Joins display names with ", " and no trailing separator, e.g. A, B, C gives "A, B, C".
	 */
	protected static String arrayToString( Property[] properties )
	{
		String ret = "";
		for( int i = 0; i < properties.length; i++ )
		{
			ret += properties[i].getDisplayName();
			if( i < properties.length - 1 )
				ret += ", ";
		}
		return ret;
	}
	
	private final Property[] m_properties;

}

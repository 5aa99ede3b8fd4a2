/*
 * Checked exception that only carries a message string to Exception.
 */
package com.caltalix.starteam.commandline;

class ParseException extends Exception
{
	ParseException(String text)
	{
		super(text);
	}
}

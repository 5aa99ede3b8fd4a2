package com.caltalix.starteam.tool.context;

import java.io.IOException;
import java.util.Iterator;

/**
* Provides access to tool preferences stored as name/value pairs.
*/
public interface ToolPreferencesContext
{
	/**
	* Retrieves an {@link Iterator} over all of the preference names.
	*/
	public Iterator getNames();


	/**
	* Gets a preference value by key.
	*/
	public String getPreference(String key);


	/**
	* Sets a preference to the specified value.
	*/
	public void setPreference(String key, String value);


	/**
	* Removes the preference associated with the specified key.
	*/
	public void removePreference(String key);


	/**
	* Saves the preferences.
	*/
	public void save() throws IOException;


	/**
	* Deletes the preferences.
	*/
	public void delete() throws IOException;
}

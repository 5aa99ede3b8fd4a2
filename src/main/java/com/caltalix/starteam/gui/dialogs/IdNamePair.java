/*
 * Holds an integer id together with a name, and toString returns the name, so any component that
 * renders the pair by toString shows only the name.
 */
package com.caltalix.starteam.gui.dialogs;

public class IdNamePair
{
	private int id;
	private String name;
	
	/**
	 * Constructor for IdNamePair.
	 */
	public IdNamePair(int id, String name)
	{
		this.id= id;
		this.name= name;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return getName();
	}
}

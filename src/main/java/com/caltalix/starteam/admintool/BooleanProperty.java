/*
 * Getter and setter for one boolean, which BooleanSelector binds a check box to.
 */
package com.caltalix.starteam.admintool;

public interface BooleanProperty
{
	public boolean getValue();
	public void setValue(boolean b);
}

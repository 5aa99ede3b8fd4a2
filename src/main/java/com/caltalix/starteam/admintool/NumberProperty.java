/*
 * Declares an integer value with accessors and its allowed IntegerRange.
 */
package com.caltalix.starteam.admintool;

public interface NumberProperty
{
	int getValue();
	void setValue(int value);
	IntegerRange getIntegerRange();
}

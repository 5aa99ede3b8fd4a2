/*
 * Exposes a text value through a matching getter and setter pair.
 */
package com.caltalix.starteam.admintool;

public interface TextProperty {
	public String getText();
	public void setText(String text);
}

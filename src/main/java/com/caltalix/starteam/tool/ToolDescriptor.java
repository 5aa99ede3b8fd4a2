package com.caltalix.starteam.tool;

import java.util.Properties;

import org.w3c.dom.Element;

/**
 *  An entry into the STarteam tool framework.  This descriptor is
 *  used to store all the meta-data required to manage a tool, such
 *  as a description which may be presented to end users, the tool-
 *  compatibility rules, a context to be used for running the tool,
 *  and any required parameters.
 */
public interface ToolDescriptor
{
	/**
	 *  Returns the tool's ID (typically in "application/component
	 *  name" syntax).
	 */
	String getID();


	/**
	 *  Returns the tool's short, display-appropriate name.
	 */
	String getDisplayName();


	/**
	 *  Returns a phrase describing the tool in very short,
	 *  displayable form.  The important point about this phrase is
	 *  that it should block well with other similar descriptors when
	 *  presented in a menu (simple sentence fragment).  For example:
	 *  "Launch an instance of the StarTeam IDE."
	 */
	String getShortDescription();


	/**
	 *  Returns a sentence or short paragraph describing the tool
	 *  (displayable as tooltip text).  For example:
	 *
	 *  "Launching a new instance of the StarTeam IDE will allow you to  create or
	 *   modify objects in the StarTeam repository.  Viewing and reporting on data
	 *   in a StarTeam repository can also be performed."
	 */
	String getLongDescription();


	/**
	 *  Returns the names and values of additional custom properties of
	 *  a tool.
	 */
	Properties getProperties();


	/**
	 *  Returns the XML root element used to create this
	 *  descriptor.  This is useful when the entire XML source is
	 *  required, instead of details parsed out of it at
	 *  initialization time via the several functions of this
	 *  interface.
	 */
	Element getSource();
}

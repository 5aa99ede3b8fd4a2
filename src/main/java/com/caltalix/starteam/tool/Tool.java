package com.caltalix.starteam.tool;

import java.awt.Component;
import java.beans.Visibility;
import java.beans.beancontext.BeanContextChild;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 *  The core interface for all CaltaLix tools within the CaltaLix tool
 *  integration framework.<p>
 *
 *  The methods on this interface help the deployer to construct GUIs
 *  in the most flexible way.  By calling the specified runtime object
 *  property accessors on the class implementing this interface, the
 *  deployer can quickly extend an application's GUI with components
 *  for viewing and controlling tools (such as menu categories, menu
 *  items, tool-bar buttons, status-bar indicators, etc.).
 */
public interface Tool extends BeanContextChild, Visibility
{
	/**
	 *  Returns the control to be placed into a tool-bar for
	 *  activating this tool.
	 *
	 *  @return The tool-bar component, which is not restricted to being
	             a button or any particular type of component (to enable
				 a wide variety of tools to be implemented; e.g: it could
				 be necessary to make it a combo-box, or... who knows?).
				 <code>null</code> is a valid return value, since putting
				 a tool into the tool-bar is not required.
	 */
	Component getToolBarComponent();


	/**
	 *  Returns the menu item for activating this tool.  The menu
	 *  item serves as either a top-level menu element (implying it
	 *  needs to have a sub-menu attached) or as a tool activation
	 *  menu item (implying there is no sub-menu, as the item
	 *  process the tool directly).
	 *
	 *  @return A menu item, or <code>null</code> if none is required.
	 */
	JMenuItem getMenuItem();


	/**
	 *  Returns the primary action which activates this tool.  Note
	 *  that tools are <code>Action</code> implementations due to the
	 *  requirements of the Swing button model.  Although
	<code>Action</code> objects are <code>ActionListener</code>
	 *  objects also, tool clients <b>should not</b> attempt to
	 *  exploit tools as simple <code>ActionListener</code>
	implementations; instead, they should use
	this method to obtain the tool's action.
	 *
	 *  @return a non-<code>null</code> action object.
	 */
	Action getAction();


	/**
	 * Returns the descriptor the tool was initialised with. In AbstractTool this is the same field
	 * as getToolDescriptor and is null until init has run.
	 */
	ToolDescriptor getDescriptor();


	/**
	 *	Returns a URL to a resource from which help for this tool can be viewed.
	 *	@return	an URL of a resource for this tool's help (or null if none is available).
	 */
	URL getHelp();

	/**
	 * AbstractTool's actionPerformed reports failures through this handler and skips reporting
	 * entirely when it returns null.
	 */
	ToolErrorHandler getErrorHandler();
	/**
	 * AbstractTool.init calls this with the handler it is given, replacing the default handler
	 * created with the tool, even when that argument is null.
	 */
	void setErrorHandler(ToolErrorHandler handler);
}

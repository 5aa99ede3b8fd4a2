package com.caltalix.starteam.tool.context;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Context interface that gives the dialog or frame a tool's window belongs to.
 */
public interface ParentWindowContext
{
	/**
	* Returns the parent <code>Dialog</code>.
	*/
	public Dialog getDialog();


	/**
	* Returns the parent <code>Frame</code>.
	*/
	public Frame getFrame();
}

package com.caltalix.starteam.gui;

/**
 * The item list of one type that a tool works on.
 */
public interface ItemListContext
{
	/**
	 * @return the view the list belongs to.
	 */
	public ViewContext getViewContext();
}

package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.tool.AbstractTool;

/**
 * A tool that is called from a list. The list is exposed to the tool
 * through the ItemWrapperListSelection interface.
 */
public abstract class ItemWrapperListSelectionAction extends AbstractTool
{
	/**
	 * Null until setItemWrapperListSelection is called. Nothing here checks it.
	 */
	protected ItemWrapperListSelection m_list;
	
	public ItemWrapperListSelection getItemWrapperListSelection()
	{
		return m_list;
	}
	
	public void setItemWrapperListSelection(ItemWrapperListSelection list)
	{
		m_list = list;
	}
}

package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.View;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the ViewTree holding one View; its children are the views derived from it.
 */
public class ViewTreeNode extends DefaultMutableTreeNode
{
	public ViewTreeNode(View view)
	{
		super(view);
		View[] derived = view.getDerivedViews();
		for (int i = 0; i < derived.length; i++)
			add(new ViewTreeNode(derived[i]));
	}

	public View getView()
	{
		return (View) getUserObject();
	}

	public String toString()
	{
		return getView().getName();
	}
}

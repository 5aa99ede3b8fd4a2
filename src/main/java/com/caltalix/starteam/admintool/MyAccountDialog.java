/*
 * Wraps a MyAccountComponent in an OK/Cancel dialog. The OK check runs the component's validation,
 * which also saves the account when it passes.
 */
package com.caltalix.starteam.admintool;

import java.awt.Dialog;
import java.awt.Frame;

public class MyAccountDialog extends OKCancelDialog
{

	public MyAccountDialog( Frame owner, String title, MyAccountComponent component)
	{
		super(owner, title, component);
		m_component = component;
	}

	public MyAccountDialog( Dialog owner, String title, MyAccountComponent component)
	{
		super(owner, title, component);
		m_component = component;
	}

	public boolean validateOKHook()
	{
		return m_component.validFieldValues();
	}

	private MyAccountComponent m_component;
}

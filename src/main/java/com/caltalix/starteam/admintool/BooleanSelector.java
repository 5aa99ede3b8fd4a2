/*
 * Check box bound to a BooleanProperty: it starts from the property's value, and on each click it
 * writes the new state back, showing any failure through ErrorHandler.
 */
package com.caltalix.starteam.admintool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BooleanSelector extends JCheckBox implements ActionListener
{
	private BooleanProperty m_prop;

	public BooleanSelector(String text, char mnemonicChar, BooleanProperty prop)
	{
		super(text);
		setMnemonic(mnemonicChar);
		m_prop = prop;
		addActionListener(this);
		// setSelected fires no ActionEvent, so loading the initial value does not write it back to
		// the property.
		setSelected(prop.getValue());
	}

	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			m_prop.setValue(isSelected());
		}
		catch (Throwable e)
		{
			ErrorHandler.showError(this, e);
		}
	}
}

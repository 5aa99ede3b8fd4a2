/*
 * Feeds a choice panel with the values of an enumerated property, labelled with their localized
 * names. Both constructors reject a property whose type code is not 2 before storing it and
 * building the components. loadCodes hides disabled values unless one of them is the initial
 * value.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Property;

import java.util.Vector;

public class EnumValueModel extends ChoicePanel2
{
	private static final String NOT_ENUM_MESSAGE = "property is not of type enumerated: ";
	
	// this will contain the property for this model
	private Property enumProperty = null;

	public EnumValueModel(Property prop, int initialValue)
	{
		super(initialValue);
		// The check runs before createComponents, so an unsuitable property fails with
		// IllegalArgumentException instead of producing a panel.
		if(prop.getTypeCode() != 2)
		{
			throw new IllegalArgumentException(NOT_ENUM_MESSAGE + prop.getName());
		}
		enumProperty = prop;
		createComponents();
	}
	
	public EnumValueModel(Property prop, int initialValue, boolean canEdit, boolean needsList)
	{
		super(initialValue, canEdit, needsList);
		if(prop.getTypeCode() != 2)
		{
			throw new IllegalArgumentException(NOT_ENUM_MESSAGE + prop.getName());
		}
		enumProperty = prop;
		createComponents();
	}
	
	public Property getEnumProperty()
	{
		return enumProperty;
	}
	
	protected int[] loadCodes()
	{
		// filter values now... disabled values should be 
		// selectable only if they were pre-selected.  Otherwise they are just an indicator.
		int[] enumValues = enumProperty.getEnumValues();
		Vector enabledVals = new Vector();
		// Example: values 1, 2, 3 with 2 disabled give {1, 3}, or {1, 2, 3} when the initial value
		// is 2. The order follows getEnumValues.
		for(int i = 0; i < enumValues.length; ++i)
		{
			if(!enumProperty.getEnumDisabled(enumValues[i]))
			{
				enabledVals.addElement(new Integer(enumValues[i]));
			}
			else if(enumValues[i] == getInitialValue())
			{
				enabledVals.addElement(new Integer(enumValues[i]));
			}
		}
		
		enumValues = new int[enabledVals.size()];
		for(int i = 0; i < enabledVals.size(); ++i)
		{
			enumValues[i] = ((Integer)enabledVals.elementAt(i)).intValue();
		}

		return enumValues;
	}
	
	protected String getLabel(int code)
	{
		return PropertyDisplayUtils.getLocalizedEnumName(enumProperty, code);
	}
}

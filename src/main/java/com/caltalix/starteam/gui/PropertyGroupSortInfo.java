/*
 * Holds the GroupSortInfo settings built from a hidden flag, column index and direction, plus the
 * Property for that column, which can be read or replaced.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Property;

public class PropertyGroupSortInfo extends GroupSortInfo {
	Property property;
	
	public PropertyGroupSortInfo(boolean hidden, int columnIndex, boolean forward, Property prop) {
		super(hidden, columnIndex, forward);
		this.property = prop;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}
	
}

package com.caltalix.starteam.admintool;

class GroupPropertiesComponent$1 extends GroupPropertiesComponent.DescLimitArea
{
    private final GroupPropertiesComponent owner;
    
    GroupPropertiesComponent$1(GroupPropertiesComponent component, int columns, int rows)
    {
        // Binds this inner-class instance to the enclosing component.
        component.super(columns, rows);
        this.owner = component;
    }
    
    /**
     * Returning false lets Tab move focus out of the area instead of being taken as text.
     */
    public boolean isManagingFocus()
    {
        return false;
    }
}

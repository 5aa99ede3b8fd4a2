package com.caltalix.starteam.gui.utility;

/**
 * The section of a CheckboxTitledPane: its controls are enabled and disabled with the check box
 * in the pane's title.
 */
public interface EnableableSection
{
    public void setSectionEnabled(boolean enabled);
}

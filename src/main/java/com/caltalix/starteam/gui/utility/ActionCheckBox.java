package com.caltalix.starteam.gui.utility;

import javax.swing.JCheckBox;

/**
 * A check box with its flag value attached, as the option panels store it: 1 when selected, 0
 * when not.
 */
public class ActionCheckBox extends JCheckBox
{
    private final static String ONE_TEXT = "1";
    private final static String ZERO_TEXT = "0";

    public ActionCheckBox()
    {
        super();
    }

    public ActionCheckBox(String text)
    {
        super(text);
    }

    /**
     * 1 if selected, 0 if not.
     */
    public Integer getValue()
    {
        return new Integer(isSelected() ? 1 : 0);
    }

    public Integer getSelectionValue()
    {
        return getValue();
    }

    /**
     * "1" if selected, "0" if not.
     */
    public String getFlagValue()
    {
        return isSelected() ? ONE_TEXT : ZERO_TEXT;
    }

    public String getSelectedValue()
    {
        return getFlagValue();
    }
}

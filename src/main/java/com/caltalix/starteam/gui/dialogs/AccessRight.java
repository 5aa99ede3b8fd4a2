package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.utility.ActionInfo;

/**
 * One access right shown in the access-rights dialog: its text (a resource key of this
 * package) and its permission bits.
 */
public class AccessRight
{
    private String actionInfoKey;
    private int rightValue;

    public AccessRight(String actionInfoKey, int rightValue)
    {
        this.actionInfoKey = actionInfoKey;
        this.rightValue = rightValue;
    }

    public ActionInfo getActionInfo()
    {
        return Res.getActionInfo(actionInfoKey);
    }

    public int getRightValue()
    {
        return rightValue;
    }
}

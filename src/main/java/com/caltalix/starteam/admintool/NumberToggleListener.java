package com.caltalix.starteam.admintool;

/** A listener interface used with the <code>NumberToggle</code> class
 */
public interface NumberToggleListener
{
    /** Change in value notification interface
     * @param  enabled  The current integer value  
     */
    public void valueChanged(int enabled);
}

/*
 * Receives each double-click that DesktopIndicator.fireClicked reports for its icon.
 */
package com.caltalix.starteam.starflow.formserver;

public interface DesktopIndicatorListener
{
    public void doubleClicked(DesktopIndicator source);
}

package com.caltalix.starteam.gui;

/**
 * The panel that shows one view inside a ViewInternalFrame.
 */
public interface ViewFrame
{
}

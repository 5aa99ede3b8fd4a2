package com.caltalix.starteam.gui.utility;

/**
 * The client's error dialogs are the administration tool's: showError, continueError and
 * createBugReport come from com.caltalix.starteam.admintool.ErrorHandler.
 */
public class ErrorHandler extends com.caltalix.starteam.admintool.ErrorHandler
{
}

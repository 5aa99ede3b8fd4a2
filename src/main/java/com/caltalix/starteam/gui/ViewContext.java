package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.View;

import javax.swing.JFrame;

/**
 * The open view that a tool works on.
 */
public interface ViewContext
{
	/**
	 * @return the view, or null when there is none yet.
	 */
	public View getView();

	/**
	 * @return the active process item of the view.
	 */
	public Item getActiveProcessItem();

	public Folder getCurrentFolder();

	public void fullRefresh();

	/**
	 * @param nothingChanged true when only the display needs refreshing.
	 */
	public void componentRefresh(boolean nothingChanged);

	/**
	 * Runs the task while the view shows it is busy.
	 */
	public void run(Runnable r);

	/**
	 * @return the frame the view is in, or null.
	 */
	public JFrame getFrame();
}

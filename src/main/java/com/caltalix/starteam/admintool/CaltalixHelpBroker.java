package com.caltalix.starteam.admintool;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * An extension of the class DefaultHelpBroker. Responsibility
 * for this class is to insure that every time we launch the help
 * system it picks up the appropriate look and feelness and so
 * that it looks like a window owned by our app and so that it
 * always starts up centered on the screen.
 */

public class CaltalixHelpBroker extends DefaultHelpBroker {

	/*
	 * Constructor.
	 */
	public CaltalixHelpBroker(HelpSet hs) {
		// The help frame is reused, so icon and position are applied again on every setDisplayed
		// call.
		super(hs);
	}

	/*
	 * Code to update the look & feel of the help system.
	 */
	public void updateHelpIU() {
		/*
		 * Update the frame containing the viewer.
		 */
		javax.swing.SwingUtilities.updateComponentTreeUI(getWindowPresentation().getHelpWindow());
	}

	/*
	 * Shows or hides the help frame, then sets its icon and location.
	 */
	public void setDisplayed(boolean isNowDisplayed) {
		/*
		 * Do the setDisplayed.
		 */
		super.setDisplayed(isNowDisplayed);

		/*
		 * Control the icon of the frame.
		 */
		getWindowPresentation().getHelpWindow().setIconImage(new ImageIcon(
			this.getClass().getResource("icons/sb.gif")).getImage());

		/*
		 * Control the location of the frame.
		 */
		Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
		// The frame size is read after super.setDisplayed, so it reflects the frame as shown or
		// hidden.
		Dimension frameSize = getWindowPresentation().getHelpWindow().getSize();

		/*
		 * Halve the screen and frame sizes to find their centers.
		 */
		screenSize.height = screenSize.height / 2;
		// Integer halving truncates. A 1024x768 screen and a 600x400 frame give an offset of
		// (512-300, 384-200) = (212, 184). A frame larger than the screen gives negative offsets.
		screenSize.width = screenSize.width / 2;
		frameSize.height = frameSize.height / 2;
		frameSize.width = frameSize.width / 2;

		/*
		 * Now determine the offest from the top.
		 */
		int yOffset = screenSize.height - frameSize.height;

		/*
		 * Now determine the offset from the left.
		 */
		int xOffset = screenSize.width - frameSize.width;

		/*
		 * Centers the frame on the screen.
		 */
		getWindowPresentation().getHelpWindow().setLocation(xOffset, yOffset);

	}
}

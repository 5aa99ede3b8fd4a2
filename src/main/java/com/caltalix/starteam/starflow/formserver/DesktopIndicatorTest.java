/*
 * Demonstrates DesktopIndicator: it loads the native library and icon images, registers itself as
 * listener, runs update, hide and show in sequence, then waits up to ten seconds for clicks; the
 * fourth double-click, or the timeout, ends the wait and the program exits.
 */
package com.caltalix.starteam.starflow.formserver;

// Demonstrates how to use the DesktopIndicator class.
public class DesktopIndicatorTest implements DesktopIndicatorListener
{
    static DesktopIndicatorTest listener;
    /**
     * Counts down once per double-click; its parity picks the next image.
     */
    static int clicks = 4;
    static int quickImage, comicImage;

    public static void main(String[] args)
    {
        if(!DesktopIndicator.initialize())
        {
            System.err.println("Either you are not on Windows, or there is a problem with the DesktopIndicator library!");
            return;
        }

        quickImage = DesktopIndicator.loadImageFromResource(105);
        if(quickImage == -1)
        {
            System.err.println("Could not load the image file \"quick.ico\"!");
            return;
        }
        comicImage = DesktopIndicator.loadImageFromResource(105);
        if(comicImage == -1)
        {
            System.err.println("Could not load the image file \"comic.ico\"!");
            return;
        }

        DesktopIndicator indicator = new DesktopIndicator();

        listener = new DesktopIndicatorTest();
        indicator.addDesktopIndicatorListener(listener);

        // Throw a bunch in a row to make sure each one works
        indicator.update(comicImage, "Test case");
        indicator.hide();
        indicator.show();

        indicator.hide();
        indicator.show();

        indicator.hide();
        indicator.update(comicImage, "Test case");
        indicator.hide();
        indicator.show();

        System.err.println("See the taskbar icon? Click it!");

	// Wait for up to ten seconds
	try
	{
	    // wait must hold the listener's monitor and releases it while waiting, so doubleClicked
	    // can take it to notify.
	    synchronized(listener)
	    {
		listener.wait(10000);
	    }
	}
	catch(InterruptedException x) {}

        indicator.removeDesktopIndicatorListener(listener);
        indicator.hide();

        System.err.println("Goodbye!");
        System.exit(0);
    }
        

    public void doubleClicked(DesktopIndicator source)
    {
        System.err.println(String.valueOf(clicks) + " click(s) left...");
        clicks--;
        // After the decrement, 3 and 1 show the comic image and 2 and 0 the quick one, so the icon
        // alternates on each click.
        if(clicks % 2 == 1)
        {
            source.update(comicImage, "A message for you, sir!");
        }
        else
        {
            source.update(quickImage, "Quick! Click me!");
        }
        if(clicks == 0)
        {
            // Reaching zero wakes main early; notifyAll needs the monitor or it throws
            // IllegalMonitorStateException.
            synchronized(listener)
            {
                listener.notifyAll();
            }
        }
    }
}

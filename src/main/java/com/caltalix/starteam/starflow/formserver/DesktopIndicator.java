/*
 * Controls a desktop tray icon through a native library: static methods load the library and image
 * handles, instance methods show, update or hide the icon with the stored image and tooltip, and
 * native code calls fireClicked to notify registered listeners of a double-click. Each public
 * method that calls native code catches UnsatisfiedLinkError, so when initialize has not loaded
 * the library these calls do nothing and the image loaders return -1.
 */
package com.caltalix.starteam.starflow.formserver;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class DesktopIndicator
{
    /**
     * Native image handle from loadImage or loadImageFromResource, passed back to nativeEnable.
     */
    private int image;
    private String tooltip;

    private Vector listeners = new Vector();
    private int handler = 0;

    public DesktopIndicator() { }
    public DesktopIndicator(int image, String tooltip)
    {
        this.image = image;
        this.tooltip = tooltip;
    }

    public void addDesktopIndicatorListener(DesktopIndicatorListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * Removes the native icon when the object is garbage collected.
     */
    protected void finalize()
    {
        nativeDisable();
    }


    // This method is called natively on doubleclick
    public void fireClicked()
    {
        // Iterates over a copy so a listener may add or remove listeners during its callback
        // without disturbing this loop.
        Vector listenersClone = (Vector)listeners.clone();
        for(Enumeration e = listenersClone.elements(); e.hasMoreElements();)
        {
            DesktopIndicatorListener
                listener = (DesktopIndicatorListener)e.nextElement();
            listener.doubleClicked(this);
        }
    }

    public static void freeImage(int image)
    {
        try
        {
            nativeFreeImage(image);
        }
        catch(UnsatisfiedLinkError x) {}
    }

    public void hide()
    {
        try { nativeHide(); } catch(UnsatisfiedLinkError e) {}
    }

    // Loads the native library defined, but expects it to
    // reside somewhere in the path.
    public static boolean initialize()
    {
        try
        {
            System.loadLibrary("DesktopIndicator");
            // Returns false rather than throwing when the library cannot be found on the library
            // path, leaving the class usable as a no-op.
            return true;
        }
        catch(UnsatisfiedLinkError x) { return false; }
    }

    public static boolean initialize(File library)
    {
        try
        {
            System.load(library.getAbsolutePath());
            return true;
        }
        catch(UnsatisfiedLinkError x) { return false; }
    }

    public static int loadImage(String filename)
    {
        try { return nativeLoadImage(filename); }
        catch(UnsatisfiedLinkError x) { return -1; }
    }

    public static int loadImageFromResource(int inResourceNum)
    {
    	System.out.println("loadImageFromResource");
        try { return nativeLoadImageFromResource(inResourceNum); }
        catch(UnsatisfiedLinkError x) { x.printStackTrace(); return -1; }
    }

    // Native methods
    private synchronized native void nativeDisable()
        throws UnsatisfiedLinkError;

    private synchronized native void nativeEnable(int image, String tooltip)
        throws UnsatisfiedLinkError;

    private static synchronized native void nativeFreeImage(int image)
        throws UnsatisfiedLinkError;

    private static synchronized native int nativeLoadImage(String filename)
        throws UnsatisfiedLinkError;
    
    private static synchronized native int nativeLoadImageFromResource(int inResourceNum)
		    throws UnsatisfiedLinkError;

    private synchronized native void nativeHide()
        throws UnsatisfiedLinkError;

    public void removeDesktopIndicatorListener(DesktopIndicatorListener listener)
    {
        listeners.removeElement(listener);
    }

    public void show()
    {
        // Re-enables with the stored image and tooltip, so after update a hide followed by show
        // restores the latest values.
        try { nativeEnable(image, tooltip); } catch(UnsatisfiedLinkError x) {}
    }

    public void update(int image, String tooltip)
    {
        this.image = image;
        this.tooltip = tooltip;
        try { nativeEnable(image, tooltip); } catch(UnsatisfiedLinkError x) {}
    }

}

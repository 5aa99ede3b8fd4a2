package com.caltalix.util.errorhandling;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

/**
 * Package-private helpers for the error-handling package.
 */
class Utils
{

    //
    // Public methods
    //
    
    /**
     * @param comp Window or Component to be centered
     */
    public static void centerOnScreen(Component comp)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension compsize = comp.getSize();
        // The component must already be sized. For example, on a 1280x1024 screen a 400x300 dialog
        // is placed at (440, 362).
        comp.setLocation((screen.width-compsize.width)/2,(screen.height-compsize.height)/2);
    }

    public static Window findParentFrameOrDialog(Component component)
    {
        Window ret = null;
        if (component != null)
        {
            //Walk up the window ancestors until a Frame or Dialog is found.
            ret = SwingUtilities.getWindowAncestor(component);
            // The ancestor of a Window is its owner, so the loop climbs owners and stops at the
            // first Frame or Dialog. It yields null when none exists or the component is not in a
            // window.
            while ((ret != null) && (!(ret instanceof Frame)) && (!(ret instanceof Dialog)))
                ret = SwingUtilities.getWindowAncestor(ret);
        }
        return (ret);
    }

    /**
     * In many cases, when an error occurs in the StarTeam SDK, an SDKRuntimeException is
     * thrown, which unwraps to the actual error via its getException method.
     * @return the wrapped error, or null if it cannot be obtained
     */
    protected static Throwable unwrapSDKRuntimeException(Throwable sdkException)
    {
        Throwable t = null;
        try
        {
            // Reflection avoids a compile-time dependency on the SDK class. Only a public
            // getException is found, and a missing or failing method leaves the result null.
            Method m = sdkException.getClass().getMethod("getException");
            t = (Throwable)m.invoke(sdkException);
        }
        catch (NoSuchMethodException e)
        { }
        catch (IllegalAccessException e)
        { }
        catch (InvocationTargetException e)
        { }
        return (t);
    }

    protected static boolean isSDKRuntimeException(Throwable error)
    {
        // Matched by exact class name, so subclasses do not count; a null error gives false.
        boolean ret = error != null && "com.caltalix.starteam.SDKRuntimeException".equals(error.getClass().getName());
        return (ret);
    }

    /**
     * For a more pleasing look, make component's preferred size no larger than
     * half of the screen width and one third of the screen height.
     * @param componentPreferred the component's preferred size
     * @return a Dimension consistent with other dialogs
     */
    protected static Dimension adjustPreferredSize(Dimension componentPreferred)
    {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Each dimension is capped separately. For example, on a 1280x1024 screen a 900x200
        // preference becomes 640x200.
        Dimension ret = new Dimension(Math.min(componentPreferred.width, screenSize.width / 2), Math.min(componentPreferred.height, screenSize.height / 3));
        return (ret);
    }

}

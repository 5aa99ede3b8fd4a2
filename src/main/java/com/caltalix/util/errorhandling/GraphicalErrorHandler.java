package com.caltalix.util.errorhandling;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * This class displays errors which have been collected by its clients.
 * This class has synchronized methods and thus can be safely accessed
 * by multiple threads.
 *
 * To handle only a single error, use the
 * {@link #handleErrors(Component,String,String,Throwable,Object,Object[],int,int) handleErrors}
 * method.
 *
 * To collect multiple errors before showing them, use the
 * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError}
 * and {@link #handleErrors(Component,String,String,Object[],int,int) handleErrors}
 * instance methods. You can create the GraphicalErrorHandler class and
 * pass it around to all interested parties. In this way, all errors
 * coming from multiple threads can be handled by the same GraphicalErrorHandler.
 */
public class GraphicalErrorHandler
{

    //
    // Public definitions/constants
    //
    /**
     * The parameter <i>disposition</i> to the
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError} method
     * can be any combination of this value and
     * {@link #ABORT GraphicalErrorHandler.ABORT},
     * {@link #IGNORE GraphicalErrorHandler.IGNORE},
     * {@link #RETRY GraphicalErrorHandler.RETRY},
     * and {@link #FAIL GraphicalErrorHandler.FAIL}, or it can be null.
     * The meaning of FAIL is the same as that of {@link #ABORT ABORT},
     * but a different word is used to convey a qualitative difference
     * in the error.
     */
    public static final Object IGNORE = "Ignore";

    /**
     * The parameter <i>disposition</i> to the
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError} method
     * can be any combination of this value and
     * {@link #ABORT GraphicalErrorHandler.ABORT},
     * {@link #IGNORE GraphicalErrorHandler.IGNORE},
     * {@link #RETRY GraphicalErrorHandler.RETRY},
     * and {@link #FAIL GraphicalErrorHandler.FAIL}, or it can be null.
     * The meaning of FAIL is the same as that of {@link #ABORT ABORT},
     * but a different word is used to convey a qualitative difference
     * in the error.
     */
    public static final Object IGNORE_ALL = "Ignore all";

    /**
     * The parameter <i>disposition</i> to the
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError} method
     * can be any combination of this value and
     * {@link #ABORT GraphicalErrorHandler.ABORT},
     * {@link #IGNORE GraphicalErrorHandler.IGNORE},
     * {@link #RETRY GraphicalErrorHandler.RETRY},
     * and {@link #FAIL GraphicalErrorHandler.FAIL}, or it can be null.
     * The meaning of FAIL is the same as that of {@link #ABORT ABORT},
     * but a different word is used to convey a qualitative difference
     * in the error.
     */
    public static final Object ABORT = "Abort";

    /**
     * The parameter <i>disposition</i> to the
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError} method
     * can be any combination of this value and
     * {@link #ABORT GraphicalErrorHandler.ABORT},
     * {@link #IGNORE GraphicalErrorHandler.IGNORE},
     * {@link #RETRY GraphicalErrorHandler.RETRY},
     * and {@link #FAIL GraphicalErrorHandler.FAIL}, or it can be null.
     * The meaning of FAIL is the same as that of {@link #ABORT ABORT},
     * but a different word is used to convey a qualitative difference
     * in the error.
     */
    public static final Object RETRY = "Retry";

    /**
     * The parameter <i>disposition</i> to the
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError} method
     * can be any combination of this value and
     * {@link #ABORT GraphicalErrorHandler.ABORT},
     * {@link #IGNORE GraphicalErrorHandler.IGNORE},
     * {@link #RETRY GraphicalErrorHandler.RETRY},
     * and {@link #FAIL GraphicalErrorHandler.FAIL}, or it can be null.
     * The meaning of FAIL is the same as that of {@link #ABORT ABORT},
     * but a different word is used to convey a qualitative difference
     * in the error.
     */
    public static final Object FAIL = "Fail";
    
    //
    // Implementation-specific definitions/variables
    //

    /**
     * Used as a way to identify, in a stack trace, where an error was handled.
     */
    protected static class CallTrace extends Throwable
    { }
    
    /**
     * Holds errors passed to the {@link #accumulateError accumulateError}
     * method so they can be displayed when
     * {@link #handleErrors(Component,String,String,Object[],int,int) handleErrors}
     * is called. Access to m_errors is synchronized on this handler.
     */
    protected final Vector m_errors = new Vector();

    /**
     * Makes it possible to listen to changes in the number of held errors.
     * When listeners are added, they should be added once for the whole
     * GraphicalErrorHandler object and then not modified for each subsequent call
     * to the {@link #handleErrors(Component,String,String,Object[],int,int) handleErrors}
     * method.
     */
    protected final PropertyChangeSupport m_changeSupport = new PropertyChangeSupport(this);

    //
    // Public methods
    //

    /**
     * Used to display a single error. For example, use this method from
     * within a <i>catch</i> block. The parameters are exactly as per
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError} and
     * {@link #handleErrors(Component,String,String,Object[],int,int) handleErrors}.
     * @see #accumulateError
     * @see #handleErrors(Component,String,String,Object[],int,int)
     */
    public Object handleErrors(Component parent, String title, String message, Throwable error, Object source, Object[] options,
                                      int defaultSelectionIndex, int closeOperationIndex)
    {
        // A fresh handler holds only this error, so errors already accumulated on this instance
        // are neither shown nor cleared, and this instance's listeners receive no events.
        GraphicalErrorHandler handler = new GraphicalErrorHandler();
        // The error gets an empty disposition, and the message becomes that error's own message.
        handler.accumulateError(source,error,message,new Object[0]);
        // extraMessage is null, so the dialog shows no separate message area above the error list.
        return handler.handleErrors(parent,title,null,options,defaultSelectionIndex,closeOperationIndex);
    }

    /**
     * @return the number of errors held by this GraphicalErrorHandler,
     * so they can be shown at a later time
     */
    public synchronized int getAccumulatedErrorCount()
    {
        return (m_errors.size());
    }
    
    /**
     * Allows client to accumulate errors for later display.
     * The parameters are exactly as per
     * {@link #handleErrors(Component,String,String,Throwable,Object,Object[],int,int) handleErrors},
     * which calls this method for its single error.
     * @return the new number of errors held by this GraphicalErrorHandler
     * @see #handleErrors(Component,String,String,Throwable,Object,Object[],int,int)
     */
    public synchronized int accumulateError(Object source, Throwable error, String message, Object[] disposition)
    {
        // Captured before the add so the event reports the count before and after.
        int oldCount = m_errors.size();
        // Get the stack backtrace where the error was handled.
        Throwable t = new CallTrace();
        // CallTrace is never thrown; creating it records the current call stack, whose top frames
        // are this method and its caller.
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        // The thread recorded is the one calling accumulateError, which need not be the thread
        // where the error was thrown.
        m_errors.add(new ErrorBundle(source,error,message,disposition,trace.toString(),Thread.currentThread()));
        int count = m_errors.size();
        // Listeners run synchronously on the calling thread while this handler's lock is held; the
        // count always grows by one, so the event is always delivered.
        firePropertyChange(new PropertyChangeEvent(this,"errorCount",new Integer(oldCount),new Integer(count)));
        return (count);
    }
    
    /**
     * Shows a modal dialog to the user enumerating the accumulated error(s)
     * and the possible actions, then clears the errors it showed.
     * Each error has a message, stack trace(s), <i>ambient</i>
     * information, and possible <i>disposition</i>.
     *
     * A
     * {@link #accumulateError(Object,Throwable,String,Object[]) accumulateError}
     * call exists per each error.
     *
     * The title is more general, while the message is more specific. Here
     * is an example:
     *
     *    <br>title: Command failed
     *       <br>message: Add command returned after receiving no socket reply from server.</br>
     *    </br>
     *
     * Other information includes the thread and stack trace(s) where the
     * error(s) occurred, as well as the call trace where each error was handled.
     *
     * Additional, <i>ambient</i> information includes the SDK build used, a
     * list of packages and their versions and the
     * <i>java.lang.System.getProperties</i> output.
     *
     * The <i>disposition</i> of an error is an Object array and can contain any of this list:
     * {@link #ABORT GraphicalErrorHandler.ABORT},
     * {@link #IGNORE GraphicalErrorHandler.IGNORE},
     * {@link #RETRY GraphicalErrorHandler.RETRY},
     * {@link #IGNORE_ALL GraphicalErrorHandler.IGNORE_ALL},
     * and {@link #FAIL GraphicalErrorHandler.FAIL}.
     * The disposition array may be empty as in
     * the case of the <i>accumulateError</i> calls in
     * {@link #main(String[] ) main}.
     *
     * @param parent the parent Component for the new dialog; its enclosing Frame
     * or Dialog owns the new dialog, which is placed relative to the parent.
     * If no such window is found, the new dialog will be placed in the center
     * of the screen
     * @param title the title of the dialog
     * @param extraMessage an extra message describing the circumstances
     * surrounding the actual errors
     * @param options an array of objects indicating the possible user choices;
     * if null or empty, a single "OK" button is shown
     * @param defaultSelectionIndex the index of options whose button is the
     * default button
     * @param closeOperationIndex the index of options which will be returned if the
     * dialog is closed without choosing a button
     * @return an object corresponding to what the user chose
     */
    public Object handleErrors(Component parent, String title, String extraMessage,
                               Object[] options, int defaultSelectionIndex, int closeOperationIndex)
    {
        //Validate arguments
        final String m;
        // Indices are checked only when options are given; with null or empty options both indices
        // are ignored. For two options, valid indices are 0 and 1.
        if (((options != null) && (options.length != 0)) &&
            ((defaultSelectionIndex < 0) || (defaultSelectionIndex >= options.length)))
        {
            m = "defaultSelectionIndex parameter of GraphicalErrorHandler.show must be a valid index of the options parameter";
            throw new IllegalArgumentException(m);
        }
        if (((options != null) && (options.length != 0)) &&
            ((closeOperationIndex < 0) || (closeOperationIndex >= options.length)))
        {
            m = "closeOperationIndex parameter of GraphicalErrorHandler.show must be a valid index of the options parameter";
            throw new IllegalArgumentException(m);
        }
        //Create the parent.
        final Window parentWindow = parent instanceof Window ? (Window)parent : Utils.findParentFrameOrDialog(parent);
        // JDialog has separate Dialog and Frame owner constructors, so the owner's type picks the
        // constructor; with no owner window a null Frame is used.
        final JDialog dlg;
        if (parentWindow instanceof Dialog)
            dlg = new JDialog((Dialog)parentWindow,title);
        else
            if (parentWindow instanceof Frame)
                dlg = new JDialog((Frame)parentWindow,title);
            else
                dlg = new JDialog((Frame)null,title);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modal, so show() below blocks until a button or the window close disposes the dialog.
        // The handler lock is not held meanwhile, so other threads, the event thread among them,
        // can still call accumulateError and getAccumulatedErrorCount.
        dlg.setModal(true);
        //Add contents to the parent.
        final JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        dlg.setContentPane(content);
        if ((extraMessage != null) && (!"".equals(extraMessage.trim())))
        {
            JTextArea messageArea = new JTextArea();
            messageArea.setBorder(new EmptyBorder(15,15,0,15));
            messageArea.setWrapStyleWord(true);
            messageArea.setLineWrap(true);
            messageArea.setText(extraMessage);
            messageArea.setEditable(false);
            //Copy parent background.
            messageArea.setBackground(content.getBackground());
            content.add(messageArea,BorderLayout.NORTH);
        }
        // A copy of the errors is shown, so errors accumulated while the dialog is open are neither
        // shown nor cleared by it.
        final Vector shown;
        synchronized (this)
        {
            shown = new Vector(m_errors);
        }
        Component display = createDisplayComponent(shown,title,extraMessage);
        content.add(display,BorderLayout.CENTER);
        // Starts as the close option, so closing the window without a button returns
        // options[closeOperationIndex]. With no options, closing returns null, while pressing the
        // generated OK button returns "OK".
        final Object[] responseAccumulator = new Object[] {(options != null && options.length != 0) ? options[closeOperationIndex] : null};
        Component buttons = createButtonsComponent(options,defaultSelectionIndex,dlg,responseAccumulator);
        content.add(buttons,BorderLayout.SOUTH);
        //Show the parent.
        dlg.pack();
        // pack() runs first because both placements use the packed size.
        if (parent != null)
            dlg.setLocationRelativeTo(parent);
        // Overrides the relative placement when no Frame or Dialog owner was found.
        if (parentWindow == null)
            Utils.centerOnScreen(dlg);
        dlg.show();
        //Update the accessor methods and return the response.
        synchronized (this)
        {
            int oldCount = m_errors.size();
            // Only the errors the user has seen are removed; those added meanwhile stay for the next
            // call.
            m_errors.removeAll(shown);
            // PropertyChangeSupport drops events whose old and new values are equal, so nothing is
            // delivered when no errors were shown.
            firePropertyChange(new PropertyChangeEvent(this,"errorCount",new Integer(oldCount),new Integer(m_errors.size())));
        }
        return (responseAccumulator[0]);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        m_changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        m_changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Listeners are called on the thread that changed the count, not on the event dispatch thread.
     */
    protected void firePropertyChange(PropertyChangeEvent ev)
    {
        m_changeSupport.firePropertyChange(ev);
    }

    /**
     * @param errors the errors to be displayed
     * @return the component to include in the main error window
     */
    protected static Component createDisplayComponent(Vector errors, String title, String extraMessage)
    {
        DisplayComponent ret = new DisplayComponent(errors,title,extraMessage);
        return (ret);
    }

    protected static Component createButtonsComponent(Object[] options, int defaultSelectionIndex, final JDialog dialog, final Object[] responseAccumulator)
    {
        JPanel panel = new JPanel();
        // Without options a single OK button is made the default, whatever index was passed.
        if ((options == null) || (options.length == 0))
        {
            options = new Object[] {"OK"};
            defaultSelectionIndex = 0;
        }
        for (int i = 0;i < options.length;i++)
        {
            // The button label is the option's toString(), so a null option throws
            // NullPointerException here.
            final JButton button = createButton(options[i].toString(),options[i],dialog,responseAccumulator);
            panel.add(button);
            if (defaultSelectionIndex == i)
            {
                // Focus is requested once the dialog is open; before it is shown the request has
                // no effect.
                dialog.addWindowListener(new WindowAdapter()
                    {
                        public void windowOpened(WindowEvent ev)
                        {
                            button.requestFocus();
                        }
                    });
                // Pressing Enter activates this button.
                dialog.getRootPane().setDefaultButton(button);
            }
        }
        return (panel);
    }

    protected static JButton createButton(String name, final Object value, final JDialog dialog, final Object[] responseAccumulator)
    {
        JButton ret = new JButton(name);
        ret.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    // Set before dispose(), which ends the modal show() in handleErrors so that it
                    // then returns this value.
                    responseAccumulator[0] = value;
                    dialog.dispose();
                }
            });
        return (ret);
    }

    //
    // Testing methods
    //
    public static void main(String[] args)
    {
    	Object source = new Object();
    	GraphicalErrorHandler h = new GraphicalErrorHandler();
        // Two errors are accumulated and then shown together in one dialog.
        for (int i = 0;i < 2;i ++) try
        {
            //Cause an error.
            throw new Error("foo");
        }
        catch (Throwable t2)
        {
            h.accumulateError(h,t2,"message_" + i + " Now is the time for all good men to come to the aid of their country. Now is the time for all good men to come to the aid of their country.",new Object[0]);
        }
        JFrame f = new JFrame();
        // Closing this dialog without a button returns ">", the option at index 1.
        Object ret = h.handleErrors(f,"title","extra message",new Object[] {"<",">"},0,1);
        System.out.println(ret);

        try
        {
            //Cause an error.
            throw new Error("bar");
        }
        catch (Throwable t)
        {
            // Null options give a single OK button, so the indices are ignored.
            h.handleErrors(f,"title","message",t,source,null,0,0);
            try
            {
                throw new Error("Could not find C:\\ProgramFiles\\Caltalix\\StarTeamCrossPlatformClient\\Lib\\starteam-gui-resources.txt, and I looked everywhere on your hard drive.  Please tell me you know where it is.");
            }
            catch (Throwable t1)
            {
                h.handleErrors(f,"title",null,t1,source,null,0,0);
                try
                {
                    throw new Error("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
                }
                catch (Throwable t2)
                {
                    h.handleErrors(f,"title",null,t2,source,null,0,0);
                }
            }
        }
    }
    
}

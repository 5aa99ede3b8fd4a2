/*
 * Tests the error handler that collects errors and later shows them together in one dialog. Each
 * dialog test calls handleErrors on a worker thread, because the call is expected to return only
 * once a button is pressed. Meanwhile, the test thread polls for the dialog by its title, reads
 * its text areas and clicks a button by its label on the event thread. The third test builds error
 * bundles directly to check which message text each one yields.
 */
package com.caltalix.util.errorhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class GraphicalErrorHandlerTest
{
  /**
   * Two accumulated errors show in one dialog; the button pressed is returned and the errors are
   * cleared.
   */
  @Test
  public void showsAccumulatedErrorsAndReturnsTheChosenOption() throws Exception
  {
    final GraphicalErrorHandler h = new GraphicalErrorHandler();
    h.accumulateError(this, new Error("foo"), "message_0", new Object[0]);
    // With a null message, this error is expected to show the throwable's own text "bar" in place
    // of a message.
    h.accumulateError(this, new Error("bar"), null, new Object[0]);
    assertEquals(2, h.getAccumulatedErrorCount());

    // The worker thread lets handleErrors wait on its dialog while this thread finds and presses
    // it; the future then carries the returned option.
    ExecutorService ex = Executors.newSingleThreadExecutor();
    Future<Object> answer = ex.submit(new Callable<Object>()
    {
      public Object call()
      {
        // The "<" and ">" entries become the button labels, which press later finds by text.
        return h.handleErrors(null, "title", "extra message", new Object[] {"<", ">"}, 0, 1);
      }
    });
    JDialog dlg = waitForDialog("title");
    String text = "";
    for (JTextArea area : find(dlg, JTextArea.class))
      text += area.getText() + "\n";
    assertTrue(text, text.contains("extra message"));
    String nl = System.getProperty("line.separator");
    // The expected layout is the first error's message, a line of five dashes, then the second
    // error's text, joined with the platform line separator rather than "\n".
    assertTrue(text, text.contains("message_0" + nl + "-----" + nl + "bar"));

    press(dlg, "<");
    assertEquals("<", answer.get(10, TimeUnit.SECONDS));
    // Pressing a button must also empty the accumulated list, which drops the count from 2 to 0.
    assertEquals(0, h.getAccumulatedErrorCount());
    ex.shutdown();
  }

  /**
   * While a worker thread shows the dialog, event-thread code can still add an error; it is kept
   * for the next dialog.
   */
  @Test
  public void eventThreadAccumulatesWhileTheDialogIsOpen() throws Exception
  {
    final GraphicalErrorHandler h = new GraphicalErrorHandler();
    h.accumulateError(this, new Error("foo"), null, new Object[0]);
    ExecutorService ex = Executors.newSingleThreadExecutor();
    Future<Object> answer = ex.submit(new Callable<Object>()
    {
      public Object call()
      {
        return h.handleErrors(null, "busy", null, null, 0, 0);
      }
    });
    JDialog dlg = waitForDialog("busy");
    // Wrapping the call in a FutureTask run by invokeLater makes accumulateError run on the event
    // thread while the dialog is still open, and still lets this thread read its return value.
    final java.util.concurrent.FutureTask<Integer> added = new java.util.concurrent.FutureTask<Integer>(new Callable<Integer>()
    {
      public Integer call()
      {
        return h.accumulateError(this, new Error("bar"), null, new Object[0]);
      }
    });
    SwingUtilities.invokeLater(added);
    // The return value is the count after adding. It is 2 because "foo" stays accumulated until
    // the open dialog is answered.
    assertEquals(Integer.valueOf(2), added.get(10, TimeUnit.SECONDS));

    press(dlg, "OK");
    assertEquals("OK", answer.get(10, TimeUnit.SECONDS));
    // Only "foo" was cleared by the dialog, so the "bar" added while it was open remains for the
    // next dialog.
    assertEquals(1, h.getAccumulatedErrorCount());
    ex.shutdown();
  }

  /** The message shown falls back to the innermost nested message, then to the error itself. */
  @Test
  public void unwrapsNestedMessages()
  {
    // The invocation wrapper is looked through, and the nested exception's own message "bar" is
    // used instead of its cause's "foo".
    assertEquals("bar", new ErrorBundle(null, new InvocationTargetException(
        new NestedException("bar", new RuntimeException("foo"))), null, null, null, null).toString());
    // A nested exception without a message falls back to the class name of its cause.
    assertEquals("java.lang.RuntimeException", new ErrorBundle(null, new InvocationTargetException(
        new NestedException(new RuntimeException())), null, null, null, null).toString());
    assertEquals("Unspecified error", new ErrorBundle(null, null, null, null, null, null).toString());
  }

  /**
   * Polls up to 200 times with a 50 ms sleep between tries, so it waits about 10 seconds before
   * failing. Only a showing JDialog with an exactly matching title counts.
   */
  static JDialog waitForDialog(String title) throws InterruptedException
  {
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
          return (JDialog) w;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  static void press(Container c, final String label) throws Exception
  {
    for (final AbstractButton b : find(c, AbstractButton.class))
      if (label.equals(b.getText()))
      {
        // The click runs on the event thread, and invokeAndWait returns only after doClick has
        // fired the button's listeners. Only the first button whose label matches is clicked.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
        return;
      }
    throw new AssertionError("no button " + label);
  }

  /**
   * Walks the component tree depth first, with the root included and each parent ahead of its
   * children, so index 0 is the first match in that order.
   */
  static <T> List<T> find(Component c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    if (type.isInstance(c))
      found.add(type.cast(c));
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        found.addAll(find(child, type));
    return found;
  }
}

/*
 * Tests the log window that GuiLogWriter displays. Messages written through the writer are
 * expected to appear in three tabbed views: chronological, by thread and by category. Selecting a
 * row fills a details text area. The table models must also be updated on the event thread even
 * when the write comes from another thread. Each test finds the writer's frame, checks its
 * components through a recursive search and disposes the frame afterwards.
 */
package com.caltalix.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import org.junit.Test;

public class GuiLogWriterTest
{
  @Test
  public void showsEachMessageInOrderByThreadAndByCategory() throws Exception
  {
    GuiLogWriter writer = new GuiLogWriter();
    JFrame frame = null;
    // The writer's window is found among the showing frames as one that holds a tabbed pane; if
    // several match, the last one is kept.
    for (Frame f : Frame.getFrames())
      if (f instanceof JFrame && f.isShowing() && !find(f, JTabbedPane.class).isEmpty())
        frame = (JFrame) f;
    try
    {
      writer.write(Log.ERROR, "first", "db");
      writer.write(Log.WARNING, "second", "io");
      // An empty invokeAndWait returns only after the events queued before it have run, so updates
      // posted by the writes are visible to the checks below.
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

      JTabbedPane views = find(frame, JTabbedPane.class).get(0);
      assertEquals("Chronological", views.getTitleAt(0));
      assertEquals("By Thread", views.getTitleAt(1));
      assertEquals("By Category", views.getTitleAt(2));

      // the chronological table holds both messages, in the order written
      final JTable chrono = find(views.getComponentAt(0), JTable.class).get(0);
      assertEquals(2, chrono.getRowCount());
      // Column 4 of the chronological table holds the message text.
      assertEquals("first", chrono.getValueAt(0, 4));
      assertEquals("second", chrono.getValueAt(1, 4));

      // one tab per category, and one for the writing thread
      JTabbedPane categories = find(views.getComponentAt(2), JTabbedPane.class).get(0);
      // Each distinct category gets its own tab, named after the category, in the order the
      // categories first appear.
      assertEquals(2, categories.getTabCount());
      assertEquals("db", categories.getTitleAt(0));
      assertEquals("io", categories.getTitleAt(1));
      JTabbedPane threads = find(views.getComponentAt(1), JTabbedPane.class).get(0);
      // Both writes come from the test thread, so there is a single thread tab.
      assertEquals(1, threads.getTabCount());

      // selecting a row shows its details
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { chrono.setRowSelectionInterval(1, 1); } });
      // The first text area in the frame is taken to be the details view, which shows the selected
      // row's fields as "name: value" lines.
      JTextArea details = find(frame, JTextArea.class).get(0);
      assertTrue(details.getText(), details.getText().contains("message: second"));
      assertTrue(details.getText(), details.getText().contains("category: io"));
    }
    finally
    {
      frame.dispose();
    }
  }

  /** A message written off the event thread reaches the table models on the event thread. */
  @Test
  public void tableEventsFireOnTheEventThread() throws Exception
  {
    GuiLogWriter writer = new GuiLogWriter();
    // The frame is reached through the writer's details component instead of by scanning the open
    // frames.
    final JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(writer.details);
    try
    {
      final JTable chrono = find(frame, JTable.class).get(0);
      final List<Boolean> onEventThread = new ArrayList<Boolean>();
      chrono.getModel().addTableModelListener(new TableModelListener()
      {
        // Records, for each model event, whether it arrived on the event dispatch thread.
        public void tableChanged(TableModelEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
      });
      writer.write(Log.ERROR, "first", "db");
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
      // Exactly one model event is expected, and it must have fired on the event thread even
      // though write was called from the test thread.
      assertEquals(Arrays.asList(true), onEventThread);
      assertEquals("first", chrono.getValueAt(0, 4));
    }
    finally
    {
      frame.dispose();
    }
  }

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

/*
 * Opens a Swing window that shows each message passed to write() in three tabbed views: one
 * chronological table, one table per thread name, and one table per category, with a text pane
 * below holding the full details of the selected row. write() builds each message on the calling
 * thread, stamping it with the time, thread name and a sequence ordinal, then posts it to the
 * event thread, which offers it to every view. The thread and category views keep one table model
 * per key and open a new tab when no existing model accepts the message. All views share the
 * details pane, which is cleared whenever the visible tab changes.
 */
package com.caltalix.util.logging;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/** A logging Writer implementation which opens a window with log
    output. */
public class
  GuiLogWriter
  implements Log.Writer
{

  /******************************************************************
   * Class Variables                                                *
   ******************************************************************/

  static int last = 0;

  /******************************************************************
   * Inner Classes                                                  *
   ******************************************************************/

  /** A unit of communication recording a single message written to
      the log. */
  class
    Message
  {
    /**
     * Lock object held while the ordinal is drawn from the static counter.
     */
    final Object counterLock = new Object();

    // Items from logging arguments
    /** log level */
    final int level;
    /** the message argument to Log.write() */
    final String message;
    /** the category of the message */
    final String category;

    // Items from run-time data
    /** the timestamp of the message */
    final long timestamp;
    /** the thread from which the message was written */
    final String thread;
    /** Each message is guaranteed to have a globally unique,
        sequentially sortable ordinal.  The timestamp is not
        guaranteed to be unqiue in a multithreaded application, nor is
        even the combination of timestamp and thread name. */
    final int ordinal;

    Message(final int level, final String message, final String category)
    {
      this.level = level;
      this.message = message;
      this.category = category;
      // Taken when the message is built, which happens on the caller's thread inside write(), not
      // later on the event thread.
      this.timestamp = System.currentTimeMillis();
      // Records the writing thread's name; the thread view groups messages by this string, so two
      // threads sharing a name land in one tab.
      this.thread = Thread.currentThread().getName();
      synchronized (counterLock)
      {
        // Pre-increment makes the first message's ordinal 1, the second 2, and so on.
        ++last;
        this.ordinal = last;
      }
    }

    /**
     * Produces the multi-line text shown in the details pane when a row is selected, one labelled
     * field per line.
     */
    public String toString()
    {
      StringBuffer buff = new StringBuffer();
      // Uses the platform's line separator so each field sits on its own line in the text area.
      String eol = System.getProperty("line.separator");
      buff.append("level: ").append(this.level).append(eol);
      buff.append("category: ").append(category).append(eol);
      buff.append("timestamp: ").append(new Date(timestamp)).append(eol);
      buff.append("thread: ").append(this.thread).append(eol);
      buff.append("message: ").append(this.message).append(eol);
      return buff.toString();
    }

  }

  /**
   * A sink returns true only when it has taken the message; CategorizedView relies on a false
   * result to decide that a new tab is needed.
   */
  interface MessageSink
  {
    boolean maybeAdd(Message m);
  }

  class
    ChronoView
    extends Box
    implements MessageSink
  {

    final GuiLogWriter logWriter = GuiLogWriter.this;
    /**
     * Holds every message in ordinal order, with no filtering.
     */
    final ChronoModel model = new ChronoModel();

    ChronoView()
    {
      super(BoxLayout.Y_AXIS);
      final JTable chronoTable = new JTable(this.model);
      chronoTable.getSelectionModel()
        .addListSelectionListener(
          new ListSelectionListener()
          {
            // Shows the details of the changed row that is now selected: the first index if it is
            // selected, otherwise the last index if it is selected.
            public void valueChanged(ListSelectionEvent e)
            {
              if (! e.getValueIsAdjusting())
              {
                // A Swing document's end position lies one past its text length, so subtracting
                // one gives the length, and replacing 0..end swaps out the whole text; for "abc"
                // the end position is 4 and end is 3.
                int end =
                  details.getDocument().getEndPosition()
                  .getOffset() - 1;
                // The event only gives the range of rows whose state changed, so the code checks
                // which end of that range is now selected.
                if (chronoTable.getSelectionModel()
                    .isSelectedIndex(
                      e.getFirstIndex()))
                {
                  details.replaceRange(
                    model.detailsOf(
                      e.getFirstIndex()), 0,
                    end);
                }
                else if (chronoTable.getSelectionModel()
                    .isSelectedIndex(
                      e.getLastIndex()))
                {
                  details.replaceRange(
                    model.detailsOf(
                      e.getLastIndex()), 0,
                    end);
                }
              }
            }
          });
      // Wrapping the table in a scroll pane also makes its column headers show.
      add(new JScrollPane(chronoTable));
    }

    public boolean maybeAdd(Message m)
    { return this.model.maybeAdd(m); }

  }

  class
    ChronoModel
    extends AbstractTableModel
    implements MessageSink
  {

    /**
     * Vector of Message kept sorted by ascending ordinal; row i of the table is element i.
     */
    protected Vector byChronoOrder = new Vector();

    public boolean maybeAdd(Message m)
    {
      int currentSize = this.byChronoOrder.size();
      synchronized (this.byChronoOrder)
      {
        // Scans from the tail, since a new message normally has the highest ordinal and is placed
        // on the first check; with ordinals [1, 2, 4] and a new ordinal 3, index 3 fails (3 > 4 is
        // false) and index 2 succeeds, giving [1, 2, 3, 4].
        for (int index = this.byChronoOrder.size(); index >= 0;
             --index)
        {
          // Reached only when no earlier element had a smaller ordinal, including when the vector
          // is empty, so the message goes to the front.
          if (index == 0)
          {
            this.byChronoOrder.insertElementAt(m, 0);
          }
          else if (m.ordinal >
                   ((Message) this.byChronoOrder.elementAt(
                     index - 1)).ordinal)
          {
            this.byChronoOrder.insertElementAt(m, index);
            break;
          }
        }
      }
      // Makes the table reread every row rather than just the inserted one.
      fireTableDataChanged();
      // The chronological model accepts everything; the thread and category subclasses filter
      // before calling this.
      return true;
    }

    public int getRowCount()
    { return this.byChronoOrder.size(); }

    public int getColumnCount()
    { return 5; }

    public String getColumnName(int column)
    {
      String ret = null;
      switch (column)
      {
        case 0:
          ret = "Thread";
          break;
        case 1:
          ret = "Level";
          break;
        case 2:
          ret = "Timestamp";
          break;
        case 3:
          ret = "Category";
          break;
        case 4:
          ret = "Message";
          break;
        default:
          // An out-of-range column yields a placeholder text instead of an exception.
          ret =
            new StringBuffer().append("#<invalid column index: ").
            append(column).toString();
      }
      return ret;
    }

    /**
     * The row index comes from the selection listener and must be within 0..size-1, or elementAt
     * throws.
     */
    String detailsOf(int index)
    { return byChronoOrder.elementAt(index).toString(); }

    public Object getValueAt(int row, int column)
    {
      Message m = ((Message) this.byChronoOrder.elementAt(row));
      Object ret = null;
      switch (column)
      {
        case 0:
          ret = m.thread;
          break;
        case 1:
          // Boxed so the value can be returned as an Object cell.
          ret = new Integer(m.level);
          break;
        case 2:
          ret = new Date(m.timestamp);
          break;
        case 3:
          ret = m.category;
          break;
        case 4:
          ret = m.message;
          break;
        default:
          ret =
            new StringBuffer().append("#<invalid column index: ").
            append(column).toString();
      }
      return ret;
    }

  }

  abstract class
    CategorizedView
    extends Box
    implements MessageSink
  {

    final GuiLogWriter logWriter = GuiLogWriter.this;
    /**
     * One model per tab, appended in the same order as the tabs it backs.
     */
    protected final Vector models = new Vector();
    protected final JTabbedPane tabs = new JTabbedPane();

    CategorizedView()
    {
      super(BoxLayout.Y_AXIS);
      // The details pane shows a row from the previously visible tab, so switching tabs empties
      // it.
      tabs.addChangeListener(
        new ChangeListener()
        {
          public void stateChanged(ChangeEvent e)
          {
            int end = details.getDocument().getEndPosition()
              .getOffset() - 1;
            details.replaceRange("", 0, end);
          }
        });
      add(tabs);
    }

    public boolean maybeAdd(Message m)
    {
      boolean ret = false;
      synchronized (this.models)
      {
        // Offers the message to each existing model until one accepts it.
        for (int i = 0; i < this.models.size(); ++i)
        {
          ret =
            ((MessageSink) this.models.elementAt(i)).
            maybeAdd(m);
          // A model is created only when none accepted the message, so each key has exactly one
          // model and stopping at the first match loses nothing.
          if (ret) break;
        }
        if (! ret)
        {
          // No model claimed the message, so a new tab is opened with a model seeded by it.
          startNewTab(m);
          ret = true;
        }
        // Always true: the message is either taken by an existing model or starts its own tab.
        return ret;
      }
    }

    /**
     * Subclasses must create a model already holding the message, register it in models and add
     * its tab.
     */
    abstract void startNewTab(Message m);

  }

  class
    ThreadView
    extends CategorizedView
    implements MessageSink
  {

    ThreadView()
    { }

    void startNewTab(Message m)
    {
      synchronized (this.tabs)
      {
        // The new model already contains the message, so it is not offered again.
        final ThreadModel model = startNewModel(m);
        final JTable table = new JTable(model);
        // Restricts the table to one selected row at a time.
        table.getSelectionModel()
          .setSelectionMode(ListSelectionModel.
                            SINGLE_SELECTION);
        table.getSelectionModel()
          .addListSelectionListener
          (new ListSelectionListener()
            {
              public void valueChanged(ListSelectionEvent e)
              {
                if (! e.getValueIsAdjusting())
                {
                  int end =
                    details.getDocument().getEndPosition()
                    .getOffset() - 1;
                  // If the first changed row is not selected, the last one is shown instead;
                  // moving the selection from row 2 to row 5 gives first 2 and last 5, and row 5
                  // is displayed.
                  if (table.getSelectionModel()
                      .isSelectedIndex(
                        e.getFirstIndex()))
                  {
                    details.replaceRange(
                      model.detailsOf(
                        e.getFirstIndex()), 0,
                      end);
                  }
                  else
                  {
                    details.replaceRange(
                      model.detailsOf(
                        e.getLastIndex()), 0,
                      end);
                  }
                }
              }
            });
        // The tab title is the thread name that keys the model.
        tabs.add(m.thread, new JScrollPane(table));
      }
    }

    ThreadModel startNewModel(Message m)
    {
      ThreadModel ret;
      synchronized (this.models)
      {
        ret = new ThreadModel(m.thread);
        // Seeded before the model is registered, so the triggering message is counted once.
        ret.maybeAdd(m);
        this.models.addElement(ret);
      }
      return ret;
    }

  }

  class
    ThreadModel
    extends ChronoModel
    implements MessageSink
  {

    private final String thread;

    ThreadModel(String thread)
    { super(); this.thread = thread; }

    public boolean maybeAdd(Message m)
    {
      boolean ret = false;
      // Accepts only messages whose thread name matches exactly; others return false so the caller
      // can try the next model or open a new tab.
      if (this.thread.equals(m.thread))
      {
        ret = super.maybeAdd(m);
      }
      return ret;
    }

    /**
     * Drops the Thread column, which is the same for every row of this model.
     */
    public int getColumnCount()
    { return 4; }

    public String getColumnName(int column)
    {
      String ret = null;
      switch (column)
      {
        case 0:
          ret = "Level";
          break;
        case 1:
          ret = "Timestamp";
          break;
        case 2:
          ret = "Category";
          break;
        case 3:
          ret = "Message";
          break;
        default:
          ret =
            new StringBuffer().append("#<invalid column index: ").
            append(column).toString();
      }
      return ret;
    }

    public Object getValueAt(int row, int column)
    {
      Message m = ((Message) this.byChronoOrder.elementAt(row));
      Object ret = null;
      switch (column)
      {
        case 0:
          ret = new Integer(m.level);
          break;
        case 1:
          ret = new Date(m.timestamp);
          break;
        case 2:
          ret = m.category;
          break;
        case 3:
          ret = m.message;
          break;
        default:
          ret =
            new StringBuffer().append("#<invalid column index: ").
            append(column).toString();
      }
      return ret;
    }

  }

  class
    CategoryView
    extends CategorizedView
    implements MessageSink
  {

    CategoryView()
    { }

    void startNewTab(Message m)
    {
      synchronized (this.tabs)
      {
        // The new model already contains the message, so it is not offered again.
        final CategoryModel model = startNewModel(m);
        final JTable table = new JTable(model);
        table.getSelectionModel()
          .addListSelectionListener
          (new ListSelectionListener()
            {
              public void valueChanged(ListSelectionEvent e)
              {
                if (! e.getValueIsAdjusting())
                {
                  int end =
                    details.getDocument().getEndPosition()
                    .getOffset() - 1;
                  if (table.getSelectionModel()
                      .isSelectedIndex(
                        e.getFirstIndex()))
                  {
                    details.replaceRange(
                      model.detailsOf(
                        e.getFirstIndex()), 0,
                      end);
                  }
                  else
                  {
                    details.replaceRange(
                      model.detailsOf(
                        e.getLastIndex()), 0,
                      end);
                  }
                }
              }
            });
        // An empty category gets a readable tab title; its model still matches on the empty
        // string.
        tabs.add("".equals(m.category) ? "<uncategorized>" :
                 m.category, new JScrollPane(table));
      }
    }

    CategoryModel startNewModel(Message m)
    {
      CategoryModel ret;
      synchronized (this.models)
      {
        ret = new CategoryModel(m.category);
        // Seeded before the model is registered, so the triggering message is counted once.
        ret.maybeAdd(m);
        this.models.addElement(ret);
      }
      return ret;
    }

  }

  class
    CategoryModel
    extends ChronoModel
    implements MessageSink
  {

    private final String category;

    CategoryModel(String category)
    { super(); this.category = category; }

    public boolean maybeAdd(Message m)
    {
      boolean ret = false;
      // Messages match a model only by an equal category string.
      if (this.category.equals(m.category))
      {
        ret = super.maybeAdd(m);
      }
      return ret;
    }

    /**
     * Drops the Category column, which is the same for every row of this model.
     */
    public int getColumnCount()
    { return 4; }

    public String getColumnName(int column)
    {
      String ret = null;
      switch (column)
      {
        case 0:
          ret = "Thread";
          break;
        case 1:
          ret = "Level";
          break;
        case 2:
          ret = "Timestamp";
          break;
        case 3:
          ret = "Message";
          break;
        default:
          ret =
            new StringBuffer().append("#<invalid column index: ").
            append(column).toString();
      }
      return ret;
    }

    public Object getValueAt(int row, int column)
    {
      Message m = ((Message) this.byChronoOrder.elementAt(row));
      Object ret = null;
      switch (column)
      {
        case 0:
          ret = m.thread;
          break;
        case 1:
          ret = new Integer(m.level);
          break;
        case 2:
          ret = new Date(m.timestamp);
          break;
        case 3:
          ret = m.message;
          break;
        default:
          ret =
            new StringBuffer().append("#<invalid column index: ").
            append(column).toString();
      }
      return ret;
    }

  }

  /******************************************************************
   * Private Fields                                                 *
   ******************************************************************/

  private final Vector messages = new Vector();
  private final ChronoView chrono = new ChronoView();
  private final ThreadView thread = new ThreadView();
  private final CategoryView category = new CategoryView();

  /**
   * Field initializers run in textual order, so the three views already exist when this array is
   * built; every message is offered to all three.
   */
  private final MessageSink[] sinks =
    { chrono, thread, category };

  private final JTabbedPane views = new JTabbedPane();
  /**
   * The view listeners read this field only when events fire after construction, so it can be
   * initialized after the views that use it.
   */
  final JTextArea details = new JTextArea(15, 40);

  /******************************************************************
   * Constructors                                                   *
   ******************************************************************/

  /** Creates a new GuiLogWriter. */
  public GuiLogWriter()
  {
    // Wraps long messages inside the 40-column pane instead of scrolling sideways.
    details.setLineWrap(true);
    // Tab order here sets the order of the three view tabs.
    views.add("Chronological", this.chrono);
    views.add("By Thread", this.thread);
    views.add("By Category", this.category);
    // Switching between the top-level views clears the details, as the shown row belongs to the
    // old view.
    views.addChangeListener(
      new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          int end = details.getDocument().getEndPosition()
            .getOffset() - 1;
          details.replaceRange("", 0, end);
        }
      });
    JFrame f = new JFrame();
    Box b = new Box(BoxLayout.Y_AXIS);
    b.add(views);
    b.add(new JScrollPane(details));
    f.getContentPane().add(b);
    // Sizes the window to its parts' preferred sizes, with the details pane at 15 rows by 40
    // columns.
    f.pack();
    f.show();
    f.addWindowListener(
        new WindowAdapter()
        {
          // Closing the log window ends the whole JVM, not just the window.
          public void windowClosing(WindowEvent e)
          { System.exit(0); }
        });
  }

  /******************************************************************
   * Log.Writer Interface                                           *
   ******************************************************************/

  /** Prints a log message to the GUI. */
  public void write(int level, String message, String category)
  {
    // Creating the message and posting its delivery under one lock keeps ordinals in step with
    // delivery order for this writer, as the event thread runs what is posted in that order.
    synchronized (this.messages)
    {
      // Built here so its timestamp and thread name belong to the caller, not to the event thread
      // that later displays it.
      final Message m = new Message(level, message, category);
      // The views add rows and tabs and fire table events on the event thread only.
      SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            // Each view gets every message; the chronological view always takes it, and the other
            // two route it to a tab.
            for (int i = 0; i < sinks.length; ++i)
            {
              sinks[i].maybeAdd(m);
            }
          }
        });
    }
  }

  /***************************************************************
   * main                                                         *
   ***************************************************************/

  /** Simple test. */
  public static void main(String[] args)
  {
    // Constructing the writer opens the window at once.
    final GuiLogWriter g = new GuiLogWriter();
    // The message appears only once the event thread runs the posted task.
    g.write(1, "hi", "mom");
  }

}

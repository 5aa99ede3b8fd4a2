package com.caltalix.util.logging;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/** Used to perform logging in a replaceable fashion.  If no writer is
    specified, no output will be written.  Use the string
    "log.writer.class" as a system property key to specify the
    implementation of Log.Writer to use.  Use the string "log.level"
    as a system property key to specify the minimum log severity level
    to report.  Any message below this level will not be written.
    @see com.caltalix.util.logging.SimpleWriter
    @see com.caltalix.util.logging.RemoteLogWriter
    @see Log#LOG_WRITER_CLASS_PROPERTY
    @see Log#LOG_LEVEL_PROPERTY */
public final class
  Log
{

  /******************************************************************
   * Public Class Constants                                         *
   ******************************************************************/

  /** The system property key to use to set the name of the log writer
      implementation class. */
  public static final String LOG_WRITER_CLASS_PROPERTY =
    "log.writer.class";
  /** The system property key to use to set the name of the log
      severity level. */
  public static final String LOG_LEVEL_PROPERTY =
    "log.level";

  /** Immediate-attention-required log level. */
  public static final int ABORT    = 1000;
  /** So bad the thread is probably about to stop. */
  public static final int CRITICAL = 900;
  /** A problem serious enough we should notify someone. */
  public static final int ERROR    = 800;
  /** A problem or exceptional circumstance that might merit
      attention in a long-running production system. */
  public static final int WARNING  = 700;
  /**  Informative message representing the parameters in force every
       time the server starts. */
  public static final int NOTICE   = 600;
  /** Detailed messgae representing the fine-grained execution of the
      server.  This information will likely be written a large amount
      of the time, but is valuable for debugging. */
  public static final int DEBUG    = 500;

  /**
   * True only when a writer other than DevNullWriter was loaded. Callers can check it before
   * building costly messages.
   */
  public static boolean logging = false;

  /******************************************************************
   * Private Class Constants                                        *
   ******************************************************************/

  private static final Writer m_logwriter;
  private static final int m_level;


  /**
   * Resolved lazily through classForName; a missing class surfaces as NoClassDefFoundError.
   */
  static Class devNullWriterClass;
  static Class logClass;

  static
  {
    Class writerClass = null;
    String writerName = System.getProperty(LOG_WRITER_CLASS_PROPERTY);

    try
    {
      // A writer class that is not found is ignored, and the finally block falls back to
      // DevNullWriter.
      if (writerName != null) writerClass = Class.forName(writerName);
    }
    catch (ClassNotFoundException ex)
    {
    }
    finally
    {
      if (writerClass == null)
        writerClass = devNullWriterClass == null ? (devNullWriterClass = classForName("com.caltalix.util.logging.DevNullWriter")) : devNullWriterClass;
    }

    Writer writer = null;
    try
    {
      // The writer needs a public no-argument constructor. Any failure other than a bad cast
      // leaves the writer null without any output.
      if (writerClass != null) writer = (Writer) writerClass.newInstance();
    }
    catch (ClassCastException ex)
    {
      System.err.println("" + writerName + "must implement Log.Writer");
      ex.printStackTrace();
    }
    catch (Exception ex)
    {
    }
    m_logwriter = writer;


    String debugLevel = System.getProperty(LOG_LEVEL_PROPERTY);
    // The level name is matched case-insensitively against Log's public int constants. For
    // example, "warning" resolves to WARNING, 700. An unknown or unset name matches nothing.
    Field[] fields = (logClass == null ? (logClass = classForName("com.caltalix.util.logging.Log")) : logClass).getFields();
    Field field = null;
    for (int i = 0; i < fields.length; i++)
    {
      if (fields[i].getType().equals(int.class) &&
          fields[i].getName().equalsIgnoreCase(debugLevel))
      {
        field = fields[i];
        break;
      }
    }
    // Messages below ERROR (800) are dropped when a real writer is set but the level is not.
    int resolvedLevel = ERROR;
    if (m_logwriter != null &&
        !m_logwriter.getClass().equals(devNullWriterClass == null ? (devNullWriterClass = classForName("com.caltalix.util.logging.DevNullWriter")) : devNullWriterClass))
    {

      if (field != null)
      {
        try
        {
          resolvedLevel = field.getInt(null);
        }
        catch (IllegalAccessException ex)
        {
          ex.printStackTrace();
        }
      }
    }
    else
    {
      // With no writer, or the discarding writer, the threshold is raised so high that write skips
      // ordinary levels.
      resolvedLevel = Integer.MAX_VALUE;
    }
    m_level = resolvedLevel;
    logging = m_level != Integer.MAX_VALUE;
  }

  /******************************************************************
   * Public Class Methods                                           *
   ******************************************************************/

  /** Writes the given message to the log if the given level is
      sufficiently high to make the message a candidate.
      @param level a non-zero positive integer representing the
                   severity of the message
      @param message the message to write to the log
      @param category the category to which the message belongs.
      @see #write(int,String,String) */
  public static final void write(final int level, final String message,
                                 final String category)
  {
    // Levels at or above the threshold pass; with the default ERROR, WARNING (700) is dropped and
    // CRITICAL (900) is written.
    if (level >= m_level) m_logwriter.write(level, message, category);
  }

  /** The given MessageFormat and Object array arguments are used
      together to create the string message which is then written to
      the log at the given level and with the given category unless
      the level is insignificant to the logging output.
      @see MessageFormat#format
      @see #write(int,String,String) */
  public static final void writef(final int level, final String format,
                                  final Object[] args,
                                  final String category)
  {
    // The threshold is checked before formatting, so dropped messages cost no MessageFormat work.
    if (level >= m_level)
    {
      try
      {

        String message = MessageFormat.format(format, args);
        Log.write(level, message, category);
      }
      catch (Throwable ex)
      {
        // if the original message or argument causes exception when
        // calling toString(), we want to print some kind of message
        // to the log, so we build something helpful and write that
        // instead.
        String argsText = "";
        // Every argument is followed by a comma, so {a, b} gives "(a), (b), ".
        for (int i = 0; i < args.length; ++i)
        {
          String argText;
          try
          {
            argText = String.valueOf(args[i]);
          }
          catch (Throwable argEx)
          {
            argText = "<toString threw " + argEx.getClass().getName() + ">";
          }
          argsText = argsText + "(" + argText + ")";
          argsText = argsText + ", ";
        }
        String msg =
          "A failed attempt was made to write a formatted message to the "
          + "log.  Message format text follows between parentheses: ("
          + format + ").  The result of toString on each of the "
          + "arguments follows: " + argsText + ".";
        Log.write(level, msg, category);
      }
    }
  }

  /******************************************************************
   * Private Constructors                                           *
   ******************************************************************/

  private Log()
  { }

  /******************************************************************
   * Public Inner Classes                                           *
   ******************************************************************/

  /** An interface which is implemented by classes with the capability
      of handling log messages.  Implementation is encouraged to
      provide a synthesized request ID, use
      java.lang.Thread.currentThread() to find the thread identifier and
      find the current time time to prepend linformation to the
      message to be logged. */
  public interface
    Writer
  {
    /** Receives a logging event.
        @param level          a non-zero positive number representing
                              the severity of the logging event,
        @param message        the message to write to the log,
        @param category       a String representing a category to which
                              the message belongs. */
    void write(final int level,
               final String message,
               final String category);
  }

  /******************************************************************
   * main                                                           *
   ******************************************************************/

  /** Test method. */
  public static void main(final String[] args)
  {
    write(Log.ABORT, "testing", "test-category");
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static initializer
   * needs no handler.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}

package com.caltalix.util.logging;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;

/** A logging sink that writes to a remote log via socket. */
public class
  RemoteLogWriter
  implements Log.Writer
{

  public static final DateFormat DATE_FORMAT =
    DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                   DateFormat.MEDIUM);

  /** Prints a log message to the desired device. */
  public final void write(final int level,
                          final String message,
                          final String category)
  {
    // Host and port are read on every write, so changing the system properties takes effect on the
    // next message.
    final String HOST =
      System.getProperty("RemoteLogWriter.host");
    final int PORT;
    String portString = System.getProperty("RemoteLogWriter.port");
    if (portString != null)
    {
      // A port that is not a number throws NumberFormatException here.
      PORT = Integer.parseInt(portString);
    }
    else
    {
      // Without the port property, -1 is passed on, which Socket rejects as out of range.
      PORT = -1;
    }
    try
    {
      // Opens a new connection for each message. Only the date and the message are sent; level and
      // category are not.
      Socket socket = new Socket(HOST, PORT);
      try
      {
        OutputStreamWriter writer =
          new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        final String date;
        synchronized (DATE_FORMAT)
        {
          date = DATE_FORMAT.format(new Date());
        }
        writer.write(date + " ");
        // if you pass us null, we won't mind.
        writer.write(message == null ? "(message was null)" : message);
        // closing flushes the output to the socket
        writer.close();
      }
      finally
      {
        socket.close();
      }
    }
    catch (IOException ioe)
    {
      // any problem that prevents us from writing is reported as an
      // unchecked exception without the I/O details.
      throw new RuntimeException();
    }
  }
}

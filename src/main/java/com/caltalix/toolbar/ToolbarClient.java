/*
 * Talks to a toolbar process on the local machine over a socket. Each request is CRLF-terminated
 * header lines plus an auth header and a blank line, and the reply has the same shape. The port
 * comes from a binary file under the user's home and is cached, with connect retrying once using a
 * freshly read port when a cached one fails. Each public call opens a connection, sends one
 * request and closes it. The toolbar command to launch comes from the registry or a system
 * property.
 */
package com.caltalix.toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Client for a toolbar process on the local host, using a line-based header protocol. Every static
 * entry point goes through one shared instance, so the port carries over from one call to the
 * next.
 */
public class ToolbarClient
{
  /**
   * findCommand reads the version value under this path, then the command under this path plus
   * that version.
   */
  private static final String REG_BASE_PATH = "SOFTWARE\\Caltalix\\SBToolbar\\";
  private static final String REG_VERSION_VALUE = "CurrentVersion";
  private static final String REG_CMD_VALUE = "Cmd";
  private static final String TOOLBAR_EXE_PROPERTY = "starteam.toolbar.exe";
  private static final String PORT_FILE_DIR = "Local Settings\\Application Data\\Caltalix\\SBToolbar\\";
  private static final String PORT_FILE_NAME = ".SBToolbarPort";
  /**
   * Sent with every request in an auth-token header added by sendRequest.
   */
  private static final String AUTH_TOKEN = "AUTH_TOKEN_PLACEHOLDER";
  private static final String AUTH_HEADER = "auth-token: " + AUTH_TOKEN + "\r\n";
  private static final String FORGET_SERVER_REQUEST = "request: forget-server\r\n";
  private static final String GET_DEFAULT_SERVER_REQUEST = "request: get-default-server\r\n";
  private static final String GET_CREDENTIALS_REQUEST = "request: get-credentials\r\n";
  private static final String GET_VERSION_REQUEST = "request: get-version\r\n";
  private static final String SET_SERVER_REQUEST = "request: set-server\r\n";
  private static final int CONNECT_TIMEOUT_MS = 2000;

  private Socket socket = null;
  private InputStream input = null;
  private OutputStream output = null;
  private OutputStreamWriter writer = null;
  /**
   * Set when the stream ends or a read or write fails; readResponse then returns null.
   */
  private boolean eof = false;
  private String command = "";
  /**
   * -1 before any read, 0 after a failed cached port is dropped, positive while a port is cached.
   */
  private int port = -1;

  private static ToolbarClient INSTANCE = new ToolbarClient();

  public static boolean hasToolbar()
  {
    return INSTANCE.findCommand();
  }

  public static boolean isLoggedIn()
  {
    return INSTANCE.isCurrentUser();
  }

  public static boolean launchToolbar()
  {
    return INSTANCE.runCommand();
  }

  /**
   * The server ID is host and protocol joined by "@"; null comes back when the toolbar is
   * unreachable, the request fails, or the reply has no user-name header.
   */
  public static String getUserName(String host, String protocol)
  {
    if (!INSTANCE.connect())
      return null;
    Hashtable creds = INSTANCE.getCredentials("StarTeam", host + "@" + protocol);
    INSTANCE.disconnect();
    return creds == null ? null : (String)creds.get("user-name");
  }

  /**
   * Same request with host and userName joined by "@", returning the user-password header or null.
   */
  public static String getUserPassword(String host, String userName)
  {
    if (!INSTANCE.connect())
      return null;
    Hashtable creds = INSTANCE.getCredentials("StarTeam", host + "@" + userName);
    INSTANCE.disconnect();
    return creds == null ? null : (String)creds.get("user-password");
  }

  /**
   * Sends the arguments under the fixed header names shown; returns silently when the toolbar
   * cannot be reached.
   */
  public static void setServer(String host, String protocol, String projectAndView, String fullPath)
  {
    if (!INSTANCE.connect())
	  return;
	  
    //save this server details back with the toolbar
    Hashtable hash = new Hashtable();
    hash.put("server-name", host);
    hash.put("server-type", "StarTeam");
    hash.put("server-port", protocol);
    hash.put("user-name", projectAndView);
    hash.put("user-password", fullPath);

    INSTANCE.sendServerSettings(hash);

    INSTANCE.disconnect();
  }

  static ToolbarClient getInstance()
  {
    return INSTANCE;
  }

  private ToolbarClient()
  {
  }

  /**
   * Adds the platform separator only when the buffer does not already end with one, so user.home
   * with a trailing separator is not doubled.
   */
  private static void appendSeparator(StringBuffer buf)
  {
    if (buf.charAt(buf.length() - 1) != File.separatorChar)
      buf.append(File.separatorChar);
  }

  /**
   * Close errors are ignored; nulling socket is what makes connect treat the client as
   * disconnected.
   */
  private void disconnect()
  {
    if (socket == null)
      return;
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
    }
    socket = null;
  }

  /**
   * Reads the file's first four bytes as a big-endian int via DataInputStream; a missing file, a
   * short file or any read error gives -1.
   */
  private int readPort()
  {
    File portFile = this.getPortFile();
    if (portFile == null)
      return -1;
    DataInputStream dataIn = null;
    try
    {
      dataIn = new DataInputStream(new FileInputStream(portFile));
      return dataIn.readInt();
    }
    catch (IOException e)
    {
      return -1;
    }
    finally
    {
      if (dataIn != null)
        try
        {
          dataIn.close();
        }
        catch (IOException ignore)
        {
        }
    }
  }

  /**
   * The path is user.home, a separator, PORT_FILE_DIR and PORT_FILE_NAME; null when no file exists
   * there.
   */
  private File getPortFile()
  {
    StringBuffer name = new StringBuffer();
    name.append(System.getProperty("user.home"));
    appendSeparator(name);
    name.append(PORT_FILE_DIR);
    name.append(PORT_FILE_NAME);
    File portFile = new File(name.toString());
    if (!portFile.exists())
      return null;
    return portFile;
  }

  private boolean connect()
  {
    if (socket != null)
      disconnect();

    // With a cached port there are two passes: if the first fails, port becomes 0 and the second
    // rereads the file. Without one there is a single pass, and a failing port stays cached, so
    // the next connect gets two tries.
    int tries = (port > 0) ? 2 : 1;
    while (socket == null && tries > 0)
    {
      // read in the port number
      if (port <= 0)
      {
        // A missing port file or a non-positive value ends the attempt with false.
        port = readPort();
        if (port <= 0)
          return false;
      }
      // Cleared so the new stream is not treated as already ended.
      eof = false;

      try
      {
        socket = new Socket(InetAddress.getLocalHost(), port);
        input = new BufferedInputStream(socket.getInputStream());
        output = new BufferedOutputStream(socket.getOutputStream());
        writer = new OutputStreamWriter(output);
      }
      catch (IOException e)
      {
        disconnect();

        if (tries > 1)
          // If there was an error, invalidate the port number.
          port = 0;
      }

      tries--;
    }

    return (socket != null);
  }

  /**
   * Reads "name: value" lines until a blank line, lowercasing and trimming names and trimming
   * values. A line without a colon becomes a name with an empty value, and a repeated name keeps
   * its last value; null when the stream ends first.
   */
  private Hashtable readResponse()
  {
    Hashtable headers = new Hashtable();
    String line = readLine();
    // Lines keep their terminators, so only an exact CRLF ends the headers; a bare "\n" line is
    // stored as an empty name with an empty value.
    while (!eof && !line.equals("\r\n"))
    {
      String name;
      String value;
      int colon = line.indexOf(':', 0);
      if (colon == -1)
      {
        name = line.toLowerCase().trim();
        value = "";
      }
      else
      {
        name = line.substring(0, colon).toLowerCase().trim();
        value = line.substring(colon + 1).trim();
      }
      headers.put(name, value);
      line = readLine();
    }
    return eof ? null : headers;
  }

  /**
   * Reads one byte at a time up to and including '\n', casting each byte to a char, so multi-byte
   * characters are not decoded. On end of stream or error it sets eof and returns what was read.
   */
  private String readLine()
  {
    StringBuffer buf = new StringBuffer();
    try
    {
      int nextChar = input.read();
      while (nextChar != -1)
      {
        buf.append((char)nextChar);
        if (nextChar == '\n')
          break;
        nextChar = input.read();
      }
      if (nextChar == -1)
        eof = true;
    }
    catch (IOException e)
    {
      eof = true;
    }
    return buf.toString();
  }

  /**
   * Tries the registry first, then the starteam.toolbar.exe property, which must name an existing
   * regular file and is stored as its canonical path. Any Throwable from the registry is treated
   * as no entry, and the result is true only for a non-empty command.
   */
  private boolean findCommand()
  {
    // Read from the registry for its current command
    command = null;
    try
    {
      String version = RegistryUtil.getStringKey(
		     3,
		 	REG_BASE_PATH, REG_VERSION_VALUE);
      command = RegistryUtil.getStringKey(
  	      	 3,
				 REG_BASE_PATH + version, REG_CMD_VALUE);
    }
    catch (Throwable t)
    {
      command = null;
    }

    // If it wasn't in the registry, check the properties
    if (command == null || command.length() == 0)
    {
      String property = System.getProperty(TOOLBAR_EXE_PROPERTY);
      if (property == null)
        return false;

      File commandFile = new File(property);
      if (!commandFile.exists() || !commandFile.isFile())
        return false;

      try
      {
        command = commandFile.getCanonicalPath();
      }
      catch (IOException e)
      {
        return false;
      }
    }

    if (command == null || command.length() == 0)
      return false;

    return true;
  }

  /**
   * Compares the session-userid from a get-version reply with user.name, ignoring case; false when
   * the toolbar is unreachable or the header is absent.
   */
  private boolean isCurrentUser()
  {
    if (!connect())
      return false;

    String username = getSessionUser();
    String currentUsername = System.getProperty("user.name");

    disconnect();

    return (username != null && username.equalsIgnoreCase(currentUsername));
  }

  private boolean runCommand()
  {
    if (!findCommand())
      return false;
    try
    {
      // Runtime.exec(String) splits the command on whitespace. The one-second pause that follows
      // ends early on an interrupt, and true is returned once the process is launched.
      Runtime.getRuntime().exec(command);
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
      }
    }
    catch (IOException e)
    {
      return false;
    }
    return true;
  }

  private boolean forgetServer(String serverProviderID, String serverID)
  {
    StringBuffer req = new StringBuffer(FORGET_SERVER_REQUEST);
    req.append("server-name: " + serverID + "\r\n");
    req.append("server-type: " + serverProviderID + "\r\n");
    return (sendRequest(req)) != null;
  }

  /**
   * Sends server-name then server-type and returns the reply headers, or null.
   */
  private Hashtable getCredentials(String serverProviderID, String serverID)
  {
    StringBuffer req = new StringBuffer(GET_CREDENTIALS_REQUEST);
    req.append("server-name: " + serverID + "\r\n");
    req.append("server-type: " + serverProviderID + "\r\n");
    return sendRequest(req);
  }

  private Hashtable getDefaultServer(String serverProviderID)
  {
    StringBuffer req = new StringBuffer(GET_DEFAULT_SERVER_REQUEST);
    req.append("server-type: " + serverProviderID + "\r\n");
    return sendRequest(req);
  }

  private String getSessionUser()
  {
    Hashtable response = sendRequest(new StringBuffer(GET_VERSION_REQUEST));
    if (response == null)
      return null;

    return (String)response.get("session-userid");
  }

  /**
   * connect must have set writer first. The request ends with the auth header and a blank line;
   * null comes back on a write failure (which sets eof), a truncated reply, or any request-error
   * header whatever its text.
   */
  private Hashtable sendRequest(StringBuffer req)
  {
    req.append(AUTH_HEADER);
    req.append("\r\n");
    try
    {
      writer.write(req.toString());
      writer.flush();
    }
    catch (IOException e)
    {
      eof = true;
      return null;
    }
    Hashtable response = readResponse();
    if (response == null)
      return null;
    String errorText = (String)response.get("request-error");
    if (errorText != null)
      return null;
    return response;
  }

  private boolean sendServerSettings(Hashtable settings)
  {
    StringBuffer req = new StringBuffer(SET_SERVER_REQUEST);
    // Hashtable key order is unspecified, so the header order in the request can vary.
    Enumeration keys = settings.keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      String value = (String)settings.get(key);
      req.append(key + ": " + value + "\r\n");
    }
    return sendRequest(req) != null;
  }
}

/*
 * Keeps one Form Server process per working directory. The first launch opens a Locator from its
 * arguments and runs the editor. It then writes its listening port to a lock file and accepts
 * local socket connections without end. A later launch reads that port and connects to 127.0.0.1.
 * It checks the cookie the server sends first, forwards its own arguments, then exits with the
 * integer the server replies. The server handles each forwarded request on its own thread, through
 * runCommand, processCommand and handleArgs. Only the process that wrote the lock file deletes it,
 * on quit or in the shutdown hook, which also disconnects cached servers.
 */
package com.caltalix.starteam.starflow.formserver;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.View;
import com.caltalix.starteam.starflow.PropertyEditorCommand;
import com.caltalix.starteam.starflow.locator.Locator;
import com.caltalix.util.UTF8;
import com.caltalix.util.errorhandling.GraphicalErrorHandler;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FormServer implements DesktopIndicatorListener
{
	/**
	 * Shared by every handleArgs call, including those on connection threads.
	 */
	protected final GraphicalErrorHandler m_errorHandler = new GraphicalErrorHandler();

	/**
	 * Set only in runAsServer when the tray DLL loads; stays null otherwise, so quit skips the
	 * tray steps.
	 */
	protected DesktopIndicator m_indicator;

	/**
	 * Sent first by the server and checked by both sides; it is 30 characters long, matching
	 * MAGIC_COOKIE_LENGTH.
	 */
	public String getMagicCookie()
	{
		return "StarTeam Elite Form Server 1.0";
	}

	/**
	 * Set to 30 in the static initializer; checkForValidAppRunning waits until at least this many
	 * bytes are readable before reading the cookie.
	 */
	public static int MAGIC_COOKIE_LENGTH;

	/**
	 * The JVM's working directory followed by a separator, so the lock file lives in the directory
	 * the process was started from.
	 */
	public File getApplicationDir()
	{
		return new File(new StringBuffer().append(System.getProperty("user.dir"))
				.append(System.getProperty("file.separator")).toString());
	}

	protected File m_lockFile = null;

	/**
	 * Set only by setLock after the port is written, so a client that just forwards its arguments
	 * never deletes the running server's lock file.
	 */
	protected boolean m_deleteLock = false;

	/**
	 * Ignores args[0]; args[1] is the command and the rest are its extra arguments. For example
	 * {"x","edit","a","b"} gives command "edit" with {"a","b"}. Fewer than two arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected Locator createLocator(String[] args)
	{
		String command;
		String[] additional;
		int i;
		View view;
		PropertyEditorCommand pec;
		Server server;

		// Find (or open) the view named by the command line arguments.
		//
		command = args[1];
		additional = new String[args.length - 2];
		for (i = 0; i < additional.length; i++)
		{
			additional[i] = args[i + 2];
		}
		pec = new PropertyEditorCommand(command, additional);
		view = Locator.findMaybeOpenView(pec);
		if (view == null)
		{
			// A view that can't be found or opened becomes an exception, which handleArgs turns
			// into an error dialog.
			throw new RuntimeException(
					"No server specified in command line.  Form Server cannot create Locator.");
		}
		server = view.getServer();

		return new Locator(server);
	}

	/**
	 * Builds a Server from the URL after "-p" and logs on, using the "-encryptedpassword" value if
	 * given, else the URL's password or an empty string.
	 */
	protected Locator OLDcreateLocator(String[] args)
	{
		Server server;
		StarTeamURL url;
		String password;
		String encpasswd;
		int i;

		url = null;
		encpasswd = null;
		for (i = 0; i < args.length; i++)
		{
			// The bound check skips a flag given as the last argument, which has no value after
			// it.
			if ("-p".equals(args[i]) && i < args.length - 1)
			{
				url = new StarTeamURL(args[i + 1]);
			}
			if ("-encryptedpassword".equals(args[i]) && i < args.length - 1)
			{
				encpasswd = args[i + 1];
			}
		}
		if (url == null)
		{
			throw new RuntimeException(
					"No server specified in command line.  Form Server cannot create Locator.");
		}
		if (encpasswd != null)
		{
			// decrypt password 
			byte[] arr = new byte[encpasswd.length() / 2];
			for (i = 0; i < arr.length; i++)
			{
				// Each pair of hex digits becomes one byte, XORed with the byte count. An
				// 8-character value gives 4 bytes, each XORed with 4.
				arr[i] = (byte) ((Integer.parseInt(encpasswd.substring(i * 2, i * 2 + 2), 16)) ^ arr.length);
			}
			password = UTF8.Utf8ToString(arr);
		}
		else
		{
			password = (url.getPassword() == null) ? "" : url.getPassword();
		}
		server = new Server(url.getHostName(), Integer.parseInt(url.getPort()), EncryptionAlgorithm.RC4, false, url.getProtocol());
		server.logOn(url.getUserName(), password);
		return new Locator(server);
	}

	/**
	 * Handles command line arguments, either the initial ones or
	 * ones forwarded by another client on the port.
	 */
	public int handleArgs(boolean firstTime, String[] args)
	{
		Locator l;

		try
		{
			l = createLocator(args);
			// Runs the editor in this process.
			l.runNoSpawn(args);

			System.gc();
			CAT.debug("called runNoSpawn");
		}
		catch (Exception e)
		{
			// show error somehow
			JFrame f = new JFrame("StarTeam Form Server");
			// Loads the FormServer class on first use and caches it in formServerClass; a missing
			// icon just leaves the frame's default.
			URL imageUrl = (formServerClass == null ? (formServerClass = classForName("com.caltalix.starteam.starflow.formserver.FormServer")) : formServerClass)
					.getResource("StarTeam16x16.gif");
			if (imageUrl != null)
			{
				f.setIconImage(Toolkit.getDefaultToolkit().createImage(imageUrl));
			}

			m_errorHandler.handleErrors(f, "StarTeam Form Server", null, e, this, null, 0, 0);
			CAT.error("Exception", e);
		}

		return 0;
	}

	/**
	 * Order matters: the hook is registered and the lock file path set before checkRunning reads
	 * it. Every path ends in System.exit, with 1 after an unexpected exception.
	 */
	public final void run(String[] args)
	{
		Socket socket;
		int port;
		int exitCode;

		exitCode = 0;
		try
		{
			addShutdownHook();

			setLockFile();

			port = checkRunning();
			// checkRunning gives -1 when there is no lock file or its first line isn't a number.
			if (port <= 0)
			{
				// it's not even running
				if (CAT.isInfoEnabled())
				{
					CAT.info("nothing running");
				}

				runAsServer(args);
			}
			else
			{
				// was running, see if it's running with this same app
				if (CAT.isInfoEnabled())
				{
					CAT.info(new StringBuffer().append("running on: ").append(port).toString());
				}
				socket = null;
				try
				{
					CAT.debug(new StringBuffer().append("opening socket to port: ")
							.append(port).toString());
					// A stale lock file (nothing listening, or something that isn't this app)
					// lands in the catch. The socket is then set null and this process becomes the
					// server.
					socket = new Socket("127.0.0.1", port);
					CAT.debug(new StringBuffer().append("got socket on port: ").append(port)
							.toString());
					checkForValidAppRunning(socket);
				}
				catch (Exception e)
				{
					if (CAT.isInfoEnabled())
						CAT.info("failed to connect", e);
					try
					{
						if (socket != null)
							socket.close();
					}
					catch (Exception err)
					{
						CAT.info("problem closing socket after error", err);
					}
					socket = null;
				}

				if (socket != null)
				{
					// The server's reply becomes this process's exit code through System.exit
					// below.
					exitCode = forwardArgs(args, socket);
				}
				else
				{
					runAsServer(args);
				}
			}
		}
		catch (Exception e)
		{
			CAT.error("Error in run()", e);
			System.exit(1);
		}
		finally
		{
			cleanupLockFile();
		}
		System.exit(exitCode);
	}

	/**
	 * Called from the tray's shutdown confirmation. System.exit also starts the shutdown hook, so
	 * both cleanups can run a second time. Deleting a missing file and swallowed disconnect errors
	 * keep that harmless.
	 */
	protected void quit()
	{
		if (m_indicator != null)
		{
			m_indicator.removeDesktopIndicatorListener(this);
			m_indicator.hide();
			try
			{
				// Pauses briefly after hiding the tray icon, before cleanup and exit.
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				// whatever
			}
		}
		cleanupLockFile();
		cleanupServers();
		System.exit(0);
	}

	protected void addShutdownHook()
	{
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			public void run()
			{
				cleanupLockFile();
				cleanupServers();
			}
		});
	}

	protected void cleanupLockFile()
	{
		if (m_deleteLock)
		{
			m_lockFile.delete();
		}
	}

	protected void cleanupServers()
	{
		// Every Server the Locator has cached is disconnected; one failure does not stop the
		// others.
		Iterator iter = Locator.getServerCache().values().iterator();
		while (iter.hasNext())
		{
			Server server = (Server) iter.next();
			// Squelch any exceptions, we are trying to clean up
			try
			{
				server.disconnect();
			}
			catch (Exception e)
			{
				// Swallow this, don't care.
			}
		}
	}

	/**
	 * Server side of one request. It sends the cookie, reads and checks the client's cookie and
	 * arguments, and handles them. It writes back an int result, -1 if handleArgs throws, and
	 * always closes the socket.
	 */
	protected void processCommand(Socket socket) throws IOException
	{
		DataOutputStream out;
		DataInputStream in;
		String[] args;
		int exitCode;

		try
		{
			// Form Server side of the handshake: send the cookie first,
			// then read the client's arguments.
			//
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
			// The client's checkForValidAppRunning waits for this cookie before it sends anything,
			// so it must be written and flushed before reading.
			out.writeCookie(getMagicCookie());
			out.flush();

			args = readArgs(in);

			exitCode = -1;
			try
			{
				exitCode = handleArgs(false, args);
			}
			catch (Exception e)
			{
				// Leave exit code -1
				exitCode = -1;
			}
			out.writeInt(exitCode);
			out.flush();
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException ioe)
			{
				CAT.info("problem when closing socket", ioe);
			}
		}
	}

	/**
	 * Shows a tray icon, or on win32 an error dialog when the icon can't load, then keeps running
	 * as a server either way. The port goes into the lock file before the initial arguments are
	 * handled, so a second launch can connect meanwhile.
	 */
	protected void runAsServer(String[] initialArgs) throws IOException
	{
		// Set tray icon
		Locator l;
		File dllFile;
		int imageId;

		l = createLocator(initialArgs);
		// The tray DLL is looked up only when the "onwin32" system property is set; otherwise
		// neither icon nor dialog is shown.
		dllFile = (System.getProperty("onwin32") != null) ?
				l.getResource(null, null, "DesktopIndicator.dll", false) :
				null;
		if (dllFile != null && DesktopIndicator.initialize(dllFile))
		{
			imageId = DesktopIndicator.loadImageFromResource(105);
			m_indicator = new DesktopIndicator(imageId, "StarTeam Form Server");
			m_indicator.addDesktopIndicatorListener(this);
			m_indicator.show();
		}
		else if ((System.getProperty("onwin32") != null))
		{
			JFrame f = new JFrame("StarTeam Form Server");
			URL imageUrl = this.getClass().getResource("StarTeam16x16.gif");
			if (imageUrl != null)
			{
				f.setIconImage(Toolkit.getDefaultToolkit().createImage(imageUrl));
			}
			JOptionPane pane = new JOptionPane("Unable to initialize icon in System Tray.");
			pane.setMessageType(JOptionPane.ERROR_MESSAGE);
			pane.setOptionType(JOptionPane.DEFAULT_OPTION);
			JDialog dlg = pane.createDialog(f, "StarTeam Form Server");
			dlg.toFront();
			dlg.setModal(true);
			dlg.show();
		}

		ServerSocket ss;
		int port;

		// Now we set up a server.
		ss = new ServerSocket(0);
		port = ss.getLocalPort();
		if (CAT.isInfoEnabled())
		{
			CAT.info(new StringBuffer().append("made server socket on port: ").append(port)
					.toString());
		}

		// Save the port number into the file
		setLock(port);
		CAT.debug("saved port number to file");

		// handle initial args
		try
		{
			CAT.debug("going to handle args");
			handleArgs(true, initialArgs);
			CAT.debug("handled args");
		}
		catch (Throwable t)
		{
			CAT.error("problem with handleArgs", t);
		}

		// Never returns normally; the process ends through quit or System.exit.
		while (true)
		{
			Socket socket;

			System.gc();

			// Loop to wait for another instance
			CAT.debug("about to accept()");
			socket = ss.accept();
			CAT.debug("got remote connection");
			// Hand the connection to another thread so accepting isn't blocked.
			handleSocket(socket);
		}
	}

	/**
	 * Asks for confirmation and calls quit on Yes. A failure to set the look and feel only skips
	 * styling.
	 */
	public void doubleClicked(DesktopIndicator source)
	{
		try
		{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			System.out.println("Set Windows look and feel");
		}
		catch (UnsupportedLookAndFeelException e)
		{
			System.out.println("Couldn't set Windows look and feel");
		}
		catch (Exception e)
		{
			;
		}

		JFrame f = new JFrame("StarTeam");
		URL imageUrl = this.getClass().getResource("StarTeam16x16.gif");
		if (imageUrl != null)
		{
			f.setIconImage(Toolkit.getDefaultToolkit().createImage(imageUrl));
		}

		JOptionPane pane = new JOptionPane("Shutdown form server?");
		pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		pane.setOptionType(JOptionPane.YES_NO_OPTION);
		JDialog dlg = pane.createDialog(f, "StarTeam Form Server");
		dlg.toFront();
		dlg.setModal(true);
		dlg.show();

		Object response = pane.getValue();
		// JOptionPane stores the chosen option as an Integer, so Yes compares equal to YES_OPTION;
		// closing the dialog yields neither.
		if (new Integer(JOptionPane.YES_OPTION).equals(response))
		{
			quit();
		}

	}

	protected void handleSocket(final Socket socket)
	{
		// Process the connection on its own thread so the accept loop keeps going.
		new Thread(new Runnable()
		{
			public void run()
			{
				runCommand(socket);
			}
		}).start();
	}

	/**
	 * Compared as text with the peer address; any other address text, including an IPv6 loopback
	 * form, is refused.
	 */
	protected final String LOCALHOST = "127.0.0.1";

	// Make sure the connection is from the local host,
	// then read arguments and handle them.
	protected void runCommand(Socket socket)
	{
		try
		{
			if (!LOCALHOST.equals(socket.getInetAddress().getHostAddress()))
			{
				// ignore non-local host
				if (CAT.isInfoEnabled())
				{
					CAT.info(new StringBuffer().append("refusing connection from: ")
							.append(socket.getInetAddress()).toString());
				}
			}
			else
			{
				try
				{
					processCommand(socket);
				}
				catch (Exception e)
				{
					CAT.info(new StringBuffer().append("problem processing command from host: ")
							.append(socket.getInetAddress()).toString(), e);
				}
			}
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (Exception e)
			{
				// who cares
			}
		}
	}

	/**
	 * Creates the working directory if missing and fails if that path exists as a non-directory.
	 * It only sets the lock file path; setLock writes the file.
	 */
	protected void setLockFile() throws IOException
	{
		File dir;

		dir = getApplicationDir();

		// Ensure the directory exists
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		else if (!dir.isDirectory())
		{
			throw new IOException(new StringBuffer().append(dir.getAbsolutePath()).append(
					" is not a directory").toString());
		}
		m_lockFile = new File(dir, "formserver.lck");
		if (CAT.isInfoEnabled())
		{
			CAT.info(new StringBuffer().append("LOCK FILE: ").append(m_lockFile.getAbsolutePath())
					.toString());
		}
	}

	/**
	 * Reads the first line of the lock file as a decimal port number, in the same ISO-8859-1 text
	 * setLock writes.
	 */
	protected int checkRunning()
	{
		FileInputStream in;
		if (m_lockFile.exists())
		{
			in = null;
			try
			{
				in = new FileInputStream(m_lockFile);
				final BufferedReader rdr = new BufferedReader(new InputStreamReader(in,
						"ISO-8859-1"));
				final String line = rdr.readLine();
				return Integer.parseInt(line);
			}
			catch (Exception e)
			{
				return -1;
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception e2)
					{
						// who cares
					}
				}
			}
		}
		return -1;
	}

	protected void setLock(int port) throws IOException
	{
		FileOutputStream out;

		out = null;
		try
		{
			out = new FileOutputStream(m_lockFile);
			final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,
					"ISO-8859-1"));
			writer.write(new StringBuffer().append("").append(port).toString());
			writer.newLine();
			writer.flush();
			// Set only after the write and flush succeed, so cleanup removes only a lock this
			// process really wrote.
			m_deleteLock = true;
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}
	}

	/**
	 * Polls up to 30 times with pauses of 40, 80, ... 1200 ms, about 18.6 seconds in all. It stops
	 * once 30 bytes are readable, then requires the cookie to match; on either failure it closes
	 * the socket and throws.
	 */
	protected void checkForValidAppRunning(Socket socket) throws IOException
	{
		DataInputStream in;
		String cookie;
		int avail;
		int i;

		// Wait, with growing pauses, for the other process to send its cookie.
		in = new DataInputStream(socket.getInputStream());
		avail = in.available();
		CAT.debug(new StringBuffer().append("available: ").append(avail).toString());
		for (i = 0; i < 30 && avail < MAGIC_COOKIE_LENGTH; i++)
		{
			Object o;
			// wait for the thing to start sending data

			o = new Object();
			synchronized (o)
			{
				try
				{
					o.wait((i + 1) * 40);
				}
				catch (InterruptedException ie)
				{
				}
			}

			avail = in.available();

			CAT.debug(new StringBuffer().append("available after wait: ").append(avail).toString());
		}

		if (avail < MAGIC_COOKIE_LENGTH)
		{
			// if it doesn't have enough data in pipe, assume not one of us
			socket.close();
			throw new IOException("didn't get response from app");
		}

		cookie = in.readCookie();
		if (!cookie.equals(getMagicCookie()))
		{
			socket.close();
			throw new IOException("not an instance of this app");
		}

		CAT.debug("looks other process is one of us");
	}

	/**
	 * Client side: cookie, argument count, then each argument with writeUTF, matching readArgs. It
	 * then blocks until the server writes its int result.
	 */
	protected int forwardArgs(String[] args, Socket socket) throws IOException
	{
		DataOutputStream out;
		DataInputStream in;
		int i;
		int code;

		// magic cookie
		out = new DataOutputStream(socket.getOutputStream());
		in = new DataInputStream(socket.getInputStream());
		out.writeCookie(getMagicCookie());
		out.writeInt(args.length);
		for (i = 0; i < args.length; i++)
		{
			out.writeUTF(args[i]);
		}
		out.flush();
		code = in.readInt();
		try
		{
			socket.close();
		}
		catch (Exception e)
		{
			//we should be able to swallow exceptions here
		}
		return code;
	}

	/**
	 * Rejects a mismatched cookie with a RuntimeException before reading any arguments.
	 */
	protected String[] readArgs(DataInputStream in) throws IOException
	{
		String cookie;
		int size;
		String[] result;
		int i;

		cookie = in.readCookie();
		if (!cookie.equals(getMagicCookie()))
		{
			throw new RuntimeException("got invalid magic cookie from remote application");
		}

		size = in.readInt();
		System.out.println(size);
		result = new String[size];
		for (i = 0; i < size; i++)
		{
			result[i] = in.readUTF();
			System.out.println(result[i]);
		}

		return result;
	}

	public static void main(String[] args) 
    {
		new FormServer().run(args);
	}

	static Class stringClass;

	static Class formServerClass;

	/**
	 * Calls ClientApplication.setName through reflection when that class is present; any
	 * reflection failure is ignored, so startup continues without it.
	 */
	static
	{
		// Set the application name on com.caltalix.starteam.ClientApplication.
		Class c;
		Method m;
		try
		{
			c = Class.forName("com.caltalix.starteam.ClientApplication");
			m = c.getMethod("setName", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String"))
					: stringClass });

			m.invoke(null, new Object[] { "StarTeam Extensions" });
		}
		catch (ClassNotFoundException e)
		{
			// it's okay to swallow these
		}
		catch (SecurityException e)
		{
			// it's okay to swallow these
		}
		catch (IllegalArgumentException e)
		{
			// it's okay to swallow these
		}
		catch (IllegalAccessException e)
		{
			// it's okay to swallow these
		}
		catch (InvocationTargetException e)
		{
			// it's okay to swallow these
		}
		catch (NoSuchMethodException e)
		{
			// it's okay to swallow these
		}

		// Set other cookie stuff
		MAGIC_COOKIE_LENGTH = 30;
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with it as cause, so
	 * this can be used inside expressions that fill the class caches.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}

/*
 * Starts a locator that is loaded at run time from a jar kept in the StarTeam repository. main
 * turns on network monitoring and hands off to runWithArgs; if any exception escapes, it shows a
 * graphical error and exits. runWithArgs shows a short-lived loading dialog, reads the server URL
 * and an optional encoded password from the arguments, and logs on. bootstrapLocator then has
 * bootstrap check out the jar into the working directory when needed, loads LoadLocator through a
 * new class loader and gets the locator object. Finally the locator's run method is found and
 * invoked reflectively.
 */
package com.caltalix.starteam.starflow.locator;

import com.caltalix.starteam.CheckoutManager;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.deployer.CacheAgentManager;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.util.UTF8;
import com.caltalix.util.errorhandling.GraphicalErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class Bootstrap {

	public static final String JAR_NAME = "starflow-extensions.jar";

	public static void main(String[] args) {
		try {

			NetMonitor.onConsole();

			runWithArgs(args);
		} catch (Exception e) {
			JFrame f = new JFrame("StarTeam: Unhandled Error");
			java.net.URL imageUrl = Bootstrap.class.getClassLoader().getResource("StarTeam16x16.gif");
			if (imageUrl != null) {
				Image img = java.awt.Toolkit.getDefaultToolkit().createImage(imageUrl);
				f.setIconImage(img);
			}

			(new GraphicalErrorHandler()).handleErrors(f, "StarTeam Unhandled Error", null, e, Bootstrap.class, null, 0, 0);

			// Exit status 1 follows the error dialog, so a failed launch ends the process instead
			// of leaving the empty error frame open.
			System.exit(1);
		}
	}

	public static void runWithArgs(String[] args) throws IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, InstantiationException {
		JFrame f = new JFrame();
		URL imageUrl = Bootstrap.class.getResource("StarTeam16x16.gif");
		if (imageUrl != null) {
			Image img = java.awt.Toolkit.getDefaultToolkit().createImage(imageUrl);
			f.setIconImage(img);
		}

		final JDialog d = new JDialog(f, "Loading", false);
		JPanel panel = new JPanel(new BorderLayout());
		URL snakeUrl = Bootstrap.class.getResource("foo.gif");
		String dlgText = "Loading Form Server...";
		JLabel label = null;
		if (snakeUrl != null) {
			ImageIcon snake = new ImageIcon(snakeUrl);

			label = new JLabel("Loading Form Server...", snake, JLabel.CENTER);
		} else {
			label = new JLabel("Loading Form Server...", JLabel.CENTER);
		}
		panel.add("Center", label);
		d.getContentPane().add(panel);
		panel.setPreferredSize(new Dimension(200, 50));
		d.pack();
		center(d);
		d.show();
		// The dialog is not tied to load progress: a one-shot timer disposes it 15000 ms after it
		// appears, even if loading takes longer.
		Timer timer = new Timer(15000, new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				d.dispose();
			}
		});
		timer.setRepeats(false);
		timer.start();

		StarTeamURL url = null;
		String encpasswd = null;
		for (int i = 0; i < args.length; i++) {
			// The option needs a following argument, or it is ignored. The loop keeps scanning, so
			// if "-p" appears twice, the last value wins.
			if ("-p".equals(args[i]) && i < args.length - 1) {
				url = new StarTeamURL(args[i + 1]);
			}
			if ("-encryptedpassword".equals(args[i]) && i < args.length - 1) {
				encpasswd = args[i + 1];
			}
		}
		if (url == null) {
			// The server URL is the only required argument, and it is checked before any password
			// handling or logon.
			throw new RuntimeException("No server specified on command line.  Bootstrap cannot proceed.");
		}

		String password;

		if (encpasswd != null) {
			// The length is halved with floor division, so a trailing odd hex character is
			// ignored. For example, 6 hex characters give 3 bytes, and each byte is XORed with 3.
			byte[] passwordBytes = new byte[encpasswd.length() / 2];

			// each hex pair is one byte, XORed with the decoded length
			for (int i = 0; i < passwordBytes.length; i++)
				passwordBytes[i] = (byte) (Integer.parseInt(encpasswd.substring(i * 2, i * 2 + 2), 16) ^ passwordBytes.length);

			password = UTF8.Utf8ToString(passwordBytes);
		}

		else {
			// If the URL carries no password and no encoded one was given, logon is tried with an
			// empty string.
			password = (url.getPassword() == null) ? "" : url.getPassword();
		}

		Server s = new Server(url.getHostName(), Integer.parseInt(url.getPort()), EncryptionAlgorithm.RC4, false, url.getProtocol());
		s.logOn(url.getUserName(), password);

		// The process's current directory is both where the jar is checked out and where
		// bootstrapLocator loads it from.
		File workingDir = new File(System.getProperty("user.dir"));

		Object locator = bootstrapLocator(s, workingDir);

		Class locatorClass = locator.getClass();
		Method runMethod;

		// add the server parameter if it exists
		try {
			// The run(Server, String[]) form is preferred, so the locator can reuse this logged-on
			// session. If it is absent, run(String[]) is used instead, and the method returns
			// right after invoking it.
			runMethod = locatorClass.getMethod("run", serverClass == null ? (serverClass = classForName("com.caltalix.starteam.Server"))
					: serverClass, stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass);
		} catch (NoSuchMethodException e) {
			runMethod = locatorClass.getMethod("run", stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;"))
					: stringArrayClass);
			runMethod.invoke(locator, new Object[] { args });
			return;
		}
		runMethod.invoke(locator, new Object[] { s, args });
	}

	public static Object bootstrapLocator(Server server, File workingDir) throws IOException, ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException, InstantiationException {

		bootstrap(server, workingDir);

		URL[] urls = new URL[1];
		File jar = new File(workingDir, JAR_NAME);
		urls[0] = jar.toURL();

		// Bootstrap's own loader is the parent, so classes from the jar resolve Server and the
		// other shared types to the same classes this code uses.
		URLClassLoader loader = new URLClassLoader(urls, (bootstrapClass == null ? (bootstrapClass = classForName("com.caltalix.starteam.starflow.locator.Bootstrap"))
				: bootstrapClass).getClassLoader());

		Class loadLocatorClass = loader.loadClass("com.caltalix.starteam.starflow.locator.LoadLocator");
		System.out.println(System.currentTimeMillis());
		Method loadMethod = loadLocatorClass.getMethod("load", serverClass == null ? (serverClass = classForName("com.caltalix.starteam.Server")) : serverClass);
		// load is static, so no instance is needed as the target. The returned object is what
		// runWithArgs later calls run on.
		return loadMethod.invoke(null, server);

	}

	public static void bootstrap(Server server, File workingDir) throws IOException {

		// The project name is matched without regard to case, and the first match is used.
		Project[] projects = server.getProjects();
		Project p = null;
		for (int i = 0; i < projects.length; i++) {
			if ("StarFlow Extensions".equalsIgnoreCase(projects[i].getName())) {
				p = projects[i];
				break;
			}

		}

		if (p == null) {
			throw new RuntimeException("StarFlow Extensions project not found on server.  This indicates an improperly configured repository.");
		}

		Folder f = StarTeamFinder.findFolder(p.getDefaultView().getRootFolder(), "Projects");
		// This points the folder's local path at workingDir, which is where bootstrapLocator looks
		// for the checked-out jar.
		f.setAlternatePathFragment(workingDir.getAbsolutePath());
		// The folder's file items are filled in here, before findFile searches it for the jar.
		f.populateNow(f.getServer().getTypeNames().FILE, null, 0);

		com.caltalix.starteam.File locator = StarTeamFinder.findFile(f, "starflow-extensions.jar", false);
		if (locator == null) {
			throw new RuntimeException("starflow-extensions.jar not found in StarFlow Extensions project.  This indicates an improperly configured repository.");
		}

		// check out the jar only when it is missing locally or not current
		if (new File(workingDir, JAR_NAME).exists() && locator.getStatus() == Status.CURRENT) {
			return;
		} else {
			CheckoutManager cm = CacheAgentManager.getManager().getCacheAgentCheckoutManager(locator, 3, false, false, true);

			cm.checkout(locator);

		}

	}

	public static void center(Window aWindow) {

		// Each dimension is halved, and the half window is subtracted from the half screen. For
		// example, a 1920x1080 screen and a 200x50 window give x = 960 - 100 = 860 and y = 540 -
		// 25 = 515.
		Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		Dimension window = aWindow.getSize();

		screen.height = screen.height / 2;
		screen.width = screen.width / 2;
		window.height = window.height / 2;
		window.width = window.width / 2;

		int y = screen.height - window.height;
		int x = screen.width - window.width;
		aWindow.setLocation(x, y);
	}

	/**
	 * Get a Class instance for a given named 'class'.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked error, with the original exception kept
			// as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * These fields cache Class objects and are filled lazily by the conditional expressions at
	 * their first use.
	 */
	static Class bootstrapClass;
	static Class serverClass;
	static Class stringArrayClass;
}

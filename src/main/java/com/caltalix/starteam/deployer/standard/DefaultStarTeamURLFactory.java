/*
 * Turns servers, projects, views, folders, items and plain strings into URLs that are opened
 * through a stream handler backed by a shared resource cache. The cache-taking constructor is the
 * working one. Each object-specific createURL reduces to the server-plus-path form. That form
 * registers the server in the cache, builds a base URL from the server's string form and resolves
 * the relative path against it. The no-argument constructor looks for an older jar on the class
 * path and, if a replacement ships beside this class, offers to back it up and overwrite it;
 * whenever the older jar is found, it then throws.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;
import com.caltalix.starteam.deployer.StarTeamResourceCache;
import com.caltalix.starteam.deployer.StarTeamURLFactory;
import com.caltalix.starteam.deployer.StarTeamURLString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JOptionPane;

/**
 * An implementation of the StarTeamURLFactory interface.
 */
public class DefaultStarTeamURLFactory implements StarTeamURLFactory {
	
	/**
	 * Shared by every stream handler this factory creates, so all URLs it builds resolve through
	 * one cache; the no-argument constructor leaves it null.
	 */
	protected final StarTeamResourceCache	m_cache;
	
	public DefaultStarTeamURLFactory() {
		super();
		m_cache = null;
		final String REPLACEMENT_MARKER = "/[Elite Extensions 5.2.0, Build 05222002].txt";
		final String REPLACEMENT = "/elite.jar-5.2.0.05222002-replacement";
		// The marker is looked up through the interface's class loader and the replacement through
		// this class's, so the two can come from different jars.
		URL url = StarTeamURLFactory.class.getResource(REPLACEMENT_MARKER);
		URL replacementUrl = DefaultStarTeamURLFactory.class.getResource(REPLACEMENT);

		// When the marker resource is absent, the constructor returns normally with no cache.
		if (url != null) {
			// Found old elite.jar.  Replacement available?
			boolean jarWasUpgraded = false;
			if (replacementUrl != null) {
				String msg = "StarTeam has detected an older version\n" +
				"of elite.jar on this machine.  Would\n" +
				"you like to upgrade now?";
				// Replacement available.  Ask user whether to upgrade
				int answer = JOptionPane.showConfirmDialog(null, msg, "Upgrade", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (answer == JOptionPane.YES_OPTION) {
					// User decided to upgrade
					URL eliteJarURL = StarTeamURLFactory.class.getResource("/elite.jar");
					File eliteJar = null;
					// Only a jar reached through a file URL can be rewritten in place; any other
					// protocol leaves eliteJar null and skips the upgrade, though the constructor
					// still throws below.
					if (eliteJarURL != null && "file".equals(eliteJarURL.getProtocol())) {
						String device = eliteJarURL.getPath();
						// A URL path is percent-encoded (a space appears as %20), so it must be
						// decoded before File can locate the jar.
						device = URLDecoder.decode(device);
						eliteJar = new File(device).getAbsoluteFile();
					}

					if (eliteJar != null)
					try {
						// The backup is written into the same directory as the jar being replaced.
						File backup = new File(eliteJar.getParentFile(), "elite.jar.backup");
						FileInputStream oldElite = new FileInputStream(eliteJar);
						FileOutputStream backupIs;
						// If the backup cannot be opened, the already open input is closed before
						// rethrowing, and the outer FileNotFoundException handler reports the
						// error.
						try {
							backupIs = new FileOutputStream(backup);
						} catch (FileNotFoundException e) {
							oldElite.close();
							throw e;
						}
						InputStream replacement = replacementUrl.openStream();
						int c = -1;
						boolean proceed = true;

						// Backup elite.jar.  Ask whether to proceed without a backup if problem arises
						try {
							// Copies one byte at a time; a read or write failure lets the user
							// choose to continue without a complete backup.
							for (c = oldElite.read(); c != -1; c = oldElite.read())
								backupIs.write(c);
						} catch (IOException e) {
							msg = "StarTeam has encountered a problem trying to create a\n"
								+ "backup of the original elite.jar file (located at\n" + eliteJar.getPath() + ".\n"
								+ "Would you like to continue without creating a backup?";
							answer = JOptionPane.showConfirmDialog(null, msg, "Problem Creating Backup", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							proceed = answer == JOptionPane.YES_OPTION;
						} finally {
							// The streams are closed even when copying fails, so the jar is no
							// longer held open when it is overwritten below.
							oldElite.close();
							backupIs.flush();
							backupIs.close();
						}
						
						// Proceed with installing new elite.jar
						if (proceed) {
							// Opened only after the backup, since opening truncates the original file
							FileOutputStream newElite = new FileOutputStream(eliteJar);
							// If the copy fails, the user is told to restore the backup by hand,
							// and proceed is cleared so no success is reported.
							try {
								for (c = replacement.read(); c != -1; c = replacement.read())
									newElite.write(c);
							} catch (IOException e) {
								msg = "A problem occurred while upgrading elite.jar.\n" + "Shutdown StarTeam Cross-Platform Client and copy\n"
									+ backup.getPath() + "\n" + "over " + eliteJar.getPath() + "\n"
									+ "and then restart the client.  If the problem persists,\n"
									+ "see your system administrator.";
								JOptionPane.showMessageDialog(null, msg, "Error While Upgrading", JOptionPane.ERROR_MESSAGE);
								proceed = false;
							} finally {
								newElite.close();
								replacement.close();
							}

							// Communicate to user that upgrade proceedure succeeded
							if (proceed) {
								jarWasUpgraded = true;
								msg = "Upgrade procedure is complete.  Please restart\n" + "StarTeam Cross-Platform Client for changes to take effect.";
								JOptionPane.showMessageDialog(null, msg, "Finished Upgrading", JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							// The replacement stream was opened before the backup step, so it must
							// be closed here too when the user declines to continue.
							replacement.close();
						}
					} catch (FileNotFoundException e) {
						msg = "StarTeam encountered an unexpected error trying to upgrade\n" + eliteJar.getPath() + ".\n" + e.getMessage();
						JOptionPane.showMessageDialog(null, msg, "Error While Upgrading", JOptionPane.ERROR_MESSAGE);
					} catch (IOException e) {
						msg = "StarTeam encountered an unexpected I/O error trying to upgrade\n" + eliteJar.getPath() + ".\n" + e.getMessage();
						JOptionPane.showMessageDialog(null, msg, "Error While Upgrading", JOptionPane.ERROR_MESSAGE);
					}
				}
			}

			// Both paths throw, so no factory is ever built while the old jar is present; the
			// message only differs in whether a restart will help.
			if (jarWasUpgraded)
				throw new RuntimeException("elite.jar has been upgraded.  Please restart for the changes to take effect.");

			throw new RuntimeException("elite.jar is out of date.  Please upgrade.  Disabling custom tool bar feature for the current execution.");
		}
	}
	
	public DefaultStarTeamURLFactory(StarTeamResourceCache cache) {
		super();
		m_cache = cache;
	}
	
	/**
	 * Registers the server in the cache first, so the handler can find it when the URL is opened
	 * later. The base URL carries an explicit handler, and the two-argument URL constructor reuses
	 * that handler when resolving serverRelativePath by standard URL rules; an empty path yields
	 * the base itself.
	 */
	public URL createURL(Server server, String serverRelativePath) throws MalformedURLException, IOException {
		m_cache.put(server);
		StarTeamURLStreamHandler handler = new StarTeamURLStreamHandler(m_cache);
		StarTeamURLString urlString = new StarTeamURLString(server);
		URL base = new URL(null, urlString.toString(), handler);
		return new URL(base, serverRelativePath);
	}
	
	public URL createURL(String url) throws MalformedURLException, IOException {
		StarTeamURLStreamHandler handler = new StarTeamURLStreamHandler(m_cache);
		URL ret;
		// Only strings with the sbdeployer scheme get the cache-backed handler. Other schemes go
		// through the JVM's registered handlers and raise MalformedURLException if none exists.
		// Nothing is added to the cache here.
		if(url.startsWith("sbdeployer:")) {
			ret = new URL(null, url, handler);
		} else {
			ret = new URL(url);
		}
		return ret;
	}
	
	public URL createURL(Server server) throws MalformedURLException, IOException {
		return createURL(server,"");
	}
	
	/**
	 * Each object form takes the server-relative part of the object's URL string and passes it,
	 * with the owning server, to the two-argument form.
	 */
	public URL createURL(Project project) throws MalformedURLException, IOException {
		return createURL(project.getServer(), new StarTeamURLString(project).getServerRelativePortion());
	}
	
	public URL createURL(View view) throws MalformedURLException, IOException {
		return createURL(view.getServer(), new StarTeamURLString(view).getServerRelativePortion());
	}
	
	public URL createURL(Folder folder) throws MalformedURLException, IOException {
		return createURL(folder.getServer(), new StarTeamURLString(folder).getServerRelativePortion());
	}
	
	public URL createURL(Item item) throws MalformedURLException, IOException {
		return createURL(item.getServer(), new StarTeamURLString(item).getServerRelativePortion());
	}
}

package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**StarTeamFinder contains several utility methods implementing a high level API 
 * for mapping server strings and paths to StarTeam API object handles.
 * This provides an easy way to get StarTeam API objects with out having to 
 * write a lot of iteration code.
 *
 * @see StarTeamURL
 */
public class StarTeamFinder {

	/**Open a server with a StarTeam URL. Example:<br>
	 * <code>starteam:username:password@hostname:port</code>
	 *
	 * @param serverString the URL identifying the server
	 * @return the Server object
	 *
	 * @see StarTeamURL
	 * @see Server#logOn
	 */
	public static Server openServer(String serverString) {
		// Each call parses the URL and logs on to a new Server; every open* method below reaches
		// the server through here.
		StarTeamURL url = new StarTeamURL(serverString);
		// The URL must carry a port, since Integer.parseInt throws NumberFormatException when it
		// is absent or not numeric.
		Server server = new Server(url.getHostName(), Integer.parseInt(url.getPort()));
		server.logOn(url.getUserName(), url.getPassword());
		return server;
	}
	
	/**Open a project with a StarTeam URL. Example:<br>
	 * <code>starteam:username:password@hostname:port/ProjectName</code>
	 * 
	 * @param serverString the URL identifying the server
	 * @return the Project object, or null if no project with the given name was found
	 * 
	 * @see StarTeamURL
	 * @see Server#getProjects
	 * @see Project#getName
	 */
	public static Project openProject(String serverString)
	{
		// This logs on before the project name is looked at. With no project in the URL,
		// getProjectName is null, equalsIgnoreCase never matches and null is returned.
		Server server = openServer(serverString);
		StarTeamURL stUrl = new StarTeamURL(serverString);
		Project project = null;	
		Project[] allProjects = server.getProjects();
		for (int i = 0; i < allProjects.length; i++) {
			Project candidate = allProjects[i];
			String projectName = candidate.getName();
			// Names match ignoring case, and the first match in the server's order wins.
			if (projectName.equalsIgnoreCase(stUrl.getProjectName())) {
				// found the right project
				project = candidate;
				break;
			}
		}			
		return project;	
	}

	/**Open a view with a StarTeam URL. The alternate path provided will be 
	 * appended to the local path fragment of the root folder if it is not null.
	 *  Example:</br>
	 * <pre>
	 * 	starteam:<username>:<password>@<hostname>:<port>/<project_name>/<view_name>
	 * </pre>
	 * 
	 * @param serverString the URL identifying the server.
	 * @param altPath an optional alternate path that will be appended to the "local path fragment" of
	 * the root folder if non-null is passed in.
	 * @return the View object
	 * 
	 * @see StarTeamURL
	 * @see Project#getDefaultView
	 * @see Project#getViews
	 */
	public static View openViewWithOverride(String serverString, String altPath)
	{
		Project project = openProject(serverString);
		if (project == null) {
			return null;
		}
		StarTeamURL stUrl = new StarTeamURL(serverString);
		// get the view
		View view = null;
		// The first path token is the view name. Any further tokens are folders, which only
		// openFolderWithOverride uses.
		StringTokenizer folders = stUrl.getFolders();
		if (folders.hasMoreTokens()) {
			// if the URL specifies a view, we find it
			// by matching the name
			String viewName = folders.nextToken();
			View[] allViews = project.getViews();
			for (int i = 0; i < allViews.length; i++) {
				view = allViews[i];
				if (view.getName().equalsIgnoreCase(viewName)) {
					break;
				} else {
					// Reset so that a view name with no match leaves view null rather than the
					// last view tried.
					view = null;
				}
			}
		} else {
			// if the URL has no view, we use
			// the default view
			view = project.getDefaultView();
		}	
		// this gets the rootfolder of the other view
		if (altPath != null) {	
			// The fragment goes on the view's root folder, which is also where
			// openFolderWithOverride starts its folder search.
			if (view != null) {
				view.getRootFolder().setAlternatePathFragment(altPath);
			}
		}		
		return view;
	}

	/**Open a view with a StarTeam URL.  Example:
	 * <pre>
	 * 	starteam:<username>:<password>@<hostname>:<port>/<project_name>/<view_name>
	 * </pre>
	 * 
	 * @param serverString the URL identifying the server.
	 * @return the View object
	 * 
	 * @see StarTeamURL
	 * @see Project#getDefaultView
	 * @see Project#getViews
	 */
	public static View openView(String serverString)
	{
		return openViewWithOverride(serverString, null);
	}

	/**Open a folder with a StarTeam URL. The alternate path provided will be 
	 * appended to the local path fragment of the root folder if it is not null.
	 *  Example:</br>
	 * <pre>
	 * 	starteam:<username>:<password>@<hostname>:<port>/<project_name>/<view_name>
	 * </pre>
	 * 
	 * @param serverString the URL identifying the server.
	 * @param altPath an optional alternate path that will be appended to the "local path fragment" of
	 * the root folder if non-null is passed in.
	 * @return the Folder object
	 * 
	 * @see StarTeamURL
         * @see View#getRootFolder
         * @see Folder#setAlternatePathFragment
	 */
	public static Folder openFolderWithOverride(String serverString, String altPath) {
		View view = openViewWithOverride(serverString, altPath);
		
		// test if we have a folder to match.
		StarTeamURL stUrl = new StarTeamURL(serverString);
		StringTokenizer folders = stUrl.getFolders();
		// openViewWithOverride has already resolved the first token to a view. The remaining
		// tokens are the folder path below its root, and with none left the root folder itself is
		// returned.
		if (folders.hasMoreTokens()) {
			folders.nextToken(); // skip over view name
		}
		if (view == null) {
			return null;
		}
		return StarTeamFinder.find(view.getRootFolder(), folders);
	}
	

	/**Open a folder with a StarTeam URL.  Example:
	 * <pre>
	 * 	starteam:<username>:<password>@<hostname>:<port>/<project_name>/<view_name>
	 * </pre>
	 * 
	 * @param serverString the URL identifying the server.
	 * @return the Folder object
	 * 
	 * @see StarTeamURL
         * @see View#getRootFolder
	 */
	public static Folder openFolder(String serverString) {
		return openFolderWithOverride(serverString, null);
	}

	/**
	 * Find a folder below a given folder by path.
	 * 
	 * @param parent the folder to begin searching in
	 * @param folderPath the path of the descendant folder to find.
	 * @return the found folder, or null if one with the given path was not found.
	 */
	public static Folder findFolder(Folder parent, String folderPath)
	{
		// Both '/' and '\' separate names and empty segments are skipped, so "a//b" and "a\b" find
		// the same folder. An empty path returns parent.
		return find(parent, new StringTokenizer(folderPath, "/\\"));
	}

	/**
	 * Find a folder below a given folder by name.
	 * 
	 * @param parent the parent folder to begin searching in
	 * @param name the name of the child folder to find.
	 * @return the found folder, or null if one with the given name was not found.
	 */
	public static Folder findSubFolder(Folder parent, String name)
	{
		Folder[] folders = parent.getSubFolders();
		for (int i = 0; i < folders.length; i++) {
			// Matching ignores case; the first matching child wins.
			if (name.equalsIgnoreCase(folders[i].getName())) {
				return folders[i];
			}
		}
		return null;
	}

	/**
	 * Find a file below a folder by name.
	 * 
	 * @param parent the parent folder to begin searching in (files are not recursive).
	 * @param nameIn the name of the child file to find.
	 * @param sensitive true for case sensitive comparison, false for case insensitive comparison.
	 * @return the found file, or null if one with the given name was not found.
	 */
	public static File findFile(Folder parent, String nameIn, boolean sensitive) {
		File result = null;
		// Only direct children of parent are enumerated; subfolders are not searched.
		Enumeration files = parent.enumerateItems(
			parent.getTypeNames().FILE);
		String name = nameIn;
		if (!sensitive) {
			// Both names are lowercased with the default locale, so case-insensitive matching
			// follows that locale's case rules.
			name = name.toLowerCase();
		}
		while (files.hasMoreElements()) {
			File file = (File) files.nextElement();
			String fileName = file.getName();
			if (!sensitive) {
				fileName = fileName.toLowerCase();
			}
			if (fileName.equals(name)) {
				result = file;
				break;
			}
		}
		return result;
	}
	
	// private helpers.
	
	/**
	 * find runs recursively until foldersBelow no longer has any tokens or
	 * a match on the tokens can't be found.
	 * @param root the root folder to begin the search in
	 * @param foldersBelow the remaining list of folders to match
	 * @return the folder that was found, or null if any tokens could not be matched.
	 */
	private static Folder find(Folder root, StringTokenizer foldersBelow)
	{
		// Each level consumes one token from the shared tokenizer, so the recursion depth equals
		// the number of path segments.
		if (foldersBelow.hasMoreElements()) {
			String name = foldersBelow.nextToken();
			// find a match for the name in the list
			// of direct children to the given folder.
			Folder[] folders = root.getSubFolders();
			for (int i = 0; i < folders.length; i++) {	
				Folder sub = folders[i];
				String subName = sub.getName();
				// Only the first case-insensitive match is descended into. A same-named sibling
				// later in the list is never tried.
				if (subName.equalsIgnoreCase(name)) {
					// first match found, no further
					// sub folders.
					
					// recurse
					return find(sub, foldersBelow);
				}
			}
			// A single unmatched segment fails the whole path.
			return null;
		} else {
			// all tokens matched.
			return root;
		}
	}

	/**
	 * The class only has static methods and is not instantiated.
	 */
	private StarTeamFinder()
	{
	}
}

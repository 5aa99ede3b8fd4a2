package com.caltalix.starteam.deployer;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Describes a URL factory for StarFlow, which creates
 * URLs from StarTeam objects and path strings.
 *
 */
public interface StarTeamURLFactory {
    /**
     * Create a <code>java.net.URL</code> object from the specified
     * server and URL path specification.
     * URL paths have a basic, non-parameterized structure of
     * <p><code>/<i>project-name</i>/<i>view-name</i>/<i>folder-path</i>/</code>
     * <p>or, for a specific file,</p>
     * <p><code>/<i>project-name</i>/<i>view-name</i>/<i>folder-path</i>/<i>file-name</i></code>
     * @param server The <code>Server</code> instance in which
     * the object is located.
     * @param fspath The path of the object on the server.
     * @return a new URL object instance.
     * @throws MalformedURLException if the String representing the
     * URL is malformed.
     * @throws IOException if there was a problem determining information
     * about the server.
     */
    public URL createURL(Server server, String fspath) throws
            MalformedURLException, IOException;
    
    /**
     * Create a <code>java.net.URL</code> representing object.
     * @param url The <code>String</code> containing the URL
     * that is used to access the requested object.
     * @return The new <code>URL</code> instance.
     * @throws MalformedURLException if the resource ID
     * is not a valid URL.
     * @throws IOException if there was a problem determining information
     * about the server.
     */
    public URL createURL(String url) throws MalformedURLException, IOException;

    /**
     * Create a <code>java.net.URL</code> representing a server object.
     * @param server The server object to be used to create the new
     * <code>URL</code> instance.
     * @return The new <code>URL</code> instance.
     * @throws MalformedURLException if the server will result in an invalid URL.
     * @throws IOException if there was a problem determining information
     * about the server.
     */
    public URL createURL(Server server) throws MalformedURLException, IOException;
    
    /**
     * Create a <code>java.net.URL</code> representing a project object.
     * @param project The project object to be used to create the new
     * <code>URL</code> instance.
     * @return The new <code>URL</code> instance.
     * @throws MalformedURLException if the project will result in an invalid URL.
     * @throws IOException if there was a problem determining information
     * about the project.
     */
    public URL createURL(Project project) throws MalformedURLException, IOException;
    
    /**
     * Create a <code>java.net.URL</code> representing a view object.
     * @param view The view object to be used to create the new
     * <code>URL</code> instance.
     * @return The new <code>URL</code> instance.
     * @throws MalformedURLException if the view will result in an invalid URL.
     * @throws IOException if there was a problem determining information
     * about the view.
     */
    public URL createURL(View view) throws MalformedURLException, IOException;
    
    /**
     * Create a <code>java.net.URL</code> representing a folder object.
     * @param folder The folder object to be used to create the new
     * <code>URL</code> instance.
     * @return The new <code>URL</code> instance.
     * @throws MalformedURLException if the folder will result in an invalid URL.
     * @throws IOException if there was a problem determining information
     * about the folder.
     */
    public URL createURL(Folder folder) throws MalformedURLException, IOException;
    
    /**
     * Create a <code>java.net.URL</code> representing an item object.
     * @param item The item object to be used to create the new
     * <code>URL</code> instance.
     * @return The new <code>URL</code> instance.
     * @throws MalformedURLException if the item will result in an invalid URL.
     * @throws IOException if there was a problem determining information
     * about the item.
     * @see com.caltalix.starteam.View#getRootFolder
     * @see com.caltalix.starteam.Folder#getSubFolders
     * @see com.caltalix.starteam.Folder#getItems
     * @see com.caltalix.starteam.Folder#getFiles
     * @see com.caltalix.starteam.File
     */
    public URL createURL(Item item) throws MalformedURLException, IOException;
}

package com.caltalix.starteam.deployer;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * <p>The <code>StarTeamResourceCache</code> interface provides methods
 * for looking up and returning an object within an object set
 * associated with an enterprise.  Object sets are named and bounded by
 * enterprise server, project, and view, as well as potentially being filtered
 * down by folder(s).  For example, obtaining a <code>File</code> object
 * requires a full object qualification as follows:</p>
 * <p><code>String url =
 *     "starteam://localhost:49201/MyProject/MyView/My Folder/subfolder/myfile.ext";
 * </code></p>
 * <p>The components of such a URL are:</p>
 * <ul>
 * <li><i>server-name</i> - <code>com.caltalix.starteam.Server</code></li>
 * <li><i>project-name</i> - <code>com.caltalix.starteam.Project</code></li>
 * <li><i>view-name</i> - <code>com.caltalix.starteam.View</code></li>
 * <li><i>folder-path</i> - <code>com.caltalix.starteam.Folder</code></li>
 * <li><i>file-name</i> - <code>com.caltalix.starteam.File</code></li>
 * </ul>
 * <p>Each URL may only associate with one
 * object amongst the main object roots (servers, projects, views, folders,
 * and files).  Therefore, only one object will be returned for any given
 * URL.  Folder
 * paths may be fully-qualified starting at the "root" folder, which is
 * always named <code>&quot;/&quot;</code>.</p>
 *
 */
public interface StarTeamResourceCache {
    ///////////////////////////////////////////////////////////////
    // StarTeam object cache
    ///////////////////////////////////////////////////////////////
    /*
     * Get an object that is associated with the given URL.
     * @param url The URL to retrieve an object for.
     * @param create If the object is not found for the given URL,
     * and <code>create</code> is <code>true</code>, then an attempt
     * will be made to create a new object of the most specific type
     * in the URL from the location.  If <code>create</code> is <code>false</code>
     * in this case, then <code>null</code> is returned.
     * @return The object with the most specific type found at the given
     * node in the object tree, or <code>null</code> if no object
     * was found.
     */
    public Object get(StarTeamURLString url, boolean create);

    /*
     * Get the server that's named by the given URL.
     * @param url The URL to retrieve a server object for.
     * @param create If the server is not found in the server cache
     * and <code>create</code> is <code>true</code>, then a new server
     * object for the server cluster named in the URL will be returned.
     * @return The server named in the URL, or <code>null</code> if no
     * server was found.
     */
    public Server getServer(StarTeamURLString url, boolean create);

    /*
     * Get the project that's named by the given URL.
     * @param url The URL to retrieve a project object for.
     * @param create If the project is not found in the project cache
     * and <code>create</code> is <code>true</code>, then a new project
     * object for the project named in the URL will be returned.
     * @return The project named in the URL, or <code>null</code> if no
     * project was found.
     */
    public Project getProject(StarTeamURLString url, boolean create);

    /*
     * Get the view that's named by the given URL.
     * @param url The URL to retrieve a view object for.
     * @param create If the view is not found in the view cache
     * and <code>create</code> is <code>true</code>, then a new view
     * object for the view named in the URL will be returned.
     * @return The view named in the URL, or <code>null</code> if no
     * view was found.
     */
    public View getView(StarTeamURLString url, boolean create);

    /*
     * Get the folder that's named by the given URL.
     * @param url The URL to retrieve a folder object for.
     * @param create If the folder is not found in the folder cache
     * and <code>create</code> is <code>true</code>, then a new folder
     * object for the folder named in the URL will be returned.
     * @return The folder named in the URL, or <code>null</code> if no
     * folder was found.
     */
    public Folder getFolder(StarTeamURLString url, boolean create);

    /*
     * Get the file that's named by the given URL.
     * @param url The URL to retrieve a file object for.
     * @param create If the file is not found in the file cache
     * and <code>create</code> is <code>true</code>, then a new file
     * object for the file named in the URL will be returned.
     * @return The file named in the URL, or <code>null</code> if no
     * file was found.
     */
    public File getFile(StarTeamURLString url, boolean create);

    /*
     * Get the item that's named by the given URL.
     * @param url The URL to retrieve an item object for.
     * @param create If the item is not found in the item cache
     * and <code>create</code> is <code>true</code>, then a new item
     * object for the item named in the URL will be returned.
     * @return The item named in the URL, or <code>null</code> if no
     * item was found.
     */
    public Item getItem(StarTeamURLString url, boolean create);

    /*
     * Get a local <code>java.io.File</code> instance that mirrors
     * the given StarTeam file.
     * @param starteamFile The <code>com.caltalix.starteam.File</code>
     * instance for which to create a mirror-file representation.
     * @return The local <code>java.io.File</code> instance
     * for the StarTeam file.
     * @throws IOException if there was a problem in refreshing the
     * cache when adding the file.
     * @see #clearLocalFile
     * @see #clearAllLocalFiles
     */
    public java.io.File getLocalFile(File starteamFile) throws IOException;

    /*
     * Provide a server instance that will be matched to a URL, thus
     * adding it to the cache.  If the object has already been
     * put into the cache (e.g. by calling <code>get</code>) it will be
     * replaced.
     * @param object
     * @throws MalformedURLException if the URL for the server object
     * is malformed.
     * @throws IOException if there was a problem in refreshing the
     * cache when adding the object.
     * @see #get
     * @see #purge
     */
    public void put(Server object) throws MalformedURLException, IOException;

    /*
     * Provide a project instance that will be matched to a URL, thus
     * adding it to the cache.  If the object has already been
     * put into the cache (e.g. by calling <code>get</code>) it will be
     * replaced.
     * @param object
     * @throws MalformedURLException if the URL for the project object
     * is malformed.
     * @throws IOException if there was a problem in refreshing the
     * cache when adding the object.
     * @see #get
     * @see #purge
     */
    public void put(Project object) throws MalformedURLException, IOException;

    /*
     * Provide a view instance that will be matched to a URL, thus
     * adding it to the cache.  If the object has already been
     * put into the cache (e.g. by calling <code>get</code>) it will be
     * replaced.
     * @param object
     * @throws MalformedURLException if the URL for the view object
     * is malformed.
     * @throws IOException if there was a problem in refreshing the
     * cache when adding the object.
     * @see #get
     * @see #purge
     */
    public void put(View object) throws MalformedURLException, IOException;

    /*
     * Provide a folder instance that will be matched to a URL, thus
     * adding it to the cache.  If the object has already been
     * put into the cache (e.g. by calling <code>get</code>) it will be
     * replaced.
     * @param object
     * @throws MalformedURLException if the URL for the folder object
     * is malformed.
     * @throws IOException if there was a problem in refreshing the
     * cache when adding the object.
     * @see #get
     * @see #purge
     */
    public void put(Folder object) throws MalformedURLException, IOException;

    /*
     * Provide a item instance that will be matched to a URL, thus
     * adding it to the cache.  If the object has already been
     * put into the cache (e.g. by calling <code>get</code>) it will be
     * replaced.
     * @param object
     * @throws MalformedURLException if the URL for the item object
     * is malformed.
     * @throws IOException if there was a problem in refreshing the
     * cache when adding the object.
     * @see #get
     * @see #purge
     */
    public void put(Item object) throws MalformedURLException, IOException;

    /*
     * Invalidate the cached StarTeam objects associated with
     * the given object URL.
     * @param url The base project object URL to invalidate.
     * @see #clear
     * @see #clearLocalFile
     */
    public void invalidate(StarTeamURLString url);

    /*
     * Invalidate <b>all</b> objects in the object set.
     * @see #invalidate
     */
    public void invalidateAll();

    /*
     * Clear <b>all</b> objects in the object set.
     * @see #invalidate
     */
    public void clear();

    /*
     * Purge the cache of invalidated objects.
     * @see #get
     */
    public void purge();

    /*
     * <p>Clear a single local mirror file instance associated with
     * any StarTeam file matching the exact given URL, thus purging it
     * from the local file cache.</p>
     * @param file the file URL to clear from the cache.
     * @throws IOException if there was a problem in refreshing the
     * cache when purging the file.
     * @see #getLocalFile
     * @see #clearAllLocalFiles
     */
    public void clearLocalFile(StarTeamURLString file) throws IOException;

    /*
     * Clear <b>all</b> local temporary files associated with cached
     * StarTeam files.
     * @throws IOException if there was a problem in refreshing the
     * cache when purging the files.
     * @see #getLocalFile
     * @see #clearLocalFile
     */
    public void clearAllLocalFiles() throws IOException;
}

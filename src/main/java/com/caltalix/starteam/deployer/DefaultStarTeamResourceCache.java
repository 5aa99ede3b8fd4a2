/*
 * Caches StarTeam server, project, view, folder and item objects under their URLs, and keeps
 * checked-out copies of files on local disk below a root directory. Lookups go through get, which
 * on a miss can call openAndCache. That method resolves a URL one level at a time, recursing from
 * item to folder, view, project and server, and stores each object it resolves through the
 * matching put method. Entries hold the unwrapped objects weakly, so a cleared entry is dropped on
 * the next lookup. getLocalFile and cacheResource lock on the file's server while they point the
 * parent folder at the cache directory, check or refresh the local copy, and then restore the
 * folder's path.
 */
package com.caltalix.starteam.deployer;

import com.caltalix.starteam.CheckoutManager;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.View;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;
import com.caltalix.util.logging.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * <code>DefaultStarTeamResourceCache</code> caches StarTeam servers, projects, views, folders and
 * items through weak references, and keeps checked-out copies of files under a local root.
 * No connections are ever closed.
 * </p>
 */
public class DefaultStarTeamResourceCache implements StarTeamResourceCache
{
   /**
    * Wraps a URL with its password already removed, so passwords never reach the map. Map keys are
    * the ones stored and search keys the ones built for lookups; the flag changes only how equals
    * treats user info.
    */
   protected static class Key
   {
      protected final StarTeamURLString m_url;
      protected final boolean m_mapKey;

      private Key( StarTeamURLString url, boolean mapKey )
      {
         StarTeamURLString urlSansPassword = url.cloneWithoutPassword();
         m_url = urlSansPassword;
         m_mapKey = mapKey;
      }

      protected static Key createMapKey( StarTeamURLString url )
      {
         return new Key(url, true);
      }

      protected static Key createSearchKey( StarTeamURLString url )
      {
         return new Key(url, false);
      }

      public int hashCode()
      {
         return m_url.hashCode();
      }

      /**
       * Decides which side is the stored URL and which is the lookup URL, then compares them with
       * StarTeamURLString.equals. User info is stripped from the map side only when exactly one
       * side is a map key and the other has no authentication portion. In every other case,
       * including two keys of the same kind, the URLs are compared as they are.
       */
      public boolean equals( Object o )
      {
         boolean ret = false;
         if ( o instanceof Key )
         {
            Key other = (Key) o;
            StarTeamURLString searchURL;
            StarTeamURLString mapURL;

            // a search key without user info matches a map key regardless of its user info
            if ( m_mapKey )
            {
               if ( other.m_url.getAuthenticationPortion() == null )
               {
                  mapURL = this.m_url.cloneWithoutUserInfo();
                  searchURL = other.m_url;
               }
               else
               {
                  mapURL = this.m_url;
                  searchURL = other.m_url;
               }
            }
            else if ( other.m_mapKey )
            {
               if ( this.m_url.getAuthenticationPortion() == null )
               {
                  searchURL = this.m_url;
                  mapURL = other.m_url.cloneWithoutUserInfo();
               }
               else
               {
                  searchURL = this.m_url;
                  mapURL = other.m_url;
               }
            }
            else
            {
               searchURL = other.m_url;
               mapURL = this.m_url;
            }
            ret = searchURL.equals(mapURL);
         }
         return ret;
      }

      public String toString()
      {
         return m_url.toString();
      }
   }

   protected static boolean m_useIsRefreshRequired = true;
   protected static Method m_isRefreshRequired;
   /**
    * Local directory that holds checked-out copies, with one subdirectory per repository ID, as
    * built by getCacheFile.
    */
   protected final File m_root;
   /**
    * Maps map Keys to WeakReferences of unwrapped com.starteam objects. Entries leave the map when
    * get finds them cleared, when a conflicting put triggers invalidate, or when invalidate
    * removes them by URL prefix.
    */
   protected final HashMap m_cache = new HashMap();

   public DefaultStarTeamResourceCache( File root )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "Creating new DefaultStarTeamResourceCache<" + this
               + ">", "DefaultStarTeamResourceCache");
      }
      this.m_root = root;
      // Creates the root and any missing parents. If that fails, construction aborts with an
      // unchecked exception, so a constructed instance always has an existing root path.
      if (!this.m_root.exists()) if ( !this.m_root.mkdirs() )
         throw new RuntimeException("Could not create cache root: " + this.m_root);
   }

   public Server getServer( StarTeamURLString url, boolean createIfNecessary )
   {
      // Each typed getter first trims the URL to its own level and then casts the wrapped result
      // of get. A file URL passed here therefore looks up that file's server.
      return (Server) this.get(url.cloneAsServerURL(), createIfNecessary);
   }

   public Project getProject( StarTeamURLString url, boolean createIfNecessary )
   {
      return (Project) this.get(url.cloneAsProjectURL(), createIfNecessary);
   }

   public View getView( StarTeamURLString url, boolean createIfNecessary )
   {
      return (View) this.get(url.cloneAsViewURL(), createIfNecessary);
   }

   public Folder getFolder( StarTeamURLString url, boolean createIfNecessary )
   {
      return (Folder) this.get(url.cloneAsFolderURL(), createIfNecessary);
   }

   public com.caltalix.starteam.File getFile( StarTeamURLString url, boolean createIfNecessary )
   {
      return (com.caltalix.starteam.File) this.get(url.cloneAsItemURL(), createIfNecessary);
   }

   public Item getItem( StarTeamURLString url, boolean createIfNecessary )
   {
      return (Item) get(url.cloneAsItemURL(), createIfNecessary);
   }

   /**
    * The cache holds unwrapped impl objects inside WeakReferences. A hit is re-wrapped in its
    * com.caltalix type below. Null is returned when nothing is cached and createIfNecessary is
    * false, or when opening fails.
    */
   public Object get( StarTeamURLString url, boolean createIfNecessary )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "get<" + this + ">: " + url.cloneWithoutPassword()
                     + (createIfNecessary ? ", create if necessary" : ""), "DefaultStarTeamResourceCache");
      }

      Object o = null;
      // Built as a search key, so that under Key.equals a URL without user info can match a stored
      // map key.
      Key key = Key.createSearchKey(url);
      WeakReference ref = (WeakReference) this.m_cache.get(key);
      if ( ref != null )
      {
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "found<" + this + ">: " + ref + " for "
                        + url.cloneWithoutPassword(), "DefaultStarTeamResourceCache");

         }
         o = ref.get();
         if ( o == null )
         {
            if ( Log.logging )
            {
               Log.write(Log.DEBUG, "referent was gc'd<" + this
                          + ">: " + ref + " for " + url.cloneWithoutPassword(), "DefaultStarTeamResourceCache");
            }
            // A cleared reference is removed at once. o stays null, so control falls through to
            // the open step below.
            this.m_cache.remove(key);
         }
      }
      // Reached on a miss or a cleared referent. Without createIfNecessary nothing is opened, and
      // the method returns null.
      if ( ref == null || o == null )
      {
         if ( createIfNecessary )
         {
            o = this.openAndCache(url);
         }
      }

      Object ret;
      // Raw com.starteam objects are wrapped in their com.caltalix types, and the checks run in
      // this order, so the first match wins. Any value that is none of these types, including
      // null, passes through unchanged.
      if ( o instanceof com.starteam.Server )
      {
         ret = Server.wrap((com.starteam.Server) o);
      }
      else if ( o instanceof com.starteam.Project )
      {
         ret = Project.wrap((com.starteam.Project) o);
      }
      else if ( o instanceof com.starteam.View )
      {
         ret = View.wrap((com.starteam.View) o);
      }
      else if ( o instanceof com.starteam.Folder )
      {
         ret = Folder.wrap((com.starteam.Folder) o);
      }
      else if ( o instanceof com.starteam.Item )
      {
         ret = Item.wrap((com.starteam.Item) o);
      }
      else
      {
         ret = o;
      }

      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "get returning<" + this + ">: " + ret
                     + " for " + url.cloneWithoutPassword(), "DefaultStarTeamResourceCache");
      }

      return ret;
   }

   /**
    * Opens the resource named by the URL, opening and caching its parents first as needed.
    *
    * @param url StarTeamURLString
    * @return the opened resource, or null if it could not be found
    */
   protected Object openAndCache( StarTeamURLString url )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "openAndCache<" + this + ">: " + url.cloneWithoutPassword(), "DefaultStarTeamResourceCache");
      }
      Object ret;
      // The deepest non-null portion picks the branch: an item portion wins over folder, view and
      // project. A URL with none of these is treated as a server URL.
      if ( url.getItemPortion() != null )
      {
         // Recurses through getFolder with createIfNecessary true, which may in turn open the
         // view, project and server. A null at any level makes this call return null.
         Folder folder = this.getFolder(url.cloneAsFolderURL(), true);
         if ( folder == null )
            ret = null;
         else
         {
            com.caltalix.starteam.File file = StarTeamFinder.findFile(folder, url.getItemPortion(), false);
            if ( file == null )
               ret = null;
            else
            {
               // Storing through put also invalidates a different object already cached under the
               // same URL.
               this.put(file);
               ret = file;
            }
         }
      }
      else if ( url.getFolderPortion() != null )
      {
         View view = this.getView(url.cloneAsViewURL(), true);
         if ( view == null )
            ret = null;
         else
         {
            // the root folder is taken straight from the view
            if ( "/".equals(url.getFolderPortion()) )
            {
               this.put(view.getRootFolder());
               ret = view.getRootFolder();
            }
            else
            {
               // Drops the leading slash so the path is relative to the root folder; for example,
               // "/src/main" becomes "src/main".
               String path = url.getFolderPortion().substring("/".length());
               Folder folder = StarTeamFinder.findFolder(view.getRootFolder(), path);
               if ( folder == null )
                  ret = null;
               else
               {
                  this.put(folder);
                  ret = folder;
               }
            }
         }
      }
      else if ( url.getViewPortion() != null )
      {
         Project project = this.getProject(url.cloneAsProjectURL(), true);
         if ( project != null )
         {
            View[] views = project.getViews();
            View view = null;
            // Views are matched by name, ignoring case, and the first match wins. With no match,
            // nothing is cached and null is returned.
            for ( int i = 0; i < views.length; i++ )
            {
               if ( url.getViewPortion().equalsIgnoreCase(views[i].getName()) )
               {
                  view = views[i];
                  break;
               }
            }
            if ( view != null )
            {
               this.put(view);
            }
            ret = view;
         }
         else
         {
            ret = null;
         }
      }
      else if ( url.getProjectPortion() != null )
      {
         Server server = this.getServer(url.cloneAsServerURL(), true);
         if ( server != null )
         {
            Project[] projects = server.getProjects();
            Project project = null;
            // Projects are matched by name, ignoring case, and the first match wins. With no
            // match, nothing is cached and null is returned.
            for ( int i = 0; i < projects.length; i++ )
            {
               if ( url.getProjectPortion().equalsIgnoreCase(projects[i].getName()) )
               {
                  project = projects[i];
                  break;
               }
            }
            if ( project != null )
            {
               this.put(project);
            }
            ret = project;
         }
         else
         {
            ret = null;
         }
      }
      else if ( url.getAuthenticationPortion() != null && url.getPassword() != null )
      {
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "opening connection to Server from <" + this
                     + "> to: " + url.cloneWithoutPassword(), "DefaultStarTeamResourceCache");
         }
         // The connection string joins the authentication portion, "@", the host, ":" and the
         // port. For example, authentication "user1", host "st1" and port 49201 give
         // "user1@st1:49201".
         Server server =
               StarTeamFinder.openServer(url.getAuthenticationPortion() + "@" + url.getHost() + ":"
                  + url.getPort());
         if ( server != null )
         {
            this.put(server);
         }
         ret = server;
      }
      else
      {
         ret = null;
      }

      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "openAndCache returning<" + this + ">: "
                     + ret + " for " + url.cloneWithoutPassword(), "DefaultStarTeamResourceCache");
      }

      return ret;
   }

   public File getLocalFile( com.caltalix.starteam.File resource )
      throws IOException
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "getLocalFile<" + this + ">: " + resource, "DefaultStarTeamResourceCache");
      }

      File ret;
      // Locks on the file's server object, so checks and checkouts through this cache for files on
      // one server do not interleave their changes to folder path fragments. cacheResource takes
      // the same lock again, which a Java monitor allows on the same thread.
      synchronized (resource.getServer())
      {
         File cacheFile = this.getCacheFile(resource);

         if ( cacheFile.exists() )
         {
            int status = 6;
            // compare the cached copy against the StarTeam file
            Folder parentFolder = resource.getParentFolder();
            String originalPathFragment = parentFolder.getAlternatePathFragment();
            // The alternate path fragment points at the cache file's directory while the folder is
            // repopulated and the status is read. The finally block puts the previous fragment
            // back.
            parentFolder.setAlternatePathFragment(cacheFile.getParentFile().getAbsolutePath());
            parentFolder.populateNow(parentFolder.getServer().getTypeNames().FILE, null, 0);
            try
            {
               // Status comes from the local copy's last-modified time and length, the same two
               // values cacheResource recorded with updateStatusFromTime after the last checkout.
               double timestamp = Platform.getFileLastModified(cacheFile);
               int size = (int) cacheFile.length();
               status = resource.getStatusByTime(size, new OLEDate(timestamp));
            }
            finally
            {
               parentFolder.setAlternatePathFragment(originalPathFragment);
            }
            // 0 is the CURRENT status
            if ( status == 0 )
            {
               // cache hit...do nothing
            }
            else
            {
               if ( Log.logging )
               {
                  Log.write(Log.DEBUG, "" + resource.getParentFolder().getFolderHierarchy() + resource +
                             " found in ResourceCache <" + System.identityHashCode(this) + ">, but not CURRENT",
                              "deployer-classloader");
               }
               // get the freshest cache copy and go
               this.cacheResource(resource, cacheFile);
            }
         }
         else
         {
            // first time to check out this file
            this.cacheResource(resource, cacheFile);
         }
         // Returns the cache file path both when the copy was already current and when it was just
         // checked out again. Checkout failures reach the caller as exceptions from cacheResource.
         ret = cacheFile;
      }

      return ret;
   }

   public void put( Server server )
   {
      // A server that is not logged on is rejected before anything is logged or stored.
      if ( !server.isLoggedOn() )
         throw new IllegalArgumentException("Server must be logged on before caching.");

      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "put(Server)<" + this + ">: " + server, "DefaultStarTeamResourceCache");
      }
      // The key URL is built from the server and its logon name, with null as the third argument.
      // The Key constructor also strips any password.
      StarTeamURLString urlString = new StarTeamURLString(server, DeployerBootstrap.getLogOnName(server), null);

      final Server cached = this.getServer(urlString, false);
      // Identity of the unwrapped objects decides the outcome. If the same underlying object is
      // already cached, the map is left as it is; a different object is invalidated and then
      // replaced.
      if ( cached == null || cached.unwrap() != server.unwrap() )
      {
         if ( cached != null )
         {
            // a different Server instance is cached under the same StarTeamURLString;
            // drop it so the cache stays consistent
            this.invalidate(urlString);
         }

         // The unwrapped object is stored, which is why get must re-wrap it. The WeakReference
         // means this entry does not keep the object reachable.
         this.m_cache.put(Key.createMapKey(urlString), new WeakReference(server.unwrap()));
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "added to cache: " + server, "DefaultStarTeamResourceCache");
         }
      }
   }

   public void put( Project project )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "put(Project)<" + this + ">: " + project.getName(), "DefaultStarTeamResourceCache");
      }

      // Same flow as put(Server): build the URL from the project and its server's logon name, look
      // it up without opening, compare identities, invalidate on a conflict, then store the
      // unwrapped object weakly.
      StarTeamURLString urlString = new StarTeamURLString(project, DeployerBootstrap.getLogOnName(project.getServer()), null);

      final Project cached = this.getProject(urlString, false);
      if ( cached == null || cached.unwrap() != project.unwrap() )
      {
         // invalidate on a project URL removes every entry whose upper-cased URL starts with it.
         // Cached views, folders and items under the old project are dropped along with it.
         if ( cached != null )
         {
            // a different Project instance is cached under the same StarTeamURLString;
            // drop it so the cache stays consistent
            this.invalidate(urlString);
         }
         this.m_cache.put(Key.createMapKey(urlString), new WeakReference(project.unwrap()));
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "added to cache: " + project.getName(), "DefaultStarTeamResourceCache");
         }
      }
   }

   public void put( View view )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "put(View)<" + this + ">: " + view.getName(), "DefaultStarTeamResourceCache");
      }

      // Same flow as put(Project). On a conflict, invalidate removes the view's own entry and
      // every entry whose URL starts with the view's URL.
      StarTeamURLString urlString = new StarTeamURLString(view, DeployerBootstrap.getLogOnName(view.getServer()), null);

      final View cached = this.getView(urlString, false);
      if ( cached == null || cached.unwrap() != view.unwrap() )
      {
         if ( cached != null )
         {
            // a different View instance is cached under the same StarTeamURLString;
            // drop it so the cache stays consistent
            this.invalidate(urlString);
         }
         this.m_cache.put(Key.createMapKey(urlString), new WeakReference(view.unwrap()));
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "added to cache: " + view.getName(), "DefaultStarTeamResourceCache");
         }
      }
   }

   public void put( Folder folder )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "put(Folder)<" + this + ">: " + folder, "DefaultStarTeamResourceCache");
      }
      StarTeamURLString urlString = new StarTeamURLString(folder, DeployerBootstrap.getLogOnName(folder.getServer()), null);
      final Folder cached = this.getFolder(urlString, false);
      // For a folder, invalidate only discards the folder's cached items and leaves its map entry
      // in place. The put below then overwrites that entry.
      if ( cached == null || cached.unwrap() != folder.unwrap() )
      {
         if ( cached != null )
         {
            // a different Folder instance is cached under the same StarTeamURLString;
            // drop it so the cache stays consistent
            this.invalidate(urlString);
         }
         // populate folder...
         folder.populateNow(folder.getServer().getTypeNames().FILE, null, 0);
         // The folder's files are populated just before this, so a folder taken from the cache
         // already has its file items loaded.
         this.m_cache.put(Key.createMapKey(urlString), new WeakReference(folder.unwrap()));
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "added to cache: " + folder, "DefaultStarTeamResourceCache");
         }
      }
   }

   public void put( Item item )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "put(Item)<" + this + ">: " + item, "DefaultStarTeamResourceCache");
      }
      StarTeamURLString urlString = new StarTeamURLString(item, DeployerBootstrap.getLogOnName(item.getServer()), null);
      // On a conflict, invalidate calls discard on the cached item before the new item replaces
      // its entry.
      final Item cached = this.getItem(urlString, false);
      if ( cached == null || cached.unwrap() != item.unwrap() )
      {
         if ( cached != null )
         {
            // a different Item instance is cached under the same StarTeamURLString;
            // drop it so the cache stays consistent
            this.invalidate(urlString);
         }
         this.m_cache.put(Key.createMapKey(urlString), new WeakReference(item.unwrap()));
         if ( Log.logging )
         {
            Log.write(Log.DEBUG, "added to cache: " + item, "DefaultStarTeamResourceCache");
         }
      }
   }

   public void invalidate( StarTeamURLString namespace )
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "invalidating<" + this + ">: " + namespace.cloneWithoutPassword(), "DefaultStarTeamResourceCache");
      }
      // Looks up without opening, so a namespace that is not cached, or whose referent was
      // cleared, makes this call do nothing.
      Object o = this.get(namespace, false);
      if ( o instanceof Folder )
      {
         Folder f = (Folder) o;
         TypeNames tn = f.getServer().getTypeNames();
         // Lists the item type names whose cached items are dropped from the folder. The two
         // string literals are compared against the server's type names in the same way as the
         // TypeNames values.
         Vector componentNames = new Vector();
         componentNames.add(tn.FILE);
         componentNames.add(tn.CHANGE_REQUEST);
         componentNames.add(tn.TASK);
         componentNames.add(tn.TOPIC);
         componentNames.add(tn.AUDIT);
         componentNames.add("CStRequirement");
         componentNames.add("Requirement");

         // Only types the server reports are discarded, so a listed name the server does not have
         // is skipped.
         Type[] types = f.getServer().getTypes();
         for ( int i = 0; i < types.length; i++ )
         {
            if ( componentNames.contains(types[i].getName()) )
               f.discardItems(types[i].getName(), -1);
         }
      }
      else if ( o instanceof View || o instanceof Project || o instanceof Server )
      {
         // drop every cached entry below this namespace
         final String thisURLString = namespace.toString().toUpperCase();
         // Both URLs are upper-cased, so the prefix test ignores case, like the name lookups in
         // openAndCache. Removing through the iterator avoids ConcurrentModificationException
         // during the scan, and the namespace's own entry matches too.
         Iterator iter = this.m_cache.entrySet().iterator();
         while ( iter.hasNext() )
         {
            Map.Entry entry = (Map.Entry) iter.next();
            StarTeamURLString url = ((Key) entry.getKey()).m_url;
            String otherURLString = url.toString().toUpperCase();
            if ( otherURLString.startsWith(thisURLString) )
            {
               iter.remove();
            }
         }
      }
      else if ( o instanceof Item )
      {
         ((Item) o).discard();
      }
   }

   public void invalidateAll()
   {
      throw new Error("not implemented");
   }

   public void clear()
   {
      throw new Error("not implemented");
   }

   public void purge()
   {
      // does nothing
   }

   public void clearLocalFile( StarTeamURLString starTeamFile )
      throws IOException
   {
      throw new Error("not implemented");
   }

   public void clearAllLocalFiles()
      throws IOException
   {
      throw new Error("not implemented");
   }

   protected File getCacheFile( com.caltalix.starteam.File starteamFile )
   {
      // Builds the path from the root, the repository ID and the folder hierarchy, with '/' turned
      // into the platform separator. It then appends the dot notation with '.' turned into '_',
      // then '_' and the file name. For example, dot notation "1.4" and name "A.java" end the path
      // in "1_4_A.java", so each revision gets its own local file.
      String repositoryId = starteamFile.getServer().getRepositoryID();
      return new File(this.m_root.getAbsolutePath() + File.separator
                        + repositoryId + File.separator
                        + starteamFile.getParentFolder().getFolderHierarchy().replace('/', File.separatorChar)
                        + starteamFile.getDotNotation().replace('.', '_')
                        + "_" + starteamFile.getName());
   }


   /**
    * <p>
    * Checks out a file from starteam.
    * </p>
    *
    * @param starteamFile the StarTeam file to check out
    * @param cacheFile the local file that receives the checked-out copy
    * @throws IOException
    */
   protected void cacheResource( com.caltalix.starteam.File starteamFile, File cacheFile )
      throws IOException
   {
      if ( Log.logging )
      {
         Log.write(Log.DEBUG, "cacheResource<" + this + ">: "
                     + starteamFile.getParentFolder().getFolderHierarchy()
                     + starteamFile
                     + " in ResourceCache <" + System.identityHashCode(this) + ">, as " + cacheFile,
                     "DefaultStarTeamResourceCache");
      }

      synchronized (starteamFile.getServer())
      {
         // Checkout writes the file under its plain name into the cache directory, where the
         // alternate path fragment set below points. The copy is then renamed to its
         // revision-specific cache name.
         File initialCheckout = new File(cacheFile.getParent() + File.separatorChar + starteamFile.getName());

         // check out into the cache directory, then rename to the cache file name
         Folder parentFolder = starteamFile.getParentFolder();
         String originalPathFragment = parentFolder.getAlternatePathFragment();

         parentFolder.setAlternatePathFragment(cacheFile.getParentFile().getAbsolutePath());
         try
         {
            CheckoutManager cm = CacheAgentManager.getManager().getCacheAgentCheckoutManager(
                  starteamFile, 3, true, false, true);
            cm.checkout(starteamFile);

            // Any older copy is deleted first, since File.renameTo can fail when the target
            // exists. A failed delete or rename raises an unchecked exception whose message ends
            // in (1) or (2) to tell the two steps apart.
            if ( cacheFile.exists() )
            {
               if ( !cacheFile.delete() )
               {
                  throw new RuntimeException("Could not write to " + cacheFile
                                             + ".  Check to see that the file is "
                                             + "not in use by another application. (1)");
               }
            }

            if ( !initialCheckout.renameTo(cacheFile) )
            {
               throw new RuntimeException("Could not write to " + cacheFile
                                          + ".  Check to see that the file is not "
                                          + "in use by another application. (2)");
            }

            // record the local file's time and size as the file's status
            double timestamp = Platform.getFileLastModified(cacheFile);
            int size = (int) cacheFile.length();

            // Records the renamed file's time and size. These are the values getLocalFile later
            // passes to getStatusByTime to decide whether the copy is still current.
            starteamFile.updateStatusFromTime(size, new OLEDate(timestamp));
         }
         finally
         {
            parentFolder.setAlternatePathFragment(originalPathFragment);
         }
      }
   }
}

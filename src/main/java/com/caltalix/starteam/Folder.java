/*
 * Adapts a com.starteam.Folder to this package's Folder API: nearly every method fetches the
 * delegate through unwrapFldr, forwards the call, converts arguments and results between the two
 * type families, and rethrows any RuntimeException through Server.wrap. Wrapping goes through
 * wrap, which passes the delegate and two lazily cached Class objects to Server.cloak. The one
 * piece of per-instance state is m_listeners, which remembers the adapter objects registered with
 * the delegate for each caller-supplied listener so that the matching remove call can unregister
 * them. Type names given as strings are resolved through the server before item-level calls.
 */
package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FolderListenerImpl;
import com.caltalix.starteam._private_.notify.FolderTreeListenerImpl;
import com.caltalix.starteam._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.starteam._private_.notify.ItemIDListenerImpl;
import com.caltalix.starteam._private_.notify.ItemListListenerImpl;
import com.caltalix.starteam._private_.notify.ItemListenerImpl;
import com.caltalix.starteam._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.starteam._private_.notify.NotificationListenerImpl;
import com.starteam.PropertyCollection;
import com.starteam.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Folder
  extends Item
  implements ISecurableContainer
{
  /**
   * Exclude-flag codes for callers of getExcludeFlags and setExcludeFlags, which carry the flags
   * as plain ints.
   */
  public final static int EXCLUDE_NONE = 0;
  public final static int EXCLUDE_LOCAL = 1;
  public final static int EXCLUDE_INHERIT = 2;
  /**
   * Line-ending strings read once from Platform.EOL when the class is initialized.
   */
  public final static String EOL_CRLF = Platform.EOL.CRLF.getEOL();
  public final static String EOL_LF = Platform.EOL.LF.getEOL();
  public final static String EOL_CR = Platform.EOL.CR.getEOL();
  
  /**
   * Maps each caller listener to what was registered with the delegate for it: a Vector of
   * adapters for folder and item listeners, or a single adapter for update listeners. All add
   * methods share this table, so a listener object already present is ignored by every add method,
   * not just the one that stored it.
   */
  private Hashtable m_listeners = new Hashtable();
  /**
   * Filled on the first call to wrap by the conditional expressions there, so later calls skip
   * classForName.
   */
  static Class caltalixFolderClass;
  static Class starteamFolderClass;
  
  /**
   * Casts whatever unwrap returns; a delegate that is not a com.starteam.Folder fails here with
   * ClassCastException.
   */
  protected com.starteam.Folder unwrapFldr()
  {
    return (com.starteam.Folder)unwrap();
  }
  /**
   * Leaves m_wrap unset.
   */
  protected Folder() {}
  
  protected Folder(com.starteam.Folder wrap)
  {
    super(wrap);
  }
  
  /**
   * A null delegate yields null; otherwise the wrapped server, the two cached Class objects and
   * the delegate go to Server.cloak, and its result is cast to Folder.
   */
  public static Folder wrap(com.starteam.Folder toWrap)
  {
    try
    {
      if (toWrap == null) {
        return null;
      }
      return (Folder)Server.cloak(
        Server.wrap(toWrap.getServer()), 
        caltalixFolderClass == null ? (caltalixFolderClass = classForName("com.caltalix.starteam.Folder")) : caltalixFolderClass, 
        starteamFolderClass == null ? (starteamFolderClass = classForName("com.starteam.Folder")) : starteamFolderClass, 
        toWrap);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  /**
   * A null array yields an empty array, not null; each element is wrapped on its own, so {f1,
   * null} becomes {wrapped f1, null}.
   */
  static Folder[] wrap(com.starteam.Folder[] toWrap)
  {
    if (toWrap == null) {
      return new Folder[0];
    }
    Folder[] retval = new Folder[toWrap.length];
    for (int i = 0; i < toWrap.length; i++)
    {
      Folder add = wrap(toWrap[i]);
      retval[i] = add;
    }
    return retval;
  }
  
  /**
   * Unlike the other public constructors this one has no try/catch, so a runtime exception from
   * the delegate constructor reaches the caller unconverted; a null server is passed on as null.
   */
  public Folder(Server server)
  {
    m_wrap = new com.starteam.Folder(server == null ? null : server.unwrap());
  }
  
  public Folder(Folder source)
  {
    try
    {
      m_wrap = new com.starteam.Folder(source == null ? null : source.unwrapFldr());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  /**
   * Builds a new delegate folder under the parent's delegate with the given name and path
   * fragment; a null parent is passed on as null.
   */
  public Folder(Folder parentFolder, String name, String pathFragment)
  {
    try
    {
      m_wrap = new com.starteam.Folder(parentFolder == null ? null : parentFolder.unwrapFldr(), name, pathFragment);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  /**
   * Resolves the property by name through getType(), unwraps a non-null value, sets it on the
   * delegate, and wraps whatever setValue returns.
   */
  public Object put(String key, Object value)
    throws NoSuchPropertyException, ClassCastException
  {
    try
    {
      return _PrivateMethods_.wrap((Object)unwrapFldr().setValue(
        getType().propertyForName(key).unwrap(), 
        value == null ? null : _PrivateMethods_.unwrap(value)));
    }
    catch (com.starteam.exceptions.NoSuchPropertyException nsp)
    {
      throw NoSuchPropertyException.wrap(nsp);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Object putByPropertyID(int ID, Object value)
    throws NoSuchPropertyException, ClassCastException
  {
    try
    {
      // Unlike put, the property is looked up by numeric ID in the delegate's own property
      // collection rather than through getType().
      com.starteam.Property prop = unwrapFldr().getProperties().find(ID);
      return _PrivateMethods_.wrap((Object)unwrapFldr().setValue(prop, 
        value == null ? null : _PrivateMethods_.unwrap(value)));
    }
    catch (com.starteam.exceptions.NoSuchPropertyException nsp)
    {
      throw NoSuchPropertyException.wrap(nsp);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getDotNotation()
  {
    try
    {
      // The delegate returns a dot-notation object; its toString form is what callers get.
      return unwrapFldr().getDotNotation().toString();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Folder[] getSubFolders()
  {
    try
    {
      return wrap(unwrapFldr().getSubFolders());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public int getSubFolderCount()
  {
    try
    {
      // Fetches the whole subfolder array just to read its length.
      return unwrapFldr().getSubFolders().length;
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getDescription()
  {
    try
    {
      return unwrapFldr().getDescription();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setDescription(String description)
  {
    try
    {
      unwrapFldr().setDescription(description);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getDefaultPathFragment()
  {
    try
    {
      return unwrapFldr().getDefaultPathFragment();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setDefaultPathFragment(String defaultPathFragment)
  {
    try
    {
      unwrapFldr().setDefaultPathFragment(defaultPathFragment);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getAlternatePathFragment()
  {
    try
    {
      return unwrapFldr().getAlternatePathFragment();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setAlternatePathFragment(String pathFragment)
  {
    try
    {
      unwrapFldr().setAlternatePathFragment(pathFragment);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getPathFragment()
  {
    try
    {
      return unwrapFldr().getPathFragment();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getPath()
  {
    try
    {
      return unwrapFldr().getPath();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public int getExcludeFlags()
  {
    try
    {
      // The delegate holds an ExcludeFlags object; its ID is returned as the int form.
      return unwrapFldr().getExcludeFlags().getID();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setExcludeFlags(int flags)
  {
    try
    {
      // Any int is turned into an ExcludeFlags through fromID, so the accepted values are whatever
      // that lookup takes.
      unwrapFldr().setExcludeFlags(
        com.starteam.Folder.ExcludeFlags.fromID(flags));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getExcludeList()
  {
    try
    {
      return unwrapFldr().getExcludeList();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setExcludeList(String excludeList)
  {
    try
    {
      unwrapFldr().setExcludeList(excludeList);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getFilePath(String fileName)
  {
    try
    {
      return unwrapFldr().getFilePath(fileName);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getFolderHierarchy()
  {
    try
    {
      return unwrapFldr().getFolderHierarchy();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getQualifiedName()
  {
    try
    {
      return unwrapFldr().getQualifiedName();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean isExcluded(String fileName)
  {
    try
    {
      return unwrapFldr().isExcluded(fileName);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String resolveExcludeList()
  {
    try
    {
      // Returns the delegate's effective exclude list, as distinct from the folder's own list
      // returned by getExcludeList.
      return unwrapFldr().getEffectiveExcludeList();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getName()
  {
    try
    {
      return unwrapFldr().getName();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setName(String name)
  {
    try
    {
      unwrapFldr().setName(name);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Folder getParentFolder()
  {
    try
    {
      return wrap(unwrapFldr().getParentFolder());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean hasParentFolder()
  {
    try
    {
      return unwrapFldr().getHasParentFolder();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Enumeration enumerateItems(String typeName)
  {
    try
    {
      // The type is found through the server's type collection and then cast to Item.Type, so a
      // name of a non-item type fails with ClassCastException, converted by Server.wrap.
      com.starteam.Type itemType = unwrapFldr().getServer().getTypes().find(typeName);
      
      com.starteam.Item[] list = (com.starteam.Item[])unwrapFldr().getItems(
        (com.starteam.Item.Type)itemType).toArray(new com.starteam.Item[0]);
      // Each item is wrapped into a Vector, so the returned Enumeration walks a fixed snapshot of
      // the folder's items at call time.
      Vector items = new Vector();
      for (int i = 0; i < list.length; i++)
      {
        Item toAdd = Item.wrap(list[i]);
        items.addElement(toAdd);
      }
      return items.elements();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String getFileEOL()
  {
    try
    {
      return unwrapFldr().getFileEOL();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
   }
   
    public boolean getCaseSensitiveFileNames()
    {
        try
        {
            return unwrapFldr().getCaseSensitiveFileNames();
        }
        catch (RuntimeException rt)
        {
            throw Server.wrap(rt);
        }
    }
    
  public Folder getFolderTree(int rootID, int flags)
    throws IOException
  {
    try
    {
      // rootID is converted to a Filter.Context through fromID before the delegate builds the
      // tree.
      Folder retval = wrap(
        unwrapFldr().getFolderTree(
        com.starteam.Filter.Context.fromID(rootID), flags));
      return retval;
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void updateFolderTree(int flags)
  {
    try
    {
      unwrapFldr().updateFolderTree(flags);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public File[] getNotInViewFiles()
    throws IOException
  {
    try
    {
      return File.wrap(unwrapFldr().getNotInViewFiles());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Item[] getHistory()
  {
    try
    {
      // The history collection is copied to an array and each entry wrapped as an Item.
      return Item.wrap((com.starteam.Item[])unwrapFldr().getHistory().toArray(new com.starteam.Item[0]));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void remove()
  {
    try
    {
      unwrapFldr().remove();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Item add(Item toShare)
  {
    try
    {
      // Sharing is driven from the item side: the item's shareTo is called with this folder as the
      // destination, and a null toShare fails with NullPointerException, converted by Server.wrap.
      return toShare.shareTo(this);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Item shareTo(Folder destinationFolder)
  {
    try
    {
      // A null destination is passed to the delegate as null; the shared result comes back wrapped
      // as a general Item.
      return Item.wrap(unwrapFldr().shareTo(destinationFolder == null ? 
        null : destinationFolder.unwrapFldr()));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Folder shareTo(Folder destinationFolder, boolean preserveDotNotation)
  {
    try
    {
      // Unlike the single-argument form, the result is cast to Folder, and preserveDotNotation is
      // forwarded to the delegate.
      return (Folder)Item.wrap(unwrapFldr().shareTo(destinationFolder == null ? 
        null : destinationFolder.unwrapFldr(), preserveDotNotation));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Folder reverseShareTo(Folder destinationFolder, boolean preserveDotNotation)
  {
    try
    {
      return (Folder)Item.wrap(unwrapFldr().reverseShareTo(destinationFolder == null ? 
        null : destinationFolder.unwrapFldr(), preserveDotNotation));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }

  /** Moves this folder to newFolder; same as moveTo. */
  public void move(Folder newFolder)
  { 
    moveTo(newFolder);
  }
  
  /** move current folder to newFolder. */
  public void moveTo(Folder newFolder)
  { 
    try
    {
      // A null destination is forwarded to the delegate as null.
      unwrapFldr().moveTo(newFolder == null ? null : newFolder.unwrapFldr());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    } 
  }
  
  public ItemList getList(String typeName)
  {
    try
    {
      // Builds the list one item at a time from getItems, so it holds the same wrapped items in
      // the same order.
      ItemList list = new ItemList();
      Item[] items = getItems(typeName);
      for (int i = 0; i < items.length; i++)
      {
        list.addItem(items[i]);
      }
      return list;
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Item[] getItems(String typeName)
  {
    try
    { 
      // Resolves the type through getServer().typeForName, whose result is unwrapped and cast to
      // Item.Type, then copies the delegate's item collection to an array and wraps it.
      return Item.wrap(
        (com.starteam.Item[])unwrapFldr().getItems(
        (com.starteam.Item.Type)getServer().typeForName(typeName).unwrap())
        .toArray(new com.starteam.Item[0])); 
    }  
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean isPopulated(String typeName)
  {
    try
    {
      Type type = getServer().typeForName(typeName);
      return unwrapFldr().isPopulated((com.starteam.Item.Type)type.unwrap());
    } 
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void populateNow(String typeName, String[] properties, int flags)
  {
    try
    {
      Type type = getServer().typeForName(typeName);
      
      // Starts empty; it is replaced outright when properties is null.
      PropertyCollection tmpProps = new PropertyCollection();
      com.starteam.Property p;
      
      // A null name array means every property of the type is populated.
      if (properties == null)
      {
        tmpProps = type.unwrap().getProperties();
      }
      else
      {
        for (int i = 0; i < properties.length; i++)
        {
          // Names for which find returns null are skipped, so {"Name", "Unknown"} populates only
          // Name when Unknown has no match.
          p = type.unwrap().getProperties().find(properties[i]);
          if (p != null)
          {
            tmpProps.add(p);
          }
        }
      }
      unwrapFldr().populate((com.starteam.Item.Type)type.unwrap(), 
        tmpProps, flags);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void populateAsNeeded(String typeName, String[] properties, int flags)
  {
    try
    {
      // Populates at once rather than deferring; the flags argument is not passed on and
      // populateNow receives 0.
      populateNow(typeName, properties, 0);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void populateInBackground(final String myTypeName, final String[] myPropertyNames, int flags)
  {
    try
    {
      // The work runs on a new thread, so this method returns before population finishes and the
      // try here only covers creating and starting the thread; an exception inside run is not
      // converted by Server.wrap. Flags are again replaced by 0.
      Thread populateThread = new Thread(new Runnable()
      {
        public void run()
        {
          Folder.this.populateNow(myTypeName, myPropertyNames, 0);
        }
      });
      // As a daemon the thread does not keep the JVM alive if population is still running at exit.
      populateThread.setDaemon(true);
      populateThread.start();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean isRefreshItemsRequired(String typeName, String[] properties, int flags)
  {
    try
    {
      Type type = getServer().typeForName(typeName);
      // Property names are resolved through the type, unwrapped, and gathered into a new
      // PropertyCollection for the delegate.
      Property[] props = type.propertiesForNames(properties);
      
      return unwrapFldr().isRefreshItemsRequired((com.starteam.Item.Type)type.unwrap(), 
        new PropertyCollection(Property.unwrap(props)), 
        flags);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  boolean isRefreshFoldersRequired()
  {
    try
    {
      // Package-private; the answer comes from the delegate folder's cache rather than from a
      // type-specific check.
      return unwrapFldr().getCache().isRefreshRequired();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void refreshItems(String typeName, String[] properties, int flags)
  {
    try
    {
      Type type = getServer().typeForName(typeName);
      Property[] props = type.propertiesForNames(properties);
      
      unwrapFldr().refreshItems((com.starteam.Item.Type)type.unwrap(), 
        new PropertyCollection(Property.unwrap(props)), 
        flags);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public long countItems(Type type, int flags)
  {
    // Has no try/catch, so runtime exceptions are not converted through Server.wrap; a null type
    // is passed as null.
    return unwrapFldr().countItems(type == null ? (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), flags);
  }
  public ForeignRefreshResult refreshForeignFiles(int searchFlags)
  {
    throw new UnsupportedOperationException();
  }
  
  public void discardItems(String typeName, int flags)
  {
    try
    {
      Type type = getServer().typeForName(typeName);
      unwrapFldr().discardItems((com.starteam.Item.Type)type.unwrap(), flags);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean hasPermission(int desiredPermissions, String typeName)
  {
    try
    {
      // The int permission mask is converted by Server.getPermissions, and the check is scoped to
      // the named type.
      return unwrapFldr().hasPermissions(
        Server.getPermissions(desiredPermissions), 
        getServer().typeForName(typeName).unwrap());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public AclEntry[] getACL()
  {
    try
    {
      return AclEntry.wrap(unwrapFldr().getRights());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setACL(AclEntry[] rights)
  {
    try
    {
      unwrapFldr().setRights(rights == null ? null : AclEntry.unwrap(rights));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public AclEntry[] getContainerLevelACL(String typeName)
  {
    try
    {
      AclEntry[] entries = AclEntry.wrap(unwrapFldr().getRights(getServer().typeForName(typeName).unwrap()));
      // An empty rights array is reported as null, so callers get null rather than a zero-length
      // array when no container-level entries exist.
      return (entries.length == 0) ? null : entries;
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setContainerLevelACL(AclEntry[] rights, String typeName)
  {
    try
    {
      // A null rights array is forwarded as null; otherwise each entry is unwrapped before the
      // delegate stores it for the named type.
      unwrapFldr().setRights(getServer().typeForName(typeName).unwrap(), 
        rights == null ? null : AclEntry.unwrap(rights));
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void update()
  {
    try
    {
      unwrapFldr().update();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public String toString()
  {
    try
    {
      return unwrapFldr().toString();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean getUserVisible()
  {
    try
    {
      return unwrapFldr().getUserVisible();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void setUserVisible(boolean userVisible)
  {
    try
    {
      unwrapFldr().setUserVisible(userVisible);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean resolveUserVisible()
  {
    try
    {
      // Returns the delegate's effective visibility, as distinct from the folder's own flag from
      // getUserVisible.
      return unwrapFldr().getEffectiveUserVisible();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Item copy()
  {
    try
    {
      // The delegate copy is cast to TypedResource before wrapping and the wrapper cast back to
      // Item.
      return (Item)Item.wrap((com.starteam.TypedResource)unwrapFldr().copy());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public Folder copyFolderTree()
  {
    try
    {
      return wrap(unwrapFldr().copyFolderTree());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public boolean isEqualTo(Item other)
  {
    try
    {
      // Compares delegates; a null argument is forwarded as null.
      return unwrapFldr().isEqualTo(other == null ? null : other.unwrapItm());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void addFolderListener(IFolderListener listener, int events)
  {
    try
    {
      // A listener already in m_listeners, from any add method, is ignored, so a second call
      // cannot register duplicate adapters.
      if (m_listeners.containsKey(listener)) {
        return;
      }
      com.starteam.events.IFolderListener wrappedListener = null;
      Vector list = new Vector();
      // The two instanceof checks are independent: a listener that is both a FolderListener and a
      // FolderTreeListener gets two adapters, each registered with the same events.
      if ((listener instanceof FolderListener))
      {
        wrappedListener = new FolderListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addFolderListener(wrappedListener, events);
      }
      if ((listener instanceof FolderTreeListener))
      {
        wrappedListener = new FolderTreeListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addFolderListener(wrappedListener, events);
      }
      // The Vector is stored even when neither check matched, so the listener counts as registered
      // and later add calls for it return early.
      m_listeners.put(listener, list);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void removeFolderListener(IFolderListener listener, int events)
  {
    try
    {
      com.starteam.events.IFolderListener wrappedListener = null;
      Vector list = new Vector();
      if (m_listeners.containsKey(listener))
      {
        // Removing the entry first means a repeated remove call finds nothing; each stored adapter
        // is then unregistered with the events given here.
        list = (Vector)m_listeners.remove(listener);
        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
          wrappedListener = (com.starteam.events.IFolderListener)iter.next();
          unwrapFldr().removeFolderListener(wrappedListener, events);
        }
      }
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void addFolderUpdateListener(FolderUpdateListener listener, int events)
  {
    try
    {
      if (m_listeners.containsKey(listener)) {
        return;
      }
      FolderUpdateListenerImpl wrapper = null;
      wrapper = new FolderUpdateListenerImpl(listener);
      // Stored as a single adapter rather than a Vector, and recorded before the delegate
      // registration.
      m_listeners.put(listener, wrapper);
      unwrapFldr().addFolderUpdateListener(wrapper, events);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void removeFolderUpdateListener(FolderUpdateListener listener, int events)
  {
    try
    {
      FolderUpdateListenerImpl wrapper = null;
      // When the listener was never added, wrapper stays null and the delegate's remove is still
      // called with null.
      if (m_listeners.containsKey(listener)) {
        wrapper = (FolderUpdateListenerImpl)m_listeners.remove(listener);
      }
      unwrapFldr().removeFolderUpdateListener(wrapper, events);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void addItemListener(IItemListener listener, Type type, int events)
  {
    try
    {
      if (m_listeners.containsKey(listener)) {
        return;
      }
      com.starteam.events.IItemListener wrappedListener = null;
      Vector list = new Vector();
      // Up to four independent checks, so one listener object implementing several item-listener
      // interfaces gets one adapter per interface, all registered for the same type and events.
      if ((listener instanceof ItemListener))
      {
        wrappedListener = new ItemListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          events);
      }
      if ((listener instanceof ItemIDListener))
      {
        wrappedListener = new ItemIDListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          events);
      }
      if ((listener instanceof ItemListListener))
      {
        wrappedListener = new ItemListListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          events);
      }
      if ((listener instanceof NotificationListener))
      {
        wrappedListener = new NotificationListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          events);
      }
      // Stored even when the Vector is empty, which blocks later add calls for the same listener.
      m_listeners.put(listener, list);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void addItemListener(IItemListener listener, Type type, String[] requiredPropertyNames, int events)
  {
    try
    {
      if (m_listeners.containsKey(listener)) {
        return;
      }
      com.starteam.events.IItemListener wrappedListener = null;
      Vector list = new Vector();
      
      PropertyCollection props = new PropertyCollection();
      // The property collection is built only when type is non-null, so requiredPropertyNames may
      // be null in that case; with a non-null type a null array fails with NullPointerException,
      // converted by Server.wrap.
      for (int i = 0; type != null && i < requiredPropertyNames.length; i++)
      {
        com.starteam.Property p = type.unwrap().getProperties().find(requiredPropertyNames[i]);
        // Names for which find returns null are dropped from the required set.
        if (p != null) {
          props.add(p);
        }
      }
      if ((listener instanceof ItemListener))
      {
        wrappedListener = new ItemListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          props, events);
      }
      if ((listener instanceof ItemIDListener))
      {
        wrappedListener = new ItemIDListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          props, events);
      }
      if ((listener instanceof ItemListListener))
      {
        wrappedListener = new ItemListListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          props, events);
      }
      if ((listener instanceof NotificationListener))
      {
        wrappedListener = new NotificationListenerImpl(listener);
        list.add(wrappedListener);
        unwrapFldr().addItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          props, events);
      }
      m_listeners.put(listener, list);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void removeItemListener(IItemListener listener, Type type, int events)
  {
    try
    {
      com.starteam.events.IItemListener wrappedListener = null;
      Vector list = new Vector();
      // An unregistered listener leaves list as the empty Vector, so the loop below does nothing.
      if (m_listeners.containsKey(listener)) {
        list = (Vector)m_listeners.remove(listener);
      }
      for (Iterator iter = list.iterator(); iter.hasNext();)
      {
        wrappedListener = (com.starteam.events.IItemListener)iter.next();
        unwrapFldr().removeItemListener(wrappedListener, 
          type == null ? 
          (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
          events);
      }
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void addItemUpdateListener(ItemUpdateListener listener, Type type, int events)
  {
    try
    {
      if (m_listeners.containsKey(listener)) {
        return;
      }
      ItemUpdateListenerImpl wrapper = null;
      wrapper = new ItemUpdateListenerImpl(listener);
      // Stored as a single adapter, recorded before the delegate registration.
      m_listeners.put(listener, wrapper);
      unwrapFldr().addItemUpdateListener(wrapper, 
        type == null ? 
        (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
        events);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public void removeItemUpdateListener(ItemUpdateListener listener, Type type, int events)
  {
    try
    {
      ItemUpdateListenerImpl wrapper = null;
      // When the listener was never added, wrapper stays null and the delegate's remove is still
      // called with null.
      if (m_listeners.containsKey(listener)) {
        wrapper = (ItemUpdateListenerImpl)m_listeners.remove(listener);
      }
      unwrapFldr().removeItemUpdateListener(wrapper, 
        type == null ? 
        (com.starteam.Item.Type)null : (com.starteam.Item.Type)type.unwrap(), 
        events);
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public ISecurableContainer getParentContainer()
  {
    try
    {
      // The delegate's parent container is turned into this package's ISecurableContainer by
      // _PrivateMethods_.wrapSecurableContainer.
      return _PrivateMethods_.wrapSecurableContainer(unwrapFldr().getParentContainer());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  protected Object setCachedValue(String name, Object newValue)
  {
    return null;
  }
  
  void setParentFolder(Folder parent) {}
  
  protected String unsetDirtyComment()
  {
    return null;
  }
  
  protected String getDisembodiedMessage()
  {
    return null;
  }
  
  public boolean equals(Object other)
  {
    try
    {
      // Also covers null, since instanceof is false for null.
      if (!(other instanceof Folder)) {
        return false;
      }
      // Two wrappers are equal when their delegates are equal, and hashCode uses the delegate too,
      // keeping the two consistent.
      return unwrap().equals(((Folder)other).unwrap());
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  public int hashCode()
  {
    try
    {
      return unwrap().hashCode();
    }
    catch (RuntimeException rt)
    {
      throw Server.wrap(rt);
    }
  }
  
  /** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // initCause returns Throwable, hence the cast; the ClassNotFoundException is kept as the
      // cause.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}

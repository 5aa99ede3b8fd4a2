package com.caltalix.starteam;

import com.starteam.util.Assert;
import com.starteam.util.Encoding;
import com.starteam.util.Platform;

/**
 * StarTeamClientOptions is a container for client options and preferences.
 * Instances of this class consist of a grouped set of options; all options
 * exposed within this container correspond to options found in the StarTeam Options window.
 * Options may also be retrieved, set or queried by passing a key name to the {@link #getOption getOption} and {@link #setOption setOption} methods.
 * Keys follow the naming convention of 'Category::Option'.
 *
 * <p><b>Example:</b><blockquote><pre>
 * &nbsp;    StarTeamClientOptions opts = new StarTeamClientOptions();
 * &nbsp;    opts.setWorkspaceInstantRefreshMaxTime(10000);
 * &nbsp;    opts.setOption("File Component::LocalDirectoryWatch","true");
 * &nbsp;    opts.save();
 * </pre></blockquote>
 *
 * <p>Some of the options exposed by this class are only exposed within the context of a
 * specific StarTeam server, view, or folder. In these cases use overloaded methods
 * such as {@link #getFolderAlternatePath getFolderAlternatePath} and {@link #setFolderAlternatePath setFolderAlternatePath}.
 *
 * <p>Additionally, there are several client options (e.g., the default status method)
 * which apply to the local machine.  In these cases, machine specific updates can be
 * affected by calling versions of the "set" methods (ie, {@link #setDefaultStatusMethod setDefaultStatusMethod}).
 */
public class StarTeamClientOptions
{
  /**
   * The native options object that every method delegates to. Both constructors set it, and wrap
   * never creates an instance with a null delegate.
   */
  protected com.starteam.StarTeamClientOptions m_wrap = null;
  public com.starteam.StarTeamClientOptions unwrap()
  {
    return m_wrap;
  }

  /**
   * <b>Internal Use Only</b>: Construct an instance of StarTeamClientOptions from the supplied native object.
   * You should not be calling this method directly. If you need an instance of this object,
   * please use {@link #getDefault}.
   */
  private StarTeamClientOptions(com.starteam.StarTeamClientOptions source)
  {
    // The only caller is wrap, which has already returned for a null source, so the delegate is
    // never null here.
    m_wrap = source;
  }

  /**
   * <b>Internal Use Only</b>: Construct an instance of StarTeamClientOptions from the supplied native object.
   * You can get the raw object for an instance of this class by using {@link #unwrap unwrap}.
   *
   * @param source The raw native object
   */
  public static StarTeamClientOptions wrap(com.starteam.StarTeamClientOptions source)
  {
    try {
      if (source == null)
        return null;
      return new StarTeamClientOptions(source);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Construct an empty StarTeamClientOptions object.
   * Proper initialization of this object requires that you follow this constructor with a call to some variation of the load method.
   *
   * @see #getDefault
   */
  public StarTeamClientOptions()
  {
    try {
      // Unlike wrap, this always creates a new native options object for this wrapper to own.
      m_wrap = new com.starteam.StarTeamClientOptions();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Retrieves a new instance of StarTeamClientOptions, loaded with the contents of the platform-specific default file used by the StarTeam user interface
   */
  static public StarTeamClientOptions getDefault() throws java.io.IOException
  {
    // Every method here catches only RuntimeException and rethrows it through Server.wrap.
    // java.io.IOException is a checked exception, so it passes through to the caller unchanged.
    try {
      return wrap(com.starteam.StarTeamClientOptions.getDefault());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the platform-specific default file used by the StarTeam user interface options window.
   */
  static public java.io.File getDefaultFile() throws java.io.IOException
  {
    try {
      return com.starteam.StarTeamClientOptions.getDefaultFile();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Loads this StarTeamClientOptions object with the contents of the platform-specific default file used by the StarTeam UI
   */
  public void loadDefault() throws java.io.IOException
  {
    try {
      unwrap().loadDefault();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Saves the current contents of this StarTeamClientOptions object to the file from which it was loaded during the last call to a <code>load*</code> method
   */
  public void save() throws java.io.IOException
  {
    try {
      unwrap().save();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Saves the current contents of this StarTeamClientOptions object to the specified file object.
   *
   * @param file The target file to which the contents will be saved
   */
  public void saveTo(java.io.File file) throws java.io.IOException
  {
    try {
      unwrap().saveTo(file);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Loads the contents of this StarTeamClientOptions object from the specified file object.
   *
   * @param file The source file from which the contents will be loaded
   */
  public void load(java.io.File file) throws java.io.IOException
  {
    try {
      unwrap().load(file);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Reloads the contents of this StarTeamClientOptions object from the file from which it was loaded during the last call to a <code>load*</code> method
   */
  public void reload() throws java.io.IOException
  {
    try {
      unwrap().reload();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Reloads the contents of this StarTeamClientOptions object from the file from which it was loaded during the last call to a <code>load*</code> method, but only if the underlying file has changed since it was last loaded.
   */
  public void reloadIfNeeded() throws java.io.IOException
  {
    try {
      unwrap().reloadIfNeeded();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the value for the named component option.
   *
   * @param section The section identifier of the desired component options
   * @param comp The component identifier of the desired component options
   * @param key The key of the option within the section.comp whose value is desired
   */
  public String getComponentOption(String section, String comp, String key)
  {
    try {
      return unwrap().getComponentOption(section, comp, key);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets the value for a component option.
   * <code>value</code> should be a string representing
   * the value of the desired field, i.e. "c:\temp" or "128", etc..
   *
   * @param comp The component identifier of the option's container
   * @param key The key of the option within the container
   * @param value The value to be assigned to the option
   */
  public void setComponentOption(String comp, String key, String value)
  {
    try {
      // Unlike getComponentOption, this method takes no section argument; only the component, key
      // and value are passed on.
      unwrap().setComponentOption(comp, key, value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the value for the named option.
   * For most options, <code>key</code> takes the form <code>category::optionname</code>.
   *
   * @param key The key of the items whose value is desired
   * @param defaultValue The default to be used if no value is found for given key
   */
  public String getOption(String key, String defaultValue)
  {
    try {
      // defaultValue is handed to the native lookup. getProcessItem passes null here, so a missing
      // key reads back as null there.
      return unwrap().getOption(key, defaultValue);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets the value for the named option.
   * For most options, <code>key</code> takes the form <code>category::optionname</code>.
   *
   * @param key The key of the item to whose value is being assigned
   * @param value The value to be assigned to the option
   */
  public void setOption(String key, String value)
  {
    try {
      unwrap().setOption(key, value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns a status method override for the specified view.
   *
   * @param view The view whose override is desired
   */
  public StatusMethod getViewStatusMethodOverride(View view)
  {
    try {
      // A null view is passed to the native call as null rather than being rejected here. The
      // other view and folder accessors below handle null the same way.
      return StatusMethod.wrap(unwrap().getViewStatusMethodOverride((view==null) ? null : view.unwrapVw()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets a status method override for the specified view.
   *
   * @param view The view whose override is being set
   * @param method The status method override to be applied
   */
  public void setViewStatusMethodOverride(View view, StatusMethod method)
  {
    try {
      // A null view or a null method is passed through to the native call as null.
      unwrap().setViewStatusMethodOverride((view==null) ? null : view.unwrapVw(), (method==null) ? null : method.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets the current Central Status directory.
   *
   * @param centralStatusDirectory The directory to be used for Central Status files
   */
  public void setCentralStatusDirectory(String centralStatusDirectory)
  {
    try {
      unwrap().setCentralStatusDirectory(centralStatusDirectory);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the current central status directory.
   *
   * @return the current central status directory
   */
  public String getCentralStatusDirectory() throws java.io.IOException
  {
    try {
      return unwrap().getCentralStatusDirectory();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets the default status method to be used by this user on the local machine.
   *
   * @param method The default status method to be used
   */
  public void setDefaultStatusMethod(StatusMethod method)
  {
    try {
      // A null method is passed through to the native call as null.
      unwrap().setDefaultStatusMethod((method==null) ? null : method.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the default status method used by this user on the local machine.
   */
  public StatusMethod getDefaultStatusMethod()
  {
    try {
      return StatusMethod.wrap(unwrap().getDefaultStatusMethod());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Suffix for the second set of process item keys. setProcessItem(Item) stores the actual IDs
   * under names ending in it.
   */
  private static String extended = "\\EX";

  public void setProcessItem(Item item) throws java.io.IOException
  {
    // A null item is reported through Assert.nullArgument before item.getView() is reached.
    try {
      if (item == null)
        Assert.nullArgument("Item");
      // The first call writes "-1" to the suffix-less ItemID and ClassID keys, and also to ViewID
      // and ProjectID when the view ID is not negative. After it, a process item stored earlier
      // under those plain keys no longer resolves. The second call then stores the real IDs under
      // the "\EX" keys. Both calls build their key names from item.getView().
      setProcessItem(null, item.getView(), "");
      setProcessItem(item, item.getView(), extended);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }


  /**
   * "-1" marks an absent ID. getProcessItem treats a stored "-1" exactly like a missing key.
   */
  private static final String DEFAULT_ID = Integer.toString(-1);
  private static final String EMPTY = "";
  /**
   * Writes the process item IDs for one view. The key names are built from the repository ID and
   * the view ID, and ext is appended to each name. A null item writes "-1" for every ID, which
   * getProcessItem reads back as absent, so a null item acts as a clear. Example, for view ID 5
   * and ext "\EX": "Project Component::ProcessActiveItem\<repository id>\5\ItemID\EX", where the
   * repository ID is in lowercase.
   */
  private void setProcessItem(Item item, View view, String ext)
  {
    // A null view is reported through Assert.nullArgument before view.getServer() and view.getID()
    // are used.
    if (view == null)
      Assert.nullArgument("View");

    String itemIDString = DEFAULT_ID;
    String classIDString = DEFAULT_ID;
    String viewIDString = DEFAULT_ID;
    String projectIDString = DEFAULT_ID;

    if (item != null)
    {
      itemIDString = Integer.toString(item.getItemID());
      classIDString = Integer.toString(item.getType().getClassID());
      viewIDString = Integer.toString(item.getView().getID());
      projectIDString = Integer.toString(item.getView().getProject().getID());
    }

    // getProcessItem must build this segment exactly the same way: the lowercase repository ID, a
    // backslash, then the view ID. Appending EMPTY adds no characters. If the writer and the
    // reader differ in casing or separator, stored values are no longer found.
    String repoView = new StringBuffer().append(view.getServer().getRepositoryID().toString().toLowerCase()).append("\\").append(EMPTY).append(view.getID()).toString();

    String itemKey = new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ItemID").toString();
    String classKey = new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ClassID").toString();

    if (item == null) // a null item also resets the keys without suffix
    {
      setOption(itemKey, itemIDString);
      setOption(classKey, classIDString);
    }

    // The suffix is added only after the null-item reset above. Because of that order, the reset
    // always targets the suffix-less names, whatever ext holds.
    if (!ext.equals(EMPTY))
      itemKey = new StringBuffer().append(itemKey).append(ext).toString();

    if (!ext.equals(EMPTY))
      classKey = new StringBuffer().append(classKey).append(ext).toString();

    setOption(itemKey, itemIDString);
    setOption(classKey, classIDString);

    // ViewID and ProjectID are written only for a view ID of zero or more. For a negative view ID,
    // those two keys keep whatever they held before.
    if (view.getID() >= 0)
    {
      String viewKey = new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ViewID").toString();
      if (!ext.equals(EMPTY))
        viewKey = new StringBuffer().append(viewKey).append(ext).toString();
      String projectKey = new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ProjectID").toString();
      if (!ext.equals(EMPTY))
        projectKey = new StringBuffer().append(projectKey).append(ext).toString();
      setOption(viewKey, viewIDString);
      setOption(projectKey, projectIDString);
    }
  }

  public void clearProcessItem(View view) throws java.io.IOException
  {
    try {
      if (view == null)
        return;
      setProcessItem(null, view, "");
      // Clears both sets of keys. The first call resets the suffix-less names. The second call
      // resets them again and then the "\EX" names as well. A null view returns without writing
      // anything.
      setProcessItem(null, view, extended);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getProcessItemID(View view) throws java.io.IOException
  {
    try {
      // Starts at -1, so the result is -1 when neither source yields an item. The keys read
      // directly here are the "\EX" ones that setProcessItem(Item) fills with real IDs.
      int itemID = -1;
      // process item stored under the keys with the "\EX" suffix
      Item item = getProcessItem(view, extended);
      if (item != null)
        itemID = item.getItemID();

      // process item held by the underlying options
      item = getProcessItem(view);
      // takes precedence only if it belongs to the given view
      if (item != null && item.getView().equals(view))
        itemID = item.getItemID();

      return itemID;
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Uses the same two sources in the same order as getProcessItemID, but returns the class ID of
   * the item's type instead of the item ID. The result is -1 when neither source yields an item.
   */
  public int getProcessItemClassID(View view) throws java.io.IOException
  {
    try {
      int classID = -1;
      // process item stored under the keys with the "\EX" suffix
      Item item = getProcessItem(view, extended);
      if (item != null)
        classID = item.getType().getClassID();

      // process item held by the underlying options
      item = getProcessItem(view);
      // takes precedence only if it belongs to the given view
      if (item != null && item.getView().equals(view))
        classID = item.getType().getClassID();
      return classID;
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  // Reads the process item stored under the keys with the given suffix
  private Item getProcessItem(View view, String ext)
  {
    // Reads ClassID, ItemID, ProjectID and then ViewID, in that order. ViewID is read only when a
    // project ID is present. The method returns null as soon as a required value is missing,
    // non-numeric or "-1", or as soon as the type, project or view cannot be found.
    if (view == null)
      return null;
    String repoView = new StringBuffer().append(view.getServer().getRepositoryID().toString().toLowerCase()).append("\\").append(EMPTY).append(view.getID()).toString();
    String classString = getOption(new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ClassID").append(ext).toString(), null);
    int classID = -1;
    if (classString != null)
    {
      try {
        // A value that does not parse as an int leaves classID at -1. A malformed entry is
        // therefore treated the same as a missing key or a stored "-1". The same holds for the
        // item, project and view IDs below.
        classID = Integer.parseInt(classString);
      } catch (NumberFormatException e) {
      }
    }
    if (classID == -1) // class id is required
      return null;

    // The stored class ID must map to a type known to the view's server, otherwise there is
    // nothing to search for.
    Type type = view.getServer().typeForClassID(classID);
    if (type == null)
      return null;

    String itemString = getOption(new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ItemID").append(ext).toString(), null);
    int itemID = -1;
    if (itemString != null)
    {
      try {
        itemID = Integer.parseInt(itemString);
      } catch (NumberFormatException e) {
      }
    }
    if (itemID == -1) // itemID is required
      return null;

    String projectIDString = getOption(new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ProjectID").append(ext).toString(), null);
    int projectID = -1;
    if (projectIDString != null)
    {
      try {
        projectID = Integer.parseInt(projectIDString);
      } catch (NumberFormatException e) {
      }
    }
    if (projectID == -1)
    {
      // just look in current view, itemID and type specified are enough
      return view.findItem(type, itemID);
    }
    // Reached only when a project ID was stored, so the item may live in a view other than the one
    // passed in.
    String viewIDString = getOption(new StringBuffer().append(PROCESS_ITEM_KEY).append(repoView).append("\\ViewID").append(ext).toString(), null);
    int viewID = -1;
    if (viewIDString != null)
    {
      try {
        viewID = Integer.parseInt(viewIDString);
      } catch (NumberFormatException e) {
      }
    }
    if (viewID == -1) // viewID is required
      return null;
    // The project is found by ID through the server's native object, then the target view is found
    // by ID within that project. If either lookup comes up empty, the result is null.
    com.starteam.Project project = view.getServer().unwrap().findProject(projectID);
    if (project == null)
      return null;
    View targetView = View.wrap(project.findView(viewID));
    if (targetView == null)
      return null;
    // When the stored view equals the given one, the caller's View instance is used for the search
    // instead of the newly wrapped one.
    if (view.equals(targetView))
      targetView = view;
    return targetView.findItem(type, itemID);
  }

  /**
   * Delegates directly to the native object. Unlike setProcessItem(Item), this method writes no
   * option keys itself.
   */
  public void setProcessItem(Item item, View view)
  {
    try {
      unwrap().setProcessItem((item==null) ? null : item.unwrapItm(), (view==null) ? null : view.unwrapVw());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * This is the second source that getProcessItemID and getProcessItemClassID consult. Its result
   * takes precedence there only when its view equals the given view.
   */
  public Item getProcessItem(View view)
  {
    try {
      return Item.wrap(unwrap().getProcessItem((view==null) ? null : view.unwrapVw()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public Item[] getAllProcessItems(Server server)
  {
    try {
      // The native collection is copied into a com.starteam.Item array before each element is
      // wrapped. A null server is passed on to the native call as null.
      return Item.wrap((com.starteam.Item[])unwrap().getAllProcessItems((server==null) ? null : server.unwrap()).toArray(new com.starteam.Item[0]));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets the alternate path for a view as
   * would be done via the UI.
   *
   * @param view The view whose alternate path
   * is being changed
   * @param path The path to be used as the
   * view's alternate path
   *
   */
  public void setViewAlternatePath(View view, String path)
  {
    try {
      unwrap().setViewAlternatePath((view==null) ? null : view.unwrapVw(), path);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Toggles view alternate paths on or off as
   * would be done via the UI.
   *
   * @param view The view whose alternate path
   * state is being changed
   * @param value The alternate path is enabled if the
   * value supplied is true, disabled otherwise
   */
  public void setViewAlternatePathEnabled(View view, boolean value)
  {
    try {
      unwrap().setViewAlternatePathEnabled((view==null) ? null : view.unwrapVw(), value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Sets the alternate path for a folder as
   * would be done via the UI.
   *
   * @param folder The folder whose alternate path
   * is being changed
   * @param path The path to be used as the
   * folder's alternate path
   */
  public void setFolderAlternatePath(Folder folder, String path)
  {
    try {
      unwrap().setFolderAlternatePath((folder==null) ? null : folder.unwrapFldr(), path);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Toggles folder alternate paths on or off as
   * would be done via the UI.
   *
   * @param folder The folder whose alternate path
   * state is being changed
   * @param value The alternate path is enabled if the
   * value supplied is true, disabled otherwise
   */
  public void setFolderAlternatePathEnabled(Folder folder, boolean value)
  {
    try {
      unwrap().setFolderAlternatePathEnabled((folder==null) ? null : folder.unwrapFldr(), value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Toggles the visibility of a given folder
   * as would be done via the UI.
   *
   * @param folder The folder whose visibility is
   * being toggled
   * @param visible The folder is visible if the
   * value supplied is true, hidden otherwise
   */
  public void setFolderUserVisible(Folder folder, boolean visible)
  {
    try {
      unwrap().setFolderUserVisible((folder==null) ? null : folder.unwrapFldr(), visible);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   *
   * @param view The view whose alternate path is desired
   * @return the alternate path currently assigned to the given view
   */
  public String getViewAlternatePath(View view)
  {
    try {
      return unwrap().getViewAlternatePath((view==null) ? null : view.unwrapVw());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   *
   * @param view The view whose alternate path state is being queried
   * @return true if alternate paths are enabled for the given view
   */
  public boolean getViewAlternatePathEnabled(View view)
  {
    try {
      return unwrap().getViewAlternatePathEnabled((view==null) ? null : view.unwrapVw());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   *
   * @param folder The folder whose alternate path is desired
   * @return the alternate path currently assigned to the given folder
   */
  public String getFolderAlternatePath(Folder folder)
  {
    try {
      return unwrap().getFolderAlternatePath((folder==null) ? null : folder.unwrapFldr());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   *
   * @param folder The folder whose alternate path state is being queried
   * @return true if alternate paths are enabled for the given folder
   */
  public boolean getFolderAlternatePathEnabled(Folder folder)
  {
    try {
      return unwrap().getFolderAlternatePathEnabled((folder==null) ? null : folder.unwrapFldr());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   *
   * @param folder The folder whose visibility is being queried
   * @return true if the given folder is visible
   */
  public boolean getFolderUserVisible(Folder folder)
  {
    try {
      return unwrap().getFolderUserVisible((folder==null) ? null : folder.unwrapFldr());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Prefix shared by every process item key. It is followed by the lowercase repository ID, the
   * view ID and the field name, e.g. "\ItemID".
   */
  private static final String PROCESS_ITEM_KEY = "Project Component::ProcessActiveItem\\";

  /**  The key name for the <b>Change::Check New Item Activated</b> option */
  public static final String CHANGE_CHECK_NEW_ITEM_ACTIVATED = "Change Component::Check New Item Activated";

  /**  The key name for the <b>Change::Check New Item Interval</b> option */
  public static final String CHANGE_CHECK_NEW_ITEM_INTERVAL = "Change Component::Check New Item Interval";

  /**  The key name for the <b>Change::Read On Select Change Activated</b> option */
  public static final String CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED = "Change Component::Read On Select Change Activated";

  /**  The key name for the <b>Change::Selected Item Timer Activated</b> option */
  public static final String CHANGE_SELECTED_ITEM_TIMER_ACTIVATED = "Change Component::Selected Item Timer Activated";

  /**  The key name for the <b>Change::Selected Item Timer Interval</b> option */
  public static final String CHANGE_SELECTED_ITEM_TIMER_INTERVAL = "Change Component::Selected Item Timer Interval";

  /**  The key name for the <b>File::Clear Locks On Check-In</b> option */
  public static final String FILE_CLEAR_LOCKS_ON_CHECK_IN = "File Component::Clear Locks On Check-In";

  /**  The key name for the <b>File::Compare Options</b> option */
  public static final String FILE_COMPARE_OPTIONS = "File Component::Compare Options";

  /**  The key name for the <b>File::Compare Path</b> option */
  public static final String FILE_COMPARE_PATH = "File Component::Compare Path";

  /**  The key name for the <b>File::Editor Path</b> option */
  public static final String FILE_EDITOR_PATH = "File Component::Editor Path";

  /**  The key name for the <b>File::Editor Options</b> option */
  public static final String FILE_EDITOR_OPTIONS = "File Component::Editor Options";

  /**  The key name for the <b>File::Local Directory Watch</b> option */
  public static final String FILE_LOCALDIRECTORYWATCH = "File Component::LocalDirectoryWatch";

  /**  The key name for the <b>File::Lock Files Exclusively on Checkout</b> option */
  public static final String FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT = "File Component::Lock Files Exclusively On Check-Out";

  /**  The key name for the <b>File::Mark Unlocked Files Read Only</b> option */
  public static final String FILE_MARK_UNLOCKED_FILES_READ_ONLY = "File Component::Mark Unlocked Files Read Only";

  /**  The key name for the <b>File::Merge Options</b> option */
  public static final String FILE_MERGE_OPTIONS = "File Component::Merge Options";

  /**  The key name for the <b>File::Merge Path</b> option */
  public static final String FILE_MERGE_PATH = "File Component::Merge Path";

  /**  The key name for the <b>File::Optimize For Slow Connections</b> option */
  public static final String FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS = "File Component::Optimize For Slow Connections";

  /**  The key name for the <b>File::Popup VisMerge Always</b> option */
  public static final String FILE_POPUP_VISMERGE_ALWAYS = "File Component::Popup VisMerge Always";

  /**  The key name for the <b>File::Use Alternate Compare</b> option */
  public static final String FILE_USE_ALTERNATE_COMPARE = "File Component::Use Alternate Compare";

  /**  The key name for the <b>File::Use Alternate Editor</b> option */
  public static final String FILE_USE_ALTERNATE_EDITOR = "File Component::Use Alternate Editor";

  /**  The key name for the <b>File::Use Alternate Merge</b> option */
  public static final String FILE_USE_ALTERNATE_MERGE = "File Component::Use Alternate Merge";

  /**  The key name for the <b>File::Use MD5 To Calculate Status</b> option */
  public static final String FILE_USE_MD5_TO_CALCULATE_STATUS = "File Component::Use MD5 To Calculate Status";

  /**  The key name for the <b>File::Use Modified Time Stamp</b> option */
  public static final String FILE_USE_MODIFIED_TIME_STAMP = "File Component::Use Modified Time Stamp";

  /**  The key name for the <b>File::Perform EOL Conversion</b> option */
  public static final String FILE_PERFORM_EOL_CONVERSION = "File Component::Perform EOL Conversion";

  /**  The key name for the maintained <b>File::Default EOL</b> option */
  public static final String FILE_DEFAULT_EOL = "File Component::Default EOL";

  /**  The key name for the maintained <b>File::Default Encoding</b> option */
  public static final String FILE_DEFAULT_ENCODING = "File Component::Default Encoding";

  /**  The key name for the <b>File::Use Non-Exclusive Locks In Integrations</b> option */
  public static final String FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS = "File Component::Use Non-Exclusive Locks In Integrations";

  /**  The key name for the local machine's default status method option. */
  public static final String FILE_DEFAULT_STATUS_METHOD = "File Component::DefaultStatusMethod";

  /**  The key name for the local machine's central status directory option. */
  public static final String FILE_CENTRAL_STATUS_DIRECTORY = "File Component::CentralStatusDir";

  /**  The key name for the <b>Task::Check New Item Activated</b> option */
  public static final String TASK_CHECK_NEW_ITEM_ACTIVATED = "Task Component::Check New Item Activated";

  /**  The key name for the <b>Task::Check New Item Interval</b> option */
  public static final String TASK_CHECK_NEW_ITEM_INTERVAL = "Task Component::Check New Item Interval";

  /**  The key name for the <b>Task::Read On Select Change Activated</b> option */
  public static final String TASK_READ_ON_SELECT_CHANGE_ACTIVATED = "Task Component::Read On Select Change Activated";

  /**  The key name for the <b>Task::Selected Item Timer Activated</b> option */
  public static final String TASK_SELECTED_ITEM_TIMER_ACTIVATED = "Task Component::Selected Item Timer Activated";

  /**  The key name for the <b>Task::Selected Item Timer Interval</b> option */
  public static final String TASK_SELECTED_ITEM_TIMER_INTERVAL = "Task Component::Selected Item Timer Interval";

  /**  The key name for the <b>Topic::Check New Item Activated</b> option */
  public static final String TOPIC_CHECK_NEW_ITEM_ACTIVATED = "Topic Component::Check New Item Activated";

  /**  The key name for the <b>Topic::Check New Item Interval</b> option */
  public static final String TOPIC_CHECK_NEW_ITEM_INTERVAL = "Topic Component::Check New Item Interval";

  /**  The key name for the <b>Topic::Read On Select Change Activated</b> option */
  public static final String TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED = "Topic Component::Read On Select Change Activated";

  /**  The key name for the <b>Topic::Selected Item Timer Activated</b> option */
  public static final String TOPIC_SELECTED_ITEM_TIMER_ACTIVATED = "Topic Component::Selected Item Timer Activated";

  /**  The key name for the <b>Topic::Selected Item Timer Interval</b> option */
  public static final String TOPIC_SELECTED_ITEM_TIMER_INTERVAL = "Topic Component::Selected Item Timer Interval";

  /**  The key name for the <b>Workspace::Auto Refresh</b> option */
  public static final String WORKSPACE_AUTO_REFRESH = "Workspace::Auto Refresh";

  /**  The key name for the <b>Workspace::Change Scope Folder</b> option */
  public static final String WORKSPACE_CHANGE_SCOPE_FOLDER = "Workspace::Change Scope Folder";

  /**  The key name for the <b>Workspace::Confirm Delete</b> option */
  public static final String WORKSPACE_CONFIRM_DELETE = "Workspace::Confirm Delete";

  /**  The key name for the <b>Workspace::Confirm Move</b> option */
  public static final String WORKSPACE_CONFIRM_MOVE = "Workspace::Confirm Move";

  /**  The key name for the <b>Workspace::Falcon</b> option */
  public static final String WORKSPACE_FALCON = "Workspace::Falcon";

  /**  The key name for the <b>Workspace::Folder Context</b> option */
  public static final String WORKSPACE_FOLDER_CONTEXT = "Workspace::Folder Context";

  /**  The key name for the <b>Workspace::History UTC</b> option */
  public static final String WORKSPACE_HISTORY_UTC = "Workspace::History UTC";

  /**  The key name for the <b>Workspace::Instant Refresh</b> option */
  public static final String WORKSPACE_INSTANT_REFRESH = "Workspace::Instant Refresh";

  /**  The key name for the <b>Workspace::Instant Refresh Max Time</b> option */
  public static final String WORKSPACE_INSTANT_REFRESH_MAX_TIME = "Workspace::Instant Refresh Max Time";

  /**  The key name for the <b>Workspace::Instant Refresh Min Time</b> option */
  public static final String WORKSPACE_INSTANT_REFRESH_MIN_TIME = "Workspace::Instant Refresh Min Time";

  /**  The key name for the <b>Workspace::Log Command Details</b> option */
  public static final String WORKSPACE_LOG_COMMAND_DETAILS = "Workspace::Log Command Details";

  /**  The key name for the <b>Workspace::Log Commands</b> option */
  public static final String WORKSPACE_LOG_COMMANDS = "Workspace::Log Commands";

  /**  The key name for the <b>Workspace::Log Errors</b> option */
  public static final String WORKSPACE_LOG_ERRORS = "Workspace::Log Errors";

  /**  The key name for the <b>Workspace::Log Events</b> option */
  public static final String WORKSPACE_LOG_EVENTS = "Workspace::Log Events";

  /**  The key name for the <b>Workspace::Log Output Path</b> option */
  public static final String WORKSPACE_LOG_OUTPUT_PATH = "Workspace::Log Output Path";

  /**  The key name for the <b>Workspace::Log Threshold</b> option */
  public static final String WORKSPACE_LOG_THRESHOLD = "Workspace::Log Threshold";

  /**  The key name for the <b>Workspace::Log UI Operations</b> option */
  public static final String WORKSPACE_LOG_UI_OPERATIONS = "Workspace::Log UI Operations";

  /**  The key name for the <b>Workspace::Maintain Group State</b> option */
  public static final String WORKSPACE_MAINTAIN_GROUP_STATE = "Workspace::Maintain Group State";

  /**  The key name for the <b>Workspace::Refresh Time</b> option */
  public static final String WORKSPACE_REFRESH_TIME = "Workspace::Refresh Time";

  /**  The key name for the <b>Workspace::Report Output Path</b> option */
  public static final String WORKSPACE_REPORT_OUTPUT_PATH = "Workspace::Report Output Path";

  /**  The key name for the <b>Workspace::Restore Shortcuts</b> option */
  public static final String WORKSPACE_RESTORE_SHORTCUTS = "Workspace::Restore Shortcuts";

  /**  The key name for the <b>Workspace::Show StatusBar</b> option */
  public static final String WORKSPACE_SHOW_STATUSBAR = "Workspace::Show StatusBar";

  /**  The key name for the <b>Workspace::Show Toolbars</b> option */
  public static final String WORKSPACE_SHOW_TOOLBARS = "Workspace::Show Toolbars";

  /**  The key name for the <b>Workspace::Show Virtual Meeting Options</b> option */
  public static final String WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS = "Workspace::Show Virtual Meeting Options";

  /**  The key name for the <b>Workspace::Warnings</b> option */
  public static final String WORKSPACE_WARNINGS = "Workspace::Warnings";

  /**
   * The literal "Change" selects which component's setting the native per-component method reads.
   * The Task and Topic accessors pass "Task" and "Topic" to the same native methods.
   */
  public boolean getChangeCheckNewItemActivated()
  {
    try {
      return unwrap().getCheckNewItemActivated("Change");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setChangeCheckNewItemActivated(boolean value)
  {
    try {
      unwrap().setCheckNewItemActivated("Change", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getChangeCheckNewItemInterval()
  {
    try {
      return unwrap().getCheckNewItemInterval("Change");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setChangeCheckNewItemInterval(int value)
  {
    try {
      unwrap().setCheckNewItemInterval("Change", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getChangeReadOnSelectChangeActivated()
  {
    try {
      return unwrap().getReadOnSelectChangeActivated("Change");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setChangeReadOnSelectChangeActivated(boolean value)
  {
    try {
      unwrap().setReadOnSelectChangeActivated("Change", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getChangeSelectedItemTimerActivated()
  {
    try {
      return unwrap().getSelectedItemTimerActivated("Change");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setChangeSelectedItemTimerActivated(boolean value)
  {
    try {
      unwrap().setSelectedItemTimerActivated("Change", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getChangeSelectedItemTimerInterval()
  {
    try {
      return unwrap().getSelectedItemTimerInterval("Change");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setChangeSelectedItemTimerInterval(int value)
  {
    try {
      unwrap().setSelectedItemTimerInterval("Change", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileClearLocksOnCheckIn()
  {
    try {
      return unwrap().getFileClearLocksOnCheckIn();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileClearLocksOnCheckIn(boolean value)
  {
    try {
      unwrap().setFileClearLocksOnCheckIn(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getFileCompareOptions()
  {
    try {
      return unwrap().getFileCompareOptions();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileCompareOptions(String value)
  {
    try {
      unwrap().setFileCompareOptions(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getFileComparePath()
  {
    try {
      return unwrap().getFileComparePath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileComparePath(String value)
  {
    try {
      unwrap().setFileComparePath(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the name of the native encoding object, not the object itself.
   */
  public String getFileDefaultEncoding()
  {
    try {
      return unwrap().getFileDefaultEncoding().getName();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The name is converted through Encoding.forName before it is stored. A RuntimeException from
   * that conversion is rethrown through Server.wrap like any other.
   */
  public void setFileDefaultEncoding(String value)
  {
    try {
      unwrap().setFileDefaultEncoding(Encoding.forName(value));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getFileEditorPath()
  {
    try {
      return unwrap().getFileEditorPath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileEditorPath(String value)
  {
    try {
      unwrap().setFileEditorPath(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getFileEditorOptions()
  {
    try {
      return unwrap().getFileEditorOptions();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileEditorOptions(String value)
  {
    try {
      unwrap().setFileEditorOptions(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileLocalDirectoryWatch()
  {
    try {
      return unwrap().getFileLocalDirectoryWatch();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileLocalDirectoryWatch(boolean value)
  {
    try {
      unwrap().setFileLocalDirectoryWatch(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileLockFilesExclusivelyOnCheckOut()
  {
    try {
      return unwrap().getFileLockFilesExclusivelyOnCheckOut();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileLockFilesExclusivelyOnCheckOut(boolean value)
  {
    try {
      unwrap().setFileLockFilesExclusivelyOnCheckOut(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileMarkUnlockedFilesReadOnly()
  {
    try {
      return unwrap().getFileMarkUnlockedFilesReadOnly();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileMarkUnlockedFilesReadOnly(boolean value)
  {
    try {
      unwrap().setFileMarkUnlockedFilesReadOnly(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getFileMergeOptions()
  {
    try {
      return unwrap().getFileMergeOptions();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileMergeOptions(String value)
  {
    try {
      unwrap().setFileMergeOptions(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getFileMergePath()
  {
    try {
      return unwrap().getFileMergePath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileMergePath(String value)
  {
    try {
      unwrap().setFileMergePath(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileOptimizeForSlowConnections()
  {
    try {
      return unwrap().getFileOptimizeForSlowConnections();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileOptimizeForSlowConnections(boolean value)
  {
    try {
      unwrap().setFileOptimizeForSlowConnections(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFilePopupVisMergeAlways()
  {
    try {
      return unwrap().getFilePopupVisMergeAlways();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFilePopupVisMergeAlways(boolean value)
  {
    try {
      unwrap().setFilePopupVisMergeAlways(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileUseAlternateCompare()
  {
    try {
      return unwrap().getFileUseAlternateCompare();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileUseAlternateCompare(boolean value)
  {
    try {
      unwrap().setFileUseAlternateCompare(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileUseAlternateEditor()
  {
    try {
      return unwrap().getFileUseAlternateEditor();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileUseAlternateEditor(boolean value)
  {
    try {
      unwrap().setFileUseAlternateEditor(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileUseAlternateMerge()
  {
    try {
      return unwrap().getFileUseAlternateMerge();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileUseAlternateMerge(boolean value)
  {
    try {
      unwrap().setFileUseAlternateMerge(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileUseMD5ToCalculateStatus()
  {
    try {
      return unwrap().getFileUseMD5ToCalculateStatus();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileUseMD5ToCalculateStatus(boolean value)
  {
    try {
      unwrap().setFileUseMD5ToCalculateStatus(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFileUseModifiedTimeStamp()
  {
    try {
      return unwrap().getFileUseModifiedTimeStamp();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileUseModifiedTimeStamp(boolean value)
  {
    try {
      unwrap().setFileUseModifiedTimeStamp(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getFilePerformEOLConversion()
  {
    try {
      return unwrap().getFilePerformEOLConversion();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFilePerformEOLConversion(boolean value)
  {
    try {
      unwrap().setFilePerformEOLConversion(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * The native value is an EOL ID. It is turned into a string by toMnemonic before it is returned.
   */
  public String getFileDefaultEOL()
  {
    try {
      return toMnemonic(unwrap().getFileDefaultEOL());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * An unrecognized name is stored as the UNKNOWN EOL ID rather than being rejected.
   */
  public void setFileDefaultEOL(String value)
  {
    try {
      unwrap().setFileDefaultEOL(fromMnemonic(value));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Matches exactly and case-sensitively against "CRLF", "CR" and "LF". Any other name, such as
   * "crlf", maps to the UNKNOWN EOL ID. A null value throws NullPointerException from equals,
   * which setFileDefaultEOL rethrows through Server.wrap.
   */
  int fromMnemonic(String value)
  {
    if (value.equals("CRLF"))
      return Platform.EOL.CRLF.getID();
    else if (value.equals("CR"))
      return Platform.EOL.CR.getID();
    else if (value.equals("LF"))
      return Platform.EOL.LF.getID();
    else
      return Platform.EOL.UNKNOWN.getID();
  }

  /**
   * Converts a stored EOL ID to the name that fromMnemonic accepts: "CRLF", "CR" or "LF". Any other
   * ID returns the getEOL string of its Platform.EOL constant.
   */
  String toMnemonic(int value)
  {
    if (value == Platform.EOL.CRLF.getID())
      return "CRLF";
    else if (value == Platform.EOL.CR.getID())
      return "CR";
    else if (value == Platform.EOL.LF.getID())
      return "LF";
    return Platform.EOL.fromID(value).getEOL();
  }

  public boolean getFileUseNonExclusiveLocksInIntegrations()
  {
    try {
      return unwrap().getFileUseNonExclusiveLocksInIntegrations();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setFileUseNonExclusiveLocksInIntegrations(boolean value)
  {
    try {
      unwrap().setFileUseNonExclusiveLocksInIntegrations(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getTaskCheckNewItemActivated()
  {
    try {
      return unwrap().getCheckNewItemActivated("Task");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTaskCheckNewItemActivated(boolean value)
  {
    try {
      unwrap().setCheckNewItemActivated("Task", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getTaskCheckNewItemInterval()
  {
    try {
      return unwrap().getCheckNewItemInterval("Task");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTaskCheckNewItemInterval(int value)
  {
    try {
      unwrap().setCheckNewItemInterval("Task", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getTaskReadOnSelectChangeActivated()
  {
    try {
      return unwrap().getReadOnSelectChangeActivated("Task");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTaskReadOnSelectChangeActivated(boolean value)
  {
    try {
      unwrap().setReadOnSelectChangeActivated("Task", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getTaskSelectedItemTimerActivated()
  {
    try {
      return unwrap().getSelectedItemTimerActivated("Task");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTaskSelectedItemTimerActivated(boolean value)
  {
    try {
      unwrap().setSelectedItemTimerActivated("Task", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getTaskSelectedItemTimerInterval()
  {
    try {
      return unwrap().getSelectedItemTimerInterval("Task");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTaskSelectedItemTimerInterval(int value)
  {
    try {
      unwrap().setSelectedItemTimerInterval("Task", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getTopicCheckNewItemActivated()
  {
    try {
      return unwrap().getCheckNewItemActivated("Topic");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTopicCheckNewItemActivated(boolean value)
  {
    try {
      unwrap().setCheckNewItemActivated("Topic", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getTopicCheckNewItemInterval()
  {
    try {
      return unwrap().getCheckNewItemInterval("Topic");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTopicCheckNewItemInterval(int value)
  {
    try {
      unwrap().setCheckNewItemInterval("Topic", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getTopicReadOnSelectChangeActivated()
  {
    try {
      return unwrap().getReadOnSelectChangeActivated("Topic");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTopicReadOnSelectChangeActivated(boolean value)
  {
    try {
      unwrap().setReadOnSelectChangeActivated("Topic", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getTopicSelectedItemTimerActivated()
  {
    try {
      return unwrap().getSelectedItemTimerActivated("Topic");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTopicSelectedItemTimerActivated(boolean value)
  {
    try {
      unwrap().setSelectedItemTimerActivated("Topic", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getTopicSelectedItemTimerInterval()
  {
    try {
      return unwrap().getSelectedItemTimerInterval("Topic");
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setTopicSelectedItemTimerInterval(int value)
  {
    try {
      unwrap().setSelectedItemTimerInterval("Topic", value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceAutoRefresh()
  {
    try {
      return unwrap().getWorkspaceAutoRefresh();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceAutoRefresh(boolean value)
  {
    try {
      unwrap().setWorkspaceAutoRefresh(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceChangeScopeFolder()
  {
    try {
      return unwrap().getWorkspaceChangeScopeFolder();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceChangeScopeFolder(boolean value)
  {
    try {
      unwrap().setWorkspaceChangeScopeFolder(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceConfirmDelete()
  {
    try {
      return unwrap().getWorkspaceConfirmDelete();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceConfirmDelete(boolean value)
  {
    try {
      unwrap().setWorkspaceConfirmDelete(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceConfirmMove()
  {
    try {
      return unwrap().getWorkspaceConfirmMove();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceConfirmMove(boolean value)
  {
    try {
      unwrap().setWorkspaceConfirmMove(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Reads the same native MPX flag as getMPXEnabled. The Falcon and MPX accessors are two names
   * for one setting.
   */
  public boolean getWorkspaceFalcon()
  {
    try {
      return unwrap().getMPXEnabled();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Has the same effect as setMPXEnabled. Both write the one native MPX flag.
   */
  public void setWorkspaceFalcon(boolean value)
  {
    try {
      unwrap().setMPXEnabled(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setMPXEnabled(boolean value)
  {
    try {
      unwrap().setMPXEnabled(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getMPXEnabled()
  {
    try {
      return unwrap().getMPXEnabled();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceFolderContext()
  {
    try {
      return unwrap().getWorkspaceFolderContext();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceFolderContext(boolean value)
  {
    try {
      unwrap().setWorkspaceFolderContext(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceHistoryUTC()
  {
    try {
      return unwrap().getWorkspaceHistoryUTC();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceHistoryUTC(boolean value)
  {
    try {
      unwrap().setWorkspaceHistoryUTC(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceInstantRefresh()
  {
    try {
      return unwrap().getWorkspaceInstantRefresh();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceInstantRefresh(boolean value)
  {
    try {
      unwrap().setWorkspaceInstantRefresh(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getWorkspaceInstantRefreshMaxTime()
  {
    try {
      return unwrap().getWorkspaceInstantRefreshMaxTime();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceInstantRefreshMaxTime(int value)
  {
    try {
      unwrap().setWorkspaceInstantRefreshMaxTime(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getWorkspaceInstantRefreshMinTime()
  {
    try {
      return unwrap().getWorkspaceInstantRefreshMinTime();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceInstantRefreshMinTime(int value)
  {
    try {
      unwrap().setWorkspaceInstantRefreshMinTime(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceLogCommandDetails()
  {
    try {
      return unwrap().getWorkspaceLogCommandDetails();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogCommandDetails(boolean value)
  {
    try {
      unwrap().setWorkspaceLogCommandDetails(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceLogCommands()
  {
    try {
      return unwrap().getWorkspaceLogCommands();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogCommands(boolean value)
  {
    try {
      unwrap().setWorkspaceLogCommands(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceLogErrors()
  {
    try {
      return unwrap().getWorkspaceLogErrors();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogErrors(boolean value)
  {
    try {
      unwrap().setWorkspaceLogErrors(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceLogEvents()
  {
    try {
      return unwrap().getWorkspaceLogEvents();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogEvents(boolean value)
  {
    try {
      unwrap().setWorkspaceLogEvents(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getWorkspaceLogOutputPath()
  {
    try {
      return unwrap().getWorkspaceLogOutputPath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogOutputPath(String value)
  {
    try {
      unwrap().setWorkspaceLogOutputPath(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public int getWorkspaceLogThreshold()
  {
    try {
      return unwrap().getWorkspaceLogThreshold();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogThreshold(int value)
  {
    try {
      unwrap().setWorkspaceLogThreshold(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceLogUIOperations()
  {
    try {
      return unwrap().getWorkspaceLogUIOperations();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceLogUIOperations(boolean value)
  {
    try {
      unwrap().setWorkspaceLogUIOperations(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceMaintainGroupState()
  {
    try {
      return unwrap().getWorkspaceMaintainGroupState();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceMaintainGroupState(boolean value)
  {
    try {
      unwrap().setWorkspaceMaintainGroupState(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Reads the numeric refresh time as a boolean, so any nonzero value reads as true. For example,
   * a stored 30 reads as true.
   */
  public boolean getWorkspaceRefreshTime()
  {
    try {
      return unwrap().getWorkspaceRefreshTime() != 0;
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * true stores 1 and false stores 0. Setting true therefore replaces a stored value such as 30
   * with 1.
   */
  public void setWorkspaceRefreshTime(boolean value)
  {
    try {
      unwrap().setWorkspaceRefreshTime(!value ? 0 : 1);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public String getWorkspaceReportOutputPath()
  {
    try {
      return unwrap().getWorkspaceReportOutputPath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceReportOutputPath(String value)
  {
    try {
      unwrap().setWorkspaceReportOutputPath(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceRestoreShortcuts()
  {
    try {
      return unwrap().getWorkspaceRestoreShortcuts();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceRestoreShortcuts(boolean value)
  {
    try {
      unwrap().setWorkspaceRestoreShortcuts(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceShowStatusBar()
  {
    try {
      return unwrap().getWorkspaceShowStatusBar();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceShowStatusBar(boolean value)
  {
    try {
      unwrap().setWorkspaceShowStatusBar(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceShowToolbars()
  {
    try {
      return unwrap().getWorkspaceShowToolbars();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceShowToolbars(boolean value)
  {
    try {
      unwrap().setWorkspaceShowToolbars(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceShowVirtualMeetingOptions()
  {
    try {
      return unwrap().getWorkspaceShowVirtualMeetingOptions();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceShowVirtualMeetingOptions(boolean value)
  {
    try {
      unwrap().setWorkspaceShowVirtualMeetingOptions(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public boolean getWorkspaceWarnings()
  {
    try {
      return unwrap().getWorkspaceWarnings();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  public void setWorkspaceWarnings(boolean value)
  {
    try {
      unwrap().setWorkspaceWarnings(value);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Overridden so that this instance can be used in object comparisons.
   */
  public boolean equals(Object obj)
  {
    try {
      // instanceof is false for null and for any other type, so such arguments compare unequal
      // without touching the delegate.
      if ((obj instanceof StarTeamClientOptions) == false)
        return false;
      // equals and hashCode both delegate to the native object. Two wrappers around equal native
      // objects therefore compare equal and hash alike.
      return unwrap().equals(((StarTeamClientOptions)obj).unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }

  /**
   * Overridden so that this instance can be used in hash tables.
   */
  public int hashCode()
  {
    try {
      return unwrap().hashCode();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
}

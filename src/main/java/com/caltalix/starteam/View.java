/*
 * Adapts the SDK's com.starteam.View to this package's View API. Each public method gets the
 * wrapped SDK object through unwrapVw, forwards the call, and turns SDK results (labels, folders,
 * items, views, ACL entries) into package objects through their static wrap methods. Any
 * RuntimeException is rethrown as whatever Server.wrap returns for it. The static wrap methods
 * build package views through Server.cloak, using Class objects that are loaded on first use and
 * cached. Listener methods keep m_listeners, which maps each caller's listener to the SDK adapter
 * or adapters made for it, so a later remove call can pass those same adapter objects back to the
 * SDK.
 */
package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FolderListenerImpl;
import com.caltalix.starteam._private_.notify.FolderTreeListenerImpl;
import com.caltalix.starteam._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.starteam._private_.notify.ItemIDListenerImpl;
import com.caltalix.starteam._private_.notify.ItemListListenerImpl;
import com.caltalix.starteam._private_.notify.ItemListenerImpl;
import com.caltalix.starteam._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.starteam._private_.notify.LabelListenerImpl;
import com.caltalix.starteam._private_.notify.NotificationListenerImpl;
import com.caltalix.starteam._private_.notify.ViewListenerImpl;
import com.caltalix.util.OLEDate;
import com.starteam.PropertyCollection;
import com.starteam.TypeCollection;
import com.starteam.ViewMemberCollection;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Of the securable-object methods, getOwner and acquireOwnership throw
 * UnsupportedOperationException; getParentContainer, the ACL methods and the permission checks
 * forward to the SDK view.
 */
public class View extends SimpleTypedResource implements ISecurableObject, ISecurableContainer {
  // Maps each public listener to its SDK adapter, or to a Vector of adapters.
  private Hashtable m_listeners = new Hashtable();
  /**
   * Loaded through classForName the first time wrap needs it, then reused. The field is static and
   * not synchronized, so two threads may both load it; both store the Class that Class.forName
   * returns for that name.
   */
  static Class viewClass;
  /**
   * Cached in the same lazy way as viewClass, and passed to Server.cloak alongside it.
   */
  static Class starTeamViewClass;
  /**
   * Each value is a separate bit, so flags can be ORed together and tested with a mask. For
   * example, REFERENCE | BRANCH is 1 + 4 = 5, and BRANCH_ALL is bit 16 (65536), well clear of the
   * low flags.
   */
  interface ViewFlags {
    int REFERENCE = 1;
    int ROOT = 2;
    int BRANCH =4;
    int NON_DERIVED = 8;
    int BRANCH_ALL = 0x10000;
    int BRANCH_NONE = 0x20000;
    int READ_ONLY = 0x10000000;
  }
  /**
   * A single bit; BRANCH_ON_SHARE is 1.
   */
  interface ViewShareFlags {
    int BRANCH_ON_SHARE =1;
  }
  /**
   * Leaves m_wrap unset, so a subclass using it must assign the SDK object itself before any
   * forwarding method runs.
   */
  protected View() {
  }
  /**
   * Stores the given SDK view through the superclass, which is where unwrap later reads it from.
   */
  protected View(com.starteam.View wrap) {
    super(wrap);
  }
  /**
   * A null SDK view maps to null. Otherwise the owning server is wrapped first and Server.cloak
   * receives it with both class objects and the SDK view. Errors raised on the way, including a
   * failed class load inside a RuntimeException, go through Server.wrap.
   */
  public static View wrap(com.starteam.View wrap) {
    try {
      if (wrap == null) {
        return (View) null;
      }
      return (View) Server.cloak(
          Server.wrap(wrap.getServer()),
          viewClass != null ? viewClass : (viewClass = classForName("com.caltalix.starteam.View")),
          starTeamViewClass != null ? starTeamViewClass : (starTeamViewClass = classForName("com.starteam.View")),
          (Object) wrap);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null array yields an empty array rather than null, so callers can loop without a check. Each
   * element goes through the single-view wrap, so a null element stays null. For example, {v1,
   * null} becomes a 2-element array with a null second slot.
   */
  static View[] wrap(com.starteam.View[] wrap) {
    if (wrap == null) {
      return new View[0];
    }
    View[] r = new View[wrap.length];
    for (int i = 0; i < wrap.length; ++i) {
      r[i] = View.wrap(wrap[i]);
    }
    return r;
  }
  /**
   * Casts whatever the superclass holds. If that object is not a com.starteam.View, the cast
   * throws ClassCastException, which the calling method passes through Server.wrap.
   */
  protected com.starteam.View unwrapVw() {
    return (com.starteam.View) this.unwrap();
  }
  /**
   * sharedFolder and configuration are dereferenced without a null check, so both must be
   * supplied. The configuration is converted against this view's SDK object, and the new SDK child
   * view is wrapped on return.
   */
  public View createChildViewShareAllItems(String name, String description, Folder sharedFolder, String path, ViewConfiguration configuration, boolean branchOnShare) {
    try {
      return View.wrap(this.unwrapVw()
          .createChildViewShareAllItems(name, description, (com.starteam.Folder) sharedFolder.unwrap(), path, configuration.unwrap(this.unwrapVw()), branchOnShare));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Same argument handling as createChildViewShareAllItems; only the SDK method, and so which
   * items the child shares, differs.
   */
  public View createChildViewShareDefaultItems(String name, String description, Folder sharedFolder, String path, ViewConfiguration configuration, boolean branchOnShare) {
    try {
      return View.wrap(this.unwrapVw()
          .createChildViewShareDefaultItems(name, description, (com.starteam.Folder) sharedFolder.unwrap(), path, configuration.unwrap(this.unwrapVw()), branchOnShare));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Same argument handling as the other createChildView variants, calling the SDK's no-items form.
   */
  public View createChildViewShareNoItems(String name, String description, Folder sharedFolder, String path, ViewConfiguration configuration, boolean branchOnShare) {
    try {
      return View.wrap(this.unwrapVw()
          .createChildViewShareNoItems(name, description, (com.starteam.Folder) sharedFolder.unwrap(), path, configuration.unwrap(this.unwrapVw()), branchOnShare));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The package types are converted element by element into an SDK TypeCollection that selects
   * which items are shared. A null types array passes null into the TypeCollection constructor; an
   * empty one gives an empty collection.
   */
  public View createChildViewShareTheseItems(String name, String description, Folder sharedFolder, String path, ViewConfiguration configuration, boolean branchOnShare, Type[] types) {
    try {
      // Keeps the same length and order as the input. For example, two types give a 2-element SDK
      // array filled at indexes 0 and 1.
      com.starteam.Type[] unwrappedTypes = types == null ? null : new com.starteam.Type[types.length];
      if (unwrappedTypes != null) {
        for (int i = 0; i < types.length; ++i) {
          unwrappedTypes[i] = types[i].unwrap();
        }
      }
      return View.wrap(this.unwrapVw()
          .createChildViewShareTheseItems(name, description, (com.starteam.Folder) sharedFolder.unwrap(), path, configuration.unwrap(this.unwrapVw()), branchOnShare, new TypeCollection(unwrappedTypes)));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Builds a fresh SDK view and stores it directly in m_wrap. sourceView and sharedFolder may be
   * null and are passed on as null. A non-null configuration is converted against sourceView's SDK
   * view, so that pairing needs sourceView present.
   */
  public View(View sourceView, boolean isReference, boolean isRoot, String name, String description, Folder sharedFolder, String path, ViewConfiguration configuration, boolean branchOnShare) {
    try {
      m_wrap = new com.starteam.View(
          sourceView == null ? null : sourceView.unwrapVw(),
          isReference,
          isRoot,
          name,
          description,
          sharedFolder == null ? null : sharedFolder.unwrapFldr(),
          path,
          configuration == null ? null : configuration.unwrap(sourceView.unwrapVw()),
          branchOnShare);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Builds a new SDK view from a source view, name, description and working path; a null source
   * view is passed through as null.
   */
  public View(View sourceView, String name, String description, String path) {
    try {
      m_wrap = new com.starteam.View(
          sourceView == null ? null : sourceView.unwrapVw(),
          name,
          description,
          path);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A non-null configuration is converted against sourceView's SDK view, so it is only usable when
   * sourceView is also given.
   */
  public View(View sourceView, ViewConfiguration configuration) {
    try {
      m_wrap = new com.starteam.View(
          sourceView == null ? null : sourceView.unwrapVw(),
          configuration == null ? null : configuration.unwrap(sourceView.unwrapVw()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Adds only the exception routing through Server.wrap; the lookup itself is the superclass's.
   */
  public Object get(String name) throws com.caltalix.starteam.NoSuchPropertyException {
    try {
      return super.get(name);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Resolves the property by name through this view's package Type, unwraps the value to its SDK
   * form (null stays null), and wraps the previous value returned by the SDK's setValue.
   */
  public Object put(String name, Object value) throws com.caltalix.starteam.NoSuchPropertyException, ClassCastException {
    try {
      return _PrivateMethods_.wrap((Object)
          this.unwrapVw().setValue(this.getType().propertyForName(name).unwrap(),
              value == null ? null : _PrivateMethods_.unwrap(value)));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Unlike put, the property is found by numeric ID directly on the SDK type's property
   * collection, skipping the package Type lookup.
   */
  public Object putByPropertyID(int propID, Object value) throws com.caltalix.starteam.NoSuchPropertyException, ClassCastException {
    try {
      com.starteam.Property prop = this.unwrapVw().getType().getProperties().find(propID);
      return _PrivateMethods_.wrap((Object)
          this.unwrapVw().setValue(prop,
              value == null ? null : _PrivateMethods_.unwrap(value)));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Asks the SDK view to load its data; the result stays in the SDK object, not in this wrapper.
   */
  public void populate() {
    try {
      this.unwrapVw().populate();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public String getPath() {
    try {
      return (java.lang.String) this.unwrapVw().getPath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Paired with refresh: when this returns true, refresh reloads the SDK view's state.
   */
  public boolean isRefreshRequired() {
    try {
      return (boolean) this.unwrapVw().isRefreshRequired();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void refresh() {
    try {
      this.unwrapVw().refresh();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The SDK copy is wrapped as a new package View, so the copy has its own empty m_listeners
   * table.
   */
  public View copy() {
    try {
      return View.wrap((com.starteam.View) this.unwrapVw().copy());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null argument is passed to the SDK as null rather than rejected here.
   */
  public boolean isEqualTo(View item) {
    try {
      return (boolean) this.unwrapVw().isEqualTo(item == null ? null : item.unwrapVw());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isReference() {
    try {
      return (boolean) this.unwrapVw().isReference();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isReadOnly() {
    try {
      return (boolean) this.unwrapVw().isReadOnly();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isRoot() {
    try {
      return (boolean) this.unwrapVw().isRoot();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isBranch() {
    try {
      return (boolean) this.unwrapVw().isBranch();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isNonDerived() {
    try {
      return (boolean) this.unwrapVw().isNonDerived();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isBranchAll() {
    try {
      return (boolean) this.unwrapVw().isBranchAll();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isBranchNone() {
    try {
      return (boolean) this.unwrapVw().isBranchNone();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isBranchOnShare() {
    try {
      return (boolean) this.unwrapVw().isBranchOnShare();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void setBranchOnShare(boolean branchFlg) throws com.caltalix.starteam.NoSuchPropertyException {
    try {
      this.unwrapVw().setBranchOnShare(branchFlg);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isAccessible() {
    try {
      return (boolean) this.unwrapVw().isAccessible();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Gives the same answer as isAccessible, since both read the SDK's isAccessible.
   */
  public boolean getHaveAccessRights() {
    try {
      return (boolean) this.unwrapVw().isAccessible();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public int getViewID() {
    try {
      return (int) this.unwrapVw().getViewID();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * getViewID and getID read two separate SDK accessors and are not assumed to match.
   */
  public int getID() {
    try {
      return (int) this.unwrapVw().getID();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Returns the labels the SDK view already holds; fetchAllLabels asks the SDK for the full set
   * instead.
   */
  public Label[] getLabels() {
    try {
      return Label.wrap(this.unwrapVw().getLabels());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Active labels have their own discard, refresh-required and refresh calls on the SDK view.
   */
  public Label[] getActiveLabels() {
    try {
      return Label.wrap(this.unwrapVw().getActiveLabels());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void discardActiveLabels() {
    try {
      this.unwrapVw().discardActiveLabels();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isRefreshActiveLabelsRequired() {
    try {
      return (boolean) this.unwrapVw().isRefreshActiveLabelsRequired();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void refreshActiveLabels() {
    try {
      this.unwrapVw().refreshActiveLabels();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public Label[] fetchAllLabels() {
    try {
      return Label.wrap(this.unwrapVw().fetchAllLabels());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Looks up the project by ID on this view's server, then the view by ID inside it. If the
   * project is not found, null is passed to fetchAllLabels as the source view, so the SDK decides
   * what that means.
   */
  public Label[] fetchAllLabelsFromView(int projectID, int viewID) {
    try {
      com.starteam.Project project = this.getServer().unwrap()
          .findProject(projectID);
      com.starteam.View view = (com.starteam.View) (project != null ? project.findView(viewID) : null);
      return Label.wrap(this.unwrapVw().fetchAllLabels(view));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null labelTime is passed to the SDK as null; otherwise it is converted to its SDK form with
   * OLEDate.unwrap.
   */
  public Label createViewLabel(String name, String description, OLEDate labelTime, boolean isTip, boolean updateable) {
    try {
      return Label.wrap(this.unwrapVw()
          .createViewLabel(name, description, labelTime == null ? null : labelTime.unwrap(), isTip, updateable));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public Label createRevisionLabel(String name, String description, boolean updateable) {
    try {
      return Label.wrap(this.unwrapVw()
          .createRevisionLabel(name, description, updateable));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The source label may be null and is passed to the SDK as null; the new label is wrapped on
   * return.
   */
  public Label cloneViewLabel(Label label, String name, String description, boolean isTip, boolean updateable) {
    try {
      return Label.wrap(this.unwrapVw()
          .cloneViewLabel(label == null ? null : label.unwrap(), name, description, isTip, updateable));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Same label handling as cloneViewLabel, without the isTip flag, which view labels only take.
   */
  public Label cloneRevisionLabel(Label label, String name, String description, boolean updateable) {
    try {
      return Label.wrap(this.unwrapVw()
          .cloneRevisionLabel(label == null ? null : label.unwrap(), name, description, updateable));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public PromotionModel getPromotionModel() {
    try {
      return PromotionModel.wrap(this.unwrapVw()
          .getPromotionModel());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public String getDefaultPath() {
    try {
      return (java.lang.String) this.unwrapVw().getDefaultPath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void setDefaultPath(String defaultPath) {
    try {
      this.unwrapVw().setDefaultPath(defaultPath);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public String getAlternatePath() {
    try {
      return (java.lang.String) this.unwrapVw().getAlternatePath();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void setAlternatePath(String alternatePath) {
    try {
      this.unwrapVw().setAlternatePath(alternatePath);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null override is passed to the SDK as null; getStatusMethodOverride wraps whatever the SDK
   * then reports.
   */
  public void setStatusMethodOverride(StatusMethod override) {
    try {
      this.unwrapVw().setStatusMethodOverride(override == null ? null : override.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public StatusMethod getStatusMethodOverride() {
    try {
      return StatusMethod.wrap(this.unwrapVw()
          .getStatusMethodOverride());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public FileBasedStatusManager getFileStatusManager() {
    try {
      return FileBasedStatusManager.wrap(this.unwrapVw()
          .getFileStatusManager());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The SDK result is cast to com.starteam.Folder before wrapping.
   */
  public Folder getRootFolder() {
    try {
      return Folder.wrap((com.starteam.Folder) this.unwrapVw()
          .getRootFolder());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public ViewConfiguration getConfiguration() {
    try {
      return ViewConfiguration.wrap(this.unwrapVw()
          .getConfiguration());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * getConfiguration and getBaseConfiguration read two separate SDK accessors and wrap each result
   * on its own.
   */
  public ViewConfiguration getBaseConfiguration() {
    try {
      return ViewConfiguration.wrap(this.unwrapVw()
          .getBaseConfiguration());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public OLEDate getCreatedTime() {
    try {
      return OLEDate.wrap(this.unwrapVw()
          .getCreatedTime());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Returns only the creating user's numeric ID, taken from the SDK user object, not a user
   * wrapper.
   */
  public int getCreatedBy() {
    try {
      return (int) this.unwrapVw().getCreatedBy()
          .getID();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public String getDescription() {
    try {
      return (java.lang.String) this.unwrapVw().getDescription();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void setDescription(String description) {
    try {
      this.unwrapVw().setDescription(description);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public String getFullName() {
    try {
      return (java.lang.String) this.unwrapVw().getFullName();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Wraps the SDK server on every call; getProject and getParentView do the same for their SDK
   * objects.
   */
  public Server getServer() {
    try {
      return Server.wrap(this.unwrapVw()
          .getServer());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public String getName() {
    try {
      return (java.lang.String) this.unwrapVw().getName();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void setName(String name) {
    try {
      this.unwrapVw().setName(name);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public Project getProject() {
    try {
      return Project.wrap((com.starteam.Project) this.unwrapVw()
          .getProject());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public View getParentView() {
    try {
      return View.wrap((com.starteam.View) this.unwrapVw()
          .getParentView());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Goes through the array wrap, so an SDK null becomes an empty array here.
   */
  public View[] getDerivedViews() {
    try {
      return View.wrap((com.starteam.View[]) this.unwrapVw()
          .getDerivedViews());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public CheckinManager createCheckinManager() {
    try {
      return CheckinManager.wrap(this.unwrapVw()
          .createCheckinManager());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * options is unwrapped without a null check, so it must be given; the no-argument overload
   * leaves option choice to the SDK.
   */
  public CheckinManager createCheckinManager(CheckinOptions options) {
    try {
      return CheckinManager.wrap(this.unwrapVw()
          .createCheckinManager(options.unwrap()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public CheckoutManager createCheckoutManager() {
    try {
      return CheckoutManager.wrap(this.unwrapVw()
          .createCheckoutManager());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public CheckoutManager createCheckoutManager(CheckoutOptions options) {
    try {
      return CheckoutManager.wrap(this.unwrapVw()
          .createCheckoutManager(options.unwrap()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The integer permission code is turned into the SDK permission set by Server.getPermissions
   * before the check.
   */
  public boolean hasPermission(int permission) {
    try {
      return (boolean) this.unwrapVw()
          .hasPermissions(Server.getPermissions(permission));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * containerKey is a type name resolved through the server. The permission is then checked
   * against that type's container rather than the view itself.
   */
  public boolean hasPermission(int permission, String containerKey) {
    try {
      com.caltalix.starteam.Type type = this.getServer()
          .typeForName(containerKey);
      return (boolean) this.unwrapVw()
          .hasPermissions(Server.getPermissions(permission), type.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public AclEntry[] getACL() {
    try {
      return AclEntry.wrap(this.unwrapVw()
          .getRights());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null rights array is passed to the SDK as null; otherwise every entry is converted with
   * AclEntry.unwrap.
   */
  public void setACL(AclEntry[] rights) {
    try {
      this.unwrapVw().setRights(rights == null ? null : AclEntry.unwrap(rights));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Empty results are reported as null rather than a zero-length array. For example, an SDK rights
   * list with 0 entries gives null, while 2 entries give a 2-element array.
   */
  public AclEntry[] getContainerLevelACL(String containerKey) {
    try {
      com.caltalix.starteam.AclEntry[] entries = AclEntry.wrap(this.unwrapVw()
          .getRights(this.getServer().typeForName(containerKey).unwrap()));
      return entries.length == 0 ? (com.caltalix.starteam.AclEntry[]) null : entries;
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The type is resolved from containerKey in the same way as getContainerLevelACL, and null
   * rights go to the SDK as null.
   */
  public void setContainerLevelACL(AclEntry[] rights, String containerKey) {
    try {
      this.unwrapVw().setRights(this.getServer().typeForName(containerKey).unwrap(),
          rights == null ? null : AclEntry.unwrap(rights));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Looks up the folder on the SDK view by ID and wraps the SDK result.
   */
  public Folder findFolder(int id) {
    try {
      return Folder.wrap((com.starteam.Folder) this.unwrapVw()
          .findFolder(id));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null type is passed to the SDK as null; otherwise it must unwrap to an item type, because of
   * the cast.
   */
  public Item findItem(Type type, int id) {
    try {
      return Item.wrap(this.unwrapVw()
          .findItem((type == null ? null : (com.starteam.Item.Type) type.unwrap()), id));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * remove deletes the view through the SDK, and isDeleted reports the SDK state. discard and
   * update forward to the SDK's methods of the same names.
   */
  public void remove() {
    try {
      this.unwrapVw().remove();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isDeleted() {
    try {
      return (boolean) this.unwrapVw().isDeleted();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void discard() {
    try {
      this.unwrapVw().discard();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void update() {
    try {
      this.unwrapVw().update();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Labels, promotion model and folders each have a discard, refresh-required and refresh trio on
   * the SDK view; these methods forward to them one to one.
   */
  public void discardLabels() {
    try {
      this.unwrapVw().discardLabels();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isRefreshLabelsRequired() {
    try {
      return (boolean) this.unwrapVw().isRefreshLabelsRequired();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void refreshLabels() {
    try {
      this.unwrapVw().refreshLabels();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void refreshPromotionModel() {
    try {
      this.unwrapVw().refreshPromotionModel();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void refreshFolders() {
    try {
      this.unwrapVw().refreshFolders();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean isRefreshFoldersRequired() {
    try {
      return (boolean) this.unwrapVw().isRefreshFoldersRequired();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public void discardFolders() {
    try {
      this.unwrapVw().discardFolders();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A null endpoint is passed to the SDK as null; the SDK item that the endpoint resolves to is
   * wrapped.
   */
  public Item resolveLinkEndpoint(LinkEndpoint endpoint) {
    try {
      return Item.wrap(this.unwrapVw()
          .resolveLinkEndpoint(endpoint == null ? null : endpoint.unwrap()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Each ID is resolved to an item in this view and collected, so the SDK applies the read status
   * to all of them in one modifyReadStatus call. For example, IDs {3, 7} give a two-member
   * collection. itemIDs must not be null.
   */
  public void modifyItemsReadStatusForUser(int[] itemIDs, Type type, boolean isItemRead) {
    try {
      this.findItem(type, -1);
      ViewMemberCollection collection = new ViewMemberCollection();
      for (int i = 0; i < itemIDs.length; ++i) {
        collection.add(this.findItem(type, itemIDs[i]).unwrapItm());
      }
      collection.modifyReadStatus(isItemRead);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Builds the item collection the same way as modifyItemsReadStatusForUser, then passes the
   * boolean to the SDK's modifyBookmark.
   */
  public void modifyItemsFlagForUser(int[] itemIDs, Type type, boolean isItemRead) {
    try {
      this.findItem(type, -1);
      ViewMemberCollection collection = new ViewMemberCollection();
      for (int i = 0; i < itemIDs.length; ++i) {
        collection.add(this.findItem(type, itemIDs[i]).unwrapItm());
      }
      collection.modifyBookmark(isItemRead);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The type must unwrap to an SDK item type, because of the cast; null goes through as null. Note
   * the SDK argument order is type, then ID.
   */
  public Item getDisembodiedItem(int objectID, Type type) {
    try {
      return Item.wrap(this.unwrapVw()
          .getDisembodiedItem((type != null ? ((com.starteam.Item.Type) type.unwrap()) : null), objectID));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Gets the item by object ID as in getDisembodiedItem, takes its SDK history collection, and
   * converts it to an array for Item.wrap. An empty history gives a zero-length array.
   */
  public Item[] getHistoryForItemID(int objectID, Type type) {
    try {
      com.starteam.Item disembodied = this.unwrapVw()
          .getDisembodiedItem((type != null ? ((com.starteam.Item.Type) type.unwrap()) : null), objectID);
      ViewMemberCollection history = disembodied.getHistory();
      return Item.wrap((com.starteam.Item[]) history.toArray(new com.starteam.Item[0]));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Anything that is not a View, null included, is unequal. Otherwise equality is decided by the
   * wrapped SDK objects, so two wrappers around equal SDK views compare equal.
   */
  public boolean equals(Object rhs) {
    try {
      if (!(rhs instanceof View)) {
        return false;
      }
      return (boolean) this.unwrapVw()
          .equals((Object) ((View) rhs).unwrapVw());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Taken from the SDK object, matching equals, so wrappers work as Hashtable or HashMap keys.
   */
  public int hashCode() {
    try {
      return (int) this.unwrapVw().hashCode();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public boolean hasNewNotificationItems(String typeName) {
    try {
      // The type name is resolved through the server; the instanceof test below guards the cast.
      Type type = this.getServer().typeForName(typeName);
      // Only item types have notification items.
      return type.unwrap() instanceof com.starteam.Item.Type
        && this.unwrapVw().hasNewNotificationItems((com.starteam.Item.Type) type.unwrap());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * For each new SDK item, a NotificationItem is built from the wrapped item's view, type, ID,
   * parent folder ID and object ID. For example, three new items give a 3-element array in the
   * SDK's order. Here the type is cast to an item type without a check.
   */
  public NotificationItem[] getNewNotificationItems(String typeName) {
    try {
      Type type = this.getServer().typeForName(typeName);
      ViewMemberCollection items = (ViewMemberCollection)this.unwrapVw().getNewNotificationItems((com.starteam.Item.Type) type.unwrap());
      NotificationItem[] pItems = new NotificationItem[items.size()];
      for (int i=0; i<items.size(); i++) {
        Item item = Item.wrap((com.starteam.Item)items.get(i));
        pItems[i] = new NotificationItem(item.getView(), item.getType(), item.getID(), item.getParentFolder().getID(), item.getObjectID());
      }
      return pItems;
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Uses the SDK view's text, so logs show the SDK's description.
   */
  public String toString() {
    try {
      return (java.lang.String) this.unwrapVw().toString();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Closes the SDK view.
   */
  public void close() {
    try {
      this.unwrapVw().close();
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  public RecycleBin getRecycleBin() {
    try {
      return RecycleBin.wrap(this.unwrapVw()
          .getRecycleBin());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Because every listener kind shares m_listeners, an object already added through any add method
   * is skipped. The adapter is stored before it is handed to the SDK, so removeViewListener can
   * give the SDK that same instance. Hashtable rejects null keys, so a null listener throws
   * NullPointerException.
   */
  public void addViewListener(ViewListener listener) {
    try {
      if (m_listeners.containsKey(listener)) return;
      ViewListenerImpl impl = new ViewListenerImpl(listener);
      m_listeners.put(listener, impl);
      this.unwrapVw().addViewListener(impl);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The map entry is taken out first, then the adapter it held is handed to the SDK's remove.
   */
  public void removeViewListener(ViewListener listener) {
    try {
      ViewListenerImpl impl = null;
      if (m_listeners.containsKey(listener)) {
        impl = (ViewListenerImpl) m_listeners.remove(listener);
      }
      this.unwrapVw().removeViewListener(impl);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Follows the same pattern as addViewListener, with a label adapter.
   */
  public void addLabelListener(LabelListener listener) {
    try {
      if (m_listeners.containsKey(listener)) return;
      LabelListenerImpl impl = new LabelListenerImpl(listener);
      m_listeners.put(listener, impl);
      this.unwrapVw().addLabelListener(impl);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Mirrors removeViewListener for label adapters.
   */
  public void removeLabelListener(LabelListener listener) {
    try {
      LabelListenerImpl impl = null;
      if (m_listeners.containsKey(listener)) {
        impl = (LabelListenerImpl) m_listeners.remove(listener);
      }
      this.unwrapVw().removeLabelListener(impl);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * One listener object may implement both FolderListener and FolderTreeListener, so each matching
   * interface gets its own adapter, registered with the SDK separately. All of them are stored
   * together in a Vector. For example, a listener implementing both gives a 2-element Vector; one
   * implementing neither gives an empty Vector and no SDK registration.
   */
  public void addFolderListener(IFolderListener listener) {
    try {
      if (m_listeners.containsKey(listener)) return;
      Object unused = null;
      Vector impls = new Vector();
      if (listener instanceof FolderListener) {
        FolderListenerImpl impl = new FolderListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addFolderListener(impl);
      }
      if (listener instanceof FolderTreeListener) {
        FolderTreeListenerImpl impl = new FolderTreeListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addFolderListener(impl);
      }
      m_listeners.put(listener, impls);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Removes the Vector stored by addFolderListener and unregisters every adapter in it. A listener
   * that was never added leaves both the map and the SDK untouched.
   */
  public void removeFolderListener(IFolderListener listener) {
    try {
      Object unused = null;
      Vector impls = new Vector();
      if (m_listeners.containsKey(listener)) {
        impls = (Vector) m_listeners.remove(listener);
        for(Iterator it = impls.iterator(); it.hasNext();) {
          this.unwrapVw().removeFolderListener((com.starteam.events.IFolderListener) it.next());
        }
      }
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Follows the single-adapter pattern of addViewListener.
   */
  public void addFolderUpdateListener(FolderUpdateListener listener) {
    try {
      if (m_listeners.containsKey(listener)) return;
      FolderUpdateListenerImpl impl = new FolderUpdateListenerImpl(listener);
      m_listeners.put(listener, impl);
      this.unwrapVw().addFolderUpdateListener(impl);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Mirrors removeViewListener for folder update adapters.
   */
  public void removeFolderUpdateListener(FolderUpdateListener listener) {
    try {
      FolderUpdateListenerImpl impl = null;
      if (m_listeners.containsKey(listener)) {
        impl = (FolderUpdateListenerImpl) m_listeners.remove(listener);
      }
      this.unwrapVw().removeFolderUpdateListener(impl);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * A listener can implement any mix of ItemListener, ItemIDListener, ItemListListener and
   * NotificationListener. Each matching interface gets its own adapter, registered for the same
   * type, and all are kept in one Vector. For example, a listener implementing two of them yields
   * two SDK registrations. A null type is passed to the SDK as null.
   */
  public void addItemListener(IItemListener listener, Type type) {
    try {
      if (m_listeners.containsKey(listener)) return;
      Object unused = null;
      Vector impls = new Vector();
      if (listener instanceof ItemListener) {
        ItemListenerImpl impl = new ItemListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
      }
      if (listener instanceof ItemIDListener) {
        ItemIDListenerImpl impl = new ItemIDListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
      }
      if (listener instanceof ItemListListener) {
        ItemListListenerImpl impl = new ItemListListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
      }
      if (listener instanceof NotificationListener) {
        NotificationListenerImpl impl = new NotificationListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
      }
      m_listeners.put(listener, impls);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Adapters are made exactly as in the two-argument overload, but every one is registered with
   * the same filtered property collection. Names that the type's properties do not contain are
   * skipped. For example, if only the first of two names matches, the collection holds one
   * property.
   */
  public void addItemListener(IItemListener listener, Type type, String[] propertyNames) {
    try {
      if (m_listeners.containsKey(listener)) return;
      Object unused = null;
      Vector impls = new Vector();
      PropertyCollection pc = new PropertyCollection();
      for (int i = 0; i < propertyNames.length; i++) {
        com.starteam.Property prop = type.unwrap().getProperties().find(propertyNames[i]);
        if (prop != null) {
          pc.add(prop);
        }
      }
      if (listener instanceof ItemListener) {
        ItemListenerImpl impl = new ItemListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()), pc);
      }
      if (listener instanceof ItemIDListener) {
        ItemIDListenerImpl impl = new ItemIDListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()), pc);
      }
      if (listener instanceof ItemListListener) {
        ItemListListenerImpl impl = new ItemListListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()), pc);
      }
      if (listener instanceof NotificationListener) {
        NotificationListenerImpl impl = new NotificationListenerImpl(listener);
        impls.add(impl);
        this.unwrapVw().addItemListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()), pc);
      }
      m_listeners.put(listener, impls);
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Unregisters every adapter stored in the listener's Vector, passing the given type on to the
   * SDK with each. The type is not recorded at add time, so the caller supplies it again here.
   */
  public void removeItemListener(IItemListener listener, Type type) {
    try {
      Object unused = null;
      Vector impls = new Vector();
      if (m_listeners.containsKey(listener)) {
        impls = (Vector) m_listeners.remove(listener);
        for(Iterator it = impls.iterator(); it.hasNext();) {
          this.unwrapVw().removeItemListener((com.starteam.events.IItemListener) it.next(), (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
        }
      }
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Uses the single-adapter pattern, with the SDK registration tied to the given item type.
   */
  public void addItemUpdateListener(ItemUpdateListener listener, Type type) {
    try {
      if (m_listeners.containsKey(listener)) return;
      ItemUpdateListenerImpl impl = new ItemUpdateListenerImpl(listener);
      m_listeners.put(listener, impl);
      this.unwrapVw().addItemUpdateListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * The same type is passed to the SDK on removal, as the add call did.
   */
  public void removeItemUpdateListener(ItemUpdateListener listener, Type type) {
    try {
      ItemUpdateListenerImpl impl = null;
      if (m_listeners.containsKey(listener)) {
        impl = (ItemUpdateListenerImpl) m_listeners.remove(listener);
      }
      this.unwrapVw().removeItemUpdateListener(impl, (type == null ? null : (com.starteam.Item.Type) type.unwrap()));
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * View ownership is not available through this API; this throws on every call.
   */
  public int getOwner() {
    throw new UnsupportedOperationException();
  }
  /**
   * Ownership can't be acquired through this API either; this throws on every call.
   */
  public void acquireOwnership() {
    throw new UnsupportedOperationException();
  }
  /**
   * The SDK parent container is converted by _PrivateMethods_.wrapSecurableContainer into the
   * package's container interface.
   */
  public ISecurableContainer getParentContainer() {
    try {
      return _PrivateMethods_.wrapSecurableContainer(this.unwrapVw().getParentContainer());
    } catch (RuntimeException e) {
      throw Server.wrap(e);
    }
  }
  /**
   * Used for the cached Class fields. A missing class becomes a NoClassDefFoundError with the
   * ClassNotFoundException kept as its cause, so callers need not handle a checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      NoClassDefFoundError e1 = new NoClassDefFoundError();
      e1.initCause(e);
      throw e1;
    }
  }
}

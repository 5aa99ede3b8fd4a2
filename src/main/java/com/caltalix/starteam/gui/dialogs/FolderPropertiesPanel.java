/*
 * Tabbed property panel for one folder, driven by the base class through refreshItem, reset,
 * getCurrentValues, setValue, canSave and applyChanges. refreshItem stores the folder, has reset
 * reload the values table, then rebuilds the tabs. addTabs builds the general tab from those
 * values, plus exclude, history and link tabs for folders that are not disembodied. Saving writes
 * the per-user visibility and working-path choices to the client options before updating the
 * folder, and discards the folder's edits if any step throws.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class FolderPropertiesPanel extends AbstractPropertyPanel {

  private static final String EMPTY_TEXT = "";
  private Folder folder;
  private Type itemType;
  private FolderPanel2 generalPanel;
  private FolderExcludePanel excludePanel;
  private EolPathSettingsPanel optionsPanel;
  private FolderListPanel historyPanel;
  private FolderPanel linkPanel;
  private JTabbedPane tabbedPane;
  /**
   * Captured in reset so that applyPathChanges compares the panel against the alternate-path state
   * at load time.
   */
  private boolean wasAlternate = false;
  private String originalAltPath = null;

  public FolderPropertiesPanel() {
    super();
    init();
  }

  private void init() {
    createTabs();
  }

  protected String getItemName(Item item) {
    return Res.getString(ResIDs.FOLDER_PROPS_ITEM_NAME);
  }

  /**
   * Called once from the constructor; later refreshes only empty and refill this tabbed pane.
   */
  public void createTabs() {
    tabbedPane = new JTabbedPane();
    add(tabbedPane, BorderLayout.CENTER);
  }

  /**
   * Reads this.folder and the values that reset stored, so reset must run first, as refreshItem
   * ensures.
   */
  public void addTabs(Folder folder) {
    // General
    boolean getDesc = false;
    Object folderName = values.get(propertyNames.FOLDER_NAME);
    Object desc = values.get(propertyNames.FOLDER_DESCRIPTION);
    String createdUser = "";
    if (PropertyDisplayUtils.hasProperty(itemType, propertyNames.CREATED_USER_ID))
      createdUser = PropertyDisplayUtils.getPropertyTextByName(this.folder, propertyNames.CREATED_USER_ID);
    String createdTime = "";
    if (PropertyDisplayUtils.hasProperty(itemType, propertyNames.CREATED_TIME))
      createdTime = PropertyDisplayUtils.getPropertyTextByName(this.folder, propertyNames.CREATED_TIME);
    boolean isDefault = true;
    String dirName = "";
    String dirPath = "";

    generalPanel =
        new FolderPanel2(this.folder,
            folderName,
            desc,
            createdUser,
            createdTime,
            isDefault,
            getDesc,
            dirName,
            dirPath);
    generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    tabbedPane.addTab(Res.getString(ResIDs.NAME_TAB_NAME), generalPanel);
    // Stays null for disembodied folders, which makes getCurrentValues omit the exclude keys.
    excludePanel = null;

    if (!this.folder.isDisembodied()) {
      // Exclusions
      excludePanel = new FolderExcludePanel(values.get(propertyNames.FOLDER_EXCLUDE_FLAGS),
          values.get(propertyNames.FOLDER_EXCLUDE_SPEC),
          this.folder.resolveExcludeList());
      excludePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tabbedPane.addTab(Res.getString(ResIDs.EXCLUDE_TAB_NAME), excludePanel);

      // History
      try {
        // If loading history throws, only the history tab is skipped; the link tab is still added.
        folder.getHistory();
        historyPanel = new FolderListPanel(folder, (DisposingDialog) null);
        historyPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tabbedPane.addTab(Res.getString(ResIDs.HISTORY_TAB_NAME), historyPanel);
      } catch (Exception ignored) {
        /* ignored */
      }

      // Folder Link
      linkPanel = new FolderPanel(folder, (DisposingDialog) null);
      linkPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tabbedPane.addTab(Res.getString(ResIDs.LINK_TAB_NAME), linkPanel);
    }
  }

  /**
   * Each property the folder's type has is stored with its value; a missing one is stored as the
   * LOCK marker so that setValue never writes it.
   */
  public void reset() {
    if (folder == null)
      return;

    wasAlternate = folder.getAlternatePathFragment() != null;
    originalAltPath = folder.getAlternatePathFragment();

    // Property names are refreshed from the folder's server before any lookup below uses them.
    this.propertyNames = folder.getView().getProject().getServer().getPropertyNames();
    itemType = folder.getType();

    if ( PropertyDisplayUtils.hasProperty(itemType, propertyNames.FOLDER_NAME) )
      values.put(propertyNames.FOLDER_NAME, folder.get(propertyNames.FOLDER_NAME));
    else
      values.put(propertyNames.FOLDER_NAME, AbstractPropertyPanel.LOCK);
    if ( PropertyDisplayUtils.hasProperty(itemType, propertyNames.FOLDER_DESCRIPTION) )
      values.put(propertyNames.FOLDER_DESCRIPTION,
          folder.get(propertyNames.FOLDER_DESCRIPTION));
    else
      values.put(propertyNames.FOLDER_DESCRIPTION, AbstractPropertyPanel.LOCK);

    // Exclude settings are loaded only for folders that addTabs gives an exclude tab.
    if (!folder.isDisembodied()) {
      if ( PropertyDisplayUtils.hasProperty(itemType, propertyNames.FOLDER_EXCLUDE_FLAGS) )
        values.put(propertyNames.FOLDER_EXCLUDE_FLAGS,
            folder.get(propertyNames.FOLDER_EXCLUDE_FLAGS));
      else
        values.put(propertyNames.FOLDER_EXCLUDE_FLAGS, AbstractPropertyPanel.LOCK);
      if ( PropertyDisplayUtils.hasProperty(itemType, propertyNames.FOLDER_EXCLUDE_SPEC) )
        values.put(propertyNames.FOLDER_EXCLUDE_SPEC,
            folder.get(propertyNames.FOLDER_EXCLUDE_SPEC));
      else
        values.put(propertyNames.FOLDER_EXCLUDE_SPEC, AbstractPropertyPanel.LOCK);
    }
  }

  /**
   * Reads the edited values back from the tab panels under the same keys reset uses; with no
   * folder the table is empty.
   */
  public Hashtable getCurrentValues() {
    Hashtable currentValues = new Hashtable();
    if (folder == null)
      return currentValues;

    currentValues.put(propertyNames.FOLDER_NAME, generalPanel.getAttributes());
    currentValues.put(propertyNames.FOLDER_DESCRIPTION, generalPanel.getSecondaryValue());

    if (excludePanel != null) {
      currentValues.put(propertyNames.FOLDER_EXCLUDE_FLAGS, excludePanel.getExcludeFlags());
      currentValues.put(propertyNames.FOLDER_EXCLUDE_SPEC, excludePanel.getExcludeSpec());
    }

    return currentValues;
  }

  protected void refreshItem(Item item) {
    Folder folder = null;
    if (item != null)
      folder = (Folder) item;

    // The field is set before reset because reset reads it instead of the argument.
    this.folder = folder;
    values.clear();
    reset();

    if (folder == null)
      tabbedPane.removeAll();
    else {
      // Both branches end in addTabs; existing tabs are removed first so they are not duplicated.
      if (tabbedPane.getComponentCount() == 0)
        addTabs(folder);
      else {
        tabbedPane.removeAll();
        addTabs(folder);
      }
    }

    // Needed because tabs were added or removed after the pane was shown.
    tabbedPane.revalidate();
    tabbedPane.repaint();
  }

  protected Item getSourceItem() {
    return folder;
  }

  public void setValue(Object key, Object value) {
    // LOCK entries are skipped, so properties the folder type lacks are never written.
    if (!value.equals(AbstractPropertyPanel.LOCK))
      folder.put((String) key, value);
  }

  /**
   * Covers four cases: alternate to alternate, alternate to default, default to alternate, default
   * to default. Returns true only when the default path fragment changed; for example, default
   * "src" left unchecked with name "source" sets the fragment to "source" and returns true.
   */
  private boolean applyPathChanges()
    throws IOException {
    // Disembodied folders return before user visibility is saved.
    if (folder.isDisembodied())
      return false;

    boolean needUpdate = false;

    // Visibility is saved first, whichever path case applies.
    saveUserVisible();

    if (wasAlternate) {
      if (generalPanel.isDirectoryChecked()) {
        String pathFragment = generalPanel.getDirectoryPath();
        if (!pathFragment.equals(originalAltPath)) {
          Log.debug("was alt, still alt but different: " + pathFragment);
          saveAlternatePath(pathFragment, true);
        }
      } else {
        // alt path removed, use name only default
        Log.debug("was alt but now default");
        saveAlternatePath(null, false);
        if (!folder.getDefaultPathFragment().equals(generalPanel.getDirectoryName())) {
          folder.setDefaultPathFragment(generalPanel.getDirectoryName());
          needUpdate = true;
        }
      }
    } else {
      if (generalPanel.isDirectoryChecked()) {
        String pathFragment = generalPanel.getDirectoryPath();
        Log.debug("was default, now alt: " + generalPanel.getDirectoryPath());
        saveAlternatePath(pathFragment, true);
      } else {
        Log.debug("was default, still default");
        String curName = generalPanel.getDirectoryName();
        if (!curName.equals(folder.getDefaultPathFragment())) {
          folder.setDefaultPathFragment(curName);
          needUpdate = true;
        }
      }
    }

    return needUpdate;
  }

  private void saveAlternatePath(String pathFragment, boolean enable)
    throws IOException {
    // Options are reloaded if needed before being changed and saved.
    StarTeamClientOptions ops = StarTeamClientOptions.getDefault();
    ops.reloadIfNeeded();

    // A folder with no parent keeps its alternate path in the view's settings; any other folder
    // keeps it in its own settings.
    if (folder.getParentFolder() == null) {
      // top level, use view settings
      ops.setViewAlternatePathEnabled(folder.getView(), enable);
      if (enable) {
        folder.setAlternatePathFragment(pathFragment);
        ops.setViewAlternatePath(folder.getView(), pathFragment);
      } else {
        // Disabling clears the folder's fragment but leaves any stored path in the options as it
        // was.
        folder.setAlternatePathFragment(null);
      }
    } else {
      ops.setFolderAlternatePathEnabled(folder, enable);
      if (enable) {
        folder.setAlternatePathFragment(pathFragment);
        ops.setFolderAlternatePath(folder, pathFragment);
      } else {
        folder.setAlternatePathFragment(null);
      }
    }

    ops.save();
  }

  private void saveUserVisible()
    throws IOException {
    boolean nowVisible = generalPanel.isUserVisible();

    boolean curState = folder.getUserVisible();
    // The options are written only when the visibility actually changed.
    if (curState != nowVisible) {
      StarTeamClientOptions ops = StarTeamClientOptions.getDefault();
      ops.reloadIfNeeded();
      folder.setUserVisible(nowVisible);
      ops.setFolderUserVisible(folder, nowVisible);
      ops.save();
    }
  }

  /**
   * The caller's changes flag or a changed default path triggers folder.update; any exception is
   * shown, the folder's edits are discarded when canDiscard allows, and false is returned.
   */
  public boolean applyChanges(boolean changes) {
    try {
      boolean needUpdate = applyPathChanges();
      if (changes || needUpdate)
        folder.update();
      return true;
    } catch (Exception e) {
      ErrorHandler.showError(this, e);
      // Discard any changes we made.
      if (canDiscard((Item) folder))
        folder.discard();
      return false;
    }
  }

  public boolean hasOtherChanges() {
    // This panel reports no changes beyond those in the values table.
    return false;
  }

  public boolean canSave() {
    boolean ok = generalPanel.validateName();

    // Select the name tab if the name is bad.
    if (!ok)
      tabbedPane.setSelectedIndex(0);

    return ok;
  }

}

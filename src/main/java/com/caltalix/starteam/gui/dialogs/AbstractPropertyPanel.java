package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * AbstractPropertyPanel simplifies saving changes and tracking
 * all changes that are made to an Item.
 *
 *<p>In most cases you will only need to override three methods:
 * <UL>
  * <LI>1. refreshItem(Item) - This method is called for a change of Item. An implementation MUST
 *  call setValue for values that this method provides for a property listed in
 *  values.</LI>
  * <LI>2. getCurrentValues() - This method is called to determine the current values
  * in the display. The values returned are compared with the stored values for the property names
 *  listed in the values hashtable.</LI>
  * <LI>3. applyChanges(hasChanges) - This method is called when saving changes, after
 *  the changed values have been passed to setValue.</LI>
  *
 *  </UL>
 * </p>
 *
 *<p>Other methods you will often need to implement or override are:
 * <UL>
  * <LI>1. canSave() - Returns true if the changes may be saved.</LI>
  * <LI>2. setValue(property, value) - Update the value for a property.</LI>
 * </UL>
 * </p>
 *
 */
public abstract class AbstractPropertyPanel extends JPanel
{
  private static final String EMPTY_STRING = "";
  private static final String ZERO_STRING = "0";
  private boolean saving = false;
  private boolean readOnly = false;
  protected static final Object LOCK = new Object();
  /**
   * hashtable where stored values and property names are kept.
   */
  protected Hashtable values;
  /**
   * hashtable where property names are kept
   */
  protected PropertyNames propertyNames = null;
  protected boolean modified = false;

  /**
   * Constructor
   */
  public AbstractPropertyPanel()
  {
    initLayout();
  }


  /**
   * Setup base layout of this panel and the stored values table.
   */
  private void initLayout()
  {
    setLayout(new BorderLayout());

    values = new Hashtable();
  }

  /**
   * Determine if the item can be edited. An item is considered editable if the
   * panel is not read-only, the view is not read-only and at the tip
   * configuration, and the item is not locked by another user. Subclasses can override
   * this method
   *
   *@param item the Item to check
   *@return true if the Item can be edited, false otherwise.
   */
  public boolean isEditable(Item item)
  {
    // A read-only view, or any configuration other than the tip, makes the item non-editable.
    boolean isTip = !item.getView().isReadOnly() && item.getView().getConfiguration().isTip();
    boolean lockedByOther = isLockedByOther(item);
    return !readOnly && isTip && !lockedByOther;
  }

  /**
   * Determine if the specified item can be discarded: it is not
   * new and the panel is not read-only.
   */
  public boolean canDiscard(Item item)
  {
    // New items and read-only panels never discard.
    return !item.isNew() && !readOnly;
  }

  /**
   * Update the display to match the given Item. The display
   * controls on the base panel do not need to be set by this method.
   *
   *@param item the Item to display.
   */
  protected abstract void refreshItem(Item item);

  /**
   * Does the component allow Apply to be used.
   *
   *@return true if apply can be used, false otherwise.
   */
  protected abstract boolean canSave();

  /**
   * Returns the source item for this panel.
   */
  protected abstract Item getSourceItem();

  /**
   * Reset the display to the values in the Item.
   *
   * This need to call setValue for properties it will
   * set, so that they can be cancelled if reset is called.
   */
  public abstract void reset();

  /**
   * Returns the current values of all the properties
   * on this panel and the base panel. That is all the properties
   * where changes may have been made. The property names in
   * the returned Hashtable are not the fixed names. They are
   * symbolic values.
   *
   *@return Hashtable containing the current values as entered by the user displayed in the component.
   */
  public abstract Hashtable getCurrentValues();

  /**
   * Set a value from the panel as valid. This must be
   * called by any method that updates a component on the panel
   * or the base panel so that reset will work correctly.
   *
   *@param property the property to set.
   *@param value the value for the property
   */
  public abstract void setValue(Object property, Object value);

  /**
   * Apply any changes to the fields displayed on this panel.
   *
   *@param hasChanges true if changes were made to the item, false otherwise.
   *@return true if the changes were valid, false if there are invalid changes.
   */
  public abstract boolean applyChanges(boolean hasChanges);

  /**
   * Determine if the panel has changes in addition to the base panel.
   * The base panel monitors name and comment fields and will determine
   * if those changed.
   *
   *@return true if there were any validated and applied changes, false otherwise.
   */
  public abstract boolean hasOtherChanges();

  /**
   * Returns the item being displayed by this panel. Note that
   * any changes made are not written into the return
   * value as those changes are not valid until applyChanges
   * is called.
   *
   *@return the item being displayed.
   */
  public Item getCurrentItem()
  {
    return getSourceItem();
  }


  public void showItem(Item item)
  {
    refreshItem(item);
  }


  /**
   * Return the AbstractPropertyPanel - ourselves!
   */
  public JComponent getDisplayComponent()
  {
    return this;
  }

  /**
   * If the current item is editable and can be saved, commit the
   * item now without closing. Returns false if it cannot be saved
   * or saving failed.
   */

  public boolean commitIfValid()
  {
    // get the item
    Item item = getCurrentItem();
    // if nothing to do, just return true
    if (item == null || !isEditable(item) )
    {
      // A null or non-editable item counts as success, with nothing saved.
      return true;
    }

    // if we can't save, then return false
    if (!canSave())
    {
      return false;
    }

    // the item is there and all its values have been entered,
    // so commit it now.
    boolean result;
    try
    {
      // saving is cleared both on success and in the catch block.
      saving = true;


      // The result of the save is returned even though the item is then discarded and redisplayed
      // from its stored state.
      result = saveChanges(true);


      prepareItem(item);



      // Checked again after saving, since the save may have changed whether the item is new.
      if (canDiscard(item))
      {
        item.discard();
      }
      refreshItem(item);


      saving = false;
    }
    catch (Exception e)
    {
      ErrorHandler.showError(this, e);
      saving = false;
      result = false;
    }

    return result;
  }

  /**
   * Refresh the item being displayed, discarding its cached values.
   */
  public void saveItem()
  {
    // get the item
    Item item = getCurrentItem();
    if (item == null)
    {
      return;
    }

    try
    {
      if (canDiscard(item))
      {
        // For an existing item, cached values are dropped before the item is marked read and
        // redisplayed.
        item.discard();
        saving = true;


        prepareItem(item);




        if (canDiscard(item))
        {
          item.discard();
        }
        refreshItem(item);


        saving = false;
      }
      else if (item.isNew())
      {
        // Copy the values of the item into a temp table, then discard
        // the item and copy the values back in.
        Hashtable tempValues = new Hashtable();
        // Discarding a new item would drop what the user entered. Values that are present and not
        // client-calculated are copied out and put back afterwards.
        Property[] properties = item.getType().getProperties();
        for ( int i=0; i< properties.length; i++)
        {
          if (!properties[i].isClientCalculated())
          {
            String name = properties[i].getName();
            if (item.hasValues(new String[]{name}) )
            {
              tempValues.put(name, item.get(name));
            }
          }
        }
        item.discard();
        Enumeration keys = tempValues.keys();
        while(keys.hasMoreElements())
        {
          String key = (String)keys.nextElement();
          item.put(key, tempValues.get(key));
        }
        saving = true;


        prepareItem(item);

        if (canDiscard(item))
        {
          item.discard();
        }
        refreshItem(item);


        saving = false;
        return;




      }
    }
    catch (Exception e)
    {
      ErrorHandler.showError(this, e);
      saving = false;
    }
  }

  /**
   * Check for any changes within the component
   *
   *@return true if there are changes, otherwise false.
   */
  public boolean hasChanges()
  {

    // This can open the comment warning dialog, because it runs the same comparison as a save.
    return saveChanges(false);
  }


  public void setReadOnly(boolean isReadOnly)
  {
    this.readOnly = isReadOnly;
  }

  /**
   * @return true if read only, false otherwise
   */
  public boolean isReadOnly()
  {
    return readOnly;
  }

  /**
   * Does nothing; this panel does not register property change listeners.
   *
   * @param listener ignored
   */
  public void addPropertyChangeListener(String property, PropertyChangeListener listener)
  {

  }

  /**
   * Does nothing; this panel does not register property change listeners.
   *
   * @param listener ignored
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {

  }


  public void removePropertyChangeListener(String property, PropertyChangeListener listener)
  {

  }


  public void removePropertyChangeListener(PropertyChangeListener listener)
  {

  }

  /**
   * Does nothing; the <code>ErrorHandler</code> is ignored.
   */
  public void setErrorHandler( final com.caltalix.starteam.gui.basic.ErrorHandler handler )
  {

  }

  // ---------------------------- Protected Methods ----------------------------

  /**
   * Compares the current values with the stored values. When saving, the
   * changed values are passed to setValue and applyChanges is called.
   *
   * @param saving true to apply the changes, false to only check for them
   * @return true if the check was valid, false otherwise
   */
  public boolean saveChanges(boolean saving)
  {
    String originalComment = EMPTY_STRING;
    String currentComment = EMPTY_STRING;
    boolean hasChanges = false;
    boolean valid = true;


    // retrieve the current values from this panel
    Hashtable currentValues = getCurrentValues();

    // for each stored property,
    Enumeration properties = values.keys();
    // Only keys in values are compared. A stored value must not be null, and a key missing from
    // currentValues counts as changed.
    while (properties.hasMoreElements())
    {
      // get the property name
      Object property = properties.nextElement();
      // find the value for the key in the current values
      Object currentValue = currentValues.get(property);

      // compare this value to the initial value
      if (!values.get(property).equals(currentValue))
      {
        // Without propertyNames, the comment gets no special treatment.
        if (propertyNames != null)
        {
          // if the comment has changed, do not save it now. It is handled
          // once all the other properties are checked.
          if (property.equals(propertyNames.COMMENT))
          {
            originalComment = (String)values.get(property);
            currentComment = (String)currentValue;
          }
          else
          {

            if (saving)
            {
              setValue(property, currentValue);
            }

            hasChanges = true;

          }
        }
        else
        {
          if (saving)
          {
            setValue(property, currentValue);
          }

          hasChanges = true;
        }
      }
    }

    // Cleared on every call, including a check-only call.
    modified = false;

    if (saving)
    {
      // A change to the comment alone is not saved: the user is warned, and applyChanges still
      // runs with false.
      if (!hasChanges && !hasOtherChanges())
      {
        // If no changes but comment changed, then warn
        if (!originalComment.equals(currentComment))
        {
          // there are changes but with comment only...
          JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                                        Res.getString(ResIDs.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG),
                                        ProductName.getProductName(),
                                        JOptionPane.WARNING_MESSAGE);
        }

      }
      else
      {
        // there are other changes, so the changed comment is saved too
        if (!originalComment.equals(currentComment))
        {
          // The comment is saved only together with other changes. With propertyNames null, both
          // comment strings stay empty, so this line is never reached.
          setValue(propertyNames.COMMENT, currentComment);
        }
      }
      // do stuff for apply now, return valid to caller.
      valid = applyChanges(hasChanges);
    }
    else
    {
      if (!hasChanges && !hasOtherChanges())
      {
        // If no changes but comment changed, then warn
        if (!originalComment.equals(currentComment))
        {
          // there are changes but with comment only...
          JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                                        Res.getString(ResIDs.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG),
                                        ProductName.getProductName(),
                                        JOptionPane.WARNING_MESSAGE);
        }
        // In check mode, false means there is nothing to save. A comment-only change also shows
        // the warning here.
        valid = false; // we are done and have no changes.
      }
      else // if not done, we have changes...
      {
        valid = true;
      }
    }

    return valid;
  }

  /**
   * Marks an embodied item as read unless the panel is read-only.
   */
  private void prepareItem(Item item)
  {
    // only mark the item when not read-only
    if (!readOnly)
    {
      // Disembodied items are never marked read.
      if (!item.isDisembodied())
      {

        // mark as read
        PropertyDisplayUtils.markItemRead(item);
      }
    }
  }

  public boolean isLockedByOther(Item item)
  {
    if (item instanceof Folder)
    {
      return false;
    }
    int lockedBy = item.getLocker();
    // A negative locker means unlocked. Folders never count as locked.
    return lockedBy >= 0 && lockedBy != item.getServer().getMyUserAccount().getID();
  }


}

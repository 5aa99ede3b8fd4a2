/*
 * Wraps an SDK com.starteam.Label, held in m_wrap, so callers work only with this package's types.
 * Each method unwraps its arguments, calls the same operation on the wrapped label and wraps any
 * SDK result back; most also pass RuntimeExceptions through Server.wrap. Constructors either
 * create a new view or revision label in a given View or clone an existing label, while wrap()
 * builds instances through Server.cloak. Methods that take raw item IDs first resolve them against
 * the label's own view by probing six item types, then hand the gathered collection to the SDK in
 * one call.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.starteam.TypeCollection;

public class Label extends CacheRef
{

    // For SDK unwrap()/wrap()
    protected com.starteam.Label  m_wrap = null;
    /**
     * Hands back the wrapped SDK label that every delegating method works on; it stays null when a
     * creating constructor was given a null view.
     */
    public com.starteam.Label unwrap() { return m_wrap; }
    /**
     * Adopts an existing SDK label as is; nothing is created in any view.
     */
    protected Label(com.starteam.Label label)
    {
        super(null);
        m_wrap = label;
    }
    /**
     * A null label maps to null; otherwise the instance comes from Server.cloak, given the label's
     * server wrapped into this package's Server, this class, the SDK class and the label itself.
     */
    public static Label wrap(com.starteam.Label label)
    {
        try
        {
            return label == null
                                        ? (Label)null
                                        : (Label)Server.cloak(Server.wrap(label.getServer()),
                                          com.caltalix.starteam.Label.class, com.starteam.Label.class,
                                          label);
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }
    /**
     * Never returns null: a null array gives an empty one, and each element goes through wrap(),
     * so null elements stay null, e.g. {a, null} becomes {wrap(a), null}.
     */
    static Label[] wrap(com.starteam.Label[] labels)
    {
        if (labels == null)
        {
            return new Label[0];
        }
        Label[] result = new Label[labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            result[i] = wrap(labels[i]);
        }
        return result;
    }

    /**
     * Creates a view label in the given view, with the time unwrapped (null when time is null) and
     * the build flag. With a null view nothing is created and m_wrap stays null.
     */
    public Label(View view, String id, String description,
        OLEDate time, boolean buildLabel)
    {
        super(null);
      try {
        this.m_wrap = (view == null ? (com.starteam.Label)null
                : (com.starteam.Label)view.unwrapVw().createViewLabel(id, description,
                        (time == null ? null
                                : time.unwrap()), buildLabel, false));
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * Differs from the timed constructor only in the time, which is fixed here rather than chosen
     * by the caller; a null view again leaves m_wrap null.
     */
    public Label(View view, String id, String description, boolean buildLabel)
    {
        super(null);
      try {
        this.m_wrap = (view == null ? (com.starteam.Label)null
                : (com.starteam.Label)view.unwrapVw().createViewLabel(id, description,
                        new OLEDate(0.0D).unwrap(), buildLabel, false));
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * Creates a revision label rather than a view label, so no time or build flag is passed; a
     * null view leaves m_wrap null.
     */
    public Label(View view, String id, String description)
    {
        super(null);
      try {
        this.m_wrap = (view == null ? (com.starteam.Label)null
                : (com.starteam.Label)view.unwrapVw().createRevisionLabel(id, description, false));
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * Clones an existing label into the view under a new id and description, choosing
     * cloneRevisionLabel or cloneViewLabel by the source's kind and carrying over its locked state
     * and, for view labels, its build flag. The source label must be non-null, since its kind is
     * read before the view null check.
     */
    public Label(View view, String id, String description, Label label)
    {
        super(null);
      try {
        this.m_wrap = (label.isRevisionLabel() ? (view == null ? (com.starteam.Label)null
                : (com.starteam.Label)view.unwrapVw().cloneRevisionLabel(label.unwrap(), id, description, label.isLocked())) : (view == null ? (com.starteam.Label)null
                : (com.starteam.Label)view.unwrapVw().cloneViewLabel(label.unwrap(), id, description, label.isBuildLabel(), label.isLocked())));
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public Label copy()
    {
      try {
        return Label.wrap(unwrap().copy());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public boolean isEqualTo(Label label)
    {
      try {
        // A null argument is handed on as null to the SDK comparison rather than answered here.
        return unwrap().isEqualTo(label == null ? (com.starteam.Label)null
                : label.unwrap());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public View getView()
    {
      try {
        return View.wrap(unwrap().getView());
      }
      catch (RuntimeException rte)
      {
        throw Server.wrap(rte);
      }
    }
   
    public int getID()
    {
      try {
        return unwrap().getID();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public int getOwningProjectID()
    {
      try {
        com.starteam.View view = unwrap().getOwningView();
        // -1 stands for a label with no owning view; otherwise the project ID is read through that
        // view.
        return view == null ? -1 : view.getProject().getID();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public int getOwningViewID()
    {
      try {
        com.starteam.View view = unwrap().getOwningView();
        // Uses the same -1 convention as getOwningProjectID when there is no owning view.
        return view == null ? -1 : view.getID();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public boolean isModified()
    {
      try {
        return unwrap().isModified();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public boolean isNew()
    {
      try {
        return unwrap().isNew();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public String getName()
    {
      try {
        return unwrap().getName();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public void setName(String s)
    {
      try {
        unwrap().setName(s);
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
   
    public String getDescription()
    {
      try {
        return unwrap().getDescription();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public void setDescription(String s)
    {
      try {
        unwrap().setDescription(s);
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public boolean isBuildLabel()
    {
      try {
        return unwrap().isBuildLabel();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public OLEDate getTime()
    {
      try {
        return OLEDate.wrap(unwrap().getTime());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
   
    public void setTime(OLEDate time)
    {
      try {
        unwrap().setTime(time == null ? null : time.unwrap());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public OLEDate getRevisionTime()
    {
      try {
        return OLEDate.wrap(unwrap().getRevisionTime());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public boolean isViewLabel()
    {
      try {
        return unwrap().isViewLabel();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public boolean isRevisionLabel()
    {
      try {
        return unwrap().isRevisionLabel();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
   
    public boolean isDeleted()
    {
      try {
        return unwrap().isDeleted();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
   
    public boolean isLocked()
    {
      try {
        return unwrap().isLocked();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
    
    public OLEDate getCreatedTime()
    {
        return OLEDate.wrap(unwrap().getCreatedTime());
    }
    
    public int getCreatedUserID()
    {
        return unwrap().getCreatedBy().getID();
    }

    public void setLocked(boolean locked)
    {
      try {
        unwrap().setLocked(locked);
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * Scope codes for attachToFolder and detachFromFolder, converted into SDK scopes by
     * Label.Scope.fromID; attachItem picks only ITEM_ONLY or ITEM_TREE.
     */
    public static final int SCOPE_ITEM_ONLY = 0;
    public static final int SCOPE_ITEM_AND_CONTENTS = 1;
    public static final int SCOPE_ITEM_TREE = 2;
    public static final int NEXT_BUILD_ID = -2;

    public void attachItem(Item item,
        int objectID, OLEDate revisionTime, boolean recursive)
    {
      try {
        // The ID and time act only as checks: the object ID must match item.getObjectID() and the
        // time must equal the item's modified time exactly as doubles. For example objectID 5
        // against an item whose object ID is 7 throws IllegalArgumentException naming both; on
        // success the call becomes attachItem(item, recursive), so the time never selects a
        // revision itself. Item and revisionTime must be non-null.
        if (objectID != item.getObjectID())
        {
          throw new IllegalArgumentException(Res.formatKey("MISMATCH_OBJECT_IDS_FMT", new Object[]{new Integer(objectID), new Integer(item.getObjectID())}));
        }
        if (revisionTime.getDoubleValue() != item.getModifiedTime().getDoubleValue())
        {
          throw new IllegalArgumentException(Res.formatKey("MISMATCH_REVISION_TIME_FMT", new Object[]{revisionTime, item.getModifiedTime()}));
        }
        attachItem(item, recursive);
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * A recursive folder is attached with SCOPE_ITEM_TREE and a non-recursive one with
     * SCOPE_ITEM_ONLY; SCOPE_ITEM_AND_CONTENTS is never chosen here.
     */
    public void attachItem(Item item, boolean recursive)
    {
      try {
        // The flag only matters for folders; other items are attached alone.
        if (item instanceof Folder)
          attachToFolder((Folder)item, (recursive ? SCOPE_ITEM_TREE : SCOPE_ITEM_ONLY));
        else
          attachToItem(item);
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public void attachToItem(Item item)
    {
      try {
        unwrap().attachTo(item == null ? (com.starteam.Item)null
            : item.unwrapItm());
      }
      catch (RuntimeException rte)
      {
        throw Server.wrap(rte);
      }
    }
   
    /**
     * Each ID is looked up in the label's own view under six item types in turn, so the collection
     * is grouped by type rather than ID order; IDs found under no type are skipped silently, and
     * one found under several types is added once per match. For example ids {10, 20}, where 10 is
     * a file and 20 is absent, attaches only that file. ids must be non-null.
     */
    public void attachToItems(int[] ids, ViewConfiguration viewconfig)
    {
        try {
            com.starteam.View view = this.getView().unwrapVw();
            com.starteam.ViewMemberCollection c
                = new com.starteam.ViewMemberCollection();
            TypeCollection types
                = view.getServer().getTypes();
            com.starteam.Type[] allTypes = {
                types.CHANGE_REQUEST,
                types.FILE,
                types.FOLDER,
                types.TASK,
                types.TOPIC,
                types.REQUIREMENT,
            };
            for (int i = 0; i < allTypes.length; i++)
            {
                for (int j = 0; j < ids.length; j++)
                {
                    com.starteam.Item item
                        = view.findItem((com.starteam.Item.Type)allTypes[i],
                            ids[j]);
                    if (item != null)
                    {
                        c.add(item);
                    }
                }
            }
            // The configuration is unwrapped against this label's view; a null one is passed to
            // the SDK as null.
            this.unwrap().attachTo(c, viewconfig == null
                                             ? (com.starteam.ViewConfiguration)null
                                             : viewconfig.unwrap(
                                             this.getView().unwrapVw()));
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Resolves IDs the same way as attachToItems, dropping ones not found, and detaches all
     * resolved items in one SDK call with no view configuration.
     */
    public void detachFromItems(int[] ids)
    {
        try {
            com.starteam.View view = this.getView().unwrapVw();
            com.starteam.ViewMemberCollection c
                = new com.starteam.ViewMemberCollection();
            TypeCollection types
                = view.getServer().getTypes();
            com.starteam.Type[] allTypes = {
                types.CHANGE_REQUEST,
                types.FILE,
                types.FOLDER,
                types.TASK,
                types.TOPIC,
                types.REQUIREMENT,
            };
            for (int i = 0; i < allTypes.length; i++)
            {
                for (int j = 0; j < ids.length; j++)
                {
                    com.starteam.Item item
                        = view.findItem((com.starteam.Item.Type)allTypes[i],
                            ids[j]);
                    if (item != null)
                    {
                        c.add(item);
                    }
                }
            }
            this.unwrap().detachFrom(c);
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * scope is one of the SCOPE_ constants, converted by Label.Scope.fromID; a null folder is
     * passed to the SDK as null.
     */
    public void attachToFolder(Folder folder, int scope)
    {
      try {
        unwrap().attachTo(folder == null ? (com.starteam.Folder)null
                  : folder.unwrapFldr(), com.starteam.Label.Scope.fromID(scope));
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * Unlike the checking attachItem overload, the object ID and time are passed straight to the
     * SDK moveItem, not compared with the item.
     */
    public void moveItem(Item item, int objectID, OLEDate revisionTime)
    {
      try {
        unwrap().moveItem(item == null ? (com.starteam.Item)null
            : item.unwrapItm(), objectID,
            revisionTime == null ? null : revisionTime.unwrap());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public void moveItem(Item item)
    {
      try {
        unwrap().moveItem(item == null ? (com.starteam.Item)null
            : item.unwrapItm());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public void detachItem(Item item)
    {
      try {
        unwrap().detachFrom(item == null ? (com.starteam.Item)null
                  : item.unwrapItm());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    /**
     * Counterpart of attachToFolder, taking the same SCOPE_ codes.
     */
    public void detachFromFolder(Folder folder, int scope)
    {
      try {
        unwrap().detachFrom(folder == null ? (com.starteam.Folder)null
                  : folder.unwrapFldr(), com.starteam.Label.Scope.fromID(scope));
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
   
    /**
     * Returns getID() of those resolved items the label is attached to, in the order
     * getLabeledItems yields them; IDs absent from the view and unlabeled items are both dropped,
     * so {10, 20, 30} with only 10 and 30 labeled gives two entries.
     */
    public int[] getLabeledItemIDs(int[] ids)
    {
        try {
            com.starteam.View view = this.getView().unwrapVw();
            com.starteam.ViewMemberCollection c
                = new com.starteam.ViewMemberCollection();
            TypeCollection types
                = view.getServer().getTypes();
            com.starteam.Type[] allTypes = {
                types.CHANGE_REQUEST,
                types.FILE,
                types.FOLDER,
                types.TASK,
                types.TOPIC,
                types.REQUIREMENT,
            };
            for (int i = 0; i < allTypes.length; i++)
            {
                for (int j = 0; j < ids.length; j++)
                {
                    com.starteam.Item item
                        = view.findItem((com.starteam.Item.Type)allTypes[i],
                            ids[j]);
                    if (item != null)
                    {
                        c.add(item);
                    }
                }
            }
            com.starteam.Item[] results = (com.starteam.Item[])this.unwrap()
                                              .getLabeledItems(c).toArray(
                                              new com.starteam.Item[]{ });
            int[] resultIDs = new int[results.length];
            for (int i = 0; i < results.length; i++)
            {
                resultIDs[i] = results[i].getID();
            }
            return resultIDs;
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
     * The setters here only call the SDK setters; this delegates to the SDK update and does no
     * further work itself.
     */
    public void update()
    {
      try {
        unwrap().update();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    public String toDebugString()
    {
        try
        {
            return unwrap().getDebugString();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
     * Equality and hashCode both delegate to the wrapped SDK labels, keeping them consistent; a
     * non-Label argument, including null, gives false.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if ((obj instanceof Label) == false)
            {
                return false;
            }
            return unwrap().equals(((Label)obj).unwrap());
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }
   
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /** Removes the label. */

    public void remove()
    {
        try
        {
            unwrap().remove();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

}

package com.caltalix.starteam.starflow.locator;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.SimpleTypedResource;
import com.caltalix.starteam.deployer.MisconfigurationException;

import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

   /**
    * Finds and launches the alternate property editor that a project configures for an item type.
    */
   public class PropertyEditorUtils
{
   /**
    * If type name given is any of
    * <li>"ChangeRequest"</li>
    * <li>"Requirement"</li>
    * <li>"CStRequirement"</li>
    * <li>"Task"</li>
    * <li>"Topic"</li>
    * <li>"File"</li>
    * returns alternate editor key defined by the given Project if the above list of type names, or null if invalid type name given.
    * If Project does not have alternate editor defined for file type, or the alternate editor is disabled for given Project, returns null.
    */
   public static String getEditorKey(String typeName, Project project)
   {
      // Casting project to SimpleTypedResource throws ClassCastException for any other Project
      // implementation.
      String key = null;

      boolean useAlternateEditor = false;
      try
      {
         if("ChangeRequest".equals(typeName))
         {
            // Only a stored value of 1 enables the editor. A NoSuchPropertyException from either
            // lookup disables it.
            useAlternateEditor = ((SimpleTypedResource)project).getInt("DisplayAltCREditor") == 1 ? true : false;
            key = ((SimpleTypedResource)project).getString("AltCREditorPath");
         }
         else if("Requirement".equals(typeName) || "CStRequirement".equals(typeName))
         {
            useAlternateEditor = ((SimpleTypedResource)project).getInt("DisplayAltReqEditor") == 1 ? true : false;
            key = ((SimpleTypedResource)project).getString("AltReqEditorPath");
         }
         else  if("Task".equals(typeName))
         {
            useAlternateEditor = ((SimpleTypedResource)project).getInt("DisplayAltTaskEditor") == 1 ? true : false;
            key = ((SimpleTypedResource)project).getString("AltTaskEditorPath");
         }
         else if("Topic".equals(typeName))
         {
            useAlternateEditor = ((SimpleTypedResource)project).getInt("DisplayAltTopicEditor") == 1 ? true : false;
            key = ((SimpleTypedResource)project).getString("AltTopicEditorPath");
         }
         else if("File".equals(typeName))
         {
            useAlternateEditor = ((SimpleTypedResource)project).getInt("DisplayAltFileEditor") == 1 ? true : false;
            key = ((SimpleTypedResource)project).getString("AltFileEditorPath");
         }
         else
         {
            useAlternateEditor = false;
         }
      }
      catch(NoSuchPropertyException e)
      {
         useAlternateEditor = false;
      }

      // The stored path holds the key as its second token; skip the first one.
      if(key != null)
      {
         // Tokens are split on whitespace, so "launcher myEditor extra" gives "myEditor". A path
         // with only one token gives null.
         StringTokenizer tok = new StringTokenizer(key);
         if(tok.hasMoreElements()) tok.nextElement();
         if(tok.hasMoreElements())
            key = tok.nextToken();
         else
            key = null;
      }
      // The key is parsed even when the editor is disabled, but it is returned only when the
      // editor is enabled.
      return useAlternateEditor ? key : null;
   }
 
   /**
    * Edits the given items with an alternate property editor launched through the Locator.
    * If the given key is null or empty, the key is taken from the project of the first item.
    * @param  frameOrDialog  the parent window, which may be null.
    * @param  key  the key for the alternate editor which will be invoked to carry out the edit.
    * @param  items  the items to be edited.
    * @param  onItem  index of the current item; the editor is always started at the first item.
    * @param  readOnly  passed on to the Locator.
    * @param  requireModal  not used.
    * @exception IllegalArgumentException if items is null or empty.
    * @exception MisconfigurationException if no alternate editor is defined or the editor cannot be launched.
    * @exception IOException if launching the editor fails.
    */
   public static void edit(Window frameOrDialog,
                           String key,
                           Item[] items,
                           int onItem,
                           boolean readOnly,
                           boolean requireModal)
      throws IOException, MisconfigurationException
   {
      if(items == null || items.length == 0)
      {
         throw new IllegalArgumentException("PropertyEditorUtils.edit() takes a non-null, non-empty array of Items.");
      }
      // A blank key is looked up from the first item's type and project only. The types of the
      // remaining items are not checked.
      if(key == null || "".equals(key))
      {
         key = getEditorKey(items[0].getType().getName(), items[0].getView().getProject());
         if(key == null)
         {
            IllegalStateException ise = new IllegalStateException("No Alternate Property Editor has been defined for use with " + items[0].getType().getName() + " Items in " + items[0].getView().getProject().getName() + ".");
            throw new MisconfigurationException(ise);
         }
      }
 
      Locator locator = new Locator(items[0].getServer());
      // The JVM's os.name value is passed as the platform for choosing the launch target.
      String platform = System.getProperty("os.name");

      try
      {
         System.out.println(items.length);
         locator.launchPropertyEditor(frameOrDialog,
                                      key,
                                      platform,
                                      items,
                                      0,
                                      readOnly);
      }
      catch(ClassNotFoundException e)
      {
         // Reflection failures from the launch are treated as configuration errors. IOException
         // passes through unchanged.
         throw new MisconfigurationException(e);
      }
      catch(IllegalAccessException e)
      {
         throw new MisconfigurationException(e);
      }
      catch(InvocationTargetException e)
      {
         throw new MisconfigurationException(e);
      }
      catch(NoSuchMethodException e)
      {
         throw new MisconfigurationException(e);
      }
   }
 
   /**
    * Creates a new Item with the given type in the given parent folder, then edits it.
    * @param  frameOrDialog  the parent window, which may be null.
    * @param  key  the key for the alternate editor which will be invoked to carry out the edit.
    * @param  itemType  the type of Item to add to the given Folder and then present for editing.
    * @param  parentFolder  the parent Folder for the new Item to be edited.
    * @param  requireModal  passed on to edit().
    * @return the new Item, which was created and edited by this method.
    * @exception IllegalArgumentException if itemType is null or empty, or parentFolder is null.
    * @exception MisconfigurationException if no alternate editor is defined or the editor cannot be launched.
    * @exception IOException if launching the editor fails.
    */
   public static Item add(Window frameOrDialog,
                          String key,
                          String itemType,
                          Folder parentFolder,
                          boolean requireModal)
      throws IOException, MisconfigurationException
   {
      if(itemType == null || "".equals(itemType))
      {
         throw new IllegalArgumentException("PropertyEditorUtils.add() takes a non-null, non-empty Item type name.");
      }
      if(parentFolder == null)
      {
         throw new IllegalArgumentException("PropertyEditorUtils.add() takes a non-null parent Folder.");
      }
      // The new item is always opened writable. If edit() throws, the item is not returned to the
      // caller.
      Item item = Item.createItem(itemType, parentFolder);
      PropertyEditorUtils.edit(frameOrDialog,
                               key,
                               new Item[] {item},
                               0,
                               false,
                               requireModal);
      return item;
   }
}

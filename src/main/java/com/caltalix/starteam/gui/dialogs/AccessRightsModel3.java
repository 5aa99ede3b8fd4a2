/*
 * Builds the access-rights model for one item type or for one item, grouping the rights the server
 * supports under string keys: GenericItemRights, LabelRights, LinkRights and, for a type only,
 * GenericItemContainerRights. Both constructors call initRights, which fills the inherited labels
 * and rightsByKey maps by asking PermissionUtil which permission codes the server supports;
 * getNames lists the same keys. A model built from a Type has no item, so reading or writing ACL
 * entries throws, while one built from an Item reads and writes that item's ACL directly. The
 * static addModels produces one model per supported type.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.util.Vector;

public class AccessRightsModel3 extends AccessRightsModel4 {
   private static final String UPDATE_ACL_ERROR = "Cannot update ACL entries on a container object";
   private static final String GET_ACL_ERROR = "Cannot retreive ACL entries from a container object";
   private static final String CONTAINER_RIGHTS_ERROR = "Generic items do not have container rights";
   /**
    * Group keys used by getNames and initRights; those methods repeat these same strings as
    * literals, so a renamed key must be changed there too.
    */
   public static final String GENERIC_ITEM_RIGHTS = "GenericItemRights";
   public static final String LABEL_RIGHTS = "LabelRights";
   public static final String LINK_RIGHTS = "LinkRights";
   public static final String GENERIC_ITEM_CONTAINER_RIGHTS = "GenericItemContainerRights";
   /**
    * Null when the model was built from a Type; the ACL methods test this to tell an item model
    * from a type model.
    */
   private Item item = null;
   /**
    * Supplies the server that every rights query goes through, and the names returned by
    * getRightsName and getTypeName.
    */
   private Type type;

   /**
    * The item must be non-null, since its type is read at once; item models get no container
    * group.
    */
   public AccessRightsModel3(Item item) {
      this.item = item;
      this.type = this.item.getType();
      this.initRights(false);
   }

   /**
    * A type model has no item and includes the container group, matching the four names getNames
    * returns when item is null.
    */
   public AccessRightsModel3(Type type) {
      this.type = type;
      this.initRights(true);
   }

   // Adds a rights model for every supported item type; well-known types come first.
   public static void addModels(Vector models, Server server) {
      Type[] types = server.getTypes();
      TypeNames typeNames = server.getTypeNames();
      // The file type gets a FileRightsDialog instead of a generic model; every other well-known
      // type below uses this class.
      String fileType = typeNames.FILE;
      if(server.isTypeSupported(fileType)) {
         models.addElement(new FileRightsDialog(server.typeForName(fileType)));
      }

      String changeRequestType = typeNames.CHANGEREQUEST;
      if(server.isTypeSupported(typeNames.CHANGEREQUEST)) {
         models.addElement(new AccessRightsModel3(server.typeForName(changeRequestType)));
      }

      // The requirement type's name comes from EliteSupport rather than TypeNames; it is also
      // needed for the exclusion list below.
      String requirementType = EliteSupport.getRequirementTypeName(server);
      String requirementTypeName = requirementType;
      if(server.isTypeSupported(requirementTypeName)) {
         models.addElement(new AccessRightsModel3(server.typeForName(requirementTypeName)));
      }

      String taskType = typeNames.TASK;
      if(server.isTypeSupported(taskType)) {
         models.addElement(new AccessRightsModel3(server.typeForName(taskType)));
      }

      String topicType = typeNames.TOPIC;
      if(server.isTypeSupported(topicType)) {
         models.addElement(new AccessRightsModel3(server.typeForName(topicType)));
      }

      // Types the loop below skips: the five added above, plus PROJECT and AUDIT, which get no
      // model in this method at all. Because the list holds them by name, none of the types added
      // above is added a second time.
      String[] handledTypes = new String[]{typeNames.PROJECT, typeNames.AUDIT, typeNames.FILE, typeNames.CHANGEREQUEST, requirementType, typeNames.TOPIC, typeNames.TASK};

      // Remaining component types are appended in the order getTypes returns them; a type that is
      // not a component type is skipped.
      for(int i = 0; i < types.length; ++i) {
         Type componentType = types[i];
         if(componentType.isComponentType() && !containsName(componentType.getName(), handledTypes)) {
            models.addElement(new AccessRightsModel3(componentType));
         }
      }

   }

   /**
    * Exact, case-sensitive linear search; a null name throws because equals is called on it, while
    * null entries in names simply fail to match.
    */
   private static boolean containsName(String name, String[] names) {
      for(int i = 0; i < names.length; ++i) {
         if(name.equals(names[i])) {
            return true;
         }
      }

      return false;
   }

   /**
    * Must stay in step with initRights: an item model (item set) has three groups, and a type
    * model has the container group as a fourth.
    */
   public String[] getNames() {
      return this.item != null?new String[]{"GenericItemRights", "LabelRights", "LinkRights"}:new String[]{"GenericItemRights", "LabelRights", "LinkRights", "GenericItemContainerRights"};
   }

   /**
    * Each group gets a resource label and the array of rights the server supports; a group can end
    * up with an empty array when the server reports none of its permissions.
    */
   private void initRights(boolean includeContainerRights) {
      this.labels.put("GenericItemRights", ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP);
      this.rightsByKey.put("GenericItemRights", this.getGenericItemRights());
      this.labels.put("LabelRights", ResIDs.ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP);
      this.rightsByKey.put("LabelRights", this.getLabelRights());
      this.labels.put("LinkRights", ResIDs.ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP);
      this.rightsByKey.put("LinkRights", this.getLinkRights());
      if(includeContainerRights) {
         this.labels.put("GenericItemContainerRights", ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP);
         this.rightsByKey.put("GenericItemContainerRights", this.getContainerRights());
      }

   }

   /**
    * Starts from getItemRights, then appends the maintenance and lock rights, so the array holds
    * the item rights first, followed by these three in the order tested.
    */
   private AccessRight[] getGenericItemRights() {
      Server server = this.type.getServer();
      Vector rights = new Vector();
      // getItemRights is protected and can be overridden; because initRights runs from the
      // constructors, an override is called before any subclass field is assigned.
      AccessRight[] itemRights = this.getItemRights();

      for(int i = 0; i < itemRights.length; ++i) {
         rights.addElement(itemRights[i]);
      }

      // Each right is added only when PermissionUtil reports the server supports that code, and
      // the same code is stored in the AccessRight, e.g. 2048 with the perform-maintenance label.
      if(PermissionUtil.hasPermission(server, 2048)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION, 2048));
      }

      if(PermissionUtil.hasPermission(server, 4)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION, 4));
      }

      if(PermissionUtil.hasPermission(server, 8)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION, 8));
      }

      // Copying the Vector into an exact-size array gives length 0 when nothing was added, never
      // null.
      AccessRight[] result = new AccessRight[rights.size()];
      rights.copyInto(result);
      return result;
   }

   /**
    * Five item rights, each tested separately, so a server supporting only 16 and 4096 yields an
    * array of two: see item, then see history.
    */
   protected AccessRight[] getItemRights() {
      Server server = this.type.getServer();
      Vector rights = new Vector();
      if(PermissionUtil.hasPermission(server, 16)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION, 16));
      }

      if(PermissionUtil.hasPermission(server, 32)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, 32));
      }

      if(PermissionUtil.hasPermission(server, 64)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION, 64));
      }

      if(PermissionUtil.hasPermission(server, 2)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION, 2));
      }

      if(PermissionUtil.hasPermission(server, 4096)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION, 4096));
      }

      AccessRight[] result = new AccessRight[rights.size()];
      rights.copyInto(result);
      return result;
   }

   /**
    * Covers view labels and revision labels, adjust then detach for each.
    */
   private AccessRight[] getLabelRights() {
      Server server = this.type.getServer();
      Vector rights = new Vector();
      if(PermissionUtil.hasPermission(server, 16384)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION, 16384));
      }

      if(PermissionUtil.hasPermission(server, 65536)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION, 65536));
      }

      if(PermissionUtil.hasPermission(server, 67108864)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION, 67108864));
      }

      if(PermissionUtil.hasPermission(server, 134217728)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION, 134217728));
      }

      AccessRight[] result = new AccessRight[rights.size()];
      rights.copyInto(result);
      return result;
   }

   /**
    * Link rights in the order see, create, modify, delete.
    */
   private AccessRight[] getLinkRights() {
      Server server = this.type.getServer();
      Vector rights = new Vector();
      if(PermissionUtil.hasPermission(server, 8192)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION, 8192));
      }

      if(PermissionUtil.hasPermission(server, 131072)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION, 131072));
      }

      if(PermissionUtil.hasPermission(server, 262144)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION, 262144));
      }

      if(PermissionUtil.hasPermission(server, 524288)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION, 524288));
      }

      AccessRight[] result = new AccessRight[rights.size()];
      rights.copyInto(result);
      return result;
   }

   /**
    * Only type models reach this, through initRights(true).
    */
   private AccessRight[] getContainerRights() {
      Server server = this.type.getServer();
      Vector rights = new Vector();
      if(PermissionUtil.hasPermission(server, 256)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION, 256));
      }

      if(PermissionUtil.hasPermission(server, 512)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION, 512));
      }

      if(PermissionUtil.hasPermission(server, 1024)) {
         rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION, 1024));
      }

      AccessRight[] result = new AccessRight[rights.size()];
      rights.copyInto(result);
      return result;
   }

   /**
    * The raw type name identifies the model; getTypeName gives the localized form for display.
    */
   public String getRightsName() {
      return this.type.getName();
   }

   public String getTypeName() {
      return PropertyDisplayUtils.getLocalizedTypeName(this.type);
   }

   /**
    * Type models have no item, so they cannot supply ACL entries and throw instead.
    */
   public AclEntry[] getAllEntries() {
      if(this.item == null) {
         throw new IllegalArgumentException("Cannot retreive ACL entries from a container object");
      } else {
         return this.item.getACL();
      }
   }

   /**
    * Always throws, whatever the key, because per-group entries are not supported by this model.
    */
   public AclEntry[] getEntries(String key) {
      throw new IllegalArgumentException("Generic items do not have container rights");
   }

   /**
    * Replaces the item's whole ACL with the given entries; a type model throws.
    */
   public void setEntries(AclEntry[] entries) {
      if(this.item == null) {
         throw new IllegalArgumentException("Cannot update ACL entries on a container object");
      } else {
         this.item.setACL(entries);
      }
   }

   /**
    * Always throws, like getEntries.
    */
   public void setEntriesFor(AclEntry[] entries, String key) {
      throw new IllegalArgumentException("Generic items do not have container rights");
   }
}

/*
 * Provides an access-rights model for promotion states with two groups, generic object rights and
 * promotion-state rights. Each group holds at most one right, and only when the server reports
 * that permission as supported. The constructor registers both groups once in the inherited labels
 * and rightsByKey maps, under the keys that getNames returns. When the model is built from a Type
 * alone there is no promotion state, so reading or writing the ACL throws, and the per-group entry
 * methods throw in every case.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.utility.PermissionUtil;
import com.caltalix.starteam.gui.utility.names.NameUtils;

import java.util.Vector;

public class PromotionStateRights extends AccessRightsModel4
{
  private static final String CONTAINER_UPDATE_ERROR =
    "Cannot update ACL entries on a container object";
  private static final String CONTAINER_RETRIEVE_ERROR =
    "Cannot retreive ACL entries from a container object";
  private static final String PROMOTION_CONTAINER_ERROR =
    "Promotions do not have container rights";

  public static final String PROMOTION_RIGHTS_KEY = "PromotionStateSpecificRights";

  /**
   * Stays null when the model is built from a Type only, which makes getAllEntries and setEntries
   * throw.
   */
  private PromotionState promotionState = null;
  private Type type = null;

  public PromotionStateRights( PromotionState promoteState )
  {
    this.promotionState = promoteState;
    // The type comes from the state, so server lookups and names work as they do in the Type-only
    // constructor; a null state throws here.
    this.type = this.promotionState.getType();
    this.registerGroups();
  }

  public PromotionStateRights( Type type )
  {
    this.type = type;
    this.registerGroups();
  }

  public String[] getNames()
  {
    // These keys must match those registered in registerGroups, in the same order as the groups
    // are listed.
    String names[] = { 
    	"GenericObjectRights", PROMOTION_RIGHTS_KEY };
    return names;
  }

  private void registerGroups()
  {
    this.labels.put( "GenericObjectRights", 
    		ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME );
    this.rightsByKey.put( "GenericObjectRights",
      this.buildGenericRights() );

    this.labels.put( PROMOTION_RIGHTS_KEY, 
    		ResIDs.ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME);
    this.rightsByKey.put( PROMOTION_RIGHTS_KEY, this.buildPromotionRights() );
  }

  private AccessRight[] buildGenericRights() {
    Server serverObj = type.getServer();
    Vector rights = new Vector();

    // 2: change object security permission
    if ( PermissionUtil.isPermissionSupported(serverObj, 2))
    {
      // The same constant is used for the support check and for the AccessRight, so the two must
      // change together.
      rights.addElement( 
    		  new AccessRight( ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION,
        	2 ) );
    }

    // If the server does not support the permission, the result is an empty array rather than
    // null.
    AccessRight[] array = new AccessRight[rights.size()];
    rights.copyInto( array );

    return array;
  }

  private AccessRight[] buildPromotionRights()
  {
    Server serverObj = type.getServer();
    Vector rights = new Vector();

    // 131072: modify label assignment permission
    if ( PermissionUtil.isPermissionSupported(serverObj, 131072))
    {
      rights.addElement( 
    		  new AccessRight( ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION,
                    131072 ) );
    }

    // Like the generic group, this yields an empty array when the permission is unsupported.
    AccessRight[] array = new AccessRight[rights.size()];
    rights.copyInto( array );

    return array;
  }

  public String getRightsName()
  {
    return this.type.getName();
  }

  public String getTypeName()
  {
    return NameUtils.getLocalizedTypeName(this.type);
  }

  public AclEntry[] getAllEntries()
  {
    if ( this.promotionState == null )
    {
      throw new IllegalArgumentException( CONTAINER_RETRIEVE_ERROR );
    }
    else
    {
      return this.promotionState.getACL();
    }
  }

  public AclEntry[] getEntries( String groupName )
  {
    // Promotion states have no per-group entries, so this throws for every group name.
    throw new IllegalArgumentException( PROMOTION_CONTAINER_ERROR );
  }

  public void setEntries( AclEntry[] entries )
  {
    if ( this.promotionState == null )
    {
      throw new IllegalArgumentException( CONTAINER_UPDATE_ERROR );
    }
    else
    {
      this.promotionState.setACL( entries );
    }
  }

  public void setEntriesFor( AclEntry[] entries, String groupName )
  {
    throw new IllegalArgumentException( PROMOTION_CONTAINER_ERROR );
  }
}

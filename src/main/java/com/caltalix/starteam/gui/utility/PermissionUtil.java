package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.Server;

/**
 * Tells which access rights a server offers, so the access-rights screens list only those.
 * Each permission is one bit (or a set of bits) of the AclEntry permission flags.
 */
public class PermissionUtil
{
  private PermissionUtil()
  {
  }

  /**
   * A server keeps access rights once the client is connected to it.
   */
  public static boolean supportsAccessRights( Server server )
  {
    return server != null && server.isConnected();
  }

  public static boolean hasPermission( Server server, int permission )
  {
    return permission != 0 && supportsAccessRights( server );
  }

  public static boolean isPermissionSupported( Server server, int permission )
  {
    return hasPermission( server, permission );
  }

  /**
   * File and folder rights are set per component inside a folder.
   */
  public static boolean hasFilePermission( Server server, int permission )
  {
    return hasPermission( server, permission ) && isComponentAccessAllowed( server );
  }

  public static boolean hasFolderPermission( Server server, int permission )
  {
    return hasPermission( server, permission ) && isComponentAccessAllowed( server );
  }

  public static boolean isComponentAccessAllowed( Server server )
  {
    return supportsAccessRights( server ) && server.getSupportedFeatures().hasFolderComponentAccessRights();
  }

  public static boolean canManageAccessRights( Server server )
  {
    return supportsAccessRights( server );
  }
}

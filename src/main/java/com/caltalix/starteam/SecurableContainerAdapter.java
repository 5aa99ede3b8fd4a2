/*
 * Presents an SDK securable container through this package's ISecurableContainer interface. Each
 * ACL and permission method looks up the SDK type by name among the server's types. The ACL
 * methods then convert between AclEntry arrays and SDK ACE arrays, keeping null as null.
 */
package com.caltalix.starteam;

import com.starteam.ACE;

public class SecurableContainerAdapter implements ISecurableContainer
{
   // ISecurableContainer start

   public ISecurableContainer getParentContainer()
   {
       // Each call builds a new adapter around the parent, so two calls return distinct objects. A
       // null parent gives null.
       return m_arg.getParentContainer() == null ? null : new SecurableContainerAdapter(m_arg.getParentContainer());
   }

   public AclEntry[] getContainerLevelACL(String szTypeName)
   {
       com.starteam.Type type = (com.starteam.Type) m_arg.getServer().getTypes().find(szTypeName);
       ACE[] aces = m_arg.getRights(type);

       return (aces == null) ? null : AclEntry.wrap(aces);
   }

   public void setContainerLevelACL(AclEntry[] aclList, String szTypeName)
   {
      com.starteam.Type type = (com.starteam.Type) m_arg.getServer().getTypes().find(szTypeName);
      ACE[] aces = (aclList == null) ? null : AclEntry.unwrap(aclList);
      m_arg.setRights(type, aces);
   }

   public boolean hasPermission(int nPermission, String szTypeName)
   {
      com.starteam.Type type = (com.starteam.Type) m_arg.getServer().getTypes().find(szTypeName);
      return m_arg.hasPermissions(Server.getPermissions(nPermission), type);
   }

   SecurableContainerAdapter(com.starteam.ISecurableContainer arg)
   {
       m_arg = null;
       m_arg = arg;
   }

   private com.starteam.ISecurableContainer m_arg;
}

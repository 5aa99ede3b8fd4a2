/*
 * Adapts a project's access-control lists to the inherited rights model, offering one rights group
 * keyed "GenericObjectRights". Every read and write goes straight to the project: the whole list
 * through getACL and setACL, and a named container level through getContainerLevelACL and
 * setContainerLevelACL.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.gui.utility.names.NameUtils;

public class AccessRightsModel2 extends AccessRightsModel4
{
    private Project project = null;

    public AccessRightsModel2( Project project )
    {
        this.project = project;
        labels.put( "GenericObjectRights", ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME );
        // The same key is registered in both inherited maps and returned by getNames, so all three
        // spellings must match; a null project fails here on getServer.
        rightsByKey.put( "GenericObjectRights" , buildRights( this.project.getServer() ) );
    }

    public String getRightsName()
    {
        return project.getType().getName();
    }

    public String getTypeName()
    {
        return NameUtils.getLocalizedTypeName( project.getType() );
    }

    public String[] getNames()
    {
        return new String[] { "GenericObjectRights" };
    }

    public AclEntry[] getAllEntries()
    {
        return project.getACL();
    }

    public AclEntry[] getEntries( String name )
    {
        return project.getContainerLevelACL( name );
    }

    public void setEntries( AclEntry[] entries )
    {
        project.setACL( entries );
    }

    public void setEntriesFor( AclEntry[] entries, String name )
    {
        project.setContainerLevelACL( entries, name );
    }
}

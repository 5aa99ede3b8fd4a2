/*
 * Declares get and set access to a revision's root and object IDs, revision number, dot notation
 * and content revision, plus a read-only repository ID.
 */
package com.caltalix.starteam;

public interface RevisionIdentifier
{
    String getRepositoryID();

    int getRootObjectID();
    
    void setRootObjectID(int id);

    int getObjectID();
    
    void setObjectID(int id);

    int getRevisionNumber();
    
    void setRevisionNumber(int revisionNumber);

    String getDotNotation();
    
    void setDotNotation(String dotNotation);

    int getContentRevision();

    void setContentRevision(int contentRev);
}

package com.caltalix.starteam;

/**
 * Gives access to the root object ID and the revision
 * of an object whose data is revision-specific.
 */
interface RevisionIdentifier 
{
    /**
     * Gets the root ID of this object.
     *
     * @return the object's root id.
     */
    public int getRootObjectID();


    /**
     * Sets the root ID of this object.
     *
     * @param itemID The object's root ID
     */
    public void setRootObjectID(int itemID);


    /**
     * Gets the revision number as a dot notation string.
     *
     * @return revision number as a dot notation string
     */
    public String getDotNotation();


    /**
     * Sets the dot notation of this object.
     *
     * @param dotNotation The object's dot notation.
     */
    public void setDotNotation(String dotNotation);


    /**
     * Gets the revision number.
     *
     * @return The revision number of the object
     */
    public int getContentRevision();


    /**
     * Sets the revision number of the object.
     *
     * @param revisionNumber The object's revision number
     */
    public void setContentRevision(int revisionNumber);
}

package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.File;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.util.GUID;
import com.caltalix.util.logging.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * A Resource which represents a StarTeam File.
 */
class StarTeamFileResource implements Resource
{
    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Public constructor.
     *
     * @param url the URL of this resource
     * @param file the File that this resource represents
     */
    public StarTeamFileResource (URL url, File file)
    {
        // The ID is built from the file at construction and stays fixed; [file] must not be null.
        m_ID   = new ID(file);
        m_url  = url;
        m_file = file;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Get a non-null Object describing this resource.  Two Objects that represent
     * two different versions of the same resource have the same ID, two Objects
     * that represent two different resources do not.
     */
    public Object getID ()
    {
        return m_ID;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * The URL of the represented resource.
     */
    public URL getURL ()
    {
        return m_url;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Establish and return an InputStream from which this resource can be read.
     */
    public InputStream getInputStream () throws IOException
    {
        // Every call opens a new stream, which the caller must close.
        return new FileInputStream(getFile());
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Get a java.io.File which refers to the content of this resource.  This
     * is a convenience method
     *
     * @return a java.io.File that refers to this resource
     *
     * @throws UnknownServiceException if the native protocol handler used by
     *        this resource doesn't support <code>java.io.File</code>.
     */
    public java.io.File getFile () throws IOException
    {
        // The Class for java.io.File is looked up once and cached in a static field; concurrent
        // first calls may each look it up, and they get the same class.
        Class [] argTypes = { fileClass == null ? (fileClass = classForName("java.io.File")) : fileClass };
        // URL.getContent returns the content as an instance of one of the requested types, or null
        // when the connection supports none of them.
        return (java.io.File)m_url.getContent(argTypes);
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Get a Serializable Object describing the signature of the version of this
     * resource.  The signature is a constant for a particular version.  This
     * signature must be compatible with Object.equals().
     */
    public Object getSignature ()
    {
        // A new Signature is built on each call from the File's current values, so callers must
        // compare signatures with equals, not identity.
        return new Signature(m_file);
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Convert to String
     */
    public String toString ()
    {
        return "Resource: url=" + getURL();
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * A unique identifier for a given version of a StarTeam File which belongs to a particular StarTeam repository.
     */
    static class Signature implements Serializable
    {
        //
        ///////////////////////////////////////////////////////////////////////
        //
        /**
         * Public Constructor.
         *
         * @param file the StarTeam File whose version signature is desired
         */
        public Signature (File file)
        {
            m_repositoryID = new GUID(file.getServer().getRepositoryID()).getData();
            m_objectID     = file.getObjectID();
            m_revisionNumber  = file.getRevisionNumber();
        }


        //
        ///////////////////////////////////////////////////////////////////////
        //
        public boolean equals (Object o)
        {
            // Equal only when repository, object ID and revision number all match, so two
            // revisions of one file have different signatures.
            boolean ret = (o != null
                           && o instanceof Signature
                           && compare(((Signature)o).m_repositoryID, m_repositoryID)
                           && ((Signature)o).m_objectID     == m_objectID
                           && ((Signature)o).m_revisionNumber  == m_revisionNumber);
            if (Log.logging)
            {
                Log.write(Log.DEBUG, "Signatures are " + (ret ? "" : "not") + "equal" + "(" + this + " v. " + o + ")", "deployer");
            }
            return ret;
        }


        public int hashCode ()
        {
            return m_objectID * 31 + m_revisionNumber;
        }


        //
        ///////////////////////////////////////////////////////////////////////
        //
        public String toString ()
        {
            StringBuffer buff = new StringBuffer();
            buff.append("StarTeamFileResource.Signature<");
            buff.append(System.identityHashCode(this));
            buff.append(">: repID=");
            buff.append(new GUID(m_repositoryID));
            buff.append(", oid=");
            buff.append(m_objectID);
            buff.append(", rid=");
            buff.append(m_revisionNumber);
            return buff.toString();
        }


        //
        ///////////////////////////////////////////////////////////////////////
        //
        protected static boolean compare (byte[] a, byte[] b)
        {
            boolean ret = true;
            for (int i = 0; i < a.length; i++)
            {
                ret &= (a[i] == b[i]);
            }
            return ret;
        }


        //
        ///////////////////////////////////////////////////////////////////////
        //
        /**
         * A byte[] that represents a GUID of a StarTeam File's repository.
         */
        protected final byte[] m_repositoryID;

        /**
         * The Object ID of the StarTeam File whose signature this Object represents.
         */
        protected final int m_objectID;

        /**
         * The revision number of this File.
         * Two Objects of this type are equal if their repository ID, Object ID
         * and revision number are the same.
         */
        protected final int m_revisionNumber;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * A unique identifier for a given StarTeam File in a particular StarTeam repository.
     */
    static class ID
    {
        //
        ///////////////////////////////////////////////////////////////////////
        //
        /**
         * Public Constructor.
         *
         * @param file the StarTeam File whose ID is desired
         */
        public ID (File file)
        {
            // The ID deliberately ignores the revision, so all versions of one file share the same
            // ID.
            _repositoryID = new GUID(file.getServer().getRepositoryID()).getData();
            _rootObjectID = file.getRootObjectID();
            // The hash is built from the same repository and root object ID that equals compares,
            // e.g. the repository string followed by "42" for root object ID 42.
            _hash         = (file.getServer().getRepositoryID().toString() + _rootObjectID).hashCode();
        }


        public int hashCode ()
        {
            return _hash;
        }


        public boolean equals (Object o)
        {
            return (o != null
                    && o instanceof ID
                    && ((ID)o)._rootObjectID == _rootObjectID
                    && Signature.compare(((ID)o)._repositoryID, _repositoryID));
        }


        //
        ///////////////////////////////////////////////////////////////////////
        //
        /**
         * A byte[] that represents a GUID of a StarTeam File's repository.
         */
        protected final byte[] _repositoryID;

        /**
         * The root Object ID of the StarTeam File whose ID this Object represents.
         */
        protected final int _rootObjectID;

        /**
         * The hash code for this Object.
         */
        protected final int _hash;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * A unique identifier for this resource, shared by all its versions.
     *
     * @see ID
     */
    protected final Object m_ID;

    /**
     * The URL that refers to this resource.
     */
    protected final URL m_url;

    /**
     * The File that this resource represents.
     */
    protected final File m_file;

    /**
     * Cached Class object for java.io.File.
     */
    static Class fileClass;

    /**
     * Load a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception is turned into an Error, with the original kept as the cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}

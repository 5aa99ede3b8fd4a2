package com.caltalix.starteam;

import java.io.IOException;

/**
 *  Unpublished interface to provide state management for the Grid Node
 *  directory override list.
 */
public class DirectoryOverrides
{
	/**
	 * The public constructor creates a fresh override list, and wrap only accepts non-null lists.
	 * Either way, m_wrap is set before any other method runs.
	 */
	protected com.starteam.ClientContext.DirectoryOverrides m_wrap = null;
	public com.starteam.ClientContext.DirectoryOverrides unwrap() { return m_wrap; }
    private DirectoryOverrides(com.starteam.ClientContext.DirectoryOverrides wrap) { m_wrap = wrap; }
   public static DirectoryOverrides wrap(com.starteam.ClientContext.DirectoryOverrides obj)
    {
        try
        {
            return obj == null ? null : new DirectoryOverrides(obj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Starts unloaded. reload throws IllegalStateException until loadDefault or load has
     * succeeded.
     */
    public DirectoryOverrides()
    {
        try
        {
            m_wrap = new com.starteam.ClientContext.DirectoryOverrides();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


   /**
	 * Returns the File from which this object was last loaded by a call
     * to {@link #loadDefault()} or to {@link #load(java.io.File)}.
	 * @return the File to/from which this object should store information.
	 *         This will be null unless the initialize method has been called
	 *         successfully at least once.
	 */
	public java.io.File getSourceFile()
	{
	    try
	    {
	        // This stays null until a load succeeds, so check it before relying on reload.
	        return this.unwrap().getSourceFile();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

	
   /**
	 * Initializes this object from the default file.
	 * @throws IOException
	 *             if there was an unexpected I/O error preventing reading.
	 */
	public void loadDefault() throws IOException
	{
	    try
	    {
	        // IOExceptions pass through unchanged. Only runtime exceptions are converted by
	        // Server.wrap.
	        this.unwrap().loadDefault();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

	
   /**
	 * Initializes this object from the given file and sets the source file to
	 * the given file. If the given file does not exist or is empty, it is
	 * created (if possible).
	 * @param source
	 *            the file containing the override records.
	 * @throws IOException
	 *             if there was an unexpected I/O error preventing reading.
	 */
	public void load(java.io.File source) throws IOException
	{
	    try
	    {
	        // Also records source as the file that reload and getSourceFile use afterwards.
	        this.unwrap().load(source);
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

	
   /**
	 * Reinitializes this object from the file from which this object was
	 * initialized.
	 * @throws IOException
	 *             if there was an unexpected I/O error preventing reading.
	 * @throws IllegalStateException
	 *             if the user has not called {@link #loadDefault()} or
	 *             {@link #load(java.io.File)}.
	 */
	public void reload() throws IOException
	{
	    try
	    {
	        // Rereads the file recorded by the last successful load, replacing the current state.
	        this.unwrap().reload();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

	
   /**
	 * If this object has been initialized, reloads the file specified {@link
	 * #loadDefault()} or {@link #load(java.io.File)}; if it has not been initialized
	 * but the file it will be initialized from exists, initializes from that
	 * file.
	 * @throws IOException
	 *             if there was an unexpected I/O error preventing reading.
	 */
	public void reloadIfNeeded() throws IOException
	{
	    try
	    {
	        // Unlike reload, this may be called before any load without throwing
	        // IllegalStateException.
	        this.unwrap().reloadIfNeeded();
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}



    /**
     * @exclude
     */
    public boolean equals(Object other)
    {
        try
        {
            // Equality and the hash both follow the wrapped list, so they stay consistent.
            if (!(other instanceof DirectoryOverrides))
                return false;
            return this.unwrap().equals(((DirectoryOverrides)other).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @exclude
     */
    public int hashCode()
    {
        try
        {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}

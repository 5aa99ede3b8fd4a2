/*
 * Keeps a per-directory table from local file names to sync records, backed by a little-endian
 * binary file and a lock file whose deletion marks the lock as taken. The constructors locate both
 * files and call refresh, which reloads whenever the file's timestamp or length differ from those
 * recorded after the last load or save. setSyncInfo appends new records or overwrites existing
 * ones in place, falling back to a full rewrite by saveSyncFile; removeSyncInfo always rewrites.
 * Cached byte offsets of the count, of each record and of the data end let the in-place paths seek
 * directly. Repository IDs are stored once, then referenced by index.
 */
package com.caltalix.starteam;

import com.caltalix.util.BaseFileUtils;
import com.caltalix.util.MD5;
import com.caltalix.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Synchronization Database.  The sync records of a directory are kept in a dedicated
 * storage file, guarded by a companion lock file.
 *
 */
class SyncDB
{
	/**
	 * Must match the first int of the file; loadSyncFile rejects the file otherwise and
	 * readSourceDirectory returns null.
	 */
	private static final int MAGIC_COOKIE    = 1224337155;
	/**
	 * Directory created directly under the synced path by the two-argument constructor to hold the
	 * sync and lock files.
	 */
	private static final String DIR_NAME  = ".sbas";
	private static final String DB_NAME   = "Sync";
	private static final String LOCK_NAME = "SyncLock";


    /**
     * Timestamp and length of the sync file as seen after the last load or save; -1 means nothing
     * is loaded yet, so the first refresh reloads.
     */
    private long localtime = -1;
    private long localsize = -1;

    /**
     * Directory whose records are kept; saveSyncFile writes it into the header as the source path.
     */
    private String path     = null;
    /**
     * Filled from a version 2 header by loadSyncFile, together with origpath.
     */
    private String creator  = null;
    private String origpath = null;

    /**
     * Local file name to FileSyncInfo; replaced wholesale by each successful load.
     */
    private Hashtable records;
    private java.io.File syncfile;
    private java.io.File lockfile;

    /**
     * Maps each repository ID string read from the file through getRepositoryID before it is
     * stored in a record.
     */
    private FileBasedStatusManager statusmanager;

    /**
     * Holding a Lock means this instance deleted the lock file; dispose recreates it.
     */
    private interface Lock
    {
        void dispose();
    }
    
    private class LockImpl implements Lock
    {
        //////////////////////////////////////////////////////////////////////
        // interface Lock

        public void dispose()
        {
            // Locks the outer SyncDB so a release cannot interleave with obtainLock or a write on
            // the same instance.
            synchronized (SyncDB.this)
            {
                // Cleared first so the next obtainLock on this instance takes a fresh lock rather
                // than returning this one.
                currentLock = null;

                try
                {
                    // recreating the lock file releases the lock
                    OutputStream out = new FileOutputStream(lockfile);
                    // Closing at once leaves an empty file; only its existence matters to
                    // obtainLock.
                    out.close();
                }
                catch (IOException e)
                {
                    // the lock file could not be recreated; nothing more to do
                }
            }
        }
    }

    /**
     * Non-null while this instance holds the lock; lets nested calls reuse it instead of locking
     * twice.
     */
    private Lock currentLock = null;

    /**
     * Byte offset of each record's key in the sync file, used to overwrite that record in place.
     */
    private Hashtable m_recordIndices 	= new Hashtable();
    /**
     * Repository ID to its index in the file's ID table, assigned in order of first appearance;
     * appendSyncRecord can only append records whose ID is in it.
     */
    private Hashtable m_guidCache     	= new Hashtable();
    /**
     * Offset just past the last record, where appends start; -1 when unknown.
     */
    private int       m_endPosition   	= -1;
    /**
     * Offset of the record count int that follows the header; appends rewrite the count there.
     */
    private int       m_counterIndex  	= -1;
    /**
     * Record count as last written to the file.
     */
    private int       m_counter       	= -1;
    
    /**
     * Combines the first byte with the top two bits of the second into an index from 0 to 4092 in
     * steps of 4 and renders it as three hex digits. Example: bytes 0x01 and 0x80 give 16 + 128/16
     * = 24, written as "018".
     */
    static String makeSubDirName(byte[] md5)
    {
    	int idx = ((md5[0] & 0xFF) * 16) + ((md5[1] & 0xC0) / 16);
    	if (idx == 0)
    		return "000";
    	
    	StringBuffer sbuf = new StringBuffer(3);
    	// The two conditional zeros pad to three digits: below 256 the hex form has at most two
    	// digits, below 16 only one.
    	if (idx < 256)
    		sbuf.append("0");
    	if (idx < 16)
    		sbuf.append("0");
    	sbuf.append(Integer.toHexString(idx));
    	
    	return sbuf.toString();
    }
    
    /**
     * Lowercase hex with two digits per byte, so a 16-byte MD5 gives 32 characters; bytes 0x0a and
     * 0xff give "0aff".
     */
    static String byteString(byte[] bytes)
    {
		StringBuffer sbuf = new StringBuffer();
    	for (int i = 0; i < bytes.length; ++i)
    	{
    		int iVal = (bytes[i] & 0xFF);
    		String hex = Integer.toHexString(iVal);
    		if (iVal < 16)
    			sbuf.append("0");
    		
    		sbuf.append(hex);
    	}
    	return sbuf.toString();
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // Interface

    public String getPath()
    {
    	return path;
    }

    public String getCreator()
    {
    	return creator;
    }

    public String getSourcePath()
    {
    	return origpath;
    }

    /**
     * Reloads only when the sync file's timestamp or length changed since this instance last
     * loaded or saved it.
     */
    public void refresh() throws IOException
    {
        if (isSyncModified())
            load();
    }

    /**
     * A missing file reports time and length 0, which differs from the -1 left by wipeClean, so a
     * wiped instance always reloads.
     */
    private boolean isSyncModified()
    {
        long ft = syncfile.lastModified();
        long fs = syncfile.length();

        return (localtime != ft || localsize != fs);
    }

    public int size()
    {
        return records.size();
    }

    /**
     *	Obtain a lock on the sync file.  This means that no other instance of a Sync database
     *	can load or store records to this file using the same base storage location.
     * @exception IOException	if the storage file tree is not available
     */
    public Lock obtainLock() throws IOException
    {
        synchronized (this)
        {
            // Reentrant within this instance: a held lock is handed out again, and only the call
            // that created it disposes it.
            if (currentLock != null)
                return currentLock;

            // the lock is taken by deleting the lock file
            if (lockfile.delete() == false)
            {
                // A failed delete means the lock file is absent, either because the database was
                // never created or because another instance holds it. On first use neither file
                // exists; the lock is granted with no lock file present, and dispose then creates
                // it.
                if (syncfile.exists() == false)
                {
                    // no sync file yet: create an empty one
                    if (createEmptySyncFile() == false)
                        return null;
                }
                else
                {
                    // wait up to two seconds for the lock file to be released
                    long expiry = System.currentTimeMillis();
                    // The loop ends on a successful delete or after about two seconds. Without a
                    // successful delete no lock is returned.
                    boolean deleted = false;
                    // now starts equal to expiry, so the delete is retried at least once before
                    // the elapsed-time check can end the loop.
                    for (long now = expiry; now - expiry <= 2000; now = System.currentTimeMillis())
                        if (lockfile.delete())
                        {
                            deleted = true;
                            break;
                        }
                    // After a successful wait the saved time and size are zeroed below, so
                    // isSyncModified reports a change and the next access reloads what the
                    // previous holder wrote.
                    if (deleted == false)
                        return null;

                    // force a reload ...
                    localsize = localtime = 0;
                }
            }

            // The caller must dispose the returned lock to recreate the lock file.
            return currentLock = new LockImpl();
        }
    }

    /**
     * Returns null for an unknown name; the refresh may first reload the table from disk.
     */
    public FileSyncInfo getSyncInfo(String localfname) throws IOException
    {
        synchronized (this)
        {
            refresh();

            return (FileSyncInfo)records.get(localfname);
        }
    }

    // a new record is appended to the database; an existing record is replaced
    // in place when possible, otherwise the whole database is rewritten.

    public void setSyncInfo(String localfname, FileSyncInfo fsi) throws IOException
    {
        // Set only when this call takes the lock itself, so a lock already held by the caller is
        // not released in finally.
        Lock lock = null;

        try
        {
            synchronized (this)
            {
                if (currentLock == null)
                {
                    lock = obtainLock();
                    if (lock == null)
                    {
                        // Without a sync file the change is dropped without an error; with one,
                        // another instance kept the lock past the wait.
                        if (syncfile.exists() == false)
                            return;	// we cannot sync; maybe we'll be able to soon.
                        throw new RuntimeException("unable to obtain lock on sync file");
                    }
                }

                // Reloading under the lock applies the record to the file's current contents, not
                // to a stale table.
                if (isSyncModified()) loadSyncFile();

                // Hashtable.put returns the replaced value, which chooses between the append and
                // update paths and is kept for rollback.
                Object previous = records.put(localfname, fsi);
                try
                {
                    // update, replace or append
                    if (previous == null)
                        appendSyncRecord(localfname, fsi);
                    else
                	{
                        // No known offset means the in-memory table and the file positions are out
                        // of step, so the whole file is rewritten.
                        Integer idx = (Integer)(m_recordIndices.get(localfname));
                         if (idx == null)
                         	saveSyncFile();
                         else if (updateSyncRecord(idx.intValue(), localfname, fsi) == false)
                            saveSyncFile();
                	}
                }
                catch (RuntimeException rte)
                {
                    // failed for some reason, keep database in a sane state
                    rollback(localfname, previous);
                    throw rte;
                }
                catch (IOException ioe)
                {
                    // same as above
                    rollback(localfname, previous);
                    throw ioe;
                }
            }
        }
        finally
        {
            if (lock != null)
                lock.dispose();
        }
    }

    /**
     * Writes the record at m_endPosition and then rewrites the count at m_counterIndex, leaving
     * all earlier bytes untouched. It runs after setSyncInfo has put the record in the table, so
     * the saveSyncFile fallback also includes it.
     */
    private void appendSyncRecord(String localfname, FileSyncInfo fsi) throws IOException
    {
        RandomAccessFile raf = null;

        try
        {
        	// check for GUID first 
        	Integer guid = (Integer)m_guidCache.get(fsi.getRevisionIdentifier().getRepositoryID());
        	// An ID without a cached index takes the full save, which rebuilds the ID table with
        	// this record included.
        	if (guid == null)
        	{
        		saveSyncFile();
        		return;
        	}
        	
            raf = new RandomAccessFile(syncfile, "rw");
            
            // RAOutputStream lets the stream helpers write at seek positions of the open file.
            RAOutputStream fos = new RAOutputStream(raf);

            fos.seek(m_endPosition);
            
            // update index table pointer
            m_recordIndices.put(localfname, new Integer(m_endPosition));
            
            // One-element array shared by the helpers and advanced by each byte written; after the
            // record it holds the new end offset.
            int pos[] = new int[1];
            pos[0] = m_endPosition;
            
            writeString(fos, localfname, pos);
            // Since the ID is in m_guidCache, write finds it and writes its index, so the null
            // count array is never used.
            write(fsi, fos, m_guidCache, null, pos);
            
            m_endPosition = pos[0];
            
            // update counter
            fos.seek(m_counterIndex);
            // The count is bumped only after the record bytes are written, so loadSyncFile then
            // reads one more record.
            ++m_counter;
            writeInt(fos, m_counter, pos);
        }
        catch (FileNotFoundException e)
        {
            // A sync file that cannot be opened empties the in-memory state, which forces the next
            // access to reload.
            wipeClean();
        }
        finally
        {
            if (raf != null)
            {
                raf.close();
                // Recording time and size after this instance's own write keeps isSyncModified
                // from triggering a reload.
                localtime = syncfile.lastModified();
                localsize = syncfile.length();
            }
        }
    }
    
    // returns false when the record cannot be replaced in place
    private boolean updateSyncRecord(int idx, String localfname, FileSyncInfo fsi) throws IOException
    {
        RandomAccessFile raf = null;
        int pos[]			 = null;
        
        try
        {
            byte[] keyBytes = UTF8.StringToUtf8(localfname);
            
            try
            {
                raf = new RandomAccessFile(syncfile, "rw");

                RAInputStream fis = new RAInputStream(raf);
                
                pos = new int[1];
                pos[0] = idx;
                fis.seek(idx);

                // check out order - key comes first
                int skeylen = readInt(fis, pos);
                if (skeylen != keyBytes.length)
                	return false;
                
                // Compares the stored key bytes one by one with the UTF-8 form of the name.
                for (int i = 0; i < skeylen; ++i)
                	if (fis.read() != keyBytes[i])
                		return false;
                
                // check serverID - may be in string table
                boolean doGuid 	= false;
                int guidIdx 	= -1; 
                
                String guid			= fsi.getRevisionIdentifier().getRepositoryID();
                int currGuid		= readInt(fis, pos);
                // An inline ID must match exactly, and is then written inline again so the order
                // of the ID table stays unchanged.
                if (currGuid == -1)							// not in string table
                {
                	String guidStr = readString(fis, pos);
                	if (guidStr.equals(guid) == false)
                		return false;
                	
                	doGuid = true;
                }
                else
                {
                	Integer guidInt = (Integer)m_guidCache.get(guid);
                	// IDs are indexed in order of first appearance; an index no greater than the
                	// stored one was introduced at or before this record, so it still resolves
                	// when the file is read.
                	if (guidInt == null || (guidIdx = guidInt.intValue()) == -1 || guidIdx > currGuid)
                		return false;
                }
            
                // skip root object id, object id, revision number and content revision
                readInt(fis, pos);
                readInt(fis, pos);
                readInt(fis, pos);
                readInt(fis, pos);
                
                // check contentRevStr
                String crevs = readString(fis, pos);
                String creva = fsi.getRevisionIdentifier().getDotNotation();
                // The skipped ints, the size, the time and the MD5 are fixed width, and the key
                // and ID already match, so this string, compared as a character count, is the last
                // size check.
                if (crevs.length() != creva.length())
                	return false;
                
                RAOutputStream fos = new RAOutputStream(raf);
                // Rewrites from the key onward, putting back the same key bytes before the new
                // record fields.
                fos.seek(idx);
                
                writeString(fos, localfname, pos);
                writeRecord(fsi, fos, doGuid, guidIdx, pos);
                return true;
            }
            catch (FileNotFoundException e)
            {
                wipeClean();
            }
            finally
            {
                if (raf != null)
                {
                    raf.close();
                    localtime = syncfile.lastModified();
                    localsize = syncfile.length();
                }
            }
        }
        catch (Throwable thr)
        {
            // any failure leaves the record to be rewritten by a full save
        }

        // Reached after wipeClean on a missing file or after any caught exception, including one
        // thrown while closing.
        return false;
    }

    /**
     * Unlike setSyncInfo, throws when the lock cannot be taken, and always rewrites the whole
     * file, even when the name was not present.
     */
    public void removeSyncInfo(String localfname) throws IOException
    {
        Lock lock = null;
        
        try
        {
            synchronized (this)
            {
                if (currentLock == null)
                {
                    lock = obtainLock();
                    if (lock == null)
                        throw new RuntimeException("unable to obtain lock on sync file");
                }

                if (isSyncModified()) loadSyncFile();

                Object previous = records.remove(localfname);
                try
                {
                    saveSyncFile();
                }
                catch (RuntimeException rte)
                {
                    // failed for some reason, keep database in a sane state
                    rollback(localfname, previous);
                    throw rte;
                }
                catch (IOException ioe)
                {
                    // same as above
                    rollback(localfname, previous);
                    throw ioe;
                }
            }
        }
        finally
        {
            if (lock != null)
                lock.dispose();
        }
    }

    /**
     * Restores only the in-memory entry: puts back the replaced record, or removes a name that had
     * just been added.
     */
    private void rollback(String localfname, Object previous)
    {
        if (previous != null)
            records.put(localfname, previous);
        else
            records.remove(localfname);
    }

    /**
     * Keeps the current table unchanged when the lock cannot be taken.
     */
    private void load() throws IOException
    {
        Lock lock = null;

        try
        {
            synchronized (this)
            {
                if (currentLock == null)
                {
                    lock = obtainLock();
                    if (lock == null)
                        return;	// we cannot sync. maybe we'll be able to later.
                }

                loadSyncFile();
            }
        }
        finally
        {
            if (lock != null)
                lock.dispose();
        }
    }

    /**
     * Reads only the header of a sync file: returns the stored source path for version 2, and null
     * for a wrong magic number, for version 1 or for any other version.
     */
    public static String readSourceDirectory(java.io.File file) throws IOException
    {
        FileInputStream fis = new FileInputStream(file);

        InputStream inp = null;

        int pos[] = new int[1];

        try
        {
            inp = new BufferedInputStream(fis);

            int magic = readInt(inp, pos);
            if (magic != MAGIC_COOKIE)
                return null;

            int version = readInt(inp, pos);
            if (version < 1)
                return null;
            else if (version > 2)
                return null;	// unknown
            else if (version > 1)	// 2 introduced source info
            {
            	// The creator string comes first in the version 2 header and is skipped.
            	readString(inp, pos);	// creator
                return readString(inp, pos);
            }
            else
                return null;
        }
        finally
        {
            if (inp != null)
                inp.close();
        }
    }

    /**
     * Replaces the table with the file's contents and rebuilds the record offsets, the ID cache
     * and the count. Layout: magic, version, two strings for version 2, record count, then each
     * record as a key string followed by the fields written by writeRecord. Any failure, including
     * trailing bytes, ends in wipeClean with an empty table.
     */
    private void loadSyncFile()
    {
        FileInputStream fis = null;
        try
        {
            InputStream inp = null;

            try
            {
                fis = new FileInputStream(syncfile);
            }
            catch (FileNotFoundException e)
            {
                wipeClean();
                return;
            }

            inp = new BufferedInputStream(fis);

            int pos[] = new int[1];
            int magic = readInt(inp, pos);
            if (magic != MAGIC_COOKIE)
                throw new IOException("not a sync file, bad header: " + magic);

            int version = readInt(inp, pos);
            if (version < 1)
                throw new IOException("unknown sync file version: " + version);
            else if (version > 2)
                throw new IOException("unknown sync file version: " + version);
            else if (version > 1)	// 2 introduced source info
            {
                creator = readString(inp, pos);
                origpath = readString(inp, pos);
            }

            // The header ends here, so the count int sits at this offset for later rewrites by
            // appendSyncRecord.
            m_counterIndex = pos[0];
            
            int sz = readInt(inp, pos);
            if (sz < 0)
                throw new IOException("corrupt sync file");
            
            // these two go hand-in-hand
            m_counter = sz;			// used to update

            // Initial capacity is twice the count but at least 10: 3 records give 10, 20 records
            // give 40.
            int hsize = (sz * 2);
            if (hsize < 10)
                hsize = 10;

            int size = 0;
            if (records != null)
            {
                size = records.size();
            }
            records = new Hashtable(hsize);

            // Each record introduces at most one new ID, so sz entries are enough for the index
            // table.
            String[] guids = new String[sz];
            m_guidCache.clear();
            m_recordIndices.clear();

            int guidCount[] = new int[1];
            for (int i = 0; i < sz; ++i)
            {
            	// Offset taken before reading the key, the same point saveSyncFile records for
            	// each record.
            	int keyPos = pos[0];
                String localfname = readString(inp, pos);
                m_recordIndices.put(localfname, new Integer(keyPos));
                
                FileSyncInfo fsi = read(inp, guids, guidCount, pos);
                records.put(localfname, fsi);
            }

            // this is where we start to append
            m_endPosition = pos[0];
            // Bytes past the last counted record mean the count and the data disagree, which wipes
            // the table.
            if (inp.read() != -1)
                throw new IOException("corrupt sync file: extra data at end");
            inp.close();

            localtime = syncfile.lastModified();
            localsize = syncfile.length();
        }
        catch (Throwable thr)
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    // nothing more to do
                }
            }

            // empty the entire thing ...
            wipeClean();
            return;
        }
    }

    /**
     * Empties the table and every cached offset and sets time and size to -1 so the next refresh
     * reloads; the empty m_guidCache also sends appends to a full save.
     */
    private void wipeClean()
    {
        records.clear();
        localtime = localsize = -1;
        
        // put it all back to initial state ...
        m_recordIndices.clear();
        m_guidCache.clear();
        m_endPosition  = -1;
        m_counterIndex = -1;
        m_counter      = -1;
    }

    /**
     * Rewrites the whole file from the table in Hashtable enumeration order, assigning ID indices
     * afresh and recording each record's offset, the count offset and the end offset for the
     * in-place paths. If the file cannot be opened, the state is wiped and nothing is written.
     */
    private void saveSyncFile() throws IOException
    {
        OutputStream out = null;

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(syncfile);
        }
        catch (FileNotFoundException e)
        {
            wipeClean();
            return;
        }

        out = new BufferedOutputStream(fos, 4048);

        int pos[] = new int[1];
        
        // Cached offsets are reset before writing, since the new layout invalidates the old ones.
        m_counter		= 0;
        m_guidCache.clear();
        m_recordIndices.clear();
        m_counterIndex	= -1;
        m_endPosition	= -1;

        try
        {
            writeInt(out, MAGIC_COOKIE, pos);	
            writeInt(out, 2, pos);		// (version 2)

            // NB: version 2 introduced origPath
            writeString(out, BuildNumber.getDisplayString(), pos);
            // The directory path is stored as the source path that readSourceDirectory returns.
            writeString(out, path, pos);
            m_counterIndex = pos[0];	// remember counter position

            m_counter = records.size();
            writeInt(out, records.size(), pos);

            // Per-save ID table; write mirrors each new entry into m_guidCache for later appends
            // and updates.
            Hashtable guids = new Hashtable();
            int guidCount[] = new int[1];
            for (Enumeration e = records.keys(); e.hasMoreElements();)
            {
                String localfname = (String)e.nextElement();
                m_recordIndices.put(localfname, new Integer(pos[0]));

                FileSyncInfo fsi = (FileSyncInfo)records.get(localfname);
                writeString(out, localfname, pos);
                write(fsi, out, guids, guidCount, pos);
            }

            // append starts here
            m_endPosition = pos[0];

            out.close();
        }
        finally
        {
            // does nothing when out.close() has already closed it
            fos.close();
        }

        // Recorded after close so the file's final timestamp and size are captured.
        localtime = syncfile.lastModified();
        localsize = syncfile.length();
    }

    /**
     * Creates the storage directory only if its parent exists; otherwise wipes the state and
     * returns false. On success it writes a file holding just the header and a count of 0.
     */
    private boolean createEmptySyncFile() throws IOException
    {
        java.io.File sdir = new java.io.File(syncfile.getParent());
        if (sdir.exists() == false)
        {
            // make sure we have a place to go
            java.io.File pdir = new java.io.File(sdir.getParent());
            if (pdir.exists() == false)
            {
                wipeClean();
                return false;
            }

            sdir.mkdir();
        }

        wipeClean();
    	saveSyncFile();
    	
    	return true;
    }

    /**
     * Reads one record body after its key. An ID of -1 is followed by the ID string, which is
     * mapped through the status manager and given the next table index; any other value must be an
     * index already assigned. Then come four ints, the dot-notation string, the size as a long,
     * the time as a double and a 16-byte MD5.
     */
    private FileSyncInfo read(InputStream inp, String guids[], int guidCount[], int pos[]) throws IOException
    {
        // first the info to identify source item
        String serverID;
        
        int guid = readInt(inp, pos);
        if (guid == -1)									// not in table
        {
        	String guidStr = readString(inp, pos);
        	serverID = statusmanager.getRepositoryID(guidStr);
        	m_guidCache.put(serverID, new Integer(guidCount[0]));	// save in guid array	
        	guids[guidCount[0]] = serverID;		
        	++guidCount[0];									// increment count for now...
        }
        else
        {
        	if (guid < 0 || guid >= guids.length)
        		throw new IOException("corrupt sync file");
        	
        	serverID = guids[guid];
        }
        
        int rootID = readInt(inp, pos);
        int objectID = readInt(inp, pos);
        int revisionNumber = readInt(inp, pos);
        int contentRev = readInt(inp, pos);
        String contentRevStr = readString(inp, pos);
        
        long filesize = readLong(inp, pos);
        double filetime = readDouble(inp, pos);
        
        byte[] md5buf = new byte[16];
        for (int i = 0; i < md5buf.length; ++i)
        {
            md5buf[i] = (byte)(readOrDie(inp) & 0xFF);
        }
        // The raw MD5 bytes bypass the counting helpers, so the offset is advanced here.
        pos[0] += md5buf.length;
        
        return new SimpleSyncRecord(serverID, rootID, objectID, revisionNumber, 
                contentRev, contentRevStr, filesize, filetime, md5buf);
    }

    /**
     * Writes an ID inline the first time it appears in guids, giving it the next index in both
     * guids and m_guidCache, and by that index afterwards; writeRecord then writes the fields.
     */
    void write(FileSyncInfo fsi, OutputStream out, Hashtable guids, int guidCount[], int pos[]) throws IOException
    {
        String serverID = fsi.getRevisionIdentifier().getRepositoryID();
        
        boolean doItem = false;
        int guid = -1;
        
        Object xguid = guids.get(serverID);
        if (xguid == null)
        {
        	doItem		= true;
        	guids.put(serverID, new Integer(guidCount[0]));
        	m_guidCache.put(serverID, new Integer(guidCount[0]));
        	++guidCount[0];										// increment count
        }
        else
        {
        	guid = ((Integer)xguid).intValue();
        }
        
        writeRecord(fsi, out, doItem, guid, pos);
    }
    
    void writeRecord(FileSyncInfo fsi, OutputStream out, boolean doItem, int guid, int pos[]) throws IOException
    {
        // write the location of the item in this repository
        String serverID = fsi.getRevisionIdentifier().getRepositoryID();
        if (doItem)
        {
        	writeInt(out, -1, pos);
        	writeString(out, serverID, pos);
        }
        else
        {
        	// The reference form needs an index that has already been assigned.
        	if (guid < 0)
        		throw new IllegalStateException("bad guid index: " + guid);
        	
        	writeInt(out, guid, pos);
        }
        
        writeInt(out, fsi.getRevisionIdentifier().getRootObjectID(), pos);
        writeInt(out, fsi.getRevisionIdentifier().getObjectID(), pos);
        writeInt(out, fsi.getRevisionIdentifier().getRevisionNumber(), pos);
        writeInt(out, fsi.getRevisionIdentifier().getContentRevision(), pos);
        writeString(out, fsi.getRevisionIdentifier().getDotNotation(), pos);
        
        writeLong(out, fsi.getFileDigest().getFileSize(), pos);
        writeDouble(out, fsi.getFileDigest().getFileTime(), pos);
        byte[] buf = fsi.getFileDigest().getFileMD5().getData();
        
        out.write(buf);
        // out.write bypasses the counting helpers, so the offset is advanced by the array length
        // here.
        pos[0] += buf.length;
    }


    /**
     * Little-endian: bytes 03 00 00 00 give 3, and FF FF FF FF give -1, the inline-ID marker. Each
     * int advances pos by 4.
     */
    private static final int readInt(InputStream inp, int pos[]) throws IOException
    {
        int a = readOrDie(inp) & 0xFF;
        int b = readOrDie(inp) & 0xFF;
        int c = readOrDie(inp) & 0xFF;
        int d = readOrDie(inp) & 0xFF;
        
        pos[0] += 4;
        return a + (b << 8) + (c << 16) + (d << 24);
    }

    /**
     * Low byte first, the order readInt expects.
     */
    private static final void writeInt(OutputStream s, int value, int pos[]) throws IOException
    {
        s.write(value & 0xFF);	
        s.write((value >>>  8) & 0xFF);
        s.write((value >>> 16) & 0xFF);
        s.write((value >>> 24) & 0xFF);
        
        pos[0] += 4;
    }

    private static final long readLong(InputStream inp, int pos[]) throws IOException
    {
        long a = readOrDie(inp) & 0xFF;
        long b = readOrDie(inp) & 0xFF;
        long c = readOrDie(inp) & 0xFF;
        long d = readOrDie(inp) & 0xFF;
        long e = readOrDie(inp) & 0xFF;
        long f = readOrDie(inp) & 0xFF;
        long g = readOrDie(inp) & 0xFF;
        long h = readOrDie(inp) & 0xFF;
        
        pos[0] += 8;
        
        // Low byte first: bytes 00 01 followed by six zeros give 256.
        return a + (b << 8) + (c << 16) + (d << 24) + (e << 32) + (f << 40) + (g << 48) + (h << 56);
    }

    private static final void writeLong(OutputStream s, long value, int pos[]) throws IOException
    {
        s.write((int)value & 0xFF);
        s.write(((int)(value >>>  8)) & 0xFF);
        s.write(((int)(value >>> 16)) & 0xFF);
        s.write(((int)(value >>> 24)) & 0xFF);
        
        s.write(((int)(value >>> 32)) & 0xFF);
        s.write(((int)(value >>> 40)) & 0xFF);
        s.write(((int)(value >>> 48)) & 0xFF);
        s.write(((int)(value >>> 56)) & 0xFF);
        
        pos[0] += 8;
    }

    /**
     * The length prefix counts UTF-8 bytes; a negative length or one over 5000 is treated as
     * corruption, so a damaged prefix cannot allocate a huge array.
     */
    private static final String readString(InputStream inp, int pos[]) throws IOException
    {
        int len = readInt(inp, pos);
        if (len < 0)
            throw new IOException("illegal string length: " + len);
        if (len > 5000)
            throw new IOException("corrupt sync file");

        byte buf[] = new byte[len];
        try
        {
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte)(readOrDie(inp) & 0xFF);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        
        pos[0] += len;
        
        return UTF8.Utf8ToString(buf);
    }

    /**
     * The length prefix counts UTF-8 bytes, not characters.
     */
    private static final void writeString(OutputStream out, String str, int pos[]) throws IOException
    {
        byte[] buf = UTF8.StringToUtf8(str);
        writeInt(out, buf.length, pos);
        out.write(buf);
        
        pos[0] += buf.length;
    }

    /**
     * A double is stored as its IEEE 754 bit pattern in writeLong's byte order.
     */
    private static final double readDouble(InputStream inp, int pos[]) throws IOException
    {
        long bits = readLong(inp, pos);
        return Double.longBitsToDouble(bits);
    }

    private static final void writeDouble(OutputStream out, double value, int pos[]) throws IOException
    {
        long bits = Double.doubleToLongBits(value);
        writeLong(out, bits, pos);
    }

    /**
     * End of stream inside a field is an error; loadSyncFile turns it into wipeClean.
     */
    private static int readOrDie(InputStream inp) throws IOException
    {
        int x = inp.read();
        if (x == -1)
            throw new EOFException("unexpected end of file");
        return x;
    }

    /**
     * Prints each record's main fields to standard output.
     */
    public void debugDump() throws IOException
    {
        Enumeration en = records.keys();

        System.out.println("=== for: " + path + " ===");

        while (en.hasMoreElements())
        {
            String fname = (String)en.nextElement();
            FileSyncInfo fsi = (FileSyncInfo)records.get(fname);

            System.out.println(fname);
            System.out.println("    serverID    : " + fsi.getRevisionIdentifier().getRepositoryID());
            System.out.println("    rootID      : " + fsi.getRevisionIdentifier().getRootObjectID());
            System.out.println("    contentRev  : " + fsi.getRevisionIdentifier().getContentRevision());
            System.out.println("    sync size  : " + fsi.getFileDigest().getFileSize());
            System.out.println("    sync time  : " + fsi.getFileDigest().getFileTime());
            System.out.println("    sync md5   : " + fsi.getFileDigest().getFileMD5());
        }
    }

    private SyncDB()
    {
        // empty
    }

    /**
     * Stores the files under fBaseDir in a subdirectory chosen by makeSubDirName from the MD5 of
     * the UTF-8 canonical path, named by the full digest in hex plus .sdb and .lck. The table is
     * created before refresh because a failed load calls wipeClean, which clears it; refresh loads
     * at once since localtime is still -1.
     */
    public SyncDB(String path, FileBasedStatusManager statusmanager, java.io.File fBaseDir, boolean bMixedCase) throws IOException
    {
        this.statusmanager = statusmanager;

        path = BaseFileUtils.getAbsolutePath(path);
        path = BaseFileUtils.getCanonicalPathName(path, bMixedCase);
        
        // the md5 hash of the path names the storage files
        MD5 md5 = new MD5();
        byte[] pathBytes = UTF8.StringToUtf8(path);
        md5.computeBufferMD5(pathBytes);
        
        byte[] md5Bytes = md5.getData();
        
        String subdir = makeSubDirName(md5Bytes);
        java.io.File dir = new java.io.File(fBaseDir, subdir);

        // remember the location
        this.path = path;
        
        if (dir.exists() == false)
        {
            if (dir.mkdirs() == false)
                throw new IOException("unable to create directory: " + dir.getCanonicalPath());
        }
        
        String name = byteString(md5Bytes);
        syncfile = new java.io.File(dir, name + ".sdb");
        lockfile = new java.io.File(dir, name + ".lck");

        records = new Hashtable();
        refresh();
    }

    /**
     * Stores the files in a .sbas directory directly under path, created with mkdir, so the path
     * itself must already exist.
     */
    public SyncDB(String path, FileBasedStatusManager statusmanager)
        throws IOException
    {
        this.statusmanager = statusmanager;
        java.io.File dir = new java.io.File(path, DIR_NAME);

        // remember the location
        this.path = path;

        if (dir.exists() == false)
        {
            if (dir.mkdir() == false)
                throw new IOException("unable to create directory: " + dir.getCanonicalPath());
        }

        syncfile = new java.io.File(dir, DB_NAME);
        lockfile = new java.io.File(dir, LOCK_NAME);

        records = new Hashtable();
        refresh();
    }
    
    // input stream view of a random access file, positioned with seek()
    static class RAInputStream extends InputStream
    {
    	public synchronized void mark(int readLimit)
    	{
    		// empty
    	}
    	
    	/**
    	 * mark is ignored and reset always fails, matching markSupported returning false.
    	 */
    	public synchronized void reset() throws IOException
    	{
    		throw new IOException("reset not supported");
    	}
    	
    	public boolean markSupported()
    	{
    		return false;
    	}

    	/**
    	 * Does nothing, so the RandomAccessFile stays open; updateSyncRecord closes it itself.
    	 */
    	public void close() throws IOException
    	{
    		// empty
    	}
    	
    	public int read(byte[] buf, int off, int len) throws IOException
    	{
    		return m_ra.read(buf, off, len);
    	}

    	public int read(byte[] buf) throws IOException
    	{
    		return m_ra.read(buf);
    	}

    	public int read() throws IOException
    	{
    		return m_ra.read();
    	}

    	public int available() throws IOException
    	{
    		return 0;
    	}

    	public void seek(int offset) throws IOException
    	{
    		m_ra.seek(offset);
    	}
    	
    	public RAInputStream(RandomAccessFile raf)
    	{
    		m_ra = raf;
    	}
    	
    	private RandomAccessFile m_ra = null;
    }
    
    // output stream view of a random access file, positioned with seek()
    static class RAOutputStream extends OutputStream
    {
    	public void write(byte[] buf, int off, int len) throws IOException
    	{
    		m_ra.write(buf, off, len);
    	}

    	public void write(byte[] buf) throws IOException
    	{
    		m_ra.write(buf);
    	}

    	public void write(int b) throws IOException
    	{
    		m_ra.write(b);
    	}

    	/**
    	 * close and flush do nothing; writes go straight to the RandomAccessFile, which
    	 * appendSyncRecord and updateSyncRecord close themselves.
    	 */
    	public void close() throws IOException
    	{
    		// empty
    	}
    	
    	public void flush() throws IOException
    	{
    		// empty
    	}
    	
    	public void seek(long offset) throws IOException
    	{
    		m_ra.seek(offset);
    	}
    	
    	public RAOutputStream(RandomAccessFile raf)
    	{
    		super();
    		m_ra = raf;
    	}
    	
    	private RandomAccessFile m_ra = null;
    }
} // SyncDB

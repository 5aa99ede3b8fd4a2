package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FileSyncInfoImpl;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.starteam.ViewMember;
import com.starteam.util.Encoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link File} components are useful just like normal files,
 * i.e. you can open different versions of them, lock them
 * and compare them.
 * The difference to normal files is that {@link File} components
 * are versioned as an entity inside a {@link View View}.
 */
public class File extends Item {
	/**
	 * These hold the Class objects for the wrapper type and the wrapped type. wrap fills them on
	 * its first call and reuses them afterwards.
	 */
	static Class caltalixFileClass, starteamFileClass;

	/**
	 * Internally used constructor, users should call the
	 * wrap method to obtain a wrapper for File objects.
	 */
	protected File(com.starteam.File fl)
	{		
		super(fl);
	}
	
    /**
     * Every delegating method goes through this cast of the wrapped object to com.starteam.File.
     */
    com.starteam.File unwrapFl() { return (com.starteam.File)unwrap(); }
    
    /**
     * Returns a wrapper for the given StarTeam File object,
     * or null if the given object is null.
     */
    public static File wrap(com.starteam.File fl) {
        try {
			if (fl == null)
				return null;
            // Server.cloak is given the wrapped server, both Class objects and the object to wrap.
            // The Class objects are resolved by name only the first time through.
            return (File)Server.cloak(
				Server.wrap(fl.getServer()),
				caltalixFileClass == null ? caltalixFileClass = classForName("com.caltalix.starteam.File") : caltalixFileClass,
				starteamFileClass == null ? starteamFileClass = classForName("com.starteam.File") : starteamFileClass,
				fl);
        } catch (RuntimeException e) {
            // Every public method follows this pattern. Runtime exceptions from the wrapped API
            // are rethrown as whatever Server.wrap returns, while checked IOExceptions pass
            // through untouched.
            throw Server.wrap(e);
        }
    }

    /**
     * A null array gives an empty array, never null. Otherwise the result has the same length, and
     * a null element stays null because wrap(null) returns null.
     */
    static File[] wrap(com.starteam.File[] fls) {
		if (fls == null)
			return new File[0];
		File[] res = new File[fls.length];
		for (int i = 0; i < fls.length; i++)
			res[i] = wrap(fls[i]); 
		return res;
    }

    /**
     * Return the default encoding used to convert the buffer received from, or sent to the StarTeam server, to
     * String and vice versa.
     */
    public static String getDefaultEncoding()
    {
    	try {
          return Encoding.getDefaultStarTeamEncoding().getName();
    	} catch (RuntimeException e) {
        throw Server.wrap(e);
      }
    }

    /**
     * Specifies the encoding to be used to convert the buffers received from, or sent to the StarTeam server to
     * Strings and vice versa.
     * If the name does not match a known encoding, it is stored in the system property
     * "starteam.file.encoding".
     *
     * @param encodingName The name of the encoding.  Null is not accepted.
     */
    public static void setDefaultEncoding(String encodingName)
    {
	  	try {
		  	// Null is handed to Assert.nullArgument before Encoding.forName sees the name.
		  	if (encodingName == null)
	  			Assert.nullArgument("String", "name");
	  		// A name that Encoding recognises becomes the default encoding immediately. An unknown
	  		// name leaves the default untouched and is only recorded in the system property
	  		// "starteam.file.encoding".
	  		Encoding enc = Encoding.forName(encodingName);
	  		if (enc != null)
	  			Encoding.setDefaultStarTeamEncoding(enc);
	  		else
	  			System.getProperties().put("starteam.file.encoding", encodingName);
	  	} catch (RuntimeException e) {
		  	throw Server.wrap(e);
	  	}
    }

    
    /**
     * Constructs a new {@link File} and associates it with a
     * {@link Folder folder}. You will be able to modify the file
     * before you {@link #add(java.io.File,String,String,String,int,boolean) add}
     * it to that folder.
     */
    public File(Folder folder) {
        try {
            // A null folder leaves m_wrap null, so this File wraps no object. Otherwise a new item
            // is created for the folder under the folder's FILE type name.
            m_wrap = folder == null ? null
                : Item.createItem(folder.getTypeNames().FILE, folder).unwrap();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the full path and name of the file inside the
     * {@link View view}.
     */
    public String getFullName() {
        try {return unwrapFl().getFullName();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Returns the name of this file.
     */
    public String getName() {
        try {return unwrapFl().getName();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Sets the name of this file.
     */
    public void setName(String newName) {
        try {unwrapFl().setName(newName);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the description for this file.
     */
    public String getDescription() {
        try {return unwrapFl().getDescription();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Sets the description for this file.
     */
    public void setDescription(String newDesc) {
        try {unwrapFl().setDescription(newDesc);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
            
    /**
     * Returns the vault version of this file.
     * @see #getContentVersion
     */
    public int getVaultVersion() {
        try {return unwrapFl().getVaultVersion();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
            
    /**
     * Returns the version of the file's contents.
     * @see #getVaultVersion
     */
    public int getContentVersion() {
        try {return unwrapFl().getContentVersion();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the time at which the contents of this {@link File}
     * were last changed. 
     */
    public OLEDate getContentModificationTime() {
        try {return OLEDate.wrap(unwrapFl().getContentModifiedTime());
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Resets the time at which the contents of this {@link File} are considered
     * modified.
     */
    public void setContentModificationTime(OLEDate newValue) {
        // A null time is passed on as null instead of being unwrapped.
        try {unwrapFl().setContentModifiedTime(newValue == null ? null : newValue.unwrap());
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the current vault contents size of this {@link File}.
     * A ClassCastException will be thrown if the size is too large to be represented
     * as a 32 bit integer.	Call getSizeEx().
	 * @see #getSizeEx
     */
    public int getSize() {
    	long sz;
        try {sz = getSizeEx();
        	// The long size is checked against Integer.MAX_VALUE before narrowing. A size of
        	// 2147483647 bytes is returned as is, while 2147483648 bytes raises the
        	// ClassCastException. The exception is thrown inside the try, so it too goes through
        	// Server.wrap.
        	if (sz > (long)Integer.MAX_VALUE)
				throw new ClassCastException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] {new Long(sz)}));
        } catch (RuntimeException e) {throw Server.wrap(e);}
        // The bound check above means sz fits in an int here. Negative values are not checked and
        // keep their value.
        return (int)sz;
    }
    
     /**
     * Returns the current vault contents size of this {@link File}.
     */
     public long getSizeEx() {
         try {return unwrapFl().getSize();
         } catch (RuntimeException e) {throw Server.wrap(e);}
     }
     
     /**
      * Returns the archive type of this file, which is always 0.
      */
     public int getArchiveType() {
         // The result of getPropertyEnums is discarded and a constant is returned. The call is
         // still made, so any runtime exception it raises reaches the caller through Server.wrap
         // instead of a value. The other constant-returning accessors below work the same way.
         try {getServer().getPropertyEnums();
             return 0;
         } catch (RuntimeException e) {throw Server.wrap(e);}
     }
     
    /**
     * Returns the list of possible archive types.
     */
	public int[] getPossibleArchiveType() {
		try {
			getServer().getPropertyEnums();
			// A new array is built on every call, so callers may change it. These lists are not
			// ordered alike: archive formats come back as {1, 2, 0} and storage formats as {1, 0}.
			// Callers must not assume ascending order or that an index equals its value.
			return new int[] { 0, 1, 2 };
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

     /**
      * Returns the string representation of the archive type associated with the specified value
      *
      * @param value A value from a Enum
      */
     public String getArchiveTypeDisplayName(int value)
     {
    	 try
    	 {
    		 Server s = getServer();
    		 TypeNames typeNames = s.getTypeNames();
    		 // Every display-name lookup calls getPropertyNames, discarding its result, before
    		 // typeForName and propertyForName. Keep that order when adding another lookup.
    		 s.getPropertyNames();
    		 // The property name must match the server's name for it on the file type. The other
    		 // lookups use "ArchiveFormat", "Charset", "StorageType" and "Compression".
    		 String propertyValue = s.typeForName(typeNames.FILE)
    		 								  .propertyForName("Type")
    		 				             	  .getEnumDisplayName(value);
    		 
    		 return propertyValue;
    	 } catch (RuntimeException e) {throw Server.wrap(e);}
     }
     
     /**
      * Returns the archive format of this file, which is always 2.
      * @see #convertArchive
      */
     public int getArchiveFormat() {
         try {getServer().getPropertyEnums();
             return 2;
         } catch (RuntimeException e) {throw Server.wrap(e);}
     }
          
    /**
     * Returns the name of the archive this file is located
     * in.
     */
    public String getArchiveName() {
        try {return unwrapFl().getArchiveName();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
      
    /**
     * Returns the list of possible archive formats.
     * @see #convertArchive
     */
    public int[] getPossibleArchiveFormat() {
        try {
			getServer().getPropertyEnums();
			return new int[] {1, 2, 0};
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the string representation of the archive format associated with the specified value
     *
     * @param value A value from a Enum
     */
    public String getArchiveFormatDisplayName(int value)
    {
        try {
            Server s = getServer();
            TypeNames typeNames = s.getTypeNames();
            s.getPropertyNames();
            String propertyValue = s.typeForName(typeNames.FILE)
                                              .propertyForName("ArchiveFormat")
                                              .getEnumDisplayName(value);

            return propertyValue;
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the ID of the character set of this file, or -1 if it has none.
     */
    public int getCharset() {
        try {com.starteam.File.CharacterSet cs = unwrapFl().getCharacterSet();
			// A file without a character set reports -1, which is not among the values {0, 1, 2}
			// that getPossibleCharset lists.
			return cs != null ? cs.getID() : -1;
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the list of possible charsets
     */
    public int[] getPossibleCharset() {
        try {
			getServer().getPropertyEnums();
			return new int[] {0, 1, 2};
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the string representation of the charset associated with the specified value
     *
     * @param value A value from a Enum
     */
    public String getCharsetDisplayName(int value)
    {
        try {
            Server s = getServer();
            TypeNames typeNames = s.getTypeNames();
            s.getPropertyNames();
            String propertyValue = s.typeForName(typeNames.FILE)
                                              .propertyForName("Charset")
                                              .getEnumDisplayName(value);

            return propertyValue;
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
     /**
      * Returns the MD5 signature the server has in its vault
      * stored for the version this file points to.
      */
    public byte[] getMD5() {
        // The vault's MD5 is returned as the raw bytes from getData.
        try {return unwrapFl().getMD5().getData();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Returns the storage format of this file, which is always 0.
     * @see #convertArchive
     */
    public int getStorageFormat() {
        try {getServer().getPropertyEnums();
            return 0;
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Sets the storage format of this file.
     */
    public void setStorageFormat(int newValue) {
        try {
			Server s = getServer();
			TypeNames tn = s.getTypeNames();
			s.getPropertyNames();
			// The storage format is written as a raw integer through the "StorageType" property.
			// It is not checked against the values getPossibleStorageFormat lists.
			Property p = s.typeForName(tn.FILE).propertyForName("StorageType");
			unwrapFl().setIntegerValue(p.unwrap(),newValue);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Property. Returns the list of possible storage formats relative to the current file.
     * @see #convertArchive
     */
    public int[] getPossibleStorageFormat() {
        try {
			getServer().getPropertyEnums();
			return new int[] {1, 0};
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Returns the string representation of the storage format associated with the specified value
     *
     * @param value A value from a Enum
     */
    public String getStorageFormatDisplayName(int value)
    {
        try {
            Server s = getServer();
            TypeNames typeNames = s.getTypeNames();
            s.getPropertyNames();
            String propertyValue = s.typeForName(typeNames.FILE)
                                              .propertyForName("StorageType")
                                              .getEnumDisplayName(value);

            return propertyValue;
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
     
    /**
     * Returns the compression setting of this file.
     * @see #setCompression 
     */
    public int  getCompression() {
        try {return unwrapFl().getCompression().getID();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
   /**
     * Sets the compression of this file.
	 * @see #getCompression
     */
    public void setCompression(int newValue) {
        try {
			Server s = getServer();
			TypeNames tn = s.getTypeNames();
			s.getPropertyNames();
			// This uses the same write path as setStorageFormat, through the "Compression"
			// property. newValue is not checked against the listed levels {0, 1, 6, 9}.
			Property p = s.typeForName(tn.FILE).propertyForName("Compression");
			unwrapFl().setIntegerValue(p.unwrap(),newValue);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    

    /**
     * Returns the list of possible compression levels.
     * <p>
     * @see #setCompression 
     */
    public int[] getPossibleCompression() {
        try {
			getServer().getPropertyEnums();
			return new int[] {0, 1, 
					6, 9};
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    /**
     * Returns the string representation of the compression level associated with the specified value
     *
     * @param value A compression level value from Enum
     */
    public String getCompressionDisplayName(int value)
    {
        try {
            Server s = getServer();
            TypeNames typeNames = s.getTypeNames();
            s.getPropertyNames();
            String propertyValue = s.typeForName(typeNames.FILE)
                                              .propertyForName("Compression")
                                              .getEnumDisplayName(value);

            return propertyValue;
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
     /**
     * Finds the common anscestor of this version of the file and
     * given version of a file.
     */
    public File findCommonAnscestor(File that) {
        // A null argument is passed on as null. The result is cast to com.starteam.File before
        // wrapping, and if no object comes back, wrap returns null.
        try {return wrap((com.starteam.File) unwrapFl().getCommonAncestor(that == null ? null : that.unwrapItm()));
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Returns the merge version of this file.
     */
    public File findMergeVersion() {
        try {return wrap(unwrapFl().getMergeVersion());
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Determines if this file is marked as a binary file.
     */
    public boolean isBinary() {
        try {return unwrapFl().isBinary();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Determines if this file is marked as Unicode.
     */
    public boolean isUnicode() {
        try {return unwrapFl().isUnicode();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     *
     * @return  CharacterSet in which the contents of this file are encoded.
     */
    public CharacterSet getCharacterSet() {
        try {return CharacterSet.wrap(unwrapFl().getCharacterSet());
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     *
     * @param newEncoding - Character set to be used to convert the raw bytes obtained from the StarTeam
     *                      server to String objects.  And vice versa.
     */
    public void setCharacterSet(CharacterSet newEncoding) {
        try {unwrapFl().setCharacterSet(CharacterSet.unwrap(newEncoding));
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
   *
   * @return      Format of end-of-line (EOL) sequences used in this file.
   */
  public EOLFormat getEOLFormat()
  {
      try {
      	return EOLFormat.wrap(unwrapFl().getEOLFormat());
      } catch (RuntimeException e) {
          throw Server.wrap(e);
      }
  }

  /**
   *
   * @param newFormat  Format of end-of-line (EOL) sequences to be used by this file.
   */
  public void setEOLFormat(EOLFormat newFormat)
  {
      try {
	  	unwrapFl().setEOLFormat(EOLFormat.unwrap(newFormat));
      } catch (RuntimeException e) {
          throw Server.wrap(e);
      }
  }
    
    /**
     * Updates this file.
     */
    public void update() {
        try {unwrapFl().update();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Renames this file.
     */
    public void rename(String newName) {
        try {unwrapFl().rename(newName);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }
    
    /**
     * Allows the user to change the archive type relative to the current file.
     * @see #getArchiveType
     */
    public void convertArchive(boolean toUpperCase, int newArchiveType) {
        try {unwrapFl().convertArchive(toUpperCase, newArchiveType);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Converts the archive of this file to the Native II format.
     */
    public void convertToNativeIIArchive(boolean toUpperCase) {
        try {unwrapFl().convertToNativeIIArchive(toUpperCase);
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }


    /**
     * Adds a file to the repository. The removeLocalFile flag is ignored.
     */
    public void add(java.io.File source, String newName, String newDescription,
													String newCheckinReason, int lockType, boolean removeLocalFile, boolean updateStatus)
		throws IOException
	{
		// This overload drops removeLocalFile and forwards everything else. The other
		// removeLocalFile overloads below do the same.
		add(source, newName, newDescription, newCheckinReason, lockType, updateStatus);
	}

	
    /**
     * Adds a file to the repository. Name and description are
     * set before checkin. A null name takes the name of the source file.
     * <p>
     * The lock type may be combined with 0x10 to break an existing lock.
     */
    public void add(java.io.File source, String newName, String newDescription,
						String newCheckinReason, int lockType, boolean updateStatus)
		throws IOException
    {
        try {
            // The options are built from the wrapper's view, while the manager below is created
            // from the wrapped file's view.
            com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(getView().unwrapVw());
            checkinOpts.setCheckinReason(newCheckinReason);
			// Bit 0x10 is a flag added to the lock type ID, not part of the ID. When it is set,
			// XOR clears it before the ID lookup and lock breaking is requested. For example, 0x11
			// becomes lock type 0x01 with break lock on, while 0x01 alone is passed unchanged with
			// break lock off. Any other high bits reach fromID as they are. Every check-in and
			// check-out method below repeats this same decoding, so a change to it must be made in
			// each of them.
			if ((lockType & 0x10) == 0x10) // 0x10 requests breaking an existing lock
			{
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			}
			else
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkinOpts.setUpdateStatus(updateStatus);
            // A null name is replaced by the source file's name, split out of its path with the
            // client context's path delimiter. So source must be non-null whenever newName is
            // null. Name and description are set on the item before the check-in manager is
            // created.
            unwrapFl().setName(newName == null ? FileUtils.getName(source.getPath(), getServer().getClientContext().getFilePathDelimiter()) : newName);
            // This goes through the wrapper's setter, while addAndReturn calls the wrapped setter
            // directly. Either way, a null description is stored as "".
            setDescription(newDescription == null ? "" : newDescription);
            // All options are set before the manager is created from them. checkinFrom is called
            // before commit, and each manager here handles this one file only.
            com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
            chkinMgr.checkinFrom(unwrapFl(), source);
            chkinMgr.commit();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * Adds a file to the repository and returns the result. The removeLocalFile flag is ignored.
	 */
	public AddResult addAndReturn( java.io.File source, String newName, String newDescription, String newCheckinReason, int lockType, boolean removeLocalFile, boolean updateStatus)
		throws IOException
	{
		return addAndReturn(source, newName, newDescription, newCheckinReason, lockType, updateStatus);
	}

	/**
	 * 	Adds a file to the repository. Name and description are
	 * 	set before checkin. A null name takes the name of the source file.
	 * <p>
	 *  The lock type may be combined with 0x10 to break an existing lock.
	 */
	public AddResult addAndReturn(java.io.File source, String newName, String newDescription, String newCheckinReason, int lockType, boolean updateStatus) throws IOException {
		try {
			com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(getView().unwrapVw());
			checkinOpts.setCheckinReason(newCheckinReason);
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			} else
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkinOpts.setUpdateStatus(updateStatus);
			unwrapFl().setName(newName == null ? FileUtils.getName(source.getPath(), getServer().getClientContext().getFilePathDelimiter()) : newName);
			unwrapFl().setDescription(newDescription == null ? "" : newDescription);
			com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
			chkinMgr.checkinFrom(unwrapFl(), source);
			chkinMgr.commit();
			// A new AddResult is returned after commit. Nothing from the check-in is passed into
			// it.
			return new AddResult();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
 
	/**
	 * Adds a file to the repository from a stream. The removeLocalFile flag is ignored.
	 */
	public void addFromStream(InputStream source, String newName, String newDescription,
						String newCheckinReason, int lockType, boolean removeLocalFile)
		throws IOException
	{
		addFromStream(source, newName, newDescription, newCheckinReason, lockType);
	}

	
    /**
     * Adds a file to the repository, reading its contents from a stream.
     */    
    public void addFromStream(InputStream source, String newName, String newDescription,
							  String newCheckinReason, int lockType)
		throws IOException
    {
        try {
            com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(getView().unwrapVw());
            checkinOpts.setCheckinReason(newCheckinReason);
			if ((lockType & 0x10) == 0x10) // 0x10 requests breaking an existing lock
			{
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			}
			else
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
            // Status updating is always off for stream input. newName is used as given: unlike
            // add, a null name is not replaced, because a stream has no path to take a name from.
            checkinOpts.setUpdateStatus(false);
            unwrapFl().setName(newName);
            unwrapFl().setDescription(newDescription == null ? "" : newDescription);
            com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
            chkinMgr.checkinFrom(unwrapFl(), source);
            chkinMgr.commit();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * Checks in an existing file in the repository from the local file
	 * named by the full name of this file, using the given options.
	 */
    public void checkin(CheckinOptions params) throws IOException
    {
        try {
            // Unlike the other check-ins, every option here comes from the caller. A null params
            // fails on params.unwrap() with a NullPointerException, which then goes through
            // Server.wrap.
            com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(params.unwrap());
            // The local file is the item's full name in the view, used as a path. If that name is
            // relative, java.io.File resolves it against the process's current directory.
            chkinMgr.checkinFrom(unwrapFl(), new java.io.File(unwrapFl().getFullName()));
            chkinMgr.commit();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * Checks in an existing file. The removeLocalFile flag is ignored.
	 */
	public void checkin(String newCheckinReason, int lockType, boolean forceCheckin, boolean removeLocalFile, boolean updateStatus)
		throws IOException
	{
		checkin(newCheckinReason, lockType, forceCheckin, updateStatus);
	}

    /**
	 * Checks in an existing file in the repository from the local file
	 * named by the full name of this file.
	 * The lock type may be combined with 0x10 to break an existing lock.
	 */
    public void checkin(String newCheckinReason, int lockType, boolean forceCheckin, boolean updateStatus)
		throws IOException
    {
        try {
            com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(unwrapFl().getView());
            checkinOpts.setCheckinReason(newCheckinReason);
			if ((lockType & 0x10) == 0x10) // 0x10 requests breaking an existing lock
			{
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			}
			else
            	checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
			// Force checkin comes from the caller, but restoring the local file on error is always
			// turned off.
			checkinOpts.setForceCheckin(forceCheckin);
			checkinOpts.setUpdateStatus(updateStatus);
			checkinOpts.setRestoreFileOnError(false);
            com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
            chkinMgr.checkinFrom(unwrapFl(), new java.io.File(unwrapFl().getFullName()));
            chkinMgr.commit();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * Checks in an existing file from the given source. The removeLocalFile flag is ignored.
	 */
	public void checkinFrom(java.io.File source, String newCheckinReason, int lockType, boolean forceCheckin, boolean removeLocalFile, boolean updateStatus)
		throws IOException
	{
		checkinFrom(source, newCheckinReason, lockType, forceCheckin, updateStatus);
	}

	/**
	 * Checks in an existing file in the repository. The checked-in file is read from
	 * the location pointed to by source.
	 * <p>
	 * The lock type may be combined with 0x10 to break an existing lock.
	 */
    public void checkinFrom(java.io.File source, String newCheckinReason, int lockType, boolean forceCheckin, boolean updateStatus)
		throws IOException
    {
        try {
            com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(unwrapFl().getView());
            checkinOpts.setCheckinReason(newCheckinReason);
			if ((lockType & 0x10) == 0x10) // 0x10 requests breaking an existing lock
			{
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			}
			else
            	checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkinOpts.setForceCheckin(forceCheckin);
			checkinOpts.setUpdateStatus(updateStatus);
			checkinOpts.setRestoreFileOnError(false);
            com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
            chkinMgr.checkinFrom(unwrapFl(), source);
            chkinMgr.commit();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * Checks in an existing file from the given source and returns the result.
	 * The removeLocalFile flag is ignored.
	 */
	public CheckInResult checkinFromAndReturn(java.io.File source, String newCheckinReason, int lockType, boolean forceCheckin, boolean removeLocalFile, boolean updateStatus)
		throws IOException
	{
		return checkinFromAndReturn(source, newCheckinReason, lockType, forceCheckin, updateStatus);
	}

	/**
	 * Checks in an existing file in the repository. The checked-in file is read from
	 * the location pointed to by source.
	 * <p>
	 * The lock type may be combined with 0x10 to break an existing lock.
	 *  @return CheckInResult object for the check-in
	 */
	public CheckInResult checkinFromAndReturn(java.io.File source, String newCheckinReason, int lockType, boolean forceCheckin, boolean updateStatus)
		throws IOException
	{
		try {
			com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(unwrapFl().getView());
			checkinOpts.setCheckinReason(newCheckinReason);
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			} else
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkinOpts.setForceCheckin(forceCheckin);
			checkinOpts.setUpdateStatus(updateStatus);
			checkinOpts.setRestoreFileOnError(false);
			com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
			chkinMgr.checkinFrom(unwrapFl(), source);
			chkinMgr.commit();
			return new CheckInResult();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Checks in an existing file from a stream. The removeLocalFile flag is ignored.
	 */
	public void checkinFromStream(InputStream source, String newCheckinReason, int lockType, boolean removeLocalFile)
		throws IOException
	{
		checkinFromStream(source, newCheckinReason, lockType);
	}

    /**
	 * Checks in an existing file in the repository, reading its contents from a stream.
	 * The lock type may be combined with 0x10 to break an existing lock.
	 */
    public void checkinFromStream(InputStream source, String newCheckinReason, int lockType)
		throws IOException
    {
        try {
            com.starteam.CheckinOptions checkinOpts = new com.starteam.CheckinOptions(unwrapFl().getView());
            checkinOpts.setCheckinReason(newCheckinReason);
			if ((lockType & 0x10) == 0x10) // 0x10 requests breaking an existing lock
			{
				checkinOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkinOpts.setBreakLock(true);
			}
			else
            	checkinOpts.setLockType(ViewMember.LockType.fromID(lockType));
			// Stream check-ins are always forced and never update status. The caller chooses only
			// the reason and the lock.
			checkinOpts.setForceCheckin(true);
			checkinOpts.setUpdateStatus(false);
			checkinOpts.setRestoreFileOnError(false);
            com.starteam.CheckinManager chkinMgr = unwrapFl().getView().createCheckinManager(checkinOpts);
            chkinMgr.checkinFrom(unwrapFl(), source);
            chkinMgr.commit();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * Checks out this file to the local file named by its full name,
	 * using the given options.
	 */
	public void checkout(CheckoutOptions params) throws IOException
	{
		try {
			if (params != null) {
				params.m_view = this.getView();
				// -1 marks an unset label or promotion state ID. Only IDs that are set are
				// re-applied through the setters, after m_view has been pointed at this file's
				// view.
				if (params.m_labelID != -1) {
					params.setCheckoutLabelID(params.m_labelID);
				}
				if (params.m_promotionStateID != -1) {
					params.setPromotionStateID(params.m_promotionStateID);
				}
			}
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager(params.unwrap());
			chkoutMgr.checkoutTo(unwrapFl(), new java.io.File(unwrapFl().getFullName()));
			chkoutMgr.commit();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
		
	/**
	 * Checks out this file to the local file named by its full name.
	 * The lock type may be combined with 0x10 to break an existing lock.
	 * @param timeStampNow If set, the local timestamp is set to the current time.
	 * @param usePlatformEOLs If set, checks out the file using the platform's end-of-line format
	 * @param updateStatus Indicate whether to update the sync information of this file
	 *  and its current status.
	 */
	public void checkout(int lockType, boolean timeStampNow,
		boolean usePlatformEOLs, boolean updateStatus) throws IOException
	{
		try {
			com.starteam.CheckoutOptions params = new com.starteam.CheckoutOptions(unwrapFl().getView());
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				params.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				params.setBreakLock(true);
			} else
            	params.setLockType(ViewMember.LockType.fromID(lockType));
			params.setTimeStampNow(timeStampNow);
			// When the flag is false, the EOL format is set to null rather than to a format value.
			params.setEOLFormat(usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null);
			params.setUpdateStatus(updateStatus);
			params.setRestoreFileOnError(false);
			params.setForceCheckout(true); // overwrite regardless of the last known status
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager(params);
			chkoutMgr.checkoutTo(unwrapFl(), new java.io.File(unwrapFl().getFullName()));
			chkoutMgr.commit();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Checks out this file to the given destination.
	 * The lock type may be combined with 0x10 to break an existing lock.
	 * @param timeStampNow If set, the local timestamp is set to the current time.
	 * @param usePlatformEOLs If set, checks out the file using the platform's end-of-line format
	 * @param updateStatus Indicate whether to update the sync information of this file
	 *  and its current status.
	 */
	public void checkoutTo(java.io.File dest, int lockType, boolean timeStampNow,
		boolean usePlatformEOLs, boolean updateStatus) throws IOException {
		try {
			com.starteam.CheckoutOptions params = new com.starteam.CheckoutOptions(unwrapFl().getView());
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				params.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				params.setBreakLock(true);
			} else
				params.setLockType(ViewMember.LockType.fromID(lockType));
			params.setTimeStampNow(timeStampNow);
			params.setEOLFormat(usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null);
			params.setUpdateStatus(updateStatus);
			params.setRestoreFileOnError(false);
			params.setForceCheckout(true); // overwrite regardless of the last known status
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager(params);
			chkoutMgr.checkoutTo(unwrapFl(), dest);
			chkoutMgr.commit();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * This behaves like checkoutTo and then returns a new CheckOutResult. Nothing from the
	 * checkout is passed into it.
	 */
	public CheckOutResult checkoutToAndReturn(java.io.File dest, int lockType, boolean timeStampNow, boolean usePlatformEOLs, boolean updateStatus) throws IOException {
		try {
			com.starteam.CheckoutOptions params = new com.starteam.CheckoutOptions(unwrapFl().getView());
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				params.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				params.setBreakLock(true);
			} else
				params.setLockType(ViewMember.LockType.fromID(lockType));
			params.setTimeStampNow(timeStampNow);
			params.setEOLFormat(usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null);
			params.setUpdateStatus(updateStatus);
			params.setRestoreFileOnError(false);
			params.setForceCheckout(true); // overwrite regardless of the last known status
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager(params);
			chkoutMgr.checkoutTo(unwrapFl(), dest);
			chkoutMgr.commit();
			return new CheckOutResult();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Checks out this file as of the given date.
	 * The lock type may be combined with 0x10 to break an existing lock.
	 *
     * @param dest File object that represents the destination file
	 * @param byDate Method will check out files by the specified date instead of checking
	 * out the tip version. May be <code>null</code>.
	 * @param lockType Lock to set
	 * @param timeStampNow If set, the local timestamp is set to the current time.
	 * @param usePlatformEOLs If set, checks out the file using the platform's end-of-line format
	 * @param updateStatus Indicate whether to update the sync information of this file
	 *  and the status.
	 *  @return true if exactly one file was checked out
	 */
	public boolean checkoutByDate(java.io.File dest, OLEDate byDate, int lockType, boolean timeStampNow, boolean usePlatformEOLs, boolean updateStatus) throws IOException {
		try {
			com.starteam.CheckoutOptions checkoutOpts = new com.starteam.CheckoutOptions(unwrapFl().getView());
			checkoutOpts.setCheckoutByDate(byDate == null ? null : byDate.unwrap());
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				checkoutOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkoutOpts.setBreakLock(true);
			} else
				checkoutOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkoutOpts.setTimeStampNow(timeStampNow);
			checkoutOpts.setEOLFormat(usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null);
			checkoutOpts.setUpdateStatus(updateStatus);
			checkoutOpts.setRestoreFileOnError(false);
			checkoutOpts.setForceCheckout(true); // overwrite regardless of the last known status
			// Here the manager is created without options, and they are attached afterwards
			// through setOptions. The same manager is read for its progress after commit.
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager();
			chkoutMgr.setOptions(checkoutOpts);
			chkoutMgr.checkoutTo(unwrapFl(), dest);
			chkoutMgr.commit();
			// The result is true only when the summary counts exactly one file checked out. A
			// count of 0 and any count above 1 both give false.
			return chkoutMgr.getProgress().getSummaryStatistics().getTotalFilesCheckedOut() == 1;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	
	/**
	* Checks out this file with the given label.
	* The lock type may be combined with 0x10 to break an existing lock.
	* @param dest
	*            File object that represents the destination file
	* @param lblID
	*            ID of the label to check out by
	* @param lockType Lock to set
	* @param timeStampNow If set, the local timestamp is set to the current time.
	* @param usePlatformEOLs If set, checks out the file using the platform's end-of-line format
	* @param updateStatus Indicate whether to update the sync information of this file
	*  and the status.
	*  @return true if exactly one file was checked out
	*/
	public boolean checkoutByLabelID(java.io.File dest, int lblID, int lockType, boolean timeStampNow, boolean usePlatformEOLs, boolean updateStatus) throws IOException {
		try {
			com.starteam.CheckoutOptions checkoutOpts = new com.starteam.CheckoutOptions(unwrapFl().getView());
			// The label is looked up by ID in the wrapped file's view before any other option is
			// set.
			checkoutOpts.setCheckoutByLabel(unwrapFl().getView().findLabel(lblID));
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				checkoutOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkoutOpts.setBreakLock(true);
			} else
				checkoutOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkoutOpts.setTimeStampNow(timeStampNow);
			checkoutOpts.setEOLFormat(usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null);
			checkoutOpts.setUpdateStatus(updateStatus);
			checkoutOpts.setRestoreFileOnError(false);
			checkoutOpts.setForceCheckout(true); // overwrite regardless of the last known status
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager();
			chkoutMgr.setOptions(checkoutOpts);
			chkoutMgr.checkoutTo(unwrapFl(), dest);
			chkoutMgr.commit();
			return chkoutMgr.getProgress().getSummaryStatistics().getTotalFilesCheckedOut() == 1;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	
	/**
	* Checks out this file as of the given view version.
	* The lock type may be combined with 0x10 to break an existing lock.
	* @param dest
	*            File object that represents the destination file
	* @param viewVersion
	*            Version of view to check out files from.
	* @param lockType Lock to set
	* @param timeStampNow If set, the local timestamp is set to the current time.
	* @param usePlatformEOLs If set, checks out the file using the platform's end-of-line format
	* @param updateStatus Indicate whether to update the sync information of this file
	*  and the status.
	*  @return always true
	 */
	public boolean checkoutByVersion(java.io.File dest, int viewVersion, int lockType, boolean timeStampNow, boolean usePlatformEOLs, boolean updateStatus) throws IOException {
		try {
			com.starteam.CheckoutOptions checkoutOpts = new com.starteam.CheckoutOptions(unwrapFl().getView());
			if ((lockType & 0x10) == 0x10) { // 0x10 requests breaking an existing lock
				checkoutOpts.setLockType(ViewMember.LockType.fromID(lockType ^ 0x10));
				checkoutOpts.setBreakLock(true);
			} else
				checkoutOpts.setLockType(ViewMember.LockType.fromID(lockType));
			checkoutOpts.setTimeStampNow(timeStampNow);
			checkoutOpts.setEOLFormat(usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null);
			checkoutOpts.setUpdateStatus(updateStatus);
			checkoutOpts.setRestoreFileOnError(false);
			checkoutOpts.setForceCheckout(true); // overwrite regardless of the last known status
			// The view version is set last. This method never reads the checkout count; it returns
			// true whenever commit returns without an exception.
			checkoutOpts.setCheckoutByViewVersion(viewVersion);
			com.starteam.CheckoutManager chkoutMgr = unwrapFl().getView().createCheckoutManager(checkoutOpts);
			chkoutMgr.checkoutTo(unwrapFl(), dest);
			chkoutMgr.commit();
			return  true;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
		
	}


	/**
	 * Checks out this file to the given stream.
	 * The lock type may be combined with 0x10 to break an existing lock.
	 */
	public void checkoutToStream( OutputStream dest, int lockType, boolean usePlatformEOLs)
		throws IOException
	{
		try
		{
			com.starteam.CheckoutOptions params = new com.starteam.CheckoutOptions( unwrapFl().getView() );
			if ( (lockType & 0x10)
				 == 0x10 ) // 0x10 requests breaking an existing lock
			{
				params.setLockType(
					ViewMember.LockType.fromID(
						lockType ^ 0x10 ) );
				params.setBreakLock( true );
			}else
				params.setLockType( ViewMember.LockType.fromID( lockType ) );
			// The stream overload sets no time stamp and no status option, yet it still forces the
			// checkout.
			params.setEOLFormat( usePlatformEOLs ? com.starteam.File.EOLFormat.PLATFORM : null );
			params.setRestoreFileOnError( false );
			params.setForceCheckout( true ); // overwrite regardless of the last known status
			com.starteam.CheckoutManager chkoutMgr =	unwrapFl().getView().createCheckoutManager(params);
			chkoutMgr.checkoutTo( unwrapFl(), dest );
			chkoutMgr.commit();
		} 
		catch( RuntimeException e)
		{ 
			throw Server.wrap( e );
		}
	}

	/**
	 * Updates the status property of this File. The first flag is ignored.
	 * 
	 * @exception IOException Thrown when the file status could not
	 *  properly be accessed or updated.
	 */
	public void updateStatus(boolean ignored, boolean onServer)
		throws IOException
	{
		// onServer is passed to an overload that also ignores its flag, so neither argument
		// changes what happens. Both overloads end in the same updateStatus call on the wrapped
		// file.
		updateStatus(onServer);
	}

  	/**
	 * Updates the status property of this File. The flag is ignored.
	 * 
	 * @exception IOException Thrown when the file status could not
	 *  properly be accessed or updated.
	 */
	public void updateStatus(boolean calculateMD5)
		throws IOException
	{
		try {unwrapFl().updateStatus();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Adjusts the sync info without performing a checkout.
	 * @param md5 the MD5 associated with the contents of the cached file
	 * @param fileSize the size of the cached file
	 * @param workingMD5 the MD5 associated with the contents of the working file
	 * @param workingFileSize the size of the working file
	 * @param fileTime the time stamp of the cached file
	 */
	public void resyncStatus(MD5 md5, int fileSize, MD5 workingMD5, int workingFileSize, OLEDate fileTime) {
		// The int sizes widen to long unchanged, and the Ex overload does the work.
		try { resyncStatusEx(md5, fileSize, workingMD5, workingFileSize, fileTime);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Adjusts the sync info without performing a checkout.
	 * @param md5 the MD5 associated with the contents of the cached file
	 * @param fileSize the size of the cached file
	 * @param workingMD5 the MD5 associated with the contents of the working file
	 * @param workingFileSize the size of the working file
	 * @param fileTime the time stamp of the cached file
	 */
	public void resyncStatusEx(MD5 md5, long fileSize, MD5 workingMD5, long workingFileSize, OLEDate fileTime) {
        // Each null argument is passed on as null instead of being unwrapped.
        try {unwrapFl().resyncStatus(md5==null ? null : md5.unwrap(), fileSize, workingMD5==null ? null : workingMD5.unwrap(),
        		workingFileSize, fileTime==null ? null : fileTime.unwrap());
        } catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Returns the sync info relative to the given parameters.
	 *
	 * @param md5 the MD5 associated with the contents of the cached file
	 * @param fileSize the size of the cached file
	 * @param workingMD5 the MD5 associated with the contents of the working file
	 * @param workingFileSize the size of the working file
	 * @param fileTime the time stamp of the cached file
	 */
	public FileSyncInfo getFileSyncInfo( MD5 md5, int fileSize, MD5 workingMD5, int workingFileSize, OLEDate fileTime) {
		try
		{
			return getFileSyncInfoEx(md5, fileSize, workingMD5, workingFileSize, fileTime);
		} catch( RuntimeException e )
		{
			throw Server.wrap ( e );
		}
	}
	/**
	 * Returns the sync info relative to the given parameters, or null if there is none.
	 *
	 * @param md5 the MD5 associated with the contents of the cached file
	 * @param fileSize the size of the cached file
	 * @param workingMD5 the MD5 associated with the contents of the working file
	 * @param workingFileSize the size of the working file
	 * @param fileTime the time stamp of the cached file
	 */
	public FileSyncInfo getFileSyncInfoEx( MD5 md5, long fileSize, MD5 workingMD5, long workingFileSize, OLEDate fileTime) 
	{
		try
		{
            // Unlike resyncStatusEx, this method does not map nulls. md5, workingMD5 and fileTime
            // must be non-null, since calling unwrap() on null throws NullPointerException, which
            // then goes through Server.wrap.
            com.starteam.File.WorkspaceSync wsc = unwrapFl().getFileSyncInfo(
                         					md5.unwrap(), fileSize, workingMD5.unwrap(), workingFileSize, fileTime.unwrap());
            // A null sync record from the wrapped file gives null. Otherwise the record is adapted
            // into a StatusDataImpl.
            return wsc == null ? null : new StatusDataImpl(wsc);
		} catch(RuntimeException e) {
			throw Server.wrap( e );
		}
	}

	/**
	 * Removes the file and deletes it from the local file system
	 */
	public void removeAndDeleteLocal() throws IOException {
		try {unwrapFl().removeAndDeleteLocal();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Deletes the given local file of this item.
	 * @param localFile the local file to delete
	 * @return whether the file was deleted
	 */
	public boolean deleteLocalFile(java.io.File localFile) throws IOException
	{
		try {return unwrapFl().deleteLocalFile(localFile);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Moves the local file of this item.
	 * @param destination the location to move to
	 * @param name the new name of the file
	 * @return the moved file
	 */
	public java.io.File moveLocalFile(java.io.File destination, String name) throws IOException
	{
		try {return unwrapFl().moveLocalFile(destination, name);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Deletes the sync info entries for the given local file.
	 * @param localFile the local file whose sync info is deleted
	 */
	public void deleteSyncInfo( java.io.File localFile )
	{
		try {unwrapFl().deleteSyncInfo(localFile);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Locks this File exclusively for the current user.
	 */
	public void lock() {
		try {unwrapFl().lockExclusive();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
	
	/**
	 * Unlock this File.
	 */
	public void unlock() {
		try {unwrapFl().unlock();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
	
	/**
	 * Locks or unlocks this File.
	 *
	 * @param lockType the lock type ID; only its low four bits are used.
	 * @param includeChildren Indicates whether descendants are locked as well.
	 */
	public void putLock(int lockType, boolean includeChildren) {
		try {
			// Unlike the check-in and check-out methods, this masks the ID to its low four bits
			// instead of decoding 0x10. So 0x11 locks with type 0x01 and breaks no lock, and every
			// bit above 0xf is dropped.
			ViewMember.LockType lock = ViewMember.LockType.fromID(lockType & 0xf);
			unwrapFl().putLock(lock, includeChildren);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	
	/**
	 * 	Updates the status property of this Item just by using the simple file data.
	 * 
	 * @param size Size of file to test.
	 * @param modifiedTime OLEDate of file to test.
	 */
	public void updateStatusFromTime(int size, OLEDate modifiedTime) {
		try {updateStatusFromTimeEx(size, modifiedTime);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	
	/**
	 * 	Updates the status property of this Item just by using the simple file data.
	 * 
	 * @param size Size of file to test.
	 * @param modifiedTime OLEDate of file to test.
	 */
	public void updateStatusFromTimeEx(long size, OLEDate modifiedTime) {
		try {unwrapFl().updateStatus(size, modifiedTime==null ? null : modifiedTime.unwrap());
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
	
	
	/**
	 * 	Update the status property of this Item just by comparing its MD5.
	 * 
	 * @param md5 MD5 signature of item to test.
	 */
	public void updateStatusFromMD5(MD5 md5) {
		try {unwrapFl().updateStatus(md5==null ? null : md5.unwrap());
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
	

	/**
	 * 	Updates the status property of this Item just by using the simple file data.
	 * 
	 * @param size Size of file to test.
	 * @param modifiedTime OLEDate of file to test.
	 * @param md5 MD5 signature of item to test.
	 */
	public void updateStatusInformation(int size, OLEDate modifiedTime, MD5 md5) {
		try {updateStatusInformationEx(size, modifiedTime, md5);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

		
	/**
	 * 	Updates the status property of this Item just by using the simple file data.
	 * 
	 * @param size Size of file to test.
	 * @param modifiedTime OLEDate of file to test.
	 * @param md5 MD5 signature of item to test.
	 */
	public void updateStatusInformationEx(long size, OLEDate modifiedTime, MD5 md5) {
		try {unwrapFl().updateStatus(size, modifiedTime==null ? null : modifiedTime.unwrap(), md5==null ? null : md5.unwrap());
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * 	Updates the status of this item after a merge.
	 */
	public void updateStatusAfterMerge() throws IOException{
		try {unwrapFl().updateStatusAfterMerge();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 *      Retrieves the view version of the item when its status was last synchronized
	 *      with the local disk.
	 *
	 * @throws DisembodiedItemException if the item is disembodied
	 */
	public int getLastKnownVersionOnDisk() {
		try {
			// The disembodied check comes first, so the sync view version is never read from a
			// disembodied item. The exception is thrown inside the try and also passes through
			// Server.wrap.
			if (isDisembodied())
				throw new DisembodiedItemException();
			return unwrapFl().getSyncViewVersion();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * 	Returns the status ID of this file.
	 */
	public int getStatus() throws IOException
	{
		try {return unwrapFl().getStatus().getID();
        } catch (RuntimeException e) {throw Server.wrap(e);}
	}
	
	/**
	 * 	Returns the status ID of this file relative to the given local file.
	 */
	public int getStatus(java.io.File localFile) throws IOException
	{
		try {return unwrapFl().getStatus(localFile).getID();
        } catch (RuntimeException e) {throw Server.wrap(e);}
	}
	/**
	 * 	Returns the smart status ID of this file.
	 */
	public int getSmartStatus() throws IOException
	{
		try {	return unwrapFl().getSmartStatus().getID();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
		/**
	 * 	Returns the smart status ID of this file relative to the given local file.
	 */
	public int getSmartStatus(java.io.File localFile) throws IOException
	{
		try {	return unwrapFl().getSmartStatus(localFile).getID();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

    /**
     *  No longer upgrades anything.
     *
     * @return	always false
     */
    public boolean upgradeSyncInfo() throws IOException
    {
        // No server or file access happens here; callers always get false.
        return false;
    }

	/**
	 * This works like getStatus, but returns the ID of the wrapped file's getStatusNow result.
	 */
	public int getStatusNow() throws IOException
	{
		try {return unwrapFl().getStatusNow().getID();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Returns the last known status of the file.
	 * @return the last known status ID of the file
	 */
	public int getLastKnownStatus()
	{
		try {return unwrapFl().getLastKnownStatus().getID();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	
	/**
	 * 	Retrieves the status of this file by comparing the given file size and
	 * 	time stamp with the stored metadata.
	 * 
	 * @param size File size of file to check.
	 * @param modifiedTime Modification time of file to check.
	 * @return the status ID
	 */
	public int getStatusByTime(int size, OLEDate modifiedTime) {
		try {return getStatusByTimeEx(size, modifiedTime);
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
	
	
	/**
	 * 	Retrieves the status of this file by comparing the given file size and
	 * 	time stamp with the stored metadata.
	 * 
	 * @param size File size of file to check.
	 * @param modifiedTime Modification time of file to check.
	 * @return the status ID
	 */
	public int getStatusByTimeEx(long size, OLEDate modifiedTime) {
		try {return unwrapFl().getStatus(size, modifiedTime==null ? null : modifiedTime.unwrap()).getID();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
	
	/**
	 * 	Tests by time if the given local file is in sync with the given sync info.
	 * 
	 * 	@param localFile the local file
	 * 	@param syncInfo the sync info to compare with
	 *   @return true when file is up to date
	 *   @see File#getFileSyncInfo
	 */
	public static boolean isInSyncByTime(java.io.File localFile, FileSyncInfo syncInfo)
		throws IOException
	{
		// The public FileSyncInfo is adapted through FileSyncInfoImpl before the static check.
		// isInSyncByMD5 below does the same.
		try { return com.starteam.File.isInSyncByTime(localFile,  new FileSyncInfoImpl( syncInfo ));
		} catch( RuntimeException e )
		{throw Server.wrap( e );}
	}

	/**
	 * 	Retrieves the status of this file by comparing the given MD5 with the
	 * 	stored metadata.
	 * 
	 * @param md5 MD5 value of file to check.
	 * @return the status ID
	 */
	public int getStatusByMD5(MD5 md5) {
		try {return unwrapFl().getStatus(md5==null ? null : md5.unwrap()).getID();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	
	/**
	 * 	Tests by MD5 if the given local file is in sync with the given sync info.
	 * 
	 * 	@param localFile the local file
	 * 	@param syncInfo the sync info to compare with
	 *   @return true when file is up to date
	 *   @see File#getFileSyncInfo
	 */
	public static boolean isInSyncByMD5(java.io.File localFile, FileSyncInfo syncInfo)
		throws IOException
	{
		try { return com.starteam.File.isInSyncByMD5(localFile, new FileSyncInfoImpl( syncInfo ));
		} catch( RuntimeException e )
		{throw Server.wrap( e );}
	}

	/**
	 * Returns a list of keywords not yet resolved; always empty.
	 */
	public Keyword[] getBlankKeywords() {
		// This always returns a new empty array; keywords are never computed.
		try {return new Keyword[0];
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Returns true when this file uses keywords.
	 */
	public boolean usesKeywords() {
		try {return unwrapFl().getUsesKeywords();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Returns a textual representation of this object.
	 */
	public String toString() {
		try {return unwrapFl().toString();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * Returns the extension which is given due to the files name
	 */
	public String getExtension()
	{
		try {return unwrapFl().getExtension();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	* Returns true if information is available about the sync status of the item.
	*/
	public boolean getStatusKnown()
	{
		try {return unwrapFl().isSyncKnown();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	* Returns true if a local working file is available.
	*/
	public boolean getLocalFileExists()
	{
		try {return unwrapFl().isWorkingFileAvailable();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	* Returns true if the local working file is executable.
	*/
	public boolean getLocalFileExecutable() throws IOException
    {
		try {return unwrapFl().isWorkingFileExecutable();
        } catch (RuntimeException e) {throw Server.wrap(e);}
    }

	/**
	* Returns the name of the local working file.
	*
	* @return the name of the local working file
	*
	* @throws IOException					when failing to execute the method
	*/
	public String getLocalName() throws IOException {
		try { return unwrapFl().getWorkingFileName(); } catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	* Returns the complete path of the local working file.
	* @return the complete name of the local working file
	*
	* @throws IOException					when failing to execute the method
	*/
	public String getLocalPath() throws IOException {
		try { return unwrapFl().getWorkingFilePath(); } catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the time stamp of the local file.
	 */
	public OLEDate getLocalTimeStamp() throws IOException
	{
		try {return OLEDate.wrap(unwrapFl().getWorkingFileModifiedTime());
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}
    
    /**
     * Returns the current local size of this {@link File}.
     * A ClassCastException will be thrown if the size is too large to be represented
     * as a 32 bit integer.
     */
	public int getLocalSize() {
		long sz;
        try {sz = getLocalSizeEx();
        	// This is the same bound as getSize: a local size of 2147483648 bytes or more raises
        	// ClassCastException through Server.wrap.
        	if (sz > (long)Integer.MAX_VALUE)
				throw new ClassCastException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] {new Long(sz)}));
        } catch (RuntimeException e) {throw Server.wrap(e);}
        return (int)sz;
	}
    
    /**
     * Returns the current local size of this {@link File}.
     */
	public long getLocalSizeEx() {
        try {return unwrapFl().getWorkingFileSize();
		} catch (RuntimeException e) {throw Server.wrap(e);}
	}

    /**
     * Compares this File with the specified object for equality.  Returns true
     * if the given object is also a File wrapping an equal object.
     *
     * @param       obj
     *                  The object to compare with
     */
    public boolean equals(Object obj) {
        try {
            // null is not an instance of File, so equals(null) is false. An instance of any File
            // subclass is compared by its wrapped object.
            if (!(obj instanceof File))
                return false;
            // Equality and hashCode both come from the wrapped object, so two wrappers of equal
            // objects are equal and hash alike.
            return unwrap().equals(((File) obj).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Computes a hashcode for this File from the wrapped object.
     *
     * @return  This File's hash code
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }
	
	/**
	 * This turns the checked ClassNotFoundException into a NoClassDefFoundError with the original
	 * as its cause. Because that is an Error, the RuntimeException handler in wrap does not catch
	 * it, and it never passes through Server.wrap.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}

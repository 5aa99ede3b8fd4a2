/*
 * Exposes checkin settings by forwarding to a com.starteam CheckinOptions held in m_wrap,
 * converting this package's View, Item, Label, CharacterSet, EOLFormat and ChangeRequest types to
 * and from their underlying forms. Instances come from wrap around an existing options object, as
 * CheckinManager.getOptions does, or from a constructor that builds new options from a view,
 * client options or another CheckinOptions. Some settings are reshaped on the way: the lock type
 * packs the break-lock flag into one int, move-revision-label is the inverse of
 * attach-new-labels-only, and the file encoding travels as a name.
 */
package com.caltalix.starteam;

import com.starteam.ViewMember;

public class CheckinOptions 
{
	/**
	 * Every forwarding method dereferences this field; wrap never stores null here.
	 */
	protected com.starteam.CheckinOptions m_wrap = null; 

	public com.starteam.CheckinOptions unwrap() { return m_wrap; } 

	private CheckinOptions(com.starteam.CheckinOptions wrap) 
	{ 
		m_wrap=wrap; 
	} 

   /**
    * Returns null for null input and otherwise a new wrapper each time; equals compares the
    * wrapped objects, so such wrappers still compare equal.
    */
   public static CheckinOptions wrap(com.starteam.CheckinOptions wrap) {
	   try {
		   if (wrap == null) return null;
		   return new CheckinOptions(wrap);
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
	}
   
   public CheckinOptions(com.caltalix.starteam.View forView) 
   {
	   try {
		   // A null view is forwarded as null to the underlying constructor.
		   m_wrap = new com.starteam.CheckinOptions(forView==null ? null : forView.unwrapVw());;
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }

   public CheckinOptions(com.caltalix.starteam.StarTeamClientOptions clientOptions) 
   {
	   try {
		   m_wrap = new com.starteam.CheckinOptions(clientOptions==null ? null : clientOptions.unwrap());
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }
   public CheckinOptions(CheckinOptions clientOptions) 
   {
	   try {
		   // The other wrapper's underlying options go to the underlying constructor; new always
		   // yields a distinct underlying object, so this wrapper does not hold the same instance
		   // as clientOptions.
		   m_wrap = new com.starteam.CheckinOptions(clientOptions==null ? null : clientOptions.unwrap());
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }
   /** Bit 0x10 of the lock type requests breaking an existing lock. */
   public void setLockType(int value) 
   {
	   try 
	   {
		   // Example: value 0x12 sets lock type ID 0x02 and turns break-lock on. Value 0x02 sets
		   // ID 0x02 and turns break-lock off.
		   if ((value & Item.LockType.BREAK_FLAG) == Item.LockType.BREAK_FLAG) 
		   {
			   // The test above has shown the flag bit is set, so XOR removes exactly that bit and
			   // leaves only the lock type ID.
			   unwrap().setLockType(ViewMember.LockType.fromID(value ^ Item.LockType.BREAK_FLAG));
			   unwrap().setBreakLock(true);
		   } 
		   else 
		   {
			   unwrap().setLockType(ViewMember.LockType.fromID(value));
			   unwrap().setBreakLock(false);
		   }
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
		    
   }
   public int getLockType() 
   {
	   try {
		   // Reverses setLockType: the break flag is ORed back onto the lock type ID when
		   // break-lock is on, so ID 0x02 with break-lock on reads as 0x12.
		   int retVal = unwrap().getLockType().getID();
		   if (unwrap().getBreakLock()) retVal |= Item.LockType.BREAK_FLAG;
		   return retVal;
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }
   public boolean getMarkUnlockedFilesReadOnly() 
   {
	   try {
		   return unwrap().getMarkUnlockedFilesReadOnly(); 
	   } catch (RuntimeException e) {
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }
   public void setMarkUnlockedFilesReadOnly(boolean value) 
   {
	   try { 
		   unwrap().setMarkUnlockedFilesReadOnly(value); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }

   public com.caltalix.starteam.CharacterSet getCharacterSet() 
   {
		try { 
			return com.caltalix.starteam.CharacterSet.wrap(unwrap().getCharacterSet()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setCharacterSet(com.caltalix.starteam.CharacterSet value) 
   {
	   try { 
		   // The conversion, including any handling of a null value, is done by CharacterSet's
		   // static unwrap.
		   unwrap().setCharacterSet(com.caltalix.starteam.CharacterSet.unwrap(value)); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }

   public com.caltalix.starteam.EOLFormat getEOLFormat() 
   {
	   try { 
		   return com.caltalix.starteam.EOLFormat.wrap(unwrap().getEOLFormat()); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setEOLFormat(com.caltalix.starteam.EOLFormat value) 
   {
	   try { 
		   // The conversion, including any handling of a null value, is done by EOLFormat's static
		   // unwrap.
		   unwrap().setEOLFormat(com.caltalix.starteam.EOLFormat.unwrap(value)); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }

   /** NOTE: this is a noop. */
   public void setEOLConversionEnabled(boolean value) {}

   /** NOTE: always returns true. */
   public boolean getEOLConversionEnabled() {return true;}

   public void setUpdateStatus(boolean value) 
   { 
	   try {
		   unwrap().setUpdateStatus(value); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   } 
   }
   public boolean getMarkProcessItemComplete() 
   { 
	   try { 
		   return unwrap().getMarkProcessItemComplete(); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setMarkProcessItemComplete(boolean value) 
   { 
	   try { 
		   unwrap().setMarkProcessItemComplete(value); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }

   /** 
    * NOTE: setAttachNewLabelsOnly and setMoveRevisionLabelIfAssigned are
    * opposite concepts and are mutually exclusive.
    */
   public boolean getAttachNewLabelsOnly() 
   { 
	   try { 
		   return unwrap().getAttachNewLabelsOnly(); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   /** NOTE: see NOTE in getAttachNewLabelsOnly */
   public void setAttachNewLabelsOnly(boolean value) 
   { 
	   try { 
		   unwrap().setAttachNewLabelsOnly(value); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   /** NOTE: see NOTE in getAttachNewLabelsOnly */
   public boolean getMoveRevisionLabelIfAssigned() 
   { 
	   // Stores nothing of its own; it reads attach-new-labels-only and inverts it, so after
	   // setAttachNewLabelsOnly(true) this returns false.
	   return !getAttachNewLabelsOnly(); 
   }
   /** NOTE: see NOTE in getAttachNewLabelsOnly */
   public void setMoveRevisionLabelIfAssigned(boolean value) 
   { 
	   // Setting true writes attachNewLabelsOnly false and setting false writes it true, so the
	   // two settings share a single stored value.
	   setAttachNewLabelsOnly(!value); 
   }
   
   public Item getProcessItem() 
   { 
	   try { 
		   return Item.wrap(unwrap().getProcessItem());
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   } 
   }
	
   public void setProcessItem(Item value) 
   { 
	   try { 
		   // A null item is forwarded as null.
		   unwrap().setProcessItem(value==null ? null : value.unwrapItm()); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public com.caltalix.starteam.Label getRevisionLabel() 
   { 
	   try { 
		   return com.caltalix.starteam.Label.wrap(unwrap().getRevisionLabel()); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setRevisionLabel(com.caltalix.starteam.Label value) 
   { 
       try { 
           // A null label is forwarded as null.
           unwrap().setRevisionLabel(value == null ? null : value.unwrap()); 
       } catch (RuntimeException e) { 
           throw com.caltalix.starteam.Server.wrap(e); 
       } 
   }
   public String getFileEncoding() 
   {
	   try { 
		   // Returns the encoding's name, or null when none is set; setFileEncoding takes such a
		   // name back through Encoding.forName.
		   return unwrap().getFileEncoding()==null ? null : unwrap().getFileEncoding().getName(); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setFileEncoding(String value) 
   {
	   try { 
		   // The name is looked up with Encoding.forName; any runtime exception from the lookup is
		   // rethrown through Server.wrap.
		   unwrap().setFileEncoding(com.starteam.util.Encoding.forName(value)); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }	
   public boolean getForceCheckin() 
   {
	   try {
		   return unwrap().getForceCheckin();
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }
   public void setForceCheckin(boolean value) 
   {
	   try {
		   unwrap().setForceCheckin(value);
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e);
	   }
   }
   public boolean isFileSkipped() 
   {
	   try { 
		   return unwrap().isFileSkipped(); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setFileSkipped(boolean value) 
   {
	   try { 
		   unwrap().setFileSkipped(value); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public boolean getUpdateStatus() 
   {
	   try { 
		   return unwrap().getUpdateStatus(); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public void setKeywordExpansionEnabled(boolean value) 
   {
	   try { 
		   unwrap().setKeywordExpansionEnabled(value); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }
   public boolean getKeywordExpansionEnabled() 
   {
	   try { 
		   return unwrap().getKeywordExpansionEnabled(); 
	   } catch (RuntimeException e) { 
		   throw com.caltalix.starteam.Server.wrap(e); 
	   }
   }

	public com.caltalix.starteam.ChangeRequest[] getCRsToMarkFixed() 
	{
		try { 
			// ChangeRequest's static array overloads convert between wrapper and underlying
			// arrays, here and in setCRsToMarkFixed.
			return com.caltalix.starteam.ChangeRequest.wrap(unwrap().getCRsToMarkFixed()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}

	public void setCRsToMarkFixed(com.caltalix.starteam.ChangeRequest[] value) 
	{
		try { 
			unwrap().setCRsToMarkFixed(com.caltalix.starteam.ChangeRequest.unwrap(value==null ? null : value)); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		}
	}

	/** Always returns false. */
	public boolean getAtomicCheckInDisabled() {
		return false;
	}
	/** NOTE: this is a noop. */
	public void setAtomicCheckInDisabled(boolean value) {}

	/** 
	 * Returns the optional reason explaining why the file is being checked in. 
	 */
	public String getCheckinReason() 
	{
		try { 
			return unwrap().getCheckinReason(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		}
	}
	
	/** 
	 * Sets the optional reason explaining why the file is being checked in. 
	 * @param value the reason
	 */
	public void setCheckinReason(String value) 
	{ 
		try { 
			unwrap().setCheckinReason(value); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		}
	}
	
	/** 
	 * Gets a flag that tells the check-in operation whether the working file 
	 * should be deleted after the file has been successfully checked in. 
	 * 
	 * @return a boolean indicating whether the working file should be deleted after the file has been successfully checked in. 
	 */
	public boolean getDeleteWorkingFile() 
	{
		try { 
			return unwrap().getDeleteWorkingFile(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		}
	}
	
	/** 
	 * Sets a flag that tells the check-in operation whether the working file should be deleted after the file has been successfully checked in 
	 * @param value a boolean indicating whether the working file should be deleted after the file has been successfully checked in 
	 */
	public void setDeleteWorkingFile(boolean value) 
	{ 
		try { 
			unwrap().setDeleteWorkingFile(value); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}

	public boolean equals(Object other) 
	{ 
		try { 
			if (!(other instanceof CheckinOptions)) return false;
			// Only another wrapper can match, compared by its underlying options; hashCode
			// delegates the same way, keeping the two consistent.
			return unwrap().equals(((CheckinOptions)other).unwrap()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}

   public String toString() { 
		try { 
			return unwrap().toString(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}

	public void setRestoreFileOnError(boolean value) 
	{ 
		try { 
			unwrap().setRestoreFileOnError(value); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
	
	public boolean getRestoreFileOnError() 
	{ 
		try { 
			return unwrap().getRestoreFileOnError(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
	
	public int hashCode() { 
		try { 
			return unwrap().hashCode();
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
}

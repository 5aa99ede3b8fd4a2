package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.MD5;

import java.io.IOException;

/**
 * Used to define an element in the <code>ItemCheckoutRequests</code> class.
 * The ItemCheckout request object describes everything needed to check-out or export the file.
 *
 *
 */
public class CheckoutRequest
{
	/** no checkout, it is only a lock */
	public static final int NOCHECKOUT    = 0;
	/** checkout recepy uses full contents */
	public static final int CONTENTS      = 1;
	/** checkout recepy uses deltas */
	public static final int DELTAS        = 2;

		private int m_aItemID         = -1;      // What we are checking out
		private ItemConfig m_aConfig  = new ItemConfig();
		/**
		 * The value 3 survives only through the protected no-argument constructor; the public
		 * constructor always replaces it with lockFlag.
		 */
		private int  m_lockStatus = 3;
		private boolean m_bClientCaseSensitive; //  We do case-sensitive name matching if true
		private String m_aClientFileName; // The target pathname on the client file system

		// These are either/or fields for verification
		private int m_dwClientDestID = -1; // The destination ID of the file on the client system
		/**
		 * Together with m_bDeltasOk, this decides whether the file name, size, MD5 flag, MD5 and
		 * date are written at all.
		 */
		private boolean m_bVerifyStatus;   // Boolean true if we are setting the verification status
		private int m_nClientFileSize; // The file size for verification
		private boolean m_bVerifyWithMD5;  // True if we are going to use the MD5
		private MD5 m_aVerifyMD5 = new MD5(); // The MD5 checksum for the local file
		private double m_fVerifyDate;  // The file date for verification

		private boolean m_bUpdateStatus;   // Boolean true if we are setting the update status
		private double m_fUpdateFileDate;  // the timestamp to set on the file

		private boolean m_bDeltasOk;       // Boolean that is true if it prefers deltas over whole files
		private boolean m_bGetKeywords;    // Boolean that is true if keywords should be expanded.

		/**
		 * Creates a CheckoutRequest with no data besides an ItemID and a LockFlag.
		 *
		 * @param id the ItemID for the file being checked out.
		 * @param lockFlag the type of lock being used for the checkout.
		 *
		 */
		public CheckoutRequest( int id, int lockFlag )
		{
			m_aItemID = id;
			m_lockStatus = lockFlag;
		}

		/**
		 * Checks out the file by it's version
		 *
		 * @param revisionNumber The revision of the file this user is getting.
		 * @param revisionDotNotation the dot notation for the file.
		 */
		public void checkoutByVersion( int revisionNumber, int revisionDotNotation )
		{
			m_aConfig.setRevision( revisionNumber, revisionDotNotation );
		}

		/**
		 * Sets the file information.
		 *
		 * @param clientFileName The name of this file on the client's disk.
		 * @param clientDestID The ItemID of this file on the client's disk.
		 * @param clientCaseSensitive <code>true</code> to match on case sensitivity,
		 *        <code>false</code> otherwise. 
		 */
		public void setFileInfo( String clientFileName, int clientDestID, boolean clientCaseSensitive )
		{
			// The name is stored as given. It goes on the wire only when verification or deltas
			// are on, while the destination ID is always written.
			m_bClientCaseSensitive = clientCaseSensitive;
			m_aClientFileName = clientFileName;
			m_dwClientDestID = clientDestID;
		}


		/**
		 * Sets the status of an update.
		 *
		 * @param updateFileDate The timestamp to set on the file.
		 */
		public void updateStatus( double updateFileDate )
		{
			m_bUpdateStatus = true;
			m_fUpdateFileDate = updateFileDate;
		}

		/**
		 * Tells the server to get the keywords or not.
		 * 
		 * @param getKeywords <code>true</code> to get the keywords,
		 *        <code>false</code> otherwise.
		 */
		public void setGetKeywords( boolean getKeywords )
		{
			m_bGetKeywords = getKeywords;
		}

		/**
		 * Queries whether the server should get the keywords or not.
		 * 
		 * @return <code>true</code> if the keywords will be expanded.
		 */
		public boolean getGetKeywords()
		{
			return m_bGetKeywords;
		}

		/**
		 * Returns whether we are updating the status of this file.
		 *
		 * @return <code>true</code> to indicate an update, <code>false</code>
		 *         otherwise.
		 */
		public boolean isUpdateStatus()
		{
			return m_bUpdateStatus;
		}


		/**
		 * Creates a CheckoutRequest object from the <code>Command</code> object passed in.
		 *
		 * @param cmd the reader which will read in the data needed for the CheckoutRequest.
		 *
		 * @return The CheckoutRequest object created from the commmand object.
		 *
		 * @exception java.io.IOException If a problem arises reading the command object.
		 */
		static public CheckoutRequest read(Command cmd) throws IOException
		{
			CheckoutRequest cr = new CheckoutRequest();
			cr.readGuts(cmd);

			return cr;
		}


	/**
	 * Creates a <code>CheckoutRequest</code> object with no data.
	 */
	protected CheckoutRequest()
	{
	}

		public void readGuts(Command cmd) throws IOException
		{
			// Always throws, so read() never returns. Instances are built locally and only written
			// with writeGuts.
			throw new RuntimeException("Should not be reading a CheckoutRequest");
		}

	/**
	 * Writes the <code>CheckoutRequest</code> object to the command object provided.
	 * 
	 * @param cmd The command object the CheckoutRequest will write to
	 * @exception java.io.IOException Problem with the command object forcing
	 * write to throw exception
	 */
		public void writeGuts(Command cmd) throws IOException
		{
			// Fixed order: item ID, config, lock status, case flag, verify flag, deltas flag,
			// destination ID. The flags are written before the optional blocks they govern, so a
			// reader can tell whether those blocks follow.
			cmd.writeInt( m_aItemID );
			m_aConfig.writeGuts( cmd );
			cmd.writeInt( m_lockStatus );
			cmd.writeBoolean( m_bClientCaseSensitive );

			cmd.writeBoolean( m_bVerifyStatus );
			cmd.writeBoolean( m_bDeltasOk );
			cmd.writeInt( m_dwClientDestID);

			// With both flags false, this whole block is skipped and the client file name is never
			// sent.
			if (m_bVerifyStatus || m_bDeltasOk )
			{
				cmd.writeString( m_aClientFileName );
				cmd.writeInt( m_nClientFileSize );
				cmd.writeBoolean( m_bVerifyWithMD5 );
				cmd.writeMD5( m_aVerifyMD5 );
				cmd.writeDouble( m_fVerifyDate );
			}

			// The date follows only when this flag is true; updateStatus sets both the flag and
			// the date.
			cmd.writeBoolean( m_bUpdateStatus );

			if ( m_bUpdateStatus )
			{
				cmd.writeDouble( m_fUpdateFileDate );
			}

			cmd.writeBoolean( m_bGetKeywords );
			
			
			// extra flag sent only at revision level 51 and above
			if ( cmd.getRevisionLevel() >= 51 )
			{
				// This is written before the final boolean. At level 51 and above the stream ends
				// with two true values; below 51 it ends with one.
				cmd.writeBoolean(true);
			}
			
			cmd.writeBoolean( true );
		}
}

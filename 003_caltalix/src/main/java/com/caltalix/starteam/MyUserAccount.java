package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Represents the user account of the logged on identity.
 * This information is useful if you plan on modifying the
 * user account of the session's identity.
 */
public class MyUserAccount
{
	/**
	 * Returns the User ID of this MyUserAccount.
	 */
	public int getID()
	{
		return m_id;
	}

	/**
	 * Returns the full name of this MyUserAccount.
	 */
	public String getName()
	{
		return m_fullName;
	}

	/**
	 * Changes the full name of this MyUserAccount.
	 *
	 * @param    fullName           The new full name of this MyUserAccount.
	 */
	public void setName( String fullName )
	{
		m_fullName = fullName;
	}

	/**
	 * Returns the e-mail address of this MyUserAccount.
	 */
	public String getEmailAddress()
	{
		return m_email;
	}

	/**
	 * Changes the e-mail address of this MyUserAccount.
	 *
	 * @param    email              The new e-mail address of this MyUserAccount.
	 */
	public void setEmailAddress( String email )
	{
		m_email = email;
	}

	/**
	 * Returns the postal address of this MyUserAccount.
	 */
	public String getPostalAddress()
	{
		return m_address;
	}

	/**
	 * Changes the postal address of this MyUserAccount.
	 *
	 * @param    address            The new postal address of this MyUserAccount.
	 */
	public void setPostalAddress( String address )
	{
		m_address = address;
	}

	/**
	 * Returns the fax number of this MyUserAccount.
	 */
	public String getFaxNumber()
	{
		return m_fax;
	}

	/**
	 * Changes the fax number of this MyUserAccount.
	 *
	 * @param    fax                The new fax number of this MyUserAccount.
	 */
	public void setFaxNumber( String fax )
	{
		m_fax = fax;
	}

	/**
	 * Returns the pager number of this MyUserAccount.
	 */
	public String getPagerNumber()
	{
		return m_pager;
	}

	/**
	 * Changes the pager number of this MyUserAccount.
	 *
	 * @param    pager              The new pager number of this MyUserAccount.
	 */
	public void setPagerNumber( String pager )
	{
		m_pager = pager;
	}

	/**
	 * Returns the phone number of this MyUserAccount.
	 */
	public String getPhoneNumber()
	{
		return m_phone;
	}

	/**
	 * Changes the phone number of this MyUserAccount.
	 *
	 * @param    phone              The new phone number of this MyUserAccount.
	 */
	public void setPhoneNumber( String phone )
	{
		m_phone = phone;
	}

	/**
	 * Returns the voice mail number of this MyUserAccount.
	 */
	public String getVoiceMailNumber()
	{
		return m_voiceMail;
	}

	/**
	 * Changes the voice mail number of this MyUserAccount.
	 *
	 * @param    voiceMail          The new voice mail number of this MyUserAccount.
	 */
	public void setVoiceMailNumber( String voiceMail )
	{
		m_voiceMail = voiceMail;
	}

	/**
	 * Returns the logon name of this MyUserAccount.
	 */
	public String getLogOnName()
	{
		return m_logonName;
	}

	/**
	 * Changes the password of this MyUserAccount.
	 * The password is stored in mangled form.
	 *
	 * @param    password           The new password of this MyUserAccount.
	 */
	public void setPassword( String password )
	{
		// Only the mangled form is kept, and that is what writeSelfUserInfo sends.
		m_password = UserAccount.manglePassword(password);
	}

	/**
	 * Returns the minimum password length
	 * allowed for all users in the repository.
	 */
	public int getMinimumPasswordLength()
	{
		return m_minPasswordLength;
	}

	/**
	 * Commits any changes you have made in this MyUserAccount
	 * to the StarTeam repository.
	 */
	public void update()
	{
		// Commits every field set since the last read in one modify-user command on the session's
		// connection.
		UserAccountMarshaller ua = new UserAccountMarshaller(m_server);
		new CmdModifyUser(ua, this).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
	}

	/**
	 * Field order must match the server's record exactly; every field depends on the reads before
	 * it.
	 */
	void readSelfUserInfo( Command cmd )
		throws IOException
	{
		m_id = cmd.readInt();
		m_fullName = cmd.readString();
		m_email = cmd.readString();
		m_address = cmd.readString();
		m_fax = cmd.readString();
		m_pager = cmd.readString();
		m_phone = cmd.readString();
		m_voiceMail = cmd.readString();
		m_logonName = cmd.readString();
		m_password = cmd.readString();
		// The minimum password length is read but never written back; it cannot be changed through
		// this class.
		m_minPasswordLength = cmd.readInt();
	}

	/**
	 * Mirrors readSelfUserInfo's order without the trailing minimum password length; keep both
	 * orders in step.
	 */
	void writeSelfUserInfo( Command cmd )
		throws IOException
	{
		cmd.writeInt(m_id);
		cmd.writeString(m_fullName);
		cmd.writeString(m_email);
		cmd.writeString(m_address);
		cmd.writeString(m_fax);
		cmd.writeString(m_pager);
		cmd.writeString(m_phone);
		cmd.writeString(m_voiceMail);
		cmd.writeString(m_logonName);
		cmd.writeString(m_password);
	}

	/**
	 * Returns a snapshot of this MyUserAccount as a human-readable String.
	 */
	public String toString()
	{
		// The password is left out; the ID is shown in hex.
		String newLine = System.getProperty("line.separator");
		StringBuffer s = new StringBuffer();
		s.append("ID: 0x" + Integer.toHexString(m_id) + newLine );
		s.append("LogonName: " + m_logonName + newLine);
		s.append("FullName: " + m_fullName + newLine);
		s.append("e-mail: " + m_email + newLine);
		s.append("Address: " + m_address + newLine );
		s.append("Fax: " + m_fax + newLine );
		s.append("Pager: " + m_pager + newLine );
		s.append("Phone: " + m_phone + newLine );
		s.append("VoiceMail: " + m_voiceMail + newLine );
		s.append("MinPasswordLen: " + m_minPasswordLength + newLine );
		return s.toString();
	}


// PRIVATE DATA
	private Server m_server;
	private int m_id;
	private String m_fullName;
	private String m_email;
	private String m_address;
	private String m_fax;
	private String m_pager;
	private String m_phone;
	private String m_voiceMail;
	private String m_logonName;
	private String m_password;
	/**
	 * Stays 0 until readSelfUserInfo runs.
	 */
	private int m_minPasswordLength = 0;

	/**
	 * Every field but the server stays unset until readSelfUserInfo fills it from the server.
	 */
	MyUserAccount( Server server )
	{
		m_server = server;
	}

} // MyUserAccount

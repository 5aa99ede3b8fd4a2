package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * The account data of the current user as it appears on the command buffer: an int ID followed by
 * nine strings.
 */
public class SelfUserInfo {

	/**
	 * My user ID.
	 */
	public int m_id;

	/**
	 * User's display name.
	 */
	public String m_fullName;

	/**
	 * The user's email address
	 */
	public String m_email;

	/**
	 * The user's address of any kind.
	 */
	public String m_address;

	/**
	 * The fax number.
	 */
	public String m_fax;

	/**
	 * The pager number.
	 */
	public String m_pager;

	/**
	 * The phone number.
	 */
	public String m_phone;

	/**
	 * The user's voice mail.
	 */
	public String m_voiceMail;

	/**
	 * The user's logon name.
	 */
	public String m_logonName;

	/**
	 * The user's logon password.
	 */
	public String m_password;

	/**
	 * Read object from cmd buffer.
	 */
	public void readSelfUserInfo(Command cmd) throws IOException {
		// This read order is the wire layout. writeSelfUserInfo mirrors it, and
		// UserInfo.readUserInfo reads it before its own fields.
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
	}

	/**
	 * Write object to cmd buffer, in the order it is read.
	 */
	public void writeSelfUserInfo(Command cmd) throws IOException {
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
	 * Lists the fields, one per line; the password is left out.
	 */
	@Override
	public String toString() {
		String crlf = "\n";
		StringBuffer sb = new StringBuffer();
		// The ID prints in hex, so 255 shows as 0xff.
		sb.append("ID: " + "0x" + Integer.toHexString(m_id) + crlf);
		sb.append("LogonName: " + m_logonName + crlf);
		sb.append("FullName: " + m_fullName + crlf);
		sb.append("e-mail: " + m_email + crlf);
		sb.append("Address: " + m_address + crlf);
		sb.append("Fax: " + m_fax + crlf);
		sb.append("Pager: " + m_pager + crlf);
		sb.append("Phone: " + m_phone + crlf);
		sb.append("VoiceMail: " + m_voiceMail + crlf);

		return sb.toString();
	}

}

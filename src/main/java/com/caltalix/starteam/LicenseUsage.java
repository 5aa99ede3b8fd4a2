/*
 * Carries two byte arrays of a license usage report, one formatted and one encrypted, set by the
 * package-private constructor and returned by reference.
 */
package com.caltalix.starteam;

/**
 * Holds a formatted and an encrypted license usage report.
 */
public class LicenseUsage
{
    private byte[] m_formatted = new byte[0];
    private byte[] m_encrypted = new byte[0];

    LicenseUsage(byte[] formatted, byte[] encrypted)
    {
        m_formatted = formatted;
        m_encrypted = encrypted;
    }

    public byte[] getFormattedReport()
    {
        return m_formatted;
    }

    public byte[] getEncryptedReport()
    {
        return m_encrypted;
    }
}

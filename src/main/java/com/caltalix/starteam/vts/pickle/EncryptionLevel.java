package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

/**
 * Maps the encryption level codes of the wire to the encryption algorithms: 0 none, 1 RC4,
 * 2 RC2 ECB, 3 RC2 CBC, 4 RC2 CFB.
 */
public class EncryptionLevel
{
    private static final EncryptionAlgorithm[] m_algorithms = {EncryptionAlgorithm.NULL,
            EncryptionAlgorithm.RC4, EncryptionAlgorithm.RC2_ECB, EncryptionAlgorithm.RC2_CBC,
            EncryptionAlgorithm.RC2_CFB};

    /**
     * An unknown code gives null.
     */
    public static EncryptionAlgorithm getEncryptionAlgorithm(int code)
    {
        return (code >= 0 && code < m_algorithms.length) ? m_algorithms[code] : null;
    }

    /**
     * A null or unknown algorithm gives 0, no encryption.
     */
    public static int getEncryptionAlgorithmCode(EncryptionAlgorithm algorithm)
    {
        for (int i = 0; i < m_algorithms.length; i++)
        {
            if (m_algorithms[i].equals(algorithm))
                return i;
        }
        return 0;
    }

    private EncryptionLevel()
    {
    }
}

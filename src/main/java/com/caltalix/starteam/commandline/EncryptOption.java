package com.caltalix.starteam.commandline;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

/**
 * The connection encryption: RC4, RC2_ECB, RC2_CBC or RC2_CFB, in any case, gives the
 * algorithm of that name. Anything else gives null and is rejected.
 */
class EncryptOption extends Option
{
	Object getPropertyValue(String arg)
	{
		if ("RC4".equalsIgnoreCase(arg))
			return EncryptionAlgorithm.RC4;
		else if ("RC2_ECB".equalsIgnoreCase(arg))
			return EncryptionAlgorithm.RC2_ECB;
		else if ("RC2_CBC".equalsIgnoreCase(arg))
			return EncryptionAlgorithm.RC2_CBC;
		else if ("RC2_CFB".equalsIgnoreCase(arg))
			return EncryptionAlgorithm.RC2_CFB;
		else
			return null;
	}

	EncryptOption(String key, boolean mandatory)
	{
		super(key, mandatory);
	}
}

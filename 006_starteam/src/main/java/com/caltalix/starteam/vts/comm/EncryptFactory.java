/*
 * Creates the encryption context for Connection.enableEncryption by loading a provider class by
 * name at run time: a CAPI-based one on Win32, a JSAFE-based one elsewhere. Any failure while
 * loading or instantiating is rethrown from getContext as a RuntimeException whose message adds
 * the cause's text, including the JSAFE install hint.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Platform;

class EncryptFactory
{
	private static final String PACKAGE = "com.caltalix.starteam.vts.comm";
	public static EncryptContext getContext()
	{
		EncryptContext context = null;

		try
		{
			context = Platform.isWin32() ? createCAPI() : createJSAFE();
		}
		catch (Throwable thr)
		{
			throw new RuntimeException("Encryption support is not available. " +
				thr.getMessage());
		}
		return context;
	}
	private static EncryptContext createCAPI() throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// newInstance needs an accessible no-argument constructor on the loaded class.
		Class c = Class.forName(PACKAGE + ".CAPIEncryptContext");
		return (EncryptContext) c.newInstance();
	}
	private static EncryptContext createJSAFE() throws IllegalAccessException, InstantiationException
	{
		EncryptContext context = null;
		Class c = null;

		try
		{
			c = Class.forName(PACKAGE + ".JSAFEEncryptContext");
			context = (EncryptContext) c.newInstance();
		}
		catch (ClassNotFoundException exc)
		{
			throw new RuntimeException("Class not found: " + exc.getMessage() +
				". Please verify that the JSAFE encryption library (jsafePure.zip) is properly installed.");
		}
		return context;
	}
}

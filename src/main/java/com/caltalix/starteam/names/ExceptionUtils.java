/*
 * Turns a server exception name and numeric error ID into a logon failure message; any other
 * exception name or ID gives null, so callers must supply their own text in that case.
 */
package com.caltalix.starteam.names;

public class ExceptionUtils
{
    private static final String SECURITY_EXCEPTION1 = "CStSecurityException";
    private static final String SECURITY_EXCEPTION2 = "SecurityException";

    public ExceptionUtils()
    {
    }

    public static String getServerExceptionMessage(String excName, int errorID)
    {
        // Both the prefixed and the unprefixed security exception names are accepted. Calling
        // equals on the constant means a null excName just fails the test instead of throwing.
        if (SECURITY_EXCEPTION1.equals(excName) || SECURITY_EXCEPTION2.equals(excName))
        {
            switch (errorID)
            {
            case 10001:
                return "Logon failed. Please verify the spelling of the user name and try again.";
            case 10002:
                return "Logon failed. Please verify the spelling of the password and try again.&#xA;Note that the password is case sensitive.";
            default:
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}

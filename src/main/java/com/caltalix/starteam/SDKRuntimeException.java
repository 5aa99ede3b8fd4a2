/*
 * Carries an SDK runtime exception inside an unchecked exception of this package. Its message,
 * equality and hash come from the wrapped SDK exception, not from Throwable's own message and
 * cause fields, which every constructor leaves unset.
 */
package com.caltalix.starteam;

public class SDKRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = -8069545439945072640L;
    
    protected com.starteam.exceptions.SDKRuntimeException m_wrap = null;

    public com.starteam.exceptions.SDKRuntimeException unwrap()
    {
        return m_wrap;
    }

    private SDKRuntimeException(com.starteam.exceptions.SDKRuntimeException wrappedObj)
    {
        m_wrap = wrappedObj;
    }

    /**
     * Null maps to null, so a missing SDK exception yields no wrapper.
     */
    public static SDKRuntimeException wrap(com.starteam.exceptions.SDKRuntimeException wrappedObj)
    {
        return wrappedObj == null ? null : new SDKRuntimeException(wrappedObj);
    }

    /**
     * Each public constructor builds a fresh SDK exception through MyTypedResourceImpl.nwSDKRE and
     * keeps only that.
     */
    public SDKRuntimeException(String message)
    {
        m_wrap = (new _PrivateMethods_.MyTypedResourceImpl()).nwSDKRE(null, message);
    }

    public SDKRuntimeException(Throwable cause)
    {
        m_wrap = (new _PrivateMethods_.MyTypedResourceImpl()).nwSDKRE(cause);
    }

    public SDKRuntimeException(String message, Throwable cause)
    {
        m_wrap = (new _PrivateMethods_.MyTypedResourceImpl()).nwSDKRE(null, message, cause);
    }

    public Throwable getException()
    {
        return unwrap().getException();
    }

    public String getMessage()
    {
        return unwrap().getMessage();
    }

    /**
     * Two wrappers are equal when their SDK exceptions are equal. hashCode delegates the same way,
     * so it stays consistent with equals.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof SDKRuntimeException))
            return false;
        else
            return unwrap().equals(((SDKRuntimeException)obj).unwrap());
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }

    public boolean isInternalError()
    {
        return unwrap().isInternalError();
    }

    public static boolean isInternalApplicationError(Throwable th)
    {
        return com.starteam.exceptions.SDKRuntimeException.isInternalApplicationError(th);
    }
}

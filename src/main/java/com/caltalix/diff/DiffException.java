package com.caltalix.diff;

/**
* DiffException signals that an exception has occurred that is related
* to Diff operations.
*/
public class DiffException extends Exception {
    /**
     * wrapper mechanism
     **/
    protected com.starteam.diff.DiffException m_wrap = null;
    /**
     * get the underlying wrapped object
     * @return com.starteam.diff.DiffException the wrapped object
     **/
    public com.starteam.diff.DiffException unwrap() {
        // getMessage is not overridden, so this object's own message is null; read details from
        // unwrap().
        return m_wrap;   
    }
    /**
     * wrap a given object in a new DiffException
     * @param dre com.starteam.diff.DiffException to be wrapped
     * @return com.caltalix.diff.DiffException new wrapper object
     **/
    private DiffException(com.starteam.diff.DiffException dre) {
        m_wrap = dre;
    }
    public static DiffException wrap( com.starteam.diff.DiffException dre ) {
        // Null in gives null out.
        return (dre == null) ? null
                : new DiffException(dre);
    }
    /**
    * Not supported; always throws UnsupportedOperationException.
    * @param msg  The detail message of the exception.
    */
    public DiffException(String msg) {
        // Building from a message always fails, so usable instances come only from wrap().
        throw new UnsupportedOperationException();
    }

    private static final long serialVersionUID = -9059632600563557025L;
}

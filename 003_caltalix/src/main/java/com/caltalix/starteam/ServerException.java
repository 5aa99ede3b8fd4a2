package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Hashtable;

/**
    Exception reported by the StarTeam server.
*/
public final class ServerException extends RuntimeException
{
    /**
     * All fields are transient. A deserialized copy therefore has null strings, false, zeros and a
     * null aux table instead of these initial values.
     */
    private transient String m_className      = null;
    private transient String m_errorSource    = null;
    private transient int    m_errorCode      = -1;
    private transient String m_errorMessage   = null;
    private transient boolean m_logged        = false;
    private transient double m_loggedTime     = 0;  
    private transient int    m_logEntry       = -1;
    /**
     * The constructor replaces this table with the caller's, keeping that reference.
     */
    private transient Hashtable m_auxdata     = new Hashtable();  // Auxiliary info for caller

    /**
     * Returns the name of the Java class whose method
     * threw this exception.
     * 
     * @return String representing the name of the class
     */

    public String getClassName()
    {
       return m_className;
    }

    /**
     * Returns the name of the Java method that threw
     * this exception.
     * 
     * @return String instance that indicates where the exception was thrown.
     */

    public String getErrorSource()
    {
        return m_errorSource;
    }


    /**
     * Returns a human-readable error message.
     * 
     * @return String instance that displays a human-readable error message.
     */

    public String getErrorMessage()
    {
        return m_errorMessage;
    }

  
    /**     
     * The errorCode, if any, assigned by the server.
     * 
     * @return the error code.  A value of -1 means that no
     * error code has been assigned.
     */

    public int getErrorCode()
    {
        return m_errorCode;
    }

    /**
     * Was this <code>ServerException</code> logged to
     * the server-side Diagnostics log?
     * Server side logging can be disabled by the
     * StarTeam administrator. StarDesk or the
     * StarTeam Administrator can be used to
     * disable server side logging.
     * 
     * @return boolean that indicates whether the this exception is logged to the server-side Diagnostics log.
     */

    public boolean isLogged()
    {
        return m_logged;
    }

   /**
    * Returns the time at which the server logged this <code>ServerException</code>.
    *
    * @see #isLogged  
    * 
    * @return OLEDate instance for the time set by the server.
    */

   public OLEDate getTimeLogged()
   {
        // Builds a new OLEDate on each call. The value is meaningful only when isLogged is true.
        return new OLEDate( m_loggedTime );
   }

   /**
    * Provides the log number for the entry written to
    * the server log.
    * 
    * @return integer indicating line number in log where error message was written
    */

   public int getLogEntry()
   {
       return m_logEntry;
   }


    /**
     * Returns the keys associated with auxiliary data.
     * 
     * @return String array of keys for auxiliary data.
     */    

    public String[] getAuxKeys()
    {
        // Key order follows Hashtable enumeration and is unspecified. A key that is not a String
        // fails the cast.
        int i = 0;
        String s[] = new String[ m_auxdata.size() ];
        Enumeration e = m_auxdata.keys();
        while( e.hasMoreElements() )
        {
            s[i++]= (String)e.nextElement();
        }
        return s;
    }

    /**
    * Auxiliary data associated with a given key.
    *
    * @return Object associated with a key.
    */

    public Object getAuxData( String key )
    {
        return m_auxdata.get( key );
    }


    /**
     * Provides details describing this ServerException 
     * 
     * {@inheritDoc}
     */

    public String getMessage()
    {
        // When the exception is not logged, only the error message is returned. A null message
        // appears as the text "null".
        StringBuffer buf = new StringBuffer();
        buf.append( getErrorMessage() );
        String eol = Platform.getEOL();

        // add log information if available
        if ( isLogged() )
        {
            buf.append( eol );
            buf.append( "ClassName: " + getClassName() + eol );
            buf.append( "ErrorSource: " + getErrorSource() + eol );
            buf.append( "Code: " + getErrorCode() + eol );
            buf.append( "Logged: " + isLogged() + eol );
            if ( isLogged() )
            {
                buf.append( "Log Entry: " + getLogEntry() + eol );
                buf.append( "Log time: " + getTimeLogged().toString() + eol );
            }
            if ( m_auxdata.size() != 0 )
            {
                buf.append( "Auxliary Data: " + eol );
                Enumeration e = m_auxdata.keys();
                while ( e.hasMoreElements() )
                {
                    String key = (String)e.nextElement();
                    buf.append( key + ": " );
                    buf.append( getAuxData( key ).toString() );
                    buf.append( eol );
                }
            }
        }
        return buf.toString();
    }

   /**
    * Returns getMessage alone, so the text has no class-name prefix.
    */
   public String toString()
   {
       return getMessage();
   }

   /**
    * Makes a more complete string representation
    * to which the error message is appended.
    */

   String getStringRepresentation()
   {
        // Unlike getMessage, this always includes the detail block and puts the message last.
        StringBuffer buf = new StringBuffer();

        String eol = Platform.getEOL();
        buf.append( "ClassName: " + getClassName() + eol );
        buf.append( "ErrorSource: " + getErrorSource() + eol );
        buf.append( "Code: " + getErrorCode() + eol );
        buf.append( "Logged: " + isLogged() + eol );
        if ( isLogged() )
        {
            buf.append( "Log Entry: " + getLogEntry() + eol );
            buf.append( "Log time: " + getTimeLogged().toString() + eol );
        }
        if ( m_auxdata.size() != 0 )
        {
            buf.append( "Auxliary Data: " + eol );
            Enumeration e = m_auxdata.keys();
            while ( e.hasMoreElements() )
            {
                String key = (String)e.nextElement();
                buf.append( key + ": " );
                buf.append( getAuxData( key ).toString() );
                buf.append( eol );
            }
        }

        buf.append( "Message: " + getErrorMessage() + eol);

        return buf.toString();
   }
   
     /** 
      * Creates a ServerException with the details reported by the server.
      */

    public ServerException(
        String className,
        String errorSource,
        int errorCode,
        String errorMessage,
        boolean logged,
        double loggedTime,
        int logEntry,
        Hashtable auxData )
    {
        m_className    = className;
        m_errorSource  = errorSource;
        m_errorCode    = errorCode;
        m_errorMessage = errorMessage;
        m_logged       = logged;
        m_loggedTime   = loggedTime;
        m_logEntry     = logEntry;
        m_auxdata      = auxData;
    }
    
}

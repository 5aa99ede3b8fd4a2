/*
 * Builds plain-text diagnostic reports in memory and returns them as strings. createBugReport
 * writes the exception details, then the stack trace, then appends the output of getSystemInfo.
 * For a ServerException the details are its server-side fields; for any other throwable they are
 * its class name and message. getSystemInfo gathers heap figures, a tree of thread groups from the
 * root down, all system properties and, when the class path and path separator are both set, one
 * line per class path entry. Each call builds its own writer, so no state is shared between calls.
 */
package com.caltalix.util;

import com.caltalix.starteam.ServerException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/**
  * This class consists of static functions for producing information
  * intended to help in the diagnosis of problems.  For example,
  * it helps produce bug reports.
  */
public class Diagnostics 
{
    //(Not instantiable)
    private Diagnostics() {}    
    
    /**
     * Create a bug report for the throwable object given, including the
     * exception details, its stack trace and system information.
     */
    static public String createBugReport( Throwable t )
    {
        // The PrintWriter writes straight into the StringWriter, and the whole report is returned
        // as one string rather than printed.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );

        // if a server exception, do a special thing with the data
        if( t instanceof ServerException )
        {
            ServerException seEx = 
                (ServerException) t;

            pw.println( "Server Exception Message:" );
            pw.println( "=========================" );
            
            pw.println( "ClassName: " + seEx.getClassName() );
            pw.println( "ErrorSource: " + seEx.getErrorSource() );            
            pw.println( "Code: " + seEx.getErrorCode() );
            pw.println( "Logged: " + seEx.isLogged() );
            // The log entry and log time are read only when isLogged reports true.
            if( seEx.isLogged() )
            {
                pw.println( "Log Entry: " + seEx.getLogEntry() );
                pw.println( "Log time: " + seEx.getTimeLogged().toString() );
            }
            
            // The key array is used without a null check, so getAuxKeys must return an array. An
            // empty one skips the auxiliary section, and each key's data is printed by toString on
            // its own line, followed by a blank line.
            String keys[] = seEx.getAuxKeys();
            if( keys.length != 0)
            {
                pw.println( "Auxliary Data: " );
                for( int i=0; i < keys.length; i++)
                {
                    String key = keys[i];
                    pw.println( key + ": " );
                    pw.println( seEx.getAuxData( key ).toString() );
                    pw.println( "" );
                }
            }
            pw.println( "Message: " + seEx.getErrorMessage() );
        }
        else
        {
            pw.println( "Exception Class: " + t.getClass().getName() );
            pw.println( "================" );
            pw.println( "" );
            pw.println( "Exception Message:" );
            pw.println( "==================" );        
            pw.println( t.getMessage() );            
        }
        
        pw.println( "" );
        pw.println( "Stack Trace:" );
        pw.println( "============" );
        // The trace goes into the same writer, so it appears inside the returned report.
        t.printStackTrace( pw );
        
        pw.println( "" );
        // Uses print rather than println because every line of getSystemInfo's text already ends
        // with a line separator.
        pw.print( getSystemInfo() );
         
        return sw.toString();              
    }
    
    /**
     * Return a String containing some useful system properties such
     * as memory info and threads running, etc.
     * @return String to use for diagnostics purposes
     */
    static public String getSystemInfo()
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );
        
        // memory info
        pw.println( "Memory:" );
        pw.println( "======" );        
        pw.println( "Free memory : " + Runtime.getRuntime().freeMemory() );
        pw.println( "Total memory: " + Runtime.getRuntime().totalMemory() );
        
        pw.println( "" );
        pw.println( "Threads:" );
        pw.println( "=======" );
        printThreads( pw );
        
        pw.println( "" );
        pw.println( "System Properties:" );
        pw.println( "==================" );
        
        Properties props = System.getProperties();
        // The keys are cast to String, so a non-String key in the system properties would throw
        // ClassCastException. getProperty returns null when a value is not a String, which the
        // null check below handles by printing the key alone.
        Object propertyKeys[] = props.keySet().toArray();
        for( int i=0; i < propertyKeys.length; i++)
        {
            String key   = (String) (propertyKeys[i]);
            String value = props.getProperty( key );
            
            pw.print( key );
            pw.print( ": " );

            if (value != null)
            {
                // hack alert. treat the line separator specially
                if ( key.equals("line.separator" ))
                {
                    // Printed raw, the separator would just break the line. asHex shows it as char
                    // codes instead, e.g. carriage return plus line feed (13, 10) becomes
                    // "[0xd,0xa]".
                    value = asHex( value );
                    pw.println( value );
                }
                else
                {
                    pw.println( value );
                }
            }
            else
            {
                pw.println();
            }
        }
        
        String classPath = props.getProperty( "java.class.path" );
        if (classPath != null)
        {
            String pathSeparator = props.getProperty( "path.separator" );
            if (pathSeparator != null)
            {
                pw.println("");
                pw.println("CLASSPATH details:");
                pw.println("==================");
                printClassPath( classPath, pathSeparator, pw );
            }
        }

        pw.close();      
          
        return sw.toString();        
    }    

    /**
     * Each char code is written in lowercase hex without padding, separated by commas inside
     * brackets; an empty string gives "[]".
     */
    private static String asHex( String value )
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "[" );

        for ( int i=0; i < value.length(); i++ )
        {
            if ( i != 0 )
                sb.append( "," );
            
            sb.append( "0x" );
            sb.append( Integer.toHexString( (int)value.charAt( i ) ) );
        }            
        
        sb.append( "]" );
        
        return sb.toString();
    }
    
    private static void printClassPath( String classPath, 
                                        String separator,
                                        PrintWriter pw )
    {
        // StringTokenizer treats every character of separator as a delimiter and skips empty
        // tokens, so "a::b" with ":" yields just "a" and "b".
        StringTokenizer st = new StringTokenizer( classPath, separator );
        while ( st.hasMoreTokens() )
        {
            String entry = st.nextToken();
            
            printClassPathEntry( entry, pw );
        }
        
    }
    
    private static void printClassPathEntry( String entry, PrintWriter pw )
    {
        File file = new File( entry );
        if ( file.exists() )
        {
            if ( file.isDirectory() )
            {
                pw.println( entry + " : directory" );                
            }
            else
            {
                // Stays "unknown" if computing the MD5 throws IOException, so an unreadable file
                // still gets its size and time line.
                String md5 = "unknown";
                try
                {
                    com.starteam.util.MD5 calc = new com.starteam.util.MD5();
                    calc.computeFileMD5( file );
                    md5 = calc.toString();
                }
                catch (IOException ioe) // don't bother reporting, makes details
                                        // of message too confusing
                {
                }

                pw.println( entry + " : size=" + file.length() + 
                    	        ", time=[" + new Date(file.lastModified()) +
                    	        "], md5=" + md5 );
            }
        }
        else
        {
            pw.println( entry + " : does not exist" );
        }
    }

    
    private static void printThreads( PrintWriter pw )
    {
        ThreadGroup grp = Thread.currentThread().getThreadGroup();
        
        // Climbs to the root group so the listing covers the whole thread-group tree, not only the
        // caller's group.
        while ( grp != null && grp.getParent() != null )
        {
            grp = grp.getParent();
        }
        
        printGroup( grp, pw, 0 );
    }
    
    private static void printGroup( ThreadGroup grp, 
                                    PrintWriter pw, 
                                    int indent )
    {
    	ThreadGroup grps[];
    	synchronized ( grp )
    	{

	        for ( int i=0; i < indent; ++i )
	            pw.print( " " );
	    	pw.println( grp );
	    	// Threads and subgroups print four spaces deeper than their group: root at 0, its
	    	// threads and child groups at 4, their threads at 8.
	    	indent += 4;
	    	
	    	// activeCount is only an estimate. Threads that exit before enumerate leave null
	    	// slots, which are skipped below, and threads beyond the array length are dropped.
	    	int threadCnt = grp.activeCount();
	    	Thread threads[] = new Thread[ threadCnt ];
	    	// false restricts the listing to this group's own threads; deeper groups are covered
	    	// by the recursion below.
	    	grp.enumerate( threads, false );
	    	
	    	for ( int i=0; i < threadCnt; ++i )
	    	{
	    	    if ( threads[i] != null )
	    	    {
			    	for ( int j=0; j < indent; ++j )
			    	    pw.print( " " );
			    	pw.println( threads[i] );
	    	    }
	    	}
	    	
	    	// grps is filled while holding the group's lock but read after leaving it; unfilled
	    	// slots stay null, hence the check below.
	    	grps = new ThreadGroup[ grp.activeGroupCount() ];
	    	grp.enumerate( grps, false );
    	}

    	// subgroups are printed outside the lock on this group
    	for ( int i=0; i < grps.length; ++i )
    	{
    	    if ( grps[i] != null )
    	    	printGroup( grps[i], pw, indent );
    	}
    }
}

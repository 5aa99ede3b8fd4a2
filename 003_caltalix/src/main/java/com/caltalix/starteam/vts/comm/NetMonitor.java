package com.caltalix.starteam.vts.comm;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a simple utility class.  When turned on it will
 * provide information about the commands being sent.
 * <p>
 * to turn on use:<br>
 *     "NetMonitor.on()"  or "NetMonitor.onConsole()" <br>
 * to turn off use: <br>
 *     "NetMonitor.kill()" <br> This will also close the window 
 *     which may be left open if ".on()" was used. 
 * <p>
 * Note: the NetMonitor is not thread safe and can thus give
 *       bad #s if multi-threaded commands and caches are going.
**/
public abstract class NetMonitor
{
	// book keeping variables
	//
	private static int		m_Sent = 0;
	private static int		m_Got = 0;
	private static long 	m_Start = 0;
	private static long 	m_End = 0;
	private static int 		m_ID = 0;

	// command names by id
	//    - key = integer of id
	//    - value = vector of names 
	//
	private static Hashtable m_IDNames = new Hashtable();

	private static boolean	m_On = false;
	private static NetMonitor m_delegate = null;

	/**
	 * Sets the flag and the delegate together; startCommand and endCommand use the delegate only
	 * while the flag is on.
	 */
	public    static void 	on()
	{ 
		m_On=true;
		m_delegate = new NetMonitorGUI(); 
		m_delegate.init();
	}

	/**
	 * Same as on(), but output goes to the console delegate instead of a window.
	 */
	public    static void 	onConsole()
	{ 
		m_On=true;
		m_delegate = new NetMonitorConsole(); 
		m_delegate.init();
	}

	public    static void 	kill()	
	{ 
		// Clearing the flag first makes startCommand and endCommand return early, so the destroyed
		// delegate is not called again.
		m_On=false; // shut the delegate off
		if( m_delegate != null )
		{
			// kill the delegate
			m_delegate.destroy();
		}
	}


	// utility methods
	//
	static void wrote( int n ) { m_Sent += n; }
	/**
	 * Byte counters for the current command only; startCommand sets them to zero and endCommand
	 * reports them.
	 */
	static void read( int n  ) { m_Got  += n; }

	/**
	 * left-pad a number with spaces to a width of 10
	 *
	 * @param  i number to pad
	 * @return the padded string
	**/
	private static String pad( long i)
	{ 
		String s = ("") + i;

		int l ; 
		l=10; 
		 
		// A number longer than 10 characters gets no padding and is not cut, e.g. 12345 becomes
		// five spaces followed by 12345.
		l = l - s.length();
		StringBuffer buf = new StringBuffer();

		if (0 < l)
		{
			for (int x = 0; x < l; x++)
			{
				buf.append(" ");
			}
		}
		buf.append (s);
		
		return buf.toString();
	}

	/**
	 * Both figures are in bytes, as returned by Runtime.
	 */
	static String getVMEM()
	{ 
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();

		return(	"Memory " + 
					"Total: " + pad(total) + " " +
					"Free: " + pad(free) + "      ");
	}

	abstract void showVM();

	private static void doDictionary( Object obj )
	{
		Field 		 fields[] = obj.getClass().getFields();
		int 		 id;		// the id value of the field
		int 		 i;
		Vector 		 vec;
		Integer 	 idObj;
		Field 		 f;
		final int    INVALID = -1;

		for( i=0; i < fields.length; i++ )
		{
			f = fields[i];
			id = INVALID; 

			// skip the "EXCEPTION" fields
			//
			if( f.getName().indexOf("EXCEPTION") != -1 ) continue;

			try
			{
				id = f.getInt(obj);
			}
			catch( Exception e )
			{
				id = INVALID;
			}

			if( id != INVALID )
			{
				// this is a command.  lets add it into the table.
				//
				idObj = new Integer(id);
				vec = (Vector) m_IDNames.get(idObj);
				if( vec == null )
				{
					vec = new Vector();
					m_IDNames.put( idObj, vec );
				}
				vec.addElement( f.getName() );
			}
		}
	}


	/**
	 * hook for subclasses to set up their output.
	 **/
	protected void init()
	{
	}
	protected abstract void destroy();
	public abstract void display(String s);

	/**
	 * use this to make the monitor show the start of a command
	 * 
	 * @param cmd command to start
	 * @param id  id of the command
	**/
	public static void startCommand( String cmd, int id )
	{ 
		if( ! m_On ) return; 

		String s;

		m_delegate.showVM();  // update the memory usage

		m_ID = id;

		// Only one command is tracked at a time, so a command started inside another resets the
		// start time and counters of the outer one.
		m_Start = System.currentTimeMillis();
		m_Sent = 0;
		m_Got = 0;
		// Keeps the text after the last dot, e.g. "a.b.Checkout" shows "Checkout"; with no dot,
		// lastIndexOf gives -1 and the whole name is kept.
		s = "Start: "+ (cmd.substring(cmd.lastIndexOf(".")+1)) + " ";
		
		m_delegate.display(s);
	}


	/**
	 * use this to end the display of the monitor.
	 * this will give bytes sent and received and time.
	**/
	public static void endCommand()
	{
		if( !m_On ) return;

		String s;

		m_delegate.showVM();  // update the memory usage

		m_End = System.currentTimeMillis();
		String s3 = (System.getProperty("line.separator"));

		// Wall clock time in milliseconds. The start text has no line break, so start and end
		// share one line, and this line ends with the platform separator.
		s = "Time: " + ((m_End - m_Start)) + " millis";
		s +=  (" Sent: " + m_Sent + " bytes, Got: " + m_Got + " bytes");
		s += s3;

		m_delegate.display(s);
	}

		
}

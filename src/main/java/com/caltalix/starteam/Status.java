package com.caltalix.starteam;

/**
 * Integer file-status codes. NEW is 4 and OUTOFDATE is 5, so declaration order does not follow
 * value order.
 */
public class Status
{
	/**
	 * Constant value identifying a file status.
	 */
	public static final int CURRENT = 0;

	/**
	 * Constant value identifying a file status.
	 */
	public static final int MERGE = 1;

	/**
	 * Constant value identifying a file status.
	 */
	public static final int MISSING = 2;

	/**
	 * Constant value identifying a file status.
	 */
	public static final int MODIFIED = 3;

	/**
	 * Constant value identifying a file status.
	 */
	public static final int OUTOFDATE = 5;

	/**
	 * Constant value identifying a file status.
	 */
	public static final int NEW = 4;

	public static final int UNKNOWN = 6;


	/**
	 * For internal use only.
	 */
	private Status()
	{
		super();
	}

	/**
	 * This method returns a textual description of the given status.
	 * 
	 * @return The textual version of the given status.
	 */
	public static String name( int value )
	{
		try
		{
			// Looks the name up through com.starteam.File.Status; runtime failures are converted
			// by Server.wrap.
			return com.starteam.File.Status.fromID(value).getName();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

}

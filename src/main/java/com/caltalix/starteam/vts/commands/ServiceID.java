package com.caltalix.starteam.vts.commands;

/**
 * The <code>ServiceID</code> class is a list of the StarTeam command dispatcher services.
 * Each service is identified by a number held in the high word of the value.
 */
public class ServiceID
{
	/** service 1 in the high word:  notify service */
	public final static int NOTIFY			= (1 << 16);

	/** service 2 attachment service */
	public final static int ATTACHMENT		= (2 << 16);

	/** service 3 filter query service */
	public final static int FILTERQUERY		= (3 << 16);

	/** service 4 filter query service 2 */
	public final static int FILTERQUERY2	= (4 << 16);

	/** service 5 classinfo service */
	public final static int CLASSINFO		= (5 << 16);

	/** service 6 classcatalog service */
	public final static int CLASSCATALOG	= (6 << 16);

	/** service 7 mail service */
	public final static int MAIL			= (7 << 16);

	/** service 8 itemdata service */
	public final static int ITEMDATA		= (8 << 16);

	/** service 9 treeitemdata service */
	public final static int TREEITEMDATA	= (9 << 16);
}

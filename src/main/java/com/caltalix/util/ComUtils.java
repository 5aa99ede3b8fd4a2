package com.caltalix.util;

import java.util.Hashtable;

class ComUtils
{
	// for auto (un)marshaling code.

	// Every object has a unique class, which has a unique fingerprint id
	private static Hashtable m_classToFp;

	// but a mapping still needs to scan the legal class to fp list, which is done by name
	private static Hashtable m_classNameToFp;

	// do this once
	private static boolean m_bFpTablesInitialized = false;

	// All we need is some unique value to single out 'not found'
	private static final Object NOT_MAPPED = new Object();

	// prepare, or ready, the two class to fp tables.
	// The numFps is used to size the tables.
	public static void initFp(int numFps)
	{
		// Only the first call creates the tables. Later calls leave them as they are, whatever
		// numFps is passed.
		if (m_bFpTablesInitialized==false)
		{
			// compensate for requirement of > 0
			if (numFps<10)
				numFps = 20;
			else
				numFps *= 2;

			// having the table 2 times as big as it should be reduces collisions, and helps keeps
			// load factor low (which speeds things up), at the cost of more space used.
			m_classNameToFp = new Hashtable(numFps, 0.75f);

			m_classToFp = new Hashtable(numFps, 0.75f);

			m_bFpTablesInitialized = true;
		}
	}

	// Put a fp and its string version into a table.
	public static void declareFp(String szClassName, int fp)
	{
		// initFp must have run first, or the table is still null. A class whose lookup is already
		// cached in m_classToFp keeps its cached result, so declare every fp before the first
		// getFp. Declaring the same name twice keeps the last fp.
		m_classNameToFp.put(szClassName, new Integer(fp));
	}

	public static int getFp(Object obj)
	{
		// A null object maps to fp 0.
		int fp = 0;

		// if its null, its null
		if (obj == null)
			return fp;

		// The lookup starts at the runtime class and climbs the superclasses. An undeclared
		// subclass therefore gets the fp of its nearest declared ancestor.
		fp = getFpFromClass(obj.getClass(), obj);

		return (fp);
	}

	private static int getFpFromClass(Class theClass, Object thePeerToReport)
	{
		int fp = 0;

		if (theClass == null)
			// no class in the hierarchy is mapped; report the peer's class name
			throw new RuntimeException(Res.formatKey("UNABLE_TO_FIND_WRAP_FMT", new Object[]{thePeerToReport.getClass().getName()}));

		// first look in the fast look up table
		Object fpObj = m_classToFp.get(theClass);

		// didn't find it
		if (fpObj == null)
		{
			// lookup in string hashed table, take immediate slow down hit,
			cache(theClass);

			// retry
			return getFpFromClass(theClass, thePeerToReport);
		}
		// not mapped. Recurse on super
		else if (fpObj == NOT_MAPPED)
		{
			// do we have a Super?
			return getFpFromClass(theClass.getSuperclass(), thePeerToReport);
		}
		else
		{
			// its mapped. Return it and quit.
			fp = ((Integer) fpObj).intValue();
			return (fp);
		}
	}

	// class not yet in the class table: look it up by name and record the result
	// (the fp, or NOT_MAPPED) so the next lookup for this class is fast.
	private static void cache(Class clazz)
	{
		// get the value of the fp for the class in question using the long form of the
		// class, namely the name
		String szClassName = clazz.getName();

		// lookup using string key
		Object fpObj = m_classNameToFp.get(szClassName);

		// not found
		if (fpObj == null)
		{
			// remember that this class has no mapping of its own
			m_classToFp.put(clazz, NOT_MAPPED);
		}
		else
		{
			// remember the mapping for this class
			m_classToFp.put(clazz, fpObj);
		}
	}

	public static Object newLocalRef(Object theRefObject1)
	{
		return theRefObject1;
	}

}

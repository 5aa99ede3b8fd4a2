package com.caltalix.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * The DBG (debug) class is to be used during application debugging.
 * </p>
 */
public class DBG
{
	/**
	 * Debug string for objects
	 */
	public static String formatObject(Object obj)
	{
		// A null object is shown as "(null)" instead of throwing.
		String objStr = null;

		if (obj != null)
		{
			objStr = obj.toString();
			// getMethod finds only a public, no-argument toDebugString. The result is cast to
			// String, and a ClassCastException from that cast is not among the exceptions caught
			// below.
			try
			{
				// see if there is a method to return debug info
				Method dbgMethod = obj.getClass().getMethod("toDebugString");

				// add it if found
				String newln = System.getProperty("line.separator");
				// The result is toString(), then a line separator, then the debug text with four
				// spaces before and after it.
				objStr = objStr
						+ newln
						+ "    " + (String) (dbgMethod.invoke(obj)) + "    ";
			}

			// ignore any problems - toDebugString isn't essential
			catch (InvocationTargetException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (NoSuchMethodException e)
			{
			}

		}
		else
			objStr = "(null)";

		return objStr;
	}

	/**
	 * Prints the contents of an int array.
	 *
	 * @param array The array to print.
	 */
	public static void dump(int[] array)
	{
		// The PrintWriter over System.out is flushed by dump but never closed, so System.out stays
		// open.
		dump(array, new PrintWriter(System.out));
	}

	/**
	 * Prints the contents of an int array.
	 *
	 * @param array  The array to print.
	 * @param stream stream to print to.
	 */
	public static void dump(int[] array, PrintStream stream)
	{
		dump(array, new PrintWriter(stream));
	}

	/**
	 * Prints the contents of an int array.
	 *
	 * @param array  The array to print.
	 * @param writer The writer to print to.
	 */
	public static void dump(int[] array, PrintWriter writer)
	{
		// A null array prints a message instead of throwing.
		if (array == null)
		{
			writer.println("The int array being dumped is null");
			writer.flush();
			return;
		}

		writer.println("Dumping int array, " + array.length + " elements...");
		for (int i = 0; i < array.length; i++)
			writer.println("  [" + i + "] = " + array[i]);
		writer.flush();
	}

	/**
	 * Get a string representation of the contents of an int array.
	 */
	public static String dumpToString(int[] array)
	{
		// dump flushes the writer before returning, so the StringWriter holds the full text when
		// it is read.
		StringWriter stringWriter = new StringWriter();
		dump(array, new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Prints the contents of an object array.
	 *
	 * @param array The array to print.
	 */
	public static void dump(Object[] array)
	{
		dump(array, new PrintWriter(System.out));
	}

	/**
	 * Prints the contents of an object array.
	 *
	 * @param array  The array to print.
	 * @param stream The stream to print to.
	 */
	public static void dump(Object[] array, PrintStream stream)
	{
		dump(array, new PrintWriter(stream));
	}

	/**
	 * Prints the contents of an object array.
	 *
	 * @param array  The array to print.
	 * @param writer The writer to print to.
	 */
	public static void dump(Object[] array, PrintWriter writer)
	{
		if (array == null)
		{
			writer.println("The object array being dumped is null");
		}
		else
		{
			writer.println("Dumping object array, " + array.length + " elements...");
			for (int i = 0; i < array.length; i++)
			{
				String str = formatObject(array[i]);
				writer.println("  [" + i + "] = " + str);
			}
		}
		writer.flush();
	}

	/**
	 * Get a string representation of an object array.
	 */
	public static String dumpToString(Object[] array)
	{
		StringWriter stringWriter = new StringWriter();
		dump(array, new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Prints the contents of an Object.
	 *
	 * @param obj The object to print.
	 */
	public static void dump(Object obj)
	{
		dump(obj, new PrintWriter(System.out));
	}

	/**
	 * Prints the contents of an object.
	 *
	 * @param obj    The object to print.
	 * @param stream The stream to print to.
	 */
	public static void dump(Object obj, PrintStream stream)
	{
		dump(obj, new PrintWriter(stream));
	}

	/**
	 * Prints the contents of an object.
	 *
	 * @param obj    The object to print.
	 * @param writer The writer to print to.
	 */
	public static void dump(Object obj, PrintWriter writer)
	{
		if (obj == null)
		{
			writer.println("The object being dumped is null");
			writer.flush();
			return;
		}

		// The header names the runtime class, which may differ from the declared type of the
		// argument.
		writer.println("Dumping Object of class " + obj.getClass().getName() + "...");
		String str = formatObject(obj);

		writer.println(str);
		writer.flush();
	}

	/**
	 * Get a string representation of an object.
	 */
	public static String dumpToString(Object obj)
	{
		StringWriter stringWriter = new StringWriter();
		dump(obj, new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Prints the contents of a vector.
	 *
	 * @param vector The vector to print.
	 */
	public static void dump(Vector vector)
	{
		dump(vector, new PrintWriter(System.out));
	}

	/**
	 * Prints the contents of a vector.
	 *
	 * @param vector The vector to print.
	 * @param stream The stream to print to.
	 */
	public static void dump(Vector vector, PrintStream stream)
	{
		dump(vector, new PrintWriter(stream));
	}

	/**
	 * Prints the contents of a vector.
	 *
	 * @param vector The vector to print.
	 * @param writer The writer to print to.
	 */
	public static void dump(Vector vector, PrintWriter writer)
	{
		if (vector == null)
		{
			writer.println("The vector being dumped is null");
			writer.flush();
			return;
		}

		writer.println("Dumping Vector, " + vector.size() + " elements...");
		// size() is read on every pass, so the bound follows the vector's current length.
		for (int i = 0; i < vector.size(); i++)
		{
			String str = formatObject(vector.elementAt(i));
			writer.println("  [" + i + "] = " + str);
		}
		writer.flush();
	}

	/**
	 * Get a string representation of a vector.
	 */
	public static String dumpToString(Vector vector)
	{
		StringWriter stringWriter = new StringWriter();
		dump(vector, new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Prints the contents of an enumeration.  Note that the elements of the original
	 * enumeration have been traversed and the original enumeration cannot be used again.
	 *
	 * @param enumeration The enumeration to print.
	 */
	public static void dump(Enumeration enumeration)
	{
		dump(enumeration, new PrintWriter(System.out));
	}

	/**
	 * Prints the contents of an enumeration.  Note that the elements of the original
	 * enumeration have been traversed and the original enumeration cannot be used again.
	 *
	 * @param enumeration The enumeration to print.
	 * @param stream      The stream to print to.
	 */
	public static void dump(Enumeration enumeration, PrintStream stream)
	{
		dump(enumeration, new PrintWriter(stream));
	}

	/**
	 * Prints the contents of an enumeration.  Note that the elements of the original
	 * enumeration have been traversed and the original enumeration cannot be used again.
	 *
	 * @param enumeration The enumeration to print.
	 * @param writer      The writer to print to.
	 */
	public static void dump(Enumeration enumeration, PrintWriter writer)
	{
		if (enumeration == null)
		{
			writer.println("The enumeration being dumped is null");
			writer.flush();
			return;
		}

		writer.println("Dumping Enumeration...");
		// An Enumeration has no size, so no count is printed; the index is counted while reading,
		// and reading consumes the enumeration.
		int i = 0;
		while (enumeration.hasMoreElements())
		{
			String str = formatObject(enumeration.nextElement());
			writer.println("  [" + i + "] = " + str);
			i++;
		}
		writer.flush();
	}

	/**
	 * Get a string representation of an enumeration.	Note that the elements of the original
	 * enumeration have been traversed and the original enumeration cannot be used again.
	 */
	public static String dumpToString(Enumeration enumeration)
	{
		StringWriter stringWriter = new StringWriter();
		dump(enumeration, new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Prints the contents of a hashtable.
	 *
	 * @param hashtable The hashtable to print.
	 */
	public static void dump(Hashtable hashtable)
	{
		dump(hashtable, new PrintWriter(System.out));
	}

	/**
	 * Prints the contents of a hashtable.
	 *
	 * @param hashtable The hashtable to print.
	 * @param stream    The stream to print to.
	 */
	public static void dump(Hashtable hashtable, PrintStream stream)
	{
		dump(hashtable, new PrintWriter(stream));
	}

	/**
	 * Prints the contents of a hashtable.
	 *
	 * @param hashtable The hashtable to print.
	 * @param writer    The writer to print to.
	 */
	public static void dump(Hashtable hashtable, PrintWriter writer)
	{
		if (hashtable == null)
		{
			writer.println("The hashtable being dumped is null");
			writer.flush();
			return;
		}

		writer.println("Dumping Hashtable...");
		int i = 0;
		// Keys and values are paired by position. This holds because a Hashtable walks keys() and
		// elements() in the same order while the table is not changed.
		Enumeration keys = hashtable.keys();
		Enumeration elements = hashtable.elements();
		while (keys.hasMoreElements())
		{
			Object	keyObj = keys.nextElement();
			Object	eleObj = elements.nextElement();
			// Hashtable never holds null keys, so keyObj.toString() cannot hit a null. Values go
			// through formatObject instead.
			String str = keyObj.toString() + ": " + formatObject(eleObj);
			writer.println("  [" + i + "] = " + str);
			i++;
		}
		writer.flush();
	}

	/**
	 * Get a string representation of a hashtable.
	 */
	public static String dumpToString(Hashtable hashtable)
	{
		StringWriter stringWriter = new StringWriter();
		dump(hashtable, new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

}

/*
 * Debug helpers that write a readable listing of arrays, Vectors, Enumerations, Hashtables,
 * Collections, Iterators and single objects. Each kind has four entry points: System.out, a
 * PrintStream, a PrintWriter, and a dumpToString variant. The System.out and PrintStream versions
 * wrap their target in a new PrintWriter, and dumpToString dumps into a StringWriter, so all
 * output comes from the PrintWriter overload. Each element is printed as "  [index] = text", with
 * the text built by formatObject.
 */
package com.caltalix.util;

import com.caltalix.util.collections.Collection;
import com.caltalix.util.collections.Iterator;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DBG
{

    /**
     * Builds an element's text from toString(). If the object's class has a public no-argument
     * toDebugString, that method's result is added on a new line, indented four spaces. Null
     * yields "(null)".
     */
    public static String formatObject(Object object)
    {
        String ret = null;
        if (object != null)
        {
            ret = object.toString();

            // getMethod sees only public methods, inherited ones included. Because the separator
            // is appended only after invoke returns, a missing method or a failing call is
            // swallowed and leaves ret as the plain toString text.
            try
            {
                Method m = object.getClass().getMethod("toDebugString");
                String eolChars = System.getProperty("line.separator");
                String debugString = (String) m.invoke(object);
                ret += eolChars;
                ret += Indent.withSpaces(debugString, 4);
            }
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
        {
            ret = "(null)";
        }

        return ret;
    }

    public static void dump(int[] a)
    {
        dump(a, new PrintWriter(System.out));
    }

    public static void dump(int[] a, PrintStream p)
    {
        dump(a, new PrintWriter(p));
    }

    public static void dump(int[] a, PrintWriter p)
    {
        if (a != null)
        {
            p.println("Dumping int array, " + a.length + " elements...");
            for (int i = 0; i < a.length; i++)
            {
                p.println("  [" + i + "] = " + a[i]);
            }
            // The flush is needed because the writers built by the System.out and PrintStream
            // overloads have no auto-flush and are never closed; without it their text could stay
            // buffered.
            p.flush();
        }
        else
        {
            p.println("The int array being dumped is null");
            p.flush();
        }
    }

    public static String dumpToString(int[] a)
    {
        // The StringWriter collects all the text, and dump's flush pushes the PrintWriter's buffer
        // into it before toString reads it.
        StringWriter sw = new StringWriter();
        dump(a, new PrintWriter(sw));
        return sw.toString();
    }

    public static void dump(Object[] a)
    {
        dump(a, new PrintWriter(System.out));
    }

    public static void dump(Object[] a, PrintStream p)
    {
        dump(a, new PrintWriter(p));
    }

    public static void dump(Object[] a, PrintWriter p)
    {
        if (a != null)
        {
            p.println("Dumping object array, " + a.length + " elements...");
            for (int i = 0; i < a.length; i++)
            {
                // A null element prints as "(null)" through formatObject instead of failing.
                String valueStr = formatObject(a[i]);
                p.println("  [" + i + "] = " + valueStr);
            }
        }
        else
        {
            p.println("The object array being dumped is null");
        }
        p.flush();
    }

    public static String dumpToString(Object[] a)
    {
        StringWriter sw = new StringWriter();
        dump(a, new PrintWriter(sw));
        return sw.toString();
    }

     public static void dump(Object object)
    {
        dump(object, new PrintWriter(System.out));
    }

    public static void dump(Object object, PrintStream p)
    {
        dump(object, new PrintWriter(p));
    }

    public static void dump(Object object, PrintWriter p)
    {
        if (object != null)
        {
            p.println("Dumping Object of class " + object.getClass().getName() + "...");
            p.println(formatObject(object));
            p.flush();
        }
        else
        {
            p.println("The object being dumped is null");
            p.flush();
        }
    }

    public static String dumpToString(Object object)
    {
        StringWriter sw = new StringWriter();
        dump(object, new PrintWriter(sw));
        return sw.toString();
    }

    public static void dump(Vector v)
    {
        dump(v, new PrintWriter(System.out));
    }

    public static void dump(Vector v, PrintStream p)
    {
        dump(v, new PrintWriter(p));
    }

    public static void dump(Vector v, PrintWriter p)
    {
        if (v != null)
        {
            p.println("Dumping Vector, " + v.size() + " elements...");
            for (int i = 0; i < v.size(); i++)
            {
                String valueStr = formatObject(v.elementAt(i));
                p.println("  [" + i + "] = " + valueStr);
            }
            p.flush();
        }
        else
        {
            p.println("The vector being dumped is null");
            p.flush();
        }
    }

    public static String dumpToString(Vector v)
    {
        StringWriter sw = new StringWriter();
        dump(v, new PrintWriter(sw));
        return sw.toString();
    }

    public static void dump(Enumeration e)
    {
        dump(e, new PrintWriter(System.out));
    }

    public static void dump(Enumeration e, PrintStream p)
    {
        dump(e, new PrintWriter(p));
    }

    public static void dump(Enumeration e, PrintWriter p)
    {
        if (e != null)
        {
            p.println("Dumping Enumeration...");
            int i = 0;
            // The dump consumes the Enumeration, so afterwards the caller gets no elements from
            // it.
            while (e.hasMoreElements())
            {
                String valueStr = formatObject(e.nextElement());
                p.println("  [" + i + "] = " + valueStr);
                i++;
            }
            p.flush();
        }
        else
        {
            p.println("The enumeration being dumped is null");
        }
    }

    public static String dumpToString(Enumeration e)
    {
        StringWriter sw = new StringWriter();
        dump(e, new PrintWriter(sw));
        return sw.toString();
    }

    public static void dump(Hashtable h)
    {
        dump(h, new PrintWriter(System.out));
    }

    public static void dump(Hashtable h, PrintStream p)
    {
        dump(h, new PrintWriter(p));
    }

    public static void dump(Hashtable h, PrintWriter p)
    {
        if (h != null)
        {
            p.println("Dumping Hashtable...");
            int i = 0;
            // Keys and values come from two separate enumerations advanced together, so the i-th
            // key is printed with the i-th value; the table must not change during the dump.
            Enumeration keys = h.keys();
            Enumeration values = h.elements();
            while (keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                Object value = values.nextElement();
                // Only the value goes through formatObject; the key uses its plain toString.
                String valueStr = key.toString() + ": " + formatObject(value);
                p.println("  [" + i + "] = " + valueStr);
                i++;
            }
            p.flush();
        }
        else
        {
            p.println("The hashtable being dumped is null");
            p.flush();
        }
    }

    public static String dumpToString(Hashtable h)
    {
        StringWriter sw = new StringWriter();
        dump(h, new PrintWriter(sw));
        return sw.toString();
    }

    public static void dump(Collection c)
    {
        dump(c, new PrintWriter(System.out));
    }

    public static void dump(Collection c, PrintStream p)
    {
        dump(c, new PrintWriter(p));
    }

    public static void dump(Collection c, PrintWriter p)
    {
        if (c != null)
        {
            p.println("Dumping Collection...");
            int i = 0;
            Iterator iter = c.iterator();
            while (iter.hasNext())
            {
                String valueStr = formatObject(iter.next());
                p.println("  [" + i + "] = " + valueStr);
                i++;
            }
            p.flush();
        }
        else
        {
            p.println("The collection being dumped is null");
        }
    }

    public static String dumpToString(Collection c)
    {
        StringWriter sw = new StringWriter();
        dump(c, new PrintWriter(sw));
        return sw.toString();
    }

    public static void dump(Iterator iter)
    {
        dump(iter, new PrintWriter(System.out));
    }

    public static void dump(Iterator iter, PrintStream p)
    {
        dump(iter, new PrintWriter(p));
    }

    public static void dump(Iterator iter, PrintWriter p)
    {
        if (iter != null)
        {
            p.println("Dumping Iterator...");
            int i = 0;
            // As with an Enumeration, the dump exhausts the iterator.
            while (iter.hasNext())
            {
                String valueStr = formatObject(iter.next());
                p.println("  [" + i + "] = " + valueStr);
                i++;
            }
            p.flush();
        }
        else
        {
            p.println("The iterator being dumped is null");
        }
    }

    public static String dumpToString(Iterator iter)
    {
        StringWriter sw = new StringWriter();
        dump(iter, new PrintWriter(sw));
        return sw.toString();
    }
}

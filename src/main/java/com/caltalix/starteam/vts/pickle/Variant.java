/*
 * Holds one typed value (an int, a double, an OLEDate, a string or a byte array) tagged by a type
 * code, and moves it to and from a Command buffer. On the wire a value is its type code followed
 * by data whose layout depends on that code. readGuts and writeGuts are the two halves, while
 * readData, gobbleType and read(cmd, type) handle the data part when the code is already known.
 * The typed getters throw ClassCastException unless the stored code matches; compare and hashCode
 * switch on that code, and equals is defined through compare. readArray, writeArray and
 * readVariantMatrix build counted lists and tables on top of these.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A typesafe-ish schemeless holder for data.
 */
public class Variant
{
    //--------------------------------------------------------------------------
    // public static vars
    public static final int UNKNOWN = 0;
    /**
     * These type codes also serve as the wire tags; LONG holds a 32-bit Integer.
     */
    public static final int LONG = 1;
    public static final int DOUBLE = 2;
    public static final int TIME = 3;
    public static final int TEXT = 4;
    public static final int BINARY = 5;

    //--------------------------------------------------------------------------
    // private vars
    private int m_eType = UNKNOWN;
    /**
     * Boxed value whose class matches m_eType: Integer, Double, OLEDate, String or byte[]; null
     * for UNKNOWN.
     */
    private Object m_data = null;

    //--------------------------------------------------------------------------
    // copy constructor
    public Variant(Variant v)
    {
        // Integers and doubles are re-boxed and strings are shared as they are. Byte arrays are
        // copied element by element, so the new Variant does not alias the source bytes.
        this.m_eType = v.getType();
        switch (m_eType)
        {
            case LONG :
                this.m_data = new Integer(v.getLong());
                break;
            case DOUBLE :
                this.m_data = new Double(v.getDouble());
                break;
            case TIME :
                this.m_data = new OLEDate(v.getTime());
                break;
            case TEXT :
                this.m_data = v.getString();
                break;
            case BINARY :
                byte[] src = v.getBytes();
                byte[] dest = new byte[src.length];
                System.arraycopy(src, 0, dest, 0, src.length);
                this.m_data = dest;
                break;
            case UNKNOWN :
                break;
        }
    }

    public Variant copy()
    {
        return new Variant(this);
    }

    /**
     * @return the raw data object
     */
    public Object getData()
    {
        return m_data;
    }

    /**
     * Copy source into this. Like a copy constructor without calling new.
     */
    public void copy(Variant v)
    {
        // Overwrites this instance using the same per-type rules as the copy constructor.
        m_eType = v.getType();
        switch (m_eType)
        {
            case LONG :
                m_data = new Integer(v.getLong());
                break;
            case DOUBLE :
                m_data = new Double(v.getDouble());
                break;
            case TIME :
                m_data = new OLEDate(v.getTime());
                break;
            case TEXT :
                m_data = v.getString();
                break;
            case BINARY :
                byte[] src = v.getBytes();
                byte[] dest = new byte[src.length];
                System.arraycopy(src, 0, dest, 0, src.length);
                m_data = dest;
                break;
            case UNKNOWN :
                break;
            default :;
        }
    }

    /**
     * compare, per contract.
     */
    public int compare(Variant v)
    {
        // The switch below reads v through the getters for this instance's type, which throw
        // ClassCastException if v holds a different type.
        Assert.isTrue(v.m_eType == this.m_eType, "comparing different variant types");
        switch (m_eType)
        {
            case LONG :
                // Returns -1, 0 or 1 by comparison rather than by subtraction, so large ints
                // cannot overflow the result.
                return getLong() < v.getLong() ? -1 : (getLong() == v.getLong() ? 0 : 1);
            case DOUBLE :
                // The sign of the difference gives the order; for example, 2.5 against 1.0 yields
                // 1.
                double dComp = getDouble() - v.getDouble();
                if (dComp > 0)
                {
                    return 1;
                }
                else if (dComp == 0)
                {
                    return 0;
                }
                else
                {
                    return -1;
                }
            case TIME :
                // Times compare by the double value that OLEDate gives.
                double fComp =
                    getTime().getDoubleValue() - v.getTime().getDoubleValue();
                if (fComp > 0)
                {
                    return 1;
                }
                else if (fComp == 0.0)
                {
                    return 0;
                }
                else
                {
                    return -1;
                }
            case TEXT :
                return getString().compareTo(v.getString());
            case BINARY :
                // Byte arrays are ordered only by length; for example, two 3-byte arrays with
                // different contents compare as 0, so equals reports them equal.
                return getBytes().length - v.getBytes().length;
            case UNKNOWN :
            default :
                return 0;
        }
    }

    /**
     * Useful method to check what type the object is before retrieving.
     */
    public int getType()
    {
        return m_eType;
    }

    /**
     * Combines the type code with a hash of the value, multiplying by 37.
     */
    public int hashCode()
    {
        // Starts from the type code and multiplies by 37 before adding the value's hash. For
        // example, LONG 5 gives 1*37+5 = 42, and doubles are truncated, so 2.9 and 2.1 both give
        // 2*37+2 = 76.
        int nHash = m_eType;
        switch (m_eType)
        {
            case LONG :
                nHash = (nHash * 37 + getLong());
                break;
            case DOUBLE :
                nHash = (nHash * 37 + (int) getDouble());
                break;
            case TIME :
                nHash = (nHash * 37 + (int) getTime().getLongValue());
                break;
            case TEXT :
                nHash = (nHash * 37 + getString().hashCode());
                break;
            case BINARY :
                // Binary values hash by length only, matching compare, so equal-length arrays hash
                // alike.
                nHash = (nHash * 37 + getBytes().length);
            case UNKNOWN :
            default :;
        }
        return nHash;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof Variant))
        {
            return false;
        }
        // Equality means compare returns 0, so the same type rules apply, including the
        // length-only rule for byte arrays.
        return compare((Variant) obj) == 0 ? true : false;
    }

    /**
     * @return int
     */
    public int getLong()
    {
        if (m_eType == LONG)
        {
            return ((Integer) m_data).intValue();
        }
        else
        {
            throw new ClassCastException("variant not a long");
        }
    }

    /**
     * @return double
     */
    public double getDouble()
    {
        if (m_eType == DOUBLE)
        {
            return ((Double) m_data).doubleValue();
        }
        else
        {
            throw new ClassCastException("variant not a double");
        }
    }

    /**
     * @return String
     */
    public String getString()
    {
        if (m_eType == TEXT)
        {
            return (String) m_data;
        }
        else
        {
            throw new ClassCastException("variant not a string");
        }
    }

    /**
     * @return com.caltalix.util.OLEDate
     */
    public OLEDate getTime()
    {
        if (m_eType == TIME)
        {
            return (OLEDate) m_data;
        }
        else
        {
            throw new ClassCastException("variant not an OLEDate");
        }
    }

    /**
     * @return byte[]
     */
    public byte[] getBytes()
    {
        if (m_eType == BINARY)
        {
            return (byte[]) m_data;
        }
        else
        {
            throw new ClassCastException("variant not a byte[]");
        }
    }

    public String toString()
    {
        // Byte arrays print as hex bytes in brackets: {1, 255} prints as [0x1, 0xff], and an empty
        // array as []. Other types use the data's own toString, or "null" for UNKNOWN.
        if (m_eType == BINARY)
        {
            byte[] data = (byte[]) m_data;
            int nBytes = data.length;
            StringBuffer sb = new StringBuffer();
            sb.append(nBytes == 0 ? "[]" : "[");
            for (int i = 0; i < nBytes; i++)
            {
                sb.append("0x" + Integer.toHexString(data[i] & 0xFF));
                if (i == nBytes - 1)
                {
                    sb.append("]");
                }
                else
                {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }
        else
        {
            return "" + m_data + "";
        }
    }

    /**
     * Standard factory method. First reads the type code, creates the correct
     * type, then reads the data.
     */
    public static Variant read(Command cmd)
        throws IOException
    {
        Variant v = new Variant();
        v.readGuts(cmd);
        return v;
    }

    /**
     * Read the data only, with known type.
     */
    public static Variant read(Command cmd, int type)
        throws IOException
    {
        Variant v = new Variant();
        // No type code is read from the stream; the caller's type decides how readData parses the
        // bytes.
        v.m_eType = type;
        v.m_data = readData(cmd, type);
        return v;
    }

    /**
     * Reads a count followed by that many variants.
     */
    public static Variant[] readArray(Command cmd)
        throws IOException
    {
        // A negative count fails with IOException; each element carries its own type code.
        int nPairs = readCount(cmd);
        List<Variant> vars = new ArrayList<Variant>();
        for (int i = 0; i < nPairs; i++)
        {
            vars.add(Variant.read(cmd));
        }
        return vars.toArray(new Variant[vars.size()]);
    }

    private static int readCount(Command cmd)
        throws IOException
    {
        int n = cmd.readInt();
        if (n < 0)
        {
            throw new IOException("invalid count: " + n);
        }
        return n;
    }

    /**
     * Reads exactly count ints in order; both callers in this class have already checked count
     * through readCount.
     */
    private static int[] readInts(Command cmd, int count)
        throws IOException
    {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < count; i++)
        {
            list.add(Integer.valueOf(cmd.readInt()));
        }
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = list.get(i).intValue();
        }
        return values;
    }

    public static void writeArray(Command cmd, Variant[] values)
        throws IOException
    {
        int nPairs = values.length;
        // Writes the count and then each element with its type code, the layout readArray expects.
        cmd.writeInt(nPairs);
        for (int i = 0; i < nPairs; i++)
        {
            values[i].writeGuts(cmd);
        }
    }

    /**
     * Standard 'guts' schemed reader. First reads the type code, then the data
     * based on the type. Used in readArray and read(cmd)
     */
    public void readGuts(Command cmd)
        throws IOException
    {
        // The type code comes first on the wire, then data parsed by readData for that code.
        m_eType = cmd.readInt();
        m_data = readData(cmd, m_eType);
    }

    /**
     * @param cmd the command to read data from
     * @param type the type of data to read
     */
    public static Object readData(Command cmd, int type)
        throws IOException
    {
        // UNKNOWN and unrecognised codes return null without consuming any bytes, so the stream
        // stays positioned right after the type code.
        switch (type)
        {
            case TIME :
                return new OLEDate(cmd.readDouble());
            case TEXT :
                return cmd.readString();
            case DOUBLE :
                return new Double(cmd.readDouble());
            case LONG :
                return new Integer(cmd.readInt());
            case BINARY :
                return cmd.readVariantBytes();
            case UNKNOWN :
            default :
                return null;
        }
    }

    /**
     * Already know the data type, gobble the data without creating an object to
     * copy it in.
     */
    public static void gobbleType(Command cmd, int type)
        throws IOException
    {
        // Unlike readData, an unrecognised code here throws IOException instead of returning
        // without reading.
        switch (type)
        {
            case TIME :
                cmd.readDouble();
                return;
            case TEXT :
                cmd.readString();
                return;
            case DOUBLE :
                cmd.readDouble();
                return;
            case LONG :
                cmd.readInt();
                return;
            case BINARY :
                cmd.readVariantBytes();
                return;
            case UNKNOWN :
            default :
                throw new IOException("unknown variant type: " + type);
        }
    }

    public void writeGuts(Command cmd)
        throws IOException
    {
        // The type code is always written first. UNKNOWN writes nothing more, which readGuts reads
        // back as a null value.
        cmd.writeInt(m_eType);
        switch (m_eType)
        {
            case LONG :
                cmd.writeInt(this.getLong());
                break;
            case DOUBLE :
                cmd.writeDouble(this.getDouble());
                break;
            case BINARY :
                cmd.writeVariantBytes(this.getBytes());
                break;
            case TEXT :
                cmd.writeString(this.getString());
                break;
            case TIME :
                cmd.writeDouble(this.getTime().getDoubleValue());
                break;
            case UNKNOWN :
            default:
                break;
        }
    }

    /**
     * Reads property IDs, an entry count, the column types and then each
     * entry's values, feeding them to the given matrix.
     */
    public static void readVariantMatrix(Command cmd, VariantMatrix result)
        throws IOException
    {
        // property IDs
        int nIDs = readCount(cmd);
        // These IDs fix the column order used for every entry below.
        int[] IDs = readInts(cmd, nIDs);
        result.propertyIDs(IDs);

        // entry count
        int nEntries = cmd.readInt();
        {
            // The entry count is not range-checked: start receives it as read, and a count of zero
            // or less skips both the type list and the entry loop.
            result.start(nEntries);
        }
        if (nEntries > 0)
        {
            // column types
            int nTypes = readCount(cmd);
            int[] types = readInts(cmd, nTypes);
            // Extra types beyond the ID count are allowed and ignored. Fewer types fail because
            // each column needs one; for example, 3 IDs with 2 types throws.
            if (types.length < IDs.length)
            {
                throw new IOException("column types missing: " + types.length + " of " + IDs.length);
            }

            for (int j = 0; j < nEntries; j++)
            {
                // Each entry begins with an int passed to startEntry, then one value per property
                // ID in ID order, each parsed with its column's type.
                result.startEntry(cmd.readInt());
                for (int i = 0; i < IDs.length; i++)
                {
                    result.readProperty(IDs[i], types[i], readData(cmd, types[i]));
                }
            }
        }
        // end is called whether or not any entries were read.
        result.end();
    }

    /**
     * Default constructor -- no data, no type.
     */
    public Variant()
    {
        m_eType = UNKNOWN;
        m_data = null;
    }

    /**
     * constructor with an int value
     */
    public Variant(int v)
    {
        m_eType = LONG;
        m_data = new Integer(v);
    }

    /**
     * constructor with a double value
     */
    public Variant(double d)
    {
        m_eType = DOUBLE;
        m_data = new Double(d);
    }

    /**
     * constructor with a com.caltalix.util.OLEDate value
     */
    public Variant(OLEDate d)
    {
        // The OLEDate is stored as given, without a copy.
        m_eType = TIME;
        m_data = d;
    }

    /**
     * constructor with a java.lang.String value
     */
    public Variant(String s)
    {
        m_eType = TEXT;
        m_data = s;
    }

    /**
     * constructor with a byte[] value
     */
    public Variant(byte[] b)
    {
        // The array is stored as given, so later changes by the caller show through.
        m_eType = BINARY;
        m_data = b;
    }

}

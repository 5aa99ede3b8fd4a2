/*
 * Holds one property definition as exchanged over a Command buffer, and reads or writes it field
 * by field. read builds a fresh instance and fills it through readGuts, and readPropertyList
 * repeats that after a non-negative count. writeGuts emits the same fields in the same order, so
 * the two methods must change together. Only when the type equals Property.Types.ENUMERATED does
 * the stream carry a counted list of enum entries after the default value; m_rawEnums is non-null
 * only in that case, and copy follows the same rule.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Property info that also carries the enumerated values of
 * enum-typed properties.
 */
public class PropertyInfo2
{
    /**
     * Size value taken from the stream and written back unchanged; apart from that, only toString
     * shows it.
     */
    private int m_nSize = 0;
    public int m_ID = -1;
    public String m_displayName;
    public String m_internalName;
    public int m_classID = -1;
    public int m_eType = 0;
    public Variant m_default = new Variant();
    public int m_flags = 0;

    /**
     * Enum entries in stream order. readGuts leaves this null unless the type is ENUMERATED, and
     * writeGuts reads its length only in that case.
     */
    public Enum[] m_rawEnums = null;

    /**
     * Copy all data into a new instance; enum entries are copied one by one.
     */
    public PropertyInfo2 copy()
    {
        PropertyInfo2 c = new PropertyInfo2();
        c.m_ID = this.m_ID;
        c.m_displayName = this.m_displayName;
        c.m_internalName = this.m_internalName;
        c.m_classID = this.m_classID;
        c.m_eType = this.m_eType;
        c.m_nSize = this.m_nSize;
        c.m_flags = this.m_flags;
        // The default Variant is assigned by reference, so the copy and the original share one
        // Variant object; only the enum array gets new elements.
        c.m_default = this.m_default;

        // type 2 is the enumerated type
        if (m_eType == Property.Types.ENUMERATED)
        {
            int nEnums = m_rawEnums.length;
            Enum[] enumsCopy = new Enum[nEnums];
            for (int i = 0; i < nEnums; i++)
            {
                enumsCopy[i] = m_rawEnums[i].copy();
            }
            
            c.m_rawEnums = enumsCopy;
        }
        else
        {
            c.m_rawEnums = null;
        }

        return c;
    }

    /**
     * Shows only the id, the two names, the type and the size; class ID, flags, default and enums
     * are left out.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        String indent = "\n   ";
        sb.append("PropertyInfo2:");
        sb.append(indent + "id: " + m_ID);
        sb.append(indent + "name: " + m_displayName);
        sb.append(indent + "internal name: " + m_internalName);
        sb.append(indent + "type: " + m_eType);
        sb.append(indent + "size: " + m_nSize);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Read object from cmd buffer.
     */
    public static PropertyInfo2 read(Command cmd)
        throws IOException
    {
        PropertyInfo2 info = new PropertyInfo2();
        info.readGuts(cmd);
        return info;
    }

    public static PropertyInfo2[] readPropertyList(Command cmd)
        throws IOException
    {
        // A negative count fails with IOException before any entry is read, and a count of zero
        // gives an empty array.
        int nInfos = readCount(cmd);
        List<PropertyInfo2> infos = new ArrayList<PropertyInfo2>();
        for (int i = 0; i < nInfos; i++)
        {
            infos.add(read(cmd));
        }
        return infos.toArray(new PropertyInfo2[infos.size()]);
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

    public void readGuts(Command cmd)
        throws IOException
    {
        // The field order here is the wire layout: id, display name, internal name, class ID,
        // type, size, flags, then a Variant default that carries its own type code. writeGuts must
        // emit exactly this order.
        m_ID = cmd.readInt();
        m_displayName = cmd.readString();
        m_internalName = cmd.readString();
        m_classID = cmd.readInt();
        m_eType = cmd.readInt();
        m_nSize = cmd.readInt();
        m_flags = cmd.readInt();
        m_default = Variant.read(cmd);

        // check for enumerated type info
        m_rawEnums = null;
        // m_rawEnums was cleared just above, so a reused instance does not keep entries from an
        // earlier read when the new type is not ENUMERATED.
        if (m_eType == Property.Types.ENUMERATED)
        {
            int nEnums = readCount(cmd);
            List<Enum> rawEnums = new ArrayList<Enum>();
            for (int i = 0; i < nEnums; i++)
            {
                // Each entry is four values in this order: id, code, description string, flags.
                int id = cmd.readInt();
                int code = cmd.readInt();
                String desc = cmd.readString();
                int eflags = cmd.readInt();

                rawEnums.add(new Enum(id, code, desc, eflags));
            }
            m_rawEnums = rawEnums.toArray(new Enum[rawEnums.size()]);
        }

    }

    public void writeGuts(Command cmd)
        throws IOException
    {
        cmd.writeInt(m_ID);
        cmd.writeString(m_displayName);
        cmd.writeString(m_internalName);
        cmd.writeInt(m_classID);
        cmd.writeInt(m_eType);
        cmd.writeInt(m_nSize);
        cmd.writeInt(m_flags);
        m_default.writeGuts(cmd);

        // Mirrors the ENUMERATED branch of readGuts: a count, then id, code, description and flags
        // for each entry.
        if (m_eType == Property.Types.ENUMERATED)
        {
            int nEnums = m_rawEnums.length;
            cmd.writeInt(nEnums);
            for (int i = 0; i < nEnums; i++)
            {
                Enum theEnum = m_rawEnums[i];
                cmd.writeInt(theEnum.m_id);
                cmd.writeInt(theEnum.m_code);
                cmd.writeString(theEnum.m_description);
                cmd.writeInt(theEnum.m_flags);
            }
        }
    }

}

/*
 * Encodes values for the FormServer protocol that DataInputStream reads back: the cookie as raw
 * bytes, and ints, Strings and argument lists each behind a one-byte type tag, with Strings and
 * lists prefixed by a tagged int length.
 */
package com.caltalix.starteam.starflow.formserver;

import com.caltalix.util.ByteOrder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the typed values of the FormServer communication protocol.
 */
class DataOutputStream
    extends OutputStream
{
    /**
     * DataInputStream checks these same constants, so both ends must agree on them.
     */
    public static final byte INT_TYPE = 1;
    public static final byte STRING_TYPE = 2;
    public static final byte ARGS_TYPE = 3;
    
    protected final OutputStream m_stream;
    
    public DataOutputStream(OutputStream stream)
    {
        m_stream = stream;
    }

    public void write(int c)
        throws IOException
    {
        m_stream.write(c);
    }

    public void writeCookie(String cookie)
        throws IOException
    {
        if(cookie.length() != FormServer.MAGIC_COOKIE_LENGTH)
            throw new Error("Invalid cookie, must be exactly 30 characters long");
        
        char[] chars = cookie.toCharArray();
        // Each char goes out as one byte through write(int), matching readCookie.
        for(int i=0; i<FormServer.MAGIC_COOKIE_LENGTH; i++)
            write(chars[i]);
        CAT.debug("wrote cookie");
    }
    public void writeArgs(String[] args)
        throws IOException
    {
        write(ARGS_TYPE);
        writeInt(args.length);
        for(int i=0; i<args.length; i++)
            writeUTF(args[i]);
    }

    public void writeInt(int i)
        throws IOException
    {
        byte[] tmp = new byte[4];
        ByteOrder.writeInt(tmp, i);
        write(INT_TYPE);
        write(tmp[0]);
        write(tmp[1]);
        write(tmp[2]);
        write(tmp[3]);
    }

    
    public void writeUTF(String s)
        throws IOException
    {
        byte[] tmp = s.getBytes("UTF-8"); // throws UnsupportedEncodingException
    
        write(STRING_TYPE);
        // The length is the UTF-8 byte count, not the char count; writeUTF("ab") emits tag 2, tag
        // 1, four length bytes and two data bytes, eight bytes in all.
        writeInt(tmp.length);
        for(int i=0; i<tmp.length; i++)
            write(tmp[i]);
    }
}

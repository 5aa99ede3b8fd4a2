// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Bytes with a name and an id (item attachments). */
public class Content {
    private static int nextID = (int) (System.currentTimeMillis() / 1000 % 1000000) * 100;
    private final int id;
    private final String name;
    private final byte[] bytes;

    Content(int id, String name, byte[] bytes) { this.id = id; this.name = name; this.bytes = bytes; }

    private static synchronized int newID() { return ++nextID; }

    public static Content fromStream(InputStream in, Type type, String name) throws IOException { return new Content(newID(), name, File.readAll(in)); }
    public static Content fromFile(java.io.File f, Type type, String name) throws IOException { return new Content(newID(), name, File.readFile(f)); }

    public int getID() { return id; }
    public String getName() { return name; }
    byte[] bytes() { return bytes; }
    public void toStream(OutputStream out) throws IOException { out.write(bytes); }
    public void toFile(java.io.File f) throws IOException {
        OutputStream out = new FileOutputStream(f);
        try { out.write(bytes); } finally { out.close(); }
    }

    /** Kind of content. */
    public static class Type extends Code {
        private static final long serialVersionUID = 1L;
        public static final Type BINARY = new Type(0, "Binary");
        public static final Type TEXT = new Type(1, "Text");
        private Type(int id, String name) { super(id, name); }
    }
}

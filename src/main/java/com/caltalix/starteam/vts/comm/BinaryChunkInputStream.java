/*
 * An InputStream whose three read methods each throw UnsupportedOperationException, so no data can
 * be read through it. equals returns false for any argument, and hashCode is the Object identity
 * hash.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;
import java.io.InputStream;

public class BinaryChunkInputStream extends InputStream {
   // Methods
   public int read(byte[] b, int off, int len) throws IOException {
      throw new UnsupportedOperationException();
   }
   public int read(byte[] b) throws IOException {
      throw new UnsupportedOperationException();
   }
   public int read() throws IOException {
      throw new UnsupportedOperationException();
   }
   public boolean equals(Object o) {
      return false;
   }
   public int hashCode() {
      return super.hashCode();
   }
}

/*
 * Element hashing and equality a differ uses to match sequence entries.
 */
package com.caltalix.diff;

public interface DiffCompare {
  public int hashObject(Object obj);
  public boolean equalObjects(Object obj_a, Object obj_b);
}

//eof DiffCompare.java

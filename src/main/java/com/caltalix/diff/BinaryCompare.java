package com.caltalix.diff;

/**
* BinaryCompare compares byte sequences for the differencing algorithm.
*/
public class BinaryCompare implements DiffCompare {
    private static final int HASHKEY = 6293815;

    /**
    * Constructs a new BinaryCompare object.
    */
    public BinaryCompare() {
    }

   /**
    * for Diff API, return a hash key from the incoming object that
    * will always return the same key value for identical sequences.
    *
    * @param obj ByteSequence object to hash
    * @return integer hash value
    */
    public int hashObject(Object obj) {
        // Null fails this test, so it is rejected too.
        if ((obj instanceof ByteSequence) == false) {
            throw new IllegalArgumentException("ByteSequence");
        }
        // walk the sequence a byte at a time
        ByteSequence pszObj = (ByteSequence)obj;

        int hashTotal = 0;
        int len = pszObj.length();
        int hashMult = 1;
        int last = HASHKEY;
        for (int i = 0; i < len; i++) {
            byte ch = pszObj.byteAt(i);
            // Bytes are signed, so values 0x80 to 0xFF add negative terms. The int sum wraps on
            // overflow, and equal sequences always hash alike.
            hashTotal += last * hashMult++ * ch;
            last *= HASHKEY;
        }
        return hashTotal;
    }

    public boolean equalObjects(Object obj, Object obj2) {
        if ((obj instanceof ByteSequence) == false || (obj2 instanceof ByteSequence) == false) {
            throw new IllegalArgumentException("ByteSequence");
        }
        ByteSequence pszObj  = (ByteSequence)obj;
        ByteSequence pszObj2 = (ByteSequence)obj2;

        int start = 0, start2 = 0;
        int len = pszObj.length();
        int len2 = pszObj2.length();

        // both buffers are same length?
        if (len != len2) {
            // Different lengths can never match, so no byte is read.
            return false;
        }
        boolean fDiff = false;
        // With lengths equal, both indexes move together, and the loop ends on the first mismatch
        // or at the end.
        while (start < len && start2 < len2) {
            byte c = pszObj.byteAt(start++);
            byte c2 = pszObj2.byteAt(start2++);
            if (c != c2) {
                fDiff = true;
                break;
            }
        } 
        // equal only if no byte differed and both sequences were fully read
        return (!fDiff && (start >= len && start2 >= len2));
    }
}

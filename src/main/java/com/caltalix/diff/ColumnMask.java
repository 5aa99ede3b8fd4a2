package com.caltalix.diff;

/**
 * 
 * This interface is supplied to the iterator (LineIterator) object
 * used by the line comparison method BasicCompare. By providing an
 * array of ColumnMask objects, you can "mask" out some columns
 * in a line while letting other columns through.
 * 
 * This is a pretty heavyweight implementation of the basic functions for
 * comparing lines for equivalence. This is because we can't just perform
 * string equality comparisons on sequences of lines that might be equivalent,
 * even for simple cases where the sequences have trailing or leading
 * whitespace that is to be used to compare the sequences.
 * So we do our own character by character comparison, although the use of
 * the iteration object implemented in the LineIterator class hides the tricky
 * stuff like comparing things or differing ammounts of space. This addition
 * (the addition of ColumnMask array) just performs some counting
 * when a line is encountered and most of the work is hidden inside that
 * special case.
 * 
 * To use ColumnMask, implement the skipBy() method to indicate that some
 * columns need to be examined (return zero), or you can ask to have the
 * next N columns ignored (return a pos number N). The upshot is masked-off
 * columns are skipped and don't contribute to the comparison.
 * 
 */
public interface ColumnMask {

    /**
     * Returns the number of characters to skip or zero
     * if no skipping is to be done.
     */
    public int skipBy(int current_position, CharSequence sequence);
}

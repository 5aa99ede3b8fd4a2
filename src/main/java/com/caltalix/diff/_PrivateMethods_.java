/*
 * Unwrapping tests the wrapper's concrete class with instanceof and calls that class's unwrap.
 * Wrapping goes the other way, through the matching wrapper's static wrap. The order of the
 * instanceof tests decides which branch handles an object that matches more than one class.
 */
package com.caltalix.diff;

import com.caltalix.util.Assert;

/**
 * Converts between the com.caltalix.diff wrapper types and the com.starteam.diff objects they
 * wrap. Each method recognises a fixed set of concrete classes. Any other class, including a new
 * wrapper added elsewhere, reports an internal error.
 */
class _PrivateMethods_ 
{
  static com.starteam.diff.Sequence unwrapSequence(com.caltalix.diff.Sequence seq)
  {
    if (seq instanceof IntralineSequence)
    {
      return ((IntralineSequence) seq).unwrap();
    }
    else if (seq instanceof ParsedCharSequence)
    {
      return ((ParsedCharSequence) seq).unwrap();
    }
    else
    {
      // A null argument fails every instanceof test and lands here, where getClass throws
      // NullPointerException before any error is reported.
      Assert.internalError("_PrivateMethods_.unwrapSequence(" + seq.getClass().getName() + ")");
      // This line runs only if internalError returns normally, and the caller then gets null.
      return null;
    }
  }
  
  static com.starteam.diff.CharSequence unwrapCharSequence(com.caltalix.diff.CharSequence seq)
  {
    if (seq instanceof SharedCharSequence)
    {
      return ((SharedCharSequence) seq).unwrap();
    }
    else if (seq instanceof StringCharSequence)
    {
      return ((StringCharSequence) seq).unwrap();
    }
    else
    {
      Assert.internalError("_PrivateMethods_.unwrapCharSequence(" + seq.getClass().getName() + ")");
      return null;
    }
  }
  
  static com.caltalix.diff.CharSequence wrapCharSequence(com.starteam.diff.CharSequence seq)
  {
    if (seq instanceof com.starteam.diff.SharedCharSequence)
    {
      return SharedCharSequence.wrap((com.starteam.diff.SharedCharSequence) seq);
    }
    else if (seq instanceof com.starteam.diff.StringCharSequence)
    {
      // Both wrapper classes map a null object to null, but a null argument never gets this far.
      return StringCharSequence.wrap((com.starteam.diff.StringCharSequence) seq);
    }
    else
    {
      Assert.internalError("_PrivateMethods_.wrapCharSequence(" + seq.getClass().getName() + ")");
      return null;
    }
  }
  
  static com.starteam.diff.DiffCompare unwrapDiffCompare(com.caltalix.diff.DiffCompare comp)
  {
    if (comp instanceof BasicCompare)
    {
      return ((BasicCompare) comp).unwrap();
    }
    else if (comp instanceof IntralineDiffCompare)
    {
      return ((IntralineDiffCompare) comp).unwrap();
    }
    else
    {
      Assert.internalError("_PrivateMethods_.unwrapDiffCompare(" + comp.getClass().getName() + ")");
      return null;
    }
  }
  
  
  static com.starteam.diff.ColumnMask unwrapColumnMask(com.caltalix.diff.ColumnMask mask)
  {
    if (mask instanceof BasicColumnMask)
    {
      return ((BasicColumnMask) mask).unwrap();
    }
    else 
    {
      Assert.internalError("_PrivateMethods_.unwrapColumnMask(" + mask.getClass().getName() + ")");
      return null;
    }
  }

  /**
   * Keeps length and order, so element i of the result is the unwrapped mask[i]. An empty array
   * gives an empty array, and a null array throws at mask.length.
   */
  static com.starteam.diff.ColumnMask[] unwrapColumnMask(com.caltalix.diff.ColumnMask[] mask)
  {
    com.starteam.diff.ColumnMask[] wrappedMasks = 
            new com.starteam.diff.ColumnMask[mask.length];
        
    for(int i = 0 ; i < mask.length ; i++)
    {
      // Each element goes through the single-mask overload, so one unrecognised mask class reports
      // an internal error for that position.
      wrappedMasks[i] = unwrapColumnMask(mask[i]);
    }
    
    return wrappedMasks;
  }

}

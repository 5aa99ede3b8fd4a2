/*
 * Adapts a com.starteam.diff.StringCharSequence to this package's CharSequence type. charAt and
 * length pass straight through to the wrapped object. wrap reuses an existing instance, while the
 * public constructor builds a new one from a String.
 */
package com.caltalix.diff;

public class StringCharSequence implements CharSequence 
{

  public com.starteam.diff.StringCharSequence unwrap()
  {
    return m_wrap;
  }
  protected com.starteam.diff.StringCharSequence m_wrap = null;

  private StringCharSequence(com.starteam.diff.StringCharSequence wraptee)
  {
    m_wrap = wraptee;
  }

  public static StringCharSequence wrap(com.starteam.diff.StringCharSequence wraptee)
  {
    return wraptee == null ? null : new StringCharSequence(wraptee);
  }

  public StringCharSequence(String source)
  {
    m_wrap = new com.starteam.diff.StringCharSequence(source);
  }

  public char charAt(int index)
  {
    return unwrap().charAt(index);
  }

  public int length()
  {
    // The wrapped type reports its length through getLength, not length.
    return unwrap().getLength();
  }
}

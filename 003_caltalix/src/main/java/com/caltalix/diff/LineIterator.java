/*
 * Yields one line's characters for comparison through a one-character lookahead. Each step skips
 * masked columns and lowercases under IGNORE_CASE. When any whitespace flag is set, it collapses a
 * whitespace run to nothing or to one space, according to whether the run is leading, interior or
 * trailing. The constructor finds the non-whitespace bounds and prepares the first character, so
 * callers loop on hasNext() then nextChar().
 */
package com.caltalix.diff;

/**
 * 
 * LineIterator is used by the BasicCompare object to perform character 
 * by character comparisons of objects represented by a CharSequence object. 
 * 
 * It performs checkout of certain whitespace situations, skipping ignored
 * whitespace and substituting a single space for whitespace runs that are
 * to be treated as equivalent.  It also butchers the string if case is to
 * be ignored.
 * 
 */
public class LineIterator {
  
  /**
   * Each region mask covers both its ignore and equiv bits; WHITE_SPACE covers all six but not
   * IGNORE_CASE.
   */
  private static final int WHITE_SPACE = 0xFF;
  private static final int TRAILING_WS = 0x30;
  private static final int LEADING_WS = 0x03;
  private static final int INTERIOR_WS = 0x0C;
  
 
  private char m_nextChar = '\0';
  private int m_nextCharPos =  -1;
  /**
   * First and last non-whitespace indexes, or -1 when the line has none or no whitespace flag is
   * set.
   */
  private int m_firstInterior = 0;
  private int m_lastInterior = 0;
  private int m_lastSkip = 0;
  private CharSequence m_sequence;
  private int m_flags;
  private int m_current;
  private ColumnMask m_mask[] = null;

 
  private boolean m_ignore_any_white = false;
  
  private void findEnds() {
    int index = 0;
    m_firstInterior = -1;
    m_lastInterior = -1;
    char c ;
    
     if (m_ignore_any_white) {
       for (index = 0; index < m_sequence.length(); index++) {
         c = m_sequence.charAt(index);
         if (Character.isWhitespace(c) == false)  {
           if (m_firstInterior == -1) 
             m_firstInterior = index ;
           m_lastInterior = index;
         }
       }
       
     }

  }
  
  public boolean hasNext() {
    return (m_current < m_sequence.length() );
  }
  
  public char nextChar() {
    
    char result = m_nextChar;
    advance();
    return result;
  }
  
  public int index() {
    return m_nextCharPos;
  }
  
  private void setNextChar(char nchar, int index) {
    m_nextCharPos = index;
    
    if ((m_flags & BasicCompare.IGNORE_CASE) != 0) {
      m_nextChar = Character.toLowerCase(nchar);
    } else {
         m_nextChar = nchar;
    }
    
  }
  
  private void inc() {
	  int amt = 0;
	  m_current++;
	  amt = skipMaskedAmount();
	  m_current += amt;
  	  // Lets backup() undo one whole step, masked columns included.
  	  m_lastSkip = amt + 1;
  }
  
  private void backup() {
	  
	  m_current -= m_lastSkip;
  }
                              
  private int currentColumn() {
	  return m_current + 1;
 }

  private int skipMaskedAmount()
  {
	  int rval = 0;
	  int cur_col = currentColumn();
	  int rv2 = 0;
	  int i = 0;
    
	  if (m_mask != null)
	  {
		  for (i = 0; i < m_mask.length; i++)
		  {
			  // The column is 1-based; the largest skip any mask asks for wins.
			  rv2 = m_mask[i].skipBy(currentColumn(), m_sequence);
			  if (rv2 > rval)
				  rval = rv2;
		  }	  
	  }
	  
	  return rval;
	  
  }
  private void advance() {
    
    inc();
    
    if (hasNext() == false) {
      return;
    }
    setNextChar( m_sequence.charAt(m_current), m_current);
    
    if ( (m_ignore_any_white  == true) && (Character.isWhitespace(m_nextChar)))
	{
		if (skipHere()) {
			boolean sub_equiv = equivHere();
			// For "a  b" with INTERIOR_WS_EQUIV this consumes both spaces and stops on b, so the
			// stream becomes a, space, b.
			while (Character.isWhitespace(m_nextChar)) {
				if (hasNext() == false) {
					break;
				}
				inc();
				if (hasNext()) {
					setNextChar(m_sequence.charAt(m_current), m_current);
				}
			}
			if (sub_equiv) {
				setNextChar(' ', m_current);
				// Stepping back makes the character that ended the run be read again; at line end
				// it keeps hasNext() true so the space is still returned.
				backup();
			}
		}
	}
  
  }
  
  private boolean equivHere() {
    
    // On an all-whitespace line m_lastInterior is -1, so every position counts as trailing.
    if (m_lastInterior <= m_current) {
      return ( (m_flags & BasicCompare.TRAILING_WS_EQUIV) != 0);
    } else if (m_firstInterior <= m_current) {
      return ( ( m_flags & BasicCompare.INTERIOR_WS_EQUIV) != 0);
    } else {
      return ( ( m_flags & BasicCompare.LEADING_WS_EQUIV) != 0);
    }
  }
  
  private boolean skipHere() {
    
    if (m_lastInterior <= m_current) {
      return ( (m_flags & TRAILING_WS) != 0);
    } else if (m_firstInterior <= m_current) {
      return ( ( m_flags & INTERIOR_WS) != 0);
    } else {
      return ( ( m_flags & LEADING_WS) != 0);
    }
  }
  
  public LineIterator(CharSequence chars, int flags, ColumnMask masks[]) {
    m_current = -1;
    m_flags = flags;
    m_sequence = chars;
    m_ignore_any_white = ( (WHITE_SPACE & flags) != 0);
    m_mask = masks;
    findEnds();
    advance();
  }
  
  
  
 

}

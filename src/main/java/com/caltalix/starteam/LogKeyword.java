package com.caltalix.starteam;

import java.io.IOException;

public class LogKeyword extends SimpleKeyword {

  
  private LogLine[] m_loglines =null;
  private boolean m_utcDates=false;
  
  /** Create a keyword based on a set of log lines. */
  
  public LogKeyword(LogLine[] loglines) {
    this(loglines, false);
  }

  /** 
   * Create a keyword based on a set of log lines.
   * @param usesUTC if <code>true</code>, the keyword has been constructed
   *    using date strings in UTC values 
   */
  
  public LogKeyword(LogLine[] loglines, boolean usesUTC) {
    // The name carries the date mode, so a "Log" keyword and a "LogUTC" keyword match different
    // text.
    super(usesUTC?"LogUTC":"Log", ""); // value is unused
    m_loglines = loglines;
    m_utcDates = usesUTC;
  }
  
  public boolean getIsMultiLine() {
    return true;
  }

  /**
   * With name "Log", a maximum of 3 and withValue set, the output is "Log[3]:", eol, at most 3
   * formatted lines, leadingWhite, then "$". Without withValue it is just "Log[3]$".
   */
  public String expand(String leadingWhite, String eol, boolean withValue) {
    StringBuffer buf = new StringBuffer(100);
    buf.append(getName());

    if(m_hasMax)
      buf.append("[" + m_max + "]");
    if(withValue) {
      buf.append(":" + eol);
      for(int i =0; i<m_loglines.length; i++) {
        if(!m_hasMax || i<m_max) {
          buf.append(m_loglines[i].format(leadingWhite, eol, m_utcDates));
        }
        else
          break;
      }
      buf.append(leadingWhite);
    }
    buf.append('$');

    return buf.toString();

  }
  
  public String getXMLString() {
    
    StringBuffer buf = new StringBuffer();
    String eol = "\n";
    String tab = "    ";
    
    // output keyword
    buf.append("<logkeyword>" + eol);
    
    // inner string
    if( m_loglines != null) {
      for(int i=0; i< m_loglines.length; i++) {
        buf.append(tab);
        buf.append(m_loglines[i].getXMLString());
        buf.append(eol);
      }
    }
      
    buf.append("</logkeyword>");
    
    
    return buf.toString();
  }

  
  /** Log keywords have no data to read, so this does nothing.
   * @see com.caltalix.starteam.SimpleKeyword#append
   */

  protected void append(KeywordReader in, StringBuffer out)
      throws IOException {
    /* DO NOTHING */ }
  
  protected boolean m_hasMax=false;
  protected int m_max=-1;

  /**
   * ndx is the opening '$', since the name is compared from ndx+1. On success, keywordEnd[0]
   * receives the index of the closing '$'. The maximum is reset first so that an earlier match
   * leaves no stale limit.
   */
  public boolean matches(String in, int ndx, int[] keywordEnd) {
    m_hasMax = false;
    m_max = -1;

    String id = getName();
    int spaceLeft = in.length()-ndx;
    int idlen = id.length();

    // String is not large enough

    if(spaceLeft < idlen + 2)
      return false;

    // ID does not match

    if(!in.regionMatches(ndx+1, id, 0, idlen))
      return false;

    // find a colon
    int endOfName = in.indexOf(':',ndx+1+ id.length());
    if(endOfName != -1) {
      // possible format?
      if(isValidLength(in.substring(ndx+id.length()+1, endOfName))) {
        // In the colon form the closing '$' is searched for after the colon. Previously expanded
        // log text between them is therefore taken as part of the keyword.
        keywordEnd[0] = in.indexOf('$', endOfName);
        return true;
      }
    }

    // check for simple keyword
    int nextDollar = in.indexOf('$', ndx + id.length()+1);
    if(nextDollar==-1)
      return false;

    if(isValidLength(in.substring(ndx + id.length()+1, nextDollar))) {
      keywordEnd[0] = nextDollar;
      return true;
    }
    else
      return false;
  }
  
  /**
   * Examples: "" and "[abc]" are accepted with no maximum, "[5]" sets a maximum of 5, and "[1]"
   * stores 1 without enabling the limit. "[]" and "5" are rejected. The result is left in m_hasMax
   * and m_max.
   */
  private boolean isValidLength(String s) {
    m_max = -1;
    m_hasMax = false;
    s = s.trim();

    // empty length specification always succeeds
    if(s.length() == 0)
      return true;

    // must start / end with [ ]
    if(s.startsWith("[") && s.endsWith("]") && s.length() > 2) {

      String numPart = s.substring(1, s.length()-1);
      try {
        int num = Integer.parseInt(numPart);
      
        if(num>1)
          m_hasMax = true;
        m_max = num;
        return true;
      }
      catch(NumberFormatException ignored) {
        return true; // accepted without a maximum
      }
    }

    return false;    
  }
}

package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.starteam.util.DateTime;
import com.starteam.util.XMLUtils;

import java.util.StringTokenizer;

/**
 * Information about a single item at a particular version, for inclusion in logs.
 *
 */

public class LogLine {
  
  private static final String EMPTY_STRING="";
  private static final String TAB = "\t";
  private static final String SPACE = " ";
  private static final String CR = "\r";
  private static final String LF = "\n";
  private static final String WHITE = " \t\r\n";

  private int        m_Version;
  private String     m_ViewName = EMPTY_STRING;
  private String     m_Dot      = EMPTY_STRING;
  /**
   * A line that never has its date set reports the time the object was created.
   */
  private DateTime   m_Date     = DateTime.now();
  private String     m_Author   = EMPTY_STRING;
  private String     m_Comment  = EMPTY_STRING;

  /** Get the revision number */
  public int     getVersion()  { return m_Version;}

  /** Set the revision number */
  public void    setVersion(int version) { m_Version = version;}

  /** Get the view name */
  public String  getViewName() { return m_ViewName; }

  /** Set the view name */
  public void    setViewName(String name) { m_ViewName = name;}

  /** Get the dot notation */
  public String  getDotNotation(){ return m_Dot;}

  /** Set the dot notation */
  public void    setDotNotation(String dotNotation) { m_Dot = dotNotation;}

  /** Get the date and time, as a DateTime */
  public DateTime getDateTime() { return m_Date; }

  /** Set the date and time, as a DateTime */
  public void 	 setDateTime(DateTime d) { m_Date = d; }

  /** Get the author's name */
  public String  getAuthor() { return m_Author; }

  /** Set the author's name */
  public void 	 setAuthor(String author){ m_Author = author;}

  /** Get the comment */
  public String  getComment() { return m_Comment; }

  /** Set the comment */
  public void    setComment(String comment) { m_Comment = comment;}
  
 

  //
  // END API
  //
  
  /**
   * Indent level for the comment lines,
   * excluding optional leading white.
   */
  private int commentIndent() {
    // With the default version width of 5, continuation lines are indented 6 columns beyond
    // leadingWhite.
    return 1 + m_nVersionWidth;
  }


  //! Stored widths for calculations - should be a 
  //! local variable
  
  private int m_nMaxColumnWidth = 80;
  private int m_nVersionWidth   =  5;
  private int m_nViewWidth      = 10;
  private int m_nDotWidth       = 12;
  private int m_nDateWidth =0;
  private int UTC_DATE_WIDTH = 21;
  private int LOCAL_DATE_WIDTH = 23;
  private int m_nAuthorWidth    = 15;

  /** The longest comment line */
  private int	m_firstCommentWidth = 0;
  private int	m_restCommentWidth  = 0;


  /**
   * Columns are version (5), view (10), a space, dot (12), date (21 UTC or 23 local), author (15)
   * and a space. The comment follows. With a two-character leadingWhite, the first line allows 77
   * columns and later lines 80-(1+2+6)=71.
   */
  String format(String leadingWhite, String eol, boolean utcDates) {
    m_nDateWidth = utcDates?UTC_DATE_WIDTH:LOCAL_DATE_WIDTH;
    
    m_firstCommentWidth = m_nMaxColumnWidth-(leadingWhite.length()+1);
    if(m_firstCommentWidth <0) m_firstCommentWidth = 0;

    m_restCommentWidth = m_nMaxColumnWidth-(1 + leadingWhite.length() + commentIndent());
    if(m_restCommentWidth <0) m_restCommentWidth = 0;

    int commentIndent = leadingWhite.length();
    StringBuffer res = new StringBuffer(m_nMaxColumnWidth);
    // version
    res.append(pad(Integer.toString(m_Version), m_nVersionWidth));
    // view
    res.append(pad(m_ViewName, m_nViewWidth));
    // dot
    res.append(SPACE);
    res.append(pad(m_Dot, m_nDotWidth));
    // date
    res.append(dateString(utcDates));
    // author
    res.append(pad(m_Author, m_nAuthorWidth));
    // comment
    res.append(SPACE);

    // Each formatted entry, including the last, ends with eol. Its header is wrapped together with
    // the comment, not kept separate.
    StringBuffer buf = new StringBuffer(m_nMaxColumnWidth);
    buf.append(leadingWhite);
    buf.append(SPACE);
    buf.append(commentString(res.toString(), commentIndent, leadingWhite, eol));
    buf.append(eol);

    return buf.toString();
  }

  private String dateString(boolean utcDates) {

    String s = BaseKeywords.formatDate(OLEDate.wrap(m_Date), utcDates);
        
    return pad(s, m_nDateWidth);
  }

  private void addEOL(StringBuffer buf, 
                      int indentLevel,
                      String leadingWhite,
                      String eol) {
    // Trailing spaces are dropped before each break so that wrapped lines never end in blanks.
    // Only ' ' is removed.
    trim(buf);
    buf.append(eol);
    
    // white
    buf.append(leadingWhite);

    // tab
    for(int i=0; i<indentLevel; i++)
      buf.append(SPACE);
  }

  private void trim(StringBuffer buf) {
    if(buf.length()==0) return;
    int space = 32;
    while(buf.charAt(buf.length()-1) == space)
      buf.setLength(buf.length()-1);
  }

  /**
   * Format a string as a single comment, with leading white and indents,
   * such that it fits into a certain column.
   * @param firstLineFrag the string contained in the first line, following leadingwhite
   */
  private String commentString(String firstLineFrag, 
                               int commentIndent, 
                               String leadingWhite,
                               String eol) {

    String prefix = firstLineFrag;
    String joined = new StringBuffer().append(prefix).append(m_Comment).toString();
    // Delimiters come back as tokens, so CR, LF and tab can each be handled on their own.
    StringTokenizer lexer = new StringTokenizer(joined, WHITE, true);
    StringBuffer sb = new StringBuffer(joined.length());

    // continuation lines are indented by the fixed comment indent
    int indent = commentIndent();
    String curTok=null;
    String prvTok=null;
    // One-element arrays let insertWord update the line budget and the used count across calls.
    int[] spaceTotal = new int[]{m_firstCommentWidth};
    int[] commentUsed = new int[]{0};

    while(lexer.hasMoreTokens()) {
      prvTok = curTok;
      curTok = lexer.nextToken();

      insertWord(sb, curTok, prvTok,  
                 leadingWhite, indent, eol,
                 commentUsed,
                 spaceTotal);
    }

    return sb.toString();
  }

  /**
   * Append one token to the comment, wrapping lines as needed.
   * @param commentUsedRef characters already used on the current line
   * @param spaceTotalRef width available on the current line
   */
  private void insertWord(StringBuffer builder, String curTok, String prvTok,
                          String leadingWhite, int commentIndent, String eol,
                          int[] commentUsedRef, int[] spaceTotalRef) {
    // CR always starts a new line. LF does so only when it does not directly follow a CR, so
    // "\r\n" produces a single break.
    if(curTok.equals(CR)) {
      addEOL(builder,commentIndent,leadingWhite,eol);
      spaceTotalRef[0] = m_restCommentWidth;
      commentUsedRef[0] = 0;
      return;
    }
    else if(curTok.equals(LF)) {
      // if previous is not CR, do EOL
      if(!CR.equals(prvTok)) {
        addEOL(builder, commentIndent, leadingWhite, eol);
        spaceTotalRef[0] = m_restCommentWidth;
        commentUsedRef[0] = 0;
      }
      return;
    }

    // tab -> space
    if(TAB.equals(curTok))
      curTok=SPACE;

    // check for leading white space
    if((commentUsedRef[0] == 0) && SPACE.equals(curTok))
       return; // must NOT append space at begining
    
    // the word is not white space, but it may be too long 
    // to fit in the designated area--
    // if not, split

    String word = curTok;
    String[] parts=new String[2];
    String x= EMPTY_STRING;
    do {
      int rem = spaceTotalRef[0]-commentUsedRef[0];
      if(rem<0) rem = 0;

      // true if:
      // part of word does not fit on this line AND word starts on this line
      //   OR
      // word is longer than total
      split(word, rem, spaceTotalRef[0], parts);
      String str = parts[0];
      word       =  parts[1];
      
      if(str.length()>0) {
        builder.append(str);
        commentUsedRef[0] = commentUsedRef[0] + str.length();

        // if we need to split the word, create a new line
        if(word.length()>0) {
          addEOL(builder, commentIndent, leadingWhite, eol);
          spaceTotalRef[0] = m_restCommentWidth;
          commentUsedRef[0] = 0;
        }
      }
      else {
        // must keep whole word
        addEOL(builder, commentIndent, leadingWhite, eol);
        spaceTotalRef[0] = m_restCommentWidth;
        builder.append(word);
        commentUsedRef[0] = word.length();
        word = EMPTY_STRING;
      }
    }
    while(word.length()>0);    
  }

  /**
   * A word is split only if it is longer than a whole line. For example, with userMax 20 and
   * serverMax 77, a 90-character token keeps 19 characters here and carries 71 over. A
   * 10-character token with userMax 4 moves intact to the next line.
   */
  private void split(String token, int userMax, int serverMax, String[] output) {
    int len = token.length();


    // String has no break, and will fit yet
    if(len < userMax) {
      output[0] = token;
      output[1] = EMPTY_STRING;
      return;
    }

    // Break it into two parts:
    //   - available on pending line
    //   - available on the next line
    // the part for the pending line will go at least as far as the end of the line;
    // it can also contain no information.

    if(userMax !=0 && (len-userMax > serverMax || len > serverMax)) {
      output[0] = token.substring(0, userMax-1);
      output[1] = token.substring(userMax-1);
    }
    else { // part 1 has no data
      output[0] = EMPTY_STRING;
      output[1] = token;
    }
  }

  /**
   * Pad a string with spaces to the given width.
   */
  private String pad(String in, int width) {
    // Strings already at or beyond the width are returned unchanged; padding never truncates.
    int len = in.length();
    StringBuffer sb = new StringBuffer(in);

    for(int j=0; j< (width-len); j++)
      sb.append(SPACE);
    return sb.toString();
  }
  
  public String getXMLString() {
    
    String eol = "\n";
    
    StringBuffer buf = new StringBuffer();
    
    buf.append("<logline>" + eol);
    buf.append(getXmlBody(eol));
    buf.append("</logline>");
    
    return buf.toString();    
  }
  
  protected String getXmlBody(String eol) {

    String tab = "        ";

    StringBuffer buf = new StringBuffer();

    buf.append(tab);
    buf.append("<version>");
    // The version is numeric and needs no escaping, unlike the text fields below.
    buf.append(Integer.toString(m_Version));
    buf.append("</version>" + eol);
    
    buf.append(tab);
    buf.append("<view>");
    XMLUtils.writeEscaped(m_ViewName, buf);
    buf.append("</view>" + eol);
    
    buf.append(tab);
    buf.append("<dotnotation>");
    XMLUtils.writeEscaped(m_Dot, buf);
    buf.append("</dotnotation>" + eol);
    
    buf.append(tab);
    buf.append("<date>");
    // dates are written in ISO-8601 format
    XMLUtils.writeEscaped(m_Date.toISO8601String(), buf);
    buf.append("</date>" + eol);
    
    buf.append(tab);
    buf.append("<author>");
    XMLUtils.writeEscaped(m_Author, buf);
    buf.append("</author>" + eol);
    
    buf.append(tab);
    buf.append("<comment>");
    XMLUtils.writeEscaped(m_Comment, buf);
    buf.append("</comment>" + eol);
    
    return buf.toString();
  }
}

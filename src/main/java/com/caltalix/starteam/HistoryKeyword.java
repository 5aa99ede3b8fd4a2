package com.caltalix.starteam;

import java.io.IOException;

/**
 * A custom keyword that expands the history data of a view, formatted by a
 * {@link HistoryLine}.
 * 
 * <pre>
 * 	$History[[length]]:&lt;format&gt;$
 * </pre>
 * 
 * The optional bracketed length limits the expansion.
 */
public class HistoryKeyword extends SimpleKeyword
{
    /**
     * Constructs a HistoryKeyword
     * 
     * @param historyLine
     *            The HistoryLine object that contains the formatting template.
     */
    public HistoryKeyword(HistoryLine historyLine)
    {
        // The keyword name is "History", and the default text is empty.
        super("History", ""); // Call the SimpleKeyword with no default text being specified
      
        m_HistoryLine = historyLine;
    }
    
    /**
     * The output is the name, then "[max]" if a limit is set, then, only when withValue is true,
     * ":", the eol, the formatted line and the leading white space. It always ends with '$'. For
     * example, a limit of 5 with withValue false gives "History[5]$".
     */
    public String expand(String leadingWhite, String eol, boolean withValue)
    {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(this.getName());
        
        // Append the limit if any specified
        if (this.m_hasMax == true)
            buffer.append("[" + this.m_max + "]");
        
        if (withValue == true)
        {
            buffer.append(":" + eol);
            
            if (m_HistoryLine != null)
            {
                buffer.append(m_HistoryLine.format(leadingWhite, eol));
            }
            
            buffer.append(leadingWhite);
        }
        
        buffer.append('$');
        
        return buffer.toString();
    }
    
    public String getXMLString()
    {
        StringBuffer sb = new StringBuffer();
        
        String eol = "\n";
        String space = "    ";
        
        sb.append("<historykeyword>" + eol);
        if (m_HistoryLine != null)
        {
            sb.append(space);
            sb.append(m_HistoryLine.toString());
            sb.append(eol);
        }
        sb.append("</historykeyword>");
        return sb.toString();
    }
    
    protected void append(KeywordReader keywordReader, StringBuffer buffer) throws IOException
    {
        // With no content, nothing is appended.
        Object[] multiContent = keywordReader.getMultiLineContent();
        if (multiContent.length == 0)
            return;
        
        // If we're appending the change information, then we should create 
        // a new line for each previous line. Every case except for the first one.
        boolean multiLine = keywordReader.getAppend();
        
        if (multiLine == true && multiContent.length > 1)
        {
            // multiContent alternates text segments and EOL markers. The marker at index 1
            // supplies the one EOL string used for every line, and segment 0 is skipped. For [s0,
            // eol, s1, eol, s2] the output is eol s1 eol s2 eol.
            String eolString = keywordReader.getEOLString((Integer)multiContent[1]);
            keywordReader.expandToBuffer(eolString, buffer);
            
            // Loop through the segments and the EOL markers and expand them to the buffer.
            for (int i = 2; i < multiContent.length; i += 2)
            {
                keywordReader.expandToBuffer((String)multiContent[i], buffer);
                keywordReader.expandToBuffer(eolString, buffer);
            }
        }
    }
    
    /**
     * This keyword always reports itself as multi-line.
     */
    public boolean getIsMultiLine()
    {
        return true;
    }

    // "$History:length<format>$
    public boolean matches(String line, int startPos, int[] endPos)
    {
        // Defaults
        this.m_hasMax = false;
        // The limit state lives in fields, so each call to matches resets it before parsing.
        this.m_max = -1;
        
        String name = this.getName();
        // An offset of 1 skips the character at startPos, which is taken to be the opening '$'.
        // That character is not checked here.
        int startOffset = 1;
        
        // Save some work. There's no way it can match if the string is too
        // short to hold "$History"
        int checkLength = line.length() - startPos;
        int compareLength = name.length();
        // With the name "History" (7 characters), at least 9 characters must remain from startPos.
        if ((startOffset + compareLength + 1) > checkLength)
            return false;
        
        if (!line.regionMatches(startPos + startOffset, name, 0, compareLength))
            return false;
        
        // In the colon form, the text between the name and the first colon must be empty or a
        // bracketed length. endPos becomes the next '$' after the colon, or -1 if there is none,
        // and the match still succeeds.
        int colonIndex = line.indexOf(':', startPos + startOffset + name.length());
        if (colonIndex != -1)
        {
            String lengthString = line.substring(startPos + name.length() + startOffset, colonIndex);
            if (isValidLength(lengthString))
            {
                endPos[0] = line.indexOf('$', colonIndex);
                return true;  // match
            }
        }
        
        // Find the trailing $ past the expected $History
        int endCharIndex = line.indexOf('$', startPos + name.length() + startOffset);
        if (endCharIndex != -1)
        {
            String lengthString = line.substring(startPos + name.length() + startOffset, endCharIndex);
            if (isValidLength(lengthString))
            {
                endPos[0] = endCharIndex;
                return true;  // Match
            }
        }
        
        return false;
    }
    
    /**
     * Checks to see if the string specified is a valid length specification,
     * that is, empty or a value enclosed in square brackets. It also sets the
     * fields that indicate whether a length has been specified and what the
     * length value is.
     * @param strLength The string to check for a valid length value.
     * @return <code>true</code> if a valid length (or empty string) was 
     * specified, otherwise <code>false</code>
     */
    private boolean isValidLength(String strLength)
    {
        this.m_hasMax = false;
        this.m_max = -1;
        
        // Check if it is just empty spaces
        String trimmedString = strLength.trim();
        if (trimmedString.length() == 0)
        {
            return true; // Empty length specification. 
        }
        else if (trimmedString.startsWith("[") && trimmedString.endsWith("]") && (trimmedString.length() > 2))
        {
            // The inner text is not trimmed, so "[ 5 ]" fails to parse and is accepted with no
            // limit.
            String values = trimmedString.substring(1, trimmedString.length() - 1); 
            try
            {
                int len = Integer.parseInt(values);
                // Only values above 1 set a limit. "[1]", "[0]" and negative values are stored in
                // m_max but leave m_hasMax false.
                if (len > 1)
                    this.m_hasMax = true;
                
                this.m_max = len;
                return true;
            } 
            catch (NumberFormatException nfe)
            {
                // Not a number: accept it, but set no limit.
                return true;
            }
        }
        else
        {
            // Anything else, such as "abc", is not a length, so the caller tries the next form or
            // fails to match.
            return false;
        }
    }
    
    private HistoryLine m_HistoryLine = null;
    
    /**
     * This is parse state written by matches and read by expand.
     */
    protected boolean m_hasMax = false;
    protected int m_max = -1;
}

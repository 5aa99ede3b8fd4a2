package com.caltalix.starteam;

/**
 * This is a class derived from the <code>LogLine</code> class. 
 * It defines the format of the history lines of a view.
 */
public class HistoryLine extends LogLine
{

	public HistoryLine()
	{
		super();
	}
	
    public String format(String leadingWhite, String eol)
    {
    	// This always passes true as the third argument to LogLine.format.
    	return super.format(leadingWhite, eol, true);
    }

    public String getXMLString()
    {
        StringBuffer sb = new StringBuffer();
        
        String eol = "\n";
        
        // The body from getXmlBody is enclosed in a historyline element, with a newline after the
        // opening tag.
        sb.append("<historyline>" + eol);
        sb.append(getXmlBody(eol));
        sb.append("</historyline>");
        
        return sb.toString();
    }
 }

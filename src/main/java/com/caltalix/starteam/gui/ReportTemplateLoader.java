package com.caltalix.starteam.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

// Base class for managing report templates which follow a specialized
// naming convention.
public abstract class ReportTemplateLoader
{
	// Fetches the names of all available templates.
	abstract String[]
	getTemplateNames();

	// Opens the given template.  Returns a stream that can be used to
	// read the template, or throws an IOException if the stream 
	// cannot be opened.
	abstract InputStream	
	openTemplate(String inName) throws IOException;

	/*
	  Creates and returns a default low-level report template loader.
	*/
	static public ReportTemplateLoader
	createDefault()
	{
		return new ReportDirectorySource();
	}

	/**
	 * Template names take the form <type><group>.<key> with exactly one period. Returns null for a
	 * null type or no templates, and an empty array when nothing matches. Duplicates keep
	 * first-seen order.
	 */
	public String[]
	getGroupNames(String inType)
	{
		// fetch list of all avaliable report templates
		String[] templateNames = getTemplateNames();
		if(inType == null)	return null;
		if(templateNames == null || templateNames.length <= 0)
			return null;
		
		// create collection for template groups
		PrefixMatcher matcher = new PrefixMatcher(inType, false);
		Vector groups = new Vector();
		
		// E.g. type "Chg" and "ChgPriority.Title" give the group "Priority".
		for(int i=0; i < templateNames.length; i++)
		{
			// if current template matches
			if(matcher.matches(templateNames[i]))
			{
				// extract group
				String name = templateNames[i].substring(inType.length(),
				  templateNames[i].indexOf(SEPARATOR));
				
				if(groups.indexOf(name) < 0)
					groups.addElement(name);
			}
		}
		
		String[] retval = new String[groups.size()];
		groups.copyInto(retval);
		return retval;
	}
	
	public String[]
	getReportEntries(String inType, String inGroup)
	{
		// perform search and ordering of templates
		PrefixMatcher matcher = new PrefixMatcher(inType + inGroup, true);
		String[] templateNames = getTemplateNames();
		// Exact matching needs the period right after type+group, so group "Pri" does not pick up
		// "ChgPriority.Title".
		templateNames = matcher.filterMatches(templateNames);
		
		if(templateNames == null)	return null;
		return orderEntries(templateNames);
	}
	
	/**
	 * Slot layout: 0 Title, 1 GrpInfo or GroupSummary, last EndReport, groups in between. E.g.
	 * Title, GrpInfo, Group1, EndReport fill slots 0 to 3 in that order. Unfilled slots and
	 * unknown keys are dropped, so the result can be shorter than the input.
	 */
	private String[]
	orderEntries(String[] inArray)
	{
		if(inArray == null)	return null;

		// init ordering flags
		boolean standardFlow = true;
		boolean groupSummary = true;
		
		// create return array of proper size
		Vector ordered = new Vector();
		// Pre-sized so the fixed slots can be set by index.
		ordered.setSize(inArray.length);
		
		// determine the ordering form of the given templates
		for(int i=0; i < inArray.length; i++)
		{
			// fetch template key
			int idx = inArray[i].lastIndexOf(SEPARATOR);
			if(idx <= 0 || idx >= inArray[i].length())
				continue;
			
			String key = inArray[i].substring(idx+1);
			// A repeated key overwrites the earlier entry in its slot.
			if(key.equals(TITLE_KEY))
				ordered.setElementAt(inArray[i], 0);
			else if(key.equals(GROUP_INFO_KEY))
			{
				// if first reference to 'Group...' elements then
				// init summary flag
				if(standardFlow)
				{	standardFlow = groupSummary = false;	}
				
				// Whichever of GrpInfo or GroupSummary appears first fixes the style; the other
				// kind is then left out.
				if(!groupSummary)
					ordered.setElementAt(inArray[i], 1);
			}
			else if(key.equals(GROUP_SUMMARY_KEY))
			{
				// if first reference to 'Group...' elements then
				// init summary flag
				if(standardFlow)
				{	standardFlow = false;	groupSummary = true;	}
				
				if(groupSummary)
					ordered.setElementAt(inArray[i], 1);
			}
			else if(key.equals(END_REPORT_KEY))
				ordered.setElementAt(inArray[i], inArray.length-1);
		}
		
		// init index to add 'Group...' elements (we assume that the
		// standard (old) style report items do not have 'Group...'
		// elements, so we start adding there.
		int start = 1;
		// E.g. Title, Group1, Group2, EndReport puts Group1 at 1 and Group2 at 2.
		if(!standardFlow)	start++;	// new style report
		
		// Add the 'Group...' elements (if any) in the correct order.
		// All invalid items will remain "undefined"
		if(!groupSummary || standardFlow)	
		{
			// Group entries are kept only in the GrpInfo and old styles; in GroupSummary style
			// they are dropped.
			for(int i=0; i < inArray.length; i++)
			{
				// fetch group key
				int idx = inArray[i].lastIndexOf(SEPARATOR);
				if(idx <= 0 || idx >= inArray[i].length())
					continue;
				
				String key = inArray[i].substring(idx+1);
				// "GroupSummary" also starts with "Group"; its suffix parses to -1 and is skipped
				// below.
				if(key.startsWith(GROUP_KEY))
				{
					// fetch group number
					int num = 
					  parseGroupIndex(key.substring(GROUP_KEY.length()));
					// Zero, negative or non-numeric group numbers are dropped.
					if(num <= 0)	continue;
					
					// search for position to place entry
					for(int j=start; j < ordered.size()-1; j++)
					{
						// The loop stops before the last slot, which stays reserved for EndReport.
						if(ordered.elementAt(j) == null)
						{
							ordered.setElementAt(inArray[i], j);
							break;
						}
						else if(num < 
								parseGroupIndex(((String)
								  ordered.elementAt(j)).substring
								  (((String)ordered.elementAt(j)).lastIndexOf(SEPARATOR)
								  + 1 + GROUP_KEY.length())))
						{
							for(int k=ordered.size()-2; k > j; k--)
							{
								Object obj = ordered.elementAt(k-1);
								if(obj != null)
									ordered.setElementAt(obj, k);
							}
							
							ordered.setElementAt(inArray[i], j);
							break;
						}					
					}
				}
			}
		}
		
		// remove all undefined elements from the vector and return
		// result
		ordered = compactEntries(ordered);
		String[] retval = new String[ordered.size()];
		ordered.copyInto(retval);
		return retval;
	}
	
	/**
	 * Returns -1 for anything that is not a plain integer, which callers treat as invalid.
	 */
	private int
	parseGroupIndex(String inStr)
	{
		int retval = -1;
		
		try
		{	retval = Integer.parseInt(inStr);	}
		catch(NumberFormatException e) { }
		
		return retval;
	}
	
	private Vector
	compactEntries(Vector inVect)
	{
		if(inVect == null)	return null;
		
		Vector retval = new Vector();
		for(int i=0; i < inVect.size(); i++)
		{
			Object obj = inVect.elementAt(i);
			if(obj != null)
				retval.addElement(obj);
		}
		
		return retval;
	}

	private class
	PrefixMatcher
	{
		private PrefixMatcher(String inPrefix, boolean inExactMatch)
		{
			prefix = inPrefix;
			exactMatch = inExactMatch;
		}

		// Returns true if this matcher's prefix is found in the given string
		// at the first character position.  The given name must conform to 
		// the standard such that it only consists of one period-separator.  
		// Returns false otherwise.
		public boolean
		matches(String inName)
		{
			// If the given string does not conform to the standard, 
			// then it cannot be a match here.
			if(!isWellFormed(inName))	return false;
	 
			// check result
			boolean result = false;
			if(inName.startsWith(prefix))
			{
				if(exactMatch) 
					result = (inName.charAt(prefix.length()) == SEPARATOR.charAt(0));
				else 
					result = true;
			}
	 
			return result;
		}
	  
		// Filters the given array of all items which do not contain a match.
		// Returns a new array containing only the matched elements.  Returns 
		// null if the given array is null or a new array of size 0 if there 
		// are no matches.
		public String[]
		filterMatches(String[] inItems)
		{
			if(inItems == null)	return null;
	 
			// collect the matching items
			Vector vect = new Vector();
			for(int i=0; i < inItems.length; i++)
				if(matches(inItems[i]))
					vect.addElement(inItems[i]);
	 
			String[] retval = new String[vect.size()];
			vect.copyInto(retval);
			return retval;
		}
	 
		// Returns true if the string contains exactly one period that is
		// neither its first nor its last character.  Returns false 
		// otherwise.
		private boolean
		isWellFormed(String inStr)
		{ 
			int firstIdx = inStr.indexOf(SEPARATOR);
			// E.g. "A.B" passes; ".B", "A." and "A.B.C" fail.
			if(firstIdx <= 0) 
				return false;
			else if(firstIdx == inStr.length() - 1)
				return false; 
			else if(inStr.indexOf(SEPARATOR, firstIdx+1) >= 0)
				return false; 
			else
				return true;
		}
		
		// data members
		String prefix;
		boolean exactMatch;
	} 

	// private data / constants/methods ----------------------------------

	private static final String SEPARATOR = ".";
	
	// key indicating the title of a report
	public static final String TITLE_KEY = "Title";

	// key indicating a group description / summary
	public static final String GROUP_INFO_KEY = "GrpInfo";
	
	// key indicating the description of a group
	public static final String GROUP_KEY = "Group";
	
	// key indicating the end of a report
	public static final String END_REPORT_KEY = "EndReport";
	
	// key indicating the group summary of a report
	public static final String GROUP_SUMMARY_KEY = "GroupSummary";
}

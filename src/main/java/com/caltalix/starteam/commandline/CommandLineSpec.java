/*
 * Parses an array of command-line arguments against a list of declared Option objects. Leading
 * arguments that name a declared option are recorded with their converted values, the rest become
 * file parameters, and then required, count and group rules are checked. Recorded values sit in
 * two parallel vectors, plus a vector of the distinct options in order of first appearance; parse
 * clears all of them, so results reflect only the latest call. Options must be declared with
 * addOption before parse or usage is called, and after a failed parse errorMessage returns the
 * ParseException text.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Vector;

class CommandLineSpec
{
    /**
     * Null after a successful parse; set from the ParseException message when parse returns false.
     */
    private String m_sErrorMsg = null;
    private Vector m_Parameters = new Vector();
    /**
     * Declared options in declaration order; this order decides which option matches a name first
     * and the order of the usage text.
     */
    private Vector m_OptionList = new Vector();
    private boolean m_bAllowParams = true;
    private boolean m_bRequireParams = true;
    /**
     * Parallel to m_values: entry i of m_values is the value given with entry i here, null for an
     * option that takes no property.
     */
    private Vector m_options = new Vector();
    private Vector m_values = new Vector();
    /**
     * Each option that appeared in the last parse, once, in order of first appearance.
     */
    private Vector m_uniqueOptions = new Vector();
    
    Enumeration getUniqueOptions()
    {
        return m_uniqueOptions.elements();
    }
    
    /**
     * Walks both parallel vectors in step, collecting every value recorded for options equal to
     * the given one, in command-line order; "-x a -x b" gives [a, b], and an option never given
     * gives an empty vector.
     */
    Vector getOptionValues(Option option)
    {
        Vector v = new Vector();
        Enumeration oenum = m_options.elements();
        Enumeration venum = m_values.elements();
        while (oenum.hasMoreElements())
        {
            Option opt = (Option)oenum.nextElement();
            Object val = venum.nextElement();
            if (opt.equals(option))
                v.addElement(val);
        }
        return v;
    }
    
    /**
     * Adding to both vectors on every call is what keeps their indexes aligned.
     */
    private void addOptionValue(Option option, Object value)
    {
        if (!m_uniqueOptions.contains(option))
            m_uniqueOptions.addElement(option);
        m_options.addElement(option);
        m_values.addElement(value);
    }
    
    private void clearOptions()
    {
        m_options.removeAllElements();
        m_values.removeAllElements();
        m_uniqueOptions.removeAllElements();
    }
    
    /**
     * File parameters are always allowed and never required: a command with no files works on
     * all files or on none, as it chooses. Both flags are kept as given; the options they name
     * are declared by CommonSpec and by each command.
     */
    CommandLineSpec(boolean includeStatusFilter, boolean includeForce)
    {
        m_bAllowParams = true;
        m_bRequireParams = false;
        m_includeStatusFilter = includeStatusFilter;
        m_includeForce = includeForce;
    }

    private boolean m_includeStatusFilter;
    private boolean m_includeForce;
    
    final void addOption(Option aOpt)
    {
        m_OptionList.addElement(aOpt);
    }

    /**
     * Removes the first declared option that matches the name produced by Option.getName from the
     * key.
     */
    final void removeOption(String keyName)
    {
        Option opt = findPossibleOption(Option.getName(keyName));
        m_OptionList.removeElement(opt);
    }
    
    /**
     * Searches only options that appeared in the last parse, whereas findPossibleOption searches
     * all declared ones; returns null when none matches.
     */
    final Option findSpecifiedOption(String name)
    {
        Enumeration e = getUniqueOptions();
        Option opt = null;
        while (e.hasMoreElements())
        {
            Option tmp = (Option)e.nextElement();
            if (tmp.matches(name))
            {
                opt = tmp;
                break;
            }
        }
        return opt;
    }

    final String[] getParameters()
    {
        int len = m_Parameters.size();
        String result[] = new String[len];
        for (int i = 0; i < len; i++)
            result[i] = (String) m_Parameters.elementAt(i);
        return result;
    }

    final String errorMessage()
    {
        return m_sErrorMsg;
    }

    void setErrorMsg(String msg)
    {
        m_sErrorMsg = msg;
    }

    /**
     * One line per visible option, indented four spaces and ended by the platform line separator;
     * hidden options are left out.
     */
    final String getOptions()
    {
        StringBuffer buff = new StringBuffer();
        Enumeration enumeration = m_OptionList.elements();
        while (enumeration.hasMoreElements())
        {
            Option opt = (Option) enumeration.nextElement();
            if (!opt.getHidden())
                buff.append("    " + opt.usage() + Platform.getEOL());
        }
        return buff.toString();
    }

    /**
     * Options must all precede file parameters: the first loop stops at the first argument that is
     * not a declared option, and every later argument is treated as a parameter. An option with a
     * property consumes the next argument as its value, which must exist, must not itself be a
     * declared option and must convert to non-null.
     */
    final boolean parse(String sCommandLine[])
    {
        resetParse();
        int argc = sCommandLine.length;
        int pos = 0;
        String sOption = null;
        String sOpName = null;
        String sProp = null;
        try
        {
            // argc counts the unread arguments and pos indexes the next one; the two always move
            // together.
            while (argc > 0 && isOption(sCommandLine[pos]))
            {
                sOption = sCommandLine[pos];
                sOpName = sOption.substring(1);
                Option opt = findPossibleOption(sOpName);
                if (opt == null)
                    throw new ParseException(Option.OPTION_UNKNOWN + sOption);
                if (opt.hasProperty())
                {
                    pos++;
                    // The pre-decrement catches an option given as the last argument, with no
                    // value after it.
                    if (--argc == 0)
                        throw new ParseException(Option.OPTION_NEEDSARG
                                + opt.usage());
                    sProp = sCommandLine[pos];
                    if (isOption(sProp))
                        throw new ParseException(Option.OPTION_NEEDSARG
                                + opt.usage());
                    Object propval = opt.getPropertyValue(sProp);
                    if (propval == null)
                        throw new ParseException(Option.OPTION_INVALID + sProp
                                + " [" + opt.usage() + "]");
                    saveOption(opt, propval);
                }
                else
                    saveOption(opt, null);
                pos++;
                argc--;
            }
            if (argc > 0)
            {
                while (argc > 0)
                {
                    // Once parameters begin, anything starting with - or / is rejected as unknown,
                    // even a declared option; with -p declared, "a.txt -p" fails. Only "-1" passes
                    // through as a parameter.
                    if (!"-1".equals(sCommandLine[pos])
                            && hasOptionPrefix(sCommandLine[pos]))
                        throw new ParseException(Option.OPTION_UNKNOWN
                                + sCommandLine[pos]);
                    addNonOption(sCommandLine[pos]);
                    pos++;
                    argc--;
                }
                if (!m_bAllowParams)
                    throw new ParseException(Option.OPTION_NOPARAMS);
            }
            else if (m_bRequireParams)
                throw new ParseException(Option.OPTION_NEEDPARAMS);

            // The rule checks run only after the whole line is read, so they see every occurrence
            // of every option.
            anyMissing();
            return true;
        }
        catch (ParseException e)
        {
            m_sErrorMsg = e.getMessage();
            return false;
        }
    }

    private final void saveOption(Option opt, Object propval)
    {
        addOptionValue(opt, propval);
    }

    private final void addNonOption(String sOption)
    {
        m_Parameters.addElement(sOption);
    }

    /**
     * Clears the error, recorded options and parameters, so one spec can be parsed repeatedly.
     */
    private final void resetParse()
    {
        m_sErrorMsg = null;
        clearOptions();
        m_Parameters.removeAllElements();
    }

    /**
     * Returns the first declared option, in declaration order, whose matches accepts the name;
     * callers pass the name without its prefix character.
     */
    Option findPossibleOption(String sOpName)
    {
        Option aResult = null;
        for (Enumeration e = m_OptionList.elements(); e.hasMoreElements();)
        {
            Object element = e.nextElement();
            Option opt = (Option) element;
            if (opt.matches(sOpName))
            {
                aResult = opt;
                break;
            }
        }
        return aResult;
    }

    /**
     * Checks, in order, that each required declared option was given, that each given option's
     * count lies between minRequired and maxAllowed, that no two given options share a group, and
     * that each given option's required group has a given member; the first failure throws.
     */
    private final void anyMissing() throws ParseException
    {
        Enumeration e = m_OptionList.elements();
        while (e.hasMoreElements())
        {
            Object element = e.nextElement();
            Option opt = (Option) element;
            if (opt.isRequired())
            {
                if (getOptionValues(opt).size() == 0)
                    throw new ParseException(Option.OPTION_REQUIRED
                            + opt.usage());
            }
        }

        // check for matching cardinality counts
        for (e = getUniqueOptions(); e.hasMoreElements();)
        {
            Option opt = (Option) e.nextElement();
            Vector v = getOptionValues(opt);
            int actual = v.size();
            if (opt.minRequired() > actual)
                throw new ParseException(Option.OPTION_MULTI_REQUIRED + opt.usage());
            if (opt.maxAllowed() < actual)
                throw new ParseException(Option.OPTION_TOO_MANY + opt.usage());
        }
        
        // check for violations of group combination rules
        Vector groups = new Vector();
        // The distinct options are unique, so a repeated group means two different members of one
        // group were given; repeating the same option is left to the count check above.
        for (e = getUniqueOptions(); e.hasMoreElements();)
        {
            Option opt = (Option)e.nextElement();
            Object grp = opt.getGroup();
            if (grp != null)
            {
                if (groups.contains(grp))
                    throw new ParseException(makeGroupErrorMsg(grp));
                else
                    groups.addElement(grp);
            }
        }
        // Uses the groups collected by the previous loop, so it must run after it.
        for (e = getUniqueOptions(); e.hasMoreElements();)
        {
            Option opt = (Option)e.nextElement();
            Object grp = opt.getRequiredGroup();
            if (grp == null)
                continue;
            if (!groups.contains(grp))
                throw new ParseException(makeRequiredGroupErrorMsg(opt, grp));
        }
    }
    
    /**
     * Lists every declared member of the group, hidden ones included, matching groups by identity.
     */
    private String makeRequiredGroupErrorMsg(Option opt, Object grp)
    {
        StringBuffer buff = new StringBuffer(200);
        buff.append(opt.usage());
        buff.append(Platform.getEOL());
        buff.append(Option.OPTION_REQUIREDGROUP);
        buff.append(Platform.getEOL());
        Enumeration e = m_OptionList.elements();
        while (e.hasMoreElements())
        {
            Option o = (Option)e.nextElement();
            if (o.getGroup() == grp)
            {
                buff.append("    ");
                buff.append(o.usage());
                buff.append(Platform.getEOL());
            }
        }
        return buff.toString();
    }
    
    /**
     * Like makeRequiredGroupErrorMsg, this lists all declared members of the group by identity,
     * including hidden ones.
     */
    private String makeGroupErrorMsg(Object grp)
    {
        StringBuffer buff = new StringBuffer(200);
        buff.append(Option.OPTION_ONLYONE);
        buff.append(Platform.getEOL());
                
        Enumeration e = m_OptionList.elements();
        while (e.hasMoreElements())
        {
            Option o = (Option)e.nextElement();
            if (o.getGroup() == grp)
            {
                buff.append("    ");
                buff.append(o.usage());
                buff.append(Platform.getEOL());
            }
        }
        return buff.toString();
    }


    /**
     * An argument counts as an option only if it starts with - or / and the rest names a declared
     * option. "-1" is never an option, so it can be read as an option's value or as a parameter.
     */
    private final boolean isOption(String arg)
    {
        if ("-1".equals(arg))
            return false;
        
        if (hasOptionPrefix(arg))
            return findPossibleOption(arg.substring(1)) != null;
        else
            return false;
    }

    /**
     * Checking the length first avoids charAt throwing on an empty argument.
     */
    private final boolean hasOptionPrefix(String arg)
    {
        if (arg.length() == 0)
            return false;

        char c = arg.charAt(0);
        return c == '-' || c == '/';
    }

    /**
     * Builds a one-line synopsis after the prefix: each visible ungrouped option as its name,
     * bracketed when optional, each group once as a bracketed list joined by " | ", then files...
     * bracketed when parameters are optional. Argument names follow their option after a space.
     */
    String usage(String prefix)
    {
        StringBuffer buff = new StringBuffer(200);
        buff.append(prefix);
        Vector done = new Vector();
        for (Enumeration e = m_OptionList.elements(); e.hasMoreElements();)
        {
            Option opt = (Option) e.nextElement();
            // A group member already printed as part of its group is marked done and skipped here.
            if (done.contains(opt) || opt.getHidden())
                continue;
            Object grp = opt.getGroup();
            
            // Not in a group: -a or [-a]
            if (grp == null)
            {
                buff.append(" ");
                if (!opt.isRequired())
                    buff.append("[");
                buff.append(Option.OPTION_PREFIX);
                buff.append(opt.getName());
                if (opt.getArgName() != null)
                {
                    buff.append(" ");
                    buff.append(opt.getArgName());
                }
                if (!opt.isRequired())
                    buff.append("]");
            }
            else
            {
                // [-o1 | -o2 | -o3]
                buff.append(" [");
                boolean first = true;
                Enumeration grpenum = m_OptionList.elements();
                while (grpenum.hasMoreElements())
                {
					Option gopt = (Option)grpenum.nextElement();
					if (gopt.getGroup() == grp)
					{
					    if (done.contains(gopt) || gopt.getHidden())
					        continue;
					    if (!first)
					    	buff.append(" | ");
					    buff.append(Option.OPTION_PREFIX);
					    buff.append(gopt.getName());
					    if (gopt.getArgName() != null)
					    {
					    	buff.append(" ");
					    	buff.append(gopt.getArgName());
					    }
				        // Marking members done here stops the outer loop from printing the group
				        // again when it reaches a later member.
				        first = false;
						done.addElement(gopt);
					}
                }
                buff.append("]");
            }
        }
        // With the flags the constructor sets, this appends " [files...]".
        if (m_bAllowParams)
        {
            buff.append(" ");
            if (!m_bRequireParams)
                buff.append("[");
            buff.append("files...");
            if (!m_bRequireParams)
                buff.append("]");
        }
        return buff.toString();
    }
}

package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ItemRevision;
import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A complete, ordered collection of objects that implement the
 * Keyword interface, set to reflect the properties of one file.
 */

class Keywords
{
    private Vector m_keywords = null;

    /**
     * Gets an array containing all of the defined Keyword objects assigned to this Keywords
     * object, including any custom keywords.
     *
     * @return An array containing all the Keywords objects in this Keywords object.
     */

    public Keyword[] getKeywords()
    {
        Keyword result[] = new Keyword[m_keywords.size()];
        m_keywords.copyInto(result);
        return result;
    }

    /**
     * Adds a keyword to this Keywords encapsulation.
     *
     * @param k The keyword to add
     */
    public void add(Keyword k)
    {
        m_keywords.addElement(k);
    }

    /**
     * Re-creates in string form from a file, log entry and related views
     */
    void setFrom(File file, KeywordValues ek, ItemRevision rlist[],
        View vlist[]) throws IOException
    {
        // Both tables map Integer IDs to names, which is the form viewName and userName look up in
        // the other setFrom.
        Hashtable views_table = new Hashtable();
        Hashtable users_table = new Hashtable();

        int i;
        for(i = 0; i < vlist.length; ++i)
        {
            views_table.put(new Integer(vlist[i].getViewID()), vlist[i].getName());
        }
        // Every user on the file's server is added, not only the users named in rlist.
        User ulist[] = file.getServer().getUsers();
        for(i = 0; i < ulist.length; ++i)
        {
            User u = ulist[i];
            users_table.put(new Integer(u.getID()), u.getName());
        }
        setFrom(file, ek, rlist, users_table, views_table);
    }

    /*
     * Re-creates in string form from a file, log entry and related views.
     */
    void setFrom(File fobj, KeywordValues ek, ItemRevision rlist[], Hashtable users_table,
        Hashtable views_table) throws IOException
    {
        // Clearing first removes the blank entries added by initBlank; without it a second set
        // would be appended.
        clear();
        // Build in order of keywords array
        // Local variables:
        String fname = fobj.getName();
        double epochTime = ek.m_date;
        OLEDate date = new OLEDate(epochTime);
        String luser = ek.m_author;
        String locker = ek.m_locker;
        int rev = ek.m_revision;
        // Apply keywords:
        add(new NoKeywords());
        add(new SimpleKeyword("Workfile", fname));
        // Subproject and Folder both take the parent folder's name.
        add(new SimpleKeyword("Subproject", fobj.getParentFolder().getName()));
        add(new SimpleKeyword("Folder", fobj.getParentFolder().getName()));
        add(new SimpleKeyword("Project", fobj.getView().getProject().getName()));
        add(new SimpleKeyword("Author", luser));
        add(new SimpleKeyword("Revision", Integer.toString(rev)));
        add(new SimpleKeyword("Date", date.localString(3, 1)));
        add(new SimpleKeyword("Locker", locker));
        Vector v = new Vector();
        for(int i = 0; i < rlist.length; ++i)
        {
            ItemRevision r = rlist[i];
            // Only revisions at or below the current one are logged, in rlist order. For example,
            // rev 3 keeps path revisions 1 to 3 and drops 4.
            if(rev >= r.m_pathRevision)
            {
                v.addElement(new LogLine(r.m_pathRevision, viewName(r.m_viewID, views_table),
                    r.m_dotNotation, new OLEDate(r.m_time), userName(r.m_userID,
                    users_table), r.m_comment));
            }
        }
        LogLine array2[] = new LogLine[v.size()];
        v.copyInto(array2);
        add(new LogKeyword(array2));
        // Example: file "a.c" at revision 3 gives "a.c, 3, " followed by the date text and the
        // author.
        add(new SimpleKeyword("Header", fname + ", " + rev + ", " +
            date.localString(3, 1) + ", " + luser));
    }

    /**
     * Retrieves the name for the ViewID from the given Hashtable
     */
    private String viewName(int vid, Hashtable vt) throws IOException
    {
        String vname = (String)vt.get(new Integer(vid));
        if(vname == null)
        {
            // An unknown view ID yields an empty name rather than null; userName does the same for
            // users.
            vname = "";
        }
        return vname;
    }

    /**
     * Retrieves the username for the UserID from the provided Hashtable
     */
    private String userName(int uid, Hashtable v_users) throws IOException
    {
        String uname = (String)v_users.get(new Integer(uid));
        if(uname == null)
        {
            uname = "";
        }
        return uname;
    }

    /**
     * Erases every keyword from this Keywords encapsulation.
     */
    public void clear()
    {
        m_keywords.removeAllElements();
    }

    /**
     * Sets this contains object to contain a list of keywords , but no values.
     * To be used for setting the state of the object to something <b>known</b>
     * before setting it to something <b>interesting</b>.
     */
    private void initBlank()
    {
        clear();
        // Put an entry for every keyword:
        add(new NoKeywords());
        add(new SimpleKeyword("Workfile", ""));
        add(new SimpleKeyword("Subproject", ""));
        add(new SimpleKeyword("Folder", ""));
        add(new SimpleKeyword("Project", ""));
        add(new SimpleKeyword("Author", ""));
        add(new SimpleKeyword("Revision", ""));
        add(new SimpleKeyword("Date", ""));
        // Here Header comes before Locker, whereas setFrom adds Locker first.
        add(new SimpleKeyword("Header", ""));
        add(new SimpleKeyword("Locker", ""));
        add(new LogKeyword(new LogLine[0]));
    }

    /**
     * Constructs an empty Keywords object.
     */
    public Keywords()
    {
        // Must be created before initBlank, whose clear and add calls use it.
        m_keywords = new Vector();
        initBlank();
    }
}

/*
 * Builds a read-only, wrapped, scrollable panel of ambient information, gathered once when the
 * panel is built: report time in GMT, the SDK build string, every package the class loader knows
 * with its specification and implementation data, and every system property. initText fills m_text
 * before init creates the text area from it, so getText returns the same snapshot that is shown.
 * Packages loaded or properties changed later do not appear.
 */
package com.caltalix.util.errorhandling;

import com.caltalix.starteam.BuildNumber;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Miscellaneous extends JPanel implements AmbientInfo
{

    //
    // Implementation-specific definitions/variables
    //
    protected String m_text = "";

    //
    // Implementation-specific methods
    //
    public Miscellaneous()
    {
        init();
    }

    protected void init()
    {
        setLayout(new BorderLayout());
        // Must run before the JTextArea below is built, because that text area takes m_text at
        // construction.
        initText();
        JTextArea text = new JTextArea(m_text);
        // With line wrap on, the text area tracks the viewport width, so long property values wrap
        // instead of needing the horizontal scrollbar.
        text.setWrapStyleWord(true);
        text.setLineWrap(true);
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        Dimension scrollSize = Utils.adjustPreferredSize(text.getPreferredScrollableViewportSize());
        scroll.setPreferredSize(scrollSize);
        add(scroll,BorderLayout.CENTER);        
    }

    protected void initText()
    {
        StringBuffer buffer = new StringBuffer();
        String eol = System.getProperty("line.separator");
        // Zero offset from GMT, so the timestamp does not depend on the machine's local zone.
        TimeZone zone = new SimpleTimeZone(0,"GMT");
        // Quoted literals give year-month-day, a space, hour:minute:second and a literal trailing
        // Z marking GMT.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
        fmt.setTimeZone(zone);
        buffer.append("Time of report generation: " + fmt.format(new Date()) + eol);
        buffer.append("SDK Build: " + BuildNumber.getDisplayString() + eol);
        // Package.getPackages returns the packages known to this class's loader and its ancestors,
        // in no set order.
        Package[] packages = Package.getPackages();
        // Sorting by name gives the report a stable alphabetical package order.
        Arrays.sort(packages,new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    Package pa = (Package)a;
                    Package pb = (Package)b;
                    return (pa.getName().compareTo(pb.getName()));
                }
            });
        for (int i = 0;i < packages.length;i++)
        {
            buffer.append("Package " + packages[i].getName());
            buffer.append(eol);
            // These getters return null for a package without manifest data, which prints as
            // "null,null,null".
            buffer.append("   " + packages[i].getSpecificationTitle());
            buffer.append("," + packages[i].getSpecificationVersion());
            buffer.append("," + packages[i].getSpecificationVendor());
            buffer.append(eol);
            buffer.append("   " + packages[i].getImplementationTitle());
            buffer.append("," + packages[i].getImplementationVersion());
            buffer.append("," + packages[i].getImplementationVendor());
            buffer.append(eol);
        }
        Properties props = System.getProperties();
        // Property keys come in hashtable order, unsorted, unlike the packages above.
        for (Enumeration k = props.keys();k.hasMoreElements();)
        {
            Object key = k.nextElement();
            Object value = props.get(key);
            // The leading empty string forces string concatenation even if a key is not a String.
            buffer.append("" + key + "=" + value);
            buffer.append(eol);
        }
        m_text = buffer.toString();        
    }

    //
    // Public methods
    //
    public String getName()
    {
        return ("Miscellaneous");
    }
    
    public JPanel getPanel()
    {
        return (this);
    }

    public String getText()
    {
        return (m_text);
    }
    
}

/*
 * Builds a read-only, scrollable panel about the object recorded as an error's source: its class
 * name, identity hash, toString and the chain of class loaders of its class. It shows "N/A" when
 * there is no source. setError replaces the text and scrolls back to the top.
 */
package com.caltalix.util.errorhandling;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Source extends JPanel implements ErrorDetailInfo
{

    //
    // Implementation-specific definitions/variables
    //
    protected final JTextArea m_source = new JTextArea();

    //
    // Implementation-specific methods
    //
    public Source()
    {
        init();
    }

    protected void init()
    {
        setLayout(new BorderLayout());
        JTextArea text = m_source;
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        Dimension scrollSize = Utils.adjustPreferredSize(text.getPreferredScrollableViewportSize());
        scroll.setPreferredSize(scrollSize);
        add(scroll,BorderLayout.CENTER);        
    }

    //
    // Public methods
    //
    public String getName()
    {
        return ("Source");
    }
    
    public void setError(ErrorBundle error)
    {
        m_source.setText(createText(error));
        // Moves the caret to the start so the view opens at the first line of the new text.
        m_source.setCaretPosition(0);
    }
    
    public JPanel getPanel()
    {
        return (this);
    }

    public String createText(ErrorBundle error)
    {
        StringBuffer buffer = new StringBuffer();
        String eol = System.getProperty("line.separator");
        if (error.m_source != null)
        {
            buffer.append("Source class: ");
            buffer.append(error.m_source.getClass().getName());
            buffer.append(eol);
            buffer.append("Source identity hash: ");
            // The identity hash tells instances apart even when the source overrides toString or
            // hashCode.
            buffer.append("" + System.identityHashCode(error.m_source));
            buffer.append(eol);
            buffer.append("Source toString: ");
            buffer.append(error.m_source.toString());
            buffer.append(eol);
            buffer.append("ClassLoaders: ");
            buffer.append(eol);
            // getClassLoader is null for classes from the bootstrap loader, and that null is what
            // getLineage then receives.
            ClassLoader[] lineage = ClassLoaderUtils.getLineage(error.m_source.getClass().getClassLoader());
            for (int i = 0;i < lineage.length;i++)
            {
                // Each loader in the lineage gets its own line, built with the arguments true and
                // 0.
                buffer.append(ClassLoaderUtils.stringRepresentation(lineage[i],true,0));
                buffer.append(eol);
            }
            buffer.append(eol);
        }
        else
            buffer.append("N/A");
        String ret = buffer.toString();
        return (ret);
    }
    
}

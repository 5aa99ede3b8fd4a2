/*
 * Builds a read-only, scrollable text panel that shows where one error happened: the thread, the
 * error's stack trace, the wrapped error's trace when the error is the StarTeam SDK runtime
 * exception, and the trace recorded where the error was handled. The constructor runs init to lay
 * out the area. setError then fills it from createText and scrolls back to the top.
 */
package com.caltalix.util.errorhandling;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Location extends JPanel implements ErrorDetailInfo
{

    //
    // Implementation-specific definitions/variables
    //
    public JTextArea m_location = new JTextArea(0,80);

    //
    // Implementation-specific methods
    //
    public Location()
    {
        init();
    }

    protected void init()
    {
        setLayout(new BorderLayout());
        JTextArea text = m_location;
        text.setEditable(false);
        // Throwable.printStackTrace indents each frame with a tab, so a tab size of 3 keeps trace
        // lines narrow.
        text.setTabSize(3);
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
        return ("Location");
    }

    public void setError(ErrorBundle error)
    {
        m_location.setText(createText(error));
        // Moves the caret to the start so the view opens at the first line of the new text.
        m_location.setCaretPosition(0);
    }
    
    public JPanel getPanel()
    {
        return (this);
    }

    public String createText(ErrorBundle error)
    {
        StringBuffer buffer = new StringBuffer();
        String eol = System.getProperty("line.separator");
        buffer.append(error.m_thread);
        StringWriter errorTrace = null;
        // With no throwable in the bundle, no writer is created and the section reads "N/A".
        if (error.m_error != null)
        {
            errorTrace = new StringWriter();
            error.m_error.printStackTrace(new PrintWriter(errorTrace));
        }
        buffer.append("Error stack trace:" + eol);
        buffer.append(errorTrace != null ? errorTrace.toString() : "N/A");
        buffer.append(eol + "---" + eol);
        // The class name must match exactly, so subclasses of the SDK exception are not unwrapped.
        if (Utils.isSDKRuntimeException(error.m_error))
        {
            // A lot of errors get propagated as SDKRuntimeExceptions which don't
            // tell the story.
            Throwable t = Utils.unwrapSDKRuntimeException(error.m_error);
            StringWriter innerTrace = null;
            // unwrapSDKRuntimeException returns null when getException is missing, fails or
            // returns null; the section then reads "N/A".
            if (t != null)
            {
                innerTrace = new StringWriter();
                t.printStackTrace(new PrintWriter(innerTrace));
            }
            buffer.append("Originating error stack trace:" + eol);
            buffer.append(innerTrace != null ? innerTrace.toString() : "N/A");
            buffer.append(eol + "---" + eol);
        }
        // Each section ends with a "---" line, which keeps the three or four traces apart.
        buffer.append("Where the error was handled:" + eol);        
        buffer.append(error.m_callTrace);
        buffer.append(eol + "---" + eol);
        String ret = buffer.toString();
        return (ret);
    }
    
}

/*
 * Shows the text of one ErrorBundle in a read-only, word-wrapped, vertically scrolling text area
 * inside this panel, which serves as its own tab. setError refills the area through createText and
 * returns to the top. createText can also be called on any bundle without touching the display, as
 * DisplayComponent does when it writes a bug report. Server exceptions get their own layout; any
 * other error gets type, message and toString sections separated by "---" lines.
 */
package com.caltalix.util.errorhandling;

import com.caltalix.starteam.ServerException;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Display the Description of the Error.
 */
public class Description
    extends JPanel
    implements ErrorDetailInfo
{
    /** Textarea to contain the description of the error. */
    protected JTextArea m_description = new JTextArea();


    /**
     * Constructor.
     */
    public Description()
    {
        // Field initializers have already created m_description before the constructor body runs,
        // so init can configure it.
        init();
    }


    protected void init()
    {
        setLayout(new BorderLayout());
        JTextArea text = m_description;
        text.setWrapStyleWord(true);
        text.setLineWrap(true);
        text.setEditable(false);
        // Horizontal scrolling is turned off because line wrapping already fits the text to the
        // available width.
        JScrollPane scroll = new JScrollPane(text,
                                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        Dimension scrollSize = Utils.adjustPreferredSize(text.getPreferredScrollableViewportSize());
        scroll.setPreferredSize(scrollSize);
        add(scroll, BorderLayout.CENTER);
    }


    public String getName()
    {
        return "Description";
    }


    public void setError(ErrorBundle error)
    {
        // Each call replaces the whole text, so switching bundles leaves nothing from the previous
        // error.
        m_description.setText(createText(error));
        // The caret goes to 0 so the view shows the start of the new text rather than wherever
        // setText left it.
        m_description.setCaretPosition(0);
    }


    public JPanel getPanel()
    {
        // The panel itself is the tab content, so callers add this object directly.
        return this;
    }


    /**
     * Builds the text for any bundle without changing this component, so a single instance can
     * render every error for a report.
     */
    public String createText(ErrorBundle error)
    {
        StringBuffer buffer = new StringBuffer();
        String eol = System.getProperty("line.separator");
        if (error.m_error instanceof ServerException)
        {
            ServerException se = (ServerException) error.m_error;
            buffer.append("Server Exception Message:"+eol);

            buffer.append(se.getMessage()+eol);
            // Class name, error source, code and every auxiliary key/value pair are listed only
            // when the exception says it was not logged; otherwise only its message appears.
            if (! se.isLogged())
            {
                buffer.append("ClassName: "+se.getClassName()+eol);
                buffer.append("ErrorSource: "+se.getErrorSource()+eol);
                buffer.append("Error Code: "+se.getErrorCode()+eol);
                String[] keys = se.getAuxKeys();
                for (int i = 0; i < keys.length; i++)
                    buffer.append("Aux key: "+keys[i]+" value: "+se.getAuxData(keys[i])+eol);
            }
        }
        else
        {
            buffer.append("Error type: ");
            // Each field here prints "N/A" when the error or its message is null, instead of
            // failing.
            buffer.append(error.m_error != null ? error.m_error.getClass().getName() : "N/A");
            buffer.append(eol+"---"+eol);

            // The originating-error sections appear only when Utils classifies the error as an SDK
            // runtime exception. Each section unwraps it again and prints "N/A" if nothing is
            // found.
            if (Utils.isSDKRuntimeException(error.m_error))
            {
                Throwable t = Utils.unwrapSDKRuntimeException(error.m_error);
                buffer.append("Originating error type: ");
                buffer.append(t != null ? t.getClass().getName() : "N/A");
                buffer.append(eol+"---"+eol);
            }

            buffer.append("Application message: ");
            buffer.append(error.m_message != null ? error.m_message : "N/A");
            buffer.append(eol+"---"+eol);

            buffer.append("Exception message: ");
            buffer.append((error.m_error == null || error.m_error.getMessage() == null) ? "N/A" : error.m_error.getMessage());
            buffer.append(eol+"---"+eol);

            if (Utils.isSDKRuntimeException(error.m_error))
            {
                Throwable t = Utils.unwrapSDKRuntimeException(error.m_error);
                buffer.append("Originating exception message: ");
                buffer.append(t != null ? t.getMessage() : "N/A");
                buffer.append(eol+"---"+eol);
            }

            buffer.append("Exception toString: ");
            buffer.append(error.m_error == null ? "N/A" : error.m_error.toString());
            buffer.append(eol+"---"+eol);

            // Unlike the earlier sections, this last one ends without a "---" separator.
            if (Utils.isSDKRuntimeException(error.m_error))
            {
                Throwable t = Utils.unwrapSDKRuntimeException(error.m_error);
                buffer.append("Originating exception toString: ");
                buffer.append(t != null ? t.toString() : "N/A");
            }
        }
        return buffer.toString();
    }
}

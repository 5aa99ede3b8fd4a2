/*
 * Builds a read-only summary panel of the toString of every error in the given vector, with dashed
 * lines between them, inside a scroll pane that scrolls only vertically. The text area is sized
 * from its character count, and Utils.adjustPreferredSize caps the scroll pane. A listener on the
 * vertical scrollbar shows the scroll pane border only while that scrollbar is visible. main just
 * runs GraphicalErrorHandler's test program.
 */
package com.caltalix.util.errorhandling;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class Overview extends JPanel
{

    //
    // Implementation-specific definitions/variables
    //
    protected final Vector m_errors;

    //
    // Implementation-specific methods
    //
    public Overview(Vector errors)
    {
        m_errors = errors;
        init();
    }

    protected void init()
    {
        setLayout(new BorderLayout());
        // Default border
        setBorder(new EmptyBorder(15,15,15,15));
        JTextArea overview = new JTextArea();
        String eol = System.getProperty("line.separator");
        for (int i = 0;i < m_errors.size();i++)
        {
            overview.append(m_errors.get(i).toString());
            // The separator goes only between entries, never after the last one. An empty vector
            // leaves the text empty.
            if (i < m_errors.size() - 1)
                overview.append(eol + "-----" + eol);
        }
        //Size the text area based on the number of characters in it.
        if (overview.getText().length() > 30)
        {
            // Past 30 characters the area is fixed at 40 columns with rows equal to length/40 + 1;
            // for example, 130 characters give 4 rows. Line breaks and word wrap are not counted,
            // so this is only an estimate.
            overview.setColumns(40);
            overview.setRows((overview.getText().length() / overview.getColumns()) + 1);
        }
        overview.setLineWrap(true);
        overview.setWrapStyleWord(true);
        overview.setEditable(false);
        //Copy the parent's background.
        overview.setBackground(getBackground());
        overview.setCaretPosition(0);
        // Read after the columns and rows are set, so it reflects the estimate above.
        final Dimension viewportSize = overview.getPreferredScrollableViewportSize();
        // JScrollPane uses its own border, so set it here.
        final JScrollPane scroll = new JScrollPane(overview,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        final Dimension scrollSize = Utils.adjustPreferredSize(viewportSize);
        scroll.setPreferredSize(scrollSize);
        // When the text fits within the capped height, the full text size is also made the
        // minimum, so the layout cannot shrink it below its text.
        if (viewportSize.height <= scrollSize.height)
            scroll.setMinimumSize(new Dimension(viewportSize.width,viewportSize.height));        
        final Border originalBorder = scroll.getBorder();
        final Border emptyBorder = new EmptyBorder(0,0,0,0);
        // A fitting text needs no scrollbar at first, so the pane starts without a border; the
        // listener below then follows scrollbar visibility.
        if (viewportSize.height <= scrollSize.height)
            scroll.setBorder(emptyBorder);
        // Show the scroll pane's border only while the vertical scrollbar is visible.
        scroll.getVerticalScrollBar().addComponentListener(new ComponentAdapter()
            {
                public void componentHidden(ComponentEvent ev)
                {
                    scroll.setBorder(emptyBorder);
                }
                public void componentShown(ComponentEvent ev)
                {
                    scroll.setBorder(originalBorder);
                }
            });
        add(scroll,BorderLayout.CENTER);
    }

    //
    // Public methods
    //
    public static void main(String[] args)
    {
        // Runs the same test dialogs as GraphicalErrorHandler.
        GraphicalErrorHandler.main(args);
    }
    
}

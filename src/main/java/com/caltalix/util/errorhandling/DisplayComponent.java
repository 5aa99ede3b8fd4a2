package com.caltalix.util.errorhandling;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Container component for showing a set of error information.
 */
class DisplayComponent extends JPanel
{
    /** Button to navigate to the previous error. */
    protected JButton m_previousButton = new BasicArrowButton(BasicArrowButton.WEST);

    /** Button to navigate to the next error. */
    protected JButton m_nextButton = new BasicArrowButton(BasicArrowButton.EAST);

    /** The current error bundle that we are displaying in the details tabs */
    protected int m_currentErrorIndex = 0;

    /** The card layout used for the display purposes. */
    protected CardLayout m_cards = new CardLayout();

    /** Text field for displaying the current position in the list of errors. */
    protected final JLabel m_navigatorIndex = new JLabel();

    /** Text of the title label. */
    protected final String m_title;

    /** Text of the additional error message presented to the user. */
    protected final String m_extraMessage;

    /** The bundles of errors to display. */
    protected final Vector m_errors;

    /** Ambient information components. */
    protected final Vector m_ambients = new Vector();

    /** Error details components. */
    protected final Vector m_details = new Vector();


    /**
     * Constructor.
     * @param errors A Vector of ErrorBundle instances corresponding to
     *  exceptions that occurred.
     * @param title The title of the error report.
     * @param extra The extra message of the error report.
     */
    protected DisplayComponent(Vector errors, String title, String extra)
    {
        m_errors = errors;
        m_title = title;
        m_extraMessage = extra;
        init();
        if (m_errors.size() > 0)
        {
            hookupSideEffects();
            setCurrentErrorBundle(0);
        }
    }


    /**
     * Initializes the graphical components.
     */
    protected void init()
    {
        // An empty list shows only a plain label, with no cards and no details button.
        if (m_errors.size() > 0)
        {
            setLayout(m_cards);
            add(initOverview(), "overview");
            m_cards.first(this);
        }
        else add(new JLabel("No errors"));
    }


    /**
     * Create and initialize the component with an overview of all the errors
     * that occurred.
     */
    protected Component initOverview()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new Overview(m_errors), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.setBorder(new EmptyBorder(0,0,0,0));
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        panel.add(buttons, BorderLayout.SOUTH);
        buttons.add(Box.createHorizontalGlue());

        JButton detailsButton = new JButton(new AbstractAction()
        {
            // Makes sure the details card is built only once; later clicks just switch cards.
            // Building it again would register the detail tabs twice in m_details.
            boolean addedDetails = false;

            {
                putValue(NAME, "Details >>>");
            }
            public void actionPerformed(ActionEvent ev)
            {
                if (!addedDetails)
                {
                    // Added after "overview", so it is the last card, which m_cards.last below
                    // depends on.
                    add(initDetails(), "details");
                    Window w = SwingUtilities.getWindowAncestor(DisplayComponent.this);
                    if (w != null)
                    {
                        // Repacks because the window was sized for the overview only.
                        w.pack();
                        Utils.centerOnScreen(w);
                    }
                    addedDetails = true;
                }
                m_cards.last(DisplayComponent.this);
            }
        });
        detailsButton.setForeground(Color.blue);
        detailsButton.setBorder(new EmptyBorder(0,0,0,15));
        detailsButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The strut is twice the button's width, so the bar is at least that wide even when the
        // glue has nothing to fill.
        buttons.add(Box.createHorizontalStrut(detailsButton.getPreferredSize().width * 2));
        buttons.add(detailsButton);
        return panel;
    }


    /**
     * Create and initialize the component with the detailed information of each
     * exception that occurred.
     */
    protected Component initDetails()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5,5,5,5));

        // The ambient and detail lists stay empty until this runs. The copy button exists only on
        // this card, so the report always has content.
        AmbientInfo misc = new Miscellaneous();
        m_ambients.add(misc);

        ErrorDetailInfo description = new Description();
        m_details.add(description);
        description.setError((ErrorBundle) m_errors.get(m_currentErrorIndex));

        ErrorDetailInfo source = new Source();
        m_details.add(source);
        source.setError((ErrorBundle) m_errors.get(m_currentErrorIndex));

        ErrorDetailInfo location = new Location();
        m_details.add(location);
        location.setError((ErrorBundle) m_errors.get(m_currentErrorIndex));

        JTabbedPane tabs = new JTabbedPane();
        tabs.add(description.getPanel(), description.getName());
        tabs.add(source.getPanel(), source.getName());
        tabs.add(location.getPanel(), location.getName());
        tabs.add(misc.getPanel(), misc.getName());

        panel.add(tabs, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        panel.add(buttons, BorderLayout.SOUTH);
        buttons.add(Box.createHorizontalGlue());
        JButton copyButton = new JButton("Copy...");
        copyButton.setToolTipText("Copy error information to the clipboard");
        copyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                SecurityManager sm = System.getSecurityManager();
                try
                {
                    // Checks permission first, so a denied clipboard shows a dialog. A
                    // SecurityException from getSystemClipboard is caught the same way.
                    if (sm != null) sm.checkSystemClipboardAccess();
                    Clipboard clipboard = getToolkit().getSystemClipboard();
                    StringSelection selection = new StringSelection(createBugReport());
                    clipboard.setContents(selection, null);
                }
                catch (SecurityException se)
                {
                    JOptionPane.showMessageDialog(DisplayComponent.this,
                                                  "System clipboard is unavailable",
                                                  "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        buttons.add(copyButton);
        buttons.add(initNavigator());
        buttons.add(new JButton(new AbstractAction()
        {
            {
                putValue(NAME, "<<< Overview");
            }
            public void actionPerformed(ActionEvent ev)
            {
                m_cards.first(DisplayComponent.this);
            }
        }));
        return panel;
    }


    /**
     * Create the error navigator panel, with buttons that allow
     * you to navigate the list of errors.
     */
    protected JPanel initNavigator()
    {
        JPanel panel = new JPanel();
        panel.add(m_previousButton);
        panel.add(m_navigatorIndex);
        panel.add(m_nextButton);
        return panel;
    }


    /**
     * Set up side effects that occur due to changes in the user interface.
     */
    protected void hookupSideEffects()
    {
        m_nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                setCurrentErrorBundle(m_currentErrorIndex + 1);
            }
        });
        m_previousButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                setCurrentErrorBundle(m_currentErrorIndex - 1);
            }
        });
    }


    /**
     * Change which error is being presented to the user.
     * @param index The index of the error to display.
     */
    protected void setCurrentErrorBundle(int index)
    {
        m_currentErrorIndex = index;
        // Shows a 1-based position, such as "2 of 5" for index 1.
        m_navigatorIndex.setText("" + (index + 1) + " of " + m_errors.size());
        // A single error disables both arrows.
        if (index == 0) m_previousButton.setEnabled(false);
        else m_previousButton.setEnabled(true);
        if (index == m_errors.size() - 1) m_nextButton.setEnabled(false);
        else m_nextButton.setEnabled(true);
        invalidate();
        ErrorBundle error = (ErrorBundle) m_errors.get(index);
        // Does nothing before the details card is built, because m_details is still empty.
        for (int i = 0; i < m_details.size(); i++)
            ((ErrorDetailInfo) m_details.get(i)).setError(error);
    }


    /**
     * Create the body of the bug report.  This is a text description of the
     * ambient information and of every error.
     */
    protected String createBugReport()
    {
        StringWriter swriter = new StringWriter();
        PrintWriter pw = new PrintWriter(swriter);
        for (int i = 0; i < m_ambients.size(); i++)
        {
            AmbientInfo info = (AmbientInfo) m_ambients.get(i);
            pw.println(info.getText());
            if (i < m_ambients.size() - 1) pw.println("------------------------------------");
        }
        pw.println(m_title);
        pw.println(m_extraMessage);
        pw.println("*****************************************************");
        pw.println();
        for (int i = 0; i < m_errors.size(); i++)
        {
            pw.println("Error #" + (i + 1));
            pw.println();
            // Every error is rendered through createText, not only the one on screen.
            for (int k = 0; k < m_details.size(); k++)
            {
                ErrorDetailInfo info = (ErrorDetailInfo) m_details.get(k);
                pw.println(info.createText((ErrorBundle) m_errors.get(i)));
                if (k < m_details.size() - 1) pw.println("------------------------------------");
            }
            pw.println("*****************************************************");
            pw.println();
        }
        return swriter.toString();
    }


    /**
     * Main method, delegates to GraphicalErrorHandler.
     */
    public static void main(String[] args)
    {
        GraphicalErrorHandler.main(args);
    }
}

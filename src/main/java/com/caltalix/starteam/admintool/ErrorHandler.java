/*
 * Shows modal error dialogs for any Throwable and builds a plain-text bug report. handleError
 * sorts the error into a title, a short line and a message, lays these out with the UI helpers,
 * and hosts them in an ErrorMsgDialog owned by the parent's Dialog or Frame, centered over it. Its
 * result is the dialog's button code. A "Submit bug report" button, when present, opens a second
 * dialog holding createBugReport's text, which saveToFile can write to disk. isNoLongerLoggedOn
 * lets callers recognise one specific server security error.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.ServerException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ErrorHandler
{

    /**
     * The OK-only variant; the dialog result is discarded.
     */
    public static void showError(Component parent, Throwable error)
    {
        handleError(parent, error, false);
    }

    /**
     * With asYesNoQuestion true, this shows the OK-only dialog and always returns true. Otherwise
     * it shows Yes/No and returns true only for Yes, which ErrorMsgDialog reports as 0.
     */
    public static boolean continueError(Component parent, Throwable error, boolean asYesNoQuestion)
    {
        if (asYesNoQuestion)
        {
            showError(parent, error);
            return true;
        }
        return handleError(parent, error, true) == 0;
    }

    /**
     * Returns the ErrorMsgDialog result: 0 for OK or Yes, 2 for No. The call blocks until the
     * modal dialog is closed.
     */
    private static int handleError(Component parent, final Throwable error, boolean asYesNoQuestion)
    {
        String title = "Error";
        String shortErrorMessage = "";
        String errorMessage = "";
        // A non-zero value adds the bug report button. Logged server errors and every non-server
        // error get it; unlogged server errors do not.
        int showReport = 0;

        // Content size handed to ErrorMsgDialog, which enlarges it further by its own button row.
        Dimension size = new Dimension();

        if (error instanceof ServerException)
        {
            ServerException svrerr = (ServerException) error;
            if (svrerr.isLogged())
            {
                title = "Server Administration Error";
                shortErrorMessage = "An internal StarTeam Server error occured:";
                errorMessage = svrerr.getErrorMessage();
                showReport = 1;
            }
            else
            {
                title = "Server Administration Error";
                shortErrorMessage = " ";
                errorMessage = svrerr.getErrorMessage();
                showReport = 0;
            }
        }
        else
        {
            showReport = 1;
            title = "Server Administration Error";
            shortErrorMessage = "An internal application error occured:";
            // toString is used so the exception class name appears along with its message.
            errorMessage = error.toString();
        }

        Component compContent = null;
        JButton submitBugReportButton = new JButton("Submit bug report");

        JTextArea edtErrorMessage = new JTextArea(errorMessage);

        if (showReport != 0)
        {
            compContent = UI.onecolumngrid(new JLabel(shortErrorMessage), edtErrorMessage,
                    UI.hcenter(submitBugReportButton));
            // The text area is measured here, before the font, wrapping and rows/columns below are
            // applied, so this reflects the raw message text plus one button height.
            size.setSize(edtErrorMessage.getPreferredSize().width, edtErrorMessage.getPreferredSize().height
                    + submitBugReportButton.getPreferredSize().height);
        }
        else
        {
            compContent = UI.onecolumngrid(new JLabel(shortErrorMessage), edtErrorMessage);
            size.setSize(edtErrorMessage.getPreferredSize());
        }

        if (parent != null)
        {
            edtErrorMessage.setFont(parent.getFont());
        }
        // A disabled, non-editable area with black disabled text and the panel's background reads
        // like a label, yet still wraps long text.
        edtErrorMessage.setEnabled(false);
        edtErrorMessage.setEditable(false);
        edtErrorMessage.setDisabledTextColor(Color.black);
        edtErrorMessage.setBackground(compContent.getBackground());

        edtErrorMessage.setLineWrap(true);
        edtErrorMessage.setWrapStyleWord(true);
        // 18 columns by 7 rows fix the preferred size of the wrapped message area.
        edtErrorMessage.setColumns(18);
        edtErrorMessage.setRows(7);

        // The report is built only when the button is clicked, from the final error captured here.
        submitBugReportButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                final JTextArea memo = new JTextArea();
                memo.setText(createBugReport(error));
                Container memoDlgContent;

                memoDlgContent = new JScrollPane(memo, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
                ((JScrollPane) memoDlgContent).setPreferredSize(new Dimension(300, 300));
                memoDlgContent = UI.vert(UI.left(new JLabel(
                        "Please contact Borland Software Corporation www.borland.com with the following information:")),
                        memoDlgContent);
				JButton b = new JButton("Save to File...");
				b.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt2)
					{
						JFileChooser fileChooser = new SaveFileChooser();
						// Only an approved selection is written; cancelling the chooser writes
						// nothing.
						if(fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
						{
							saveToFile(fileChooser.getSelectedFile(), memo.getText());
						}
					}
				});
                JPanel pan = new JPanel();
                pan.setLayout(new BorderLayout());
                pan.add(memoDlgContent, BorderLayout.CENTER);
                pan.add(UI.vert("8",UI.right(b),"8"), BorderLayout.SOUTH);

                // The report dialog has a null owner, so it is not tied to the error dialog's
                // window.
                JOptionPane.showMessageDialog(null, pan, "Submit Bug Report",
                        JOptionPane.ERROR_MESSAGE);
            }
        });

        // The owner is the parent when it is a Dialog or a Frame. A null parent or any other
        // component gives an ownerless dialog.
        ErrorMsgDialog dlg;
        if (parent == null)
        {
            dlg = new ErrorMsgDialog((Frame) null, title, (JPanel) compContent, size, asYesNoQuestion);
        }
        else if (parent instanceof Dialog)
        {
            dlg = new ErrorMsgDialog((Dialog) parent, title, (JPanel) compContent, size, asYesNoQuestion);
        }
        else
        {
            if (parent instanceof Frame)
            {
                dlg = new ErrorMsgDialog((Frame) parent, title, (JPanel) compContent, size, asYesNoQuestion);
            }
            else
            {
                dlg = new ErrorMsgDialog((Frame) null, title, (JPanel) compContent, size, asYesNoQuestion);
            }
        }

        if (parent != null)
        {
            // Centers over the parent: x = parent.x + (parentWidth - dialogWidth) / 2. For
            // example, 100 + (800 - 300) / 2 = 350, and likewise for y.
            dlg.setLocation(parent.getLocation().x + (parent.getSize().width - dlg.getSize().width) / 2, parent
                    .getLocation().y
                    + (parent.getSize().height - dlg.getSize().height) / 2);
        }
        // show() on a modal dialog returns only after a button disposes it, so getDlgResult then
        // holds the user's choice.
        dlg.show();
        return dlg.getDlgResult();
    }

    /**
     * The report has four sections in order: exception message, stack trace, then every system
     * property as a "name: value" line.
     */
    public static String createBugReport(Throwable error)
    {
        StringWriter sout = new StringWriter();
        PrintWriter pout = new PrintWriter(sout);

        if (error instanceof ServerException)
        {
            ServerException svrerr = (ServerException) error;
            pout.println("Server Exception Message:");
            pout.println("=========================");
            // Server errors report getMessage here, while the dialog shows getErrorMessage.
            pout.println(svrerr.getMessage());
        }
        else
        {
            pout.println(new StringBuffer().append("Exception Class: ").append(error.getClass().getName()).toString());
            pout.println("================");
            pout.println("");
            pout.println("Exception Message:");
            pout.println("==================");
            pout.println(error.getMessage());
        }

        pout.println("");
        pout.println("Stack Trace:");
        pout.println("============");
        error.printStackTrace(pout);

        pout.println("");
        pout.println("System Properties:");
        pout.println("==================");
        Properties props = System.getProperties();

        Enumeration namesEnum = props.propertyNames();
        while (namesEnum.hasMoreElements())
        {
            String name = (String) namesEnum.nextElement();
            String value = System.getProperty(name);

            pout.print(name);
            pout.print(": ");
            pout.println(value);
        }

        // Closing flushes the PrintWriter into the StringWriter; reading sout before this could
        // miss buffered text.
        pout.close();

        return sout.toString();
    }

    /**
     * Rewrites the text line by line so that newLine emits the platform's line separator. An empty
     * string creates an empty file. Write errors are shown through showError, and the writer is
     * closed in finally, with close failures ignored.
     */
    private static void saveToFile(File f, String str)
    {
        BufferedWriter w = null;
        try
        {
            w = new BufferedWriter(new FileWriter(f));
            BufferedReader r = new BufferedReader(new StringReader(str));
            String s = r.readLine();
            while(s != null)
            {
                w.write(s);
                w.newLine();
                s = r.readLine();
            }
        }
        catch(IOException ie)
        {
            ErrorHandler.showError(null, ie);
        }
        finally
        {
            if(w != null)
            {
                try
                {
                    w.close();
                }
                catch(IOException ie2)
                {
                    // ignore
                }
            }
        }
    }

    public static boolean isNoLongerLoggedOn(Throwable error)
    {
        if (error instanceof ServerException)
        {
            ServerException serverError = (ServerException) error;
            // True only for a ServerException with error code 17 whose class name is
            // "CStSecurityException"; every other throwable gives false.
            return serverError.getErrorCode() == 17 && serverError.getClassName().equals("CStSecurityException");
        }
        else
        {
            return false;
        }

    }
}

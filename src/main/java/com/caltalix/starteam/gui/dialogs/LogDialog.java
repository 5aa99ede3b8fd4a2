/*
 * Modal dialog that shows a server's log in a read-only text area, loaded in full when the dialog
 * is built. Reload fetches the log again, either in full or, with the errors-only box checked,
 * through a temporary file the server writes. Save copies the displayed text to a file the user
 * picks, and OK disposes the dialog. The errors-only box is only read when Reload runs.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.admintool.ErrorHandler;
import com.caltalix.starteam.admintool.SaveFileChooser;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * LogDialog displays the server's log. The user can restrict the display
 * to errors only, reload it, and save it to a file.
 */
public class LogDialog extends DisposingDialog
{
    private static final String LOG_FILE_NAME = "log.txt";
    private static final String TEXT_EXTENSION = "txt";
    private static final String EMPTY = "";

    /**
     * Source of both the full log text and the filtered log file.
     */
    private ServerAdministration server = null;
    private JCheckBox errorsOnlyBox;
    private JTextArea logArea = null;

    public LogDialog(ServerAdministration server,
                     DisposingDialog parent)
    {
        super(parent, EMPTY, true);
        setTitle(Res.getString(ResIDs.LOG_DIALOG_TITLE));
        this.server = server;
        buildUi();
    }

    private void buildUi()
    {
        errorsOnlyBox = ComponentFactory.createCheckBox(Res
                                                        .getActionInfo(ResIDs.LOG_FRAME_ERRORS_ONLY_CHECKBOX_ACTION),
                                                        null);
        // 25 rows by 60 columns; not editable, so the text changes only through Reload.
        logArea = new JTextArea(25, 60);
        logArea.setEditable(false);
        JButton ok = ComponentFactory.createButton(Res
                                                   .getActionInfo(ResIDs.OK_BUTTON_ACTION),
                                                   (Action) null);
        AbstractButton reload = ComponentFactory.createButton(Res
                                                              .getActionInfo(ResIDs.LOG_FRAME_RELOAD_BUTTON_ACTION),
                                                              (Action) null);
        AbstractButton save = ComponentFactory
            .createButton(Res.getActionInfo(ResIDs.LOG_FRAME_SAVE_BUTTON_ACTION),
                          (Action) null);
        // The first text shown is always the full log, whatever the box state.
        logArea.setText(server.getLog());
        getRootPane().setDefaultButton(ok);
        ok.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    dispose();
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(
                        null, t);
                }
            }
        });
        reload.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    logArea.setText(loadLog());
                }
                catch (Throwable t)
                {
                    // A failure while errors-only is checked is treated as the server not
                    // supporting the filtered log: a message is shown, and the box is unchecked
                    // and disabled so later reloads fetch the full log. Any other failure goes to
                    // the general error handler.
                    if (errorsOnlyBox.isSelected())
                    {
                        JOptionPane
                            .showMessageDialog(
                            GuiUtils
                                .getWindowOrSelf((Component) LogDialog.this),
                            Res
                                .getString(ResIDs.LOG_DISPLAY_ERROR_MSG),
                            Res.getString(
                                ResIDs.OPERATION_NOT_SUPPORTED_ERROR_MSG),
                            JOptionPane.ERROR_MESSAGE);
                        errorsOnlyBox.setSelected(false);
                        errorsOnlyBox.setEnabled(false);
                    }
                    else
                    {
                        ErrorHandler.showError(LogDialog.this, t);
                    }
                }
            }
        });
        save.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Saves exactly what is displayed, whether filtered or full.
                    saveLog(logArea.getText());
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(
                        LogDialog.this, t);
                }
            }
        });
        // The label sits on top and the scrolling log in the centre, with the buttons stacked at
        // the upper right and the checkbox below them.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(6, 6, 6, 6));
        JPanel buttons = new JPanel();
        buttons.setLayout(new BorderLayout());
        buttons.add(UI.onecolumngrid(ok, reload, save),
                    BorderLayout.NORTH);
        buttons.add(errorsOnlyBox, BorderLayout.SOUTH);
        panel.add(ComponentFactory
                  .createLabel(Res
                               .getActionInfo(ResIDs.LOG_SERVER_EVENTS_LABEL_ACTION)),
                  BorderLayout.NORTH);
        panel.add(new JScrollPane(logArea), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.EAST);
        getContentPane().add(panel);
    }

    private void saveLog(String text) throws IOException
    {
        // The chooser starts at log.txt in the user's root path, and nothing is written unless the
        // user approves a file.
        JFileChooser chooser = new SaveFileChooser();
        chooser.setSelectedFile(new File(SaveFileChooser.getUserRootPath(),
            LOG_FILE_NAME));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            writeToFile(file, text);
        }
    }

    /**
     * Copies the text line by line with newLine, so every line, including the last, ends with the
     * platform's line separator, and empty text gives an empty file. FileWriter replaces an
     * existing file, and the writer is closed even when writing fails.
     */
    private void writeToFile(File file, String text) throws IOException
    {
        BufferedWriter out = null;
        try
        {
            out = new BufferedWriter(new FileWriter(file));
            BufferedReader in = new BufferedReader(new StringReader(text));
            String line = in.readLine();
            while (line != null)
            {
                out.write(line);
                out.newLine();
                line = in.readLine();
            }
        }
        finally
        {
            if (out != null) out.close();
        }
    }

    /**
     * With the box checked, the server writes its log to a temporary file, which is read back in
     * chunks of up to 1024 characters; otherwise the full log comes straight from the server.
     */
    private String loadLog() throws IOException
    {
        if (errorsOnlyBox.isSelected())
        {
            // The name prefix is the first eight digits of the current time in milliseconds; for a
            // 13-digit value it changes only once every 100 seconds.
            File logFile = TextWidths.createTempFile(new Long(System
                                                  .currentTimeMillis())
                                                  .toString().substring(0, 8), TEXT_EXTENSION);
            StringBuffer log = new StringBuffer();
            char[] buffer = new char[1024];
            InputStreamReader reader = null;
            try
            {
                server.writeLogFile(logFile, 0, 1);
                reader = new FileReader(logFile);
                int count;
                while ((count = reader.read(buffer, 0, buffer.length)) != -1)
                    log.append(buffer, 0, count);
            }
            finally
            {
                // The nested finally deletes the temporary file even when closing the reader
                // throws.
                try
                {
                    if (reader != null) reader.close();
                }
                finally
                {
                    logFile.delete();
                }
            }
            return log.toString();
        }
        else
            return server.getLog();
    }
}

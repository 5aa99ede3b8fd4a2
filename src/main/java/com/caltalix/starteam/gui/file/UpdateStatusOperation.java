/*
 * Runs an external history check on each selected file that is not new, reporting results to the
 * item-list host. performAction first initializes the single HistoryChecker owned by the
 * operation, then hands the selection to the ItemAction base implementation; performOn handles one
 * file. Each check can show a ProgressDialog, and its cancel state and messages reach the checker
 * through a ProgressCallback. A history format error becomes an INVALID_FORMAT row in the host
 * instead of stopping the run.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.history.HistoryChecker;
import com.caltalix.history.HistoryFormatException;
import com.caltalix.history.ProgressCallback;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ProgressDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.LimitedTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UpdateStatusOperation extends ItemAction
{
    public UpdateStatusOperation(ItemListComponent listComponent, boolean showProgress)
    {
        super(listComponent);
        this.showProgress = showProgress;

        // One checker serves every file in a run; performAction must initialize it before any
        // check.
        historyChecker = new HistoryChecker();

        // The delimiter fields and options panel are built once here, when the operation is
        // constructed.
        initComponents();
    }
    public boolean isApplicableTo(Item item)
    {
        // The cast assumes every item is a File; new files are not applicable.
        return !((File) item).isNew();
    }

    public boolean acceptsNoSelection()
    {
        return true;
    }

    public boolean skipItem(Item item)
    {
        // New items are skipped, and the skipped-status message comes from getLabel.
        return item.isNew();
    }

    public String getLabel()
    {
        return Res.getString(ResIDs.CAEUPDATE_STATUS_SKIPPED_MSG);
    }

    public boolean performOn(Item item, ItemListHost host) throws Exception
    {
        File file = (File) item;

        try
        {
            checkFileHistory( host, file );
        }
        catch( HistoryFormatException e )
        {
            // The row holds the INVALID_FORMAT status, the file name and the parser's message. Any
            // other exception, including IOException, propagates to the caller.
            host.addItemWithDetails(INVALID_FORMAT_STATUS,
                                    file.getName(),
                                    e.getMessage());
        }

        // True is returned even after a format error, because that error was already reported as a
        // row.
        return true;
    }

    public String getConfirmMessage()
    {
        return Res.getString(ResIDs.CAEUPDATE_STATUS_OPERATION_NAME);
    }

    public String getItemText(Item item)
    {
        File file = (File) item;

        return file.getName();
    }

    public boolean performAction(ItemSelection[] selection, ItemListHost host, Component parent)
    {
        try
        {
            // The checker is initialized on every run, before the base class processes the
            // selection.
            historyChecker.initialize();

            return super.performAction(selection, host, parent);
        }
        catch( Exception ex )
        {
            // An initialization or processing error is shown to the user, and the method still
            // returns true.
            ErrorHandler.showError(parent, ex);
        }
        return true;
    }

    private void checkFileHistory(ItemListHost host, File file) throws IOException
    {
        ProgressDialog tempProgressDialog = null;
        // A progress dialog is created only when progress display was requested; otherwise every
        // callback method does nothing.
        if( showProgress )
        {
            tempProgressDialog = new ProgressDialog(host.getItemDialog());
        }
        // The final copy lets the anonymous callback capture the dialog, which may be null.
        final ProgressDialog progressDialog = tempProgressDialog;

        ProgressCallback progressCallback =  new ProgressCallback()
        {
            public boolean isCancelled()
            {
                if (progressDialog != null)
                {
                    // The callback reports cancellation from the dialog's isReadOnly state; with
                    // no dialog, it never cancels.
                    return progressDialog.isReadOnly();
                }
                return false;
            }

            public void setRevisionCount(int numrevs)
            {
                if (progressDialog != null)
                {
                    // The revision count is passed to the dialog with the checking-history title.
                    progressDialog.addItem(Res.getString(com.caltalix.starteam.gui.file.ResIDs.CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE),
                                           numrevs);
                }
            }

            public void setStatusText(String title)
            {
                if (progressDialog != null)
                {
                    progressDialog.showMessage(new StringBuffer().append(file.getName()).append(", ").append(title).toString());
                }
            }
        };
        // The showProgress flag is passed to the checker as well as controlling the dialog.
        historyChecker.checkHistory(file, showProgress, progressCallback);
    }


    private void initComponents()
    {
        // Both delimiter fields are capped at 256 characters and start with the default start and
        // end markers.
        startDelimiterField =   new LimitedTextField( START_DELIMITER, 256 /*maxSize*/);
        endDelimiterField =   new LimitedTextField( END_DELIMITER, 256 /*maxSize*/);

        fullHistoryBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION),
                                                         null);

        JLabel startDelimiterLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION));
        JLabel endDelimiterLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION));

        // The two labels get matching sizes so the delimiter fields line up vertically.
        GuiUtils.matchSizes( new JComponent[] { startDelimiterLabel, endDelimiterLabel } );

        startDelimiterLabel.setLabelFor(startDelimiterField);
        endDelimiterLabel.setLabelFor(endDelimiterField);


        Box box = Box.createVerticalBox();

            Box startBox = Box.createHorizontalBox();

            startBox.add(startDelimiterLabel);
            startBox.add(startDelimiterField);

        box.add(startBox);

            Box endBox = Box.createHorizontalBox();

            endBox.add(endDelimiterLabel);
            endBox.add(endDelimiterField);

        box.add(endBox);

            Box historyOptionsBox = Box.createHorizontalBox();

            historyOptionsBox.add(fullHistoryBox);
            historyOptionsBox.add(Box.createHorizontalGlue());

        box.add(historyOptionsBox);

        panel = new JPanel();

        panel.setLayout(new BorderLayout());

        panel.add(box, BorderLayout.CENTER);
    }

    public static boolean isHistoryAvailable()
    {
        try
        {
            HistoryChecker tester = new HistoryChecker();
            // Any Throwable, including errors raised while creating the checker, makes this report
            // false instead of propagating.
            return tester.getToolFile().exists();
        }
        catch (Throwable t)
        {
        }
        return false;
    }


    private static boolean checkedOnce = false;

    private JTextField startDelimiterField;
    private JTextField endDelimiterField;

    private JCheckBox fullHistoryBox;

    private JPanel panel;
    private boolean showProgress = true;
    private HistoryChecker historyChecker = null;
    private static final String HISTORY_SEPARATOR = ", ";
    private static final String INVALID_FORMAT_STATUS = "INVALID_FORMAT";
    private static final String START_DELIMITER = "C+-";
    private static final String END_DELIMITER = "C--";

}

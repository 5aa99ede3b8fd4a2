/*
 * A modal progress window that a long-running worker drives from outside the event thread. addItem
 * resets the counters and shows the window, showMessage advances the count, addItemWithDetails
 * asks about each failure with OK, Ignore All or Cancel, and clearItems hides and disposes the
 * window. Shared state is the volatile cancelled flag, read through isReadOnly. The Cancel button,
 * closing a warning, or a Cancel answer sets it, and the caller is expected to poll it and stop.
 * Counters are updated on the caller's thread, and every Swing change is posted with invokeLater.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A modal progress dialog used to keep the client entertained
 * during potentially long operations.
 */
public class ProgressDialog extends DisposingDialog implements ItemListHost
{
    /**
     * Single space, so the labels keep their height before any text arrives.
     */
    private static final String SPACE = " ";
    private static final String EMPTY = "";
    private static final String NEWLINE = "\n";

    private JLabel itemLabel;
    private JLabel countLabel;
    private JButton cancelButton;
    private JProgressBar progressBar;
    /**
     * Set on the event thread by the Cancel button and read from the worker thread, hence
     * volatile.
     */
    private volatile boolean cancelled = false;
    /**
     * Incremented once per showMessage call; a warning counts as the last item when this equals
     * total.
     */
    private int completed = 0;
    private int total = 0;
    /**
     * Kept so the window can be centered on it and warnings can be parented to it, not to this
     * dialog.
     */
    private Window owner;
    /**
     * Keys answered with "Ignore All"; their later warnings are skipped until the next addItem
     * clears the table.
     */
    private Hashtable ignoredKeys = new Hashtable();

    public ProgressDialog(Frame parent)
    {
        // Modal, with the product name as the initial title.
        super(parent, ProductName.getProductName(), true);
        owner = parent;
        buildLayout();
    }

    public ProgressDialog(Dialog parent)
    {
        super(parent, ProductName.getProductName(), true);
        owner = parent;
        buildLayout();
    }

    /**
     * Picks the constructor that matches the owner's type. A missing owner, or a window that is
     * neither a Frame nor a Dialog, gets a null Frame owner.
     */
    public static ProgressDialog createFor(Component parent)
    {
        Window owner = GuiUtils.getWindow(parent);
        if (owner == null)
            return new ProgressDialog((Frame)null);
        else if (owner instanceof Frame)
            return new ProgressDialog((Frame)owner);
        else if (owner instanceof Dialog)
            return new ProgressDialog((Dialog)owner);
        else return new ProgressDialog((Frame)null);
    }

    private void buildLayout()
    {
        progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        // The range stays at zero to zero until addItem sets the real maximum.
        progressBar.setMaximum(0);
        progressBar.setMinimum(0);

        cancelButton =
            ComponentFactory.createButton(Res.getActionInfo(ResIDs.PROGRESS_DIALOG_CANCEL_BUTTON_ACTION), (Action) null);
        // The button only raises the flag and does not close the window; the work stops only when
        // the caller next checks isReadOnly.
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelled = true;
            }
        });

        itemLabel = new JLabel(SPACE);
        countLabel = new JLabel(SPACE);

        Box dialogBox = Box.createVerticalBox();

        Box bar = null;

        // Everything is in a column except the count.

        dialogBox.add(Box.createVerticalStrut(6));

        bar = Box.createHorizontalBox();
        bar.add(itemLabel);
        bar.add(Box.createHorizontalGlue());
        dialogBox.add(bar);

        dialogBox.add(Box.createVerticalStrut(6));
        // The invisible strut gives the column a minimum width of 200 pixels.
        dialogBox.add(Box.createHorizontalStrut(200));

        bar = Box.createHorizontalBox();
        bar.add(Box.createHorizontalGlue());
        bar.add(countLabel);
        dialogBox.add(bar);

        dialogBox.add(progressBar);
        dialogBox.add(Box.createVerticalStrut(6));

        bar = Box.createHorizontalBox();
        bar.add(Box.createHorizontalGlue());
        bar.add(cancelButton);
        bar.add(Box.createHorizontalGlue());
        dialogBox.add(bar);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        mainPanel.add(dialogBox, BorderLayout.CENTER);
                
        getContentPane().add(mainPanel);
    }

    /**
     * {@inheritDoc}
     */
    public DisposingDialog getItemDialog()
    {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public void refreshItems()
    {
        // Used for cancellation: it marks the run cancelled and then closes the window.
        cancelled = true;
        clearItems();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isReadOnly()
    {
        return cancelled;
    }

    /**
     * {@inheritDoc}
     */
    public void addItem(final String caption, final int steps)
    {
        // Reset the ignored keys list and cancel status.

        ignoredKeys.clear();
        // These resets run on the caller's thread before the window is shown, so each run starts
        // with fresh counts and no ignored keys.
        cancelled = false;
        completed = 0;
        total = steps;

        // Showing a modal dialog blocks the posted event, but Swing keeps dispatching other
        // events, so the later posted updates still run.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Set the title, pack and center the window, then
                // show the dialog.

                setTitle(caption);
                progressBar.setMinimum(0);
                progressBar.setMaximum(steps);
                ProgressDialog.this.pack();
                centerOnOwner();
                show();
            }
        });

        // Blocks until the window is visible, so the caller's first progress calls find it on
        // screen. This must be called off the event thread: on it, the posted runnable could never
        // run and this loop would never end.
        final Object visibilityObject = new Object();
        synchronized (visibilityObject)
        {
            // Ensure that the EventThread has had time to display
            // the dialog before completing this method.

            while (!isVisible())
            {
                try
                {
                    // Nothing ever notifies this private lock, so the wait simply acts as a 100 ms
                    // pause between visibility checks. Interruptions are swallowed.
                    visibilityObject.wait(100);
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void showMessage(final String name)
    {
        // Capture the current counts for the event thread.
        ++completed;
        // Snapshots taken here, because the counters may change again before the posted runnable
        // runs.
        final int value = completed;
        final int totalValue = total;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                itemLabel.setText(name);
                // No clamping is done; with the -1 total used for whole-tree behavior updates,
                // values pass the bar's maximum.
                progressBar.setValue(value);
                ComponentFactory.configureFormattedLabel(
                    countLabel,
                    Res.getActionInfo(ResIDs.PROGRESS_COUNT_LABEL_ACTION),
                    new Object[] {
                        new Integer(value),
                        new Integer(totalValue) });
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public void clearItems()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Hidden and disposed on the event thread. A later addItem can show the same
                // instance again.
                hide();
                dispose();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public void showWarning(final String msg)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Parented to the owner window rather than to this dialog, and does not block the
                // caller.
                JOptionPane.showMessageDialog(owner, msg,
                                    ProductName.getProductName(),
                                    JOptionPane.WARNING_MESSAGE);
            }
        });
    }

    private void centerOnOwner()
    {
        setLocationRelativeTo(owner);
    }

    /**
     * {@inheritDoc}
     */
    public void addItemWithDetails(String key, String caption, String details)
    {
        // The same String instances are used as button options and later compared by identity with
        // the pane's value, which is the chosen option object.
        final String OK = Res.getString(ResIDs.OK);
        final String IGNORE_ALL = Res.getString(ResIDs.IGNORE_ALL);
        final String CANCEL = Res.getString(ResIDs.CANCEL);

        // A key in the ignored table returns at once: no dialog, and no change to the cancelled
        // state.
        if (ignoredKeys.get(key) != null)
            return;

        final int MAX_WARN_LINE_LEN = 72;

        // Only single-line details longer than 72 characters are rewrapped. Each token is joined
        // with one of two formats, and len tracks the current line length.
        if (details.indexOf(NEWLINE) == -1 && details.length() > MAX_WARN_LINE_LEN)
        {
            StringTokenizer st = new StringTokenizer(details);
            StringBuffer buf = new StringBuffer(EMPTY);
            int len = 0;
            String tok = null;
            while (st.hasMoreTokens())
            {
                tok = st.nextToken();

                if (buf.toString().equals(EMPTY))
                {
                    buf.append(tok);
                    len += tok.length();
                }
                else if (len >= MAX_WARN_LINE_LEN)
                {
                    // After a line reaches 72 characters, the next token is joined with the
                    // end-of-line format and len restarts at that token's length. For example,
                    // with 10-character tokens len runs 10, 21, 32, 43, 54, 65, 76, so the eighth
                    // token starts a new count of 10.
                    buf = new StringBuffer(
                        Res.formatKey(ResIDs.PROGRESS_WARN_EOL_MSG_FORMAT,
                                      new Object[] { buf.toString(), tok }));
                    len = tok.length();
                }
                else
                {
                    // A same-line join adds the token plus one for its separator.
                    buf = new StringBuffer(
                        Res.formatKey(ResIDs.PROGRESS_WARN_MSG_FORMAT,
                        new Object[] { buf.toString(), tok }));
                    len += tok.length();
                    ++len;
                }
            }
            details = buf.toString();
        }

        Log.debug("Count: " + completed + " total: " + total);

        // The last expected item offers only OK, since there is nothing left to ignore or cancel.
        boolean lastItem = (completed == total);

        String question = Res.formatKey(ResIDs.PROGRESS_DIALOG_QUESTION_MSG,
                                          new Object[] { caption, details });
        final JOptionPane pane =
            new JOptionPane(question, JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.DEFAULT_OPTION,
                            null,
                            lastItem ? new String[] { OK } : new String[] { OK, IGNORE_ALL, CANCEL },
                            OK);
        // A separate modal child of this dialog, so the caller's thread blocks in show until the
        // user answers.
        final DisposingDialog dialog = new DisposingDialog(this, ProductName.getProductName(), true);
        dialog.getContentPane().add(pane);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.addWindowListener(new WindowAdapter()
        {
            private boolean selectionMade = false;

            // Closing the window sets a null value. The property listener then closes the dialog,
            // and the null result is treated as a cancel.
            public void windowClosing(WindowEvent we)
            {
                pane.setValue(null);
            }

            public void windowActivated(WindowEvent we)
            {
                // On first activation only, focus goes to the initial OK button.
                if (!selectionMade)
                {
                    pane.selectInitialValue();
                    selectionMade = true;
                }
            }
        });

        pane.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                // Close the dialog once the pane has a value.
                if (dialog.isVisible()
                    && event.getSource() == pane
                    && (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
                      || event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY)))
                {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        });

        // Show the dialog and keep track of the selection.
        pane.selectInitialValue();
        dialog.show();
        // null means the window was closed, IGNORE_ALL records the key, and any other non-OK value
        // means Cancel; the two cancel cases go through refreshItems, which closes the progress
        // window.
        Object result = pane.getValue();
        if (result == null)
        {
            // The user closed the message window, so we treat this
            // as asking to cancel the operation in progress.
            refreshItems();
        }
        else if (result == IGNORE_ALL)
            ignoredKeys.put(key, key);
        else if (result != OK)
        {
            // The user has chosen the Cancel button,
            // so this is equivalent to canceling the
            // entire operation.
            refreshItems();
        }
    }
}

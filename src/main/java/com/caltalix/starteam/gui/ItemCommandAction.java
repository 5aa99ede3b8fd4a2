package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * An action whose enabled state and execution are driven by an
 * ItemAction applied to the current selection of an ItemListComponent.
 */
public class ItemCommandAction extends AbstractAction {

    private ItemAction operation = null;

    private ItemListComponent context;
    private boolean refreshAfter;


    /**
     * Construct a new ItemCommandAction
     */
    public ItemCommandAction(String caption, ItemAction operation,
            ItemListComponent context) {
        // Actions built without the flag use runBusyWithFocus rather than runBusyWindow.
        this(caption, operation, context, false);
    }

    /**
     * Construct a new ItemCommandAction
     */
    public ItemCommandAction(String caption, Icon icon, ItemAction operation,
            ItemListComponent context) {
        this(caption, icon, operation, context, false);
    }


    /**
     * Construct a new ItemCommandAction
     */
    public ItemCommandAction(String caption, ItemAction operation,
            ItemListComponent context, boolean refreshAfter) {
        super(caption);
        this.operation = operation;
        this.refreshAfter = refreshAfter;

        // bindContext dereferences the context, so it must not be null.
        bindContext(context);
    }


    /**
     * Construct a new ItemCommandAction
     */
    public ItemCommandAction(String caption, Icon icon, ItemAction operation,
            ItemListComponent context, boolean refreshAfter) {
        super(caption, icon);
        this.operation = operation;
        this.context = context;
        this.refreshAfter = refreshAfter;

        bindContext(context);
    }


    private void bindContext(ItemListComponent context) {
        this.context = context;

        // Each action adds one listener here, and nothing in this class removes it.
        this.context.getSelectionHandler().addSelectionListener(
            new ItemSelectionListener() {
                public void valueChanged(ItemSelectionEvent event) {
                    updateEnabledState();
                }
            } //anon ItemSelectionListener()
        );
    }

    /**
     * Based upon the current context and the ItemAction specified
     * as the basis of this Action, update the enabled state of the
     * action based upon the current selection and the results of the
     * ItemAction's evaluation of this state.
     */
    public void updateEnabledState() {

        // Defaults to disabled. A null context, or any exception from the handler or the
        // ItemAction, leaves it false.
        boolean wasEnabled = false;

        /* Any failure leaves the action disabled.
         */
        try {
            ItemSelection[] selection = new ItemSelection[0];
            if (context != null) {
                ItemSelectable selectable = context.getSelectionHandler();
                if (!selectable.hasSelection()) {
                    selection = selectable.getSelectedItems();
                    wasEnabled = operation.isEnabled(selection);
                }
                else {
                    wasEnabled = operation.isEnabled(selection);
                }
            }
        } catch (Exception e) { }

        // Runs on every path, so the enabled state is reset even after a failure.
        setEnabled(wasEnabled);
    }


    /**
     * Invoke the action for the current item context selection.  This
     * method is required to handle the ActionEvent.ACTION_PERFORMED event.
     */
    public void actionPerformed(ActionEvent event) {
        if (context != null) {

            // The selection is captured here, so selection changes made while the operation runs
            // do not affect it.
            final ItemSelection[] selection =
                context.getSelectionHandler().getSelectedItems();

            final ProgressDialog dialog = ProgressDialog.createFor(context);
            Runnable runner = new Runnable() {
                public void run() {
                    boolean doRefresh = false;
                    try {
                        doRefresh =
                            operation.performAction(selection, dialog, context);
                    } catch (Throwable ex) {
                        // A failure is reported against the progress dialog and still triggers the
                        // refresh below.
                        ErrorHandler.showError(dialog, ex);
                        // refresh after a failure as well
                        doRefresh = true;
                    } finally {
                        // Runs whether performAction returned or threw.
                        dialog.clearItems();

                        // Copied into a final local so the anonymous Runnable can read it.
                        final boolean doRefreshFinal = doRefresh;
                        // The refresh and repaint are queued on the Swing event thread instead of
                        // running on the thread that ran the operation.
                        SwingUtilities.invokeLater(
                            new Runnable() {
                                public void run() {
                                    ViewComponent c = context.getViewComponent();
                                    if (doRefreshFinal) {
                                        // The refresh restores the captured selection before the
                                        // view details are reloaded.
                                        context.setSelection(selection);
                                        context.updateSelectionState();
                                        if (c != null)
                                            c.refreshDetails();
                                    }

                                    // The repaint happens whether or not a refresh was requested.
                                    if (c != null) {
                                        context.getViewComponent().repaint();
                                    } else
                                        context.repaint();
                                }
                            } //anon Runnable()
                        );

                        Log.debug("THREAD FINISHED");  // just a pointer for debug logs
                    }
                }
            };
            if (refreshAfter)
                GuiUtils.runBusyWindow(context, runner, false);
            else
                GuiUtils.runBusyWithFocus(context, runner, null, false);
        }
    }


} // class ItemCommandAction

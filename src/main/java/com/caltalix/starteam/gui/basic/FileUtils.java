package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Items;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemSelection2;
import com.caltalix.starteam.gui.LockItemsCommand;
import com.caltalix.starteam.gui.ProgressDialog;
import com.caltalix.starteam.gui.file.AddFileOperation;
import com.caltalix.starteam.gui.file.CheckinOperation;
import com.caltalix.starteam.gui.file.CheckoutOperation;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;

/**
 * This utility class provides access to file management routines
 * from within the StarTeam GUI.
 */
public class FileUtils {


    /*
     * All members of this class are static. Nothing can create an
     * instance of this class.
     */
    private FileUtils() {
    }


    /**
     * Adds the specified files to the view, showing a ProgressDialog
     * while the operation runs.
     *
     * @param component to use as the parent for the ProgressDialog
     * @param items the set of items to add to the view
     */
    public static void addFiles(Component component, Items items) {
        runOperation(items, new AddFileOperation(null, true), component);
    }


    /**
     * Checks in the specified file items without showing a dialog;
     * a ProgressDialog is shown while the operation runs.
     *
     * @param component to use as the parent for the ProgressDialog
     * @param items the set of items to check in
     */
    public static void checkinFiles(Component component, Items items) {
        runOperation(items, new CheckinOperation(null, true, 3), component);
    }


    /**
     * Checks out the specified file items without showing a dialog;
     * a ProgressDialog is shown while the operation runs.
     *
     * @param component to use as the parent for the ProgressDialog
     * @param items the set of items to check out
     */
    public static void checkoutFiles(Component component, Items items) {
        runOperation(items, new CheckoutOperation(null, true, 3), component);
    }


    /**
     * Locks or unlocks the specified file items without showing a dialog.
     *
     * @param component to use as the parent for the ProgressDialog
     * @param items the set of items to lock or unlock
     * @param isLocking indicate whether to lock or unlock.
     */
    public static void lockItems(Component component, Items items,
        boolean isLocking, int interlocks) {

        runOperation(items, new LockItemsCommand(null, isLocking, interlocks), component);
    }


    /**
     * Runs the operation on the items and blocks until it has finished.
     *
     * @param op     operation to perform
     * @param comp   the owning component or null.
     */
    private static void runOperation(Items items, final ItemAction op, final Component comp) {

        // The license check runs before the empty check, so it applies even when there is nothing
        // to do.
        LicenseUtils.checkLicense();

        // Null or empty input returns at once, without creating a progress dialog or blocking.
        if (items == null || items.size() == 0)
            return;

        // The caller waits on this lock until the operation has finished.
        final Object sync = new Object();
        final boolean[] done = new boolean[1];
        // The selection is built on the calling thread before the operation starts.
        final ItemSelection[] selection = toSelection(items);
        final ProgressDialog dlg = ProgressDialog.createFor(comp);
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    int errorCount = 0;
                    try {
                        op.performAction(selection, dlg, comp);
                    }
                    catch (Throwable ex) {
                        ErrorHandler.showError(dlg, ex);
                        ++errorCount;
                    }
                    finally {
                        // Runs whether performAction returned or threw; errors are reported
                        // against the dialog and are not rethrown to the caller.
                        dlg.clearItems();
                    }
                } finally {
                    // This must always run, or the caller blocks forever
                    // waiting for notify to be called.
                    synchronized (sync) {
                        done[0] = true;
                        sync.notify();
                    }
                }
            }
        };

        // The lock is held while the runner is handed off. The runner's synchronized block cannot
        // reach notify until wait releases the lock, so the notification cannot be lost.
        synchronized (sync) {
            GuiUtils.runBusyWithFocus(comp, runner, null, false);
            boolean interrupted = false;
            // An interrupt does not end the wait; the interrupt status is restored once the
            // operation has finished.
            while (!done[0]) {
                try {
                    sync.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }


    /**
     * Wraps each of the items in an ItemSelection.
     *
     * @param   items to convert, can be empty but not null.
     * @return  ItemSelection[]
     */
    private static ItemSelection[] toSelection(Items items) {

        // items must not be null. An empty Items gives an empty array.
        int size = items.size();
        ItemSelection[] selection = new ItemSelection[size];
        for (int i = 0; i < size; ++i)
            selection[i] = new ItemSelection2(items.getAt(i));
        return selection;
    }


} // class FileUtils

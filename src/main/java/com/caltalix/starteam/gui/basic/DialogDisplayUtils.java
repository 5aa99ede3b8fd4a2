package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.AboutDialog;
import com.caltalix.starteam.gui.dialogs.OptionsDialog;
import com.caltalix.starteam.gui.dialogs.ViewLabelsDialog;
import com.caltalix.starteam.gui.file.FileOperations;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * This utility class provides access to high-level dialogs from the
 * StarTeam client.
 */
public class DialogDisplayUtils {


    /*
     * All members of this class are static. Nothing can create an
     * instance of this class.
     */
    private DialogDisplayUtils() {
    }


    /**
     * Shows a standardized "About" dialog in a window relative to
     * the specified component, if possible.
     */
    public static void showAboutDialog(Component component, String applicationTitle,
        String applicationVersion) {

        // Any exception from creating or showing the dialog is reported through ErrorHandler
        // relative to the component and is not passed to the caller.
        try {
            AboutDialog dialog = AboutDialog.create(component, applicationTitle);
            dialog.setVersion(applicationVersion);
            dialog.show();
        } catch (Exception ex) {
            ErrorHandler.showError(component, ex);
        }
    }


    /**
     * Shows the ViewLabelsDialog in a window relative to the
     * specified component, if possible. The dialog will be
     * initialized with the specified View.
     */
    public static void showViewLabelsDialog(Component component, View view) {
        try {
            ViewLabelsDialog dialog = ViewLabelsDialog.forComponent(component);
            dialog.setView(view);
            // Packed after the view is set, so the dialog is sized for its content.
            dialog.pack();
            dialog.show();
        } catch (Exception ex) {
            ErrorHandler.showError(component, ex);
        }
    }


    /**
     * Shows the User Options dialog in a window relative to the
     * specified component, if possible. If the user commits changes
     * to the options, the user's configuration will be updated.
     */
    public static void showPersonalOptionsDialog(final Component component,
        String userName) {

        try {
            // Final so the commit Runnable below can reach the dialog.
            final OptionsDialog dialog = OptionsDialog.create(component, userName);
            dialog.show();
            // Changes are committed only when the user accepted the dialog. The commit runs
            // through runWithGlassPane, and its failures are caught by the same handler.
            if (dialog.isAccepted()) {
                GuiUtils.runWithGlassPane(component, new Runnable() {
                    public void run() {
                        dialog.commitChanges(true);
                    }
                });
            }
        } catch (Exception ex) {
            ErrorHandler.showError(component, ex);
        }
    }


    /**
     * Shows a text diff display (comparing two text files) in a
     * window relative to the specified component, if possible.
     *
     * @param component the parent component for the dialog
     * @param file1 the first (left-hand side) text file in the comparison
     * @param title1 the title for the first file (left-hand side title)
     * @param file2 the second (right-hand side) text file in the comparison
     * @param title2 the title for the second file (right-hand side title)
     */
    public static void showTextDiffFrame(Component component, File file1,
        String title1, File file2, String title2) throws IOException {

        // Unlike the other methods here, this one does not catch errors, so an IOException reaches
        // the caller.
        FileOperations.showSimpleVisualDiff(
            component, file1, title1, false, file2, title2, false);
    }


} // class DialogDisplayUtils

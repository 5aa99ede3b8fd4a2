package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Items;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * This utility class provides access to ways of editing StarTeam
 * items from within the client.
 */
public class EditUtils {


    /*
     * All members of this class are static. Nothing can create an
     * instance of this class.
     */
    private EditUtils() {
    }


    /**
     * Shows a separate frame editor display in a window relative to
     * a parent frame.  The license for the type of the first item is
     * checked before the editor is opened.
     *
     * @param parentFrame the parent frame for the editor
     * @param items the set of items to load into the editor
     * @param type the type of the items
     * @param isReadWrite a boolean indicating whether the user should
     *        be able to make changes to persistent values within
     *        this editor.
     */
    public static void editItems(Frame parentFrame, Items items, int type,
        boolean isReadWrite) {

        // Only the first item's type is license-checked. An empty Items skips the check but still
        // opens the editor, and a null Items throws here.
        if (items.size() > 0) {
            LicenseUtils.checkLicenseForType(items.getAt(0).getType());
        }
        // The editor type comes from the type argument, not from the items themselves.
        EditorLauncher.openEditorInFrame(
            parentFrame, items, type, isReadWrite);
    }


    /**
     * Shows a separate frame editor display in a window relative to
     * a parent dialog.  The license for the type of the first item is
     * checked before the editor is opened.
     *
     * @param owningDialog the parent dialog for the editor
     * @param items the set of items to load into the editor
     * @param type the type of the items
     * @param isReadWrite a boolean indicating whether the user should
     *        be able to make changes to persistent values within
     *        this editor.
     */
    public static void editItems(Dialog owningDialog, Items items, int type,
        boolean isReadWrite) {

        // Same rule as the Frame variant: the first item's type is checked, and an empty set still
        // opens the editor.
        if (items.size() > 0) {
            LicenseUtils.checkLicenseForType(items.getAt(0).getType());
        }
        EditorLauncher.openEditorInDialog(
            owningDialog, items, type, isReadWrite);
    }


    /**
     * Retrieves access to the currently-configured default StarTeam
     * ItemEditor.
     *
     * @return the current default ItemEditor instance for the client
     */
    public static ItemEditor getItemEditor() {
        // Returns the launcher's current editor each time. No reference is cached in this class.
        return (EditorLauncher.getEditor());
    }


} // class EditUtils

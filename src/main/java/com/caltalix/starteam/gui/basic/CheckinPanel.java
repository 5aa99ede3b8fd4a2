package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.file.CheckinContextComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The CheckinPanel provides the controls and displayed content for a
 * checkin.  The panel can be interrogated (using the public methods of
 * this object) to drive the execution of the checkin process.
 */
public class CheckinPanel extends JPanel {


    /*
     * The GUI magic for this class is provided by the existing context component
     * for the checkin operation.
     */
    private CheckinContextComponent contextComponent;



    /**
     * Creates a new CheckinPanel which will display the specified arguments.
     */
    public CheckinPanel(ItemListComponent itemListComponent, View view,
        Item defaultProcess, Items items, boolean bAfterCheckin,
        boolean updateStatus, int lockType,
        boolean deleteWorking, boolean bMarkUnlockedFilesReadOnly)
    {
        // The context component sits in CENTER and so takes all of the panel's space.
        setLayout(new BorderLayout());
        // All arguments are passed through unchanged. Every getter below reads its answer back
        // from this component, so each value reflects the user's current edits, and this panel
        // keeps no state of its own.
        contextComponent = new CheckinContextComponent(
            itemListComponent, view, defaultProcess, items, bAfterCheckin, updateStatus,
            lockType, deleteWorking, bMarkUnlockedFilesReadOnly);
        // Removed during construction, before the component is added, so the CR button is never
        // shown in this panel.
        contextComponent.removeCRButton();
        add(contextComponent, BorderLayout.CENTER);
    }


    /**
     * Removes the comment panel from the CheckinPanel.
     */
    public void removeCommentPanel() {
        // Only the comment panel is removed; the other controls, and the values they report,
        // remain.
        contextComponent.removeCommentPanel();
    }


    /**
     * Returns the comment that the user has typed into the dialog.
     */
    public String getReason() {
        return (contextComponent.getReason());
    }


    /**
     * Returns the lock status, as set by the user in the dialog.
     */
    public int getLockStatus() {
        return (contextComponent.getLockStatus());
    }


    /**
     * Returns the "perform out-of-date checkin" option, as set by the user
     * in the dialog.
     */
    public boolean getForceCheckin() {
        return (contextComponent.getForceCheckin());
    }


    /**
     * Returns the "delete working files" option, as set by the user
     * in the dialog.
     */
    public boolean getDeleteWorkingFiles() {
        return (contextComponent.getDeleteWorkingFiles());
    }


    /**
     * Returns a Label object reflecting the changes made by the user
     * on the dialog.
     */
    public Label getRevisionLabel() {
        // Returns whatever the component currently builds. Calling createRevisionLabel is a
        // separate step.
        return (contextComponent.getRevisionLabel());
    }


    /**
     * Returns the state of the Label Move If Already Assigned checkbox.
     * @return True if the 'Move If Already Assigned' checkbox is checked
     */
    public boolean getMoveLabelIfAssigned() {
        return (contextComponent.getMoveLabelIfAssigned());
    }


    /**
     * Returns the "override storage options" option, as set by the user
     * in the dialog.
     */
    public boolean getOverrideStorageOptions() {
        return (contextComponent.getOverrideStorageOptions());
    }


    /**
     * Returns the compression option, as set by the user in the dialog.
     */
    public int getCompression() {
        return (contextComponent.getCompression());
    }


    /**
     * Returns the file storage type, as set by the user in the dialog.
     */
    public int getStorageType() {
        return (contextComponent.getStorageType());
    }


    /**
     * Returns the "convert newline characters" checkbox state from the
     * dialog.
     */
    public boolean getConvertEOL() {
        return (contextComponent.getConvertEOL());
    }


    /**
     * Returns the "update status" option, as set by the user
     * in the dialog.
     */
    public boolean getUpdateStatus() {
        return (contextComponent.getUpdateStatus());
    }


    /**
     * Returns the CR items that should be marked as fixed, as set by
     * the user in the dialog.
     */
    public ChangeRequest[] getMarkAsFixed() {
        // The fixed-CR choices come only from the component, since this panel does not offer the
        // CR button.
        return (contextComponent.getMarkAsFixed());
    }


    /**
     * Returns the Default Process item for linking, as set by the user
     * in the dialog.
     */
    public Item getProcessItem() {
        return (contextComponent.getProcessItem());
    }


    /**
     * Returns a boolean that indicates whether or not the default process
     * item, as set by the user in the dialog, should be linked.
     */
    public boolean getLinkProcessItem() {
        return (contextComponent.getLinkProcessItem());
    }


    /**
     * Returns a boolean that indicates whether or not the default process
     * item, as set by the user in the dialog, should be marked as fixed.
     */
    public boolean getMarkProcessItemFixed() {
        return (contextComponent.getMarkProcessItemFixed());
    }


    /**
     * Creates a new Revision Label using the label name and description
     * entered in the panel.
     */
    public void createRevisionLabel() {
        contextComponent.createRevisionLabel();
    }


    /**
     * @return Whether the "mark checked in files readonly if not locked"
     * checkbox is checked.
     */
    public boolean getMarkUnlockedFilesReadOnly() {
        return (contextComponent.getMarkUnlockedFilesReadOnly());
    }


    /**
     * Validates all of the information that the user has provided in the
     * panel.
     *
     * @return True if the user input is valid; false otherwise.
     */
    public boolean isValidInput() {
        // Validation is done entirely by the context component. Call this before reading the
        // values used to drive the checkin.
        return (contextComponent.isValidInput());
    }


    /**
     * If the user input is not valid, this method returns a message that
     * more fully explains the reason brought up in
     * <code>contextComponent.isValidInput()</code>.
     */
    public String isValidInputMessage() {
        // Meant to be read after isValidInput has returned false; it explains that failure.
        return (contextComponent.isValidInputMessage());
    }


} // class CheckinPanel

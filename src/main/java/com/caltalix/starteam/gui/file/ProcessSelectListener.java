/*
 * Lets the user pick a process item for the add-file options. Clicking the panel's select button
 * opens a process item dialog over the AddFilePanel's server and item selections. A confirmed
 * choice is checked, stored on the AddFilePanel and shown in the panel's read-only path field.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.ViewComponent;
import com.caltalix.starteam.gui.dialogs.ProcessItemDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * An ActionListener to be invoked by the select button on the AddFilePanel add file options dialog.
 */
class ProcessSelectListener implements ActionListener {

    private final AddFilePanel.ProcessSelectPanel panel;

    ProcessSelectListener(final AddFilePanel.ProcessSelectPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ViewComponent vc = null;
        // With no owner the dialog is given a null view component.
        if (panel.addFilePanel.owner != null) {
            vc = panel.addFilePanel.owner.getViewComponent();
        }

        final ProcessItemDialog dialog =
                ProcessItemDialog.createForComponent(panel, Res.getString(ResIDs.SELECT_PROCESS_ITEM_TITLE),
                        panel.addFilePanel.server, panel.addFilePanel.items, vc, false);
        dialog.show();

        if (dialog.isConfirmed()) {
            try {
                Item item = dialog.getSelectedItem();
                // If this throws IOException, the error is shown and the previous process item and
                // path text are left unchanged.
                ProcessItemUtil.checkItem(item);
                panel.addFilePanel.processItem = item;
                panel.pathField.setText(ProcessItemUtil.describeItem(panel.addFilePanel.processItem));
            } catch (IOException ex) {
                ErrorHandler.showError(panel, ex);
            }
        }
    }
}

package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * UI element for selecting files and directories
 */
public class FileSelector extends JPanel
{
    /**
     * Create a FileSelector.
     * @param editable A flag indicating whether the path text field is editable.
     * @param selectorType An int flag indicating whether selection mode is files
     * only, directories only, or both.
     * @param labelText A label for the component.
     * @param prop A text property bound to this component.
     */
    public FileSelector(boolean editable,
                        final int selectorType,
                        String labelText,
                        final TextProperty prop)
    {
        JLabel label = new JLabel(labelText);
        final StTextField pathField = new StTextField(30);
        pathField.setText(prop.getText());
        pathField.setEnabled(editable);
        // Every edit, including a path set after browsing, is written straight back to the bound
        // property.
        pathField.getDocument().addDocumentListener(new SimpleDocumentListener()
        {
            public void textChanged(DocumentEvent e)
            {
                prop.setText(pathField.getText());
            }
        });
        browseBtn = new JButton("Browse...");
        browseBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                try
                {
                    JFileChooser ch = new JFileChooser(new File(prop.getText()));
                    // selectorType goes straight to JFileChooser. It must be FILES_ONLY,
                    // DIRECTORIES_ONLY or FILES_AND_DIRECTORIES.
                    ch.setFileSelectionMode(selectorType);
                    int retval;
                    // Directory mode uses its own title and an "Open" approve button. The other
                    // modes use the standard open dialog.
                    if (selectorType == JFileChooser.DIRECTORIES_ONLY)
                    {
                        ch.setDialogTitle("Select Directory");
                        ch.setApproveButtonMnemonic('O');
                        retval = ch.showDialog(
                            FileSelector.this.getTopLevelAncestor(), "Open");
                    }
                    else
                    {
                        retval = ch.showOpenDialog(
                            FileSelector.this.getTopLevelAncestor());
                    }
                    // getCanonicalPath() can throw IOException. That is caught below and shown to
                    // the user.
                    if (retval == JFileChooser.APPROVE_OPTION)
                        pathField.setText(ch.getSelectedFile().getCanonicalPath());
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(FileSelector.this, t);
                }
            }
        });
        setLayout(new BorderLayout());
        // When not editable, only the path field is laid out and the browse button is never added.
        add(UI.vert(UI.horiz(label, "spring"),
                (editable ? UI.horiz(pathField, "3", browseBtn) : pathField)),
            BorderLayout.CENTER);
    }
    
    /**
     * Create a File Selector with a mnemonic assigned to the browse button.
     * @param editable A flag indicating whether the path text field is editable.
     * @param selectorType An int flag indicating whether selection mode is files
     * only, directories only, or both.
     * @param labelText A label for the component.
     * @param prop A text property bound to this component.
     * @param mnemonic The mnemonic to assign to the browse button.
     */
    public FileSelector(boolean editable,
                        int selectorType,
                        String labelText,
                        TextProperty prop,
                        int mnemonic)
    {
        // Runs the main constructor first, so browseBtn already exists when the mnemonic is set.
        this(editable, selectorType, labelText, prop);
        browseBtn.setMnemonic(mnemonic);
    }
    
    /**
     * Set the enable state of the browse button.
     * @param enabled Boolean enable setting
     */
    public void setBrowseEnabled(boolean enabled)
    {
        browseBtn.setEnabled(enabled);
    }
    
    private JButton browseBtn = new JButton("Browse...");
}

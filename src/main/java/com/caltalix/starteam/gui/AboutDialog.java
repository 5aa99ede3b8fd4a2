package com.caltalix.starteam.gui;

import com.caltalix.starteam.admintool.AboutBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The client's About box: the admin tool's about box, with the application version below it.
 */
public class AboutDialog extends AboutBox
{
    private JLabel versionLabel = new JLabel();

    public AboutDialog(Frame parent, String title)
    {
        super(parent, title);
        versionLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        getContentPane().add(versionLabel, BorderLayout.CENTER);
    }

    /**
     * Creates the dialog over the frame that holds the given component.
     */
    public static AboutDialog create(Component component, String title)
    {
        AboutDialog dialog = new AboutDialog(JOptionPane.getFrameForComponent(component), title);
        dialog.setLocationRelativeTo(component);
        return dialog;
    }

    public void setVersion(String version)
    {
        versionLabel.setText(version);
    }
}

/*
 * Builds a status strip of bordered labels laid out left to right in a horizontal box. Each setter
 * writes one label's text and usually its tooltip. reset returns them to a single space, which
 * setUser and setServerRelease treat as the blank value. setServerRelease cuts a release string
 * down to its first two parts. setExtraComponent swaps the trailing glue for a caller's component
 * and then re-adds the glue, so the glue stays last.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.utility.IconStrip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends JPanel {

    private static final String ICON_FILE_NAME = "StatusBar.gif";
    private static final String EMPTY = "";
    private static final String DELIMITERS = ". \t\n\r\f";
    private static final String SPACE = " ";
    private static final String DOT = ".";
    private static final int ICON_COUNT = 4;
    /**
     * Loaded once when the class is initialized and shared by every status bar through the state
     * label's IconStrip.
     */
    private static Icon statusIcon = IconLoader.loadIcon("StatusBar.gif");
    private JLabel messageLabel;
    private JLabel stateLabel;
    private JLabel itemLabel;
    private JLabel queryLabel;
    private JLabel userLabel;
    private JLabel manualLabel;
    private JLabel flagLabel;
    private JLabel serverLabel;
    private Box labelBox;

    public StatusBar() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        labelBox = Box.createHorizontalBox();
        // The numbers are fixed pixel widths; the manual label passes -1 so it keeps its natural
        // size.
        messageLabel = createLabel(" ", 230);
        stateLabel = createIconLabel(new IconStrip(statusIcon, 0, 4, false), 185);
        stateLabel.setHorizontalAlignment(2);
        itemLabel = createLabel(" ", 200);
        queryLabel = createLabel(" ", 70);
        userLabel = createLabel(" ", 165);
        manualLabel = createLabel(Res.getString(ResIDs.STATUS_BAR_MANUAL), -1);
        flagLabel = createLabel(" ", 20);
        serverLabel = createLabel(" ", 140);
        labelBox.add(messageLabel);
        labelBox.add(stateLabel);
        labelBox.add(itemLabel);
        labelBox.add(queryLabel);
        labelBox.add(userLabel);
        labelBox.add(manualLabel);
        labelBox.add(flagLabel);
        labelBox.add(serverLabel);
        // The glue must remain the last child, because setExtraComponent removes the last child on
        // the assumption that it is this glue.
        labelBox.add(Box.createHorizontalGlue());
        add(labelBox);
    }

    private JLabel createLabel(String text, int width) {
        JLabel label = new JLabel(text);
        // With a width other than -1, preferred, minimum and maximum widths are all pinned to it
        // so the box neither stretches nor squeezes the label, and the maximum height is capped at
        // 250.
        if (width != -1) {
            label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
            label.setMinimumSize(new Dimension(width, label.getMinimumSize().height));
            label.setMaximumSize(new Dimension(width, 250));
        }
        label.setBorder(new BevelBorder(1));
        return label;
    }

    /**
     * Sizes the label the same way as createLabel but always applies the width, for a label that
     * shows an icon.
     */
    private JLabel createIconLabel(Icon icon, int width) {
        JLabel label = new JLabel(icon);
        label.setBorder(new BevelBorder(1));
        label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
        label.setMinimumSize(new Dimension(width, label.getMinimumSize().height));
        label.setMaximumSize(new Dimension(width, 250));
        return label;
    }

    public void setMessage(String msg) {
        messageLabel.setText(msg);
        messageLabel.setToolTipText(msg);
    }

    /**
     * The icon argument becomes the label's text, and msg appears only as its tooltip.
     */
    public void setState(String icon, String msg) {
        stateLabel.setText(icon);
        stateLabel.setToolTipText(msg);
    }

    public void setItem(String item) {
        itemLabel.setText(item);
        itemLabel.setToolTipText(item);
    }

    /**
     * queryDesc is used only as the tooltip when on; when off the text goes back to a space and
     * the tooltip is removed.
     */
    public void setQuery(boolean on, String queryDesc) {
        if (on) {
            queryLabel.setText(Res.getString(ResIDs.STATUS_BAR_QUERY));
            queryLabel.setToolTipText(queryDesc);
        } else {
            queryLabel.setText(" ");
            queryLabel.setToolTipText(null);
        }
    }

    public void setUser(String userName) {
        // userName must not be null. A single space clears the label; any other name is formatted
        // through the user-display resource and shown in full as the tooltip.
        if (userName.equals(" ")) {
            userLabel.setText(" ");
            userLabel.setToolTipText(null);
        } else {
            userLabel.setText(Res.formatKey(ResIDs.STATUS_BAR_USER_DISPLAY, new Object[] {
                userName
            }));
            userLabel.setToolTipText(userName);
        }
    }

    public void setServerRelease(String ver) {
        String msg;
        if (ver == null || ver.equals(" ")) {
            serverLabel.setText(" ");
            serverLabel.setToolTipText(null);
        } else {
            String text = "";
            // Splits on dots and whitespace and joins at most two tokens with a dot, so "x.y.z"
            // and "x y" give "x.y"; a string made only of delimiters yields empty text that is
            // still formatted.
            StringTokenizer tok = new StringTokenizer(ver, ". \t\n\r\f");
            for (int i = 0; i < 2 && tok.hasMoreTokens(); i++) {
                if (!text.equals("")) {
                    text = (new StringBuffer(String.valueOf(text))).append(".").toString();
                }
                text = (new StringBuffer(String.valueOf(text))).append(tok.nextToken()).toString();
            }

            msg = Res.formatKey(ResIDs.STATUS_BAR_SERVER_RELEASE_DISPLAY, new Object[] {
                text
            });
            serverLabel.setText(msg);
            serverLabel.setToolTipText(msg);
        }
    }

    /**
     * Clears every field that has a setter; the manual label and any extra components are left as
     * they are.
     */
    public void reset() {
        setMessage(" ");
        setState(" ", null);
        setItem(" ");
        setQuery(false, null);
        setUser(" ");
        setServerRelease(" ");
    }

    public void setExtraComponent(JComponent component) {
        component.setBorder(new BevelBorder(1));
        // Only the preferred width is fixed at 100; the height comes from the component's own
        // preferred size.
        component.setPreferredSize(new Dimension(100, component.getPreferredSize().height));
        // Removes the trailing glue, adds the component, then adds new glue, so repeated calls
        // keep earlier extras and keep the glue last.
        labelBox.remove(labelBox.getComponentCount() - 1);
        labelBox.add(component);
        labelBox.add(Box.createHorizontalGlue());
    }
}

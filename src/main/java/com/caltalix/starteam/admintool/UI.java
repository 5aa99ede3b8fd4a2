/*
 * Builds Swing layouts from short nested calls, and shows message and confirm dialogs. The horiz
 * and vert overloads put their arguments in order into a Box through add: a Component goes in as
 * is, "spring" becomes glue, and a numeric string becomes a strut. left, right, top, bottom,
 * hcenter, vcenter and inset are built on top of these. The grid builders use a GridBagLayout with
 * one GridBagConstraints that is changed before each add, so the order of the assignments decides
 * each cell's settings. The multi-line dialogs go through showOptionDialog, which centers the
 * message label and blocks until the dialog closes; processMsgText separately wraps long message
 * lines.
 */
package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class UI
{
    /**
     * Puts the component in a panel with a titled border; BorderLayout.CENTER lets the component
     * take all the space inside the border.
     */
    public static Container titled(String sMsg, Component uiComp)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new TitledBorder(sMsg));
        panel.add(uiComp, BorderLayout.CENTER);
        return panel;
    }

    /**
     * The number is passed as a string, so add turns it into struts: horizontal ones left and
     * right of the component, then vertical ones above and below that row. For example, inset(10,
     * c) gives c a 10-pixel margin on every side.
     */
    public static Component inset(int i, Component component)
    {
        String s = Integer.toString(i);
        return vert(s, horiz(s, component, s), s);
    }

    /**
     * Glue after obj takes all spare width and pushes obj to the left edge; right, top and bottom
     * put the glue on the other side or along the other axis in the same way.
     */
    public static Container left(Object obj)
    {
        return horiz(obj, "spring");
    }

    public static Container right(Object obj)
    {
        return horiz("spring", obj);
    }

    public static Container top(Object obj)
    {
        return vert(obj, "spring");
    }

    public static Container bottom(Object obj)
    {
        return vert("spring", obj);
    }

    /**
     * Each horiz overload adds its parts left to right in argument order and differs from the
     * others only in how many parts it takes.
     */
    public static Container horiz(Object obj)
    {
        Box box = Box.createHorizontalBox();
        add(obj, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3, Object part4)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        add(part4, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3, Object part4, Object part5)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        add(part4, box, true);
        add(part5, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        add(part4, box, true);
        add(part5, box, true);
        add(part6, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        add(part4, box, true);
        add(part5, box, true);
        add(part6, box, true);
        add(part7, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7, Object part8)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        add(part4, box, true);
        add(part5, box, true);
        add(part6, box, true);
        add(part7, box, true);
        add(part8, box, true);
        return wraph(box);
    }

    public static Container horiz(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7, Object part8, Object part9)
    {
        Box box = Box.createHorizontalBox();
        add(part1, box, true);
        add(part2, box, true);
        add(part3, box, true);
        add(part4, box, true);
        add(part5, box, true);
        add(part6, box, true);
        add(part7, box, true);
        add(part8, box, true);
        add(part9, box, true);
        return wraph(box);
    }

    /**
     * Each vert overload stacks its parts top to bottom in argument order, with "spring" and
     * numeric strings becoming vertical glue and struts.
     */
    public static Container vert(Object obj)
    {
        Box box = Box.createVerticalBox();
        add(obj, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4, Object part5)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        add(part5, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        add(part5, box, false);
        add(part6, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        add(part5, box, false);
        add(part6, box, false);
        add(part7, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7, Object part8)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        add(part5, box, false);
        add(part6, box, false);
        add(part7, box, false);
        add(part8, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7, Object part8, Object part9, Object part10, Object part11, Object part12, Object part13)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        add(part5, box, false);
        add(part6, box, false);
        add(part7, box, false);
        add(part8, box, false);
        add(part9, box, false);
        add(part10, box, false);
        add(part11, box, false);
        add(part12, box, false);
        add(part13, box, false);
        return wrapv(box);
    }

    public static Container vert(Object part1, Object part2, Object part3, Object part4, Object part5, Object part6, Object part7, Object part8, Object part9, Object part10, Object part11, Object part12, Object part13, Object part14)
    {
        Box box = Box.createVerticalBox();
        add(part1, box, false);
        add(part2, box, false);
        add(part3, box, false);
        add(part4, box, false);
        add(part5, box, false);
        add(part6, box, false);
        add(part7, box, false);
        add(part8, box, false);
        add(part9, box, false);
        add(part10, box, false);
        add(part11, box, false);
        add(part12, box, false);
        add(part13, box, false);
        add(part14, box, false);
        return wrapv(box);
    }

    /**
     * Glue above and below shares the spare height equally, so obj sits in the vertical middle;
     * hcenter does the same across the width.
     */
    public static Container vcenter(Object obj)
    {
        return vert("spring", obj, "spring");
    }

    public static Container hcenter(Object obj)
    {
        return horiz("spring", obj, "spring");
    }

    /**
     * horizontal true builds into a horizontal box, false into a vertical one. "spring" adds glue that
     * takes up spare space; any other string must be an integer and becomes a fixed strut of that
     * many pixels, else parseInt throws NumberFormatException. A null obj is neither String nor
     * Component and fails on getClass() in the error branch.
     */
    private static void add(Object obj, Box box, boolean horizontal)
    {
        if (obj instanceof String)
        {
            String s = (String)obj;
            if (obj.equals("spring"))
            {
                if (horizontal)
                    box.add(Box.createHorizontalGlue());
                else
                    box.add(Box.createVerticalGlue());
            }
            else
            {
                int i = Integer.parseInt(s);
                if (horizontal)
                    box.add(Box.createHorizontalStrut(i));
                else
                    box.add(Box.createVerticalStrut(i));
            }
        }
        else
        if (obj instanceof Component)
            box.add((Component)obj);
        else
            throw new RuntimeException("invalid argument type: " + obj.getClass().getName());
    }

    /**
     * wraph and wrapv return their argument unchanged; every horiz and vert overload passes its
     * box back through one of them.
     */
    private static Container wraph(Container container)
    {
        return container;
    }

    private static Container wrapv(Container container)
    {
        return container;
    }

    /**
     * Lays out three label/field pairs as the rows of a two-column grid; the overload below does
     * the same with a fourth pair.
     */
    public static Component twocolumngrid(Component lbl1, Component field1, Component lbl2, Component field2, Component lbl3, Component field3)
    {
        Container    cont = new JPanel();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        // fill is set once here and kept for every cell, because addTwoColumnRow changes only
        // gridwidth and weightx.
        gbc.fill  = GridBagConstraints.HORIZONTAL;

        addTwoColumnRow(lbl1, field1, gbc, layout, cont);
        addTwoColumnRow(lbl2, field2, gbc, layout, cont);
        addTwoColumnRow(lbl3, field3, gbc, layout, cont);
        return cont;

    }

    public static Component twocolumngrid(Component lbl1, Component field1, Component lbl2, Component field2, Component lbl3, Component field3, Component lbl4, Component field4)
    {
        Container    cont = new JPanel();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;

        addTwoColumnRow(lbl1, field1, gbc, layout, cont);
        addTwoColumnRow(lbl2, field2, gbc, layout, cont);
        addTwoColumnRow(lbl3, field3, gbc, layout, cont);
        addTwoColumnRow(lbl4, field4, gbc, layout, cont);
        return cont;

    }

    /**
     * Adds one row, with the label and the field each stacked over an 8-pixel vertical strut that
     * spaces the rows apart. The label cell gets gridwidth 1 and weightx 0, and the field cell
     * gets REMAINDER, which ends the row so the next call starts a new one. gridwidth has to be
     * set back to 1 first, because the shared gbc still holds REMAINDER from the previous row's
     * field.
     */
    private static void addTwoColumnRow(Component lbl, Component field,
        GridBagConstraints gbc, GridBagLayout layout, Container cont)
    {
        Container rc0 = vert(lbl, "8");
        Container rc1 = vert(field, "8");
        gbc.gridwidth = 1;
        gbc.weightx   = 0.0;
        layout.setConstraints(rc0, gbc);
        cont.add(rc0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(rc1, gbc);
        cont.add(rc1);
    }

    /**
     * Puts each field in its own row, stretched across the width with a 2-pixel margin on every
     * side. The REMAINDER set after the gridwidth of 1 is what ends the row after each field. The
     * one- and two-field forms also anchor their cells to NORTH.
     */
    public static Component onecolumngrid(Component field1)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.anchor  = GridBagConstraints.NORTH;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        return cont;
    }

    public static Component onecolumngrid(Component field1, Component field2)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.anchor  = GridBagConstraints.NORTH;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        layout.setConstraints(field2, gbc);
        cont.add(field2);
        return cont;
    }
    /**
     * From three fields upward the anchor is left at the GridBagConstraints default, CENTER;
     * otherwise this works like the two-field form.
     */
    public static Component onecolumngrid(Component field1, Component field2, Component field3)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        layout.setConstraints(field2, gbc);
        cont.add(field2);
        layout.setConstraints(field3, gbc);
        cont.add(field3);
        return cont;
    }

    public static Component onecolumngrid(Component field1, Component field2, Component field3,
        Component field4)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        layout.setConstraints(field2, gbc);
        cont.add(field2);
        layout.setConstraints(field3, gbc);
        cont.add(field3);
        layout.setConstraints(field4, gbc);
        cont.add(field4);
        return cont;
    }

    public static Component onecolumngrid(Component field1, Component field2, Component field3,
        Component field4, Component field5)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        layout.setConstraints(field2, gbc);
        cont.add(field2);
        layout.setConstraints(field3, gbc);
        cont.add(field3);
        layout.setConstraints(field4, gbc);
        cont.add(field4);
        layout.setConstraints(field5, gbc);
        cont.add(field5);
        return cont;
    }

    public static Component onecolumngrid(Component field1, Component field2, Component field3,
        Component field4, Component field5, Component field6)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        layout.setConstraints(field2, gbc);
        cont.add(field2);
        layout.setConstraints(field3, gbc);
        cont.add(field3);
        layout.setConstraints(field4, gbc);
        cont.add(field4);
        layout.setConstraints(field5, gbc);
        cont.add(field5);
        layout.setConstraints(field6, gbc);
        cont.add(field6);
        return cont;
    }

    public static Component onecolumngrid(Component field1, Component field2, Component field3,
        Component field4, Component field5, Component field6, Component field7)
    {
        Container    cont = new JPanel();
        final int INSET_SIZE_2PIX = 2;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cont.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX, INSET_SIZE_2PIX);

        gbc.gridwidth = 1;
        gbc.weightx   = 1.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field1, gbc);
        cont.add(field1);
        layout.setConstraints(field2, gbc);
        cont.add(field2);
        layout.setConstraints(field3, gbc);
        cont.add(field3);
        layout.setConstraints(field4, gbc);
        cont.add(field4);
        layout.setConstraints(field5, gbc);
        cont.add(field5);
        layout.setConstraints(field6, gbc);
        cont.add(field6);
        layout.setConstraints(field7, gbc);
        cont.add(field7);
        return cont;
    }

    /**
     * Shows s in a modal message dialog over component, with the library's default title and the
     * information icon.
     */
    public static void warn(Component component, String s)
    {
        JOptionPane.showMessageDialog(component, s);
    }

    /**
     * Same as warn, but with the caller's title and the error icon.
     */
    public static void error(Component component, String s, String sTitle)
    {
        JOptionPane.showMessageDialog(component, s, sTitle, JOptionPane.ERROR_MESSAGE);
    }

    public static boolean confirmDefaultOK(Component component, Object message, String title)
    {
        Object options[] = {
            "OK", "Cancel"
        };
        // -1 and 3 are JOptionPane.DEFAULT_OPTION and QUESTION_MESSAGE, and options[0] makes OK
        // the initial button. The result is the index of the chosen option, so only OK (0) returns
        // true; Cancel gives 1 and closing the window gives CLOSED_OPTION (-1), both false.
        int i = JOptionPane.showOptionDialog(component, message, title, -1, 3, null, options, options[0]);
        return i == 0;
    }

    public static boolean confirmDefaultCancel(Component component, Object message, String title)
    {
        Object options[] = {
            "OK", "Cancel"
        };
        // Same dialog as confirmDefaultOK, but options[1] makes Cancel the initial button, so
        // pressing Enter straight away declines.
        int i = JOptionPane.showOptionDialog(component, message, title, -1, 3, null, options, options[1]);
        return i == 0;
    }

    /**
     * Fills the grid row by row with iNumColumns components per row, each with 5-pixel insets and
     * weightx 1. The first iNumColumns-1 cells of a row get gridwidth 1 and the last gets
     * REMAINDER to close the row. For example, 6 components in 3 columns give two rows: indices
     * 0–2 and 3–5.
     */
    public static Component ncolumngrid(Component components[], int iNumColumns)
    {
        JPanel pan = new JPanel();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        pan.setLayout(layout);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        for (int i = 0; i < components.length; i += iNumColumns)
        {
            gbc.gridwidth = 1;
            gbc.weightx   = 1.0;
            gbc.insets = new Insets(5, 5, 5, 5);
            for (int j = 0; j <= iNumColumns - 2; j++)
                processComponent(pan,components[i + j], layout, gbc);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            processComponent
                (pan,components[i + iNumColumns - 1], layout,
                 gbc);
        }

        return pan;
    }

    /**
     * A null entry is replaced by a JLabel holding one space, so its grid position is still taken
     * and the row keeps its column count.
     */
    private static void processComponent(JPanel pan, Component comp,
                                         GridBagLayout layout, GridBagConstraints gbc)
    {
        if (comp != null)
        {
            layout.setConstraints(comp,gbc);
            pan.add(comp);
        }
        else
        {
            JLabel lbl = new JLabel(" ");
            layout.setConstraints(lbl, gbc);
            pan.add(lbl);
        }
    }

    /**
     * Appends substring to the buffer, inserting '\n' at spaces while the rest is longer than 100
     * chars. Example: a 120-char string whose first space at or after index 85 is at 90 appends
     * chars 0–89, then '\n', then the last 29 chars; the space at 90 is dropped.
     */
    static void addLineSeparator(StringBuffer strBuffToBind, String substring)
    {
        //line separator: cut the substring to an array of substrings and separate
        // them with line_separator symbol

        final int SHIFT = 15;
        final int LINE_LEN = 100;

        while (substring.length() > LINE_LEN)
        {
            //break at a space at position LINE_LEN - SHIFT (85),
            //or else at the first space after that position
            int space = 0;
            if (substring.charAt(LINE_LEN - SHIFT) == ' ')
                space = LINE_LEN - SHIFT;
            else
                space = substring.indexOf(' ', LINE_LEN - SHIFT);

            // indexOf returns -1 when no space follows index 85, which stops the wrapping and
            // appends the remainder as one long line.
            if (space <= 0)
                break;
            strBuffToBind.append(substring.substring(0, space));
            strBuffToBind.append('\n');
            substring = substring.substring(space + 1); //space doesn't get in strings
        }

        // The last piece goes in without a trailing newline; processMsgText adds the newline
        // between original lines.
        strBuffToBind.append(substring);
    }

    /**
     * Splits msg at each '\n', wraps every line through addLineSeparator, and joins the lines
     * again with '\n'. Original breaks are kept, including a trailing one: "abc\n" gives "abc\n",
     * and "" gives "". Any exception, such as a null msg failing on length(), returns msg
     * unchanged.
     */
    public static String processMsgText(String msg)
    {
        String sLongStr = msg;
       try
        {
            int i = 0;

            StringBuffer strBuffToBind = new StringBuffer();

            while (i < msg.length())
            {
                int j = msg.indexOf("\n", i);
                if (j < 0)
                {
                    addLineSeparator(strBuffToBind, msg.substring(i));
                    break;
                }

                addLineSeparator(strBuffToBind, msg.substring(i, j));
                strBuffToBind.append('\n');
                i = j + 1;
            }

            return strBuffToBind.toString();
        }
        catch (Exception e)
        {
            return sLongStr;
        }
   }

    /**
     * Asks a yes/no question with the warning icon; showOptionDialog blocks until the dialog
     * closes, and getValue then holds the choice. Returns YES_OPTION (0) or NO_OPTION (1); any
     * value that is not an Integer leaves -1.
     */
    public static int showMultLineConfirmDlg(Component parent, String title,
        String msg)
    {
        int nRet = -1;
        Icon imageIcon =
            UIManager.getIcon("OptionPane.warningIcon");

        JOptionPane optPane =
            new JOptionPane(
                msg,
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION,
                imageIcon);

        showOptionDialog(optPane, parent, title);

        Object selection = optPane.getValue();
        if (selection instanceof Integer)
            nRet = ((Integer)selection).intValue();
        return nRet;
    }

    /**
     * nIcon picks the error, information or warning icon. Any other value leaves imageIcon null,
     * and the pane then uses the icon for nMsgType. The single "OK" button is also the initial
     * value.
     */
    public static void showMultLineOptionDlg(Component parent, String title,
        String msg, int nIcon, int nMsgType)
    {
        Icon imageIcon = null;
        switch (nIcon)
        {
        	case JOptionPane.ERROR_MESSAGE:
                imageIcon =
                    UIManager.getIcon("OptionPane.errorIcon");
                break;

            case JOptionPane.INFORMATION_MESSAGE:
                imageIcon =
                    UIManager.getIcon("OptionPane.informationIcon");
                break;

			case JOptionPane.WARNING_MESSAGE:
                imageIcon =
                    UIManager.getIcon("OptionPane.warningIcon");
                break;
        }

        JOptionPane optPane =
            new JOptionPane(
                msg,
				nMsgType,
				JOptionPane.DEFAULT_OPTION,
                imageIcon,
                new Object[] {"OK"},
                "OK");
        showOptionDialog(optPane, parent, title);
    }

    /**
     * Searches every JPanel directly inside the pane and keeps the last JLabel found, so lbl ends
     * up as the last label of the last panel that has one, and that label is centered both ways.
     * The cast of child 0 relies on createDialog putting the pane first in the content pane.
     * setModal before show makes show block until the user closes the dialog. dispose runs after
     * that, and pane.getValue can still be read by the caller.
     */
    static void showOptionDialog(JOptionPane pane, Component parent, String title)
    {
        JDialog dlg = pane.createDialog(parent, title);
        JLabel lbl = null;
        javax.swing.JOptionPane optDlgPane =
            (javax.swing.JOptionPane)dlg.getContentPane().getComponent(0);
        for (int i = 0; i < optDlgPane.getComponentCount(); i++)
        {
            if (optDlgPane.getComponent(i) instanceof javax.swing.JPanel)
            {
                JPanel dlgPanel = (JPanel)optDlgPane.getComponent(i);
                for (int j = 0; j < dlgPanel.getComponentCount(); j++)
                {
                    Component comp = dlgPanel.getComponent(j);
                    if (comp instanceof javax.swing.JLabel)
                        lbl = (JLabel)comp;
                }
            }
        }

        if (lbl != null)
        {
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setVerticalAlignment(SwingConstants.CENTER);
        }

        dlg.setResizable(false);
        dlg.setModal(true);
        dlg.show();
        dlg.dispose();
    }

    /**
     * Moves the window so its center is on the screen center: each coordinate is half the screen
     * minus half the window. For example, a 1280x1024 screen and a 400x300 window give (640−200,
     * 512−150) = (440, 362). The window must already be sized (for example by pack); at 0x0 its
     * corner lands on the screen center, and a window larger than the screen gets negative
     * coordinates.
     */
    public static void center(Window win)
    {
        //Center this component on the screen

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // screenCenter is the same Dimension object as screenSize, so halving it also changes
        // screenSize.
        Dimension screenCenter = screenSize;

        Dimension compSize = win.getSize();
        screenCenter.height /= 2;
        screenCenter.width /= 2;
        compSize.height /= 2;
        compSize.width /= 2;

        int x = screenCenter.width - compSize.width;
        int y = screenCenter.height - compSize.height;

        win.setLocation(x, y);
    }

}

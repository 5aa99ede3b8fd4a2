/*
 * Holds a date and lets the user change its day in a modal month calendar while keeping its time
 * of day. selectDate clones the held calendar into a working copy called shown, builds the dialog,
 * and blocks until OK, Cancel or the close box disposes it. While the dialog is open, the step,
 * Today and day buttons change only shown, and fillDays redraws the grid from it after each step.
 * When OK was pressed, only the year, month and day of shown are copied back into the held
 * calendar.
 */
package com.caltalix.starteam.gui.utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Holds a date and lets the user pick another day of it in a month calendar (selectDate). The
 * time of day of the date is kept.
 */
public class DatePicker
{
    /**
     * The held date; getCalendar hands out this same instance, so a caller's changes to it change
     * the picker's date.
     */
    private final Calendar calendar = Calendar.getInstance();

    /** The month shown while the dialog is open, and the day picked in it. */
    private Calendar shown;
    /**
     * Reset to false before each dialog and set true only by OK; it is read after the modal
     * setVisible call returns.
     */
    private boolean accepted;
    private JDialog dialog;
    private JLabel header;
    private JPanel days;

    /**
     * A picker holding the current date and time.
     */
    public DatePicker()
    {
    }

    public Date getDate()
    {
        return calendar.getTime();
    }

    public void setDate(Date date)
    {
        calendar.setTime(date);
    }

    public Calendar getCalendar()
    {
        return calendar;
    }

    /**
     * Shows the month calendar in a modal dialog over the component's window. OK takes the day
     * picked and returns true; Cancel or closing the dialog leaves the date as it was and returns
     * false.
     */
    public boolean selectDate(Component parent, String title)
    {
        // A copy, so that stepping and picking days never touch the held date until OK.
        shown = (Calendar) calendar.clone();
        accepted = false;
        // With no parent, owner stays null and the Frame branch builds an unowned dialog. A parent
        // that is itself a window is used directly, because getWindowAncestor would return the
        // window that encloses it.
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (parent instanceof Window)
            owner = (Window) parent;
        if (owner instanceof Dialog)
            dialog = new JDialog((Dialog) owner, title, true);
        else
            dialog = new JDialog((Frame) owner, title, true);

        JPanel top = new JPanel(new BorderLayout());
        Box left = Box.createHorizontalBox();
        left.add(stepButton(ResIDs.DATECHOOSER_PREV_YEAR_BTN, Calendar.YEAR, -1));
        left.add(stepButton(ResIDs.DATECHOOSER_PREV_MONTH_BTN, Calendar.MONTH, -1));
        Box right = Box.createHorizontalBox();
        right.add(stepButton(ResIDs.DATECHOOSER_NEXT_MONTH_BTN, Calendar.MONTH, 1));
        right.add(stepButton(ResIDs.DATECHOOSER_NEXT_YEAR_BTN, Calendar.YEAR, 1));
        header = new JLabel("", SwingConstants.CENTER);
        top.add(left, BorderLayout.WEST);
        top.add(header, BorderLayout.CENTER);
        top.add(right, BorderLayout.EAST);

        // Zero rows lets the grid grow as needed with seven columns: one row of week-day names,
        // then four to six rows of days.
        days = new JPanel(new GridLayout(0, 7, 2, 2));
        days.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));

        // Today is fixed when the dialog opens, so the button's label and its action agree even if
        // the dialog stays open past midnight.
        final Date today = new Date();
        JButton todayButton = new JButton(Res.formatKey(ResIDs.DATECHOOSER_TODAY_BTN,
            new Object[] { DateFormat.getDateInstance(DateFormat.MEDIUM).format(today) }));
        todayButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Calendar now = Calendar.getInstance();
                now.setTime(today);
                // Moves only the shown month and day; the held date changes only if OK is pressed
                // afterwards.
                shown.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                fillDays();
            }
        });
        JButton ok = new JButton(Res.getString(ResIDs.DIALOG_UTILS_OK_BTN));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                accepted = true;
                dialog.dispose();
            }
        });
        JButton cancel = new JButton(Res.getString(ResIDs.DIALOG_UTILS_CANCEL_BTN));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        GuiUtils.matchSizes(new javax.swing.JComponent[] { ok, cancel });
        Box buttons = Box.createHorizontalBox();
        buttons.add(todayButton);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(ok);
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        content.add(days, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Filled before pack so the dialog is sized for this month's rows; fillDays skips its own
        // pack here because the dialog is not yet visible.
        fillDays();
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // Blocks because the dialog is modal, and returns once one of the buttons or the close box
        // has disposed it.
        dialog.setVisible(true);

        if (accepted)
        {
            // Setting only year, month and day leaves the hour, minute and second of the held date
            // as they were.
            calendar.set(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        }
        dialog = null;
        return accepted;
    }

    private JButton stepButton(String key, final int field, final int amount)
    {
        JButton button = ComponentFactory.createButton(Res.getActionInfo(key), null);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Calendar.add clamps the day to the new month's length, so 31 January stepped one
                // month forward shows 28 or 29 February.
                shown.add(field, amount);
                fillDays();
            }
        });
        return button;
    }

    /**
     * Shows the month of the shown date: the week day names, then one button for each day, the
     * picked day pressed.
     */
    private void fillDays()
    {
        DateFormatSymbols symbols = new DateFormatSymbols();
        header.setText(Res.formatKey(ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, new Object[] {
            symbols.getMonths()[shown.get(Calendar.MONTH)], String.valueOf(shown.get(Calendar.YEAR)) }));
        days.removeAll();
        String[] weekdays = symbols.getShortWeekdays();
        int first = shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++)
        {
            // getShortWeekdays is indexed from SUNDAY (1) to SATURDAY (7), so this rotates the
            // names to begin at the locale's first day. With Monday (2) first, i = 0 gives index 2
            // and i = 6 gives (7 % 7) + 1 = 1, Sunday.
            days.add(new JLabel(weekdays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar start = (Calendar) shown.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        // Empty cells before day 1. If the 1st is a Wednesday (4) and weeks start on Monday (2),
        // this gives (4 - 2 + 7) % 7 = 2; with Sunday (1) first it gives 3.
        int blanks = (start.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < blanks; i++)
        {
            days.add(new JLabel());
        }
        ButtonGroup group = new ButtonGroup();
        // The real length of the shown month, from 28 to 31, including leap-year Februaries.
        int max = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= max; day++)
        {
            final int d = day;
            JToggleButton button = new JToggleButton(String.valueOf(day));
            button.setMargin(new java.awt.Insets(1, 1, 1, 1));
            button.setSelected(day == shown.get(Calendar.DAY_OF_MONTH));
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Only moves the picked day inside the working copy; the button group keeps
                    // just this button pressed.
                    shown.set(Calendar.DAY_OF_MONTH, d);
                }
            });
            group.add(button);
            days.add(button);
        }
        days.revalidate();
        days.repaint();
        // Months need different numbers of week rows, so an open dialog is packed again to fit the
        // new grid.
        if (dialog.isVisible())
            dialog.pack();
    }
}

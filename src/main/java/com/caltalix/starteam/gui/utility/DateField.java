package com.caltalix.starteam.gui.utility;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

import com.caltalix.util.OLEDate;

/**
 * A date and time field: the value as text, which the user may edit, and a button that picks the
 * day from a calendar (DatePicker). Action listeners hear of each date entered or picked. A field
 * made without a date is empty until one is set.
 */
public class DateField extends JPanel
{
    private static final String PICK_TEXT = "...";

    private final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    private final DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    private final JTextField field = new JTextField(14);
    private final JButton pickButton = new JButton(PICK_TEXT);
    private final EventListenerList listeners = new EventListenerList();

    /**
     * An empty field.
     */
    public DateField()
    {
        setLayout(new BorderLayout(2, 0));
        setBorder(BorderFactory.createEmptyBorder());
        pickButton.setMargin(new Insets(0, 2, 0, 2));
        add(field, BorderLayout.CENTER);
        add(pickButton, BorderLayout.EAST);
        field.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireActionPerformed();
            }
        });
        pickButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pick();
            }
        });
    }

    /**
     * A field showing the date.
     */
    public DateField(Date date)
    {
        this();
        setDate(date);
    }

    /**
     * The date and time shown, or null when the field is empty or its text is not a date. A text
     * with the day alone is that day at midnight.
     */
    public Date getDate()
    {
        String text = field.getText().trim();
        if (text.length() == 0)
            return null;
        try
        {
            return format.parse(text);
        }
        catch (ParseException e)
        {
            try
            {
                return dayFormat.parse(text);
            }
            catch (ParseException e2)
            {
                return null;
            }
        }
    }

    public Date getDateTime()
    {
        return getDate();
    }

    /**
     * Shows the date; null empties the field.
     */
    public void setDate(Date date)
    {
        field.setText(date == null ? "" : format.format(date));
    }

    public void setDate(OLEDate date)
    {
        setDate(date == null ? null : date.createDate());
    }

    public void setValue(Date date)
    {
        setDate(date);
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        pickButton.setEnabled(enabled);
    }

    public void addActionListener(ActionListener listener)
    {
        listeners.add(ActionListener.class, listener);
    }

    private void fireActionPerformed()
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, field.getText());
        ActionListener[] all = listeners.getListeners(ActionListener.class);
        for (int i = 0; i < all.length; i++)
        {
            all[i].actionPerformed(event);
        }
    }

    /**
     * Picks a day in the calendar; the time of day shown stays.
     */
    private void pick()
    {
        DatePicker picker = new DatePicker();
        Date date = getDate();
        if (date != null)
            picker.setDate(date);
        if (picker.selectDate(this, Res.getString(ResIDs.SELECT_DATE_TITLE)))
        {
            setDate(picker.getDate());
            fireActionPerformed();
        }
    }
}

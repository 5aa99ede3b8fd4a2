package com.caltalix.starteam.admintool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A widget-agglomerate that allows input of a correctly-formatted time (hours :
 * minutes + am/pm).
 */

public class TimeChooser extends JPanel {
    /*
	 * the current time value represented
	 */
    private int m_time;

    /*
	 * Maximum magnitude of number (24*60).
	 */
    private static final int BASE = 1440;

    /*
	 * The set of labels in the hours box.
	 */
    private static final String[] m_hours;

    /*
	 * The set of possible minutes labels.
	 */
    private static final String[] m_minutes;

    /*
	 * The am/pm labels.
	 */
    private static final String[] m_ampm = { "AM", "PM" };

    /*
	 * The components
	 */
    private JComboBox m_hoursBox;

    /**
     * The time is held as minutes since midnight, 0..1439, and -1 means no time.
     */
    private JComboBox m_minutesBox;

    private JComboBox m_ampmBox;

    private Vector listeners;

    /*
	 * Flag used to indicate that the component model for the time chooser is
	 * being updated. Used to prevent notification of change events during the
	 * internal updates performed by setTime() method.
	 */
    private boolean updating = false;

    // Initialize the labels
    static {
        // Index i shows hour i+1, so index 11 is "12". hourIndex and getSelectedTime depend on
        // this layout.
        m_hours = new String[12];
        for (int i = 0; i < m_hours.length; i++)
            m_hours[i] = i < 10 ? " " + (i + 1) : "" + (i + 1);

        m_minutes = new String[60];
        for (int i = 0; i < m_minutes.length; i++) {
            // Minutes are zero-padded "00".."59", and the index equals the minute.
            m_minutes[i] = i < 10 ? "0" + i : "" + i;
        }
    }

    /*
	 * Construct the chooser with an initial time (for defaulting)
	 */
    public TimeChooser(int time) {
        // Values are reduced modulo 1440. An input of -1 stays -1, which setTime treats as no
        // time.
        m_time = time % BASE;
        init();
    }

    /**
	 * Get the time value
	 */
    public int getTime() {
        return m_time;
    }

    /**
	 * Sets the time value. This method causes an action event to be fired from
	 * this component.
	 */
    public void setTime(int time) {
        try {
            // updating mutes the combo listeners while the boxes are set. The finally block clears
            // it and fires exactly one change event, even if setting a box throws.
            updating = true;

            if (time == -1) {
                m_time = -1;
                updateBoxes();

                // An index of -1 leaves each box with no selection.
                m_hoursBox.setSelectedIndex(-1);
                m_minutesBox.setSelectedIndex(-1);
                m_ampmBox.setSelectedIndex(-1);
            } else {
                m_time = time % BASE;
                updateBoxes();

                m_hoursBox.setSelectedIndex(hourIndex());
                m_minutesBox.setSelectedIndex(minuteIndex());
                m_ampmBox.setSelectedIndex(ampmIndex());
            }
        } finally {
            updating = false;
            notifyChanged();
        }
    }

    /*
	 * Index of the selected hour
	 */
    private int hourIndex() {
        // 13:30 is 810 minutes; 810/60 = 13, 13%12 = 1, giving index 0, label "1". Both 0 and 720
        // give x = 0, so index 11, label "12".
        int x = (m_time / 60) % 12;
        return x == 0 ? 11 : x - 1;
    }

    /*
	 * Index of the selected minute
	 */
    private int minuteIndex() {
        return m_time % 60;
    }

    /*
	 * Index of the selected am/pm
	 */
    private int ampmIndex() {
        // Values below 720 are AM.
        return m_time < BASE / 2 ? 0 : 1;
    }

    /*
	 * The time value specified by the control's current values.
	 */
    private int getSelectedTime() {
        int h = m_hoursBox.getSelectedIndex();
        // This inverts hourIndex. With index 11, PM, and minute 5, the result is (0+12)*60+5 =
        // 725, which is 12:05 PM.
        h = h == 11 ? 0 : h + 1; // base 1
        h += (m_ampmBox.getSelectedIndex()) * 12;
        return h * 60 + m_minutesBox.getSelectedIndex();
    }

    /**
	 * Initialize the hours, minutes and am/pm combo boxes
	 */
    private void init() {
        // listeners must exist before setTime, because its finally block calls notifyChanged.
        listeners = new Vector();
        ActionListener chosen = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    if (!updating) {
                        m_time = getSelectedTime();
                        notifyChanged();
                    }
                } catch (Throwable t) {
                    ErrorHandler.showError(TimeChooser.this, t);
                }
            }
        };

        m_hoursBox = new JComboBox(m_hours);
        m_minutesBox = new JComboBox(m_minutes);
        m_ampmBox = new JComboBox(m_ampm);

        // Select the initial time
        setTime(m_time);

        // Listeners are attached after the initial setTime, so the initial selection never runs
        // the chosen listener.
        m_hoursBox.addActionListener(chosen);
        m_minutesBox.addActionListener(chosen);
        m_ampmBox.addActionListener(chosen);

        m_hoursBox.setEditable(false);
        m_minutesBox.setEditable(false);
        m_ampmBox.setEditable(false);

        m_hoursBox.setMaximumRowCount(12);
        m_minutesBox.setMaximumRowCount(10);
        m_ampmBox.setMaximumRowCount(2);

        add(UI.horiz("spring", m_hoursBox, new JLabel(":"), m_minutesBox,
                m_ampmBox, "spring"));
    }

    /**
	 * Support for enabling/disabling.
	 */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBoxes();
    }

    /**
     * The boxes are on only while the chooser is enabled and holds a time, so neither
     * setEnabled(true) with no time nor setTime on a disabled chooser turns them on.
     */
    private void updateBoxes() {
        boolean boxes = isEnabled() && m_time != -1;
        m_hoursBox.setEnabled(boxes);
        m_minutesBox.setEnabled(boxes);
        m_ampmBox.setEnabled(boxes);
    }

    /**
	 * Register for action events when time changes.
	 */
    public void addActionListener(ActionListener l) {
        // A listener already registered is not added twice.
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    /**
	 * Unregister for action events when time changes.
	 */
    public void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }

    /**
	 * Called when time value has changed. Send action event to all listeners.
	 */
    private void notifyChanged() {
        if (!listeners.isEmpty()) {
            // One event object is shared by all listeners.
            ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_FIRST,
                    "timechanged");
            for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
                ActionListener l = (ActionListener) e.nextElement();
                try {
                    // An exception from one listener is swallowed so the rest are still notified.
                    l.actionPerformed(ae);
                } catch (Exception e2) {
                }
            }
        }
    }
}

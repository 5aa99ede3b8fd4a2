/*
 * Keeps one button per component with new items, keyed by the component's GUID. Additions,
 * removals and clearing are each run on the Swing event thread and end with a revalidate and
 * repaint. Each button carries its GUID as a string in its action command. actionPerformed
 * rebuilds a GUID from that string and passes it to the single listener set through
 * onItemSelected.
 */
package com.caltalix.starteam.gui;

import com.caltalix.util.GUID;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The client's tray of new-item notices, shown in the main window: one button for each component
 * (item type) with new items; pressing it hands the component's GUID to the listener registered
 * by the ViewTracker, which opens the component's NotificationFrame.
 */
public class NotificationTray extends JPanel implements ItemSelectionListener2, ActionListener
{
    /**
     * Stays null until onItemSelected is called; until then, button presses do nothing.
     */
    private GuidListener listener = null;
    /**
     * Maps each component GUID to its button, so that a repeated notice adds no second button and
     * a removal can find the button to take off the panel.
     */
    private Hashtable buttons = new Hashtable();

    public NotificationTray()
    {
        // Buttons line up from the right, 2 pixels apart, with no vertical gap.
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    }

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    public void onItemSelected(GuidListener listener)
    {
        this.listener = listener;
    }

    public void onItemDeselected(ItemSelectionEvent event)
    {
    }

    /**
     * The component has new items: its button appears (once).
     */
    public void onComponentAdded(final GUID componentGUID)
    {
        // Notices may arrive off the event thread, so the Swing work is routed through
        // runOnEventThread.
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                if (buttons.get(componentGUID) == null)
                {
                    JButton button = new JButton(Res.getString(ResIDs.NOTIFICATION_FRAME_NEW_ITEMS));
                    // The action command holds the GUID text that actionPerformed parses back into
                    // a GUID.
                    button.setName(componentGUID.toString());
                    button.setActionCommand(componentGUID.toString());
                    button.addActionListener(NotificationTray.this);
                    buttons.put(componentGUID, button);
                    add(button);
                    revalidate();
                    repaint();
                }
            }
        });
    }

    public void onComponentRemoved(final GUID componentGUID)
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                // Hashtable.remove returns null for a component that has no button, so an unknown
                // GUID changes nothing.
                JButton button = (JButton) buttons.remove(componentGUID);
                if (button != null)
                {
                    remove(button);
                    revalidate();
                    repaint();
                }
            }
        });
    }

    public void onSelectionCleared()
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                // The map is emptied along with the panel; otherwise a later onComponentAdded for
                // a cleared component would find a stale entry and show no button.
                buttons.clear();
                removeAll();
                revalidate();
                repaint();
            }
        });
    }

    public void actionPerformed(ActionEvent e)
    {
        if (listener != null)
            listener.accept(new GUID(e.getActionCommand()));
    }

    private static void runOnEventThread(Runnable r)
    {
        // On the event thread the work runs at once, before this method returns; from any other
        // thread it is queued.
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }
}

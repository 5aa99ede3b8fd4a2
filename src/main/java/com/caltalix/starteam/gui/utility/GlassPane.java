package com.caltalix.starteam.gui.utility;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * The waiting pane laid over a window while GuiUtils runs a task: it shows the wait cursor, takes
 * the mouse events, and has its window swallow key events while it is visible.
 */
public class GlassPane extends JComponent
{
    /**
     * A window that can swallow its key events while its glass pane is up.
     */
    public interface FrameListener
    {
        public void setConsumeKeys(boolean consume);
    }

    private final FrameListener listener;

    public GlassPane(FrameListener listener)
    {
        this.listener = listener;
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseAdapter() {});
        addKeyListener(new KeyAdapter() {});
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (listener != null)
        {
            listener.setConsumeKeys(visible);
        }
    }
}

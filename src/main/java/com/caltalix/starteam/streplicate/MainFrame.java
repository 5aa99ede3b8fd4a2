package com.caltalix.starteam.streplicate;

import javax.swing.JFrame;

/**
 * Main window of the view manager, opened from the client by GuiUtils.showMainFrame.
 */
public class MainFrame extends JFrame
{
    private static final String TITLE = "View Manager";

    private MainFrame(boolean exitOnClose)
    {
        super(TITLE);
        setDefaultCloseOperation(exitOnClose ? EXIT_ON_CLOSE : DISPOSE_ON_CLOSE);
        setSize(600, 400);
    }

    /**
     * @param exitOnClose true when the view manager runs on its own, so closing it ends the
     *                    program; the client passes false
     */
    public static MainFrame create(boolean exitOnClose)
    {
        return new MainFrame(exitOnClose);
    }
}

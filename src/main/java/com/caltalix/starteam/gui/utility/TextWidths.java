package com.caltalix.starteam.gui.utility;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTree;

/**
 * Small helpers of the client: text widths, temporary files, drag and drop action codes and
 * binding actions to buttons.
 */
public class TextWidths
{
    /**
     * A drag that ends in a move takes the items out of the list they were dragged from, which
     * must then be refreshed.
     */
    private static final int REFRESH_ACTION = DnDConstants.ACTION_MOVE;

    /** What the client's trees and lists let the user do by dragging: move or share. */
    private static final int DRAG_ACTIONS = DnDConstants.ACTION_MOVE | DnDConstants.ACTION_LINK;

    private static final JLabel measure = new JLabel();

    private TextWidths()
    {
    }

    /**
     * Width in pixels of the text in the font.
     */
    public static int stringWidth(String text, Font font)
    {
        return measure.getFontMetrics(font).stringWidth(text);
    }

    public static int getTextWidth(String text, Font font)
    {
        return stringWidth(text, font);
    }

    /**
     * A new temporary file, deleted when the program ends. The extension may be given with or
     * without its dot.
     */
    public static File createTempFile(String prefix, String extension) throws IOException
    {
        String suffix = "";
        if (extension != null && extension.length() > 0)
        {
            suffix = extension.startsWith(".") ? extension : "." + extension;
        }
        File file = File.createTempFile(prefix, suffix);
        file.deleteOnExit();
        return file;
    }

    /**
     * The file system path of the path part of a file URL.
     */
    public static String toFilePath(String urlPath)
    {
        try
        {
            return URLDecoder.decode(urlPath.replaceAll("\\+", "%2B"), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return urlPath;
        }
    }

    public static int getMoveAction()
    {
        return DnDConstants.ACTION_MOVE;
    }

    /** Sharing an item in another folder is a link to the same item. */
    public static int getShareAction()
    {
        return DnDConstants.ACTION_LINK;
    }

    public static int getRefreshAction()
    {
        return REFRESH_ACTION;
    }

    /** The drag actions of the folder, label and query trees. */
    public static int getInstance()
    {
        return DRAG_ACTIONS;
    }

    /** The drag actions of the item list. */
    public static int getDefault()
    {
        return DRAG_ACTIONS;
    }

    /** The drag actions of the item trees. */
    public static int getSupportedActions()
    {
        return DRAG_ACTIONS;
    }

    /**
     * Rows of the tree take the height their renderer gives, so labels in the bold font of
     * unread items fit as well as plain ones.
     */
    public static void install(JTree tree)
    {
        tree.setRowHeight(0);
    }

    public static Cursor getLinkCursor()
    {
        return DragSource.DefaultLinkDrop;
    }

    /**
     * The button runs the action and follows its enabled state.
     */
    public static void bindAction(AbstractButton button, Action action)
    {
        button.setAction(action);
    }
}

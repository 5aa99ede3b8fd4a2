package com.caltalix.starteam.gui.visdiff;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The styles of the change types (same, add, del, repl, miss, move) of a diff, and the factory of
 * the views that paint a DiffModel line by line in the color of each line's change type. Deleted
 * text is struck through.
 *
 * In wrapping form the views fit a narrow column (the row header beside the text) and paint each
 * line's number instead of its text; lines missing from the file get no number.
 */
class StyleSet extends StyleContext implements ViewFactory
{
   /** The text of each line is painted. */
   public static final int MODE_TEXT = 0;
   /** The number of each line is painted instead of its text. */
   public static final int MODE_LINE_NUMBERS = 1;

   private static final String[] TYPE_NAMES = { "same", "add", "del", "repl", "miss", "move" };
   private static final Color[] TYPE_COLORS =
      { Color.black, Color.blue, Color.red, new Color(0, 128, 0), Color.gray, Color.magenta };
   private static final float GUTTER_WIDTH = 50.0f;

   private Style[] styles = new Style[TYPE_NAMES.length];
   private Color[] colors = null;
   private boolean wrapping = false;
   private int mode = MODE_TEXT;

   public StyleSet()
   {
      Style parent = getStyle(StyleContext.DEFAULT_STYLE);
      for (int i = 0; i < TYPE_NAMES.length; i++)
      {
         styles[i] = addStyle(TYPE_NAMES[i], parent);
         StyleConstants.setForeground(styles[i], TYPE_COLORS[i]);
      }
   }

   public void setWrapping(boolean wrapping)
   {
      this.wrapping = wrapping;
   }

   public void setMode(int mode)
   {
      this.mode = mode;
   }

   /**
    * Drops the colors read from the styles, so that changed styles are read again.
    */
   public void refresh()
   {
      colors = null;
   }

   Color getForeground(int type)
   {
      if (type < 0 || type >= styles.length)
         return Color.black;
      if (colors == null)
         colors = new Color[styles.length];
      if (colors[type] == null)
         colors[type] = StyleConstants.getForeground(styles[type]);
      return colors[type];
   }

   private boolean isNumbered()
   {
      return wrapping || mode == MODE_LINE_NUMBERS;
   }

   public View create(Element elem)
   {
      return new LineView(elem);
   }

   private class LineView extends PlainView
   {
      LineView(Element elem)
      {
         super(elem);
      }

      public float getPreferredSpan(int axis)
      {
         if (axis == View.X_AXIS && wrapping)
            return GUTTER_WIDTH;
         return super.getPreferredSpan(axis);
      }

      protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException
      {
         Document doc = getDocument();
         int type = 0;
         if (doc instanceof DiffModel)
            type = ((DiffModel) doc).getChangeTypeAt(p0);
         g.setColor(getForeground(type));

         int end = x;
         if (!isNumbered())
         {
            Segment line = getLineBuffer();
            doc.getText(p0, p1 - p0, line);
            end = Utilities.drawTabbedText(line, x, y, g, this, p0);
         }
         else if (doc instanceof DiffModel && type != 4 && (p0 != 0 || doc.getLength() > 0))
         {
            String number = Integer.toString(((DiffModel) doc).getLineIndex(p0) + 1);
            g.drawString(number, x, y);
            end = x + g.getFontMetrics().stringWidth(number);
         }
         if (type == 2 && end > x && !isNumbered())
            g.drawLine(x, y - 4, end, y - 4);
         return end;
      }

      protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException
      {
         return drawUnselectedText(g, x, y, p0, p1);
      }
   }
}

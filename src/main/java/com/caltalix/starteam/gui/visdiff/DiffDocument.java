/*
 * Holds the merged diff text as a plain document and records beside it where each run of a change
 * type (same, add, del, repl, miss, move) begins. The text is built by appending: addChangeMarker
 * stamps the current document length with a type code before the run's text is inserted, so
 * markers stay in ascending offset order. Offset queries scan that marker list to find the type at
 * a position, or the next or previous changed or unchanged run. A lazily built line index map
 * turns document lines into line numbers that skip "miss" lines, and every insert or remove clears
 * it.
 */
package com.caltalix.starteam.gui.visdiff;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

class DiffDocument extends PlainDocument implements DiffModel
{

   public DiffDocument()
   {
      // Starts the gap buffer with room for 1024 characters; it grows as text is appended.
      super(new GapContent(1024));
      markers = new Vector();
      typeCodes = new Hashtable();

      // Style names map to the integer codes that markers hold and getChangeTypeAt returns;
      // buildLineIndexMap relies on "miss" being 4.
      typeCodes.put("same", new Integer(0));
      typeCodes.put("add", new Integer(1));
      typeCodes.put("del", new Integer(2));
      typeCodes.put("repl", new Integer(3));
      typeCodes.put("miss", new Integer(4));
      typeCodes.put("move", new Integer(5));

      unchangedType = ((Integer) typeCodes.get("same")).intValue();
   }

   public int getLineCount()
   {
      return getDefaultRootElement().getElementCount();
   }

   /**
    * Returns the counted number of the last document line from the line index map, or -1 when
    * there are no lines or the map is shorter than the line count.
    */
   public int getLastChangeLine()
   {
      int lastLine = -1;
      int lineCount = getDefaultRootElement().getElementCount();
      int[] map = getLineIndexMap();
      if (0 < lineCount && lineCount <= map.length)
      {
         lastLine = map[lineCount - 1];
      }

      return lastLine;
   }

   /**
    * Unknown style names are ignored, and a name with the same code as the previous marker adds
    * nothing, so consecutive runs of one type collapse into a single marker. lastType starts at
    * -1, so the first known name always adds one.
    */
   public void addChangeMarker(String styleName)
   {
      Integer type = (Integer) typeCodes.get(styleName);

      if (type != null && type.intValue() != lastType)
      {
         lastType = type.intValue();
         markers.addElement(new ChangeMarker(getLength(), type.intValue()));
      }

   }

   /**
    * Keeps the type of the last marker at or before offset. With markers at 0 (same) and 40 (add),
    * offset 39 gives 0 and offset 40 gives 1. Before the first marker, or with no markers, the
    * result is 0.
    */
   public int getChangeTypeAt(int offset)
   {
      int type = 0;
      Enumeration markersEnum = markers.elements();
      while (markersEnum.hasMoreElements())
      {
         ChangeMarker marker = (ChangeMarker) markersEnum.nextElement();
         if (marker.getOffset() <= offset)
         {
            type = marker.getType();
         }
      }

      return type;
   }

   /**
    * Maps an offset to its line element, then to that line's map entry; -1 when the line lies past
    * the end of the map.
    */
   public int getLineIndex(int offset)
   {
      int index = -1;
      int[] map = getLineIndexMap();
      Element defaultElement = getDefaultRootElement();
      int elementIndex = defaultElement.getElementIndex(offset);
      if (elementIndex < map.length)
      {
         index = map[elementIndex];
      }
      return index;
   }

   /**
    * Returns the offset of the first changed (non-same) marker strictly after offset, or 0 when
    * there is none, so 0 stands both for "not found" and for the start of the document.
    */
   public int nextChangeOffset(int offset)
   {
      int next = 0;
      Enumeration markersEnum = markers.elements();
      while (markersEnum.hasMoreElements())
      {
         ChangeMarker marker = (ChangeMarker) markersEnum.nextElement();
         if (marker.getOffset() > offset && marker.getType() != unchangedType)
         {
            next = marker.getOffset();
            break;
         }
      }

      return next;
   }

   /**
    * Walks markers in order until one reaches offset, keeping the last changed one seen; the
    * result is 0 when no changed marker lies before offset.
    */
   public int previousChangeOffset(int offset)
   {
      int prev = 0;
      Enumeration markersEnum = markers.elements();
      while (markersEnum.hasMoreElements())
      {
         ChangeMarker marker = (ChangeMarker) markersEnum.nextElement();
         if (marker.getOffset() >= offset)
         {
            break;
         }
         if (marker.getType() != unchangedType)
         {
            prev = marker.getOffset();
         }
      }

      return prev;
   }

   /**
    * Mirror of nextChangeOffset for unchanged runs: the first "same" marker after offset, else 0.
    */
   public int nextSameOffset(int offset)
   {
      int next = 0;
      Enumeration markersEnum = markers.elements();
      while (markersEnum.hasMoreElements())
      {
         ChangeMarker marker = (ChangeMarker) markersEnum.nextElement();
         if (marker.getOffset() > offset && marker.getType() == unchangedType)
         {
            next = marker.getOffset();
            break;
         }
      }

      return next;
   }

   /**
    * Mirror of previousChangeOffset for unchanged runs: the last "same" marker before offset, else
    * 0.
    */
   public int previousSameOffset(int offset)
   {
      int prev = 0;
      Enumeration markersEnum = markers.elements();
      while (markersEnum.hasMoreElements())
      {
         ChangeMarker marker = (ChangeMarker) markersEnum.nextElement();
         if (marker.getOffset() >= offset)
         {
            break;
         }
         if (marker.getType() == unchangedType)
         {
            prev = marker.getOffset();
         }
      }

      return prev;
   }

   /*
    * ----------------------------------------------------------------------------- PlainDocument overrides
    * -----------------------------------------------------
    */

   public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
   {
      // The cached map is cleared before the edit so the next getLineIndexMap rebuilds it from the
      // new lines.
      invalidateLineIndexMap();
      super.insertString(offset, str, a);
   }

   public void remove(int offs, int len) throws BadLocationException
   {
      invalidateLineIndexMap();
      super.remove(offs, len);
   }

   /**
    * Builds the map on first use after construction or an edit and returns the same array until
    * the next edit; adding markers does not clear it.
    */
   public int[] getLineIndexMap()
   {
      if (lineIndexMap == null)
      {
         lineIndexMap = buildLineIndexMap();
      }
      return lineIndexMap;
   }

   /**
    * Each entry counts the non-miss lines before that line. With line types same, miss, add the
    * map is 0, 1, 1: the miss line and the add line after it share number 1. A line's type is
    * taken at its start offset.
    */
   private int[] buildLineIndexMap()
   {
      Element defaultElement = getDefaultRootElement();
      int elementCount = defaultElement.getElementCount();
      int[] map = new int[elementCount];
      int actIndex = 0;
      for (int i = 0; i < elementCount; i++)
      {
         map[i] = actIndex;
         Element lineElement = defaultElement.getElement(i);
         int baseType = getChangeTypeAt(lineElement.getStartOffset());
         // lines of the "miss" type do not count
         if (baseType != 4)
         {
            actIndex++;
         }
      }

      return map;
   }

   private void invalidateLineIndexMap()
   {
      lineIndexMap = null;
   }

   private int[] lineIndexMap = null;

   /**
    * One marker: the document offset where a run starts and that run's type code.
    */
   private class ChangeMarker
   {
      ChangeMarker(int offset, int type)
      {
         this.offset = offset;
         this.type = type;
      }

      public int getType()
      {
         return type;
      }

      public void setType(int type)
      {
         this.type = type;
      }

      public int getOffset()
      {
         return offset;
      }

      public void setOffset(int offset)
      {
         this.offset = offset;
      }

      private int type;
      private int offset;
   }

   /**
    * Code of "same", read from typeCodes so the navigation methods can tell changed runs from
    * unchanged ones.
    */
   private int unchangedType;
   /**
    * Code of the last marker added; -1 so that no real code matches before the first marker.
    */
   private int lastType = -1;
   private Vector markers = null;
   private Hashtable typeCodes = null;

}

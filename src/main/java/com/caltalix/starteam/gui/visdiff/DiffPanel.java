/*
 * Shows one side of a diff: a non-wrapping editor pane inside a scroll pane, a row header pane
 * that can share the same DiffModel, and status and encoding labels above them. Line navigation
 * turns a line number into its start offset, asks the model for the next or previous changed or
 * unchanged run, and turns the answer back into a line. Scrolling is exposed through the scroll
 * bars' models and the viewport position, and the vertical bar itself is never shown. The caret's
 * selection state is published as the bound property "selectionPresent", and editor kit actions
 * are run by name through performAction.
 */
package com.caltalix.starteam.gui.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

class DiffPanel extends JPanel implements DiffView
{
   /**
    * Editor pane that never stretches to the viewport width, so long lines run off to the right
    * instead of wrapping.
    */
   private static class NonWrappingEditorPane extends JEditorPane
   {
      private final DiffPanel panel;

      private NonWrappingEditorPane(DiffPanel panel)
      {
         this.panel = panel;
      }

      /**
       * Returning false makes the scroll pane keep the view at its preferred width, which brings
       * up the horizontal scroll bar.
       */
      public boolean getScrollableTracksViewportWidth()
      {
         // force the widget to accept horizontal scrollbars
         return false;
      }
   }

   /**
    * Caret listener that reports only changes between having and not having a selection, so the
    * panel fires once per change rather than on every caret move.
    */
   private static class SelectionChangeNotifier implements ChangeListener
   {
      SelectionChangeNotifier(DiffPanel panel)
      {
         this.panel = panel;
         this.wasSelected = false;
      }

      public void stateChanged(ChangeEvent e)
      {
         Caret caret = (Caret) e.getSource();
         // A selection exists when dot and mark differ; a bare caret has them equal.
         boolean isSelected = caret.getDot() != caret.getMark();
         if (isSelected != wasSelected)
         {
            wasSelected = isSelected;
            panel.setSelectionPresent(isSelected);
         }
      }

      private boolean wasSelected;
      private final DiffPanel panel;
   }

   /**
    * Exact, case-sensitive match against the toolkit's font name list; the Frame is created only
    * to reach a Toolkit.
    */
   private boolean isFontAvailable(String name)
   {
      Toolkit toolkit = (new Frame()).getToolkit();
      String[] fontList = toolkit.getFontList();
      for (int i = 0; i < fontList.length; i++)
      {
         if (name.equals(fontList[i]))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Builds the row header pane with its own kit and style set; unlike the main pane it wraps
    * lines, and it is read-only.
    */
   private JEditorPane createRowHeaderPane()
   {
      JEditorPane pane = new JEditorPane();
      DiffEditorKit kit = new DiffEditorKit();
      pane.setEditorKitForContentType(CONTENT_TYPE, kit);
      pane.setContentType(CONTENT_TYPE);

      pane.setBackground(Color.white);
      pane.setEditable(false);
      kit.getStyleSet().setWrapping(true);
      return pane;
   }

   public DiffPanel()
   {
      // Create the property-change dispatcher object.
      changeSupport = new PropertyChangeSupport(this);

      setLayout(new BorderLayout());

      textPane = new NonWrappingEditorPane(this);

      DiffEditorKit kit = new DiffEditorKit();
      textPane.setEditorKitForContentType(CONTENT_TYPE, kit);
      textPane.setContentType(CONTENT_TYPE);

      JEditorPane editorPane = textPane; // convenience

      editorPane.setBackground(Color.white);
      editorPane.setEditable(false);
      // Tells this panel whenever a selection appears or goes away.
      editorPane.getCaret().addChangeListener(new SelectionChangeNotifier(this));

      // The kit's actions are collected into a table so performAction can look them up by name.
      Hashtable actionsTable = buildActionMap(kit);
      setActions(actionsTable);

      // The row header pane keeps its own empty document until setDiffDocument gives both panes
      // the same model.
      document = new DiffDocument();
      editorPane.setDocument(document);

      // Courier is used only when "Monospaced" is missing from the toolkit's list; either way the
      // font is 12 point plain, and the row header gets the same font.
      String fontName = MONOSPACED_FONT_NAME; // preferred font
      if (!isFontAvailable(fontName))
      {
         fontName = FALLBACK_FONT_NAME; // another common monospaced font
      }

      Font font = new Font(fontName, Font.PLAIN, 12);
      editorPane.setFont(font);

      scrollPane = new JScrollPane();
      // The vertical bar is hidden, but vertical scrolling still works through the bar's model,
      // which getVerticalScrollModel exposes.
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setViewportView(textPane);

      // Create the row header pane.
      rowHeaderPane = createRowHeaderPane();
      rowHeaderPane.setFont(font);
      scrollPane.setRowHeaderView(rowHeaderPane);

      scrollPane.setMinimumSize(new Dimension(10, 10));

      statusLabel = new JLabel(statusText);
      encodingLabel = new JLabel();

      JPanel statusPanel = new JPanel();
      statusPanel.setLayout(new BorderLayout());

      Box statusLabels = Box.createVerticalBox();

      statusLabels.add(statusLabel);
      statusLabels.add(encodingLabel);

      statusPanel.add(statusLabels, BorderLayout.NORTH);

      add(statusPanel, BorderLayout.NORTH);
      add(scrollPane, BorderLayout.CENTER);

   } // DiffPanel

   public void setSource(ParsedCharSequence newSource)
   {
      source = newSource;
   }

   public ParsedCharSequence getSource()
   {
      return source;
   }

   /**
    * Both panes are switched to the new model so the row header shows the same lines as the text.
    */
   public void setDiffDocument(DiffModel newDocument)
   {
      document = newDocument;
      textPane.setDocument(document);
      rowHeaderPane.setDocument(document);
   }

   public DiffModel getDiffDocument()
   {
      return document;
   }

   public String getStatusText()
   {
      return statusText;
   }

   public void setStatusText(String newText)
   {
      statusText = newText;
      statusLabel.setText(statusText);
   }

   public void setEncoding(String newEncoding)
   {
      encoding = newEncoding;
      encodingLabel.setText(Res.formatKey(ResIDs.SHOW_ENCODING_LABEL, new Object[] { encoding }));
   }

   public boolean isRowHeaderVisible()
   {
      return rowHeaderVisible;
   }

   /**
    * Removing the row header view only detaches it; the pane and its document stay ready to be put
    * back.
    */
   public void setRowHeaderVisible(boolean visible)
   {
      rowHeaderVisible = visible;
      if (rowHeaderVisible)
      {
         scrollPane.setRowHeaderView(rowHeaderPane);
      }
      else
      {
         scrollPane.setRowHeaderView(null);
      }
   }

   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      return textPane.getScrollableUnitIncrement(visibleRect, orientation, direction);
   }

   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      return textPane.getScrollableBlockIncrement(visibleRect, orientation, direction);
   }

   public BoundedRangeModel getVerticalScrollModel()
   {
      return scrollPane.getVerticalScrollBar().getModel();
   }

   public BoundedRangeModel getHorizontalScrollModel()
   {
      return scrollPane.getHorizontalScrollBar().getModel();
   }

   /**
    * Converts the viewport's top-left view position to a document offset and then to the index of
    * the line that holds it.
    */
   public int getFirstVisibleLine()
   {
      Point viewPosition = scrollPane.getViewport().getViewPosition();
      int index = textPane.viewToModel(viewPosition);
      return document.getDefaultRootElement().getElementIndex(index);
   }

   /**
    * lineNo must be a valid line index; the viewport is moved so that line's start sits at its
    * top-left corner.
    */
   public void scrollToLine(int lineNo) throws BadLocationException
   {
      Element lineElement = document.getDefaultRootElement().getElement(lineNo);
      Rectangle r = textPane.modelToView(lineElement.getStartOffset());
      Point p = r.getLocation();
      scrollPane.getViewport().setViewPosition(p);
   }

   public int nextChangeLine(int afterLine)
   {
      Element defaultElement = document.getDefaultRootElement();
      Element afterLineElement = defaultElement.getElement(afterLine);
      int afterOffset = afterLineElement.getStartOffset();
      int nextChange = document.nextChangeOffset(afterOffset);
      return defaultElement.getElementIndex(nextChange);
   }

   public int previousChangeLine(int beforeLine)
   {
      Element defaultElement = document.getDefaultRootElement();
      Element beforeLineElement = defaultElement.getElement(beforeLine);
      int beforeOffset = beforeLineElement.getStartOffset();
      int prevChange = document.previousChangeOffset(beforeOffset);
      return defaultElement.getElementIndex(prevChange);
   }

   /**
    * Same conversion as nextChangeLine, looking for the next unchanged run instead.
    */
   public int nextSameLine(int afterLine)
   {
      Element defaultElement = document.getDefaultRootElement();
      Element afterLineElement = defaultElement.getElement(afterLine);
      int afterOffset = afterLineElement.getStartOffset();
      int nextSame = document.nextSameOffset(afterOffset);
      return defaultElement.getElementIndex(nextSame);
   }

   /**
    * Same conversion as previousChangeLine, for unchanged runs.
    */
   public int previousSameLine(int beforeLine)
   {
      Element defaultElement = document.getDefaultRootElement();
      Element beforeLineElement = defaultElement.getElement(beforeLine);
      int beforeOffset = beforeLineElement.getStartOffset();
      int prevSame = document.previousSameOffset(beforeOffset);
      return defaultElement.getElementIndex(prevSame);
   }

   /**
    * Sets the mode only on the style set of the main text pane's kit; the row header kit is not
    * touched.
    */
   public void setDisplayMode(int mode)
   {
      getRowHeaderKit().getStyleSet().setMode(mode);
   }

   /**
    * Index 0 to 4 selects same, add, del, repl and move; "miss" has no index, and any other value
    * changes nothing.
    */
   public void setChangeColor(int index, Color color)
   {
      switch (index)
      {
         case 0 :
            applyColor("same", color);
            break;
         case 1 :
            applyColor("add", color);
            break;
         case 2 :
            applyColor("del", color);
            break;
         case 3 :
            applyColor("repl", color);
            break;
         case 4 :
            applyColor("move", color);
            break;
      }

   }

   /**
    * Sets the foreground of the named style in both the text pane's kit and the row header's kit,
    * then refreshes that style set; a kit without the style is left alone.
    */
   private void applyColor(String styleName, Color color)
   {
      StyleSet set = getRowHeaderKit().getStyleSet();
      Style currentStyle = set.getStyle(styleName);
      if (currentStyle != null)
      {
         StyleConstants.setForeground(currentStyle, color);
         set.refresh();
      }

      set = ((DiffEditorKit) rowHeaderPane.getEditorKit()).getStyleSet();
      currentStyle = set.getStyle(styleName);
      if (currentStyle != null)
      {
         StyleConstants.setForeground(currentStyle, color);
         set.refresh();
      }
   }

   /**
    * Searches forward from one character past the caret to the end of the document, then on from
    * the start when wrapAround is set, one line at a
    * time, so a match never spans lines. On a hit the match is selected; otherwise the caret stays
    * where it was.
    */
   public boolean findText(String findWhat, boolean caseSensitive, boolean wrapAround)
   {
      boolean found = false;
      String compText;
      if (caseSensitive)
      {
         compText = findWhat;
      }
      else
      {
         // Case-insensitive search lowercases both the pattern and each line before comparing.
         compText = findWhat.toLowerCase();
      }

      Document doc = getDiffDocument();
      if (doc != null)
      {
         Element root = doc.getDefaultRootElement();
         int lineCount = root.getElementCount();
         int selCol = -1;
         int caretPos = textPane.getCaretPosition();
         if (caretPos < 0)
         {
            caretPos = 0;
         }
         else
         {
            // After a hit the caret sits at the end of the selected match, so the next search
            // starts one character past that end.
            caretPos++; // start search at next char position
         }
         int lineNo = root.getElementIndex(caretPos);
         int colNo = caretPos - root.getElement(lineNo).getStartOffset();

         for (int n = 0; n < (wrapAround ? lineCount + 1 : lineCount - lineNo); n++)
         {
            int i = (lineNo + n) % lineCount;
            Element lineElement = root.getElement(i);
            int lineStart = lineElement.getStartOffset();
            int lineEnd = lineElement.getEndOffset();
            Segment segment = new Segment();
            try
            {
               // The line text runs to the element's end offset, so it includes the line's
               // newline.
               doc.getText(lineStart, lineEnd - lineStart, segment);
            }
            catch (BadLocationException e)
            {
               // A bad range ends the search with no match.
               break;
            }
            String line = segment.toString();
            if (!caseSensitive)
            {
               line = line.toLowerCase();
            }
            // Only the first line searched starts at the caret column; colNo is reset to 0 for
            // later lines. An empty pattern matches at once at that column.
            colNo = line.indexOf(compText, colNo); // start at current caret
            // col
            if (colNo >= 0)
            {
               found = true;
               // adjust used colNo to start line
               selCol = colNo + lineStart;
               break;
            }
            colNo = 0; // next line start at col 0
         }

         if (found)
         {
            // Puts the caret at the match start and moves it to the end, selecting
            // findWhat.length() characters.
            textPane.setCaretPosition(selCol);
            textPane.moveCaretPosition(selCol + findWhat.length());
         }

      }
      return found;
   }

   /**
    * Looks the command up among the kit's actions by name and runs it with the text pane as event
    * source; an unknown command throws IllegalArgumentException.
    */
   public void performAction(String command)
   {
      Action action = (Action) getActions().get(command);
      if (action != null)
      {
         action.actionPerformed(new ActionEvent(textPane, ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.NAME)));
      }
      else
      {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Returns the kit of textPane, not of rowHeaderPane; the row header's kit is reached through
    * rowHeaderPane directly.
    */
   private DiffEditorKit getRowHeaderKit()
   {
      return (DiffEditorKit) textPane.getEditorKit();
   }

   /**
    * Keys each action by its Action.NAME value; when two actions share a name, the later one in
    * the kit's array wins.
    */
   private Hashtable buildActionMap(DiffEditorKit kit)
   {
      Hashtable map = new Hashtable();
      Action[] actions = kit.getActions();
      for (int i = 0; i < actions.length; i++)
      {
         map.put(actions[i].getValue(Action.NAME), actions[i]);
      }
      return map;
   }

   private Hashtable getActions()
   {
      return actions;
   }

   private void setActions(Hashtable actions)
   {
      this.actions = actions;
   }

   public void setCaretPosition(int position)
   {
      textPane.setCaretPosition(position);
   }

   public boolean isSelectionPresent()
   {
      return selectionPresent;
   }

   /**
    * The old value is always the negation of the new one, so PropertyChangeSupport never
    * suppresses the event; the notifier calls this only on real changes.
    */
   public void setSelectionPresent(boolean selectionPresent)
   {
      this.selectionPresent = selectionPresent;
      changeSupport
            .firePropertyChange("selectionPresent", new Boolean(!selectionPresent), new Boolean(selectionPresent));
   }

   /**
    * Overridden to use changeSupport, so listeners added here hear events fired through it rather
    * than the component's own bound-property events.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      changeSupport.addPropertyChangeListener(listener);
   }

   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      changeSupport.removePropertyChangeListener(listener);
   }

   // Model fields

   private ParsedCharSequence source = null;

   // Views

   protected DiffModel document = null;
   protected JEditorPane textPane = null;

   private JScrollPane scrollPane = null;

   private static final String MONOSPACED_FONT_NAME = "Monospaced";
   private static final String CONTENT_TYPE = "text/x-diff";
   private static final String FALLBACK_FONT_NAME = "Courier";

   // Options
   private String statusText = "...";
   private String encoding = null;
   private JLabel statusLabel = null;
   private JLabel encodingLabel = null;
   private JEditorPane rowHeaderPane = null;
   private boolean rowHeaderVisible = false;

   // Actions
   private Hashtable actions;

   // Selection change listening
   private boolean selectionPresent = false;
   PropertyChangeSupport changeSupport = null;

} // DiffPanel

/*
 * Builds the diff window's content: two DiffPanels in a split pane whose vertical scroll models
 * follow each other, one shared scroll bar, and the menu and tool bar. The caller sets both files
 * and encodings, and optionally labels; saveResult then runs compare. compare reads both files,
 * diffs them with StarTeamDiff and has DocumentWriter fill one DiffDocument per side with equal
 * line counts. Every menu and tool bar action is a FireAction that sends its command string to
 * runAction. compare also records both files' modification times, which onActivated checks to
 * offer a new comparison.
 */
package com.caltalix.starteam.gui.visdiff;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.EditListWriter;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.StarTeamDiff;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;

/**
 * The visual diff: two DiffPanels (the left and the right file) side by side, scrolled together,
 * with the menu bar and tool bar of the diff window. The window (DiffFrame or DiffDialog) shows it
 * as its content pane and forwards the DiffWindow calls to it.
 *
 * Every menu and tool bar command is an action whose command string names it; runAction carries
 * it out.
 */
class DiffController extends JPanel
{
   /**
    * Each string becomes an action's ACTION_COMMAND_KEY in createActions and is matched in
    * runAction, so both places must use the same constant.
    */
   static final String CMD_RELOAD = "reload";
   static final String CMD_CLOSE = "close";
   static final String CMD_COPY = "copy";
   static final String CMD_SELECT_ALL = "selectAll";
   static final String CMD_FIND = "find";
   static final String CMD_FIND_NEXT = "findNext";
   static final String CMD_NEXT_DIFF = "nextDiff";
   static final String CMD_PREV_DIFF = "prevDiff";
   static final String CMD_DIFF_ONLY = "diffOnly";
   static final String CMD_SPLIT_VERT = "splitVert";
   static final String CMD_SPLIT_HORIZ = "splitHoriz";
   static final String CMD_SPLIT_NONE = "splitNone";
   static final String CMD_SWITCH_PANES = "switchPanes";
   static final String CMD_ENCODING_SOURCE = "encodingSource";
   static final String CMD_ENCODING_TARGET = "encodingTarget";

   /** The command passed by the actions: the event names what to do. */
   private static final String FIRE = "fire";

   public DiffController()
   {
      setLayout(new BorderLayout());

      leftPanel = new DiffPanel();
      rightPanel = new DiffPanel();
      leftPanel.setRowHeaderVisible(true);
      rightPanel.setRowHeaderVisible(true);

      split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
      // Extra width or height is shared equally between the two sides.
      split.setResizeWeight(0.5);
      split.setPreferredSize(new java.awt.Dimension(800, 500));

      // The panels show no vertical scroll bar of their own: this one moves both.
      scrollBar = new JScrollBar(JScrollBar.VERTICAL);
      // The visible bar drives the right model; each ScrollFollower copies a change to the other
      // side, so moving either side moves both.
      scrollBar.setModel(rightPanel.getVerticalScrollModel());
      rightPanel.getVerticalScrollModel().addChangeListener(new ScrollFollower(leftPanel.getVerticalScrollModel()));
      leftPanel.getVerticalScrollModel().addChangeListener(new ScrollFollower(rightPanel.getVerticalScrollModel()));

      // One watcher serves both panels, because copy depends on the selection of either side.
      SelectionWatcher watcher = new SelectionWatcher();
      leftPanel.addPropertyChangeListener(watcher);
      rightPanel.addPropertyChangeListener(watcher);

      // createActions must run before the two bars are built, since the bars read the action
      // fields.
      createActions();
      menuBar = createMenuBar();
      toolBar = createToolBar();

      add(toolBar, BorderLayout.NORTH);
      add(split, BorderLayout.CENTER);
      add(scrollBar, BorderLayout.EAST);
   }

   public JMenuBar getMenuBar()
   {
      return menuBar;
   }

   /**
    * Run when the user closes the diff from its File menu.
    */
   public void setCloseHandler(Runnable closeHandler)
   {
      this.closeHandler = closeHandler;
   }

   /**
    * The window came to the front: when a file changed on disk since it was compared, the user
    * may compare again.
    */
   public void onActivated()
   {
      // There is nothing to check before the first comparison, and checkingSources keeps the
      // prompt below from being raised again while it is already open.
      if (!compared || checkingSources)
         return;
      // A file counts as changed when its time differs in either direction from the one last
      // taken, so a restored older file counts too.
      boolean leftChanged = leftFile != null && leftFile.lastModified() != leftModified;
      boolean rightChanged = rightFile != null && rightFile.lastModified() != rightModified;
      if (!leftChanged && !rightChanged)
         return;
      checkingSources = true;
      try
      {
         // If both files changed, the plural prompt is used; if only one changed, the single
         // prompt names that file's path.
         String message = (leftChanged && rightChanged)
            ? Res.getString(ResIDs.SOURCECHANGE_PROMPT_MANY)
            : Res.formatKey(ResIDs.SOURCECHANGE_PROMPT_SINGLE,
                 new Object[] { leftChanged ? leftFile.getPath() : rightFile.getPath() });
         // Asked once for each change: the times are taken again whatever the answer.
         leftModified = leftFile.lastModified();
         rightModified = rightFile.lastModified();
         // Only a yes answer compares again; otherwise the display is left as it is.
         if (JOptionPane.showConfirmDialog(this, message, Res.getString(ResIDs.ApplicationName),
               JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
         {
            compare();
         }
      }
      catch (Throwable t)
      {
         // A failed comparison is shown in a dialog instead of being thrown out of the window
         // event.
         showError(t);
      }
      finally
      {
         checkingSources = false;
      }
   }

   public void setLeftFile(File left, String leftEncoding) throws UnsupportedEncodingException
   {
      // The encoding is checked before anything is stored, so a rejected one leaves the previous
      // file and encoding; nothing is compared until compare runs.
      checkEncoding(leftEncoding);
      leftFile = left;
      this.leftEncoding = leftEncoding;
   }

   public void setRightFile(File right, String rightEncoding) throws UnsupportedEncodingException
   {
      checkEncoding(rightEncoding);
      rightFile = right;
      this.rightEncoding = rightEncoding;
   }

   public void setLeftLabel(String leftLabel)
   {
      // A label set here stays on the status line through every later compare; with none, compare
      // shows the file's path.
      this.leftLabel = leftLabel;
      leftPanel.setStatusText(leftLabel);
   }

   public void setRightLabel(String rightLabel)
   {
      this.rightLabel = rightLabel;
      rightPanel.setStatusText(rightLabel);
   }

   /**
    * Compares the two files and keeps the result on display.
    */
   public void saveResult() throws IOException, UnsupportedEncodingException, SecurityException
   {
      // All its work is compare, so read and diff failures come out of it as IOException.
      compare();
   }

   public boolean hasChanges()
   {
      // changeCount stays 0 until a comparison has run.
      return changeCount > 0;
   }

   /**
    * The number of changed blocks found by the last comparison.
    */
   public int getChangeCount()
   {
      return changeCount;
   }

   /**
    * Scrolls both sides to the given line (counted from 0), within the lines on display.
    */
   public void goToLine(int line)
   {
      // Both documents hold the same number of lines, so a line index of the right side is valid
      // on the left as well.
      DiffModel doc = rightPanel.getDiffDocument();
      int last = doc.getDefaultRootElement().getElementCount() - 1;
      // The line is clamped to the lines present: with 10 lines, 15 becomes 9 and -3 becomes 0.
      int target = Math.max(0, Math.min(line, last));
      try
      {
         rightPanel.scrollToLine(target);
         leftPanel.scrollToLine(target);
         // The caret goes to the start of that line on the right side only.
         rightPanel.setCaretPosition(doc.getDefaultRootElement().getElement(target).getStartOffset());
      }
      catch (BadLocationException e)
      {
         // The line is within the document; a layout not done yet leaves the position as it is.
      }
   }

   /**
    * Carries out a menu or tool bar command. With FIRE, the command is the one of the event.
    */
   void runAction(String command, ActionEvent event) throws IOException
   {
      // FireAction always passes FIRE, so the event's command string chooses the branch; a command
      // matching no branch does nothing.
      if (FIRE.equals(command))
         command = event.getActionCommand();

      if (CMD_RELOAD.equals(command))
         compare();
      else if (CMD_CLOSE.equals(command))
      {
         // With no close handler set, Close does nothing.
         if (closeHandler != null)
            closeHandler.run();
      }
      else if (CMD_COPY.equals(command))
         getActivePanel().performAction(DefaultEditorKit.copyAction);
      else if (CMD_SELECT_ALL.equals(command))
         getActivePanel().performAction(DefaultEditorKit.selectAllAction);
      else if (CMD_FIND.equals(command))
      {
         // The dialog starts with the last search text; cancel (null) or empty input keeps that
         // text and searches nothing.
         String text = JOptionPane.showInputDialog(this, Res.getString(ResIDs.FIND_ENTRY_LABEL), findText);
         if (text != null && text.length() > 0)
         {
            findText = text;
            find();
         }
      }
      else if (CMD_FIND_NEXT.equals(command))
      {
         // Find next before any search does nothing.
         if (findText != null)
            find();
      }
      else if (CMD_NEXT_DIFF.equals(command))
      {
         // Looks for the next change from the first visible line of the right side, and moves only
         // when it lies below that line.
         int first = rightPanel.getFirstVisibleLine();
         int next = rightPanel.nextChangeLine(first);
         if (next > first)
            goToLine(next);
      }
      else if (CMD_PREV_DIFF.equals(command))
         goToLine(rightPanel.previousChangeLine(rightPanel.getFirstVisibleLine()));
      else if (CMD_DIFF_ONLY.equals(command))
      {
         // Flipping the flag alone changes nothing on screen, because the documents are built with
         // it, so compare runs again; SELECTED_KEY keeps the check box item and the toggle button
         // in step.
         diffsOnly = !diffsOnly;
         diffOnlyAction.putValue(Action.SELECTED_KEY, Boolean.valueOf(diffsOnly));
         compare();
      }
      else if (CMD_SPLIT_VERT.equals(command))
         showSplit(JSplitPane.HORIZONTAL_SPLIT);
      else if (CMD_SPLIT_HORIZ.equals(command))
         showSplit(JSplitPane.VERTICAL_SPLIT);
      else if (CMD_SPLIT_NONE.equals(command))
      {
         // Shows only the right panel; the right slot is cleared first so that panel can take the
         // left slot. The left panel still follows the scrolling, and showSplit puts both panels
         // back.
         split.setRightComponent(null);
         split.setLeftComponent(rightPanel);
         split.revalidate();
      }
      else if (CMD_SWITCH_PANES.equals(command))
         switchPanes();
      else if (CMD_ENCODING_SOURCE.equals(command))
         chooseEncoding(true);
      else if (CMD_ENCODING_TARGET.equals(command))
         chooseEncoding(false);
   }

   void showError(Throwable t)
   {
      ErrorHandler.showError(this, t);
   }

   /**
    * Reads both files in their encodings, compares them line by line and fills both sides.
    */
   private void compare() throws IOException
   {
      // Both files are read before any field changes, so a read failure leaves the display and the
      // recorded times as they were.
      ParsedCharSequence source = read(leftFile, leftEncoding);
      ParsedCharSequence target = read(rightFile, rightEncoding);
      // The times are taken after reading, for onActivated to compare against.
      leftModified = leftFile.lastModified();
      rightModified = rightFile.lastModified();

      EditList edits;
      try
      {
         edits = new StarTeamDiff().diff(source, target, new BasicCompare());
      }
      catch (DiffException e)
      {
         // The diff failure becomes an IOException with the same message, so callers handle one
         // exception type.
         throw new IOException(e.getMessage());
      }

      DiffDocument leftDoc = new DiffDocument();
      DiffDocument rightDoc = new DiffDocument();
      // The writer gets the edit list and the line counts of both files, fills both documents, and
      // leaves unchanged lines out when diffsOnly is set.
      new DocumentWriter(leftDoc, rightDoc, source, target, diffsOnly).write(edits, source.size(), target.size());

      // The new documents replace the old ones only after the whole comparison has succeeded.
      leftPanel.setSource(source);
      rightPanel.setSource(target);
      leftPanel.setDiffDocument(leftDoc);
      rightPanel.setDiffDocument(rightDoc);
      leftPanel.setStatusText(leftLabel != null ? leftLabel : leftFile.getPath());
      rightPanel.setStatusText(rightLabel != null ? rightLabel : rightFile.getPath());
      leftPanel.setEncoding(leftEncoding);
      rightPanel.setEncoding(rightEncoding);

      // One count per edit in the list; hasChanges and getChangeCount report it.
      changeCount = edits.length();
      // From now on onActivated checks the files' times.
      compared = true;
   }

   private static ParsedCharSequence read(File file, String encoding) throws IOException
   {
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
      try
      {
         // The reader is closed in finally even when parsing fails.
         return new ParsedCharSequence(reader);
      }
      finally
      {
         reader.close();
      }
   }

   private static void checkEncoding(String encoding) throws UnsupportedEncodingException
   {
      try
      {
         // A null name, a name the runtime lacks and a malformed name all end in the same
         // UnsupportedEncodingException. "UTF-8" returns here, while a name containing a space
         // raises IllegalCharsetNameException, which is caught so it reaches that throw.
         if (encoding != null && Charset.isSupported(encoding))
            return;
      }
      catch (IllegalCharsetNameException e)
      {
         // reported below
      }
      throw new UnsupportedEncodingException(encoding);
   }

   private void find()
   {
      // Searches the active side; when nothing is found, a message naming the text is shown.
      if (!getActivePanel().findText(findText, false, false))
      {
         JOptionPane.showMessageDialog(this, Res.formatKey(ResIDs.FIND_NOT_FOUND, new Object[] { findText }),
            Res.getString(ResIDs.FIND_DIALOG_TITLE), JOptionPane.INFORMATION_MESSAGE);
      }
   }

   /**
    * The side holding a selection, else the right side.
    */
   private DiffPanel getActivePanel()
   {
      return leftPanel.isSelectionPresent() ? leftPanel : rightPanel;
   }

   private void showSplit(int orientation)
   {
      // Sets the orientation and puts the panels back in the order panesSwitched gives, which also
      // restores both panels after a no-split view.
      split.setOrientation(orientation);
      split.setLeftComponent(firstPanel());
      // The second slot takes whichever panel is not first.
      split.setRightComponent(firstPanel() == leftPanel ? rightPanel : leftPanel);
      split.revalidate();
   }

   private DiffPanel firstPanel()
   {
      return panesSwitched ? rightPanel : leftPanel;
   }

   private void switchPanes()
   {
      panesSwitched = !panesSwitched;
      // Rebuilds with the current orientation, so switching after a no-split view also brings both
      // panels back.
      showSplit(split.getOrientation());
   }

   private void chooseEncoding(boolean source) throws IOException
   {
      EncodingChooser chooser = new EncodingChooser();
      // The chooser opens on the current encoding of the side being changed.
      chooser.setInitialEncoding(source ? leftEncoding : rightEncoding);
      JDialog dialog = chooser.showDialog(this,
         Res.getString(source ? ResIDs.ENCODING_SOURCE_TITLE : ResIDs.ENCODING_TARGET_TITLE));
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
      // The choice is read after setVisible returns; null leaves the file, the encoding and the
      // display unchanged.
      String encoding = chooser.getSelectedEncoding();
      if (encoding != null)
      {
         // The same file is set again with the new encoding, which gets checked, and then both
         // files are compared again.
         if (source)
            setLeftFile(leftFile, encoding);
         else
            setRightFile(rightFile, encoding);
         compare();
      }
   }

   private Action createAction(String key, String command)
   {
      // Each command gets its own FireAction bound to this controller; its name comes from the
      // resource key.
      Action action = new FireAction(this);
      action.putValue(Action.NAME, Res.getString(key));
      action.putValue(Action.ACTION_COMMAND_KEY, command);
      return action;
   }

   private void createActions()
   {
      reloadAction = createAction(ResIDs.act_FileReload_menubar, CMD_RELOAD);
      closeAction = createAction(ResIDs.act_FileClose_menubar, CMD_CLOSE);
      copyAction = createAction(ResIDs.act_Copy_menubar, CMD_COPY);
      // Copy starts disabled; SelectionWatcher enables it once either side holds a selection.
      copyAction.setEnabled(false);
      selectAllAction = createAction(ResIDs.act_SelectAll_menubar, CMD_SELECT_ALL);
      findAction = createAction(ResIDs.act_Find_menubar, CMD_FIND);
      findNextAction = createAction(ResIDs.act_FindNext_menubar, CMD_FIND_NEXT);
      nextDiffAction = createAction(ResIDs.act_FindDiffNext_menubar, CMD_NEXT_DIFF);
      prevDiffAction = createAction(ResIDs.act_FindDiffPrev_menubar, CMD_PREV_DIFF);
      diffOnlyAction = createAction(ResIDs.act_DiffOnly_menubar, CMD_DIFF_ONLY);
      // Starts unchecked to match diffsOnly being false.
      diffOnlyAction.putValue(Action.SELECTED_KEY, Boolean.FALSE);
      splitVertAction = createAction(ResIDs.act_SplitVert_menubar, CMD_SPLIT_VERT);
      splitHorizAction = createAction(ResIDs.act_SplitHoriz_menubar, CMD_SPLIT_HORIZ);
      splitNoneAction = createAction(ResIDs.act_SplitNone_menubar, CMD_SPLIT_NONE);
      switchPanesAction = createAction(ResIDs.act_SwitchPanes_menubar, CMD_SWITCH_PANES);
      encodingSourceAction = createAction(ResIDs.act_EncodingSource_menubar, CMD_ENCODING_SOURCE);
      encodingTargetAction = createAction(ResIDs.act_EncodingTarget_menubar, CMD_ENCODING_TARGET);
   }

   private JMenuBar createMenuBar()
   {
      JMenuBar bar = new JMenuBar();

      JMenu file = new JMenu(Res.getString(ResIDs.MenuFile));
      file.add(new JMenuItem(reloadAction));
      file.add(new JMenuItem(encodingSourceAction));
      file.add(new JMenuItem(encodingTargetAction));
      file.addSeparator();
      file.add(new JMenuItem(closeAction));
      bar.add(file);

      JMenu edit = new JMenu(Res.getString(ResIDs.MenuEdit));
      edit.add(new JMenuItem(copyAction));
      edit.add(new JMenuItem(selectAllAction));
      bar.add(edit);

      JMenu search = new JMenu(Res.getString(ResIDs.MenuSearch));
      search.add(new JMenuItem(findAction));
      search.add(new JMenuItem(findNextAction));
      search.addSeparator();
      search.add(new JMenuItem(nextDiffAction));
      search.add(new JMenuItem(prevDiffAction));
      bar.add(search);

      JMenu window = new JMenu(Res.getString(ResIDs.MenuWindow));
      // A check box item, so it shows the action's SELECTED_KEY.
      window.add(new javax.swing.JCheckBoxMenuItem(diffOnlyAction));
      window.addSeparator();
      window.add(new JMenuItem(splitVertAction));
      window.add(new JMenuItem(splitHorizAction));
      window.add(new JMenuItem(splitNoneAction));
      window.add(new JMenuItem(switchPanesAction));
      bar.add(window);

      return bar;
   }

   private JToolBar createToolBar()
   {
      JToolBar bar = new JToolBar();
      // The bar stays fixed above the panels.
      bar.setFloatable(false);

      bar.add(toolButton(new InsetToolButton(), reloadAction, ResIDs.act_FileReload_toolbar, ResIDs.act_FileReload_toolbar_icon));
      bar.addSeparator();
      bar.add(toolButton(new InsetToolButton(), copyAction, ResIDs.act_Copy_toolbar, ResIDs.act_Copy_toolbar_icon));
      bar.add(toolButton(new InsetToolButton(), findAction, ResIDs.act_Find_toolbar, ResIDs.act_Find_toolbar_icon));
      bar.addSeparator();
      bar.add(toolButton(new InsetToolButton(), prevDiffAction, ResIDs.act_FindDiffPrev_toolbar, ResIDs.act_FindDiffPrev_toolbar_icon));
      bar.add(toolButton(new InsetToolButton(), nextDiffAction, ResIDs.act_FindDiffNext_toolbar, ResIDs.act_FindDiffNext_toolbar_icon));
      bar.addSeparator();

      AbstractButton diffOnly = toolButton(new InsetToggleButton(), diffOnlyAction, ResIDs.act_DiffOnly_toolbar, ResIDs.act_DiffOnly_toolbar_icon);
      diffOnly.setSelectedIcon(Res.getIcon(ResIDs.act_DiffOnly_toolbar_selicon));
      bar.add(diffOnly);
      bar.addSeparator();

      // The group keeps one split button selected at a time; vertical starts selected, matching
      // the side-by-side split the constructor makes.
      ButtonGroup splitGroup = new ButtonGroup();
      AbstractButton vert = toolButton(new InsetToggleButton(), splitVertAction, ResIDs.act_SplitVert_toolbar, ResIDs.act_SplitVert_toolbar_icon);
      AbstractButton horiz = toolButton(new InsetToggleButton(), splitHorizAction, ResIDs.act_SplitHoriz_toolbar, ResIDs.act_SplitHoriz_toolbar_icon);
      AbstractButton none = toolButton(new InsetToggleButton(), splitNoneAction, ResIDs.act_SplitNone_toolbar, ResIDs.act_SplitNone_toolbar_icon);
      splitGroup.add(vert);
      splitGroup.add(horiz);
      splitGroup.add(none);
      vert.setSelected(true);
      bar.add(vert);
      bar.add(horiz);
      bar.add(none);
      bar.add(toolButton(new InsetToolButton(), switchPanesAction, ResIDs.act_SwitchPanes_toolbar, ResIDs.act_SwitchPanes_toolbar_icon));
      return bar;
   }

   private static AbstractButton toolButton(AbstractButton button, Action action, String textKey, String iconKey)
   {
      // setAction comes first because it copies the action's name into the button, which the tool
      // bar text, tooltip and icon then replace.
      button.setAction(action);
      button.setText(Res.getString(textKey));
      button.setToolTipText(Res.getString(textKey));
      button.setIcon(Res.getIcon(iconKey));
      // The button is not focusable, so clicking it leaves the keyboard focus in the text panels.
      button.setFocusable(false);
      return button;
   }

   /**
    * The action behind every menu and tool bar command: it runs the "fire" action, which carries
    * out the command the event names.
    */
   private static class FireAction extends AbstractAction
   {

      FireAction(DiffController controller)
      {
         this.controller = controller;
      }

      /**
       * Any Throwable from the "fire" action is passed to showError instead of propagating.
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            controller.runAction(FIRE, event);
         }
         catch (Throwable e)
         {
            controller.showError(e);
         }
      }

      private final DiffController controller;
   }

   /**
    * A tool bar toggle button: diff only, and the split group (vertical, horizontal, none).
    */
   private static class InsetToggleButton extends JToggleButton
   {

      /**
       * A fixed 3-pixel inset on every side, whatever border is set.
       */
      public Insets getInsets()
      {
         return new Insets(3, 3, 3, 3);
      }
   }

   /**
    * A plain tool bar push button.
    */
   private static class InsetToolButton extends JButton
   {

      /**
       * A fixed 3-pixel inset on every side, whatever border is set.
       */
      public Insets getInsets()
      {
         return new Insets(3, 3, 3, 3);
      }
   }

   /**
    * Keeps the other side's vertical position equal to this side's.
    */
   private static class ScrollFollower implements ChangeListener
   {
      private final BoundedRangeModel other;

      ScrollFollower(BoundedRangeModel other)
      {
         this.other = other;
      }

      public void stateChanged(ChangeEvent e)
      {
         // The value is set only when it differs. For example, when right moves to 40, its
         // follower sets left to 40; left's follower then sees right already at 40 and stops.
         int value = ((BoundedRangeModel) e.getSource()).getValue();
         if (other.getValue() != value)
            other.setValue(value);
      }
   }

   /**
    * Copy is possible while either side holds a selection.
    */
   private class SelectionWatcher implements PropertyChangeListener
   {
      SelectionWatcher()
      {
      }

      public void propertyChange(PropertyChangeEvent e)
      {
         // Reacts only to the selectionPresent property; copy is enabled while either side has a
         // selection.
         if ("selectionPresent".equals(e.getPropertyName()))
            copyAction.setEnabled(leftPanel.isSelectionPresent() || rightPanel.isSelectionPresent());
      }
   }

   /**
    * Writes the compared files into the two documents, line for line: a line missing on one side
    * is an empty "miss" line there, so both sides keep the same number of lines.
    */
   private static class DocumentWriter extends EditListWriter
   {
      private static final String EOL = "\n";

      private final DiffDocument sourceDoc;
      private final DiffDocument targetDoc;
      private final ParsedCharSequence source;
      private final ParsedCharSequence target;
      private final boolean diffsOnly;

      DocumentWriter(DiffDocument sourceDoc, DiffDocument targetDoc, ParsedCharSequence source,
         ParsedCharSequence target, boolean diffsOnly)
      {
         this.sourceDoc = sourceDoc;
         this.targetDoc = targetDoc;
         this.source = source;
         this.target = target;
         this.diffsOnly = diffsOnly;
      }

      public void start() throws IOException
      {
         // Both documents begin with a "same" marker before any line is written.
         sourceDoc.addChangeMarker("same");
         targetDoc.addChangeMarker("same");
      }

      public void finish() throws IOException
      {
         // The last line takes no line end, or the panes would show an empty extra line.
         try
         {
            // Each line was appended with a line end, so the last character is that end: lines a
            // and b give length 4, and offset 3 is removed. Empty documents are skipped.
            if (sourceDoc.getLength() > 0)
               sourceDoc.remove(sourceDoc.getLength() - 1, 1);
            if (targetDoc.getLength() > 0)
               targetDoc.remove(targetDoc.getLength() - 1, 1);
         }
         catch (BadLocationException e)
         {
            throw new IOException(e.toString());
         }
      }

      public void unchangedLines(int sourceLine, int targetLine, int nrLines) throws IOException
      {
         // With diffsOnly, unchanged runs go into neither document, so both sides still match line
         // for line but no longer match the files' own line numbers.
         if (diffsOnly)
            return;
         sourceDoc.addChangeMarker("same");
         targetDoc.addChangeMarker("same");
         for (int i = 0; i < nrLines; i++)
         {
            // The writer's line numbers are one more than the index getLine takes: sourceLine 5
            // with nrLines 2 reads indexes 4 and 5.
            append(sourceDoc, text(source.getLine(sourceLine + i - 1)));
            append(targetDoc, text(target.getLine(targetLine + i - 1)));
         }
      }

      public void insertLines(int sourceLine, int targetLine, int nrTarget) throws IOException
      {
         // The source side gets one empty line per inserted target line, under a "miss" marker.
         sourceDoc.addChangeMarker("miss");
         targetDoc.addChangeMarker("add");
         for (int i = 0; i < nrTarget; i++)
         {
            append(sourceDoc, "");
            append(targetDoc, text(target.getLine(targetLine + i - 1)));
         }
      }

      public void deleteLines(int sourceLine, int targetLine, int nrSource) throws IOException
      {
         // Mirror of insertLines: deleted source lines face empty "miss" lines on the target side.
         sourceDoc.addChangeMarker("del");
         targetDoc.addChangeMarker("miss");
         for (int i = 0; i < nrSource; i++)
         {
            append(sourceDoc, text(source.getLine(sourceLine + i - 1)));
            append(targetDoc, "");
         }
      }

      public void replaceLines(int sourceLine, int nrSource, int targetLine, int nrTarget) throws IOException
      {
         sourceDoc.addChangeMarker("repl");
         targetDoc.addChangeMarker("repl");
         // Both sides get as many lines as the longer one. For example, 2 source lines against 3
         // target lines write 3 lines on each side, and at i = 2 the source switches to a "miss"
         // marker and an empty line.
         int lines = Math.max(nrSource, nrTarget);
         for (int i = 0; i < lines; i++)
         {
            if (i == nrSource)
               sourceDoc.addChangeMarker("miss");
            if (i == nrTarget)
               targetDoc.addChangeMarker("miss");
            append(sourceDoc, i < nrSource ? text(source.getLine(sourceLine + i - 1)) : "");
            append(targetDoc, i < nrTarget ? text(target.getLine(targetLine + i - 1)) : "");
         }
      }

      private static String text(com.caltalix.diff.CharSequence line)
      {
         // Copies the diff library's own CharSequence into a String one char at a time for the
         // document.
         StringBuffer buffer = new StringBuffer(line.length());
         for (int i = 0; i < line.length(); i++)
            buffer.append(line.charAt(i));
         return buffer.toString();
      }

      private static void append(DiffDocument doc, String line) throws IOException
      {
         try
         {
            // Always appends at the end with a line end; finish strips the final one.
            doc.insertString(doc.getLength(), line + EOL, null);
         }
         catch (BadLocationException e)
         {
            throw new IOException(e.toString());
         }
      }
   }

   private DiffPanel leftPanel;
   private DiffPanel rightPanel;
   private JSplitPane split;
   private JScrollBar scrollBar;
   private JMenuBar menuBar;
   private JToolBar toolBar;
   private Runnable closeHandler;

   /**
    * Set by setLeftFile and setRightFile; compare reads them, so both must be set before any
    * comparison.
    */
   private File leftFile;
   private File rightFile;
   private String leftEncoding;
   private String rightEncoding;
   private String leftLabel;
   private String rightLabel;
   /**
    * Modification times from the last compare or prompt, checked by onActivated.
    */
   private long leftModified;
   private long rightModified;
   private boolean compared = false;
   private boolean checkingSources = false;
   private boolean diffsOnly = false;
   /**
    * When set, the right panel takes the first slot of the split.
    */
   private boolean panesSwitched = false;
   private int changeCount = 0;
   /**
    * The last search text; null until the first search.
    */
   private String findText = null;

   private Action reloadAction;
   private Action closeAction;
   private Action copyAction;
   private Action selectAllAction;
   private Action findAction;
   private Action findNextAction;
   private Action nextDiffAction;
   private Action prevDiffAction;
   private Action diffOnlyAction;
   private Action splitVertAction;
   private Action splitHorizAction;
   private Action splitNoneAction;
   private Action switchPanesAction;
   private Action encodingSourceAction;
   private Action encodingTargetAction;
}

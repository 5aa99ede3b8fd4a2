package com.caltalix.starteam.gui.visdiff;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 * Editor kit of the diff panes: DiffDocument text painted by the views of its StyleSet.
 */
class DiffEditorKit extends DefaultEditorKit
{
   private static final String CONTENT_TYPE = "text/x-diff";

   private StyleSet styleSet = new StyleSet();

   public StyleSet getStyleSet()
   {
      return styleSet;
   }

   public String getContentType()
   {
      return CONTENT_TYPE;
   }

   public ViewFactory getViewFactory()
   {
      return styleSet;
   }

   public Document createDefaultDocument()
   {
      return new DiffDocument();
   }
}

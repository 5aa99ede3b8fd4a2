package com.caltalix.starteam.gui.extensions;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.deployer.GraphicalErrorHandler;
import com.caltalix.starteam.gui.basic.EditorFactory;
import com.caltalix.starteam.gui.basic.EditorManager;
import com.caltalix.starteam.gui.basic.ItemEditor;
import com.caltalix.starteam.starflow.locator.Locator;

import java.awt.Window;

/**
 * A concrete <code>EditorFactory</code>.
 * <p>
 * This factory is responsible for implementing all of the methods
 * the <code>EditorManager</code> uses to create
 * <code>ItemEditor</code>s.
 * </p>
 * 
 */
public class BasicEditorFactory
	implements
		EditorFactory
{
	/**
	 * Every call returns a new delegating editor, which resolves its own default editor.
	 */
	public ItemEditor getEditor()
	{
		return new BasicDelegatingItemEditor();
	}

	public void editInWindow(Window parent,
							 Items items,
							 int firstItemIndex,
							 boolean readOnly)
	{
		// Dig up the first item to access the server and get the config
        Item[] list = new Item[items.size()];
        // items must hold at least one item; an empty collection makes list[0] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < list.length; i++)
			list[i] = items.getAt(i);
		// Only the first item decides the server and the configuration, which then apply to all
		// items passed.
		Item sample = list[0];

		// Resolve the alternate editor configuration stored on the server
		EditorUtils.EditorProperties props =
			EditorUtils.getEditorProperties(sample);

		// If the alternate editor is configured, launch it through the
		// locator; otherwise hand off to the default editor factory.
		if (props.use)
		{
			Locator locator = new Locator(sample.getServer());
			// The JVM's os.name value is passed as the platform.
			String platform = System.getProperty("os.name");
			try
			{
				locator.launchPropertyEditor(parent,
											 props.name,
											 platform,
											 list,
											 firstItemIndex,
											 readOnly);
			}
			catch (Exception e)
			{
				// Report the launch failure
				GraphicalErrorHandler handler =
					new GraphicalErrorHandler();
				// Any launch failure is shown to the user and not rethrown, so the caller cannot
				// see it.
				handler.handleErrors(parent,
									 "StarTeam",
									 null,
									 e,
									 this,
									 null,
									 0, 0);
			}
		}
		else
		{
			// No alternate editor, so just default to the old implementation
			EditorFactory factory =
				EditorManager.getDefaultEditorFactory();
			// With no default factory registered, nothing is opened and nothing is reported.
			if (factory != null)
				factory.editInWindow(parent, items, firstItemIndex, readOnly);
		}
	}
}

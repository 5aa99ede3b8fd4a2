package com.caltalix.starteam.gui.extensions;

import com.caltalix.starteam.gui.basic.EditorFactory;
import com.caltalix.starteam.gui.basic.EditorManager;

/**
 * All Alt-Editor stuff needs to be loaded when this class is loaded.
 * 
 */
public class CPCExtensions
{
	/**
	 * Loading this class registers the factory as a side effect.
	 */
	static
	{
		initOpenTool((byte) 0, (byte) 0);
	}

	/**
	 * major and minor are not used. Each call registers a new factory.
	 */
	public static void initOpenTool(byte major, byte minor)
	{
		EditorFactory factory = new BasicEditorFactory();
		EditorManager.registerEditorFactory(factory);
	}
}

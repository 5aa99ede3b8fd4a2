package com.caltalix.starteam.gui.extensions;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * Utilities for looking up the alternate editor configuration of items.
 * 
 */
public class EditorUtils
{
	/**
	 * A wrapper for the product-code specific properties we look up.
	 */
	public static class EditorProperties
	{
		public final boolean use;
		public final String  command;
		public final String  name;
		
		public EditorProperties(boolean use, String command)
		{
			this.use = use;
			this.command = command;
			// name is the first token, or the second when the first is "locator" or "locatordebug"
			// in any case. For example, "locator Foo x" gives "Foo", "Foo bar" gives "Foo", and an
			// empty command gives "". A command of just "locator" makes nextToken throw
			// NoSuchElementException.
			StringTokenizer tok = new StringTokenizer(command);
			String key = ("");
			if (tok.hasMoreTokens())
			{
				key = tok.nextToken();
				if ("locator".equalsIgnoreCase(key) ||
			        "locatordebug".equalsIgnoreCase(key))
					key = tok.nextToken();
			}
			name = key;
		}
		
		public String toString()
		{
			return ("use: " + use + ", command: " + command + ", name: " + name);
		}
	}

	// ====================================================================
	// Constructors
	// ====================================================================
	
	/**
	 * No constructor; all utilities are stored in static methods.
	 */
	private EditorUtils() {}
	
	// ====================================================================
	// Utility Methods
	// ====================================================================

	/**
	 * Returns whether or not the given item wants to use the alternate editor
	 * for its type and whether or not the alternate editor is specified.
	 * @param item The item in question.
	 * @return The flag indicating wants.
	 */
	public static EditorProperties getEditorProperties(Item item)
	{
		// These are the defaults for a null item, an unlicensed server, or an unknown type.
		boolean useAlternateEditor = false;
		String cmd = ("");

		if (item != null)
		{
			// Dig a bunch of stuff out
			String typeName = item.getType().getName();
			Project project = item.getView().getProject();

			// Check for the presence of support for the alternate editor property
			boolean isLicensed = true;
			Server server = item.getServer();
			// Looked up by reflection, so a server class without these members works. Any
			// reflective failure leaves isLicensed true, as does a server that reports no product
			// code information.
			try {
				Class c = server.getClass().getClassLoader()
						.loadClass("com.caltalix.starteam.ProductCodes");
				Field eliteField = c.getField("ELITE");

				Method hasProductCodeInformation = server
						.getClass().getMethod("hasProductCodeInformation");
				Method hasProductCode = server.getClass()
						.getMethod("hasProductCode", Integer.TYPE);

				if ((Boolean) hasProductCodeInformation.invoke(server))
					isLicensed = (Boolean) hasProductCode.invoke(server,
							new Object[] { eliteField.get(null) });
			} catch (SecurityException e) { 
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (ClassNotFoundException e) {
			} catch (NoSuchFieldException e) {
			}

			if (isLicensed) {
				// Read the alternate editor properties for the item's type
				try
				{
					// Only these type names have alternate editor properties. use requires the
					// Display value to be exactly 1.
					if ("ChangeRequest".equals(typeName))
					{
						useAlternateEditor = project.getInt("DisplayAltCREditor") == 1;
						cmd                = project.getString("AltCREditorPath");
					}
					else if ("Requirement".equals(typeName) ||
							"CStRequirement".equals(typeName))
					{
						useAlternateEditor = project.getInt("DisplayAltReqEditor") == 1;
						cmd                = project.getString("AltReqEditorPath");
					}
					else if ("Task".equals(typeName))
					{
						useAlternateEditor = project.getInt("DisplayAltTaskEditor") == 1;
						cmd                = project.getString("AltTaskEditorPath");
					}
					else if ("Topic".equals(typeName))
					{
						useAlternateEditor = project.getInt("DisplayAltTopicEditor") == 1;
						cmd                = project.getString("AltTopicEditorPath");
					}
					else if ("File".equals(typeName))
					{
						useAlternateEditor = project.getInt("DisplayAltFileEditor") == 1;
						cmd                = project.getString("AltFileEditorPath");
					}
					else
					{
						useAlternateEditor = false;
						cmd = ("");
					}
				}
				catch (NoSuchPropertyException npex)
				{
					// Property not defined; fall back to the default editor
					useAlternateEditor = false;
				}
			}
		}

		// A missing property leaves cmd as the default "", because getString is reached only after
		// getInt succeeds.
		return new EditorProperties(useAlternateEditor, cmd);
	}
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.IconStrip;
import com.caltalix.starteam.gui.utility.names.NameUtils;
import com.caltalix.util.GUID;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * EliteSupport is a utility class that provides an interface
 * between StarTeam and the logic implemented in the optional Elite module.
 * Elite is essentially an optional plug-in to StarTeam.
 * Calling getAlternateItemEditor() or getCustomToolFactory() will load
 * the Elite class if available and return the matching instance.
 */
public class EliteSupport
{
	// Constants
	private static final String ERR_NOT_REQUIREMENT_TYPE = "Item is not a Requirement type";
	private static final String REQUIREMENT_ICON_FILE = "Requirement.gif";
	private static final String EMPTY_TEXT = "";
	private static final String REQUIREMENT_COMPONENT_GUID_STRING = "3f650429-d29a-4c7e-b086-4a60d853678d";
	private static final String ELITE_IMPL_CLASS_NAME = "com.caltalix.starteam.gui.EliteImpl";  //$NON-NLS-1$
	private static final String ELITE_ADAPTER_CLASS_NAME = "com.caltalix.starteam.gui.EliteAdapterImpl";  //$NON-NLS-1$
	/**
	 * Identifies the Requirement component. Types are matched by this GUID, not by name, so a
	 * renamed or localized Requirement type still matches.
	 */
	private static final GUID REQUIREMENT_COMPONENT_GUID = new GUID(REQUIREMENT_COMPONENT_GUID_STRING);

	// Variables
	private static Object eliteInstance = null;
	private static AlternateItemEditor alternateItemEditor = null;
	private static CustomToolFactory customToolFactory = null;
	private static Icon propertyIcons[] = null;

	/**
	 * Cuts one image into five equal slices. Slices 0-1 are used for Status and slices 2-4 for
	 * Priority. If loading throws, the error is only logged, and propertyIcons stays null when the
	 * image itself fails to load.
	 */
	static 
	{
		try
		{
			final int iIconCount = 5;
			ImageIcon testIcon = IconLoader.loadIcon(REQUIREMENT_ICON_FILE);
			propertyIcons = new Icon[iIconCount];
			for (int iIconNum = 0; iIconNum < iIconCount; iIconNum++)
				propertyIcons[iIconNum] = new IconStrip(testIcon, iIconNum, iIconCount, true);
		}
		catch (Exception e)
		{
			Log.logError("problem loading property icon", e);  //$NON-NLS-1$
		}
	}

	/**
	 * Get an instance of an AlternateItemEditor object
	 * if the module has been installed.
	 */
	public static AlternateItemEditor getAlternateItemEditor()
	{
		// The license is checked on every call and before any class loading. Without a license
		// this returns null even when the module was already loaded.
		if (!hasEliteLicense())
		{
			Log.logMessage("No license available for Elite");  //$NON-NLS-1$
			return null;
		}

		ensureEliteLoaded();
		return alternateItemEditor;
	}

	public static CustomToolFactory getCustomToolFactory()
	{
		if (!hasEliteLicense())
		{
			Log.logMessage("No license available for Elite");  //$NON-NLS-1$
			return null;
		}

		ensureEliteLoaded();
		return customToolFactory;
	}

	// tries the adapter class first, then the plain Elite implementation
	private static void ensureEliteLoaded()
	{
		// The order matters. loadEliteImpl does nothing once the adapter has set eliteInstance, so
		// the adapter wins when both classes are present.
		loadEliteAdapter();
		loadEliteImpl();
	}

	private static void loadEliteAdapter()
	{
		// A non-null eliteInstance means loading is finished. A failed attempt leaves it null, so
		// the next call tries again.
		if (eliteInstance == null)
		{
			Class eliteClass = null;

			try
			{
				eliteClass = Class.forName(ELITE_ADAPTER_CLASS_NAME);
				if (eliteClass != null)
				{
					// eliteInstance is set even if the adapter implements neither interface. In
					// that case loadEliteImpl is skipped and both getters return null.
					eliteInstance = eliteClass.newInstance();
					if (eliteInstance instanceof AlternateItemEditor)
					{
						alternateItemEditor = (AlternateItemEditor)eliteInstance;
					}
					else
					{
						Log.logMessage("Elite class not an instance of AlternateItemEditor interface: " + eliteClass.getName());  //$NON-NLS-1$
					}

					if (eliteInstance instanceof CustomToolFactory)
					{
						customToolFactory = (CustomToolFactory)eliteInstance;
					}
					else
					{
						Log.logMessage("Elite class not an instance of CustomToolFactory interface: " + eliteClass.getName());  //$NON-NLS-1$
					}
				}
				else
				{
					Log.logMessage("Elite class not found: " + ELITE_ADAPTER_CLASS_NAME);  //$NON-NLS-1$
				}
			}
			catch (Throwable t)
			{
				Log.logMessage("Error trying to load Elite class : " + ELITE_ADAPTER_CLASS_NAME + " : " + t.toString());  //$NON-NLS-1$  //$NON-NLS-2$
			}
		}
	}

	private static void loadEliteImpl()
	{
		if (eliteInstance == null)
		{
			Class eliteClass = null;

			try
			{
				eliteClass = Class.forName(ELITE_IMPL_CLASS_NAME);
				if (eliteClass != null)
				{
					Object instance = eliteClass.newInstance();

					// An instance that does not implement Elite is dropped, and eliteInstance
					// stays null.
					if (instance instanceof Elite)
					{
						eliteInstance = instance;
						final Elite eliteImp = (Elite)eliteInstance;

						// wrap the Elite instance in an AlternateItemEditor
						alternateItemEditor =
							new AlternateItemEditor()
							{
								public void editItems( Frame fParent, Items items, int viewID, boolean newItem )
								{
									eliteImp.editItems(fParent, new ItemsItemList( items ), viewID, newItem );
								}

								public void editItems( Dialog dParent, Items items, int viewID, boolean newItem )
								{
									eliteImp.editItems(dParent, new ItemsItemList( items ), viewID, newItem );
								}
							};
					}
					else
					{
						Log.logMessage("Elite class not an instance of Elite interface: " + eliteClass.getName());  //$NON-NLS-1$
					}
				}
				else
				{
					Log.logMessage("Elite class not found: " + ELITE_IMPL_CLASS_NAME);  //$NON-NLS-1$
				}
			}
			catch (Throwable t)
			{
				Log.logMessage("Error trying to load Elite class : " + ELITE_IMPL_CLASS_NAME + " : " + t.toString());  //$NON-NLS-1$  //$NON-NLS-2$
			}
		}
	}

	/**
	 * No license check is made here. This may load the module even when the license is missing.
	 */
	public static boolean isEliteAvailable()
	{
		if (eliteInstance == null)
		{
			ensureEliteLoaded();
		}

		return (eliteInstance != null);
	}

	/**
	 * Determine if the given type is the Requirement type.
	 *
	 * @return true if the type is the Requirement type.
	 */
	public static boolean isRequirementType( Type type )
	{
		return REQUIREMENT_COMPONENT_GUID.equals(type.getComponentGUID());
	}

	/**
	 * Returns the name of the first type whose component GUID matches, or "" if the server has
	 * none.
	 */
	public static String getRequirementTypeName( Server server )
	{
		Type[] types = server.getTypes();
		for (int i = 0; i < types.length; i++)
		{
			Type type = types[i];
			GUID guid = type.getComponentGUID();
			if (REQUIREMENT_COMPONENT_GUID.equals(guid))
			{
				return type.getName();
			}
		}

		return EMPTY_TEXT;
	}
	
	/**
	 * Uses the same search as getRequirementTypeName but returns the localized name, or "" if
	 * nothing matches.
	 */
	public static String getLocalizedRequirementTypeName( Server server )
	{
		Type[] types = server.getTypes();
		for (int i = 0; i < types.length; i++)
		{
			Type type = types[i];
			GUID guid = type.getComponentGUID();
			if (REQUIREMENT_COMPONENT_GUID.equals(guid))
			{
				return NameUtils.getLocalizedTypeName(type);
			}
		}

		return EMPTY_TEXT;
	}

	private static boolean hasEliteLicense()
	{
		return LicenseManager.getInstance().isEliteLicensed();
	}

	public static final String PROCESS_SELECT_REQUIREMENT = "ProcessSelectRequirement";	//$NON-NLS-1$
	public static final String PROCESS_SHOW_REQ_APPROVED = "ProcessShowReqApproved";	//$NON-NLS-1$

	public static final String STATUS_PROPERTY = "Status";	//$NON-NLS-1$
	public static final String PRIORITY_PROPERTY = "Priority";	//$NON-NLS-1$
	public static final String REQUIREMENT_NUMBER_PROPERTY = "RequirementNumber";	//$NON-NLS-1$
	public static final String NAME_PROPERTY = "Name";	//$NON-NLS-1$
	public static final String PARENT_REQUIREMENT_ID_PROPERTY = "ParentRequirementID";	//$NON-NLS-1$
	public static final String DISABLED_PROPERTY = "Disabled";	//$NON-NLS-1$
	public static final String RESPONSIBLE_IDS_PROPERTY = "ResponsibleIDs";	//$NON-NLS-1$

	public static final int STATUS_CODE_0 = 0;
	public static final int STATUS_CODE_1 = 1;
	public static final int STATUS_CODE_2 = 2;
	public static final int STATUS_CODE_3 = 3;
	public static final int STATUS_CODE_4 = 4;
	public static final int STATUS_CODE_5 = 5;
	public static final int STATUS_CODE_6 = 6;
	public static final int STATUS_CODE_7 = 7;
	public static final int STATUS_CODE_8 = 8;
	public static final int STATUS_CODE_9 = 9;

	public static final int PRIORITY_CODE_0 = 0;
	public static final int PRIORITY_CODE_1 = 1;
	public static final int PRIORITY_CODE_2 = 2;
	public static final int PRIORITY_CODE_3 = 3;

	/**
	 * These equal PRIORITY_CODE_1 and PRIORITY_CODE_0. They cannot share one switch with those
	 * constants, because that would make duplicate case labels.
	 */
	public static final int PRIORITY_CODE_ALT_1 = 1;
	public static final int PRIORITY_CODE_NONE = 0;

	public static final String CHECK_NEW_ITEM_ACTIVATED_KEY = "Requirement Component::Check New Item Activated";
	public static final String CHECK_NEW_ITEM_INTERVAL_KEY = "Requirement Component::Check New Item Interval";
	public static final String READ_ON_SELECT_CHANGE_ACTIVATED_KEY = "Requirement Component::Read On Select Change Activated";
	public static final String SELECTED_ITEM_TIMER_ACTIVATED_KEY = "Requirement Component::Selected Item Timer Activated";
	public static final String SELECTED_ITEM_TIMER_INTERVAL_KEY = "Requirement Component::Selected Item Timer Interval";
	public static final String LOCK_ITEM_ON_EDIT_KEY = "Requirement Component::Lock Item On Edit";
	public static final String CLEAR_ITEM_LOCK_AFTER_EDIT_KEY = "Requirement Component::Clear Item Lock After Edit";

	/**
	 * Determine if the given item has been disabled.
	 * @param item The Item to access.
	 * @return true if the Item has been disabled.
	 */
	public static boolean isDisabled( Item item )
	{
		// Assumes the Disabled value is an Integer. Any value other than 1 counts as not disabled.
		return ((Integer)item.get( DISABLED_PROPERTY)).intValue() == 1;
	}

	/**
	 * Retrieve a property-specific icon for the given item and property.
	 * @param item      The Item to access.
	 * @param property  The Property for which to retrieve an icon.
	 */
	public static Icon getPropertyIcon( Item item, Property property )
	{
		// only integer properties have icons
		if (property.getTypeCode() != 2)
		{
			return null;
		}

		String sPropertyName = property.getName();
		// The cast requires the property value to be an Integer. Property names below are compared
		// case-insensitively.
		int iValue = ((Integer)item.getByProperty(property)).intValue();

		if (sPropertyName.equalsIgnoreCase(STATUS_PROPERTY))
		{
			// Status 4 and 8 give slice 1; 0, 1, 3, 5, 6, 7 and 9 give slice 0; 2 and any other
			// value give no icon.
			switch (iValue)
			{
			case STATUS_CODE_0:
			case STATUS_CODE_1:
			case STATUS_CODE_3:
			case STATUS_CODE_5:
			case STATUS_CODE_6:
			case STATUS_CODE_7:
			case STATUS_CODE_9:
				return propertyIcons[0];

			case STATUS_CODE_4:
			case STATUS_CODE_8:
				return propertyIcons[1];

			default:
				return null;
			}
		}
		else if (sPropertyName.equalsIgnoreCase(PRIORITY_PROPERTY))
		{
			// Priority 1, 2 and 3 give slices 2, 3 and 4. 0 and any other value give no icon.
			switch (iValue)
			{
			case PRIORITY_CODE_2:
				return propertyIcons[3];

			case PRIORITY_CODE_3:
				return propertyIcons[4];

			case PRIORITY_CODE_1:
				return propertyIcons[2];

			default:
				return null;
			}
		}

		return null;
	}

	/**
	 * Create a new Requirement child of the given Requirement parent.
	 * @param parentItem The parent Requirement.
	 * @return the new Requirement child.
	 */
	public static Item createRequirementChild( Item parentItem )
	{
		// The type is checked before anything is created, so a non-Requirement parent produces no
		// item.
		if (!isRequirementType(parentItem.getType()))
		{
			throw new IllegalArgumentException(ERR_NOT_REQUIREMENT_TYPE);
		}

		// The child goes in the parent's folder with the parent's type and is linked only through
		// ParentRequirementID. This method does not save it.
		Item childItem = Item.createItem( parentItem.getType().getName(), parentItem.getParentFolder());
		childItem.put( PARENT_REQUIREMENT_ID_PROPERTY, new Integer(parentItem.getItemID()));
		return childItem;
	}

	/**
	 * Get the menu items associated with the elite component.
	 *
	 * @return null if the component does not exist, the array of menu items otherwise.
	 */
	public static JMenuItem[] getComponentMenuItems(ItemListContext context)
	{
		// Going through getCustomToolFactory applies the license check. The result is null if the
		// module was loaded through EliteImpl.
		CustomToolFactory factory = getCustomToolFactory();
		if (factory != null)
		{
			return factory.createComponentMenuItems(context);
		}
		return null;
	}

	/**
	 * Get the popup menu items associated with the elite component.
	 *
	 * @return null if the component does not exist, the array of menu items otherwise.
	 */
	public static JMenuItem[] getComponentPopupMenuItems(ItemListContext context)
	{
		CustomToolFactory factory = getCustomToolFactory();
		if (factory != null)
		{
			return factory.createComponentPopupMenuItems(context);
		}
		return null;
	}

	/**
	 * Get the view toolbar for the elite component.
	 *
	 * @return null if the component does not exist, the toolbar otherwise.
	 */
	public static JToolBar getViewToolbar(ViewContext context)
	{
		CustomToolFactory factory = getCustomToolFactory();
		if (factory != null)
		{
			return factory.createViewToolbar(context);
		}
		return null;
	}

	/**
	 * Get the component toolbar for the elite component.
	 *
	 * @return null if the component does not exist, the toolbar otherwise.
	 */
	public static JToolBar getComponentToolbar(ItemListContext context)
	{
		CustomToolFactory factory = getCustomToolFactory();
		if (factory != null)
		{
			return factory.createComponentToolbar(context);
		}
		return null;
	}
}

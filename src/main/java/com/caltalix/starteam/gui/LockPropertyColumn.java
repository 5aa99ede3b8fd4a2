package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A Lock column class for Generic locked types.
 *
 */
public class LockPropertyColumn implements ColumnDefinition
{
	// file names for icons
    private static final String CLOSED_ICON_KEY = "Tree.closedIcon";
	private static final String MY_LOCK_ICON_FILE = "MyLock.gif";
	private static final String UNLOCKED_ICON_FILE = "Unlocked.gif";
	private static final String LOCKED_ICON_FILE = "Locked.gif";
	private static final String EMPTY_TEXT = "";


	private Property property = null;
    private String[] dependencyNames = null;
    private Icon closedIcon = UIManager.getIcon( CLOSED_ICON_KEY );
	private Icon lockedIcon = null;
	private Icon unlockedIcon = null;
	private Icon myLockIcon = null;
	private boolean isExclusiveLock = false;
	private boolean alternateValue = false;

	public LockPropertyColumn( Property prop )
	{
		this( prop, false );
	}

	public LockPropertyColumn( Property prop, boolean alternateValue )
    {
		Server server = prop.getType().getServer();
        property = prop;
		this.alternateValue = alternateValue;

		// Only the exclusive locker property gets lock icons; the name match ignores case.
		isExclusiveLock = property.getName().equalsIgnoreCase( 
			server.getPropertyNames().EXCLUSIVE_LOCKER );
 		// This must run after isExclusiveLock is set, or no lock icons are loaded.
 		loadIcons();

        // get the property's dependencies, too
        Property[] temp = Property.resolveAllDependencies( new Property[] { prop } );
        dependencyNames = new String[ temp.length ];
        for( int i = 0; i < temp.length; i++ )
        {
            dependencyNames[i] = temp[i].getName();
        }
    }

    /**
     * Gets the value of the property, or an empty string if the property is
     * not resolved on the given item.
     */
    public Object getValue( Item item )
    {
		// A null item, or one missing any dependency value, shows an empty string.
		if ( item != null && item.hasValues( dependencyNames ) )
        {
			if ( alternateValue )
				return PropertyDisplayUtils.getPropertyValueUtc( item, property );
			else
				return PropertyDisplayUtils.getPropertyDisplayValue( item, property );
        }

        return EMPTY_TEXT;
    }

    /**
     * Gets the column header for this column.
     */
    public String getHeader()
    {
        return PropertyDisplayUtils.getLocalizedPropertyName( property );
    }

    /**
     * Gets the column cell's icon for the given item or return
     * null if there is none.
     */
    public Icon getIcon( Item item )
    {
        Icon icon = null;

		if ( item == null )
		{
			icon = null;
		}
		else if ( item.isNew() )
		{
			icon = null;
		}
		else if ( item.hasValues( dependencyNames ) )
        {
			if ( isExclusiveLock )
			{
				int lockerID = item.getInt( item.getPropertyNames().EXCLUSIVE_LOCKER );
				// A locker ID of -1 means unlocked.
				if ( lockerID == -1 )
				{
					icon = unlockedIcon;
				}
				else
				{
					// A lock held by the current session's user gets its own icon; any other
					// user's lock shows as locked.
					int userID = item.getServer().getSession().getUserID();
					if ( userID == lockerID )
						icon = myLockIcon;
					else
						icon = lockedIcon;
				}
			}
			else
				// Not the lock property, so just get the icon, if any,
				// as is done by default.
				icon = PropertyDisplayUtils.getPropertyIcon( item, property );
        }

        return icon;
    }

    public int getAlignment()
    {
        return PropertyDisplayUtils.getColumnAlignment( property );
    }

    public boolean matchesID( 
        final int id )
    {
        return id == property.getID();
    }

    public Property getProperty()
    {
        return property;
    }

    /**
     * Gets the desired width of the item's column, in characters: the length of its heading.
     */
    public int getColumnWidth()
    {
        return PropertyDisplayUtils.getLocalizedPropertyName( property ).length();
    }

	private void loadIcons()
	{
		// The lock icons are only needed for the exclusive locker column.
		if ( isExclusiveLock )
		{
			lockedIcon = IconLoader.loadIcon( LOCKED_ICON_FILE );
			unlockedIcon = IconLoader.loadIcon( UNLOCKED_ICON_FILE );
			myLockIcon = IconLoader.loadIcon( MY_LOCK_ICON_FILE );
		}
	}
}

/*
 * Tracks registered views, polls them on Swing timers for new notification items per component
 * type, and keeps the pending items and open NotificationFrame for each component GUID.
 * registerView adds a view and starts at most one timer per component type name; each tick asks
 * every registered view for new items and reports the component to the listener. Selecting a
 * component opens its frame through showWindow, whose worker thread runs fetchNewItems and
 * processNotifications to fill pendingItems and refresh the frame on the event thread. removeItem,
 * clearComponent and unregisterView shrink the pending lists, and removing the last view stops all
 * timers.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.NotificationItem;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.View;
import com.caltalix.util.GUID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * ViewTracker is responsible for storing objects related to the active
 * views, the active items, and the active windows (of type NotificationFrame).
 * It is also responsible for handling notification items, and setting up
 * objects such as NotificationFrame in response to those notification items.
 */
public class ViewTracker
{
	// Timer Constants
	private static final String DEFAULT_INTERVAL = "600";  // In seconds.
	/**
	 * Option values are strings: "1" activates checking, and "0" is the only value refreshTimers
	 * treats as off.
	 */
	private static final String DEFAULT_ACTIVATED = "1";
	private static final String ACTIVATED_VALUE = "1";
	private static final String DEACTIVATED_VALUE = "0";

	/**
	 * Component GUID to its open NotificationFrame; showWindow adds entries, and clearComponent
	 * and removeItem drop them.
	 */
	private Hashtable windows = new Hashtable();
	/**
	 * Component GUID to a Vector of NotificationItem still pending for that component; items are
	 * appended without any check for duplicates.
	 */
	private Hashtable pendingItems = new Hashtable();
	/**
	 * Type name to its polling Timer; keying by name keeps one timer per type even when many views
	 * share that type.
	 */
	private Hashtable timers = new Hashtable();
	/**
	 * Registered views, each held once; the timers read this list on every tick, so a newly added
	 * view is covered by the existing timers.
	 */
	private Vector views = new Vector();
	private ItemSelectionListener2 notifier = null;

	public ViewTracker( ItemSelectionListener2 listener )
	{
		this.notifier = listener;
		// Selecting a component GUID in the listener opens or re-shows that component's frame.
		notifier.onItemSelected( new GuidListener() {
			public void accept( final GUID compGUID )
			{
				showWindow( compGUID );
			}
		} );
	}

	public void registerView( View view )
	{
		if ( !views.contains( view ) )
		{
			views.addElement( view );
		}

		Type[] aTypes = view.getServer().getTypes();
		for ( int i = 0; i < aTypes.length; i++ )
		{
			final Type type = aTypes[i];
			// Timers are shared across views, so a type already polled for an earlier view gets no
			// second timer.
			if ( aTypes[i].isComponentType() && timers.get( aTypes[i].getName() ) == null )
			{
				startTimer( aTypes[i] );
			}

			// Report components that already have new items.
			if ( view.hasNewNotificationItems( type.getName() ) )
			{
				// Reports the component at once rather than waiting for the first tick, which by
				// default comes 600 seconds later.
				notifier.onComponentAdded( type.getComponentGUID() );
			}
		}
	}

	/**
	 * Creates and starts the new item check timer for the given type,
	 * if checking is activated for it in the client options.
	 * @param type
	 */
	private void startTimer( Type type )
	{
		try {
			StarTeamClientOptions options = StarTeamClientOptions.getDefault();
			options.reloadIfNeeded();
			TypeNames tn = type.getServer().getTypeNames();
			String enabledOption = null, intervalOption = null;
			// Only change request, task, topic and requirement types map to option keys; any other
			// component type leaves both names null and gets no timer.
			if ( type.getName().equals( tn.CHANGEREQUEST ) )
			{
				enabledOption = "Change Component::Check New Item Activated";
				intervalOption = "Change Component::Check New Item Interval";
			}
			else if ( type.getName().equals( tn.TASK ) )
			{
				enabledOption = "Task Component::Check New Item Activated";
				intervalOption = "Task Component::Check New Item Interval";
			}
			else if ( type.getName().equals( tn.TOPIC ) )
			{
				enabledOption = "Topic Component::Check New Item Activated";
				intervalOption = "Topic Component::Check New Item Interval";
			}
			else if ( type.getName().equals( EliteSupport.getRequirementTypeName( type.getServer() ) ) )
			{
				enabledOption = "Requirement Component::Check New Item Activated";
				intervalOption = "Requirement Component::Check New Item Interval";
			}
			if ( enabledOption != null && intervalOption != null )
			{
				String timerEnabled = options.getOption( enabledOption, DEFAULT_ACTIVATED );
				String interval = options.getOption( intervalOption, DEFAULT_INTERVAL );
				if ( timerEnabled.equals( ACTIVATED_VALUE ) )
				{
					// A non-numeric interval keeps 600 seconds; the Timer delay is in
					// milliseconds, so an option of "300" gives a 300000 ms timer.
					int seconds = 600;
					try {
						seconds = Integer.parseInt( interval );
					}
					catch ( Exception e ) { }

					Timer timer = new Timer( seconds * 1000 , new ActionListener() {
						public void actionPerformed( ActionEvent e )
						{
							// Runs on the event thread; the same component may be reported once
							// for each view that has new items.
							Log.debug( "Checking for new items of type: " + type.getName() );
							// Report the component for every view that has new items of this type.
							Enumeration eViews = views.elements();
							while ( eViews.hasMoreElements() )
							{
								View view = (View)eViews.nextElement();
								if ( view.hasNewNotificationItems( type.getName() ) )
								{
									notifier.onComponentAdded( type.getComponentGUID() );
								}
							}
						}
					} );
					timer.start();
					// Only a started timer is stored, so a disabled type has no entry and
					// refreshTimers calls startTimer for it once it is enabled.
					timers.put( type.getName(), timer );
				}
			}
		}
		catch ( Exception e )
		{
			// On failure, no timer is created.
		}
	}

	// Stop all timers and remove them from the table.
	private void stopTimers()
	{
		// Stop the timers, so we don't get any more notifications.
		Enumeration eTimers = timers.keys();
		while ( eTimers.hasMoreElements() )
		{
			Object key = eTimers.nextElement();
			Object timerObj = timers.get( key );
			if ( timerObj != null )
			{
				( (Timer)timerObj ).stop();
				timers.remove( key );
			}
		}
	}

	// If anything changed in the options, we need
	// to reflect the new intervals through the timers
	// and also start/stop timers that were enabled
	// or disabled
	public void refreshTimers()
	{
		// The type names come from a server, so a registered view is needed to look them up.
		if ( views.size() == 0 )
		{
			return; // just ignore if there's no way to get to anything relevant.
		}

		try
		{
			StarTeamClientOptions options = StarTeamClientOptions.getDefault();
			options.reloadIfNeeded();
			View view = null;
			for ( int i = 0; i < views.size(); i++ )
			{
				Object obj = views.elementAt( i );
				if ( obj != null )
				{
					view = (View)obj;
					break;
				}
			}

			if ( view == null )
			{
				return;
			}

			// The arrays below are parallel: index 0 is change requests, 1 tasks, 2 topics and 3
			// requirements, matching the option keys that startTimer uses.
			TypeNames tn = view.getServer().getTypeNames();
			String itemNames[] = new String[ 4 ];
			itemNames[0] = tn.CHANGEREQUEST;
			itemNames[1] = tn.TASK;
			itemNames[2] = tn.TOPIC;
			itemNames[3] = EliteSupport.getRequirementTypeName( view.getServer() );

			String enabledNames[] = new String[ 4 ];
			enabledNames[0] = "Change Component::Check New Item Activated";
			enabledNames[1] = "Task Component::Check New Item Activated";
			enabledNames[2] = "Topic Component::Check New Item Activated";
			enabledNames[3] = "Requirement Component::Check New Item Activated";

			String enabledValues[] = new String[ 4 ];
			enabledValues[0] = options.getOption( enabledNames[0], DEFAULT_ACTIVATED );
			enabledValues[1] = options.getOption( enabledNames[1], DEFAULT_ACTIVATED );
			enabledValues[2] = options.getOption( enabledNames[2], DEFAULT_ACTIVATED );
			enabledValues[3] = options.getOption( enabledNames[3], DEFAULT_ACTIVATED );

			String intervalNames[] = new String[ 4 ];
			intervalNames[0] = "Change Component::Check New Item Interval";
			intervalNames[1] = "Task Component::Check New Item Interval";
			intervalNames[2] = "Topic Component::Check New Item Interval";
			intervalNames[3] = "Requirement Component::Check New Item Interval";

			String intervalValues[] = new String[ 4 ];
			intervalValues[0] = options.getOption( intervalNames[0], DEFAULT_INTERVAL );
			intervalValues[1] = options.getOption( intervalNames[1], DEFAULT_INTERVAL );
			intervalValues[2] = options.getOption( intervalNames[2], DEFAULT_INTERVAL );
			intervalValues[3] = options.getOption( intervalNames[3], DEFAULT_INTERVAL );

			for ( int i = 0; i < itemNames.length; i++ )
			{
				Object tObj = timers.get( itemNames[i] );
				// Only "0" disables; any other value reaches the else branch, where startTimer
				// still creates a timer only for "1".
				if ( enabledValues[i].equals( DEACTIVATED_VALUE ) )
				{
					if ( tObj != null )
					{
						Timer timer = (Timer)tObj;
						if ( timer.isRunning() )
						{
							// Leave the timer set up and stopped in case it is
							// reactivated later.
							timer.stop();
						}
					}
				}
				else
				{
					if ( tObj != null )
					{
						Timer timer = (Timer)tObj;
						int preDelay = timer.getDelay();
						// Compares whole seconds: a 600000 ms delay gives 600, so an option of
						// "300" replaces the timer while "600" keeps it.
						int preSec = preDelay / 1000;
						int intSec = 0;
						boolean replaced = false;
						try {
							intSec = Integer.parseInt( intervalValues[i] );
							if ( preSec != intSec )
							{
								// The interval has changed, so replace the timer with a fresh one.
								timers.remove( itemNames[i] );
								timer.stop();
								replaced = true;
								// startTimer reads the options again and stores the new timer
								// under the same name; the old one is already stopped and removed.
								startTimer( view.getServer().typeForName( itemNames[i] ) );
							}
						}
						catch ( Exception e ) { }

						// When the interval is unchanged or cannot be parsed, the existing timer
						// is restarted if an earlier deactivation stopped it.
						if ( !replaced && !timer.isRunning() )
						{
							timer.start();
						}
					}
					else
					{
						startTimer( view.getServer().typeForName( itemNames[i] ) );
					}
				}
			}
			
		}
		catch ( Exception e )
		{
			// If we had an error, we can just leave things as they were.
		}
	}

	private void processNotifications( NotificationItem[] aItems )
	{
		Vector vectorCompGUIDs = new Vector();

		// Groups the batch by component GUID, in order of first appearance, and appends each item
		// to that component's pending list.
		for ( int i = 0; i < aItems.length; i++ )
		{
			NotificationItem item = aItems[i];
			final GUID componentGUID = item.getType().getComponentGUID();
			if ( !vectorCompGUIDs.contains( componentGUID ) )
			{
				vectorCompGUIDs.addElement( componentGUID );
			}

			Vector pending = (Vector)pendingItems.get( componentGUID );
			if ( pending == null )
			{
				pending = new Vector();
				pendingItems.put( componentGUID, pending );
			}

			pending.addElement( item );
		}

		Enumeration eGUIDs = vectorCompGUIDs.elements();
		while ( eGUIDs.hasMoreElements() )
		{
			final GUID compGUID = (GUID)eGUIDs.nextElement();

			NotificationItem[] notificationItems = getItems( compGUID );
			// Refresh the IDs of all pending items of the affected component.
			if ( notificationItems.length > 0 )
			{
				int[] itemIDs = new int[ notificationItems.length ];
				for ( int i = 0; i < notificationItems.length; i++ )
					itemIDs[i] = notificationItems[i].getItemObjectID();
				// Refreshes the ids of every pending item of the component, not only this batch,
				// through the catalog of the first pending item's type.
				notificationItems[0].getType().getCatalog().refreshIDs( itemIDs );
			}

			// This runs on the worker thread started by showWindow, so the frame refresh and
			// listener call are posted to the event thread.
			SwingUtilities.invokeLater( new Runnable() {
				public void run()
				{
					NotificationFrame window = getWindow( compGUID );
					if ( window != null )
					{
						window.refresh();
					}

					notifier.onComponentAdded( compGUID );
				}
			} );
		}
	}

	public void clearComponent( GUID compGUID )
	{
		pendingItems.remove( compGUID );
		windows.remove( compGUID );

		notifier.onComponentRemoved( compGUID );
	}

	public void removeItem( GUID compGUID, NotificationItem item )
	{
		NotificationItem[] aItems = getItems( compGUID );
		Vector remaining = new Vector();

		for ( int i = 0; i < aItems.length; i++ )
		{
			// Drops every pending item with the same item id, so duplicates appended earlier are
			// removed too.
			if ( aItems[i].getItemID() != item.getItemID() )
			{
				remaining.addElement( aItems[i] );
			}
		}

		pendingItems.put( compGUID, remaining );

		// The frame is refreshed against the shortened list before an empty list and its window
		// entry are removed.
		NotificationFrame window = getWindow( compGUID );
		if ( window != null )
		{
			window.refresh();
		}

		if ( remaining.size() == 0 )
		{
			pendingItems.remove( compGUID );
			windows.remove( compGUID );

			notifier.onComponentRemoved( compGUID );
		}
	}

	public void fetchNewItems( GUID compGUID )
	{
		// Collect the new notification items of the component's type from every view.
		Enumeration eViews = views.elements();
		while ( eViews.hasMoreElements() )
		{
			View view = (View)eViews.nextElement();
			Type type = findType( view.getServer(), compGUID );
			if ( type != null && 
				 ( view.hasNewNotificationItems( type.getName() ) ) )
			{
				processNotifications( view.getNewNotificationItems( type.getName() ) );
			}
		}

	}

	public static Type findType( Server server, GUID compGUID )
	{
		Type type = null;

		Type[] aTypes = server.getTypes();
		for ( int i = 0; i < aTypes.length; i++ )
		{
			// Linear scan returning the first type whose component GUID matches, or null when the
			// server has none.
			if ( compGUID.equals( aTypes[i].getComponentGUID() ) )
			{
				type = aTypes[i];
				break;
			}
		}

		return type;
	}

	public void unregisterView( View view )
	{
		if ( views.contains( view ) )
		{
			views.removeElement( view );

			Enumeration eGUIDs = pendingItems.keys();
			while ( eGUIDs.hasMoreElements() )
			{
				GUID compGUID = (GUID)eGUIDs.nextElement();

				NotificationItem[] aItems = getItems( compGUID );
				Vector remaining = new Vector();
				boolean changed = false;

				for ( int i = 0; i < aItems.length; i++ )
				{
					// Matches by reference, so only items belonging to this exact view object are
					// removed.
					if ( aItems[i].getView() != view )
					{
						remaining.addElement( aItems[i] );
					}
					else
					{
						changed = true;
					}
				}

				if ( changed )
				{
					pendingItems.put( compGUID, remaining );

					NotificationFrame window = getWindow( compGUID );
					if ( window != null )
					{
						window.refresh();
					}

					if ( remaining.size() == 0 )
					{
						// The listener is told the component is gone, but here the empty list and
						// the window entry stay in their tables.
						notifier.onComponentRemoved( compGUID );
					}
				}
			}

			// If there are no more open views, just clear out the display.
			if ( views.size() == 0 )
			{
				notifier.onSelectionCleared();
				// Stopping also removes the timers from the table, so the next registerView starts
				// fresh ones.
				stopTimers();
			}
		}
	}

	public NotificationItem[] getItems( GUID compGUID )
	{
		Vector pending = getPendingItems( compGUID );
		if ( pending == null )
		{
			return new NotificationItem[0];
		}

		// Returns a copy, so callers can iterate while the pending lists are replaced; an unknown
		// GUID gives an empty array.
		NotificationItem[] aItems = new NotificationItem[pending.size()];
		pending.copyInto( aItems );
		return aItems;
	}

	private void showWindow( final GUID compGUID )
	{
		NotificationFrame window = getWindow( compGUID );
		if ( window == null )
		{
			window = new NotificationFrame( this, compGUID );
			// The frame is stored before the fetch starts, so processNotifications finds it
			// through getWindow and refreshes it.
			windows.put( compGUID, window );
			window.pack();

			// worker thread
			new Thread( new Runnable() {
				// The fetch runs off the calling thread; the frame is shown at once and filled in
				// when processNotifications posts its refresh.
				public void run()
				{
					fetchNewItems( compGUID );
				}
			} ).start();
			// end worker thread

			window.show();
		}
		else
		{
			window.show();
		}
	}

	private Vector getPendingItems( GUID compGUID )
	{
		return (Vector)pendingItems.get( compGUID );
	}

	private NotificationFrame getWindow( GUID compGUID )
	{
		return (NotificationFrame)windows.get( compGUID );
	}
}

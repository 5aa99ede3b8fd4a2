package com.caltalix.starteam.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TargetTracker
{
	/**
	  This is an inner listening class for handling GUI state 
	  changes.
	*/
	private PropertyChangeListener 	m_TargetListener = 
	  new PropertyChangeListener()
	{
		public void
		propertyChange(PropertyChangeEvent	inEvent)
		{
			// Every change event from the tracked manager ends up here; override onTargetChanged
			// to react.
			onTargetChanged();
		}
	};

	/*
	  Ctor
	*/
	public
	TargetTracker()
	{
	}

	/**
	  Called anytime the target's state changes while
	  listening.
	  @see getTarget()
	  @see setTarget(ItemLinkManager)
	*/
	public void
	onTargetChanged()
	{
	}
	
	/**
	  Returns the object to track.  This can be null.
	  @see onTargetChanged()
	  @see setTarget(ItemLinkManager)
	  @return The tracked manager.
	*/
	public ItemLinkManager
	getTarget()
	{
		return m_Target;
	}
	
	/**
	  Sets a new target to track.  Passing null is expected.
	  @see getTarget()
	  @see onTargetChanged()
	  @param inValue The manager to track, or null.
	*/
	public void
	setTarget(ItemLinkManager	inValue)
	{
		// The listener is moved only while listening, so it is registered on the current target at
		// most.
		if (m_Target != null && m_ListeningForTarget)
		{
			m_Target.
				removeChangeListener(m_TargetListener);
		}
		
		m_Target = inValue;
		
		if (m_Target != null && m_ListeningForTarget)
		{
			m_Target.
				addChangeListener(m_TargetListener);
		}
	}

	/**
	  Activates the use of the target tracker.
	*/
	public void
	startListening()
	{
		// With no target nothing changes and the flag stays false, so a target set later is not
		// subscribed until startListening is called again.
		if (m_Target != null)
		{
			m_Target.
				addChangeListener(m_TargetListener);
			m_ListeningForTarget = true;
		}
	}

	/**
	  Deactivates the use of the target tracker.
	*/
	public void
	stopListening()
	{
		if (m_Target != null)
		{
			m_Target.
				removeChangeListener(m_TargetListener);
			m_ListeningForTarget = false;
		}
	}

	// Private data:
	private ItemLinkManager m_Target = null;
	private boolean			m_ListeningForTarget = false;
}

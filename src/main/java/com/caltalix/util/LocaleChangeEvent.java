package com.caltalix.util;

/** Event signaling a change in locale. */
public class LocaleChangeEvent extends java.util.EventObject 
{
	/**
	 * Fixed so that serialized events stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -7683428474094593170L;

	/** Constructs a LocaleChangeEventObject for an undetermined locale. */
	public LocaleChangeEvent(Object source)
		{ super(source); }

	/** Constructs a LocaleChangeEvent. */
	public LocaleChangeEvent(Object source,  java.util.Locale newLocale) 
	{
		super(source);
		m_locale = newLocale;
	}

	/** Returns the locale for which this this event applies. */
	public java.util.Locale getLocale()
		{ return m_locale; }

	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private java.util.Locale m_locale = null;
};

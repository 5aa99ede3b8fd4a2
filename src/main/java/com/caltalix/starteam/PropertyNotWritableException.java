package com.caltalix.starteam;

/**
 * An exception that indicates a property that was to be modified is not writable.
 */
public class PropertyNotWritableException extends RuntimeException
{
	private static final long serialVersionUID = -8845844749705280578L;

	public static PropertyNotWritableException wrap(final com.starteam.exceptions.PropertyNotWritableException e)
	{
		// A null delegate maps to null, so callers can pass results through without checking
		// first.
		return e == null ? null : new PropertyNotWritableException(e);
	}
	protected com.starteam.exceptions.PropertyNotWritableException m_wrap=null;
	/**
	 * Only wrap creates instances, and it never passes null, so unwrap() is non-null for these.
	 */
	private PropertyNotWritableException(final com.starteam.exceptions.PropertyNotWritableException m_wrap)
	{
		this.m_wrap = m_wrap;
	}
	public com.starteam.exceptions.PropertyNotWritableException unwrap()
	{
		return m_wrap;
	}
	
	/**
	 * {@inheritDoc}
	 * This method also matches on the wrapped instances if the compared instance is
	 * an instance of PropertyNotWritableException.
	 */
	@Override
	public boolean equals(Object o)
	{
		// Equality and hashing both delegate to the wrapped exception, so two wrappers of equal
		// delegates compare equal.
		return o instanceof PropertyNotWritableException ? unwrap().equals(((PropertyNotWritableException) o).unwrap()) : false;
	}
	@Override
	public int hashCode()
	{
		return unwrap().hashCode();
	}
	@Override
	public String getMessage()
	{
		return unwrap().getMessage();
	}

	/**
	 * Get the property that caused this exception to be thrown.
	 * @return The Property that is not writable.
	 */
	public Property getProperty()
	{
		return Property.wrap(unwrap().getProperty());
	}

}

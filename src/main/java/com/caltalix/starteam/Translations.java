package com.caltalix.starteam;

import java.util.Locale;

/**
 *  Represents the translations (multiple locale messages) for one item (such as a topic). 
 */ 
public class Translations
{
	/**
	 * Set by every constructor. Every method delegates to this object.
	 */
	protected com.starteam.Translations m_wrap = null;

	public com.starteam.Translations unwrap() {
		return m_wrap;
	}
	/**
	 *  Adds a readily unwrapped object to the object map.
	 *  @task	unwrappedObject	Reference to an unwrapped object.
	 *  @task	return			Reference to a wrapped object.
	 */
	public static Translations wrap(final com.starteam.Translations unwrapped)
	{
		try {
			// No lookup or map is used, so each call makes a new wrapper. Two wrappers of one
			// object still compare equal, because equals uses the wrapped object.
			return unwrapped == null ? null : new Translations(unwrapped);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * Used only by wrap, which has already rejected null.
	 */
	private Translations(final com.starteam.Translations wrap) {
		m_wrap = wrap;
	}
	/**
	 *  Constructs a new Translations object.
	 */
	public Translations()
	{
		try {
			// Starts with no default text and no locales.
			m_wrap = new com.starteam.Translations();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Constructs a new Translations object with the specified default translation
	 *  @param defaultText The default translation
	 */
	public Translations(String defaultText)
	{
		try {
			// The given text becomes the default translation.
			m_wrap = new com.starteam.Translations(defaultText);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get the default translation.
	 *  @return The default translation.
	 */
	public String getDefault()
	{
		try {
			return unwrap().getDefault();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the default translation
	 *  @param defaultText The default translation
	 */
	public void setDefault(final String defaultText)
	{
		try {
			unwrap().setDefault(defaultText);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get all of the locales represented by this translations.
	 *  @return All of the locales
	 */
	public java.util.Locale[] getLocales()
	{
		try {
			return unwrap().getLocales();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get all the names of locales represented by this translations.
	 *  @return All of the locale names.
	 */
	public String[] getLocaleNames()
	{
		try {
			return unwrap().getLocaleNames();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Remove the translation for the specified locale.
	 *  @param locale The locale.
	 */
	public void removeLocale(final java.util.Locale locale)
	{
		try {
			unwrap().removeLocale(locale);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Remove the translation for the specified locale name.
	 *  @param localeName The locale name.
	 */
	public void removeLocale(final String localeName)
	{
		try {
			unwrap().removeLocale(localeName);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the translation for the specified locale.
	 *  @param locale The locale.
	 *  @param translation The translation.
	 *  @return The previous translation if one existed, or <code>null</code> if not.
	 */
	public String setTranslation(final java.util.Locale locale, String translation)
	{
		try {
			// Locale-name overloads expect the form produced by toString(Locale) and read by
			// parseLocale.
			return unwrap().setTranslation(locale, translation);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Set the translation for the specified locale name.
	 *  @param localeName The locale name.
	 *  @param translation The translation.
	 *  @return The previous translation if one existed, or <code>null</code> if not.
	 */
	public String setTranslation(final String localeName, String translation)
	{
		try {
			return unwrap().setTranslation(localeName, translation);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get a translation for the specified locale.
	 *  @param locale The locale for which a translation is desired.
	 *  @return A translation, or <code>null</code> if none could be found.
	 */
	public String getTranslation(final java.util.Locale locale)
	{
		try {
			return unwrap().getTranslation(locale);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get a translation for the specified locale name.
	 *  @param localeName The locale of which a translation is desired.
	 *  @return A translation, or <code>null</code> if none could be found.
	 */
	public String getTranslation(final String localeName)
	{
		try {
			return unwrap().getTranslation(localeName);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get a translation for the specified locale, falling back to the default.
	 *  @param locale The locale for which a translation is desired.
	 *  @return A translation, or <code>null</code> if none could be found.
	 */
	public String translate(final java.util.Locale locale)
	{
		try {
			return unwrap().translate(locale);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * The locale is chosen by the wrapped object; this only forwards the call.
	 */
	public java.util.Locale closestDefined(java.util.Locale locale) {
		try {
			return unwrap().closestDefined(locale);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get a translation for the specified locale name, falling back to the default.
	 *  @param localeName The locale name for which a translation is desired.
	 *  @return A translation, or <code>null</code> if none could be found.
	 */
	public String translate(final String localeName)
	{
		try {
			return unwrap().translate(localeName);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get a translation for the current locale, falling back to the default.
	 *  @return A translation.
	 */
	public String translate()
	{
		try {
			return unwrap().translate();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	public static String toString(final java.util.Locale locale) {
		try {
			// Shares its format with parseLocale, so a name from here parses back to a Locale.
			return com.starteam.Translations.toString(locale);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Take a locale string as produced by {@link #toString(Locale)} and turn it back into a locale.
	 *  @param localeName The Locale name.
	 *  @return A locale
	 *  @see #toString
	 */
	public static java.util.Locale parseLocale(final String localeName)
	{
		try {
			return com.starteam.Translations.parseLocale(localeName);
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Generate a debug String representation.
	 *  This should be used for debugging purposes only.
	 */
	public String toDebugString()
	{
		try {
			return unwrap().getDebugString();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Return String describing the translations.
	 */
	public String toString()
	{
		try {
			return unwrap().toString();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Determine if two instances are equivalent in terms of locales and translations.
	 *  @param other The other.
	 *  @return true if they are equal, false if not.
	 */
	public boolean isEqualTo(final Translations other)
	{
		try {
			// A null other is passed on as null to the wrapped comparison.
			return unwrap().isEqualTo(other == null ? null : other.unwrap());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 *  Make a defensive copy.
	 */
	public Translations copy()
	{
		try {
			// The result wraps the object returned by copy(), never this wrapper's own object.
			return wrap(unwrap().copy());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		try {
			if (!(obj instanceof Translations))
				return false;
			// Delegates to the wrapped object's equals, which is separate from isEqualTo.
			return unwrap().equals(((Translations)obj).unwrap());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		try {
			// Matches equals, since both use the wrapped object. No constructor here leaves m_wrap
			// null.
			return unwrap().hashCode();
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}
}

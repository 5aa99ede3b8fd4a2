package com.caltalix.starteam;

import com.caltalix.util.Assert;

/**
 * Thin wrapper over com.starteam.EnumeratedValue. Public methods delegate to the wrapped value and
 * pass any RuntimeException through Server.wrap before rethrowing it.
 */
public class EnumeratedValue
{
   public com.starteam.EnumeratedValue unwrap() { return m_wrap; }

   protected EnumeratedValue(com.starteam.EnumeratedValue wrapThis)
   {
      m_wrap = wrapThis;
   }

   /**
    * A null array gives an empty array, not null. Null elements stay null, because the
    * single-value wrap maps null to null.
    */
   static EnumeratedValue[] wrap(com.starteam.EnumeratedValue[] unWrapped)
   {
      if (unWrapped == null)
         return new EnumeratedValue[0];
      EnumeratedValue[] wrapped = new EnumeratedValue[unWrapped.length];
      for (int i = 0; i < unWrapped.length; i++)
         wrapped[i] = wrap(unWrapped[i]);
      return wrapped;
   }

   public static EnumeratedValue wrap(com.starteam.EnumeratedValue unWrapped)
   {
   try
   {
      EnumeratedValue wrapped = null;
      if (unWrapped == null)
         wrapped = null;
      else
      {
         wrapped = new EnumeratedValue(unWrapped);
      }
      return wrapped;
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
    * There is no null handling here. A null array, or a null element inside it, throws
    * NullPointerException.
    */
   static com.starteam.EnumeratedValue[] unwrap(EnumeratedValue[] wrapped)
   {
      com.starteam.EnumeratedValue[] unWrapped = new com.starteam.EnumeratedValue[wrapped.length];
      for (int i = 0; i < wrapped.length; i++)
         unWrapped[i] = wrapped[i].unwrap();
      return unWrapped;
   }

   /**
    * setCode replaces this field, so an object obtained from unwrap() before that call no longer
    * belongs to this wrapper.
    */
   protected com.starteam.EnumeratedValue m_wrap = null;

   /**
   *
   * Construct an EnumeratedValue with the specified numeric code and default
   * description.
   * 
   * @param code int The unique value for this enumerated value.
   * @param description String The default description of this EnumeratedValue.
   * @see #getCode getCode
   */
   public EnumeratedValue(int code, String description)
   {
      this(code, new Translations(description));
   }

   /**
   *
   * Construct an EnumeratedValue with the specified numeric code and translations.
   * 
   * @param translations Translations The names to associate with the code in the 
   * various locales. 
   * @param code int The unique value for this enumerated value.
   * @see #getCode getCode
   */
   public EnumeratedValue(int code, Translations translations)
   {
   try
   {
      // A null translations argument reaches the wrapped constructor as null.
      m_wrap = new com.starteam.EnumeratedValue(code, (translations == null) ? null : translations.unwrap());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   * Get the integer code.
   * 
   * @return int The code value.
   */
   public int getCode()
   {
   try
   {
	   return unwrap().getCode();
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Set a new integer code, keeping the current translations.
   * 
   * @param code int The new integer code.
   * @see #getCode getCode
   */
   public void setCode(int code)
   {
   try
   {
   	// This builds a new wrapped object instead of changing the current one. Only the code and the
   	// current translations are passed to it explicitly.
   	m_wrap = new com.starteam.EnumeratedValue(code, unwrap().getDisplayNameTranslations());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Obtain the enabled state for this EnumeratedValue.
   * 
   * @return boolean which is true if the EnumeratedValue is enabled.
   * @see #setEnabled setEnabled
   */
   public boolean getEnabled()
   {
   try
   {
	   return unwrap().isEnabled();
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Set the enabled state for this EnumeratedValue.
   * 
   * @param enabled boolean The new enabled state.
   * @see #getEnabled getEnabled
   */
   public void setEnabled(boolean enabled)
   {
   try
   {
	   unwrap().setEnabled(enabled);
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Obtain the default description.
   * @return String The default description.
   */
   public String getDescription()
   {
   try
   {
	   // This goes through getTranslations, so every call wraps a new Translations object.
	   return getTranslations().getDefault();
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Set a new default description. This is the same as calling
   * {@link #setTranslations setTranslations} with a Translations
   * object that uses the specified description for the default language.
   * 
   * @param description String The new default description.
   * @see #getDescription getDescription
   */
   public void setDescription(String description)
   {
   try
   {
   	// A null description is reported through Assert.nullArgument before any Translations object is
   	// built.
   	if (description == null)
   		Assert.nullArgument("String", "description");
   	setTranslations(new Translations(description));
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Obtain the translations for this EnumeratedValue's description string.
   * @return Translations The language translations.
   */
   public Translations getTranslations()
   {
   try
   {
	   return Translations.wrap(unwrap().getDisplayNameTranslations());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Set the translations.
   * @param translations Translations The new translations to set.
   * @see #getTranslations getTranslations
   */
   public void setTranslations(Translations translations)
   {
   try
   {
   	if (translations == null)
   		Assert.nullArgument("Translations", "translations");
   	unwrap().setDisplayNameTranslations( (translations == null) ? null : translations.unwrap());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Obtain the string which should be used to display this EnumeratedValue to
   * the user.
   * 
   * @return String The string which the UI should use.
   */
   public String getDisplayName()
   {
   try
   {
	   return unwrap().getDisplayName();
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Get the sort order of this EnumeratedValue.
   * @return int The sort order.
   */
   public int getSortOrder()
      { try { return unwrap().getSortOrder(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
   *
   * Obtain the string which should be used to display this EnumeratedValue to
   * the user; the same as {@link #getDisplayName getDisplayName}.
   * 
   * @return String The string which the UI should use.
   */
   public String toString() { try { return getDisplayName(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
   *
   * Copy this EnumeratedValue.
   * @return EnumeratedValue The new copy.
   */
   public EnumeratedValue copy()
   {
   try
   {
      // The underlying value is copied first, so the result does not share m_wrap with this
      // object.
      return wrap(unwrap().copy());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
    * This is package-private and, unlike the public methods, does not translate exceptions.
    */
   void setSortOrder(int sortOrder)
   {
	   unwrap().setSortOrder(sortOrder);
   }

   /**
   *
   * Determine if this EnumeratedValue equals another by comparing the
   * wrapped values.
   * @return true if this is equal to obj.
   */
   public boolean equals(Object obj)
   {
   try
   {
   	// The instanceof test also rejects null. Equality and hashCode both delegate to the wrapped
   	// value, so they agree whenever the wrapped class keeps them consistent.
   	if (obj instanceof EnumeratedValue == false)
   		return false;
      return unwrap().equals(((EnumeratedValue)obj).unwrap());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
   *
   * Obtain a hash code for this EnumeratedValue.
   * @return int A suitable hash code.
   */
   public int hashCode()
      { try { return unwrap().hashCode(); } catch(RuntimeException x) { throw Server.wrap(x); } }
}

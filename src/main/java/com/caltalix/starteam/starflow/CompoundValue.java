/*
 * Holds a fixed pair of a display string and the property value it stands for, compared and hashed
 * on both parts and printed as the display string. Null arguments become empty strings, so equals
 * and hashCode never meet null.
 */
package com.caltalix.starteam.starflow;

/**
 * Pairs a display value with the property value it stands for.
 */
public class CompoundValue
{
  protected final String m_displayValue;
  protected final Object m_propertyValue;

  public CompoundValue( final String displayValue, final Object propertyValue )
  {
    m_displayValue = (displayValue != null ? displayValue : "");
    m_propertyValue = (propertyValue != null ? propertyValue : "");
  }

  public String getDisplayValue()
  {
    return m_displayValue;
  }

  public Object getPropertyValue()
  {
    return m_propertyValue;
  }

  public boolean equals( final Object o )
  {
    return o instanceof CompoundValue
               && m_displayValue.equals( ( (CompoundValue)o ).getDisplayValue() )
               && m_propertyValue.equals( ( (CompoundValue)o ).getPropertyValue() );
  }

  public int hashCode()
  {
    // Mixes both parts' hashes, so two values equal under equals always share a hash code.
    return 31 * m_displayValue.hashCode() + m_propertyValue.hashCode();
  }

  public String toString()
  {
    return getDisplayValue();
  }
}

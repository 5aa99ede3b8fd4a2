package com.caltalix.starteam.admintool;

/**
 * This class specifies a range of legal values for a data element.
 * Instances of this class can be passed to several Admin Tool classes in order
 * to have the classes perform range validation on numeric data as it is entered.
 */
public class IntegerRange
{
  /**
   * When a flag is false, inRange and getRangeError ignore the matching bound value.
   */
  private boolean m_minRequired;
  private boolean m_maxRequired;
  private int m_min;
  private int m_max;

  /**
   * Construct a new IntegerRange with the given minimum and maximum allowed
   * integer values.
   */
  public IntegerRange(boolean minRequired, int min, boolean maxRequired, int max)
  {
    m_minRequired = minRequired;
    m_maxRequired = maxRequired;
    m_min = min;
    m_max = max;
  }

  /**
   * Enquire whether or not the allowed range includes a minimum
   * @return boolean true if minimum is required, false otherwise
   */
  public boolean getMinRequired()
  {
    return m_minRequired;
  }

  /**
   * Enquire whether or not the allowed range includes a maximum
   * @return boolean true if maximum is required, false otherwise
   */
  public boolean getMaxRequired()
  {
    return m_maxRequired;
  }

  /**
   * Get the smallest allowed integer.
   */
  public int getMinAllowed()
  {
    return m_min;
  }

  /**
   * Get the largest allowed integer.
   */
  public int getMaxAllowed()
  {
    return m_max;
  }

  /**
   * Determine whether a negative integer may be used within this range.
   * If there is no minimum, or the smallest allowed integer is negative,
   * this function will return true.
   * @return true if negative integers are allowed, false otherwise
   */
  public boolean negativeAllowed()
  {
	  // With a required minimum of 0, as in the 0..255 octet range, this returns false.
	  if(m_minRequired)
		  return m_min < 0;
	  else
		  return true;
  }

  /**
   * Enquire whether or not this number is within this range
   * @param sample number to enquire about
   * @return true if number within range, false otherwise
   */
  public boolean inRange(int sample)
  {
	  // Both bounds are inclusive: for 0..255, 255 is in range and 256 is not.
	  if (m_minRequired && sample < m_min)
		  return false;
	  if (m_maxRequired && sample > m_max)
		  return false;

	  return true;
  }

  /**
   * Get the appropriate error message based on which parts of the range are
   * required
   * @return the error message
   */
  public String getRangeError()
  {
    // With neither bound required, every value is in range and the message is empty.
    if (m_minRequired && m_maxRequired)
      return "Value must be between " + m_min + " and " + m_max;
    else if (m_minRequired)
      return "Value must be at least " + m_min;
    else if (m_maxRequired)
      return "Value can be no larger than " + m_max;
    else
      return "";
  }
}

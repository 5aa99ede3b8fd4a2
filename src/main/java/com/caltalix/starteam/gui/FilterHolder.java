package com.caltalix.starteam.gui;

import com.caltalix.starteam.Filter;

/**
 * FilterHolder is an object that encapsulates a filter together
 * with a flag telling whether it is included.
 */
public class FilterHolder
{
  /** reference to the filter */
  private Filter filter;
  /** whether or not this filter is included */
  private boolean included = false;

  public FilterHolder(Filter filter)
  {
    super();
    this.filter = filter;
  }

  public void setFilter(Filter filter)
  {
    this.filter = filter;
  }

  public Filter getFilter()
  {
    return filter;
  }

  public void setIncluded(boolean included)
  {
    this.included = included;
  }

  public boolean isIncluded()
  {
    return included;
  }

  /**
   * This implementation simply checks the specified obj to see if it is
   * an instance of FilterHolder. If yes, it checks whether the filter name
   * and public flag match those of this object. This also considers object
   * being the instance of Filter.
   */
  public boolean equals(Object obj)
  {
    // Equality uses only the filter name and public flag, and the included flag is ignored. A bare
    // Filter can also compare equal to a holder. A null filter on either side throws here.
    if(obj instanceof FilterHolder)
    {
      FilterHolder holder = (FilterHolder)obj;
      if(getFilter().getName().equals(holder.getFilter().getName()) &&
        getFilter().isPublic() == holder.getFilter().isPublic())
      {
        return true;
      }
    }
    else if(obj instanceof Filter)
    {
      Filter filter = (Filter)obj;
      if(getFilter().getName().equals(filter.getName()) &&
        getFilter().isPublic() == filter.isPublic())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Hash code derived from the filter name and public flag, consistent
   * with equals.
   */
  public int hashCode()
  {
    Filter f = getFilter();
    if(f == null)
    {
      return 0;
    }
    String name = f.getName();
    return (name == null ? 0 : name.hashCode()) * 31 + (f.isPublic() ? 1 : 0);
  }
}

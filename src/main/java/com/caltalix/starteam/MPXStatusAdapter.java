package com.caltalix.starteam;

/**
 * An adapter for StarTeam MPX notification events.  Subclass this class
 * to get default (null) implementations for all event methods.  You
 * can then just override the ones you care about.
 */
public abstract class MPXStatusAdapter implements MPXStatusListener 
{
    /** 
     * This event is generated when the MPX transmitter is enabled.  The 
     * subject (method parameter) will be the <code>SVR</code> for which the 
     * event was generated and it can then be retrieved by 
     * StatusEvent.getSource() method.
     */
    public void enabled (MPXStatusEvent event) { /* null */ }

    /** 
     * This event is generated when the MPX transmitter is disabled.  The 
     * subject (method parameter) will be the <code>SVR</code> for which the 
     * event was generated and it can then be retrieved by 
     * StatusEvent.getSource() method.
     */
    public void disabled (MPXStatusEvent event) { /* null */  }

    /** 
     * This event is generated when the MPX transmitter an <code>SVR</code> 
     * goes offline.  The subject (method parameter) will be the 
     * <code>SVR</code> for which the event was generated and it can then  be 
     * retrieved by StatusEvent.getSource() method.
     */
    public void offline (MPXStatusEvent event) { /* null */ }

    /** 
     * This event is generated when the MPX transmitter an <code>SVR</code> 
     * goes online.  The subject (method parameter) will be the 
     * <code>SVR</code> for which the event was generated and it can then  be 
     * retrieved by StatusEvent.getSource() method.
     */    
    public void online  (MPXStatusEvent event) { /* null */ }

    /** 
     * This event is generated when a notification to a listener fails.
     * The subject (method parameter) will be the 
     * <code>SVR</code> for which the event was generated and it can then  be 
     * retrieved by StatusEvent.getSource() method.
     */
    public void exception(MPXStatusEvent event) { /* null */ }

    /**
     * super.equals is Object's reference comparison, so two distinct adapter instances are never
     * equal, even if they override the same methods.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof MPXStatusAdapter){
            return super.equals(obj);
        }
        return false;
    }
    
    /**
     * Identity hash, which matches the identity-based equals above.
     */
    public int hashCode(){
        return super.hashCode();
    }
  
}

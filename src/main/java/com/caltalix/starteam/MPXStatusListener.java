package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Receives MPX server state changes, one method per kind of change. Implement all five methods, or
 * extend MPXStatusAdapter, whose methods do nothing, and override only the needed ones.
 * MPXStatusEvent.getSource returns the wrapped event's source.
 */
public interface MPXStatusListener extends EventListener 
{
    /** 
     * This event is generated when the MPX transmitter is enabled.  The 
     * subject (method parameter) will be the <code>SVR</code> for which the 
     * event was generated and it can then be retrieved by 
     * StatusEvent.getSource() method.
     */
    void enabled (MPXStatusEvent se);

    /** 
     * This event is generated when the MPX transmitter is disabled.  The 
     * subject (method parameter) will be the <code>SVR</code> for which the 
     * event was generated and it can then be retrieved by 
     * StatusEvent.getSource() method.
     */
    void disabled (MPXStatusEvent se);

    /** 
     * This event is generated when the MPX transmitter an <code>SVR</code> 
     * goes offline.  The subject (method parameter) will be the 
     * <code>SVR</code> for which the event was generated and it can then  be 
     * retrieved by StatusEvent.getSource() method.
     */
    void offline (MPXStatusEvent se);

    /** 
     * This event is generated when the MPX transmitter an <code>SVR</code> 
     * goes online.  The subject (method parameter) will be the 
     * <code>SVR</code> for which the event was generated and it can then  be 
     * retrieved by StatusEvent.getSource() method.
     */    
    void online  (MPXStatusEvent se);

    /** 
     * This event is generated when a notification to a listener fails.
     * The subject (method parameter) will be the 
     * <code>SVR</code> for which the event was generated and it can then  be 
     * retrieved by StatusEvent.getSource() method.
     */
    void exception(MPXStatusEvent se);
}

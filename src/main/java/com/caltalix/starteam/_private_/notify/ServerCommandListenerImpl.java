/*
 * Bridges server command start, end and error callbacks to a com.caltalix.starteam.vts.comm
 * listener, wrapping each event. When that listener throws CommandAbortedException, the object
 * returned by unwrapCAE is thrown in its place, so callers on the com.starteam.events side see
 * that one.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.CommandAbortedException;
import com.starteam.events.ServerCommandEvent;
import com.starteam.events.ServerCommandListener;

/**
 * Forwards start, end and error callbacks to the com.caltalix.starteam.vts.comm listener with the
 * event wrapped.
 */
public class ServerCommandListenerImpl
  implements ServerCommandListener
{
  com.caltalix.starteam.vts.comm.ServerCommandListener  m_proxy = null;

  public ServerCommandListenerImpl(com.caltalix.starteam.vts.comm.ServerCommandListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.ServerCommandListener#end(ServerCommandEvent)
  */
  public void end(ServerCommandEvent e)
  {
    try
    {
      m_proxy.end(com.caltalix.starteam.vts.comm.ServerCommandEvent.wrap(e));
    }
    catch (CommandAbortedException cae)
    {
      // Only CommandAbortedException is caught; any other exception from the listener passes
      // through unchanged, and error and start below do the same.
      throw cae.unwrapCAE();
    }
  }

 /**
  * @see com.starteam.events.ServerCommandListener#error(ServerCommandEvent)
  */
  public void error(ServerCommandEvent e)
  {
    try
    {
      m_proxy.error(com.caltalix.starteam.vts.comm.ServerCommandEvent.wrap(e));
    }
    catch (CommandAbortedException cae)
    {
      throw cae.unwrapCAE();
    }
  }

 /**
  * @see com.starteam.events.ServerCommandListener#start(ServerCommandEvent)
  */
  public void start(ServerCommandEvent e)
  {
    try
    {
      m_proxy.start(com.caltalix.starteam.vts.comm.ServerCommandEvent.wrap(e));
    }
    catch (CommandAbortedException cae)
    {
      throw cae.unwrapCAE();
    }
  }
}

/*
 * Holds the flag, service and command numbers for a macro's request; CommandMacro.prepare ORs the
 * flag into the command flags and passes the command and service to prepareCommand.
 */
package com.caltalix.starteam.vts.comm;

public  class CommandRoute
{
  private int m_flag     = 0;
  private int m_service  = 0;
  private int m_command  = 0;
  
  public int getFlag()
  {
    return m_flag;
  }
  
  public int getService()
  {
    return m_service;
  }
  
  public int getCommand()
  {
    return m_command;
  }
  
  public CommandRoute(int flag, int service, int command)
  {
    m_flag     = flag;
    m_service  = service;
    m_command  = command;
  }

}

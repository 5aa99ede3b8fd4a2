package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ServerException;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Base for one server command. Subclasses supply the route, write parameters in push and read
 * results in pop; execute fixes the order of the steps.
 */
public abstract class CommandMacro
{
  /**
   * Bundles the execute arguments so prepare reads them from one place.
   */
  class Context
  {
    private Connection m_conn;
    private GUID m_authentication;
    private int m_viewstate;
    private int m_target;
    
    protected Connection getConnection()
    {
      return m_conn;
    }
    
    protected GUID getAuthentication()
    {
      return m_authentication;
    }
    
    protected int getViewState()
    {
      return m_viewstate;
    }
    
    protected int getTarget()
    {
      return m_target;
    }
    
    protected Context(Connection conn, GUID authentication, int viewstate, int target)
    {
      m_conn           = conn;
      m_authentication = authentication;
      m_viewstate      = viewstate;
      m_target         = target;
    }
  }

  /*
   * Master Command Parameter Fields
   */
  protected Connection m_Conn = null;

  /**
   * Executes the command macro on the given connection: prepares the command,
   * pushes the parameters, executes it, pops the results and terminates it.
   * <P>
   * PRECONDITIONS
   * 1) Connection instance is not null
   * 2) Authentication may or may not be null
   *
   * @param conn A valid connection instance
   * @param authentication A valid authentication value.
   * @param viewstate A valid view state id
   * @param target A valid target id
   */
  public final void execute(Connection conn, GUID authentication, int viewstate, int target)
  {
    Context ctx = null;
    
    // Serializes commands on one connection across threads. Java monitors are reentrant, so a
    // nested macro on the same thread passes here and is stopped by usingCommand instead.
    synchronized (conn)
    {
      // Stays before the try: if a nested call is rejected here, the finally does not run and the
      // outer command's in-progress marker survives.
      conn.usingCommand(this.getClass().getName());
      try
      {
        ////////////////////////////////////////////////////////////////////////
        // Create command instance, push macro parms down to command instance
        ////////////////////////////////////////////////////////////////////////
        Command command = this.prepare(conn, authentication, viewstate, target);
        
        ////////////////////////////////////////////////////////////////////////
        // Debug output if requested
        ////////////////////////////////////////////////////////////////////////
        if (command.isCheckingParameters())
        {
          // Prints the macro class name to standard output only when the command is checking
          // parameters.
          System.out.println(this.getClass().getName());
        }
        
        ////////////////////////////////////////////////////////////////////////
        // Execute Steps of command pull results and push results
        ////////////////////////////////////////////////////////////////////////
        push(command);                      // Push parameters into command
        // Parameters must be pushed before execution and results popped only after it; reordering
        // reads or writes the wrong data.
        conn.execCommand(command);          // Execute the command
        pop(command);
  
        
        ////////////////////////////////////////////////////////////////////////
        // Terminate command object
        ////////////////////////////////////////////////////////////////////////
        try
        {
          // Reached only when push, exec and pop all succeeded. An exception in any of them skips
          // termination.
          conn.terminateCommand(command);
        }
        catch (ServerException e)
        {
          // The connection is notified only of termination failures; the ServerException itself
          // propagates unchanged.
          conn.onCommandException(e);
          throw e;
        }
        catch (IOException e)
        {
          conn.onCommandException(e);
          throw new CommandException(e);
        }
      }
      catch (IOException e)
      {
        // execute declares no checked exceptions, so IOExceptions from prepare, push, exec or pop
        // leave as CommandException.
        throw new CommandException(e);
      }
      finally
      {
        // Clears the in-progress marker even on failure, so the next command on this connection is
        // not refused.
        conn.commandNotInUse();
      }
    }
  }



  /**
   * Creates the command instance for this macro on the given connection and
   * registers the command start with the network monitor.
   *
   * NOTES
   * 1) Function is NOT virtual and cannot be overridden by command macro, does not
   *     alter actual command logic in any way.
   */
  protected final Command prepare(Connection conn, GUID authentication, int viewstate, int target) throws IOException
  {
    Context ctx = new Context(conn, authentication, viewstate, target);
    // getCommandRoute is called here and again below; both calls should yield the same command
    // number.
    NetMonitor.startCommand(getClass().getName(), getCommandRoute().getCommand());
    
    
    Command command = null;
    
    ////////////////////////////////////////////////////////////////////////////
    // Get the server compression level/encryption setting
    ////////////////////////////////////////////////////////////////////////////
    int          nEncryptID = ctx.getConnection().getServerEncryptID();
    Cipher       encrypter  = ctx.getConnection().getEncrypter();
    Cipher       decrypter  = ctx.getConnection().getDecrypter();
    // Bit 1 means compression, bit 2 means encryption, and the route's flag is ORed on top.
    // Example: level 5, both ciphers set, route flag 0 gives 3.
    int          nFlags     = 0;

    //////////////////////////////////////////////////////////////////////////
    // Compression (1) and encryption (2) flags
    //////////////////////////////////////////////////////////////////////////
    if (ctx.getConnection().getCompressionLevel() != 0)
      nFlags |= Command.CMDFLAG_COMPACTED;
    // True only when both an encrypter and a decrypter are set.
    if (ctx.getConnection().isEncryptionOn())
      nFlags |= Command.CMDFLAG_ENCRYPTED;

    ////////////////////////////////////////////////////////////////////////////
    // Get service, command, flag of the Request if any used for the command.
    ////////////////////////////////////////////////////////////////////////////
    CommandRoute commandRoute = getCommandRoute();
    // The route can set bits 1 or 2 itself even when the connection does not.
    nFlags |= commandRoute.getFlag();

    ////////////////////////////////////////////////////////////////////////////
    // Get the GUID associated with the command (or generate a fresh one)
    ////////////////////////////////////////////////////////////////////////////
    GUID commandAuthentication = ctx.getAuthentication();
    // A null authentication gets a fresh GUID for each command, so such commands never share one.
    if (commandAuthentication == null)
    {
      commandAuthentication = new GUID();
    }

  
    ////////////////////////////////////////////////////////////////////////////
    // Create command instance through the connection
    ////////////////////////////////////////////////////////////////////////////
    command = ctx.getConnection().prepareCommand(nFlags,
                                                 nEncryptID, encrypter, decrypter,
                                                 commandAuthentication,
                                                 ctx.getViewState(),
                                                 ctx.getTarget(),
                                                 commandRoute.getCommand(),
                                                 commandRoute.getService());

    return command;
  }

  /**
   * Writes the command's parameters; runs after prepare and before execution.
   */
  protected abstract void push(Command command) throws IOException;
  
  /**
   * Reads the command's results; runs after execution and before termination.
   */
  protected abstract void pop(Command command) throws IOException;
  
  /**
   * Returns the route of the method used for populating the parameter bag
   * for the command.
   *
   * @return the desired command, service, flag 
   */
  protected  abstract CommandRoute getCommandRoute();

}

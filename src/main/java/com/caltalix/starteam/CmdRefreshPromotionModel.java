package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

/**
 Queries for promotion model information.
 */
class CmdRefreshPromotionModel extends CommandMacro
{
    /**
     * No request body.
     */
    protected void push(Command command) throws IOException { }

    /**
     * Two sections in order: model properties as ID and Variant pairs, then states, each with its
     * own count of pairs. Values go straight into the model passed to the constructor.
     */
    protected void pop(Command command) throws IOException
    {
        //
        //   MODEL PROPERTIES
        //

        int numProperties = command.readInt();
        for(int i=0; i < numProperties; i++)
        {
	    // get a property from the server
	    int theID = command.readInt(); // PropertyID
	    Variant value = Variant.read( command );
    
	    m_model.putByPropertyID( theID, value.getData() );
        }

        //
        //   STATE MODEL
        //

        int nStatesCount = command.readInt();
        // States are handed to the model in one call after all are read. A failure midway leaves
        // the model properties set but the states not replaced.
        PromotionState [] arrayStates = new PromotionState[ nStatesCount  ];
        // state loop
        for(int i=0; i < nStatesCount; i++)
        {
	    // create the new state
	    PromotionState newState = new PromotionState( m_model );
	    // Each state is built against the same model.
	    arrayStates[ i ] = newState;
    
	    // receive the properties
	    int nStateFieldCount = command.readInt();
	    Property[] arrayFields = new Property[ nStateFieldCount ];
	    // state field loop
	    for(int j=0; j < nStateFieldCount; j++)
	    {
	        int theID = command.readInt();
	        Variant value = Variant.read( command );
	        newState.putByPropertyID( theID, value.getData() );
	    }
        }
        m_model.setPromotionStates( arrayStates );
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs the command object.
     @param model an empty PromotionModel object which will be filled-in by this command
     */
    public CmdRefreshPromotionModel( PromotionModel model )
    {
        // The model is filled in place, and the caller keeps its own reference.
        m_model = model;
    }

    private PromotionModel m_model = null;
    private static final CommandRoute m_route = new CommandRoute(
        Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0x00000000, ProjectCommands.PROJ_CMD_PROMOTION_GET );
}

/*
 * Saves a promotion model and all its states in one command. push writes the model as a counted
 * list of property triples (property ID, variant type, value), then the number of states and one
 * such counted list per state. getPID supplies each property ID by looking the name up on the type
 * of the object being written. Nothing is read from the response.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

class CmdUpdatePromotionModel extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_PROMOTION_SET);

    private PromotionModel m_model = null;

    protected void push(Command req) throws IOException {
        Type type = m_model.getType();
        PropertyNames pnames = type.getServer().getPropertyNames();
        // This count must match the three triples that follow: object ID, name and description.
        req.writeInt(3);
        req.writeInt(getPID(type, pnames.OBJECT_ID));
        req.writeInt(Variant.LONG);
        req.writeInt(m_model.getObjectID());
        req.writeInt(getPID(type, pnames.PROMOTIONMODEL_NAME));
        req.writeInt(Variant.TEXT);
        req.writeString(m_model.getName());
        req.writeInt(getPID(type, pnames.PROMOTIONMODEL_DESCRIPTION));
        req.writeInt(Variant.TEXT);
        req.writeString(m_model.getDescription());
        PromotionState[] psa = m_model.getPromotionStates();
        int count = psa.length;
        req.writeInt(count);
        for (int i = 0; i < count; i++) {
            // Each state starts with 4, the number of triples it writes: object ID, name,
            // description and label ID. A model with two states thus sends 3, three triples, 2,
            // then for each state 4 and four triples.
            req.writeInt(4);
            PromotionState ps = psa[i];
            // Property IDs are resolved on each state's own type, while the name constants still
            // come from the model's server.
            type = ps.getType();
            req.writeInt(getPID(type, pnames.OBJECT_ID));
            req.writeInt(Variant.LONG);
            req.writeInt(ps.getObjectID());
            req.writeInt(getPID(type, pnames.PROMOTIONSTATE_NAME));
            req.writeInt(Variant.TEXT);
            req.writeString(ps.getName());
            req.writeInt(getPID(type, pnames.PROMOTIONSTATE_DESCRIPTION));
            req.writeInt(Variant.TEXT);
            req.writeString(ps.getDescription());
            req.writeInt(getPID(type, pnames.PROMOTIONSTATE_LABEL_ID));
            req.writeInt(Variant.LONG);
            req.writeInt(ps.getLabelID());
        }
    }

    /**
     * Returns the ID of the property the type reports for this name; the name must be one the type
     * knows.
     */
    private int getPID(Type type, String name) {
        return type.propertyForName(name).getID();
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdUpdatePromotionModel(PromotionModel model) {
        m_model = model;
    }
}

package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Reads the links of one item for CmdGetLinks.
 */
public interface LinkMarshaller
{
    Item getItem();

    Link readLink(Command cmd) throws IOException;
}

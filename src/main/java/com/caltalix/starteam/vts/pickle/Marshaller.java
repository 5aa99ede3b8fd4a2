package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads and writes item property values on the wire for the item commands.
 */
public interface Marshaller
{
    void readPropertyMatrix(Command cmd, Hashtable propsById, Hashtable objectsById) throws IOException;

    void writePropertyMatrix(Command cmd, Item item, Property[] props) throws IOException;

    void readPropertyArray(Item item, Command cmd, Property[] props) throws IOException;

    void writePropertyMap(Item item, Property[] props, Command cmd) throws IOException;
}

package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Marshaller implementation that reads and writes property values
 * by their type codes.
 * <P>
 */
class OverlyComplexMarshallers
        implements Marshaller {
    /**
     * Reads a header of property IDs, then an object count; if any objects follow, a second
     * property count, one wire type tag per property, and for each object its ID followed by one
     * value per header property, in header order.
     */
    public void readPropertyMatrix(Command cmd, Hashtable propsById,
                                   Hashtable objectsById)
            throws IOException {
        /*
        * read things into arrays, all read in order.
        */
        int numObjs;
        int numProps;

        numProps = cmd.readInt();
        Property[] props = new Property[numProps];
        for (int i = 0; i < numProps; i++) {
            // An ID not found in propsById leaves a null slot rather than being dropped, because
            // later values are matched to properties by position.
            Property prop =
                    (Property) propsById.get(new Integer(cmd.readInt()));
            if (prop != null)
                props[i] = prop;
            else
                props[i] = null;
        }

        numObjs = cmd.readInt();
        // With zero objects nothing more follows the count, so neither the type tags nor any
        // values are read.
        if (numObjs > 0) {
            int i;
            int j;
            int typeId;
            numProps = cmd.readInt();
            // The type tag list must line up one to one with the property header read above.
            Assert.isTrue(numProps == props.length,
                    "got back different number of properties than expected");
            int[] types = new int[numProps];
            for (i = 0; i < numProps; i++) {
                typeId = cmd.readInt();
                types[i] = typeId;
            }

            for (j = 0; j < numObjs; j++) {
                int objectId = cmd.readInt();
                Item obj = (Item) objectsById.get(new Integer(objectId));

                for (i = 0; i < props.length; i++) {
                    // Every value must be consumed, read or skipped by its tag, or the next object
                    // ID would be read from the middle of a value.
                    if (props[i] != null)
                        readProperty(obj, cmd, props[i]);
                    else
                        Variant.gobbleType(cmd, types[i]);
                }
            }
        }
    }

    /**
     * Writes the layout readPropertyMatrix reads: property IDs, an object count, wire type tags,
     * then the object ID and its values, for exactly one object.
     */
    public void writePropertyMatrix(Command cmd, Item obj, Property[] props)
            throws IOException {
        int i;
        int len;

        len = props.length;
        cmd.writeInt(len);
        for (i = 0; i < len; i++) {
            cmd.writeInt(props[i].getID());
        }
        // The object count is always 1; only obj is written.
        cmd.writeInt(1);

        cmd.writeInt(len);
        for (i = 0; i < len; i++) {
            // These are wire type tags from writePropertyType, not the property type codes.
            writePropertyType(props[i], cmd);
        }
        cmd.writeInt(obj.getItemID());
        for (i = 0; i < len; i++) {
            if (props[i] == null)
                throw new RuntimeException(
                        "Tried to update the value of a null property");

            writeProperty(obj, cmd, props[i]);
        }
    }

    /**
     * Reads array of property data from <code>cmd</code> for <code>obj</code>.
     * Reads the type tag of each value; if the property is <code>null</code>,
     * ignores the rest of the value.
     */
    public void readPropertyArray(Item obj, Command cmd, Property[] props)
            throws IOException {
        int i;
        int num;
        int typeId;
        // Each value is preceded by its wire type tag, which is used only to skip values with no
        // property. props must have at least num entries.
        num = cmd.readInt();
        for (i = 0; i < num; i++) {
            typeId = cmd.readInt();
            if (props[i] != null)
                readProperty(obj, cmd, props[i]);
            else
                Variant.gobbleType(cmd, typeId);
        }
    }

    /**
     * read a property value and store its java equivalent object
     * as the item's replica value
     */
    public void readProperty(Item item, Command cmd, Property prop)
            throws IOException {
        String name = prop.getName();
        // Codes 1 to 5 and 10 are all sent as an int and stored as an Integer. An unknown code
        // reads nothing, so the stream is not advanced.
        switch (prop.getTypeCode()) {
            case 1:
                item.initializeReplicaValue(name,
                        new Integer(cmd.readInt()));
                break;
            case 2:
                item.initializeReplicaValue(name,
                        new Integer(cmd.readInt()));
                break;
            case 3:
                item.initializeReplicaValue(name,
                        new Integer(cmd.readInt()));
                break;
            case 4:
                item.initializeReplicaValue(name,
                        new Integer(cmd.readInt()));
                break;
            case 5:
                item.initializeReplicaValue(name,
                        new Integer(cmd.readInt()));
                break;
            case 6:
                item.initializeReplicaValue(name, new Double(cmd.readDouble()));
                break;
            case 7:
                // Code 7 travels as a double and is stored wrapped in an OLEDate.
                item.initializeReplicaValue(name, new OLEDate(cmd.readDouble()));
                break;
            case 8:
                item.initializeReplicaValue(name, cmd.readString());
                break;
            case 9:
                item.initializeReplicaValue(name, cmd.readVariantBytes());
                break;
            case 10:
                item.initializeReplicaValue(name,
                        new Integer(cmd.readInt()));
                break;
        }
    }

    /**
     * Write one property value to the server by getting the
     * property from <code>obj</code> and writing the appropriate type
     * to <code>cmd</code>, the command for <code>obj</code>'s server.
     * The function may throw a ClassCastException exception if
     * the property is not of the correct type.
     *
     * @param obj  The object containing the property to write.
     * @param cmd  The command in which to write the property.
     * @param prop The descriptor for the property to write.
     */
    public void writeProperty(Item obj, Command cmd, Property prop)
            throws IOException {
        // The stored value must have the class cast below. For codes 1 to 3, 5, 6, 7 and 10 a null
        // value throws NullPointerException; only code 4 handles null.
        Object objectValue = obj.get(prop.getName());
        switch (prop.getTypeCode()) {
            case 1:
                cmd.writeInt(((Integer) objectValue).intValue());
                break;
            case 2:
                cmd.writeInt(((Integer) objectValue).intValue());
                break;
            case 3:
                cmd.writeInt(((Integer) objectValue).intValue());
                break;
            case 4:
                // A null code 4 value is sent as -1; readProperty then stores Integer -1, not
                // null.
                if (objectValue == null)
                    cmd.writeInt(-1);
                else
                    cmd.writeInt(((Integer) objectValue).intValue());
                break;
            case 5:
                cmd.writeInt(((Integer) objectValue).intValue());
                break;
            case 6:
                cmd.writeDouble(((Double) objectValue).doubleValue());
                break;
            case 7:
                cmd.writeDouble(((OLEDate) objectValue).getDoubleValue());
                break;
            case 8:
                cmd.writeString((String) objectValue);
                break;
            case 9:
                cmd.writeVariantBytes((byte[]) objectValue);
                break;
            case 10:
                cmd.writeInt(((Integer) objectValue).intValue());
                break;
        }
    }

    /**
     * Writes the property type of the given property to the given command
     */
    public void writePropertyType(Property prop, Command cmd)
            throws IOException {
        // Maps type codes to wire tags: int-valued codes to 1, 6 to 2, 7 to 3, 8 to 4, 9 to 5.
        // Unlike readProperty and writeProperty, an unknown code throws here.
        switch (prop.getTypeCode()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
                cmd.writeInt(1);
                break;
            case 6:
                cmd.writeInt(2);
                break;
            case 7:
                cmd.writeInt(3);
                break;
            case 8:
                cmd.writeInt(4);
                break;
            case 9:
                cmd.writeInt(5);
                break;
            default:
                throw new RuntimeException("unknown property type: "
                        + prop.getTypeCode());
        }
    }

    /**
     * Writes a "property map" to the given command using the
     * given object and properties
     */
    public void writePropertyMap(Item obj, Property[] props, Command cmd)
            throws IOException {
        // Layout is a count, then for each property its ID, wire tag and value; unlike the matrix,
        // no object ID is written. A null entry in props throws.
        cmd.writeInt(props.length);
        for (int i = 0; i < props.length; i++) {
            Property prop = props[i];
            cmd.writeInt(prop.getID());
            writePropertyType(prop, cmd);
            writeProperty(obj, cmd, prop);
        }
    }

    /**
     * Eats the given property (typecode) by reading off the rest of the value
     * -- throws away the data.
     */
    public void eatProperty(Command cmd, int typeCode)
            throws IOException {
        // Takes a property type code, not a wire tag. An unknown code consumes nothing.
        switch (typeCode) {
            case 8:
                cmd.readString();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
                cmd.readInt();
                break;
            case 6:
                cmd.readDouble();
                break;
            case 7:
                cmd.readDouble();
                break;
            case 9:
                cmd.readVariantBytes();
                break;
            default:
                break;
        }
    }
}

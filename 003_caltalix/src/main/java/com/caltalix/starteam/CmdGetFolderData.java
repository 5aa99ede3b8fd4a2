/*
 * Fetches one item's property values and loads them into that item as replica values. push sends
 * the item ID, the view ID and two -1 values. pop skips the property list, reads a value matrix,
 * maps each field ID to a Property through the caller's table, and passes row 0's values to
 * readProperty, which branches on the type code. The history info that follows the values is read
 * last into m_history.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.BasicVariantMatrix;
import com.caltalix.starteam.vts.pickle.HistoryInfo;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.starteam.vts.pickle.PropertyInfo;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;
import java.util.Hashtable;

class CmdGetFolderData extends CommandMacro
{
	private static final CommandRoute m_route =
		new CommandRoute(Integer.MIN_VALUE,
				0, 10053);
	private Item m_item;
	/**
	 * Keys must be Integer field IDs and values must be Property objects; a field ID with no entry
	 * makes pop throw.
	 */
	private Hashtable m_pidToProperties;
	private HistoryInfo m_history;
	private Marshaller m_marshall;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_item.getItemID());
		command.writeInt(m_item.getView().getViewID());
		command.writeInt(-1);
		command.writeInt(-1);
	}

	protected void pop(Command command) throws IOException
	{
		// The property list is read and discarded, which leaves the stream at the value matrix.
		PropertyInfo.readPropertyList(command);

		BasicVariantMatrix valueMatrix = new BasicVariantMatrix();
		Variant.readVariantMatrix(command,valueMatrix);

		// All lookups finish before any value is applied. The null check runs in the next loop,
		// though, so with fields [a, b unknown, c], a is already written into the item when the
		// IOException for b is thrown.
		Property[] thisItemsProperties = new Property[valueMatrix.m_fieldIDs.length];
		for (int i = 0; i < valueMatrix.m_fieldIDs.length; i++)
		{
			Integer I = new Integer(valueMatrix.m_fieldIDs[i]);
			thisItemsProperties[i] = (Property) m_pidToProperties.get(I);
		}

		for (int i = 0; i < thisItemsProperties.length; i++)
		{
			if (thisItemsProperties[i] == null)
				throw new IOException("An unexpected property value was received");
			// Only row 0 is used, holding this one item's values in field order.
			readProperty(thisItemsProperties[i], valueMatrix.m_rows[0][i]);
		}

		// Read after the value matrix, matching the order of the reply.
		m_history = HistoryInfo.read(command);
	}

	/**
	 * Codes 2, 3 and 4 unbox the value and rebox it as a new Integer, so the value must be an
	 * Integer or a ClassCastException follows. Codes 1 and 5 to 10 pass the value through as read,
	 * and any other code is skipped without error.
	 */
	private void readProperty(Property property, Object value) throws IOException
	{
		int pii = 0;
		Object finalValue = null;
		String propertyName = property.getName();
		switch(property.getTypeCode())
		{
		case 1:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		case 2:
			pii = ((Integer)value).intValue();
			finalValue = new Integer(pii);
			m_item.initializeReplicaValue(propertyName, finalValue);
			break;
		case 3:
			pii = ((Integer)value).intValue();
			finalValue = new Integer(pii);
			m_item.initializeReplicaValue(propertyName, finalValue);
			break;
		case 4:
			pii = ((Integer)value).intValue();
			finalValue = new Integer(pii);
			m_item.initializeReplicaValue(propertyName, finalValue);
			break;
		case 5:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		case 6:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		case 7:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		case 8:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		case 9:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		case 10:
			m_item.initializeReplicaValue(propertyName, value);
			break;
		default: //  Ignore data types which are unrecognized
		}
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetFolderData(Item item, Hashtable pidToProperties, Marshaller marshall)
	{
		/*
		 * Prepare the pData fields
		 */
		m_marshall          = marshall;
		m_item              = item;
		m_pidToProperties   = pidToProperties;
	}
}

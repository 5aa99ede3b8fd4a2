/*
 * Gives a change-request item typed getters and setters over the generic cached-property store
 * inherited from Item. Each getter reads the value for a property name from getPropertyNames() and
 * casts it to String, Integer or OLEDate, and each setter stores the value, boxing ints as
 * Integer. Enumerated fields also expose their allowed codes and a display name per code. The
 * constructors bind the CHANGEREQUEST type name to a server and view, either directly or through a
 * parent folder.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.util.Vector;

public class ChangeRequest extends Item
{
	public String getExternalReference()
	{
		return ((String) getCachedValue(getPropertyNames().CR_EXTERNAL_REFERENCE));
	}
	
	public void setExternalReference(String value)
	{
		setCachedValue(getPropertyNames().CR_EXTERNAL_REFERENCE, value);
	}
	
	public int getNumber()
	{
		// Casting and unboxing throws a NullPointerException when the cached value is null, and a
		// ClassCastException when it is not an Integer; getPriority and getPlatform go through
		// getInt instead.
		return ((Integer) getCachedValue(getPropertyNames().CR_CHANGE_NUMBER)).intValue();
	}
	
	/**
	 * Package-private; new Integer parses the text, so "42" stores 42 while "4a" throws
	 * NumberFormatException.
	 */
	void setNumber(String value)
	{
		setCachedValue(getPropertyNames().CR_CHANGE_NUMBER, new Integer(value));
	}
	
	public String getSynopsis()
	{
		return ((String) getCachedValue(getPropertyNames().CR_SYNOPSIS));
	}
	
	public void setSynopsis(String value)
	{
		setCachedValue(getPropertyNames().CR_SYNOPSIS, value);
	}

	public int getRequestType()
	{
		return (((Integer) getCachedValue(getPropertyNames().CR_TYPE)).intValue());
	}
	
	public void setRequestType(int value)
	{
		setCachedValue(getPropertyNames().CR_TYPE, new Integer(value));
	}
	
	/**
	 * Returns the codes allowed for the type field; each can be turned into a label with
	 * getRequestTypeDisplayName.
	 */
	public int[] getPossibleRequestType()
	{
		return (getPossibleValues(getPropertyNames().CR_TYPE));
	}

	public String getRequestTypeDisplayName(int value)
	{
		// The value is expected to be one of the codes from getPossibleRequestType.
		return (getEnumDisplayName(getPropertyNames().CR_TYPE, value));
	}

	public int getStatus()
	{
		return (((Integer) getCachedValue(getPropertyNames().CR_STATUS)).intValue());
	}
	
	public void setStatus(int value)
	{
		setCachedValue(getPropertyNames().CR_STATUS, new Integer(value));
	}
	
	public int[] getPossibleStatus()
	{
		return (getPossibleValues(getPropertyNames().CR_STATUS));
	}

	public String getStatusDisplayName(int value)
	{
		return (getEnumDisplayName(getPropertyNames().CR_STATUS, value));
	}	
	
	public int getSeverity()
	{
		return (((Integer) getCachedValue(getPropertyNames().CR_SEVERITY)).intValue());
	}
	
	public void setSeverity(int value)
	{
		setCachedValue(getPropertyNames().CR_SEVERITY, new Integer(value));
	}
	
	public int[] getPossibleSeverity()
	{
		return (getPossibleValues(getPropertyNames().CR_SEVERITY));
	}

	public String getSeverityDisplayName(int value)
	{
		return (getEnumDisplayName(getPropertyNames().CR_SEVERITY, value));
	}	
	
	public int getAddressedIn()
	{
		return ((Integer) getCachedValue(getPropertyNames().CR_ADDRESSED_IN)).intValue();
	}
	
	public void setAddressedIn(int value)
	{
		setCachedValue(getPropertyNames().CR_ADDRESSED_IN, new Integer(value));
	}
	
	public int getAddressedBy()
	{
		return ((Integer) getCachedValue(getPropertyNames().CR_ADDRESSED_BY)).intValue();
	}
	
	public void setAddressedBy(int value)
	{
		setCachedValue(getPropertyNames().CR_ADDRESSED_BY, new Integer(value));
	}
	
	public int getAddressedInView()
	{
		return ((Integer) getCachedValue(getPropertyNames().CR_ADDRESSED_IN_VIEW)).intValue();
	}
	
	public void setAddressedInView(int value)
	{
		setCachedValue(getPropertyNames().CR_ADDRESSED_IN_VIEW, new Integer(value));
	}
	
	public int getLastBuildTested()
	{
		return ((Integer) getCachedValue(getPropertyNames().CR_LAST_BUILD_TESTED)).intValue();
	}
	
	public void setLastBuildTested(int value)
	{
		setCachedValue(getPropertyNames().CR_LAST_BUILD_TESTED, new Integer(value));
	}
	
	public int getResponsibility()
	{
		return ((Integer) getCachedValue(getPropertyNames().CR_RESPONSIBILITY)).intValue();
	}
	
	public void setResponsibility(int value)
	{
		setCachedValue(getPropertyNames().CR_RESPONSIBILITY, new Integer(value));
	}
	
	public int getPriority()
	{
		// Priority is read through Item.getInt rather than by casting the cached value directly.
		return (getInt(getPropertyNames().CR_PRIORITY));
	}
	
	public void setPriority(int value)
	{
		setCachedValue(getPropertyNames().CR_PRIORITY, new Integer(value));
	}
	
	public int[] getPossiblePriority()
	{
		return (getPossibleValues(getPropertyNames().CR_PRIORITY));
	}

	public String getPriorityDisplayName(int value)
	{
		return (getEnumDisplayName(getPropertyNames().CR_PRIORITY, value));
	}
	
	public String getDescription()
	{
		return ((String) getCachedValue(getPropertyNames().CR_DESCRIPTION));
	}
	
	public void setDescription(String value)
	{
		setCachedValue(getPropertyNames().CR_DESCRIPTION, value);
	}
	
	public int getPlatform()
	{
		return (getInt(getPropertyNames().CR_PLATFORM));
	}
	
	public void setPlatform(int value)
	{
		setCachedValue(getPropertyNames().CR_PLATFORM, new Integer(value));
	}
	
	public int[] getPossiblePlatform()
	{
		return (getPossibleValues(getPropertyNames().CR_PLATFORM));
	}

	public String getPlatformDisplayName(int value)
	{
		return (getEnumDisplayName(getPropertyNames().CR_PLATFORM, value));
	}
	
	public String getCategory()
	{
		return ((String) getCachedValue(getPropertyNames().CR_CATEGORY));
	}
	
	public void setCategory(String value)
	{
		setCachedValue(getPropertyNames().CR_CATEGORY, value);
	}
	
	public String getComponent()
	{
		return ((String) getCachedValue(getPropertyNames().CR_COMPONENT));
	}
	
	public void setComponent(String value)
	{
		setCachedValue(getPropertyNames().CR_COMPONENT, value);
	}
	
	public String getTestCommand()
	{
		return ((String) getCachedValue(getPropertyNames().CR_TEST_COMMAND));
	}
	
	public void setTestCommand(String value)
	{
		setCachedValue(getPropertyNames().CR_TEST_COMMAND, value);
	}

	public String getWorkAround()
	{
		return ((String) getCachedValue(getPropertyNames().CR_WORK_AROUND));
	}
	
	public void setWorkAround(String value)
	{
		setCachedValue(getPropertyNames().CR_WORK_AROUND, value);
	}
	
	public String getFix()
	{
		return ((String) getCachedValue(getPropertyNames().CR_FIX));
	}
	
	public void setFix(String value)
	{
		setCachedValue(getPropertyNames().CR_FIX, value);
	}
	
	/**
	 * The closed, verified and resolved dates have getters only in this class, cast straight to
	 * OLEDate.
	 */
	public OLEDate getClosedOn()
	{
		return ((OLEDate) getCachedValue(getPropertyNames().CR_CLOSED_ON));
	} 
	
	public OLEDate getVerifiedOn()
	{
		return ((OLEDate) getCachedValue(getPropertyNames().CR_VERIFIED_ON));
	}

	public OLEDate getResolvedOn()
	{
		return ((OLEDate) getCachedValue(getPropertyNames().CR_RESOLVED_ON));
	}
	
	public int getReadStatus()
	{
		// Read status uses the general READ_STATUS property name, not one of the change-request
		// specific names.
		return ((Integer) getCachedValue(getPropertyNames().READ_STATUS)).intValue();
	}
	
	public void setReadStatus(int value)
	{
		setCachedValue(getPropertyNames().READ_STATUS, new Integer(value));
	}
	
	public void update()
	{
		// Delegates entirely to Item.update; no change-request specific work is done first.
		super.update();
	}

	/**
	 * Gathers the IDs of users whose isDeleted is false, in server order: users with IDs 1, 2
	 * (deleted) and 3 give {1, 3}.
	 */
	private int[] getPossibleUsers()
	{
		User[] users = getServer().getUsers();
		Vector values = new Vector();
		for (int i = 0; i < users.length; i++)
		{
			User user = users[i];
			if (user.isDeleted() == false)
				values.addElement(user);
		}
		// The second pass is needed because the result size is known only after filtering.
		int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((User) values.elementAt(i)).getID();
		return (result);
	}

	public String toString()
	{
		StringBuffer rv = new StringBuffer(200);

		// Only the superclass text is emitted; 200 is just the buffer's starting capacity.
		rv.append(super.toString());

		return (rv.toString());
	}	

	ChangeRequest(Server server, View view)
	{
		// No object ID is passed here, unlike the three-argument constructor below.
		super(server.getTypeNames().CHANGEREQUEST, server, view);
	}
	
	ChangeRequest(Server server, View view, int objectID)
	{
		super(server.getTypeNames().CHANGEREQUEST, server, view, objectID);
	}	
	
	public ChangeRequest(Folder parentFolder)
	{
		// Type names, server and view all come from the folder, and the folder is then set as
		// parent.
		super(parentFolder.getTypeNames().CHANGEREQUEST, parentFolder.getServer(), parentFolder.getView());
		setParentFolder(parentFolder);
	}	
}

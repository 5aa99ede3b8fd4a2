package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * Represents an actual change request item in a StarTeam Server repository.
 * It describes the change being requested either internally or externally to support
 * requirements, enhancement, and defect capture and management.
 *
 */
public class ChangeRequest extends Item
{
    /**
     * Constructor which wraps the 'com.starteam.ChangeRequest'
     * object.
     * @param wrap The specific change request object to wrap.
     */
    protected ChangeRequest(com.starteam.ChangeRequest wrap)
    {
        super(wrap);
    }

    /**
     * Returns null for a null impl. Otherwise it finds the wrapper for the owning server and has
     * Server.cloak build the matching ChangeRequest wrapper from the two classes.
     */
    public static ChangeRequest wrap(com.starteam.ChangeRequest impl)
    {
        try
        {
            if (impl == null)
                return null;
            Server server = Server.wrap(impl.getServer());
            // Each class is looked up by name on first use and kept in a static field. Later calls
            // reuse the cached Class. Two threads racing on the first call only repeat the same
            // lookup.
            return (ChangeRequest) Server.cloak(server, cachedCaltalixChangeRequestClass == null ? cachedCaltalixChangeRequestClass = classForName("com.caltalix.starteam.ChangeRequest") : cachedCaltalixChangeRequestClass, cachedStarteamChangeRequestClass == null ? cachedStarteamChangeRequestClass = classForName("com.starteam.ChangeRequest") : cachedStarteamChangeRequestClass, impl);
        }
        catch (RuntimeException re)
        {
            // Every public method in this class catches RuntimeException, passes it through
            // Server.wrap and throws the result, so callers see one consistent exception path.
            throw Server.wrap(re);
        }
    }

    /**
     * Casts the wrapped object to the change request type. It returns null when this instance was
     * built with a null folder.
     */
    com.starteam.ChangeRequest unwrapCR()
    {
        return (com.starteam.ChangeRequest) m_wrap;
    }

    /**
     * A null input array gives an empty array, not null. Null entries stay null because the
     * single-item wrap returns null for them. The output length always matches the input length.
     */
    static ChangeRequest[] wrap(com.starteam.ChangeRequest impl[])
    {
        if (impl == null)
            return new ChangeRequest[0];
        ChangeRequest wrapped[] = new ChangeRequest[impl.length];
        for (int i = 0; i < impl.length; i++)
            wrapped[i] = wrap(impl[i]);

        return wrapped;
    }

    /**
     * The array must be non-null and hold no null entries. Either case throws NullPointerException
     * before anything is returned.
     */
    static com.starteam.ChangeRequest[] unwrap(ChangeRequest wrapped[])
    {
        com.starteam.ChangeRequest impl[] = new com.starteam.ChangeRequest[wrapped.length];
        for (int i = 0; i < wrapped.length; i++)
            impl[i] = wrapped[i].unwrapCR();

        return impl;
    }

    /**
     * Constructor for a new Change request.
     * @param folder The folder to create this change request in.
     */
    public ChangeRequest(Folder folder)
    {
        // A null folder leaves m_wrap null instead of throwing here. Any later accessor on such an
        // instance fails when it reads the wrapped object.
        try
        {
            if (folder == null)
                m_wrap = null;
            else
            {
                folder.getTypeNames();
                // Creates the underlying item by the type name "ChangeRequest" inside the given
                // folder and stores the unwrapped result.
                m_wrap = createItem("ChangeRequest", folder).unwrap();
            }
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the Business reference for this change request.
     * @return The external reference for this item.
     */
    public String getExternalReference()
    {
        try
        {
            return unwrapCR().getExternalReference();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set a reference to the business name for this change request item
     * @param externalRef The business reference to use.
     */
    public void setExternalReference(String externalRef)
    {
        try
        {
            unwrapCR().setExternalReference(externalRef);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the number for this change request.
     * @return The number for this change request instance.
     */
    public int getNumber()
    {
        try
        {
            return unwrapCR().getNumber();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the synopsis for this change request.
     * The synopsis is a short summary of the change request.
     * @return The synopsis for this change request.
     */
    public String getSynopsis()
    {
        try
        {
            return unwrapCR().getSynopsis();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set a synopsis for this change request.
     * The synopsis is a short summary of the change request.
     * @param synopsis The synopsis for this change request.
     */
    public void setSynopsis(String synopsis)
    {
        try
        {
            unwrapCR().setSynopsis(synopsis);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the type ID for this Change request
     * @return The Type ID for the Change Request.
     */
    public int getRequestType()
    {
        try
        {
            return unwrapCR().getRequestType().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the type of this change request.
     * @param requestType A valid type ID to set for this change request.
     */
    public void setRequestType(int requestType)
    {
        try
        {
            // The raw int is turned into a ChangeRequestType through fromID before it is stored,
            // so only IDs that fromID accepts can be set.
            unwrapCR().setRequestType(com.starteam.ChangeRequest.ChangeRequestType.fromID(requestType));
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Query for the valid change request types on the server repository
     * @return The array of valid Change Request types.
     */
    public int[] getPossibleRequestType()
    {
        try
        {
            PropertyEnums names = getServer().getPropertyEnums();
            // A new array is built on every call, so callers may change it without affecting later
            // calls. The listed IDs are returned in the order written.
            return (new int[]{
                0, 1
            });
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the display name for the specific change request type that is passed in.
     * @return The display name for this change request type.
     */
    public String getRequestTypeDisplayName(int requestType)
    {
        try
        {
            // Resolves the "Type" property of the ChangeRequest type by name and maps the given
            // enum ID to its display text. The property name must match the server's name exactly.
            Server server = getServer();
            TypeNames types = server.getTypeNames();
            PropertyNames properties = server.getPropertyNames();
            com.caltalix.starteam.Type type = server.typeForName("ChangeRequest");
            com.caltalix.starteam.Property prop = type.propertyForName("Type");
            return prop.getEnumDisplayName(requestType);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the status for this Change request
     * @return The Status ID for the change request.
     */
    public int getStatus()
    {
        try
        {
            return unwrapCR().getStatus().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the status for this change request.
     * @param status Status for the change request.
     */
    public void setStatus(int status)
    {
        try
        {
            // The int is converted through Status.fromID before it is set, the same as the other
            // enumerated setters.
            unwrapCR().setStatus(com.starteam.ChangeRequest.Status.fromID(status));
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Query for the valid change request status on the server repository
     * @return The array of valid Change Request status.
     */
    public int[] getPossibleStatus()
    {
        try
        {
            PropertyEnums names = getServer().getPropertyEnums();
            // The fixed list covers IDs 0 through 20 in ascending order, 21 values in all. A fresh
            // array is returned each time.
            return (new int[]{
                0, 1, 2, 3, 4, 5, 6,
                7, 8, 9, 10, 11, 12, 13,
                14, 15, 16, 17, 18, 19, 20
            });
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the display name for the specific change request status that is passed in.
     * @return The display name for the change request status.
     */
    public String getStatusDisplayName(int status)
    {
        try
        {
            // Looks up the "Status" property of the ChangeRequest type and returns the display
            // text for the given status ID.
            Server server = getServer();
            TypeNames types = server.getTypeNames();
            PropertyNames properties = server.getPropertyNames();
            com.caltalix.starteam.Type type = server.typeForName("ChangeRequest");
            com.caltalix.starteam.Property prop = type.propertyForName("Status");
            return prop.getEnumDisplayName(status);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the severity ID for this Change request
     * @return The Severity ID for the Change Request.
     */
    public int getSeverity()
    {
        try
        {
            return unwrapCR().getSeverity().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the severity for this change request.
     * @param severity A valid severity ID to set for this change request.
     */
    public void setSeverity(int severity)
    {
        try
        {
            unwrapCR().setSeverity(com.starteam.ChangeRequest.Severity.fromID(severity));
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Query for the valid change request severities on the server repository
     * @return The array of valid Change Request severities.
     */
    public int[] getPossibleSeverity()
    {
        try
        {
            PropertyEnums names = getServer().getPropertyEnums();
            // The order is kept as listed (2, 1, 0), not sorted. Callers that show these values in
            // sequence get the highest ID first.
            return (new int[]{
                2, 1, 0
            });
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the display name for the specific change request severity that is passed in.
     * @return The display name for the change request severity.
     */
    public String getSeverityDisplayName(int severity)
    {
        try
        {
            // Looks up the "Severity" property of the ChangeRequest type and returns the display
            // text for the given severity ID.
            Server server = getServer();
            TypeNames types = server.getTypeNames();
            PropertyNames properties = server.getPropertyNames();
            com.caltalix.starteam.Type type = server.typeForName("ChangeRequest");
            com.caltalix.starteam.Property prop = type.propertyForName("Severity");
            return prop.getEnumDisplayName(severity);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the label ID for this Change Request indicating which label
     * the change ultimately went into.
     * @return The ID of the label the change request is addressed in,
     *    -1 if no such label exists.
     */
    public int getAddressedIn()
    {
        try
        {
            com.starteam.Label val = unwrapCR().getAddressedIn();
            // A missing label is reported as -1, so -1 must never be treated as a real label ID.
            return val == null ? -1 : val.getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the label ID for this Change Request indicating which label
     * the change went into.
     * @param addressedIn The ID of the label the change request is addressed in.
     */
    public void setAddressedIn(int addressedIn)
    {
        try
        {
            // The label ID is resolved only within the view this change request belongs to, not
            // across the project or the server.
            com.starteam.View fromView = getView().unwrapVw();
            unwrapCR().setAddressedIn(fromView.findLabel(addressedIn));
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the User ID for this Change request
     * @return The User ID who addressed this change request
     *  -1 if no such value exists.
     */
    public int getAddressedBy()
    {
        try
        {
            // Reads the user twice, once for the null test and once for the ID. Having no user
            // gives -1.
            return unwrapCR().getAddressedBy() == null ? -1 : unwrapCR().getAddressedBy().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the user who addressed the change request.
     * @param addressedBy The ID of the user who addressed this change request
     */
    public void setAddressedBy(int addressedBy)
    {
        try
        {
            // The user ID is resolved through the server as a whole, not through this item's view
            // or project.
            com.starteam.User usr = getServer().unwrap().findUser(addressedBy);
            unwrapCR().setAddressedBy(usr);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the view ID for this Change request
     * @return The View ID which has addressed this change request.
     *     -1 if no such value exists.
     */
    public int getAddressedInView()
    {
        try
        {
            com.starteam.View val = unwrapCR().getAddressedInView();
            // Having no view gives -1.
            return val == null ? -1 : val.getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the view in which this change request was addressed.
     * @param addressedInView The ID of the view in which the change is addressed.
     */
    public void setAddressedInView(int addressedInView)
    {
        try
        {
            // The view ID is resolved within the project of this item's own view, so only views of
            // that project are looked up.
            com.starteam.View fromView = getView().unwrapVw();
            com.starteam.Project proj = fromView.getProject();
            com.starteam.View view = proj.findView(addressedInView);
            unwrapCR().setAddressedInView(view);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the label ID for this Change Request indicating which label
     * the change was last tested in.
     * @return The ID of the label the change request was last tested in.
     *    -1 if no such label exists.
     */
    public int getLastBuildTested()
    {
        try
        {
            com.starteam.Label val = unwrapCR().getLastBuildTested();
            // Having no tested label gives -1.
            return val == null ? -1 : val.getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the label ID for this Change Request indicating which label
     * the change was last tested in.
     * @param lastTested The ID of the label the change request was last tested in.
     */
    public void setLastBuildTested(int lastTested)
    {
        try
        {
            // As with the addressed-in label, the ID is looked up only in this item's own view.
            com.starteam.View fromView = getView().unwrapVw();
            unwrapCR().setLastBuildTested(fromView.findLabel(lastTested));
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the User ID representing the responsibility for this change request item.
     * @return The user's ID
     *     -1 if no such value exists.
     */
    public int getResponsibility()
    {
        try
        {
            // Reads the responsible user twice. Having no user gives -1.
            return unwrapCR().getResponsibility() == null ? -1 : unwrapCR().getResponsibility().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the user responsible for this change request item.
     * @param responcible The user ID who is responsible for this change.
     */
    public void setResponsibility(int responcible)
    {
        try
        {
            // The user is looked up on the server by ID, the same way the addressed-by user is.
            com.starteam.User responsibility = getServer().unwrap().findUser(responcible);
            unwrapCR().setResponsibility(responsibility);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the priority for this change request item.
     * @return the priority ID associated with this change request.
     */
    public int getPriority()
    {
        try
        {
            return unwrapCR().getPriority().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the priority for this change request item - the priority ID representing this value would be valid one,
     * please refer to <code>getPossiblePriority()</code> to get the IDs available.
     * @param priorityID The priority ID to associate with this change request.
     */
    public void setPriority(int priorityID)
    {
        try
        {
            // Unlike the other enumerated setters, there is no fromID conversion here. The ID is
            // written as a plain integer into the "Priority" property, so it should come from
            // getPossiblePriority.
            Server server = getServer();
            TypeNames types = server.getTypeNames();
            PropertyNames properties = server.getPropertyNames();
            com.caltalix.starteam.Type type = server.typeForName("ChangeRequest");
            com.caltalix.starteam.Property prop = type.propertyForName("Priority");
            unwrapCR().setIntegerValue(prop.unwrap(), priorityID);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get all possible priorities available within the repository.
     * @return an array of all possible priorities for this change request item.
     */
    public int[] getPossiblePriority()
    {
        try
        {
            PropertyEnums names = getServer().getPropertyEnums();
            // The order is kept as listed (1, 0). A fresh array is returned each call.
            return (new int[]{
                1, 0
            });
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the display name of the associated priority for this change request item.
     * @param priorityID The priority ID used to locate the actual priority name.
     * @return The display string representing the priority for this change request item.
     */
    public String getPriorityDisplayName(int priorityID)
    {
        try
        {
            // Looks up the "Priority" property of the ChangeRequest type and returns the display
            // text for the given priority ID.
            Server server = getServer();
            TypeNames types = server.getTypeNames();
            PropertyNames properties = server.getPropertyNames();
            com.caltalix.starteam.Type type = server.typeForName("ChangeRequest");
            com.caltalix.starteam.Property prop = type.propertyForName("Priority");
            return prop.getEnumDisplayName(priorityID);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the description associated with this change request.
     * This is useful for a long description of the problem in detail
     * @return The description for this change request.
     */
    public String getDescription()
    {
        try
        {
            return unwrapCR().getDescription();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the description for this change request.
     * This is useful for a long description of the problem in detail.
     * @param description The description for this change request.
     */
    public void setDescription(String description)
    {
        try
        {
            unwrapCR().setDescription(description);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the platform ID for this Change request
     * @return The platform ID for the Change Request.
     */
    public int getPlatform()
    {
        try
        {
            return unwrapCR().getPlatform().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the platform for this change request.
     * @param platform A valid platform ID to set for this change request.
     */
    public void setPlatform(int platform)
    {
        try
        {
            unwrapCR().setPlatform(com.starteam.ChangeRequest.Platform.fromID(platform));
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Query for the valid change request platforms on the server repository.
     * @return The array of valid Change Request platform ID's.
     */
    public int[] getPossiblePlatform()
    {
        try
        {
            PropertyEnums names = getServer().getPropertyEnums();
            // The order is kept as written (0, 4, 6, 5, 7, 1, 2, 3), not sorted. That covers the 8
            // IDs 0 through 7.
            return (new int[]{
                0, 4, 6, 5, 7, 1, 2,
                3
            });
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the display name for the specific change request platform that is passed in.
     * @return The display name for this CR platform.
     */
    public String getPlatformDisplayName(int platform)
    {
        try
        {
            // Looks up the "Platform" property of the ChangeRequest type and returns the display
            // text for the given platform ID.
            Server server = getServer();
            TypeNames types = server.getTypeNames();
            PropertyNames properties = server.getPropertyNames();
            com.caltalix.starteam.Type type = server.typeForName("ChangeRequest");
            com.caltalix.starteam.Property prop = type.propertyForName("Platform");
            return prop.getEnumDisplayName(platform);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the category for this change request item.
     * @return the category associated with this item.
     */
    public String getCategory()
    {
        try
        {
            return unwrapCR().getCategory();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the category for this change request item
     * @param category The category which describes this item.
     */
    public void setCategory(String category)
    {
        try
        {
            unwrapCR().setCategory(category);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the component for this change request item.
     * @return the component associated with this item.
     */
    public String getComponent()
    {
        try
        {
            return unwrapCR().getComponent();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the component for this change request item.
     * @param component The component which will be associated to this item.
     */
    public void setComponent(String component)
    {
        try
        {
            unwrapCR().setComponent(component);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the test command for this change request item.
     * @return the test command associated with this item.
     */
    public String getTestCommand()
    {
        try
        {
            return unwrapCR().getTestCommand();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the test command for this change request item.
     * @param testCommand The test command which will be associated to this item.
     */
    public void setTestCommand(String testCommand)
    {
        try
        {
            unwrapCR().setTestCommand(testCommand);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the work around for this change request item.
     * @return the work around associated with this item.
     */
    public String getWorkAround()
    {
        try
        {
            return unwrapCR().getWorkAround();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the work around for this change request item.
     * @param workAround The work around which will be associated to this item.
     */
    public void setWorkAround(String workAround)
    {
        try
        {
            unwrapCR().setWorkAround(workAround);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the fix for this change request item.
     * @return the fix associated with this item.
     */
    public String getFix()
    {
        try
        {
            return unwrapCR().getFix();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Set the fix for this change request item.
     * @param fix The fix which will be associated to this item.
     */
    public void setFix(String fix)
    {
        try
        {
            unwrapCR().setFix(fix);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the date/time instance for when this change request was closed.
     * @return The OLEDate representing when this item was closed.
     */
    public OLEDate getClosedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getClosedOn());
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the date/time for when this change request was verified.
     * @return The OLEDate representing when this item was verified.
     */
    public OLEDate getVerifiedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getVerifiedOn());
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Get the date/time for when this change request was resolved.
     * @return The OLEDate representing when this item was resolved.
     */
    public OLEDate getResolvedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getResolvedOn());
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Return the read status of this change request Item.
     *
     * @return 1 if the item is unread, 0 otherwise.
     */
    public int getReadStatus()
    {
        try
        {
            // Maps the boolean to an int, where 1 means unread and 0 means read.
            return unwrapCR().isUnread() ? 1 : 0;
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Update this CR.
     */
    public void update()
    {
        try
        {
            // Delegates to the wrapped change request's update.
            unwrapCR().update();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Return the String representation of this class instance.
     * @return The String representation of this class instance.
     *
     */
    public String toString()
    {
        try
        {
            return unwrapCR().toString();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Test to see if this change request is equal to the passed in object.
     * @return boolean indicating if this change request is equal to the passed in object.
     *
     */
    public boolean equals(Object o)
    {
        try
        {
            // Two wrappers are equal when their unwrapped objects are equal, so distinct wrapper
            // instances for the same item compare equal.
            if (!(o instanceof ChangeRequest))
                return false;
            else
                return unwrap().equals(((ChangeRequest)o).unwrap());
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Compute a hash code for the Object.
     * @return The hashcode for this object.
     *
     */
    public int hashCode()
    {
        try
        {
            // Uses the same unwrap() as equals, so equal objects always produce equal hash codes.
            return unwrap().hashCode();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError and keeps it as the
     * cause. This lets the caching expressions in wrap stay inline without a throws clause.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException cnf)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnf);
        }
    }

    /**
     * These are filled lazily by wrap on first use and stay null until then.
     */
    static Class cachedCaltalixChangeRequestClass;
    static Class cachedStarteamChangeRequestClass;
}

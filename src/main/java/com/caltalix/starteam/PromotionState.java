package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * A promotion state represents one of the "milestones" used to
 * define this promotion model. Each promotion model has a collection
 * of promotion states. Each promotion state has a corresponding label
 * which can be used to "mark" the state of an item or folder in the
 * repository.
 *
 *@see com.caltalix.starteam.PromotionModel
 *@see com.caltalix.starteam.Label
 */
public class PromotionState extends SimpleTypedResource implements ISecurableObject {
    static Class caltalixPromotionStateClass;
    static Class starteamPromotionStateClass;

    protected PromotionState(com.starteam.PromotionState wrap) {
        super(wrap);
    }

    public static PromotionState wrap(com.starteam.PromotionState wrap) {
        try {
            // Class fields are filled on first use and then reused. A null state maps to null.
            return wrap == null ? null : (PromotionState) Server.cloak(Server.wrap(wrap.getServer()), (caltalixPromotionStateClass == null ? (caltalixPromotionStateClass = loadClass("com.caltalix.starteam.PromotionState")) : caltalixPromotionStateClass), (starteamPromotionStateClass == null ? (starteamPromotionStateClass = loadClass("com.starteam.PromotionState")) : starteamPromotionStateClass), wrap);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    com.starteam.PromotionState unwrapPrmtnStt() {
        return (com.starteam.PromotionState) unwrap();
    }

    static PromotionState[] wrap(com.starteam.PromotionState[] wrap) {
        // A null array becomes an empty array, so callers never get null. A null element stays
        // null at its index.
        if (wrap == null) { return new PromotionState[0]; }
        PromotionState[] toReturn = new PromotionState[wrap.length];
        for (int i = 0; i < wrap.length; i += 1) {
            toReturn[i] = wrap(wrap[i]);
        }
        return toReturn;
    }

    static com.starteam.PromotionState[] unwrap(PromotionState[] unwrap) {
        // Requires a non-null array with no null elements; otherwise a NullPointerException is
        // thrown here. Callers check the array for null first.
        com.starteam.PromotionState[] toReturn = new com.starteam.PromotionState[unwrap.length];
        for (int i = 0; i < unwrap.length; i += 1) {
            toReturn[i] = unwrap[i].unwrapPrmtnStt();
        }
        return toReturn;
    }

    public PromotionState(PromotionModel model) {
        try {
            // A null model is passed on as null to the wrapped constructor rather than rejected
            // here.
            m_wrap = new com.starteam.PromotionState(model == null ? null : model.unwrapPrmtnMdl());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the parent promotion model for this promotion state.
     */
    public PromotionModel getPromotionModel() {
        try {
            return PromotionModel.wrap(unwrapPrmtnStt().getPromotionModel());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of this promotion state.
     */
    public int getObjectID() {
        try {
            return unwrapPrmtnStt().getObjectID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of this promotion state.
     */
    public int getID() {
        try {
            return unwrapPrmtnStt().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the name of this promotion state.
     *
     */
    public String getName() {
        try {
            return unwrapPrmtnStt().getName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the name of this promotion state.
     *
     */
    public void setName(String name) {
        try {
            unwrapPrmtnStt().setName(name);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the description of this promotion state.
     *
     */
    public String getDescription() {
        try {
            return unwrapPrmtnStt().getDescription();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the description of this promotion state.
     *
     */
    public void setDescription(String description) {
        try {
            unwrapPrmtnStt().setDescription(description);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Each PromotionState has an associated Label. Setting the label's
     * ID reassociates this state with the label of that ID in the
     * promotion model's view.
     *
     */
    public void setLabelID(int labelID) {
        try {
            // The label is looked up in the view of this state's promotion model. A state with no
            // model or view fails here, and the error goes through Server.wrap.
            com.starteam.View view = getPromotionModel().getView().unwrapVw();
            // What gets stored for an unknown labelID depends on findLabel.
            unwrapPrmtnStt().setLabel(view.findLabel(labelID));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Each PromotionState has an associated Label. This method retrieves
     * that label's ID, or -1 if there is no label.
     *
     */
    public int getLabelID() {
        try {
            com.starteam.Label label = unwrapPrmtnStt().getLabel();
            return (label == null) ? -1 : label.getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    // START OF SIMILAR CODE
    // Some Item and Folder methods
  
    public OLEDate getCreatedOn() {
        try {
            return OLEDate.wrap(unwrapPrmtnStt().getCreatedOn());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }
  
    public int getCreatedBy() {
        try {
            // Returns only the creator's numeric ID, as in PromotionModel.
            return unwrapPrmtnStt().getCreatedBy().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    // Always returns null for a promotion state.
    public OLEDate getDeletedOn() {
        return null;
    }

    // Always returns -1 for a promotion state.
    public int getDeletedBy() {
        return -1;
    }

    public AclEntry[] getACL() {
        try {
            // The ACL maps onto the wrapped object's rights. AclEntry.wrap converts the result.
            return AclEntry.wrap(unwrapPrmtnStt().getRights());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void setACL(AclEntry[] acl) {
        try {
            // A null ACL is passed on as null instead of being unwrapped.
            unwrapPrmtnStt().setRights(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    // END OF SIMILAR CODE

    public int getOwner() {
        // Required by ISecurableObject, but ownership is not supported for promotion states. Both
        // owner methods always throw.
        throw new UnsupportedOperationException();
    }

    public void acquireOwnership() {
        throw new UnsupportedOperationException();
    }

    public ISecurableContainer getParentContainer() {
        try {
            // The parent container is exposed through the ISecurableContainer interface, so the
            // helper picks the wrapper type.
            return _PrivateMethods_.wrapSecurableContainer(unwrapPrmtnStt().getParentContainer());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean hasPermission(int permissions) {
        try {
            // The int permission flags are converted by Server.getPermissions before the check.
            return unwrapPrmtnStt().hasPermissions(Server.getPermissions(permissions));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof PromotionState)) { return false; }
            // Equality and hashCode follow the wrapped state, so separate wrappers of one state
            // are equal.
            return (unwrap().equals(((PromotionState) obj).unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    static Class loadClass(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e1) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e1);
            }
        } catch (Throwable e) {
            // Same loading scheme as PromotionModel: ClassNotFoundException becomes
            // NoClassDefFoundError and is rethrown without Server.wrap.
            throw uncheckException(e);
        }
    }

    static RuntimeException uncheckException(Throwable e) {
        // Never returns. The return type only lets callers use "throw uncheckException(e)".
        return PromotionState.<RuntimeException>throwUnchecked(e);
    }

    @SuppressWarnings("unchecked")
    static private <T extends Throwable> T throwUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}

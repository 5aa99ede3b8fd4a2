/*
 * Adapts a com.starteam.PromotionModel to the caltalix API. Each method unwraps the held object
 * with unwrapPrmtnMdl, delegates to it, wraps any result (View, OLEDate, PromotionState arrays)
 * back into caltalix types, and rethrows any RuntimeException through Server.wrap. The static wrap
 * builds instances by loading both class objects once and handing them, with the wrapped server,
 * to Server.cloak. The deletion getters return fixed values instead of delegating.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * A class that represents a promotion model.
 */
public class PromotionModel extends SimpleTypedResource {
    /**
     * Filled lazily by wrap on first use and then reused; there is no locking, so two threads may
     * both call loadClass and store the same result.
     */
    static Class caltalixPromotionModelClass;
    static Class starteamPromotionModelClass;

    protected PromotionModel(com.starteam.PromotionModel wrap) {
        super(wrap);
    }

    /**
     * The cast holds because the only constructor stores a com.starteam.PromotionModel through
     * super.
     */
    com.starteam.PromotionModel unwrapPrmtnMdl() {
        return (com.starteam.PromotionModel) unwrap();
    }

    public static PromotionModel wrap(com.starteam.PromotionModel wrap) {
        try {
            // A null input gives null without touching the caches; otherwise each class is loaded
            // only when its cache is still null.
            return wrap == null ? null : (PromotionModel) Server.cloak(Server.wrap(wrap.getServer()), (caltalixPromotionModelClass == null ? (caltalixPromotionModelClass = loadClass("com.caltalix.starteam.PromotionModel")) : caltalixPromotionModelClass), (starteamPromotionModelClass == null ? (starteamPromotionModelClass = loadClass("com.starteam.PromotionModel")) : starteamPromotionModelClass), wrap);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    // START OF SIMILAR CODE
    // Some Item and Folder methods
    public View getView() {
        try {
            return View.wrap(unwrapPrmtnMdl().getView());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int getObjectID() {
        try {
            return unwrapPrmtnMdl().getObjectID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int getID() {
        try {
            return unwrapPrmtnMdl().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String getName() {
        try {
            return unwrapPrmtnMdl().getName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void setName(String name) {
        try {
            unwrapPrmtnMdl().setName(name);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String getDescription() {
        try {
            return unwrapPrmtnMdl().getDescription();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void setDescription(String description) {
        try {
            unwrapPrmtnMdl().setDescription(description);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public OLEDate getCreatedOn() {
        try {
            return OLEDate.wrap(unwrapPrmtnMdl().getCreatedOn());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int getCreatedBy() {
        try {
            // Only the creator's user ID is returned, not a user object.
            return unwrapPrmtnMdl().getCreatedBy().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    // Always returns null for a promotion model.
    public OLEDate getDeletedOn() {
        return null;
    }

    // Always returns -1 for a promotion model.
    public int getDeletedBy() {
        return -1;
    }

    // END OF SIMILAR CODE

    public PromotionState[] getPromotionStates() {
        try {
            return PromotionState.wrap(unwrapPrmtnMdl().getPromotionStates());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void setPromotionStates(PromotionState[] states) {
        try {
            // A null array is passed through as null; otherwise each element is unwrapped in
            // order, so a null element raises a NullPointerException that Server.wrap then
            // converts.
            unwrapPrmtnMdl().setPromotionStates(states == null ? null : PromotionState.unwrap(states));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void update() {
        try {
            unwrapPrmtnMdl().update();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns information about this PromotionModel.
     */
    public String toDebugString() {
        try {
            return unwrapPrmtnMdl().getDebugString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof PromotionModel)) { return false; }
            // Equality and hashCode both go to the wrapped object, so two wrappers around equal
            // starteam models compare equal and hash alike.
            return (unwrap().equals(((PromotionModel) obj).unwrap()));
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
                // The missing-class case becomes an unchecked error, with the original exception
                // kept as its cause.
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e1);
            }
        } catch (Throwable e) {
            // Any Throwable, including the error above, is rethrown as it is, without Server.wrap.
            throw uncheckException(e);
        }
    }

    static RuntimeException uncheckException(Throwable e) {
        // T is fixed to RuntimeException, so callers can write "throw uncheckException(e)" for
        // checked throwables too; the call never actually returns.
        return PromotionModel.<RuntimeException>throwUnchecked(e);
    }

    @SuppressWarnings("unchecked")
    static private <T extends Throwable> T throwUnchecked(Throwable e) throws T {
        // The cast is erased at run time, so no ClassCastException occurs and the original
        // throwable propagates unchanged.
        throw (T) e;
    }
}

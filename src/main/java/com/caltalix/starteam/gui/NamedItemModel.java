package com.caltalix.starteam.gui;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.User;
import com.caltalix.starteam.gui.utility.SortKey;
import com.caltalix.starteam.gui.utility.Sorter;

/**
 * This class provides domain-specific behavior for choice panels that display
 * StarTeam users.
 */
public class NamedItemModel extends ChoicePanel2 {

    private static final String EMPTY_STRING = "";  //NON-NLS


    /*
     * Instance:
     */
    private User[] users = null;
    private Server server = null;


    /**
     * Creates and initializes a NamedItemModel instance.
     */
    public NamedItemModel(Server server, int initialValue) {
        // The server is assigned only after the superclass constructor returns, and
        // ensureUsersLoaded reads it, so these two steps must stay in this order.
        super(initialValue);
        this.server = server;
        ensureUsersLoaded();
        createComponents();
    }


    /**
     * Creates and initializes a NamedItemModel instance.
     */
    public NamedItemModel(Server server, int initialValue,
        boolean sorted, boolean allStatus) {

        super(initialValue, sorted, allStatus);
        this.server = server;
        ensureUsersLoaded();
        createComponents();
    }


    /**
     * Loads the server's users the first time they are needed and
     * caches them for later calls.
     */
    private void ensureUsersLoaded() {
        // Users are fetched once per instance. Users added or deleted on the server later are not
        // seen by this model.
        if (users == null) {
            users = this.server.getUsers();
        }
    }


    /**
     * Returns the codes that drive the panel: -1 for "no user", followed
     * by the IDs of all non-deleted users sorted by name.
     */
    protected int[] loadCodes() {

        ensureUsersLoaded();
        User[] all_users = users;

        /*
         * Count up the active users and add them to an array.
         */
         int active_count = 0;
         // The first pass counts active users so the second pass can fill an array of exactly that
         // size.
         for (int i=0; i < all_users.length; i++)
            if (!all_users[i].isDeleted())
                active_count++;

         User[] active_users = new User[active_count];
         for (int i=0, j=0; i < all_users.length; i++)
            if (!all_users[i].isDeleted())
                active_users[j++] = all_users[i];

        /*
         * Sort the remaining non-deleted users
         */
        Sorter.sort(active_users,
            new SortKey() {
                public String getSortKey(Object obj) {
                    return (((User) obj).getName());
                }
            }
        );

        // Slot 0 holds the "no user" code -1. For example, 3 active users give a length of 4, with
        // their IDs in slots 1 to 3.
        int[] user_id_list = new int[active_count + 1];
        user_id_list[0] = -1;
        for (int i=0; i < active_count; i++)
            user_id_list[i + 1] = active_users[i].getID();

        return addCode(user_id_list, getInitialValue());
    }


    /**
     * Returns the user name for the specified user ID.
     */
    protected String getLabel(int code) {

        // The cached list still includes deleted users, so a deleted user's ID still resolves to a
        // name. An ID missing from the list gets a formatted placeholder that shows the number.
        ensureUsersLoaded();

        if (code == -1) {
            return EMPTY_STRING;
        }

        /*
         * Search the cached user list:
         */
        for (int idx=0; idx < users.length; idx++)
            if (code == users[idx].getID())
                return users[idx].getName();

        /*
         * Not found.  Return placeholder:
         */
        return Res.formatKey(ResIDs.USER_PROPERTY_EDITOR_VALUE_DISPLAY,
            new Object[] { new Integer(code) });
    }


    /**
     * Returns the index of the specified code in the code list, or 0 if
     * the code is not present.
     */
    protected int indexOfCode(int code) {
        // A missing code returns 0, which is also what a match in the first slot returns, so
        // callers cannot tell the two apart.
        for (int idx=0; idx < codes.length; idx++)
            if (codes[idx] == code)
                return idx;
        return 0;
    }


} // class NamedItemModel

/*
 * Wraps a com.starteam.User peer so that each accessor delegates to it and throws the result of
 * Server.wrap in place of any RuntimeException. Instances come from the static wrap methods, which
 * go through Server.cloak with the wrapper for the peer's server.
 */
package com.caltalix.starteam;

public class User extends CacheRef {

    /**
     * Set once by the constructor from the peer. Every instance method dereferences it.
     */
    protected com.starteam.User m_wrap = null;

    protected User(com.starteam.User peer) {
        super(null);
        m_wrap = peer;
    }

    public static User wrap(com.starteam.User peer) {
        try {
            // A null peer maps to null. Otherwise Server.cloak receives the wrapped server, this
            // class, the peer's class and the peer, and its result is cast to User.
            return peer == null ? null : (User) Server.cloak(Server.wrap(peer.getServer()), User.class,
                    com.starteam.User.class, peer);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    static User[] wrap(com.starteam.User[] a) {
        // A null array gives an empty array rather than null. Null elements become null entries
        // through the single-peer wrap.
        if (a == null)
            return new User[0];

        User[] b = new User[a.length];
        for (int i = 0; i < a.length; i++)
            b[i] = User.wrap(a[i]);

        return b;
    }

    public com.starteam.User unwrap() {
        return m_wrap;
    }

    public User copy() {
        try {
            // The peer makes the copy, which is then wrapped again, so it goes through
            // Server.cloak like any other peer.
            return User.wrap(unwrap().copy());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean isEqualTo(User rhs) {
        try {
            // A null rhs is passed to the peer as null rather than dereferenced.
            return unwrap().isEqualTo(rhs == null ? null : rhs.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public Server getServer() {
        try {
            return Server.wrap(unwrap().getServer());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int getID() {
        try {
            return unwrap().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String getName() {
        try {
            return unwrap().getName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean isDeleted() {
        try {
            return unwrap().isDeleted();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String toString() {
        try {
            return unwrap().toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object o) {
        try {
            // Anything that is not a User, including null, compares unequal. Otherwise the two
            // peers decide, just as hashCode uses the peer's hash.
            return !(o instanceof User) ? false : unwrap().equals(((User) o).unwrap());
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
}

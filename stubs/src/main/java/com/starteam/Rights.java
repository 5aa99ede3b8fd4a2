// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

/** Internal: the access-control lists set on objects, per repository, and their evaluation. */
final class Rights {
    private Rights() { }

    /** The list stored in the repository (kept by AccessRightsManager). */
    static ACE[] get(Server server, String key) { return AccessRightsManager.getACL(server, key); }

    static void put(Server server, String key, ACE[] rights) { AccessRightsManager.setACL(server, key, rights); }

    /** Evaluated by AccessRightsManager for the logged-on user. */
    static boolean granted(Server server, ACE[] acl, PermissionCollection wanted) {
        return wanted == null || AccessRightsManager.granted(server, acl, wanted);
    }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A server URL; the client parses URLs itself and only names this type. */
public class StarTeamURL {
}

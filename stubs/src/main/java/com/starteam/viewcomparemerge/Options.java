// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.viewcomparemerge;

/** Options of a view compare/merge session (the client only passes them on). */
public class Options {
}

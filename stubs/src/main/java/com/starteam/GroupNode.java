// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A group of an item list, by the value of a grouping property. */
public class GroupNode extends ViewMemberListManager.GroupNode {
    GroupNode(String name, int depth, GroupNode parent) { super(name, depth, parent); }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** How a view member follows its share parent: floating or fixed configuration, branch on change. */
public class ViewMemberBehavior {
    private ViewConfiguration configuration;
    private boolean branchOnChange;
    private final Item item;

    public ViewMemberBehavior(Item item) {
        this.item = item;
        if (item != null && item.rec() != null) {
            Object key = item.rec().get("FixedConfiguration");
            configuration = key == null ? null : ViewConfiguration.parse(item.getServer(), key.toString());
            branchOnChange = item.rec().flag("BranchOnChange");
        }
    }

    public ViewMemberBehavior(ViewMemberBehavior other) {
        item = other == null ? null : other.item;
        if (other != null) { configuration = other.configuration; branchOnChange = other.branchOnChange; }
    }

    public ViewConfiguration getConfiguration() { return configuration == null ? ViewConfiguration.createTip() : configuration; }
    public void setConfiguration(ViewConfiguration c) { configuration = c; }
    public void setFloatingConfiguration() { configuration = null; }
    public boolean isPinned() { return configuration != null; }
    public boolean isBranchOnChange() { return branchOnChange; }
    public void setBranchOnChange(boolean b) { branchOnChange = b; }
    public ViewMemberRevision.BranchState getBranchState() {
        return new ViewMemberRevision.BranchState(item == null || item.rec() == null ? 0 : item.rec().get("BranchStart") != null ? 1 : 0);
    }

    /** Stores these settings on an item. Stand-in internal. */
    void applyTo(Item target) {
        target.setBranchOnChange(branchOnChange);
        if (configuration == null) target.setFloatingConfiguration(); else target.setFixedConfiguration(configuration);
    }

    public String toString() { return (isPinned() ? "fixed " + configuration : "floating") + (branchOnChange ? ", branch on change" : ""); }
}

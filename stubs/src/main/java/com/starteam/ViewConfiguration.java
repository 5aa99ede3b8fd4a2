// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

/** Which state of a view: the tip, a time, a label or a promotion state. */
public class ViewConfiguration {
    private final DateTime time;
    private final Label label;
    private final PromotionState state;

    private ViewConfiguration(DateTime time, Label label, PromotionState state) { this.time = time; this.label = label; this.state = state; }

    public static ViewConfiguration createTip() { return new ViewConfiguration(null, null, null); }
    public static ViewConfiguration createFrom(DateTime time) { return new ViewConfiguration(time, null, null); }
    public static ViewConfiguration createFrom(Label label) { return new ViewConfiguration(null, label, null); }
    public static ViewConfiguration createFrom(PromotionState state) { return new ViewConfiguration(null, null, state); }

    public boolean isTip() { return time == null && label == null && state == null; }
    public boolean isTimeBased() { return time != null; }
    public boolean isLabelBased() { return label != null || state != null; }
    public DateTime getTime() { return time; }
    public Label getLabel() { return label != null ? label : state != null ? state.getLabel() : null; }
    public PromotionState getPromotionState() { return state; }

    /** The revision of an item this configuration selects, or null. Stand-in internal. */
    Item select(Item tip) {
        if (isTip()) return tip;
        if (time != null) return tip.getFromHistory(time);
        return getLabel() == null ? null : tip.getFromHistory(getLabel());
    }

    /** The time this configuration stands for (tip: now; label: its time). */
    long timeOf(Server server) {
        if (time != null) return time.toJavaMsec();
        if (getLabel() != null) return getLabel().getTime().toJavaMsec();
        return Long.MAX_VALUE;
    }

    /** A stored form: "tip", "time:ms", "label:id", "state:id". */
    String key() {
        return isTip() ? "tip" : time != null ? "time:" + time.toJavaMsec() : label != null ? "label:" + label.getID() : "state:" + state.getID();
    }

    static ViewConfiguration parse(Server server, String key) {
        if (key.startsWith("time:")) return createFrom(new DateTime(Long.parseLong(key.substring(5))));
        if (key.startsWith("label:")) return createFrom(Label.find(server, Integer.parseInt(key.substring(6))));
        if (key.startsWith("state:")) return createFrom(PromotionState.find(server, Integer.parseInt(key.substring(6))));
        return createTip();
    }

    public String toString() { return key(); }
}

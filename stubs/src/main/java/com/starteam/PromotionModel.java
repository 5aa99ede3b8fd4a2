// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The promotion model of a view: its ordered promotion states. */
public class PromotionModel extends TypedResource {
    private final View view;
    private com.starteam.PromotionState[] pending;

    PromotionModel(View view) {
        super(view.getServer().getTypes().find("PromotionModel"), view.rec());
        this.view = view;
    }

    public View getView() { return view; }
    public int getID() { return view.getID(); }
    public int getObjectID() { return view.getID(); }
    public String getName() { Object o = view.rec().get("PromotionModelName"); return o == null ? view.getName() : o.toString(); }
    public void setName(String s) { edit("PromotionModelName", s); }
    public String getDescription() { return rawString("PromotionModelDescription"); }
    public void setDescription(String s) { edit("PromotionModelDescription", s); }
    public DateTime getCreatedOn() { return view.getCreatedTime(); }
    public User getCreatedBy() { return view.getCreatedBy(); }

    public PromotionModel.PromotionState[] getPromotionStates() {
        List<Repository.Rec> recs = new ArrayList<Repository.Rec>();
        for (Repository.Rec r : getServer().repo().select(Repository.PROMOTION_STATE, "ViewID", Integer.valueOf(view.getID()))) {
            if (!r.flag("Deleted")) recs.add(r);
        }
        Collections.sort(recs, new Comparator<Repository.Rec>() {
            public int compare(Repository.Rec a, Repository.Rec b) { return a.num("Order") - b.num("Order"); }
        });
        PromotionModel.PromotionState[] out = new PromotionModel.PromotionState[recs.size()];
        for (int i = 0; i < out.length; i++) out[i] = new PromotionModel.PromotionState(this, recs.get(i));
        return out;
    }

    public PromotionModel.PromotionState findPromotionState(int id) {
        for (PromotionModel.PromotionState s : getPromotionStates()) if (s.getID() == id) return s;
        return null;
    }

    /** The new list of states, in order; update() stores it (states left out are removed). */
    public void setPromotionStates(com.starteam.PromotionState[] states) { pending = states == null ? new com.starteam.PromotionState[0] : states.clone(); }

    public void update() {
        Repository repo = getServer().repo();
        for (java.util.Map.Entry<String, Object> e : m_edits.entrySet()) view.rec().put(e.getKey(), e.getValue());
        m_edits.clear();
        if (pending != null) {
            List<Integer> kept = new ArrayList<Integer>();
            for (int i = 0; i < pending.length; i++) {
                pending[i].store(i);
                kept.add(Integer.valueOf(pending[i].getID()));
            }
            for (Repository.Rec r : repo.select(Repository.PROMOTION_STATE, "ViewID", Integer.valueOf(view.getID()))) {
                if (!kept.contains(Integer.valueOf(r.id)) && !r.flag("Deleted")) {
                    r.put("Deleted", Boolean.TRUE);
                    repo.changed(r, Repository.REMOVED, r);
                }
            }
            pending = null;
        }
        repo.changed(view.rec(), Repository.CHANGED, view.rec());
    }

    public String getDebugString() { return "PromotionModel[" + view.getID() + "]"; }

    /** A state as the model lists it. */
    public static class PromotionState extends com.starteam.PromotionState {
        PromotionState(PromotionModel model, Repository.Rec rec) { super(model, rec); }
    }
}

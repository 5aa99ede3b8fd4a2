// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.Map;

/** A state of a view's promotion model, pointing at a label. */
public class PromotionState extends TypedResource implements ISecurable {
    private final PromotionModel model;

    public PromotionState(PromotionModel model) {
        super(model.getServer().getTypes().find("PromotionState"));
        this.model = model;
    }

    PromotionState(PromotionModel model, Repository.Rec rec) {
        super(model.getServer().getTypes().find("PromotionState"), rec);
        this.model = model;
    }

    static PromotionState find(Server server, int id) {
        Repository.Rec r = server.repo().find(Repository.PROMOTION_STATE, id);
        return r == null ? null : new PromotionModel.PromotionState(new PromotionModel(server.findView(r.num("ViewID"))), r);
    }

    public PromotionModel getPromotionModel() { return model; }
    public ISecurableContainer getParentContainer() { return model.getView(); }
    public int getObjectID() { return getID(); }
    public String getName() { return rawString("Name"); }
    public void setName(String s) { edit("Name", s); }
    public String getDescription() { return rawString("Description"); }
    public void setDescription(String s) { edit("Description", s); }
    public Label getLabel() { int id = rawInt("LabelID"); return id == 0 ? null : Label.find(getServer(), id); }
    public void setLabel(Label l) { edit("LabelID", l == null ? null : Integer.valueOf(l.getID())); }
    public DateTime getCreatedOn() { return rawTime("CreatedTime"); }
    public User getCreatedBy() { return getServer().findUser(rawInt("CreatedUserID")); }

    /** Stores the state (new or edited) in its view's model. Stand-in internal. */
    void store(int order) {
        Repository repo = getServer().repo();
        boolean added = m_rec == null;
        if (added) {
            m_rec = repo.create(Repository.PROMOTION_STATE);
            m_rec.put("ViewID", Integer.valueOf(model.getView().getID()));
            m_rec.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
            m_rec.put("CreatedUserID", Integer.valueOf(getServer().getLoggedInUserID()));
        }
        for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
        m_edits.clear();
        m_rec.put("Order", Integer.valueOf(order));
        m_rec.put("Deleted", null);
        repo.changed(m_rec, added ? Repository.ADDED : Repository.CHANGED, m_rec);
    }

    public String toString() { return getName(); }
}

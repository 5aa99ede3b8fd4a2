package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.DbC;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * A ViewConfiguration is used to associate a specific configuration with a view.
 * The configuration may be "the tip" (the latest), it may be a specific build,
 * label or promotion state, or it may be a specific point in time.
 * This class is used in <i>Views</i> to point a View at a specific state
 * in a repository.
 *
 * @see View
 */
public class ViewConfiguration {

    ////////////////////////////////////////////////////////////////
    //
    // creation-related methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Returns the "current" configuration.
     */
    public static ViewConfiguration createTip() {
        // The value 0 is not read for a tip configuration; only the type matters.
        return new ViewConfiguration(CURRENT, 0);
    }

    /**
     * Returns a view configuration from a label ID.
     */
    public static ViewConfiguration createFromLabel(int labelID) {
        return new ViewConfiguration(LABEL, labelID);
    }

    /**
     * Returns a view configuration based on a time value.
     */
    public static ViewConfiguration createFromTime(OLEDate time) {
        // The time must be non-null; it is stored as its double value and rebuilt in getTime.
        return new ViewConfiguration(TIME, time.getDoubleValue());
    }

    /**
     * Returns a view configuration based on a Promotion State
     */
    public static ViewConfiguration createFromPromotionState(int promotionStateID) {
        return new ViewConfiguration(PROMOTION, promotionStateID);
    }

    ////////////////////////////////////////////////////////////////
    //
    // query-related methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Returns the type of this ViewConfiguration which can
     * be CURRENT, LABEL, TIME or PROMOTION
     */
    int getType() {
        return m_type;
    }

    /**
     * Returns the label ID for this ViewConfiguration. It is illegal
     * to ask for a label ID if this is not a label-based ViewConfiguration.
     */
    public int getLabelID() {
        DbC.require(isLabelBased(), "ViewConfiguration is not label-based");
        // Label IDs are held in the shared double field; the cast gives back the integer stored by
        // createFromLabel.
        return (int) m_value;
    }

    /**
     * Returns the Promotion State ID for this ViewConfiguration. It is illegal
     * to ask for a ID if this is not a promotion-state-based ViewConfiguration.
     */
    public int getPromotionStateID() {
        DbC.require(isPromotionStateBased(), "ViewConfiguration is not PromotionState-based");
        return (int) m_value;
    }

    /**
     * Returns the time for this ViewConfiguration.
     * It is illegal to ask for the time if this is not a time based ViewConfiguration.
     */
    public OLEDate getTime() {
        DbC.require(isTimeBased(), "ViewConfiguration is not time-based");
        // Returns a new OLEDate on each call, built from the stored double.
        return new OLEDate(m_value);
    }

    /**
     * Returns true if this is the most recent configuration (the tip).
     */
    public boolean isTip() {
        return m_type == CURRENT;
    }

    /**
     * Returns true if this is a label-based configuration.
     */
    public boolean isLabelBased() {
        return m_type == LABEL;
    }

    /**
     * Returns true if this is a time-based configuration.
     */
    public boolean isTimeBased() {
        return m_type == TIME;
    }

    /**
     * Returns true if this is a promotion-state-based configuration
     */
    public boolean isPromotionStateBased() {
        return m_type == PROMOTION;
    }

    /**
     * Returns a string representing this ViewConfiguration.
     */
    public String toString() {
        String rval = "";
        // Each branch only calls the getter that matches the type, so the getter preconditions
        // always hold here.
        if (m_type == CURRENT)
            rval = "Current";
        else if (m_type == LABEL)
            rval = new StringBuffer("LabelID: ").append(Integer.toString(getLabelID())).toString();
        else if (m_type == PROMOTION)
            rval = new StringBuffer("PromotionStateID: ").append(Integer.toString(getPromotionStateID())).toString();
        else
            rval = new OLEDate(getTime()).toString();
        return rval;
    }

    /**
     * Writes two fields for this view configuration.
     * <p/>
     * package visible
     */
    void writeGuts(Command cmd) throws IOException {
        // Wire order is type then value, always both, even for the tip, where the value is 0.
        cmd.writeInt(m_type);
        cmd.writeDouble(m_value);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // private ops
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private ViewConfiguration(int typ, double val) {
        m_type = typ;
        m_value = val;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // state
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    //  the type of this view
    static final int CURRENT = 0;            /* most recent configuration */
    /**
     * These codes are written to the server by writeGuts, so their values must not change.
     */
    static final int LABEL = 1;            /* specified build or build label */
    static final int TIME = 2;            /* given an arbitrary time */
    static final int PROMOTION = 3;        /* configured by a promotion state */

    private int m_type;
    private double m_value;

    {
        //  property initialization
        m_type = CURRENT;
        m_value = 0.0;
    }
}

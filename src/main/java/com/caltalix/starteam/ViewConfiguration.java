/*
 * Holds a view configuration as a kind code plus one double payload, and converts it to and from
 * the library's own configuration type. The static factories set the kind. Each accessor checks
 * the kind before it reads the payload and throws IllegalStateException on a mismatch. Label and
 * promotion-state IDs are stored as doubles and cast back to int, while times are stored as the
 * OLE date's double value. Converting to the library form needs a view, because labels and
 * promotion states are looked up by ID in that view.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.starteam.util.Assert;
import com.starteam.util.DateTime;

/**
 * Use an instance of this class to configure views to the tip, a label, a specific time or a promotion state.
 */
public class ViewConfiguration
{
	private int m_type		= CURRENT;
	/**
	 * Means a label ID, a promotion state ID or an OLE time value, depending on m_type; the tip
	 * leaves it at 0.
	 */
	private double m_value	= 0;

	static final int CURRENT	= 0;
	static final int LABEL		= 1;
	static final int TIME		= 2;
	static final int PROMOTION	= 3;

	protected ViewConfiguration(int type, double value)
	{
		m_type = type;
		m_value = value;
	}

	public static ViewConfiguration createTip()
	{
		return new ViewConfiguration(CURRENT, 0);
	}

	public static ViewConfiguration createFromLabel(int labelID)
	{
		return new ViewConfiguration(LABEL, labelID);
	}

	public static ViewConfiguration createFromTime(OLEDate oleTime)
	{
		if (oleTime == null)
			Assert.nullArgument("DateTime", "oleTime");

		return new ViewConfiguration(TIME, oleTime.getDoubleValue());
	}

	public static ViewConfiguration createFromPromotionState(int promotionStateID)
	{
		return new ViewConfiguration(PROMOTION, promotionStateID);
	}

    int getType()
    {
        return m_type;
    }

    public int getLabelID()
    {
        if (false == isLabelBased())
            throw new IllegalStateException();

        // Every int fits exactly in a double, so the label ID given to createFromLabel comes back
        // unchanged.
        return (int)m_value;
    }

    public int getPromotionStateID()
    {
        if (false == isPromotionStateBased())
            throw new IllegalStateException();

        return (int)m_value;
    }

    public OLEDate getTime()
    {
        if (false == isTimeBased())
            throw new IllegalStateException();

        // Builds a new OLEDate from the stored double on each call.
        return new OLEDate(m_value);
    }

    public boolean isTip()
    {
        return (m_type == CURRENT);
    }

    public boolean isLabelBased()
    {
        try
        {
        return (m_type == LABEL);
    }


        catch (RuntimeException ex)
        {
            throw Server.wrap( ex );
        }
    }

    public boolean isTimeBased()
    {
        return (m_type == TIME);
    }

	public boolean isPromotionStateBased()
    {
        return (m_type == PROMOTION);
    }

	/**
	 * Checks the kind first and the payload second: any two tips are equal, and configurations of
	 * different kinds are never equal.
	 */
	public boolean isEqualTo(ViewConfiguration vc)
	{
		if (vc == null)
			return false;
		else if (this == vc)
			return true;
		else if (this.isTip() && vc.isTip())
			return true;
		else if (this.isLabelBased() && vc.isLabelBased())
			return (this.getLabelID() == vc.getLabelID());
		else if (this.isTimeBased() && vc.isTimeBased())
			return (this.getTime().equals(vc.getTime()));
		else if (this.isPromotionStateBased() && vc.isPromotionStateBased())
			return this.getPromotionStateID() == vc.getPromotionStateID();
		else
			return false;
	}

	public String toString()
    {
		// Any kind other than current, label or promotion falls through to the time branch.
		if (m_type == CURRENT)
			return "Current";
		else if (m_type == LABEL)
			return "LabelID: " + Integer.toString(getLabelID());
		else if (m_type == PROMOTION)
			return "PromotionStateID: " + Integer.toString(getPromotionStateID());
		else
			return getTime().toString();
    }

	public boolean equals(Object obj)
	{
		if (obj instanceof ViewConfiguration)
			return isEqualTo((ViewConfiguration)obj);
		else
			return false;
	}

	/** returns a hash code for this view configuration */
	public int hashCode()
    {
        try
        {
            // Time-based configurations hash by kind alone, which keeps the hash consistent with
            // the OLEDate equality used in isEqualTo. For example, label 7 hashes to 31 * 1 + 7 =
            // 38.
            int hash = m_type;
            if (isLabelBased() || isPromotionStateBased())
                hash = 31 * hash + (int)m_value;
            return hash;
        }
        catch( RuntimeException ex )
        {
            throw Server.wrap( ex );
        }
    }


	/** get unwrapped object */
	public com.starteam.ViewConfiguration unwrap()
	{
		return null;
	}


	com.starteam.ViewConfiguration unwrap(com.starteam.View v)
	{
		if (isTip())
		{
			return com.starteam.ViewConfiguration.createTip();
		}
		else if (isTimeBased())
		{
			return com.starteam.ViewConfiguration.createFrom(new DateTime(getTime().getDoubleValue()));
		}
		else if (isLabelBased())
		{
			// The label must exist in the given view, since findLabel's result is passed straight
			// to createFrom.
			com.starteam.View.Label label = v.findLabel(getLabelID());
			return com.starteam.ViewConfiguration.createFrom(label);
		}
		else
		{
			// The promotion state ID is resolved through the promotion model of the given view.
			com.starteam.PromotionModel.PromotionState ps = v.getPromotionModel().findPromotionState(getPromotionStateID());
			return com.starteam.ViewConfiguration.createFrom(ps);
		}
	}

	public static ViewConfiguration wrap(com.starteam.ViewConfiguration vc)
    {
        if (vc == null)
            return null;
        else if (vc.isTip())
            return createTip();
        else if (vc.isTimeBased())
            return createFromTime(new OLEDate( vc.getTime().toOATime() ));
        else if (vc.isLabelBased())
            return createFromLabel(vc.getLabel().getID());
        else
            return createFromPromotionState(vc.getPromotionState().getID());
    }
}

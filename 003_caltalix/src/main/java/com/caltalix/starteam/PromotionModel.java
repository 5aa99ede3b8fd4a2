package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.util.Vector;

/**
 * Represents a promotion model.
 */
public class PromotionModel extends SimpleTypedResource
{	
	/**
	 * Constructs a new promotion model.
	 * 
	 * @param view - view for which to construct the promotion model
	 */
	PromotionModel(View view)
	{
		// The type is looked up by name on the view's server. OBJECT_ID -1 marks a model that has
		// not been put, so getObjectID returns -1 until the server assigns one. Name and
		// description start as empty strings, not null.
		super(view.getServer().typeForName(view.getServer().getTypeNames().PROMOTIONMODEL));
		m_view = view;
		put(view.getServer().getPropertyNames().OBJECT_ID, new Integer(-1)); // new item
		setName("");
		setDescription("");
	}

	/**
	 * Returns the view that this promotion model belongs to.
	 * 
	 * @return <code>View</code> the view of this promotion model
	 */
	public View getView()
	{
		return m_view;
	}

	/**
	 * Returns the ID associated with this promotion model, the default
	 * for a new model is -1.
	 * 
	 * @return <code>int</code> ID of this promotion model
	 */
	public int getObjectID()
	{
		return getInt(getPropertyNames().OBJECT_ID);
	}

	/**
	 * Returns the name associated with this promotion model
	 * 
	 * @return <code>String</code> name of this promotion model
	 */
	public String getName()
	{
		return (getString(getPropertyNames().PROMOTIONMODEL_NAME));
	}
	
	/**
	 * Sets the name associated with this promotion model.
	 *
	 * @param name <code>String</code> name of this promotion model
	 */
	public void setName(String name)
	{
		put(getPropertyNames().PROMOTIONMODEL_NAME, name);
	}
	
	/**
 	 * Returns the description associated with this promotion model
	 * 
	 * @return <code>String</code> description of this promotion model
	 */
	public String getDescription()
	{
		return (getString(getPropertyNames().PROMOTIONMODEL_DESCRIPTION));
	}
	
	/**
	 * Sets the description associated with this promotion model.
	 *
	 * @param description <code>String</code> description of this promotion model
	 */
	public void setDescription(String description)
	{
		put(getPropertyNames().PROMOTIONMODEL_DESCRIPTION, description);
	}
	
	/**
	 * Returns the creation date for this promotion model.
 	 * @return <code>OLEDate</code> date this promotion model was created
	 */
	public OLEDate getCreatedOn()
	{
		return getOLEDate(getPropertyNames().CREATED_TIME);
	}

	/**
	 * Returns the ID of the user who created this promotion model
	 * @return <code>int</code> ID of the user who created this promotion model
	 */
	public int getCreatedBy()
	{
		return getInt(getPropertyNames().CREATED_USER_ID);
	}
	
	/**
	 * Returns the deleted date for this promotion model.
	 * @return <code>OLEDate</code> date this promotion model was deleted
	 */
	public OLEDate getDeletedOn()
	{
		return getOLEDate(getPropertyNames().DELETED_TIME);
	}

	/**
	 * Returns the ID of the user who deleted this promotion model
	 * @return <code>int</code> ID of the user who deleted this promotion model
	 */
	public int getDeletedBy()
	{
		return getInt(getPropertyNames().DELETED_USER_ID);
	}
	
	/**
	 * Gets the promotion states associated with this promotion model 
	 * @return array of promotion states
	 */
	public PromotionState[] getPromotionStates()
	{
		// Returns the stored array itself, not a copy. It defaults to an empty array, so callers
		// can iterate without a null check.
		return m_states;
	}

	/**
	 * Sets the promotion states associated with this promotion model 
	 * @param states array of promotion states
	 */
	public void setPromotionStates(PromotionState[] states)
	{
		// The caller's array is kept as given. toDebugString iterates it, so it must not be null.
		m_states = states;
	}

	/**
	 * Update promotion model to the server
	 */
	public void update()
	{
		// Unlike Project.update there is no new-item check, so every call puts the model again.
		Vector v = new Vector();
		v.addElement(this);

		// put this promotion model to the server
		getView().getServer().putItems(v);
	}

	/**
	 * Get a string that describes the promotion model, used for debugging purposes.
	 * @return <code>String</code> 
	 */
	public String toDebugString()
	{
		// One line per field, then one line per state with its ID, name, description, label,
		// creator and creation time.
		StringBuffer sb = new StringBuffer();
		String lineSeparator = System.getProperty("line.separator"); 

		sb.append(new StringBuffer("*PROMOTION MODEL*")
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("ID: ")
			.append( getObjectID() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("Name: ")
			.append( getName() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("Description: ")
			.append( getDescription() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("Created by: ")
			.append( getCreatedBy() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("Created On: ")
			.append( getCreatedOn() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("Deleted by: ")
			.append( getDeletedBy() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("Deleted on: ")
			.append( getDeletedOn() )
			.append(lineSeparator)
			.toString());

		sb.append(new StringBuffer("States:")
			.append(lineSeparator)
			.toString());
		
		PromotionState[] states = getPromotionStates();
		for ( int i=0; i<states.length; ++i)
		{
			PromotionState ps = states[i];
			sb.append(new StringBuffer("   [").append(ps.getObjectID())
				.append("] ").append(ps.getName())
				.append(" (").append(ps.getDescription())
				.append(") ")
				.append(" label id: ").append(ps.getLabelID())
				.append(" by: ").append(ps.getCreatedBy())
				.append(" on: ").append(ps.getCreatedOn())
				.append(lineSeparator)
				.toString());
		}
		
		return sb.toString();
	}
	
	/**
	 * Private reference to the view for which the promotion model resides
	 */
	private View m_view = null;
	
	/**
	 * Private reference to the array of promotion states for this model
	 */
	private PromotionState [] m_states = new PromotionState[0];
}

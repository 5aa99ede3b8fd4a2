package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * Represents the promotion states of a promotion model
 */
public class PromotionState extends SimpleTypedResource
{	
	/**
	 * Constructs a new promotion state of the promotion model.
	 * 
	 * @param promotionModel - the promotion model of which this new state will belong to
	 */
	public PromotionState(PromotionModel promotionModel)
	{
		// The type and property names come from the model's view's server, so the model must
		// already have a view. OBJECT_ID -1 marks a state that has not been put. The state does
		// not add itself to the model. The caller must include it through setPromotionStates.
		super(promotionModel.getView().getServer().typeForName(promotionModel.getView().getServer().getTypeNames().PROMOTIONSTATE));
		m_model = promotionModel;
		put(promotionModel.getView().getServer().getPropertyNames().OBJECT_ID, new Integer(-1)); // new item
		setName("");
		setDescription("");
	}

	/**
	 * Returns the promotion model that this promotion model state belongs to.
	 * 
	 * @return <code>PromotionModel</code> The promotion model that this state belongs to
	 */
	public PromotionModel getPromotionModel()
	{
		// Fixed at construction; there is no setter.
		return m_model;
	}

	/**
	 * Returns the ID associated with this promotion model state, the default
	 * for a new state is -1.
	 * 
	 * @return <code>int</code> ID of this promotion model state
	 */
	public int getObjectID()
	{
		return getInt(getPropertyNames().OBJECT_ID);
	}

	/**
	 * Returns the name associated with this promotion model state
	 * 
	 * @return <code>String</code> name of this promotion model state
	 */
	public String getName()
	{
		return (getString(getPropertyNames().PROMOTIONSTATE_NAME));
	}
	
	/**
	 * Sets the name associated with this promotion model state.
	 *
	 * @param name <code>String</code> name of this promotion model state
	 */
	public void setName(String name)
	{
		put(getPropertyNames().PROMOTIONSTATE_NAME, name);
	}
	
	/**
	 * Returns the description associated with this promotion model state
	 * 
	 * @return <code>String</code> description of this promotion model state
	 */
	public String getDescription()
	{
		return (getString(getPropertyNames().PROMOTIONSTATE_DESCRIPTION));
	}
	
	/**
	 * Sets the description associated with this promotion model state.
	 *
	 * @param description <code>String</code> description of this promotion model state
	 */
	public void setDescription(String description)
	{
		put(getPropertyNames().PROMOTIONSTATE_DESCRIPTION, description);
	}

	/**
	 * Returns the ID of the label associated with this promotion model state
	 * 
	 * @return <code>int</code> ID of the label associated with this promotion model state
	 */
	public int getLabelID()
	{
		return getInt(getPropertyNames().PROMOTIONSTATE_LABEL_ID);
	}
	
	/**
	 * Sets the ID of the label associated with this promotion model state.
	 *
	 * @param id label ID of this promotion model state
	 */
	public void setLabelID(int id)
	{
		// Property values are stored as objects, so the int is boxed.
		put(getPropertyNames().PROMOTIONSTATE_LABEL_ID, new Integer(id));
	}
	
	/**
	 * Returns the creation date for this promotion model state.
	 * 
	 * @return <code>OLEDate</code> date this promotion model state was created
	 */
	public OLEDate getCreatedOn()
	{
		return getOLEDate(getPropertyNames().CREATED_TIME);
	}

	/**
	 * Returns the ID of the user who created this promotion model state
	 * 
	 * @return <code>int</code> ID of the user who created this promotion model state
	 */
	public int getCreatedBy()
	{
		return getInt(getPropertyNames().CREATED_USER_ID);
	}
	
	/**
	 * Returns the deleted date for this promotion model state.
	 * 
	 * @return <code>OLEDate</code> date this promotion model state was deleted
	 */
	public OLEDate getDeletedOn()
	{
		return getOLEDate(getPropertyNames().DELETED_TIME);
	}

	/**
	 * Returns the ID of the user who deleted this promotion model state
	 * 
	 * @return <code>int</code> ID of the user who deleted this promotion model state
	 */
	public int getDeletedBy()
	{
		return getInt(getPropertyNames().DELETED_USER_ID);
	}
		
	/**
	 * Private reference to the promotion model that this state belongs to
	 */
	private PromotionModel m_model = null;
}

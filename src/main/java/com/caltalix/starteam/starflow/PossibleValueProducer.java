package com.caltalix.starteam.starflow;

/**
 * Supplies the possible values of a property of an item.
 */
public interface PossibleValueProducer
{
	/**
	 * Set the Item with which this producer is associated.
	 * @param item The Item to associate.
	 * @param statusPropertyName The status property name.
	 */
	public void setItem(ItemWrapper item, String statusPropertyName);

	/**
	 * Get the set of possible values for this producer's associated property.
	 * @return An array of possible values.
	 */
	public CompoundValue[] getPossibleValues();
}

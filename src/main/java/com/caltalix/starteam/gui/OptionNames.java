package com.caltalix.starteam.gui;

/**
 * This class publicly defines the names of the key options that the
 * GUI component recognizes.
 */
public class OptionNames
{
	
	/**
	 * The name (key) of the boolean option that causes the file-component
	 * to allow the user to check in files with EOL conversion.
	 */
	public static final String FILE_EOL_CONVERSION_PERMISSION =
		"File Component::Perform Check-in EOL Conversion";
	
	/**
	 * The name (key) of the boolean option that causes a change-request
	 * item to be locked when it is edited.
	 */
	public static final String CHANGE_LOCK_ON_EDIT =
		"Change Component::Lock Item On Edit";

	/**
	 * The name (key) of the boolean option that causes a change-request
	 * item to clear any existing lock on the item after editing the
	 * item is complete.
	 */
	public static final String CHANGE_CLEAR_LOCK_AFTER_EDIT =
		"Change Component::Clear Item Lock After Edit";
	/**
	 * The name (key) of the boolean option that causes a task
	 * item to be locked when it is edited.
	 */
	public static final String TASK_LOCK_ON_EDIT =
		"Task Component::Lock Item On Edit";

	/**
	 * The name (key) of the boolean option that causes a task
	 * item to clear any existing lock on the item after editing the
	 * item is complete.
	 */
	public static final String TASK_CLEAR_LOCK_AFTER_EDIT =
		"Task Component::Clear Item Lock After Edit";
	/**
	 * The name (key) of the boolean option that causes a topic
	 * item to be locked when it is edited.
	 */
	public static final String TOPIC_LOCK_ON_EDIT =
		"Topic Component::Lock Item On Edit";

	/**
	 * The name (key) of the boolean option that causes a topic
	 * item to clear any existing lock on the item after editing the
	 * item is complete.
	 */
	public static final String TOPIC_CLEAR_LOCK_AFTER_EDIT =
		"Topic Component::Clear Item Lock After Edit";
}

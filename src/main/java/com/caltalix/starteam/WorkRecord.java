package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.starteam.util.TimeSpan;

/**
 * A work record describes work performed by a user on a task: the time
 * worked, the date the work began, the time remaining and any notes.
 * @see Task
 */
public class WorkRecord
{
	/**
	 * The object wrapped by this object.
	 */
	protected com.starteam.WorkRecord m_wrap = null;
	/**
	 * Returns the object that this object wraps.  Included for completeness and
	 * does not generally need to be called.
	 * @return The object that this object wraps.
	 * @exclude
	 */
	public com.starteam.WorkRecord unwrap()
	{
		return m_wrap;
	}
	/**
	 * Constructs an instance of this object with the specified object to wrap.
	 * @param obj To wrap.
	 */
	private WorkRecord(com.starteam.WorkRecord obj)
	{
		m_wrap = obj;
	}
	/**
	 * Returns an instance of this object with the specified object to wrap.
	 * @param obj WorkRecord object to wrap.
	 * @return A work record, or null if a null object is passed in.
	 */
	public static WorkRecord wrap(com.starteam.WorkRecord obj)
	{
		try
		{
			return obj == null ? null : new WorkRecord(obj);
		}
		catch (java.lang.RuntimeException ex)
		{
			// Every public method here converts runtime exceptions through Server.wrap.
			throw Server.wrap(ex);
		}
	}
	/**
	 * A null array gives an empty array, not null. Otherwise the length is kept, and a null
	 * element stays null because wrap returns null for it.
	 */
	static WorkRecord[] wrap(com.starteam.WorkRecord[] obj)
	{
		if (obj == null)
			return new WorkRecord[0];
		WorkRecord[] wrapArray = new WorkRecord[obj.length];
		for (int i=0; i<obj.length; i++)
			wrapArray[i] = wrap(obj[i]);
		return wrapArray;
	}
	/**
	 * This method is designed for use by internal infrastructure only.
	 * @return true if the record has changed; otherwise false.
	 * @exclude
	 */
	public boolean isDirty()
	{
		try
		{
			return unwrap().isDirty();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Creates a work record on the given task for the given user.  Does
	 * nothing if the task is null.
	 * @param task Task to add the work record.
	 * @param userID ID of the user who performed the work.
	 */
	public WorkRecord(Task task, int userID)
	{
		// With a null task the constructor returns before m_wrap is set, leaving it null.
		if (task == null)
			return;
		try
		{
			// The user is looked up by ID on the task's server before the record is created
			// through the task.
			User newUser = task.getServer().getUser(userID);
			m_wrap = task.unwrapTsk().createWorkRecord(newUser.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Get the ID of this object.
	 * @return Current ID.
	 * @exclude
	 */
	public int getID()
	{
		try
		{
			return unwrap().getID();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * The user that performed the work.
	 * @return UserID who performed the work, or -1 if there is none.
	 */
	public int getWorkPerformedBy()
	{
		try
		{
			User user = User.wrap(unwrap().getWorkPerformedBy());
			// -1 stands for a record with no user.
			return user == null ? -1 : user.getID();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * The user that performed the work.
	 * @param userID User that did the work.
	 */
	public void setWorkPerformedBy(int userID)
	{
		try
		{
			// The server comes from the wrapped record, so records made by wrap() have it too.
			User user = Server.wrap(unwrap().getServer()).getUser(userID);
			unwrap().setWorkPerformedBy(user == null ? null : user.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * And the time that work began.
	 * @return OLEDate relating to the time that actual work on the task began.
	 */
	public OLEDate getDateWorkBegan()
	{
		try
		{
			// The stored work date is converted to a date-time and then wrapped as an OLEDate.
			return OLEDate.wrap(unwrap().getDateWorkedOn().toDateTime());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * And the time that work began.
	 * @param date Date that work began.
	 */
	public void setDateWorkBegan(OLEDate date)
	{
		try
		{
			// A null date is passed on as null.
			unwrap().setDateWorkedOn(date == null ? null : date.unwrap().toDate());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * The number of hours worked.
	 * @return Number of hours worked on the task.
	 */
	public double getHoursWorked()
	{
		try
		{
			// Times are stored as TimeSpan and exposed as fractional hours; for example 1.5 means
			// one hour thirty minutes.
			return unwrap().getTimeWorked().toHours();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * The number of hours worked.
	 * @param hours Hours worked.
	 */
	public void setHoursWorked(double hours)
	{
		try
		{
			// Hours are converted to a TimeSpan, so 0.25 becomes fifteen minutes.
			unwrap().setTimeWorked(TimeSpan.fromHours(hours));
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * And the number of hours left to complete.
	 * @return Hours left to complete the task.
	 */
	public double getHoursRemaining()
	{
		try
		{
			return unwrap().getEstimatedTimeRemaining().toHours();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * And the number of hours left to complete.
	 * @param hours Hours left to complete the task.
	 */
	public void setHoursRemaining(double hours)
	{
		try
		{
			// Remaining hours use the same TimeSpan conversion as hours worked.
			unwrap().setEstimatedTimeRemaining(TimeSpan.fromHours(hours));
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Notes about the work performed.
	 * @return Notes that are included in the record.
	 */
	public String getNotes()
	{
		try
		{
			return unwrap().getNotes();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Notes about the work performed.
	 * @param notes Notes about the work performed.
	 */
	public void setNotes(String notes)
	{
		try
		{
			unwrap().setNotes(notes);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object equality method used to compare the object that this wraps to
	 * another object that may be of WorkRecord type.
	 * @param obj Object to compare this object with.
	 * @return true if the wrapped object is equal to the other object's wrapped
	 * object.  Otherwise, false.
	 * @exclude
	 */
	public boolean equals(java.lang.Object obj)
	{
		try
		{
			if (obj == null || !(obj instanceof WorkRecord))
				return false;
			WorkRecord oTag = (WorkRecord)obj;
			// Equality compares the wrapped records, consistent with hashCode.
			return unwrap().equals(oTag.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object hash code method used to get the hash code value for the object that
	 * this wraps.
	 * @return Hash code value for the wrapped object.
	 * @exclude
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
}

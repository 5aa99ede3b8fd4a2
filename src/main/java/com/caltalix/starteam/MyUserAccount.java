package com.caltalix.starteam;

/**
 * This class represents a user account in a StarTeam server.
 * It allows the user to view and edit properties of his or her own
 * account. 
 */
public class MyUserAccount
{
	/**
	 * This constructor is private, so instances exist only through wrap() and refer to the User
	 * passed in.
	 */
	private MyUserAccount(com.starteam.User wrap)
	{
	    m_wrap = wrap;
	}
	
	/**
	 * A null User gives null rather than a wrapper.
	 */
	public static MyUserAccount wrap(com.starteam.User e)
	{
	    try
	    {
	        return (e == null) ? null : new MyUserAccount(e);
	    }
	    catch(RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}
    /**
    * Wrapped object of type com.starteam.User
    */
    protected com.starteam.User m_wrap = null;
    
    /**
     * Returns the same User that every getter and setter here delegates to, so changes made
     * through it show up in this wrapper.
     */
    public com.starteam.User unwrap() { return this.m_wrap; }
    
    /** 
     * Returns the unique numeric reference for this user account.
     */
    public int getID()
    {
        try
        {
            // Every accessor in this class follows one pattern. It delegates to the wrapped User
            // and rethrows any RuntimeException as the result of Server.wrap.
            return this.unwrap().getID();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the full (non-login) name for this account.
     */
    public String getName()
    {
        try
        {
            return this.unwrap().getName();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Sets the full (non-login) name for this account.
     */
    public void setName(String name)
    {
        try
        {
            // The value goes to the wrapped User unchanged. No null or empty check is made here.
            this.unwrap().setName(name);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the email address of the User who owns the account
     * @see #setEmailAddress
     */
    public String getEmailAddress()
    {
        try
        {
            return this.unwrap().getEmailAddress();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Sets the email address at which the User can be reached.
     */
    public void setEmailAddress(String emailAddress)
    {
        try
        {
            this.unwrap().setEmailAddress(emailAddress);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the postal (or regular) street address at which the User can be 
     * reached.
     */
    public String getPostalAddress()
    {
        try
        {
            return this.unwrap().getPostalAddress();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /** 
     * Sets the postal (or regular) street address at which the User can be 
     * reached.
     */
    public void setPostalAddress(String postalAddress)
    {
        try
        {
            this.unwrap().setPostalAddress(postalAddress);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the telephonic fax number at which the User can be reached.
     */
    public String getFaxNumber() 
    {
        try
        {
            return this.unwrap().getFaxNumber();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Sets the telephonic fax number at which the User can be reached.
     */
    public void setFaxNumber(String faxNumber)
    {
        try
        {
            this.unwrap().setFaxNumber(faxNumber);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the telephonic pager number at which the User can be reached.
     */
    public String getPagerNumber()
    {
        try
        {
            return this.unwrap().getPagerNumber();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Sets the telephonic pager number at which the User can be reached.
     */
    public void setPagerNumber(String pagerNumber)
    {
        try
        {
            this.unwrap().setPagerNumber(pagerNumber);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the telephonic phone number at which the User can be reached.
     */
    public String getPhoneNumber()
    {
        try
        {
            return this.unwrap().getPhoneNumber();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Sets the telephonic phone number at which the User can be reached.
     */
    public void setPhoneNumber(String phoneNumber)
    {
        try
        {
            this.unwrap().setPhoneNumber(phoneNumber);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the telephonic voice mail number at which the User can be reached.
     */
    public String getVoiceMailNumber()
    {
        try
        {
            return this.unwrap().getVoiceMailNumber();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }    
    
    /**
     * Sets the telephonic voice mail number at which the User can be reached.
     */
    public void setVoiceMailNumber(String voiceMailNumber)
    {
        try
        {
            this.unwrap().setVoiceMailNumber(voiceMailNumber);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }    
    
    /**
     * Returns the login name associated with this user account.
     */
    public String getLogOnName() 
    {
        try
        {
            return this.unwrap().getLogOnName();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /** 
     * Sets the password of this user account to the given value.
     */
    public void setPassword(String newPassword)
    {
        try
        {
            // The new password is passed on unchecked. getMinimumPasswordLength reports the
            // required length but is not applied here.
            this.unwrap().setPassword(newPassword);
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns the minimum number of characters that must be present in the 
     * password for this account.
     */
    public int getMinimumPasswordLength()
    {
        try
        {
            return this.unwrap().getMinimumPasswordLength();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns true if the password for this user account must be changed.
     * 
     * @see #getPasswordDaysRemaining
     */
    public boolean getPasswordChangeRequired()
    {
        try
        {
            // Read from the wrapped User on each call, not cached in this wrapper.
            return this.unwrap().getPasswordChangeRequired();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the number of days remaining before the password for this user 
     * account expires. 
     * 
     * @see #getPasswordChangeRequired
     */    
    public int getPasswordDaysRemaining()
    {
        try
        {
            // Read from the wrapped User on each call. getPasswordChangeRequired reports the
            // related flag.
            return this.unwrap().getPasswordDaysRemaining();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Updates the User properties. 
     */
    public void update() 
    {
        try
        {
            // Acts on the wrapped User that the setters above have already changed, so call it
            // after setting properties.
            this.unwrap().update();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Return a copy of the object.
     */
    public MyUserAccount copy()
    {
        try
        {
            // The result is a new wrapper around whatever copy() of the wrapped User returns, not
            // this same wrapper.
            return MyUserAccount.wrap(this.unwrap().copy());
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Returns true if this user account has all the same properties as another 
     * account.
     */
    public boolean isEqualTo(MyUserAccount otherAccount)
    {
        try
        {
            // A null argument is passed on as null instead of failing here. isEqualTo compares
            // properties, while equals compares the wrapped objects.
            return this.unwrap().isEqualTo(otherAccount==null ? null : otherAccount.unwrap());
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
        
    /**
     * Returns a simple String representation of this class.
     */
    public String toString() 
    {
        try
        {
            return this.unwrap().toString();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Compare another object against this object
     * @param o a Java object to be compared
     * @return true if both wrap equal user accounts
     */
    public boolean equals(Object o){
        try
        {
            // A null argument or another type returns false without touching the wrapped User.
            if (!(o instanceof MyUserAccount))
            {
                return false;
            }
            return this.unwrap().equals(((MyUserAccount)o).unwrap()); 
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the hashCode value of the wrapped account
     */
    public int hashCode(){
        try
        {
            // Delegates to the wrapped User so that hashCode stays consistent with equals.
            return this.unwrap().hashCode();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}

/*
 * Wraps the server's system-level password and login policy (com.starteam.SystemPolicy) and
 * forwards each getter and setter to it. Runtime exceptions go through Server.wrap before being
 * rethrown. Three members skip the library: getSkipOwnershipCheck and
 * isStrongPasswordRulesSupported return true outright, and setSkipOwnershipCheck ignores its
 * argument. The int constants are sentinel values that callers can pass to the matching setters;
 * this class does not interpret them.
 */
package com.caltalix.starteam;

/**
 * This class represents the password and login polices defined at the system level of the server.
 */
public class SystemPolicy
{
   /**
    * Reference to the starteam object that we are wrapping.
    */
   protected com.starteam.SystemPolicy m_wrap = null;

   /**
    * Returns the wrapped object itself, not a copy, so changes made through it show up in this
    * wrapper.
    */
   public com.starteam.SystemPolicy unwrap()
   {
      return m_wrap;
   }

   private SystemPolicy(com.starteam.SystemPolicy in_wrap)
   {
      m_wrap = in_wrap;
   }

   public static SystemPolicy wrap(com.starteam.SystemPolicy in_wrap)
   {
      try
      {
         return (in_wrap == null) ? null : new SystemPolicy(in_wrap);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public static final int ALLOW_BLANK_PASSWORDS = 0;
   /**
    * Integer.MAX_VALUE serves as the "no limit" value for expiration, login limit and lockout
    * alike.
    */
   public static final int PASSWORDS_NEVER_EXPIRE = Integer.MAX_VALUE;
   public static final int FAILED_LOGIN_NO_LIMIT = Integer.MAX_VALUE;
   public static final int LOCKOUT_FOREVER = Integer.MAX_VALUE;
   public static final int SECURITYLOG_AUTOPURGE_NEVER = 0;
   /**
    * 180 is the default number of days for security log auto-purge, and 0 (the value above) means
    * never purge.
    */
   public static final int SECURITYLOG_AUTOPURGE_DEFAULT = 180;

   /**
    * Builds a new library policy from in_other's wrapped one rather than sharing in_other's
    * object. A null in_other passes null to that constructor.
    */
   public SystemPolicy(SystemPolicy in_other)
   {
      try
      {
         m_wrap = new com.starteam.SystemPolicy((in_other != null) ? in_other.unwrap() : null);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Goes through the copy constructor, so the result wraps a separate library object.
    */
   public SystemPolicy copy()
   {
      return new SystemPolicy(this);
   }

   public boolean equals(Object in_object)
   {
      try
      {
         if (!(in_object instanceof SystemPolicy))
            return false;
         return this.unwrap().equals(((SystemPolicy) in_object).unwrap());
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Unlike equals, this needs a non-null argument: other.unwrap() on null throws
    * NullPointerException, which then goes through Server.wrap.
    */
   public boolean isEqualTo(SystemPolicy other)
   {
      try
      {
         return unwrap().isEqualTo(other.unwrap());
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public boolean getSkipOwnershipCheck()
   {
      return true;
   }

   /**
    * The argument is discarded, so getSkipOwnershipCheck keeps returning true.
    */
   public void setSkipOwnershipCheck(boolean skipOwnershipdCheck)
   {
   }

   public boolean getSkipGroupPrivilegesCheck()
   {
      try
      {
         return unwrap().getSkipGroupPrivilegesCheck();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setSkipGroupPrivilegesCheck(boolean skipGroupPrivCheck)
   {
      try
      {
         unwrap().setSkipGroupPrivilegesCheck(skipGroupPrivCheck);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public boolean isStrongPasswordRulesSupported()
   {
      return true;
   }

   public boolean getStrongPasswordRulesEnforced()
   {
      try
      {
         return unwrap().getStrongPasswordRulesEnforced();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setStrongPasswordRulesEnforced(boolean strongPasswordRulesEnforced)
   {
      try
      {
         unwrap().setStrongPasswordRulesEnforced(strongPasswordRulesEnforced);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getMinimumPasswordLength()
   {
      try
      {
         return unwrap().getMinimumPasswordLength();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setMinimumPasswordLength(int minimumPasswordLength)
   {
      try
      {
         unwrap().setMinimumPasswordLength(minimumPasswordLength);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getPasswordExpirationPeriod()
   {
      try
      {
         return unwrap().getPasswordExpirationPeriod();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * The period is passed through unchecked; PASSWORDS_NEVER_EXPIRE is the sentinel for no expiry.
    */
   public void setPasswordExpirationPeriod(int passwordExpirationPeriod)
   {
      try
      {
         unwrap().setPasswordExpirationPeriod(passwordExpirationPeriod);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getFailedLoginLimit()
   {
      try
      {
         return unwrap().getFailedLoginLimit();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setFailedLoginLimit(int failedLoginLimit)
   {
      try
      {
         unwrap().setFailedLoginLimit(failedLoginLimit);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getFailedLoginLockout()
   {
      try
      {
         return unwrap().getFailedLoginLockout();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setFailedLoginLockout(int failedLoginLockout)
   {
      try
      {
         unwrap().setFailedLoginLockout(failedLoginLockout);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public boolean getNotifyByEmail()
   {
      try
      {
         return unwrap().getNotifyByEmail();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setNotifyByEmail(boolean notifyByEmail)
   {
      try
      {
         unwrap().setNotifyByEmail(notifyByEmail);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getSecurityLogAutoPurgeDays()
   {
      try
      {
         return unwrap().getSecurityLogAutoPurgeDays();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Takes a day count such as SECURITYLOG_AUTOPURGE_DEFAULT (180) or SECURITYLOG_AUTOPURGE_NEVER
    * (0).
    */
   public void setSecurityLogAutoPurgeDays(int securityLogAutoPurgeDays)
   {
      try
      {
         unwrap().setSecurityLogAutoPurgeDays(securityLogAutoPurgeDays);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Leaves m_wrap null, so any forwarding method called on such an instance throws
    * NullPointerException.
    */
   SystemPolicy()
   {
   }

   /**
    * Hashes the wrapped object, matching equals.
    */
   public int hashCode()
   {
      try
      {
         return this.unwrap().hashCode();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;

/**
 * Password and logon rules of a server. A new server allows blank passwords, lets them never
 * expire and sets no failed-logon limit. Integer.MAX_VALUE means "never" / "no limit".
 */
public class SystemPolicy implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean skipGroupPrivilegesCheck;
    private boolean strongPasswordRulesEnforced;
    private int minimumPasswordLength;
    private int passwordExpirationPeriod = Integer.MAX_VALUE;
    private int failedLoginLimit = Integer.MAX_VALUE;
    private int failedLoginLockout = Integer.MAX_VALUE;
    private boolean notifyByEmail;
    private int securityLogAutoPurgeDays = 180;

    /** A copy of another policy; null gives the policy of a new server. */
    public SystemPolicy(SystemPolicy o) {
        if (o != null) {
            skipGroupPrivilegesCheck = o.skipGroupPrivilegesCheck;
            strongPasswordRulesEnforced = o.strongPasswordRulesEnforced;
            minimumPasswordLength = o.minimumPasswordLength;
            passwordExpirationPeriod = o.passwordExpirationPeriod;
            failedLoginLimit = o.failedLoginLimit;
            failedLoginLockout = o.failedLoginLockout;
            notifyByEmail = o.notifyByEmail;
            securityLogAutoPurgeDays = o.securityLogAutoPurgeDays;
        }
    }

    public boolean getSkipGroupPrivilegesCheck() { return skipGroupPrivilegesCheck; }
    public void setSkipGroupPrivilegesCheck(boolean v) { skipGroupPrivilegesCheck = v; }
    public boolean getStrongPasswordRulesEnforced() { return strongPasswordRulesEnforced; }
    public void setStrongPasswordRulesEnforced(boolean v) { strongPasswordRulesEnforced = v; }
    public int getMinimumPasswordLength() { return minimumPasswordLength; }
    public void setMinimumPasswordLength(int v) { minimumPasswordLength = v; }
    /** Days a password stays valid. */
    public int getPasswordExpirationPeriod() { return passwordExpirationPeriod; }
    public void setPasswordExpirationPeriod(int v) { passwordExpirationPeriod = v; }
    /** Failed logons in a row after which the account is locked out. */
    public int getFailedLoginLimit() { return failedLoginLimit; }
    public void setFailedLoginLimit(int v) { failedLoginLimit = v; }
    /** Minutes a locked-out account stays locked. */
    public int getFailedLoginLockout() { return failedLoginLockout; }
    public void setFailedLoginLockout(int v) { failedLoginLockout = v; }
    public boolean getNotifyByEmail() { return notifyByEmail; }
    public void setNotifyByEmail(boolean v) { notifyByEmail = v; }
    public int getSecurityLogAutoPurgeDays() { return securityLogAutoPurgeDays; }
    public void setSecurityLogAutoPurgeDays(int v) { securityLogAutoPurgeDays = v; }

    /**
     * Checks a new password against the policy: the minimum length, and with strong rules at
     * least one letter and one digit. Returns null when it passes, else the reason.
     */
    String checkPassword(String password) {
        String p = password == null ? "" : password;
        if (p.length() < minimumPasswordLength)
            return "The password must have at least " + minimumPasswordLength + " characters.";
        if (strongPasswordRulesEnforced && (!p.matches(".*[A-Za-z].*") || !p.matches(".*[0-9].*")))
            return "The password must contain letters and digits.";
        return null;
    }

    public boolean isEqualTo(SystemPolicy o) { return o != null && toString().equals(o.toString()); }

    public String toString() {
        return "SystemPolicy[skipGroupPrivileges=" + skipGroupPrivilegesCheck + ", strong=" + strongPasswordRulesEnforced
                + ", minLength=" + minimumPasswordLength + ", expiration=" + passwordExpirationPeriod
                + ", failedLimit=" + failedLoginLimit + ", lockout=" + failedLoginLockout
                + ", notifyByEmail=" + notifyByEmail + ", securityLogPurge=" + securityLogAutoPurgeDays + "]";
    }
}

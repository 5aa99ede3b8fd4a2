/*
 * Builds the option spec shared by most commands. The constructor adds the project, password,
 * compression, encryption, view-configuration, recursion, status filter, error-handling, root
 * path, help and logo options. It also adds two hidden options. The three view-configuration
 * options share one group object, and removeViewConfigOptions removes exactly those three for
 * commands that do not use them.
 */
package com.caltalix.starteam.commandline;

/**
 * A spec for most commands, with all the common options.
 *
 */ 
class CommonSpec extends CommandLineSpec
{
    /**
     * Removes the three options the constructor places in viewConfigGroup.
     */
    void removeViewConfigOptions()
    {
        removeOption("ViewDate");
        removeOption("ViewLabel");
        removeOption("ViewPromotionState");
    }

    /**
     * Passes both flags on to CommandLineSpec; the option list added here does not depend on them.
     */
    CommonSpec(boolean includeStatusFilter, boolean includeForce)
    {
        super(includeStatusFilter, includeForce);
        
        // ViewLabel, ViewDate and ViewPromotionState are passed this same object, so they form one
        // group.
        Object viewConfigGroup = new Object();
        
        addOption(new Option("Project", true));
        addOption(new Option("PasswordFile", false));
        addOption(new Option("Compress", false));
        addOption(new EncryptOption("Encrypt", false));
        addOption(new Option("ViewLabel", false, viewConfigGroup));
        addOption(new TimeOption("ViewDate", false, viewConfigGroup));
        addOption(new Option("ViewPromotionState", false, viewConfigGroup));
        addOption(new Option("Recurse", false));
		addOption(new StatusFilterOption("StatusFilter", false));
        addOption(new Option("Quiet", false));
		addOption(new Option("BypassErrors", false));
		addOption(new Option("StopOnError", false));
        addOption(new Option("Rootpath", false));
        addOption(new Option("Help?", false));
        addOption(new Option("Helphelp", false));
        addOption(new Option("Helph", false));
        addOption(new Option("NoLogo", false));

        // Hidden options:
        Option hid; 
        // These two are added like the others but marked hidden with setHidden.
        hid = new Option("NetMon", false); hid.setHidden(true); addOption(hid);
        hid = new Option("Timing", false); hid.setHidden(true); addOption(hid);
    }
}

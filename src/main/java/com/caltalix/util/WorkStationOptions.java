package com.caltalix.util;

/**
 * The options kept for this workstation, as named strings.
 */
public interface WorkStationOptions
{
    /**
     * Returns the value of the option.
     */
    public String getOption(String option);

    public void setOption(String option, String value);
}

/*
 * Holds integer product codes as named constants; the private constructor keeps the class from
 * being instantiated.
 */
package com.caltalix.starteam;

public class ProductCodes
{
    private ProductCodes()
    {
    }

    public static final int STANDARD = 31;
    public static final int ENTERPRISE = 36;
    public static final int STARDISK = 35;
    public static final int CUSTOMIZATION = 37;
    public static final int TASKS = 38;
    public static final int REQUIREMENTS = 39;
    public static final int ELITE = 40;
    public static final int MPX = 42;
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.BuildNumber;
import com.caltalix.starteam.Catalog;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Group;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.QueryNode;
import com.caltalix.starteam.QueryPart;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.SimpleTypedResource;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.User;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;
import com.caltalix.starteam.gui.file.OpenEditCommand;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IconStrip;
import com.caltalix.starteam.gui.utility.SortKeyProvider;
import com.caltalix.starteam.gui.utility.TextViewerFrame;
import com.caltalix.starteam.gui.utility.ViewerDefaults;
import com.caltalix.starteam.gui.utility.names.EnumNames;
import com.caltalix.starteam.gui.utility.names.NameUtils;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.OSEnvironment;
import com.caltalix.util.collections.Iterator;
import com.caltalix.util.collections.Set;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * This class provides many utilities for GUI-related property display routines.
 */
public class PropertyDisplayUtils
{
    /**
     * An error occured if the property type is unexpected.
     */
    private static final String unexpectedPropertyTypeMessage = "Unexpected property type: {0}";

    /**
     * The value of a carriage return character, <\r>
     */
    private static final String carriageReturn = "\r";

    /**
     * The value of a line feed character, <\n>
     */
    private static final String lineFeed = "\n";

    /**
     * The value of a carriage return followed by a line feed character sequence.
     */
    private static final String carriageReturnLineFeed = "\r\n";

    /**
     * Characters used in hex-encoding bytes.
     */
    private static final String hexDigits = "0123456789ABCDEF";

    /**
     * The opening byte array bracket token.
     */
    private static final String openBracket = "[";

    /**
     * The closing byte array bracket token.
     */
    private static final String closeBracket = "]";

    /**
     * The editor parameter placeholder token.
     */
    private static final String filePlaceholder = "$file";

    /**
     * The name of the icon file used for Task icons.
     */
    private static final String taskIconFileName = "Task.gif";

    /**
     * The name of the icon file used for Change Request icons.
     */
    private static final String crIconFileName = "CR.gif";

    /**
     * The value portion of a UTC time zone id.
     */
    private static final String gmtZoneId = "GMT";

    /**
     * The name of the icon file used for Topic icons.
     */
    private static final String topicIconFileName = "Topic.gif";

    /**
     * The UTC date format pattern.
     */
    private static final String utcDateFormatPattern = "yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'";

    /**
     * The name of the icon file used for the Flag property icon.
     */
    private static final String flagIconFileName = "Flag.gif";

    /**
     * An empty string.
     */
    private static final String emptyString = "";

    /**
     * The name of the native file system access library.
     */
    private static final String nativeFileAccessLibraryName = "StSDKNativeFileAccess_01";

    /**
     * The name of the native OS Environment access library.
     */
    private static final String osEnvironmentLibraryName = "StSDKOSEnvironment";

    /**
     * The name of the separator property used by the Java VM to separator elements of the file system
     * hierarchy.
     */
    private static final String fileSeparatorProperty = "file.separator";

    /**
     * The name of the StarTeam application folder environment variable.
     */
    private static final String starTeamAppEnvVariable = "StarTeamApp";

    /**
     * The lower case value of 'windows'.
     */
    private static final String windowsLowerCase = "windows";

    /**
     * The format of the command used to start an editor on the Windows platforms.
     */
    private static final String commandStartFormat = "cmd /c start {0}";

    /**
     * The name of the winprofile library.
     */
    private static final String winProfileLibraryName = "StWinProfile";

    /**
     * A single space.
     */
    private static final String space = " ";

    /**
     * The ellipsis appended to truncated text.
     */
    private static final String ellipsis = "...";

    /**
     * The extension separator of a file name.
     */
    private static final String dot = ".";

    /**
     * Windows NT name.
     */
    private static final String windowsNtName = "Windows NT";

    /**
     * Windows name.
     */
    private static final String windowsName = "Windows";

    /**
     * Windows XP name.
     */
    private static final String windowsXpName = "Windows XP";

    /**
     * The project manager exception.
     */
    private static final String projectManagerExceptionClassName = "CStProjectManagerException";

    /**
     * The OS name property.
     */
    private static final String osNameProperty = "os.name";

    /**
     * The format of the command used to start an editor on other Windows platforms.
     */
    private static final String startFormat = "start {0}";

    /**
     * The name of the notepad editor executable.
     */
    private static final String notepadExecutable = "notepad.exe";

    /**
     * The name of the native CAPI encryption library.
     */
    private static final String capiEncryptContextLibraryName = "StSDKCAPIEncryptContext";

    /**
     * Windows 2000 name.
     */
    private static final String windows2000Name = "Windows 2000";

    /**
     * The client option that indicates which command should be executed in order to open files.
     */
    public static final String launchCommandOption = "File Component::LaunchCommand";

    /**
     * The Change Request Icon strip image.
     */
    private static ImageIcon crIconImage = null;

    /**
     * The Change Request icons.
     */
    private static Icon[] crIcons = null;

    /**
     * The Task Icon strip image.
     */
    private static ImageIcon taskIconImage = null;

    /**
     * The Task icons.
     */
    private static Icon[] taskIcons = null;

    /**
     * The Topic Icon strip image.
     */
    private static ImageIcon topicIconImage = null;

    /**
     * The Topic icons.
     */
    private static Icon[] topicIcons = null;

    /**
     * The Flag icon.
     */
    private static ImageIcon flagIcon = null;

    /**
     * The OLE null date value.
     */
    private static long nullDateValue;

    /**
     * The Java standard short date/time format.
     */
    private static DateFormat dateTimeFormat;

    /**
     * The Java standard short date format.
     */
    private static DateFormat dateFormat;

    /**
     * The Java full date format.
     */
    private static DateFormat fullDateFormat;

    /**
     * The Java standard UTC date format.
     */
    private static DateFormat utcDateFormat;

    /*
    * The code for loading icons.
    */
    static
    {
        // All icons load inside one try. If a load throws, the arrays for that strip and every
        // later strip stay null, and the icon getters then throw when they index them. The date
        // formats are set up after the catch, so they exist even when icon loading fails.
        try
        {
            // Load Icons
            PropertyDisplayUtils.flagIcon = IconLoader.loadIcon(flagIconFileName);
            // Each strip image is cut into this many equal frames. Every index used by the icon
            // getters must stay below the count: CR indices reach 24 of 25, task 7 of 8, topic 4
            // of 5.
            int iconCount = 25;
            PropertyDisplayUtils.crIconImage = IconLoader.loadIcon(crIconFileName);
            PropertyDisplayUtils.crIcons = new Icon[iconCount];
            for (int i = 0; i < iconCount; i++)
            {
                PropertyDisplayUtils.crIcons[i] = new IconStrip(crIconImage, i, iconCount, false);
            }
            PropertyDisplayUtils.taskIconImage = IconLoader.loadIcon(taskIconFileName);
            iconCount = 8;
            PropertyDisplayUtils.taskIcons = new Icon[iconCount];
            for (int i = 0; i < iconCount; i++)
            {
                PropertyDisplayUtils.taskIcons[i] = new IconStrip(taskIconImage, i, iconCount, false);
            }
            iconCount = 5;
            PropertyDisplayUtils.topicIconImage = IconLoader.loadIcon(topicIconFileName);
            PropertyDisplayUtils.topicIcons = new Icon[iconCount];
            for (int i = 0; i < iconCount; i++)
            {
                PropertyDisplayUtils.topicIcons[i] = new IconStrip(topicIconImage, i, iconCount, false);
            }
        }
        catch (Exception e)
        {
            Log.logError("problem getting property icon", e);
        }

        // Calculate the Null date value
        OLEDate date = new OLEDate(0.0);
        // The millisecond value that the OLE date 0.0 converts to. The format methods compare a
        // Date against it and print it as a blank.
        PropertyDisplayUtils.nullDateValue = date.getLongValue();

        // Default Date/Time format, for parsing and formatting.
        PropertyDisplayUtils.dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);

        // Default Simpleish Date/Time format, for parsing and formatting.
        PropertyDisplayUtils.dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

        // Default Full Date/Time format, for parsing and formatting.
        PropertyDisplayUtils.fullDateFormat = DateFormat.getDateInstance(DateFormat.FULL);

        // The utcDateformat in GMT
        SimpleTimeZone utcTimeZone = new SimpleTimeZone(0, gmtZoneId);
        // Quoted letters in the pattern are literals, so 'Z' prints a literal Z and not a zone
        // field. The output is year-month-day, a space, then 24-hour hour:minute:second followed
        // by Z. With the GMT zone set below, the fields are UTC.
        PropertyDisplayUtils.utcDateFormat = new SimpleDateFormat(utcDateFormatPattern);
        PropertyDisplayUtils.utcDateFormat.setTimeZone(utcTimeZone);
    }

    /**
     * Get the icon associated with a workspace property. <p>
     * @param theItem the item with which the property belongs.
     * @param theProperty the property identifier
     * @return the Icon associated with the property. May be null.
     */
    public static Icon getPropertyIcon(Item theItem, Property theProperty)
    {
        // Only properties with type code 2 can carry an icon; all others return null. The flag
        // property is tested before the item type, so the flag icon applies to any item type. The
        // value is cast to Integer without a check, so a missing or non-Integer value throws out
        // of this method.
        Icon icon = null;

        // The only icons associated with properties will be FLAG or ENUM
        if (theProperty.getTypeCode() != 2)
        {
            return icon;
        }

        // Obtain the item type
        TypeNames typeNames = theItem.getServer().getTypeNames();
        PropertyNames propertyNames = theItem.getServer().getPropertyNames();
        PropertyEnums propertyEnums = theItem.getServer().getPropertyEnums();

        // The flag name is compared case-sensitively, while the CR, task and topic getters compare
        // property names ignoring case.
        if (theProperty.getName().equals(propertyNames.FLAG))
        {
            // This code assumes that the flag property has been found for the item, so it will
            // only return an icon or null, never throw an exception.
            int flagValue = ((Integer)(theItem.getByProperty(theProperty))).intValue();

            if (flagValue == propertyEnums.FLAG_YES)
            {
                return PropertyDisplayUtils.flagIcon;
            }
            else
            {
                return null;
            }
        }
        else
        {

            String typeName = theItem.getType().getName();
            if (typeName.equals(typeNames.CHANGEREQUEST))
            {
                icon = getChangeRequestIcon(theItem, theProperty);
            }
            else if (typeName.equals(typeNames.TASK))
            {
                icon = getTaskIcon(theItem, theProperty);
            }
            else if (typeName.equals(typeNames.TOPIC))
            {
                icon = getTopicIcon(theItem, theProperty);
            }
            else if (EliteSupport.isRequirementType(theItem.getType()))
            {
                icon = EliteSupport.getPropertyIcon(theItem, theProperty);
            }
            else
            {
                // Unknown
                icon = null;
            }
        }

        return icon;
    }

    /**
     * Get the icon associated with a change request property. <p>
     * Will return null if a proper property cannot be found.
     * @param theItem the item with which the property belongs.
     * @param theProperty the property identifier
     * @return the Icon associated with the property. May be null.
     */
    public static Icon getChangeRequestIcon(Item theItem, Property theProperty)
    {
        // Frames come from the 25-frame CR strip. A property or value not listed below leaves the
        // result null.
        Icon icon = null;

        // The only icons associated with CR properties will be FLAGS or ENUMS
        if (theProperty.getTypeCode() != 2)
        {
            return icon;
        }

        String propertyName = theProperty.getName();

        // Get the Property names
        PropertyNames propertyNames = theItem.getPropertyNames();
        PropertyEnums propertyEnums = theItem.getServer().getPropertyEnums();

        // This code assumes that the property has been found for the item.
        int propertyValue = ((Integer)(theItem.getByProperty(theProperty))).intValue();

        if (propertyName.equalsIgnoreCase(propertyNames.CR_STATUS))
        {
            if (propertyValue == propertyEnums.CR_STATUS_NEW)
            {
                // Several statuses share a frame: deferred, verified deferred and closed deferred
                // all use frame 11.
                icon = crIcons[12];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_OPEN)
            {
                icon = crIcons[13];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_IN_PROGRESS)
            {
                icon = crIcons[14];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CANNOT_REPRODUCE)
            {
                icon = crIcons[23];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_AS_DESIGNED)
            {
                icon = crIcons[22];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_FIXED)
            {
                icon = crIcons[3];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_DOCUMENTED)
            {
                icon = crIcons[2];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_IS_DUPLICATE)
            {
                icon = crIcons[4];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_DEFERRED)
            {
                icon = crIcons[11];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_VERIFIED_CANNOT_REPRODUCE)
            {
                icon = crIcons[6];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_VERIFIED_AS_DESIGNED)
            {
                icon = crIcons[5];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_VERIFIED_FIXED)
            {
                icon = crIcons[24];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_VERIFIED_DOCUMENTED)
            {
                icon = crIcons[7];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_VERIFIED_IS_DUPLICATE)
            {
                icon = crIcons[8];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_VERIFIED_DEFERRED)
            {
                icon = crIcons[11];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CLOSED_CANNOT_REPRODUCE)
            {
                icon = crIcons[1];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CLOSED_AS_DESIGNED)
            {
                icon = crIcons[0];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CLOSED_FIXED)
            {
                icon = crIcons[19];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CLOSED_DOCUMENTED)
            {
                icon = crIcons[18];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CLOSED_IS_DUPLICATE)
            {
                icon = crIcons[20];
            }
            else if (propertyValue == propertyEnums.CR_STATUS_CLOSED_DEFERRED)
            {
                icon = crIcons[11];
            }
        }
        else if (propertyName.equalsIgnoreCase(propertyNames.CR_TYPE))
        {
            if (propertyValue == propertyEnums.CR_TYPE_DEFECT)
            {
                icon = crIcons[9];
            }
            else if (propertyValue == propertyEnums.CR_TYPE_SUGGESTION)
            {
                icon = crIcons[10];
            }
        }
        else if (propertyName.equalsIgnoreCase(propertyNames.CR_SEVERITY))
        {
            if (propertyValue == propertyEnums.CR_SEVERITY_LOW)
            {
                icon = crIcons[16];
            }
            else if (propertyValue == propertyEnums.CR_SEVERITY_MEDIUM)
            {
                icon = crIcons[17];
            }
            else if (propertyValue == propertyEnums.CR_SEVERITY_HIGH)
            {
                icon = crIcons[15];
            }
        }
        return icon;
    }


    /**
     * Get the icon associated with a task property. <p>
     * Will return null if a proper property cannot be found.
     * @param theItem the item with which the property belongs.
     * @param theProperty the property identifier
     * @return the Icon associated with the property. May be null.
     */
    public static Icon getTaskIcon(Item theItem, Property theProperty)
    {
        Icon icon = null;

        // The only icons associated with task properties will be FLAGS or ENUMS
        if (theProperty.getTypeCode() != 2)
        {
            return icon;
        }

        String propertyName = theProperty.getName();

        // Get the Task property names
        PropertyNames propertyNames = theItem.getPropertyNames();
        PropertyEnums propertyEnums = theItem.getServer().getPropertyEnums();

        // This code assumes that the property has been found for the item.
        int propertyValue = ((Integer) (theItem.getByProperty(theProperty))).intValue();

        if (propertyName.equalsIgnoreCase(propertyNames.TASK_ORIGIN))
        {
            if (propertyValue == propertyEnums.TASK_ORIGIN_STARTEAM)
            {
                // Frames come from the 8-frame task strip; unlisted values give null.
                icon = taskIcons[0];
            }
            else if (propertyValue == propertyEnums.TASK_ORIGIN_MSPROJECT)
            {
                icon = taskIcons[1];
            }
        }
        else if (propertyName.equalsIgnoreCase(propertyNames.TASK_STATUS))
        {
            if (propertyValue == propertyEnums.TASK_STATUS_PENDING)
            {
                icon = taskIcons[2];
            }
            else if (propertyValue == propertyEnums.TASK_STATUS_READY_TO_START)
            {
                icon = taskIcons[3];
            }
            else if (propertyValue == propertyEnums.TASK_STATUS_IN_PROGRESS)
            {
                icon = taskIcons[4];
            }
            else if (propertyValue == propertyEnums.TASK_STATUS_FINISHED)
            {
                icon = taskIcons[5];
            }
            else if (propertyValue == propertyEnums.TASK_STATUS_CLOSED)
            {
                icon = taskIcons[6];
            }
            else if (propertyValue == propertyEnums.TASK_STATUS_HOLD)
            {
                icon = taskIcons[7];
            }
        }
        return icon;
    }

    /**
     * Get the icon associated with a Topic property. <p>
     * Will return null if a proper property cannot be found.
     * @param theItem the item with which the property belongs.
     * @param theProperty the property identifier
     * @return the Icon associated with the property. May be null.
     */
    public static Icon getTopicIcon(Item theItem, Property theProperty)
    {
        Icon icon = null;

        // The only icons associated with properties will be FLAGS or ENUMS
        if (theProperty.getTypeCode() != 2)
        {
            return icon;
        }

        String propertyName = theProperty.getName();

        // Get the Topic property names
        PropertyNames propertyNames = theItem.getPropertyNames();
        PropertyEnums propertyEnums = theItem.getServer().getPropertyEnums();

        // This code assumes that the property has been found for the item.
        int propertyValue = ((Integer) (theItem.getByProperty(theProperty))).intValue();

        if (propertyName.equalsIgnoreCase(propertyNames.TOPIC_STATUS))
        {
            if (propertyValue == propertyEnums.TOPIC_STATUS_ACTIVE)
            {
                // Frames come from the 5-frame topic strip; unlisted values give null.
                icon = topicIcons[0];
            }
            else if (propertyValue == propertyEnums.TOPIC_STATUS_INACTIVE)
            {
                icon = topicIcons[1];
            }
        }
        else if (propertyName.equalsIgnoreCase(propertyNames.TOPIC_PRIORITY))
        {
            if (propertyValue == propertyEnums.TOPIC_PRIORITY_LOW)
            {
                icon = topicIcons[2];
            }
            else if (propertyValue == propertyEnums.TOPIC_PRIORITY_NORMAL)
            {
                icon = topicIcons[3];
            }
            else if (propertyValue == propertyEnums.TOPIC_PRIORITY_HIGH)
            {
                icon = topicIcons[4];
            }
        }
        return icon;
    }

    /**
     * Get the type character associated with an item type. <p>
     * @param theType the type for which you need the character value.
     * @return the character associated with the Type. May be 0x0000.
     */
    public static char getTypeCharacter(Type theType)
    {
        // Stays '\0' when no type matches, so callers must test for it. The requirement test is
        // reached only for names not matched earlier.
        char typeCharacter = 0x0000;
        TypeNames typeNames = theType.getServer().getTypeNames();

        if (theType.getName().equals(typeNames.FILE))
        {
            typeCharacter = 'i';
        }
        else if (theType.getName().equals(typeNames.AUDIT))
        {
            typeCharacter = 'A';
        }
        else if (theType.getName().equals(typeNames.TOPIC))
        {
            typeCharacter = 'o';
        }
        else if (theType.getName().equals(typeNames.TASK))
        {
            typeCharacter = 'a';
        }
        else if (theType.getName().equals(typeNames.CHANGEREQUEST))
        {
            typeCharacter = 'C';
        }
        else if (EliteSupport.isRequirementType(theType))
        {
            typeCharacter = 'R';
        }
        return typeCharacter;
    }

    /**
     * Get the localized type name that should be displayed for a workspace type.
     * @param theType the <code>Type</code> for which the localized name should be obtained.
     * @return the localized type name
     */
    public static String getLocalizedTypeName(Type theType)
    {
        return NameUtils.getLocalizedTypeName(theType);
    }

    /**
     * Get the localized property name that should be displayed for a workspace property.
     * @param theProperty the <code>Property</code> for which the localized name should be obtained.
     * @return the localized property name
     */
    public static String getLocalizedPropertyName(Property theProperty)
    {
        return NameUtils.getLocalizedPropertyName(theProperty);
    }

    /**
     * Get the localized enumeration name that should be displayed for a workspace property of enumerated type.
     * @param theProperty the <code>Property</code> for which the localized enumeration name should be obtained.
     * @param theEnumValue the enumeration value.
     * @return the localized enumeration name
     */
    public static String getLocalizedEnumName(Property theProperty, int theEnumValue)
    {
        return EnumNames.getLocalizedEnumName(theProperty, theEnumValue);
    }

    /**
     * Get the display value of a property, truncated to 500 characters.
     */
    public static String getShortPropertyValue(Item item, Property property)
    {
        // The result is at most 503 characters: 500 kept plus the ellipsis.
        return truncateText(getPropertyDisplayValue(item, property), 500);
    }

    /**
     * Get the display value of a property with optional UTC dates, truncated to 500 characters.
     */
    public static String getShortPropertyValueUtc(Item item, Property property)
    {
        return truncateText(getPropertyValueUtc(item, property), 500);

    }

    /**
     * Truncate a text to the given length, replacing tabs and line breaks with spaces
     * and appending an ellipsis when the text was cut.
     */
    public static String truncateText(String originalText, int maxLen)
    {
        // Tabs, CR and LF are replaced one for one by spaces, so the replacement never changes
        // length. Worked: with maxLen 500, a 600-character text gives 500 characters plus "...",
        // 503 in all, and a 20-character text comes back whole. originalText must not be null. A
        // maxLen of 0 on non-empty text gives only "...".
        int originalLen = originalText.length();
        int len = maxLen > originalLen ? originalLen : maxLen;
        StringBuffer buf = new StringBuffer(maxLen > originalLen ? originalLen : maxLen + 3);
        for (int i = 0; i < len; ++i)
        {
            char curChar = originalText.charAt(i);
            if (curChar == '\t' || curChar == '\r' || curChar == '\n')
            {
                curChar = ' ';
            }
            buf.append(curChar);
        }
        // The ellipsis is added only when characters were cut, so the result can be up to three
        // characters longer than maxLen.
        if (len < originalLen)
        {
            buf.append(ellipsis);
        }
        return buf.toString();
    }

    /**
     * Determine if a value is present inside of an array
     * @param theValue the <code>String</code> expected to be present in the array
     * @param theArray the array to search
     * @return presence flag
     */
    private static boolean containsString(String theValue, String[] theArray)
    {
        // Names are compared exactly and case-sensitively.
        for (int i = 0; i < theArray.length; i++)
        {
            if (theValue.equals(theArray[i]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine if a property value applies for a File item and return the
     * proper string to display for that property if the value does not apply.
     * @param theItem the <code>Item</code> for which the unavailable file property value is sought
     * @param theProperty the <code>Property</code> for which the unavailable file property value is sought
     * @return the string to display if the property value doesn't apply
     */
    public static String getUnavailableFileValue(Item theItem, Property theProperty)
    {
        // Calculate the proper value to use for the property

        if (theItem.getType().getName().equals(theItem.getServer().getTypeNames().FILE))
        {
            // Get the property names
            PropertyNames propertyNames = theItem.getPropertyNames();

            //  Always display local information (Name, Status, and Local File Exists columns) in new file info.
            if (theItem.isNew())
            {
                // For a new file only these local columns show a value; every other property
                // yields an empty string.
                String[] newCols = new String[]
                        {propertyNames.FILE_NAME, propertyNames.FILE_STATUS, propertyNames.FILE_LOCAL_FILE_EXISTS,
                                propertyNames.FILE_LOCAL_SIZE, propertyNames.FILE_LOCAL_TIMESTAMP,
                                propertyNames.FILE_EXTENSION, propertyNames.FILE_PATH, propertyNames.FILE_FOLDER,
                                propertyNames.FOLDER_PATH};

                if (!PropertyDisplayUtils.containsString(theProperty.getName(), newCols))
                {
                    return PropertyDisplayUtils.emptyString;
                }
            }
            else
            // For files not new
            {
                // Sync and local columns are only displayed when the local file exists
                String[] syncCols = new String[]
                        {propertyNames.FILE_SYNC_CONTENT_VERSION, propertyNames.FILE_SYNC_SIZE,
                                propertyNames.FILE_SYNC_TIME, propertyNames.FILE_SYNC_MD5,
                                propertyNames.FILE_SYNC_ON_ROOT_PATH, propertyNames.FILE_SYNC_PATH_VERSION,
                                propertyNames.FILE_LOCAL_SIZE, propertyNames.FILE_LOCAL_TIMESTAMP};

                // For an existing file, sync and local columns are blank when the local file is
                // missing, or when the check itself throws, including a failed cast to the File
                // class.
                if (PropertyDisplayUtils.containsString(theProperty.getName(), syncCols))
                {
                    try
                    {
                        // If file does not exist
                        if (!new File(((com.caltalix.starteam.File)theItem).getFullName()).exists())
                        {
                            return PropertyDisplayUtils.emptyString;
                        }
                    }
                    catch (Exception e2)
                    {
                        return PropertyDisplayUtils.emptyString;
                    }
                }
            }
        }
        // Null means no override and the caller formats the real value. An empty string means a
        // blank cell.
        return null;
    }

    /**
     * Get the value of a OLEDate formatted appropriately.  Any null date
     * such as a 0.0 value will be represented as a space. <p>
     * @param theDate the date in OLE format.
     * @return a formatted date as string.
     */
    public static String getDateTimeString(OLEDate theDate)
    {
        // A null date or a 0.0 date gives a single space, not an empty string. getLongValue
        // supplies the epoch milliseconds for the Date constructor.
        String _theDate = " ";

        if (theDate != null && theDate.getDoubleValue() != 0.0)
        {
            // Convert the OLEDateValue into a Java Date
            Date date = new Date(theDate.getLongValue());
            _theDate = PropertyDisplayUtils.formatDateTime(date);
        }

        return _theDate;
    }

    /**
     * Format the given date via the standare date/time format. <p>
     * @param theDate the date to format.
     * @return the formatted date as a string.
     */
    public static String formatDateTime(Date theDate)
    {
        // The empty initial value is always overwritten. The result is either the formatted text
        // or a single space for a null Date or the OLE zero date.
        String date = PropertyDisplayUtils.emptyString;

        // Skip the null OLE date
        if (theDate != null && theDate.getTime() != nullDateValue)
        {
            synchronized (PropertyDisplayUtils.dateTimeFormat)
            {
                date = PropertyDisplayUtils.dateTimeFormat.format(theDate);
            }
        }
        else
        {
            date = " ";
        }

        return date;
    }

    /**
     * Get the value of a OLEDate formatted appropriately.  Any null date
     * such as a 0.0 value will be represented as a space. <p>
     * @param theDate the date in OLE format.
     * @return a formatted date as string.
     */
    public static String getDateString(OLEDate theDate)
    {
        // Same rules as getDateTimeString, but only the date part is formatted.
        String _theDate = " ";

        if (theDate != null && theDate.getDoubleValue() != 0.0)
        {
            // Convert the OLEDateValue into a Java Date
            Date date = new Date(theDate.getLongValue());
            _theDate = PropertyDisplayUtils.formatDate(date);
        }
        return _theDate;
    }

    /**
     * Format the given date via the a simple date format. <p>
     * @param theDate the date to format.
     * @return the formatted date as a string.
     */
    public static String formatDate(Date theDate)
    {
        String date = PropertyDisplayUtils.emptyString;

        // Skip the null OLE date
        if (theDate != null && theDate.getTime() != nullDateValue)
        {
            synchronized (PropertyDisplayUtils.dateFormat)
            {
                date = PropertyDisplayUtils.dateFormat.format(theDate);
            }
        }
        else
        {
            date = " ";
        }

        return date;
    }

    /**
     * Get the value of a OLEDate formatted appropriately.  Any null date
     * such as a 0.0 value will be represented as a space. <p>
     * @param theDate the date in OLE format.
     * @return a formatted date as string.
     */
    public static String getFullDateString(OLEDate theDate)
    {
        // Same rules as getDateTimeString, using the full date style without time.
        String _theDate = " ";

        if (theDate != null && theDate.getDoubleValue() != 0.0)
        {
            // Convert the OLEDateValue into a Java Date
            Date date = new Date(theDate.getLongValue());
            _theDate = PropertyDisplayUtils.formatFullDate(date);
        }
        return _theDate;
    }

    /**
     * Format the given date via the full date format. <p>
     * @param theDate the date to format.
     * @return the formatted date as a string.
     */
    public static String formatFullDate(Date theDate)
    {
        String date = PropertyDisplayUtils.emptyString;

        // Skip the null OLE date
        if (theDate != null && theDate.getTime() != nullDateValue)
        {
            synchronized (PropertyDisplayUtils.fullDateFormat)
            {
                date = PropertyDisplayUtils.fullDateFormat.format(theDate);
            }
        }
        else
        {
            date = " ";
        }

        return date;
    }

    /**
     * Get the display value of a workspace property, optionally formatting dates in UTC
     * time.<p>
     * @param theItem the item with which the property belongs.
     * @param theProperty the property for which the value should be obtained.
     * @return a <code>String</code> that can be used to display the property value in the UI.
     */
    public static String getPropertyValueUtc(Item theItem, Property theProperty)
    {
        // Unlike getPropertyDisplayValue, this skips getUnavailableFileValue, so file sync columns
        // show their stored values. Any exception gives an empty string.
        try
        {
            Object propertyValue;
            String stringValue = PropertyDisplayUtils.emptyString;

            // Get the property value
            propertyValue = theItem.getByProperty(theProperty);

            // Special handling for date values
            if (propertyValue instanceof OLEDate)
            {
                // Format the date property in UTC time if this is requested.
                StarTeamClientOptions options = StarTeamClientOptions.getDefault();
                try
                {
                    // A failed reload is ignored, and the options already loaded decide whether
                    // UTC is used.
                    options.reloadIfNeeded();
                }
                catch (IOException e)
                {
                }

                if (options.getWorkspaceHistoryUTC())
                {
                    Date date = ((OLEDate)propertyValue).createDate();
                    // Only OLEDate values with the UTC option set take this path; everything else
                    // goes through formatPropertyValue.
                    synchronized (PropertyDisplayUtils.utcDateFormat)
                    {
                        return utcDateFormat.format(date);
                    }
                }
            }

            // Convert the value to a string appropriate for display in UI views
            stringValue = PropertyDisplayUtils.formatPropertyValue(propertyValue, theProperty);
            return stringValue;
        }
        catch (Exception e)
        {
        }

        // Return an empty string value.
        return PropertyDisplayUtils.emptyString;
    }

    /**
     * Get the display value of a workspace property. The value will be calculated properly
     * depending upon the status of the file for which the value should be obtained.
     * @param theItem the item with which the property belongs.
     * @param theProperty the property for which the value should be obtained.
     * @return a <code>String</code> that can be used to display the property value in the UI.
     */
    public static String getPropertyDisplayValue(Item theItem, Property theProperty)
    {
        // getByProperty runs before the override check, so an exception there gives an empty
        // string even for columns the override would have blanked.
        try
        {
            // Get the property value
            Object propertyValue = theItem.getByProperty(theProperty);

            // Calculate the proper value to use for the property

            String utilityValue = PropertyDisplayUtils.getUnavailableFileValue(theItem, theProperty);
            if (utilityValue != null)
            {
                return utilityValue;
            }
            else
            {
                // Convert the value to a string appropriate for display in UI views
                return PropertyDisplayUtils.formatPropertyValue(propertyValue, theProperty);
            }
        }
        catch(Exception e)
        {
        }

        // If the property value cannot be determined, just return an empty string
        return PropertyDisplayUtils.emptyString;
    }

    /**
     * Get the string representation of a worksapce property value.
     * @param theItem the item with which the property belongs.
     * @param theProperty the property for which the value should be obtained.
     * @return the item property value as a string.
     */
    public static String getPropertyText(Item theItem, Property theProperty)
    {
        // Get the property value
        Object propertyValue = theItem.getByProperty(theProperty);

        // Convert the value to a string appropriate for display in UI views
        return PropertyDisplayUtils.formatPropertyValue(propertyValue, theProperty);
    }

    /**
     * Get the string representation of a worksapce property value based upon name.
     * @param theItem the item with which the property belongs.
     * @param thePropertyName the name of the property.
     * @return the item property value as a string.
     */
    public static String getPropertyTextByName(Item theItem, String thePropertyName)
    {
        // An unknown name or any other failure gives an empty string rather than an exception.
        try
        {
            // Get the property and determine the value
            Property property = theItem.getType().propertyForName(thePropertyName);
            return PropertyDisplayUtils.getPropertyDisplayValue(theItem, property);
        }
        catch (Exception e)
        {
        }

        // If the property cannot be found, just return an empty string.
        return PropertyDisplayUtils.emptyString;
    }

    /**
     * Get the value of a named property of a project, formatted as a string
     * @param theProject the project to query.
     * @param thePropName the property to query.
     * @return the value of the named property, formated as a string
     */
    public static String getProjectPropertyText(Project theProject, String thePropName)
    {
        // Any failure, including an unknown property name, gives an empty string.
        try
        {
            TypeNames typeNames = theProject.getServer().getTypeNames();
            Type projectType = theProject.getServer().typeForName(typeNames.PROJECT);
            Property property = projectType.propertyForName(thePropName);
            return formatPropertyValue(theProject.get(thePropName), property);
        }
        catch (Exception e)
        {
        }
        return PropertyDisplayUtils.emptyString;
    }

    /**
     * Get the value of a named property of a view, formatted as a string
     * @param theView the view to query.
     * @param thePropName the property to query.
     * @return the value of the named property, formated as a string
     */
    public static String getViewPropertyText(View theView, String thePropName)
    {
        try
        {
            TypeNames typeNames = theView.getServer().getTypeNames();
            Type projectType = theView.getServer().typeForName(typeNames.VIEW);
            Property property = projectType.propertyForName(thePropName);
            return formatPropertyValue(theView.get(thePropName), property);
        }
        catch (Exception e)
        {
        }
        return PropertyDisplayUtils.emptyString;
    }

    /**
     * Used by formatPropertyValue when formatting byte array properties.
     */
    private static void appendHexByte(byte theValue, StringBuffer buf)
    {
        // Masking with 0xff maps the signed byte to 0..255. Without it a negative byte would index
        // outside hexDigits. Example: byte -1 becomes 255 and is written as "FF".
        int iValue = ((int)theValue) & 0x000000ff;

        // Output is always two digits: 10 gives "0A", and 171 splits into 10 and 11, giving "AB".
        int leftVal = iValue / 16;
        int rightVal = iValue & 0x0000000f;
        buf.append(hexDigits.charAt(leftVal));
        buf.append(hexDigits.charAt(rightVal));
    }

    /**
     * Get the string representation of a property value based upon the type of the
     * property
     * @param theValue the value of the property
     * @param theProperty the property associated with the type value.
     * @return the property value as a string.
     */
    public static String formatPropertyValue(Object theValue, Property theProperty)
    {
        // Any exception, including a failed cast when a value is of an unexpected class, gives an
        // empty string.
        try
        {
            Server server = theProperty.getType().getServer();

            switch (theProperty.getTypeCode())
            {
                case 0:
                case 1:
                case 5:
                case 6:
                        // MessageFormat formats Number arguments with the default locale's number
                        // format, so 1234 can appear as "1,234".
                        return MessageFormat.format("{0}", new Object[]{theValue});
                case 2:
                    return getLocalizedEnumName(theProperty, ((Integer)theValue).intValue());

                case 3:
                    // getUserName may refresh the server's user list when the ID is not in the
                    // cached list.
                    return PropertyDisplayUtils.getUserName(server, ((Integer)theValue).intValue());

                case 4:
                    return PropertyDisplayUtils.getObjectNameByClassId(server, ((Integer)theValue).intValue(),
                                                                       theProperty.getClassIDOfValue(), false);
                case 7:
                    TypeNames typeNames = theProperty.getType().getServer().getTypeNames();
                    // Task estimated and actual start and finish show only the date; every other
                    // code 7 value shows date and time.
                    if (theProperty.getType().getName().equals(typeNames.TASK))
                    {
                        // Get the time-tracking property names
                        PropertyNames propertyNames = theProperty.getType().getServer().getPropertyNames();
                        if (theProperty.getName().equals(propertyNames.TASK_ESTIMATED_START)
                            || theProperty.getName().equals(propertyNames.TASK_ESTIMATED_FINISH)
                            || theProperty.getName().equals(propertyNames.TASK_ACTUAL_START)
                            || theProperty.getName().equals(propertyNames.TASK_ACTUAL_FINISH))
                        {
                            return getDateString((OLEDate)theValue);
                        }
                    }
                    return getDateTimeString((OLEDate)theValue);

                case 8:
                    return theValue.toString();

                case 9:
                    byte[] byteArr = (byte[])theValue;
                    // Worked: bytes {1, -1} give "[01 FF]" and an empty array gives "[]". Three
                    // characters per byte covers two digits and a separating space.
                    StringBuffer hexBuf = new StringBuffer(byteArr.length*3);
                    hexBuf.append(openBracket);
                    for (int i = 0; i < byteArr.length; ++i)
                    {
                        if (i != 0)
                            hexBuf.append(space);
                        appendHexByte(byteArr[i], hexBuf);

                    }
                    hexBuf.append(closeBracket);
                    return hexBuf.toString();

                case 10:
                    return PropertyDisplayUtils.getViewName(server, ((Integer)theValue).intValue(), false);

                case 11:
                    int[] iArr = (int[])theValue;
                    // Worked: {3, 12} gives "[3 12]".
                    StringBuffer buf = new StringBuffer(iArr.length*4);
                    buf.append(openBracket);
                    for (int i = 0; i < iArr.length; ++i)
                    {
                        if (i != 0)
                            buf.append(space);
                        buf.append(Integer.toString(iArr[i]));
                    }
                    buf.append(closeBracket);
                    return buf.toString();

                default:
                    return theValue.toString();
            }
        }
        catch (Exception e)
        {
            // Return an empty string
            return PropertyDisplayUtils.emptyString;
        }
    }

    /**
     * Get the name of a user given the user id
     * @param userID the Id of the user to query.
     * @return the user name.
     */
    public static String getUserName(Server server, int userID)
    {
        // An ID of -1 gives an empty string. -1 is also the ID of the "no value selected" choice
        // built by the choice methods.
        if (userID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        // Get the user name and return it.
        User user = null;
        User[] users = server.getUsers();

        // Try to find the user in the cached information
        for (int i = 0; i < users.length; i++)
        {
            if (users[i].getID() == userID)
            {
                user = users[i];
                break;
            }
        }

        // If not found, try refresh and try once more
        if (user == null)
        {
            // The cached list is searched first. Only a miss triggers a single refresh and a
            // second search, so a cached user costs no refresh.
            server.refreshUsers();
            users = server.getUsers();
            for (int i = 0; i < users.length; i++)
            {
                if (users[i].getID() == userID)
                {
                    user = users[i];
                    break;
                }
            }
        }

        // If cannot find the user object, return a message naming the bad ID
        if (user == null)
        {
            Object[] args = new Object[1];
            args[0] = new Integer(userID);
            // A user still missing after the refresh yields a localized message naming the ID
            // instead of an exception.
            return Res.formatKey(ResIDs.ITEM_PROP_BAD_USERID, args);
        }

        // If we recovered the user object, return the object name
        return user.getName();
    }

    /**
     * Get the name of a group
     * @param server the server to query from
     * @param groupID the ID of the requested group
     *
     * @return the name of the group
     */
    public static String getGroupName(Server server, int groupID)
    {
        if (groupID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        // get the group name and return it.
        Group group = null;
        Group[] groups = server.getGroups();

        // Try to find the group in the cached information
        for (int i = 0; i < groups.length; i++)
        {
            if (groups[i].getID() == groupID)
            {
                group = groups[i];
                break;
            }
        }

        // If not found, try refresh and try once more
        if (group == null)
        {
            // Same rule as for users: one refresh and one more search, then a message naming the
            // ID.
            server.refreshGroups();
            groups = server.getGroups();
            for (int i = 0; i < groups.length; i++)
            {
                if (groups[i].getID() == groupID)
                {
                    group = groups[i];
                    break;
                }
            }
        }

        // If cannot find the group object, return a message naming the bad ID
        if (group == null)
        {
            Object[] args = new Object[1];
            args[0] = new Integer(groupID);

            return Res.formatKey(ResIDs.ITEM_PROP_BAD_GROUPID, args);
        }

        // If we recovered the group object, return the object name
        return group.getName();
    }

    /**
     * Get the name of a view given the view ID
     * @param server the server to query.
     * @param viewID the ID of the view to query.
     * @param useCache flag that causes the cache to be refreshed for this view name.
     * @return the name of the view.
     */
    public static String getViewName(Server server, int viewID, boolean useCache)
    {
        // -1 gives an empty string; otherwise the view name is read as the primary descriptor of
        // the VIEW type.
        if (viewID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        // The view name is the primary descriptor of the view type.
        return getPrimaryDescriptorText(viewID, server.typeForName(server.getTypeNames().VIEW), useCache);
    }

    /**
     * Get a string representation of the name of an object
     * @param server the server to query.
     * @param objectID the ID of the object used to look up the name.
     * @param classID the ID of the class of the object.
     * @param useCache flag that denotes that the cache should be refreshed before the name of the object is determined.
     * @return the name of the object
     */
    public static String getObjectNameByClassId(Server server, int objectID, int classID, boolean useCache)
    {
        if (objectID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        // The object's type comes from the class ID, and its name is that type's primary
        // descriptor.
        Type objType = server.typeForClassID(classID);

        return getPrimaryDescriptorText(objectID, objType, useCache);
    }

    /**
     * Get the Item Primary Descriptor Text.
     * @param theObjectId the object id of the item.
     * @param theType the type of the item.
     * @param useCache flag indicationg if the cache should be refreshed first.
     * @return the text value of the primary descriptor of the item.
     */
    public static String getPrimaryDescriptorText(int theObjectId, Type theType, boolean useCache)
    {
        Catalog theCatalog = theType.getCatalog();
        return getDescriptorText(theCatalog, theObjectId, theType, useCache);
    }

    private static String getDescriptorText(Catalog theCatalog, int theObjectID, Type theType, boolean useCache)
    {
        if (theObjectID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        Server server = theType.getServer();

        // If the object is a NEXTBUILD label.
        if ((theType == server.typeForName(server.getTypeNames().LABEL)) && (theObjectID == -2))
        {
            // ID -2 on the label type is the "next build" entry, the same ID that getLabelChoices
            // appends at the end of its list.
            return Res.getString(ResIDs.ITEM_PROP_NEXT_BUILD);
        }

        // If the item is new to the cache, then we have to refresh it.
        Integer searchIdx = new Integer(theObjectID);
        Set knownIDs = theCatalog.getIDs();
        // An ID not yet known to the catalog forces a refresh even when useCache is false, so
        // getPrimaryDescriptor is never asked for an unloaded ID.
        if (!(knownIDs.contains(searchIdx)))
        {
            useCache = true;
        }

        if (useCache)
        {
            theCatalog.refreshIDs(new int[]{theObjectID});
        }
        Object descriptor = theCatalog.getPrimaryDescriptor(theObjectID);

        // Find the descriptor property.
        Property descriptorProperty = findPrimaryDescriptorProperty(theType);

        // Without a primary descriptor property the raw value's toString is shown.
        if (descriptorProperty == null)
        {
            return descriptor.toString();
        }
        else
        {
            return PropertyDisplayUtils.formatPropertyValue(descriptor, descriptorProperty);
        }
    }

    /**
     * Returns the first property flagged as primary descriptor, or null when none is.
     */
    private static Property findPrimaryDescriptorProperty(Type type)
    {
        Property[] properties = type.getProperties();

        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].isPrimaryDescriptor())
            {
                return properties[i];
            }
        }
        return null;
    }

    private static Property findSecondaryDescriptorProperty(Type type)
    {
        Property[] properties = type.getProperties();

        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].isDescriptor() && !properties[i].isPrimaryDescriptor())
            {
                return properties[i];
            }
        }
        return null;
    }

    /**
     * Get the value of a secondary descriptor of a given object.  Not all objects
     * have secondary descriptors, so it's possible we'll return zero length strings.
     * @param objectID the ID of the object used to look up the secondary descriptor.
     * @param theType the type of the object.
     * @param useCache flag that causes the cache to be refreshed before the descriptor is looked up.
     * @return the string representation of the secondary descriptor.
     */
    public static String getSecondaryDescriptorText(int objectID, Type theType, boolean useCache)
    {
        if (objectID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        Property descriptorProperty = null;
        int descriptorPropertyID = -1;

        // Search the properties of the type for the last secondary descriptor.
        Property[] properties = theType.getProperties();

        // If several properties qualify, the last one wins.
        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].isDescriptor() && !properties[i].isPrimaryDescriptor())
            {
                descriptorPropertyID = properties[i].getID();
                descriptorProperty = properties[i];
            }
        }

        // Types without a secondary descriptor exit early.
        if (descriptorPropertyID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        // getup the catalog
        Catalog theCatalog = theType.getCatalog();
        // Unlike the primary descriptor path, an unknown ID is refreshed only when useCache is
        // true.
        if (useCache)
        {
            theCatalog.refreshIDs(new int[]{objectID});
        }

        Object descriptor = theCatalog.get(objectID, descriptorPropertyID);

        if (descriptorProperty == null)
        {
            return descriptor.toString();
        }
        else
        {
            return PropertyDisplayUtils.formatPropertyValue(descriptor, descriptorProperty);
        }
    }

    /**
     * Get a string representation of a property associated with an object.
     * @param server the server to query.
     * @param objectID the ID of the object used to look up the name.
     * @param propertyID the ID of the property to retrieve.
     * @param theType the type object associated with the property.
     * @param useCache flag indicating if the cache should be refreshed before the property value is looked up.
     * @return the string representation of the property value.
     */
    public static String getPropertyValueByPid(Server server, int objectID, int propertyID, Type theType,
                                               boolean useCache)
    {
        // Do not let a bogus object id through.
        if (objectID == -1)
        {
            return PropertyDisplayUtils.emptyString;
        }

        Catalog theCatalog = theType.getCatalog();
        if (useCache)
        {
            theCatalog.refreshIDs(new int[]{objectID});
        }

        // find the property
        Property theProperty = null;

        // If the type has no property for this PID, the value's plain toString is shown
        // unformatted.
        if (theType.hasPropertyForPID(propertyID))
        {
            theProperty = theType.propertyForPID(propertyID);
        }
        Object propertyValue = theCatalog.get(objectID, propertyID);

        if (theProperty == null)
        {
            return propertyValue.toString();
        }
        else
        {
            return PropertyDisplayUtils.formatPropertyValue(propertyValue, theProperty);
        }
    }

    /**
     * Look up the alignment associated with a property value. Used in setting up the GUI
     * information about table views.
     * @param theProperty the property to query.
     * @return the calculated alignment.
     */
    public static int getColumnAlignment(Property theProperty)
    {
        // Only type code 1 is right-aligned; every other code, including unknown ones, is
        // left-aligned.
        switch (theProperty.getTypeCode())
        {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return javax.swing.SwingConstants.LEFT;
            case 1:
                return javax.swing.SwingConstants.RIGHT;
            default:
                return javax.swing.SwingConstants.LEFT;
        }
    }

    /**
     * Get the set of properties that should be used for the columns in a table view
     * @param theType the type for which the default column set should be calculated.
     * @return the array of default properties.
     */
    public static Property[] getDefaultColumnProperties(Type theType)
    {
        TypeNames typeNames = theType.getServer().getTypeNames();
        PropertyNames propertyNames = theType.getServer().getPropertyNames();

        // Known types get their named default columns plus all user-defined properties. Other
        // types get every non-advanced or user-defined property through the null list.
        if (theType.getName().equals(typeNames.FILE))
        {
            String[] defProps = new String[]
                    {propertyNames.FILE_COMPRESSION_LEVEL, propertyNames.FILE_DESCRIPTION, propertyNames.FILE_NAME,
                            propertyNames.COMMENT, propertyNames.FILE_STORAGE_TYPE};
            return getPropertiesByName(theType, defProps);
        }

        if (theType.getName().equals(typeNames.CHANGEREQUEST))
        {
            String[] defProps = new String[]
                    {propertyNames.CR_ADDRESSED_IN, propertyNames.CR_ADDRESSED_IN_VIEW, propertyNames.CR_CATEGORY,
                            propertyNames.CR_COMPONENT, propertyNames.CR_DESCRIPTION,
                            propertyNames.CR_EXTERNAL_REFERENCE, propertyNames.CR_FIX, propertyNames.CR_LAST_BUILD_TESTED,
                            propertyNames.COMMENT, propertyNames.CR_PLATFORM, propertyNames.CR_PRIORITY,
                            propertyNames.CR_RESPONSIBILITY, propertyNames.CR_SEVERITY, propertyNames.CR_STATUS,
                            propertyNames.CR_SYNOPSIS, propertyNames.CR_TEST_COMMAND, propertyNames.CR_TYPE,
                            propertyNames.CR_WORK_AROUND};
            return getPropertiesByName(theType, defProps);
        }

        if (theType.getName().equals(typeNames.FOLDER))
        {
            String[] defProps = new String[]
                    {propertyNames.FOLDER_DESCRIPTION, propertyNames.FOLDER_EXCLUDE_FLAGS,
                            propertyNames.FOLDER_EXCLUDE_SPEC, propertyNames.FOLDER_NAME,
                            propertyNames.FOLDER_WORKING_FOLDER};
            return getPropertiesByName(theType, defProps);
        }

        if (theType.getName().equals(typeNames.TOPIC))
        {
            String[] defProps = new String[]
                    {propertyNames.TOPIC_DESCRIPTION, propertyNames.TOPIC_PRIORITY, propertyNames.TOPIC_STATUS,
                            propertyNames.TOPIC_TITLE};
            return getPropertiesByName(theType, defProps);
        }

        if (theType.getName().equals(typeNames.TASK))
        {
            String[] defProps = new String[]
                    {propertyNames.TASK_ATTENTION_NOTES, propertyNames.TASK_ESTIMATED_FINISH,
                            propertyNames.TASK_ESTIMATED_HOURS, propertyNames.TASK_ESTIMATED_START,
                            propertyNames.TASK_MILESTONE, propertyNames.TASK_NEEDS_ATTENTION, propertyNames.TASK_NOTES,
                            propertyNames.TASK_PERCENT_COMPLETE, propertyNames.TASK_PRIORITY,
                            propertyNames.TASK_RESPONSIBILITY, propertyNames.TASK_STATUS, propertyNames.TASK_DURATION,
                            propertyNames.TASK_NAME};
            return getPropertiesByName(theType, defProps);
        }
        return getPropertiesByName(theType, (String[])null);
    }

    /**
     * Get the display name of the given item.
     * @param theItem the item for which the display name should be determined.
     * @return the string representation of the item name.
     */
    public static String getItemDisplayName(Item theItem)
    {
        // Get the primary descriptor property from the item.
        Property primeProperty = null;
        String primaryDisplayValue;
        Property[] properties = theItem.getType().getProperties();

        primaryDisplayValue = Res.getString(ResIDs.ITEM_PROP_BAD_ITEM_DISPLAY);

        // Extract the priminary descriptor property
        for (int i = 0; i < properties.length; i++)
        {
            // If several properties are flagged primary, the last one wins. Without any, the
            // localized bad-display text is used. Files return the value alone; other items are
            // formatted with their localized type name.
            if (properties[i].isPrimaryDescriptor())
            {
                primeProperty = properties[i];
            }
        }

        if (primeProperty != null)
        {
            primaryDisplayValue = PropertyDisplayUtils.getPropertyDisplayValue(theItem, primeProperty);
        }

        // If the item is a File, return the primary descriptor value.
        if (theItem instanceof com.caltalix.starteam.File)
        {
            return primaryDisplayValue;
        }
        // If the item is something other than a File, localize the type name and
        // format using standard resource.

        // Localize the workspace type name
        String typeName = getLocalizedTypeName(theItem.getType());

        // Format the string using the standard view item message format.
        Object[] args = new Object[2];
        args[0] = typeName;
        args[1] = primaryDisplayValue;

        return Res.formatKey(ResIDs.ITEM_PROP_ITEM_PRIMARY_DISPLAY, args);
    }

    public static String getItemPrimaryValue(Item theItem)
    {
        // Get the primary descriptor property from the item.
        Property primeProperty = null;
        String primaryDisplayValue;
        Property[] properties = theItem.getType().getProperties();

        primaryDisplayValue = Res.getString(ResIDs.ITEM_PROP_BAD_ITEM_DISPLAY);

        // Extract the priminary descriptor property
        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].isPrimaryDescriptor())
            {
                primeProperty = properties[i];
            }
        }

        if (primeProperty != null)
        {
            primaryDisplayValue = PropertyDisplayUtils.getPropertyDisplayValue(theItem, primeProperty);
        }
        return primaryDisplayValue;
    }

    /**
     * Help method used to obtain a list of properties from the type of an SDK object.
     * @param theType the type to query.
     * @param propertyNames the list of property names indicating which properties are desired.
     * @return the set of properties for the type that also have a name found in thePropertyNames list.
     */
    private static Property[] getPropertiesByName(Type theType, String[] propertyNames)
    {
        Vector properties = new Vector();
        Property[] allProperties = theType.getProperties();

        // If the list of specific properties is not NULL, get those properties
        // and all use properties.
        if (propertyNames != null)
        {
            // Add the specific properties
            for (int i = 0; i < propertyNames.length; i++)
            {
                // Named properties keep the order of the list, and user-defined ones follow in the
                // type's order. hasProperty shows that propertyForName throws for an unknown name,
                // and such an exception propagates out of here.
                properties.addElement(theType.propertyForName(propertyNames[i]));
            }

            // Add user defined properties
            for (int i = 0; i < allProperties.length; i++)
            {
                if (allProperties[i].isUserDefined())
                {
                    properties.addElement(allProperties[i]);
                }
            }
        }
        else
        {
            // Otherwise, get all propertes that are not advanced, or that are user defined
            for (int i = 0; i < allProperties.length; i++)
            {
                if ((allProperties[i].isAdvanced() == false) || allProperties[i].isUserDefined())
                {
                    properties.addElement(allProperties[i]);
                }
            }
        }

        Property[] colNames = new Property[properties.size()];
        properties.copyInto(colNames);

        return colNames;
    }

    /**
     * Boolean test used to test to see if an item type has a specific property.
     * @param theType the type to query.
     * @param propertyName the name of the desired property.
     * @return flag denoting if the property exists in the list of properties of the type.
     */
    public static boolean hasProperty(Type theType, String propertyName)
    {
        try
        {
            // Presence is decided by whether propertyForName throws; any exception counts as
            // absent.
            theType.propertyForName(propertyName);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Boolean test used to test if a folder in a view of a project requires
     * a forced checkin of items.
     * @param theProject the project to test.
     * @return flag denoting if a forced checkin is required
     */
    public static boolean requiresForceCheckin(Project theProject)
    {
        // Get the property name
        String forceCheckinPropertyName = theProject.getServer().getPropertyNames().PROJECT_FORCE_CHECKIN_REASON;

        // check existance of the property
        if (((SimpleTypedResource)theProject).getType().hasPropertyForName(forceCheckinPropertyName))
        {
            // Force check-in is required if the 'reason' field of the project
            // object is non-zero.
            return ((SimpleTypedResource)theProject).getInt(forceCheckinPropertyName) != 0;
        }

        // Not required if the property is missing
        return false;
    }

    /**
     * Boolean test used to test if a folder in a view of a project requires
     * locking of items before an item can be checked in.
     * @param theProject the project to test.
     * @return flag denoting if a locking is required before checkin.
     */
    public static boolean requiresLockForCheckin(Project theProject)
    {
        // Get the property name
        String lockForCheckinPropertyName = theProject.getServer().getPropertyNames().PROJECT_REQUIRE_LOCK_FOR_CHECKIN;

        // check existance of the property
        if (((SimpleTypedResource)theProject).getType().hasPropertyForName(lockForCheckinPropertyName))
        {
            // Locking is required if the field of the project object is non-zero.
            return ((SimpleTypedResource)theProject).getInt(lockForCheckinPropertyName) != 0;
        }

        // Not required if the property is missing
        return false;
    }

    /**
     * Test if the StarTeam client is running on a Windows platform.
     * @return true if the client is running on Windows platform, false otherwise
     */
    public static boolean isWindows()
    {
        String osName = System.getProperty(osNameProperty);
        if (osName == null)
        {
            return false;
        }

        // Caseless search for "windows" anywhere in the OS name
        osName = osName.toLowerCase();
        // Matches "windows" anywhere in the lowercased name, so every Windows variant counts.
        return osName.indexOf(windowsLowerCase) != -1;
    }

    /**
     * Load native libraries available to the running StarTeam client.
     * @return the string message if a error is found and we need to notify the user
     */
    public static String loadNativeLibraries()
    {
        String osName = System.getProperty(osNameProperty);

        if (osName == null)
        {
            return null;
        }

        // Caseless search for "windows" anywhere in the OS name
        osName = osName.toLowerCase();
        if (osName.indexOf(windowsLowerCase) != -1)
        {
            // Load the native libraries one after another

            try
            {
                // Throwable is caught because a missing library raises UnsatisfiedLinkError, an
                // Error and not an Exception. Libraries load in this order, and the first failure
                // returns its message, leaving the later ones unloaded.
                System.loadLibrary(osEnvironmentLibraryName);
            }
            catch (Throwable e)
            {
                return Res.getString(ResIDs.STSDK_OS_ENVIRONMENT_NOT_FOUND);
            }

            try
            {
                System.loadLibrary(nativeFileAccessLibraryName);
            }
            catch (Throwable e)
            {
                return Res.getString(ResIDs.STSDK_NATIVE_FILE_ACCESS_NOT_FOUND);
            }

            try
            {
                System.loadLibrary(capiEncryptContextLibraryName);
            }
            catch (Throwable e)
            {
                return Res.getString(ResIDs.STSDK_CAPI_ENCRYPT_CONTEXT_NOT_FOUND);
            }

            try
            {
                System.loadLibrary(winProfileLibraryName);
            }
            catch (Throwable e)
            {
                return Res.getString(ResIDs.STWINPROFILE_DLL_NOT_FOUND);
            }
        }
        // Null means no message: every library loaded, or the platform is not Windows, or os.name
        // is unset.
        return null;
    }

    /**
     * Make sure that the StarTeamApp directory exists on disk. <p>
     * @return a message to display if there is an error.
     */
    public static String ensureStarTeamAppDirectory()
    {
        // Caseless search for "windows" anywhere in the OS name
        String osName = System.getProperty(osNameProperty);
        if (osName == null)
        {
            return null;
        }

        osName = osName.toLowerCase();
        if (osName.indexOf(windowsLowerCase) != -1)
        {
            // Null is returned on success, on non-Windows platforms, and when OSEnvironment is not
            // available.
            try

            {
                // Make sure the OSEnvironment class is available to us.
                if (OSEnvironment.isAvailable())
                {
                    // Make sure the folder exists.
                    String appDirPath = OSEnvironment.getEnvironmentVariable(starTeamAppEnvVariable);

                    // A missing StarTeamApp variable yields the error message instead of a
                    // directory.
                    if (appDirPath == null)
                    {
                        return Res.getString(ResIDs.STARTEAMAPP_ENV_NOT_FOUND_ERROR_MSG);
                    }
                    else
                    {
                        File file = new File(appDirPath);

                        if ((!file.exists()) || (!file.isDirectory()))
                        {
                            // If the file folder does not exist, then create it
                            file.mkdirs();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                return Res.getString(ResIDs.STARTEAMAPP_ENV_NOT_FOUND_ERROR_MSG);
            }
        }
        return null;
    }

    /**
     * Set the read status of a particular item to READ for the current user.
     * @param theItem the item to tag.
     */
    public static void markItemRead(Item theItem)
    {
        // Null and new items are skipped, and only types with a read status property are changed.
        if (theItem == null)
        {
            return;
        }

        // Do not update read status on new items
        if (theItem.isNew())
        {
            return;
        }

        // Get the property names
        PropertyNames propertyNames = theItem.getPropertyNames();
        theItem.getServer().getPropertyEnums();

        // Only update the read status if the type has that property.
        if (theItem.getType().hasPropertyForName(propertyNames.READ_STATUS))
        {
            theItem.modifyReadStatusForUser(true);
        }
    }

    /**
     * Open a file in a text editor. (Preferrably a built in viewer of the GUI) <p>
     * @param fileToOpen the file to be opened
     */
    public static void openInEditor(File fileToOpen) throws IOException
    {
        // Get the options out of the file
        StarTeamClientOptions options = StarTeamClientOptions.getDefault();
        options.reloadIfNeeded();

        String editorName = null;
        String editorOptionString = null;

        // Editor choice: the alternate editor from the options if that option is on, else notepad
        // on Windows, else the built-in text viewer, used when editorName stays null.
        if (options.getFileUseAlternateEditor())
        {
            editorName = options.getFileEditorPath();
            editorOptionString = options.getFileEditorOptions();
        }
        else if (PropertyDisplayUtils.isWindows())
        {
            editorName = notepadExecutable;
        }

        if (editorName == null)
        {
            TextViewerFrame view = new TextViewerFrame();
            view.loadFile(fileToOpen, ViewerDefaults.get());
            view.pack();
            view.show();
        }
        else
        {
            // Set up the string array for execution
            Vector arrParts = new Vector();
            boolean filePlacedOnCommandLine = false;
            // getCanonicalPath can throw IOException, which propagates out of openInEditor.
            // launchFile turns it into an error dialog.
            String filePath = fileToOpen.getCanonicalPath();

            arrParts.addElement(editorName);
            String[] optionParts = null;

            if (editorOptionString != null)
            {
                optionParts = PropertyDisplayUtils.splitCommandLine(editorOptionString);
                for (int i = 0; i < optionParts.length; i++)
                {
                    // Only a token exactly equal to $file is replaced, so `-f=$file` is passed
                    // unchanged. splitCommandLine has already stripped the quotes, so `"$file"` in
                    // the options is replaced too.
                    if (optionParts[i].equals(filePlaceholder))
                    {
                        arrParts.addElement(filePath);
                        filePlacedOnCommandLine = true;
                    }
                    else
                    {
                        arrParts.addElement(optionParts[i]);
                    }
                }
            }

            // Make sure that the file shows up somewhere.
            if (!filePlacedOnCommandLine)
            {
                // Without a placeholder the path goes last. Worked: editor options `-n` give
                // [editor, -n, path].
                arrParts.addElement(filePath);
            }

            // Build the command
            String[] command = new String[arrParts.size()];
            arrParts.copyInto(command);

            // The array form passes the path as one argument, so no quoting is needed here. The
            // started process is not waited for.
            Runtime.getRuntime().exec(command);
        }
    }

    /**
     * Replace all occurences of the oldText string with the newText string inside
     * text.
     * @param text the string portion where replacement should take place
     * @param oldText the string of the text that should be replaced
     * @param newText the string of the text that will replace oldText
     * @return a new String with the substitutions
     */
    private static String replaceAll(String text, String oldText, String newText)
    {
        // Worked: text `a $file b`, oldText `$file` and newText `/x` give `a /x b`.
        String newTextVal = text;
        int startOfReplace = newTextVal.indexOf(oldText);

        while (startOfReplace != -1)
        {
            if (startOfReplace == 0)
            {
                if (newTextVal.length() > oldText.length())
                {
                    newTextVal = newText + newTextVal.substring(oldText.length());
                }
                else
                {
                    return newText;
                }
            }
            else if (startOfReplace != newTextVal.length() - 1)
            {
                newTextVal = newTextVal.substring(0, startOfReplace) + newText +
                             newTextVal.substring(startOfReplace + oldText.length());
            }

            // Find the next one, if present
            startOfReplace = newTextVal.indexOf(oldText);
        }

        return newTextVal;
    }

    /**
     * Replace all sub-string references to the keys in the specified hashtable with the provided
     * values.
     *
     * @param theCommand the command string to be parsed/expanded
     * @param theExpansions expansion values, keyed by replacement token.
     * @return the expanded command as an array of command elements.
     */
    private static String[] expandCommand(String theCommand, Hashtable theExpansions)
    {
        String newCommand = theCommand;

        // Keys are applied in Hashtable order, which is unspecified. launchFile passes only the
        // $file key.
        Enumeration values = theExpansions.keys();

        while (values.hasMoreElements())
        {
            String key = (String)values.nextElement();
            String value = (String)theExpansions.get(key);

            newCommand = PropertyDisplayUtils.replaceAll(newCommand, key, value);
        }

        // Splitting happens after expansion, so backslash-escaped spaces in an expanded value stay
        // inside one argument.
        return PropertyDisplayUtils.splitCommandLine(newCommand);
    }

    /**
     * Launch a file for execution using the preferences set on the client.
     * @param theFile the file to launch
     * @param theParent the component to serve as the parent of any dialogs used
     * @exception java.io.IOException may be thrown by the File IO mechanism.
     */
    public static void launchFile(File theFile, Component theParent)
            throws java.io.IOException
    {
        String completePath = theFile.getAbsolutePath();
        String osName = System.getProperties().getProperty(osNameProperty);
        // dotPos is the first dot in the name. A name ending in its only dot, such as `readme.`,
        // counts as having no extension. A name like `.profile` has its dot at 0 and is launched.
        int dotPos = theFile.getName().indexOf(dot);

        // On Windows, do not launch files without an extension.
        if (osName.startsWith(windowsName)
            && ((dotPos == -1) || (dotPos == theFile.getName().length() - 1)))
        {
            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(theParent),
                                          Res.getString(ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG),
                                          ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
        }
        else
        // Under Windows NT or W2000, launch by using CMD.EXE.
        if ((osName.startsWith(windowsNtName)) || (osName.startsWith(windows2000Name)))
        {
            // Every Windows name tested here also starts with "Windows". The NT, 2000 and XP tests
            // therefore must come before the plain "Windows" test, and all of them come after the
            // extension check.
            String fixedPath = PropertyDisplayUtils.quotePath(completePath, true);

            try
            {
                // exec(String) breaks the command string at whitespace, so a path with spaces
                // depends on the quoting added by quotePath.
                String cmdLine = MessageFormat.format(PropertyDisplayUtils.commandStartFormat,
                                                      new Object[]{fixedPath});
                Runtime.getRuntime().exec(cmdLine);
            }
            catch (IOException ex)
            {
                ErrorHandler.showError(theParent,
                                       new IOException(Res.getString(ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
            }
        }
        else if (osName.startsWith(windowsXpName))
        {
            String fixedPath = PropertyDisplayUtils.quotePath(completePath, true);
            try
            {
                String cmdLine = MessageFormat.format(PropertyDisplayUtils.commandStartFormat,
                                                      new Object[]{fixedPath});
                Runtime.getRuntime().exec(cmdLine);
            }
            catch (IOException ex)
            {
                ErrorHandler.showError(theParent,
                                       new IOException(Res.getString(ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
            }

        }
        else if (osName.startsWith(windowsName))
        // Under plain Windows, launch by using START command.
        {
            String fixedPath = PropertyDisplayUtils.quotePath(completePath, true);
            try
            {
                // Windows names not matched above use "start" directly, without "cmd /c".
                String cmdLine = MessageFormat.format(PropertyDisplayUtils.startFormat, new Object[]{fixedPath});
                Runtime.getRuntime().exec(cmdLine);
            }
            catch (IOException ex)
            {
                ErrorHandler.showError(theParent,
                                       new IOException(Res.getString(ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
            }

        }
        else
        // On other device types, simply pass the path name to the runtime as an
        // optional command line argument.
        {
            // The path is escaped with backslashes rather than quotes because the command is split
            // by splitCommandLine, which reads `\ ` as a literal space.
            String fixedPath = PropertyDisplayUtils.quotePath(completePath, false);
            Hashtable expansions = new Hashtable();
            expansions.put(PropertyDisplayUtils.filePlaceholder, fixedPath);

            StarTeamClientOptions options = StarTeamClientOptions.getDefault();

            // Refresh the related option values before execution
            try
            {
                // A failed reload is ignored, and the options already in memory decide the
                // command.
                options.reloadIfNeeded();
            }
            catch (IOException ioe)
            {
            }

            String cmdLine = options.getOption(
                    PropertyDisplayUtils.launchCommandOption, PropertyDisplayUtils.emptyString);

            // With no launch command configured, binary files get a warning and nothing runs, and
            // other files go to openInEditor. Both paths return without reaching runCommand.
            if (cmdLine.equals(PropertyDisplayUtils.emptyString))
            {
                if (FileUtils.isBinary(theFile))
                {
                    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(theParent),
                                                  Res.getString(ResIDs.LAUNCH_PATH_EMPTY_ERROR_MSG),
                                                  ProductName.getProductName(),
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }
                else
                {
                    try
                    {
                        PropertyDisplayUtils.openInEditor(theFile);
                    }
                    catch (IOException ioex)
                    {
                        ErrorHandler.showError(
                                theParent, new IOException(Res.getString(ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
                    }
                    return;
                }
            }

            // A command without a $file token gets the escaped path appended. Worked: command
            // `gedit` and path `/tmp/a b.txt` give `gedit /tmp/a\ b.txt`, which is executed as
            // [gedit, /tmp/a b.txt].
            if (cmdLine.indexOf(PropertyDisplayUtils.filePlaceholder) == -1)
            {
                cmdLine = cmdLine + PropertyDisplayUtils.space + fixedPath;
            }

            String[] arrCommand = PropertyDisplayUtils.expandCommand(cmdLine, expansions);
            if (arrCommand != null && arrCommand.length > 0)
            {
                runCommand(arrCommand, theParent);
            }
        }
    }

    /**
     * Run a command with arguments, handling any errors that occur.
     * @param theCommand the command to execute. The first element of the array is the command to run,
     * the subsequent elements are the command arguments.
     * @param theParent the component to serve as the parent of any dialogs used
     */
    private static void runCommand(String[] theCommand, Component theParent)
    {
        // The joined string is used only in messages; the array itself is what gets executed.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < theCommand.length; ++i)
        {
            if (i != 0)
            {
                buf.append(PropertyDisplayUtils.space);
            }
            buf.append(theCommand[i]);
        }
        String commandLine = buf.toString();
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(theCommand);
            // Copy stderr from the process to a memory stream while it runs, so a full pipe
            // cannot stall it.
            StringWriter errorCapture = new StringWriter();
            InputStream in = process.getErrorStream();
            int c = in.read();
            while (c != -1)
            {
                errorCapture.write(c);
                c = in.read();
            }
            errorCapture.flush();

            // waitFor blocks the calling thread until the started process exits.
            int exitCode = process.waitFor();

            // After a non-zero exit code, the captured standard error is copied into the
            // warning together with the code and the joined command.
            if (exitCode != 0)
            {
                // Notify user of the execution error.
                JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(theParent),
                                              Res.formatKey(
                                                      ResIDs.ERROR_EXECUTING_CMD_ERROR_MSG, new Object[]
                                                      {new Integer(exitCode), commandLine, errorCapture.toString()}),
                                              ProductName.getProductName(),
                                              JOptionPane.WARNING_MESSAGE);
            }
        }
        catch (InterruptedException ie)
        {
            // An interrupted wait shows a warning naming the command instead of an exit code.
            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(theParent),
                                          Res.formatKey(ResIDs.CALL_INTERRUPTED_WARNING_MSG,
                                                        new Object[]{commandLine}),
                                          ProductName.getProductName(),
                                          JOptionPane.WARNING_MESSAGE);
        }
        catch (IOException e)
        {
            ErrorHandler.showError(
                    theParent, new IOException(Res.formatKey(ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG,
                                                             new Object[]{commandLine})));
        }
        finally
        {
            if (process != null)
            {
                closeProcessStreams(process);
            }
        }
    }

    /**
     * Close the input, output and error streams of a started process.
     */
    private static void closeProcessStreams(Process theProcess)
    {
        try
        {
            theProcess.getOutputStream().close();
        }
        catch (IOException e)
        {
        }
        try
        {
            theProcess.getInputStream().close();
        }
        catch (IOException e)
        {
        }
        try
        {
            theProcess.getErrorStream().close();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Returns the path unchanged unless it contains a space. With withAllQuotes, each path element
     * that holds a space is wrapped in double quotes. Otherwise each space gets a preceding
     * backslash, which splitCommandLine later turns back into a plain space inside a single
     * argument.
     */
    private static String quotePath(String path, boolean withAllQuotes)
    {
        String separator = System.getProperty(fileSeparatorProperty);

        // Don't manipulate the path unless it has embedded whitespace
        if (path.indexOf(PropertyDisplayUtils.space) < 0)
        {
            return path;
        }

        // The path has embedded whitespace.....
        if (path.indexOf(separator) < 0)
        {
            // The path neither has quoting (if it's for Windows) or backslashes
            // (if it's for other platforms); make it so.
            if (withAllQuotes)
            {
                // A path with a space but no separator: `my file.txt` becomes `"my file.txt"`
                // here, or `my\ file.txt` on the other branch.
                StringBuffer buf = new StringBuffer();
                buf.append("\"");
                buf.append(path);
                buf.append("\"");
                return buf.toString();
            }
            else
            {
                String newPath = PropertyDisplayUtils.emptyString;
                StringTokenizer tok = new StringTokenizer(path, PropertyDisplayUtils.space);
                boolean first = true;

                while (tok.hasMoreTokens())
                {
                    newPath = newPath + (!first ? ("\\ " + tok.nextToken()) : tok.nextToken());
                    first = false;
                }

                return newPath;
            }
        }

        // Break the path into tokens, one for each element of the path
        StringTokenizer tok = new StringTokenizer(path, separator);
        String newPath = PropertyDisplayUtils.emptyString;
        boolean first = true;

        while (tok.hasMoreTokens())
        {
            String token = tok.nextToken();

            // For each token, if there is embedded whitespace (and if it's for
            // Windows), enclose the token in quotes.  If it's for non-Windows,
            // change the whitespace to a backslash plus a space to protect each
            // whitespace character from interpretation.
            if (token.indexOf(PropertyDisplayUtils.space) < 0)
            {
                if (withAllQuotes)
                {
                    // On the quoted branch the first element gets no leading separator, so a
                    // prefix such as `C:` stays at the start.
                    if (first)
                    {
                        newPath = token;
                        first = false;
                    }
                    else
                    {
                        newPath = newPath + (separator + token);
                    }
                }
                else
                {
                    // On the unquoted branch every element, the first included, gets a leading
                    // separator. This restores the leading separator of an absolute path, which
                    // StringTokenizer drops.
                    newPath =  newPath + (separator + token);
                }
            }
            else
            {
                if (withAllQuotes)
                {
                    if (first)
                    {
                        newPath = "\"" + token + "\"";
                        first = false;
                    }
                    else
                    {
                        newPath =  newPath + (separator + "\"" + token + "\"");
                    }
                }
                else
                {
                    String newToken = PropertyDisplayUtils.emptyString;
                    boolean subFirst = true;

                    StringTokenizer newTok = new StringTokenizer(token, PropertyDisplayUtils.space);
                    while (newTok.hasMoreTokens())
                    {
                        newToken = newToken + (!subFirst ? ("\\ " + newTok.nextToken()) : newTok.nextToken());
                        subFirst = false;
                    }

                    newPath = newPath + (separator + newToken);
                }
            }
        }

        return newPath;
    }

    private static boolean isWhitespace(char charToCheck)
    {
        // Only space, CR, LF and tab separate arguments; any other whitespace character stays
        // inside an element.
        if ((charToCheck == ' ') || (charToCheck == '\r') || (charToCheck == '\n') || (charToCheck == '\t'))
        {
            return true;
        }
        return false;
    }

    /**
     * Split a command line expression into the elements of the command, preserving
     * quoted substrings as single elements of the returned array. <br>
     * Quotes or spaces can be escaped using a preceeding backslash.
     * Whitespace inside of quoted strings will be preservered as is.
     * @param command the command expression to split
     * @return the command expression as an array of elements.
     */
    public static String[] splitCommandLine(String command)
    {
        Vector resultVector = new Vector();

        StringBuffer buf = null;
        boolean quoting = false;

        // Set up the loop parameters
        int idx = 0;
        int strLen = command.length();

        // Worked splits: `a "b c" d` gives [a, b c, d]; `a\ b` gives [a b]; `x\"y` gives [x"y];
        // `a"b c"d` gives [ab cd]. Quote characters are dropped and only switch quoting on or off.
        // An unterminated quote keeps the rest of the string, whitespace included, in the last
        // element.
        for (idx = 0; idx < strLen; idx++)
        {
            char nextChar = command.charAt(idx);

            if (nextChar == '\\')
            // We've run into an escaped character. Use the next char
            // as is for the command.
            {
                if (idx != strLen - 1)
                {
                    // the backslash is not the last character.
                    char followUpChar = command.charAt(idx + 1);

                    // The escaped quote is taken literally and does not switch quoting mode,
                    // because idx is moved past it.
                    if (followUpChar == '"')
                    {
                        idx++;
                        if (buf == null)
                        {
                            buf = new StringBuffer();
                        }
                        buf.append(followUpChar);
                    }
                    else if (followUpChar == ' ')
                    {
                        idx++;
                        if (buf == null)
                        {
                            buf = new StringBuffer();
                        }
                        buf.append(followUpChar);
                    }
                    else
                    {
                        // A backslash before any character other than a quote or a space is kept
                        // as is. The next character is handled on the following pass, so `c:\dir`
                        // stays `c:\dir`.
                        if (buf == null)
                        {
                            buf = new StringBuffer();
                        }
                        buf.append('\\');
                    }
                }
                else
                {
                    // The last character on the string is a backslash just add it at the end
                    if (buf == null)
                    {
                        buf = new StringBuffer();
                    }
                    buf.append(nextChar);
                }
            }
            else if (nextChar == '"')
            {
                // A quote never creates a buffer by itself, so `""` standing alone adds no element
                // to the result.
                if (quoting)
                {
                    // We are already in quoting mode, turn it off.
                    quoting = false;
                }
                else
                {
                    quoting = true;
                }
            }
            else if (isWhitespace(nextChar))
            {
                if (quoting)
                // We are in quoting mode pass all the whitespace around
                {
                    if (buf == null)
                    {
                        buf = new StringBuffer();
                    }
                    buf.append(nextChar);
                }
                else
                {
                    // Check to see if we have also the string buffer
                    if (buf != null)
                    {
                        // A run of unquoted whitespace causes only one break, because the buffer
                        // is null after the first whitespace character.
                        resultVector.addElement(buf.toString());
                        buf = null;
                    }

                    // Keep going
                }
            }
            else
            {
                if (buf == null)
                {
                    buf = new StringBuffer();
                }
                buf.append(nextChar);
            }
        }

        // We have run out of characters, if the buffer is non-null,
        // then create a string.
        if (buf != null)
        {
            resultVector.addElement(buf.toString());
        }

        String[] resultArray = new String[resultVector.size()];
        resultVector.copyInto(resultArray);
        return resultArray;
    }

    /**
     * Returns the canonicalized path name of the requested view name.
     * @param theView the view variant for which the canonical path should be obtained.
     * @return a string representation of the canonical path.
     */
    public static String getViewCanonicalPath(View theView)
    {
        String vp = theView.getPath();

        // Resolve the view path with the client's path delimiter, then canonicalize it.

        try
        {
            Server vpServer = theView.getServer();
            String systemDelimiter = vpServer.getClientContext().getFilePathDelimiter();

            String fileSpec = FileUtils.fullyResolvedPath(vp, systemDelimiter);

            // Now canonicalize the path name
            File canonPath = new File(fileSpec);

            return canonPath.getCanonicalPath();
        }
        catch (IOException e)
        {
            // If canonicalizing fails, the unresolved view path is returned.
            return vp;
        }
    }

    /**
     * Copy the filter settings from one location to another. <p>
     * @param fromFilter the filter from which to copy filter settings
     * @param toFilter the filter to update with the filter settings
     * @param generateQuery whether the query context should be copied too
     */
    public static void copyFilterSettings(Filter fromFilter, Filter toFilter, boolean generateQuery)
    {
        // Copy all the column information
        toFilter.setColumnInfo(fromFilter.getColumnInfo());

        // Copy the query context if requested.
        try
        {
            // A failure while copying the context is ignored; group and sort info and the query ID
            // are still copied after it.
            if (generateQuery)
            {
                toFilter.setContext(fromFilter.getContext());
            }
        }
        catch (Exception e)
        {
            // The context of filter queries is not supported; ignore.
        }

        // Copy the data about grouping and sorting
        toFilter.setGroupSortInfo(fromFilter.getGroupSortInfo());

        // Now set the query ID of the source query (important if recreating the query later)
        toFilter.setQueryID(fromFilter.getQueryID());
    }

    /**
     * Creates a date <code>OperatorItem</code> which will be used by query builder panel.<p>
     *
     * @param theFieldType the field type code
     * @param theRelationValue the relative position of two items
     * @param isUseTime the flag that selects the date-only or ignore-case label variant
     */
    private static OperatorItem createDateRelationOption(int theFieldType, int theRelationValue, boolean isUseTime)
    {
        // The boolean has two meanings. For code 7 it selects the date-only label; for the
        // contains, starts-with and ends-with relations it selects the ignore-case label.
        // getQueryPartText passes isIgnoreCase() or isIgnoreTime() for the same reason.
        return new OperatorItem(getRelationLabel(theFieldType, theRelationValue, isUseTime),
                                theRelationValue, isUseTime);
    }

    /**
     * Creates a <code>OperatorItem</code> which will be used by query builder panel.<p>
     *
     * @param theFieldType the field type code
     * @param theRelationValue the relative position of two items
     */
    private static OperatorItem createRelationOption(int theFieldType, int theRelationValue)
    {
        return new OperatorItem(getRelationLabel(theFieldType, theRelationValue, false), theRelationValue);
    }

    /**
     * Gets the label of the relation value, the label is showed as an item of the relation combo box.<p>
     *
     * @param theFieldType the field type code
     * @param theRelationValue the relative position of two items
     * @param isUseTime the flag that selects the date-only or ignore-case label variant
     * @return the relation label
     */
    private static String getRelationLabel(int theFieldType, int theRelationValue, boolean isUseTime)
    {
        // Every case returns, so none falls through to the next.
        switch (theRelationValue)
        {
            case 1: // RELATION_LESS
                if(theFieldType == 7)
                {
                    if (isUseTime)
                    {
                        return Res.getString(ResIDs.ITEM_PROP_BEFORE_DATE);
                    }
                    else
                    {
                        return Res.getString(ResIDs.ITEM_PROP_BEFORE);
                    }
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_LESS_THAN);
                }
            case 2: // RELATION_LESS_OR_EQUALS
                if(theFieldType == 7)
                {
                    if (isUseTime)
                    {
                        return Res.getString(ResIDs.ITEM_PROP_ON_OR_BEFORE_DATE);
                    }
                    else
                    {
                        return Res.getString(ResIDs.ITEM_PROP_ON_OR_BEFORE);
                    }
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_SAME_OR_LESS);
                }
            case 3: // RELATION_EQUALS
                if(theFieldType == 7)
                {
                    if (isUseTime)
                    {
                        return Res.getString(ResIDs.ITEM_PROP_ON_DATE);
                    }
                    else
                    {
                        return Res.getString(ResIDs.ITEM_PROP_ON);
                    }
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_EQUALS);
                }
            case 4: // RELATION_GREATER_OR_EQUALS
                if(theFieldType == 7)
                {
                    if (isUseTime)
                    {
                        return Res.getString(ResIDs.ITEM_PROP_ON_OR_AFTER_DATE);
                    }
                    else
                    {
                        return Res.getString(ResIDs.ITEM_PROP_ON_OR_AFTER);
                    }
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_SAME_OR_GREATER);
                }
            case 5: // RELATION_GREATER
                if(theFieldType == 7)
                {
                    if (isUseTime)
                    {
                        return Res.getString(ResIDs.ITEM_PROP_AFTER_DATE);
                    }
                    else
                    {
                        return Res.getString(ResIDs.ITEM_PROP_AFTER);
                    }
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_GREATER_THAN);
                }
            case 6: // RELATION_NOT_EQUAL
            switch (theFieldType)
            {
                case 3:
                case 4:
                case 8:
                case 10:
                    return Res.getString(ResIDs.ITEM_PROP_IS_NOT);
                case 7:
                    return Res.getString(ResIDs.ITEM_PROP_NOT_ON);
                default:
                    return Res.getString(ResIDs.ITEM_PROP_NOT_EQUAL);
            }
            case 9: // RELATION_DATE_LAST_DAYS
                return Res.getString(ResIDs.ITEM_PROP_LAST_DAYS);
            case 10: // RELATION_DATE_LAST_WEEKS
                return Res.getString(ResIDs.ITEM_PROP_LAST_WEEKS);
            case 11: // RELATION_DATE_OLDER_THAN_DAYS
                return Res.getString(ResIDs.ITEM_PROP_OLDER_THAN_DAYS);
            case 12: // RELATION_DATE_OLDER_THAN_WEEKS
                return Res.getString(ResIDs.ITEM_PROP_OLDER_THAN_WEEKS);
            case 0x00010000: // RELATION_CONTAINS
                if(isUseTime)
                {
                    return Res.getString(ResIDs.ITEM_PROP_CONTAINS_IGNORE_CASE);
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_CONTAINS_MATCH_CASE);
                }
            case 0x00020000: // RELATION_STARTSWITH
                if(isUseTime)
                {
                    return Res.getString(ResIDs.ITEM_PROP_STARTS_WITH_IGNORE_CASE);
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_STARTS_WITH_MATCH_CASE);
                }
            case 0x00030000: // RELATION_ENDSWITH
                if(isUseTime)
                {
                    return Res.getString(ResIDs.ITEM_PROP_ENDS_WITH_IGNORE_CASE);
                }
                else
                {
                    return Res.getString(ResIDs.ITEM_PROP_ENDS_WITH_MATCH_CASE);
                }
            default:
                // An unknown relation gives a formatted label naming its number rather than an
                // exception.
                return Res.formatKey(ResIDs.ITEM_PROP_UNKNOWN_RELATION, new Object[]{new Integer(theRelationValue)});
        }
    }

    /**
     * Get the query relation options appropriate for a given property type. <p>
     * @param theProperty the property for which the query relation options will be obtained
     * @return the query relation options for the property.
     */
    public static OperatorItem[] getRelationOptions(Property theProperty)
    {
        OperatorItem[] options = null;

        // Determine the relation based upon the type of the property
        int typeCode = theProperty.getTypeCode();
        // Codes not listed, including 0, throw a RuntimeException. Code 7 gets 15 options: six
        // plain, five date-only with no not-equal, and four relative ones. Code 8 offers each text
        // match twice, ignore-case first.
        switch (typeCode)
        {
            case 1:
            case 2:
            case 5:
            case 6:
            case 9:
            case 11:
                options = new OperatorItem[6];
                options[0] = createRelationOption(typeCode, 1);
                options[1] = createRelationOption(typeCode, 2);
                options[2] = createRelationOption(typeCode, 3);
                options[3] = createRelationOption(typeCode, 4);
                options[4] = createRelationOption(typeCode, 5);
                options[5] = createRelationOption(typeCode, 6);
                break;
            case 3:
            case 4:
            case 10:
                options = new OperatorItem[2];
                options[0] = createRelationOption(typeCode, 3);
                options[1] = createRelationOption(typeCode, 6);
                break;
            case 7:
                options = new OperatorItem[15];
                // Plain comparison relations
                options[0] = createRelationOption(typeCode, 1);
                options[1] = createRelationOption(typeCode, 2);
                options[2] = createRelationOption(typeCode, 3);
                options[3] = createRelationOption(typeCode, 4);
                options[4] = createRelationOption(typeCode, 5);
                options[5] = createRelationOption(typeCode, 6);
                // Date-only comparison relations
                options[6] = createDateRelationOption(typeCode, 1, true);
                options[7] = createDateRelationOption(typeCode, 2, true);
                options[8] = createDateRelationOption(typeCode, 3, true);
                options[9] = createDateRelationOption(typeCode, 4, true);
                options[10] = createDateRelationOption(typeCode, 5, true);
                // For last n days/weeks, older than n days/weeks
                options[11] = createRelationOption(typeCode, 9);
                options[12] = createRelationOption(typeCode, 10);
                options[13] = createRelationOption(typeCode, 11);
                options[14] = createRelationOption(typeCode, 12);
                break;
            case 8:
                options = new OperatorItem[8];
                options[0] = createRelationOption(typeCode, 3);
                options[1] = createRelationOption(typeCode, 6);
                options[2] = createDateRelationOption(typeCode, 0x00010000, true);
                options[3] = createRelationOption(typeCode, 0x00010000);
                options[4] = createDateRelationOption(typeCode, 0x00020000, true);
                options[5] = createRelationOption(typeCode, 0x00020000);
                options[6] = createDateRelationOption(typeCode, 0x00030000, true);
                options[7] = createRelationOption(typeCode, 0x00030000);
                break;
            default:
                throw new RuntimeException(
                        MessageFormat.format(unexpectedPropertyTypeMessage, new Object[]{new Integer(theProperty.getTypeCode())}));
        }
        return options;
    }


    /**
     * Get the choice items for objects of a given type.
     * @param theView the view to use to populate the returned choices
     * @param theType the type of the objects to offer as choices.
     * @return the set of choice items appropriate for the type.
     */
    private static ChoiceItem[] getLabelChoicesOrDefault(View theView, Type theType)
    {
        String typeName = theType.getName();
        TypeNames typeNames = theType.getServer().getTypeNames();

        if (typeName.equals(typeNames.LABEL))
        {
            return PropertyDisplayUtils.getLabelChoices(theView);
        }

        if (typeName.equals(typeNames.VIEW))
        {
            return PropertyDisplayUtils.getViewChoices(theView);
        }

        return PropertyDisplayUtils.getCatalogChoices(theView, theType);
    }

    /**
     * Create a catalog of items located in a view. <p>
     *
     * @param theView the <code>View</code> which is to be queried for its available catalog
     * @param theType the <code>Type</code> of the catalog to be found
     * @return an array of <code>ChoiceItem</code>s which represent the catalog
     */
    private static ChoiceItem[] getCatalogChoices(View theView, Type theType)
    {
        // Create a catalog from the given type
        int revisionNumber = (theView != null) ? theView.getID() : -1;
        // A null view gives revision -1. getChoicesForProperty passes null for user properties.
        Catalog catalog = new Catalog(theType.getServer(), theType, revisionNumber);
        catalog.populate();

        // Create an array with the resultant contents of the catalog
        Set knownCatalogIDs = catalog.getIDs();
        ChoiceItem[] choices = new ChoiceItem[knownCatalogIDs.size()];
        Iterator iter = knownCatalogIDs.iterator();
        int count = 0;

        while (iter.hasNext())
        {
            int nextLabelID = ((Integer) iter.next()).intValue();

            // useCache is false, but every ID comes from the populated catalog, so no forced
            // refresh happens.
            String catalogItemDescriptor = getDescriptorText(catalog, nextLabelID, theType, false);
            choices[count++] = new ChoiceItem(catalogItemDescriptor, nextLabelID);
        }

        // Display the choices in alphabetical order
        ComboItemSorter.sort(choices, new SortKeyProvider()
        {
            public String getSortKey(Object theObject)
            {
                return ((ChoiceItem) theObject).getLabel();
            }
        });

        // Prepend an optional "No value selected" choice as the first element in the menu.
        ChoiceItem[] tmpChoices = new ChoiceItem[choices.length + 1];
        // The "no value" entry is added after sorting so it stays first. Its -1 ID is turned into
        // an empty string by the name lookups.
        tmpChoices[0] = new ChoiceItem(Res.getString(ResIDs.NO_VALUE_SELECTED), -1);
        System.arraycopy(choices, 0, tmpChoices, 1, choices.length);

        return tmpChoices;
    }

    /**
     * Create a catalog of labels located in a view. <p>
     * @param theView the <code>View</code> which is to be queried for its available catalog
     * @return an array of <code>ChoiceItem</code>s which represent the catalog
     */
    private static ChoiceItem[] getLabelChoices(View theView)
    {
        // Obtain the list of labels from the view

        Label[] labels = theView.fetchAllLabelsFromView(theView.getProject().getID(), theView.getID());

        // Display the labels in alphabetical order
        ComboItemSorter.sort(labels, new SortKeyProvider()
        {
            public String getSortKey(Object theObject)
            {
                return ((Label)theObject).getName();
            }
        });

        Vector choiceVector = new Vector();
        Label label;

        // Prepend an optional "No label selected" label as the first element in the menu.
        choiceVector.addElement(new ChoiceItem(Res.getString(ResIDs.NO_VALUE_SELECTED), -1));

        // Add all of the labels to the menu.
        for (int i = 0; i < labels.length; i++)
        {
            label = labels[i];

            // Deleted labels and non-build labels are skipped. The "next build" entry, ID -2,
            // always comes last after the sorted labels.
            if (!label.isDeleted())
            {
                // Pull in only build labels.
                if (label.isBuildLabel())
                {
                    choiceVector.addElement(new ChoiceItem(label.getName(), label.getID()));
                }
            }
        }

        // Append a 'Next Build' label at the end.
        choiceVector.addElement(new ChoiceItem(Res.getString(ResIDs.NEXT_BUILD), -2));

        // Create a choice item array and return it.
        ChoiceItem[] choices = new ChoiceItem[choiceVector.size()];
        choiceVector.copyInto(choices);

        return choices;
    }

    /**
     * Create a catalog of the views of the project of a view. <p>
     * @param theView the <code>View</code> which is to be queried for its available catalog
     * @return an array of <code>ChoiceItem</code>s which represent the catalog
     */
    private static ChoiceItem[] getViewChoices(View theView)
    {
        // Obtain the list of views from the view
        View[] views = theView.getProject().getViews();

        // Display the views in alphabetical order
        ComboItemSorter.sort(views, new SortKeyProvider()
        {
            public String getSortKey(Object theObject)
            {
                return ((View)theObject).getName();
            }
        });

        Vector choiceVector = new Vector();
        View view;

        // Prepend an optional "No value selected" choice as the first element in the menu.
        choiceVector.addElement(new ChoiceItem(Res.getString(ResIDs.NO_VALUE_SELECTED), -1));

        // Add all of the views to the menu.
        for (int i = 0; i < views.length; i++)
        {
            view = views[i];

            if (theView.getID() != -1)
            {
                choiceVector.addElement(new ChoiceItem(view.getName(), view.getID()));
            }
        }

        // Create a choice item array and return it.
        ChoiceItem[] choices = new ChoiceItem[choiceVector.size()];
        choiceVector.copyInto(choices);

        return choices;
    }


    /**
     * This code is used by the QueryBuilderPanel to configure the
     * value combo box to display the appropriate values. <p>
     *
     * @param theView the view in which the query is being determined.
     * @param theProperty the property of the value in question.
     * @return the set of ChoiceItems associated with a property of a choice
     * based value, such as listing users for user properties, or labels for
     * LABEL type properties.
     */
    public static ChoiceItem[] getChoicesForProperty(View theView, Property theProperty)
    {
        int typeCode = theProperty.getTypeCode();
        Server server = theView.getServer();
        TypeNames typeNames = server.getTypeNames();

        // The codes handled here are the ones isChoiceProperty accepts; every other code gives
        // null. theView must not be null because its server is read first. Enum choices keep the
        // order of getEnumValues and have no "no value" entry.
        switch (typeCode)
        {
            case 2:
            {
                int[] enumValues = theProperty.getEnumValues();
                ChoiceItem[] enumChoices = new ChoiceItem[enumValues.length];
                for (int i = 0; i < enumValues.length; i++)
                {
                    enumChoices[i] =
                            new ChoiceItem(getLocalizedEnumName(theProperty, enumValues[i]), enumValues[i]);
                }
                return enumChoices;
            }
            case 3:
                Type userType = server.typeForName(typeNames.USER);
                return PropertyDisplayUtils.getLabelChoicesOrDefault(null, userType);
            case 4:
                // This can be a reference to a label OR to something else
                return PropertyDisplayUtils.getLabelChoicesOrDefault(
                        theView, server.typeForClassID(theProperty.getClassIDOfValue()));
            case 10:
                Type viewType = server.typeForName(typeNames.VIEW);
                return PropertyDisplayUtils.getLabelChoicesOrDefault(theView, viewType);
            default:
                return null;
        }
    }

    /**
     * Determines whether the property is a choice property <p>
     *
     * @param theProperty the property to check
     * @return true if the property is a choice, false otherwise
     */
    public static boolean isChoiceProperty(Property theProperty)
    {
        // Determine the choice items based upon the type of the property
        switch (theProperty.getTypeCode())
        {
            // Same codes as getChoicesForProperty handles.
            case 2:
            case 3:
            case 4:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * Get the string value of a query part target object.
     * @param theProperty the property defining the query type.
     * @param theQueryPart the query part defining the query.
     * @return the value of the query in a form appropriate for UI display.
     */
    public static String getQueryPartValue(Property theProperty, QueryPart theQueryPart)
    {
        try
        {
            Object javaValue = theQueryPart.getValue();
            Server server = theProperty.getType().getServer();

            switch (theProperty.getTypeCode())
            {
                case 0:
                case 1:
                case 5:
                case 6:
                        return MessageFormat.format("{0}", new Object[]{javaValue});

                case 2:
                    return getLocalizedEnumName(theProperty, ((Integer)javaValue).intValue());

                case 3:
                    return PropertyDisplayUtils.getUserName(server, ((Integer)javaValue).intValue());

                case 4:
                    return PropertyDisplayUtils.getObjectNameByClassId(server, ((Integer)javaValue).intValue(),
                                                                       theProperty.getClassIDOfValue(), false);
                // A relative date relation holds a count, not a date, so it is printed as a number
                // through MessageFormat with locale grouping.
                case 7:
                    // If the query is a relative date query, then properly format the return
                    // result
                    if (isRelativeDateRelation(theQueryPart.getRelation()))
                    {
                        return MessageFormat.format("{0}", new Object[]{javaValue});
                    }

                    TypeNames typeNames = theProperty.getType().getServer().getTypeNames();
                    if (theProperty.getType().getName().equals(typeNames.TASK))
                    {
                        // Get the time-tracking property names
                        PropertyNames propertyNames = theProperty.getType().getServer().getPropertyNames();

                        // Deal with date formatting
                        if (theProperty.getName().equals(propertyNames.TASK_ESTIMATED_START)
                            || theProperty.getName().equals(propertyNames.TASK_ESTIMATED_FINISH)
                            || theProperty.getName().equals(propertyNames.TASK_ACTUAL_START)
                            || theProperty.getName().equals(propertyNames.TASK_ACTUAL_FINISH))
                        {
                            return getDateString((OLEDate)javaValue);
                        }
                    }

                    // If time sensitive, formate date + time. Otherwise, just do date
                    if (theQueryPart.isIgnoreTime())
                    {
                        return getDateString((OLEDate)javaValue);
                    }
                    else
                    {
                        return getDateTimeString((OLEDate)javaValue);
                    }
                case 8:
                    return javaValue.toString();

                case 9:
                    byte[] byteArr = (byte[])javaValue;
                    StringBuffer hexBuf = new StringBuffer(byteArr.length*3);
                    hexBuf.append(openBracket);
                    for (int i = 0; i < byteArr.length; ++i)
                    {
                        if (i != 0)
                            hexBuf.append(space);
                        appendHexByte(byteArr[i], hexBuf);

                    }
                    hexBuf.append(closeBracket);
                    return hexBuf.toString();

                case 10:
                    return PropertyDisplayUtils.getViewName(server, ((Integer)javaValue).intValue(), false);

                case 11:
                    int[] iArr = (int[])javaValue;
                    StringBuffer buf = new StringBuffer(iArr.length*4);
                    buf.append(openBracket);
                    for (int i = 0; i < iArr.length; ++i)
                    {
                        if (i != 0)
                            buf.append(space);
                        buf.append(Integer.toString(iArr[i]));
                    }
                    buf.append(closeBracket);
                    return buf.toString();

                default:
                    return javaValue.toString();
            }
        }
        catch( Exception e )
        {
            // Return an empty string
            return PropertyDisplayUtils.emptyString;
        }

    }

    /**
     * Tests whether the provided relation is a relative data based relation. <p>
     *
     * @param theRelation the relation
     * @return true if the relation is a relative date relation, false otherwise
     */
    public static boolean isRelativeDateRelation(int theRelation)
    {
        // Relations 9 to 12 are the last-days, last-weeks and older-than day and week relations
        // labelled in getRelationLabel.
        return (theRelation == 10 ||
                theRelation == 9  ||
                theRelation == 12 ||
                theRelation == 11);
    }


    /**
     * Get the string representation of a query part.
     * @param theType the type of the item to query
     * @param theQueryPart the query part to convert to a string.
     * @return the string version of the query part.
     */
    public static String getQueryPartText(Type theType, QueryPart theQueryPart)
    {
        // Get the property of the query part and build the display String
        try
        {
            // Any failure returns QueryPart.toString() instead of the localized text.
            Property property = theType.propertyForPID(theQueryPart.getPropertyID());
            String value = getQueryPartValue(property, theQueryPart);
            String relationLabel = getRelationLabel(
                    property.getTypeCode(), theQueryPart.getRelation(), theQueryPart.isIgnoreCase() || theQueryPart.isIgnoreTime());

            Object[] objs = new Object[3];
            objs[0] = getLocalizedPropertyName(property);
            objs[1] = relationLabel;
            objs[2] = value;

            return Res.formatKey(ResIDs.ITEM_PROP_GET_QUERY_DISPLAY, objs);
        }
        catch (Exception e)
        {
        }

        // Otherwis, we got here because of a failure.
        return theQueryPart.toString();
    }

    /**
     * Factory method for a query part built from a property and a value. <p>
     * No query part is currently created.
     *
     * @param theProperty the property from which the QueryPart would be constructed
     * @param theRelation the relation of the query
     * @param theValue the value of the QueryPart
     * @return always null
     * @exception Exception thrown in the event of an error.
     */
    public static QueryPart createQueryPart(Property theProperty, String theRelation, Object theValue)
            throws Exception
    {
        theProperty.getID();
        return null;
    }

    /**
     * Return a String representation of a query node.
     * @param invokerType the type of the item to query
     * @param theNode the query node to build with the string represnetation
     * @return the string version of the query node.
     */
    public static String getQueryNodeText(Type invokerType, QueryNode theNode)
    {
        String boolOperator = "";
        // Any other operator value leaves the operator text empty. Worked: an AND node with parts
        // p and q and one subnode s gives "p AND q AND ( s )".
        if (theNode.getOperator() == 0) // AND
            boolOperator = Res.getString(ResIDs.ITEM_PROP_AND_OPERATOR);
        else if (theNode.getOperator() == 1) // OR
            boolOperator = Res.getString(ResIDs.ITEM_PROP_OR_OPERATOR);
        else if (theNode.getOperator() == 2) // NOT
            boolOperator = Res.getString(ResIDs.ITEM_PROP_NOT_OPERATOR);

        StringBuffer buf = new StringBuffer();
        QueryPart[] queryParts = theNode.getQueryParts();
        QueryNode[] subNodes = theNode.getQueryNodes();

        if (theNode.getOperator() != 2)
        {
            for (int i = 0; i < queryParts.length; ++i)
            {
                if (i != 0)
                    buf.append(" " + boolOperator + " ");
                buf.append(PropertyDisplayUtils.getQueryPartText(invokerType, queryParts[i]));
            }
            if (subNodes.length > 0)
            {
                if (queryParts.length > 0)
                    buf.append(" " + boolOperator + " ");

                for (int i = 0; i < subNodes.length; ++i)
                {
                    if (i != 0)
                        buf.append(" " + boolOperator + " ");
                    buf.append("( ");
                    buf.append(PropertyDisplayUtils.getQueryNodeText(invokerType, subNodes[i]));
                    buf.append(" )");
                }
            }

        }
        else
        {
            buf.append(boolOperator + " ");
            int nodeCount = queryParts.length + subNodes.length;
            // NOT prints its single child. Any other child count, zero or several, prints "NOT
            // ()".
            if (nodeCount != 1)
            {
                buf.append("()");
            }
            else
            {
                if (queryParts.length == 1)
                {
                    buf.append(PropertyDisplayUtils.getQueryPartText(invokerType, queryParts[0]));
                }
                else if (subNodes.length == 1)
                {
                    buf.append("(");
                    buf.append(PropertyDisplayUtils.getQueryNodeText(invokerType, subNodes[0]));
                    buf.append(")");
                }
            }
        }

        return buf.toString();
    }

    /**
     * Create an item of the requested type.  Handle the case of special kinds of
     * data entry, where additional information is needed to correctly populate the
     * item.
     * @param theFolderContext the selected folder context under which a new item will be added
     * @param theItemType the type of the item to be created
     *
     * @return a new item ready to be modified by a viewer form dialog
     */
    public static Item createItemOfType(Folder theFolderContext, Type theItemType)
    {
        if (theFolderContext == null)
        {
            return null;
        }

        // Create the desired item under the specified folder
        if (theItemType == null)
        {
            return null;
        }

        // A null folder, a null type or a failed creation gives null.
        Item newItem = Item.createItem(theItemType.getName(), theFolderContext);
        if (newItem == null)
        {
            return null;
        }

        // Initialize the task's estimated start and finish time to the current time
        // when creating a new task.
        if (theItemType.getName().equals(theItemType.getServer().getTypeNames().TASK))
        {
            // One timestamp is used for both fields, so the estimated finish starts equal to the
            // estimated start.
            OLEDate initialTime = new OLEDate();
            newItem.put(newItem.getPropertyNames().TASK_ESTIMATED_START, initialTime);
            newItem.put(newItem.getPropertyNames().TASK_ESTIMATED_FINISH, initialTime);
        }

        return newItem;
    }

    /**
     * Query the status of the current license held by the user.
     */
    public static boolean isLicensedType(Type theType)
    {
        if (theType.getName().equals(theType.getServer().getTypeNames().TASK))
        {
            // Tasks require a task license.
            return LicenseManager.getInstance().hasTaskLicense();
        }

        if (EliteSupport.isRequirementType(theType))
        {
            return LicenseManager.getInstance().hasRequirementsLicense();
        }

        // Not an element with licensing restrictions
        return true;
    }

    /**
     * Check to see if the current license allows a user to create the type of object
     * they are attempting. If not, throw an exception that can be used to tell the user
     * about the exception.
     * @param theType the item type of the item to create
     * @exception Throws a runtime exception if a licensed item type is being created without a valid license.
     */
    public static void checkLicense(Type theType)
    {
        // Same license rules as isLicensedType, but a missing license throws a RuntimeException
        // carrying a localized message. The requirement test runs first.
        if (EliteSupport.isRequirementType(theType))
        {
            if (!LicenseManager.getInstance().hasRequirementsLicense())
            {
                String typeName = getLocalizedTypeName(theType);
                String message = Res.formatKey(
                        ResIDs.NO_COMPONENT_LICENSE_ERR, new Object[]
                        {typeName});
                throw new RuntimeException(message);
            }
        }
        else if (theType.getName().equals(theType.getServer().getTypeNames().TASK))
        {
            if (!LicenseManager.getInstance().hasTaskLicense())
            {
                String typeName = getLocalizedTypeName(theType);
                String message = Res.formatKey(
                        ResIDs.NO_COMPONENT_LICENSE_ERR, new Object[]
                        {typeName});
                throw new RuntimeException(message);
            }
        }
    }

    /**
     * Open the item in the list to the item of specified row index.<p>
     *
     * @param theItem the item which is about to be opened
     * @param theItemList the item list
     * @param parentContext the container component that will contain the modal editor dialog
     * @return true if the item is successfully opened, false otherwise
     */
    public static boolean openItemInList(Item theItem, ItemList theItemList, Component parentContext)
    {
        // Take different action, depending on whether its a file or not.

        if (theItem.getType().getName().equals(theItem.getTypeNames().AUDIT))
        {
            return false;
        }

        if (!theItem.getType().getName().equals(theItem.getTypeNames().FILE))
        {
            // Get an item list source.
            ItemListWrapper2 source = new ItemListWrapper2(theItemList);

            // Find the index of the item in the list.
            int foundSelectIdx = -1;
            Item item;
            int elementCount = source.size();
            for (int i = 0; i < elementCount; i++)
            {
                item = source.getItem(i);

                // Compare by object identity.
                if (item == theItem)
                {
                    foundSelectIdx = i;
                    break;
                }
            }

            // If we couldn't find the index, then there is no place to show the editor.
            if (foundSelectIdx != -1)
            {
                EditorLauncher.openEditor(parentContext, source, foundSelectIdx, false);
                return true;
            }
            else
            {
                JOptionPane.showMessageDialog(
                        GuiUtils.getWindowOrSelf(parentContext),
                        Res.formatKey(ResIDs.COULD_NOT_FIND_ITEM_ERROR_MSG, new Object[]{theItem}));
            }
        }
        else
        {
            try
            {
                com.caltalix.starteam.File fileItem = (com.caltalix.starteam.File)theItem;
                OpenEditCommand.openFile(fileItem, parentContext);
                return true;
            }
            catch (Exception e)
            {
                ErrorHandler.showError(parentContext, e);
            }
        }
        return false;
    }

    /**
     * Open the item.  Do not wrap it in a list.  Open it as the sole item.
     *
     * @param theItem the item which is about to be opened
     * @param parentContext the container component that will contain the modal editor dialog
     * @return true if the item is successfully opened, false otherwise
     */
    public static boolean openItem(Item theItem, Component parentContext)
    {
        // An IOException while opening a file shows a "cannot find file" warning, and other
        // exceptions go to the default handler. Non-file items always return true.
        if (theItem.getType().getName().equals(theItem.getTypeNames().FILE))
        {
            // Take different action, depending on whether its a file or not.
            try
            {
                com.caltalix.starteam.File fileItem = (com.caltalix.starteam.File)theItem;
                OpenEditCommand.openFile(fileItem, parentContext);
                return true;
            }
            catch (Exception e)
            {
                // If an exception was thrown, could it be that it does not exist on disk?
                if (e instanceof java.io.IOException)
                {
                    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(parentContext),
                                                  Res.getString(ResIDs.SYSTEM_CANNOT_FIND_FILE_WARNING_MSG),
                                                  ProductName.getProductName(),
                                                  JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                    // Call the default error handling.
                    ErrorHandler.showError(parentContext, e);
                }
            }
            return false;
        }

        // Otherwise use the editor launcher to lauch anything else.
        EditorLauncher.openEditor(parentContext, new ItemListWrapper2(theItem), 0, false);
        return true;
    }

    /**
     * Determine if an item type is heierchical. <p>
     *
     * @param theType the type to query.
     * @return true if the item type has a parent, false otherwise
     */
    public static boolean isHierarchicalType(Type theType)
    {
        String type = theType.getName();
        TypeNames typeNames = theType.getServer().getTypeNames();

        // These are the same types for which getParentObjectId reads a parent column.
        if (type.equals(typeNames.TASK))
        {
            return true;
        }
        if (type.equals(typeNames.TOPIC))
        {
            return true;
        }
        if (EliteSupport.isRequirementType(theType))
        {
            return true;
        }

        return false;
    }

    /**
     * Remove the item plus its descendent items. <p>
     *
     * @param theItem the item to remove
     */
    public static void removeItemWithChildren(Item theItem)
    {
        // Collect the item and all of its descendants.
        Vector finalDeletionSet = new Vector();

        // The parent is the first item in this set.
        finalDeletionSet.addElement(theItem);

        // get the list of items in the folder to determine a selection
        Item[] allItems = theItem.getParentFolder().getItems(theItem.getType().getName());

        // Candidates are only items of the same type in the same parent folder. The parent is
        // removed first, then descendants depth first. An exception from remove stops the loop and
        // leaves the rest in place.
        collectChildItems(theItem, allItems, finalDeletionSet);

        // Now remove everything in the deletion list.

        Enumeration e = finalDeletionSet.elements();
        while (e.hasMoreElements())
        {
            Item delItem = (Item) e.nextElement();
            delItem.remove();
        }
    }

    /**
     * Get a list of all the descendants of the selected item in a flat list. <p>
     * This list has been ordered depth first, such that parents are added before
     * the children under them. The item itself is not part of the list.
     *
     * @param theItem the item to use as the root of the selection tree.
     */
    public static ItemSelection[] getDescendantItems(Item theItem)
    {
        Vector orderedItems = new Vector();

        // get the list of items in the folder to determine a selection
        Item[] allItems = theItem.getParentFolder().getItems(theItem.getType().getName());

        // collect the items from top to bottom, left to right, such that parents are
        // are added before children under them.
        collectChildItems(theItem, allItems, orderedItems);

        // Wrap each descendant in a selection; the list is empty if there are no children.
        ItemSelection[] orderedArray = new ItemSelection[orderedItems.size()];
        for (int i = 0; i < orderedArray.length; i++)
        {
            Item descendant = (Item) orderedItems.elementAt(i);
            orderedArray[i] = new ItemSelection2(descendant);
        }

        return orderedArray;
    }

    /**
     * Get a list of items selections representing the tree of an item. <p>
     * The root of the tree containing the item is found first; it is the first
     * element of the list, followed by its descendants in depth first order,
     * such that parents are added before the children under them.
     *
     * @param theItem an item of the tree.
     */
    public static ItemSelection[] getItemTree(Item theItem)
    {
        Vector orderedItems = new Vector();

        // get the list of items in the folder to determine a selection
        Item[] allItems = theItem.getParentFolder().getItems(theItem.getType().getName());

        // Find the root object, then extract the trees from the child nodes.
        Item rootItem = findRootItem(theItem, allItems);

        // collect the items from top to bottom, left to right, such that parents are
        // are added before children under them.
        orderedItems.addElement(rootItem);
        collectChildItems(rootItem, allItems, orderedItems);

        // Wrap each item in a selection; the list has a size of 1 if there are no children.
        ItemSelection[] orderedArray = new ItemSelection[orderedItems.size()];
        for (int i = 0; i < orderedArray.length; i++)
        {
            Item someItem = (Item) orderedItems.elementAt(i);
            orderedArray[i] = new ItemSelection2(someItem);
        }

        return orderedArray;
    }

    private static Item findParentItem(Item theItem, Item[] itemPool)
    {
        for (int i = 0; i < itemPool.length; i++)
        {
            if (isParentOf(itemPool[i], theItem))
            {
                return itemPool[i];
            }
        }
        return null;
    }

    private static Item findRootItem(Item theItem, Item[] itemPool)
    {
        // Work up the chain of parents found in the pool to the root.

        Item parentItem = theItem;
        Item rootItem = parentItem;

        // The walk stops at the first item whose parent is not in the pool, so a parent in another
        // folder makes the current item the root.
        while (parentItem != null)
        {
            // Search the pool of items for the parent of the current item.
            rootItem = parentItem;
            parentItem = findParentItem(rootItem, itemPool);
        }

        // The last item without a parent in the pool is the root
        return rootItem;
    }

    /**
     * Recurively add all child items.
     */
    private static void collectChildItems(Item theParentItem, Item[] itemPool, Vector orderedResult)
    {
        // Each level scans the whole pool, and children are taken in pool order.
        for (int i = 0; i < itemPool.length; i++)
        {
            if (isParentOf(theParentItem, itemPool[i]))
            {
                orderedResult.addElement(itemPool[i]);
                collectChildItems(itemPool[i], itemPool, orderedResult);
            }
        }
    }

    /**
     * Determine whether an item is the parent of another item. <p>
     *
     * @param theParentItem the item which might be the parent
     * @param theChildItem the child item which needs to be checked
     * @return true if the first argument is the parent of the second
     */
    public static boolean isParentOf(Item theParentItem, Item theChildItem)
    {
        return theParentItem.getObjectID() ==
                PropertyDisplayUtils.getParentObjectId(theChildItem);
    }

    /**
     * Get the parent object ID of a child item. <p>
     *
     * @param theChildItem the child item which needs to be checked
     * @return the parent object ID of the child item, or -1 if the type has no parent
     */
    public static int getParentObjectId(Item theChildItem)
    {
        String type = theChildItem.getType().getName();
        TypeNames typeNames = theChildItem.getServer().getTypeNames();
        PropertyNames propertyNames = theChildItem.getServer().getPropertyNames();
        String columnName = null;

        // Determine which column we're going to use
        if (type.equals(typeNames.TASK))
        {
            columnName = propertyNames.TASK_PARENT_ID;
        }
        if (type.equals(typeNames.TOPIC))
        {
            columnName = propertyNames.TOPIC_PARENT;
        }
        // Later tests override earlier ones. Types with no parent column give -1, which isParentOf
        // compares against an object ID.
        if (EliteSupport.isRequirementType(theChildItem.getType()))
        {
            columnName = "ParentRequirementID";
        }

        if (columnName != null)
        {
            return theChildItem.getInt(columnName);
        }

        return -1;
    }

    /**
     * Determine if a Project Manager exception has occurred. <p>
     * @param theThrowable the thrown object to inspect
     * @return true if this is a Project Manager exception, false otherwise
     */
    public static boolean isProjectManagerException(Throwable theThrowable)
    {
        if (theThrowable instanceof ServerException)
        {
            ServerException se = (ServerException) theThrowable;
            // Both the error code and the class name must match; other ServerExceptions give
            // false.
            if (se.getErrorCode() == 321
                && se.getClassName().equals(projectManagerExceptionClassName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Create the build version string of StarTeam SDK and client
     * @return the version string created.
     */
    public static String getBuildVersionString()
    {
        // Produces major.minor.dot-build.
        StringBuffer buildVersionStringBuffer = new StringBuffer();
        buildVersionStringBuffer.append(BuildNumber.getMajorVersion());
        buildVersionStringBuffer.append(".");
        buildVersionStringBuffer.append(BuildNumber.getMinorVersion());
        buildVersionStringBuffer.append(".");
        buildVersionStringBuffer.append(BuildNumber.getDotRelease());
        buildVersionStringBuffer.append("-");
        buildVersionStringBuffer.append(BuildNumber.getBuildNumber());

        return buildVersionStringBuffer.toString();
    }

    /**
     * Returns the name of the CR line ending type.
     * @return the localized string description of the CR line ending.
     */
    public static String getCrLineEndingName()
    {
        return Res.getString(ResIDs.EOL_CR_NAME);
    }

    /**
     * Returns the name of the LF line ending type.
     * @return the localized string description of the LF line ending.
     */
    public static String getLfLineEndingName()
    {
        return Res.getString(ResIDs.EOL_LF_NAME);
    }

    /**
     * Returns the name of the CR LF line ending type.
     * @return the localized string description of the CR LF line ending.
     */
    public static String getCrLfLineEndingName()
    {
        return Res.getString(ResIDs.EOL_CRLF_NAME);
    }

    /**
     * Returns the name of the line ending type specified by the token.
     * @param token the line ending to be expressed as a string.
     * @return the localized string description of the line ending type token.
     */
    public static String getLineEndingName(String token)
    {
        // Null gives an empty string, and any unknown token gives the CR LF name. Comparison is
        // exact, so "\r\n" is never taken for "\r".
        if (token == null)
        {
            return PropertyDisplayUtils.emptyString;
        }

        if (token.equals(PropertyDisplayUtils.carriageReturn))
        {
            return PropertyDisplayUtils.getCrLineEndingName();
        }
        else if (token.equals(PropertyDisplayUtils.lineFeed))
        {
            return PropertyDisplayUtils.getLfLineEndingName();
        }
        else if (token.equals(PropertyDisplayUtils.carriageReturnLineFeed))
        {
            return PropertyDisplayUtils.getCrLfLineEndingName();
        }

        // Unknown, default.
        return PropertyDisplayUtils.getCrLfLineEndingName();
    }
}

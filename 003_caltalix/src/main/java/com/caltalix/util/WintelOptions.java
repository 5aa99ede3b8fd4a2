package com.caltalix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The WintelOptions class provides the implementation of WorkStationOptions for 
 * Wintel workstations. 
 */
public class WintelOptions implements WorkStationOptions {

	/** System property naming the file that holds the workstation id */
    public static final String WORKSTATIONIDPROP = "wsidfile";

    /** static settings and methods shared by all instances. */
    private static String m_location = null; // path of wsidfile
    /**
     * Both fields are static, so the id is read once per JVM and shared by all instances.
     * m_location doubles as the loaded flag that init tests.
     */
    private static String m_wsid = null;     // The workstation id

    /** Constructs a WintelOptions instance */
    public WintelOptions() {
	}

	/**
	 * Returns a string describing the location of the .ini file
	 *
	 * @return message naming the location of the .ini file
	 */
    public String locationMsg() {
        init();
		return new StringBuffer("Using ini file: ").append(m_location)
					.toString();
    }


	/** Ensures that the m_wsid is set properly.  */
    private void init() {
        if (m_location == null) {
        	String location = System.getProperty(WORKSTATIONIDPROP);
		// The missing-property and missing-file failures throw before m_location is assigned, so a
		// later call tries again.
		if (location == null)
			throw new RuntimeException(
				"no System property was specified for the " +
		       		"ConnectionManager.ini file location. " + 
				"Try using -D" + WORKSTATIONIDPROP +
				"=<filename>");
		File iniFile = new File(location);
		if (!iniFile.exists())
			throw new RuntimeException(
				"ConnectionMananger ini file does not exist: " +
				location);
		m_wsid = readWSID(iniFile);
		if (m_wsid == null)
			throw new RuntimeException(
				"File does not have workstationid property: "
				+ location);
		m_location = location;
        }
    }

	/**
	 * Reads the id from the specified file using the ISO-8859-1 encoding.
	 * Lines are compared in lower case; the first valid workstation id wins.
	 *
	 * @param file the file to read from
	 * @return the workstation id or null if unable to
	 */
    private String readWSID(File file) {
		BufferedReader in = null;
		try {
		    in = new BufferedReader(new InputStreamReader(
			                    new FileInputStream(file), "8859_1"));
		    String line = in.readLine();
		    String wsid = null;
		    String value = null;
		    int index = -1;
		    while (line != null) {
		        // The whole line is lower-cased, so the key matches in any case and the value is
		        // lower-case before it is parsed as a GUID.
		        line = line.toLowerCase();
		        // Prefix test: a line such as workstationid2=... is taken too. The value is
		        // everything after the first =, trimmed.
		        if (line.startsWith("workstationid")) {
		        	index = line.indexOf("=");
		        	if (index != -1 && index != line.length()) {
			            value = line.substring(index + 1).trim();
				        try {
				            GUID guid = new GUID(value);
				            // The id is kept in the GUID's own string form, not as written in the
				            // file. The first line that parses ends the search.
				            wsid = guid.toString();
				            break;
						} catch (Throwable thr) {
						    // ignore invalid ids and keep looking
						}
		        	}
		        }
		        line = in.readLine();
		    }
		    return wsid;
	    } catch (IOException ioe) {
	        // A read error gives null, which init reports as a missing workstationid property.
	        return null;
	    } finally {
			try {
			    if (in != null)
			    	in.close();
			} catch (IOException e) {
			    // cant do anything
			}
		}
    }

	/**
	 * gets an option from the options interface. Currently the only 
	 * valid option is "workstationid" and  "casesensitive". 
	 * All other options return null.
	 *
	 * @param option the option name to retrieve
	 * @return the value found for the specified option
	 */
    public String getOption(String option)  throws WorkStationException{
        init();
        // Option names are compared exactly and case-sensitively. init runs first, so even
        // casesensitive throws when the id file cannot be loaded.
        if (option.equals("casesensitive"))
        	return "false";  // wintel is not case sensitive
        if (option.equals("workstationid"))
            return m_wsid;
        return null;
    }

	/**
	 * sets an option in the options interface. This is not implemented
	 * and always throws.
	 *
	 * @param option the option key
	 * @param value the value for the option specified.
	 */
    public void setOption(String option, String value) throws WorkStationException // Not implemented
    {
		throw new WorkStationException("option not settable: " + option);
    }
}

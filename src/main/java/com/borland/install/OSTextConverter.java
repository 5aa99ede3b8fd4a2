package com.borland.install;

import java.io.File;

/**
 * Interface for converting text files to certain operating system standards.
 */
public interface OSTextConverter{
    /**
     * Actually does the conversion of a text file.
     */

    public void convert(File textFile);
    /**
     * Returns the name of the file containing a list of files to be converted.
     */
    public String getListFileName();

}

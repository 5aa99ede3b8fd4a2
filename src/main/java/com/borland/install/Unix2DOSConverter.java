package com.borland.install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Converts a text file from UNIX (LF) to DOS (CR+LF) end of line standard.
 */
class Unix2DOSConverter implements OSTextConverter {
    /**
     * Fixed name in the converted file's directory; an existing file by this name there is
     * overwritten.
     */
    private static final String tmpFileName = "u2dtempfile.txt";

    /**
     * Actually does the conversion of a file
     *
     * @param textFile a reference to the text file that needs to be converted
     */
    public void convert(File textFile){
        File tmpFile = new File(textFile.getParent() + File.separator + tmpFileName);

        BufferedReader inFile = null;
        BufferedWriter outFile = null;
        try {
            inFile = new BufferedReader(new FileReader(textFile));
            outFile = new BufferedWriter(new FileWriter(tmpFile));
            while (inFile.ready()) {
                int ch=inFile.read();

                // Every LF gets a CR in front, so a file that already has CR+LF ends up with CR CR
                // LF.
                if ((char)ch == '\n') {
                    outFile.write((char)13);  // CR
                }
                outFile.write(ch);
            }
            inFile.close();
            outFile.close();

            //if the original file has been deleted, rename tmpFile to the original filename
            //otherwise, delete tmpFile
            if (textFile.delete()){
                tmpFile.renameTo(textFile);
            }
            else {
                tmpFile.delete();
            }
        }
        catch (Exception e){
            System.out.println("Unix2DOSConverter:" + e);
        }
        finally {
            try { if (inFile != null) inFile.close(); } catch (Exception ce) {}
            try { if (outFile != null) outFile.close(); } catch (Exception ce) {}
        }
    }

    /**
     * Returns the name of the file containing a list of files to be converted.
     *
     * @return the name of the file containing a list of files to
     * be converted.
     */
    public String getListFileName() {
        return "unix2dos.list";
    }
}

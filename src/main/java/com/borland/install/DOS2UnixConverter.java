package com.borland.install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Converts a text file from DOS (CR+LF) to UNIX (LF) end of line standard.
 */
class DOS2UnixConverter implements OSTextConverter {
    /**
     * Fixed name in the converted file's directory; an existing file by this name there is
     * overwritten.
     */
    private static final String tmpFileName = "d2utempfile.txt";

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
            // A CR is held back until the next character shows whether it starts a CR+LF pair;
            // only a CR followed by LF is dropped.
            boolean pendingCR = false;
            while (inFile.ready()) {
                int ch=inFile.read();
                if (pendingCR && (char)ch != '\n') {
                    outFile.write((char)13);  // CR
                }
                pendingCR = ((char)ch == '\r');
                if (!pendingCR) {
                    outFile.write(ch);
                }
            }
            if (pendingCR) {
                outFile.write((char)13);  // CR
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
            System.out.println("DOS2UnixConverter:" + e);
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
        return "dos2unix.list";
    }
}

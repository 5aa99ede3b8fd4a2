// Stand-in for the installer runtime's proxy given to an uninstall action (the runtime is a host
// program that no registry serves). It gives back the uninstall log its install action wrote.
package com.zerog.ia.api.pub;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class UninstallerProxy {

    private File logFile;
    private DataInputStream logInput;

    /**
     * @param logFile the uninstall log the matching install action wrote through its
     *        InstallerProxy
     */
    public UninstallerProxy(File logFile) {
        this.logFile = logFile;
    }

    /**
     * The uninstall log; empty when the install action wrote none.
     */
    public DataInput getLogInput() {
        if (logInput == null) {
            try {
                logInput = new DataInputStream(new FileInputStream(logFile));
            }
            catch (FileNotFoundException e) {
                logInput = new DataInputStream(new ByteArrayInputStream(new byte[0]));
            }
        }
        return logInput;
    }
}

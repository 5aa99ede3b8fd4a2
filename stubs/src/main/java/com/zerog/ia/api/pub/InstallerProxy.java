// Stand-in for the installer runtime's proxy given to an install action (the runtime is a host
// program that no registry serves). It reads and writes the runtime's table of installer
// variables, substitutes $NAME$ references, and keeps the uninstall log of the action it is given
// to in a file.
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

public class InstallerProxy {

    private Map variables;
    private File logFile;
    private DataOutputStream logOutput;

    /**
     * @param variables the runtime's installer variables, shared by all its proxies
     * @param logFile where the action's uninstall log is kept; an UninstallerProxy on the same
     *        file gives it back to the matching uninstall action
     */
    public InstallerProxy(Map variables, File logFile) {
        this.variables = variables;
        this.logFile = logFile;
    }

    /**
     * Replaces each $NAME$ in the text with the value of the installer variable NAME, or with ""
     * when no such variable is set.
     */
    public String substitute(String text) {
        StringBuffer result = new StringBuffer();
        int pos = 0;
        int start;
        while ((start = text.indexOf('$', pos)) != -1) {
            int end = text.indexOf('$', start + 1);
            if (end == -1) {
                break;
            }
            String name = text.substring(start + 1, end);
            if (name.length() == 0 || name.indexOf(' ') != -1) {
                // not a variable reference: keep the first '$' and look again from the second
                result.append(text.substring(pos, end));
                pos = end;
                continue;
            }
            Object value = variables.get(name);
            result.append(text.substring(pos, start));
            result.append(value == null ? "" : value.toString());
            pos = end + 1;
        }
        result.append(text.substring(pos));
        return result.toString();
    }

    public Object getVariable(String name) {
        return variables.get(name);
    }

    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    /**
     * The action's uninstall log; what is written goes straight to the log file.
     */
    public DataOutput getLogOutput() {
        if (logOutput == null) {
            try {
                logOutput = new DataOutputStream(new FileOutputStream(logFile));
            }
            catch (FileNotFoundException e) {
                throw new IllegalStateException("Cannot open the uninstall log " + logFile + ": " + e);
            }
        }
        return logOutput;
    }
}

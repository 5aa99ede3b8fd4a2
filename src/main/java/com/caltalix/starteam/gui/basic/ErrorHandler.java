package com.caltalix.starteam.gui.basic;

import java.awt.Component;

/**
 * Reports an error to the user and returns the option chosen.
 */
public interface ErrorHandler {

    /**
     * @param parent the component the report is shown over.
     * @param title the title of the report.
     * @param message the message, or null to use the error's own.
     * @param error the error reported.
     * @param source the object that met the error.
     * @param options the options offered, or null for the default ones.
     * @param defaultSelectionIndex the index of the option selected first.
     * @param closeOperationIndex the index of the option that closing the report chooses.
     * @return the option chosen.
     */
    public Object handleErrors(Component parent, String title, String message,
        Throwable error, Object source, Object[] options,
        int defaultSelectionIndex, int closeOperationIndex);


} // interface ErrorHandler

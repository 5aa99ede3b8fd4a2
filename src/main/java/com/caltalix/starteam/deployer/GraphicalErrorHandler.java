package com.caltalix.starteam.deployer;

/** Deployer error handler based on the general graphical error handler.
 */ 

public class GraphicalErrorHandler extends 
    com.caltalix.util.errorhandling.GraphicalErrorHandler
    implements ErrorHandler {
}

/*
 * Declares what a monitor implementation provides: showVM, destroy, and display of a message
 * string.
 */
package com.caltalix.starteam.vts.comm;

interface NetMonitorImpl {
   // Methods
   void showVM();
   void destroy();
   void display(String message);
}

package com.caltalix.starteam.admintool;

/** The starting point for CaltaLix
 */
public class Main 
{
  /**
   * Hands the same arguments straight to ServerPicker.main.
   */
  public static void main(String[] args) 
  {
  	ServerPicker.main(args);
  }
}

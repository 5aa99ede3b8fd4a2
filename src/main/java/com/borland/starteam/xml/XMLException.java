package com.borland.starteam.xml;

/**
 * Signals that an exception has occurred that is related to XML-handling
 * operations.
 */
public class XMLException extends Exception {

   /**
    * Constructs a new XML exception.
    * @param e The exception wrapped by this new XML exception.
    */
	protected XMLException(com.starteam.xml.XMLException e){
		// getMessage and getException both read this field, so a wrapper built with null throws
		// NullPointerException from either.
		m_wrap = e;
	}
	
	/** 
	 * wrapper mechanism
	 **/
	protected com.starteam.xml.XMLException m_wrap = null;
	/**
	 * get the underlying wrapped object
	 * @return com.starteam.xml.XMLException the wrapped object
	 **/
	public com.starteam.xml.XMLException unwrap(){
		return m_wrap;
	}
	/**
	 * wrap a given object in a new XMLException
	 * @param e com.starteam.xml.XMLException to be wrapped
	 * @return borland.starteam.xml.XMLException new wrapper object
	 **/
	public static XMLException wrap( com.starteam.xml.XMLException e ){
		// Null in gives null out, so a possibly absent exception can be wrapped without a check.
		return (e == null) ? null : new XMLException(e);
	}

   /** Returns a detail message of this exception.
    *  @return The detail message.
    */
	public String getMessage() {
		// The detail message is not stored here; it always comes from the wrapped exception.
		return unwrap().getMessage();
	}

   /**
    * Returns the throwable thrown by the STDK library that
    * caused this exception to be raised, or <code>null</code>
    * if no such exception exists.
    * @return The exception thrown by the STDK library.
    */
   public Throwable getException(){
      return unwrap().getException();
   }

   /**
    * Constructs an XML exception without a wrapped object; the given
    * exception is not kept.
    */
   XMLException(Exception e) {
   }

   private static final long serialVersionUID = -3124770553138007101L;
}

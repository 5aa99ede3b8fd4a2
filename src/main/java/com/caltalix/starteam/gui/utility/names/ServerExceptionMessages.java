package com.caltalix.starteam.gui.utility.names;

import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.gui.Log;

public class ServerExceptionMessages {

  /**
   * Translate a ServerException into an appropriate message.
   */
  public static String describeServerException(ServerException exception){
    String errorMessage = null;

    // The raw class name, code and server text are logged at debug level before translation, so
    // they stay visible even when a localized message replaces them.
    Log.debug ("==========================================");
    Log.debug ("ClassName: "+ exception.getClassName() );
    Log.debug ("Source   : "+ exception.getErrorSource() );
    Log.debug ("Code     : "+ exception.getErrorCode() );
    Log.debug ("Msg      : "+ exception.getErrorMessage() );
    Log.debug ("==========================================");

	  // Custom messages exist only for security exceptions
	  if ( exception.getClassName().equals( securityExceptionName )  )
	  {
      // Only codes 10001 and 10002 get localized text; any other code leaves errorMessage null,
      // and the server's own message is returned instead.
      switch ( exception.getErrorCode() )
      {
        case 10001: // user not found
          errorMessage = Res.getString(Res.SERVER_MSG_INVALID_USER_NAME);
          break;
        case 10002: // invalid password
          errorMessage = Res.getString(Res.SERVER_MSG_INVALID_PASSWORD);
          break;
      }
    }

    // if we don't have a custom message pass along the default
    if ( errorMessage == null )
      errorMessage = exception.getErrorMessage();

    return errorMessage;
  }

  /**
   * Class name for security exception.
   */
  private static final String securityExceptionName = "CStSecurityException";
}

package com.caltalix.starteam.vts.commands;

/**
 * The <code>ServerCommands</code> class is used to contain the set of constants which are used
 * as part of the Server-specific pickles layer.
 */
public final class ServerCommands
{
	// Session Handshake Commands
  /**
   * The first command sent by the VTS to query session data.
   */
 public static final int SRVR_CMD_GET_SESSION_TAG                       = 1;
  /**
   * The second command sent by the VTS to query session data.
   *  <p>
   *  Used in determining whether encryption is supported.
   */
  public static final int SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL         = 2;
  /**
   * Starts VTS login procedure.
   */
  public static final int SRVR_CMD_BEGIN_LOGIN                           = 10;
  /**
   * Phase0 of key exchange
   */
  public static final int SRVR_CMD_KEY_EXCHANGE_PHASE0                   = 11;
  /**
   * Both Phase1 (idea type list) and Phase2 (key exchange parameters) of
   * key exchange
   */
  public static final int SRVR_CMD_KEY_EXCHANGE_PHASE12                  = 12;
  /**
   * Phase3 of key exchange
   */
  public static final int SRVR_CMD_KEY_EXCHANGE_PHASE3                   = 13;
  /**
   * Final pre-project-login logging in
   */
  public static final int SRVR_CMD_SERVER_LOGIN                          = 14;

  /**
   * No other constant in this class uses 102, so this command cannot be mistaken by value for
   * another code here.
   */
  public static final int SRVR_CMD_GET_MAIL_AVAILABILITY			= 102;

  /**
   * Validate SourceSafe ini file path
   */
  public static final int SRVR_CMD_VALIDATE_VSS_INI_PATH                 = 9034;

  /**
   * Validate PVCS cfg file path
   */
  public static final int SRVR_CMD_VALIDATE_PVCS_CFG_PATH                = 9035;

  /**
   * Retrieve SourceSafe project tree to use when importing a SourceSafe repository
   */
  public static final int SRVR_CMD_GET_VSS_PROJECT_TREE                  = 9036;

  /**
   * Retrieve list of all archives in PVCS folder to use when importing a PVCS repository
   */
  public static final int SRVR_CMD_GET_ALL_PVCS_ARCHIVES                 = 9037;

  /**
   * Initialize the foreign access manager service
   */
  public static final int SRVR_CMD_INITIALIZE_FOREIGN_ACCESS             = 9038;

  /**
   * Set the password that will be used for all foreign users
   */
  public static final int SRVR_CMD_SET_FOREIGN_PROJECT_PW                = 9039;

  // Project Management Commands
  /**
   * Retrieves list of projects in repository based on user permissions.
   */
  public static final int SRVR_CMD_GET_PROJECT_LIST                      = 1001;
  /**
   * Retrieves list of views for a particular user's username/password.
   */
  public static final int SRVR_CMD_GET_PROJECT_VIEWS                     = 1002;
  /**
   * Logs into a given view of a given project given appropriate user
   * permissions.
   */
  public static final int SRVR_CMD_PROJECT_LOGIN                         = 1011;
  /**
   * Used by VTS to log out of a server connection.
   */
  public static final int SRVR_CMD_PROJECT_LOGOUT                        = 1013;
  /**
   * This closes the connection to the server,
   * allowing either an immediate close or a delayed one (when VTS process
   * terminates naturally).
   */
  public static final int SRVR_CMD_RELEASE_CLIENT                        = 1021;
  /**
   * Tells server to refresh list of exclusive locks, held locks, 
   * and various multi-threading locks... the server will send 
   * these arrays back to the client.
   */
  public static final int SRVR_CMD_UPDATE_SERVER_INFO                    = 1022;
  /**
   * Tells server to refresh user and items data.   The server will 
   * send these arrays back to client.
   */
  public static final int SRVR_CMD_GET_USAGE_DATA                        = 1023;
  /**
   * Create a new project in the repository.
   */
  public static final int SRVR_CMD_PROJECT_CREATE						 = 1051;
  /**
   * Establishes open project lock to prevent anyone from accessing system
   * database to get list of projects to view. Called as a last step in the 
   * create project process.
   */
  public static final int SRVR_CMD_PROJECT_OPEN							 = 1052;
  /**
   * Releases open project lock to all system database to get list of 
   * projects to view.  Called as a precursor to create project process.
   */
  public static final int SRVR_CMD_PROJECT_CLOSE						= 1053;


  // User Commands
  /**
   * This is the combined command for getting user and group summary info
   */
  public static final int SRVR_CMD_GET_USERS_AND_GROUPS                 = 2001;
  /**
   * These are bit values, not command codes, and 0x01 and 0x02 equal the session handshake codes
   * above, so they can be told apart from those only by context. BOTH is the union of the other
   * two (0x01 | 0x02 == 0x03), so a bit test for either single kind also matches BOTH.
   */
  public static final int SRVR_CMD_GET_USERSONLY                        = 0x01;
  public static final int SRVR_CMD_GET_GROUPSONLY                       = 0x02;
  public static final int SRVR_CMD_GET_BOTH_USERS_AND_GROUPS            = 0x03;
  /**
   * Retrieves list of users with their emails.
   */
  public static final int SRVR_CMD_GET_EMAIL_USERS                       = 2003;
  /**
   * Retrieves user's personal information.  Administrator or self only.
   */
  public static final int SRVR_CMD_GET_USER_PERSONAL_INFO                = 2011;
  /**
   * Updates user's personal information.  Administrator or self only.
   */
  public static final int SRVR_CMD_SET_USER_PERSONAL_INFO                = 2012;
  /**
   * Updates user's Password.  Administrator only.
   */
  public static final int SRVR_CMD_SET_USER_PASSWORD                     = 2013;
  /**
   * Retrieves group's information.  Administrator only.
   */
  public static final int SRVR_CMD_GET_GROUP_INFO                        = 2021;
  /**
   * Adds/Updates a group.  Administrator only.
   */
  public static final int SRVR_CMD_ADD_EDIT_GROUP_INFO                   = 2022;
  /**
   * These sit with SRVR_CMD_ADD_EDIT_GROUP_INFO and reuse the values of the user pair below. 1 and
   * 2 are plain distinct values, not bit flags: ADD | EDIT gives 3, which names neither.
   */
  public static final int SRVR_CMD_ADD_EDIT_GROUP_INFO_ADD               = 1;
  public static final int SRVR_CMD_ADD_EDIT_GROUP_INFO_EDIT              = 2;
  /**
   * Deletes a group.  Administrator only.
   */
  public static final int SRVR_CMD_DROP_GROUP                            = 2023;
  /**
   * Retrieves user's information.  Administrator only.
   */
  public static final int SRVR_CMD_GET_USER_INFO                         = 2024;
  /**
   * Adds/Updates a user.  Administrator only.
   */
  public static final int SRVR_CMD_ADD_EDIT_USER_INFO                    = 2025;
  /**
   * These have the same values as the group ADD/EDIT pair above, so a comparison against either
   * pair behaves the same.
   */
  public static final int SRVR_CMD_ADD_EDIT_USER_INFO_ADD                = 1;
  public static final int SRVR_CMD_ADD_EDIT_USER_INFO_EDIT               = 2;
  /**
   * Deletes a user.  Administrator only.
   */
  public static final int SRVR_CMD_DROP_USER                             = 2026;
  /**
   * Retrieves minimum password length.  Administrator only.
   */
  public static final int SRVR_CMD_GET_MIN_PASSWORD_LENGTH               = 2027;
  /**
   * Locks, Unlocks a user.  Administrator only.
   */
  public static final int SRVR_CMD_USER_ADMIN_OPERATION                  = 2028;
  /**
   * The operation values are not contiguous (1 to 4, then 11 for FORCE_LOGOUT). They cannot index
   * a four- or five-entry array or be range-checked as 1..5.
   */
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_UNLOCK           = 1;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_REACTIVATE       = 2;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_SUSPEND          = 3;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_FORCE_PASSWORD_CHANGE = 4;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_FORCE_LOGOUT     = 11;
  /**
   * Checks user's access on given folder/item.
   */
  public static final int SRVR_CMD_ACCESS_CHECK                          = 2029;
  /**
   * Tests user's access.  Administrator only.
   */
  public static final int SRVR_CMD_ACCESS_TEST                           = 2030;
  /**
   * Retrieves server's transaction log details.
   */
  public static final int SRVR_CMD_GET_SERVER_LOG                        = 2031;
  /**
   * Retrieves server's configuration info for remote admin.  Admin only.
   */
  public static final int SRVR_CMD_GET_SERVER_CONFIG                     = 2032;
  /**
   * Allows remote configuration of server.  Requires Admin access.
   */
  public static final int SRVR_CMD_SET_SERVER_CONFIG                     = 2033;
  /**
   * Retrieves security ACL for server.  Requires Admin access.
   */
  public static final int SRVR_CMD_GET_SERVER_ACL	                     = 2034;
  /**
   * Deletes security ACL for server.  Requires Admin access.
   */
  public static final int SRVR_CMD_DROP_SERVER_ACL	                     = 2035;
  /**
   * Updates or adds security ACL for server.  Requires Admin access.
   */
  public static final int SRVR_CMD_SET_SERVER_ACL		                 = 2036;
  /**
   * Retrieves system security policy.  Requires Admin access.
   */
  public static final int SRVR_CMD_GET_SYSTEM_POLICY	                 = 2037;
  /**
   * Modifies system security policy.  Requires Admin access.
   */
  public static final int SRVR_CMD_SET_SYSTEM_POLICY	                 = 2038;
  /**
   * Returns security log data.  Requires Admin access.
   */
  public static final int SRVR_CMD_GET_SECURITY_LOG	                     = 2039;
  /**
   * Locks server out to all except admin
   */
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE	             = 2041;
  /**
   * Only two modes are defined. Both values also appear as session and ADD/EDIT codes in this
   * class, so they are meaningful only alongside this command.
   */
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE_LOCK          = 1;
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE_UNLOCK        = 2;

  // General Interface Commands
  /**
   * Retrieves list of components on component catalog server.
   */
  public static final int SRVR_CMD_GET_COMPONENT_LIST                    = 2050;

  /**
   * Test server handler handling of uncaught RuntimeException.
   */
  public static final int SRVR_CMD_TEST_COMMAND_EXCEPTION_1              = 65000;

  /**
   * Test server handler handling of remote exception.
   */
  public static final int SRVR_CMD_TEST_COMMAND_EXCEPTION_2              = 65001;

}

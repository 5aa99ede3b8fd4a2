package com.caltalix.starteam.vts.commands;

/**
 * The <code>TaskCommands</code> class is used to contain the set of constants which are used
 * as part of the Task-specific pickles layer.
 */
public final class TaskCommands
{
  /**
   * Get work records for user
   */
  public static final int TASK_CMD_GET_WORKRECS                          = 10402;
  /**
   * Add work record
   */
  public static final int TASK_CMD_ADD_WORKREC                           = 10403;
  /**
   * Update work record
   */
  public static final int TASK_CMD_UPDATE_WORKREC                        = 10404;
  /**
   * Delete work record.
   */
  public static final int TASK_CMD_DELETE_WORKREC                        = 10405;
  /**
   * Delete task predecesor
   */
  public static final int TASK_CMD_DELETE_TASK_PREDECESSOR               = 10408;
  /**
   * Get task dependencies (i.e. predecessors and successors)
   */
  public static final int TASK_CMD_GET_TASK_DEPENDENCIES                 = 10409;
  /**
   * These selectors start at 0, unlike the 1-based selectors in ServerCommands. A zero here picks
   * predecessors; it does not mean "unset".
   */
  public static final int TASK_CMD_GET_TASK_PARAM_PREDECESSORS           = 0;
  public static final int TASK_CMD_GET_TASK_PARAM_SUCCESSORS             = 1;
  /**
   * Add task predecesor
   */
  public static final int TASK_CMD_ADD_TASK_PREDECESSOR                  = 10410;
  /**
   * Update task predecesor
   */
  public static final int TASK_CMD_UPDATE_TASK_PREDECESSOR               = 10411;
  /**
   * Convenient handler for all commands requested from work updater page.
   */
  public static final int TASK_CMD_UPDATE_PARAM_WORK_UPDATE              = 102;
  /**
   * Sub-commands 0 to 2 are grouped under code 102, which lies far below the 10402-10411 range of
   * the other task commands.
   */
  public static final int TASK_CMD_UPDATE_PARAM_WORK_COMMAND_ADD         = 0;
  public static final int TASK_CMD_UPDATE_PARAM_WORK_COMMAND_UPDATE      = 1;
  public static final int TASK_CMD_UPDATE_PARAM_WORK_COMMAND_DELETE      = 2;

}

package com.caltalix.starteam;

/**
 * The names of the types of a server. Get the instance of a server from
 * {@link Server#getTypeNames}.
 */
public class TypeNames
{
    public final String AUDIT = "Audit";
    public final String CHANGEREQUEST = "ChangeRequest";
    public final String CHANGE_REQUEST = "ChangeRequest";
    public final String FILE = "File";
    public final String FOLDER = "Folder";
    public final String LABEL = "Label";
    public final String PROJECT = "Project";
    public final String PROMOTIONSTATE = "PromotionState";
    public final String TASK = "Task";
    public final String TASKDEPENDENCY = "Dependencies";
    public final String TOPIC = "Topic";
    public final String USER = "User";
    public final String VIEW = "View";

    TypeNames() {}
}

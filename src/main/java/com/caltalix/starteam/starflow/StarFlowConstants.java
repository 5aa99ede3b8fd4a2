package com.caltalix.starteam.starflow;

import java.util.ArrayList;

public class StarFlowConstants
{
	public final static String RESOURCE_PROJECT_NAME = "StarFlow Extensions"; // the name of the project where resources are stored
	public final static String DEFAULT_PROJECT_ROOT = "c:\\" + RESOURCE_PROJECT_NAME; // the root path used when creating the resource project
	public final static String PROJECT_DESCRIPTION = "This project holds resources used by the StarFlow Extensions to StarTeam."; // the description of the resource project
	public final static String SAMPLE_FOLDER_NAME = "Samples"; // the name of the folder that holds sample files
	public final static String RESOURCE_FOLDER_NAME = "Projects"; // the name of the folder that holds resource files

	public final static String STARFLOW_STATUS_FIELD_NAME = "Usr_StarFlowStatus";
	public final static String STARFLOW_STATUS_DISPLAY_NAME = "Workflow Status";

	public final static String GROUPS_FILE_NAME = "groups.xml";
	public final static String WORKFLOW_RESOURCE_EXTENSION = ".Workflow.xml";		
	public final static String PROPERTY_EDITOR_LAUNCH_DESCRIPTOR_EXTENSION = ".propertyeditor.xml"; // property editor launch descriptor


	//XML element names.
    public final static String STEP_ELEMENT_NODE_NAME       = "step";
    public final static String LIST_ELEMENT_NODE_NAME       = "listvalue";
    public final static String ENUM_ELEMENT_NODE_NAME       = "enumvalue";
    public final static String SIDE_EFFECT_ELEMENT_NODE_NAME= "sideeffect";
	public final static String[] MULTIVALUED_SETUP_FIELDS = new String[] {"HistoryFields", "CryptoAccess", "CryptoAccessResolved"};
	public final static String[] MULTIVALUED_STEP_FIELDS = new String[] {"Checklist", "Notify", "NotifyResolved", "Authorized", "AuthorizedResolved",
			"Exception", "NextStep", "StatusNotify", "ValidateFields", "DisableControls", "HideControls"};

	public final static ArrayList MULTIVALUED_FIELDS = new ArrayList();
	static
	{
		for( int i = 0; i < MULTIVALUED_SETUP_FIELDS.length; i++ )
			MULTIVALUED_FIELDS.add( MULTIVALUED_SETUP_FIELDS[i] );

		for( int i = 0; i < MULTIVALUED_STEP_FIELDS.length; i++ )
			MULTIVALUED_FIELDS.add( MULTIVALUED_STEP_FIELDS[i] );

	}
}

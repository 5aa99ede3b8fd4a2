/*
 * Command-line tool that exports the server's user-group tree as XML and stores it as groups.xml
 * in the Projects folder of the extensions project. main parses one user:password@host:port
 * argument, connects, finds the top-level group and builds a DOM whose groups root wraps the
 * recursive output of buildXML. The document is serialized to UTF-8 in memory. The bytes are then
 * checked in as a new revision of an existing groups.xml, or added as a new file. A missing
 * project or folder prints a message and exits with status 1; no top-level group throws a
 * RuntimeException.
 */
package com.caltalix.starteam.starflow;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.UserAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is a tool that converts a group set into an XML file
 * and places it into the StarFlow Extensions project's Projects folder.
 */
public class GroupConverter
{
  private static final boolean DEBUG_ON = false;

  public static void main( String [] args ) throws Exception
  {
    // Exactly one argument is accepted; any other count prints the usage line and exits with
    // status 0.
    if( args.length != 1 )
    {
      System.out.println( "usage: GroupConverter user:password@host:port" );
      System.exit( 0 );
    }
    // The URL is taken apart and rebuilt with the project name as its path. Integer.parseInt makes
    // a non-numeric port fail with NumberFormatException before any connection.
    StarTeamURL url = new StarTeamURL( args[0] );
    Server server = StarTeamFinder.openServer( url.getUserName() + ":" +
                                               url.getPassword() + "@" +
                                               url.getHostName() + ":" +
                                               Integer.parseInt( url.getPort() ) + "/" +
                                               "StarFlow Extensions" );

    ServerAdministration admin = server.getAdministration();
    GroupAccount rootGroup = null;
    GroupAccount [] groups = admin.getGroupAccounts();
    // The root is the first group with no parent; if several have none, only the first one is
    // exported.
    for( int i = 0; i < groups.length; i++ )
    {
      if( groups[i].getParent() == null )
      {
        rootGroup = groups[i];
        break;
      }
    }
    if( rootGroup == null )
    {
      throw new RuntimeException( "Could not find top-level user group" );
    }
    // Resulting shape, for example: a groups element holding one group element (name, gid), which
    // holds nested group elements and user elements (name, uid).
    DocumentImpl doc = new DocumentImpl();
    Element root = doc.createElement( "groups" );
    doc.appendChild( root );
    root.appendChild( buildXML( rootGroup, doc ) );
    //  get the extensions project so the file can be stored there
    Project project = StarTeamFinder.openProject( url.getUserName() + ":" +
                                                  url.getPassword() + "@" +
                                                  url.getHostName() + ":" +
                                                  Integer.parseInt( url.getPort() ) + "/" +
                                                  "StarFlow Extensions" );
    // This check runs before anything is written, so a missing project leaves the server
    // unchanged.
    if( project == null )
    {
      StringBuffer errSB = new StringBuffer();
      errSB.append( "Server at " );
      errSB.append( url.getHostName() );
      errSB.append( ":" );
      errSB.append( url.getPort() );
      errSB.append( " does not have a " );
      errSB.append( "StarFlow Extensions" );
      errSB.append( " project.  Please create one before proceeding" );
      System.out.println( errSB.toString() );
      System.exit( 1 );
    }
    // The third argument turns on indenting. Serializing into a byte buffer lets the same bytes
    // feed either the check-in or the add call below.
    OutputFormat format = new OutputFormat( doc, "UTF-8", true );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XMLSerializer serializer = new XMLSerializer( out, format );
    serializer.asDOMSerializer();
    serializer.serialize( doc.getDocumentElement() );
    // place file in Projects folder
    Folder folder = StarTeamFinder.findFolder( project.getDefaultView().getRootFolder(),
                                               "Projects" );
    if( folder == null )
    {
      System.out.println( "StarFlow Extensions project does not have a Projects folder." +
                          "  Please create one before proceeding" );
      System.exit( 1 );
    }
    Item [] files = folder.getItems( "File" );
    File existingVersion = null;
    // There is no break, so if several files share the name, the last one found is the one
    // updated.
    for( int i = 0; i < files.length; i++ )
    {
      if( ( (File)files[i] ).getName().equals( "groups.xml" ) )
      {
        existingVersion = (File)files[i];
      }
    }
    ByteArrayInputStream in = new ByteArrayInputStream( out.toByteArray() );
    // An existing file gets a new revision with the comment "Newer version"; otherwise a new file
    // is created with the name and description given.
    if( existingVersion != null )
    {
      existingVersion.checkinFromStream( in, "Newer version",
                                         3, true );
    }
    else
    {
      File file = new File( folder );
      file.addFromStream( in, "groups.xml",
                          "Groups description", "", 3, true );
    }
  }

  /**
   * Traverses the given group and creates an XML representation of
   * the group, modifying given document.
   */
  private static Element buildXML( GroupAccount group, Document doc )
  {
    // Recurses depth-first: each group's subgroup elements come before its user elements, so
    // nesting in the XML mirrors the group tree.
    Element result = doc.createElement( "group" );
    // Group names are trimmed, while user names below are written as returned.
    result.setAttribute( "name", group.getName().trim() );
    result.setAttribute( "gid", String.valueOf( group.getID() ) );
    GroupAccount [] children = group.getSubGroupAccounts();
    for( int i = 0; i < children.length; i++ )
    {
      result.appendChild( buildXML( children[i], doc ) );
    }
    UserAccount [] users = group.getUserAccounts();
    for( int i = 0; i < users.length; i++ )
    {
      Element user = doc.createElement( "user" );
      user.setAttribute( "name", users[i].getName() );
      user.setAttribute( "uid", String.valueOf( users[i].getID() ) );
      result.appendChild( user );
    }
    return result;
  }
}

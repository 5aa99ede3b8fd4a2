/*
 * Runs GroupConverter against a local server whose repository lives in a temporary folder. The
 * success path runs in-process and reads groups.xml back by checking it out into memory and
 * parsing it with DOM. The two error paths run the converter in a separate JVM, then check its
 * exit code and the log file written in the working folder. Each test uses its own port and
 * repository so the servers do not clash.
 */
package com.caltalix.starteam.starflow;

import static com.caltalix.starteam.starflow.StarFlowServer.createFolder;
import static com.caltalix.starteam.starflow.StarFlowServer.createProject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.UserAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GroupConverterTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The top group with its sub-groups and users lands as groups.xml in the extensions project; a
   * later run checks in a new revision of the same file.
   */
  @Test
  public void writesTheGroupTreeAsGroupsXml() throws Exception
  {
    // Each test in this class uses a different port, 49302 to 49304.
    int port = 49302;
    // The converter takes one argument of the form user:password@host:port.
    String[] args = {"Administrator:Administrator@localhost:" + port};
    Server s = StarFlowServer.logOn(tmp.newFolder("repo"), port);
    Project ext = createProject(s, "StarFlow Extensions", tmp.newFolder("work"));
    Folder projects = createFolder(ext.getDefaultView().getRootFolder(), "Projects");

    GroupConverter.main(args);

    // The top group is the first group returned that has no parent.
    GroupAccount top = null;
    for (GroupAccount g : s.getAdministration().getGroupAccounts())
      if (top == null && g.getParent() == null)
        top = g;
    // The test relies on the top group having a sub-group and that sub-group having a user.
    GroupAccount sub = top.getSubGroupAccounts()[0];
    UserAccount user = sub.getUserAccounts()[0];

    Element root = groupsXml(projects);
    assertEquals("groups", root.getTagName());
    // getElementsByTagName searches all descendants in document order, so item(0) is the top group
    // here and the first nested group in the next lookup.
    Element g = (Element) root.getElementsByTagName("group").item(0);
    assertEquals(top.getName(), g.getAttribute("name"));
    assertEquals(String.valueOf(top.getID()), g.getAttribute("gid"));
    Element g2 = (Element) g.getElementsByTagName("group").item(0);
    assertEquals(sub.getName(), g2.getAttribute("name"));
    Element u = (Element) g2.getElementsByTagName("user").item(0);
    assertEquals(user.getName(), u.getAttribute("name"));
    assertEquals(String.valueOf(user.getID()), u.getAttribute("uid"));

    // Adding a group under the top group and running again checks that the file follows the
    // server's current groups.
    GroupAccount added = new GroupAccount(s);
    added.setName("Reviewers");
    added.setParent(top);
    added.update();
    GroupConverter.main(args);

    // Still a single file in the folder, so the second run checked in a new revision instead of
    // adding a second groups.xml.
    assertEquals(1, projects.getItems("File").length);
    NodeList groups = groupsXml(projects).getElementsByTagName("group");
    // Three groups now: top, its first sub-group and Reviewers, which is third in document order.
    assertEquals(3, groups.getLength());
    assertEquals("Reviewers", ((Element) groups.item(2)).getAttribute("name"));
  }

  static Element groupsXml(Folder projects) throws Exception
  {
    // Refreshes the folder's file list so that a revision checked in since the last lookup is
    // found.
    projects.refreshItems("File", null, 0);
    File groups = StarTeamFinder.findFile(projects, "groups.xml", true);
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    groups.checkoutToStream(content, 0, false);
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(content.toByteArray())).getDocumentElement();
  }

  /** Without the extensions project it says so and exits 1. */
  @Test
  public void exitsWhenTheExtensionsProjectIsMissing() throws Exception
  {
    int port = 49303;
    java.io.File repo = tmp.newFolder("repo");
    // Logging on and disconnecting creates the repository without any extensions project.
    StarFlowServer.logOn(repo, port).disconnect();
    java.io.File work = tmp.newFolder("work");
    // The child JVM reaches the same repository through the system property; its output goes to
    // GroupConverter.log in the working folder.
    Process p = StarFlowServer.start(work, new String[] {"-Dstarteam.repository.dir=" + repo},
        GroupConverter.class.getName(), new String[] {"Administrator:Administrator@localhost:" + port});
    // Up to 60 seconds for the process to end; it must exit with code 1.
    assertEquals(1, StarFlowServer.waitFor(p, 60));
    String log = new String(Files.readAllBytes(new java.io.File(work, "GroupConverter.log").toPath()), "UTF-8");
    // The log becomes the assertion message, so a failure shows what the converter printed.
    assertTrue(log, log.contains("Server at localhost:" + port
        + " does not have a StarFlow Extensions project.  Please create one before proceeding"));
  }

  /** Without the Projects folder in the extensions project it says so and exits 1. */
  @Test
  public void exitsWhenTheProjectsFolderIsMissing() throws Exception
  {
    int port = 49304;
    java.io.File repo = tmp.newFolder("repo");
    Server s = StarFlowServer.logOn(repo, port);
    // The extensions project exists but has no Projects folder, which is the case this test
    // targets.
    createProject(s, "StarFlow Extensions", tmp.newFolder("ext"));
    s.disconnect();
    java.io.File work = tmp.newFolder("work");
    Process p = StarFlowServer.start(work, new String[] {"-Dstarteam.repository.dir=" + repo},
        GroupConverter.class.getName(), new String[] {"Administrator:Administrator@localhost:" + port});
    assertEquals(1, StarFlowServer.waitFor(p, 60));
    String log = new String(Files.readAllBytes(new java.io.File(work, "GroupConverter.log").toPath()), "UTF-8");
    assertTrue(log, log.contains("StarFlow Extensions project does not have a Projects folder."
        + "  Please create one before proceeding"));
  }
}

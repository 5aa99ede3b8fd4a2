/*
 * Builds an extensions project holding an empty starflow-extensions.jar, a property editor
 * descriptor and a compiled editor jar, then starts Bootstrap in its own JVM. The editor appends
 * each call's arguments as one line to a file, which the test polls for. FormServer and Locator
 * processes started afterwards must each exit 0, with their arguments appearing as the second and
 * third lines.
 */
package com.caltalix.starteam.starflow.formserver;

import static com.caltalix.starteam.starflow.StarFlowServer.addFile;
import static com.caltalix.starteam.starflow.StarFlowServer.createFolder;
import static com.caltalix.starteam.starflow.StarFlowServer.createProject;
import static com.caltalix.starteam.starflow.StarFlowServer.editorJar;
import static com.caltalix.starteam.starflow.StarFlowServer.jar;
import static com.caltalix.starteam.starflow.StarFlowServer.start;
import static com.caltalix.starteam.starflow.StarFlowServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.starflow.StarFlowServer;
import com.caltalix.starteam.starflow.locator.Bootstrap;
import com.caltalix.starteam.starflow.locator.Locator;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FormServerTest
{
  /**
   * A port used by no other test in these classes.
   */
  static final int PORT = 49301;

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Bootstrap fetches the form server's code from the server and serves; the editor the server
   * project names runs with the arguments. A FormServer and a Locator started later hand their
   * arguments to it through formserver.lck and end with its code.
   */
  @Test
  public void launchesTheServersEditorAndForwardsLaterLaunches() throws Exception
  {
    File repo = tmp.newFolder("repo");
    File work = tmp.newFolder("work");
    // The editor writes here, reading the path from the editor.out property passed to every
    // process.
    File out = new File(tmp.getRoot(), "editor.out");
    Server s = StarFlowServer.logOn(repo, PORT);
    Project ext = createProject(s, "StarFlow Extensions", work);
    Folder projects = createFolder(ext.getDefaultView().getRootFolder(), "Projects");
    // A jar with a manifest and no entries.
    addFile(projects, "starflow-extensions.jar", jar(new String[0], new byte[0][]));
    // The descriptor maps the editor name Editor to class fsedit.Editor, loaded from editor.jar in
    // the same folder.
    addFile(projects, "Editor.propertyeditor.xml", ("<propertyeditor><javaclass name=\"fsedit.Editor\">"
        + "<jar name=\"editor.jar\"/></javaclass></propertyeditor>").getBytes("UTF-8"));
    addFile(projects, "editor.jar", editorJar(tmp.newFolder("editor")));
    createProject(s, "Proj", work);
    // Disconnecting before the child processes start, which open the repository through their own
    // connections.
    s.disconnect();

    // All three processes share these properties, including a separate user home.
    String[] props = {"-Dstarteam.repository.dir=" + repo, "-Duser.home=" + tmp.newFolder("home"),
        "-Deditor.out=" + out};
    String url = "Administrator:Administrator@localhost:" + PORT + "/Proj/Proj/";
    // The first argument names the editor descriptor; the rest are passed on to the editor.
    Process server = start(work, props, Bootstrap.class.getName(), new String[] {"Editor", "edit", "-p", url, "7"});
    try
    {
      // Waits for the first editor line, or fails with Bootstrap's log if the process ends first.
      waitForLines(out, 1, server, new File(work, "Bootstrap.log"));
      assertTrue(new File(work, "starflow-extensions.jar").exists());
      assertTrue(new File(work, "formserver.lck").exists());

      assertEquals(0, waitFor(start(work, props, FormServer.class.getName(),
          new String[] {"Editor", "read", "-p", url, "8"}), 60));
      assertEquals(0, waitFor(start(work, props, Locator.class.getName(),
          new String[] {"Editor", "add", "-p", url}), 60));
      // Three lines in launch order show that both later launches reached the running server.
      assertEquals(Arrays.asList("edit -p " + url + " 7", "read -p " + url + " 8", "add -p " + url),
          Files.readAllLines(out.toPath()));
    }
    finally
    {
      // The server process is stopped even if an assertion failed, and given up to 30 seconds to
      // end.
      server.destroy();
      waitFor(server, 30);
    }
  }

  /**
   * Polls up to 600 times at 100 ms, about 60 seconds, treating a missing file as zero lines. It
   * stops early once the process has died and then fails with the log's contents, or an empty
   * string if there is no log.
   */
  static void waitForLines(File file, int lines, Process p, File log) throws Exception
  {
    for (int i = 0; i < 600; i++)
    {
      if ((file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList()).size() >= lines)
        return;
      if (!p.isAlive())
        break;
      Thread.sleep(100);
    }
    throw new AssertionError("no editor run; log:\n" + (log.exists() ? new String(Files.readAllBytes(log.toPath())) : ""));
  }
}

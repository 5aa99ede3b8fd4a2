/*
 * Checks PropertyEditorCommand's parsing, where the first constructor argument is the command name
 * and the rest are options followed by item IDs, along with the commands it refuses. Two tests use
 * a server in a temporary repository: one opens it from a command's -p URL and checks that the
 * connection is encrypted, the other clears a change request property through ItemWrapper.
 */
package com.caltalix.starteam.starflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyEditorCommandTest
{
  /**
   * The -p URL has the form user:password@host:port/project/view/.
   */
  static final String URL = "joe:pw@host:49201/Proj/View/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void readsOptionsThenItemIDs()
  {
    // -current sets the current item offset to 5; the trailing numbers 12 and 13 are the item IDs.
    PropertyEditorCommand edit = new PropertyEditorCommand("edit",
        new String[] {"-p", URL, "-current", "5", "12", "13"});
    assertEquals("Proj", edit.getProject());
    assertEquals("View", edit.getView());
    assertEquals("joe", edit.getUser());
    assertEquals("pw", edit.getPassword());
    assertEquals(5, edit.getCurrentItemOffset());
    assertArrayEquals(new int[] {12, 13}, edit.getItemIDs());

    // /P is accepted in place of -p; -parent gives the parent VMID, 7 here.
    PropertyEditorCommand add = new PropertyEditorCommand("add", new String[] {"/P", URL, "-parent", "7"});
    assertEquals(7, add.getParentVMID());
    // With no IDs given the command still returns an array, empty rather than null.
    assertEquals(0, add.getItemIDs().length);
  }

  /** A URL naming only the project names no view, so the default view is meant. */
  @Test
  public void aProjectOnlyURLNamesNoView()
  {
    assertNull(new PropertyEditorCommand("edit", new String[] {"-p", "joe:pw@host:49201/Proj", "12"}).getView());
  }

  /** The credentials of the URL do not go to the server in the clear. */
  @Test
  public void opensTheServerWithEncryption() throws Exception
  {
    // openServer finds the repository through this property, so it must be set before the call.
    System.setProperty("starteam.repository.dir", tmp.newFolder("repo").getPath());
    Server s = PropertyEditorCommand.openServer(new PropertyEditorCommand("edit",
        new String[] {"-p", "Administrator:Administrator@localhost:49311/Proj/Proj/", "12"}));
    assertTrue(s.isLoggedOn());
    // The encryption reported by the server must not be the NULL algorithm.
    assertNotEquals(EncryptionAlgorithm.NULL.unwrap(), s.unwrap().getServerInfo().getEncryption());
    s.disconnect();
  }

  /** The item an editor wraps takes null to clear a property, and saves it cleared. */
  @Test
  public void anEditedPropertyCanBeCleared() throws Exception
  {
    Server s = StarFlowServer.logOn(tmp.newFolder("repo"), 49312);
    ChangeRequest cr = new ChangeRequest(StarFlowServer.createProject(s, "P", tmp.newFolder("work")).getDefaultView().getRootFolder());
    cr.setSynopsis("Crash");
    cr.setDescription("On start");
    cr.update();
    ItemWrapper item = new ItemWrapper(cr, null, "Status");
    // Putting null marks the property dirty and reads back as null before any save.
    item.put("Description", null);
    assertTrue(item.isDirty("Description"));
    assertNull(item.get("Description"));
    item.update();
    cr.refresh();
    // After the save and a refresh from the server, the cleared description reads as an empty
    // string.
    assertEquals("", cr.getDescription());
    s.disconnect();
  }

  /** Only edit and read take item IDs, only read a view configuration, and -p is required. */
  @Test
  public void refusesWhatTheCommandDoesNotTake()
  {
    // Three refused cases: add given an item ID, edit given a view configuration, and add without
    // -p.
    String[][] bad = {
        {"add", "-p", URL, "12"},
        {"edit", "-p", URL, "-cfgl", "L1", "12"},
        {"add", "-current", "5"}};
    for (String[] args : bad)
    {
      // The first entry is the command name; the rest are copied out as the options.
      String[] rest = new String[args.length - 1];
      System.arraycopy(args, 1, rest, 0, rest.length);
      try
      {
        new PropertyEditorCommand(args[0], rest);
        // Reached only if the constructor accepted the arguments; the joined command line names
        // the case.
        fail(String.join(" ", args));
      }
      catch (IllegalArgumentException expected)
      {
      }
    }
  }
}

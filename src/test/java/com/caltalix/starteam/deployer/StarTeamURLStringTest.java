package com.caltalix.starteam.deployer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;
import org.junit.Test;

public class StarTeamURLStringTest
{
  @Test
  public void splitsTheURLIntoItsPortions() throws Exception
  {
    StarTeamURLString url = new StarTeamURLString("sbdeployer://joe:pw@host:49201/Proj/View/src/lib/a.jar");
    assertEquals("joe:pw", url.getAuthenticationPortion());
    assertEquals("pw", url.getPassword());
    assertEquals("host", url.getHost());
    assertEquals(49201, url.getPort());
    assertEquals("Proj", url.getProjectPortion());
    assertEquals("View", url.getViewPortion());
    assertEquals("/src/lib/", url.getFolderPortion());
    assertEquals("a.jar", url.getItemPortion());
    assertEquals("sbdeployer://joe:pw@host:49201/", url.getServerURLString());
    assertEquals("Proj/View/src/lib/a.jar", url.getServerRelativePortion());

    assertEquals("sbdeployer://joe@host:49201/Proj/View/src/lib/a.jar", url.cloneWithoutPassword().toString());
    assertEquals("sbdeployer://host:49201/Proj/View/src/lib/a.jar", url.cloneWithoutUserInfo().toString());
    assertEquals("sbdeployer://joe:pw@host:49201/Proj/View/src/lib/", url.cloneAsFolderURL().toString());
    assertEquals("sbdeployer://joe:pw@host:49201/Proj/View/", url.cloneAsViewURL().toString());
    assertEquals("sbdeployer://joe:pw@host:49201/Proj/", url.cloneAsProjectURL().toString());
    assertEquals("sbdeployer://joe:pw@host:49201/", url.cloneAsServerURL().toString());

    // a view, its root folder and a file in the root folder
    StarTeamURLString view = new StarTeamURLString("sbdeployer://host:1/Proj/View/");
    assertNull(view.getFolderPortion());
    StarTeamURLString root = new StarTeamURLString("sbdeployer://host:1/Proj/View//");
    assertEquals("/", root.getFolderPortion());
    assertNull(root.getItemPortion());
    assertFalse(view.equals(root));
    StarTeamURLString file = new StarTeamURLString("sbdeployer://host:1/Proj/View/a.jar");
    assertEquals("/", file.getFolderPortion());
    assertEquals(root, file.cloneAsFolderURL());
  }

  /** The hash leaves the user out, so a cache lookup without user info finds an entry with it. */
  @Test
  public void comparesNamesWithoutCaseAndHashesWithoutUser() throws Exception
  {
    StarTeamURLString a = new StarTeamURLString("sbdeployer://joe@Host:1/Proj/View/");
    StarTeamURLString b = new StarTeamURLString("sbdeployer://joe@host:1/PROJ/view/");
    StarTeamURLString anon = new StarTeamURLString("sbdeployer://host:1/proj/view/");
    assertEquals(a, b);
    assertEquals(a.hashCode(), anon.hashCode());
    assertFalse(a.equals(anon));
    assertEquals(anon, a.cloneWithoutUserInfo());
    assertFalse(a.equals(new StarTeamURLString("sbdeployer://joe@host:2/Proj/View/")));
  }

  @Test
  public void refusesOtherSchemesAndMissingPorts()
  {
    for (String bad : new String[] {"http://host:1/", "sbdeployer://host/Proj/", "sbdeployer://host:x/"})
    {
      try
      {
        new StarTeamURLString(bad);
        fail(bad);
      }
      catch (MalformedURLException expected)
      {
      }
    }
  }
}

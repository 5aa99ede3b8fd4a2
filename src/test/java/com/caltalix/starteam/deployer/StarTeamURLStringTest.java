/*
 * Checks StarTeamURLString parsing and identity. Equality ignores case in host, project and view
 * but not user info, port or a trailing root-folder slash, while hashCode leaves user info out.
 * The constructor rejects another scheme, a missing port or a non-numeric port with
 * MalformedURLException.
 */
package com.caltalix.starteam.deployer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;
import org.junit.Test;

public class StarTeamURLStringTest
{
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
    // Only the port differs, 1 against 2, and that is enough for inequality.
    assertFalse(a.equals(new StarTeamURLString("sbdeployer://joe@host:2/Proj/View/")));
    // a view and its root folder
    assertFalse(anon.equals(new StarTeamURLString("sbdeployer://host:1/proj/view//")));
  }

  @Test
  public void refusesOtherSchemesAndMissingPorts()
  {
    // fail runs only if the constructor accepted the string, and it names that string.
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

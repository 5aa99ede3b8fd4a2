/*
 * Runs a fake credential helper on a free local port that accepts one connection, records the
 * request's header lines up to the first blank line and answers with a user-name header. The
 * helper's port is written as a binary int into the port file under a temporary user.home, and
 * fetchUserName must return the name from the reply. A second test checks that, without the
 * setting, the toolbar counts as not installed.
 */
package com.caltalix.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The toolbar client asks a local credential helper for the user name of a server, over the port
 * that the helper's port file names.
 */
public class SBToolbarIFTest
{
    @Test
    public void fetchesUserNameFromLocalHelper() throws Exception
    {
        String oldHome = System.getProperty("user.home");
        File home = Files.createTempDirectory("toolbar").toFile();
        // Port 0 takes any free port; backlog 1, bound to the local host address.
        final ServerSocket helper = new ServerSocket(0, 1, InetAddress.getLocalHost());
        final List<String> request = new ArrayList<String>();
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Socket s = helper.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    // The request ends at a blank line or at end of stream.
                    for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine())
                        request.add(line);
                    Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
                    // Lines end in CRLF, and the blank line ends the reply.
                    out.write("user-name: ann\r\n\r\n");
                    out.flush();
                    s.close();
                }
                catch (Exception e)
                {
                    // An error is recorded in the request list, so it shows in the failing
                    // assertion below.
                    request.add(e.toString());
                }
            }
        });
        t.start();
        try
        {
            System.setProperty("user.home", home.getPath());
            // the helper's port file: a binary int in the file the client names under user.home
            DataOutputStream port = new DataOutputStream(new FileOutputStream(
                new File(home, "Local Settings\\Application Data\\Caltalix\\SBToolbar\\.SBToolbarPort")));
            // writeInt writes four bytes, high byte first.
            port.writeInt(helper.getLocalPort());
            port.close();

            // The host and port are sent together as host@49201.
            assertEquals("ann", SBToolbarIF.fetchUserName("host", "49201"));
            // Joining the helper thread makes sure its recorded lines are complete and visible
            // before they are read.
            t.join(5000);
            assertEquals("request: get-credentials", request.get(0));
            assertTrue(request.contains("server-name: host@49201"));
            assertTrue(request.contains("server-type: StarTeam"));
        }
        finally
        {
            // The real home is restored and the helper socket closed even if an assertion failed.
            System.setProperty("user.home", oldHome);
            helper.close();
        }
    }

    /** Without the registry library and without the starteam.toolbar.exe setting, there is no toolbar. */
    @Test
    public void notInstalledWithoutRegistryOrSetting()
    {
        // Clearing the setting leaves the registry library as the only remaining way to find the
        // toolbar.
        System.clearProperty("starteam.toolbar.exe");
        assertFalse(SBToolbarIF.sbToolbarIsInstalled());
    }
}

package com.caltalix.starteam.starflow.locator;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.View;
import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.DeployerBootstrap;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.StarTeamURLString;
import com.caltalix.starteam.deployer.standard.DefaultClassLoaderFactory;
import com.caltalix.starteam.deployer.standard.ManuallyRefreshable;
import com.caltalix.starteam.starflow.PropertyEditorCommand;
import com.caltalix.starteam.starflow.Workflow;
import com.caltalix.starteam.starflow.formserver.FormServer;
import com.caltalix.util.Platform;
import com.caltalix.util.UTF8;
import com.caltalix.util.errorhandling.NestedException;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Locates workflows, property editor descriptors and related resources
 *  for StarFlow extensions on a server, and launches alternate property
 *  editors described by those resources.
 *  <p>
 *  Also serves as a top-level executable: {@link #main(String[])} connects
 *  to the server given on the command line and hands the arguments to a
 *  {@link FormServer}.
 */
public class Locator extends LocatorKernel
{
    /** Builds a Locator that provides access to StarFlow
     * alternate property editor resources for a given server.
     * @param server Live server connection to use to find and
     * retrieve resources.
     */
    public Locator(Server server)
    {
        super(server);
        m_server = server;
    }        
    /** Returns server connection that the Locator references.
     * @return Server connection that the Locator references.
     */
    public Server getServer()
    {
        return m_server;
    }
    /** Returns the Workflow defined for a given item type.
     * @param projectName Name of the project to search for the resource.
     * @param viewName Name of view to search for the resource.
     * @param typeName Type name; the resource "typeName.Workflow.xml" is loaded.
     * @throws IOException If an error occurs while attempting to read the workflow from the
     * underlying resource.
     */
    public Workflow getWorkflow(String projectName, String viewName, String typeName)
        throws IOException
    {
        // The resource name is the type name plus a fixed suffix, so type "Defect" loads
        // "Defect.Workflow.xml".
        String resourceName = typeName + ".Workflow.xml";
        InputStream workflowStream = getResourceAsStream(projectName, viewName, resourceName, false);
        // A missing groups.xml is not an error here; a null stream is passed on to
        // Workflow.createWorkflow as it is.
        InputStream groups = getResourceAsStream(projectName, viewName, "groups.xml", false);
        // Only the workflow stream is required, and both lookups run before this check.
        if (workflowStream == null)
        {
           if (groups != null)
               groups.close();
           throw new RuntimeException(
            "Error locating workflow for " + typeName + " on this server.  " + 
                "This most likely indicates that the server was not properly configured to " +
                "use Alternate Property Editors for " + typeName + " type items.");
        }    
        return Workflow.createWorkflow(workflowStream,groups);
    }

    /** Returns a File object for a resource, searching by project/view name.
     * @param projectName Project containing the resource (or project in which view is located,
     * if a view name is supplied).
     * @param viewName Specific view in which resource is expected to be found.
     * @param resourceName Name of the resource (can be a path)
     * @param caseSensitiveFileNames Use case-sensitive file names.  The 
     * {@link Platform#caseSensitiveFileNames()} 
     * method determines this for the current platform.
     * @return File object for the resource, or null if no such resource can be found.
     * @throws IOException If an error occurs accessing the underlying resource.
     */
    public File getResource(String projectName, String viewName, String resourceName,
        boolean caseSensitiveFileNames) throws IOException
    {
        return super.getResource(projectName, viewName, resourceName, caseSensitiveFileNames);
    }
    /**
     * Returns null when nothing is found; every caller in this class checks for null.
     */
    public InputStream getResourceAsStream(String projectName, String viewName, String resourceName,
        boolean caseSensitiveFileNames) throws IOException
    {
        return super.getResourceAsStream(projectName, viewName, resourceName, caseSensitiveFileNames);
    }
    public com.caltalix.starteam.File locateResourceInStarTeam(String projectName, String viewName,
            String resourceName, boolean caseSensitiveSearch) throws IOException
    {
        return super.locateResourceInStarTeam(projectName, viewName, resourceName, caseSensitiveSearch);
    }
    /** Launches the property editor described by the "apeName.propertyeditor.xml"
     * resource, either as an external process or through a Java entry point.
     * @param apeName Name of the property editor to launch.
     * @param platform Platform name used to select the external invocation target.
     * @param cmd The property editor command to use for launching the editor.
     */
    public void launchPropertyEditor(String apeName, String platform, PropertyEditorCommand cmd) throws
        IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        String typeName = apeName;
        String resourceName = typeName + ".propertyeditor.xml";
        // The lookup is not case-sensitive, matching the getResourceAsStream call below.
        ResourceLocator resourceLocator = getResourceLocator(cmd.getProject(), cmd.getView(), false);
        // A manually refreshable locator is asked to refresh before the descriptor is read; other
        // locators are used as they are.
        if (resourceLocator instanceof ManuallyRefreshable)
        {
            ManuallyRefreshable manuallyRefreshable = (ManuallyRefreshable)resourceLocator;
            manuallyRefreshable.triggerRefresh(0);
        }
        InputStream descriptorStream = getResourceAsStream(cmd.getProject(), cmd.getView(), resourceName, false);
        if (descriptorStream == null)
        {
           throw new RuntimeException("No launch descriptor found for " + typeName + " property editor.  " + 
                "This most likely indicates that the server was not properly configured to use " +
                "Alternate Property Editors for " + typeName + " type items.");
        }    
        PropertyEditorDescriptor descriptor = PropertyEditorDescriptor.load(descriptorStream); 
        PropertyEditorDescriptor.ExternalInvocationTarget externalTarget = descriptor.getExternalInvocationTarget(platform);
        PropertyEditorDescriptor.JavaInvocationTarget javaTarget = descriptor.getJavaInvocationTarget();
        // An external target for this platform wins over a Java target. If the descriptor has
        // neither, the method returns without launching anything.
        if (externalTarget != null)
        {
            launchExternal(externalTarget,cmd);
        }
        else if (javaTarget != null)
        {
            launchJava(javaTarget,cmd);
        }
    }
    /** Launches the property editor for the given items without a parent window.
     */
    public void launchPropertyEditor(String typeName, String platform, Item[] items, int itemIndex,
        boolean isHistoryItem) throws
        IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // With no parent window, only the fallback entry point or a null parent reaches the
        // editor.
        launchPropertyEditor(null, typeName, platform, items, itemIndex, isHistoryItem);
    }
    /** Launches the Java property editor for the given items.  Only a JDialog or
     * JFrame is passed on as parent window; anything else is replaced by null.
     */
    public void launchPropertyEditor(Window parentWindow, String typeName, String platform, Item[] items, int itemIndex,
        boolean isHistoryItem) throws
        IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // A null window fails both instanceof tests, so it also stays null.
        if (!(parentWindow instanceof JDialog || parentWindow instanceof JFrame))
           parentWindow = null;    
        // The items array must not be empty. The first item's view decides the project and view
        // searched for all items.
        Item item = items[0];
        String projectName = item.getView().getProject().getName();
        String viewName = item.getView().getName();
        String resourceName = typeName + ".propertyeditor.xml";
        ResourceLocator resourceLocator = getResourceLocator(projectName, viewName, false);
        if (resourceLocator instanceof ManuallyRefreshable)
        {
            ManuallyRefreshable manuallyRefreshable = (ManuallyRefreshable)resourceLocator;
            manuallyRefreshable.triggerRefresh(0);
        }
        InputStream descriptorStream = getResourceAsStream(projectName, viewName, resourceName, false);
        if (descriptorStream == null)
        {
           throw new RuntimeException("No launch descriptor found for " + typeName + " property editor.  " + 
                "This most likely indicates that the server was not properly configured to use " +
                "Alternate Property Editors for " + typeName + " type items.");
        }    
        PropertyEditorDescriptor descriptor = PropertyEditorDescriptor.load(descriptorStream); 
        PropertyEditorDescriptor.ExternalInvocationTarget externalTarget = descriptor.getExternalInvocationTarget(platform);
        PropertyEditorDescriptor.JavaInvocationTarget javaTarget = descriptor.getJavaInvocationTarget();
        // In this overload an external target is rejected even when a Java target is also present.
        if (externalTarget != null)
        {
            throw new RuntimeException("Out-of-process editors are not currently supported by this client configuration.");
        }
        else if (javaTarget != null)
        {
            launchJava(parentWindow, javaTarget, items, itemIndex, isHistoryItem);
        }
    }
    /** Launches an external process to edit the property values in the
     * given {@link PropertyEditorCommand}.
     * @param target Launch instructions to use for launching the property editor.
     * @param cmd Set of property values to edit.
     * @exception RuntimeException when the target references a ${resource:..} expression,
     * but there are any braces left unmatched.
     * @exception IOException Rethrows IOException from {@link Runtime#exec(String[])}
     */
    protected void launchExternal(PropertyEditorDescriptor.ExternalInvocationTarget target,
        PropertyEditorCommand cmd) throws IOException
    {
        // Pass to Runtime.exec()
        String argv[];
        // The argv layout is descriptor command, descriptor args, then cmd's command and cmd's
        // args. For example, 2 target args and 3 cmd args give 1 + 2 + 1 + 3 = 7 slots. The cmd
        // command sits at index 3 and the cmd args at 4 to 6.
        argv = new String[1 + target.getArgs().length + 1 + cmd.getArgs().length];
        argv[0] = target.getCommand();
        System.arraycopy(target.getArgs(),0,argv,1,target.getArgs().length);
        argv[1 + target.getArgs().length] = cmd.getCommand();
        System.arraycopy(cmd.getArgs(),0,argv,1 + target.getArgs().length + 1, cmd.getArgs().length);

        // Look for ${resource:..} expressions in the parms and fill each expression with
        // the path to the actual resource itself
        String RESOURCE_EXPR_TOK = "${resource:";
        for (int i = 0; i < argv.length; i++)
        {
            String orig = argv[i];
            String newString = "";
            // Each "${resource:name}" is replaced by the absolute path of that resource, and the
            // text around it is kept. For example, "-f ${resource:a.txt}" becomes "-f " followed
            // by the path of a.txt. The first "}" after the token ends the name.
            for (int startpos = orig.toLowerCase().indexOf(RESOURCE_EXPR_TOK); startpos != -1; startpos = orig.toLowerCase().indexOf(RESOURCE_EXPR_TOK))
            {
                newString += orig.substring(0,startpos);
                orig = orig.substring(startpos + RESOURCE_EXPR_TOK.length());
                int endBrace = orig.indexOf("}");
                if (endBrace == -1)
                    throw new RuntimeException("Unmatched braces in ${resource:..} expression in the launch descriptor (.propertyeditor.xml).");
                String resourceName = orig.substring(0,endBrace);
                File resource = getResource(cmd.getProject(), cmd.getView(), resourceName,Platform.caseSensitiveFileNames());
                if (resource == null)
                   throw new RuntimeException("Resource not found: " + resourceName);
                newString += resource.getAbsolutePath();
                orig = orig.substring(endBrace + 1);
            }
            // The text after the last expression, or the whole string if there was none, is
            // appended here.
            newString += orig;
            argv[i] = newString;
        }

        Process p = null; 
        // Passing an array means each element reaches the process as one argument, with no
        // splitting on spaces.
        try { p = new ProcessBuilder(argv).redirectErrorStream(true).start(); }
        catch (RuntimeException e) { e.printStackTrace(); throw e; }
        catch (IOException e) { e.printStackTrace(); throw e; }
        // The process output, with its error stream merged in, is copied to standard output, and
        // then the process is waited for. An interrupt ends the wait without an error.
        if (p != null)
        {
            int i = p.getInputStream().read();
            while (i != -1)
            {
                System.out.print((char)i);
                i = p.getInputStream().read();
            }
        }
        if (p != null)
        {
            int i = p.getErrorStream().read();
            while (i != -1)
            {
                System.out.print((char)i);
                i = p.getErrorStream().read();
            }
        }
        try { p.waitFor();
              System.out.println("Done with process");
            }
        catch (InterruptedException e) {}
    }
    
    protected ClassLoader findClassLoader(String[] jarNames, String projectName, String viewName) throws IOException
    {
         ResourceLocator locator = getResourceLocator(projectName, viewName, Platform.caseSensitiveFileNames());
         // There is one Resource per jar name, in the descriptor's order. Any missing jar aborts
         // the launch with a message that names the project and view when they are given.
         Resource[] classpath = new Resource[jarNames.length];
         for (int i = 0; i < classpath.length; i++)
         {
             classpath[i] = locator.getResource(jarNames[i]);
             if (classpath[i] == null)
             {
                 String strError = "Can't find resource \"" + jarNames[i] + "\"";
                 if (projectName != null && projectName.length() != 0)
                     strError += " for project \"" + projectName + "\"";
                 if (viewName != null && viewName.length() != 0)
                     strError += ", view \"" + viewName + "\"";
                 strError += ".";
                 throw new RuntimeException(strError);
             }
         }
         
         // Now form the classloader
         ClassLoader parentLoader = (serverClass == null ? (serverClass = loadClassByName("com.caltalix.starteam.Server")) : serverClass).getClassLoader();
         try
         {
             ClassLoader cl = m_classLoaderFactory.getClassLoader(parentLoader, classpath, locator, 1, 2);
             System.out.println("Created new loader");
             return cl;
         }
         catch (MisconfigurationException e)
         {
             throw new NestedException(e);
         }
    }
    protected void launchJava(PropertyEditorDescriptor.JavaInvocationTarget target, PropertyEditorCommand cmd)
        throws IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
          ClassLoader cl = findClassLoader(target.getJarNames(), cmd.getProject(), cmd.getView());
          Class c = cl.loadClass(target.getClassName());
          // The entry point must be a public static method taking a single String[].
          Method m = c.getMethod(target.getMethodName(),stringArrayClass == null ? (stringArrayClass = loadClassByName("[Ljava.lang.String;")) : stringArrayClass);
          // The command goes first, then its args. Command "edit" with args ["a","b"] gives
          // ["edit","a","b"].
          String[] tmp = new String[cmd.getArgs().length + 1];
          tmp[0] = cmd.getCommand();
          for (int i = 0; i < cmd.getArgs().length; i++)
             tmp[i + 1] = cmd.getArgs()[i];
          // The array is wrapped in an Object[] so the String[] arrives as one argument and is not
          // spread into separate arguments.
          m.invoke(null,new Object[] {tmp});
    }
    public void launchJava(Window parentWindow, PropertyEditorDescriptor.JavaInvocationTarget target, Item items[],
        int firstItemIndex, boolean isHistoryItem) throws IOException, ClassNotFoundException, NoSuchMethodException,
         InvocationTargetException, IllegalAccessException
    {
        Item item = items[0];
        // Only the first item's project and view are used to find the jars.
        ClassLoader cl = findClassLoader(target.getJarNames(), item.getView().getProject().getName(),
            item.getView().getName());
        Class c = cl.loadClass(target.getClassName());
        try
        {
            // The preferred signature is (Window, Item[], int, boolean). If it is absent, the
            // catch below tries (Item[], int, boolean).
            Method m = c.getMethod(target.getMethodName(), new Class[] {windowClass == null ? (windowClass = loadClassByName("java.awt.Window")) : windowClass, itemArrayClass == null ? (itemArrayClass = loadClassByName("[Lcom.caltalix.starteam.Item;")) : itemArrayClass, Integer.TYPE, Boolean.TYPE});
            // The int and boolean values are boxed because Method.invoke takes only objects.
            m.invoke(null,new Object[] {parentWindow, items, new Integer(firstItemIndex), new Boolean(isHistoryItem)});
        }
        catch (NoSuchMethodException e)
        {
            // Fall back to an entry point without a parent window
            Method m = c.getMethod(target.getMethodName(), new Class[] {itemArrayClass == null ? (itemArrayClass = loadClassByName("[Lcom.caltalix.starteam.Item;")) : itemArrayClass, Integer.TYPE, Boolean.TYPE});
            m.invoke(null,new Object[] {items, new Integer(firstItemIndex), new Boolean(isHistoryItem)});
        }
    }
    /** Hands the arguments to a new {@link FormServer}.
     * @param args Calling arguments passed on from main method.
     */
    public void run(String[] args) throws IOException, ClassNotFoundException,
        NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // The connection held by this Locator is not passed to the FormServer.
        FormServer server = new FormServer();
        server.run(args);
    }
    /** Puts the given server connection into the server cache under the key
     * built from the command in the arguments, then hands the arguments to a
     * new {@link FormServer}.
     * @param svr Live server connection to cache.
     * @param args Arguments; the second is the command, the rest its arguments.
     */
    public void run(Server svr, String[] args)
    {
        // args needs at least two elements; args[0] is skipped. With exactly two, followingArgs is
        // empty.
        String command = args[1];
        String[] followingArgs = new String[args.length - 2];
        for (int i = 0; i < followingArgs.length; i++)
        {
            followingArgs[i] = args[i + 2];
        }
        PropertyEditorCommand cmd = new PropertyEditorCommand(command, followingArgs);
        // findMaybeOpenView builds the same key from a command and reuses this connection while it
        // still answers a ping.
        m_serverCache.put(makeServerCacheKey(cmd), svr);
        FormServer server = new FormServer();
        server.run(args);
    }
    /** Launches a property editor directly from command line arguments.
     * @param args Command line arguments.  The first argument is the type name,
     * the second is the command, and the remaining arguments belong to the command.
     */
    public void runNoSpawn(String[] args) throws IOException, ClassNotFoundException, NoSuchMethodException,
        InvocationTargetException, IllegalAccessException
    {
        // At least one argument after the command is required, so the test on the next branch
        // always holds.
        if (args.length < 3)
           throw new RuntimeException("Not enough args passed to Locator.run(String[]).");
        String type = args[0];
        String command = args[1];
        // The JVM's os.name value selects the external invocation target in the descriptor.
        String platform = System.getProperty("os.name");
        String followingArgs[] = new String[args.length - 2];
        if (args.length > 2)
        {
            System.arraycopy(args,2,followingArgs,0,followingArgs.length);
        }
        PropertyEditorCommand cmd = new PropertyEditorCommand(command,followingArgs);
        launchPropertyEditor(type, platform, cmd);
    }
    /** Connects to the server given by "-p" (optionally with a password given by
     * "-encryptedpassword") and runs the Locator with the arguments.
     * @param args Command line arguments.
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException, NoSuchMethodException,
        InvocationTargetException, IllegalAccessException
    {
        StarTeamURL url = null;
        String encpasswd = null;
        for (int i = 0; i < args.length; i++)
        {
            // A "-p" or "-encryptedpassword" in the last position is ignored because it has no
            // value. If an option repeats, the last one wins.
            if ("-p".equals(args[i]) && i < args.length - 1)
                url = new StarTeamURL(args[i + 1]);
            if ("-encryptedpassword".equals(args[i]) && i < args.length - 1)
                encpasswd = args[i + 1];
        }
        if (url == null)
            throw new RuntimeException("No server specified in command line.  Locator cannot create a server connection.");
        String password;
        if (encpasswd != null)
        {
            // Hex string, each byte XORed with the byte count
            byte[] oldbytes = new byte[encpasswd.length() / 2];
            for (int i = 0; i < oldbytes.length; i++)
            {
                // Two hex digits make each byte, and any odd trailing digit is dropped. A 10-digit
                // string gives 5 bytes, each XORed with 5.
                oldbytes[i] = (byte) (Integer.parseInt(encpasswd.substring(i * 2, (i * 2) + 2), 16) ^ oldbytes.length);
            }
            password = UTF8.Utf8ToString(oldbytes);
        }
        else
        {
            // A URL without a password logs on with an empty string.
            password = url.getPassword() == null ? "" : url.getPassword();
        }
        // The port must be numeric, or parseInt throws NumberFormatException before any connection
        // is made.
        Server s = new Server(url.getHostName(), Integer.parseInt(url.getPort()), EncryptionAlgorithm.RC4, false, url.getProtocol());
        s.logOn(url.getUserName(), password);
        Locator locator = new Locator(s);
        locator.run(args);
    }
    /**
     * This map is static, so every Locator in the JVM shares the same cached connections.
     */
    protected static HashMap m_serverCache = new HashMap();
    protected final Server m_server;
    protected static final ClassLoaderFactory m_classLoaderFactory = new DefaultClassLoaderFactory();
    /**
     * These fields are filled lazily by the ?: expressions in the methods above. A repeated lookup
     * loads the same class again.
     */
    static Class serverClass;
    static Class stringArrayClass;
    static Class windowClass;
    static Class itemArrayClass;
    static Class propertyEditorCommandClass;

    protected static String makeServerCacheKey(PropertyEditorCommand cmd)
    {
        // The key has the form user:password@host:port, for example "u:pw@h:49201". Equal keys
        // share one cached Server.
        return cmd.getUser() + ":" + cmd.getPassword() + "@" +
            cmd.getURL().getHostName() + ":" + cmd.getURL().getPort();
    }
    public static View findMaybeOpenView(PropertyEditorCommand cmd)
    {
        String key = makeServerCacheKey(cmd);
        Server s = (Server)m_serverCache.get(key);
        View ret = null;
        // Ping the server to ensure that it is still in session
        if (s == null || s.ping() == false)
        {          
            // A cached server that failed the ping is disconnected before it is replaced.
            if (s != null)
               s.disconnect();
            Method openServerMethod = null;
            // The class is looked up by name, and openServer is optional. If the lookup fails or
            // is not allowed, the code falls back to StarTeamFinder.
            Class commandClass = propertyEditorCommandClass == null ? (propertyEditorCommandClass = loadClassByName("com.caltalix.starteam.starflow.PropertyEditorCommand")) : propertyEditorCommandClass;
            
            // maybe there's an openServer method
            try
            {
                openServerMethod = commandClass.getMethod("openServer", new Class[] {commandClass});
            }
            catch(SecurityException e)
            {
                // no-op, tolerate
            }
            catch(NoSuchMethodException e)
            {
                // no-op, tolerate
            }
            
            // call if we found it
            if (openServerMethod != null)
            {
                try
                {
                    s = (Server) openServerMethod.invoke(null, new Object[] {cmd});
                }
                catch(IllegalArgumentException e)
                {
                    // no-op, tolerate
                    s = null;
                }
                catch(IllegalAccessException e)
                {
                    // no-op, tolerate
                    s = null;
                }
                catch(InvocationTargetException e)
                {
                    // rethrow the target exception, wrapped in a RuntimeException if it is not one
                    if (e.getTargetException() instanceof RuntimeException)
                        throw (RuntimeException) e.getTargetException();
                    // Checked exceptions from openServer are turned into a RuntimeException that
                    // keeps only the message text.
                    throw new RuntimeException(e.getTargetException().toString());
                }
            }
            
            // if that failed, open the server through StarTeamFinder
            if (s == null)
            	s = StarTeamFinder.openServer(key);
            
            // cache the server for next time
            m_serverCache.put(key,s);
        }
        // A missing project or view gives null rather than an exception.
        Project p = openProject(s, cmd.getProject());
        if (p != null)
        {
            View v = openView(p, cmd.getView());
            if (v != null)
            {
                // A view configuration is applied only when the command specifies one; otherwise
                // the current view is returned.
                if (cmd.isViewConfigurationSpecified())
                    ret = cmd.openViewWithConfiguration(v);
                else
                    ret = v;
            }
            else ret = null;
        }
        else
            ret = null;
        return ret;
    }
    protected static Project openProject(Server s, String projectName)
    {
        StarTeamURLString url = new StarTeamURLString(s, DeployerBootstrap.getLogOnName(s), null);
        DeployerBootstrap bootstrap;
        try
        {
            // The project URL is the server URL followed by "projectName/".
            url = new StarTeamURLString(url.getServerURLString() + projectName + "/");
            bootstrap = null;
        }
        catch (MalformedURLException e)
        {
            throw new NestedException(e);
        }
        try
        {
            bootstrap = DeployerBootstrap.getOrCreateAndCacheBootstrap(s, null, false);
        }
        catch (MisconfigurationException e)
        {
            throw new NestedException(e);
        }
        try
        {
            // The server is registered with the bootstrap's resource cache before the project is
            // looked up through that cache.
            bootstrap.getResourceCache().put(s);
        }
        catch (MalformedURLException e1)
        {
            throw new NestedException(e1);
        }
        catch (IOException e1)
        {
            throw new NestedException(e1);
        }
        return bootstrap.getResourceCache().getProject(url, true);
    }
    protected static View openView(Project p, String viewName)
    {
        View result;
        // A null view name selects the project's default view.
        if (viewName != null)
        {
            StarTeamURLString url = new StarTeamURLString(p.getServer(), DeployerBootstrap.getLogOnName(p.getServer()), null);
            DeployerBootstrap bootstrap;
            try
            {
                // The view URL is the server URL followed by "project/view/", for example
                // "...Main/Release/".
                url = new StarTeamURLString(url.getServerURLString() + p.getName() + "/" + viewName + "/");
                bootstrap = null;
            }
            catch (MalformedURLException e)
            {
                throw new NestedException(e);
            }
            try
            {
                bootstrap = DeployerBootstrap.getOrCreateAndCacheBootstrap(p.getServer(), null, false);
            }
            catch (MisconfigurationException e)
            {
                throw new NestedException(e);
            }
            try
            {
                bootstrap.getResourceCache().put(p.getServer());
            }
            catch (MalformedURLException e1)
            {
                throw new NestedException(e1);
            }
            catch (IOException e1)
            {
                throw new NestedException(e1);
            }
            result = bootstrap.getResourceCache().getView(url, true);
        }
        else
        {
            result = p.getDefaultView();
        }
        return result;
    }
    /**
     * The live static map is returned, so changes made by a caller affect all Locators.
     */
    public static Map getServerCache()
    {
        return m_serverCache;
    }

    /**
     * Load a class with a known name. This method automatically translates checked exceptions into
     * {@link LinkageError LinkageErrors}.
     * @param className the class name, not null
     * @return the loaded class
     * @throws LinkageError if the linking of the class fails
     */
    static Class loadClassByName(String className) {
        try {
            // The class is resolved through the loader that defined Locator.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The ClassNotFoundException is kept as the cause of the unchecked
            // NoClassDefFoundError.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
        }
    }

}

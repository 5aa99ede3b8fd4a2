package com.caltalix.starteam.editorlocator;

import com.caltalix.starteam.deployer.Attribute;
import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.ErrorHandler;
import com.caltalix.starteam.deployer.GraphicalErrorHandler;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.ResourceNotFoundException;
import com.caltalix.starteam.deployer.standard.ManuallyRefreshable;
import com.caltalix.starteam.editor.PropertyEditorDescriptor;
import com.caltalix.starteam.gui.basic.ItemEditor;
import com.caltalix.starteam.starflow.ItemEditorAdapter;
import com.caltalix.util.logging.Log;

import java.beans.Beans;
import java.io.IOException;

/**
 * An adapter class that specializes some generic functionality for locating
 * arbitrary resources (expressed as generic {@link Resource} Objects).  The
 * editor locator reports lookup and loading failures to its error handler
 * and returns <code>null</code> instead of propagating the exception.
 * 
 */
public class DefaultEditorLocator
    implements EditorLocator, ManuallyRefreshable
{
    // ====================================================================
    // Fields
    // ====================================================================

    protected ResourceLocator m_locator;
    /**
     * Used only by findClassLoader to build a loader over the JARs that the locator resolved.
     */
    protected ClassLoaderFactory m_classLoaderFactory;

    /**
     * The setter may replace this with null. Every report site checks for null, so a null handler
     * means failures are dropped silently and the methods still return null.
     */
    protected ErrorHandler m_errorHandler = new GraphicalErrorHandler();

    // ====================================================================
    // Constructors
    // ====================================================================

    /**
     * Creates a new <code>EditorLocator</code> that uses the specified
     * resource locator to search out item editor descriptor files and the
     * specified class loader factory to fetch JAR files located by an
     * item editor descriptor found by the resource locator.
     * 
     * @param locator The resource locator.
     * @param loaderFactory The class loader factory.
     */
    public DefaultEditorLocator(ResourceLocator locator,
                                ClassLoaderFactory loaderFactory)
    {
        // Neither argument is checked. A null locator fails only on first use, with a
        // NullPointerException that the IOException handlers do not catch.
        m_locator = locator;
        m_classLoaderFactory = loaderFactory;
    }

    // ====================================================================
    // EditorLocator Interface
    // ====================================================================    

    public ItemEditor getEditor(ClassLoader parentLoader, Attribute[] attributes)
    {
        // The result is null when no descriptor matches, or when loadEditor has already reported a
        // failure.
        ItemEditor editor;

        // Get the descriptor
        PropertyEditorDescriptor descriptor = getDescriptor(attributes);

        // If successful, load the editor (otherwise, return null)
        if (descriptor != null)
        {
            editor = loadEditor(parentLoader, descriptor);
        }
        else
        {
            editor = null;
        }

        return editor;
    }

    // ====================================================================
    // Public Methods
    // ====================================================================    

    /**
     * Gets the descriptor for an editor matching the given search
     * attributes.
     * @param attributes The attributes for the "best match".
     * @return The descriptor, or <code>null</code> if there is no match.
     */
    public PropertyEditorDescriptor getDescriptor(Attribute[] attributes)
    {
        // Stays null on either I/O failure below, so callers see the same result for "no match"
        // and "could not read".
        PropertyEditorDescriptor ret = null;

        // Get the resources
        Resource[] resources = null;
        try
        {
            // On IOException, resources stays null and the method falls through to the no-match
            // path after reporting.
            resources = m_locator.getResources(attributes);
        }
        catch (IOException e)
        {
            // Format attributes for printing
            String attr = ("");
            // Joins the attributes with ", " and no trailing separator. For example, three
            // attributes a, b, c print as "a, b, c".
            for (int i = 0; i < attributes.length; i++)
            {
                attr += attributes[i];
                if (i < attributes.length - 1) attr += (", ");
            }

            // Call handler
            ErrorHandler handler = getDefaultErrorHandler();
            String msg = ("I/O error occurred while searching for " +
                          "property editor descriptor matching " + attr + ".");
            // The source is this locator and there is no parent component. No options are passed,
            // and both indexes are 0.
            if (handler != null) handler.handleErrors(null,
                                                      "StarTeam",
                                                      msg,
                                                      e,
                                                      this,
                                                      null,
                                                      0,
                                                      0);
        }

        // If we got any resources at all, just keep the first one
        if (resources != null && resources.length > 0)
        {
            // The first resource is taken as the best match; any others the locator returned are
            // ignored.
            try
            {
                // If loading fails, ret stays null; the failure is reported and not rethrown.
                ret = PropertyEditorDescriptor.load(resources[0].getInputStream());
            }
            catch (IOException e)
            {
                // Call handler
                ErrorHandler handler = getDefaultErrorHandler();
                String msg = ("I/O error occurred while loading item " +
                              "editor descriptor.");
                if (handler != null) handler.handleErrors(null,
                                                          "StarTeam",
                                                          ("I/O error " +
                                                              "occurred while" +
                                                              " loading item " +
                                                              "editor " +
                                                              "descriptor."),
                                                          e,
                                                          this,
                                                          null,
                                                          0,
                                                          0);
            }
        }
        else
        {
            ret = null;
        }

        // Done
        return ret;
    }

    // ====================================================================
    // Protected Methods
    // ====================================================================

    /**
     * A convenience method that fetches a class loader with a specific set
     * of configuration information (JAR names).
     * 
     * @param parentLoader The parent class loader.
     * @param jarNames The JAR names.
     * @throws IOException If an I/O error occurs.
     * @throws ResourceNotFoundException If any of the JARs cannot be found.
     * @throws MisconfigurationException If a class loader cannot be created
     */
    protected ClassLoader findClassLoader(ClassLoader parentLoader,
                                          String[] jarNames)
        throws IOException,
               ResourceNotFoundException,
               MisconfigurationException
    {
        // Get the JARs (fail if any one does not exist)
        Resource[] jars = new Resource[jarNames.length];
        // All or nothing. The first name that does not resolve throws before any class loader is
        // built. An empty name list gives the factory an empty JAR array.
        for (int i = 0; i < jars.length; i++)
        {
            Resource r = m_locator.getResource(jarNames[i]);
            if (r == null)
            {
                // The exception text carries only the missing JAR name. loadEditor reports it with
                // no message of its own.
                throw new
                    ResourceNotFoundException
                    (jarNames[i] + " not found.");
            }
            else
            {
                jars[i] = r;
            }
        }

        // Create the class loader
        ClassLoader loader =
            m_classLoaderFactory.getClassLoader(parentLoader,
                                                jars,
                                                m_locator,
                                                1,
                                                0);

        // Done
        return loader;
    }

    /**
     * Loads an item editor from the given descriptor.
     * @param parentLoader The parent class load.
     * @param desc The descriptor.
     * @return The item editor, or <code>null</code> if none could be loaded.
     */
    protected ItemEditor loadEditor(ClassLoader parentLoader,
                                    PropertyEditorDescriptor desc)
    {
        // Stays null when neither target is present or any caught failure occurs.
        ItemEditor editor = null;

        // Only the listed exceptions are caught. Anything else escapes to the caller, such as a
        // ClassCastException when the named class is not an ItemEditor.
        try
        {
            // If we have a set of JAR names, make a class loader and
            // instantiate it
            PropertyEditorDescriptor.JavaItemEditorTarget target =
                desc.getJavaItemEditorTarget();
            // An item editor target wins. The invocation target is consulted only when there is no
            // editor target, and having neither returns null without a report.
            if (target != null)
            {
                // Get the JARs
                String[] jarNames = target.getJarNames();

                // Create a class loader with them
                ClassLoader loader = findClassLoader(parentLoader, jarNames);

                // Log new loader instantiation
                if (Log.logging)
                {
                    // The loader is logged only when logging is on, so the string concatenation is
                    // skipped otherwise.
                    Log.write
                        (Log.DEBUG,
                         "Loading editor (" + desc + ") with: " + loader,
                         "tool");
                }

                // Instantiate the editor using the loader
                editor = (ItemEditor)Beans.instantiate
                    (loader,
                     target.getClassName(),
                     null);
            }
            else
            {
                // If we have a set of JAR names, make a class loader 
                PropertyEditorDescriptor.JavaInvocationTarget launcherTarget =
                    desc.getJavaInvocationTarget();
                // The launcher class is only loaded here, never instantiated; the adapter is what
                // callers receive as the editor.
                if (launcherTarget != null)
                {
                    // Get the JARs
                    String[] jarNames = launcherTarget.getJarNames();

                    // Create a class loader with them
                    ClassLoader loader = findClassLoader(parentLoader, jarNames);

                    // Load the launcher class using the loader
                    Class launcherClass = loader.loadClass
                            (launcherTarget.getClassName());

                    // Create Adapter and set launcher class
                    ItemEditorAdapter adapter = new ItemEditorAdapter();
                    // Wraps the loaded launcher class so that it can be returned wherever an
                    // ItemEditor is expected.
                    adapter.setLegacyLauncherClass(launcherClass);

                    // Set adapter as the editor
                    editor = adapter;
                }
            }
        }
        catch (ResourceNotFoundException e)
        {
            ErrorHandler handler = getDefaultErrorHandler();
            // Passes no message, only the exception, for this failure and for
            // ClassNotFoundException below.
            if (handler != null) handler.handleErrors(null,
                                                      "StarTeam",
                                                      null,
                                                      e,
                                                      this,
                                                      null,
                                                      0,
                                                      0);
        }
        catch (MisconfigurationException e)
        {
            ErrorHandler handler = getDefaultErrorHandler();
            String msg = "Failure creating class loader.";
            if (handler != null) handler.handleErrors(null,
                                                      "StarTeam",
                                                      ("Failure creating " +
                                                          "class loader."),
                                                      e,
                                                      this,
                                                      null,
                                                      0,
                                                      0);
        }
        catch (IOException e)
        {
            ErrorHandler handler = getDefaultErrorHandler();
            String msg = "I/O failure while fetching resources.";
            if (handler != null) handler.handleErrors(null,
                                                      "StarTeam",
                                                      ("I/O failure while " +
                                                          "fetching " +
                                                          "resources."),
                                                      e,
                                                      this,
                                                      null,
                                                      0,
                                                      0);
        }
        catch (ClassNotFoundException e)
        {
            ErrorHandler handler = getDefaultErrorHandler();
            if (handler != null) handler.handleErrors(null,
                                                      "StarTeam",
                                                      null,
                                                      e,
                                                      this,
                                                      null,
                                                      0,
                                                      0);
        }
        catch (NoClassDefFoundError e)
        {
            ErrorHandler handler = getDefaultErrorHandler();
            // Thrown when a class is found but something it links against is not in the loaded
            // JARs. desc is rendered with its own toString.
            String msg = ("Tool named " + desc + " is missing " +
                          "implementation resources: " + e.getMessage());
            if (handler != null) handler.handleErrors(null,
                                                      "StarTeam",
                                                      msg,
                                                      e,
                                                      this,
                                                      null,
                                                      0,
                                                      0);
        }

        // Null after any reported failure; callers cannot tell which failure occurred.
        return editor;
    }

    /**
     * Gets the default error handler.
     * @return The default error handler.
     */
    public ErrorHandler getDefaultErrorHandler()
    {
        return m_errorHandler;
    }

    /**
     * Sets the default error handler.
     * @param handler The default error handler.
     */
    public void setDefaultErrorHandler(ErrorHandler handler)
    {
        // Accepts null, which turns off all error reporting by this locator.
        m_errorHandler = handler;
    }

    /**
     * Returns a string representation of this object.  The value returned by
     * this method is intended for diagnostic purposes only.
     * 
     * @return A string representation.
     */
    public String toString()
    {
        // Diagnostic only; the text depends on the locator's toString.
        return "ToolLocator using " + m_locator;
    }

    // ====================================================================
    // ManuallyRefreshable Interface
    // ====================================================================    

    public void triggerRefresh(long threshold)
    {
        // Forwarded only when the locator itself supports manual refresh; otherwise this is a
        // no-op.
        if (m_locator instanceof ManuallyRefreshable)
        {
            ((ManuallyRefreshable)m_locator).triggerRefresh(threshold);
        }
    }
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.CheckoutManager;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.View;
import com.caltalix.starteam.deployer.CacheAgentManager;
import com.caltalix.starteam.starflow.locator.Bootstrap;
import com.caltalix.util.MD5;
import com.caltalix.util.errorhandling.GraphicalErrorHandler;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Callback adapter that loads a delegate <code>EliteAdapterImpl</code>
 * implementation out of a bootstrap JAR kept in the server's resource
 * folder.  Without a delegate, item editing falls back to the alternate
 * editor configured in the project, or to the default editor.
 *
 * The bootstrap JAR and its Class-Path dependencies are cached under:
 *
 *          ~/.caltalix/.deployer-cache/.bootstrap/1.0.0/%repo_id%/
 *
 * where ~ is the user's home directory, %repo_id% is the repository ID
 * of the server, and 1.0.0 is this class's <code>VERSION</code>.
 */
public class EliteAdapterImpl implements AlternateItemEditor, CustomToolFactory
{
    /**
     * Set this to <code>true</code> in order to have the callback
     * print diagnostics to <code>System.out</code>.
     */
    public static boolean DEBUG = false;


    /**
     *  The version of this implementation class.
     */
    public static final String IMPL_VERSION="1.0.0";


    /**
     *  The version used for the bootstrap cache area.
     */
    public static final String VERSION = IMPL_VERSION;


    /**
     *  This is a newer version of the CPC Extensions.
     */    
    public static final String NEW_CPC_EXTENSIONS_VERSION = "1.0.1";


    /**
     *  This is the parent directory of the caching area.
     */
    public static final String CACHE_DIR_PARENT_KEY =
        "st.deploy.cache-dir.parent";


    /**
     *  This is the default parent directory of the caching area.
     */
    public static final String CACHE_DIR_PARENT_DEFAULT = ".caltalix";


    /**
     *  This is the root directory of the caching area.
     */
    public static final String CACHE_DIR_ROOT_KEY =
        "st.deploy.cache-dir.root";


    /**
     *  This is the default root directory of the caching area.
     */
    public static final String CACHE_DIR_ROOT_DEFAULT = ".deployer-cache";


    /**
     *  This is the caching area for bootstrap JAR files.  This is
     *  the working bootstrap area.
     */
    public static final String CACHE_DIR_BOOTSTRAP_KEY =
        "st.deploy.cache-dir.bootstrap";


    /**
     *  This is the default working bootstrap area.
     */
    public static final String CACHE_DIR_BOOTSTRAP_DEFAULT = ".bootstrap";


    /**
     *  System property naming the bootstrap JAR.
     */
    public static final String BOOTSTRAP_JAR_NAME_KEY =
        "st.deploy.bootstrap.jar";


    /**
     *  This is the old default name of the bootstrap JAR, built
     *  from the VERSION constant above.
     */
    public static final String BOOTSTRAP_JAR_NAME_DEFAULT =
        "cpc-extensions-" + VERSION + ".jar";

    /**
     *  This is the current default name of the bootstrap JAR, built
     *  from the NEW_CPC_EXTENSIONS_VERSION constant above.
     */
    public static final String NEW_BOOTSTRAP_JAR_NAME_DEFAULT =
        "cpc-extensions-" + NEW_CPC_EXTENSIONS_VERSION + ".jar";


    /**
     *  System property naming the delegate class, which implements
     *  {@link com.caltalix.starteam.gui.AlternateItemEditor} and
     *  {@link com.caltalix.starteam.gui.CustomToolFactory}.
     */
    public static final String BOOTSTRAP_CLASS_NAME_KEY =
        "st.elite-adapter-impl.class";


    /**
     *  This is the default name of the delegate class.
     */
    public static final String BOOTSTRAP_CLASS_NAME_DEFAULT =
        "com.caltalix.starteam.gui.elite.EliteAdapterImplDelegate";


    /**
     *  This is the name of the project containing the CPC
     *  resources.
     */
    public static final String RESOURCE_PROJECT_KEY =
        "st.deploy.resource-project";


    /**
     *  This is the default name of the project containing the CPC
     *  resources.
     */
    public static final String RESOURCE_PROJECT_DEFAULT =
        "StarFlow Extensions";


    /**
     *  This is the name of the view containing the CPC
     *  resources.
     */
    public static final String RESOURCE_VIEW_KEY =
        "st.deploy.resource-view";


    /**
     *  This is the default name of the view containing the CPC
     *  resources; <code>null</code> selects the default view.
     */
    public static final String RESOURCE_VIEW_DEFAULT = null;


    /**
     *  This is the name of the path (of folders) for which containing the CPC
     *  resource folder.
     */
    public static final String RESOURCE_FOLDER_KEY =
        "st.deploy.cpc.resource-folder";


    /**
     *  This is the default name of the folder containing the CPC
     *  resources.
     */
    public static final String RESOURCE_FOLDER_DEFAULT =
        "Projects";


    /**
     *  This is the working area root.  This is the location for
     *  non-bundle specific artifacts.
     */
    protected static final File m_cacheDirRoot;


    /**
     *  This is the versioned cache area into which the bootstrap
     *  JAR and its dependencies are checked out.
     */
    protected static final File m_cacheDirBootstrap;


    /**
     *  This is the name of the JAR containing the delegate.  It is
     *  stored in the resource folder of the repository.
     */
    protected static final String m_bootstrapImplJarName;


    /**
     *  This is the fully-qualified name of the delegate class, which
     *  implements {@link com.caltalix.starteam.gui.AlternateItemEditor}.
     */
    protected static final String m_eliteAdapterImplClassName;


    /**
     *  This is the project containing the resources, including the
     *  name of the folder containing the bootstrap JAR name.
     */
    protected static final String m_resourceProject;


    /**
     *  This is the view containing the resources, including the
     *  name of the folder containing the bootstrap JAR name.
     */
    protected static final String m_resourceView;


    /**
     *  This is the name of the folder containing the bootstrap
     *  file.
     */
    protected static final String m_resourceFolder;


    /**
     *  Public switch, on by default.
     */
    public static boolean UEA = true;


    /**
     *  Marker stored for a server on which no delegate could be
     *  loaded, so that the lookup is not repeated.
     */
    protected static final Object SERVER_FEATURE_DISABLED = "disabled";


    static
    {
        // Calculate the root paths up front:

        String home = System.getProperty( "user.home" );

        if ( home == null )
        {
            throw new RuntimeException(
                "Cannot determine the location of the user's home/personal " +
                "directory from the user.home system property.  Try setting " +
                "the property by passing -Duser.home=path-to-home-dir on the " +
                "command line to Java, or by whatever mechanism is " +
                "appropriate for your runtime environment.");
        }

        String cacheDirParent =
            System.getProperty(

                CACHE_DIR_PARENT_KEY,

                new StringBuffer()
                    .append( home )
                    .append( File.separator )
                    .append( CACHE_DIR_PARENT_DEFAULT )
                    .toString()

            );


        String cacheDirRoot =
            System.getProperty( CACHE_DIR_ROOT_KEY, CACHE_DIR_ROOT_DEFAULT );


        String cacheDirBootstrap =
            System.getProperty( CACHE_DIR_BOOTSTRAP_KEY, CACHE_DIR_BOOTSTRAP_DEFAULT );


        m_bootstrapImplJarName =
            System.getProperty(

                BOOTSTRAP_JAR_NAME_KEY,

                NEW_BOOTSTRAP_JAR_NAME_DEFAULT
            );


        m_eliteAdapterImplClassName =

            System.getProperty(

                BOOTSTRAP_CLASS_NAME_KEY,

                BOOTSTRAP_CLASS_NAME_DEFAULT
            );


        m_cacheDirRoot = new File(
                new StringBuffer()
                    .append( ensureTrailingSeparator( cacheDirParent ) )
                    .append( ensureTrailingSeparator( cacheDirRoot ) )
                    .toString() );


        //
        // We now also version the bootstap download cache area:
        // ~/.caltalix/.deployer-cache/.bootstrap/%VERSION%/
        //
        m_cacheDirBootstrap = new File(

                new StringBuffer()
                    .append( ensureTrailingSeparator( m_cacheDirRoot.getAbsolutePath() ) )
                    .append( ensureTrailingSeparator( cacheDirBootstrap ) )
                    .append( ensureTrailingSeparator( VERSION ) )
                    .toString() );


        m_resourceProject = System.getProperty( RESOURCE_PROJECT_KEY, RESOURCE_PROJECT_DEFAULT );


        /**
         *  Allow no-specification of the view:
         */
        m_resourceView = System.getProperty( RESOURCE_VIEW_KEY, RESOURCE_VIEW_DEFAULT );


        m_resourceFolder = System.getProperty( RESOURCE_FOLDER_KEY, RESOURCE_FOLDER_DEFAULT );


        /**
         *  Load the CPC Extensions class, if it is available.
         */
        try
        {
            Class.forName( "com.caltalix.starteam.gui.extensions.CPCExtensions" );
        }
        catch ( Throwable ignoreMe )
        {
            if ( DEBUG )
            {
                debug( "Couldn't load CPCExtensions" );
            }
        }

        //
        // Initialize the delegate locator
        //
        m_locators = new Hashtable();
    }


    /**
     *  This will be a map between Server-objects and their respective
     *  delegate impls.
     */
    protected final WeakHashMap m_impls = new WeakHashMap();


    /**
     *  This is the table of locators...
     *  address + port -> Locator object (see bootstrap)
     */
    private static Hashtable m_locators;


    /**
     *  Lazily resolved classes for the reflective lookups.
     */
    static Class itemListContextClass;
    static Class viewContextClass;


    /**
     *  A view context that also exposes its dialog.
     */
    public interface ViewContextEx
        extends ViewContext
    {
    	public Dialog getDialog();
    }


    //====================================================================
    // Callback methods
    //====================================================================


    /**
     *  Callback event when an item needs to be edited.
     *
     *  @param parent the dialog containing the editor
     *  @param list the list of items
     *  @param firstItemIndex the "active" item
     *  @param isHistoryItem whether the item is history
     */
    public void editItems(Dialog parent, final Items list, int firstItemIndex, boolean isHistoryItem)
    {
        debug("EliteAdapterImpl.editItems(Dialog...) called");
        Server server = list.getAt(0).getServer();
        AlternateItemEditor e = getAlternateItemEditor(server);

        if (e != null)
        {
            e.editItems(parent, list, firstItemIndex, isHistoryItem);
        }
        else
        {
            debug("EliteAdapterImpl.editItems(Dialog...) calling editItemsImpl");
            editItemsImpl(parent, list, firstItemIndex, isHistoryItem);
        }

    } // End editItems.


	/**
	 *  Callback event when an item needs to be edited.
	 *
	 *  @param parent the frame containing the editor
	 *  @param list the list of items
	 *  @param firstItemIndex the "active" item
	 *  @param isHistoryItem whether the item is history
	 */
	public void editItems(Frame parent, final Items list, int firstItemIndex, boolean isHistoryItem)
	{
        debug("EliteAdapterImpl.editItems(Frame...) called");
        Server server = list.getAt(0).getServer();
		AlternateItemEditor e = getAlternateItemEditor(server);

		if (e != null)
		{
			e.editItems(parent, list, firstItemIndex, isHistoryItem);
		}
		else
        {
            debug("EliteAdapterImpl.editItems(Frame...) calling editItemsImpl");
            editItemsImpl(parent, list, firstItemIndex, isHistoryItem);
        }
	} // End editItems.


    /**
     *  Creates an array of javax.swing.JMenuItem objects for the passed in
     *  ItemListContext object.
     *
     *  @param ctx   The ItemListContext passed in from a callback.
     *
     *  @return  The JMenuItems created for the passed in
     *           <code>ItemListContext</code> <code>ctx</code>.
     */
    public JMenuItem[] createComponentMenuItems(ItemListContext ctx)
    {
        debug("EliteAdapterImpl.createComponentMenuItems called");
        JMenuItem[] ret = null;

        if (ctx != null
            && ctx.getViewContext() != null
            && ctx.getViewContext().getView() != null)
        {
            CustomToolFactory f = getCustomToolFactory(ctx.getViewContext().getView().getServer());
            if (f != null)
            {
                ret = f.createComponentMenuItems(ctx);
            }
        }
        return ret;
    } // End createComponentMenuItems.


	/**
     *  Creates an array of javax.swing.JMenuItem objects for the passed in
     *  ItemListContext object.
	 *
     *  @param ctx   The ItemListContext passed in from a callback.
     *
     *  @return  The JMenuItems created for the passed in
     *           <code>ItemListContext</code> <code>ctx</code>.
	 */
	public JMenuItem[] createComponentPopupMenuItems(ItemListContext ctx)
	{
        debug("EliteAdapterImpl.createComponentPopupMenuItems called");
        JMenuItem[] ret = null;

        if (ctx != null
            && ctx.getViewContext() != null
            && ctx.getViewContext().getView() != null)
        {
            CustomToolFactory f = getCustomToolFactory(ctx.getViewContext().getView().getServer());
            if (f != null)
            {
                ret = f.createComponentPopupMenuItems(ctx);
            }
        }
        return ret;
	} // End createComponentPopupMenuItems.


    /**
     *  Creates the javax.swing.JToolBar for the passed in
     *  ItemListContext object.
     *
     *  @param ctx   The ItemListContext passed in from a callback.
     *
     *  @return The JToolBar created for the passed in
     *           <code>ItemListContext</code> <code>ctx</code>
     */
    public JToolBar createComponentToolbar(ItemListContext ctx)
    {
        debug("EliteAdapterImpl.createComponentToolbar called");
        JToolBar ret = null;

        if (ctx != null
            && ctx.getViewContext() != null
            && ctx.getViewContext().getView() != null)
        {
            CustomToolFactory f = getCustomToolFactory(ctx.getViewContext().getView().getServer());
            if (f != null)
            {
                ret = f.createComponentToolbar(ctx);
            }
        }
        return ret;
    } // End createComponentToolbar.


    /**
     *  Creates an array of javax.swing.action objects for the passed in
     *  ItemListContext object.
     *
     *  @param ctx   The ItemListContext passed in from a callback.
     *
     *  @return  The Action items for the passed in
     *           <code>ItemListContext</code> <code>ctx</code>.
     */
    public Action[] getComponentToolActions(ItemListContext ctx)
    {
        debug("EliteAdapterImpl.getComponentToolActions called");
        Action[] ret = null;

        if (ctx != null
            && ctx.getViewContext() != null
            && ctx.getViewContext().getView() != null)
        {
            try
            {
                Object f = getCustomToolFactory(ctx.getViewContext().getView().getServer());
                if (f != null)
                {
					Method m = f.getClass().getMethod(
						"getComponentToolActions",
						new Class[]
						{
							(itemListContextClass == null)
							?
							(itemListContextClass = classForName("com.caltalix.starteam.gui.ItemListContext"))
							:
							itemListContextClass
						});
					ret = (Action[])m.invoke(f,new Object[]{ctx});
                }
            }
            /**
             *  A delegate without this method, or one that fails,
             *  simply yields no actions.
             */
            catch ( NoSuchMethodException e )
            {
            }
            catch ( InvocationTargetException nothingWeCanDo )
            {
            }
			catch ( IllegalAccessException bug )
			{
			}
        }
        return ret;
    } // End getComponentToolActions.


    /**
     *  Creates the toolbar for the passed in ViewContext object.
     *
     *  @param ctx   The ViewContext passed in from a callback.
     *
     *  @return The <code>JToolBar</code> created for the passed in
     *           <code>ViewContext</code> <code>ctx</code>
     */
    public JToolBar createViewToolbar(ViewContext ctx)
    {
        debug("EliteAdapterImpl.createViewToolbar called");
        JToolBar ret = null;

        if (ctx != null && ctx.getView() != null)
        {
            CustomToolFactory f = getCustomToolFactory(ctx.getView().getServer());
            if (f != null)
            {
                ret = f.createViewToolbar(ctx);
            }
        }
        return ret;
    } // End createViewToolbar.


	/**
     *  Creates an array of javax.swing.action objects for the passed in
	 *  ViewContext object.
	 *
     *  @param ctx   The ViewContext passed in from a callback.
     *
     *  @return  The Action items for the passed in
     *           <code>ViewContext</code> <code>ctx</code>.
	 */
	public Action[] getViewToolActions(ViewContext ctx)
	{
        debug("EliteAdapterImpl.getViewToolActions called");
        Action[] ret = null;

        if (ctx != null && ctx.getView() != null)
        {
            try
            {
                Object f = getCustomToolFactory(ctx.getView().getServer());

                if (f != null)
                {
					Method m = f.getClass().getMethod(
						"getViewToolActions",
						new Class[]
                        {
							(viewContextClass == null)
							?
							(viewContextClass = classForName("com.caltalix.starteam.gui.ViewContext"))
							:
							viewContextClass
                        });

                    ret = (Action[])m.invoke(f,new Object[]{ctx});
                }
            }
            /**
             *  A delegate without this method, or one that fails,
             *  simply yields no actions.
             */
			catch ( NoSuchMethodException e )
            {
            }
            catch ( InvocationTargetException nothingWeCanDo )
            {
            }
			catch ( IllegalAccessException bug )
			{
			}
        }
        return ret;
	} // End getViewToolActions.


    //====================================================================
    // Helper methods
    //====================================================================


    /**
     *  @param server the server in question
     *  @return <code>AlternateItemEditor</code> delegate, or <code>null</code>
     */
    protected AlternateItemEditor getAlternateItemEditor(Server server)
    {
        AlternateItemEditor ret = null;

        try
        {
            ret = (AlternateItemEditor) getImpl(server);
        }
        catch (Exception e)
        {
            debug(e);
            ret = null;
        }

        return ret;

    } // End getAlternateItemEditor.


    /**
     *  @param server the server in question
     *  @return <code>CustomToolFactory</code> delegate, or <code>null</code>
     */
    protected CustomToolFactory getCustomToolFactory(Server server)
    {
        CustomToolFactory ret = null;

        try
        {
            ret = (CustomToolFactory) getImpl(server);
        }
        catch (Exception e)
        {
            debug(e);
            ret = null;
        }

        return ret;

    } // End getCustomToolFactory.


    /**
     *  @param server the server in question
     *  @return the delegate for the server, or <code>null</code> if none is available
     *  @throws NestedException if the delegate class cannot be loaded or instantiated
     *  @throws IOException if there is a remote CHECKOUT failure
     */
    protected Object getImpl(Server server)
        throws IOException
    {
        com.starteam.Server adapted = server.unwrap();

        Object ret = null;

        Object value = m_impls.get(adapted);

        if ( value == null )
        {
            // Locate the resource project, view and folder.

            Project resourceProject = null;

            Project[] projects = server.getProjects();

            for ( int i=0; i < projects.length; i++ )
            {
                if ( m_resourceProject.equalsIgnoreCase( projects[i].getName() ) )
                {
                    resourceProject = projects[i];
                    break;
                }
            }

            Folder folder = null;

            if ( resourceProject != null )
            {
                // We may or may not have a view

                View resourceView = null;


                if ( m_resourceView != null )
                {
                    View[] views = resourceProject.getViews();

                    for ( int i=0; i < views.length; i++ )
                    {
                        if ( m_resourceView.equalsIgnoreCase( views[i].getName() ) )
                        {
                            resourceView = views[i];
                            break;
                        }
                    }
                }
                else
                {
                    resourceView = resourceProject.getDefaultView();
                }


                if ( resourceView != null )
                {
                    folder = StarTeamFinder.findFolder(
                       resourceView.getRootFolder(), m_resourceFolder );

                    if ( folder != null )
                    {
                        // Populate the file properties needed to find
                        // and verify the bootstrap JAR.

                        folder.populateNow(

                            "File",

                            new String[]

                            {
                               "Name",
                               "MD5",
                               "Charset",
                               "DotNotation"
                            },

                            0
                        );
                    }
                }
            }

            if ( folder != null )
            {
                /**
                 *  Try the current bootstrap JAR name first.
                 */
                File cf = getCached(

                                    folder,

                                    m_bootstrapImplJarName
                         );

               // Also look for the older-format:
               if ( cf == null )
               {
                  String oldbootstrapImplJarName =
                  System.getProperty( "st.deploy.bootstrap.jar", "cpc-extensions-1.0.0.jar" );
                  cf = getCached(folder, oldbootstrapImplJarName );
               }


                final File cached = cf;

                if ( cached != null )
                {
                    /**
                     *  Get the ordered-list of URL's.
                     */
                    Vector v = new Vector();

                    getDependentJars(cached, folder, v);

                    URL[] urls = new URL[v.size()+1];

                    urls[0] = cached.toURL();

                    String jarNames = new StringBuffer().append( urls[0] ).append( ", " ).toString();

                    for ( int i=0; i < v.size(); i++ )
                    {
                        urls[i+1] = (URL)v.get(i);

                        jarNames = new StringBuffer().append( jarNames ).append( urls[i+1] ).append( ", " ).toString();
                    }


                    URLClassLoader loader =

                        new URLClassLoader(urls, getClass().getClassLoader());

                    debug( new StringBuffer().append( "Created ClassLoader from " ).append( jarNames ).toString() );

                    try
                    {
                        Class c = loader.loadClass(

                            m_eliteAdapterImplClassName
                        );

                        ret = c.newInstance();
                    }
                    catch( ClassNotFoundException e )
                    {
                        // Disable all future requests...

                        m_impls.put(adapted, SERVER_FEATURE_DISABLED );

                        throw new NestedException( e );
                    }
                    catch (InstantiationException e)
                    {
                        // Disable all future requests...

                        m_impls.put(adapted, SERVER_FEATURE_DISABLED );

                        throw new NestedException( e );
                    }
                    catch (IllegalAccessException e)
                    {
                        // Disable all future requests...

                        m_impls.put(adapted, SERVER_FEATURE_DISABLED );

                        throw new NestedException( e );
                    }
                    catch ( Exception e )
                    {
                        m_impls.put(adapted, SERVER_FEATURE_DISABLED );

                        throw new NestedException( e );
                    }


                    // "Remember" ret amidst the session...

                    m_impls.put(adapted, ret);
                    return ret;
                }
                else
                {
                    /** The bundle was unavailable.  No need to
                     *  try over and over again.
                     */

                    m_impls.put(adapted, SERVER_FEATURE_DISABLED );
                    return null;
                }
            }
            else
            {
                    /** The bundle was unavailable.  No need to
                     *  try over and over again.
                     */

                    m_impls.put(adapted, SERVER_FEATURE_DISABLED );
                    return null;
            }
        }
        else
        {
            if ( value.equals(SERVER_FEATURE_DISABLED) )
            {
                return null;
            }
        }

        // Every call after the first one in the session, just returns
        // the remembered delegate.

        ret = value;
        return ret;
    }


    /**
     *  Uses the manifest Class-Path of the given JAR file to recursively
     *  collect the dependent JARs found in the same folder, caching
     *  each one locally.  Entries that cannot be found are only logged.
     *
     *  @param jar the source JAR file
     *  @param folder the source CPC folder
     *  @param accumulator must not be <code>null</code>...
     *  @throws IOException if the CHECKOUT fails
     */
    protected void getDependentJars(File jar, Folder folder, Vector accumulator)
        throws IOException
    {
        JarFile jarFile = new JarFile(jar);

        Manifest manifest;

        try
        {
            manifest = jarFile.getManifest();
        }
        finally
        {
            jarFile.close();
        }

        if ( manifest != null )
        {
            String classPath = manifest.getMainAttributes()

               .getValue( Attributes.Name.CLASS_PATH );

            if ( classPath != null )
            {
                // Resolve each Class-Path entry from the same folder,
                // recursing into the JARs that were found:

                StringTokenizer tok = new StringTokenizer(classPath);

                while ( tok.hasMoreTokens() )
                {
                    String element = tok.nextToken();

                    File additionalCached = getCached(folder, element);

                    if ( additionalCached != null )
                    {
                        debug( new StringBuffer().append( "Found dependent jar: " )

                               .append( element ).toString() );

                        accumulator.add(additionalCached.toURL());

                        getDependentJars(additionalCached, folder, accumulator);
                    }
                    else
                    {
                        debug( new StringBuffer()

                             .append( "Failed to find dependent jar: " )

                             .append( element ).toString() );
                    }
                }
            }
        }
    } // End getDependentJars.


    /**
     *  Looks up the named file in the folder and checks it out into
     *  the bootstrap cache area of its server, unless the cached copy
     *  already matches the repository's MD5.
     *
     *  @param folder the folder to search
     *  @param jarName the name of the artifact to retrieve
     *  @return the local, cached artifact, or <code>null</code> if not found
     *  @throws IOException if the checkout fails
     */
    protected File getCached(Folder folder, String jarName)
        throws IOException
    {
        synchronized (folder)
        {
             com.caltalix.starteam.File f =

             StarTeamFinder.findFile(folder, jarName, false);

             if ( f != null )
             {
                 CheckoutManager cm =

                     CacheAgentManager.getManager().

                        getCacheAgentCheckoutManager

                        (

                           f, 3, true, false, false
                        );

                 File serverWorkingDir =

                    new File(

                        m_cacheDirBootstrap,

                        new StringBuffer()
                            .append( folder.getServer().getRepositoryID().toString() )
                            .append( "/" )
                            .toString()
                );

                 if ( ! serverWorkingDir.exists() )
                 {
                    if ( ! serverWorkingDir.mkdirs() )
                    {
                        throw new RuntimeException(
                              new StringBuffer()
                            .append( "Could not create bootstrap cache root: " )
                            .append( serverWorkingDir )
                            .append( "." )
                            .toString() );
                    }
                }

                 File ret = new File( serverWorkingDir,

                     new StringBuffer()
                        .append( f.getDotNotation().replace('.', '_') )
                        .append( "_" )
                        .append( f.getName() )
                        .toString()
                 );


                 if ( ret.exists() )
                 {
                        // Compare the cached copy with the repository:


                        MD5 repoSignature = new MD5( f.getMD5() );

                        MD5 cacheSignature = new MD5();

                        cacheSignature.computeFileMD5( ret );


                        if ( ! repoSignature.equals( cacheSignature ) )
                        {
                            // The cached copy is stale; refresh it.

                            cm.checkoutTo( f, ret );
                        }

                 }
                 else
                 {
                        cm.checkoutTo( f, ret );
				 }

                 return ret;
             }
        }

        return null;

    } // End getCached.


    //====================================================================
    // Indirect UEA
    //====================================================================


    /**
     *  Edits the items with the alternate editor, or the default editor.
     */
    protected void editItemsImpl( Dialog parent, Items list,

        int firstItemIndex, boolean isHistoryItem )
    {
        Item[] array = new Item[ list.size() ];

        for ( int i=0; i < array.length; i++ )
        {
            array[i] = list.getAt(i);
        }

        if ( ! editItemsImpl( parent, array, firstItemIndex, isHistoryItem ) )
        {
            DefaultItemEditor.editItems(parent, list, firstItemIndex, isHistoryItem);
        }

    } // End editItemsImpl(Dialog...).


    /**
     *  Edits the items with the alternate editor, or the default editor.
     */
    protected void editItemsImpl( Frame parent, Items list,

        int firstItemIndex, boolean isHistoryItem )
    {
        Item[] array = new Item[ list.size() ];

        for ( int i=0; i < array.length; i++ )
        {
            array[i] = list.getAt(i);
        }

        if ( ! editItemsImpl(parent, array, firstItemIndex, isHistoryItem) )
        {
            DefaultItemEditor.editItems(parent, list, firstItemIndex, isHistoryItem);
        }

    } // End editItemsImpl(Frame...).


    /**
     *  Launches the alternate editor configured in the project for the
     *  type of the items, if one is enabled.
     *
     *  @param frameOrDialog the window containing the editor
     *  @param list the list of items
     *  @param firstItemIndex the "active" item
     *  @param isHistoryItem whether the item is history
     *  @return true if an alternate editor was configured and launched
     */
    protected boolean editItemsImpl( Window frameOrDialog, Item[] list,

        int firstItemIndex, boolean isHistoryItem )
    {
        // If the project enables an alternate editor for this type,
        // launch it; otherwise the caller uses the default editor:

        Item sample = list[0];

        String typeName = sample.getType().getName();

        Project project = sample.getView().getProject();


        boolean useAlternateEditor = false;

        String cmd = "";

        try
        {
            if ( "ChangeRequest".equals( typeName ) )
            {
                useAlternateEditor =

                    ( project.getInt( "DisplayAltCREditor" ) == 1 );

                cmd = project.getString( "AltCREditorPath" );
            }
            else
			if ( ( "Requirement".equals( typeName ) ) ||
							 ( "CStRequirement".equals( typeName ) ) )
            {
                useAlternateEditor =

                    ( project.getInt( "DisplayAltReqEditor" ) == 1 );

                cmd = project.getString( "AltReqEditorPath" );
            }
            else
            if ( "Task".equals( typeName ) )
            {
                useAlternateEditor =

                    ( project.getInt( "DisplayAltTaskEditor" ) == 1 );

                cmd = project.getString( "AltTaskEditorPath" );
            }
            else if ( "Topic".equals( typeName ) )
            {
                useAlternateEditor =

                    ( project.getInt( "DisplayAltTopicEditor" ) == 1 );


                cmd = project.getString( "AltTopicEditorPath" );
            }
            else if ( "File".equals( typeName ) )
            {
                useAlternateEditor =

                    ( project.getInt( "DisplayAltFileEditor" ) == 1 );


                cmd = project.getString( "AltFileEditorPath" );
            }
            else
            {
                useAlternateEditor = false;
                cmd = "";
            }
        }
        catch ( NoSuchPropertyException e )
        {
            useAlternateEditor = false;
        }

        if ( useAlternateEditor && cmd != null && cmd.trim().length() > 0 )
        {
            // Untokenize the command-line... we need to be able
            // to sniff out "locator" or "locatordebug"...

            StringTokenizer tok = new StringTokenizer(cmd);

            String key = tok.nextToken();

            if ( "locator".equalsIgnoreCase(key) || "locatordebug".equalsIgnoreCase(key) )
            {
                key = tok.nextToken();
            }

            String platform = System.getProperty("os.name");

            // Launch the locator in self-loading mode...

            try
            {
                /**
                 *  Reuse the cached locator for this server, if any.
                 */
                File workingDir = new File( System.getProperty("user.dir") );

                Object locator = fetchMaybeCacheLocator( sample.getServer(), workingDir );

                Class locatorClass = locator.getClass();

				Method runMethod = locatorClass.getMethod(

					"launchPropertyEditor",

					new Class[]

					{
                        (windowClass == null) ?
                        (windowClass=classForName( "java.awt.Window" )) :
                        windowClass,

                        (stringClass == null) ?
                        (stringClass=classForName( "java.lang.String" )) :
                        stringClass,

                        (stringClass == null) ?
                        (stringClass=classForName( "java.lang.String" )) :
                        stringClass,

						(itemArrayClass == null) ?
						(itemArrayClass=classForName( "[Lcom.caltalix.starteam.Item;" )) :
						itemArrayClass,

						Integer.TYPE,

						Boolean.TYPE,
                    }
                );

                runMethod.invoke(

                    locator,

                    new Object[]
                    {
                        frameOrDialog, key, platform, list,
                        new Integer(firstItemIndex),
                        new Boolean(isHistoryItem)

                    }
                );
            }
            catch ( Exception e )
            {
                showException( e );
            }

            // An alternate editor is configured; do not engage fallback.
            return true;
        }
        else
        {
            return false;
        }

    } // End editItemsImpl( Window...).


    /**
     *  Shows an exception to the user.
     *
     *  @param e The exception object.
     */
    protected void showException( Exception e )
    {
           JFrame f = new JFrame( "StarTeam" );

           try
           {
               URL imageUrl = EliteAdapterImpl.this.getClass().

               getClassLoader().

               getResource( "com/caltalix/starteam/starflow/guicomponents/images/StarTeam16x16.gif" );


               if ( imageUrl != null )
               {
                  f.setIconImage( Toolkit.getDefaultToolkit()

                      .createImage( imageUrl ) );
               }
           }
           catch ( Exception ignoreMe ) {}

           GraphicalErrorHandler errorHandler = new GraphicalErrorHandler();

           errorHandler.handleErrors( f, "StarTeam", null, e, null, null, 0, 0 );

    } // End showException.


    /**
     *  Returns the locator cached for the server, bootstrapping a new
     *  one if none is cached or the cached one is no longer connected.
     *
     *  @param server the server in question
     *  @param workingDir the working parent directory
     *  @return the <code>Locator</code> instance
     *  @throws Exception if the locator cannot be bootstrapped or queried
     */
    static Object fetchMaybeCacheLocator( Server server, File workingDir )
        throws Exception
    {
        String serverKey = makeServerKey(server);

        Object locator = m_locators.get(serverKey);

        if ( locator == null )
        {
            // Ask for a new locator...
            debug("Locator not found, instantiating new one");
            locator =

                Bootstrap.bootstrapLocator(server, workingDir);

            m_locators.put(serverKey, locator);
        }

        /**
         *  Check the connection of the locator's root folder,
         *  replacing the locator if it no longer answers.
         */
        Class c = locator.getClass();

        Method starTeamRootMethod =

                c.getMethod("getStarTeamRoot");

        Folder root = (Folder)
                starTeamRootMethod.invoke(locator);

        if ( ! root.getServer().ping() )
        {
            debug("Locator not connected, instantiating new one");
            locator =

                Bootstrap.bootstrapLocator(server, workingDir);

            m_locators.put(serverKey, locator);
        }

        // At this point, we should have a valid locator.

        return locator;

    } // End fetchMaybeCacheLocator.


    /**
     *  Puts together a "key", which is the concatenation of the
     *  address and the port.
     *
     *  @param server the server in question
     *  @return a consistent fingerprint
     */
	static String makeServerKey(Server server)
	{
		return new StringBuffer()
			.append(server.getAddress())
			.append(server.getPort())
			.toString();
	}


    /**
     *  Prints diagnostic output to the console in debug mode.
     */
    protected static void debug( Object message )
    {
        if (DEBUG) System.out.println(message);
    }


    /**
     *  Prints diagnostic output to the console in debug mode.
     */
    protected static void debug( Throwable throwable )
    {
        if (DEBUG) { System.out.println( throwable.getMessage() );

                           throwable.printStackTrace(); }
    }


    /**
     *  Makes sure that the path has a trailing separator.
     *
     *  @param path the path in question
     *  @return the same path, guaranteed to have a trailing separator char
     */
    protected static String ensureTrailingSeparator( String path )
    {
        if ( ! path.endsWith( File.separator ) )
        {
            path = new StringBuffer()
                .append( path )
                .append( File.separator )
                .toString();
        }

        return path;
    }


	/**
	 *  Resolves a class by name, turning a missing class into a
	 *  <code>NoClassDefFoundError</code>.
	 *
	 *  @param className the fully-qualified <code>Class</code> name.
	 *  @return the <code>Class</code>
	 */
	static java.lang.Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
            NoClassDefFoundError ncdfe = new NoClassDefFoundError();

            ncdfe.initCause(e);

            throw ncdfe;
		}
	}

	static java.lang.Class itemArrayClass;
	static java.lang.Class windowClass;
	static java.lang.Class stringClass;


	/**
	 *  Unchecked wrapper around an exception raised while loading
	 *  the delegate.
	 */
	public static class NestedException
		extends RuntimeException
	{
		private final Exception m_exception;

		public NestedException( Exception exception )
		{
			m_exception = exception;
		}

		public Exception getException()
		{
			return m_exception;
		}

		public String getMessage()
		{
			return m_exception.getMessage();
		}

		public String getLocalizedMessage()
		{
			return m_exception.getLocalizedMessage();
		}

		public String toString()
		{
			return new StringBuffer().append( getClass().getName() ).

				append( ": " ).
				append( m_exception ).toString();
		}

		public void printStackTrace()
		{
			printStackTrace( System.err );
		}

		public void printStackTrace( PrintStream s )
		{
			synchronized (s)
			{
				s.print( new StringBuffer()
					.append( getClass().getName() ).append( ": " )
					.toString() );

				m_exception.printStackTrace( s );
			}
		}

		public void printStackTrace( PrintWriter s )
		{
			synchronized (s)
			{
				s.print( new StringBuffer()
					.append( getClass().getName() ).append( ": " )
					.toString() );

				m_exception.printStackTrace( s );
			}
		}

		public Throwable fillInStackTrace()
		{
			return this;
		}
	}
}

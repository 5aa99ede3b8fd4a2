package com.caltalix.starteam.deployer;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.View;
import com.caltalix.util.errorhandling.NestedException;
import com.caltalix.util.logging.Log;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Defines the bootstrap startup function of the Deployment Framework.  Behind the
 * scenes, DeployerBootstrap is responsible for retrieving and instantiating the
 * other fundamental components of the framework such as {@link com.caltalix.starteam.deployer.ClassLoaderFactory},
 * {@link com.caltalix.starteam.deployer.ResourceLocatorFactory},
 * {@link com.caltalix.starteam.deployer.ServiceLocatorFactory}, etc.  Either the singleton
 * {@link com.caltalix.starteam.deployer.ServiceLocator} instance or the constituent component services
 * in whole can be retrieved from it.
 */
public class DeployerBootstrap
{
	protected StarTeamResourceCache 			m_resourceCache;
	protected Server							m_server;
	protected ClassLoaderFactory				m_classLoaderFactory;
	protected String							m_classLoaderFactoryImplName;
	protected ResourceLocatorFactory			m_resourceLocatorFactory;
	protected String							m_resourceLocatorFactoryImplName;
	protected ServiceLocatorFactory				m_serviceLocatorFactory;
	protected String							m_serviceLocatorFactoryImplName;
	protected StarTeamURLFactory				m_urlFactory;
	protected ClassLoader						m_bootstrapClassLoader;
	protected ServiceLocator 					m_serviceLocator;
	protected String 							m_baseCacheDir;
	protected String							m_jarName;
	protected String							m_urlFactoryFactoryImplName;
	protected String							m_projectName;
	protected String							m_viewName;
	protected String							m_folderPath;
	protected URL								m_baseResourceFolderURL;
	protected SearchPathElement[]				m_defaultSearchPath;
	protected String							m_additionalResourcePaths;

	/**
	 * The bootstraps made by getOrCreateAndCacheBootstrap, softly held, one for each server connection.
	 */
	protected static final WeakHashMap			s_bootstraps = new WeakHashMap();
	
	/**
	 * Constructs a DeployerBootstrap instance.
	 * @param server the StarTeam server to be used as the default repository location from which the job archive will be retrieved
	 */
	public DeployerBootstrap(Server server) throws MisconfigurationException
	{
		this(server, null);
	}
	
	/**
	 * Constructs a DeployerBootstrap instance.  
	 * @param server the StarTeam server to be used as the default repository location from which the job archive will be retrieved
	 * @param cache the cache from which StarTeam resources are to be obtained whenever the behavior is required by the framework.  If null is specified, a default cache will instantiated.
	 */
	public DeployerBootstrap(Server server, StarTeamResourceCache cache) throws MisconfigurationException
	{
		m_server = server;
		m_jarName = System.getProperty("st.deploy.bootstrap.jar", "starflow-extensions.jar");
		m_baseCacheDir = getBaseCacheDirectoryName();
		m_resourceCache = (cache != null) ? cache : new DefaultStarTeamResourceCache(new File(m_baseCacheDir));

		m_classLoaderFactoryImplName = System.getProperty("st.deploy.bootstrap.classloaderfactoryimpl", "com.caltalix.starteam.deployer.standard.DefaultClassLoaderFactory");
		m_resourceLocatorFactoryImplName = System.getProperty("st.deploy.bootstrap.resourcelocatorfactoryimpl", "com.caltalix.starteam.deployer.standard.DefaultResourceLocatorFactory");
		m_serviceLocatorFactoryImplName = System.getProperty("st.deploy.bootstrap.servicelocatorfactoryimpl", "com.caltalix.starteam.deployer.standard.DefaultServiceLocatorFactory");
		m_urlFactoryFactoryImplName = System.getProperty("st.deploy.bootstrap.urlfactoryfactoryimpl", "com.caltalix.starteam.deployer.standard.DefaultStarTeamURLFactoryFactory");		
		m_projectName = System.getProperty("st.deploy.bootstrap.project", "StarFlow Extensions");
		m_viewName = System.getProperty("st.deploy.bootstrap.view", "StarFlow Extensions");
		m_folderPath = System.getProperty("st.deploy.bootstrap.folderpath", "Projects");
		m_additionalResourcePaths = System.getProperty("st.deploy.additionalresourcepaths", "");

		try
		{
			initStarTeamURLFactory();  //binds together a classloader with the required cache
			initFactories();
			initBaseResourceFolderURL();
			initDefaultSearchPath();
			initServiceLocator();
		}
		catch(Exception e)
		{
			throw new MisconfigurationException(e);
		}
	}

	/**
	 * Returns the bootstrap kept for the server's connection, making and keeping one if there is
	 * none yet.
	 * @param server the StarTeam server the bootstrap is for
	 * @param cache the cache a new bootstrap uses; null for a default one
	 * @param replace true to make a new bootstrap in place of the one kept
	 * @return the bootstrap for the server
	 */
	public static DeployerBootstrap getOrCreateAndCacheBootstrap(Server server, StarTeamResourceCache cache, boolean replace)
		throws MisconfigurationException
	{
		synchronized(s_bootstraps)
		{
			Object key = server.unwrap();
			SoftReference ref = replace ? null : (SoftReference)s_bootstraps.get(key);
			DeployerBootstrap ret = (ref == null) ? null : (DeployerBootstrap)ref.get();
			if(ret == null)
			{
				ret = new DeployerBootstrap(server, cache);
				s_bootstraps.put(key, new SoftReference(ret));
			}
			return ret;
		}
	}

	/**
	 * Returns the name the server's connection is logged on with.
	 * @param server a logged-on StarTeam server
	 * @return the logon name of its user
	 */
	public static String getLogOnName(Server server)
	{
		return server.getMyUserAccount().getLogOnName();
	}

	/**
	 * Returns the complete path of the Deploy Studio personal resource cache as a String.
	 * @return the String-ified path of the Deploy Studio personal resource cache
	 */
	public static String getBaseCacheDirectoryName()
	{
			String userHomeProperty = System.getProperty("user.home");
			if(userHomeProperty == null)
				throw new RuntimeException(
					"Cannot determine the location of the user's home/personal " +
					"directory from the user.home system property.  Try setting " +
					"the property by passing -Duser.home=path-to-home-dir on the " +
					"command line to Java, or by whatever mechanism is " +
					"appropriate for your runtime environment.");


			String bootstrapDotCaltalixSubdirProperty = System.getProperty("st.deploy.dotstarbase.dir", ".caltalix");
			String bootstrapCacheSubdirProperty = System.getProperty("st.deploy.bootstrap.subdir", ".deployer-cache");
			
			String defaultCacheDir = userHomeProperty + File.separator + bootstrapDotCaltalixSubdirProperty + File.separator + bootstrapCacheSubdirProperty;
			String cacheDir = System.getProperty("st.deploy.bootstrap.cache", defaultCacheDir);
			String ret = (!cacheDir.endsWith(File.separator)) ? 
				cacheDir + File.separator :
				cacheDir;

		return ret;
	}

	/**
	 * Returns the singleton ServiceLocator instance managed by the framework
	 * @return the singleton ServiceLocator instance managed by the framework
	 */
	public ServiceLocator getServiceLocator()
	{
		return m_serviceLocator;
	}
	
	/**
	 * Returns the ResourceLocatorFactory instance managed by the framework
	 * @return the ResourceLocatorFactory instance managed by the framework
	 */
	public ResourceLocatorFactory getResourceLocatorFactory()
	{
		return this.m_resourceLocatorFactory;
	}

	/**
	 * Returns the ClassLoaderFactory instance managed by the framework
	 * @return the ClassLoaderFactory instance managed by the framework
	 */
	public ClassLoaderFactory getClassLoaderFactory()
	{
		return this.m_classLoaderFactory;
	}

	/**
	 * Returns the ServiceLocatorFactory instance managed by the framework
	 * @return the ServiceLocatorFactory instance managed by the framework
	 */
	public ServiceLocatorFactory getServiceLocatorFactory()
	{
		return this.m_serviceLocatorFactory;
	}

	/**
	 * Returns the StarTeamURLFactory instance managed by the framework
	 * @return the StarTeamURLFactory instance managed by the framework
	 */
	public StarTeamURLFactory getStarTeamURLFactory()
	{
		return this.m_urlFactory;
	}

	/**
	 * Returns the StarTeamResourceCache instance managed by the framework
	 * @return the StarTeamResourceCache instance managed by the framework
	 */
	public StarTeamResourceCache getResourceCache()
	{
		return this.m_resourceCache;
	}

	/**
	 * Returns the search path used as the default StarTeam location to search for managed StarTeam resources
	 * @return the search path used as the default StarTeam location to search for managed StarTeam resources
	 */
	public SearchPathElement[] getSearchPath()
	{
		return m_defaultSearchPath;
	}

	/**
	 * Returns the search path used as the default StarTeam location to search for managed StarTeam resources
	 * @param view the view to prepend the view and project locations to a duplicate of the default search path
	 * @return the search path used as the default StarTeam location to search for managed StarTeam resources
	 */
	public SearchPathElement[] getSearchPath(View view)
	{
		URL baseURL = getBaseResoureFolderURL();
		SearchPathElement[] sp = getSearchPath();
		SearchPathElement[] fullPath = new SearchPathElement[sp.length + 2];

		String projectPortion = view.getProject().getName() + "/";
		String viewPortion = projectPortion + view.getName() + "/";
		
		try
		{
			int index = 0;
			fullPath[index++] = new SearchPathElement(new URL(baseURL, viewPortion), false);
			fullPath[index++] = new SearchPathElement(new URL(baseURL, projectPortion), false);
			System.arraycopy(sp, 0, fullPath, index, sp.length);							
		}
		catch(MalformedURLException e)
		{
			throw new NestedException(e);
		}

		return fullPath;
	}

	/**
	 * Returns the base search path URL used to search the StarTeam server for managed StarTeam resources
	 * @return the base search path URL used to search the StarTeam server for managed StarTeam resources
	 */
	public URL getBaseResoureFolderURL()
	{
		return m_baseResourceFolderURL;
	}

	public String toString()
	{
		return	((m_server != null) ? m_server.getAddress() + ":" + m_server.getPort() : null) +
						"/" +
						m_projectName + "/" +
						((m_viewName != null) ? m_viewName : "<default view>") +
						"/" +
						m_folderPath +
						", " +
						this.m_baseCacheDir + File.separator + m_jarName + ":" + m_serviceLocatorFactoryImplName;
	}
	
	/**
	 * Instantiates the fundamental component factories defined as part of the deployment framework.
	 */
	protected void initFactories()
		throws MalformedURLException, IOException, ClassNotFoundException
	{
		if(Log.logging)
			Log.write(Log.DEBUG, toString(), "deployer");

		initBootstrapClassLoader();

		m_classLoaderFactory = (ClassLoaderFactory)Beans.instantiate(m_bootstrapClassLoader, this.m_classLoaderFactoryImplName);
		m_resourceLocatorFactory = (ResourceLocatorFactory)Beans.instantiate(m_bootstrapClassLoader, this.m_resourceLocatorFactoryImplName);		
		m_serviceLocatorFactory = (ServiceLocatorFactory)Beans.instantiate(m_bootstrapClassLoader, this.m_serviceLocatorFactoryImplName);					
	}	

	protected void initStarTeamURLFactory()
		throws MisconfigurationException, MalformedURLException, IOException, ClassNotFoundException
	{
		if(Log.logging)
			Log.write(Log.DEBUG, toString(), "deployer");

		initBootstrapClassLoader();

		StarTeamURLFactoryFactory f = (StarTeamURLFactoryFactory)Beans.instantiate(m_bootstrapClassLoader, this.m_urlFactoryFactoryImplName);
		m_urlFactory = f.createStarTeamURLFactory(getResourceCache());
	}
	
	/**
	 * Initializes the field m_baseResourceFolderURL.
	 */
	protected void initBaseResourceFolderURL()
		throws IOException, MalformedURLException
	{
		m_baseResourceFolderURL = getStarTeamURLFactory().createURL(m_server, "/" + this.m_projectName + "/" + this.m_viewName + "/" + this.m_folderPath + "/");
	}

	/**
	 * Initializes the field m_defaultSearchPath.
	 */
	protected void initDefaultSearchPath()
		throws IOException, MalformedURLException
	{
		URL url = getBaseResoureFolderURL();
		URL[] additionalPaths = parseAdditionalPaths(m_additionalResourcePaths);
		m_defaultSearchPath = new SearchPathElement[1 + additionalPaths.length];
		
		m_defaultSearchPath[0] = new SearchPathElement(url, false/*not case-sensitive*/);
		for(int i = 0; i < additionalPaths.length; i++)
			m_defaultSearchPath[i+1] = new SearchPathElement(additionalPaths[i], false/*not case-sensitive*/);
	}

	/**
	 * Creates a ResourceLocator instance using the default search path associated
	 * with this DeployerBootstrap instance, and creates a ServiceLocator instance parameterized
	 * with it.
	 */
	protected void initServiceLocator()
		throws MisconfigurationException, IOException
	{
		SearchPathElement[] path = getSearchPath();
		ResourceLocator locator = getResourceLocatorFactory().createResourceLocator(path);
		ClassLoaderFactory loaderFactory = getClassLoaderFactory();
		m_serviceLocator = m_serviceLocatorFactory.createServiceLocator(locator, loaderFactory);		
	}
	
		
	/**
	 * Instantiates a singleton, shared ClassLoader that will be shared by all the factories.
	 * This is the fundamental design mechanism that allows code to be downloaded directly
	 * from the StarTeam server.
	 */
	protected void initBootstrapClassLoader()
		throws MalformedURLException, IOException, ClassNotFoundException
	{
		if(m_bootstrapClassLoader == null)
		{
			com.caltalix.starteam.File repoJar = getBootstrapJarFromRepository();
			//we've got the file, now pull it down locally to the resource cache
			File jar = m_resourceCache.getLocalFile(repoJar);

			if(!jar.exists())
				throw new IOException("Failed to retrieve bootstrap implementation jar: " + this.toString());
				
			m_bootstrapClassLoader = new URLClassLoader(new URL[]{jar.toURL()}, this.getClass().getClassLoader());
			if(Log.logging)
				Log.write(Log.DEBUG, "Created ClassLoader from " + jar.toURL(), "deployer-bootstrap");
		}
	}

	/**
	 * Searches for the bootstrap jar archive in the bootstrap StarTeam repository location.
	 */
	protected com.caltalix.starteam.File getBootstrapJarFromRepository()
		throws IOException
	{
		if(m_projectName != null && !"".equals(m_projectName))
		{
			Project[] projects = m_server.getProjects();
			
			Project resourceProject = null;
			for(int i=0; i < projects.length; i++)
			{
				if(m_projectName.equalsIgnoreCase(projects[i].getName()))
				{
					resourceProject = projects[i];
					break;
				}					
			}

			if(resourceProject == null)
				throw new IOException(m_projectName + " project not found in repository: " + this.toString());
			
			View resourceView = null;
			if(m_viewName != null && !"".equals(m_viewName))
			{
				View[] views = resourceProject.getViews();
				
				for(int i=0; i < views.length; i++)
				{
					if(m_viewName.equalsIgnoreCase(views[i].getName()))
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
			
			if(resourceView == null)
				throw new RuntimeException(m_viewName + " view not found in repository: " + this.toString());
			
			Folder f = StarTeamFinder.findFolder(resourceView.getRootFolder(), m_folderPath);

			if(f == null)
				throw new IOException(m_folderPath + " folder not found in repository: " + this.toString());
			
			f.populateNow(f.getServer().getTypeNames().FILE, null, 0/*flags*/);
			com.caltalix.starteam.File ret = StarTeamFinder.findFile(f, m_jarName, false/*case-insensitive*/);
			
			if(ret == null)
				throw new IOException(m_jarName + " not found in repository: " + this.toString());
			
			return ret;
		}
		
		throw new IOException("No resource project name specified: " + this.toString());
	}

	/**
	 * Converts a semicolon delimited string of StarTeam URLs into an array of URL objects
	 * @param paths a semicolon delimited string representation of StarTeam URLs
	 * @return an array of URL objects converted from the specified String
	 */
	protected URL[] parseAdditionalPaths(String paths)
		throws MalformedURLException, IOException
	{
		StringTokenizer tok = new StringTokenizer(paths, ";");
		Vector v = new Vector();
		while(tok.hasMoreTokens())
		{
			URL url = getStarTeamURLFactory().createURL(tok.nextToken());
			v.add(url);
		}
		
		URL[] ret = new URL[v.size()];
		v.copyInto(ret);
		return ret;
	}
}

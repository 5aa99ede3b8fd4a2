/*
 * Loads tools from ".tool.xml" descriptors and places each loaded tool in a new bean context that
 * nests in the caller's context. getTool and getTools both create a BeanContextServicesImpl,
 * register the caller's services in it, and resolve descriptors through getToolDescriptors, which
 * lists matching resources, parses them and filters them by applicability. loadTool then builds a
 * class loader over each tool's jars, instantiates the tool into the context and initializes it.
 * Descriptor, load and initialization failures go to the default error handler rather than being
 * thrown. Only failure to create the context raises MisconfigurationException.
 */
package com.caltalix.starteam.toollocator;

import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.InvalidDescriptorFormatException;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.ResourceNotFoundException;
import com.caltalix.starteam.tool.DefaultErrorHandler;
import com.caltalix.starteam.tool.DefaultToolDescriptor;
import com.caltalix.starteam.tool.ManagedTool;
import com.caltalix.starteam.tool.Tool;
import com.caltalix.starteam.tool.ToolDescriptor;
import com.caltalix.starteam.tool.ToolErrorHandler;
import com.caltalix.starteam.tool.ToolException;
import com.caltalix.starteam.tool.UnavailableException;
import com.caltalix.util.logging.Log;

import java.beans.Beans;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
* Locates tools by loading their ".tool.xml" descriptors through a {@link ResourceLocator}
* and instantiating them with class loaders from a {@link ClassLoaderFactory}.
*/
public class DefaultToolLocator implements ToolLocator
{
	/**
	 * Both arguments are stored as given; a null locator or factory fails only when a lookup or
	 * load uses it.
	 */
	public DefaultToolLocator(ResourceLocator locator, ClassLoaderFactory factory)
	{
		m_locator = locator;
		m_classLoaderFactory = factory;
	}


	/**
	* Loads the first applicable tool with the given name into a new
	* {@link BeanContextServices} that publishes the given services.
	* @return The tool, or <code>null</code> if none was found or it failed to load.
	*/
	public Object getTool(ClassLoader parentLoader, String expression, ToolApplicability applicability, BeanContext nestingContext, Service[] services)
		throws MisconfigurationException
	{
		Object ret = null;

		BeanContextServices ctx;

		try
		{
			// The implementation class is resolved once and cached in a static field. Passing
			// nestingContext to Beans.instantiate adds the new context to it as a child when
			// nestingContext is not null. classForName throws NoClassDefFoundError, so the
			// ClassNotFoundException catch below covers only Beans.instantiate itself.
			ctx = (BeanContextServices) Beans.instantiate(getClass().getClassLoader(), (beanContextServicesImplClass == null ? (beanContextServicesImplClass = classForName("com.caltalix.starteam.toollocator.BeanContextServicesImpl")) : beanContextServicesImplClass).getName(), nestingContext);
		}
		catch (IOException ie)
		{
			// An IOException from Beans.instantiate, such as a failure reading a serialized form,
			// is reported as a configuration problem rather than a missing tool.
			throw new MisconfigurationException(ie);
		}
		catch (ClassNotFoundException cnf)
		{
			throw new MisconfigurationException(cnf);
		}

		// Add services to ctx.
		if (services != null)
		{
			// The boolean result of addService is ignored, so a service class that is already
			// registered keeps its earlier provider.
			for (int i = 0; i < services.length; i++)
			{
				// Add this, do not check for success.
				ctx.addService(services[i].getServiceClass(), services[i].getProvider());
			}
		}

		// A null parent loader falls back to the loader of this class.
		parentLoader = parentLoader != null ? parentLoader : this.getClass().getClassLoader();
		// getToolDescriptors appends the ".tool.xml" suffix itself.
		ToolDescriptor[] descriptors = getToolDescriptors(expression, applicability);

		if (descriptors.length > 0)
		{
			// Only the first applicable descriptor, in the order the locator lists names, is
			// loaded; any others are ignored.
			DefaultToolDescriptor desc = (DefaultToolDescriptor) descriptors[0];
			ret = loadTool(parentLoader, desc, ctx);
		}
		else
		{
			ret = null;
		}

		// This removes the context that Beans.instantiate nested, so a failed lookup does not
		// leave an empty child in the caller's context.
		if (ret == null && nestingContext != null)
		{
			nestingContext.remove(ctx);
		}

		return ret;
	}


	/**
	* Loads all applicable tools matching the pattern into a new
	* {@link BeanContextServices} that publishes the given services.
	*/
	public BeanContextServices getTools(ClassLoader parentLoader, String expression, ToolApplicability applicability, BeanContext nestingContext, Service[] services)
		throws MisconfigurationException
	{
		// The guard avoids building the debug string when logging is off.
		if (Log.logging)
		{
			Log.write(
				Log.DEBUG, 
				"getTools called with: " +
					"parentLoader=" + parentLoader + 
					", pattern=" + expression + 
					", applicability=" + applicability + 
					", nestingContext=" + nestingContext + 
					", services=" + services + (services != null ? "[" + services.length + "]" : ""), 
				"tool");
		}

		parentLoader = parentLoader != null ? parentLoader : this.getClass().getClassLoader();
		BeanContextServices ret = null;

		BeanContextServices ctx;

		try
		{
			// This context is returned even if no tool loads, so the caller always gets a context
			// or an exception.
			ctx = (BeanContextServices) Beans.instantiate(
				getClass().getClassLoader(), 
				(beanContextServicesImplClass == null ? (beanContextServicesImplClass = classForName("com.caltalix.starteam.toollocator.BeanContextServicesImpl")) : beanContextServicesImplClass).getName(),
				nestingContext);
		}
		catch (IOException ie)
		{
			throw new MisconfigurationException(ie);
		}
		catch (ClassNotFoundException cnf)
		{
			throw new MisconfigurationException(cnf);
		}

		// Resolve this to tool descriptors now.
		ToolDescriptor[] descriptors = getToolDescriptors(expression, applicability);

		// Add services to ctx.
		if (services != null)
		{
			// Services are added before any tool is loaded, so tools can request them during init.
			for (int i = 0; i < services.length; i++)
			{
				// Add this, do not check for success.
				ctx.addService(services[i].getServiceClass(), services[i].getProvider());
			}
		}

		// Load each tool into ctx
		for (int i = 0; i < descriptors.length; i++)
		{
			DefaultToolDescriptor desc = (DefaultToolDescriptor) descriptors[i];
			// The result is ignored. A tool that fails is never added or is removed from ctx by
			// loadTool, so ctx may hold fewer tools than there are descriptors, or none.
			loadTool(parentLoader, desc, ctx);
		}

		ret = ctx;
		return ret;
	}


	/**
	 * The suffix is appended here, so callers pass a bare name or pattern; for example "Foo" is
	 * searched for as "Foo.tool.xml", and what a pattern matches depends on the ResourceLocator.
	 */
	public ToolDescriptor[] getToolDescriptors(String expression, ToolApplicability applicability)
	{
		Vector v = new Vector();
		String[] names = null;
		expression += ".tool.xml";

		try
		{
			// On an IOException names stays null, the loop below is skipped and an empty array is
			// returned.
			names = m_locator.getResourceNames(expression);
		}
		catch (IOException e)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "I/O error occurred while searching for tool descriptors matching " + expression + ".";
			if (handler != null) handler.accumulateError(this, e, msg, null);
		}

		for (int i = 0; names != null && i < names.length; i++)
		{
			try
			{
				// Each descriptor is read and parsed on its own, so one unreadable or malformed
				// file is reported and skipped without stopping the others.
				Resource r = m_locator.getResource(names[i]);
				DefaultToolDescriptor desc = DefaultToolDescriptor.load(r.getInputStream());

				// We only want to return the specified tool descriptors within the specified context.
				if (applicability.isApplicable(desc))
				{
					v.add(desc);
				}
			}
			catch (IOException e)
			{
				ToolErrorHandler handler = getDefaultErrorHandler();
				String msg = "I/O error occurred while searching for tool descriptors named " + names[i] + ".";
				if (handler != null) handler.accumulateError(this, e, msg, null);
			}
			catch (InvalidDescriptorFormatException inv)
			{
				ToolErrorHandler handler = getDefaultErrorHandler();
				String msg = "Resource named " + names[i] + " is not a valid tool descriptor.";
				if (handler != null) handler.accumulateError(this, inv, msg, null);
			}
		}

		// copyInto keeps insertion order, so the descriptors come back in the order the locator
		// listed them.
		ToolDescriptor[] ret = new ToolDescriptor[v.size()];
		v.copyInto(ret);
		return ret;
	}

	
	/**
	* Create a {@link Tool} instance and initialize it. Failures are reported to the
	* default error handler and result in <code>null</code>.
	*/
	protected Object loadTool(ClassLoader cl, DefaultToolDescriptor desc, BeanContext ctx)
	{
		// tool stays null after any failure in the first phase, and the second phase then does
		// nothing.
		Object tool = null;
		
		try
		{				
			// Every jar named in the run context must resolve; the first missing one aborts the
			// load with a ResourceNotFoundException.
			String[] jarNames = desc.getRunContext().getJarNames();
			Resource[] jars = new Resource[jarNames.length];
			
			for (int i = 0; i < jars.length; i++)
			{				
				Resource r = m_locator.getResource(jarNames[i]);
				
				if (r == null)
				{
					throw new ResourceNotFoundException(
						jarNames[i] + " not found" +
						" while trying to load descriptor for " + desc.getDisplayName() +
						" (" + desc.getID() + ").");
				}
				else
				{
					jars[i] = r;
				}
			}

			if (Log.logging)
			{
				Log.write(Log.DEBUG, "DefaultToolLocator loading " + desc.getDisplayName(), "tool");
			}			

			// The new loader has the caller's loader as its parent, so tool classes can see the
			// host's classes while each tool's jars stay in their own loader.
			cl = m_classLoaderFactory.getClassLoader(
				cl, 									// Parent ClassLoader.
				jars,									// Tool JARs.
				m_locator,								// The ResourceLocator.
				1,
				0);

			if (Log.logging)
			{
				Log.write(Log.DEBUG, "Loading tool (" + desc.getDisplayName() + ") with: " + cl, "tool");
			}
			
			// Beans.instantiate adds the new instance to ctx, which is why every later failure
			// path must call ctx.remove.
			tool = Beans.instantiate(cl, desc.getRunContext().getClassName(), ctx);
		}
		catch (ResourceNotFoundException e)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			// The message is null because the exception text already names the jar and the tool.
			if (handler != null) handler.accumulateError(this, e, null, null);
		}
		catch (IOException e)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "I/O failure while fetching resources for " + desc.getDisplayName() + " (" + desc.getID() + ").";
			if (handler != null) handler.accumulateError(this, e, msg, null);
		}
		catch (MisconfigurationException mc)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Failure creating class loader for " + desc.getDisplayName() + " (" + desc.getID() + ").";
			if (handler != null) handler.accumulateError(this, mc, msg, null);
		}
		catch (ClassNotFoundException e)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Class  not found: " + e.getMessage() + " for " + desc.getDisplayName() + " (" + desc.getID() + ").";
			if (handler != null) handler.accumulateError(this, e, msg, null);
		}
		catch (NoClassDefFoundError error)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Tool named " + desc.getDisplayName() + " is missing implementation " + "resources: " + error.getMessage();
			// The source passed is the still-null tool, since this error is raised before an
			// instance exists.
			if (handler != null) handler.accumulateError(tool, error, msg, null);
		}

		// Initialization is a separate phase so each of its failures can remove the already-added
		// instance from ctx.
		try
		{
			if (tool != null)
			{
				((ManagedTool) tool).init(desc, getDefaultErrorHandler());

				// A tool whose init leaves getDescriptor null counts as a failed load.
				if (((Tool) tool).getDescriptor() == null)
				{
					ToolErrorHandler handler = getDefaultErrorHandler();
					String msg = "Tool not properly initialized Tool.getDescriptor returned null: " + desc.getDisplayName();
					if (handler != null) handler.accumulateError(tool, null, msg, null);
					ctx.remove(tool);
					tool = null;
				}
			}
		}
		catch (InvalidDescriptorFormatException inv)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Tool named " + desc.getDisplayName() + " threw an exception " + "during initialization: " + inv;
			if (handler != null) handler.accumulateError(tool, inv, msg, null);
			ctx.remove(tool);
			tool = null;
		}
		catch (UnavailableException u)
		{
			// This catch must stay ahead of the ToolException one because UnavailableException is
			// its subclass; in the other order Java rejects this clause as unreachable.
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Tool named " + desc.getDisplayName() + " reports that it " + "is unavailable: " + u;
			if (handler != null) handler.accumulateError(tool, u, msg, null);
			ctx.remove(tool);
			tool = null;
		}
		catch (ToolException te)
		{
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Tool named " + desc.getDisplayName() + " threw an exception " + "during initialization: " + te;
			if (handler != null) handler.accumulateError(tool, te, msg, null);
			ctx.remove(tool);
			tool = null;
		}
		catch (ClassCastException c)
		{
			// A ClassCastException here means the instance does not implement ManagedTool or Tool;
			// the interface name comes from a class that is lazily cached.
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Tool named " + desc.getDisplayName() + " does not conform to " + "the " + (managedToolClass == null ? (managedToolClass = DefaultToolLocator.classForName("com.caltalix.starteam.tool.ManagedTool")) : managedToolClass).getName() + " interface.";
			if (handler != null) handler.accumulateError(tool, c, msg, null);
			ctx.remove(tool);
			tool = null;
		}
		catch (RuntimeException t)
		{
			// Only runtime exceptions are caught; any other Error thrown by init propagates to the
			// caller, and the tool stays in ctx.
			ToolErrorHandler handler = getDefaultErrorHandler();
			String msg = "Tool named " + desc.getDisplayName() + " threw an unexpected " + "exception during initialization: " + t;
			if (handler != null) handler.accumulateError(tool, t, msg, null);
			ctx.remove(tool);
			tool = null;
		}

		return tool;
	}

	
	/**
	* Helper method for adding in services. The returned provider exposes the
	* given implementation for the given service class only.
	*/
	public ToolLocator.Service createSimpleServiceProvider(final Class serviceClass, final Object implementation)
	{
		// A new anonymous provider is built on each getProvider call, and all of them hand out the
		// same implementation object.
		return new ToolLocator.Service()
		{
			public Class getServiceClass()
			{ return serviceClass; }

			public BeanContextServiceProvider getProvider()
			{
				return new BeanContextServiceProvider()
				{
					public Object getService(BeanContextServices bcs, Object requestor, Class serviceClass, Object serviceSelector)
					{
						// This serviceClass is the requested class and shadows the outer one;
						// getServiceClass() gives the registered class, so any other request gets
						// null.
						return serviceClass.equals(getServiceClass()) ? implementation : null;
					}

					public void releaseService(BeanContextServices bcs, Object requestor, Object service)
					{
						/* Intentionally do nothing. */
					}

					public Iterator getCurrentServiceSelectors(BeanContextServices bcs, Class serviceClass)
					{
						// The provider has no service selectors, so the iterator is always empty.
						return new Iterator()
						{
							public boolean hasNext()
							{ return false; }
							public Object next()
							{ throw new NoSuchElementException(); }
							public void remove()
							{ throw new UnsupportedOperationException(); }
						};
					}
				};
			}
		};
		
	}

	
	/**
	 * Every report site checks for null, so setting a null handler silences error reporting
	 * instead of failing.
	 */
	public ToolErrorHandler getDefaultErrorHandler()
	{
		return m_errorHandler;
	}


	public void setDefaultErrorHandler(ToolErrorHandler handler)
	{
		m_errorHandler = handler;
	}


	public String toString()
	{
		return "ToolLocator using " + m_locator;
	}

	
	protected ResourceLocator m_locator;
	/**
	 * Each instance starts with a DefaultErrorHandler until setDefaultErrorHandler replaces it.
	 */
	protected ToolErrorHandler m_errorHandler = new DefaultErrorHandler();
	protected ClassLoaderFactory m_classLoaderFactory;
	
	/**
	 * These Class caches are filled on first use and shared by all instances.
	 */
	static Class beanContextServicesImplClass;
	static Class managedToolClass;

	/**
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static Class classForName(String input)
	{
		Class result = null;
		try
		{
			// Class.forName here resolves through the class loader of this class.
			result = Class.forName(input);
		}
		catch(ClassNotFoundException e)
		{
			// The checked exception becomes an unchecked error with the original kept as its
			// cause, so callers need not declare it.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return result;
	}
}

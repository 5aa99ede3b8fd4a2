package com.caltalix.starteam.toollocator;

import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.tool.ToolErrorHandler;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;

/**
* Facility for locating tools based upon a given lookup expression.
* Allows the caller to load a single tool, or multiple tools.
*/
public interface ToolLocator
{
	/**
	* Locates a single tool implementation.
	* @param expression Name of the tool to load, without the .tool.xml extension.
	* @param applicability Restricts which tools may be loaded.
	* @param nestingContext The {@link BeanContext} that the created context nests within.
	* @param services An optional {@link Service} array to publish to the tool.
	* @return The loaded tool, or <code>null</code>.
	* @throws MisconfigurationException if the tool context cannot be created.
	*/
	public Object getTool(ClassLoader parentLoader, String expression, ToolApplicability applicability, BeanContext nestingContext, Service[] services) throws MisconfigurationException;


	/**
	* Locates tool implementations that match the expression.
	* @param expression Pattern to select tool descriptors on.
	* @param applicability Restricts which tools may be loaded.
	* @param nestingContext The {@link BeanContext} returned will nest within the specified {@link BeanContext}.
	* @param services An optional {@link Service} array to publish within the returned BeanContext.
	* @return A {@link BeanContextServices} containing the loaded tools.
	* @throws MisconfigurationException if the tool context cannot be created.
	*/
	public BeanContextServices getTools(ClassLoader parentLoader, String expression, ToolApplicability applicability, BeanContext nestingContext, Service[] services) throws MisconfigurationException;


	/**
	* Creates a {@link Service} that exposes the given implementation for the given
	* service class, for passing to {@link #getTool} or {@link #getTools}.
	*/
	public Service createSimpleServiceProvider(Class serviceClass, Object implementation);

	
	/**
	* @return The {@link ToolErrorHandler} that errors while loading tools are reported to.
	*/
	public ToolErrorHandler getDefaultErrorHandler();
	

	/**
	* Sets the {@link ToolErrorHandler} that errors while loading tools are reported to.
	*/
	public void setDefaultErrorHandler(ToolErrorHandler handler);


	/**
	* Encapsulates a {@link BeanContextServiceProvider}.
	*/	
	public interface Service
	{
		/**
		* Defines the service interface for the service, as opposed to the implementation of the service.
		* This is passed as the first parameter of <code>BeanContextServices.addService</code>.
		*/
		public Class getServiceClass ();


		/**
		* Defines the {@link BeanContextServiceProvider} for the service. This is passed as the
		* second parameter of <code>BeanContextServices.addService</code>.
		*/
		public BeanContextServiceProvider getProvider();
	}
}

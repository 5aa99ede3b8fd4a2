/*
 * AbstractTool is a Swing action that also takes part in a bean context as a child and as a
 * services listener. setToolDescriptor copies the descriptor's text and properties into the
 * action's values. actionPerformed runs the subclass's service() and passes any failure to the
 * error handler. getService caches services per service class and selector, and serviceRevoked
 * clears them. The smallIcon property is resolved through the bean context, so when it is present
 * the context must be set before the descriptor.
 */
package com.caltalix.starteam.tool;

import com.caltalix.starteam.deployer.InvalidDescriptorFormatException;
import com.caltalix.util.logging.Log;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServiceAvailableEvent;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public abstract class AbstractTool extends AbstractAction implements ManagedTool, BeanContextChild, BeanContextServicesListener
{
	/**
	 * Holds the bean-context child state. Its monitor also guards m_services and each switch of
	 * context, so lookups never see a half-finished change.
	 */
	protected final transient BeanContextChildSupport m_bccSupport;
	protected transient ToolDescriptor m_descriptor = null;
	protected transient boolean m_avoidingGui = false;
	protected transient ToolErrorHandler m_errorHandler = new DefaultErrorHandler();
	/**
	 * Maps a service class to an inner map from selector to service object. HashMap accepts a null
	 * key, so a null selector works as an ordinary entry.
	 */
	protected transient HashMap m_services = new HashMap();


	public AbstractTool()
	{
		super();
		// Inside this anonymous subclass, this refers to the support object, not the tool. The
		// support object registers itself as a services listener when a context is initialized and
		// removes itself on release; its serviceAvailable only logs.
		m_bccSupport = new BeanContextChildSupport(this)
							{
								protected void initializeBeanContextResources()
								{
									if( beanContext instanceof BeanContextServices )
									{
										((BeanContextServices)beanContext).addBeanContextServicesListener(this);
									}
								}

								protected void releaseBeanContextResources()
								{
									if( beanContext instanceof BeanContextServices )
									{
										((BeanContextServices)beanContext).removeBeanContextServicesListener(this);
									}
								}

								public void serviceAvailable(BeanContextServiceAvailableEvent ev)
								{
									if (Log.logging)
									{
										Log.write(
											Log.DEBUG,
											"" + this + " received BeanContextServiceAvailableEvent: " + ev
												+ " [serviceClass=" + ev.getServiceClass() + "]",
											"tool");
									}
								}
				            };
	}


	public ToolDescriptor getToolDescriptor()
	{
		return m_descriptor;
	}


	protected void setToolDescriptor(ToolDescriptor descriptor)
	{
		if (Log.logging)
		{
			Log.write(Log.DEBUG, "Setting ToolDescriptor: " + descriptor, "tool");
		}

		m_descriptor = descriptor;

		// The properties are read before any null check, so the descriptor passed in must be
		// non-null.
		Properties props = m_descriptor.getProperties();

		if (m_descriptor.getDisplayName() != null)
		{
			putValue(Action.NAME, m_descriptor.getDisplayName());
		}

		if (m_descriptor.getShortDescription() != null)
		{
			putValue(Action.SHORT_DESCRIPTION, m_descriptor.getShortDescription());
		}

		if (m_descriptor.getLongDescription() != null)
		{
			putValue(Action.LONG_DESCRIPTION, m_descriptor.getLongDescription());
		}

		String actionCommand = props.getProperty("actionCommand");
		if (actionCommand != null)
		{
			putValue(Action.ACTION_COMMAND_KEY, actionCommand);
		}

		String mnemonic = props.getProperty("mnemonic");
		if (mnemonic != null && !"".equals(mnemonic))
		{
			// Only the first character's code is stored; for example, "Open" yields 'O', which is
			// 79.
			putValue(Action.MNEMONIC_KEY, new Integer((int)mnemonic.charAt(0)));
		}

		String smallIcon = props.getProperty("smallIcon");
		if (smallIcon != null)
		{
			// The icon path is resolved as a resource of the current bean context, relative to
			// this tool.
			URL imageUrl = getBeanContext().getResource(smallIcon, this);
			if (imageUrl != null)
			{
				ImageIcon icon = new ImageIcon(imageUrl);
				if (icon != null)
				{
					putValue(Action.SMALL_ICON, icon);
				}
			}
		}
	}


	public void init(ToolDescriptor toolDescriptor, ToolErrorHandler handler)
		throws UnavailableException, ToolException, InvalidDescriptorFormatException
	{
		// The descriptor is set before the handler. If setToolDescriptor throws, the handler set
		// earlier, the default one at first, stays in place.
		setToolDescriptor(toolDescriptor);
		setErrorHandler(handler);
	}


	public void destroy()
	{
		return;
	}


	public Component getToolBarComponent()
	{
		return null;
	}


	public JMenuItem getMenuItem()
	{
		return null;
	}


	public Action getAction()
	{
		return this;
	}


	public ToolDescriptor getDescriptor()
	{
		return m_descriptor;
	}


	public URL getHelp()
	{
		return null;
	}


	public ToolErrorHandler getErrorHandler()
	{
		return m_errorHandler;
	}


	public void setErrorHandler(ToolErrorHandler handler)
	{
		m_errorHandler = handler;
	}


	public boolean avoidingGui()
	{
		return m_avoidingGui;
	}


	public void okToUseGui()
	{
		m_avoidingGui = false;
	}


	public void dontUseGui()
	{
		m_avoidingGui = true;
	}


	public boolean needsGui()
	{
		return true;
	}


	public abstract void service()
		throws UnavailableException, ToolException;


	public void actionPerformed(ActionEvent ev)
	{
		// Unavailable tools and NoClassDefFoundError disable the action so it cannot fire again,
		// while ToolException and RuntimeException leave it enabled. The dialog's parent is the
		// event source when it is a Component, and null otherwise. Errors other than
		// NoClassDefFoundError propagate to the caller.
		try
		{
			service();
		}

		catch( UnavailableException e )
		{
			setEnabled(false);
			ToolErrorHandler handler = getErrorHandler();
			if( handler != null )
			{
				Component parent = (ev.getSource() instanceof Component) ? (Component)ev.getSource() : null;
				handler.handleErrors(parent, "Tool Unavailable", null, e, this, null, 0, 0);
			}
		}

		catch( ToolException e )
		{
			ToolErrorHandler handler = getErrorHandler();
			if( handler != null )
			{
				Component parent = (ev.getSource() instanceof Component) ? (Component)ev.getSource() : null;
				handler.handleErrors(parent, "Tool Error", null, e, this, null, 0, 0);
			}
		}

		catch( RuntimeException e )
		{
			ToolErrorHandler handler = getErrorHandler();
			if( handler != null )
			{
				Component parent = (ev.getSource() instanceof Component) ? (Component)ev.getSource() : null;
				handler.handleErrors(parent, "Unexpected Tool Error", null, e, this, null, 0, 0);
			}
		}

		catch( NoClassDefFoundError e )
		{
			setEnabled(false);
			ToolErrorHandler handler = getErrorHandler();
			if( handler != null )
			{
				Component parent = (ev.getSource() instanceof Component) ? (Component)ev.getSource() : null;
				handler.handleErrors(parent, "Tool Configuration Error", null, e, this, null, 0, 0);
			}
		}
	}


	public void addPropertyChangeListener(String name, PropertyChangeListener pcl)
	{
		m_bccSupport.addPropertyChangeListener(name, pcl);
	}


	public void addVetoableChangeListener(String name, VetoableChangeListener vcl)
	{
		m_bccSupport.addVetoableChangeListener(name, vcl);
	}


	public BeanContext getBeanContext()
	{
		return m_bccSupport.getBeanContext();
	}


	public void removePropertyChangeListener(String name, PropertyChangeListener pcl)
	{
		m_bccSupport.removePropertyChangeListener(name, pcl);
	}


	public void removeVetoableChangeListener(String name, VetoableChangeListener vcl)
	{
		m_bccSupport.removeVetoableChangeListener(name, vcl);
	}


	public synchronized void setBeanContext(BeanContext bc)
		throws PropertyVetoException
	{
		// The tool itself, not the support object, is moved as a listener. It is removed from the
		// old services context, the support switches context, and then the tool is added to the
		// new one, all under the same lock that getService uses.
		synchronized( m_bccSupport )
		{
			if( getBeanContext() instanceof BeanContextServices )
			{
				((BeanContextServices)getBeanContext()).removeBeanContextServicesListener((BeanContextServicesListener)this);
			}
			m_bccSupport.setBeanContext(bc);
			if( bc instanceof BeanContextServices )
			{
				((BeanContextServices)bc).addBeanContextServicesListener((BeanContextServicesListener)this);
			}
		}
	}


	public void serviceAvailable(BeanContextServiceAvailableEvent ev)
	{
		return;
	}


	public void serviceRevoked(BeanContextServiceRevokedEvent ev)
	{
		synchronized( m_bccSupport )
		{
			// All selectors cached for the revoked class are dropped together, so the next
			// getService asks the context again.
			m_services.remove(ev.getServiceClass());
		}
	}


	public Object getService(Class serviceIdentifier, Object selector)
	{
		Object ret;

		synchronized( m_bccSupport )
		{
			// A miss occurs when there is no inner map or the stored value is null. For example,
			// the first getService(Foo.class, null) fetches the service and stores it under
			// m_services[Foo][null], and a second call returns that stored object. A null result
			// is stored too, but it is fetched again on every later call.
			Map cachedServices = (Map)m_services.get(serviceIdentifier);
			Object cachedService;

			if( cachedServices != null )
			{
				cachedService = cachedServices.get(selector);
			}

			else
			{
				cachedService = null;
			}

			if( cachedService == null )
			{
				if( getBeanContext() != null && getBeanContext() instanceof BeanContextServices )
				{
					BeanContextServices bcs = (BeanContextServices)getBeanContext();
					try
					{
						// The tool acts as child, requestor and revocation listener, which is how
						// serviceRevoked learns to clear this cache.
						ret = bcs.getService(this, this, serviceIdentifier, selector, this);

						// cache the service per identifier and selector

						if( cachedServices == null )
						{
							cachedServices = new HashMap();
							m_services.put(serviceIdentifier, cachedServices);
						}
						cachedServices.put(selector, ret);
					}
					catch( TooManyListenersException e )
					{
						// The checked TooManyListenersException is rethrown unchecked, so callers
						// of getService see no checked exception.
						throw new RuntimeException(
							"Error while fetching service from context: Tool seems al"
								+ "ready to be registered as having obtained a refere"
								+ "nce to the service.");
					}
				}

				else
				{
					// Without a services-capable context nothing is cached and null is returned.
					ret = null;
				}
			}

			else
			{
				ret = cachedService;
			}
		}
		return ret;
	}


	public void releaseService(Object service)
	{
		// Release is skipped for a null service or a context that offers no services.
		if( service != null
			&& getBeanContext() != null
			&& getBeanContext() instanceof BeanContextServices)
		{
			BeanContextServices bcs = (BeanContextServices)getBeanContext();
			bcs.releaseService(this, this, service);
		}
	}
}

package com.caltalix.starteam.starflow;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.deployer.GraphicalErrorHandler;
import com.caltalix.starteam.gui.basic.CannotEditItemException;
import com.caltalix.starteam.gui.basic.ItemEditor;
import com.caltalix.starteam.starflow.locator.Locator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Adapts a launcher object, found at run time, into an ItemEditor. Every call into the launcher
 * goes through reflection by method name, so the launcher needs no compile-time type beyond
 * Object.
 */
public class ItemEditorAdapter implements ItemEditor
{
	/**
	 * Instantiate the launcher class and add its form to this editor's component.
	 * 
	 * @param launcherClass The launcher class from the discovered contributor.
	 */
	public void setLegacyLauncherClass(Class launcherClass)
	{
		// newInstance needs an accessible no-arg constructor. Later launcher lookups call
		// m_launcher.getClass(), so this must succeed before setItem is used.
		try
		{
			// instantiate the launcher
			m_launcher = launcherClass.newInstance();
			// fetch the contributed form the launcher
			Component contributedForm = extractForm(launcherClass);
			// extractForm returns null when createForm is missing, its return type cannot be
			// constructed, or it holds no PropogatingPanel. In those cases a label is shown
			// instead.
			if ( contributedForm == null )
				m_component.add(new JLabel("Alternate Property Editor could not be adapted"));
			else
				m_component.add(contributedForm);
		}
		catch ( InstantiationException e )
		{
			// launcher unusable; leave the component empty
		}
		catch ( IllegalAccessException e )
		{
			// launcher unusable; leave the component empty
		}
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#isReadOnly()
	 */
	public boolean isReadOnly() 
	{
		return m_readOnly;
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#setReadOnly(boolean)
	 */
	public void setReadOnly(boolean readOnly) 
	{
		m_readOnly = readOnly;
		// The flag is kept at editor level so that setItem can copy it onto each new wrapper.
		if ( m_item != null )
			m_item.setReadOnly(readOnly);
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#getItem()
	 */
	public Item getItem() 
	{
		return Unwrapper.unwrap(m_item);
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#setItem(Item)
	 */
	public void setItem(Item newItem) throws CannotEditItemException
	{
		// save off for property change notification
		ItemWrapper oldItem = m_item;
		// A null item clears the wrapper, and a currentItem event with a null new value still
		// fires.
		if ( newItem != null )
		{
			// The workflow is looked up by project name, view name and type name. When the
			// launcher's friendly type name is non-null, it replaces the item's own type name.
			try
			{
				// get the locator for the item's server
				Locator locator = getLocator(newItem.getServer());
				// check for type name override from the launcher.
				String typeName = getFriendlyTypeName();
				// acquire the workflow for this item
				Workflow workflow = locator.getWorkflow(
					newItem.getView().getProject().getName(),
					newItem.getView().getName(),
					(typeName == null) ? newItem.getType().getName() : typeName
				);
				// let the launcher create the ItemWrapper, returning it to our client.
				m_item = createItemWrapper(
					newItem, 
					workflow,
					getWorkflowStatusPropertyName()
				);
			}
			catch ( IOException ioe )
			{
				// Because the assignment never ran, m_item still holds the previous wrapper at
				// this point.
				new GraphicalErrorHandler().handleErrors(
					/* parent */ m_component,
					/* title */ "StarTeam",
					/* message */ null,
					/* throwable */ ioe,
					/* source */ this,
					/* options */ null,
					/* default index */ 0,
					/* close op index */ 0
				);
				throw new CannotEditItemException(newItem);
			}
		}
		else
			m_item = null;
		// copy in the read-only status from the ItemEditor level
		if ( m_item != null )
			m_item.setReadOnly(m_readOnly);
		// The event fires only after m_item is replaced and its read-only flag copied, so the
		// panel sees the final state. oldItem was captured before any change.
		try
		{
			// set the ItemWrapper in the control tree
			propogatingPanelPropertyChange(new PropertyChangeEvent(
				this,
				"currentItem",
				oldItem,
				m_item
				)
			);
		}
		catch ( NoSuchPropertyException e )
		{
			new GraphicalErrorHandler().handleErrors(
				/* parent */ m_component,
				/* title */ "StarTeam",
				/* message */ e.getMessage() + "  This is commonly caused " +
				"by using a workflow that specifies a non-existent property as " +
				"its Workflow Status Property.  Run the Workflow Designer to " +
				"correct the problem.",
				/* throwable */ e,
				/* source */ this,
				/* options */ null,
				/* default index */ 0,
				/* close op index */ 0
			);
			// When this is thrown, m_item already holds the new wrapper.
			throw new CannotEditItemException(newItem);
		}		
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#getComponent()
	 */
	public JComponent getComponent() 
	{
		return m_component;
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#apply()
	 */
	public boolean apply() 
	{
		// With no item, or nothing writable and dirty, apply reports success.
		boolean ret = true;
		if ( m_item != null )
		{
			// The failures caught below return false and leave the user's edits in the wrapper.
			// Any ServerException other than codes 5 and 6 propagates to the caller.
			try
			{
				// we do not want to apply changes to read-only items.
				if ( m_item != null && ! m_item.isReadOnly() && m_item.isDirty() )
					m_item.update();
			}
			catch ( RequirementNotFulfilledException e )
			{
				// notify the problem to the user
				JOptionPane.showMessageDialog(
					/* parent */ m_component,
					/* message */ e.getMessage(),
					/* title */ "Field values required",
					/* message type */ JOptionPane.WARNING_MESSAGE
				);
				// signal failure
				ret = false;
			}			
			catch ( IllegalStateException e )
			{
				// notify the problem to the user
				m_errorHandler.handleErrors(
					/* parent */ m_component,
					/* title */ "Illegal State",
					/* message */ null,
					/* throwable */ e,
					/* source */ this,
					/* options */ null,
					/* default index*/ 0,
					/* close index */ 0
				);
				// signal failure
				ret = false;
			}
			catch ( ServerException e )
			{
				// catch update conflict and access denied
				if ( e.getErrorCode() == 5 )
				{	
					// Code 5 gets the Update Conflict dialog. Edits stay in place, but saving
					// requires a reset first.
					JOptionPane.showMessageDialog(
						/* parent */ m_component,
						/* message */ 
							e.getMessage() + 
							"  Your modifications have been left intact, " +
							"but you won't be able to save this item " +
							"without resetting first.",
						/* title */ "Update Conflict",
						/* message type */ JOptionPane.WARNING_MESSAGE
					);
					ret = false;
				}
				else if ( e.getErrorCode() == 6 )
				{	
					JOptionPane.showMessageDialog(
						/* parent */ m_component,
						/* message */ e.getMessage(),
						/* title */ "Access Denied",
						/* message type */ JOptionPane.WARNING_MESSAGE
					);
					ret = false;
				}
				else
					throw e;
			}
		}
		return ret;
	}

	/*
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#reset()
	 */
	public void reset() 
	{
		if ( m_item != null )
			m_item.reset();
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#isDirty()
	 */
	public boolean isDirty() 
	{
		boolean dirty = false;
		if ( m_item != null )
			dirty = m_item.isDirty();
		return dirty;
	}

	/**
	 * Delegate to the item
	 * @see com.caltalix.starteam.ViewableObject#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Listeners attach to the current wrapper only. They are not carried over when setItem
		// replaces it, and calls made while no item is set are dropped.
		if ( m_item != null )
			m_item.addPropertyChangeListener(listener);
	}

	/**
	 * Delegate to the item
	 * @see com.caltalix.starteam.ViewableObject#addPropertyChangeListener(String, java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if ( m_item != null )
			m_item.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Delegate to the item
	 * @see com.caltalix.starteam.ViewableObject#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if ( m_item != null )
			m_item.removePropertyChangeListener(listener);
	}

	/**
	 * Delegate to the item
	 * @see com.caltalix.starteam.ViewableObject#removePropertyChangeListener(String, java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if ( m_item != null )
			m_item.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * @see com.caltalix.starteam.gui.basic.ItemEditor#setErrorHandler(com.caltalix.starteam.gui.basic.ErrorHandler)
	 */
	public void setErrorHandler(com.caltalix.starteam.gui.basic.ErrorHandler handler) 
	{
		m_errorHandler = handler;
	}

	/**
	 * Deliver a PropertyChangeEvent to the first PropogatingPanel found in the control tree.
	 */
	protected void propogatingPanelPropertyChange(PropertyChangeEvent ev)
	{
		// find any PropogatingPanel descendent
		Object propogatingPanel = findComponent(m_component, PROPAGATING_PANEL_CLASS_NAME);
		// Only the first PropogatingPanel in depth-first order receives the event. If there is
		// none, this does nothing.
		if ( propogatingPanel != null )
		{
			// getMethod matches parameter types exactly. The panel needs a public propertyChange
			// whose parameter is declared as the event's runtime class. Failures thrown inside the
			// panel are swallowed, except a missing property, which is passed on.
			try
			{
				// invoke "propertyChange(PropertyChangeEvent)"
				Method method = propogatingPanel.getClass().getMethod(
					"propertyChange", 
					new Class[] { ev.getClass() }
				);
				method.invoke(propogatingPanel, new Object[] { ev });
			}
			catch ( NoSuchMethodException e )
			{
				// ignored
			}
			catch ( IllegalAccessException e )
			{
				// ignored
			}
			catch ( InvocationTargetException e )
			{
				// a missing property goes to the caller; other failures within the contributor are ignored
				if ( e.getTargetException() instanceof NoSuchPropertyException )
					throw (NoSuchPropertyException) e.getTargetException();
			}	
		}
	}

	/**
	 * Fetch or create the item's locator.
	 * @param server The item's server
	 * @return The Locator
	 */
	protected Locator getLocator(Server server)
	{
		// One Locator is reused as long as the server stays equal. It is rebuilt when an item from
		// another server arrives.
		if ( m_locator == null || ! m_locator.getServer().equals(server) )
			m_locator = new Locator(server);
		return m_locator;
	}

	/**
	 * Look up the override type name, if provided by the launcher for this item.
	 * Returns null if the launcher doesn't provide it, or there's a problem calling it.
	 */
	protected String getFriendlyTypeName()
	{
		// A null result makes setItem fall back to the item's own type name.
		String typeName = null;
		try
		{
			// get the method
			Method m = findGetFriendlyTypeNameMethod(m_launcher.getClass());
			// A null method means neither the launcher class nor any superclass declares it.
			if ( m != null )
				typeName = (String) m.invoke(m_launcher, new Object[0]);
		}
		catch ( IllegalAccessException e )
		{
			typeName = null;
		}
		catch ( InvocationTargetException e )
		{
			typeName = null;
		}
		return typeName;
	}

	/**
	 * Get the status property name.
	 * returns null if the launcher doesn't provide it, or there's a problem calling it.
	 */
	protected String getWorkflowStatusPropertyName()
	{
		String statusPropertyName = null;
		try
		{
			// get the method
			Method m = findGetWorkflowStatusPropertyNameMethod(m_launcher.getClass());
			if ( m != null )
				statusPropertyName = (String) m.invoke(m_launcher, new Object[0]);
		}
		catch ( IllegalAccessException e )
		{
			statusPropertyName = null;
		}
		catch ( InvocationTargetException e )
		{
			statusPropertyName = null;
		}
		return statusPropertyName;
	}
	
	/**
	 * Create an ItemWrapper wrapping item
	 * @param item An Item
	 * @param workflow A Workflow
	 * @param statusPropertyName A Property name.
	 */
	protected ItemWrapper createItemWrapper(Item item, Workflow workflow, String statusPropertyName)
	{
		// A null result leaves m_item null in setItem, so read-only copying and delegation are
		// skipped.
		ItemWrapper itemWrapper = null;
		try
		{
			// get the method
			Method m = findCreateItemWrapperMethod(m_launcher.getClass());
			if ( m != null )
				itemWrapper = (ItemWrapper) m.invoke(
					m_launcher, 
					new Object[] { item, workflow, statusPropertyName }
				);
		}
		catch ( IllegalAccessException e )
		{
			itemWrapper = null;
		}
		catch ( InvocationTargetException e )
		{
			throw (IllegalStateException) new IllegalStateException("Item wrapper could not be created").initCause(e.getTargetException());
		}
		return itemWrapper;
	}

	/**
	 * Reflect into the launcher class, obtain a Container from it, and return
	 * its PropogatingPanel
	 * @param launcherClass the Class of the InputLauncherBase
	 * @return the PropogatingPanel
	 */
	protected static Component extractForm(Class launcherClass)
	{
		// No createForm is called on the launcher. A fresh instance of createForm's declared
		// return type is built through its public no-arg constructor, so that return type must be
		// concrete.
		Component form = null;
		try
		{
			// dredge up the launcher's create form method
			Method m = findCreateFormMethod(launcherClass);
			if ( m != null )
			{
				// find the return type's constructor
				Constructor ctor = m.getReturnType().getConstructor(new Class[0]);
				// ctor required, and must be accessible
				if ( ctor != null && Modifier.isPublic(ctor.getModifiers()) )
				{
					// construct it
					Container formContainer = (Container) ctor.newInstance(new Object[0]);
					// extract the top-level panel
					form = findComponent(formContainer, PROPAGATING_PANEL_CLASS_NAME);
					// hide the navigator and test button
					if ( form != null )
						disableButtons(form);
				}
			}
		}
		catch ( NoSuchMethodException e )
		{
			// leave form as null
			form = null;
		}
		catch ( InstantiationException e )
		{
			// leave form as null
			form = null;
		}
		catch ( IllegalAccessException e )
		{
			// leave form as null
			form = null;
		}
		catch ( InvocationTargetException e )
		{
			// leave form as null
			form = null;
		}
		return form;
	}

	/**
	 * Dredge up the getFriendlyTypeName method from the specified Class.
	 * @param c The Class
	 * @return The method, if it exists, null otherwise
	 */
	protected static Method findGetFriendlyTypeNameMethod(Class c)
	{
		// The search stops at the first class in the superclass chain that declares the name. If
		// that declaration has the wrong return type, the result is null and superclasses are not
		// tried.
		Method method = null;
		while ( method == null && c != null )
		{
			try
			{
				method = c.getDeclaredMethod("getFriendlyTypeName", EMPTY_ARGS);
				// The String class is loaded once and cached in a static field. A declaration with
				// a non-String return type yields null.
				if ( ! ((stringClass != null) ? 
							stringClass : 
							(stringClass = classForName("java.lang.String"))).isAssignableFrom(method.getReturnType()) )
					// shouldn't happen
					method = null;
				// found the declaration; stop searching either way
				break;
			}
			catch ( NoSuchMethodException e )
			{
				method = null;
				// spin up the inheritance chain
				c = c.getSuperclass();
			}
		}
		return method;
	}

	/**
	 * Dredge up the getWorkflowStatusPropertyName method from the specified Class.
	 * @param c The Class
	 * @return The method, if it exists, null otherwise
	 */
	protected static Method findGetWorkflowStatusPropertyNameMethod(Class c)
	{
		Method method = null;
		while ( method == null && c != null )
		{
			try
			{
				method = c.getDeclaredMethod("getWorkflowStatusPropertyName", EMPTY_ARGS);
				if ( ! ((stringClass != null) ? 
							stringClass : 
							(stringClass = classForName("java.lang.String"))).isAssignableFrom(method.getReturnType()) )
					// shouldn't happen
					method = null;
				// found the declaration; stop searching either way
				break;
			}
			catch ( NoSuchMethodException e )
			{
				method = null;
				// spin up the inheritance chain
				c = c.getSuperclass();
			}
		}
		return method;
	}

	/**
	 * Dredge up the createForm method from the specified Class.
	 * @param c The Class
	 * @return The method, if it exists, null otherwise
	 */
	protected static Method findCreateFormMethod(Class c)
	{
		Method method = null;
		while ( method == null && c != null )
		{
			try
			{
				method = c.getDeclaredMethod("createForm", EMPTY_ARGS);
				// createForm must return a Container, because the result is cast to Container and
				// searched for the panel.
				if ( ! ((containerClass != null) ? 
							containerClass : 
							(containerClass = classForName("java.awt.Container"))).isAssignableFrom(method.getReturnType()) )
					// shouldn't happen
					method = null;
				// found the declaration; stop searching either way
				break;
			}
			catch ( NoSuchMethodException e )
			{
				method = null;
				// spin up the inheritance chain
				c = c.getSuperclass();
			}
		}
		return method;
	}

	/**
	 * Dredge up the createItemWrapper method from the specified Class.
	 * @param c The Class
	 * @return The method, if it exists, null otherwise
	 */
	protected static Method findCreateItemWrapperMethod(Class c)
	{
		Method method = null;
		while ( method == null && c != null )
		{
			try
			{
				// getDeclaredMethod needs exactly the parameter types Item, Workflow, String. A
				// launcher method that takes supertypes or subtypes of these is not found.
				method = c.getDeclaredMethod(
					"createItemWrapper",
					new Class[]
					{
						(itemClass != null) ? 
							itemClass : 
							(itemClass = classForName("com.caltalix.starteam.Item")),
						(workflowClass != null) ? 
							workflowClass : 
							(workflowClass = classForName("com.caltalix.starteam.starflow.Workflow")),
						(stringClass != null) ? 
							stringClass : 
							(stringClass = classForName("java.lang.String"))
					}
				);
				if ( ! (itemWrapperClass != null ? 
							itemWrapperClass : 
							(itemWrapperClass = classForName("com.caltalix.starteam.starflow.ItemWrapper"))).isAssignableFrom(method.getReturnType()) )
					method = null;
				// found the declaration; stop searching either way
				break;
			}
			catch ( NoSuchMethodException e )
			{
				method = null;
				// spin up the inheritance chain
				c = c.getSuperclass();
			}
		}
		return method;
	}

	/**
	 * Search all nested Containers in container for a Component of className
	 * @param container The Container to inspect
	 * @param className The name of the class of interest
	 * @return return the named Component
	 */
	protected static Component findComponent(Container container, String className)
	{
		// The search is depth-first and pre-order, and the first match wins. Only descendants are
		// tested, never the container passed in.
		Component found = null;
		Component[] children = container.getComponents();
		for ( int i = 0; i < children.length; i++ )
		{
			if ( isInstance(className, children[i]) )
				found = children[i];
			else if ( children[i] instanceof Container )
				found = findComponent((Container) children[i], className);
			if ( found != null )
				break;
		}
		return found;
	}

	/**
	 * Test for exact class name match
	 * @param className the name of the class
	 * @param instance the Component to test
	 * @return true if a match, false otherwise.
	 */
	protected static boolean isInstance(String className, Object instance)
	{
		// Only the exact class name matches, so subclasses of the named class are not found.
		return instance.getClass().getName().equals(className);
	}

	/**
	 * Hide and disable the navigator and the test button.
	 */
	protected static void disableButtons(Component component)
	{
		// The navigator and the test button are both hidden and disabled, so they can be neither
		// seen nor triggered from the embedded form.
		if ( component instanceof Container )
		{
			// disable and hide the navigator
			Component navigator = findComponent((Container) component, NAVIGATOR_CLASS_NAME);
			if ( navigator != null )
			{
				navigator.setVisible(false);
				navigator.setEnabled(false);
			}
			// disable and hide the Test button
			Component testButton = findComponent((Container) component, TEST_BUTTON_CLASS_NAME);
			if ( testButton != null )
			{
				testButton.setVisible(false);
				testButton.setEnabled(false);
			}
		}
	}

	/**
	 * Class.forName() that turns ClassNotFoundException into NoClassDefFoundError
	 */
	static Class classForName(String s)
	{
		// Turning the checked exception into an Error lets the lookup helpers be used inside
		// expressions. A missing class aborts the whole lookup instead of returning null.
		try
		{
			return Class.forName(s);
		}
		catch ( ClassNotFoundException e )
		{
			// crash now
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// the InputLauncherBase instance
	protected Object m_launcher;
	// a Locator
	protected Locator m_locator;
	// an ItemWrapper
	protected ItemWrapper m_item;
	// customized ItemEditor component.
	protected final JComponent m_component = new JPanel(new BorderLayout());
	// the error handler
	protected com.caltalix.starteam.gui.basic.ErrorHandler m_errorHandler =
		new com.caltalix.starteam.gui.basic.ErrorHandler()
		{
			// The default handler forwards everything to a GraphicalErrorHandler, and
			// setErrorHandler replaces it. Only apply uses m_errorHandler. setItem builds its own
			// GraphicalErrorHandler.
			final GraphicalErrorHandler m_delegate = new GraphicalErrorHandler();
			public Object handleErrors(
				Component parent,
				String title,
				String message,
				Throwable throwable,
				Object source,
				Object[] options,
				int defaultIndex,
				int closeIndex)
			{
				return m_delegate.handleErrors(
					parent,
					title,
					message,
					throwable,
					source,
					options,
					defaultIndex,
					closeIndex
				);
			}
		};
	// read-only indicator
	protected boolean m_readOnly;

	// lazily loaded Class objects
	private static Class stringClass;
	/**
	 * These are filled on first use by classForName and shared by all instances.
	 */
	private static Class containerClass;
	private static Class itemClass;
	private static Class workflowClass;
	private static Class itemWrapperClass;

	// shared constants
	private static final Class[] EMPTY_ARGS = new Class[0];
	/**
	 * These names are compared as exact strings by isInstance. If a named class is renamed, the
	 * lookup returns null and nothing reports it.
	 */
	private static final String PROPAGATING_PANEL_CLASS_NAME = "com.caltalix.starteam.starflow.guicomponents.PropogatingPanel";
	private static final String NAVIGATOR_CLASS_NAME = "com.caltalix.starteam.starflow.guicomponents.Navigator";
	private static final String TEST_BUTTON_CLASS_NAME = "com.caltalix.starteam.starflow.guicomponents.TestButton";
}

package com.caltalix.starteam.tool;

import com.caltalix.starteam.deployer.InvalidDescriptorFormatException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  An implementation of the {@link ToolDescriptor} interface.
 */
public class DefaultToolDescriptor implements ToolDescriptor
{
	protected final String m_id;
	protected final Description m_description;
	protected final Applications m_applications;
	protected final RunContext m_runContext;
	protected final Properties m_properties;
	protected final Element m_rootElement;


	/**
	 *  A list of descriptor format versions.  This list is used
	 *  during loading of descriptors to raise an appropriate
	 *  exception when an unsupported descriptor format is
	 *  encountered.
	 */
	public static final String[] SUPPORTED_VERSIONS =	{
															"1.0"
														};


	/**
	 *  Constructor.  Only the run context is required; missing
	 *  values of the other arguments are replaced by defaults.
	 */
	public DefaultToolDescriptor( String id,
								  Description description,
								  Applications applications,
								  RunContext runContext,
								  Properties properties,
								  Element rootElement)
	{
		// The run context is the one part with no usable default.
		if( runContext == null )
		{
			throw new IllegalArgumentException("[runContext : RunContext] may not be null");
		}
		// Nulls are replaced so the section getters never return null. getSource may still be
		// null, as may the strings held by a Description.
		m_id = (id != null) ? id : "";
		m_description = (description != null) ? description : new Description("", "", "");
		m_applications = (applications != null) ? applications : new Applications();
		m_runContext = runContext;
		m_properties = (properties != null) ? properties : new Properties();
		m_rootElement = rootElement;
	}


	public Description getDescription()
	{
		return m_description;
	}


	public Applications getApplications()
	{
		return m_applications;
	}


	public RunContext getRunContext()
	{
		return m_runContext;
	}


	public String getID()
	{
		return m_id;
	}


	public String getDisplayName()
	{
		return m_description.getDisplayName();
	}


	public String getShortDescription()
	{
		return m_description.getShortDescription();
	}


	public String getLongDescription()
	{
		return m_description.getLongDescription();
	}


	public java.util.Properties getProperties()
	{
		return m_properties;
	}


	public Element getSource()
	{
		return m_rootElement;
	}


	/**
	 *  A developer debugging/logging-oriented description of the content of this descriptor.
	 *
	 *  @return The description.
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		String eol = System.getProperty("line.separator");

		buff.append("" + m_description + eol);
		buff.append("" + m_applications + eol);
		buff.append("" + m_runContext + eol);
		buff.append("" + m_properties + eol);

		return buff.toString();
	}


	/**
	 *  Loads a descriptor from the supplied input stream.
	 *
	 *  @param input  The stream to read the tool descriptor from.
	 *  @return       The new descriptor.
	 *
	 *  @throws IOException on input/output error.
	 *  @throws InvalidDescriptorFormatException on syntax error in the XML descriptor.
	 */
	public static DefaultToolDescriptor load(InputStream input)
		throws IOException, InvalidDescriptorFormatException
	{
		Document doc;

		try
		{
			// Parse and configuration failures are both reported as IOException, so callers see
			// only IOException or InvalidDescriptorFormatException.
			DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or external DTDs
			fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// A parser that does not recognise one of these features throws
			// ParserConfigurationException from setFeature, which surfaces as IOException below.
			DocumentBuilder parser = fact.newDocumentBuilder();
			doc = parser.parse(new InputSource(input));
		}

		catch( ParserConfigurationException e )
		{
			throw new IOException(
				"Unable to initialize tool descriptor parser: " + e.toString());
		}

		catch( SAXException e )
		{
			throw new IOException(
				"Failed to parse tool descriptor: " + e.toString());
		}

		Element rootElement = doc.getDocumentElement();

		return load(rootElement);
	}


	/**
	 *  Loads a descriptor from the supplied XML root element.
	 *
	 *  @param rootElement The XML element representing the descriptor root node.
	 *  @return            The new descriptor.
	 *
	 *  @throws InvalidDescriptorFormatException on syntax error in the XML descriptor.
	 */
	public static DefaultToolDescriptor load(Element rootElement)
		throws InvalidDescriptorFormatException
	{
		// The root must be named exactly "tool", and a namespace prefix counts as part of the
		// name.
		if( !"tool".equals(rootElement.getNodeName()) )
		{
			throw new InvalidDescriptorFormatException(
				"Input appears not to be a tool descriptor.");
		}

		// check that we understand the format version(s) for this descriptor:

		Vector versions = new Vector();
		for( int i = 0; i < SUPPORTED_VERSIONS.length; i++ )
		{
			versions.addElement(SUPPORTED_VERSIONS[i]);
		}

		// A missing attribute reads as "", which matches no supported version, giving "...uses
		// format-version .  This tool understands versions 1.0."
		String formatVersion = rootElement.getAttribute("format-version").trim();
		if( !versions.contains(formatVersion) )
		{
			String supportedVersions = "";
			for( int i = 0; i < SUPPORTED_VERSIONS.length; i++ )
			{
				supportedVersions += SUPPORTED_VERSIONS[i];
				if( i < (SUPPORTED_VERSIONS.length - 1) )
				{
					supportedVersions += ", ";
				}
			}
			String msg =
				"Input appears to be a tool descriptor, but uses format-version " + formatVersion + ".  "
					+ "This tool understands versions " + supportedVersions + ".";
			throw new InvalidDescriptorFormatException(msg);
		}

		// A missing name attribute gives an empty ID.
		String id = rootElement.getAttribute("name").trim();

		// Only the first javaclass child is used. findChild treats the other sections the same
		// way, ignoring later duplicates.
		Node runContextNode = findChild(rootElement, RunContext.NODE_NAME);
		RunContext runContext;
		if( runContextNode != null )
		{
			runContext = RunContext.read(runContextNode);
		}

		else runContext = null;

		if( runContext == null  )
		{
			// NOTE: a missing runContext renders the whole thing
			// useless, so we must raise an error here, unlike the
			// rest of the sub-objects, which are ultimately being
			// created with default values, if they are missing.

			String msg =
				"Input appears to be a tool descriptor, but is missing a "
					+ RunContext.NODE_NAME + " node and is therefore invalid.";
			throw new InvalidDescriptorFormatException(msg);
		}

		// Absent sections come back null from their read methods, and the constructor replaces
		// them with defaults.
		return new DefaultToolDescriptor(
					id,
					Description.read(findChild(rootElement, Description.NODE_NAME)),
					Applications.read(findChild(rootElement, Applications.NODE_NAME)),
					runContext,
					Properties.read(findChild(rootElement, Properties.NODE_NAME)),
					rootElement);
	}


	/**
	 *  The descriptive part of a tool descriptor.
	 */
	public static class Description
	{
		/**
		 *  Name of the descriptor XML node.
		 */
		public static final String NODE_NAME = "description";

		private String m_displayName;
		private String m_shortDescription;
		private String m_longDescription;


		/// Constructor.
		public Description(String displayName, String shortDescription, String longDescription)
		{
			m_displayName = displayName;
			m_shortDescription = shortDescription;
			m_longDescription = longDescription;
		}


		/**
		 *  Returns the display name.
		 *
		 *  @see ToolDescriptor#getDisplayName
		 */
		public String getDisplayName()
		{
			return m_displayName;
		}


		/**
		 *  Returns the short description.
		 *
		 *  @see ToolDescriptor#getShortDescription
		 */
		public String getShortDescription()
		{
			return m_shortDescription;
		}


		/**
		 *  Returns the long description.
		 *
		 *  @see ToolDescriptor#getLongDescription
		 */
		public String getLongDescription()
		{
			return m_longDescription;
		}


		/**
		 *  A developer debugging/logging-oriented description of the content of this descriptor.
		 *
		 *  @return The description.
		 */
		public String toString()
		{
			StringBuffer buff = new StringBuffer();
			String eol = System.getProperty("line.separator");

			buff.append("Description" + eol);
			buff.append("  m_displayName: " + m_displayName + eol);
			buff.append("  m_shortDescription: " + m_shortDescription + eol);
			buff.append("  m_longDescription: " + m_longDescription + eol);

			return buff.toString();
		}


		protected static Description read(Node in)
			throws InvalidDescriptorFormatException
		{
			Description ret;

			// A missing node yields null, so the descriptor gets the empty description. A missing
			// child element leaves only that field null.
			if( in == null || !NODE_NAME.equals(in.getNodeName()) )
			{
				ret = null;
			}

			else
			{
				ret = new Description(
					getChildElementValue(in, "display-name"),
					getChildElementValue(in, "short-description"),
					getChildElementValue(in, "long-description"));
			}
			return ret;
		}
	}


	/**
	 *  The applicability part of a tool descriptor.
	 */
	public static class Applications
	{
		/**
		 *  Name of the applications XML node.
		 */
		public static final String NODE_NAME = "applications";

		private final Application[] m_applications;


		public static class Application
		{
			private final String m_name;
			private final String[] m_components;

			public Application(String name, String[] components)
			{
				// A missing or empty name means any application, "*". Likewise, no components
				// means any component.
				m_name = ((name != null) && !"".equals(name)) ? name : "*";
				m_components = ((components != null) && (components.length > 0)) ? components : new String[]{"*"};
			}

			public String getName() { return m_name; }
			public String[] getComponents() { return m_components; }

			public String toString()
			{
				StringBuffer buff = new StringBuffer();

				buff.append("Application: " + m_name + "; Components: ");
				for( int i = 0; i < m_components.length; i++ )
				{
					buff.append(m_components[i]);
					if( i < (m_components.length - 1) )
					{
						buff.append(", ");
					}
				}

				return buff.toString();
			}
		}


		/**
		 *  Constructor.  This constructor creates a default instance which
		 *  matches <em>any</em> application and <em>any</em> of its components.
		 */
		public Applications()
		{
			m_applications = new Application[]{new Application("*", new String[]{"*"})};
		}


		/**
		 *  Constructor.
		 *
		 *  @param applications Applicable applications and components.
		 */
		public Applications(Application[] applications)
		{
			// A non-empty array is stored as given, not copied.
			m_applications =
				(applications == null || applications.length <= 0)
					? new Application[]{ new Application("*", new String[]{"*"}) }
					: applications;
		}


		/**
		 *  Returns the supported applications and components.
		 *
		 *  @return The supported applications and components.
		 */
		public Application[] getApplications()
		{
			return m_applications;
		}


		/**
		 *  A developer debugging/logging-oriented description of the content of this descriptor.
		 *
		 *  @return The description.
		 */
		public String toString()
		{
			StringBuffer buff = new StringBuffer();
			String eol = System.getProperty("line.separator");

			buff.append("Applications:" + eol);
			for( int i = 0; i < m_applications.length; i++ )
			{
				buff.append("  " + m_applications[i] + eol);
			}

			return buff.toString();
		}


		protected static Applications read(Node in)
		{
			Applications ret;

			if( in == null || !NODE_NAME.equals(in.getNodeName()) )
			{
				ret = null;
			}

			else
			{
				Vector v = new Vector();
				// Names come from trimmed name attributes. An application without component
				// children matches all components.
				Node[] applicationNodes = findChildren(in, "application");
				for( int i = 0; i < applicationNodes.length; i++ )
				{
					Vector c = new Vector();
					String name = ((Element)applicationNodes[i]).getAttribute("name").trim();

					Node[] componentNodes = findChildren(applicationNodes[i], "component");
					for( int k = 0; k < componentNodes.length; k++ )
					{
						c.addElement(((Element)componentNodes[k]).getAttribute("name").trim());
					}
					String[] componentNames = new String[c.size()];
					c.copyInto(componentNames);

					v.addElement(new Application(name, componentNames));
				}
				Application[] applications = new Application[v.size()];
				v.copyInto(applications);

				ret = new Applications(applications);
			}
			return ret;
		}
	}


	/**
	 *  The run-context (classes and parameters) part of a tool descriptor.
	 */
	public static class RunContext
	{
		/**
		 *  Name of the run-context XML node.
		 */
		public static final String NODE_NAME = "javaclass";

		private final String m_className;
		private final String[] m_jars;


		/**
		 *  Constructor.
		 *
		 *  @param className The tool class name.
		 *  @param jars      Names of jar files to be loaded for use by the tool.
		 */
		public RunContext(String className, String[] jars)
		{
			m_className = className;
			m_jars = jars;
		}


		/**
		 *  Returns the tool implementation class name.
		 */
		public String getClassName()
		{
			return m_className;
		}


		/**
		 *  Returns the names of jar files to be loaded for use by the tool.
		 */
		public String[] getJarNames()
		{
			return m_jars;
		}


		/**
		 *  A developer debugging/logging-oriented description of the content of this descriptor.
		 *
		 *  @return The description.
		 */
		public String toString()
		{
			StringBuffer buff = new StringBuffer();
			String eol = System.getProperty("line.separator");

			buff.append("RunContext" + eol);
			buff.append("  Class: " + m_className + eol);
			buff.append("  Jars: ");
			for( int i = 0; i < m_jars.length; i++ )
			{
				buff.append(m_jars[i]);
				if( i < (m_jars.length - 1) )
				{
					buff.append(", ");
				}
			}
			buff.append(eol);

			return buff.toString();
		}


		protected static RunContext read(Node in)
			throws InvalidDescriptorFormatException
		{
			RunContext ret;

			if( in == null || !NODE_NAME.equals(in.getNodeName()) )
			{
				ret = null;
			}

			else
			{
				// A missing name attribute gives "", and no jar children gives an empty array, so
				// read never yields null jars.
				String className = ((Element)in).getAttribute("name").trim();
				Node[] jarNodes = findChildren(in, "jar");
				String[] jars = new String[jarNodes.length];
				for( int i = 0; i < jarNodes.length; i++ )
				{
					jars[i] = ((Element)jarNodes[i]).getAttribute("name").trim();
				}
				ret = new RunContext(className, jars);
			}
			return ret;
		}
	}


	/**
	 *  The custom-properties part of a tool descriptor.
	 *  The name "Properties" is unfortunate, because it collides with a class of the system API
	 *  named "Properties".  For this reason, we explicitly extend java.util.Properties to dispel
	 *  any ambiguity, but where possible, ambiguity should be avoided (for example, don't import
	 *  tool.Properties *and* java.util.* if you need to use the other classes in the java.util
	 *  package).
	 */
	public static class Properties extends java.util.Properties
	{
		/**
		 * Name of the properties XML node.
		 */
		public static final String NODE_NAME = "properties";


		/**
		 *  Returns the value of the named custom property of a tool.
		 *
		 *  @see ToolDescriptor#getProperties
		 */
		public String getProperty(String name)
		{
			return getProperty(name, null);
		}


		/**
		 *  Returns the value of the named custom property of a tool,
		 *  or the default value if it is not set.
		 *
		 *  @see ToolDescriptor#getProperties
		 */
		public String getProperty(String name, String defaultValue)
		{
			// Unlike java.util.Properties, only this table is consulted, never a defaults list.
			// Values are cast to String, so entries of another type fail here.
			String value = (String)get(name);
			return (value != null) ? value : defaultValue;
		}


		/**
		 *  A developer debugging/logging-oriented description of the content of this descriptor.
		 *
		 *  @return The description.
		 */
		public String toString()
		{
			StringBuffer buff = new StringBuffer();

			String eol = System.getProperty("line.separator");

			buff.append("Properties" + eol);
			// Order follows the hashtable, not the XML.
			for( Enumeration propertyNames = keys(); propertyNames.hasMoreElements(); )
			{
				Object key = propertyNames.nextElement();
				buff.append("  " + key + ": " + get(key) + eol);
			}

			return buff.toString();
		}


		protected static Properties read(Node in)
			throws InvalidDescriptorFormatException
		{
			Properties ret;

			if( in == null || !NODE_NAME.equals(in.getNodeName()) )
			{
				ret = null;
			}

			else
			{
				ret = new Properties();
				Node[] nodes = findChildren(in, "property");
				for( int i = 0; i < nodes.length; i++ )
				{
					// A repeated name overwrites the earlier value.
					String name = ((Element)nodes[i]).getAttribute("name").trim();
					// For a non-null node this returns a string, never null, as Hashtable.put
					// requires. An empty element gives "".
					String value = getChildText(nodes[i]);

					if( !((Element)nodes[i]).hasAttribute("name") )
					{
						String msg =
							"Malformed <property> element: missing \"name\" attribute.";
						throw new InvalidDescriptorFormatException(msg);
					}

					// store the property

					ret.put(name, value);
				}
			}
			return ret;
		}
	}


	/**
	 * Returns null when the tag is absent and "" when it is present but empty.
	 */
	protected static String getChildElementValue(Node parent, String tag)
	{
		Node node = findChild(parent, tag);
		return getChildText(node);
	}


	/**
	 * Returns the first match in document order, or null.
	 */
	protected static Node findChild(Node parent, String childTagName)
	{
		Node[] children = findChildren(parent, childTagName);
		return ( children.length > 0 ) ? children[0] : null;
	}


	/**
	 * Searches only direct children, matched on exact node name. Never returns null; no match
	 * gives an empty array.
	 */
	protected static Node[] findChildren(Node parent, String childTagName)
	{
		Vector v = new Vector();
		NodeList children = parent.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item(i).getNodeName().equals(childTagName) )
			{
				v.addElement(children.item(i));
			}
		}
		Node[] ret = new Node[v.size()];
		v.copyInto(ret);
		return ret;
	}


	/**
	 * Joins only direct text and CDATA children, so "<a>x<b>y</b>z</a>" gives "xz". Whitespace is
	 * kept untrimmed.
	 */
	protected static String getChildText(Node node)
	{
		String ret;

		if( node == null )
		{
			ret = null;
		}

		else
		{
			StringBuffer text = new StringBuffer();
			Node child = node.getFirstChild();
			while( child != null )
			{
				if( (child.getNodeType() == Node.TEXT_NODE)
					|| (child.getNodeType() == Node.CDATA_SECTION_NODE) )
				{
					text.append(child.getNodeValue());
				}
				child = child.getNextSibling();
			}
			ret = text.toString();
		}

		return ret;
	}
}

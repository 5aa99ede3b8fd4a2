package com.caltalix.starteam.deployer.standard;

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
 * Meta-information about a deployable service.
 */
class ServiceDescriptor
{
    /**
     * The information about a service that is for human consumption.
     */
    private final Description m_description;

    /**
     * The information which describes the context in which the service will
     * run.
     */
    private final RunContext m_runContext;

    /**
     * The properties about a service that are for Java consumption.
     */
    private final Properties m_properties;


    /**
     * Public constructor
     *
     * @throws IllegalArgumentException if [runContext] is null
     */
    public ServiceDescriptor (Description description,
                              RunContext runContext,
                              Properties properties)
    {
        // The run context is the only required part; the other two have defaults below.
        if (runContext == null)
        {
            throw new IllegalArgumentException("[runContext : RunContext] may not be null");
        }
        // A missing description becomes one whose three fields are empty strings, so
        // getDescription never returns null.
        m_description = (description != null ? description : new Description("", "", ""));
        m_runContext  = runContext;
        // A missing properties node becomes an empty table, so getProperties never returns null.
        m_properties  = (properties != null ? properties : new Properties());
    }


    /**
     * Get the Description of this ServiceDescriptor
     */
    public Description getDescription ()
    {
        return m_description;
    }


    /**
     * Get the RunContext of this ServiceDescriptor
     */
    public RunContext getRunContext ()
    {
        return m_runContext;
    }


    /**
     * Get the Properties of this ServiceDescriptor
     */
    public Properties getProperties ()
    {
        return m_properties;
    }


    /**
     * Generate and return a String representation of this ServiceDescriptor
     */
    public String toString ()
    {
        StringBuffer buff = new StringBuffer();
        String       eol  = System.getProperty("line.separator");

        // Each part's toString already ends with a line separator, so the output has a blank line
        // between parts.
        buff.append(m_description + eol);
        buff.append(m_runContext  + eol);
        buff.append(m_properties  + eol);
        return buff.toString();
    }


    /**
     * Load an instance of ServiceDescriptor from an XML input stream.
     *
     * @param input where to load the ServiceDescriptor
     *
     * @return the newly loaded ServiceDescriptor
     *
     * @throws IOException if the ServiceDescriptor cannot be loaded
     */
    public static ServiceDescriptor load (InputStream input) throws IOException
    {
        ServiceDescriptor ret  = null;
        Document          doc  = null;
        Node              node = null;

        //
        // Use DOM to parse the input
        //
        try
        {
            DocumentBuilderFactory fact   = DocumentBuilderFactory.newInstance();
            // Keep external entities and DTDs out of the parse
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // setFeature throws ParserConfigurationException for a name this parser does not
            // support; it is turned into an IOException below.
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder        parser = fact.newDocumentBuilder();

            // An IOException from reading the stream passes through unchanged; only parser
            // exceptions are wrapped.
            doc = parser.parse(new InputSource(input));
        }
        catch (ParserConfigurationException e)
        {
            // Only the exception's text is carried into the IOException; the cause object is not
            // attached.
            throw new IOException(e.toString());
        }
        catch (SAXException e)
        {
            throw new IOException(e.toString());
        }

        //
        // Make sure this input is really a service descriptor
        //
        node = doc.getDocumentElement();
        // The root element name is compared exactly, with no namespace handling, so a prefixed
        // root such as "x:service" is rejected.
        if (!"service".equals(node.getNodeName()))
        {
            throw new IOException("Input appears not to be a service descriptor");
        }

        //
        // Find out which version of the service descriptor grammar is to be used.
        // This service only understands a few versions, so enumerate them here.
        //
        Vector  versions = new Vector();
        // This copy exists only to use Vector.contains for the check below.
        for (int i = 0; i < SUPPORTED_VERSIONS.length; i++)
        {
            versions.addElement(SUPPORTED_VERSIONS[i]);
        }

        //
        // Make sure this grammar is one that this service understands
        //
        String formatVersion = ((Element)node).getAttribute("format-version").trim();
        // getAttribute returns "" when the attribute is absent, and "" is not a supported version,
        // so a missing format-version is rejected; " 1.0 " is trimmed to "1.0" and accepted.
        if (!versions.contains(formatVersion))
        {
            // Builds a comma list for the message, e.g. "1.0" for one entry or "1.0, 1.1" for two.
            String supportedVersions = "";
            for (int i = 0; i < SUPPORTED_VERSIONS.length; i++)
            {
                supportedVersions += SUPPORTED_VERSIONS[i];
                if (i < SUPPORTED_VERSIONS.length - 1)
                {
                    supportedVersions += ", ";
                }
            }
            String msg = ("Input appears to be a service descriptor, but uses format-version " + formatVersion + ".  "
                          + "This service understands versions " + supportedVersions);
            throw new IOException(msg);
        }

        //
        // Find the RunContext (<javaclass>) node
        // (it is an error if this node is not present)
        //
        node = findChild(node, RunContext.NODE_NAME);
        // findChild only returns a node with the matching name, so read returns null here only
        // when no javaclass child exists.
        RunContext runContext = (node != null ? RunContext.read(node) : null);
        if (runContext == null)
        {
            throw new IOException("Input appears to be a service descriptor, but is missing a javaclass node and is therefore invalid.");
        }

        //
        // Instantiate the ServiceDescriptor object
        //
        ret = new ServiceDescriptor(Description.read(findChild(doc.getDocumentElement(), Description.NODE_NAME)),
                                    runContext,
                                    Properties.read(findChild(doc.getDocumentElement(), Properties.NODE_NAME)));
        // Description and properties nodes are optional; a missing one reads as null and the
        // constructor substitutes its default.
        return ret;
    }


    /**
     * The version(s) of the service descriptor grammar that this service
     * understands
     */
    public static final String[] SUPPORTED_VERSIONS = new String[] { "1.0" };


    /**
     * The human-readable information about a service.
     */
    static class Description
    {
        /**
         * The name of XML elements which describe Description objects.
         */
        public static final String NODE_NAME = "description";


        /**
         * Public constructor.
         */
        public Description (String displayName, String shortDescription, String longDescription)
        {
            m_displayName      = displayName;
            m_shortDescription = shortDescription;
            m_longDescription  = longDescription;
        }


        /**
         * Get the display name for this Description
         */
        public String getDisplayName ()
        {
            return m_displayName;
        }


        /**
         * Get the short description for this Description
         */
        public String getShortDescription ()
        {
            return m_shortDescription;
        }


        /**
         * Get the long description for this Description
         */
        public String getLongDescription ()
        {
            return m_longDescription;
        }


        /**
         * Get a String representation of this Description
         */
        public String toString ()
        {
            StringBuffer buff = new StringBuffer();
            String       eol  = System.getProperty("line.separator");
            buff.append("Description" + eol);
            buff.append("  m_displayName: "      + m_displayName      + eol);
            buff.append("  m_shortDescription: " + m_shortDescription + eol);
            buff.append("  m_longDescription: "  + m_longDescription  + eol);
            return buff.toString();
        }


        /**
         * Read a Description instance from the [in]put.
         *
         * @return a new Description instance, or null if the input was not a Description node.
         */
        protected static Description read (Node in) throws IOException
        {
            Description ret = null;

            // Returns null for a null node or one with another name; a present but empty child
            // yields "", an absent child yields null.
            if ((in != null) && NODE_NAME.equals(in.getNodeName()))
            {
                ret = new Description(ServiceDescriptor.getChildElementValue(in, "display-name"),
                                      ServiceDescriptor.getChildElementValue(in, "short-description"),
                                      ServiceDescriptor.getChildElementValue(in, "long-description"));
            }
            return ret;
        }


        /**
         * The name of this service, suitable for human consumption.
         */
        private String m_displayName;

        /**
         * A short sentence describing this service.
         */
        private String m_shortDescription;

        /**
         * A long paragraph describing this service.
         */
        private String m_longDescription;
    }


    /**
     * The information needed by the deployment framework about where to find
     * code which runs the contents of a ServiceDescriptor after it is deployed.
     */
    static class RunContext
    {
        /**
         * The name of XML elements which describe RunContext objects.
         */
        public static final String NODE_NAME = "javaclass";


        /**
         * Public constructor.
         */
        public RunContext (String className, String[] jars)
        {
            m_className = className;
            m_jars      = jars;
        }


        /**
         * Get the name of the class that does the work of this RunContext
         */
        public String getClassName ()
        {
            return m_className;
        }


        /**
         * Get the name of the jars that are to be included in the CLASSPATH.
         * The entries in this array are in the same order as they (appear to)
         * occur in the file
         */
        public String[] getJarNames ()
        {
            return m_jars;
        }


        /**
         * Get a String representation of this RunContext
         */
        public String toString ()
        {
            StringBuffer buff = new StringBuffer();
            String       eol  = System.getProperty("line.separator");
            buff.append("RunContext" + eol);
            buff.append("  Class: " + m_className + eol);
            buff.append("  Jars: ");
            // m_jars must not be null here; read always supplies an array, empty when there are no
            // jar children.
            for (int i = 0; i < m_jars.length; i++)
            {
                buff.append(m_jars[i]);
                if (i < m_jars.length - 1)
                {
                    buff.append(", ");
                }
            }
            buff.append(eol);
            return buff.toString();
        }


        /**
         * Read a RunContext instance from the [in]put.
         *
         * @return a new RunContext instance, or null if the input was not a RunContext node.
         */
        protected static RunContext read (Node in) throws IOException
        {
            RunContext ret = null;

            if ((in != null) && NODE_NAME.equals(in.getNodeName()))
            {
                // First, the simple case: find the class name
                String className = ((Element)in).getAttribute("name").trim();

                // Next, the more complicated case: find all the jar names
                Node[]   jarNodes = findChildren(in, "jar");
                // Jar names keep document order because findChildren preserves it.
                String[] jars     = new String[jarNodes.length];
                for (int i = 0; i < jarNodes.length; i++)
                {
                    // A jar element without a name attribute contributes an empty string.
                    jars[i] = ((Element)jarNodes[i]).getAttribute("name").trim();
                }
                ret = new RunContext(className, jars);
            }
            return ret;
        }


        /**
         * The name of the class that performs the work that this RunContext represents.
         */
        private final String m_className;

        /**
         * The jars that must be in the CLASSPATH so that the class with name m_className
         * can be resolved.
         */
        private final String[] m_jars;
    }


    /**
     * The properties of a service, represented as name-value pairs.
     */
    static class Properties extends java.util.Properties
    {
        /**
         * The name of XML elements which describe Properties objects.
         */
        public static final String NODE_NAME = "properties";

        /**
         * Both getProperty variants look only in this table; the defaults chain of
         * java.util.Properties is not consulted.
         */
        public String getProperty (String name)
        {
            return getProperty(name, null);
        }


        public String getProperty (String name, String defaultValue)
        {
            // A non-String value stored through put would make this cast throw ClassCastException.
            String value = (String)get(name);
            return (value != null ? value : defaultValue);
        }


        public String toString ()
        {
            StringBuffer buff = new StringBuffer();
            String       eol  = System.getProperty("line.separator");

            buff.append("Properties" + eol);
            // Keys come out in hash table order, not the order they appeared in the file.
            for (Enumeration propertyNames = keys(); propertyNames.hasMoreElements(); )
            {
                Object key = propertyNames.nextElement();
                buff.append("  " + key + ": " + get(key) + eol);
            }
            return buff.toString();
        }


        /**
         * Read a Properties instance from the [in]put.
         *
         * @return a new Properties instance, or null if the input was not a Properties node.
         */
        protected static Properties read (Node in) throws IOException
        {
            Properties ret = null;

            if ((in != null) && NODE_NAME.equals(in.getNodeName()))
            {
                // Create a new Properties object to hold the properties
                ret = new Properties();

                // Find all the <property> nodes
                Node[] nodes = findChildren(in, "property");

                // Read the name and text of each <property> node
                for (int i = 0; i < nodes.length; i++)
                {
                    String name  = ((Element)nodes[i]).getAttribute("name").trim();
                    // getChildText never returns null here because the node is non-null; an empty
                    // element gives "".
                    String value = getChildText(nodes[i]);
                    if (name.length() == 0)
                    {
                        throw new IOException("Malformed <property> element: missing \"name\" attribute");
                    }
                    // A repeated property name overwrites the earlier value, so the last one in
                    // the file wins.
                    ret.put(name, value);
                }
            }
            return ret;
        }
    }


    /**
     * Return the text associated with the first direct child of
     * [parent] whose name is [tag] (or null if there is none).
     */
    protected static String getChildElementValue (Node parent, String tag)
    {
        String ret  = null;
        Node   node = findChild(parent, tag);
        // Null when [parent] has no [tag] child; "" when the child exists but has no text.
        ret = getChildText(node);
        return ret;
    }


    /**
     * Find the first [childTagName] child of [parent] and return it
     * (or null if one wasn't found)
     */
    protected static Node findChild (Node parent, String childTagName)
    {
        Node   ret      = null;
        Node[] children = findChildren(parent, childTagName);
        // Only the first match in document order is used; later elements with the same name are
        // ignored.
        if (children.length > 0)
        {
            ret = children[0];
        }
        return ret;
    }


    /**
     * Find all the [childTagName] children of [parent] and return them as an array.
     */
    protected static Node[] findChildren (Node parent, String childTagName)
    {
        Vector   v = new Vector();
        NodeList children = parent.getChildNodes();
        // Only direct children are searched, and names are compared exactly, including any
        // namespace prefix. The result is empty, never null, when nothing matches.
        for (int i = 0; i < children.getLength(); i++)
        {
            if (children.item(i).getNodeName().equals(childTagName))
            {
                v.addElement(children.item(i));
            }
        }
        Node[] ret = new Node[v.size()];
        v.copyInto(ret);
        return ret;
    }


    /**
     * Concatenate the text and CDATA children of an XML node
     * (or return null if the node is null)
     */
    protected static String getChildText (Node node)
    {
        String ret = null;
        if (node == null)
        {
            ret = null;
        }
        else
        {
            StringBuffer text = new StringBuffer();
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            {
                //
                // Only add text if this node is a text (3) or CDATA (4) node
                //
                if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                {
                    // Text inside nested elements and comments is not included; only direct text
                    // and CDATA children count.
                    text.append(child.getNodeValue());
                }
            }
            ret = text.toString();
        }
        return ret;
    }


    /**
     * Parse the delimited String [s] into a String[] of fields.  Fields
     * before a delimiter are trimmed; an empty last field is dropped.
     *
     * @param s a String containing text delimited by instances of [delim]
     * @param delim the String that delimits values in [s]
     *
     * @return [s] as a String[] of delimited values
     */
    protected static String[] split (String s, String delim)
    {
        Vector v     = new Vector();
        // Worked example: split("a, b ,", ",") gives ["a", "b"]; split("a,,b", ",") keeps the
        // empty middle field and gives ["a", "", "b"].
        int    index = s.indexOf(delim);
        while (index != -1)
        {
            v.addElement(s.substring(0, index).trim());
            s     = s.substring(index + delim.length()).trim();
            index = s.indexOf(delim);
        }
        // With no delimiter at all, [s] is returned as the single element without trimming.
        if (!"".equals(s))
        {
            v.addElement(s);
        }
        String[] ret = new String[v.size()];
        v.copyInto(ret);
        return ret;
    }
}

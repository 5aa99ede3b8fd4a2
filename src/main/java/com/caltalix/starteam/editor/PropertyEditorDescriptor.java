/*
 * Models three ways to launch a property editor and reads them from an XML descriptor: an
 * in-process item editor class, a Java method call, and external commands chosen by platform. load
 * parses the stream with a DOM parser set not to resolve external entities. It reads each section
 * with findChild and findChildren, splits platform lists with split, and stores the resulting
 * target objects in final fields. Callers read the Java targets directly, or call
 * getExternalInvocationTarget to pick the command for a given platform. A section that is missing,
 * or an itemeditor in a descriptor whose version is not 1.1, is left null.
 */
package com.caltalix.starteam.editor;

import java.io.IOException;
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
 * Describes the Java and external targets that can be invoked as a
 * property editor.
 */
public class PropertyEditorDescriptor
{
    /**
     * Holds information about a Java Property Editor
     */
    public static class JavaItemEditorTarget
    {
        protected final String m_className;
        /**
         * Jar names taken from the jar children of the descriptor, in document order. toString
         * walks this array, so it must not be null there.
         */
        protected final String[] m_jars;

        public JavaItemEditorTarget(String className, String[] jars)
        {
            m_className = className;
            m_jars = jars;
        }

        public String getClassName()
        {
            return m_className;
        }

        public String[] getJarNames()
        {
            return m_jars;
        }

        /**
         * Prints the class on one line and the jars comma-separated on the next, each line ending
         * in the platform line separator. For example, jars a.jar and b.jar print as "Jars: a.jar,
         * b.jar".
         */
        public String toString()
        {
            StringBuffer buff = new StringBuffer();
            String eol = System.getProperty("line.separator");
            buff.append("Class: " + m_className + eol);
            buff.append("Jars: ");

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
    }

    /**
     * Holds information about a Java method call.
     */
    public static class JavaInvocationTarget
    {
        protected final String m_className;
        protected final String m_methodName;
        protected final String[] m_jars;

        public JavaInvocationTarget(String className, String methodName, String[] jars)
        {
            m_className = className;
            // A null, empty or blank method name becomes "main". Because DOM getAttribute returns
            // "" for a missing attribute, a javaclass element without a method attribute resolves
            // to main.
            m_methodName = (methodName != null && !"".equals(methodName.trim())
                            ? methodName
                            : "main");
            m_jars = jars;
        }

        public String getClassName()
        {
            return m_className;
        }

        public String getMethodName()
        {
            return m_methodName;
        }

        public String[] getJarNames()
        {
            return m_jars;
        }

        /**
         * Prints in the same layout as the item editor target, with the method name on its own
         * line between the class and the jars.
         */
        public String toString()
        {
            StringBuffer buff = new StringBuffer();
            String eol = System.getProperty("line.separator");
            buff.append("Class: " + m_className + eol);
            buff.append("Method: " + m_methodName + eol);
            buff.append("Jars: ");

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
    }

    /**
     * Holds information about an external command to be invoked.
     */
    public static class ExternalInvocationTarget
    {
        /**
         * Platform names this command applies to. A "*" entry matches every query in
         * getExternalInvocationTarget.
         */
        protected final String[] m_platforms;
        protected final String m_command;
        /**
         * Argument values in document order, each taken from the trimmed text of one arg element.
         */
        protected final String[] m_arguments;

        public ExternalInvocationTarget(String[] platforms,
                                        String command,
                                        String[] arguments)
        {
            m_platforms = platforms;
            m_command = command;
            m_arguments = arguments;
        }

        public String[] getPlatforms()
        {
            return m_platforms;
        }

        public String getCommand()
        {
            return m_command;
        }

        public String[] getArgs()
        {
            return m_arguments;
        }

        /**
         * Prints platforms and arguments as comma-separated lists around the command, one field
         * per line.
         */
        public String toString()
        {
            StringBuffer buff = new StringBuffer();
            String eol = System.getProperty("line.separator");
            buff.append("Platforms: ");

            for (int i = 0; i < m_platforms.length; i++)
            {
                buff.append(m_platforms[i]);
                if (i < m_platforms.length - 1)
                {
                    buff.append(", ");
                }
            }
            buff.append(eol);
            buff.append("Command: " + m_command + eol);

            buff.append("Arguments: ");
            for (int i = 0; i < m_arguments.length; i++)
            {
                buff.append(m_arguments[i]);
                if (i < m_arguments.length - 1)
                {
                    buff.append(", ");
                }
            }
            buff.append(eol);

            return buff.toString();
        }
    }


    /**
     * Null when the descriptor has no itemeditor element or its version is not "1.1".
     */
    protected final JavaItemEditorTarget m_javaItemEditorTarget;
    protected final JavaInvocationTarget m_javaInvocationTarget;
    /**
     * Null when there is no external element, and an empty array when that element has no command
     * children. Document order is kept, and it decides which match wins in
     * getExternalInvocationTarget.
     */
    protected final ExternalInvocationTarget[] m_externalInvocationTargets;
    protected String m_defaultPlatform;

    public PropertyEditorDescriptor(JavaItemEditorTarget target, JavaInvocationTarget javaTarget,
                                ExternalInvocationTarget[] targets)
    {
        m_javaItemEditorTarget = target;
        m_javaInvocationTarget = javaTarget;
        m_externalInvocationTargets = targets;
    }

    public JavaItemEditorTarget getJavaItemEditorTarget() {
        return m_javaItemEditorTarget;
    }

    public JavaInvocationTarget getJavaInvocationTarget()
    {
        return m_javaInvocationTarget;
    }

    /**
     * Returns the first target, in array order, that has a matching platform entry. The query is
     * trimmed, and a null or blank query becomes "*". A match is a "*" query, a "*" entry, or the
     * entry appearing case-insensitively anywhere in the query. So "Windows XP" matches the entry
     * "windows", but "win" does not match the entry "windows". Returns null when nothing matches
     * or when there are no targets.
     */
    public ExternalInvocationTarget getExternalInvocationTarget(String platform)
    {
        platform = (platform != null && !"".equals(platform.trim())
                    ? platform.trim()
                    : "*");
        ExternalInvocationTarget ret = null;

        if (m_externalInvocationTargets != null &&
            m_externalInvocationTargets.length > 0)
        {
            for (int i = 0; i < m_externalInvocationTargets.length; i++)
            {
                String[] platforms = m_externalInvocationTargets[i].getPlatforms();
                for (int k = 0; k < platforms.length; k++)
                {
                    if ("*".equals(platform) || "*".equals(platforms[k]) ||
                         platform.toUpperCase().indexOf(platforms[k].toUpperCase()) != -1)
                    {
                        ret = m_externalInvocationTargets[i];
                        break;
                    }
                }
                // The inner break ends only the platform loop. This check ends the outer loop as
                // well, so the earliest matching target is kept.
                if (ret != null)
                    break;
            }
        }

        return ret;
    }

    /**
     * Null Java targets print as "null" because they are joined by string concatenation. External
     * targets are separated by "----" lines, with no separator after the last one.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        String eol = System.getProperty("line.separator");

        buff.append("Java ItemEditor target:" + eol);
        buff.append("------------" + eol);
        buff.append(m_javaItemEditorTarget + eol);
        buff.append(eol);
        buff.append("Java target:" + eol);
        buff.append("------------" + eol);
        buff.append(m_javaInvocationTarget + eol);
        buff.append(eol);

        buff.append("Default external platform: " + m_defaultPlatform + eol);
        buff.append("External targets:" + eol);
        buff.append("-----------------" + eol);
        if (m_externalInvocationTargets != null)
        {
            for (int i = 0; i < m_externalInvocationTargets.length; i++)
            {
                buff.append(m_externalInvocationTargets[i] + eol);
                if (i < m_externalInvocationTargets.length - 1)
                {
                    buff.append("----" + eol);
                }
            }
        }

        return buff.toString();
    }

    /**
     * Parse setup errors and syntax errors are rethrown as IOException, carrying only the text of
     * the cause; read failures from the stream pass through as they are.
     */
    public static PropertyEditorDescriptor load(java.io.InputStream s)
        throws IOException
    {
        Document doc;
        try
        {
            // Parse the descriptor without resolving external entities.
            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
            // Turns off resolution of external general and parameter entities, and stops entity
            // references from being expanded. A parser that does not support one of these features
            // throws ParserConfigurationException, which is reported below as IOException.
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fact.setExpandEntityReferences(false);
            DocumentBuilder parser = fact.newDocumentBuilder();
            doc = parser.parse(new InputSource(s));
        }
        catch (ParserConfigurationException ce)
        {
            throw new IOException("Unable to load parser to parse property editor descriptor: " + ce.toString());
        }
        catch (SAXException se)
        {
            throw new IOException("Failed to parse property editor descriptor: " + se.toString());
        }

        String version = null;

        // Search for the version.

        if ("propertyeditor".equals(doc.getDocumentElement().getNodeName()))
        {
            // The version is read only when the root element is named propertyeditor. Otherwise it
            // stays null, and the itemeditor section is ignored.
            version = doc.getDocumentElement().getAttribute("version");
        }

        // Load Item editor target

        JavaItemEditorTarget editorTarget;
        Node editorNode = findChild(doc.getDocumentElement(), "itemeditor");

        // Only a version "1.1" descriptor may carry an item editor. Any other version leaves the
        // item editor target null even when the element is present.
        if ("1.1".equals(version) && editorNode != null)
        {
            String className;
            Node[] jarNodes;
            className = ((Element) editorNode).getAttribute("class");
            jarNodes = findChildren(editorNode, "jar");
            String[] jars = new String[jarNodes.length];
            for (int i = 0; i < jarNodes.length; i++)
            {
                jars[i] = ((Element) jarNodes[i]).getAttribute("name");
            }
            editorTarget = new JavaItemEditorTarget(className, jars);
        }
        else
        {
            editorTarget = null;
        }

        // Load Java target

        JavaInvocationTarget javaTarget;
        Node javaNode = findChild(doc.getDocumentElement(), "javaclass");

        if (javaNode != null)
        {
            String className, methodName;
            Node[] jarNodes;

            // getAttribute gives "" for a missing attribute, so the class name can be empty but is
            // never null.
            className = ((Element)javaNode).getAttribute("name");
            methodName = ((Element)javaNode).getAttribute("method");

            jarNodes = findChildren(javaNode, "jar");
            String[] jars = new String[jarNodes.length];
            for (int i = 0; i < jarNodes.length; i++)
            {
                jars[i] = ((Element) jarNodes[i]).getAttribute("name");
            }

            javaTarget = new JavaInvocationTarget(className, methodName, jars);
        }
        else
        {
            javaTarget = null;
        }

        // Load external targets
        ExternalInvocationTarget[] externalTargets;
        Node externalNode = findChild(doc.getDocumentElement(), "external");

        if (externalNode != null)
        {
            String platformAttr;
            String[] platforms;
            String command;
            String[] arguments;
            Node[] argumentNodes;
            Node[] commandNodes;
            Vector v = new Vector();

            // Load each external command.
            commandNodes = findChildren(externalNode, "command");

            for (int i = 0; i < commandNodes.length; i++)
            {
                platformAttr = ((Element) commandNodes[i]).getAttribute("platform");
                // A platform attribute such as "windows, linux" becomes {"windows", "linux"}. A
                // missing attribute gives an empty array, so that command is never returned by
                // getExternalInvocationTarget.
                platforms = split(platformAttr, ",");
                command = ((Element) commandNodes[i]).getAttribute("call");
                argumentNodes = findChildren(commandNodes[i],"arg");

                // Load command's arguments.
                arguments = new String[argumentNodes.length];
                for (int k = 0; k < argumentNodes.length; k++)
                {
                    // The argument value is the text of the element's first child node, trimmed,
                    // or empty when the element has no child.
                    Node firstChild = ((Element)argumentNodes[k]).getFirstChild();
                    arguments[k] = (firstChild != null
                                    ? firstChild.getNodeValue().trim()
                                    : "");
                }

                // Add External invocation target.
                v.addElement(new ExternalInvocationTarget(
                    platforms, command, arguments));
            }

            externalTargets = new ExternalInvocationTarget[v.size()];
            v.copyInto(externalTargets);
        }
        else
        {
            // Without an external element, getExternalInvocationTarget returns null for every
            // platform.
            externalTargets = null;
        }

        return new PropertyEditorDescriptor(editorTarget, javaTarget, externalTargets);
    }

    // DOM searching methods.

    protected static Node findChild(Node parent, String childTagName)
    {
        // Returns the first direct child with that name in document order, or null when there is
        // none.
        Node[] children = findChildren(parent, childTagName);
        return (children.length > 0 ? children[0] : null);
    }

    /**
     * Scans only direct children and compares node names exactly, including case. Nested elements
     * are therefore not found, and text or comment nodes, whose names start with "#", never match.
     * Matches keep document order.
     */
    protected static Node[] findChildren(Node parent, String childTagName)
    {
        Vector v = new Vector();

        NodeList children = parent.getChildNodes();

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
     * Splits on every occurrence of delim and trims each piece. Trace "a, b ,c": "a" is taken, the
     * rest trims to "b ,c", "b" is taken next, and "c" is left and added last. An empty piece
     * between two delimiters is kept as "", as in "a,,b" giving {"a", "", "b"}.
     */
    protected static String[] split(String s, String delim)
    {
        Vector v = new Vector();

        int index = s.indexOf(delim);
        while (index != -1)
        {
            v.addElement(s.substring(0, index).trim());
            s = s.substring(index + delim.length()).trim();
            index = s.indexOf(delim);
        }
        // An empty remainder, from a trailing delimiter or empty input, is dropped; an empty input
        // therefore yields an empty array.
        if (!"".equals(s))
            v.addElement(s);

        String[] ret = new String[v.size()];
        v.copyInto(ret);

        return ret;
    }
}

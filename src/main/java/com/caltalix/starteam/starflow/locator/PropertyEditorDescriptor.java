/*
 * Parses an XML property editor descriptor into one Java launch target and a list of external
 * command targets, and picks an external target for a given platform name. load() reads the
 * document, uses findChild/findChildren to walk only direct child elements, and builds the nested
 * target objects. The descriptor then serves read-only lookups: getJavaInvocationTarget() returns
 * the parsed Java target, and getExternalInvocationTarget() scans the external targets in document
 * order. The default platform read from the external element is stored after construction and is
 * only printed by toString(), not used for lookup.
 */
package com.caltalix.starteam.starflow.locator;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

   public class PropertyEditorDescriptor
{
   /**
    * Names a Java class, an entry method and the jar files needed to run it.
    */
   public static class JavaInvocationTarget
   {
      public JavaInvocationTarget(String className, String methodName, String[] jars)
      {
         m_className = className;
         // A null or blank method name falls back to "main", so a descriptor with method="  "
         // still yields "main".
         m_methodName = methodName != null && ! "".equals(methodName.trim()) ? methodName : "main";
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
    
      public String toString()
      {
         StringBuffer buff = new StringBuffer();
         String eol = System.getProperty("line.separator");
         buff.append("Class: " + m_className + eol);
         buff.append("Method: " + m_methodName + eol);
       
         buff.append("Jars: ");
         for(int i = 0; i < m_jars.length; i++)
         {
            buff.append(m_jars[i]);
            // The separator is written only between entries, so {"a.jar","b.jar"} prints "a.jar,
            // b.jar".
            if(i < m_jars.length-1) buff.append(", ");
         }
         buff.append(eol);

         return buff.toString();
      }
    
      private final String m_className;
      private final String m_methodName;
      private final String[] m_jars;
   }
 
   /**
    * Names the platforms a command applies to, the command to run and its argument list.
    */
   public static class ExternalInvocationTarget
   {
      public ExternalInvocationTarget(String[] platforms, String command, String[] arguments)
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
    
      public String toString()
      {
         StringBuffer buff = new StringBuffer();
         String eol = System.getProperty("line.separator");

         buff.append("Platforms: ");
         for(int i = 0; i < m_platforms.length; i++)
         {
            buff.append(m_platforms[i]);
            if(i < m_platforms.length-1) buff.append(", ");
         }
         buff.append(eol);
       
         buff.append("Command: " + m_command + eol);
       
         buff.append("Arguments: ");
         for(int i = 0; i < m_arguments.length; i++)
         {
            buff.append(m_arguments[i]);
            if(i < m_arguments.length-1) buff.append(", ");
         }
         buff.append(eol);
       
         return buff.toString();
      }
    
      private final String[] m_platforms;
      private final String m_command;
      private final String[] m_arguments;
   }
 
   /**
    * Either argument may be null; load() passes null for a part whose element is missing from the
    * descriptor.
    */
   public PropertyEditorDescriptor(JavaInvocationTarget javaTarget, ExternalInvocationTarget[] externalTargets)
   {
      m_javaInvocationTarget = javaTarget;
      m_externalInvocationTargets = externalTargets;
   }

   public JavaInvocationTarget getJavaInvocationTarget()
   {
      return m_javaInvocationTarget;
   }

   /**
    * Returns the first external target with a platform entry matching the given name, or null when
    * none matches or there are no external targets.
    */
   public ExternalInvocationTarget getExternalInvocationTarget(String platform)
   {
      // A null or blank platform is replaced by "*", which matches the first target that has at
      // least one platform entry.
      platform = platform != null && ! "".equals(platform.trim()) ? platform.trim() : "*";
    
      ExternalInvocationTarget ret = null;

      if(this.m_externalInvocationTargets != null && this.m_externalInvocationTargets.length > 0)
      {
         for(int i = 0; i < this.m_externalInvocationTargets.length; i++)
         {
            String[] platforms = this.m_externalInvocationTargets[i].getPlatforms();
            // A target whose platform list is empty never runs this loop, so it is never chosen,
            // even for "*".
            for(int k = 0; k < platforms.length; k++)
            {
               // Matching is a case-insensitive substring test, so the entry "Windows" matches the
               // platform "Windows XP", while "Windows 2000" does not.
               if("*".equals(platform) || "*".equals(platforms[k]) ||
                  (platform.toUpperCase().indexOf(platforms[k].toUpperCase()) != -1) )
               {
                  ret = this.m_externalInvocationTargets[i];
                  break;
               }
            }
            // Stops at the first matching target, so earlier command elements in the descriptor
            // take precedence.
            if(ret != null) break;
         }
      }
    
      return ret;
   }
 
   public String toString()
   {
      StringBuffer buff = new StringBuffer();
      String eol = System.getProperty("line.separator");

      buff.append("Java target:" + eol);
      buff.append("------------" + eol);
      buff.append(m_javaInvocationTarget + eol);
      buff.append(eol);
       
      // The default platform is only reported here; lookup ignores it.
      buff.append("Default external platform: " + m_defaultPlatform + eol);
      buff.append("External targets:" + eol);
      buff.append("-----------------" + eol);
      if(m_externalInvocationTargets != null)
      {
         for(int i = 0; i < m_externalInvocationTargets.length; i++)
         {
            buff.append(m_externalInvocationTargets[i] + eol);
            if(i < m_externalInvocationTargets.length-1) buff.append("----" + eol);
         }
      }

      return buff.toString();
   }
 
   /**
    * Builds a descriptor from XML; parser configuration and parse errors are rethrown as
    * IOException with the cause's text.
    */
   public static PropertyEditorDescriptor load(java.io.InputStream input)
      throws java.io.IOException
   {
      /*================================================================================
       * Example XML descriptor format:
       *

       <propertyeditor>
          <javaclass name="foo.bar.Baz" method="main">
             <jar name="baz.jar"/>
          </javaclass>
          <external platform="Windows 2000">
             <command platform="Windows XP,..." call="/starteam/tools/ScopeEditor/wrappers/ScopeEditor.cmd">
                <arg>-javaClass</arg> <arg>com.caltalix.starteam.ScopeEditor</arg>
                <arg>-method</arg> <arg>main</arg>
             </command>
          </external>
       </propertyeditor>
     
       * ================================================================================
       */

      Document doc = null;

      try
      {
         DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
         // do not resolve external entities of the descriptor
         fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
         fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         DocumentBuilder parser = fact.newDocumentBuilder();
         doc = parser.parse(new org.xml.sax.InputSource(input));
      }
      catch(javax.xml.parsers.ParserConfigurationException e)
      {
         throw new java.io.IOException("Unable to configure parser to parse property editor descriptor: " + e.toString());
      }
      catch(org.xml.sax.SAXException e)
      {
         throw new java.io.IOException("Failed to parse property editor descriptor: " + e.toString());
      }

      JavaInvocationTarget javaTarget = null;
      // Only the first javaclass child of the root is read; any later ones are ignored.
      Node javaNode = PropertyEditorDescriptor.findChild(doc.getDocumentElement(), "javaclass");
      if(javaNode != null)
      {
         String className = ((org.w3c.dom.Element)javaNode).getAttribute("name");
         String methodName = ((org.w3c.dom.Element)javaNode).getAttribute("method");
         Node[] jarNodes = PropertyEditorDescriptor.findChildren(javaNode, "jar");
         String[] jars = new String[jarNodes.length];
         for(int i = 0; i < jarNodes.length; i++)
         {
            jars[i] = ((org.w3c.dom.Element)jarNodes[i]).getAttribute("name");
         }
         javaTarget = new JavaInvocationTarget(className, methodName, jars);
      }

      String defaultPlatform = null;
      ExternalInvocationTarget[] externalTargets = null;
      Node externalNode = PropertyEditorDescriptor.findChild(doc.getDocumentElement(), "external");
      if(externalNode != null)
      {
         // DOM getAttribute returns an empty string for a missing attribute, so an absent platform
         // gives "" rather than null.
         defaultPlatform = ((org.w3c.dom.Element)externalNode).getAttribute("platform");
       
         Vector targets = new Vector();
         Node[] commandNodes = PropertyEditorDescriptor.findChildren(externalNode, "command");
         for(int i = 0; i < commandNodes.length; i++)
         {
            String platformAttr = ((org.w3c.dom.Element)commandNodes[i]).getAttribute("platform");
            // "Windows XP, Windows 2000" becomes {"Windows XP", "Windows 2000"}; an empty
            // attribute gives an empty array.
            String[] platforms = split(platformAttr, ",");
            String command = ((org.w3c.dom.Element)commandNodes[i]).getAttribute("call");
            Node[] argumentNodes = PropertyEditorDescriptor.findChildren(commandNodes[i], "arg");
            String[] arguments = new String[argumentNodes.length];
            for(int k = 0; k < argumentNodes.length; k++)
            {
               // An arg's value is the trimmed value of its first child node; an empty arg element
               // yields "".
               Node firstChild = ((org.w3c.dom.Element)argumentNodes[k]).getFirstChild();
               arguments[k] = firstChild != null && firstChild.getNodeValue() != null ? firstChild.getNodeValue().trim() : "";
            }
            targets.addElement(new ExternalInvocationTarget(platforms, command, arguments));
         }
         // Targets are copied in document order, which is the order lookup searches.
         externalTargets = new ExternalInvocationTarget[targets.size()];
         targets.copyInto(externalTargets);
      }
    
      PropertyEditorDescriptor ret = new PropertyEditorDescriptor(javaTarget, externalTargets);
      // Set after construction, which is why this field is not final.
      ret.m_defaultPlatform = defaultPlatform;

      return ret;
   }

   /**
    * Returns the first direct child with the given tag name, or null if there is none.
    */
   private static Node findChild(Node parent, String childTagName)
   {
      Node[] children = findChildren(parent, childTagName);
      return children.length > 0 ? children[0] : null;
   }

   /**
    * Scans only direct children and compares node names exactly, so text nodes ("#text") and
    * deeper descendants never match.
    */
   private static Node[] findChildren(Node parent, String childTagName)
   {
      Vector nodes = new Vector();
      NodeList children = parent.getChildNodes();
      for(int i = 0; i < children.getLength(); i++)
      {
         if(children.item(i).getNodeName().equals(childTagName))
         {
            nodes.addElement(children.item(i));
         }
      }
      Node[] ret = new Node[nodes.size()];
      nodes.copyInto(ret);
      return ret;
   }
 
   /**
    * Splits on the delimiter and trims each part; for "A , B," the parts are "A" and "B".
    */
   private static String[] split(String s, String delim)
   {
      Vector parts = new Vector();
      int index = s.indexOf(delim);
      while(index != -1)
      {
         parts.addElement(s.substring(0, index).trim());
         s = s.substring(index + delim.length()).trim();
         index = s.indexOf(delim);
      }
      // The remainder is added only when non-empty, so a trailing delimiter adds no empty part.
      if(! "".equals(s)) parts.addElement(s);
      String[] ret = new String[parts.size()];
      parts.copyInto(ret);
      return ret;
   }
 
   private final JavaInvocationTarget m_javaInvocationTarget;
   private final ExternalInvocationTarget[] m_externalInvocationTargets;
   /**
    * Filled in by load(); null when the descriptor has no external element or it was built by the
    * constructor alone.
    */
   private String m_defaultPlatform;
}

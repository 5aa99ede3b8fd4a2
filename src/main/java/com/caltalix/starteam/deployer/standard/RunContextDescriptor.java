/*
 * Reads a run-context descriptor from XML and checks that its root element and declared format
 * version are ones this class accepts. The stream form parses with the JDK DOM parser, with
 * external entities turned off, and passes the root element to the element form, which performs
 * the checks. Parser setup and parse errors are rethrown as IOException. A wrong root or version
 * raises InvalidDescriptorFormatException.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.InvalidDescriptorFormatException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class assists with the loading of a StarTeam Cross-Platform runcontext.xml
 * file.
 */
class RunContextDescriptor {
	/**
	 * The format versions that the element form of load accepts; the rejection message lists them
	 * in this order.
	 */
	public static final String[] SUPPORTED_VERSIONS = { "1.0" };

	private RunContextDescriptor() {
	}
	
	public boolean isMatchSupersets() {
		throw new Error("not implemented");
	}

	public String[] getJarNames() {
		throw new Error("not implemented");
	}

	public String[] getDeclaredJarNames() {
		throw new Error("not implemented");
	}
	
	public RunContextDescriptor getParent() {
		throw new Error("not implemented");
	}
	
	public static RunContextDescriptor load(InputStream input) throws IOException, InvalidDescriptorFormatException {
		try {
			// Construct a DocumentBuilder instance.
			DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder parser = fact.newDocumentBuilder();
			
			// Parse the document, and retrieve the root element.
			Document doc = parser.parse(new InputSource(input));
			Element rootElement = doc.getDocumentElement();
			
			return load(rootElement);
		} catch (ParserConfigurationException e) {
			// Only the exception's text survives, because this IOException constructor takes a
			// message, not a cause.
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * Loads a RunContextDescriptor from a parsed DOM root element of a 
	 * runcontext.xml file.
	 */
	public static RunContextDescriptor load(Element rootElement) 
		throws InvalidDescriptorFormatException {
		
		// Compares the exact node name, so a root element written with a namespace prefix is
		// rejected.
		if(!"runcontext".equals(rootElement.getNodeName()))
			throw new InvalidDescriptorFormatException(
				"Input appears not to be a run context descriptor");

		// Verify run context version vs. that which this class supports
		Vector versions = new Vector();
		for(int i=0; i< SUPPORTED_VERSIONS.length; i++)
			versions.addElement(SUPPORTED_VERSIONS[i]);

		// A missing attribute reads as an empty string, which is not in the list and so is
		// rejected; surrounding whitespace is trimmed first.
		String formatVersion = rootElement.getAttribute("format-version").
			trim();
			
		if(!versions.contains(formatVersion)) {
			// Builds a comma-separated list; with the single entry 1.0, i starts at 0, 0 < 0 is
			// false, and the text is just 1.0 with no trailing comma.
			String supportedVersions = "";
			for(int i=0; i<SUPPORTED_VERSIONS.length; i++) {
				supportedVersions += SUPPORTED_VERSIONS[i];
				if(i < SUPPORTED_VERSIONS.length - 1)
					supportedVersions += ", ";
			}
			String msg = "Input appears to be a run context descriptor, but "
				+"uses format-version "+formatVersion+".  "
				+"This class understands versions "+supportedVersions;
			throw new InvalidDescriptorFormatException(msg);
		}

		throw new Error("not implemented");
	}
}

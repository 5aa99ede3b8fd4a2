// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.Serializable;
import java.nio.charset.Charset;

/** A named text encoding, handed on to java.nio.charset.Charset. */
public class Encoding implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Encoding s_default = new Encoding(Charset.defaultCharset().name());
	private final String m_name;

	private Encoding(String name) {
		m_name = name;
	}

	/** Looks up an encoding by name; an unknown name throws IllegalArgumentException. */
	public static Encoding forName(String name) {
		return new Encoding(Charset.forName(name).name());
	}

	public static Encoding getDefaultStarTeamEncoding() {
		return s_default;
	}

	public static void setDefaultStarTeamEncoding(Encoding enc) {
		s_default = enc;
	}

	public String getName() {
		return m_name;
	}

	public Charset getCharset() {
		return Charset.forName(m_name);
	}

	public String toString() {
		return m_name;
	}

	public boolean equals(Object obj) {
		return obj instanceof Encoding && ((Encoding) obj).m_name.equals(m_name);
	}

	public int hashCode() {
		return m_name.hashCode();
	}
}

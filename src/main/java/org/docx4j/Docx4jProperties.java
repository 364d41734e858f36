package org.docx4j;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings from {@code docx4j.properties} on the class path, read once. A system property of
 * the same name wins, and is read on every call.
 */
public final class Docx4jProperties {

	private static final Logger log = LoggerFactory.getLogger(Docx4jProperties.class);

	private static final Properties FILE = new Properties();
	static {
		try (InputStream in = Docx4jProperties.class.getClassLoader().getResourceAsStream("docx4j.properties")) {
			if (in != null) {
				FILE.load(in);
			}
		} catch (IOException e) {
			log.warn("docx4j.properties unreadable: " + e.getMessage());
		}
	}

	private Docx4jProperties() {}

	public static String getProperty(String key) {
		return System.getProperty(key, FILE.getProperty(key));
	}

	public static boolean getProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}

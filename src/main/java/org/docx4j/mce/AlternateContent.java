/*
 * JAXB binding of the markup-compatibility AlternateContent element: an ordered list of Choice
 * branches, each with a required Requires attribute and arbitrary content, then an optional
 * Fallback with arbitrary content. All three classes extend AbstractChild.
 */
package org.docx4j.mce;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/**
 * propOrder writes every Choice before the Fallback.
 */
@XmlType(name = "", propOrder = {"choice", "fallback"})
@XmlRootElement(name = "AlternateContent")
public class AlternateContent extends AbstractChild {

	// Starts empty rather than null; getChoice hands out this live list.
	@XmlElement(name = "Choice")
	protected List<AlternateContent.Choice> choice = new ArrayList<AlternateContent.Choice>();
	@XmlElement(name = "Fallback")
	protected AlternateContent.Fallback fallback;

	public List<AlternateContent.Choice> getChoice() {
		return choice;
	}

	public AlternateContent.Fallback getFallback() {
		return fallback;
	}

	@XmlType(name = "")
	public static class Choice extends AbstractChild {

		/**
		 * Lax binding unmarshals known elements to their bound classes and keeps the rest as DOM
		 * elements.
		 */
		@XmlAnyElement(lax = true)
		protected List<Object> any = new ArrayList<Object>();
		@XmlAttribute(name = "Requires", required = true)
		protected String requires;

		public List<Object> getAny() {
			return any;
		}

		public String getRequires() {
			return requires;
		}
	}

	@XmlType(name = "")
	public static class Fallback extends AbstractChild {

		@XmlAnyElement(lax = true)
		protected List<Object> any = new ArrayList<Object>();

		public List<Object> getAny() {
			return any;
		}
	}
}

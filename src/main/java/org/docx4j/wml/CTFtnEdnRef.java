/*
 * Holds a note reference's required id, as a string, and its optional customMarkFollows flag.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** A w:footnoteReference or w:endnoteReference; the element name tells which. */
@XmlType(name = "CT_FtnEdnRef")
public class CTFtnEdnRef extends AbstractChild {

	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "customMarkFollows")
	protected Boolean customMarkFollows;

	public String getId() {
		return id;
	}

	/**
	 * An absent attribute (null) reads as false, so callers never unbox a null.
	 */
	public boolean isCustomMarkFollows() {
		return customMarkFollows != null && customMarkFollows;
	}
}

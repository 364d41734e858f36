/*
 * A document variable as a pair of name and value strings; an attribute missing from the markup
 * stays null.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_DocVar")
public class CTDocVar extends AbstractChild {

	@XmlAttribute(name = "name", required = true)
	protected String name;
	@XmlAttribute(name = "val", required = true)
	protected String val;

	public String getName() {
		return name;
	}

	public String getVal() {
		return val;
	}
}

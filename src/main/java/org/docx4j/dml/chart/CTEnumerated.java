package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

import org.docx4j.jaxb.AbstractChild;

/** An element whose val is one of an enumeration, kept as written. */
@XmlTransient
public abstract class CTEnumerated extends AbstractChild {

	@XmlAttribute(name = "val")
	protected String val;

	public String getVal() {
		return val;
	}
}

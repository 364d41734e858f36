/*
 * Number format of an axis. formatCode is a required attribute. sourceLinked stays null when its
 * attribute is absent, rather than defaulting to false.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_NumFmt")
public class CTNumFmt extends AbstractChild {

	@XmlAttribute(name = "formatCode", required = true)
	protected String formatCode;
	@XmlAttribute(name = "sourceLinked")
	protected Boolean sourceLinked;

	public String getFormatCode() {
		return formatCode;
	}

	public Boolean isSourceLinked() {
		return sourceLinked;
	}
}

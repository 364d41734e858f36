/*
 * Chart boolean element. val is a nullable Boolean, so a missing attribute stays distinguishable
 * from an explicit false.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** An element without val is true. */
@XmlType(name = "CT_Boolean")
public class CTBoolean extends AbstractChild {

	@XmlAttribute(name = "val")
	protected Boolean val;

	public Boolean getVal() {
		return val;
	}
}

/*
 * Unsigned integer element. val is held as a Long, so values above Integer.MAX_VALUE still fit.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_UnsignedInt")
public class CTUnsignedInt extends AbstractChild {

	@XmlAttribute(name = "val")
	protected Long val;

	public Long getVal() {
		return val;
	}
}

/*
 * Chart number element. val is a Double, and it is null when the attribute is absent.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Double")
public class CTDouble extends AbstractChild {

	@XmlAttribute(name = "val")
	protected Double val;

	public Double getVal() {
		return val;
	}
}

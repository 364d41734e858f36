/*
 * Carries a font size in one required val attribute. As a primitive double it reads 0.0 if the
 * attribute is missing.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_FontSize")
public class CTFontSize extends AbstractChild {

	@XmlAttribute(name = "val", required = true)
	protected double val;

	public double getVal() {
		return val;
	}
}

/*
 * Binds a language setting's optional val as a plain string; null when absent.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Language")
public class CTLanguage extends AbstractChild {

	@XmlAttribute(name = "val")
	protected String val;

	public String getVal() {
		return val;
	}
}

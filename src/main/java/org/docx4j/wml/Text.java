package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import org.docx4j.jaxb.AbstractChild;

/** The text of a w:t or a w:instrText. */
@XmlType(name = "Text")
public class Text extends AbstractChild {

	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}
}

/*
 * Binds w:fldSimple, which has a required instruction attribute and holds the field result as
 * inline content that may nest further simple fields.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_SimpleField")
@XmlRootElement(name = "fldSimple")
public class CTSimpleField extends AbstractChild implements ContentAccessor {

	/**
	 * Runs, nested fields and run-level track changes unmarshal to their classes. Because the
	 * any-element is lax, other children that name a known root element bind to that class, and
	 * the rest stay as DOM elements.
	 */
	@XmlElementRefs({
		@XmlElementRef(type = R.class),
		@XmlElementRef(type = CTSimpleField.class),
		@XmlElementRef(type = CTRunTrackChange.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> content = new ArrayList<Object>();
	@XmlAttribute(name = "instr", required = true)
	protected String instr;

	public List<Object> getContent() {
		return content;
	}

	public String getInstr() {
		return instr;
	}
}

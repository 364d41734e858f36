/*
 * Binds w:tr, whose content list holds its cells together with any cell-level sdts.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "tr")
public class Tr extends AbstractChild implements ContentAccessor {

	/**
	 * A w:sdt here arrives as a JAXBElement wrapping a CTSdtCell, chosen by the Tr-scoped
	 * declaration in ObjectFactory. Other children fall to the lax any-element handling.
	 */
	@XmlElementRefs({
		@XmlElementRef(type = Tc.class),
		@XmlElementRef(name = "sdt", namespace = ObjectFactory.W, type = JAXBElement.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> content = new ArrayList<Object>();

	public List<Object> getContent() {
		return content;
	}
}

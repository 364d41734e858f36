/*
 * Binds one font entry of a stylesheet; its name and size children are kept together as
 * JAXBElement wrappers.
 */
package org.xlsx4j.sml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** A font; of its properties, the name and size are read. */
@XmlType(name = "CT_Font")
public class CTFont extends AbstractChild {

	/**
	 * Each entry comes from a CTFont-scoped declaration in ObjectFactory: name wraps a CTFontName
	 * and sz a CTFontSize. Readers tell them apart by element name or value type.
	 */
	@XmlElementRefs({
		@XmlElementRef(name = "name", namespace = ObjectFactory.SML, type = JAXBElement.class),
		@XmlElementRef(name = "sz", namespace = ObjectFactory.SML, type = JAXBElement.class)
	})
	protected List<JAXBElement<?>> nameOrCharsetOrFamily = new ArrayList<JAXBElement<?>>();

	public List<JAXBElement<?>> getNameOrCharsetOrFamily() {
		return nameOrCharsetOrFamily;
	}
}

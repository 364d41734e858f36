/*
 * Serves as the JAXB registry for SpreadsheetML: factory methods for three root classes, plus two
 * CTFont-scoped declarations that bind font name and size as JAXBElement.
 */
package org.xlsx4j.sml;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	static final String SML = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

	public Workbook createWorkbook() {
		return new Workbook();
	}

	public Worksheet createWorksheet() {
		return new Worksheet();
	}

	public CTStylesheet createCTStylesheet() {
		return new CTStylesheet();
	}

	/**
	 * Scoped to CTFont, so this name binding applies only to a name child of a font.
	 */
	@XmlElementDecl(namespace = SML, name = "name", scope = CTFont.class)
	public JAXBElement<CTFontName> createCTFontName(CTFontName value) {
		return new JAXBElement<CTFontName>(new QName(SML, "name"), CTFontName.class, CTFont.class, value);
	}

	@XmlElementDecl(namespace = SML, name = "sz", scope = CTFont.class)
	public JAXBElement<CTFontSize> createCTFontSz(CTFontSize value) {
		return new JAXBElement<CTFontSize>(new QName(SML, "sz"), CTFontSize.class, CTFont.class, value);
	}
}

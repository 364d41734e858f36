package org.docx4j.wml;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

/** The element declarations of WordprocessingML that bind as JAXBElement. */
@XmlRegistry
public class ObjectFactory {

	static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	public Document createDocument() {
		return new Document();
	}

	public Styles createStyles() {
		return new Styles();
	}

	public Hdr createHdr() {
		return new Hdr();
	}

	public Ftr createFtr() {
		return new Ftr();
	}

	public CTFootnotes createCTFootnotes() {
		return new CTFootnotes();
	}

	public CTEndnotes createCTEndnotes() {
		return new CTEndnotes();
	}

	public Comments createComments() {
		return new Comments();
	}

	@XmlElementDecl(namespace = W, name = "t")
	public JAXBElement<Text> createT(Text value) {
		return new JAXBElement<Text>(new QName(W, "t"), Text.class, null, value);
	}

	@XmlElementDecl(namespace = W, name = "instrText")
	public JAXBElement<Text> createInstrText(Text value) {
		return new JAXBElement<Text>(new QName(W, "instrText"), Text.class, null, value);
	}
}

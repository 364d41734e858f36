/*
 * Serves as the JAXB registry for WordprocessingML. Plain factory methods create the root-element
 * classes, and element declarations cover names that bind as JAXBElement, where the element name
 * alone separates values of one class.
 */
package org.docx4j.wml;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * The element declarations of WordprocessingML that bind as JAXBElement. A w:sdt binds by its
 * container, as McBranchSdt.kindFor picks: in a paragraph (or run sdt) an SdtRun, in a table (or
 * row sdt) a CTSdtRow, in a row (or cell sdt) a CTSdtCell, elsewhere the global SdtBlock.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Main WordprocessingML namespace, also used by the element references in P, R, Tbl and Tr.
	 */
	static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
	/**
	 * Shared by all six scoped sdt declarations, so every scoped JAXBElement carries the same
	 * name, w:sdt.
	 */
	static final QName SDT = new QName(W, "sdt");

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

	public SdtBlock createSdtBlock() {
		return new SdtBlock();
	}

	public CTSettings createCTSettings() {
		return new CTSettings();
	}

	/**
	 * A null scope makes this declaration global. Both w:t and w:instrText wrap a Text, so only
	 * the JAXBElement name tells them apart.
	 */
	@XmlElementDecl(namespace = W, name = "t")
	public JAXBElement<Text> createT(Text value) {
		return new JAXBElement<Text>(new QName(W, "t"), Text.class, null, value);
	}

	@XmlElementDecl(namespace = W, name = "instrText")
	public JAXBElement<Text> createInstrText(Text value) {
		return new JAXBElement<Text>(new QName(W, "instrText"), Text.class, null, value);
	}

	/**
	 * Footnote and endnote references share CTFtnEdnRef, so only the JAXBElement name
	 * distinguishes them.
	 */
	@XmlElementDecl(namespace = W, name = "footnoteReference")
	public JAXBElement<CTFtnEdnRef> createFootnoteReference(CTFtnEdnRef value) {
		return new JAXBElement<CTFtnEdnRef>(new QName(W, "footnoteReference"), CTFtnEdnRef.class, null, value);
	}

	@XmlElementDecl(namespace = W, name = "endnoteReference")
	public JAXBElement<CTFtnEdnRef> createEndnoteReference(CTFtnEdnRef value) {
		return new JAXBElement<CTFtnEdnRef>(new QName(W, "endnoteReference"), CTFtnEdnRef.class, null, value);
	}

	/**
	 * JAXB picks an sdt declaration by the class being filled. An sdt read inside P matches this
	 * scope and becomes an SdtRun, while an sdt with no matching scope falls back to SdtBlock's
	 * global root element.
	 */
	@XmlElementDecl(namespace = W, name = "sdt", scope = P.class)
	public JAXBElement<SdtRun> createPSdt(SdtRun value) {
		return new JAXBElement<SdtRun>(SDT, SdtRun.class, P.class, value);
	}

	@XmlElementDecl(namespace = W, name = "sdt", scope = CTSdtContentRun.class)
	public JAXBElement<SdtRun> createCTSdtContentRunSdt(SdtRun value) {
		return new JAXBElement<SdtRun>(SDT, SdtRun.class, CTSdtContentRun.class, value);
	}

	/**
	 * Within a table an sdt wraps rows, so it binds as CTSdtRow.
	 */
	@XmlElementDecl(namespace = W, name = "sdt", scope = Tbl.class)
	public JAXBElement<CTSdtRow> createTblSdt(CTSdtRow value) {
		return new JAXBElement<CTSdtRow>(SDT, CTSdtRow.class, Tbl.class, value);
	}

	@XmlElementDecl(namespace = W, name = "sdt", scope = CTSdtContentRow.class)
	public JAXBElement<CTSdtRow> createCTSdtContentRowSdt(CTSdtRow value) {
		return new JAXBElement<CTSdtRow>(SDT, CTSdtRow.class, CTSdtContentRow.class, value);
	}

	/**
	 * Within a row an sdt wraps cells, binding as CTSdtCell; the next declaration repeats this for
	 * cell sdt content.
	 */
	@XmlElementDecl(namespace = W, name = "sdt", scope = Tr.class)
	public JAXBElement<CTSdtCell> createTrSdt(CTSdtCell value) {
		return new JAXBElement<CTSdtCell>(SDT, CTSdtCell.class, Tr.class, value);
	}

	@XmlElementDecl(namespace = W, name = "sdt", scope = CTSdtContentCell.class)
	public JAXBElement<CTSdtCell> createCTSdtContentCellSdt(CTSdtCell value) {
		return new JAXBElement<CTSdtCell>(SDT, CTSdtCell.class, CTSdtContentCell.class, value);
	}
}

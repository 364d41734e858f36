package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

/** The global w:sdt: an sdt in block content. */
@XmlRootElement(name = "sdt")
public class SdtBlock extends AbstractChild implements SdtElement {

	protected SdtPr sdtPr;
	protected SdtContentBlock sdtContent;

	public SdtPr getSdtPr() {
		return sdtPr;
	}

	public SdtContentBlock getSdtContent() {
		return sdtContent;
	}
}

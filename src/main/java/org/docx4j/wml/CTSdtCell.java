package org.docx4j.wml;

import org.docx4j.jaxb.AbstractChild;

/** A w:sdt bound by its container (see the sdt declarations of ObjectFactory). */
public class CTSdtCell extends AbstractChild implements SdtElement {

	protected SdtPr sdtPr;
	protected CTSdtContentCell sdtContent;

	public SdtPr getSdtPr() {
		return sdtPr;
	}

	public CTSdtContentCell getSdtContent() {
		return sdtContent;
	}
}

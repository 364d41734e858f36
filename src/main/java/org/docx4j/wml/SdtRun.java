package org.docx4j.wml;

import org.docx4j.jaxb.AbstractChild;

/** A w:sdt bound by its container (see the sdt declarations of ObjectFactory). */
public class SdtRun extends AbstractChild implements SdtElement {

	protected SdtPr sdtPr;
	protected CTSdtContentRun sdtContent;

	public SdtPr getSdtPr() {
		return sdtPr;
	}

	public CTSdtContentRun getSdtContent() {
		return sdtContent;
	}
}

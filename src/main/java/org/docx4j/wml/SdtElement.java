package org.docx4j.wml;

/** A w:sdt of any kind: block, run, row or cell. */
public interface SdtElement {

	SdtPr getSdtPr();

	ContentAccessor getSdtContent();
}

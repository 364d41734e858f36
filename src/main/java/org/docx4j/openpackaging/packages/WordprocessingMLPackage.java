package org.docx4j.openpackaging.packages;

import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;

/** A .docx package. */
public class WordprocessingMLPackage extends OpcPackage {

	public MainDocumentPart getMainDocumentPart() {
		return (MainDocumentPart) mainPart;
	}
}

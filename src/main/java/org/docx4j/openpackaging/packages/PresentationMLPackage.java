/*
 * Exposes a presentation package's main part by casting the inherited mainPart to
 * MainPresentationPart.
 */
package org.docx4j.openpackaging.packages;

import org.docx4j.openpackaging.parts.PresentationML.MainPresentationPart;

/** A .pptx package. */
public class PresentationMLPackage extends OpcPackage {

	public MainPresentationPart getMainPresentationPart() {
		return (MainPresentationPart) mainPart;
	}
}

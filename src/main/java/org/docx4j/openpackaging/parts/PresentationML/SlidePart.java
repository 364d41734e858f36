/*
 * Slide part; its layout is the first related SlideLayoutPart, or null.
 */
package org.docx4j.openpackaging.parts.PresentationML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.pptx4j.pml.Sld;

public class SlidePart extends JaxbXmlPart<Sld> {

	public SlideLayoutPart getSlideLayoutPart() {
		return relatedPart(SlideLayoutPart.class);
	}
}

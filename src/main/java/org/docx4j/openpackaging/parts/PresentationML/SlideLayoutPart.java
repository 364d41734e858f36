/*
 * Slide layout part; its master is the first related SlideMasterPart, or null.
 */
package org.docx4j.openpackaging.parts.PresentationML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.pptx4j.pml.SldLayout;

public class SlideLayoutPart extends JaxbXmlPart<SldLayout> {

	public SlideMasterPart getSlideMasterPart() {
		return relatedPart(SlideMasterPart.class);
	}
}

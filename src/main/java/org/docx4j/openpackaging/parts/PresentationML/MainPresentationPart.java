/*
 * Lists a presentation's slides by resolving each p:sldId's relationship id through this part's
 * relationships to a loaded SlidePart. The order follows the slide list, not the relationships. A
 * missing list gives an empty result, while any id whose target is absent or not a SlidePart fails
 * the whole call.
 */
package org.docx4j.openpackaging.parts.PresentationML;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.pptx4j.Pptx4jException;
import org.pptx4j.pml.Presentation;

public class MainPresentationPart extends JaxbXmlPart<Presentation> {

	/** The slides of p:sldIdLst, in order. */
	public List<SlidePart> getSlideParts() throws Pptx4jException {
		List<SlidePart> slides = new ArrayList<SlidePart>();
		if (getJaxbElement().getSldIdLst() == null) {
			return slides;
		}
		for (Presentation.SldIdLst.SldId id : getJaxbElement().getSldIdLst().getSldId()) {
			// With no relationships part, no id can resolve, so a non-empty list throws on its
			// first slide.
			Part slide = getRelationshipsPart() == null ? null : getRelationshipsPart().getPart(id.getRid());
			if (!(slide instanceof SlidePart)) {
				throw new Pptx4jException("The slide " + id.getRid() + " of the slide list isn't in the package");
			}
			slides.add((SlidePart) slide);
		}
		return slides;
	}
}

/*
 * Slide master part, unmarshalled by JaxbXmlPart into an SldMaster.
 */
package org.docx4j.openpackaging.parts.PresentationML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.pptx4j.pml.SldMaster;

public class SlideMasterPart extends JaxbXmlPart<SldMaster> {
}

/*
 * Binds a slide master, p:sldMaster, whose common slide data holds the shape tree.
 */
package org.pptx4j.pml;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "sldMaster")
public class SldMaster extends AbstractChild {

	protected CommonSlideData cSld;

	public CommonSlideData getCSld() {
		return cSld;
	}
}

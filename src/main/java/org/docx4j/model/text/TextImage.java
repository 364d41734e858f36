package org.docx4j.model.text;

import org.docx4j.openpackaging.parts.Part;

/** An image of the text: the part holding it. */
public class TextImage {

	private final Part part;

	public TextImage(Part part) {
		this.part = part;
	}

	public Part getPart() {
		return part;
	}
}

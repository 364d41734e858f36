package org.docx4j.model.text;

/** The alternative text of an image. */
public class ImageDescription {

	private final String text;

	public ImageDescription(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

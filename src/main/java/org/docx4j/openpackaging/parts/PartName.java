package org.docx4j.openpackaging.parts;

/** The name of a part in its package, e.g. {@code /word/document.xml}. */
public record PartName(String name) {

	public String getName() {
		return name;
	}
}

package org.docx4j.openpackaging.parts;

/** A custom XML item of a package. */
public interface CustomXmlPart {

	/** The item's id, e.g. {@code {6C3C8BC8-F283-45AE-878A-BAB7291924A1}}; null if it declares none. */
	String getItemId();
}

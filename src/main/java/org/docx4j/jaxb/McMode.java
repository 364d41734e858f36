package org.docx4j.jaxb;

/** Which branches of an mc:AlternateContent a walk visits. */
public enum McMode {
	/** Every Choice, then the Fallback. */
	ALL,
	/** The branch that is drawn. */
	DRAW
}

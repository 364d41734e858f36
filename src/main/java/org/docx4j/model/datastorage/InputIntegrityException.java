package org.docx4j.model.datastorage;

/** The document's data does not hold together, e.g. a binding names no custom XML part. */
public class InputIntegrityException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InputIntegrityException(String message) {
		super(message);
	}
}

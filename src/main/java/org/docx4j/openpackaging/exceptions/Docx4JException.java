/*
 * A checked exception that carries a message and, optionally, the cause it wraps. The package
 * loader throws it for zips it cannot read or cannot treat as a package.
 */
package org.docx4j.openpackaging.exceptions;

public class Docx4JException extends Exception {

	private static final long serialVersionUID = 1L;

	public Docx4JException(String message) {
		super(message);
	}

	public Docx4JException(String message, Throwable cause) {
		super(message, cause);
	}
}

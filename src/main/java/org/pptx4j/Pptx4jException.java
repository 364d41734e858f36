/*
 * A checked exception carrying only a message.
 */
package org.pptx4j;

public class Pptx4jException extends Exception {

	private static final long serialVersionUID = 1L;

	public Pptx4jException(String message) {
		super(message);
	}
}

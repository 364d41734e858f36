/*
 * An immutable tracked change: its type, author and date are all fixed by the constructor, and
 * there are no setters.
 */
package org.docx4j.model.text;

/** A tracked change. */
public class TextRevision {

	public enum Type {
		INSERTION, DELETION
	}

	private final Type type;
	private final String author;
	private final String date;

	public TextRevision(Type type, String author, String date) {
		this.type = type;
		this.author = author;
		this.date = date;
	}

	public Type getType() {
		return type;
	}

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return date;
	}
}

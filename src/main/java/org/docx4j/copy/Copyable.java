package org.docx4j.copy;

/** An object that can make a copy of itself. */
public interface Copyable {

	Object copy();
}

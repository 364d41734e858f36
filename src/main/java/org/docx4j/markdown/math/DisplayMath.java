package org.docx4j.markdown.math;

import org.commonmark.node.CustomBlock;

/** A block of LaTeX math, written {@code $$…$$}. */
public class DisplayMath extends CustomBlock {

	private String literal;

	public String getLiteral() {
		return literal;
	}

	public void setLiteral(String literal) {
		this.literal = literal;
	}
}

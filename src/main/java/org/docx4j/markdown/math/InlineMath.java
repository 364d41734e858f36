package org.docx4j.markdown.math;

import org.commonmark.node.CustomNode;

/** LaTeX math within a line, written {@code $…$}, or {@code $$…$$} when displayed. */
public class InlineMath extends CustomNode {

	private final String literal;
	private final boolean display;

	public InlineMath(String literal, boolean display) {
		this.literal = literal;
		this.display = display;
	}

	public String getLiteral() {
		return literal;
	}

	public boolean isDisplay() {
		return display;
	}
}

/*
 * Holds one table row: a header flag that defaults to false, and its cells, which are added
 * through the live list that getCells returns.
 */
package org.docx4j.model.text;

import java.util.ArrayList;
import java.util.List;

/** A table row. */
public class TextRow {

	private boolean header;
	private final List<TextCell> cells = new ArrayList<TextCell>();

	public boolean isHeader() {
		return header;
	}

	public TextRow header(boolean header) {
		this.header = header;
		return this;
	}

	public List<TextCell> getCells() {
		return cells;
	}
}

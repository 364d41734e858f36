/*
 * Holds one table cell: a grid span that defaults to 1, a merge-continue flag, and the blocks
 * inside it, which are added through the live list that getBlocks returns.
 */
package org.docx4j.model.text;

import java.util.ArrayList;
import java.util.List;

/** A table cell. */
public class TextCell {

	/**
	 * Defaults to 1, so a cell that never had gridSpan(...) called occupies one grid column.
	 */
	private int gridSpan = 1;
	private boolean mergeContinue;
	private final List<TextBlock> blocks = new ArrayList<TextBlock>();

	public int getGridSpan() {
		return gridSpan;
	}

	public TextCell gridSpan(int gridSpan) {
		this.gridSpan = gridSpan;
		return this;
	}

	public boolean isMergeContinue() {
		return mergeContinue;
	}

	public TextCell mergeContinue(boolean mergeContinue) {
		this.mergeContinue = mergeContinue;
		return this;
	}

	public List<TextBlock> getBlocks() {
		return blocks;
	}
}

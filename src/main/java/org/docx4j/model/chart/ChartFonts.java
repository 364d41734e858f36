package org.docx4j.model.chart;

import java.awt.Font;

import org.docx4j.openpackaging.parts.Part;

/** The fonts a chart is measured with. */
final class ChartFonts {

	private ChartFonts() {}

	/** The fonts for the charts of the part's package. */
	static ChartFonts of(Part part) {
		return new ChartFonts();
	}

	/** A font of that face, style and size; a face the system lacks falls back to its default. */
	Font font(String face, boolean bold, boolean italic, double size) {
		int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
		return new Font(face, style, 1).deriveFont((float) size);
	}
}

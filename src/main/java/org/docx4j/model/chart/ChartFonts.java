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

	/**
	 * A font of that face, style and size; IllegalArgumentException when the system has no font
	 * of that family.
	 */
	Font font(String face, boolean bold, boolean italic, double size) {
		int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
		Font font = new Font(face, style, 1);
		// Java gives a face it lacks its Dialog font instead.
		if (font.getFamily().equals(Font.DIALOG) && !face.equalsIgnoreCase(Font.DIALOG)) {
			throw new IllegalArgumentException("No font of the family " + face);
		}
		return font.deriveFont((float) size);
	}
}

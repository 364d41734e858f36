package org.docx4j.model.text;

/** A chart of the text: the note that stands for it. */
public class TextChart {

	private final String note;

	public TextChart(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}
}

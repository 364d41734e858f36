/*
 * Settings passed to the text writers, built by chained setters. Notes, note references and page
 * markers are all off, the markup detail is NONE, and the locale is Locale.ROOT until a caller
 * changes them.
 */
package org.docx4j.model.text;

import java.util.Locale;

/** What a text writer includes, and how. */
public class TextOptions {

	/** What is written of a tracked change or a comment beside its text. */
	public enum MarkupDetail {
		NONE, AUTHOR, AUTHOR_DATE
	}

	/**
	 * Each flag starts false, so a default TextOptions leaves these extras out.
	 */
	private boolean notes;
	private boolean noteReferences;
	private boolean pageMarkers;
	private MarkupDetail markupDetail = MarkupDetail.NONE;
	/**
	 * Read by CaseMapping, which upper-cases caps-formatted text with this locale. The ROOT
	 * default gives upper-casing that does not depend on any one language.
	 */
	private Locale locale = Locale.ROOT;

	public boolean isNotes() {
		return notes;
	}

	public TextOptions notes(boolean notes) {
		this.notes = notes;
		return this;
	}

	public boolean isNoteReferences() {
		return noteReferences;
	}

	public TextOptions noteReferences(boolean noteReferences) {
		this.noteReferences = noteReferences;
		return this;
	}

	public boolean isPageMarkers() {
		return pageMarkers;
	}

	public TextOptions pageMarkers(boolean pageMarkers) {
		this.pageMarkers = pageMarkers;
		return this;
	}

	public MarkupDetail getMarkupDetail() {
		return markupDetail;
	}

	public TextOptions markupDetail(MarkupDetail markupDetail) {
		this.markupDetail = markupDetail;
		return this;
	}

	public Locale getLocale() {
		return locale;
	}

	public TextOptions locale(Locale locale) {
		this.locale = locale;
		return this;
	}
}

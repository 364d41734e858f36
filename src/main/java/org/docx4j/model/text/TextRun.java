/*
 * Holds one piece of a paragraph. Its kind and text are fixed by the constructor, and its
 * formatting, link, revision, note, comment, image and page details are set by chained setters.
 * Each setter stores its argument and returns the same run. The vertical alignment defaults to
 * BASELINE and the numbers default to 0. The math flags have no setters of their own: they change
 * only through math(boolean).
 */
package org.docx4j.model.text;

/** A piece of a paragraph: text, or a field code, a label, a reference, an image or a page marker. */
public class TextRun {

	public enum Kind {
		TEXT, FIELD_CODE, LIST_LABEL, NOTE_REFERENCE, COMMENT_REFERENCE, IMAGE, PAGE_MARKER
	}

	public enum VerticalAlignment {
		BASELINE, SUPERSCRIPT, SUBSCRIPT
	}

	/**
	 * Both final, so a run's kind and text never change after construction; to change them, build
	 * a new run.
	 */
	private final Kind kind;
	private final String text;
	private boolean bold;
	private boolean italic;
	private boolean strike;
	/**
	 * Read by CaseMapping.written, which upper-cases the run's text in the options' locale when
	 * this flag is true.
	 */
	private boolean caps;
	private boolean monospace;
	/**
	 * BASELINE unless verticalAlignment(...) is called, so a plain run reports neither superscript
	 * nor subscript.
	 */
	private VerticalAlignment verticalAlignment = VerticalAlignment.BASELINE;
	/**
	 * These two flags are written only by math(boolean), never one at a time.
	 */
	private boolean math;
	private boolean displayMath;
	private String link;
	private TextRevision revision;
	private String noteType;
	private String noteId;
	private int noteNumber;
	private String commentId;
	private TextImage image;
	private ImageDescription description;
	/**
	 * A primitive that stays 0 until pageNumber(...) is called.
	 */
	private int pageNumber;

	public TextRun(Kind kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	public Kind getKind() {
		return kind;
	}

	public String getText() {
		return text;
	}

	public boolean isBold() {
		return bold;
	}

	public TextRun bold(boolean bold) {
		this.bold = bold;
		return this;
	}

	public boolean isItalic() {
		return italic;
	}

	public TextRun italic(boolean italic) {
		this.italic = italic;
		return this;
	}

	public boolean isStrike() {
		return strike;
	}

	public TextRun strike(boolean strike) {
		this.strike = strike;
		return this;
	}

	public boolean isCaps() {
		return caps;
	}

	public TextRun caps(boolean caps) {
		this.caps = caps;
		return this;
	}

	public boolean isMonospace() {
		return monospace;
	}

	public TextRun monospace(boolean monospace) {
		this.monospace = monospace;
		return this;
	}

	public VerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}

	public TextRun verticalAlignment(VerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		return this;
	}

	public boolean isMath() {
		return math;
	}

	public boolean isDisplayMath() {
		return displayMath;
	}

	public String getLink() {
		return link;
	}

	public TextRun link(String link) {
		this.link = link;
		return this;
	}

	public TextRevision getRevision() {
		return revision;
	}

	public TextRun revision(TextRevision revision) {
		this.revision = revision;
		return this;
	}

	public String getNoteType() {
		return noteType;
	}

	public TextRun noteType(String noteType) {
		this.noteType = noteType;
		return this;
	}

	public String getNoteId() {
		return noteId;
	}

	public TextRun noteId(String noteId) {
		this.noteId = noteId;
		return this;
	}

	public int getNoteNumber() {
		return noteNumber;
	}

	public TextRun noteNumber(int noteNumber) {
		this.noteNumber = noteNumber;
		return this;
	}

	public String getCommentId() {
		return commentId;
	}

	public TextRun commentId(String commentId) {
		this.commentId = commentId;
		return this;
	}

	public TextImage getImage() {
		return image;
	}

	public TextRun image(TextImage image) {
		this.image = image;
		return this;
	}

	public ImageDescription getDescription() {
		return description;
	}

	public TextRun description(ImageDescription description) {
		this.description = description;
		return this;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public TextRun pageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}

	/** Marks the text as LaTeX math, stored with its delimiters: {@code $…$}, or {@code $$…$$} for display math. */
	public TextRun math(boolean display) {
		// Sets math to true on every call, including math(false). The argument only decides
		// displayMath, so math(false) gives inline math and math(true) gives display math.
		this.math = true;
		this.displayMath = display;
		return this;
	}
}

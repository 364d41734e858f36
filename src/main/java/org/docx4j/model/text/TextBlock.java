/*
 * Holds one extracted block as a mutable record built by chained setters, each of which stores its
 * argument and returns the same block. The kind is fixed by the constructor. The story starts as
 * BODY, the note number starts at 0, and every other scalar stays null or false until it is set.
 * The runs, the rows, the chart header and the chart rows start as empty lists created with the
 * block. Their getters hand out those same lists rather than copies, so builders fill a block by
 * adding to what the getter returns.
 */
package org.docx4j.model.text;

import java.util.ArrayList;
import java.util.List;

/** A paragraph, a table or a chart of the text. */
public class TextBlock {

	public enum Kind {
		PARAGRAPH, TABLE, CHART
	}

	/** Where the block's text belongs. */
	public enum Story {
		BODY, FOOTNOTE, ENDNOTE, TEXT_BOX
	}

	private final Kind kind;
	/**
	 * BODY unless a caller chooses another story, so a block built without story(...) counts as
	 * body text.
	 */
	private Story story = Story.BODY;
	private String style;
	/**
	 * The boxed Integer and Boolean fields here and below use null to mean "not given", which a
	 * primitive could not tell apart from 0 or false.
	 */
	private Integer outlineLevel;
	private Integer indentLeft;
	private String alignment;
	private Boolean contextualSpacing;
	private boolean bottomBorder;
	private boolean monospace;
	private TextNumbering numbering;
	private String listLabel;
	private String noteType;
	private String noteId;
	/**
	 * A plain int, so a block that never had noteNumber(...) called reports 0.
	 */
	private int noteNumber;
	/**
	 * These collections are final and are created once per block; only their contents change.
	 */
	private final List<TextRun> runs = new ArrayList<TextRun>();
	private final List<TextRow> rows = new ArrayList<TextRow>();
	private TextChart chart;
	private String chartTitle;
	private final List<String> chartHeader = new ArrayList<String>();
	private final List<List<String>> chartRows = new ArrayList<List<String>>();

	public TextBlock(Kind kind) {
		this.kind = kind;
	}

	public Kind getKind() {
		return kind;
	}

	public Story getStory() {
		return story;
	}

	public TextBlock story(Story story) {
		this.story = story;
		return this;
	}

	public String getStyle() {
		return style;
	}

	public TextBlock style(String style) {
		this.style = style;
		return this;
	}

	public Integer getOutlineLevel() {
		return outlineLevel;
	}

	public TextBlock outlineLevel(Integer outlineLevel) {
		this.outlineLevel = outlineLevel;
		return this;
	}

	public Integer getIndentLeft() {
		return indentLeft;
	}

	public TextBlock indentLeft(Integer indentLeft) {
		this.indentLeft = indentLeft;
		return this;
	}

	public String getAlignment() {
		return alignment;
	}

	public TextBlock alignment(String alignment) {
		this.alignment = alignment;
		return this;
	}

	public Boolean getContextualSpacing() {
		return contextualSpacing;
	}

	public TextBlock contextualSpacing(Boolean contextualSpacing) {
		this.contextualSpacing = contextualSpacing;
		return this;
	}

	public boolean hasBottomBorder() {
		return bottomBorder;
	}

	public TextBlock bottomBorder(boolean bottomBorder) {
		this.bottomBorder = bottomBorder;
		return this;
	}

	public boolean isMonospace() {
		return monospace;
	}

	public TextBlock monospace(boolean monospace) {
		this.monospace = monospace;
		return this;
	}

	public TextNumbering getNumbering() {
		return numbering;
	}

	public TextBlock numbering(TextNumbering numbering) {
		this.numbering = numbering;
		return this;
	}

	public String getListLabel() {
		return listLabel;
	}

	public TextBlock listLabel(String listLabel) {
		this.listLabel = listLabel;
		return this;
	}

	public String getNoteType() {
		return noteType;
	}

	public TextBlock noteType(String noteType) {
		this.noteType = noteType;
		return this;
	}

	public String getNoteId() {
		return noteId;
	}

	public TextBlock noteId(String noteId) {
		this.noteId = noteId;
		return this;
	}

	public int getNoteNumber() {
		return noteNumber;
	}

	public TextBlock noteNumber(int noteNumber) {
		this.noteNumber = noteNumber;
		return this;
	}

	/**
	 * Returns the field itself, so adding to it changes this block.
	 */
	public List<TextRun> getRuns() {
		return runs;
	}

	public List<TextRow> getRows() {
		return rows;
	}

	public TextChart getChart() {
		return chart;
	}

	public TextBlock chart(TextChart chart) {
		this.chart = chart;
		return this;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public TextBlock chartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
		return this;
	}

	/**
	 * Like getRuns, getRows and getChartRows, this returns the live list, and callers add the
	 * header cells to it directly.
	 */
	public List<String> getChartHeader() {
		return chartHeader;
	}

	public List<List<String>> getChartRows() {
		return chartRows;
	}
}

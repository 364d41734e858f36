/*
 * Describes one list paragraph's numbering as a mutable record whose chained setters store their
 * argument and return the same object. The level defaults to 0 and the start defaults to 1. The
 * value, the ids, the format and the level text stay null until they are set.
 */
package org.docx4j.model.text;

/** The numbering of a list paragraph. */
public class TextNumbering {

	private String numId;
	private String abstractNumId;
	private int level;
	/**
	 * Boxed, so null can mean that no explicit value was assigned. The start, by contrast, is a
	 * primitive and always has a number, 1 when no start(...) call is made.
	 */
	private Integer value;
	private int start = 1;
	/**
	 * Both flags default to false until bullet(...) or label(...) sets them.
	 */
	private boolean bullet;
	private String format;
	private String levelText;
	private boolean label;

	public String getNumId() {
		return numId;
	}

	public TextNumbering numId(String numId) {
		this.numId = numId;
		return this;
	}

	public String getAbstractNumId() {
		return abstractNumId;
	}

	public TextNumbering abstractNumId(String abstractNumId) {
		this.abstractNumId = abstractNumId;
		return this;
	}

	public int getLevel() {
		return level;
	}

	public TextNumbering level(int level) {
		this.level = level;
		return this;
	}

	public Integer getValue() {
		return value;
	}

	public TextNumbering value(Integer value) {
		this.value = value;
		return this;
	}

	public int getStart() {
		return start;
	}

	public TextNumbering start(int start) {
		this.start = start;
		return this;
	}

	public boolean isBullet() {
		return bullet;
	}

	public TextNumbering bullet(boolean bullet) {
		this.bullet = bullet;
		return this;
	}

	public String getFormat() {
		return format;
	}

	public TextNumbering format(String format) {
		this.format = format;
		return this;
	}

	public String getLevelText() {
		return levelText;
	}

	public TextNumbering levelText(String levelText) {
		this.levelText = levelText;
		return this;
	}

	public boolean isLabel() {
		return label;
	}

	public TextNumbering label(boolean label) {
		this.label = label;
		return this;
	}
}

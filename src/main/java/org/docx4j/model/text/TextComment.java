/*
 * Holds one comment: text fixed by the constructor, plus author, date, caps flag and parent id set
 * by chained setters, which stay null or false until set. Replies are attached by adding them to
 * the live list that getReplies returns.
 */
package org.docx4j.model.text;

import java.util.ArrayList;
import java.util.List;

/** A comment, with its replies. */
public class TextComment {

	private final String text;
	private String author;
	private String date;
	/**
	 * Read by CaseMapping.written, which upper-cases the comment text in the options' locale when
	 * this flag is true.
	 */
	private boolean caps;
	private String parentId;
	private final List<TextComment> replies = new ArrayList<TextComment>();

	public TextComment(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getAuthor() {
		return author;
	}

	public TextComment author(String author) {
		this.author = author;
		return this;
	}

	public String getDate() {
		return date;
	}

	public TextComment date(String date) {
		this.date = date;
		return this;
	}

	public boolean isCaps() {
		return caps;
	}

	public TextComment caps(boolean caps) {
		this.caps = caps;
		return this;
	}

	public String getParentId() {
		return parentId;
	}

	public TextComment parentId(String parentId) {
		this.parentId = parentId;
		return this;
	}

	/**
	 * Returns the field itself rather than a copy, so adding a reply here attaches it to this
	 * comment.
	 */
	public List<TextComment> getReplies() {
		return replies;
	}
}

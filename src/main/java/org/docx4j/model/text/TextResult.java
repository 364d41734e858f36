package org.docx4j.model.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The text of a document as blocks, with its comments, for the writers to render. */
public class TextResult {

	private final TextOptions options;
	private final List<TextBlock> blocks = new ArrayList<TextBlock>();
	private final Map<String, TextComment> comments = new LinkedHashMap<String, TextComment>();

	public TextResult(TextOptions options) {
		this.options = options;
	}

	public TextOptions options() {
		return options;
	}

	public List<TextBlock> blocks() {
		return blocks;
	}

	public Map<String, TextComment> comments() {
		return comments;
	}
}

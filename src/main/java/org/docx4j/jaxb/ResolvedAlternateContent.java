package org.docx4j.jaxb;

import java.util.List;

import org.docx4j.mce.AlternateContent;

/** One resolved mc:AlternateContent: where it was, the branch selected and what took its place. */
public class ResolvedAlternateContent {

	private final AlternateContent alternateContent;
	private final Object container;
	private final Object branch;
	private final List<Object> content;

	public ResolvedAlternateContent(AlternateContent alternateContent, Object container, Object branch,
			List<Object> content) {
		this.alternateContent = alternateContent;
		this.container = container;
		this.branch = branch;
		this.content = content;
	}

	public AlternateContent getAlternateContent() {
		return alternateContent;
	}

	/** The object whose content list held the AlternateContent. */
	public Object getContainer() {
		return container;
	}

	/** The selected Choice or Fallback; null when there was neither. */
	public Object getBranch() {
		return branch;
	}

	/** The content spliced in. */
	public List<Object> getContent() {
		return content;
	}
}

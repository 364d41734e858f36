/*
 * Binds the comments part root: a list of comment entries, each a block container, plus the
 * markup-compatibility Ignorable attribute exposed through McIgnorable.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;
import org.docx4j.mce.McIgnorable;

@XmlRootElement(name = "comments")
public class Comments extends AbstractChild implements McIgnorable {

	/**
	 * The attribute sits in the McIgnorable.MC namespace rather than the package default, so it
	 * names that namespace explicitly.
	 */
	@XmlAttribute(name = "Ignorable", namespace = McIgnorable.MC)
	protected String ignorable;

	protected List<Comments.Comment> comment = new ArrayList<Comments.Comment>();

	public List<Comments.Comment> getComment() {
		return comment;
	}

	public static class Comment extends BlockContainer {
	}

	public String getIgnorable() {
		return ignorable;
	}

	public void setIgnorable(String value) {
		this.ignorable = value;
	}
}

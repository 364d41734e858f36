package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "comments")
public class Comments extends AbstractChild {

	protected List<Comments.Comment> comment = new ArrayList<Comments.Comment>();

	public List<Comments.Comment> getComment() {
		return comment;
	}

	public static class Comment extends BlockContainer {
	}
}

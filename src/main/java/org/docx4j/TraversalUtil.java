/*
 * Walks a document model depth first. visit takes a node's children, or the list it is given,
 * unwraps each JAXBElement, calls the callback on it and then descends into it, so a parent is
 * seen before its children. getChildrenImpl decides which objects have children and where they
 * are. It hands mc:AlternateContent to McSelection, where the McMode picks whether every branch or
 * only the drawn one is walked. visit does not use the list that apply returns.
 */
package org.docx4j;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.jaxb.McMode;
import org.docx4j.jaxb.McSelection;
import org.docx4j.mce.AlternateContent;
import org.docx4j.wml.CTEndnotes;
import org.docx4j.wml.CTFootnotes;
import org.docx4j.wml.Comments;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.Document;
import org.docx4j.wml.SdtElement;

/** Walks the model below a node, calling back on each node before its children. */
public class TraversalUtil {

	public abstract static class CallbackImpl {
		public abstract List<Object> apply(Object o);
	}

	public TraversalUtil(Object root, CallbackImpl callback, McMode mode) {
		visit(root, callback, mode);
	}

	/** Below o, or over each element of o when it is a List. */
	public static void visit(Object o, CallbackImpl callback, McMode mode) {
		// A List passed in is walked as a list of siblings. Anything else is unwrapped first, so a
		// JAXBElement around a node still yields that node's children.
		List<?> children = o instanceof List ? (List<?>) o : getChildrenImpl(XmlUtils.unwrap(o), mode);
		// A null result marks a leaf, which ends the recursion on this path.
		if (children == null) {
			return;
		}
		for (Object child : children) {
			Object u = XmlUtils.unwrap(child);
			callback.apply(u);
			visit(u, callback, mode);
		}
	}

	/** A node's children, or null for a leaf. */
	public static List<Object> getChildrenImpl(Object o, McMode mode) {
		if (o instanceof ContentAccessor) {
			return ((ContentAccessor) o).getContent();
		} else if (o instanceof SdtElement) {
			ContentAccessor content = ((SdtElement) o).getSdtContent();
			return content == null ? null : content.getContent();
		} else if (o instanceof Document) {
			// A Document's only child is its body, put in a fresh list.
			List<Object> body = new ArrayList<Object>();
			body.add(((Document) o).getBody());
			return body;
		} else if (o instanceof CTFootnotes) {
			return new ArrayList<Object>(((CTFootnotes) o).getFootnote());
		} else if (o instanceof CTEndnotes) {
			return new ArrayList<Object>(((CTEndnotes) o).getEndnote());
		} else if (o instanceof Comments) {
			return new ArrayList<Object>(((Comments) o).getComment());
		} else if (o instanceof AlternateContent) {
			// With ALL this yields each Choice and then the Fallback; with DRAW it yields only the
			// selected branch, or nothing when there is none.
			return McSelection.branches((AlternateContent) o, mode);
		} else if (o instanceof AlternateContent.Choice) {
			return ((AlternateContent.Choice) o).getAny();
		} else if (o instanceof AlternateContent.Fallback) {
			return ((AlternateContent.Fallback) o).getAny();
		}
		return null;
	}
}

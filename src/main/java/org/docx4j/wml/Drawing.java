/*
 * Binds w:drawing, whose children are anchored or inline DrawingML objects kept in one list.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "drawing")
public class Drawing extends AbstractChild {

	/**
	 * Namespace of the anchor and inline elements; it differs from the package default, so the
	 * mappings below must name it.
	 */
	static final String WP = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";

	/**
	 * The element name picks the class: wp:anchor becomes an Anchor and wp:inline an Inline.
	 * Entries keep document order and must be told apart by class.
	 */
	@XmlElements({
		@XmlElement(name = "anchor", namespace = WP, type = Anchor.class),
		@XmlElement(name = "inline", namespace = WP, type = Inline.class)
	})
	protected List<Object> anchorOrInline = new ArrayList<Object>();

	public List<Object> getAnchorOrInline() {
		return anchorOrInline;
	}
}

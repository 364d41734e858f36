/*
 * Inline drawing in a word-processing document. Only its graphic child, in the DrawingML main
 * namespace, is bound.
 */
package org.docx4j.dml.wordprocessingDrawing;

import jakarta.xml.bind.annotation.XmlElement;

import org.docx4j.dml.Graphic;
import org.docx4j.jaxb.AbstractChild;

public class Inline extends AbstractChild {

	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	protected Graphic graphic;

	public Graphic getGraphic() {
		return graphic;
	}
}

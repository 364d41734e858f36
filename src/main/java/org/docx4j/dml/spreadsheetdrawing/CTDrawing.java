/*
 * Root wsDr element of a spreadsheet drawing part, listing its anchors.
 */
package org.docx4j.dml.spreadsheetdrawing;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Drawing")
@XmlRootElement(name = "wsDr")
public class CTDrawing extends AbstractChild {

	/**
	 * Anchors of all three kinds share one list that keeps document order. Each element name maps
	 * to its own class, and each class extends CTAnchorBase for the graphic frame.
	 */
	@XmlElements({
		@XmlElement(name = "twoCellAnchor", type = CTTwoCellAnchor.class),
		@XmlElement(name = "oneCellAnchor", type = CTOneCellAnchor.class),
		@XmlElement(name = "absoluteAnchor", type = CTAbsoluteAnchor.class)
	})
	protected List<Object> egAnchor = new ArrayList<Object>();

	public List<Object> getEGAnchor() {
		return egAnchor;
	}
}

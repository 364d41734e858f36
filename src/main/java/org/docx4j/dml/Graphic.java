/*
 * JAXB binding for the DrawingML graphic element, holding the graphicData whose children say what
 * is drawn.
 */
package org.docx4j.dml;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_GraphicalObject")
@XmlRootElement(name = "graphic")
public class Graphic extends AbstractChild {

	protected GraphicData graphicData;

	public GraphicData getGraphicData() {
		return graphicData;
	}
}

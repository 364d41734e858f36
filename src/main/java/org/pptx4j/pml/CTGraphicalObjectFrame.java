/*
 * Binds p:graphicFrame, exposing only its DrawingML graphic, which is null when absent.
 */
package org.pptx4j.pml;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.dml.Graphic;
import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_GraphicalObjectFrame")
@XmlRootElement(name = "graphicFrame")
public class CTGraphicalObjectFrame extends AbstractChild {

	/**
	 * The graphic is a DrawingML element, so its namespace overrides this package's PresentationML
	 * default.
	 */
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	protected Graphic graphic;

	public Graphic getGraphic() {
		return graphic;
	}
}

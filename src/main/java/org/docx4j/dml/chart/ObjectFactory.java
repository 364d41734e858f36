/*
 * Registry for the chart package. It creates the chartSpace root and declares the c:chart element,
 * whose value is a CTRelId wrapped in a JAXBElement.
 */
package org.docx4j.dml.chart;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	public CTChartSpace createCTChartSpace() {
		return new CTChartSpace();
	}

	/** The c:chart that a graphicData holds. */
	@XmlElementDecl(namespace = C, name = "chart")
	public JAXBElement<CTRelId> createChart(CTRelId value) {
		// The scope argument is null, so the element is declared globally rather than inside one
		// enclosing type.
		return new JAXBElement<CTRelId>(new QName(C, "chart"), CTRelId.class, null, value);
	}
}

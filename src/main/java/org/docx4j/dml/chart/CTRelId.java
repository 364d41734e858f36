package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** The c:chart of a graphicData: the relationship to the chart part. */
@XmlType(name = "CT_RelId")
public class CTRelId extends AbstractChild {

	@XmlAttribute(name = "id", namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships", required = true)
	protected String id;

	public String getId() {
		return id;
	}
}

package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** A title; its text (c:tx, rich text or a string reference) is kept as a DOM element. */
@XmlType(name = "CT_Title")
public class CTTitle extends AbstractChild {

	protected Object tx;

	public Object getTx() {
		return tx;
	}
}

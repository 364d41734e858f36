/*
 * Binds one sheet entry of the workbook, exposing only its r:id relationship id, which locates the
 * worksheet part.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlAttribute;

import org.docx4j.jaxb.AbstractChild;

public class Sheet extends AbstractChild {

	@XmlAttribute(name = "id", namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships", required = true)
	protected String id;

	public String getId() {
		return id;
	}
}

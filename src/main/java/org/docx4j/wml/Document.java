/*
 * Binds the main document root, w:document, holding the body and the markup-compatibility
 * Ignorable attribute read and set through McIgnorable.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;
import org.docx4j.mce.McIgnorable;

@XmlRootElement(name = "document")
public class Document extends AbstractChild implements McIgnorable {

	@XmlAttribute(name = "Ignorable", namespace = McIgnorable.MC)
	protected String ignorable;

	/**
	 * Null when the document has no w:body child.
	 */
	protected Body body;

	public Body getBody() {
		return body;
	}

	public String getIgnorable() {
		return ignorable;
	}

	public void setIgnorable(String value) {
		this.ignorable = value;
	}
}

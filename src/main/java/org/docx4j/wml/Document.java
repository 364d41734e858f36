package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "document")
public class Document extends AbstractChild {

	protected Body body;

	public Body getBody() {
		return body;
	}
}

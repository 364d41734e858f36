package org.docx4j.openpackaging.parts;

import org.docx4j.XmlUtils;
import org.w3c.dom.Document;

/** An XML part that no model binds, kept as a DOM. */
public class XmlPart extends Part {

	private Document document;

	public Document getDocument() {
		return document;
	}

	@Override
	protected void read(byte[] bytes) throws Exception {
		document = XmlUtils.parse(bytes);
	}
}

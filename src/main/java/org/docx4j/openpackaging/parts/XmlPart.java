package org.docx4j.openpackaging.parts;

import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.docx4j.XmlUtils;
import org.w3c.dom.Document;

/** An XML part that no model binds, kept as a DOM. */
public class XmlPart extends Part {

	private Document document;

	public Document getDocument() {
		return document;
	}

	/** The part's XML, serialised. */
	public String getXML() throws Exception {
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}

	@Override
	protected void read(byte[] bytes) throws Exception {
		document = XmlUtils.parse(bytes);
	}
}

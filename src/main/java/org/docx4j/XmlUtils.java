package org.docx4j;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class XmlUtils {

	private XmlUtils() {}

	/** A JAXBElement's value, else the object itself. */
	public static Object unwrap(Object o) {
		return o instanceof JAXBElement ? ((JAXBElement<?>) o).getValue() : o;
	}

	/** A namespace-aware DOM of the bytes. */
	public static Document parse(byte[] bytes) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
	}
}

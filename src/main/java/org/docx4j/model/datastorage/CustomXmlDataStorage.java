package org.docx4j.model.datastorage;

import org.w3c.dom.Document;

/** The data of a custom XML item. */
public class CustomXmlDataStorage {

	private final Document document;

	public CustomXmlDataStorage(Document document) {
		this.document = document;
	}

	/** A namespace-aware DOM. */
	public Document getDocument() {
		return document;
	}
}

package org.docx4j.openpackaging.parts;

import java.io.ByteArrayInputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import jakarta.xml.bind.Unmarshaller;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.exceptions.Docx4JException;

/** An XML part unmarshalled into the model. */
public abstract class JaxbXmlPart<E> extends Part {

	private static final XMLInputFactory XIF = XMLInputFactory.newInstance();

	protected E jaxbElement;

	public E getJaxbElement() {
		return jaxbElement;
	}

	public E getContents() throws Docx4JException {
		return jaxbElement;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void read(byte[] bytes) throws Exception {
		if (bytes == null) {
			return;
		}
		XMLStreamReader reader = XIF.createXMLStreamReader(new ByteArrayInputStream(bytes));
		Unmarshaller u = Context.jc.createUnmarshaller();
		jaxbElement = (E) XmlUtils.unwrap(u.unmarshal(reader));
	}
}

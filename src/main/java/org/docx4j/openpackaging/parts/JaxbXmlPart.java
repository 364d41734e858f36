package org.docx4j.openpackaging.parts;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import jakarta.xml.bind.Unmarshaller;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.jaxb.JaxbValidationEventHandler;
import org.docx4j.jaxb.McBranchSdt;
import org.docx4j.openpackaging.exceptions.Docx4JException;

/** An XML part unmarshalled into the model. */
public abstract class JaxbXmlPart<E> extends Part {

	private static final XMLInputFactory XIF = XMLInputFactory.newInstance();

	protected E jaxbElement;
	private Map<String, String> rootNamespaces;

	public E getJaxbElement() {
		return jaxbElement;
	}

	public E getContents() throws Docx4JException {
		return jaxbElement;
	}

	/** The namespaces declared on the part's root element. */
	public Map<String, String> getRootNamespaces() {
		return rootNamespaces;
	}

	/**
	 * A w:sdt held directly in an mc branch is read under another name, then bound as the kind
	 * its container needs (see McBranchSdt).
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void read(byte[] bytes) throws Exception {
		if (bytes == null) {
			return;
		}
		XMLStreamReader reader = McBranchSdt.wrap(XIF.createXMLStreamReader(new ByteArrayInputStream(bytes)));
		Unmarshaller u = Context.jc.createUnmarshaller();
		u.setEventHandler(new JaxbValidationEventHandler());
		McBranchSdt.Collector collector = new McBranchSdt.Collector(reader);
		u.setListener(collector);
		jaxbElement = (E) XmlUtils.unwrap(u.unmarshal(reader));
		McBranchSdt.rebindAll(collector, u);
		rootNamespaces = McBranchSdt.rootNamespaces(reader);
	}
}

package org.docx4j.jaxb;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

/** The one JAXBContext over all model packages. */
public final class Context {

	private Context() {}

	static final Class<?>[] MODEL = {
		org.docx4j.relationships.Relationships.class,
		org.docx4j.mce.AlternateContent.class,
		org.docx4j.wml.ObjectFactory.class,
	};

	public static final JAXBContext jc;
	static {
		try {
			jc = JAXBContext.newInstance(MODEL);
		} catch (JAXBException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
}

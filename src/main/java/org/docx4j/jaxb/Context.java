/*
 * Builds the single JAXBContext from the model classes once, when this class loads, and then
 * collects the namespace of each class's package. If the context cannot be built, an
 * ExceptionInInitializerError is thrown and the class stays unusable. McSelection checks
 * namespaces() to decide whether a Choice's required prefixes are understood.
 */
package org.docx4j.jaxb;

import java.util.HashSet;
import java.util.Set;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.annotation.XmlSchema;

/** The one JAXBContext over all model packages. */
public final class Context {

	private Context() {}

	static final Class<?>[] MODEL = {
		org.docx4j.relationships.Relationships.class,
		org.docx4j.mce.AlternateContent.class,
		org.docx4j.wml.ObjectFactory.class,
		org.docx4j.dml.Graphic.class,
		org.docx4j.dml.wordprocessingDrawing.Inline.class,
		org.docx4j.dml.chart.ObjectFactory.class,
		org.docx4j.dml.spreadsheetdrawing.CTDrawing.class,
		// bound where an mc:Choice holds it
		org.docx4j.dml.spreadsheetdrawing.CTGraphicalObjectFrame.class,
		org.xlsx4j.sml.ObjectFactory.class,
		org.pptx4j.pml.Presentation.class,
		org.pptx4j.pml.Sld.class,
		org.pptx4j.pml.SldLayout.class,
		org.pptx4j.pml.SldMaster.class,
	};

	public static final JAXBContext jc;
	static {
		try {
			jc = JAXBContext.newInstance(MODEL);
		} catch (JAXBException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static final Set<String> NAMESPACES = new HashSet<String>();
	static {
		for (Class<?> c : MODEL) {
			// Every listed class's package must carry an XmlSchema annotation, or this throws a
			// NullPointerException while the class loads. Classes sharing a package add their
			// namespace only once.
			NAMESPACES.add(c.getPackage().getAnnotation(XmlSchema.class).namespace());
		}
	}

	/** The namespaces that the model's packages bind. */
	public static Set<String> namespaces() {
		return NAMESPACES;
	}
}

/*
 * Binds the styles part root: the document-wide defaults and the list of style definitions, kept
 * in file order.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "styles")
public class Styles extends AbstractChild {

	protected DocDefaults docDefaults;
	protected List<Style> style = new ArrayList<Style>();

	public DocDefaults getDocDefaults() {
		return docDefaults;
	}

	public List<Style> getStyle() {
		return style;
	}
}

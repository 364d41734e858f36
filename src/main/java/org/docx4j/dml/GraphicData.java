/*
 * Binding for graphicData. Child elements that the JAXB context knows become model objects, and
 * any others are kept as DOM elements.
 */
package org.docx4j.dml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_GraphicalObjectData")
public class GraphicData extends AbstractChild {

	@XmlAnyElement(lax = true)
	protected List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}

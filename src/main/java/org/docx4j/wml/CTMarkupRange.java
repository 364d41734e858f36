/*
 * Binds w:bookmarkEnd, carrying only the id that pairs it with its CTBookmark start.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_MarkupRange")
@XmlRootElement(name = "bookmarkEnd")
public class CTMarkupRange extends AbstractChild {

	@XmlAttribute(name = "id", required = true)
	protected String id;

	public String getId() {
		return id;
	}
}

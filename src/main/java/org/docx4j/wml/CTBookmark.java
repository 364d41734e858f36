/*
 * Binds w:bookmarkStart with its id and name. The matching w:bookmarkEnd is a CTMarkupRange with
 * the same id. Required attributes are not enforced on reading, so either may still be null.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Bookmark")
@XmlRootElement(name = "bookmarkStart")
public class CTBookmark extends AbstractChild {

	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "name", required = true)
	protected String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

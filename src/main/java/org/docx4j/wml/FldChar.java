/*
 * Binds w:fldChar, a complex-field boundary marker whose required fldCharType attribute says which
 * boundary it is.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_FldChar")
@XmlRootElement(name = "fldChar")
public class FldChar extends AbstractChild {

	/**
	 * Unmarshals through STFldCharType, so the XML values begin, separate and end map to its
	 * constants.
	 */
	@XmlAttribute(name = "fldCharType", required = true)
	protected STFldCharType fldCharType;

	public STFldCharType getFldCharType() {
		return fldCharType;
	}
}

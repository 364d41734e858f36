/*
 * Names a run's character style through one required w:val attribute.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;

import org.docx4j.jaxb.AbstractChild;

public class RStyle extends AbstractChild {

	@XmlAttribute(name = "val", required = true)
	protected String val;

	public String getVal() {
		return val;
	}
}

/*
 * Binds a footer part root. It takes its content handling from BlockContainer and adds the
 * markup-compatibility Ignorable attribute, read and set through McIgnorable.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.mce.McIgnorable;

@XmlRootElement(name = "ftr")
public class Ftr extends BlockContainer implements McIgnorable {

	@XmlAttribute(name = "Ignorable", namespace = McIgnorable.MC)
	protected String ignorable;

	public String getIgnorable() {
		return ignorable;
	}

	public void setIgnorable(String value) {
		this.ignorable = value;
	}
}

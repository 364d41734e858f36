package org.docx4j.jaxb;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb.lang.Child;

/** Base of the model classes: the parent is set when the object is unmarshalled. */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractChild implements Child {

	@XmlTransient
	private Object parent;

	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	public void afterUnmarshal(Unmarshaller u, Object parent) {
		setParent(parent);
	}
}

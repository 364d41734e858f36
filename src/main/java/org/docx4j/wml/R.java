package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "r")
public class R extends AbstractChild implements ContentAccessor {

	protected RPr rPr;
	@XmlElementRefs({
		@XmlElementRef(name = "t", namespace = ObjectFactory.W, type = jakarta.xml.bind.JAXBElement.class),
		@XmlElementRef(name = "instrText", namespace = ObjectFactory.W, type = jakarta.xml.bind.JAXBElement.class),
		@XmlElementRef(type = FldChar.class),
		@XmlElementRef(type = Drawing.class),
		@XmlElementRef(name = "footnoteReference", namespace = ObjectFactory.W, type = jakarta.xml.bind.JAXBElement.class),
		@XmlElementRef(name = "endnoteReference", namespace = ObjectFactory.W, type = jakarta.xml.bind.JAXBElement.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> content = new ArrayList<Object>();

	public RPr getRPr() {
		return rPr;
	}

	public List<Object> getContent() {
		return content;
	}
}

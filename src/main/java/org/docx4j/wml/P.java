/*
 * Binds a paragraph, w:p: optional paragraph properties followed by a mixed list of inline
 * content. Hyperlinks are a nested type with narrower content.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "p")
public class P extends AbstractChild implements ContentAccessor {

	/**
	 * Null when the paragraph has no w:pPr.
	 */
	protected PPr pPr;
	/**
	 * Entries keep document order. An sdt arrives as a JAXBElement wrapping an SdtRun, chosen by
	 * the P-scoped declaration, so it must be unwrapped before use; unmatched children go to lax
	 * handling.
	 */
	@XmlElementRefs({
		@XmlElementRef(type = R.class),
		@XmlElementRef(type = P.Hyperlink.class),
		@XmlElementRef(type = CTSimpleField.class),
		@XmlElementRef(type = CTRunTrackChange.class),
		@XmlElementRef(type = CTBookmark.class),
		@XmlElementRef(type = CTMarkupRange.class),
		@XmlElementRef(name = "sdt", namespace = ObjectFactory.W, type = JAXBElement.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> content = new ArrayList<Object>();

	public PPr getPPr() {
		return pPr;
	}

	public List<Object> getContent() {
		return content;
	}

	/**
	 * Binds w:hyperlink. Bookmarks, ranges and sdts are not among its declared references, so they
	 * are left to the lax any-element handling.
	 */
	@XmlRootElement(name = "hyperlink")
	public static class Hyperlink extends AbstractChild implements ContentAccessor {

		@XmlElementRefs({
			@XmlElementRef(type = R.class),
			@XmlElementRef(type = CTSimpleField.class),
			@XmlElementRef(type = CTRunTrackChange.class)
		})
		@XmlAnyElement(lax = true)
		protected List<Object> content = new ArrayList<Object>();

		public List<Object> getContent() {
			return content;
		}
	}
}

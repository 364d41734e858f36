/*
 * Base for block-level containers such as the body and footnotes or endnotes. It keeps one content
 * list in document order: p and tbl bind to P and Tbl, and any other child goes through the lax
 * wildcard, becoming a bound object when the context knows it and a DOM Element otherwise.
 * @XmlTransient keeps this class out of the schema, so each subclass carries the field as its own.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlTransient;

import org.docx4j.jaxb.AbstractChild;

/** A container of block-level content: paragraphs, tables and whatever else is there. */
@XmlTransient
public abstract class BlockContainer extends AbstractChild implements ContentAccessor {

	@XmlElementRefs({
		@XmlElementRef(type = P.class),
		@XmlElementRef(type = Tbl.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> content = new ArrayList<Object>();

	public List<Object> getContent() {
		return content;
	}
}
